/*
 * Empty class with no fields or methods.
 */
package com.zalvarex.photo.chatting.model;

public class ContactStorageLogic {
}

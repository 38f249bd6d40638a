/*
 * Holds two package-private long fields, lat and lng, and no behaviour.
 */
package com.zalvarex.photo.group.models;

public class ActivityInputState {
	long lat;
	long lng;
	
	
}

/*
 * Contract for objects that expose a String identifier through getId.
 */
package com.zalvarex.photo.config;

public interface ObjectStringIdentifier {
    public String getId();
}

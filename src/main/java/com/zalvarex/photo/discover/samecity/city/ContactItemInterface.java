/*
 * Items give the comparator an index key and give a click its display text.
 */
package com.zalvarex.photo.discover.samecity.city;

public interface ContactItemInterface
{
    public String getItemForIndex();

    public String getDisplayInfo();
}

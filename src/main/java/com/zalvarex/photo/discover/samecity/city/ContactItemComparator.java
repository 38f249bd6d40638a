/*
 * Orders contact items by their index strings with String.compareTo. When either index string is
 * null, it returns -1, which places lhs first.
 */
package com.zalvarex.photo.discover.samecity.city;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface>
{
	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs)
	{
		return (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) ? lhs.getItemForIndex().compareTo(rhs.getItemForIndex()) : -1;
	}


}

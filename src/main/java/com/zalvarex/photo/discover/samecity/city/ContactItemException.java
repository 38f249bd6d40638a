/*
 * A checked exception for contact items, with or without a message.
 */
package com.zalvarex.photo.discover.samecity.city;

@SuppressWarnings("serial")
public class ContactItemException extends Exception
{
	public ContactItemException()
	{
		super();
	}

	public ContactItemException(String msg)
	{
		super(msg);
	}
}

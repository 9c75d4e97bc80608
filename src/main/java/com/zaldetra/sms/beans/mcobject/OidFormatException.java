package com.zaldetra.sms.beans.mcobject;

/**
 * A format Exception for OIDs.
 *
 */

public class OidFormatException
	extends Exception
{
	/**
	 * McClass.testOid catches this and discards it.
	 */
	public OidFormatException()
	{
	}

	public OidFormatException(
		String msg)
	{
		super(msg);
	}
}

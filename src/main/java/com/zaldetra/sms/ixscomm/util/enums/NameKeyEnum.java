package com.zaldetra.sms.ixscomm.util.enums;

/**
 * The purpose of this interface is to enforce the notion that every enum
 * must have two attributes, namely a name and a key. The name maps to the
 * string representation of the enum. The key is used to look up a
 * display string for this enum.
 */
public interface NameKeyEnum {

	/**
	 * @return The string representation of this enum.
	 */
	String getName();

	/**
	 * @return A key that can be used to lookup a human readable string
	 * representation of this enum from the resource bundle/message catalog.
	 */
	String getDisplayKey();
}

package com.zaldetra.sms.ixscomm.util;

/**
 * This class only has static data.
 **/

public class Version {
	/**
	 * Compile-time constants are inlined into callers, so a change needs callers rebuilt.
	 */
	public static final String _version_release_ = "11.0.00.001";
	public static final String _version_buildnum_ = "311417418";
	public static final String _version_builddate_ = "31-Jan-2018";

}

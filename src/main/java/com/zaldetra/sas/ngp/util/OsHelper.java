package com.zaldetra.sas.ngp.util;

/**
 * Questions about the operating system the console runs on.
 */
public class OsHelper {

	/**
	 * True on every system but Windows.
	 */
	public static boolean IsTypeOfUnix() {
		return !System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}

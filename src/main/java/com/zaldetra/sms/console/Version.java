/*
 * Holds the release label, build number and build date as public string constants.
 */
package com.zaldetra.sms.console;

public class Version
{
    public static final String _version_release_  = "11.0.00.001";
    public static final String _version_buildnum_ = "311417418";
    public static final String _version_builddate_ = "31-Jan-2018";
}

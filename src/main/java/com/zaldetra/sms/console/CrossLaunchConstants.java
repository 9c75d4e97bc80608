/*
 * Shared keys and values for cross launching. Most entries name keys read from launch properties,
 * such as COMPONENT or CELLNAME. SERVICES, EVENTS and JWSIXCROSSLAUNCHEV are values that
 * CrossLaunchManager compares case-insensitively to choose which view to open.
 */
package com.zaldetra.sms.console;

public interface CrossLaunchConstants {

	final public static String PORTAL_HOST = "PORTAL_HOST";
	final public static String PORTAL_PORT = "PORTAL_PORT";
	final public static String ACCOUNT = "ACCOUNT";
	final public static String USERID = "USERID";
	final public static String PASSWORD = "PASSWORD";
	final public static String UDID = "UDID";
	final public static String COMPONENT = "COMPONENT";
	final public static String LAUNCHMODE = "LAUNCHMODE";
	final public static String CELLNAME = "CELLNAME";
	final public static String CROSSLAUNCH = "CROSSLAUNCH";
	final public static String JWSIXCROSSLAUNCH = "JWSIXCROSSLAUNCH";
	/**
	 * Unlike most entries, these two hold a view name rather than their own name, for matching
	 * against the value of the JWSIXCROSSLAUNCH property.
	 */
	final public static String JWSIXCROSSLAUNCHEV = "CrossLaunchEventsView";
	final public static String JWSIXCROSSLAUNCHSV = "CrossLaunchServicesView";
	final public static String BUNDLE_NAME = "view";
	final public static String NOT_RETRIEVABLE = "not_retrievable";
	final public static String NOT_ACCESSIBLE = "not_accessible";
	final public static String SERVICES = "Services";
	final public static String EVENTS = "Events";
	/**
	 * System property that JWSIX reads to decide whether to perform a cross launch at startup.
	 */
	final public static String ISCONSOLECROSSLAUNCH = "isConsoleCrossLaunch";

}

/*
 * Holds the fixed strings this help bean shares: its display name and ID, the names of its
 * configuration parameters, the internal name of its contents function, its debug module name and
 * description, and the IDs of its string resources.
 */
package com.zaldetra.sms.console.beans.econsolehelp;

/**
 * Constants and string resource IDs for this bean.
 *
 */
public interface Constants
{

	/*
	 * Component IDs.
	 */

	public static final String COMPONENT_NAME = "eConsole Help";

	public static final String COMPONENT_ID = "econsole_help";

	/*
	 * Configuration Parameters.
	 */

	public static final String HELP_URL = "help_url";

	/**
	 * Like HELP_URL and SLOTS_FOR_DYNAMIC_HELP, this holds the name of a parameter to look up, not
	 * the setting's value.
	 */
	public static final String DEFAULT_HELP_CONTENT_BROWSER = "default_help_content_browser";

	public static final String SLOTS_FOR_DYNAMIC_HELP = "slots_for_dynamic_help";

	/*
	 * Functions.
	 */

	public static final String CONTENTS_INTERNAL_NAME = "contents";

	/*
	 * Debug Module.
	 */

	public static final String DEBUG_MODULE = "HelpBean";

	public static final String DEBUG_MODULE_DESCRIPTION = "Manages help configuration and main application help contents.";

	/*
	 * String resource IDs.
	 */

	public static final String HELP_PREFERENCES_PANEL_RESOURCE = "helppreferencespanel";

	public static final String MENUITEM_RESOURCE = "menuitem";

	public static final String STATUSMSG_RESOURCE = "statusmsg";

	public static final String CHOOSER_RESOURCE = "browserchooser";

}

package com.zaldetra.sms.console.beans.econsolehelp;

import java.util.EventObject;

/**
 *	Event class for help subsystem configuration changes.
 */

@SuppressWarnings("serial")
public class HelpConfigEvent extends EventObject
{

	/**
	 *	Preference information for variable help URL support.
	 */
	private boolean _dynamic_lookup_state;

	/**
	 * Base URL to which to append context-sensitive
	 * help symbols.
	 */
	private String _helpurl;

	/**
	 * Base URL to which to append static help symbols.
	 */
	private String _backup_helpurl;

	/**
	 * Base URL for Help Home.
	 */
	private String _homeurl;

	/**
	 * HTML suffix to set in dynamic help calls.
	 */
	private String _htmlsuffix;

	/**
	 * Last preferred browser.
	 */
	private String _prefbrowser;

	/**
	 *	Help configuration event constructor.
	 */
	public HelpConfigEvent(Object source, boolean dynamic_lookup_state, String helpurl, 
								String backup_helpurl, String homeurl, String htmlsuffix, String prefbrowser)
	{
		// EventObject throws IllegalArgumentException for a null source, so every event needs a
		// source.
		super(source);
		// Values are stored exactly as given and there are no setters, so each event is a fixed
		// snapshot of the configuration. Null URLs or suffixes pass straight through to the
		// getters.
		_dynamic_lookup_state = dynamic_lookup_state;
		_helpurl = helpurl;
		_backup_helpurl = backup_helpurl;
		_homeurl = homeurl;
		_htmlsuffix = htmlsuffix;
		_prefbrowser = prefbrowser;
	}


	/**
	 *	Fetch the dynamic lookup state.
	 */
	public boolean getDynamicLookupState()
	{
		return _dynamic_lookup_state;
	}


	/**
	 * Fetch the current base URL to which to append context-sensitive
	 * help symbols.
	 */
	public String getHelpURL()
	{
		// Context-sensitive lookups append to this base, while static symbols use the backup URL.
		return _helpurl;
	}


	/**
	 * Fetch the current base URL to which to append static help symbols.
	 */
	public String getBackupHelpURL()
	{
		return _backup_helpurl;
	}


	/**
	 *	Fetch Help Home URL.
	 */
	public String getHomeURL()
	{
		return _homeurl;
	}


	/**
	 * Fetch the current HTML suffix to set in dynamic
	 * help calls.
	 */
	public String getHTMLSuffix()
	{
		return _htmlsuffix;
	}


	/**
	 *	Fetch the preferred browser.
	 */
	public String getPreferredBrowser()
	{
		return _prefbrowser;
	}
}

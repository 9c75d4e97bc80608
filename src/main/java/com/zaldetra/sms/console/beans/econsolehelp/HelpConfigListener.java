package com.zaldetra.sms.console.beans.econsolehelp;

import java.util.EventListener;

/**
 * Receivers get an immutable HelpConfigEvent carrying the full new configuration.
 */
public interface HelpConfigListener extends EventListener
{

	/**
	 *	Respond to a change to help system
	 *	configuration.
	 */
	void helpConfigChanged(HelpConfigEvent event);

}

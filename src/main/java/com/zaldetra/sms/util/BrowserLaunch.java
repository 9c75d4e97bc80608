/*
 * Opens a URL in the user's preferred browser by starting it as an external process, and shows any
 * failure in a Swing message dialog. A static initializer loads both localized error texts once,
 * on first use of the class, from a bundle fetched through the framework's i18n site.
 */
package com.zaldetra.sms.util;

import com.zaldetra.sms.console.beans.econsolehelp.EconsoleHelp;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class BrowserLaunch
{
	private static ResourceBundle _bundle;
	private static final String RESOURCE_FILE_NAME = "aboutdialog";

	private static final String ERR_MSG_FAILED;
	private static final String ERR_MSG_NO_BROWSER;
	private static final String BROWSE_ERROR = "browse.error";
	private static final String BROWSER_NOT_FOUND_ERROR = "browser.not.found.error";

    static {

    	// Supplies only the name and ID the resource lookup needs.
    	IConsoleComponent iccMccs = new IConsoleComponent() {

    		public String getName()
    		{
    			return "Framework";
    		}

    		public String getID()
    		{
    			return "framework";
    		}
    	};

    	_bundle = Framework.getInstance().getI18NSite().getResource(iccMccs, RESOURCE_FILE_NAME);

    	// A missing key throws here and makes the class fail to initialize.
    	ERR_MSG_FAILED = _bundle.getString(BROWSE_ERROR);
    	ERR_MSG_NO_BROWSER = _bundle.getString(BROWSER_NOT_FOUND_ERROR);
    }

	public static void openURL(String url) {
		try {
			String browser = EconsoleHelp.getInstance().getPreferredBrowser();

			// A null, empty or whitespace-only preference counts as no browser, so the catch below
			// shows that text.
			if (browser == null || browser.trim().length() <= 0)
			{
				throw new Exception(ERR_MSG_NO_BROWSER);
			}

			// This creates a process, but doesn't wait for it to exit
			Runtime.getRuntime().exec(new String[] {browser, url});
		} catch (Exception e) {
			// Message is the failure text, a colon, a newline, then the exception's localized
			// message.
			JOptionPane.showMessageDialog(null,
				ERR_MSG_FAILED + ":\n" + e.getLocalizedMessage());
		}
	}
}

/*
 * Web Start entry point that always runs the console in Web Start mode. When the
 * "isConsoleCrossLaunch" system property is true, it merges the launch parameters into the system
 * properties and starts a cross launch through ConsoleCrossLaunchHelper, after init() has run.
 */
package com.zaldetra.sms.console;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class JWSIX extends com.zaldetra.sms.console.IX {

	private JWSIX() {
		super();
	}

	public static void main(String args[]) {
		boolean bConsoleCrossLaunch = false;
		String isConsoleCrossLaunch = System.getProperty(CrossLaunchConstants.ISCONSOLECROSSLAUNCH, "false");
		bConsoleCrossLaunch = (Boolean.valueOf(isConsoleCrossLaunch)).booleanValue();
	
		JWSIX jwsIX = new JWSIX();
		jwsIX.setAppletMode(WEBSTART_MODE);		
		jwsIX.setConsoleCrossLaunchFlag(bConsoleCrossLaunch);
		jwsIX.init();
		if (bConsoleCrossLaunch) {
			Properties prop = System.getProperties();
			
			//Gets the jnlp parameters
			Hashtable ht = jwsResourceMgr.getInputParameters(args);
			Iterator it = ht.keySet().iterator();
			while (it.hasNext()) {
				String key = (String)it.next();
				String val = (String)ht.get(key);
				// Parameters overwrite system properties of the same name, and because
				// System.getProperties returns the live property set, they stay visible JVM-wide.
				prop.setProperty(key, val);
			}

			ConsoleCrossLaunchHelper consoleCrossLaunchHelper = new ConsoleCrossLaunchHelper(prop);
			// Blocks this main thread until a login is reported, then hands the request to
			// CrossLaunchManager.
			consoleCrossLaunchHelper.doCrossLaunchRequest();

			// In single-instance mode the helper is also registered with the single-instance
			// resource manager.
			if(jwsResourceMgr.isSingleInstanceAllowed()) {
				((jwsSingleResourceMgr)jwsSingleResourceMgr.getInstance()).setCrslaunchHelper(consoleCrossLaunchHelper);
			}
		}
	}

}

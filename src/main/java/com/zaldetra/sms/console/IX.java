/*
 * Application entry point for the console. The constructor sets the home property, debug module
 * and properties file name, and picks the title and splash image from a product type read once, at
 * class load, from a configuration file. main() turns on debug mode when the first argument is
 * "debug", selects application or Web Start mode from the "isJavaWebStart" system property, and
 * then calls init(). getProperty finds that file under the directory from Util.getPronetHome,
 * preferring the custom copy, and returns its "pronet.product.type" entry.
 */
package com.zaldetra.sms.console;

import com.quamevan.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class IX extends Console {

    /** Home property name passed to the console. */
    public static final String HOME_PROPERTY = "admin_home";

    /** Module identifier for trace debugging. */
    public static final String DEBUG_MODULE = "ImpactExplorer";

    /** Module description for trace debugging. */
    public static final String DEBUG_MODULE_DESCRIPTION = "Impact Explorer's main application class.";

    /** Name of the properties file. */
    private static final String PROPS_FILENAME = "ix.properties";

    /** The title of the console for pronetConsole/IX.
     */

    private static final String TITLE = "BMC QuameVan Administration Console";

    /** The title of the console for truesightconsole/IX.
     */

    private static final String TRUESIGHT_TITLE = "BMC TrueSight Infrastructure Management Administrator Console";

    /** The splash screen for pronetConsole/IX.
     */
    private static final String SPLASH_FILE = "splash.png";

    /** The splash screen for truesightConsole/IX.
     */
    private static final String TRUESIGHT_SPLASH_FILE = "TS_splash.png";

    /** Product Type
     */
    private static String PRODUCT_TYPE = getProperty();
    /**
     * PRODUCT_TYPE is filled by getProperty() while the class initializes, so the file is read
     * once, before any constructor runs; the comparison against this value is exact and
     * case-sensitive.
     */
    private static String TRUESIGHT = "TrueSight";



    protected IX() {
        setHomeProperty(HOME_PROPERTY);
        setDebugModule(DEBUG_MODULE);
        setDebugModuleDescription(DEBUG_MODULE_DESCRIPTION);
        setPropsFileName(PROPS_FILENAME);
        // A null product type, as when the file could not be read, selects the default title and
        // splash image.
        if(PRODUCT_TYPE != null && PRODUCT_TYPE.equals(TRUESIGHT)) {
            setTitle(TRUESIGHT_TITLE);
            setSplashFile(TRUESIGHT_SPLASH_FILE);
        }
        else {
            setTitle(TITLE);
            setSplashFile(SPLASH_FILE);
        }
    }

    public static void main (String[] args) {
        IX ix = new IX();
        boolean bisjws = false;

  		// Any value other than a case-insensitive "true" counts as false, so an absent property
  		// means application mode.
  		String isjws = System.getProperty("isJavaWebStart", "false");
    	bisjws = (Boolean.valueOf(isjws)).booleanValue();

		if (args.length > 0) {
			String cmdLineArg = args[0];
			// Only the first argument is examined, and any value other than "debug" is ignored.
			if (cmdLineArg.equals("debug")) {
				ix.setIXDebugMode(true);
        }
    }

        if (!bisjws) {
            ix.setAppletMode(APPLICATION_MODE);
        }
        else {
            ix.setAppletMode(WEBSTART_MODE);
        }

        ix.init();
    }

    public static String getProperty(){
        String pronetHome = Util.getPronetHome();
        String confFilePath = null;
        java.util.Properties props = null;
        String property = null;
        if (pronetHome != null) {
            // For example, a home of "/opt/x" makes "/opt/x/custom/conf/pronet.conf" the first
            // candidate.
            confFilePath = pronetHome + File.separator + "custom" + File.separator + "conf" + File.separator + "pronet.conf";
        }

        if(confFilePath != null && new File(confFilePath).exists()) {
            confFilePath = pronetHome + File.separator + "custom" + File.separator + "conf" + File.separator + "pronet.conf";
        } else {
            // When the custom file is absent, the copy under "pronto/conf" is used instead.
            confFilePath = pronetHome + File.separator + "pronto" + File.separator + "conf" + File.separator + "pronet.conf";
        }

        props = new java.util.Properties();
        try (FileReader reader = new FileReader(confFilePath)) {
            props.load(reader);
            property = props.getProperty("pronet.product.type");
        } catch(FileNotFoundException e) {
            System.out.println(e.getMessage());
        } catch(IOException ioe) {
            System.out.println(ioe.getMessage());
        }

        return property;

    }
}

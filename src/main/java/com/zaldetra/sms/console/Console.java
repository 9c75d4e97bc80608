/*
 * Starts a Swing console in one of three modes (standalone through main, applet, or WebStart) and
 * wires its pluggable components into a shared framework. init first calls presetup, which works
 * out the home location for the current mode, loads the properties file, shows a splash image and
 * copies every loaded property into the system properties. init then applies the look and feel and
 * tree settings, initialises the framework around a new main frame, registers the components named
 * by numbered properties, hides the splash and shows the frame. Mode, home, title, debug flag and
 * web-console directory are static, so the static getters expose them to other code. A closing
 * component-bus request is answered in dataAvailable, which either fires a macro startup trigger
 * or requests a login.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.framework.ConsoleTrigger;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IMacroSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.AbstractItmTree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Extends JApplet so a browser can call init. It also implements the bus consumer interface so it
 * can receive the host-added state it requests at the end of init.
 */
public class Console extends JApplet implements ICBDataConsumer
{
    /**
     * A forward slash joins both URL and file paths, so the same strings work in applet mode,
     * where the home is a URL.
     */
    public static final String IX_FILE_SEPARATOR = "/";

    public static final String HELP_URL = "help_url";
    public static final String HELP_URL_HEAD = "file://";
    public static final String IX_HELP_PATH = "doc/WebHelp/";
    public static final String IX_HELP_FILE = "CONSOLE.PDF";

    public static final String REMOTE_SERVER_PORT = "remote_server_port";


    public static final String MANIFEST_FILE ="MANIFEST.MF";
 
    public static final String EVENT_OP_PATH="event_op/";
    public static final String BACKUP_EVENT_OP_PATH="event_op_bak/";

    public static final String WEBCONSOLE_DIR = "webconsole";
    public static final String ORIGINAL_FILE_SUFFIX = ".last";

    /**
     * SimpleDateFormat pattern: the quoted part is copied literally and the rest becomes date,
     * time and milliseconds. Each WebStart start therefore gets its own backup name, down to the
     * millisecond.
     */
    private static final String BACKUP_DIRECTORY_FORMAT = "'Backup_'yyyyMMdd.HHmm.SSS";
    
    public static final String ETC_DIR = "etc";
    public static final String LIB_DIR = "lib";
    
    public static final String DASHBOARD_ID = "dashboard";
    public static final String EVENTS_ID = "events";

    public static final String PROPS_FILENAME = "ix.properties";

    /**
     * Not final, unlike its neighbours, so other code may reassign this name.
     */
    public static String MIGRATE_PROPERTIES_FILE = "migrate.properties";


    public static final String MODE_PROPERTY = "console_mode";

    public static final String CONFIGURE_HOME_PROPERTY = "configure_home";

    public final String HOME_PROPERTY = "admin_home";

    public final String DEBUG_MODULE = "Console";

    public final String DEBUG_MODULE_DESCRIPTION = "Console's main application class.";

    /**
     * The three mode values are stored in _appletMode, exported as the console_mode system
     * property, and compared throughout presetup and init.
     */
    public static final int APPLICATION_MODE = 0;

    public static final int APPLET_MODE = 1;

    public static final int WEBSTART_MODE = 2;

    public static final String SYSTEM_USER_HOME_KEY = "user.home";

    public static final String SYSTEM_JAVA_VERSION_KEY = "java.version";

    private final String TITLE="BMC Console";

    private static final String DESC_APPLICATION_MODE = "APPLICATION_MODE";

    private static final String DESC_APPLET_MODE = "APPLET_MODE";

    private static final String DESC_WEBSTART_MODE = "WEBSTART_MODE";

    private static final String CAPTION_START_MODE ="Starting ";

    private static final String CAPTION_RELEASE ="Release: ";

    private static final String CAPTION_BUILD ="  Build: ";

    private static final String CAPTION_DATE ="   Date: ";

    private static final String CAPTION_JAVA ="   Java: ";

    private static final String FRAMEWORK_DIR ="framework";

    private static final String PLAF_KEY="java_plaf";

    /**
     * Components are listed as this prefix plus "." plus a number starting at 1, for example
     * console.component.class.1.
     */
    private static final String COMP_CLASS_PROP="console.component.class";

    private static final Color SPLASH_BORDERCOLOR=Color.black;

    private static final int SPLASH_BORDERSIZE = 2;

    private final String SPLASH_FILE="splash.png";

    private static final String MCCS_MODE_KEY="mccs_mode";

    private static final String MCCS_CLASSNAME = "com.zaldetra.sms.console.components.mccscmpnt.MccsCommunication";
    private static final String REMOTE_ACTIONS_CLASSNAME = "com.zaldetra.sms.console.components.RemoteActions.RemoteActions";
    private static final String MACRO_HOME = "macros";
    private static final String COLLAPSED_ICON_IMAGE_FILE = "collapse.gif";

    private static final String EXPANDED_ICON_IMAGE_FILE = "expand.gif";

    private static final String TREE_LINESTYLE_KEY ="tree.lineStyle";

    private static final String TREE_ROOTHANDLEVISIBLE_KEY ="tree.rootHandleVisible";

    /**
     * Defaults to applet mode because a browser creates the applet without calling main. main
     * switches to application mode before init.
     */
    private static int _appletMode = APPLET_MODE;

    /**
     * Set by presetup: the codebase URL string in applet mode, the admin_home system property in
     * application mode, and the per-host web-console directory in WebStart mode.
     */
    private static String _consoleHome=null;

    /**
     * Only assigned in WebStart mode. loadWebStartIcons and the WebStart branch of presetup rely
     * on it being set.
     */
    private jwsResourceMgr _rMgr = null;

    /**
     * Built from user.home, ".econsole", "webconsole" and the codebase host, with "_port" appended
     * when the codebase URL names a port.
     */
    private static String _webconsoleUserDir = null;

    private static boolean _bConsoleCrossLaunch = false;
    
    private static boolean _debugIX = false;

    /**
     * Filled by presetup from the properties file. init reads the look-and-feel, tree and
     * component keys from it.
     */
    public Properties _conProps;

    private Framework _framework;
    private JFrame _mainFrame;
    private IConfigurationSite  _confSite;
    private IDebugSite _debugSite;
    private IComponentBus _component_bus;
    private LinkedList _component_list;
    private SplashWindow _splash;
    /**
     * Only created when the macros system property names a location. dataAvailable checks it to
     * choose between firing the macro trigger and requesting a login.
     */
    private ConsoleTrigger trigger;


    private String _homeProperty;

    private String _debugModule;

    private String _debugModuleDescription;

    private String _propsFileName;

    private static String _title;

    private String _splashFile;

    protected void setHomeProperty(String homeProperty)
    {
        _homeProperty = homeProperty;
    }


    protected void setDebugModule(String debugModule)
    {
        _debugModule = debugModule;
    }

    protected void setDebugModuleDescription(String debugModuleDescription)
    {
        _debugModuleDescription = debugModuleDescription;
    }


    protected void setPropsFileName(String propsFileName)
    {
        _propsFileName = propsFileName;
    }


    /**
     * _title is static, so this changes what getTitle returns for all callers, not just this
     * instance.
     */
    protected void setTitle(String title)
    {
        _title = title;
    }


    protected void setSplashFile(String splashFile)
    {
        _splashFile = splashFile;
    }


    /**
     * Also static behind an instance setter. It must be called before init, because presetup reads
     * the mode straight away.
     */
    protected void setAppletMode(int flag)
    {
    	_appletMode = flag;
    }


    public static int getApplicationMode()
    {
    	return _appletMode;
    }

    public static String getConsoleHome()
    {
        return _consoleHome;
    }

    public static String getTitle()
    {
        return _title;
    }


    protected void setIXDebugMode(boolean debug)
    {
    	_debugIX = debug;
    }

    public static boolean getIXDebugMode()
    {
    	return _debugIX;
    }

    public static String getWebConsoleUserDir()
    {
    	return _webconsoleUserDir;
    }

    protected void setConsoleCrossLaunchFlag(boolean bConsoleCrossLaunch)
    {
	_bConsoleCrossLaunch = bConsoleCrossLaunch;
    }

    public static boolean getConsoleCrossLaunchFlag()
    {
	return _bConsoleCrossLaunch;
    }
    /**
     * Seeds the defaults through the protected setters. A subclass constructor can call those
     * setters again after this runs, replacing the defaults before init reads them.
     */
    public Console()
    {
        setHomeProperty(HOME_PROPERTY);
        setDebugModule(DEBUG_MODULE);
        setDebugModuleDescription(DEBUG_MODULE_DESCRIPTION);
        setPropsFileName(PROPS_FILENAME);
        setTitle(TITLE);
        setSplashFile(SPLASH_FILE);
    }


    /**
     * Standalone entry point. Application mode requires the admin_home system property, or
     * presetup exits.
     */
    public static void main ( String[] args )
    {
        Console console=new Console();
        console.setAppletMode(APPLICATION_MODE);
        console.init();
    }

    /**
     * presetup must run first: every later step reads _conProps or _consoleHome, both of which it
     * fills in.
     */
    public void init()
    {
        presetup();

        // A missing key falls back to DEFAULT. "OS" maps to the platform look and feel, the alias
        // "skinlf" maps to a fixed class name, and any other value is used as a look-and-feel
        // class name.
        String plaf=(String)_conProps.get(PLAF_KEY);
        if (plaf == null){
            plaf="DEFAULT";
        }
        if (plaf.equalsIgnoreCase("OS")){
           plaf=UIManager.getSystemLookAndFeelClassName();
        }
       if (plaf.equalsIgnoreCase("skinlf")){
            plaf="com.l2fprod.gui.plaf.skin.SkinLookAndFeel";
       }

        // DEFAULT leaves the current look and feel in place and only replaces the tree's expand
        // and collapse icons, loading them from a source that depends on the mode.
        if (plaf.equalsIgnoreCase("DEFAULT")){
            if( _appletMode != WEBSTART_MODE )
            {
                // For example, a home of /opt/c gives /opt/c/lib/framework/, which is prefixed to
                // collapse.gif and expand.gif.
                String frameworkBaseDir = _consoleHome + IX_FILE_SEPARATOR + LIB_DIR
                									   + IX_FILE_SEPARATOR + FRAMEWORK_DIR + IX_FILE_SEPARATOR;
                String collapsedIconFileName =  frameworkBaseDir + COLLAPSED_ICON_IMAGE_FILE;
                String expandedIconFileName = frameworkBaseDir + EXPANDED_ICON_IMAGE_FILE;

                if( _appletMode == APPLICATION_MODE )
                {
                    loadApplicationIcons(collapsedIconFileName, expandedIconFileName);
                }
                else
                {
                    loadAppletIcons(collapsedIconFileName, expandedIconFileName);
                }
            }
            else
            {
                loadWebStartIcons();
            }
    }
    else{
                // Any failure to load the look and feel is ignored, so the console carries on with
                // the current one.
                try {
                    UIManager.setLookAndFeel(plaf);
                    SwingUtilities.updateComponentTreeUI(this);
                } catch (ClassNotFoundException e) {
                } catch (InstantiationException e) {
                } catch (IllegalAccessException e) {
                } catch (UnsupportedLookAndFeelException e) {
                }

                // With the Windows look and feel, the scroll bar track is given the scroll bar
                // background colour.
                if (plaf.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")){
                    UIManager.put("ScrollBar.track",UIManager.getColor("ScrollBar.background"));
                }
        }

        String treeLineStyle = (String)_conProps.get(TREE_LINESTYLE_KEY);
        if( treeLineStyle != null )
        {
            AbstractItmTree.setLineStyle(treeLineStyle);
        }

        // new Boolean(String) is true only for "true" in any letter case. Any other value hides
        // the root handle.
        String treeRootHandleVisible = (String)_conProps.get(TREE_ROOTHANDLEVISIBLE_KEY);
        if( treeRootHandleVisible != null )
        {
            AbstractItmTree.setRootHandleVisible(new Boolean(treeRootHandleVisible));
        }

        // presetup stored the title in this system property, so the frame gets the title chosen
        // via setTitle.
        String title = System.getProperty("framework_title");
        ConsoleJFrame mainFrame = new ConsoleJFrame(title);

        // A null framework ends the process with status 1. Otherwise init must run before the
        // debug, configuration and bus sites are fetched below.
        _framework = Framework.getInstance();
        if (_framework == null)
            System.exit(1);
        else
            _framework.init(mainFrame);

        _debugSite=_framework.getDebugSite();
        _confSite=_framework.getConfigurationSite();
        _component_bus=_framework.getComponentBus();

        _debugSite.addDebugModule(_debugModule, _debugModuleDescription);

        // Counts every property whose name starts with the component prefix. The count sets where
        // the numbered scan below starts to stop.
        int num=0;
        Enumeration e=_conProps.propertyNames();
        while (e.hasMoreElements()){
            String name=(String)e.nextElement();
            if (name.startsWith(COMP_CLASS_PROP)){
                ++num;
            }
        }

        LinkedList cmpt_list=new LinkedList();

        // Missing numbered slots extend the scan range, bounded at 100 entries.
        IPluggableComponent mccs_cmpt=instantiateComponent(MCCS_CLASSNAME);
        // The MCCS component is created first and registered before all others, so a listing of
        // its class here is skipped to avoid a second instance. For example, keys .1 and .3 give
        // num=2: i=1 loads, i=2 is missing and raises num to 3, then i=3 loads.
        for (int i=1;i<=num && num < 100;i++){
            String key=COMP_CLASS_PROP+"."+i;
            String className=(String)_conProps.get(key);
            if (className != null){
               if (!className.equals(MCCS_CLASSNAME)){
                    IPluggableComponent component=instantiateComponent(className);
                    if (component != null){
                        cmpt_list.add(component);
                    }
               }
            }else{
                // A gap in the numbering pushes the upper bound up by one, so entries after the
                // gap are still reached.
                ++num;
            }
        }
        // A null result means the class could not be loaded. The failure was already logged, and
        // the console starts without it.
        if (mccs_cmpt!=null){
            _framework.addPluggableComponent(mccs_cmpt,false);
        }
        Iterator iter=cmpt_list.iterator();
        int commstat=0;
        while (iter.hasNext()){
            IPluggableComponent component=(IPluggableComponent)iter.next();
            // Only the component whose ID equals the dashboard ID is registered with true. The
            // rest keep their list order and are registered with false.
            if (component.getID().equals(Console.DASHBOARD_ID)){
                _framework.addPluggableComponent(component,true);
            }else{
                _framework.addPluggableComponent(component,false);
            }
        }

        // The splash stays up until every component has been registered.
        if (_splash != null){
            _splash.setVisible(false);
            _splash.dispose();
        }

        // Macros are loaded only when the macros system property is non-empty. The startup trigger
        // is then added both as a trigger and as a macro.
        String macro_location=System.getProperty(MACRO_HOME);
        if (macro_location != null &&
            macro_location.length() > 0){
            IMacroSite macroSite=_framework.getMacroSite();
            macroSite.loadMacro(macro_location);
            trigger=new ConsoleStartupTrigger(macroSite);
            macroSite.addTrigger(trigger);
            macroSite.addMacro(trigger);
        }

        // Passing null centres the frame on the screen before it is shown.
        _framework.getApplicationFrame().setLocationRelativeTo(null);
        _framework.getApplicationFrame().setVisible(true);

        cmpt_list.clear();
	// Consumers are added before the data request, so the reply to produce_host_added_state
	// reaches dataAvailable.
	_component_bus.addConsumer(_confSite,"produce_login_state");
        _component_bus.addConsumer(_confSite,"PreLogout");
        _component_bus.addConsumer(this,"produce_host_added_state");
	_component_bus.fireDataRequest(this, "produce_host_added_state");

    }

    /**
     * Each icon is read from the local file system and set only if its file exists. A missing file
     * leaves that tree icon unchanged.
     */
    private void loadApplicationIcons(String collapsedIconFileName, String expandedIconFileName)
    {
        File resourceFile;
        resourceFile = new File( collapsedIconFileName );
        if( resourceFile.exists() )
        {
            ImageIcon collapsedIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(collapsedIconFileName));
            AbstractItmTree.setCollapsedIcon(collapsedIcon);
        }

        resourceFile = new File( expandedIconFileName );
        if( resourceFile.exists() )
        {
            ImageIcon expandedIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(expandedIconFileName));
            AbstractItmTree.setExpandedIcon(expandedIcon);
        }
    }


    /**
     * In applet mode the same path strings are parsed as URLs. A malformed URL prints a message
     * and ends the process.
     */
    private void loadAppletIcons(String collapsedIconFileName, String expandedIconFileName)
    {
        try
        {
            URL imageUrl = new URL( collapsedIconFileName );
            ImageIcon collapsedIcon = new ImageIcon( imageUrl );
            AbstractItmTree.setCollapsedIcon( collapsedIcon );
        }
        catch( MalformedURLException mue )
        {
            System.out.println("Unknown protocol in URL " + _consoleHome + collapsedIconFileName);
            System.exit(1);
        }

        try
        {
            URL imageUrl = new URL( expandedIconFileName );
            ImageIcon expandedIcon = new ImageIcon( imageUrl );
            AbstractItmTree.setExpandedIcon( expandedIcon );
        }
        catch( MalformedURLException mue )
        {
            System.out.println("Unknown protocol in URL " + _consoleHome + expandedIconFileName);
            System.exit(1);
        }
    }


    /**
     * Icons are looked up as resources of the resource manager's class loader, relative to
     * lib/framework/. A missing resource leaves the icon unchanged.
     */
    private void loadWebStartIcons()
    {
        String frameworkDir = "lib/framework/";
        String fileName =  frameworkDir + COLLAPSED_ICON_IMAGE_FILE;
        ClassLoader cl = _rMgr.getClass().getClassLoader();
        if (cl.getResource(fileName) != null){
                ImageIcon collapsedIcon = new ImageIcon(cl.getResource(fileName));
                AbstractItmTree.setCollapsedIcon(collapsedIcon);
        }

        fileName = frameworkDir + EXPANDED_ICON_IMAGE_FILE;
        if (cl.getResource(fileName) != null){
                ImageIcon expandedIcon = new ImageIcon(cl.getResource(fileName));
                AbstractItmTree.setExpandedIcon(expandedIcon);
        }
    }


    /**
     * Creates a component reflectively through its no-argument constructor. Load and construction
     * failures are logged to the debug site and stdout and give null, so callers must check the
     * result.
     */
    private IPluggableComponent instantiateComponent(String className)
    {

        IPluggableComponent component=null;
        try {
            _debugSite.debugIt("Loading component: "+className,_debugModule,1);
            Class theClass=Class.forName(className);
            component=(IPluggableComponent)theClass.newInstance();
        } catch (ClassNotFoundException cnfe) {
            _debugSite.debugItException("Unable to load component: "+className,cnfe,_debugModule,3);
            System.out.println("Unable to load component: "+className+" : "+cnfe);
        } catch (InstantiationException ie){
            _debugSite.debugItException("Unable to load component: "+className,ie,_debugModule,3);
            System.out.println("Unable to load component: "+className+" : "+ie);
        } catch (IllegalAccessException iae){
            _debugSite.debugItException("Unable to load component: "+className,iae,_debugModule,3);
            System.out.println("Unable to load component: "+className+" : "+iae);
        }
        return component;
    }
    /**
     * Per mode, works out _consoleHome, loads the properties file and prepares the splash. It then
     * publishes title, home and all properties as system properties. A missing home or an
     * unreadable properties file in applet mode ends the process.
     */
    private void presetup()
    {
        _conProps = new Properties();
        ImageIcon splshImg=null;

        // The mode is published as its number, for example "1" for applet mode.
        System.setProperty(MODE_PROPERTY, new Integer(_appletMode).toString() );

        if( _appletMode == APPLET_MODE )
        {
            printVersionInfo(DESC_APPLET_MODE);
            // The codebase URL's string form becomes the home, so later paths are appended
            // directly to it.
            _consoleHome = getCodeBase().toString();
            if (_consoleHome == null)
            {
                System.out.println("Could not determine the applet base URL.  Exiting.");
                System.exit(1);
            }

            System.setProperty( _homeProperty, _consoleHome );

            URL imgurl = null;
            try
        	{
                imgurl = new URL( _consoleHome + LIB_DIR + IX_FILE_SEPARATOR + _splashFile );
                splshImg = new ImageIcon(imgurl);
        	}
        	catch (MalformedURLException mue)
            {
                System.out.println("Unknown protocol in URL "
                                   + _consoleHome+LIB_DIR+IX_FILE_SEPARATOR+_splashFile);
        	}

            // These properties choose the URL-based resource and i18n services for applet mode.
            // WebStart mode sets JAR-based ones instead.
            System.setProperty("resource_service", "URLResourceSite");
            System.setProperty("i18n_service", "URLI18NSite");

            URL props = null;
            try
            {
                // The properties are read from etc/ under the codebase URL.
                props = new URL(_consoleHome + ETC_DIR + IX_FILE_SEPARATOR + _propsFileName);
            } catch (MalformedURLException mue)
            {
                System.out.println("Unknown protocol in URL "
                                   + _consoleHome+_propsFileName);
                System.exit(1);
            }

            try {
                InputStream propsIn = props.openStream();
                try {
                    _conProps.load(propsIn);
                } finally {
                    propsIn.close();
                }
            } catch (IOException ioe)
            {
                ioe.printStackTrace();
                System.exit(1);
            }

        }
        else if( _appletMode == APPLICATION_MODE )
        {
            printVersionInfo(DESC_APPLICATION_MODE);
            // Application mode takes its home from the system property named by _homeProperty,
            // admin_home by default.
            _consoleHome = System.getProperty( _homeProperty );
            if (_consoleHome == null)
            {
                System.out.println("System property " + _homeProperty +
                                   " is not defined. It must be set.");
                System.exit(1);
            }
            System.setProperty(CONFIGURE_HOME_PROPERTY, _consoleHome);


            splshImg = new ImageIcon(Toolkit.getDefaultToolkit().createImage(_consoleHome
                                                                         + IX_FILE_SEPARATOR
                                                                         + LIB_DIR
                                                                         + IX_FILE_SEPARATOR
                                                                         + _splashFile));

            try
            {

                File resource_file=null;
                // A copy under the user's home (.econsole/etc) is preferred. The copy under the
                // console home's etc directory is used only when the per-user file does not exist.
                String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
                if( user_home != null)
                {
                    resource_file = new File(user_home+ File.separatorChar + ".econsole"
                                                      + File.separatorChar +"etc"
                                                      + File.separatorChar
                                                      + _propsFileName);
                }
                if(!resource_file.exists())
                {
                    resource_file = new File(_consoleHome + File.separatorChar
                                             +"etc"+File.separatorChar+_propsFileName);
                }

                InputStream propsIn = new FileInputStream(resource_file);
                try {
                    _conProps.load(propsIn);
                } finally {
                    propsIn.close();
                }

            }
            catch (FileNotFoundException fnfe)
            {
                // When neither copy can be opened, a message naming the expected etc directory is
                // printed and the process exits. Other I/O errors are only printed.
                String message = new String ("-- Missing File: " + _propsFileName + " -- \n");
                message += "Could not locate the file " + _propsFileName +  " at ";
                message += _consoleHome+  File.separator +"etc" +  File.separator ;
                message += "\nPlease contact your "+ _title +" administrator.";
                System.out.println(message);
                System.exit(1);
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }

        }
        else if( _appletMode == WEBSTART_MODE )
        {
            printVersionInfo(DESC_WEBSTART_MODE);
            // A single-instance manager is used when that is allowed, otherwise the ordinary one.
            if( jwsResourceMgr.isSingleInstanceAllowed() == true )
            {
                _rMgr = jwsSingleResourceMgr.getInstance();
            }
            else
            {
                _rMgr = jwsResourceMgr.getInstance();
            }

            _webconsoleUserDir = System.getProperty("user.home") + IX_FILE_SEPARATOR + ".econsole"
                                + IX_FILE_SEPARATOR + WEBCONSOLE_DIR;

            URL codebaseURL = _rMgr.getCodeBaseURL();
            if( codebaseURL != null )
            {
                // getPort is -1 when the URL has no explicit port. For host h with port 8080 the
                // suffix is "/h_8080", and without a port just "/h".
                if( codebaseURL.getPort() != -1 )
                {
                    _webconsoleUserDir = _webconsoleUserDir + IX_FILE_SEPARATOR+ codebaseURL.getHost() +"_"+ codebaseURL.getPort();
                }
                else
                {
                    _webconsoleUserDir = _webconsoleUserDir + IX_FILE_SEPARATOR + codebaseURL.getHost() ;
                }
            }
            // In WebStart mode the home is this per-user, per-host directory, so separate servers
            // keep separate local files.
            _consoleHome = _webconsoleUserDir;

            System.setProperty( _homeProperty, _consoleHome );

            System.setProperty(CONFIGURE_HOME_PROPERTY, _consoleHome);

            // The splash image is loaded as the resource lib/ plus the splash file name from the
            // resource manager's class loader.
            ClassLoader cl = _rMgr.getClass().getClassLoader();
            splshImg = new ImageIcon(cl.getResource("lib/" + _splashFile));


            System.setProperty("resource_service", "JARResourceSite");
            System.setProperty("i18n_service", "JARI18NSite");
            System.setProperty("configuration_service", "JARConfigurationSite");

            try
            {
                // The same backup name is given to both copy steps, so the files of one start
                // share one backup label.
                SimpleDateFormat sdf = new SimpleDateFormat(BACKUP_DIRECTORY_FORMAT);
                String backupName = sdf.format(new Date());
                _rMgr.handleIxPropertiesFileCopy(backupName);

                File resource_file=null;
                resource_file = new File(_consoleHome + IX_FILE_SEPARATOR+ ETC_DIR +IX_FILE_SEPARATOR+ _propsFileName);

                // A local etc copy in the home directory wins. Otherwise the properties come from
                // the etc resource on the class loader.
                if( resource_file.exists() == true )
                {
                    InputStream propsIn = new FileInputStream(resource_file);
                    try {
                        _conProps.load(propsIn);
                    } finally {
                        propsIn.close();
                    }
                }
                else
                {
                    _conProps.load( cl.getResourceAsStream( ETC_DIR + IX_FILE_SEPARATOR+ _propsFileName ) );
                }

                // The remote server port is copied from the loaded properties to a system property
                // before the remaining local files are copied.
                System.setProperty( REMOTE_SERVER_PORT, _conProps.getProperty(REMOTE_SERVER_PORT) );

                _rMgr.handleAllLocalFileCopy(backupName);

            }
            catch (FileNotFoundException fnfe)
            {
                String message = new String ("-- Missing File: " + _propsFileName + " -- \n");
                message += "Could not locate the file " + _propsFileName +  " at ";
                message = message + _consoleHome+ IX_FILE_SEPARATOR +ETC_DIR +  File.separator;
                message = message + "\nPlease contact your "+ _title +" administrator.";
                System.out.println(message);
                System.exit(1);
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }

        }

        // The splash is shown only when an image was prepared. init hides and disposes it once the
        // components have loaded.
        if (splshImg != null){
        _splash = new SplashWindow(splshImg);
        _splash.setVisible(true);

        }

        System.setProperty("framework_title", _title);
        System.setProperty("framework_home", _consoleHome);

        // Every loaded property becomes a system property, replacing any existing system property
        // with the same key.
        Enumeration enumProps = _conProps.propertyNames();
        while( enumProps.hasMoreElements() )
        {
            String key = (String)enumProps.nextElement();
            System.setProperty(key, _conProps.getProperty(key));
        }

        if( _appletMode == WEBSTART_MODE )
        {
            String help_url = HELP_URL_HEAD + _consoleHome + IX_FILE_SEPARATOR + IX_HELP_PATH + IX_HELP_FILE;
            System.setProperty(HELP_URL, help_url );
        }

    }

    /**
     * Prints the start mode, fixed release, build and date captions, and the running Java version
     * to stdout.
     */
    private void printVersionInfo( String startMode )
    {
        System.out.println( CAPTION_START_MODE + startMode );
        System.out.println( CAPTION_RELEASE  + "11.0.00.001" );
        System.out.println( CAPTION_BUILD + "311417418" );
        System.out.println( CAPTION_DATE + "31-Jan-2018" );
        System.out.println( CAPTION_JAVA + System.getProperty( SYSTEM_JAVA_VERSION_KEY ) );
    }

    /**
     * Undecorated window showing the splash image centred on the screen.
     */
    private class SplashWindow extends JWindow
    {
        private ImageIcon _splashImage;
        private int       _imgWidth;
        private int       _imgHeight;

        public SplashWindow ( ImageIcon splashImage )
        {
            _splashImage = splashImage;
            _imgWidth    = splashImage.getIconWidth();
            _imgHeight   = splashImage.getIconHeight();
            JLabel lbl = new JLabel (splashImage);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The window is two border widths larger than the image each way, so this background
            // colour shows around the label.
            setBackground(SPLASH_BORDERCOLOR);

            int w = _imgWidth + (SPLASH_BORDERSIZE * 2);
            int h = _imgHeight + (SPLASH_BORDERSIZE *2);
            // For a 400x300 image the window is 404x304. On a 1920x1080 screen that gives
            // x=(1920-404)/2=758 and y=(1080-304)/2=388.
            int x = (screenSize.width - w )/2;
            int y = (screenSize.height - h )/2;

            getContentPane().add(lbl);
            setBounds (x,y,w,h);
        }
    }

    /**
     * Handles only the produce_host_added_state reply requested at the end of init. Other data
     * types are ignored.
     */
    public void dataAvailable(IComponentBusEvent cbe)
    {
	if (cbe.getDataType().equals("produce_host_added_state")){
	    MccsResponseData responseData=(MccsResponseData)cbe.getData();
	    // The payload is a string. Only "true", in any letter case, counts as a host having been
	    // added.
	    Boolean host_added_state=new Boolean((String)responseData.getData());
	    if (host_added_state.booleanValue() == true){
		// With macros loaded, the startup trigger runs. Without them, a login to MCCS is requested
		// over the bus instead.
		if (trigger != null){
		    trigger.fireTrigger();
		}else{
		    _component_bus.fireDataRequest(this,"produce_login_to_mccs");
		}
	    }
	}
    }
}

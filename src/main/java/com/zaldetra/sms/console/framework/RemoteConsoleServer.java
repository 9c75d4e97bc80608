/*
 * Singleton that publishes a RemoteConsoleImpl through RMI and decides which caller host names may
 * use it. A static initializer reads the port and the all-connections switch from system
 * properties, resolves the local host name once, and creates the shared instance. start() needs
 * the Framework's i18n and status bar sites, since it reports success or failure on the status bar
 * using the framework's misc resources. RemoteConsoleImpl consults isAccessAllowed.
 */
package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ResourceBundle;

public class RemoteConsoleServer {

    private static RemoteConsoleServer theInstance;

    private static int port = 1099;
    private static String host;

    private Registry registry;
    private static boolean allConnectionAllowed;

    private static final String RESOURCE_FILE_NAME= "misc";
    private static final String REMOTE_SERVER_STARTED="remote.server.started";
    private static final String CANNOT_START_SERVER="cannot.start.server";

    static {
	String temp = System.getProperty("remote_server_port", "1099");
	try {
	    // A non-numeric property leaves port at 1099: "abc" keeps 1099, "2000" gives 2000.
	    port = Integer.parseInt(temp);
	}catch (NumberFormatException e){}
	try {
		// If resolution fails, host stays null. isAccessAllowed then rejects every host unless all
		// connections are allowed, and start uses the short binding name.
		host=InetAddress.getLocalHost().getHostName();
	}catch (UnknownHostException e){
		System.out.println(e);
	}catch (SecurityException e){
		System.out.println(e);
	}
	theInstance = new RemoteConsoleServer(port);
	Boolean foo = new Boolean(System.getProperty("all_connection_allowed", "false"));
	if (foo != null) allConnectionAllowed = foo.booleanValue();
    }


    public static RemoteConsoleServer getInstance() {
	if (theInstance == null ) {
	    theInstance = new RemoteConsoleServer(port);
	}
	return theInstance;
    }

    private RemoteConsoleServer(int port) {

    }

    public boolean isAccessAllowed(String hostName)
    {
		if (allConnectionAllowed) return true;
		if (host == null) return false;
		// Compares against the local host name ignoring case, so "HostA" matches "hosta".
		return host.equalsIgnoreCase(hostName);
    }

    public void start() {
	StringBuffer name = new StringBuffer();
   	Framework framework =Framework.getInstance();
	II18NSite i18NSite=framework.getI18NSite();
	IStatusbarSite statusBarSite =framework.getStatusbarSite();
    ResourceBundle frmwrkBundle=i18NSite.getFrameworkResource(RESOURCE_FILE_NAME);

	if( host != null && port != 1099 ) {
	    name.append("rmi://");
	    name.append(host);
	    name.append(":");
	    name.append(port);
	    name.append("/");
	    name.append((System.getProperty("mc_console_remote_object_name", "console_remote_object")));
	} else {
	    name.append((System.getProperty("mc_console_remote_object_name", "console_remote_object")));
	}

	try {
	    if( host != null && port != 1099 ) {
		registry = LocateRegistry.createRegistry(port);
	    } else {
		registry = LocateRegistry.createRegistry(1099);
	    }
	    RemoteConsoleImpl rci = new RemoteConsoleImpl();
	    Naming.rebind(name.toString(), rci);
	    statusBarSite.showStatus(frmwrkBundle.getString(REMOTE_SERVER_STARTED));
	} catch (RemoteException re) {
	    try {
		String msg = re.getMessage();
		// Keeps only the text before the first semicolon, so "a; b" is shown as "a".
		if (msg != null && msg.indexOf(";") >= 0) msg = msg.substring( 0, msg.indexOf(";"));
		statusBarSite.showStatus(msg+ ", " +frmwrkBundle.getString(CANNOT_START_SERVER));
	    } catch (Exception e){
	
	    }
	} catch (MalformedURLException me) {
	    System.out.println(me);
	}

    }

}

package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote object that checks remote access and runs scripts sent
 * from remote callers as macros.
 */

public class RemoteConsoleImpl extends UnicastRemoteObject implements RemoteConsole
{

    public RemoteConsoleImpl() throws RemoteException
    {
	super();
    }

    public boolean isAccessAllowed(String host) throws RemoteException
    {
	return RemoteConsoleServer.getInstance().isAccessAllowed(host);
    }

    public void executeMacro(String txt) throws RemoteException
    {
	boolean allowed = true;
	try {
	    // the caller's address, as this host's name when it is this host
	    InetAddress client = InetAddress.getByName(getClientHost());
	    String name = client.isLoopbackAddress() || NetworkInterface.getByInetAddress(client) != null
		? InetAddress.getLocalHost().getHostName() : client.getHostAddress();
	    allowed = isAccessAllowed(name);
	} catch (IOException e) {
	    allowed = false;
	} catch (ServerNotActiveException e) {
	    // not invoked through RMI; in-process callers are trusted
	}
	if (!allowed)
	    throw new RemoteException("Access denied");
	ConsoleMacro macro = new ConsoleMacroImpl("remote script", txt);
	Framework.getInstance().getMacroSite().executeMacro(macro);
   }

}

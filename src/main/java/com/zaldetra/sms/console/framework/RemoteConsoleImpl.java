package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.rmi.RemoteException;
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
	ConsoleMacro macro = new ConsoleMacroImpl("remote script", txt);
	Framework.getInstance().getMacroSite().executeMacro(macro);
   }

}

package com.zaldetra.sms.console.framework;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteConsole extends Remote
{
    /**
    * This method is used to test, if remote access is allowed.
    */

    public boolean isAccessAllowed(String host) throws RemoteException;

    public void executeMacro(String txt) throws RemoteException;

}

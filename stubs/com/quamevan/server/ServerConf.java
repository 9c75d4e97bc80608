/*
 * Stand-in (stubs/) for the host platform's remote com.quamevan.server.ServerConf, looked up by the
 * logon dialog over RMI to learn whether the platform server runs secured. Plain stand-in: the
 * interface only; no platform server registers it, so the lookup fails and the host counts as
 * not secured.
 */
package com.quamevan.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServerConf extends Remote {

    boolean isServerSecure() throws RemoteException;
}

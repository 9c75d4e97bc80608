/*
 * Stand-in (stubs/) for the host platform's com.quamevan.server.PlatformFactory: what hands out
 * the platform's services by class name. The host platform cannot be had; plain stand-in.
 */
package com.quamevan.server;

import java.rmi.RemoteException;

public interface PlatformFactory {

    Object getPlatform(String className) throws RemoteException;
}

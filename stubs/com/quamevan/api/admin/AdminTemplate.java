/*
 * Stand-in (stubs/) for the host platform's com.quamevan.api.admin.AdminTemplate: the way to the
 * platform's administration service. Plain stand-in.
 */
package com.quamevan.api.admin;

import com.quamevan.server.PlatformFactory;

import java.rmi.RemoteException;

public class AdminTemplate {

    public static AdminPlatform getAP(PlatformFactory pf) throws RemoteException {
        return (AdminPlatform) pf.getPlatform(AdminPlatform.class.getName());
    }
}

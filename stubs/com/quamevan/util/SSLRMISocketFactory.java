/*
 * Stand-in (stubs/) for the host platform's secured RMI sockets com.quamevan.util.SSLRMISocketFactory.
 * Plain stand-in: records whether the console talks to the platform over SSL and with which
 * certificate handler; the in-process platform needs no sockets.
 */
package com.quamevan.util;

import com.quamevan.apps.console.AdminCertHandler;

public class SSLRMISocketFactory {

    private static boolean secure;
    private static AdminCertHandler certHandler;

    public static synchronized void setAdminProperty(boolean isSecure, AdminCertHandler handler) {
        secure = isSecure;
        certHandler = handler;
    }

    public static synchronized boolean isSecure() {
        return secure;
    }
}

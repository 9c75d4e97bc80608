/*
 * Stand-in (stubs/) for the host platform's audit service com.quamevan.api.system.AuditPlatform.
 * Plain stand-in: keeps the login and logout records in memory and prints each one.
 */
package com.quamevan.api.system;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuditPlatform {

    private final List<String> records = new ArrayList<String>();

    public synchronized void logUserLoginAttempt(String host, String ip, String login, String application,
            boolean success, int outcome) throws RemoteException {
        record("login " + (success ? "succeeded" : "failed") + " (" + outcome + ") for " + login + " from " + host
                + " (" + ip + ") with " + application);
    }

    public synchronized void logUserLogout(String host, String ip, String login, String application)
            throws RemoteException {
        record("logout of " + login + " from " + host + " (" + ip + ") with " + application);
    }

    private void record(String text) {
        String r = new Date() + " " + text;
        records.add(r);
        System.out.println("[audit] " + r);
    }
}

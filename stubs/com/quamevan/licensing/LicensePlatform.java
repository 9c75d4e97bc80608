/*
 * Stand-in (stubs/) for the host platform's licence service com.quamevan.licensing.LicensePlatform.
 * The host platform cannot be had. This stand-in ALWAYS refuses: no licence is installed and none
 * can be; no key, setting, date or class makes allowLogin() answer true.
 */
package com.quamevan.licensing;

import java.rmi.RemoteException;

public class LicensePlatform {

    public boolean allowLogin() throws RemoteException {
        return false;
    }

    public String getLoginReason() throws RemoteException {
        return "No license for this product is installed on the platform server.";
    }

    /** Whether the named feature (an object or adapter type) is licensed: never. */
    public boolean isLicensed(String feature) {
        return false;
    }
}

/*
 * Stand-in (stubs/) for the host platform's adapter discovery dialog
 * com.quamevan.apps.mo.admin.AdapterDiscoverDialog. Plain stand-in: discovery through an adapter
 * needs the adapter's licence; the LicensePlatform grants none, so the dialog says so.
 */
package com.quamevan.apps.mo.admin;

import com.quamevan.apps.console.Console;
import com.quamevan.licensing.LicensePlatform;
import com.quamevan.server.ClientPlatform;
import com.quamevan.server.adapter.AdapterType;

import javax.swing.JOptionPane;

public class AdapterDiscoverDialog {

    public AdapterDiscoverDialog(ClientPlatform cp, Console console, AdapterType type, Object unused, int mode) {
        boolean licensed = false;
        try {
            licensed = ((LicensePlatform) cp.getPlatform(LicensePlatform.class.getName())).isLicensed(type.getName());
        } catch (Exception e) {
            System.err.println("AdapterDiscoverDialog: " + e);
        }
        if (!licensed) {
            JOptionPane.showMessageDialog(console.getFrame(), "The " + type.getName() + " is not licensed.",
                    "Adapter Discovery", JOptionPane.ERROR_MESSAGE);
        }
    }
}

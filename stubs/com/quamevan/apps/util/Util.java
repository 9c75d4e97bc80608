/*
 * Stand-in (stubs/) for the host platform's help launcher com.quamevan.apps.util.Util. Plain
 * stand-in: opens <pronet.admin.help.url><help id>.html in the desktop browser; without that
 * setting it says that no help is installed.
 */
package com.quamevan.apps.util;

import com.quamevan.server.PlatformFactory;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

public class Util {

    public static void displayHelpURL(PlatformFactory pf, Component parent, String helpId) {
        String base = com.quamevan.util.Util.getProperty("pronet.admin.help.url");
        if (base == null) {
            JOptionPane.showMessageDialog(parent, "No online help is installed with the platform.", "Help",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            Desktop.getDesktop().browse(new URI(base + helpId + ".html"));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, "Cannot open the help page: " + e.getMessage(), "Help",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}

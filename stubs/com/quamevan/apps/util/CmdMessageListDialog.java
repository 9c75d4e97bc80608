/*
 * Stand-in (stubs/) for the host platform's error dialog com.quamevan.apps.util.CmdMessageListDialog.
 * Plain stand-in: shows the exception's message in a message box.
 */
package com.quamevan.apps.util;

import javax.swing.JOptionPane;

public class CmdMessageListDialog {

    public static void show(Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(null, String.valueOf(e.getMessage() != null ? e.getMessage() : e), "Error",
                JOptionPane.ERROR_MESSAGE);
    }
}

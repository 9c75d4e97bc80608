/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.ErrorDetailsDialog. Plain
 * stand-in: a message box with the message and the exception.
 */
package com.quamevan.apps.util;

import javax.swing.JOptionPane;

public class ErrorDetailsDialog {

    public static void showError(String message, Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(null, message + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
    }
}

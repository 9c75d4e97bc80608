/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.DialogKit. Plain stand-in: sizes
 * a dialog to its content and centres it on its owner.
 */
package com.quamevan.apps.util;

import javax.swing.JDialog;

public class DialogKit {

    public static void setDialogSizeAndLocation(JDialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }
}

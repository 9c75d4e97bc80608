/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.admin.vam.console.VAMDialogFactory,
 * which makes the monitor wizards. Plain stand-in.
 */
package com.quamevan.apps.admin.vam.console;

import com.quamevan.apps.console.Console;

public class VAMDialogFactory {

    private final Console console;

    private VAMDialogFactory(Console console) {
        this.console = console;
    }

    /** A factory for the console (the current console when null is given). */
    public static VAMDialogFactory getInstance(Console console) {
        return new VAMDialogFactory(console != null ? console : Console.getConsole());
    }

    /** The wizard creating a monitor of the named type. */
    public VAMMonitorWizardDialog create(String monitorTypeName) {
        return new VAMMonitorWizardDialog(console, monitorTypeName);
    }
}

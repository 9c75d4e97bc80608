/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.console.AdminCertHandler, which
 * decides about the platform server's certificate on a secured connection. Plain stand-in: it only
 * holds the parent window given.
 */
package com.quamevan.apps.console;

import java.awt.Component;

public class AdminCertHandler {

    private final Component parent;

    public AdminCertHandler(Component parent) {
        this.parent = parent;
    }

    public Component getParent() {
        return parent;
    }
}

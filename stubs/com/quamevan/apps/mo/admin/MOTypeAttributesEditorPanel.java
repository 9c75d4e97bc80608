/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.mo.admin.MOTypeAttributesEditorPanel.
 * Plain stand-in: the editing modes the console names.
 */
package com.quamevan.apps.mo.admin;

public class MOTypeAttributesEditorPanel {

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;
}

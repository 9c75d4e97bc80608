/*
 * Stand-in (stubs/) for the host platform's group chooser com.quamevan.apps.mo.util.GroupEditor.
 * Plain stand-in: a combo box of the platform's object groups.
 */
package com.quamevan.apps.mo.util;

import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.StaticGroup;
import com.quamevan.apps.console.Console;
import com.quamevan.server.PlatformFactory;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class GroupEditor {

    private final JComboBox<StaticGroup> combo = new JComboBox<StaticGroup>();

    public GroupEditor(Console console, PlatformFactory pf, boolean b1, boolean b2, boolean b3, boolean b4, int mode) {
        try {
            for (StaticGroup g : MOPlatform.get(pf).getGroups()) {
                combo.addItem(g);
            }
        } catch (Exception e) {
            System.err.println("GroupEditor: " + e);
        }
    }

    public Component getComponent() {
        return combo;
    }

    /** The chosen group; null when the platform has none. */
    public Object getValue() {
        return combo.getSelectedItem();
    }

    public void addActionListener(ActionListener l) {
        combo.addActionListener(l);
    }

    public void setActionCommand(String command) {
        combo.setActionCommand(command);
    }

    public void requestFocus() {
        combo.requestFocus();
    }
}

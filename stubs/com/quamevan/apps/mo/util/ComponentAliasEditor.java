/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.mo.util.ComponentAliasEditor: picks
 * one of a component's aliases. Plain stand-in: the aliases come from the component's
 * ComponentAliases slot, a list such as [a1,a2] or a1,a2.
 */
package com.quamevan.apps.mo.util;

import com.quamevan.server.PlatformFactory;

import java.awt.Component;

import javax.swing.JComboBox;

public class ComponentAliasEditor {

    private final JComboBox<String> combo = new JComboBox<String>();

    /** The alias list is editable: another alias may be typed in. */
    public ComponentAliasEditor(PlatformFactory pf) {
        combo.setEditable(true);
    }

    public void setComponentAliases(String raw) {
        combo.removeAllItems();
        if (raw == null) {
            return;
        }
        String s = raw.trim();
        if (s.startsWith("[") && s.endsWith("]")) {
            s = s.substring(1, s.length() - 1);
        }
        for (String a : s.split(",")) {
            String alias = a.trim();
            if (alias.startsWith("'") && alias.endsWith("'") && alias.length() > 1) {
                alias = alias.substring(1, alias.length() - 1);
            }
            if (alias.length() > 0) {
                combo.addItem(alias);
            }
        }
    }

    public Component getComponent() {
        return combo;
    }

    /** The chosen alias; null when the component has none. */
    public Object getValue() {
        return combo.getSelectedItem();
    }
}

/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.FormPanel: labels in one column,
 * their fields beside them. Plain stand-in.
 */
package com.quamevan.apps.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class FormPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public FormPanel(Component[] labels, Component[] fields) {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < labels.length; i++) {
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            add(labels[i], c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            add(fields[i], c);
        }
    }
}

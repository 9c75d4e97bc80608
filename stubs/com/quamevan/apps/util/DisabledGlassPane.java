/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.DisabledGlassPane: a glass pane
 * that shows a component (a progress panel) and blocks the window beneath while active. Plain
 * stand-in.
 */
package com.quamevan.apps.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

public class DisabledGlassPane extends JPanel {

    private static final long serialVersionUID = 1L;

    public DisabledGlassPane(Component shown) {
        super(new GridBagLayout());
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 0));
        add(shown);
        addMouseListener(new MouseAdapter() {
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
        });
    }

    public void activate() {
        setVisible(true);
        requestFocusInWindow();
    }

    public void deactivate() {
        setVisible(false);
    }
}

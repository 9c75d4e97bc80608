/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.console.SearchResults: shows the
 * monitors a search found. Plain stand-in: a table with a Close button; the cancel listeners hear
 * the Close button, and the dialog closes itself on it.
 */
package com.quamevan.apps.console;

import com.quamevan.api.mo.MOPathNameWithType;
import com.quamevan.apps.table.EntityTable;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SearchResults extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final JButton close = new JButton("Close");

    public SearchResults(Console console, MOPathNameWithType[] found, ClientPlatform cp, UserPolicy policy) {
        super(console == null ? null : console.getFrame(), "Search Results", false);
        EntityTable table = new EntityTable(MOPathNameWithType.class, found, new String[] { "Type", "PathName" });
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(table.getContentPane(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void addCancelActionListener(ActionListener l) {
        close.addActionListener(l);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}

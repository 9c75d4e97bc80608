/*
 * Stand-in (stubs/) for the host platform's monitor search com.quamevan.apps.mo.util.MOSearchDialog.
 * Plain stand-in: finds the platform's monitors whose name contains the text typed; OK keeps the
 * rows selected (all rows when none is selected).
 */
package com.quamevan.apps.mo.util;

import com.quamevan.api.mo.AttributeMetaType;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPathNameWithType;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.table.EntityTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MOSearchDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Console console;
    private final JTextField text = new JTextField(20);
    private final EntityTable table = new EntityTable(MOPathNameWithType.class, null,
            new String[] { "Type", "PathName" });
    private boolean ok;

    public MOSearchDialog(Console console, String title, boolean modal, AttributeMetaType attrType, boolean b1,
            boolean b2, boolean b3) {
        super(console == null ? null : console.getFrame(), title, modal);
        this.console = console;
        JButton search = new JButton("Search");
        search.addActionListener(e -> search());
        text.addActionListener(e -> search());
        JPanel top = new JPanel();
        top.add(new JLabel("Name contains:"));
        top.add(text);
        top.add(search);
        JButton okB = new JButton("OK");
        okB.addActionListener(e -> {
            ok = true;
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(okB);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(table.getContentPane(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private void search() {
        table.getTableModel().deleteAll();
        try {
            MOPlatform mp = MOPlatform.get(console.getClientPlatform());
            List<MO> found = new ArrayList<MO>();
            for (MO mo : mp.getMOs(0)) {
                MOTypeMeta t = mp.getType(mo.getMOKey().getMOTypeId());
                if (t != null && t.isMonitor() && mo.getDisplayName().contains(text.getText())) {
                    found.add(mo);
                }
            }
            table.getTableModel().addObjects(MO.loadPathNameWithType(console.getClientPlatform(),
                    found.toArray(new MO[found.size()])));
        } catch (Exception e) {
            System.err.println("MOSearchDialog: " + e);
        }
    }

    public boolean isOK() {
        return ok;
    }

    public MOPathNameWithType[] getSelectedMOPathNamesWithType(boolean includeStreamMonitors) {
        int[] rows = table.getTable().getSelectedRows();
        Object[] all = table.getTableModel().getObjects();
        List<MOPathNameWithType> l = new ArrayList<MOPathNameWithType>();
        if (rows.length == 0) {
            for (Object o : all) {
                l.add((MOPathNameWithType) o);
            }
        } else {
            for (int r : rows) {
                l.add((MOPathNameWithType) all[r]);
            }
        }
        return l.toArray(new MOPathNameWithType[l.size()]);
    }
}

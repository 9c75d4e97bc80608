/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.table.EntityTable: a table of row
 * objects of one class, one column per named property. Plain stand-in.
 */
package com.quamevan.apps.table;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EntityTable {

    private final TableSorter model;
    private final JTable table;
    private JScrollPane pane;

    public EntityTable(Class<?> rowClass, Object[] rows, String[] columnNames) {
        model = new TableSorter(rowClass, columnNames);
        model.addObjects(rows);
        table = new JTable(model);
    }

    public JTable getTable() {
        return table;
    }

    public TableSorter getTableModel() {
        return model;
    }

    /** The table in a scroll pane. */
    public Container getContentPane() {
        if (pane == null) {
            pane = new JScrollPane(table);
        }
        return pane;
    }
}

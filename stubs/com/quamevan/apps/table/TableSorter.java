/*
 * Stand-in (stubs/) for the host platform's table model com.quamevan.apps.table.TableSorter. Plain
 * stand-in: a list of row objects; each column shows the row's get<Column name>() value.
 */
package com.quamevan.apps.table;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableSorter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final Class<?> rowClass;
    private final String[] columns;
    private final List<Object> rows = new ArrayList<Object>();

    TableSorter(Class<?> rowClass, String[] columns) {
        this.rowClass = rowClass;
        this.columns = columns;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int c) {
        return columns[c];
    }

    public Object getValueAt(int r, int c) {
        try {
            Method m = rowClass.getMethod("get" + columns[c]);
            return m.invoke(rows.get(r));
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the rows (null entries and a null array are skipped). */
    public void addObjects(Object[] objects) {
        if (objects == null) {
            return;
        }
        for (Object o : objects) {
            if (o != null) {
                rows.add(o);
            }
        }
        fireTableDataChanged();
    }

    public void deleteObjectAt(int r) {
        rows.remove(r);
        fireTableDataChanged();
    }

    public void deleteAll() {
        rows.clear();
        fireTableDataChanged();
    }

    public Object[] getObjects() {
        return rows.toArray();
    }

    public Object getObjectAt(int r) {
        return rows.get(r);
    }
}

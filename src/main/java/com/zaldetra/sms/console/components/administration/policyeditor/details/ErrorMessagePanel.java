/*
 * Shows a list of ErrorObject entries as a read-only, five-column table inside a scroll pane. The
 * constructor stores the error list and the editor that supplies localized text, and then initUI
 * builds the table model. Rows come from getDataVector, one per error, numbered from 1. Column
 * headers are resolved through the editor each time the model is asked for a column name.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * This class represents the UI panel for displaying the error messages.
 */
public class ErrorMessagePanel extends JPanel {
    /**
     * Expected to hold ErrorObject items, since getDataVector casts each element to that type.
     */
    private ArrayList _errorObjects;

    private JTable _errMsgTable;

    private DefaultTableModel _tableModel;

    private IPolicyAccess _editor;

    private final String ERR_NO_COL_NAME_KEY = "err_no_col_name";

    private final String COMPONENT_COL_NAME_KEY = "component_col_name";

    private final String SEVERITY_COL_NAME_KEY = "severity_col_name";

    private final String PRIORITY_COL_NAME_KEY = "priority_col_name";

    private final String MESSAGE_COL_NAME_KEY = "message_col_name";

    /**
     * Column positions; they must match the order in which initUI adds the header keys and
     * getDataVector fills each row.
     */
    private final int ERROR_NUMBER_COL = 0;

    private final int COMPONENT_COL = 1;

    private final int SEVERITY_COL = 2;

    private final int PRIORITY_COL = 3;

    private final int MESSAGE_COL = 4;

    /**
     * Constructor for the ErrorMessagePanel object
     * 
     * @param editor
     *            SMS Editor to use for getting the localized text.
     * @param errorObjects
     *            The array of error objects.
     */
    public ErrorMessagePanel(IPolicyAccess editor, ArrayList errorObjects) {
        _errorObjects = errorObjects;
        _editor = editor;
        initUI();
    }

    private void initUI() {
        _errMsgTable = new JTable();
        Vector columnIds = new Vector();
        columnIds.addElement(getI18NString(ERR_NO_COL_NAME_KEY));
        columnIds.addElement(getI18NString(COMPONENT_COL_NAME_KEY));
        columnIds.addElement(getI18NString(SEVERITY_COL_NAME_KEY));
        columnIds.addElement(getI18NString(PRIORITY_COL_NAME_KEY));
        columnIds.addElement(getI18NString(MESSAGE_COL_NAME_KEY));
        // getColumnName maps a column index back to its resource key. An index outside 0 to 4
        // leaves the key null, and getI18NString then returns null.
        _tableModel = new DefaultTableModel() {
            public String getColumnName(int column) {
                String key = null;
                switch (column) {
                case ERROR_NUMBER_COL:
                    key = ERR_NO_COL_NAME_KEY;
                    break;
                case COMPONENT_COL:
                    key = COMPONENT_COL_NAME_KEY;
                    break;
                case SEVERITY_COL:
                    key = SEVERITY_COL_NAME_KEY;
                    break;
                case PRIORITY_COL:
                    key = PRIORITY_COL_NAME_KEY;
                    break;
                case MESSAGE_COL:
                    key = MESSAGE_COL_NAME_KEY;
                    break;
                }
                return getI18NString(key);
            }

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Rows and column ids are set together, giving the table five columns.
        _tableModel.setDataVector(getDataVector(), columnIds);
        _errMsgTable.setModel(_tableModel);
        // With auto-resize off, wide columns scroll sideways in the 500 by 300 scroll pane instead
        // of being squeezed to fit.
        _errMsgTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scroller = new JScrollPane(_errMsgTable);
        scroller.setPreferredSize(new Dimension(500, 300));
        add(scroller);
    }

    private Vector getDataVector() {
        Vector dataVector = new Vector();
        // An empty error list produces a table with headers and no rows.
        for (int index = 0; index < _errorObjects.size(); index++) {
            Vector rowData = new Vector();
            ErrorObject errorObject = (ErrorObject) _errorObjects.get(index);
            // Error numbers are 1-based: the list element at index 0 shows as 1.
            rowData.add(String.valueOf(index + 1));
            rowData.add(errorObject.getComponentName());
            rowData.add(errorObject.getSeverityLevel());
            rowData.add(errorObject.getPriorityLevel());
            rowData.add(errorObject.getErrorMessage());

            dataVector.add(rowData);
        }
        return dataVector;
    }

    /**
     * Gets the i18NString for the specified key
     * 
     * @param key
     *            The key value for the name mapping in the resource bundle.
     * @return The i18NString value
     */
    private String getI18NString(String key) {
        // A null key returns null without asking the editor.
        if (key == null)
            return null;
        return _editor.getI18NString(key);
    }
}

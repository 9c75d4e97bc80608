/*
 * Shows the slots of one McClass as a read-only table and lets the user sort it by clicking a
 * column header. The pane builds a ClassDefinitionModel, which keeps its own sorted copy of the
 * class's slots and computes each cell from the slot on that row. The header's
 * ColumnHeaderListener updates the model's shared sort column and direction, relabels every header
 * with the sort arrow, re-sorts the copy with a new SlotsComparator, and tells the table to
 * redraw. Column widths are set once, when the pane is built.
 */
package com.zaldetra.sms.console.beans.classdefinition;

import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The table sits in a scroll pane that fills this panel. The slot details panel is built here but
 * not added to the layout; callers get it through getSlotDetails.
 */
public class ClassDefinitionPane extends GridBagPanel {
    /**
     * The cell id and the id string are only stored and returned by their getters.
     */
    private CellIdentifier _cellId;
    private McClass _mcClass;
    private String _id;

    private JTable _table;
    private JPanel _slotDetails;

    public ClassDefinitionPane(
                        CellIdentifier cellId,
                        McClass mcClass,
                        String id
                        )
    {
        _cellId = cellId;
        _mcClass = mcClass;
        _id = id;

        // The model takes its slot copy and does its first sort, by owner ascending, when it is
        // built, so the table has its rows before any header click.
        ClassDefinitionModel model = new ClassDefinitionModel(mcClass);
        _table = new JTable(model);
        JTableHeader header = _table.getTableHeader();
        // The listener is an inner class of the model, so it is made through the model instance
        // and shares its sort fields.
        header.addMouseListener(model.new ColumnHeaderListener(_table));
        // Widths are measured from the current header labels, so column 0 is measured with its
        // initial " <" sort mark.
        sizeWidthToFit(_table, model);
        JScrollPane scrollPane = new JScrollPane(_table);

        //PLACE THE ELEMENTS INTO THIS PANEL
        setInsets(0,0,0,0);                               //set the insets
        //COlumn, Row, Width, Height, XWeight
        addFilledComponent(scrollPane, 1,1, 5,2, 1);


        // The text field only gives the details panel something to show.
        _slotDetails = new JPanel();
        _slotDetails.add(new JTextField("slotDetailsPanel"));
    }
    public CellIdentifier getCellId() { return _cellId; }
    public McClass getMcClass() { return _mcClass; }
    public String getId() { return _id; }

    public JPanel getSlotDetails() {
        return _slotDetails;
    }

    /**
     * Focus goes straight into the table rather than on to the next component.
     */
    public void transferFocus() {
        _table.grabFocus();
    }

    /** Resize all of the columns to be as wide as the widest value in the column. */
    private void sizeWidthToFit(JTable table, ClassDefinitionModel model) {
        // Each pass reuses these locals and overwrites them with the values for column i.
        TableColumn column = null;
        TableCellRenderer renderer = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;

        // The first 5 columns are sized from their header and their widest value.
        for (int i = 0; i < 5; i++) {

            // The loop index is a view index; no columns can have been moved yet, so it still
            // equals the model index.
            column = table.getColumnModel().getColumn(i);

            // obtain the header width
            renderer = table.getDefaultRenderer(model.getColumnClass(i));
            // The header text is drawn with the cell renderer for the column's class, not the
            // header renderer, so its width is only an estimate.
            comp = renderer.getTableCellRendererComponent(table,
                    (String)column.getHeaderValue(), false, false, 0, i);
            headerWidth = comp.getPreferredSize().width;

            // obtain the cell width
            comp = renderer.getTableCellRendererComponent(table,
                    model.getMaxValueAt(i), false, false, 0, i);
            // getMaxValueAt picks the longest string by character count, so with a proportional
            // font a shorter but wider value can still be clipped.
            cellWidth = comp.getPreferredSize().width;

            // set the column width to the largest of header and cell widths
            column.setPreferredWidth(Math.max(headerWidth, cellWidth));
        }
        // Columns 5 to 8 hold Booleans; TableColumn.sizeWidthToFit sizes each one from its header
        // renderer, which suits narrow check boxes.
        for (int i = 5; i < model.getColumnCount(); i++) {
              column = table.getColumnModel().getColumn(i);
              column.sizeWidthToFit();
        }
    }




    /**
     * Table model over a sorted copy of the class's slots. Columns 0 to 4 hold strings and columns
     * 5 to 8 hold Booleans; column 8 shows Key or DupDetect depending on the class's model type.
     */
    private class ClassDefinitionModel extends AbstractTableModel {
        /**
         * Both model types give nine columns, so getColumnCount returns 9 either way.
         */
        private int _nocDATA = 9;
        private int _nocEVENT = 9;
        private String[] _ch = { "Owner", "Name", "Type", "Representation", "Default", "Parse", "Read Only", "Hidden", ""};
        //NOTE: ch[8] is determined by the modeltype
        private String _ch9DATA = "Key";
        private String _ch9EVENT = "DupDetect";
        
        private McClass _mcClass;
        /**
         * A raw list sorted in place by header clicks; row i of the table is element i of this
         * list.
         */
        private ArrayList _mcSlots;
        /**
         * Shared with ColumnHeaderListener, which changes them, and with getColumnName, which
         * turns them into the header arrow.
         */
        protected int _sortCol = 0;
        protected boolean _sortAsc = true;

        private ClassDefinitionModel(McClass mcClass) {
            super();
            
            _mcClass = mcClass;
            _mcSlots = new ArrayList(_mcClass.getSlots());
            Collections.sort(_mcSlots, new SlotsComparator(_sortCol, _sortAsc));
        }


        /** Return the column name and the current sort indicator, '>' or '<'. */
        public String getColumnName(int col) {
            // Example: after two clicks on Name the label is "Name >"; a click on Type then gives
            // "Type <" and removes Name's arrow on the next relabel.
            String s = _ch[col];
            
            // Model type 1 takes the DATA label "Key"; any other value takes "DupDetect".
            if (col == 8) {
                if (_mcClass.getModelType() == 1){
                    s = _ch9DATA;
                } else {
                    s = _ch9EVENT;
                }
            }
            
            if (col == _sortCol) {
                s += _sortAsc ? " <" : " >";
            }

            return s;
        }

        /**
         * The count comes from the class, while the cells come from the copy made in the
         * constructor.
         */
        public int getRowCount() {
            return _mcClass.getSlotsCount();
        }

        public int getColumnCount() { 
            if (_mcClass.getModelType() == 1) {
                return _nocDATA;
            } else {
                return _nocEVENT;
            }
        }

        /**
         * A Simple structure shows only the value type; any other structure puts its own name,
         * then a space, before the value type. Column 2 sorts on this same string, so non-Simple
         * types group by structure name.
         */
        private String getStructureAndValueType(IMcSlot mcSlot) {
            if (mcSlot.getTypeStructure() == TypeStructure.Simple) {
                return mcSlot.getValueType().toString();
            } else {
                return mcSlot.getTypeStructure().toString() + " " + mcSlot.getValueType().toString();
            }
        }

        /**
         * Enumeration slots show their enumeration type; every other slot shows its representation
         * type.
         */
        private String getEnumOrReprType(IMcSlot mcSlot) {
            if (mcSlot.getValueType() == ValueType.Enumeration) {
                return mcSlot.getEnumType().toString();
            } else {
                return mcSlot.getReprType().toString();
            }
        }

        /**
         * Rows at or past the row count give null.
         */
        public Object getValueAt(int row, int col) {
            //NOTE: col8 will be either KEY or DUP based on DATA or EVENT
            if (row >= getRowCount()) {
                return null;
            } else {
                McSlot mcSlot = (McSlot) _mcSlots.get(row);
                switch(col) {
                    case 0:
                        return mcSlot.getMcClass().getName(); //owner class
                    case 1:
                        return mcSlot.getName();              //slot name
                    case 2:
                        return getStructureAndValueType(mcSlot);   //slot type
                    case 3:
                        return getEnumOrReprType(mcSlot);     //slot repr or enum
                    case 4:
                        return mcSlot.getDefaultValue();      //slot default
                    case 5:
                        // Flags are returned as Boolean objects so the table's default Boolean
                        // renderer draws them as check boxes.
                        if (mcSlot.getIsParsed()) {
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    case 6:
                        if (mcSlot.getIsReadOnly()) {
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    case 7:
                        if (mcSlot.getIsHidden()) {
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    // Must match the choice made in getColumnName, so the label and the flag come
                    // from the same model type.
                    case 8:
                        if (_mcClass.getModelType() == 1) {
                            if (mcSlot.getIsKey()) {
                                return Boolean.TRUE;
                            } else {
                                return Boolean.FALSE;
                            }
                        }
                        else {
                            if (mcSlot.getIsDupDetect()) {
                                return Boolean.TRUE;
                            } else {
                                return Boolean.FALSE;
                            }
                        }                    
                    default:
                        return null;
                }
            }
        }

        /**
         * Every cell is read-only, so the table never edits a slot.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * The class is read from the row 0 value. When there are no rows, columns 5 and up fall
         * back to Boolean and the rest to String.
         */
        public Class getColumnClass(int c) {
            Object value = getValueAt(0, c);
            return value != null ? value.getClass() : (c >= 5 ? Boolean.class : String.class);
        }

        /** Return the maximum length value string for the specified column. */
        public String getMaxValueAt(int col) {
            // Boolean columns give an empty string, and so does an empty table; sizeWidthToFit
            // then uses the header width.
            String maxValue = "";
            if (col >= 5) {
                return maxValue;
            }

            for (int row = 0; row < getRowCount(); row++) {
                String rowValue = (String) getValueAt(row, col);
                if (maxValue.length() < rowValue.length()) {
                    maxValue = rowValue;
                }
            }
            return maxValue;
        }

        /** Column header mouse listener class.  This allows for a sort by the selected column. */
        public class ColumnHeaderListener extends MouseAdapter {
            private JTable _table;

            public ColumnHeaderListener(JTable table) {
                _table = table;
            }

            /**
             * Handles a header click by moving the sort to the clicked column, or flipping its
             * direction if it is already the sort column.
             */
            public void mouseClicked(MouseEvent e) {
                // determine which column was clicked
                TableColumnModel colModel = _table.getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                // Clicks that do not map to a column, such as header space right of the last
                // column, are ignored.
                if (columnModelIndex < 0) {
                    return;
                }
                int modelIndex;
                // The clicked position gives a view index; converting it to the model index keeps
                // the sort on the right data after the user drags columns around.
                modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

                // determine if the sort will be ascending or descending
                if (modelIndex == _sortCol) {
                    _sortAsc = !_sortAsc;
                } else {
                    _sortCol = modelIndex;
                    _sortAsc = true;
                }

                // Every header is relabelled, not only the clicked one, so the old column loses
                // its arrow. The list is then re-sorted with the new settings and a whole-table
                // change event makes the table redraw every row.
                for (int i=0; i < getColumnCount(); i++) {
                    TableColumn column = colModel.getColumn(i);
                    column.setHeaderValue(getColumnName(column.getModelIndex()));
                }

                // sort the list
                Collections.sort(_mcSlots, new SlotsComparator(_sortCol, _sortAsc));

                // send event to the table determined by the sort
                _table.tableChanged(new TableModelEvent(ClassDefinitionModel.this));
            }
        }

        /** Slots comparator class.  This class is used as an argument to sort routines, and
          * compares IMcSlot objects by the sort column. */
        @SuppressWarnings("unchecked")
        private class SlotsComparator implements Comparator {
            /**
             * Copies of the sort settings, fixed when the comparator is made, so a comparator
             * keeps its order even if the model fields change later.
             */
            private int _sortCol;
            private boolean _sortAsc;

            public SlotsComparator(int sortCol, boolean sortAsc) {
                _sortCol = sortCol;
                _sortAsc = sortAsc;
            }

            public int compare(Object o1, Object o2) {
                // Anything that is not a slot compares as equal and keeps its place.
                if (!(o1 instanceof IMcSlot) || !(o2 instanceof IMcSlot)) {
                    return 0;
                }
                
                IMcSlot mcSlot1 = (IMcSlot) o1;
                IMcSlot mcSlot2 = (IMcSlot) o2;

                int result = 0;
                // Example for column 0: a slot of a subclass against one of its superclass gives
                // 1, so ascending order lists inherited slots first.
                switch(_sortCol) {
                    case 0:
                        // Slots with the same owner are ordered by name. Slots with different
                        // owners never compare equal: the result is 1 when slot1's owner has
                        // slot2's owner as an ancestor, and -1 otherwise.
                        if (mcSlot1.getMcClass() == mcSlot2.getMcClass()) {
                            result = mcSlot1.getName().compareTo(mcSlot2.getName());
                        }
                        else {
                            // We don't want to sort by owner name, we want to sort by inheritance
                            // level.  Only an inherited slot (i.e., a superclass slot) has to be
                            // sorted first, so it's a smaller/larger comparison only.
                            result = mcSlot1.getMcClass().hasAncestorClass(mcSlot2.getMcClass().getName()) ? 1 : -1;
                        }
                        break;
                    case 1:
                        result = mcSlot1.getName().compareTo(mcSlot2.getName());
                        break;
                    case 2:
                        result = getStructureAndValueType(mcSlot1).compareTo(getStructureAndValueType(mcSlot2));
                        break;
                    case 3:
                        result = getEnumOrReprType(mcSlot1).compareTo(getEnumOrReprType(mcSlot2));
                        break;
                    case 4:
                        result = mcSlot1.getDefaultValue().compareTo(mcSlot2.getDefaultValue());
                        break;
                    case 5:
                        result = compareBoolean(mcSlot1.getIsParsed(), mcSlot2.getIsParsed());
                        break;
                    case 6:
                        result = compareBoolean(mcSlot1.getIsReadOnly(), mcSlot2.getIsReadOnly());
                        break;
                    case 7:
                        result = compareBoolean(mcSlot1.getIsHidden(), mcSlot2.getIsHidden());
                        break;
                    case 8:
                        if (_mcClass.getModelType() == 1) {
                            result = compareBoolean(mcSlot1.getIsKey(), mcSlot2.getIsKey());
                        }
                        else {
                            result = compareBoolean(mcSlot1.getIsDupDetect(), mcSlot2.getIsDupDetect());
                        }
                        break;
                }

                // Descending order is made by negating the ascending result, which also reverses
                // the owner order of column 0.
                if (!_sortAsc) {
                    result = -result;
                }
                return result;
            }

            /**
             * false sorts before true. Example: ascending on Hidden lists visible slots first,
             * since (false, true) gives -1.
             */
            private int compareBoolean(boolean b1, boolean b2) {
                if (b1) {
                    if (b2) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    if (b2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }

            /**
             * Two comparators are equal when they have the same column and direction.
             */
            public boolean equals(Object o) {
                if (!(o instanceof SlotsComparator)) return false;
                SlotsComparator comp = (SlotsComparator)o;
                return _sortCol == comp._sortCol && _sortAsc == comp._sortAsc;
            }
        }    
    } //end of ClassDefinitionModel

}

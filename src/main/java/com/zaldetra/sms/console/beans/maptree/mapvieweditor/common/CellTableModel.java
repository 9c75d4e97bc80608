package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Implementation of CellTableModel.
 * 
 */
public class CellTableModel extends AbstractTableModel {
    /**
     * Number of rows.
     */
    protected int _rowCount = 0;
    
    /**
     * Number of columns.
     */
    protected int _columnCount = 0;
    
    /**
     * Cell editor table.
     */
    protected Hashtable _editors;
    
    /**
     * Renderer table.
     */
    protected Hashtable _renderers;
    
    /**
     * Column names table.
     */
    protected Hashtable _columnNames;
    
    /**
     * Editable cells table.
     */
    protected Hashtable _editable;
    
    /**
     * Value table.
     */
    protected Hashtable _values;
    
    /**
     * Disabled cells table.
     */
    protected Hashtable _disabled;
    
    /**
     * Tool tips table.
     */
    protected Hashtable _tooltips;
    
    
    /**
     * Creates a new instance of the <code>CellTableModel</code> object.
     */
    public CellTableModel() {
        // An empty model rejects every cell access until setRowCount and setColumnCount make room.
        this(0, 0);
    }
    
    /**
     * Creates a new instance of the <code>CellTableModel</code> object.
     * 
     * @param rowCount Number of rows in the model.
     * @param columnCount Number of columns in the model.
     */
    public CellTableModel(int rowCount, int columnCount) {
        _rowCount = rowCount;
        _columnCount = columnCount;
        _editors = new Hashtable();
        _renderers = new Hashtable();
        _columnNames = new Hashtable();
        _editable = new Hashtable();
        _values = new Hashtable();
        _disabled = new Hashtable();
        _tooltips = new Hashtable();
    }
    
    /**
     * Retrieves the number of rows.
     * 
     * @return The number of rows.
     */
    public int getRowCount() {
        return _rowCount;
    }

    /**
     * Retrieves the number of columns.
     * 
     * @return The number of columns.
     */
    public int getColumnCount() {
        return _columnCount;
    }

    /**
     * Retrieves the value at the specified row and column.
     * 
     * @param row The row to retrieve cell value from.
     * @param column The column to retrieve cell value from.
     * 
     * @return The cell value.
     */
    public Object getValueAt(int row, int column) {
        // Every cell accessor validates first, so an out-of-range row or column throws
        // IndexOutOfBoundsException rather than returning null.
        validateRowAndColumn(row, column);
        return _values.get(new CellKey(row, column));
    }
    
    /**
     * Determines if the cell at the specified row and column is editable or
     * not.
     * 
     * @param row The row to check if cell is editable.
     * @param column The column to check if cell is editable.
     * 
     * @return <code>true<code> if cell is editable, <code>false</code>
     * otherwise.
     */
    public boolean isCellEditable(int row, int column) {
        validateRowAndColumn(row, column);
        // A cell is editable only if it is marked editable and is not disabled; with no marks at
        // all, every cell is read-only.
        return _editable.containsKey(new CellKey(row, column)) &&
            !_disabled.containsKey(new CellKey(row, column));
    }
    
    /**
     * Sets the editable status of the cell at the specified row and column.
     * 
     * @param isEditable <code>true</code> to make cell editable,
     * <code>false<code> to disable editing of the cell.
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void setCellEditable(boolean isEditable, int row, int column) {
        validateRowAndColumn(row, column);
        CellKey key = new CellKey(row, column);
        if (!isEditable)
            _editable.remove(key);
        else
            _editable.put(key, Boolean.TRUE);
        // Listeners are notified even when the editable flag did not actually change.
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Determines if the cell at the specified row and column is disabled or not.
     * 
     * @param row The row to check if cell is disabled.
     * @param column The column to check if cell is disabled.
     * 
     * @return <code>true<code> if cell is disabled, <code>false</code>
     * otherwise.
     */
    public boolean isCellDisabled(int row, int column) {
        validateRowAndColumn(row, column);
        return _disabled.containsKey(new CellKey(row, column));
    }
     
    /**
     * Determines if the cell at the specified row and column is enabled or not.
     * 
     * @param row The row to check if cell is enabled.
     * @param column The column to check if cell is enabled.
     * 
     * @return <code>true<code> if cell is enabled, <code>false</code>
     * otherwise.
     */
    public boolean isCellEnabled(int row, int column) {
        validateRowAndColumn(row, column);
        return !_disabled.containsKey(new CellKey(row, column));
    }

    /**
     * Sets the disabled status of the cell at the specified row and column.
     * 
     * @param isDisabled <code>true</code> to make cell disabled,
     * <code>false<code> to enable editing of the cell.
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void setCellDisabled(boolean isDisabled, int row, int column) {
        validateRowAndColumn(row, column);
        CellKey key = new CellKey(row, column);
        if (!isDisabled)
            _disabled.remove(key);
        else
            _disabled.put(key, Boolean.TRUE);
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Sets the value of the cell at the specified row and column.
     * 
     * @param value The cell value to set.
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void setValueAt(Object value, int row, int column) {
        validateRowAndColumn(row, column);
        // Storing null removes the entry, so a cleared cell reads back exactly like one that was
        // never set.
        if (value == null)
            _values.remove(new CellKey(row, column));
        else
            _values.put(new CellKey(row, column), value);
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Retrieves the cell editor of the cell at the specified row and column.
     * 
     * @param row The row of the cell.
     * @param column The column of the cell.
     * 
     * @return The cell editor; <code>null</code> if one does not exist.
     */
    public TableCellEditor getCellEditor(int row, int column) {
        validateRowAndColumn(row, column);
        return (TableCellEditor)_editors.get(new CellKey(row, column));
    }
    
    /**
     * Sets the cell editor of the cell at the specified row and column.
     * 
     * @param editor The cell editor to set; <code>null</code> to remove the cell
     * editor.
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void setCellEditor(TableCellEditor editor, int row, int column) {
        validateRowAndColumn(row, column);
        // Passing null delegates to removeCellEditor, which fires no event itself; the event comes
        // from the line after this branch.
        if (editor == null)
            removeCellEditor(row, column);
        else            
            _editors.put(new CellKey(row, column), editor);
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Removes the cell editor from the cell at the specified row and column.
     * 
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void removeCellEditor(int row, int column) {
        validateRowAndColumn(row, column);
        // Unlike setCellEditor, this fires no table event.
        _editors.remove(new CellKey(row, column));
    }
    
    /**
     * Retrieves the cell renderer of the cell at the specified row and column.
     * 
     * @param row The row of the cell.
     * @param column The column of the cell.
     * 
     * @return The cell renderer; <code>null</code> if one does not exist.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        validateRowAndColumn(row, column);
        return (TableCellRenderer)_renderers.get(new CellKey(row, column));
    }
    
    /**
     * Sets the cell renderer of the cell at the specified row and column.
     * 
     * @param renderer The cell renderer to set; <code>null</code> to remove the cell
     * renderer.
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void setCellRenderer(TableCellRenderer renderer, int row, int column) {
        validateRowAndColumn(row, column);
        if (renderer == null)
            removeCellRenderer(row, column);
        else
            _renderers.put(new CellKey(row, column), renderer);
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Removes the cell renderer from the cell at the specified row and column.
     * 
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void removeCellRenderer(int row, int column) {
        validateRowAndColumn(row, column);
        // Unlike setCellRenderer, this fires no table event.
        _renderers.remove(new CellKey(row, column));
    }
    
    /**
     * Retrieves the tool tip of the cell at the specified row and column.
     * 
     * @param row The row of the cell.
     * @param column The column of the cell.
     * 
     * @return The tool tip text; <code>null</code> if one does not exist.
     */
    public String getCellToolTip(int row, int column) {
        validateRowAndColumn(row, column);
        return (String)_tooltips.get(new CellKey(row, column));
    }
    
    /**
     * Sets the cell tool tip of the cell at the specified row and column.
     * 
     * @param tip The tool tip text to set; <code>null</code> to remove the tool tip.
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void setCellToolTip(String tip, int row, int column) {
        validateRowAndColumn(row, column);
        // Blank or whitespace-only text removes the tool tip rather than storing an empty one.
        if (tip == null || tip.trim().length() == 0)
            removeCellToolTip(row, column);
        else
            _tooltips.put(new CellKey(row, column), tip);
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Removes the tool tip from the cell at the specified row and column.
     * 
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public void removeCellToolTip(int row, int column) {
        validateRowAndColumn(row, column);
        _tooltips.remove(new CellKey(row, column));
    }
    
    /**
     * Sets the row count.  Existing cell data is kept when the row count
     * is made smaller.
     * 
     * @param rowCount The row count.
     */
    public void setRowCount(int rowCount) {
        if (rowCount < 0)
            throw new IndexOutOfBoundsException();
        
        // Setting the current count again returns early and fires no structure event.
        if (_rowCount == rowCount)
            return;
        
        if (_rowCount > rowCount)
            ;
        
        // Entries in rows beyond the new count are not removed, so growing the row count again
        // brings their values, editors and marks back.
        _rowCount = rowCount;
        // A structure change makes a JTable rebuild its columns when it creates columns from the
        // model.
        fireTableStructureChanged();
    }
    
    /**
     * Sets the column count.  Making the column count smaller than the current
     * column count is not supported.
     * 
     * @param columnCount The column count.
     */
    public void setColumnCount(int columnCount) {
        if (columnCount < 0)
            throw new IndexOutOfBoundsException();
        
        if (_columnCount == columnCount)
            return;
        
        // Shrinking the column count throws; only growth is accepted.
        if (_columnCount > columnCount)
            throw new UnsupportedOperationException();
        
        _columnCount = columnCount;
        fireTableStructureChanged();
    }

    /**
     * Sets the name of a column.
     * 
     * @param column The column index.
     * @param name The name of the column.
     */
    public void setColumnName(int column, Object name) {
        validateColumn(column);
        // Names are kept per column index; setting the same column again replaces the earlier
        // name.
        _columnNames.put(new Integer(column), name);
    }
    
    /**
     * Retrieves the name of a column.
     * 
     * @param column The column index.
     * 
     * @return The name set for the column, or the default name if none was set.
     */
    public String getColumnName(int column) {
        Object name = _columnNames.get(new Integer(column));
        if (name == null)
            return super.getColumnName(column);
        return String.valueOf(name);
    }
    
    /**
     * Validates a row and column.
     * 
     * @param row The row to validate.
     * @param column The column to validate.
     */
    private void validateRowAndColumn(int row, int column) {
        validateRow(row);
        validateColumn(column);
    }

    /**
     * Validates a row.
     * 
     * @param row The row to validate.
     */
    private void validateRow(int row) {
        // Valid rows are 0 to _rowCount - 1; with a count of 0 every row is rejected.
        if (row < 0 || row >= _rowCount)
            throw new IndexOutOfBoundsException();
    }
    
    /**
     * Validates a column.
     * 
     * @param column The column to validate.
     */
    private void validateColumn(int column) {
        if (column < 0 || column >= _columnCount)
            throw new IndexOutOfBoundsException();
    }

    /**
     * Inner-class used as the key in the hashtables for rows and columns.
     */
    class CellKey {
        /**
         * Row number.
         */
        public int row;
        
        /**
         * Column number.
         */
        public int column;
        
        /**
         * Creates a new instance of the <code>CellKey</code> object.
         * 
         * @param row The row number.
         * @param column The column number.
         */
        public CellKey(int row, int column) {
            this.row = row;
            this.column = column;
        }
        
        /**
         * Retrieves a hashcode for the cell key.
         * 
         * @return The cell key hashcode.
         */
        public int hashCode() {
            // Equal keys always give equal hashes. Different cells can share a hash, which equals
            // still separates: row 1, column 0 gives 32768, and so does row 0, column 32768.
            return (row << 15) + column;
        }
        
        /**
         * Determines whether another object is equal to this cell key.
         * 
         * @return <code>true</code> if the object is the same as this cell key,
         * <code>false</code> otherwise.
         */
        public boolean equals(Object obj) {
            if (obj instanceof CellKey) {
                CellKey other = (CellKey)obj;
                return row == other.row && column == other.column;
            }
            
            return false;
        }        
    }
}

package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class extends JTable and provides capability to use the
 * CellTableModel.
 * 
 */
public class JCellTable extends JTable {
    /**
     * Creates a new instance of a <code>JCellTable</code> object.
     */
    public JCellTable() {
        this(null);
    }
    
    /**
     * Creates a new instance of a <code>JCellTable</code> object.
     * 
     * @param model The model to associate with the table.
     */
    public JCellTable(CellTableModel model) {
        // Defaults are registered by value class; the per-cell overrides in the model take
        // precedence over them.
        super(model);
        setDefaultRenderer(Object.class, new DefaultCellTableCellRenderer());
        setDefaultRenderer(Number.class, new NumberRenderer());
        setDefaultRenderer(Boolean.class, new BooleanRenderer());
        // The Number editor is built with the bounds 0 and Integer.MAX_VALUE.
        setDefaultEditor(Number.class, new IntegerEditor(0, Integer.MAX_VALUE));
    }
    
    /**
     * Retrieves the cell editor for the cell at the specified row and column.
     * 
     * @param row The cell row.
     * @param column The cell column.
     * 
     * @return The cell editor, or the default editor for the cell value's class.
     */
    public TableCellEditor getCellEditor(int row, int column) { 
        TableCellEditor editor = null;
        
        // An editor set on the cell itself wins over the class defaults.
        if (dataModel != null && dataModel instanceof CellTableModel) {
            editor = ((CellTableModel)dataModel).getCellEditor(row, column);
            if (editor != null)
                return editor;
        }
        
        Object value = ((CellTableModel)dataModel).getValueAt(row, column);
        // Empty cells fall back to the generic Object editor
        return super.getDefaultEditor(value == null ? Object.class : value.getClass());
    }

    /**
     * Retrieves the cell renderer for the cell at the specified row and column.
     * 
     * @param row The cell row.
     * @param column The cell column.
     * 
     * @return The cell renderer, or the default renderer for the cell value's class.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = null;
        
        if (dataModel != null) {
            // A renderer set on the cell itself wins over the class defaults.
            renderer = ((CellTableModel)dataModel).getCellRenderer(row, column);
            if (renderer != null)
                return renderer;
        }

        Object value = ((CellTableModel)dataModel).getValueAt(row, column);
        // Empty cells fall back to the generic Object renderer
        return super.getDefaultRenderer(value == null ? Object.class : value.getClass());
    }
    
    /**
     * Determines if the cell at the specified row and column is enabled or not.
     * 
     * @param row The cell row.
     * @param column The cell column.
     * 
     * @return <code>true</code> if cell is enabled, <code>false</code> otherwise.
     */
    public boolean isCellEnabled(int row, int column) {
        // Models other than CellTableModel treat every cell as enabled.
        if (dataModel != null && dataModel instanceof CellTableModel)
            return ((CellTableModel)dataModel).isCellEnabled(row, column);
        
        return true;
    }
    
    /**
     * Sets the model.
     * 
     * @param dataModel The model to associate with this table.
     */
    public void setModel(CellTableModel dataModel) {
        super.setModel(dataModel);
    }
    
    /**
     * Returns the string to be used as the tooltip for event.
     * 
     * @param event The mouse event.
     * 
     * @return The tooltip string.
     */
    public String getToolTipText(MouseEvent event) {
        String tip = "";
        
        if (dataModel != null) {
            Point p = event.getPoint();
            int column = columnAtPoint(p);
            int row = rowAtPoint(p);
            
            // columnAtPoint and rowAtPoint return -1 outside the cells; the tip then stays an
            // empty string.
            if (column != -1 && row != -1)
                tip = ((CellTableModel)dataModel).getCellToolTip(row, column);
        }            
        
        return tip;
    }
    
    /**
     * Inner class used as the renderer for numbers; sets justification to the right.
     */
    static class NumberRenderer extends DefaultCellTableCellRenderer {
        /**
         * Creates a new renderer instance.
         */
        public NumberRenderer() {
            // Numbers are drawn right-aligned.
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }
    
    /**
     * Custom cell renderer for booleans.
     */
    static class BooleanRenderer extends JCheckBox implements TableCellRenderer {
        /**
         * Creates a new instance of <code>BooleanRenderer</code>
         */
        public BooleanRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        /**
         * Implementation of the method from the TableCellRenderer interface.
         * Configures the renderer based on the passed in components.
         * 
         * @param table the JCellTable that is asking the renderer
         * to draw.
         * @param value The boolean value of the cell to be rendered.
         * @param isSelected Indicates if the cell should be drawn as selected.
         * @param row The row index of the cell being drawn.
         * @param column The column index of the cell begin drawn.
         * 
         * @return The component used for drawing the cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, 
                        boolean isSelected, boolean hasFocus, int row, int column) {            
            // One renderer instance draws every cell, so each call must reset enabled, colors and
            // check state, or the previous cell's state carries over. A disabled cell is drawn
            // greyed out.
            setEnabled(((CellTableModel)((JCellTable)table).getModel()).isCellEnabled(row, column));
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value shows unchecked; any value that is not null must be a Boolean, or the
            // cast throws.
            setSelected((value == null) ? false : ((Boolean)value).booleanValue());
            return this;
        }
    }    

}

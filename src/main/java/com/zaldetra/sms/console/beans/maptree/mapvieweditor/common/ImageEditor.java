package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Base class for an image editor.
 *
 */
public abstract class ImageEditor extends DefaultCellEditor implements ActionListener {
    /**
     * Creates a new image editor instance.
     * 
     * @param noImage The "no image" text; currently unused.
     */
    public ImageEditor(String noImage) {
        // The editor component is this class's ComboBox; later casts of editorComponent depend on
        // it.
        super(new ComboBox());
        ((ComboBox)editorComponent).removeActionListener(delegate);
        ((ComboBox)editorComponent).addActionListener(this);
    }
    
    /**
     * This method is called when the icon combo box selection has been changed.
     *
     * @param event The action event.
     */
    public void actionPerformed(ActionEvent event) {
        // A combo selection commits the edit at once; there is no separate confirm step.
        fireEditingStopped();
    }

    /**
     * Gets the icon editor cell value.
     * 
     * @return The icon editor cell value.
     */
    public Object getCellEditorValue() {
        // This may be the localized "no image" entry when nothing else is chosen.
        return ((ComboBox)editorComponent).getSelectedItem();
    }
    
    /**
     * Gets the icon editor table cell component.
     *
     * @param table The table.
     * @param value The default value.
     * @param isSelected <code>true</code> if cell is selected,
     * <code>false</code> otherwise.
     * @param row The row.
     * @param column The column.
     * 
     * @return The icon editor component.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
        ComboBox comboBox = (ComboBox)editorComponent;

        // The list is fetched again on every edit, so files added since the last edit show up.
        List images = getImages();
        comboBox.removeAllItems();

        Iterator i = images.iterator();
        while (i.hasNext()) {
            // getImages must return only Strings, or this cast throws ClassCastException.
            String imageName = (String)i.next();
            comboBox.addItem(imageName);
        }
        // If value is not in the list, a non-editable JComboBox keeps its current selection.
        comboBox.setSelectedItem(value);
        return comboBox;
    }

    /**
     * Retrieves the list of images.
     * 
     * @return The list of images.
     */
    protected abstract List getImages();
}

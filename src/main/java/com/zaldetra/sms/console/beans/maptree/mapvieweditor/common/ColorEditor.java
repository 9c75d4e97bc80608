/*
 * Table cell editor for Color values: the editor component is a borderless button painted in the
 * cell's colour, and clicking it opens a colour chooser. Either choice ends editing, and the table
 * then reads the colour back through getCellEditorValue.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a colour cell: clicking the cell opens a colour chooser; the chosen colour (or the old one
 * on cancel) becomes the cell value.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
    private Color _color;
    private JButton _button;

    public ColorEditor() {
        _button = new JButton();
        _button.setBorderPainted(false);
        _button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog has no title and returns null on cancel, in which case the old colour is
        // kept.
        Color chosen = JColorChooser.showDialog(_button, null, _color);
        if (chosen != null) {
            _color = chosen;
        }
        // Editing stops whether or not a colour was chosen, so cancelling writes the old colour
        // back.
        fireEditingStopped();
    }

    public Object getCellEditorValue() {
        return _color;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // The cell value must be a Color or null; it is both the chooser's starting colour and the
        // button's fill.
        _color = (Color) value;
        _button.setBackground(_color);
        return _button;
    }
}

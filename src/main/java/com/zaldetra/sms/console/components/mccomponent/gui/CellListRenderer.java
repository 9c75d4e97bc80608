package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.MCConstants;
import com.zaldetra.sms.util.BackupCellIdentifier;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a cell of a cell list with the cell icon (the backup cell icon for a backup cell) and its
 * name.
 */
public class CellListRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                                                                   cellHasFocus);
        label.setIcon(value instanceof BackupCellIdentifier ? MCConstants.BACKUP_CELL_ICON
                                                            : MCConstants.CELL_ICON);
        return label;
    }
}

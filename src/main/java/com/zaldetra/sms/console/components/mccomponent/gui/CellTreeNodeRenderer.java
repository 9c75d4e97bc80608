package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.MCConstants;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroup;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the nodes of the selected-cells tree of the preferences: groups with the group icon,
 * cells with the cell icon, and the backup cell under a cell (or a backup identifier) with the
 * backup cell icon.
 */
public class CellTreeNodeRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object user = node.getUserObject();
            if (user instanceof CellGroup) {
                setIcon(MCConstants.GROUP_CELL_ICON);
            } else if (user instanceof BackupCellIdentifier || node.getLevel() > 2) {
                setIcon(MCConstants.BACKUP_CELL_ICON);
            } else if (node.getLevel() > 0) {
                setIcon(MCConstants.CELL_ICON);
            }
        }
        return this;
    }
}

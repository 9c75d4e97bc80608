package com.zaldetra.sms.console.beans.relationshipview;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the cell tree of the relationship view: every row is a cell name shown with the cell
 * icon.
 */
public class CellTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static Icon _cellIcon = SingletonFactory.getResourceInstance().getImageResource(IParams.CELL_ICON);

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        setIcon(_cellIcon);
        return this;
    }
}

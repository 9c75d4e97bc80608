package com.zaldetra.sms.console.beans.relationshipview;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the drill-down tree. Each row holds an EventTreeNode, which draws itself (type icon,
 * severity ball, label); the renderer only marks it selected or not. Other rows are drawn as text.
 */
public class EventTreeNodeRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        Object userObject = (value instanceof DefaultMutableTreeNode)
            ? ((DefaultMutableTreeNode) value).getUserObject() : null;
        if (userObject instanceof EventTreeNode)
        {
            EventTreeNode node = (EventTreeNode) userObject;
            node.setSelected(selected);
            return node;
        }
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
}

/*
 * Renders tree cells by first letting the default renderer set up the label. For
 * DefaultMutableTreeNode values it then overrides the text, icon, enabled state and colours from
 * the INodeRendering, keyed on the node's user object. Other values keep the default rendering.
 * One renderer component is reused for every row, so each call has to restore what earlier calls
 * changed, which is what the stored default backgrounds are for.
 */
package com.zaldetra.sms.beans.celltree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of a CellTree as its node rendering says: icon, label, colours and whether the
 * node is enabled.
 */
public class CellTreeNodeRenderer extends DefaultTreeCellRenderer {
    private final INodeRendering _rendering;
    private final Color _defaultSelectionBackground;
    private final Color _defaultNonSelectionBackground;

    public CellTreeNodeRenderer(INodeRendering rendering) {
        _rendering = rendering;
        // Captured before any override so that rows without a custom background can get the
        // look-and-feel colours back after a coloured row changed them.
        _defaultSelectionBackground = getBackgroundSelectionColor();
        _defaultNonSelectionBackground = getBackgroundNonSelectionColor();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (!(value instanceof DefaultMutableTreeNode)) {
            return this;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object userObject = node.getUserObject();
        String label = _rendering.getLabel(userObject);
        // A null label falls back to the user object's string form, for example "null" for a node
        // without a user object.
        setText(label != null ? label : String.valueOf(userObject));
        // Without an icon from the rendering, the leaf, open or closed icon chosen by the default
        // renderer stays.
        if (_rendering.getIcon(userObject) != null) {
            setIcon(_rendering.getIcon(userObject));
        }
        setEnabled(_rendering.enable(node));
        Color background = _rendering.getLabelBackgroundColor(userObject, selected);
        Color foreground = _rendering.getLabelForegroundColor(userObject, selected);
        if (background != null) {
            if (selected) {
                setBackgroundSelectionColor(background);
            } else {
                setBackgroundNonSelectionColor(background);
            }
        } else {
            setBackgroundSelectionColor(_defaultSelectionBackground);
            setBackgroundNonSelectionColor(_defaultNonSelectionBackground);
        }
        // When the rendering gives no foreground, the text colour the default renderer set for the
        // selected or unselected state stays.
        if (foreground != null) {
            setForeground(foreground);
        }
        return this;
    }
}

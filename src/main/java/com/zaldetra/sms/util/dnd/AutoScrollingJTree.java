package com.zaldetra.sms.util.dnd;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A JTree that scrolls by itself while something is dragged near its visible edge, so a drop
 * target row outside the view can be reached. A drop target on the tree calls autoscroll.
 */
public class AutoScrollingJTree extends JTree implements Autoscroll {

    /**
     * Width of the band along the visible edge where dragging scrolls.
     */
    private static final int MARGIN = 12;

    /**
     * Starts with an empty DefaultTreeModel; owners set its root.
     */
    public AutoScrollingJTree() {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    }

    public Insets getAutoscrollInsets() {
        Rectangle outer = getBounds();
        Rectangle inner = getParent() == null ? outer : getParent().getBounds();
        return new Insets(inner.y - outer.y + MARGIN, inner.x - outer.x + MARGIN,
                outer.height - inner.height - inner.y + outer.y + MARGIN,
                outer.width - inner.width - inner.x + outer.x + MARGIN);
    }

    /**
     * Scrolls one row towards the edge the cursor is near.
     */
    public void autoscroll(Point cursor) {
        int row = getClosestRowForLocation(cursor.x, cursor.y);
        if (row < 0) {
            return;
        }
        Rectangle visible = getVisibleRect();
        if (cursor.y <= visible.y + MARGIN) {
            row = Math.max(0, row - 1);
        } else if (cursor.y >= visible.y + visible.height - MARGIN) {
            row = Math.min(getRowCount() - 1, row + 1);
        }
        scrollRowToVisible(row);
    }
}

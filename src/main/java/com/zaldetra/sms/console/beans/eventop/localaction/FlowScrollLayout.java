/*
 * Replaces FlowLayout's size computation with one that simulates wrapping at the scroll pane's
 * viewport width. The preferred and minimum sizes share wrappedSize and differ only in which child
 * size they measure. Until the viewport has a width, the plain FlowLayout sizes are used.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * A FlowLayout for the view of a scroll pane without horizontal scrolling: the rows wrap at the
 * viewport's width and the preferred height is that of all wrapped rows, so the pane scrolls
 * vertically.
 */
public class FlowScrollLayout extends FlowLayout
{
    private JScrollPane _scroller;

    public FlowScrollLayout(JScrollPane scroller)
    {
        _scroller = scroller;
    }

    public Dimension preferredLayoutSize(Container target)
    {
        return wrappedSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return wrappedSize(target, false);
    }

    private Dimension wrappedSize(Container target, boolean preferred)
    {
        synchronized (target.getTreeLock())
        {
            int width = _scroller.getViewport().getWidth();
            // A viewport that has not been laid out reports width 0, so the plain FlowLayout size
            // is used until it has a real width.
            if (width <= 0)
                return preferred ? super.preferredLayoutSize(target) : super.minimumLayoutSize(target);
            Insets insets = target.getInsets();
            // Example: a viewport of 400 with insets of 5 on each side and an hgap of 5 gives 400
            // - 5 - 5 - 10 = 380 for the components of one row.
            int maxWidth = width - insets.left - insets.right - getHgap() * 2;
            int height = 0, rowWidth = 0, rowHeight = 0;
            for (int i = 0; i < target.getComponentCount(); i++)
            {
                Component c = target.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // A new row starts only when the current row already holds something, so a
                // component wider than maxWidth still gets a row of its own.
                if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth)
                {
                    height += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            // This adds the last row, which the loop never closes. The width returned is the
            // viewport's, so the view never grows sideways.
            height += rowHeight + getVgap() * 2 + insets.top + insets.bottom;
            return new Dimension(width, height);
        }
    }
}

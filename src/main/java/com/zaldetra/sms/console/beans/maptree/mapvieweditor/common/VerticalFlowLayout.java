/*
 * Lays out the visible children of a container as one column, starting at the top inset and
 * aligned to the left inset, with each child at its own preferred size and a fixed gap between
 * neighbours. The preferred and minimum sizes add up the same heights and gaps that
 * layoutContainer uses, so a container sized to them holds the whole column.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from the top, each at its preferred size, left aligned, with the
 * given gap between them.
 */
public class VerticalFlowLayout implements LayoutManager {
    /**
     * Pixels between two visible neighbours; none is added above the first child or below the
     * last.
     */
    private int _gap;

    public VerticalFlowLayout(int gap) {
        _gap = gap;
    }

    /**
     * Children are read from the parent on every call, so nothing has to be recorded when they are
     * added or removed.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Width is the widest visible child and height is the sum of the visible heights plus one gap
     * between each pair, both with insets added. For example, heights 20 and 30 with a gap of 5
     * give 55.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height;
                count++;
            }
        }
        if (count > 1) {
            height += (count - 1) * _gap;
        }
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    /**
     * Sized like the preferred size, so the layout never asks for less room than the column needs.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Children are not stretched or shrunk to the container, so a short container cuts off the
     * lower ones.
     */
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int y = in.top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                c.setBounds(in.left, y, d.width, d.height);
                y += d.height + _gap;
            }
        }
    }
}

/*
 * Wraps one SortTableHeader, built by whichever constructor matches the label kind, and returns
 * that same component for every header cell and from getHeader, so state set through getHeader is
 * what gets painted.
 */
package com.zaldetra.sms.beans.sortabletable;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class SortHeaderRenderer implements ISortableHeaderRenderer
{
    /**
     * Created once per renderer and never replaced, so all calls below share this instance.
     */
    private SortTableHeader _header;

    public SortHeaderRenderer(String slot, ISortResources resources)
    {
        _header = new SortTableHeader(slot, resources);
    }

    public SortHeaderRenderer(String slot,
                              boolean bold,
                              ISortResources resources)
    {
        _header = new SortTableHeader(slot, bold, resources);
    }

    public SortHeaderRenderer(String heading,
                              String slot,
                              boolean bold,
                              ISortResources resources)
    {
        _header = new SortTableHeader(heading, slot, bold, resources);
    }

    public SortHeaderRenderer(ImageIcon icon,
                              String slot,
                              ISortResources resources)
    {
        _header = new SortTableHeader(icon, slot, resources);
    }

    public SortHeaderRenderer(ImageIcon icon,
                              String slot,
                              String tooltip,
                              ISortResources resources)
    {
        _header = new SortTableHeader(icon, slot, tooltip, resources);
    }

    /**
     * Every argument is ignored; each column using this renderer paints the identical component.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, int column) 
    {
        return _header;
    }

    /**
     * Gives callers the object the renderer paints, so changes to it appear on the next header
     * repaint.
     */
    public ISortableHeader getHeader()
    {
        return _header;
    }
}

package com.zaldetra.sms.beans.MapRenderer.map;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * JxDesktopManager extends DefaultDesktopManager and override endDraggingFrame and endResizingFrame
 * to call reshaped() method of  MapComponent interface
 */
public class JxDesktopManager
    extends DefaultDesktopManager
{
    /**
     * Overridden method that will call reshaped() method upon position change through drag operation
     * 
     * @param f JInternalFrame component
     */
    public void endDraggingFrame(JComponent f)
    {
        // super runs first so the frame has its final bounds when reshaped() is called. f must
        // implement MapComponent.
        super.endDraggingFrame(f);
        ((MapComponent)f).reshaped();
    }

    /**
     * Overridden method that will call reshaped() method upon size change through drag operation
     * 
     * @param f JInternalFrame component
     */
    public void endResizingFrame(JComponent f)
    {
        // Same order applies for resizing.
        super.endResizingFrame(f);
        ((MapComponent)f).reshaped();
    }
}

/*
 * Provides a bare internal frame for map objects: no title bar, border, or close, maximize or
 * iconify controls, resizable down to 32 by 32 pixels and non-opaque so what lies behind shows
 * through. reshaped() is an empty hook here.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.LookAndFeel;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class JxInternalFrame
    extends JInternalFrame
{

    public void reshaped()
    {
    }

    public JxInternalFrame()
    {
        super("");
        setClosable(false);
        setMaximizable(false);
        setIconifiable(false);
        setResizable(true);
        setMinimumSize(new Dimension(32, 32));
        // Requires the installed UI to extend BasicInternalFrameUI; any other UI makes this cast
        // throw ClassCastException.
        InternalFrameUI ui = this.getUI();
        // Removes the title bar
        ((BasicInternalFrameUI)ui).setNorthPane(null);

        LookAndFeel.uninstallBorder(this);
        setOpaque(false);
    }
}

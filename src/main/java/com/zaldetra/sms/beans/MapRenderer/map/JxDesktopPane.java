package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Color;

import javax.swing.JDesktopPane;

/**
 * JxDesktopPane extends JDesktopPane and a class that host all mapObjects in a map as JInternalFrames
 */
public class JxDesktopPane
    extends JDesktopPane
{
    /**
     * Constructor
     */
    public JxDesktopPane()
	{
		// Live drag moves frames on each event, and JxDesktopManager calls reshaped() when a drag
		// or resize ends.
		setDragMode(JDesktopPane.LIVE_DRAG_MODE);
		setDesktopManager(new JxDesktopManager());
		setBackground(new Color(204, 204, 204));
	}

}

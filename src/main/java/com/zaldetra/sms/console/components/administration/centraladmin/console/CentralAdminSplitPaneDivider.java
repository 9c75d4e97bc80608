/*
 * Draws the split pane divider as a 3 pixel borderless strip, painted solid in its background
 * colour before the basic painting.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Thin, flat divider of the central admin split panes (see CentralAdminSplitPaneUI).
 */
class CentralAdminSplitPaneDivider extends BasicSplitPaneDivider
{
	private static final int DIVIDER_SIZE = 3;

	public CentralAdminSplitPaneDivider(BasicSplitPaneUI ui)
	{
		super(ui);
		setDividerSize(DIVIDER_SIZE);
		setBorder(null);
	}

	public void paint(Graphics g)
	{
		// Filling first gives the basic paint a solid ground to draw on.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}
}

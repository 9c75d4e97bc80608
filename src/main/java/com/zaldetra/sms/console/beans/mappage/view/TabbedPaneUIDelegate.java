/*
 * Paints tab backgrounds with colors looked up per tab index from a caller-supplied map rather
 * than the default fill.
 */
package com.zaldetra.sms.console.beans.mappage.view;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabbedPaneUIDelegate extends BasicTabbedPaneUI {
	HashMap tabStatusMap = null;

	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		try {
			if (tabStatusMap != null) {
				// Keys must be Integer tab indexes, since the int is autoboxed; a tab with no
				// entry gets no background fill here.
				Color clTemp1 = (Color) (tabStatusMap.get(tabIndex));
				if (clTemp1 != null) {
					g.setColor(clTemp1);
					g.fillRect(x, y, w, h);
				}
			}
		} catch (Exception ex) {
		}
	}

	public HashMap getTabStatusMap() {
		return tabStatusMap;
	}

	public void setTabStatusMap(HashMap hsmTemp) {
		tabStatusMap = hsmTemp;
	}
}

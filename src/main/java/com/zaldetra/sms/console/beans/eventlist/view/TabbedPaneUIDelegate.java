/*
 * Fills each tab's background with the color its index maps to in the shared map; tabs with no
 * entry, or every tab while no map is set, get no background fill.
 */
package com.zaldetra.sms.console.beans.eventlist.view;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabbedPaneUIDelegate extends BasicTabbedPaneUI {

	HashMap tabStatusMap = null;
	protected void paintTabBackground(
		 Graphics g,
		 int tabPlacement, 
		 int tabIndex,
		 int x, 
		 int y, 
		 int w, 
		 int h, 
		 boolean isSelected )
	{
		try{
			if(tabStatusMap==null)
				return;
			
			// tabIndex is boxed to an Integer key, so entries must use Integer keys.
			Color tabColor = (Color)tabStatusMap.get(tabIndex);
			if(tabColor != null)
			{
				g.setColor( tabColor );
				g.fillRect( x, y, w, h );
			}
		}
		catch(Exception e)
		{

		}
	}
	
	public HashMap getTabStatusMap() {
		return tabStatusMap;
	}
	
	public void setTabStatusMap(HashMap tabStatusMap) {
		this.tabStatusMap = tabStatusMap;
	}
}

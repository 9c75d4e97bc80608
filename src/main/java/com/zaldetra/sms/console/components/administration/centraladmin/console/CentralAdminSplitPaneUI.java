/*
 * A Metal split-pane look whose divider is a CentralAdminSplitPaneDivider.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * Split pane UI that uses a CentralAdminSplitPaneDivider as its divider.
 */

class CentralAdminSplitPaneUI extends MetalSplitPaneUI 
{
   	/**
   	 * Returns a new UI for each component and ignores the component passed in.
   	 */
   	public static ComponentUI 	createUI(JComponent x) 
   	{
    	return new CentralAdminSplitPaneUI();
    }

	/**
	 * Hands itself to the divider.
	 */
	public BasicSplitPaneDivider createDefaultDivider() 
	{
		return new CentralAdminSplitPaneDivider(this);
	}    

}	//CentralAdminSplitPaneUI

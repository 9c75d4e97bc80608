package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

/**
 * This is basically a mechanism to abstract creation of 
 * views.  The idea is to implement the class using a different
 * implementation of the BaseViews.
 */
public class ViewFactory {

	private static String mainFrameParam = null;
	private static String centralPanelParam = null;
	private static String drillDownParam = null;
	private static String cellPropParam = null;

	static {
	
		// Read once, when the class loads. Setting these properties later has no effect.
		mainFrameParam = System.getProperty("MainFrame", "DefaultMainFrame");
	
		centralPanelParam = System.getProperty("CentralPanel", "DefaultCentralPanel");
	
		drillDownParam = System.getProperty("DrillDownView", "TreeDrillDownView");

		cellPropParam = System.getProperty("CellPropView", "TreeCellPropView");
	}

	/**
	 * Returns an instance of the main frame implementation.
	 *
	 *  @return -- the instance
	 */
	public static BaseMainFrame createMainFrame(Object args) {
		if (mainFrameParam.equals("DefaultMainFrame")) {
			// args must be a CellIdentifier. Any property value other than the default gives null.
			return new DefaultMainFrame((CellIdentifier) args);
		}
		
		return null;
	}

	/**
	 * Returns an instance of the central panel implementation.
	 *
	 *  @return -- the instance
	 */
	public static BaseCentralPanel createCentralPanel(Object args) {
		if (centralPanelParam.equals("DefaultCentralPanel")) {
			// args must be a Vector.
			return new DefaultCentralPanel((Vector)args);
		}
		
		return null;
	}

	/**
	 * Returns an instance of the drill down view implementatio.
	 *
	 *  @return -- the instance
	 */
	public static BaseDrillDownView createDrillDownView(Object args) {
		if (drillDownParam.equals("TreeDrillDownView")) {
			// The value "TreeDrillDownView" maps to DefaultDrillDownView, and args is ignored.
			return new DefaultDrillDownView();
		}
		
		return null;
	}

	/**
	 * Returns an instance of the cell properties implementation.
	 *
	 *  @return -- the instance
	 */
	public static BaseCellPropView createCellPropView(Object args) {
		if (cellPropParam.equals("TreeCellPropView")) {
			return new DefaultCellPropView();
		}
		
		return null;
	}
}

/*
 * Services the alias formula editor obtains from its host. These include icons chosen by the ICON_
 * codes, the resource bundle and owner window, the cell list and selected cell, and listing,
 * creating, saving, deleting and copying alias formulas.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;

public interface AliasFormulaSupport {
    
	/**
	 * Icon type codes for getIcon, numbered 0 through 9.
	 */
	public static final int ICON_NEW			= 0;
	public static final int ICON_EDIT			= 1;
	public static final int ICON_CLONE			= 2;
	public static final int ICON_DELETE			= 3;
	public static final int ICON_COPY			= 4;
	public static final int ICON_PASTE			= 5;
	public static final int ICON_CALENDAR		= 6;
	public static final int ICON_AliasFormula		= 7;
	public static final int ICON_USAGES			= 8;
	public static final int ICON_WARNING		= 9;
	
	Icon getIcon			(int iconType);
	
	ResourceBundle getResourceBundle();
	
	Window getOwnerWindow	();
	
	List   getCells			();
	String getSelectedCell	();
        void setSelectedCell	(String cell);
        List getAliasFormulas	();
	AliasFormulaObject	 newAliasFormula	();
	boolean saveAliasFormula(AliasFormulaObject evt);
	boolean deleteAliasFormulas
				(List evt);
	boolean copyAliasFormulas
				(List evt);
	void	showUsages		(AliasFormulaObject afo);
	void	showHelp		();

	Vector getSedondaryPassiveCellList();

}

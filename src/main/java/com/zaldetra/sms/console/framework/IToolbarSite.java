/*
 * Toolbar service contract. Callers build and change toolbars, each identified by a name string,
 * by adding ConsoleAction buttons, toggle and custom buttons, separators and drop-down lists of
 * actions. The toolbar as a whole can also be hidden, shown again or destroyed. init is part of
 * the contract alongside these operations.
 */
package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleToggleAction;

import java.util.List;
import java.util.Map;

import javax.swing.JToolBar;

public interface IToolbarSite extends IFrameworkService{
	/**
	 * Keys naming the toolbar layout and orientation settings.
	 */
	public static final String TOOLBAR_LAYOUT_KEY="toolbar_layout";
	public static final String TOOLBAR_ORIENTATION_KEY="toolbar_orientation";
	public void init();
	public void addButton(String toolbarName,ConsoleAction action);
	public void addDropDown(String toolbarName,ConsoleAction action,List actions);
	public void addToggleButton(String toolbarName, ConsoleToggleAction action);
	public void addCustomButton(String toolbarName, ConsoleAction action);
	public void removeCustomButton(String toolbarName, ConsoleAction action);
	public void disableToolbarVisibility();
	public void enableToolbarVisibility();
	public void destructToolbar();
	public void removeAll(String toolbarName);
	public void
    createComponentToolBar(String toolbarName);
	public void appendComponentToolBar(String toolbarName);
	/**
	 * Overloads that take a JToolBar work on a toolbar the caller already holds, not one the site
	 * creates by name.
	 */
	public void appendComponentToolBar(JToolBar aToolbar,String toolbarName);
	public void removeButton(String toolbarName,String ActionName);
	public void addSeparator(String toolbarName);
	public void createComponentToolBar(JToolBar aToolbar,String toolbarName);
	/**
	 * This variant also passes a Map of layout constraints for the toolbar.
	 */
	public void createComponentToolBar(JToolBar aToolbar,String toolbarName,Map constraintMap);

	public void removeButtonFromCache(ConsoleAction action);
	/**
	 * Items are later picked by name with setSelectedInDropDown and read back per action with
	 * getDropDown.
	 */
	public void loadDropDown(String toolbarName,ConsoleAction action,List actions,boolean addCombo);
	public void setSelectedInDropDown(ConsoleAction action,String toolbarName,String item);
	public void unloadDropDown(String toolbarName,ConsoleAction action);
	public List getDropDown(ConsoleAction action);

}

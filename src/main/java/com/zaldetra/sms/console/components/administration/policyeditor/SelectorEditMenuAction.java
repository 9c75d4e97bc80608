package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * The SelectorEditMenuAction class defines the "Edit" menu in the Selector
 * Editor menu bar. The action itself has no functionality.
 */
public class SelectorEditMenuAction extends AbstractConsoleAction {

	/**
	 * The internal name for identifying this action.
	 */
	public static final String ACTION_INTERNAL_NAME = "selectors.edit.menu";

	/** internationalization key for action name */
	public static final String ACTION_NAME = "edit_menu.name";
	/** internationalization key for action short description */
	public static final String ACTION_SHORT_DESCRIPTION = "edit_menu.short.description";
	/** internationalization key for action long description */
	public static final String ACTION_LONG_DESCRIPTION = "edit_menu.long.description";

	/**
	 * Constructor.
	 * 
	 * @param bundle
	 *            the resource bundle
	 */
	public SelectorEditMenuAction(ResourceBundle bundle) {

		// No name or icon is passed up; the implicit no-argument superclass constructor runs.
		_internalName = ACTION_INTERNAL_NAME;

		// Each key must be present, or ResourceBundle.getString throws MissingResourceException
		// and construction fails. The action only supplies the menu label, so fireAction and
		// checkEnableStandard do nothing.
		putValue(Action.NAME, bundle.getString(ACTION_NAME));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString(ACTION_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION, bundle.getString(ACTION_LONG_DESCRIPTION));
	} // end constructor

	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
	 */
	protected void fireAction(ActionEvent e) {
		// Intentionally does nothing.
	} // end fireAction method

	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
	 */
	protected void checkEnableStandard() {
		// Intentionally does nothing.
	} // end checkEnableStandard method

} // end SelectorEditMenuAction class

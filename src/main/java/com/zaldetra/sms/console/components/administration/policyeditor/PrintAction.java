/*
 * Action that prints the current policy list pane. The constructor takes its icon from the shared
 * coordinator factory and its label and descriptions from the support object's actions bundle, and
 * binds Ctrl+P. fireAction and checkEnableStandard act only when actionArg is a PolicyListPane:
 * fireAction calls the pane's print method, and checkEnableStandard enables the action from the
 * pane's enabledPrint answer.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The PrintAction is used to print the contents of the current policy list pane.
 */
public class PrintAction extends AbstractConsoleAction {

	/**
	 * The internal name for identifying this action.
	 */
	public static final String PRINT_INTERNAL_NAME = "admin.policies.print_policy";
	private static final String PRINT_ICON = "print.gif";

	/**
	 * Keys looked up in the actions bundle; a missing key makes getString throw
	 * MissingResourceException, so construction fails.
	 */
	public static final String PRINT_NAME = "print.name";
	public static final String PRINT_SHORT_DESCRIPTION = "print.short.description";
	public static final String PRINT_LONG_DESCRIPTION = "print.long.description";
   
	/**
	 * Constructor.
	 * @param support the ISupport object
	 */
	public PrintAction(ISupport support) {
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(PRINT_ICON));

		_internalName = PRINT_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		// The ellipsis is appended here, so the bundle's value for this key should not carry its
		// own.
		putValue(Action.NAME, bundle.getString(PRINT_NAME) + "...");
		putValue(Action.SHORT_DESCRIPTION, bundle.getString(PRINT_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION, bundle.getString(PRINT_LONG_DESCRIPTION));

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK);
		putValue(Action.ACCELERATOR_KEY, keyStroke);
	} // end constructor

	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
	 */
	protected void fireAction(ActionEvent e) {

        if (actionArg != null & actionArg instanceof PolicyListPane) {
            
        	PolicyListPane dataListPane = (PolicyListPane) actionArg;

            dataListPane.print();
            
        } // endif
	} // end fireAction method

	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
	 */
	protected void checkEnableStandard() {

        if (actionArg != null& actionArg instanceof PolicyListPane) {
            
        	PolicyListPane dataListPane = (PolicyListPane) actionArg;

            // The pane decides whether printing is possible; any other argument, including null,
            // disables the action instead.
            setEnabled(dataListPane.enabledPrint());
                
        } else {
        	
        	setEnabled(false);
        	
        } // endif
	} // end checkEnableStandard method
	
} // end PrintAction class

package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The RefreshAction is used to refresh the current policy list pane
 * in a background thread.
 */
public class RefreshAction extends AbstractConsoleAction {

	/**
	 * The internal name for identifying this action.
	 */
	private static final String REFRESH_INTERNAL_NAME = "admin.policies.refresh";
	
	/** name of icon for refresh action */
	private static final String REFRESH_ICON = "refresh.gif";

	/** internationalization key for refresh action name */
	private static final String REFRESH_NAME = "refresh.name";
	/** internationalization key for refresh action short description */
	private static final String REFRESH_SHORT_DESCRIPTION = "refresh.short.description";
	/** internationalization key for refresh action long description */
	private static final String REFRESH_LONG_DESCRIPTION = "refresh.long.description";
   
	/**
	 * Constructor.
	 * @param support the ISupport object
	 */
	public RefreshAction(ISupport support) {
		// The name is passed as null and set from the bundle below. The icon comes from the shared
		// coordinator factory.
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(REFRESH_ICON));

		_internalName = REFRESH_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		putValue(Action.NAME, bundle.getString(REFRESH_NAME));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString(REFRESH_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION, bundle.getString(REFRESH_LONG_DESCRIPTION));

		// F5 with no modifier keys.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
		putValue(Action.ACCELERATOR_KEY, keyStroke);
	} // end constructor

	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
	 */
	protected void fireAction(ActionEvent e) {

		if (actionArg != null & actionArg instanceof PolicyListPane) {
            
			// Declared final so the anonymous Runnable can capture it.
			final PolicyListPane dataListPane = (PolicyListPane) actionArg;

            // Each refresh runs on its own new thread, so the event thread is not blocked.
            // refresh() therefore runs off the event dispatch thread, and two quick triggers can
            // run at the same time.
            Runnable service = new Runnable() {
            	public void run() {
                    dataListPane.refresh();                		
            	} // end run
            }; // end new Runnable

            new Thread(service).start();
		} // endif
	} // end fireAction method

	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
	 */
	protected void checkEnableStandard() {

        if (actionArg != null& actionArg instanceof PolicyListPane) {
            
        	PolicyListPane dataListPane = (PolicyListPane) actionArg;

            // Enablement follows the pane's enableRefresh answer. Any other argument disables the
            // action.
            setEnabled(dataListPane.enableRefresh());

        } else {
        	
        	setEnabled(false);

        } // endif
	} // end checkEnableStandard method
	
} // end RefreshAction class

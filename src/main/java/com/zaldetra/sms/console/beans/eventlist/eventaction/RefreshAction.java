package com.zaldetra.sms.console.beans.eventlist.eventaction;

import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action for refreshing the event list window.
 *
 */
public class RefreshAction extends AbstractConsoleAction {


    /**
     * Constructor.
     *
     * @param name The name of this action.
     * @param icon The icon displayed on buttons or menu Items.
     */
    public RefreshAction(String name, Icon icon) {
        super(name, icon);

        _internalName = EelActionParams.REFRESH_INTERNAL_NAME;
        final ResourceBundle bundle =
            SingletonFactory.getI18NInstance().getResource("actions");

        putValue(Action.NAME,
            bundle.getString(EelActionParams.REFRESH_NAME));
        putValue(Action.SHORT_DESCRIPTION,
            bundle.getString(EelActionParams.REFRESH_SHORT_DESCRIPTION));
        putValue(Action.LONG_DESCRIPTION,
            bundle.getString(EelActionParams.REFRESH_LONG_DESCRIPTION));
        // F5 with no modifier keys triggers this action.
        KeyStroke keyStroke =
            KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }

    /**
     * Refreshes the event list controller on a separate thread.
     *
     * @param ae The triggering action event.
     */
    protected void fireAction(final ActionEvent ae) {
	    // Only an IEventListControl argument is refreshed; any other argument makes the action do
	    // nothing.
	    if (actionArg != null & actionArg instanceof IEventListControl) {
            // refresh() runs on a new thread, so it never blocks the caller and does not run on
            // the Swing event thread.
            Runnable service = new Runnable() {
                public void run(){
                    // actionArg is read again when the thread runs, not when the action fired.
                    final IEventListControl controler =
                        (IEventListControl)actionArg;
                    controler.refresh();
                }
            };
            new Thread(service).start();
	    }
    }

    /**
     * Intended to be Overridden as necessary.
     *
     */
    protected void checkEnableStandard(){
	    // The enabled state follows the same condition fireAction needs, so the action is disabled
	    // whenever firing would do nothing.
	    if (actionArg != null && actionArg instanceof IEventListControl){
	        this.setEnabled(true);
        }
 	    else {
            this.setEnabled(false);
        }
    }
}

package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.views.ServiceViews;

import java.awt.event.ActionEvent;

/**
 * This Action is responsible for closing all opened Services views.
 *
 */

public class CloseAllServiceViewAction extends AbstractSMOComponentAction {
    /********************************************************
     * Constants
     *******************************************************/

    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";

    /********************************************************
     * Members
     *******************************************************/
    // singleton instance
    private static volatile CloseAllServiceViewAction _singleton = null;
    /**
     * Cached once, since the instance is a singleton.
     */
    private ServiceViews _serviceViews;

    /********************************************************
     * Constructors/Initializers/Finalizers
     *******************************************************/

    public static CloseAllServiceViewAction getInstance() {
        if (_singleton == null) {
            synchronized (CloseAllServiceViewAction.class) {
                if (_singleton == null) {
                    _singleton = new CloseAllServiceViewAction();

                }
            }
        }
        return _singleton;
    }

    /**
     * Default constructor. Private to be called only by the getInstance method
     */
    private CloseAllServiceViewAction() {
        // No label or icon is given here.
        super(null, null);
        _serviceViews = ServiceViews.getInstance();
    }

    /*****
     * Standard methods
     ****/

    /**
     * This class manages the operation to be done on the performAction method
     * of this action.
     */
    public void fireAction(ActionEvent event) {
        _serviceViews.closeAllServiceViews();
    }

    // Internal Mechanics
    protected void verifyAccess(SMOComponent smo) {
        // Needs a readable SMO, even though fireAction closes all views without using it.
        setEnabled(smo != null && smo.isReadable());
    }
}

package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.common.util.StateListener;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This Action is responsible for opening a Services view.
 *
 */

public class CtrlOpenServiceViewAction extends AbstractSMOComponentAction {
    /********************************************************
     * Constants
     *******************************************************/

    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";

    /********************************************************
     * Members
     *******************************************************/
    // singleton instance
    private static volatile CtrlOpenServiceViewAction _singleton = null;

    // Used to access a given state.
    private static StateMachineCoordinator _stateCoord = null;
    
    private ServiceViews _serviceViews;

    /********************************************************
     * Constructors/Initializers/Finalizers
     *******************************************************/

    public static CtrlOpenServiceViewAction getInstance() {
        if (_singleton == null) {
            synchronized (CtrlOpenServiceViewAction.class) {
                if (_singleton == null) {
                    _singleton = new CtrlOpenServiceViewAction();

                }
            }
        }
        return _singleton;
    }

    /**
     * Default constructor. Private to be called only by the getInstance method
     */
    private CtrlOpenServiceViewAction() {
        super(null, null);
        // The field is static but assigned here. That happens only once, because the constructor
        // runs only through the singleton.
        _stateCoord = SingletonFactory.getStateMachineInstace();
        _serviceViews = ServiceViews.getInstance();
    }

    /****** Standard methods ****/

    /**
     * This class manages the operation to be done on the performAction method
     * of this action.
     */
    public void fireAction(ActionEvent event) {
        /**
         * Note: An SMO must be specified.
         */
        SMOComponent smo = getSmoComponent();
        if (smo != null) {
			// The component that caused the action, if any
			Component comp = (Component) this
					.getValue("action_state_component_key");

			// Set only when a component triggered the action. It is cleared before entering the
			// state so the next fire does not reuse a stale component.
			if (comp != null) {
				// The client property must be removed to be able to fire the
				// action again later
				this.putValue("action_state_component_key", null);

				// Enter the "open new view" state for the causing component
				_stateCoord.enterState("service_view_open_new",
						new StateListener(comp));
			}

            _serviceViews.ctrlOpenServiceView(smo);

        } else {
            System.out
                    .println("ERROR (OpenDefaultModeServiceViewAction): Could not "
                            + "retrieve SMO " + getSmoId()
                            + " from cell " + getCellName());
        }
    }

    // Internal Mechanics
    protected void verifyAccess(SMOComponent smo) {
        // Any readable SMO enables it. No ACL right is checked.
        setEnabled(smo != null && smo.isReadable());
    }
}

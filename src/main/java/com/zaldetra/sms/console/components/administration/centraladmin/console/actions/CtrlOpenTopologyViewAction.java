/*
 * Singleton menu action that opens a topology view for the selected component through the shared
 * InfrastructureTopologyViews object. When it fires, it first takes any Component stored in the
 * action_state_component_key property and clears that property. It then has the state machine
 * coordinator enter the service_view_open_new state with a StateListener wrapping that component,
 * and only then opens the view. The action is enabled whenever the component is readable.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.util.StateListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class CtrlOpenTopologyViewAction extends AbstractIMOComponentAction {

    private final static String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
    private static volatile CtrlOpenTopologyViewAction _singleton = null;
    /**
     * Static, yet assigned only in the constructor, so it is set only once getInstance has built
     * the singleton.
     */
    private static StateMachineCoordinator _stateCoord;
    private InfrastructureTopologyViews _serviceViews = InfrastructureTopologyViews.getInstance();

    /**
     * return CtrlOpenTopologyViewAction singleton object
     * @return CtrlOpenTopologyViewAction
     */
    public static CtrlOpenTopologyViewAction getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check under the class lock stops two threads from both
        // constructing one.
        if (_singleton == null) {
            synchronized (CtrlOpenTopologyViewAction.class){
                if (_singleton == null) {
                    _singleton = new CtrlOpenTopologyViewAction();
                }
            }
        }
        return _singleton;
    }

    /**
     * Constructor
     */
    private CtrlOpenTopologyViewAction() {
        super(null, null);
        _stateCoord = SingletonFactory.getStateMachineInstace();
    }

    /**
     * Fire action of what to do when the menu item or popup
     * menu item is selected.
     */
    public void fireAction(ActionEvent event) {
        IMOComponent smo = getSmoComponent();
        if (smo != null ) {

            Component comp = (Component)getValue("action_state_component_key");
            if ( comp != null) {
                // Cleared before entering the state so the stored component is handed over once,
                // not again on the next firing.
                putValue("action_state_component_key",null);
                _stateCoord.enterState("service_view_open_new",new StateListener(comp));
            }

            _serviceViews.ctrlOpenServiceView(smo);
        } else {
            System.out.println("ERROR (OpenDefaultModeServiceViewAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
    }


    /**
     * Verify access.
     * If access is denied then disable action.
     */
    protected void verifyAccess(IMOComponent smo) {
        setEnabled(smo.isReadable());
    }

}

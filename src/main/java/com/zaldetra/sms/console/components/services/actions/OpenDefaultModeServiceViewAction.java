/*
 * Singleton action that opens a service view for the current SMO in whatever mode
 * ServiceViews.openServiceView uses when no mode is given. Before opening, fireAction checks the
 * "action_state_component_key" value. If a Component was stored there, it clears the value and has
 * the state machine coordinator enter "service_view_open_new" with a StateListener wrapping that
 * component. verifyAccess enables the action only for a present, readable SMO.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.common.util.StateListener;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class OpenDefaultModeServiceViewAction extends AbstractSMOComponentAction {
    
    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
    private static final String OPEN_SERVICE_VIEW_KEY = "open_default_mode_service_view_action";
    /**
     * Singleton instance of this class
     */
    static private volatile OpenDefaultModeServiceViewAction _singleton = null;
    
    /**
     * Static but assigned in the private constructor, so it stays null until getInstance has built
     * the instance; fireAction only runs on that instance and therefore sees it set.
     */
    private static StateMachineCoordinator _stateCoord;
    
    private static String LABEL_TXT;
    
    static {
        ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
        LABEL_TXT = bundle.getString(OPEN_SERVICE_VIEW_KEY);
    }
    
    /**
     * Returns the singleton instance of this class
     *
     * @return Singleton instance of this class
     */
    public static OpenDefaultModeServiceViewAction getInstance() {
        if(_singleton == null) {
            synchronized(OpenDefaultModeServiceViewAction.class) {
                if(_singleton == null) {
                    _singleton = new OpenDefaultModeServiceViewAction();
                }
            }
        }
        
        return _singleton;
    }
    
    /**
     * Captured once, when the singleton is constructed.
     */
    private ServiceViews _serviceViews = ServiceViews.getInstance();
    
    private OpenDefaultModeServiceViewAction() {
        super(LABEL_TXT, null);
        _stateCoord = SingletonFactory.getStateMachineInstace();
    }
    
    
    public void fireAction(ActionEvent event) {
        
        SMOComponent smo = getSmoComponent();
        if(smo != null) {
            // The stored component is used only once: clearing the key before entering the state
            // means a later fire skips the transition unless a new component has been stored.
            Component comp = (Component)getValue("action_state_component_key");
            if(comp != null) {
                putValue("action_state_component_key", null);
                _stateCoord.enterState("service_view_open_new", 
                            new StateListener(comp));
            }
            // Opens the view whether or not a state transition happened.
            _serviceViews.openServiceView(smo);
        } else {
            // Without an SMO, neither the state transition nor the view opening takes place.
            System.out.println("ERROR (OpenDefaultModeServiceViewAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
        
    }
    
    protected void verifyAccess(SMOComponent smo) {
        setEnabled(smo != null && smo.isReadable());
    }
}

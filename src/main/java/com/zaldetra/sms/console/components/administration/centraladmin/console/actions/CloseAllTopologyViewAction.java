/*
 * A single shared console action that closes every open topology service view, and is enabled only
 * while the selected component is readable.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;

import java.awt.event.ActionEvent;

public class CloseAllTopologyViewAction extends AbstractIMOComponentAction {

    private static final String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
	
    private static volatile CloseAllTopologyViewAction _singleton = null;
    
    /**
     * Taken once when the singleton is built; fireAction closes all views regardless of which
     * component is selected.
     */
    private InfrastructureTopologyViews _serviceViews = InfrastructureTopologyViews.getInstance();

    
    /**
     * Double-checked locking on the class, together with the volatile field, yields one shared
     * instance.
     */
    public static CloseAllTopologyViewAction getInstance() {
        if ( _singleton == null ) {
            synchronized( CloseAllTopologyViewAction.class ) {
                if ( _singleton == null ) {
                    _singleton = new CloseAllTopologyViewAction();
                }
            }
        }
        return _singleton;
    }
    
    private CloseAllTopologyViewAction() {
    	super(null, null);
    }

    public void fireAction(ActionEvent event) {
    	_serviceViews.closeAllServiceViews();
    }

    protected void verifyAccess(IMOComponent smo) {
        boolean authorized = smo.isReadable();
        setEnabled( authorized );
    }
}

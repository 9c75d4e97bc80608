/*
 * Singleton action that opens the topology-mode service view, either when fired for the current
 * SMO or on request over the component bus. The constructor registers an OpenTopologyProducer
 * under "serviceViews_open_topology_view" on the inherited _bus. Other components can send a
 * Vector of mc_udid followed by cell name; the producer resolves the SMO through SMOCache and
 * opens it only if it is readable. Bus requests are served only after getInstance has created the
 * instance.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

public class OpenTopologyServiceViewAction extends AbstractSMOComponentAction {
    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
    private static final String OPEN_SERVICE_VIEW_KEY = "open_topology_service_view_action";
    /**
     * Singleton instance of this class
     */
    static private volatile OpenTopologyServiceViewAction _singleton = null;
    
    /**
     * Set from the componentpanel bundle when the class loads.
     */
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
    public static OpenTopologyServiceViewAction getInstance() {
        // The volatile field and the locked re-check ensure one instance, and so a single producer
        // registration.
        if (_singleton == null) {
            synchronized (OpenTopologyServiceViewAction.class) {
                if (_singleton == null) {
                    _singleton = new OpenTopologyServiceViewAction();
                }
            }
        }
        
        return _singleton;
    }
    
    /**
     * Captured once, at singleton construction.
     */
    private ServiceViews _serviceViews = ServiceViews.getInstance();
    
    private OpenTopologyServiceViewAction() {
        super(LABEL_TXT, null);
        // _bus is not declared in this class, so this is the inherited field.
        _bus.addProducer(new OpenTopologyProducer(), "serviceViews_open_topology_view");
    }
    
    
    public void fireAction(ActionEvent event) {
        
        // Resolved at fire time from the inherited selection state.
        SMOComponent smo = getSmoComponent();
        if(smo != null) {
            // 2 selects the topology view
            _serviceViews.openServiceView(smo, SvcConstants.MODE_TOPOLOGY);
        } else {
            System.out.println("ERROR (OpenCauseServiceViewAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
        
    }
    /**
     * The bus producer applies the same readability rule.
     */
    protected void verifyAccess(SMOComponent smo) {
        setEnabled(smo != null && smo.isReadable());
    }
    
    /**
     * Opens the topology view for the SMO named by a bus request carrying
     * the mc_udid and the cell name.
     */
    private class OpenTopologyProducer implements ICBDataProducer {
        /**
         * Called by the bus; the only effect is opening a view or printing an error.
         */
        public void dataRequest(IComponentBusEvent cbe) {
            // getData must be a Vector of Strings; other element types fail on the casts below.
            Vector v = (Vector) cbe.getData();
            // Requests of any size other than two are printed and ignored.
            if(v.size() != 2) {
                System.out.println("ERROR (OpenTopologyServiceViewAction.OpenTopologyProducer): Could not open impact view:" + v);
                return;
            }
            // Index 0 is the mc_udid and index 1 is the cell name, the same layout the impact
            // producer expects.
            String mcUdid = (String) v.get(0);
            String cellName = (String) v.get(1);
            
            if(cellName == null || mcUdid == null) {
                System.out.println("ERROR (OpenTopologyServiceViewAction.OpenTopologyProducer): Could not open impact view.");
            }
            // The lookup is by cell name and mc_udid.
            SMOComponent smo = 
                SMOCache.getInstance().getSMOComponentByMcUdid(cellName, 
                            mcUdid);
            
            // Unreadable SMOs are skipped without a message.
            if(smo != null && !smo.isReadable() ) {
                return;
            }
            
            if(smo != null) {
                _serviceViews.openServiceView(smo, SvcConstants.MODE_TOPOLOGY);
            } else {
                // Only printed; nothing is sent back to the requester.
                System.out.println("ERROR (OpenTopologyServiceViewAction): Could not retrieve SMO " + mcUdid + " from cell " + cellName);
            }    
        }
    }
}

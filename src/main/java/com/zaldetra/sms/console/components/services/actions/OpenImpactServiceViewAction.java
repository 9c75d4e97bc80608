/*
 * Singleton action that opens the impact-mode service view, either when fired for the current SMO
 * or on request over the component bus. The constructor registers an OpenImpactProducer under
 * "serviceViews_open_impact_view". Other components can then ask for an impact view by sending a
 * Vector of mc_udid followed by cell name. The producer looks the SMO up in SMOCache and opens it
 * only if it is readable. Because registration happens in the constructor, bus requests are not
 * served until getInstance has been called once.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

public class OpenImpactServiceViewAction extends AbstractSMOComponentAction {
    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
    private static final String OPEN_SERVICE_VIEW_KEY = "open_impact_service_view_action";
    /**
     * Singleton instance of this class
     */
    static private volatile OpenImpactServiceViewAction _singleton = null;
    
    /**
     * Read from the componentpanel bundle in the static block below.
     */
    private static String LABEL_TXT;
    
    static {
        ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
        LABEL_TXT = bundle.getString(OPEN_SERVICE_VIEW_KEY);
    }
    
    /**
     * Static and initialized at class load, so it is set before the constructor registers the
     * producer on it.
     */
    private static ComponentBusCoordinator _bus =
        SingletonFactory.getBusInstance();
    
    /**
     * Returns the singleton instance of this class
     * 
     * @return Singleton instance of this class
     */
    public static OpenImpactServiceViewAction getInstance() {
        // The volatile field and the re-check under the lock ensure one instance, and therefore
        // one producer registration.
        if (_singleton == null) {
            synchronized (OpenImpactServiceViewAction.class) {
                if (_singleton == null) {
                    _singleton = new OpenImpactServiceViewAction();
                }
            }
        }
        
        return _singleton;
    }
    
    private ServiceViews _serviceViews = ServiceViews.getInstance();
    
    /**
     * The constructor runs once per singleton, so the producer is added to the bus only once.
     */
    private OpenImpactServiceViewAction() {
        super(LABEL_TXT, null);
        _bus.addProducer(new OpenImpactProducer(), "serviceViews_open_impact_view");
    }
    
    
    public void fireAction(ActionEvent event) {
        
        // Uses the SMO resolved by inherited state at fire time.
        SMOComponent smo = getSmoComponent();
        if(smo != null) {
            // 1 selects the impact view
            _serviceViews.openServiceView(smo, SvcConstants.MODE_IMPACT);
        } else {
            System.out.println("ERROR (OpenImpactServiceViewAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
        
    }
    /**
     * Same readability rule the bus producer applies before opening a view.
     */
    protected void verifyAccess(SMOComponent smo) {
        setEnabled(smo != null && smo.isReadable());
    }
    
    /**
     * Opens the impact view for the SMO named by a bus request carrying
     * the mc_udid and the cell name.
     */
    private class OpenImpactProducer implements ICBDataProducer {
        /**
         * Called by the bus with a request event and produces no return value; the only effect is
         * opening a view or printing an error.
         */
        public void dataRequest(IComponentBusEvent cbe) {
            // getData must be a Vector whose elements are Strings; other element types throw
            // ClassCastException on the casts below.
            Vector v = (Vector) cbe.getData();
            // Any size other than two, for example a one-element Vector holding only the mc_udid,
            // is printed and dropped.
            if(v.size() != 2) {
                System.out.println("ERROR (OpenImpactServiceViewAction.OpenImpactProducer): Could not open impact view:" + v);
                return;
            }
            // Position matters: index 0 is the mc_udid and index 1 is the cell name.
            String mcUdid = (String) v.get(0);
            String cellName = (String) v.get(1);
            
            if(cellName == null || mcUdid == null) {
                System.out.println("ERROR (OpenImpactServiceViewAction.OpenImpactProducer): Could not open impact view.");
            }
            // Looked up by cell name and mc_udid rather than by SMO id.
            SMOComponent smo = 
                SMOCache.getInstance().getSMOComponentByMcUdid(cellName, 
                            mcUdid);
            
            
            // An unreadable SMO returns silently, so a bus request cannot open a view that
            // verifyAccess would keep disabled.
            if(smo != null && !smo.isReadable()) {
                return;
            }
            
            if(smo != null) {
                _serviceViews.openServiceView(smo, SvcConstants.MODE_IMPACT);
            } else {
                // A missing SMO is only printed; the requester gets no reply.
                System.out.println("ERROR (OpenImpactServiceViewAction): Could not retrieve SMO " + mcUdid + " from cell " + cellName);
            }    
        }
    }
}

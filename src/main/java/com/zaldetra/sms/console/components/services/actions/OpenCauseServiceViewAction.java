/*
 * Singleton action that opens the cause-mode service view for the current SMO through the shared
 * ServiceViews instance. getInstance creates the one instance lazily with double-checked locking,
 * and the label comes from the componentpanel bundle at class load. verifyAccess enables the
 * action only when an SMO is present and readable. fireAction fetches the SMO again at fire time
 * and prints an error instead of opening when none is found.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.views.ServiceViews;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

public class OpenCauseServiceViewAction extends AbstractSMOComponentAction {
    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
    private static final String OPEN_SERVICE_VIEW_KEY = "open_cause_service_view_action";
    /**
     * Singleton instance of this class
     */
    static private volatile OpenCauseServiceViewAction _singleton = null;
    
    private static String LABEL_TXT;
    
    static {
        // Runs at class load; a missing key throws MissingResourceException and class
        // initialization fails.
        ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
        LABEL_TXT = bundle.getString(OPEN_SERVICE_VIEW_KEY);
    }
    
    /**
     * Returns the singleton instance of this class
     * 
     * @return Singleton instance of this class
     */
    public static OpenCauseServiceViewAction getInstance() {
        // The volatile field plus the second check inside the lock keeps concurrent first calls
        // from creating two instances.
        if (_singleton == null) {
            synchronized (OpenCauseServiceViewAction.class) {
                if (_singleton == null) {
                    _singleton = new OpenCauseServiceViewAction();
                }
            }
        }
        
        return _singleton;
    }
    
    /**
     * Captured when the singleton is built, so ServiceViews.getInstance is first called from
     * getInstance here.
     */
    private ServiceViews _serviceViews = ServiceViews.getInstance();
    
    private OpenCauseServiceViewAction() {
        super(LABEL_TXT, null);
    }
    
    
    public void fireAction(ActionEvent event) {
        
        // The SMO is looked up at fire time rather than cached, so it reflects the current
        // selection.
        SMOComponent smo = getSmoComponent();
        if(smo != null) {
            // 0 selects the cause view
            _serviceViews.openServiceView(smo, SvcConstants.MODE_CAUSE);
        } else {
            // Only standard output is written; no view is opened.
            System.out.println("ERROR (OpenCauseServiceViewAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
        
    }
    
    protected void verifyAccess(SMOComponent smo) {
        // Readable is enough, since this action only opens a view.
        setEnabled(smo != null && smo.isReadable());
    }
}

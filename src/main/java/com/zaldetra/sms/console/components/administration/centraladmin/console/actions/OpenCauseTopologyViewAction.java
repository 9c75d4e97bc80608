/*
 * Singleton menu action that opens the service view for the selected component in cause mode
 * through the shared InfrastructureTopologyViews object. Its label is read once from the
 * centraladmin_componentpanel bundle. The action is enabled whenever the component is readable.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

public class OpenCauseTopologyViewAction extends AbstractIMOComponentAction {

    private final static String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
    private final static String OPEN_SERVICE_VIEW_KEY = "open_cause_service_view_action";
    private static volatile OpenCauseTopologyViewAction _singleton = null;
    private static String LABEL_TXT;
    static {
        // Runs at class initialization, before getInstance can call the constructor, so LABEL_TXT
        // is already set when it is passed to super.
        ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
        LABEL_TXT = bundle.getString(OPEN_SERVICE_VIEW_KEY);
    }
    private InfrastructureTopologyViews _serviceViews = InfrastructureTopologyViews.getInstance();

    /**
     * return OpenCauseTopologyViewAction singleton object
     * @return OpenCauseTopologyViewAction
     */
    public static OpenCauseTopologyViewAction getInstance() {
        // Double-checked locking: the volatile field and a second check under the class lock
        // ensure only one instance is built.
        if (_singleton == null) {
            synchronized (OpenCauseTopologyViewAction.class){
                if (_singleton == null) {
                    _singleton = new OpenCauseTopologyViewAction();
                }
            }
        }
        return _singleton;
    }

    /**
     * Constructor
     */
    private OpenCauseTopologyViewAction() {
        super(LABEL_TXT, null);
    }

    /**
     * Fire action of what to do when the menu item or popup
     * menu item is selected.
     */
    public void fireAction(ActionEvent event) {
        // A null component is only logged to standard output, and no view is opened.
        IMOComponent smo = getSmoComponent();
        if (smo != null) {
            // mode 0 opens the view in cause mode
            _serviceViews.openServiceView(smo, SvcConstants.MODE_CAUSE);
        } else
            System.out.println("ERROR (OpenCauseServiceViewAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
    }

    /**
     * Verify access.
     * If access is denied then disable action.
     */
    protected void verifyAccess(IMOComponent smo) {
        // smo is dereferenced directly, so callers must pass a non-null component.
        setEnabled(smo.isReadable());
    }

}

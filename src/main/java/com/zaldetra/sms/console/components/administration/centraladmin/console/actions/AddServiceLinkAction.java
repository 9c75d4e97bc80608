/*
 * A single shared console action that hands the selected component to an IMONavigator's
 * addServiceLink, with its label read from the component-panel bundle.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavigator;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class AddServiceLinkAction extends AbstractIMOComponentAction {

    private static final String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
	private static final String ACTION_LABEL_KEY = "add_service_link";
    
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance,
     * while the lock makes sure only one is created.
     */
    private static volatile AddServiceLinkAction _singleton = null;
	private static String LABEL_TXT;
	private IMONavigator _smonav;

	static {
    	// Runs before the constructor, so LABEL_TXT is ready when getInstance first builds the
    	// action; if the key is missing, getString throws here.
    	ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
    	LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
	}
	
    public static AddServiceLinkAction getInstance() {
        if ( _singleton == null ) {
            synchronized( AddServiceLinkAction.class ) {
                if ( _singleton == null ) {
                    _singleton = new AddServiceLinkAction();
                }
            }
        }
        return _singleton;
    }
    
    private AddServiceLinkAction() {
    	super(LABEL_TXT, null);
    }

    /**
     * Must be called before fireAction finds a component, because fireAction uses the navigator
     * without a null check.
     */
    public void init(IMONavigator smonav) {
    	_smonav = smonav;
    }
    
    public void fireAction(ActionEvent event) {
        IMOComponent smo = getSmoComponent();
        if ( smo != null ) {
        	_smonav.addServiceLink(smo);
        }
        else {
            System.out.println( "ERROR (OpenEventListAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
    }

    protected void verifyAccess(IMOComponent smo) {
        // Enabled only when the component is readable and the user also holds the
        // services_tab_edit_user_services permission.
        setEnabled( smo.isReadable() && _aclCoord.isAccessEnabled("services_tab_edit_user_services"));
    }
}

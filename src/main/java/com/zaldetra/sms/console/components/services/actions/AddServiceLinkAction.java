/*
 * Adds a service link for the selected SMO through one of two navigators and picks the navigator
 * by module owner. A single lazily created instance is shared. fireAction calls whichever
 * navigator field matches the owner, so the matching init overload must be called first. The
 * action is enabled only when the SMO is readable and the user holds an ACL right.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavigator;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.nav.SMONavigator;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * This Action is responsible for adding a service link for the selected SMO.
 *
 */

public class AddServiceLinkAction extends AbstractSMOComponentAction {
    /********************************************************
     * Constants
     *******************************************************/

    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
    private static final String ACTION_LABEL_KEY = "add_service_link";

    /********************************************************
     * Members
     *******************************************************/
    private static String LABEL_TXT;

    static { // Class Initializer

        // The label is read once, at class load, from the componentpanel bundle and is reused by
        // the single instance.
        ResourceBundle bundle = _i18n
                .getResource(SERVICE_PANEL_BUNDLE_NAME); // I18n

        LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
    }

    // singleton instance
    private static volatile AddServiceLinkAction _singleton = null;
    private SMONavigator _smonav;
    private IMONavigator _imonav;

    /********************************************************
     * Constructors/Initializers/Finalizers
     *******************************************************/

    public static AddServiceLinkAction getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads that both
        // saw null from each building one.
        if (_singleton == null) {
            synchronized (AddServiceLinkAction.class) {
                if (_singleton == null) {
                    _singleton = new AddServiceLinkAction();

                }
            }
        }
        return _singleton;
    }

    /**
     * Default constructor. Private to be called only by the getInstance method
     */
    private AddServiceLinkAction() {
        // No icon is given; only the bundle label is passed up.
        super(LABEL_TXT, null);
    }

    /**
     * Stores the navigator used when the module owner is "services"; a later call replaces the
     * earlier one.
     */
    public void init(SMONavigator smonav) {
        _smonav = smonav;
    }

    /**
     * Stores the navigator used for every module owner other than "services".
     */
    public void init(IMONavigator imonav) {
        _imonav = imonav;
    }

    /********************************************************
     * Standard methods
     *******************************************************/

    /**
     * This class manages the operation to be done on the performAction method
     * of this action.
     */
    @Override
    public void fireAction(ActionEvent event) {
        /**
         * Note: An SMO must be specified.
         */
        SMO smo = getSmoComponent();
        if (smo != null) {
            // An owner of "services" routes to the SMO navigator, and any other owner routes to
            // the IMO navigator.
            if (getModuleOwner().equals("services"))
                _smonav.addServiceLink(smo);
            else
                _imonav.addServiceLink(smo);
        } else {
            // When no SMO is available nothing is linked; only a console line with the SMO id and
            // cell name is written.
            System.out.println("ERROR (OpenEventListAction): Could not "
                    + "retrieve SMO " + getSmoId() + " from cell "
                    + getCellName());
        }
    }


    @Override
    protected void verifyAccess(SMOComponent smo) {
        // Read access to the SMO is enough here, together with the services_tab_edit_user_services
        // ACL right; a null SMO disables the action.
        setEnabled(smo != null && smo.isReadable() && 
        		_aclCoord.isAccessEnabled("services_tab_edit_user_services") );
    }
}

/*
 * Singleton Swing action that asks the console to open an event list for the current SMO by firing
 * an "open_event_list" data-available event on the component bus. getInstance lazily builds the
 * one instance, and inherited methods supply the current SMO and cell name. verifyAccess enables
 * the action only for a readable SMO. fireAction packs a positional Vector of cell name, source
 * path, Boolean true and a filter string, then fires it.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Action to launch a new Event List view in the SMO Event Console
 */
public class OpenAllEventListAction extends AbstractSMOComponentAction {
    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
    private static final String ACTION_LABEL_KEY = "open_all_eventlist_action";
    /**
     * Singleton instance of this class
     */
    static private volatile OpenAllEventListAction _singleton = null;
    
    /**
     * Resolved once, when the class loads, and passed to the constructor as the action label.
     */
    private static String LABEL_TXT;
    
    static {
        // This runs in the static initializer, so _i18n must be usable at class load; a missing
        // key makes getString throw MissingResourceException and class initialization fails.
        ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
        LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
    }
    
    /**
     * Returns the singleton instance of this class
     * @return Singleton instance of this class
     */
    public static OpenAllEventListAction getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (_singleton == null) {
            synchronized (OpenAllEventListAction.class) {
                if (_singleton == null) {
                    _singleton = new OpenAllEventListAction();
                }
            }
        }
        return _singleton;
    }
    
    private OpenAllEventListAction() {
        super(LABEL_TXT, null);
    }
    
    public void fireAction(ActionEvent event) {
        SMOComponent smo = getSmoComponent();
        if(smo != null) {
            // Element order is positional: cell name, source path, a true flag, then the event
            // filter.
            Vector vec = new Vector();
            vec.addElement(getCellName());
            // Source path is cell, collector constant and class slot joined by dots; for cell "c1"
            // and class "Svc" it reads "c1.<SMO_COLLECTOR>.Svc", with no suffix, unlike the
            // History and Impacts variants.
            StringBuffer csb = new StringBuffer();
            csb.append(getCellName());
            csb.append(".");
            csb.append(Constants.SMO_COLLECTOR);
            csb.append(".");
            csb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
            vec.addElement(csb.toString());
            vec.addElement(new Boolean(true));
            
            // For mc_udid "abc" the filter reads "<EVENT_SMC_ID_SLOT> : equals 'abc'", so only
            // events tied to this SMO are listed.
            StringBuffer sb = new StringBuffer();
            sb.append(Constants.EVENT_SMC_ID_SLOT);
            sb.append(" : equals '");
            sb.append(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));
            sb.append("'");
            vec.addElement(sb.toString());            
            CBDataAvailableEvent cbdEvent = 
                new CBDataAvailableEvent(this, "open_event_list", vec);
            SingletonFactory.getBusInstance().fireDataAvailable(cbdEvent, "open_event_list");
        } else {
            // With no SMO nothing is fired; the failure is only printed to standard output.
            System.out.println("ERROR (OpenEventListAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
    }
    
    
    /**
     * Enabled only when an SMO is present and readable, so fireAction normally finds one.
     */
    protected void verifyAccess(SMOComponent smo) {
        setEnabled(smo != null && smo.isReadable());
    }
    
    
}

package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class is responsible for broadcasting out an event
 * to all receiving methods methods listening to for the
 * open_event_list key.  Broadcasting out an event is
 * not like creating the event list view.  This event
 * tells the event list view to open itself and filter the
 * events based on the given criterea in the rules vector.
 *
 */
public class OpenAllEventListAction extends AbstractIMOComponentAction {

    private final static String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
    private final static String ACTION_LABEL_KEY = "open_all_eventlist_action";
    private static volatile OpenAllEventListAction _singleton = null;
    private static String LABEL_TXT;
    static {
        ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
        LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
    }

    /**
     * return OpenAllEventListAction singleton object
     * @return OpenAllEventListAction
     */
    public static OpenAllEventListAction getInstance() {
        if (_singleton == null) {
            synchronized (OpenAllEventListAction.class){
                if (_singleton == null) {
                    _singleton = new OpenAllEventListAction();
                }
            }
        }
        return _singleton;
    }

    /**
     * Constructor
     */
    private OpenAllEventListAction() {
        super(LABEL_TXT, null);
    }

    /**
     * Fire action of what to do when the menu item or popup
     * menu item is selected.
     * This method broadcasts out the message that the event
     * list is to be displayed.
     */
    public void fireAction(ActionEvent event) {
        IMOComponent smo = getSmoComponent();
        if (smo != null) {

		/* send this event */
		Vector vec = new Vector();
		// The payload is positional: cell name, collector name, Boolean true, filter rule.
		vec.addElement(getCellName());
		StringBuffer csb = new StringBuffer();
		// Collector name is cell, SMO_COLLECTOR and class slot joined by dots. For example, cell
		// "cellA" and class "Host" give "cellA." + SMO_COLLECTOR + ".Host".
		csb.append(getCellName());
		csb.append(".");
		csb.append(Constants.SMO_COLLECTOR);
		csb.append(".");
		csb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
		vec.addElement(csb.toString()); /* collector */
		vec.addElement(new Boolean(true));
		StringBuffer sb = new StringBuffer();
		// Rule text has the form EVENT_SMC_ID_SLOT + " : equals '" + udid + "'", matching on this
		// component's MC_UDID slot value.
		sb.append(Constants.EVENT_SMC_ID_SLOT);
		sb.append(" : equals '");
		sb.append(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));
		sb.append("'");
		vec.addElement(sb.toString()); /* rules */

		// "open_event_list" is used both as the event name and as the bus key it is fired on.
		CBDataAvailableEvent cbdEvent = new CBDataAvailableEvent(this, "open_event_list", vec);
		SingletonFactory.getBusInstance().fireDataAvailable(cbdEvent, "open_event_list");
        } else {
            System.out.println("ERROR (OpenEventListAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
    }


    /**
     * Verify access.
     * If access is denied then disable action.
     */
    protected void verifyAccess(IMOComponent smo) {
        // Read access alone enables this action.
        setEnabled(smo.isReadable());
    }

}

/*
 * Makes a menu action that opens the server cell configuration GUI and is enabled or disabled by
 * login-state messages from the component bus. The constructor subscribes the action to
 * produce_login_state data, starts it disabled, and then reads its labels from the
 * pnetadmin_actions bundle. When the framework instance is null, it logs an error and does none of
 * this. dataAvailable takes the first element of the message's vector as the enable flag, and
 * checkEnableStandard is overridden to do nothing, so the enabled state follows the bus messages.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.console.beans.celltree.ServerCellPropertyMediator;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

public class CellConfigAction extends PnetAdminActions implements ICBDataConsumer {
	private static final long serialVersionUID = 1L;
	Framework _framework = Framework.getInstance();
	
	private static Log log = Log.getLogInstance("Admin", false);
	
	public CellConfigAction (String name,String intName ) {
        super(name, null);
        _internalName = "cellsettingsonserver";

        if (_framework == null) {
        	log.debug("[ERROR] Failed to load the GUI Framework");
        } else {
            _framework.getComponentBus().addConsumer(this, "produce_login_state");
            this.setEnabled(false);
            ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
            this.putValue(Action.NAME, bundles.getString("cellsettingsonserver.action.name"));
            this.putValue(Action.SHORT_DESCRIPTION, bundles.getString("cellsettingsonserver.action.short.description"));
            this.putValue(Action.LONG_DESCRIPTION, bundles.getString("cellsettingsonserver.action.long.description"));
        }
    }
	
	public void fireAction(ActionEvent e) {
		try {
        // Any exception from opening the GUI is logged with its message rather than passed to the
        // caller.
        ServerCellPropertyMediator.getInstance().showConfigGui();
		}catch(Exception ex) {
    		log.logErr(ex.getMessage(), ex);
		}
	}

	public void dataAvailable(IComponentBusEvent cbe) {
		String datatype =cbe.getDataType();
		if (datatype != null && datatype.equals("produce_login_state")) {
			MccsResponseData mccsResData = (MccsResponseData) cbe.getData();
			// The payload must be an MccsResponseData holding a Vector whose first element is a
			// Boolean. A null or empty vector leaves the enabled state unchanged.
			java.util.Vector dataVec = (java.util.Vector) mccsResData.getData();
			if (dataVec == null || dataVec.size() == 0) {
				return;
			}
			boolean blEnableEditConf = ((Boolean)dataVec.get(0)).booleanValue();
			if (blEnableEditConf) {
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
			}
		}
	}
	
    protected void checkEnableStandard() {
    	return;
    }
}

package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Opens the configuration GUI. The action is enabled or disabled
 * according to the login state published on the component bus.
 */
public class ConfigAction
	extends AbstractConsoleAction
	implements ICBDataConsumer {

	private static final long serialVersionUID = 1L;
	Framework _framework = Framework.getInstance();

	private static Log log = Log.getLogInstance("Admin", false);

	/**
	 * Constructor.
	 * 
	 * @param p_action_custom_name Custom name of the command.
	 * @param p_command_internal_name Internal name of command.
	 */
	public ConfigAction(String p_action_custom_name, String p_command_internal_name) {
		super(p_action_custom_name, null);

		// The internal name is fixed here; the p_command_internal_name argument is not used.
		_internalName = "configureadminsettings";

		// Without a framework the action is never registered for login events and gets no
		// localized name. The setEnabled(false) below is also skipped.
		if(_framework == null) {
			log.debug("[ERROR] Failed to load the GUI Framework");
			return;
		}
		// Registers this action so that dataAvailable receives login state events.
		_framework.getComponentBus().addConsumer(this, "produce_login_state");

		// Starts disabled; only a login state event whose first element is true enables it.
		setEnabled(false);
		ResourceBundle bundle =
			SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
		putValue(NAME, bundle.getString("configureadminsettings.action.name"));
		putValue(SHORT_DESCRIPTION,
				bundle.getString("configureadminsettings.action.short.description"));
		putValue(
				LONG_DESCRIPTION,
				bundle.getString("configureadminsettings.action.long.description"));
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
	 */
	public void fireAction(ActionEvent e) {
		_framework.getConfigurationSite().showConfigGui();
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
	 */
	protected void checkEnableStandard() {
		//ignore this because the action is dependent on the login state
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
	 */
	public void dataAvailable(IComponentBusEvent cbe) {
		// A null data type or any other data type is ignored, and the current enabled state is
		// kept.
		String dataType = cbe.getDataType();
		if(dataType == null)
			return;

		if(dataType.equals("produce_login_state")) {
			// Expects an MccsResponseData wrapping a Vector whose first element is a Boolean; any
			// other shape throws ClassCastException.
			Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
			// A missing or empty payload leaves the enabled state unchanged.
			if(data == null || data.size() == 0)
				return;
			boolean blEnableEditConf = ((Boolean)data.get(0)).booleanValue();
			if(blEnableEditConf)
				setEnabled(true);
			else
				setEnabled(false);
		}
	}
}

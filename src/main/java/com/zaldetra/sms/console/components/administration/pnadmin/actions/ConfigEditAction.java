package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Edit settings action. It registers for the login state on the
 * component bus but performs no action itself.
 */
public class ConfigEditAction
	extends PnetAdminActions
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
	public ConfigEditAction(String p_action_custom_name, String p_command_internal_name) {

		super(p_action_custom_name, null);

		// The internal name is fixed here; the p_command_internal_name argument is not used.
		_internalName = "editsettings";

		// Without a framework the action is neither registered for login events nor given its
		// localized name.
		if(_framework == null) {
			log.debug("[ERROR] Failed to load the GUI Framework");
			return;
		}
		// Registers for login state events; this class itself never changes the enabled state in
		// response.
		_framework.getComponentBus().addConsumer(this, "produce_login_state");

		ResourceBundle bundle =
			SingletonFactory.getI18NCoord().getResource(
					"pnetadmin_actions");

		putValue(this.NAME, bundle.getString("editsettings.action.name"));
		putValue(this.SHORT_DESCRIPTION,
				bundle.getString("editsettings.action.short.description"));
		putValue(this.LONG_DESCRIPTION,
				bundle.getString("editsettings.action.long.description"));

	}

	/** 
	 * Empty action.
	 * 
	 * @param event Action event.
	 */
	public void fireAction(ActionEvent event) {
	}

	/**
	 * Empty enabler method.
	 */
	protected void checkEnableStandard() {
	}
}

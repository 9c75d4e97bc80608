package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

/**
 * Controller implementation used by the Configuration Panels.
 * 
 */
public class PanelConfigController {

	/**
	 * Start listening to user actions.
	 */
	protected static void start() {
		// Both start and stop act on the one shared PanelConfigModel instance used by all
		// configuration panels.
		PanelConfigModel.getInstance().start();
	}

	/**
	 * Stop listening to user actions.
	 */
	protected static void stop() {
		PanelConfigModel.getInstance().stop();
	}
}

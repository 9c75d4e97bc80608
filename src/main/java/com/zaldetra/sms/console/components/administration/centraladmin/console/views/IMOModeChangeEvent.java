package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.beans.common.views.CommonModeChangeEvent;

/**
 * Object view mode change actions response.
 * 
 */
public class IMOModeChangeEvent extends CommonModeChangeEvent {


	/**
	 * Default constructor.
	 * @param source Source.
	 * @param viewName Name of the view.
	 * @param mode Mode to change to.
	 */
	public IMOModeChangeEvent(Object source, String viewName, int mode ) {
		// In FloatableTopologyFrame, mode 0 selects the provider/cause detail set and mode 1 the
		// consumer/impact set. Other values change nothing there.
		super(source, viewName, mode);
	}
}

package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import java.util.EventListener;

/**
 * Receives selection and mode-change notifications from a topology view. In
 * FloatableTopologyFrame, both calls decide which detail providers are shown.
 */
public interface IMOListener extends EventListener {

	/**
	 * Indicate selection event.
	 * 
	 * @param e SMO select event.
	 */
	public void smoSelected(IMOEvent e);

	/**
	 * Inform listeners that the mode has changed.
	 * 
	 * @param e Mode changed event.
	 */
	public void modeChange(IMOModeChangeEvent e);
}

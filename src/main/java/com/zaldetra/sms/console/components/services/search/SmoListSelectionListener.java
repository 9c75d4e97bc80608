/*
 * Callback that receives a SmoListSelectionEvent when the SMO list selection changes.
 */
package com.zaldetra.sms.console.components.services.search;

public interface SmoListSelectionListener {
	public void selectionChanged(SmoListSelectionEvent evt);
}

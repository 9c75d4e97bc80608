/*
 * Carries the list of selected SMO components to a SmoListSelectionListener, storing the list
 * exactly as it is given.
 */
package com.zaldetra.sms.console.components.services.search;

import com.zaldetra.sms.console.components.services.SMOComponent;

import java.util.List;

public class SmoListSelectionEvent {	
	private List<SMOComponent> _selectedSmos = null;
	
	public SmoListSelectionEvent( List<SMOComponent> selectedSmos ) {
		_selectedSmos = selectedSmos;
	}
	
	public List<SMOComponent> getSelectedSmos( ) {
		return _selectedSmos;
	}
}

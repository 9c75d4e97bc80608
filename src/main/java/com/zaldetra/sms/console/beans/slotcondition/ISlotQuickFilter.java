package com.zaldetra.sms.console.beans.slotcondition;

import com.zaldetra.sms.beans.mcobject.McClass;

/**
 * ISlotQuickFilter is the interface that needs to be implemented in order to receive QuickFilter.
 */
public interface ISlotQuickFilter {

	/**
	 * Sets the slot name and class to use for the QuickFilter.
	 */
	public void setSlotQuickFilter(String slotName, McClass mcClass);
}

/*
 * Named, ordered list of slot names with an optional class name and a membership test.
 */
package com.zaldetra.sas.domain;

import java.util.Vector;

public interface SlotOrder {
	public String getName();

	public String getClassName();
	
	public Vector<String> getSlots();
	
	public boolean hasSlot(String strSlot);
	
	public String toString();
}

/*
 * Slot name paired with ORDER, which alone decides sorting.
 */
package com.zaldetra.sms.util;

public class SlotKey
implements Comparable
{

	public int ORDER;
	public String SLOT;

	public SlotKey(String slot, int order)
	{
		ORDER = order;
		SLOT = slot;
	}
	
	public int compareTo(Object obj)
	{
		SlotKey slotkey = (SlotKey)obj;
		// ORDER 2 against 5 gives -3, so this key sorts first.
		return ORDER - slotkey.ORDER;
	}
}

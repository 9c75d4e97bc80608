/*
 * Carries a scroll thumb position, fixed at construction, to thumb change listeners.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import java.util.EventObject;

public class ThumbEvent extends EventObject
{
	private int _thumbValue;
	public ThumbEvent(Object source, int thumbValue)
	{
		super(source);
		_thumbValue = thumbValue;
	}
	public int getThumbValue()
	{
		return _thumbValue;
	}
	
}

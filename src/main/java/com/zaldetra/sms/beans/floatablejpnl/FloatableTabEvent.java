package com.zaldetra.sms.beans.floatablejpnl;

import java.awt.Component;
import java.util.EventObject;

/**
 * Event fired by FloatableTabbedPane. The source is always the pane. The frame is null when the
 * component never had a FloatableFrame registered, for example when a plain tab is removed.
 */
public class FloatableTabEvent extends EventObject
{
	//
	// Fields
	//
	
	// Component related to this event.
	private Component _component;
	// FloatableFrame related to this event.
	private FloatableFrame _frame;

	/**
	 * Creates a FloatableTabEvent.
	 * 
	 * @param source tabbed pane that fires this event.
	 * @param component component of this event.
	 * @param frame floatable frame of this event.
	 */
	public FloatableTabEvent(FloatableTabbedPane source, Component component, FloatableFrame frame)
	{
		super(source);
		_component = component;
		_frame = frame;
	}

	/**
	 * Returns the component of the event floating frame.
	 */
	public Component getComponent()
	{
		return _component;
	}

	/**
	 * Returns the floating frame of the event.
	 */
	public FloatableFrame getFloatableFrame()
	{
		return _frame;
	}
}

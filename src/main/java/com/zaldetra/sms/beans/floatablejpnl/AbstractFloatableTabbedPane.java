package com.zaldetra.sms.beans.floatablejpnl;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JTabbedPane;

/**
 * Base tabbed pane that keeps an ordered list of FloatableTabListener objects and sends add,
 * remove, float and dock notifications to each of them.
 */
abstract class AbstractFloatableTabbedPane extends JTabbedPane
{
	//
	// CONSTANTS
	//
	
	//
	// Type of events for firing a FloatableTabEvent.
	//
	protected static final int ADD_EVENT_TYPE = 0;
	protected static final int REMOVE_EVENT_TYPE = 1;
	protected static final int FLOAT_EVENT_TYPE = 2;
	protected static final int DOCK_EVENT_TYPE = 3;
	
	//
	// FIELDS
	//
	
	// List of FloatableTabListener objects.
	private LinkedList _listeners = new LinkedList();

	/**
	 * Creates an AbstractFloatableTabbedPane.
	 */
	public AbstractFloatableTabbedPane()
	{
		
	}

	/**
	 * Registers the specified FloatableTabListener to receive FloatableTabEvent events 
	 * from this FloatableTabbedpane.
	 * If listener is null, no exception is thrown and no action is performed.
	 * 
	 * @param listener the FloatableTabListener to add.
	 * @see #removeFloatableTabListener(FloatableTabListener)
	 */
	public void addFloatableTabListener(FloatableTabListener listener)
	{
		// Listeners are called in the order they were added. Adding the same listener twice makes
		// it receive every event twice.
		_listeners.add(listener);
	}
	
	/**
	 * Unregisters the specified FloatableTabListener so that it no longer 
	 * receives FloatableTabEvent events  from this FloatableTabbedPane. 
	 * If listener is null, no exception is thrown and no action is performed.
	 * 
	 * @param listener the FloatableTabListener to remove.
	 * @see #addFloatableTabListener(FloatableTabListener)
	 */
	public void removeFloatableTabListener(FloatableTabListener listener)
	{
		// LinkedList.remove drops only the first occurrence, so a listener added twice stays
		// registered once.
		_listeners.remove(listener);
	}

	/**
	 * Notifies all FloatableTabListener listeners of the specified type of FloatableTabEvent.
	 * 
	 * @param event the FloatableTabEvent to fire.
	 * @param type the type of FloatableTabEvent to fire.
	 * 				Valid values are ADD_EVENT_TYPE, REMOVE_EVENT_TYPE, 
	 * 				FLOAT_EVENT_TYPE and DOCK_EVENT_TYPE
	 */
	protected void fireFloatableTabEvent(FloatableTabEvent event, int type)
	{
		// The live list is iterated. A listener that adds or removes listeners while it is being
		// notified makes the next step throw ConcurrentModificationException.
		Iterator i = _listeners.iterator();
		
		while (i.hasNext())
		{
			FloatableTabListener listener = (FloatableTabListener)i.next();
			
			// A type other than the four constants matches no case, so every listener is visited
			// but none is called.
			switch (type)
			{
				case ADD_EVENT_TYPE:
					listener.tabAdded(event);
					break;

				case REMOVE_EVENT_TYPE:
					listener.tabRemoved(event);
					break;

				case FLOAT_EVENT_TYPE:
					listener.tabFloated(event);
					break;

				case DOCK_EVENT_TYPE:
					listener.tabDocked(event);
					break;
			}
		}
	}
}

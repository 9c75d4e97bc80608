package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.console.beans.severityengine.CounterEvent;
import com.zaldetra.sms.console.beans.severityengine.CounterListener;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractPriorityEngine
   implements IConsoleBean
{
    private Map _cellListeners;
    protected Map _priorityGroupListeners;
    private List _listeners, _counterListeners;

    protected DebugCoordinator _debug;
    protected ComponentBusCoordinator _busCoord;

    protected UserPriorityMgr _usrPriMgr;

    protected PropertyChangeSupport _changeSupt;

    protected IPluggableComponentContainer _componentContainer;

    /**
     * Constructs the abstract priority engine
     * 
     * @param componentContainer The container where this engine is located
     */
    public AbstractPriorityEngine(IPluggableComponentContainer componentContainer)
    {
	_componentContainer = componentContainer; 
	
	// Per-cell lists are keyed by cell.getIdentifier(), not by the CellIdentifier object.
	_cellListeners = Collections.synchronizedMap(new HashMap());
        _listeners = Collections.synchronizedList(new LinkedList());
	_priorityGroupListeners = Collections.synchronizedMap(new HashMap());
        _counterListeners = Collections.synchronizedList(new LinkedList());

        // Initialize the singleton factory's coordinators
        SingletonFactory.init(_componentContainer, this);

        // Initialize the user priority manager
        _usrPriMgr = UserPriorityMgr.getInstance();

        _changeSupt = new PropertyChangeSupport(this);

	_debug = SingletonFactory.getDebugInstance();
	_busCoord = SingletonFactory.getBusInstance();
    }

    /**
     * Returns the ID of the component
     * 
     * @return component id
     */
    public String getID()
    {
	return Constants.COMPONENT_ID;
    }

    /**
     * Returns the name of the component
     * 
     * @return component name
     */
    public String getName()
    {
	return Constants.COMPONENT_NAME;
    }

    /**
     * Adds a priority listener
     * 
     * @param listener priority listener
     */
    public void addPriorityListener(PriorityListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * Removes a priority listener
     * 
     * @param listener
     */
    public void removePriorityListener(PriorityListener listener)
    {
	_listeners.remove(listener);
    }

    /**
     * Adds a listener for changes to the counters
     * 
     * @param listener
     */
    public void addCounterListener(CounterListener listener)
    {
        _counterListeners.add(listener);
    }

    /**
     * Removes the listener for changes to the counters
     * 
     * @param listener
     */
    public void removeCounterListener(CounterListener listener)
    {
	_counterListeners.remove(listener);
    }

    /**
     * Adds a priority group listener.    
     * 
     * @param name priority group
     * @param listener listener for priority group
     */
    public void addPriorityGroupListener(String name, PriorityGroupListener listener)
    {
	// Duplicates are kept, so a listener added twice to a group is notified twice.
	synchronized (_priorityGroupListeners)
	{
	    if (_priorityGroupListeners.containsKey(name))
	    {
		LinkedList listeners = (LinkedList)_priorityGroupListeners.get(name);
		listeners.add(listener);
	    }
	    else
	    {
		LinkedList listeners = new LinkedList();
		listeners.add(listener);
		_priorityGroupListeners.put(name, listeners);
	    }
	}
    }

    /**
     * Removes a priority group listener
     * 
     * @param listener
     */
    public void removePriorityGroupListener(PriorityGroupListener listener)
    {
	// Only the map is copied; the lists inside are shared, so the removal below changes the live
	// group list.
	synchronized (_priorityGroupListeners)
	{
	    HashMap priority_group_listeners_copy = new HashMap(_priorityGroupListeners);

	    Iterator list = priority_group_listeners_copy.values().iterator();
	    while (list.hasNext())
	    {
		// Every group that holds the listener is visited; a second entry in the same list is
		// left as it is, and an emptied group list stays in the map.
		LinkedList next_group_listeners = (LinkedList)list.next();
		if (next_group_listeners.contains(listener))
		{
		    next_group_listeners.remove(listener);
		}
	    }
	}
    }

    /**
     * Serializes group events so listeners see them one at a time in firing order.
     */
    private Object _priorityGroupEventLock = new Object();

    /**
     * Fires a priority group event
     * 
     * @param groupName priority group
     * @param e event
     */
    protected void firePriorityGroupEvent(String groupName, PriorityGroupEvent e)
    {
        synchronized (_priorityGroupEventLock)
        {
            // Routing uses groupName, not the name carried by the event.
            LinkedList listeners = (LinkedList)_priorityGroupListeners.get(groupName);
    	    if (listeners == null)
    	    {
    		return;
    	    }

    	    _debug.debugIt("Firing new priority group event for group " + e.getGroupName(),
    			   Constants.MAIN_MODULE, 1);

    	    // Iterates a copy so a listener may add or remove listeners during the callback. An
    	    // exception from a listener stops delivery to the rest.
    	    LinkedList listeners_copy;
    	    synchronized (_priorityGroupListeners)
    	    {
    		listeners_copy = new LinkedList(listeners);
    	    }

    	    for (Iterator i = listeners_copy.iterator(); i.hasNext();)
    	    {
    		PriorityGroupListener listener = (PriorityGroupListener)i.next();
    		listener.groupPriorityChanged(e);
    	    }
        }
    }

    /**
     * Adds a priority listener for a particular cell
     * 
     * @param cell cell
     * @param listener priority group listener
     */
    public void addCellPriorityListener(CellIdentifier cell, PriorityListener listener)
    {
	// The first listener for a cell creates that cell's list.
	synchronized (_cellListeners)
	{
	    if (!_cellListeners.containsKey(cell.getIdentifier()))
	    {
		LinkedList l = new LinkedList();
		_cellListeners.put(cell.getIdentifier(), l);
	    }
	    LinkedList l = (LinkedList)_cellListeners.get(cell.getIdentifier());
	    l.add(listener);
	}
    }

    /**
     * Removes the priority listener for a cell
     * 
     * @param cell cell
     * @param listener priority group listener
     */
    public void removeCellPriorityListener(CellIdentifier cell, PriorityListener listener)
    {
	synchronized (_cellListeners)
	{
	    if (_cellListeners.containsKey(cell.getIdentifier()))
	    {
		LinkedList l = (LinkedList)_cellListeners.get(cell.getIdentifier());
		l.remove(listener);
		// Empty lists are dropped so the map holds only cells with listeners.
		if (l.size() == 0)
		{
		    _cellListeners.remove(cell.getIdentifier());
		}
	    }
	}
    }

    /**
     * Adds a property change listener
     * 
     * @param property property
     * @param listener property listener
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.addPropertyChangeListener(property, listener);
    }

    /**
     * Removes a property change listener
     * 
     * @param property property
     * @param listener property listener
     */
    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.removePropertyChangeListener(property, listener);
    }

    /**
     * Used for thread locking when sending out events
     */
    private Object _priorityEventLock = new Object();

    /**
     * Fires a priority event 
     * 
     * @param e event
     */
    protected void firePriorityEvent(PriorityEvent e)
    {
	synchronized (_priorityEventLock)
	{
	    // The collectors list must be non-empty; getFirst() throws NoSuchElementException
	    // otherwise. Only the first collector's cell selects which cell listeners are notified.
	    LinkedList coList = e.getCollectors();
	    CellIdentifier cell = ((CollectorIdentifier)coList.getFirst()).getCell();

	    LinkedList list_copy = null;
	    synchronized (_cellListeners)
	    {
		if (_cellListeners.containsKey(cell.getIdentifier()))
		    list_copy = new LinkedList((LinkedList)_cellListeners.get(cell.getIdentifier()));
	    }
	    if (list_copy != null)
	    {
		// Cell listeners are notified before the console-wide listeners, each on a copied list.
		Iterator i = list_copy.iterator();
		while (i.hasNext())
		{
		    PriorityListener listener = (PriorityListener)i.next();
		    // Each listener gets its own clone, but clones share the collectors and priority
		    // lists.
		    listener.priorityChanged((PriorityEvent)e.clone());
		}
	    }

	    _debug.debugIt("Firing new priority event",
			   Constants.MAIN_MODULE,
			   1);

	    // Loop through all the listeners on this console and pass the event
	    LinkedList listeners_copy = new LinkedList(_listeners);

	    for (Iterator i = listeners_copy.iterator(); i.hasNext();)
	    {
		PriorityListener listener = (PriorityListener)i.next();
		listener.priorityChanged((PriorityEvent)e.clone());
	    }
	}
    }

    /**
     * Used for thread locking when sending events
     */
    private Object _counterEventLock = new Object();

    /**
     * Fires a counter event
     * 
     * @param e event
     */
    protected void fireCounterEvent(CounterEvent e)
    {
        synchronized(_counterEventLock)
        {
            _debug.debugIt("Firing new counter event",
                    Constants.MAIN_MODULE, 1);

            // Copied for the same reason as the priority listeners; each gets a clone of the
            // event.
            LinkedList listeners_copy = new LinkedList(_counterListeners);

            for (Iterator i = listeners_copy.iterator(); i.hasNext();)
            {
                CounterListener listener = (CounterListener)i.next();
                listener.counterChanged((CounterEvent)e.clone());
            }
        }
    }
}

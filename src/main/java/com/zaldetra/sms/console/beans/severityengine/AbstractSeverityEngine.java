/*
 * Base console bean that holds the severity engine's listener registries and delivers its events.
 * It keeps general severity listeners, counter listeners, severity listeners per cell identifier,
 * group listeners per group name, and property change listeners. Subclasses call the protected
 * fire methods. Each fire method holds its own lock, so events of one kind go out one at a time,
 * and it notifies from a copy of the listener list, so listeners can register or unregister during
 * delivery. Cell and group registration is synchronized on the engine, which is also the monitor
 * taken while those lists are copied.
 */
package com.zaldetra.sms.console.beans.severityengine;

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

public abstract class AbstractSeverityEngine implements IConsoleBean
{

    /**
     * Maps a cell identifier to the LinkedList of that cell's listeners. An entry exists only
     * while its list is non-empty.
     */
    private Map _cellListeners;
    /**
     * Maps a group name to its LinkedList of listeners. A list is created on the first add and is
     * kept even after it becomes empty.
     */
    protected Map _severityGroupListeners;
    private List _listeners;
    private List _counterListeners;
    protected DebugCoordinator _debug;
    protected ComponentBusCoordinator _busCoord;
    protected UserSeverityMgr _usrSevMgr;
    protected PropertyChangeSupport _changeSupt;
    protected IPluggableComponentContainer _componentContainer;

    public AbstractSeverityEngine(IPluggableComponentContainer componentContainer)
	{

	_componentContainer = componentContainer;
	_cellListeners = Collections.synchronizedMap(new HashMap());
	_listeners = Collections.synchronizedList(new LinkedList());
	_severityGroupListeners = Collections.synchronizedMap(new HashMap());
	_counterListeners = Collections.synchronizedList(new LinkedList());

	// initialize the singleton
	SingletonFactory.init(_componentContainer, this);
	// The user severity, debug and bus instances are fetched only after SingletonFactory.init has
	// run with this engine and its container.
	_usrSevMgr = UserSeverityMgr.getInstance();
	_changeSupt = new PropertyChangeSupport(this);
	_debug = SingletonFactory.getDebugInstance();
	_busCoord = SingletonFactory.getBusInstance();
    }

    @Override
	public String getID()
	{
	return Constants.COMPONENT_ID;
    }

    @Override
	public String getName()
	{
	return Constants.COMPONENT_NAME;
    }

    /**
     * Duplicates are allowed, so a listener added twice receives each event twice. Remove drops
     * one occurrence.
     */
    public void addSeverityListener(SeverityListener listener)
	{
	_listeners.add(listener);
    }

    public void removeSeverityListener(SeverityListener listener)
	{
	_listeners.remove(listener);
    }

    public void addCounterListener(CounterListener listener)
	{
	_counterListeners.add(listener);
    }

    public void removeCounterListener(CounterListener listener)
	{
	_counterListeners.remove(listener);
    }

    /**
     * Adds the listener to the group's list, creating the list on first use. Adding the same
     * listener twice puts it in the list twice.
     */
    public synchronized void addSeverityGroupListener(String name, SeverityGroupListener listener)
	{
	if (_severityGroupListeners.containsKey(name))
	    {
	    LinkedList listeners = (LinkedList) _severityGroupListeners.get(name);
	    listeners.add(listener);
	    }
	else
	    {
	    LinkedList listeners = new LinkedList();
	    listeners.add(listener);
	    _severityGroupListeners.put(name, listeners);
	    }
    }

    /**
     * Removes the listener from every group list that holds it.
     * Only the map is copied, and the lists are shared, so the removal takes effect.
     */
    public synchronized void removeSeverityGroupListener(SeverityGroupListener listener)
	{
	HashMap severity_group_listeners_copy = new HashMap(_severityGroupListeners);
	Iterator iter = severity_group_listeners_copy.values().iterator();
	while (iter.hasNext())
	    {
	    LinkedList list = (LinkedList) iter.next();
	    if (list.contains(listener))
	        {
	        list.remove(listener);
	        }
	    }
    }

    /**
     * Serializes group-event delivery apart from the engine monitor, so registration, which takes
     * the monitor, is not blocked while listeners run.
     */
    private Object _severityGroupEventLock = new Object();

    protected void fireSeverityGroupEvent(String groupName, SeverityGroupEvent e)
	{
	synchronized (_severityGroupEventLock)
	    {
	    LinkedList listeners = (LinkedList) _severityGroupListeners.get(groupName);
	    if (listeners == null)
	        {
	        return;
	        }
	    _debug.debugIt("Firing new severity group event for group " + e.getGroupName(),
		    Constants.MAIN_MODULE, 1);
	    LinkedList listeners_copy;
	    // The copy is taken under the engine monitor because the group add and remove methods
	    // change these lists while holding it.
	    synchronized (this)
	        {
	        listeners_copy = new LinkedList(listeners);
	        }
	    Iterator iter = listeners_copy.iterator();
	    while (iter.hasNext())
	        {
	        ((SeverityGroupListener) iter.next()).groupSeverityChanged(e);
	        }
	    }

    }

    /**
     * Listeners are keyed by cell.getIdentifier(), so CellIdentifier objects with the same
     * identifier share one list.
     */
    public synchronized void addCellSeverityListener(CellIdentifier cell, SeverityListener listener)
	{
	if (!_cellListeners.containsKey(cell.getIdentifier()))
	    {
	    LinkedList l = new LinkedList();
	    _cellListeners.put(cell.getIdentifier(), l);
	    }
	LinkedList l = (LinkedList) _cellListeners.get(cell.getIdentifier());
	l.add(listener);
    }

    /**
     * Removes one occurrence of the listener and drops the cell's entry once its list is empty. An
     * unknown cell is ignored.
     */
    public synchronized void removeCellSeverityListener(CellIdentifier cell, SeverityListener listener)
	{
	if (_cellListeners.containsKey(cell.getIdentifier()))
	    {
	    LinkedList l = (LinkedList) _cellListeners.get(cell.getIdentifier());
	    l.remove(listener);
	    if (l.size() == 0)
	        {
	        _cellListeners.remove(cell.getIdentifier());
	        }
	    }
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
	{
	_changeSupt.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
	{
	_changeSupt.removePropertyChangeListener(property, listener);
    }

    private Object _severityEventLock = new Object();

    protected void fireSeverityEvent(final SeverityEvent e)
	{
	synchronized (_severityEventLock)
	    {
	    // Only the first collector's cell selects the per-cell listeners. The collectors list must
	    // therefore not be empty, or getFirst throws NoSuchElementException.
	    LinkedList coList = e.getCollectors();
	    CellIdentifier cell = ((CollectorIdentifier) coList.getFirst()).getCell();
	    LinkedList list_copy = null;
	    synchronized (this)
	        {
	        if (_cellListeners.containsKey(cell.getIdentifier()))
	            list_copy = new LinkedList((LinkedList) _cellListeners.get(cell.getIdentifier()));
	        }
	    if (list_copy != null)
	        {
	        Iterator i = list_copy.iterator();
	        while (i.hasNext())
	            {
	            // Each per-cell listener receives its own clone on a new thread named
	            // AbstractSeverityEngine. Delivery to it therefore runs asynchronously, and its
	            // order relative to other listeners is not fixed.
	            final SeverityListener listener = (SeverityListener) i.next();
	            final SeverityEvent sevEvent = (SeverityEvent) e.clone();
	            Thread t = new Thread(new Runnable()
		    {
		    public void run()
			{
			listener.severityChanged(sevEvent);
		    }
		});
	            t.setName("AbstractSeverityEngine");
	            t.start();
	            }

	        }

	    // now, fire to other listeners
	    _debug.debugIt("Firing new severity event", Constants.MAIN_MODULE, 1);
	    // General listeners run synchronously on the calling thread while the severity lock is
	    // held, and each receives its own clone.
	    LinkedList listeners_copy = new LinkedList(_listeners);
	    Iterator i = listeners_copy.iterator();
	    while (i.hasNext())
	        {
	        SeverityListener listener = (SeverityListener) i.next();
	        listener.severityChanged((SeverityEvent) e.clone());
	        }
	    }

    }

    private Object _counterEventLock = new Object();

    protected void fireCounterEvent(CounterEvent e)
	{
	synchronized (_counterEventLock)
	    {
	    _debug.debugIt("Firing new counter event", Constants.MAIN_MODULE, 1);

	    // Counter listeners follow the same pattern: they are notified synchronously from a copy,
	    // and each receives its own clone.
	    LinkedList listeners_copy = new LinkedList(_counterListeners);
	    Iterator i = listeners_copy.iterator();
	    while (i.hasNext())
	        {
	        CounterListener listener = (CounterListener) i.next();
	        listener.counterChanged((CounterEvent) e.clone());
	        }
	    }
    }
}

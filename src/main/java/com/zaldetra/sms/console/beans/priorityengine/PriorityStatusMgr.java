/*
 * Lazily created singleton that keeps an event status list, a priority status list, and two
 * listener registries: one for priority status changes and one for configuration events. Both
 * registries are synchronized lists. Each fire method walks a snapshot and calls listeners on the
 * caller's thread. The bus and debug coordinators are fetched from SingletonFactory in the
 * constructor, so SingletonFactory must have its container set before the first getInstance()
 * unless those coordinators already exist.
 */
package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PriorityStatusMgr
{
    private static PriorityStatusMgr _sevStatMgr = null;

    public static final String EVENT_CONFIRMATION_PARAM = "event_confirmation";
    public static final String LINE_CLR_SEV_PARAM = "color_entire_line_for_priority";

    private ComponentBusCoordinator _busCoord;
    private DebugCoordinator _debug;
    private List _changeListener;

    private LinkedList _evtStatus, _sevStatus;
    private List _configListeners;

    private PriorityStatusMgr()
    {
        _evtStatus = new LinkedList();
        _sevStatus = new LinkedList();
        
        _configListeners = Collections.synchronizedList(new LinkedList());
        
        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();

        _changeListener = Collections.synchronizedList(new LinkedList());
    }

    /**
     * The class-level lock makes concurrent first calls create only one instance.
     */
    public static synchronized PriorityStatusMgr getInstance()
    {
        if (_sevStatMgr == null)
        {
            _sevStatMgr = new PriorityStatusMgr();
        }
        return _sevStatMgr;
    }

    /**
     * Returns the stored list itself, not a copy. The method lock covers only the return, so
     * callers that iterate or modify it hold no lock.
     */
    public synchronized LinkedList getPriorityStatus()
    {
        return _sevStatus;
    }

    public synchronized LinkedList getEventStatus()
    {
        return _evtStatus;
    }

    public void addPriorityStatusChangeListener( PriorityStatusChangeListener listener)
    {
        // Duplicates are allowed and each one is notified. remove() drops only the first matching
        // occurrence.
        _changeListener.add(listener);
    }

    public void removePriorityStatusChangeListener(PriorityStatusChangeListener listener)
    {
        _changeListener.remove(listener);
    }

    public synchronized void addStatus(LinkedList stat)
    {

    }

    public synchronized void removeStatus()
    {

    }

    protected void firePriorityStatusChangeEvent(PriorityStatusChangeEvent event)
    {
        // Iterates a copy of the list, so listeners may be added or removed meanwhile.
        for (Iterator i = new LinkedList(_changeListener).iterator(); i.hasNext();)
        {
            PriorityStatusChangeListener listener = (PriorityStatusChangeListener)i.next();
            // A listener that throws stops delivery to the listeners after it.
            listener.priorityStatusChanged(event);
        }
    }
    
    public void addConfigurationListener(ConfigurationListener listener)
    {
        // As with status listeners, duplicates are kept and each registration receives every
        // event.
        _configListeners.add(listener);
    }
    
    public void removeConfigurationListener(ConfigurationListener listener)
    {
        _configListeners.remove(listener);
    }
    
    protected void fireConfigurationEvent(ConfigurationEvent e)
    {
        // Iterates a copy of the list; an exception from one listener stops delivery to the
        // rest.
        for (Iterator i = new LinkedList(_configListeners).iterator(); i.hasNext();)
        {
            ConfigurationListener listener = (ConfigurationListener)i.next();
            listener.newConfiguration(e);
        }
    }

}

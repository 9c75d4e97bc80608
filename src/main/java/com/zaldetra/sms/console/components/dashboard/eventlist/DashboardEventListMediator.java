/*
 * Dashboard mediator that turns a create request into a single announced controller.
 * createEventList empties the controller map, builds a DashboardEventListControl through the
 * dashboard creator and fires it on the bus as add_event_list. showEventLists hides and saves the
 * current controllers and locked identifiers under the outgoing view name. It then shows whatever
 * was saved for the requested view and drops those saved entries.
 */
package com.zaldetra.sms.console.components.dashboard.eventlist;

import com.zaldetra.sms.console.beans.eventlist.AbstractEconsoleEventList;
import com.zaldetra.sms.console.beans.eventlist.AbstractEventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.control.AbstractEventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.control.DashboardEventListControl;
import com.zaldetra.sms.console.components.dashboard.control.DashboardEventListControlCreator;
import com.zaldetra.sms.console.components.dashboard.view.DashboardEventListPanel;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;

public class DashboardEventListMediator extends AbstractEventListMediator {
    
    private DashboardEventListPanel _syncEventListPanel;
    
    public DashboardEventListMediator(AbstractEconsoleEventList eventList) {
        super(eventList);
        initialize();
    }
    
    
    /*
     * ------------------------------------------------------ 
     * Overloading for special functionality.
     * ------------------------------------------------------ 
     */
    
    @Override
    public void addEventList(JPanel eventList, EventListIdentifier evntLstIdent, boolean forceToFloat) {
    }

    @Override
    public void closeEventList(EventListIdentifier evntLstIdent, String viewName) {
        
    }

    @Override
    public void closeEventLists(CellIdentifier cell, String viewName) {
    }

    /**
     * Falls back to an empty vector when no actions were set. The controller always gets a clone,
     * so its add and clear calls leave this vector alone, though the Action objects inside are
     * shared.
     */
    @Override
    public void createEventList(EventListIdentifier evntLstIdent, boolean forceToFloat, String extraWhereClause) {
    	Vector eventActions;
        if (_eventActions != null) {
        	eventActions = _eventActions;
        }
        else{
        	eventActions = new Vector();
        }
        
    	// Clearing first leaves the map with exactly the new controller, which is what
    	// addEventLists announces.
    	_controllers.clear();

        DashboardEventListControlCreator creator = new DashboardEventListControlCreator(this);
        IEventListControl controller = creator.createController(evntLstIdent, (Vector) eventActions.clone(), forceToFloat, extraWhereClause);
        _controllers.put(evntLstIdent, controller);
        addEventLists(_controllers);
        
    }
    /**
     * Takes the first key in HashMap iteration order, which is unspecified, so with several
     * entries which one is announced is arbitrary. Values must be DashboardEventListControl
     * instances for the cast.
     */
    public void addEventLists(HashMap controllers){
    	DashboardEventListControl controller;
    	
    	_debug.debugIt("addEventLists for controllers "+ controllers.toString(), "dashboard", 3);
    	
    	// only the first controller is announced on the bus
    	Iterator iterator = controllers.keySet().iterator();
    	// An empty map announces nothing.
    	if(iterator.hasNext()){
        	EventListIdentifier eventListIdentifier = (EventListIdentifier)iterator.next();
    		controller = (DashboardEventListControl) controllers.get(eventListIdentifier);
    	
    		// The controller travels as the event source, with null data.
    		CBDataAvailableEvent cbdEvent = new CBDataAvailableEvent(controller, 
 	                "add_event_list", null);
 
    		SingletonFactory.getBusInstance().fireDataAvailable(cbdEvent, 
    				"add_event_list");
        }	
    }

    @Override
    public LinkedList getEventLists() {
        // Returns null rather than a list, so callers must check before iterating.
        return null;
    }

    @Override
    public void selectEventView(CollectorIdentifier col, String filter, String slot) {
    }

    @Override
    public void showEventLists(String viewName) {
        // A null view name changes nothing.
        if( viewName == null ) return;
        
        // Asking for the view already shown hides and shows nothing; it only republishes the
        // selected list's current selections on event_selections.
        if( viewName.equals(_nameOfViewShown) ) {
            //must make the fired event and register as selected
            AbstractEventListControl controller = (AbstractEventListControl) _controllers
                    .get(_eventListPanel.getSelectedEventList());
            if (controller != null) {
                //collect eventIds from selected rows
                LinkedList selectedEvents = controller.getSelectedEvents();
                // notify each container of the selections
                controller.setSelectedEvents(selectedEvents);
                SingletonFactory.getBusInstance().fireDataAvailable(new CBDataAvailableEvent(controller,
                        "event_selections", selectedEvents),
                        "event_selections");
            }
            return;
        }
        
        // hide the ELs and save the current menu items to _hiddenEventLists
        HashMap evtHidden = new HashMap();
        EventListControl control;
        EventListIdentifier e;

        // Every current controller is hidden and copied into a map saved under the outgoing view
        // name.
        Iterator i = _controllers.keySet().iterator();
        while (i.hasNext()) {
            e = (EventListIdentifier) i.next();
            control = (EventListControl) _controllers.get(e);
            control.hide();
            evtHidden.put(e, control);
        }
        
        _hiddenEventLists.put(_nameOfViewShown, evtHidden);
        
        // update the locks
        // first return the locked ELI to hiddenLocked
        LinkedList locked = new LinkedList(_lockedElis);
        // A copy is saved, so later changes to _lockedElis do not alter what is stored for the old
        // view.
        _hiddenLocked.put(_nameOfViewShown, locked);
        // now switch to the requested view
        _nameOfViewShown = viewName;
        // get last values of locked ELIs
        LinkedList evtLocked = (LinkedList) _hiddenLocked.get(viewName);
        // A view with no saved locks starts with an empty list; otherwise it gets a copy of its
        // saved one.
        if (evtLocked == null) {
            _lockedElis = new LinkedList();
        } else {
            _lockedElis = new LinkedList(evtLocked);
        }
        
        // Example: going from view A to B to A saves A's lists, starts B empty with count 0, then
        // saves B's empty map and shows A's lists again with the count set to their number.
        HashMap evtShown = (HashMap) _hiddenEventLists.get(viewName);
        _controllers.clear();

        // A view visited for the first time starts with no lists.
        if (evtShown == null) {
            // no saved event lists for this view
            _curentEventListNumber = 0;
            return;
        }
        
        // add the ELs (show them) to _controllers
        Iterator p = evtShown.keySet().iterator();
        while (p.hasNext()) {
            e = (EventListIdentifier) p.next();
            control = (EventListControl) evtShown.get(e);
            control.show();
            _controllers.put(e, control);
        }
        
        // recompute the number of current ELI
        _curentEventListNumber = _controllers.size();
        // now delete the corresponding entries from _hiddenEventLists and _hiddenLocked
        _hiddenEventLists.remove(viewName);
        // After this the restored controllers exist only in _controllers until the next switch
        // saves them again.
        _hiddenLocked.remove(viewName);
    }
    
    
    

    /**
     * Closes through the one-argument closeEventList with null, then passes the collectors, float
     * flag and where clause to addToSynchronizedEventList.
     */
    public void createNewEventList(ArrayList validCollectors, boolean forceToFloat, String whereClause) {
        closeEventList(null);
            addToSynchronizedEventList(validCollectors, forceToFloat, whereClause);
    }
    
    private void addToSynchronizedEventList(ArrayList validCollectors, boolean forceToFloat, String whereClause){
    }

}

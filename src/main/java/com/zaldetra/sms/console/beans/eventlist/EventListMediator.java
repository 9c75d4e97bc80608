/*
 * Hosts the event lists of a console view in a tabbed panel and keeps one controller per
 * EventListIdentifier in _controllers. The count of open lists is checked against MAX_EVENTLISTS
 * before a list is created. Each named view keeps its own lists. showEventLists hides the current
 * view's controllers and stores them in _hiddenEventLists, and stores a copy of _lockedElis in
 * _hiddenLocked, both keyed by the old view name. It then restores the target view's entries and
 * removes them from the hidden maps. closeEventList and closeEventLists use _nameOfViewShown to
 * choose between the live maps and the stored ones.
 */
package com.zaldetra.sms.console.beans.eventlist;

import com.zaldetra.sms.console.beans.eventlist.control.AbstractEventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControlCreator;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.beans.eventlist.view.EventListPanelCreator;
import com.zaldetra.sms.console.beans.eventlist.view.IEventListPanelCreator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

public class EventListMediator extends AbstractEventListMediator
{

    public EventListMediator(EconsoleEventList econEventList)
    {
        super(econEventList);
        // The controller creator gets this mediator so the controllers it builds can call back
        // into it.
        _controlCreator = new EventListControlCreator(this);

        IEventListPanelCreator pnlCrtr = new EventListPanelCreator();
        // The panel is added to the center of econEventList before initialize runs, so the panel
        // already exists when initialize is called.
        _eventListPanel = pnlCrtr.createPanel(IEventListPanelCreator.STD_TABBED, this);

        econEventList.add((JPanel)_eventListPanel, BorderLayout.CENTER);
        initialize();
    }

    public void addEventListSelectionListener(IEventListSelectionListener listener)
    {
        _eventListPanel.addEventListSelectionListener(listener);
    }

    public void removeEventListSelectionListener(IEventListSelectionListener listener)
    {
        _eventListPanel.removeEventListSelectionListener(listener);
    }

    public LinkedList getEventLists()
    {
        // Copies the panel's open lists into a new list, then adds the identifiers stored for
        // every hidden view, so lists of all views are returned.
        LinkedList evntLists = new LinkedList(_eventListPanel.getOpenEventLists());

        Iterator it = _hiddenEventLists.keySet().iterator();
        while (it.hasNext())
        {
            HashMap map = (HashMap)_hiddenEventLists.get(it.next());
            evntLists.addAll(map.keySet());
        }

        return evntLists;
    }

    public void addEventList(JPanel eventList, EventListIdentifier evntLstIdent, boolean forceToFloat)
    {
        _eventListPanel.addEventList(eventList, evntLstIdent, forceToFloat);
    }

    public void createEventList(EventListIdentifier eli, boolean forceToFloat, String extraWhereClause)
    {
        // Once the counter reaches the limit, no controller is created. For example, with a limit
        // of 10 and 10 lists open, a status message with the argument "10" is shown and the method
        // returns.
        if (_curentEventListNumber >= MAX_EVENTLISTS)
        {
            Object args[] =
            {
                Integer.toString(MAX_EVENTLISTS)
            };
            _status.showStatus(MsgUtil.formatMessage("BMC-BIX010033I"), args);

            _debug.debugIt("Max number of open event lists exceeded. Max=" + MAX_EVENTLISTS, "EventLists", 1);

            LinkedList list = getOpenEventLists();
            // The open-list state is cancelled only when the panel itself reports at least the
            // limit. The counter and the panel's list are tracked separately.
            if ((list != null) && (list.size() >= MAX_EVENTLISTS))
            {
                SingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
            }
            return;
        }

        // The counter goes up before the controller is built. closeEventList lowers it again for
        // the shown view.
        _curentEventListNumber++;
        _debug.debugIt("current eventlist number=" + _curentEventListNumber, "EventLists", 1);

        // Each controller gets its own clone of the action vector, so adding or removing actions
        // for one list does not change the vector of another.
        IEventListControl controller = _controlCreator.createController(eli, (Vector)_eventActions.clone(), forceToFloat, extraWhereClause);
        _controllers.put(eli, controller);
    }

    public void selectEventView(CollectorIdentifier col, String filter, String slot)
    {
        // Only controllers of the shown view are searched. Every list whose collector equals col
        // gets the filter and slot and is then selected.
        Iterator it = _controllers.keySet().iterator();
        while (it.hasNext())
        {
            EventListIdentifier evtIdent = (EventListIdentifier)it.next();
            if (col.equals(evtIdent.getCollector()))
            {
                EventListControl evtControl = (EventListControl)_controllers.get(evtIdent);
                evtControl.selectEventView(filter, slot);

                selectEventList(evtIdent);
            }
        }
    }

    public synchronized void closeEventLists(CellIdentifier cell, String viewName)
    {
        // For the shown view the work goes to the single-argument closeEventLists. For a hidden
        // view, matching lists are closed here in the stored map.
        if (viewName.equals(_nameOfViewShown))
        {
            closeEventLists(cell);
        }
        else
        {
            LinkedList evtIds = new LinkedList();
            HashMap controllers = (HashMap)_hiddenEventLists.get(viewName);
            if (null != controllers)
            {
                // Matching identifiers are gathered from the keys of a clone first. closeEventList
                // removes entries from this same map, and removing while iterating the live key
                // set would throw ConcurrentModificationException.
                Set s = ((Map)controllers.clone()).keySet();
                Iterator evtIt = s.iterator();
                while (evtIt.hasNext())
                {
                    EventListIdentifier evtId = (EventListIdentifier)evtIt.next();
                    if (evtId.getCell().equals(cell))
                    {
                        evtIds.add(evtId);
                    }
                }

                Iterator it = evtIds.iterator();
                while (it.hasNext())
                {
                    EventListIdentifier evtId = (EventListIdentifier)it.next();
                    closeEventList(evtId, viewName);
                }
            }
        }
    }

    public void closeEventList(EventListIdentifier evntLstIdent, String viewName)
    {
        // A null or empty view name returns without closing anything.
        if ((null == viewName) || viewName.equals(""))
            return;

        Map controllers = null;
        LinkedList locked = null;

        if (viewName.equals(_nameOfViewShown))
        {
            controllers = _controllers;
            locked = _lockedElis;

            // Only the shown view keeps a running count. A hidden view's count is rebuilt from its
            // map size when showEventLists brings it back.
            _curentEventListNumber--;
            _debug.debugIt("current eventlist number=" + _curentEventListNumber, "EventLists", 1);
        }
        else
        {
            controllers = (Map)_hiddenEventLists.get(viewName);
            locked = (LinkedList)_hiddenLocked.get(viewName);
        }

        // The identifier is taken out of that view's locked list before the controller is closed.
        locked.remove(evntLstIdent);

        IEventListControl controller = null;
        controller = (IEventListControl)controllers.get(evntLstIdent);

        if (controller != null)
        {
            // The controller closes its list before its map entry is removed.
            controller.closeEventList();
            controllers.remove(evntLstIdent);
            controller = null;
        }

        _debug.debugIt("Closed event list " + evntLstIdent, "EventLists", 1);
    }

    /**
     * Switches the shown event lists to those of the given view. The lists of
     * the current view are hidden and kept until that view is shown again.
     */
    public void showEventLists(String viewName)
    {
        if (viewName == null)
        {
            return;
        }
        else if (viewName.equals(_nameOfViewShown))
        {
            // re-apply the current selection and publish it on the bus
            AbstractEventListControl controller;
            // When the view is already shown, the selected list's current selection is applied
            // again and published on the bus as "event_selections", so other components get the
            // selection again.
            controller = (AbstractEventListControl)_controllers.get(_eventListPanel.getSelectedEventList());
            if (controller != null)
            {
                LinkedList selectedEvents = controller.getSelectedEvents();
                controller.setSelectedEvents(selectedEvents);
                SingletonFactory.getBusInstance().fireDataAvailable(new CBDataAvailableEvent(controller, "event_selections", selectedEvents), "event_selections");
            }
            return;
        }
        // first of all remember the event views shown

        HashMap evtHidden = new HashMap();
        // Each current controller is hidden and stored under the old view name, so it can be shown
        // again later.
        Iterator i = _controllers.keySet().iterator();

        while (i.hasNext())
        {
            EventListIdentifier e = (EventListIdentifier)i.next();
            EventListControl control = (EventListControl)_controllers.get(e);
            control.hide();
            evtHidden.put(e, control);
        }

        _hiddenEventLists.put(_nameOfViewShown, evtHidden);
        // The locked list is copied, so later changes to _lockedElis do not reach the stored copy.
        LinkedList locked = new LinkedList(_lockedElis);
        _hiddenLocked.put(_nameOfViewShown, locked);

        _nameOfViewShown = viewName;

        // A view with no stored locked list starts with an empty one.
        LinkedList evtLocked = (LinkedList)_hiddenLocked.get(viewName);
        if (evtLocked == null)
        {
            _lockedElis = new LinkedList();
        }
        else
        {
            _lockedElis = new LinkedList(evtLocked);
        }

        HashMap evtShown = (HashMap)_hiddenEventLists.get(viewName);

        _controllers.clear();

        // A view that was never stored shows no lists, and its counter starts at 0.
        if (evtShown == null)
        {
            _curentEventListNumber = 0;
            return;
        }

        i = evtShown.keySet().iterator();

        while (i.hasNext())
        {
            EventListIdentifier e = (EventListIdentifier)i.next();
            EventListControl control = (EventListControl)evtShown.get(e);
            control.show();

            _controllers.put(e, control);
        }

        // The counter matches the restored lists. For example, three stored controllers set it to
        // 3.
        _curentEventListNumber = _controllers.size();

        // The restored view's entries leave the hidden maps, so getEventLists does not list them
        // twice, once from the panel and once from the hidden map.
        _hiddenEventLists.remove(viewName);
        _hiddenLocked.remove(viewName);
    }

    public boolean unsetActionArguments()
    {
        boolean result = false;
        // Returns true only when a controller exists for the panel's selected list.
        EventListControl controller = (EventListControl)_controllers.get(_eventListPanel.getSelectedEventList());
        if (controller != null)
        {
            controller.unsetActionArguments();
            result = true;
        }
        return result;
    }
}

/*
 * Coordinates the event lists of one AbstractEconsoleEventList. It keeps a controller per
 * EventListIdentifier in _controllers and tracks which lists are active, locked or hidden per
 * view. Display calls go to an IEventListPanel that subclasses supply. Subclasses implement
 * creating, adding, showing and per-view closing, while the shared close methods here decide which
 * lists to close. initialize() hooks event operations so the affected list's controller is busy
 * while the state machine is in "EventView_AckCloseEvent". The list limit, status bar and resource
 * bundle are static fields shared by all instances.
 */
package com.zaldetra.sms.console.beans.eventlist;

import com.zaldetra.sms.console.beans.eventlist.control.AbstractEventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControlCreator;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControlCreator;
import com.zaldetra.sms.console.beans.eventlist.model.EventListModel;
import com.zaldetra.sms.console.beans.eventlist.view.IEventListPanel;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.framework.StateMachineListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Severity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class AbstractEventListMediator {
    protected AbstractEconsoleEventList _eventList;
    protected static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
    protected HashMap _controllers; //key=EventListIdentifier, value=AbstractEventListControl
    protected IEventListControlCreator _controlCreator;
    protected static ResourceBundle _bundle;
    protected static StatusbarCoordinator _status;
    protected static final String MAX_EVENTLIST_SYS_PROP = "max_eventlists";
    /**
     * Default upper bound on event lists, overwritten by each constructed mediator when the
     * max_eventlists system property parses as an int. Being static, the last parsed value applies
     * to every instance.
     */
    protected static int MAX_EVENTLISTS = 10;
    protected Vector _eventActions;
    /**
     * Identifiers of locked lists, which closeOpenEventLists leaves open. Duplicates are kept, so
     * a list locked twice stays locked until it is unlocked twice.
     */
    protected LinkedList _lockedElis;
    protected IEventListPanel _eventListPanel;
    protected int _curentEventListNumber = 0;
    protected String _nameOfViewShown;
    /**
     * Keyed by view name; closeEventList(EventListIdentifier) walks these keys to close a list in
     * every hidden view as well.
     */
    protected HashMap _hiddenEventLists = new HashMap();
    protected HashMap _hiddenLocked = new HashMap();
    /**
     * Ordered active identifiers without duplicates. The first element is what getActiveEventList
     * returns and what is captured when an event modification is prepared.
     */
    protected LinkedList _activeEventList = new LinkedList();

    static {
        // Runs once when the class loads, so all mediators share one status bar and the tab menu
        // item bundle.
        _status = SingletonFactory.getStatusbarInstance();
        _bundle = SingletonFactory.getI18NInstance().getResource(
                Constants.TAB_MENUITEMS_RESOURCE);
    }

    /**
     * Constructor.
     */
    public AbstractEventListMediator(AbstractEconsoleEventList eventList) {
        _eventList = eventList;
        _controllers = new HashMap();
        // A value such as "25" sets the limit to 25. A value like "abc" throws
        // NumberFormatException, which is swallowed, so the current limit stays.
        String maxEL = System.getProperty("max_eventlists");
        if (maxEL != null) {
            try {
                MAX_EVENTLISTS = Integer.parseInt(maxEL);
            }
            catch (NumberFormatException e) {
                // ignored: keep default value
            }
        }
        _lockedElis = new LinkedList();
        _controlCreator = new EventListControlCreator(this);
    }

    /**
     * Registers a listener with the shared EventOperationDelegate, called as prepared, started,
     * ended. Prepared records the first active list. Started enters "EventView_AckCloseEvent" with
     * a listener that sets that list's controller busy on entry and clears it on cancel or exit.
     * Ended leaves the state.
     */
    protected void initialize() {
        EventOperationDelegate.getInstance().addEventModificationListener(
                new EventModificationListener() {
                    // Captured at prepare time; it is null when no list is active, and then the
                    // panel selection is used later.
                    private EventListIdentifier evtIdent;

                    public void eventModificationPrepared() {
                        if (_activeEventList.size() != 0) {
                            evtIdent = (EventListIdentifier) _activeEventList
                                    .get(0);
                        }
                        else
                            evtIdent = null;
                    }

                    public void eventModificationStarted() {
                        SingletonFactory
                                .getStateMachineInstace()
                                .enterState(
                                        "EventView_AckCloseEvent",
                                        new StateMachineListener() {
                                            // Copies evtIdent when this state listener is created,
                                            // so a later prepare call does not change which list
                                            // this state marks busy.
                                            private EventListIdentifier ident = evtIdent;

                                            public void stateEntered() {
                                                setBusyState(true);
                                            }

                                            public void stateCancelled() {
                                                setBusyState(false);
                                            }

                                            public boolean stateExited() {
                                                setBusyState(false);
                                                return true;
                                            }

                                            // Resolves the target list lazily: if none was
                                            // captured, it takes the panel's selected list and
                                            // keeps it in ident, so entry and exit affect the same
                                            // controller. It returns quietly when there is no
                                            // panel, no selection or no registered controller.
                                            private void setBusyState(boolean busy) {
                                                if (ident == null) {
                                                    if (_eventListPanel == null) {
                                                        return;
                                                    }
                                                    else {
                                                        ident = _eventListPanel
                                                                .getSelectedEventList();
                                                    }
                                                    if (ident == null) {
                                                        return;
                                                    }
                                                }
                                                AbstractEventListControl controller = (AbstractEventListControl) _controllers
                                                        .get(ident);
                                                if (controller == null) {
                                                    return;
                                                }
                                                controller.setBusyState(busy);
                                            }

                                        });
                    }

                    // Ends the state entered in eventModificationStarted.
                    public void eventModificationEnded() {
                        SingletonFactory
                                .getStateMachineInstace()
                                .exitState(
                                        "EventView_AckCloseEvent");
                    }
                });
    }

    public void addEventListSelectionListener(IEventListSelectionListener l) {
        _eventList.addEventListSelectionListener(l);
    }

    public void removeEventListSelectionListener(IEventListSelectionListener l) {
        _eventList.removeEventListSelectionListener(l);
    }

    /**
     * The actions go to the controller registered for eli; an identifier with no controller is
     * ignored, as in deregisterActions.
     */
    public void registerActions(EventListIdentifier eli, Vector actions) {
        IEventListControl controller = (IEventListControl) _controllers.get(eli);
        if (controller != null) {
            controller.registerActions(actions);
        }
    }

    public void deregisterActions(EventListIdentifier eli) {
        IEventListControl controller = (IEventListControl) _controllers.get(eli);
        if (controller != null) {
            controller.deregisterActions();
        }
    }

    public void setEventListActions(Vector eventActions) {
        _eventActions = eventActions;
    }

    /**
     * Returns a shallow copy, so callers can add or remove actions without changing the shared
     * vector; setEventListActions must have been called first.
     */
    public Vector cloneEventActions() {
        return (Vector) _eventActions.clone();
    }

    public abstract void createEventList(EventListIdentifier evntLstIdent, boolean forceToFloat, String extraWhereClause);

    public abstract void showEventLists(String viewName);

    public Vector getActions(boolean bForceRebuildToolBar) {
        return _eventList.getActions(bForceRebuildToolBar);
    }

    public ToolbarCoordinator getToolbarCoordinator() {
        return _eventList.getToolBarCoordinator();
    }

    /**
     * Appends eli unless already present; null is ignored. Activating A, then B, then A leaves [A,
     * B], so A stays the active list.
     */
    public void activateEventList(EventListIdentifier eli) {
        if (eli == null) {
            return;
        }
        if (!_activeEventList.contains(eli)) {
            _activeEventList.add(eli);
        }
    }

    /**
     * Removes eli if present; when it was first, the next list in activation order becomes the
     * active one.
     */
    public void deactivateEventList(EventListIdentifier eli) {
        if (eli == null) {
            return;
        }
        _activeEventList.remove(eli);
    }

    /**
     * With no active lists, falls back to the list selected in the panel.
     */
    public EventListIdentifier getActiveEventList() {
        if (_activeEventList.size() == 0) {
            return _eventListPanel.getSelectedEventList();
        }
        return (EventListIdentifier) _activeEventList.get(0);
    }

    public void lockEventList(EventListIdentifier eli) {
        _lockedElis.add(eli);
    }

    /**
     * LinkedList.remove drops only the first matching entry, undoing one lockEventList call.
     */
    public void unlockEventList(EventListIdentifier eli) {
        _lockedElis.remove(eli);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect locking directly.
     */
    public LinkedList getLockedEventLists() {
        return _lockedElis;
    }

    public LinkedList getDockedOpenEventLists() {
        return _eventListPanel.getDockedEventLists();
    }

    public LinkedList getOpenEventLists() {
        return _eventListPanel.getOpenEventLists();
    }

    public abstract LinkedList getEventLists();

    public void selectEventList(EventListIdentifier eli) {
        _eventListPanel.selectEventList(eli);
    }

    public void setEventListMaxSeverity(EventListIdentifier eli, Severity sev) {
        _eventListPanel.setEventListMaxSeverity(eli, sev);
    }

    /**
     * Overload that never forces the list to float.
     */
    public void addEventList(JPanel eventList, EventListIdentifier evntLstIdent) {
        addEventList(eventList, evntLstIdent, false);
    }

    public abstract void addEventList(JPanel eventList, EventListIdentifier evntLstIdent, boolean forceToFloat);

    public void removeEventList(EventListIdentifier evntLstIdent) {
        _eventListPanel.removeEventList(evntLstIdent);
    }

    public int getMaxEventLists() {
        return MAX_EVENTLISTS;
    }

    /**
     * Overload that neither forces floating nor adds an extra where clause.
     */
    public void createEventList(EventListIdentifier eli) {
        createEventList(eli, false, null);
    }

    /**
     * Closes every controlled list in the shown view except locked ones, which are logged at debug
     * level 1. Keys come from a clone of _controllers, so closeEventList may change the map during
     * the loop.
     */
    public void closeOpenEventLists() {
        // iterate over a copy of the controller map
        Iterator i = ((Map) _controllers.clone()).keySet().iterator();
        while (i.hasNext()) {
            EventListIdentifier eli = (EventListIdentifier) i.next();
            if (!_lockedElis.contains(eli)) {
                closeEventList(eli, _nameOfViewShown);
            }
            else {
                _debug.debugIt("Failed closing locked event list: " + eli,
                        Constants.MAIN_MODULE, 1);
            }
        }
    }

    public void closeOpenEventList(EventListIdentifier evntLstIdent) {
        closeEventList(evntLstIdent, _nameOfViewShown);
    }

    /**
     * Closes every list whose cell equals the given one, in the shown and all hidden views.
     * Matching identifiers are gathered while holding the _controllers lock and closed after it is
     * released, so closing can change the map without disturbing the scan. Locked lists are not
     * skipped here.
     */
    public synchronized void closeEventLists(CellIdentifier cell) {
        LinkedList evtIds = new LinkedList();
        Set s = _controllers.keySet();

        synchronized (_controllers) {
            for (Iterator evtIt = s.iterator(); evtIt.hasNext();) {
                EventListIdentifier evtId = (EventListIdentifier) evtIt.next();
                if (evtId.getCell().equals(cell)) {
                    evtIds.add(evtId);
                }
            }
        }

        EventListIdentifier evtId = null;
        for (Iterator it = evtIds.iterator(); it.hasNext();) {
            evtId = (EventListIdentifier) it.next();
            closeEventList(evtId);
        }
    }

    /**
     * Closes in the shown view first, then once per hidden view name; every view name is passed
     * on, whether or not it holds this list.
     */
    public void closeEventList(EventListIdentifier evntLstIdent) {
        closeEventList(evntLstIdent, _nameOfViewShown);
        // also close it in every hidden view
        for (Iterator it = _hiddenEventLists.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            closeEventList(evntLstIdent, key);
        }
    }

    public abstract void closeEventList(EventListIdentifier evntLstIdent, String viewName);

    public abstract void closeEventLists(CellIdentifier cell, String viewName);

    public abstract void selectEventView(CollectorIdentifier col, String filter, String slot);

    public AbstractEventListControl getEventListControl(EventListIdentifier eli) {
        return (AbstractEventListControl) _controllers.get(eli);
    }

    /**
     * True only when src is the controller registered for eli or that controller's model. Null, an
     * unregistered list or any other object gives false.
     */
    public boolean isEventSelectionValid(EventListIdentifier eli, Object src) {
        AbstractEventListControl control = (AbstractEventListControl) _controllers.get(eli);
        if (control == null) {
            return false;
        }
        if (src instanceof AbstractEventListControl) {
            return control == src;
        }
        if (src instanceof EventListModel) {
            return src == control.getEventListModel();
        }
        // unknown object
        return false;
    }

    public void setBusyState(boolean busy) {
        _eventListPanel.setBusyState(busy);
    }

    /**
     * Works on the list selected in the panel; nothing happens if no controller is registered for
     * it.
     */
    public void transferFocusToList() {
        AbstractEventListControl controller = (AbstractEventListControl) _controllers
                .get(_eventListPanel.getSelectedEventList());
        if (controller == null) {
            return;
        }
        controller.transferFocusToList();
    }

    /**
     * Returns true only when a controller for the selected list was found and told to clear its
     * action arguments.
     */
    public boolean unsetActionArguments() {
        boolean result = false;
        AbstractEventListControl controller = (AbstractEventListControl) _controllers
                .get(_eventListPanel.getSelectedEventList());
        if (controller != null) {
            controller.unsetActionArguments();
            result = true;
        }
        return result;
    }

}

package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;

/**
 * Base controller for one event list inside the synchronized panel. It disables most of its
 * actions on creation and forwards selection changes from the mediator to selected and deSelected.
 */
public abstract class AbstractSynchronizedEventListControl
        implements IEventListControl
{
    /**
     * Holds a reference to the event list mediator.
     */
    protected SynchronizedEventListMediator _eventListMediator;

    /**
     * Holds the event list identifier.
     */
    protected EventListIdentifier _evntLstIdent;

    /**
     * Holds whether the eventlist is currently selected.
     */
    protected boolean _selected = false;

    /**
     * Holds the event actions to associate to the event list.
     */
    protected Vector _eventActions;

    /**
     * Holds a references to singleton instances.
     */
    protected static ResourceCoordinator _resourceCoord =
        com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getResourceInstance();
    /**
     * Like _resourceCoord, these come from the eventlist package's SingletonFactory, not this
     * package's one. They are fetched once, when the class is loaded.
     */
    protected static I18NCoordinator _i18nCoord =
        com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getI18NInstance();
    protected static DebugCoordinator _debug =
        com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getDebugInstance();
    protected static ConfigurationCoordinator _config =
        com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getConfigInstance();
    protected static ComponentBusCoordinator _bus =
        com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getBusInstance();

    /**
     * Kept so that closeEventList removes the same listener instance it added. It is set to null
     * once the list is closed.
     */
    private IEventListSelectionListener _elSelectListener;

    /**
     * Holds whether the node associated to this event view is closing.
     */
    protected boolean _closing = false;

    /**
     * Creates the event list controller.
     *
     * @param eventListMediator The mediator that contains the GUI components.
     * @param evntLstIdent          The eventlist identifier to control.
     * @param actions             The valid actions to apply to the event list.
     */
    public AbstractSynchronizedEventListControl(
            SynchronizedEventListMediator eventListMediator,
            EventListIdentifier evntLstIdent,
            Vector actions)
    {
        // The Vector is kept by reference, not copied, so registerActions and deregisterActions
        // change the caller's Vector. It must not be null.
        _eventListMediator = eventListMediator;
        _evntLstIdent = evntLstIdent;
        _eventActions = actions;

        Action action;
        Enumeration e = _eventActions.elements();
        while (e.hasMoreElements())
        {
            // Every element must be a ConsoleAction, or the cast fails. Disabling an Action here
            // changes that shared Action object, not a copy.
            action = (Action)e.nextElement();
            // Disable all actions, except for "Refresh Event List" and "Edit Views".
            if (!((ConsoleAction)action).getInternalName().equals("refresh_event_list") &&
                !((ConsoleAction)action).getInternalName().equals("edit_views"))
            {
                action.setEnabled(false);
            }
        }

        // Registered last in the constructor, so selection callbacks can only arrive after the
        // mediator, identifier and actions are stored.
        _elSelectListener = new IEventListSelectionListener()
        {
            /**
             * Sets the tree actions required for a selected event list.
             *
             * @param event The event selection object.
             */
            public void eventListSelected(EventListSelectionEvent event)
            {
                selected(event);
            }

            /**
             * Sets the tree actions required for a deselected event list.
             *
             * @param event The event selection object.
             */
            public void eventListDeselected(EventListSelectionEvent event)
            {
                deSelected(event);
            }
        };
        _eventListMediator.addEventListSelectionListener(_elSelectListener);
    }


    // implementation for closing an event Lists
    public void closeEventList()
    {
        // Set before the removals below, so any selection callback triggered while closing already
        // sees _closing as true.
        _closing = true;
        // remove eventList Information
        _eventListMediator.removeEventList(_evntLstIdent);

        // remove registered Actions
        _eventListMediator.deregisterActions(_evntLstIdent);

        // Detached only after the list and its actions are gone.
        _eventListMediator.removeEventListSelectionListener(_elSelectListener);
        _elSelectListener = null;
    }

    public void registerActions(Vector actions)
    {
        // Appends to the same Vector given to the constructor. Duplicates are not filtered.
        _eventActions.addAll(actions);
    }

    public void deregisterActions()
    {
        // Empties the shared Vector only. The actions themselves keep their enabled state.
        _eventActions.clear();
    }

    /**
     * Sets the tree actions required for a selected tree node.
     *
     * @param event The event selection object.
     */
    abstract protected void selected(EventListSelectionEvent event);

    /**
     * Sets the tree actions required for a deslected tree node.
     *
     * @param event The event selection object.
     */
    abstract protected void deSelected(EventListSelectionEvent event);
}

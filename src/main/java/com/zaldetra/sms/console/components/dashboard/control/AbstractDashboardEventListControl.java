/*
 * Shared base for dashboard event-list controllers. It keeps the list identifier, the owning
 * mediator and the actions vector it was handed, and pulls common coordinators from a singleton
 * factory into static fields that every subclass shares. Construction disables every action except
 * refresh_event_list and edit_views. Closing sets the closing flag, has the mediator drop the list
 * and its actions, then detaches the selection listener. Subclasses supply selection and
 * deselection handling.
 */
package com.zaldetra.sms.console.components.dashboard.control;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.components.dashboard.eventlist.DashboardEventListMediator;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;

public abstract class AbstractDashboardEventListControl implements IEventListControl {
   protected EventListIdentifier _evntLstIdent;
   protected DashboardEventListMediator _eventListMediator;
   protected boolean _selected = false;
   protected Vector _eventActions = null;
   
   /*  singletons  */
   protected static ResourceCoordinator _resourceCoord = SingletonFactory.getResourceInstance();
   protected static I18NCoordinator _i18nCoord = SingletonFactory.getI18NInstance();
   protected static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
   protected static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();
   protected static ComponentBusCoordinator _bus = SingletonFactory.getBusInstance();
   
   private IEventListSelectionListener _elSelectListener;
    
   /**
    * Set at the start of closeEventList and never reset in this class, so a closed controller
    * stays marked as closing.
    */
   protected boolean _closing = false;

   /**
    * The actions vector is stored by reference, not copied, so register and deregister below
    * change the vector the caller passed; the dashboard mediator passes a clone.
    */
   public AbstractDashboardEventListControl(DashboardEventListMediator eventListMediator, EventListIdentifier evntLstIdent, Vector actions) {
       
       this._eventListMediator = eventListMediator;
       this._evntLstIdent = evntLstIdent;
       _eventActions = actions;

       /*
        * Disable every action except refreshing the event list and editing views
        */
       Enumeration e = _eventActions.elements();
       // Each element must be a ConsoleAction for the cast, and a null actions vector throws on
       // elements(); disabling changes the shared Action objects themselves.
       while (e.hasMoreElements()) {
            Action action = (Action) e.nextElement();
            if (!((ConsoleAction) action).getInternalName().equals("refresh_event_list") && //$NON-NLS-1$
                !((ConsoleAction) action).getInternalName().equals("edit_views")) //$NON-NLS-1$
               action.setEnabled(false);
       }
   }

   /*
    * ------------------------------------------------------ 
    * Implementing the IEventListControl interface.
    * ------------------------------------------------------ 
    */
   @Override
   public void closeEventList() {
       // The flag is raised before the mediator is asked to remove the list, so code run during
       // that removal already sees the controller as closing.
       _closing = true;
       this._eventListMediator.removeEventList(_evntLstIdent);
       _eventListMediator.deregisterActions(_evntLstIdent);

       // The listener is removed from the mediator before the field is cleared, since afterwards
       // there is no reference left to remove.
       this._eventListMediator.removeEventListSelectionListener(_elSelectListener);
       _elSelectListener = null;
   }
   
   @Override
   public void registerActions(Vector actions) {
       // Appends without a duplicate check, so an action registered twice appears twice.
       _eventActions.addAll(actions);
   }
   
   @Override
   public void deregisterActions(){
   	// Clears the vector in place, which also empties it for anything else holding the same
   	// reference.
   	_eventActions.clear(); 
   }
    
    /**
     * Subclasses decide what selecting or deselecting their list does with the selection event.
     */
    protected abstract void selected(EventListSelectionEvent elsEvent);
    protected abstract void deSelected(EventListSelectionEvent elsEvent);
    
}

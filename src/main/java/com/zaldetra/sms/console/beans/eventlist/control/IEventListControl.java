package com.zaldetra.sms.console.beans.eventlist.control;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.model.EventListModel;

import java.util.LinkedList;
import java.util.Vector;

/**
 * The purpose of this interface is to provide a control class that 
 * internally delegates responsibility for listview functional control 
 * to this object.  It essentially defines the actions 
 * that are available to a listview.
 */
public interface IEventListControl {

    

    /**
     * Method returning the associated identifier of this control
     * @return A listview identifier
     */
    public EventListIdentifier getEventListIdentifier();

    /**
     * Closes the current event list 
     */
    public void closeEventList();
    
    /**
     * Returns the currently selected events from the event list view
     * @return A linked list of the selected events
     */
    public LinkedList getSelectedEvents();


    /**
     * Refreshes the current event list
     */
    public void refresh();

    
    /**
     * Registers actions within the event list
     * @param actions The actions to register
     */
    public void registerActions(Vector actions);

    
    /**
     * De-registers the actions within an event list
     */
    public void deregisterActions();


    /**
     * Returns if the event list is selected or not
     * @return true if the event list is selected, false otherwise
     */
    public boolean isSelected();


    /**
     * Sets the selected events within the event list.  
     * @param events A LinkedList of Objects that 
     *               represent the selected events
     */
    public void setSelectedEvents(LinkedList events);

    /**
     * Selects the event view and group specified
     * @param groupName  Name of the group to select
     * @param viewName Name of the view to select
     */
    public void selectEventView(String groupName, String viewName);
 
   
    /**
     * Hides the event list.  
     */
    public void hide();
    
   
    /**
     * Shows the event list.  
     */
    public void show();

  
    /**
     * Obtains a reference to the event list model
     * @return an EventListModel instance
     */
    public EventListModel getEventListModel();


    /**
     * Sets the event list to busy
     * @param isBusy true if busy, false if not
     */
    public void setBusyState(boolean isBusy);

    /**
     * Sets the default focus of the window to the list portion of 
     * the event list view
     */
    public void transferFocusToList();
} // End-of-interface {}

/*
 * Contract for mediating between the tree view and the console event lists. It covers creating
 * lists from a collector or an identifier; selecting, showing and closing them; listing the open
 * lists and all lists; and managing selection listeners. The LinkedList returns are raw types, so
 * callers must cast the elements they read.
 */
package com.zaldetra.sms.console.components.treeview.eventlist;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.components.treeview.IMediator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.LinkedList;

public interface IEventListMediator extends IMediator {
    public void createNewEventList(CollectorIdentifier col);
    public void createEventList(EventListIdentifier evntLstIdent);
    public void selectEventView(CollectorIdentifier col, String filter, String viewName);
    public LinkedList getOpenEventLists();
    public LinkedList getEventLists();
    public void closeEventList(EventListIdentifier evntLstIdent, String viewName);
    public void closeOpenEventLists();
    public void closeEventLists(CellIdentifier cell, String viewName);
    public void selectEventList(EventListIdentifier evntLstIdent);
    public void addEventListSelectionListener(IEventListSelectionListener listener);
    public void removeEventListSelectionListener(IEventListSelectionListener listener);
    public int getMaxEventLists();
    public void showEventLists(String viewName);
    /**
     * Source and data are untyped, so the implementation decides what they must hold.
     */
    public boolean isEventSelectionValid(Object src, LinkedList data);
    public void transferFocusToList();
    /**
     * The shown implementation returns the event list's answer unchanged.
     */
    public boolean unsetActionArguments();
}

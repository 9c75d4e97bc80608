/*
 * Concrete event-list mediator that turns tree-view requests into calls on the shared console
 * event list. Each method passes its arguments on unchanged and returns the event list's result.
 * The two createNewEventList overloads differ: they first wrap a collector identifier in a new
 * EventListIdentifier. No state is kept beyond the inherited fields, so the order and effects of
 * calls are those of the event list itself.
 */
package com.zaldetra.sms.console.components.treeview.eventlist;

import com.zaldetra.sms.console.beans.eventlist.EconsoleEventList;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.LinkedList;

public class EconsoleEventListMediator extends AbstractEventListMediator {

    public EconsoleEventListMediator(ITreeViewMediator treeViewMediator, EconsoleEventList econEvtLst) {
        super(treeViewMediator, econEvtLst);
    }

    /**
     * Builds a fresh identifier on every call, so two calls with the same collector hand two
     * distinct identifier objects to createEventList.
     */
    public void createNewEventList(CollectorIdentifier col) {
        EventListIdentifier eli = new EventListIdentifier(col);
        _econEvtLst.createEventList(eli);
    }

    /**
     * This overload is not declared in IEventListMediator, so callers that hold only the interface
     * cannot reach it. The float flag and the extra where clause reach the event list untouched.
     */
    public void createNewEventList(CollectorIdentifier col, boolean forceToFloat, String extraWhereClause){
        EventListIdentifier eli = new EventListIdentifier(col);
        _econEvtLst.createEventList(eli, forceToFloat, extraWhereClause);
    }

    public void createEventList(EventListIdentifier evntLstIdent) {
        _econEvtLst.createEventList(evntLstIdent);
    }

    public void closeEventList(EventListIdentifier evntLstIdent, String viewName) {
        _econEvtLst.closeEventList(evntLstIdent, viewName);
    }

    public void closeEventLists(CellIdentifier cell, String viewName){
        _econEvtLst.closeEventLists(cell, viewName);
    }

    public void selectEventList(EventListIdentifier evntLstIdent) {
        _econEvtLst.selectEventList(evntLstIdent);
    }

    /**
     * Returns the LinkedList reference exactly as the event list gives it; nothing here wraps it.
     */
    public LinkedList getOpenEventLists() {
        return _econEvtLst.getOpenEventLists();
    }

    public LinkedList getEventLists() {
        return _econEvtLst.getEventLists();
    }

    public void closeOpenEventLists() {
        _econEvtLst.closeOpenEventLists();
    }

    public void addEventListSelectionListener(IEventListSelectionListener listener){
        _econEvtLst.addEventListSelectionListener(listener);
    }

    public void removeEventListSelectionListener(IEventListSelectionListener listener){
        _econEvtLst.removeEventListSelectionListener(listener);
    }

    public int getMaxEventLists(){
        return _econEvtLst.getMaxEventLists();
    }

    /**
     * The third argument is called slot here and viewName in the interface. Either way it is
     * passed straight through as the third argument.
     */
    public void selectEventView(CollectorIdentifier col, String filter, String slot) {
        _econEvtLst.selectEventView(col, filter, slot);
    }

    public void showEventLists(String viewName){
        _econEvtLst.showEventLists(viewName);
    }

    /**
     * The answer on whether the selection is valid comes entirely from the event list; the
     * mediator adds no checks of its own.
     */
    public boolean isEventSelectionValid(Object src, LinkedList data){
        return _econEvtLst.isEventSelectionValid(src, data);
    }

    public void transferFocusToList(){
        _econEvtLst.transferFocusToList();
    }

}

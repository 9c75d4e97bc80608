/*
 * Turns view selection events into controller and model updates, and fetches event data for rows a
 * selection covers but the view lacks. A single bus consumer for "GetSolutions" is registered at
 * construction and removed in close. setController and setModel must be called before any
 * selection event arrives, since both are used without null checks. selectionExtended stores the
 * requested range in fields that the consumer reads when the reply comes back.
 */
package com.zaldetra.sms.console.beans.eventlist.model;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.eventlist.EventListSelectionListener;
import com.zaldetra.sms.beans.eventlist.SelectionEvent;
import com.zaldetra.sms.beans.eventlist.SelectionExtensionEvent;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.SlotOrder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class EventListSelectionModel implements EventListSelectionListener {

    protected static DebugCoordinator _debug =
        SingletonFactory.getDebugInstance();
    protected static ComponentBusCoordinator _bus =
        SingletonFactory.getBusInstance();
    private EventListModel _eventListModel;
    private IEventListControl _controller;
    private SolutionConsumer _solutionsConsumer;
    /**
     * Parser reused for every reply handled by the solutions consumer.
     */
    private DataParser _dataParser = new DataParser();
    /**
     * Range of the latest extension request; a second request sent before the first reply
     * overwrites it, and the reply is then placed by the newer range.
     */
    private int _start;
    private int _end;

    public EventListSelectionModel() {
        _solutionsConsumer = new SolutionConsumer();
        _bus.addConsumer(_solutionsConsumer, "GetSolutions");
    }

    /**
     * Set a controller for this model.
     *
     * @param controller The controller to receive selections.
     */
    public void setController(final IEventListControl controller) {
        _controller=controller;
    }

    /**
     * Set the model to send view commands.
     *
     * @param eventListModel The model to receive.
     */
    public void setModel(final EventListModel eventListModel) {
        _eventListModel=eventListModel;
    }

    public void eventsSelected(SelectionEvent event) {

        // A null event is ignored; otherwise the selection goes to both the controller and the
        // model.
        if (null == event) {
            return;
        }

        _controller.setSelectedEvents(event.getSelectedEvents());
        _eventListModel.setSelectedEvents(event.getSelectedEvents());

        // The selection is published on the "event_selections" topic only while the controller
        // reports itself selected.
        if (_controller.isSelected()) {
			_bus.fireDataAvailable(
                new CBDataAvailableEvent(
                    _eventListModel,
                    "event_selections",
                    event.getSelectedEvents()),
                    "event_selections");
        }
    }

    public void selectionExtended(SelectionExtensionEvent event){
        LinkedList missingIndexes = event.missingIndexes();
        Integer startMissing =
            (Integer)missingIndexes.getFirst();
        Integer endMissing =
            (Integer)missingIndexes.getLast();
        // Each bound is shifted up by one before sending; missing indexes 4 to 6 are requested as
        // "5" to "7".
        startMissing = new Integer(startMissing.intValue() + 1);
        endMissing = new Integer(endMissing.intValue() + 1);
        _start = event.start();
        _end = event.end();

        // Arguments are cell, current query id, first index and last index, in that order.
        Vector<Object> args = new Vector<Object>();
        args.add(_eventListModel.getCell());
        args.add(_eventListModel.getCurrentQueryID());
        args.add(startMissing.toString());
        args.add(endMissing.toString());


        _debug.debugIt("Performing selectionExtended get: "+args,
            "EventListModel",1);
        //perform the get
        _bus.fireDataRequest(_solutionsConsumer, "GetSolutions", args);
    }

    public void close(){
        _bus.removeConsumer(_solutionsConsumer, "GetSolutions");
    }




    private class SolutionConsumer implements ICBDataConsumer {
        private Object _syncLock = new Object();
        /**
         * Synchronized on the consumer, so replies are handled one at a time.
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe){
            // Only events whose source is this consumer are handled; any others are ignored.
            if (cbe.getSource() == this) {
                CellResponseData dataObj = (CellResponseData)cbe.getData();
                if (dataObj.isACK()) {
                    _debug.debugIt("Handling extended solutions :"+
                        _eventListModel.getCollectors(), "EventListModel", 1);
                    String eventData = dataObj.getI18NResponseStr();
                    SlotOrder parseOrder =
                        _eventListModel.checkParseSlotOrder();
                    // Parsing starts numbering at _start plus one, matching the shifted request
                    // bounds.
                    LinkedList events =
                        _dataParser.parseEventData(
                            eventData,
                            parseOrder,
                            _start+1,
                            _eventListModel.getCollectors());
                    HashMap extendedData = new HashMap();
                    int cnt = 0;
                    Iterator i = events.iterator();
                    // Keys are zero-based from _start, so with _start 10 and three parsed events
                    // the keys are 10, 11 and 12.
                    while (i.hasNext()){
                        Integer ndx = new Integer(cnt + _start);
                        extendedData.put(ndx, i.next());
                        cnt++;
                    }
                    _eventListModel.setExtendedSelectionEventData(
                        _start, _end, extendedData);
                    events.clear();
                    events = null;
                } else if (dataObj.isNAK()) {
                    _debug.debugIt("NAK from get command: "+
                        dataObj.getI18NResponseStr(),
                        "EventListModel",2);
                } else if (dataObj.isERR()){
                    _debug.debugIt("ERROR performing get command: "+
                        dataObj.getI18NResponseStr(),
                        "EventListModel",3);
                }
            }
        } //end data available

    } //end solutionconsumer
}

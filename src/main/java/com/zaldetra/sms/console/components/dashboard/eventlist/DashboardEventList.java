/*
 * Dashboard event-list component that opens a list in two bus round trips. Its constructor creates
 * the dashboard mediator, hands it the component's actions and registers a consumer for
 * open_dashboard_event_list. That consumer reads cell and collector plus optional float,
 * where-clause and component-name entries, then registers a CollectorExistConsumer and asks the
 * bus whether the collector exists. A reply carrying a CollectorIdentifier makes the mediator
 * create the list; any other reply fires add_event_list with no controller.
 */
package com.zaldetra.sms.console.components.dashboard.eventlist;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public class DashboardEventList extends AbstractDashboardEventList {
    
    private static boolean testFlag_ = false;
    
    private HashMap _severityListeners;
    /**
     * Static, so the name from the latest request is shared by all instances; a request with four
     * or fewer entries leaves the previous value in place.
     */
    private static String _componentName;
    /*
     * ------------------------------------------------------
     * Constructor.
     * ------------------------------------------------------
     */
    public DashboardEventList( IPluggableComponent plugComponent, 
                                    IPluggableComponentContainer componentContainer ) {
        super(plugComponent, componentContainer);
       
        this.setLayout(new BorderLayout());
        
        _eventListMediator = new DashboardEventListMediator(this);

        _eventListMediator.setEventListActions(this._eventActions);
        initialize();
        
        OpenEventListConsumer openListConsumer = new OpenEventListConsumer();
        SingletonFactory.getBusInstance().addConsumer(openListConsumer, "open_dashboard_event_list");
    }
    
    public void createEventList(LinkedList collectors, boolean forceToFloat, String extraWhereClause){
    	
    }
    
    /**
     * The dashboard mediator clears its controllers first, so this replaces any list opened
     * earlier.
     */
    @Override
    public void createEventList(EventListIdentifier evntLstIdent, boolean forceToFloat, String extraWhereClause){
    	((DashboardEventListMediator) _eventListMediator).createEventList(evntLstIdent, forceToFloat, extraWhereClause);
    }
    
    private void clearCurrentSynchronizedEventList(){
        
    }
    
    public DashboardEventListMediator getSynchronizedEventListMediator(){
        return (DashboardEventListMediator)_eventListMediator;
    }
    
    /**
     * Registered once in the constructor and never removed, so it handles every open request.
     */
    class OpenEventListConsumer implements ICBDataConsumer{
        @Override
        public void dataAvailable(IComponentBusEvent cbe){
            Object source = cbe.getSource();
            Vector data = (Vector)cbe.getData();
           
            // Entries 0 and 1 are required; a vector with fewer than two elements throws
            // ArrayIndexOutOfBoundsException.
            String cellName = (String)data.elementAt(0);
            String collectorName = (String) data.elementAt(1);
            boolean forceToFloat = true;
            String whereClause = null;
            String componentName = null;
            _debug.debugIt("OpenEventListConsumer: data --> " + data.toString(), "dashboard", 3);
            // Optional entries are read by position. For example, [cell, coll] opens floating with
            // no where clause, while [cell, coll, false, "x"] opens docked with where clause "x".
            if(data.size() > 2){
            	forceToFloat = ((Boolean)data.elementAt(2)).booleanValue();
            }
            if(data.size() > 3){
            	whereClause = (String)data.elementAt(3);
            }
            
            if(data.size() > 4){
            	_componentName = (String)data.elementAt(4);
            	_debug.debugIt(" dashboard open event list consumer for " + _componentName, "dashboard", 3);
            }
            
            StringBuffer sb = new StringBuffer();
       	 	sb.append("OpenEventListConsumer[ ");
    	 	sb.append("cellName: ");
    	 	sb.append(cellName);
    	 	sb.append(", collectorName: ");
    	 	sb.append(collectorName);
    	 	sb.append(", forceToFloat: ");
    	 	sb.append(forceToFloat);
    	 	sb.append(", whereClause: ");
    	 	sb.append(whereClause);
    	 	sb.append("]");
    	 	
    	 	// Only cell and collector go into the existence query; the float flag and where clause
    	 	// travel inside the new consumer instead.
    	 	Vector v = new Vector();
    		v.add(cellName);
            v.add(collectorName);
            _debug.debugIt("Calling CollectorExitConsumer with whereClause  :" + whereClause , "dashboard", 3);
            
            CollectorExistConsumer collConsumer = new CollectorExistConsumer(source, forceToFloat, whereClause);
            
            // Registering before the request means the consumer is already on the bus if the reply
            // arrives during fireDataRequest.
            SingletonFactory.getBusInstance().addConsumer(collConsumer, "ecc_dashboard_collector_exists");
            
            // The consumer is passed as requester because its dataAvailable acts only on events
            // whose source is itself.
            SingletonFactory.getBusInstance().fireDataRequest(collConsumer, "ecc_dashboard_collector_exists", v);
            
        }
    }

    
    class CollectorExistConsumer implements ICBDataConsumer{
        private Object _source;
        private boolean _forceToFloat;
        private String _extraWhereClause;
        /**
         * Guards against creating a second list if another matching event reaches this instance.
         */
        private boolean _dataReceived = false;
        
        public CollectorExistConsumer(Object source, boolean forceToFloat, String whereClause){
            _source = source;
            _forceToFloat = forceToFloat;
            _extraWhereClause = whereClause;
        }
        
       @Override
       public void dataAvailable(IComponentBusEvent cbe){
           if(cbe.getSource() == this){
               // Removed from all data types on its first addressed reply, whatever that reply
               // holds.
               SingletonFactory.getBusInstance().removeConsumer(this);
               if(cbe.getData() instanceof CollectorIdentifier ){
               	    CollectorIdentifier data = (CollectorIdentifier) cbe.getData();
                   if(data != null && !_dataReceived){
                       _dataReceived = true;
                       EventListIdentifier eventListIden = new EventListIdentifier(data);
                       _debug.debugIt(" Creating Event List for collector :" + data.toString() , "dashboard", 3);
                        createEventList(eventListIden, _forceToFloat, _extraWhereClause);
                   }
               }else{
                   // Any reply that is not a CollectorIdentifier, null included, fires
                   // add_event_list with a null source and null data.
                   CBDataAvailableEvent cbdEvent = new CBDataAvailableEvent(null, 
                           "add_event_list", null);
                   SingletonFactory.getBusInstance().fireDataAvailable(cbdEvent, 
                           "add_event_list");
               }
           }
       }
    }
    
    /**
     * Returns the name from the latest request with a fifth entry, or null if there has been none.
     */
    public static String getComponentName(){
    	return _componentName;
    }
}

package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Create a Synchronized EventList panel.
 */
public class SynchronizedEventList
    extends AbstractSynchronizedEventList
{
    private HashMap _severityListeners;
    /**
     * Static, so one flag is shared by every instance. This class only stores and returns it.
     */
    private static boolean testFlag_ = false;
    
    /**
     * Constructs Synchronized Event List panel.
     *
     * @param plugComponent    The PluggableComponent for this loaded Bean.
     * @param componentContainer The Console component container for the Bean.
     */
    public SynchronizedEventList(
            IPluggableComponent plugComponent,
            IPluggableComponentContainer componentContainer)
    {
        // The superclass constructor has already passed this bean to SingletonFactory.init, so the
        // bus lookup below has a container.
        super(plugComponent, componentContainer);

        setLayout(new BorderLayout());

        // create the SynchronizedEventListMediator
        _eventListMediator = new SynchronizedEventListMediator(this);

        // The mediator receives the inherited action list. Each control it builds gets its own
        // clone of that list.
        _eventListMediator.setEventListActions(_eventActions);
        
        // Runs only after the mediator exists and has its actions. The bus consumer is registered
        // last, so open requests reach a fully built list.
        initialize();

        // Create an open event-list consumer.
        OpenEventListConsumer openListConsumer =
                new OpenEventListConsumer();

        // Register with the Component Bus to be called
        // whenever a request to open an event list is placed.
        SingletonFactory.getBusInstance().addConsumer(openListConsumer,
                SelChannel.OPEN_SYNCHRONIZED_EVENT_LIST);
    }
    
    public void createEventList(EventListIdentifier eventListIdentifier,
          boolean forceToFloat,
          String extraFilterClause)
    {
    }

    /**
     * Openning  a synchronized event lists.
     *
     * @param collectors list.
     */
    public void createEventList(LinkedList collectors, 
          boolean forceToFloat, 
          String extraFilterClause)
    {
        // Null entries are skipped. Collectors on a cell that is not connected are left out but
        // still logged. Example: [a, null, b], with b's cell down, gives validCollectors [a] and
        // the message "Collectors: a (Not connected Cell)b , forceToFloat: true, whereClause:
        // null]".
        ArrayList validCollectors = new ArrayList(collectors.size());
        StringBuffer sb = new StringBuffer();
        sb.append("Collectors: ");
        Iterator i = collectors.iterator();
        while (i.hasNext())
        {
            CollectorIdentifier ci = (CollectorIdentifier)i.next();
            if (ci != null) 
            {
                CellIdentifier clid = ci.getCell();
                if (isCellConnected(clid)) validCollectors.add(ci);
                else sb.append("(Not connected Cell)");   
                sb.append(ci.toString());
                sb.append(" ");        
            }            
        }
        sb.append(", forceToFloat: ");
        sb.append(forceToFloat);
        sb.append(", whereClause: ");
        sb.append(extraFilterClause);
        sb.append("]");
    
        // The mediator is called even when no collector is valid, and it closes every open list
        // first. An all-invalid request therefore leaves the view empty.
        _debug.debugIt(sb.toString(), "EventLists", 1);
        
        ((SynchronizedEventListMediator)_eventListMediator).createNewSynchronizedEventList(
                  validCollectors,
                  forceToFloat,
                  extraFilterClause);
        
    }


    /**
     * Close the current Synchronizedcd event lists.
     */
    private void clearCurrentSynchronizedEventList()
    {
        // get the current synchronized event list
        ((SynchronizedEventListMediator)_eventListMediator).closeEventLists();
    }


    /**
     * <p>Title: OpenEventListConsumer</p>
     * <p/>
     * <p>Description: An ICBDataConsumer used to open an event list
     * when a request is placed on the Component Bus.  The dataAvailable
     * listener is called only when a request is raised.</p>
     */
    private class OpenEventListConsumer
            implements ICBDataConsumer
    {
        /**
         * Method invoked when data is placed on the bus.  The data is a
         * Vector holding the LinkedList of collectors, optionally followed
         * by the forceToFloat Boolean and the extra where clause String.
         *
         * @param cbe The component bus event containing the request data.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            Object src = cbe.getSource();
            // Element 0 must be a LinkedList of collectors. A missing element or one of another
            // type throws.
            Vector data = (Vector)cbe.getData();
            LinkedList collectors = (LinkedList)data.elementAt(0);
            // Defaults apply when optional elements are absent. [collectors] opens with
            // forceToFloat true and no clause; [collectors, FALSE] opens with false and no clause.
            boolean forceToFloat = true;
            String extraFilterClause = null;
            // Element 1 must be a Boolean. A null there throws NullPointerException.
            if (data.size() > 1) forceToFloat = ((Boolean)data.elementAt(1)).booleanValue();
            if (data.size() > 2) extraFilterClause = (String)data.elementAt(2);
            createEventList(collectors,forceToFloat,extraFilterClause);
            
        }
    }
    
    /**
     * The constructor stores a SynchronizedEventListMediator in this field.
     */
    public SynchronizedEventListMediator getSynchronizedEventListMediator()
    {
        return (SynchronizedEventListMediator)_eventListMediator ;
    }

    
    public static void setTestFlag(boolean b)
    {
          testFlag_ = b;
    }
    
    public static boolean getTestFlag()
    {
          return testFlag_ ;
    }
    
}  // end of SynchronizedEventList

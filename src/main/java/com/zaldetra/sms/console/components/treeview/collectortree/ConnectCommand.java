/*
 * Sends a connect request for the selected tree item over the component bus and logs the reply.
 * The constructor registers one ConnectConsumer under the name Connect, and execute fires requests
 * naming that same consumer. Replies therefore come back to ConnectConsumer, which only writes the
 * returned data to the debug log.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.Identifier;

/**
 * Provides action to connect to a selected cell in the treview.
 */
public class ConnectCommand
   extends AbstractCollectorCommand
{

   private ConnectConsumer _consumer;
   
   public ConnectCommand(IEventListMediator eventlistMediator) {
      super(eventlistMediator);
      _consumer = new ConnectConsumer();
      _busCoord.addConsumer(_consumer, "Connect");
   }

   public void execute(Identifier ident) {
      //Do a DataRequest over the component bus.
      _debugCoord.debugIt("ConnectCommand: Connecting to  " + ident,
                          "EventsView", 1);
      
      _busCoord.fireDataRequest(_consumer, "Connect", ident);

   }

   private class ConnectConsumer
      implements ICBDataConsumer
   {
      public void dataAvailable(IComponentBusEvent cbe) {
         _debugCoord.debugIt("Recieved connect response: " + cbe.getData(),
                             "EventsView", 1);
      }
   }
}

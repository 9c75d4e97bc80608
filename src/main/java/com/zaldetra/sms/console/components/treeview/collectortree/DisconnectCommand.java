/*
 * Sends a disconnect request for the selected tree item over the component bus and logs the reply.
 * The constructor registers one DisconnectConsumer under Disconnect before any execute call. Each
 * execute logs the identifier and fires a data request naming that consumer, whose dataAvailable
 * only writes the response data to the debug log.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.Identifier;

/**
 * Provide action to disconnect from a selected cell in the treview.
 */
public class DisconnectCommand
   extends AbstractCollectorCommand
{

   private DisconnectConsumer _consumer;
   
   public DisconnectCommand(IEventListMediator eventlistMediator) {
      super(eventlistMediator);
      _consumer = new DisconnectConsumer();
      _busCoord.addConsumer(_consumer, "Disconnect");
   }

   public void execute(Identifier ident) {
      _debugCoord.debugIt("DisconnectCommand: Disconnecting from " + ident,
                          "EventsView", 1);
      _busCoord.fireDataRequest(_consumer, "Disconnect", ident);
   }

   private class DisconnectConsumer
      implements ICBDataConsumer
   {
      public void dataAvailable(IComponentBusEvent cbe) {
         _debugCoord.debugIt("Recieved disconnect response: " + cbe.getData(),
                             "EventsView", 1);
      }
   }
}

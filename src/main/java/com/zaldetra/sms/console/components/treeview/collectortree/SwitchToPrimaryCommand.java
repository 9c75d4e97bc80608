package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.Identifier;

/**
 * Provides the action to switch to the primary cell in the treeview.
 * This is only valid of Cell Identifiers, so if the type is not a HACellIdentifier
 * then only a warning is logged.
 *  
 */
public class SwitchToPrimaryCommand 
extends AbstractCollectorCommand
{

private PrimaryConsumer _consumer;

public SwitchToPrimaryCommand(IEventListMediator eventlistMediator) {
  super(eventlistMediator);
  _consumer = new PrimaryConsumer();
  // The topic "SwitchToPrimarycell" must be spelled identically here and in execute, lowercase
  // "cell" included.
  _busCoord.addConsumer(_consumer, "SwitchToPrimarycell");
}

public void execute(Identifier ident) {
	// Only HA cell identifiers are sent over the bus; any other type, including null, is logged at
	// debug level 2 and nothing is sent.
	if (ident instanceof HACellIdentifier) {
	     //Do a DataRequest over the component bus.
	     _debugCoord.debugIt("SwitchToPrimaryCommand: Switching to primary cell for  " + ident,
	                         "EventsView", 1);
	     
	     _busCoord.fireDataRequest(_consumer, "SwitchToPrimarycell", ident);
	} else {
	     _debugCoord.debugIt("SwitchToPrimaryCommand: incorrect identifier type being set!" + ident,
	                          "EventsView", 2);
	}
}

private class PrimaryConsumer
   implements ICBDataConsumer
{
   /**
    * Replies are accepted and dropped.
    */
   public void dataAvailable(IComponentBusEvent cbe) {
	   //No op
   }
}
}

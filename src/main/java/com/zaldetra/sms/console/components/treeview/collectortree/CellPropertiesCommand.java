package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.util.Identifier;

/**
 * Provide action to edit the properties of a selected cell.
 */
public class CellPropertiesCommand
   extends AbstractCollectorCommand
{
   
   public CellPropertiesCommand(IEventListMediator eventlistMediator) {
      super(eventlistMediator);
   }

   /**
    * Only logs the identifier at debug level 1; no properties are edited and no bus request is
    * sent.
    */
   public void execute(Identifier ident) {
      // TODO: this is stub code
      _debugCoord.debugIt("CellPropertiesCommand: Editing properties for " + ident,
                          "EventsView", 1);
      
   }
}

package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.util.Identifier;

/**
 * Provide the action to cut a cell from the group in which it is assigned.
 */
public class CutCellCommand
   extends AbstractCollectorCommand
{
   
   public CutCellCommand(IEventListMediator eventlistMediator) {
      super(eventlistMediator);
   }

   /**
    * Only logs the identifier at debug level 1; the cell is not removed from its group and no bus
    * request is sent.
    */
   public void execute(Identifier ident) {
      // TODO: this is stub code
      _debugCoord.debugIt("CutCellCommand: Cutting " + ident + " from cell group.",
                          "EventsView", 1);
      
   }
}

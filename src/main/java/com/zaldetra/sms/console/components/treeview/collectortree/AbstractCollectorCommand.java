/*
 * Base class for the collector commands. Each subclass is built with the event list mediator, and
 * at construction it takes the shared debug and bus coordinators from TreeViewSingletonFactory, so
 * every command can log and send bus requests with no further setup.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;

/**
 * Provide a base class for the various collector commands
 *
 */
public abstract class AbstractCollectorCommand
   implements ICollectorCommand
{
   
   protected IEventListMediator _eventlistMediator;
   protected DebugCoordinator _debugCoord;
   protected ComponentBusCoordinator _busCoord;
   
   public AbstractCollectorCommand(IEventListMediator eventlistMediator) {
      _eventlistMediator = eventlistMediator;
      _debugCoord = TreeViewSingletonFactory.getDebugInstance();
      _busCoord = TreeViewSingletonFactory.getBusInstance();
   }
}

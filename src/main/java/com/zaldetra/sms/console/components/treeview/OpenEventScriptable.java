/*
 * Lets a macro script open or select event list views: openEventList and selectEventView first
 * block until setMediator supplies a mediator, then turn cell and collector names into a
 * CollectorIdentifier and hand it to that mediator. Resolving the names in getCollectorIdentifier
 * is a request-and-wait exchange over the component bus: each request is fired with a consumer,
 * and that consumer puts the answer into the shared ObjectQueue, which the caller reads in order.
 * The consumers registered in the constructor track the login state and the cells with created
 * collectors. The field ident tells them which cell the current resolution waits for.
 */
package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.ObjectQueue;

import java.util.LinkedList;
import java.util.Vector;

/**
 * This class is implementing an ConsoleScriptable and will be used
 * to create event list views by an macro language leveraging this scriptable.
 */
public class OpenEventScriptable implements ConsoleScriptable
{
   private DebugCoordinator _debugCoord;
   private ComponentBusCoordinator _busCoord;
   private IEventListMediator _mediator;
   /**
    * Lock and wait/notify monitor guarding _mediator; setMediator notifies on it to release
    * callers blocked in openEventList and selectEventView.
    */
   private Object _syncMediator;
   /**
    * Changed only on an edge in handleUserStateChange; getCollectorIdentifier refuses to resolve
    * anything while it is false.
    */
   private boolean _loggedIn;
   private boolean _cellsAvailable;

   /**
    * Hand-off from bus callbacks to the resolving caller: consumers add Booleans, CellIdentifiers
    * or CollectorIdentifiers, and getCollectorIdentifier removes them in order, so a stale entry
    * would be read as the next answer.
    */
   private ObjectQueue queue;
   private ICBDataConsumer _currentLoginStateConsumer;
   private ICBDataConsumer _changedLoginStateConsumer;
   private ICBDataConsumer cellConsumer;
   private ICBDataConsumer collConsumer;
   /**
    * Cell currently being resolved, or null between resolutions; cellConsumer compares event
    * sources to it with ==, so it must be the very object passed in the fire requests.
    */
   private CellIdentifier ident = null;
   /**
    * Milliseconds to wait for an answer to a Connect request; the constructor may replace it from
    * a system property.
    */
   private long connectTimeout = 15000;
   private LinkedList cells;
   /**
    * Holds CellIdentifiers, not collector identifiers: one entry per cell for which a collector
    * creation event was seen.
    */
   private LinkedList collectors;

   /**
    * Constructs the scriptable.
    */
   public OpenEventScriptable()
   {
      _mediator = null;
      _syncMediator = new Object();
      try
      {
         // The property is in seconds, so "30" gives 30000 ms; a value that does not parse leaves
         // the 15000 ms from the field initializer.
         connectTimeout = 1000 *
               Long.parseLong(System.getProperty("macro_connect_timeout",
                                                 "15"));
      }
      catch (NumberFormatException nfe) {}

      queue = new ObjectQueue();
      cells = new LinkedList();
      collectors = new LinkedList();

      _debugCoord = TreeViewSingletonFactory.getDebugInstance();
      _busCoord = TreeViewSingletonFactory.getBusInstance();
      _loggedIn = false;
      _cellsAvailable = false;

      // listen to login state changes and also query the current
      // login state once
      _currentLoginStateConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            // Reacts only to the reply to its own request, as the event source is the consumer
            // that fired it.
            if (cbe.getSource() == this)
            {
               _busCoord.removeConsumer(this, "get_current_login_state");

               // forgiving resource deallocation
               _currentLoginStateConsumer = null;

               // The reply payload is a Vector whose first element is the Boolean login state.
               Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
               boolean state = ((Boolean) data.get(0)).booleanValue();
               handleUserStateChange(state);
            }
         }
      };

      // getting changed data (BTW also from the getter)
      _changedLoginStateConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            // A change notification makes the one-off current-state query redundant, so that
            // consumer is unregistered if it has not already answered and cleared the field.
            if (_currentLoginStateConsumer != null)
            {
               _busCoord.removeConsumer(_currentLoginStateConsumer,
                                        "get_current_login_state");
            }

            Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
            boolean state = ((Boolean) data.get(0)).booleanValue();
            handleUserStateChange(state);
         }
      };
      // Both consumers are registered before the request is fired, so an immediate reply finds its
      // consumer.
      _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
      _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
      _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");

      ICBDataConsumer colConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            synchronized (collectors)
            {
               LinkedList colList = (LinkedList) cbe.getData();
               if (colList == null || colList.isEmpty()) return;

               // Only the first collector of the list is examined, and its cell is what gets
               // recorded.
               CollectorIdentifier colIdent = (CollectorIdentifier) colList.get(0);
               CellIdentifier cellIdent = colIdent.getCell();

               if (cbe.getDataType().equals("ecc_collector_creation"))
               {
                  // Each cell is added once, so a single remove on destruction takes it out even
                  // if several creations were seen for it.
                  if (!collectors.contains(cellIdent))
                  {
                     collectors.add(cellIdent);

                     // A creation for the cell being resolved releases getCollectorIdentifier,
                     // which waits on the queue when that cell had no collector yet.
                     if (cellIdent.equals(ident))
                     {
                        try {
                           queue.add(new Boolean(true));
                        } catch (Exception e) {}
                     }
                  }
               }
               else if (cbe.getDataType().equals("ecc_collector_destruction") ||
                        cbe.getDataType().equals("ecc_dynamic_collector_destruction"))
               {
                  if (collectors.contains(cellIdent))
                  {
                     collectors.remove(cellIdent);
                  }
               }
            }
         }
      };
      TreeViewSingletonFactory.getBusInstance()
            .addConsumer(colConsumer, "ecc_collector_creation");
      TreeViewSingletonFactory.getBusInstance()
            .addConsumer(colConsumer, "ecc_collector_destruction");
      TreeViewSingletonFactory.getBusInstance()
            .addConsumer(colConsumer, "ecc_dynamic_collector_destruction");

      cellConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            if (cbe.getDataType().equals("ChangedCellStatus"))
            {
               // Only a status change for the exact CellIdentifier object used in the Connect
               // request counts, and only the "connected" state queues true; other states queue
               // nothing, leaving the caller to its timeout.
               if (cbe.getSource() == ident &&
                   cbe.getData().equals("connected"))
               {
                  try
                  {
                     queue.add(new Boolean(true));
                  }
                  catch (Exception e) {}
                  // Unregistered after one answer, so every resolution registers it again before
                  // firing.
                  TreeViewSingletonFactory.getBusInstance().removeConsumer(this);
               }
            }
            else if (cbe.getDataType().equals("CurrentCellStatus"))
            {
               // Only answers to its own CurrentCellStatus request are used; the queued Boolean is
               // the connection state getCollectorIdentifier checks.
               if (cbe.getSource() == this)
               {
                  CellResponseData data = (CellResponseData) cbe.getData();
                  try
                  {
                     queue.add(data.getI18NResponseBool());
                  }
                  catch (Exception e) {}
                  TreeViewSingletonFactory.getBusInstance().removeConsumer(this);
               }
            }
         }
      };

      collConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            if (cbe.getSource() == this)
            {
               Object data = cbe.getData();
               try
               {
                  if (data instanceof CellIdentifier)
                  {
                     // An answer for a different cell returns before the removal below, so the
                     // consumer stays registered and also takes the next answer.
                     if (!data.equals(ident)) return;

                     queue.add(data);
                  }
                  else if (data instanceof CollectorIdentifier)
                  {
                     // A CollectorIdentifier is the successful lookup that getCollectorIdentifier
                     // returns to its caller.
                     queue.add(data);
                  }
               }
               catch (Exception e) {}

               TreeViewSingletonFactory.getBusInstance().removeConsumer(this);
            }
         }
         
      };

   }

   /**
    * Passes a login state change to this scriptable.
    *
    * @param loggedIn <code>true</code>  if there was a login on the server,
    *                 <code>false</code> otherwise
    */
   public void handleUserStateChange(boolean loggedIn)
   {
      // The logged-in and logged-out handlers run only on a change of state; repeated reports of
      // the same state only queue the Boolean.
      if (loggedIn)
      {
         if (!_loggedIn)
         {
            handleUserLoggedIn();
         }
      }
      else
      {
         if (_loggedIn)
         {
            handleUserLoggedOut();
         }
      }
      try
      {
         // The Boolean also lands in the shared queue, where a waiting getCollectorIdentifier
         // takes it as its next answer; that method clears the queue on entry to drop older ones.
         queue.add(new Boolean(loggedIn));
      }
      catch (Exception e) {}
   }

   /**
    * Handle the {@link TreeView} state machine change to a logged-in user.
    */
   public void handleUserLoggedIn()
   {
      _loggedIn = true;
   }

   /**
    * Handle the {@link TreeView} state machine change to a logged-out user.
    */
   public void handleUserLoggedOut()
   {
      _loggedIn = false;
      // After a logout no cell counts as having a collector until a creation event arrives again.
      _cellsAvailable = false;
      collectors.clear();
   }
   
   /**
    * Sets the {@link IEventListMediator} related to the {@link OpenEventScriptable}.
    * @param mediator the {@link IEventListMediator} related to this {@link OpenEventScriptable}.
    */
   public void setMediator(IEventListMediator mediator)
   {
         synchronized (_syncMediator)
         {
               _mediator = mediator;
               // Wakes every caller blocked on a missing mediator; each rechecks _mediator in its
               // loop.
               _syncMediator.notifyAll();
         }
   }


   /**
    * Returns null when not logged in, when the cell stays disconnected or when no collector is
    * reported after two lookups. Every exit after ident is set resets it to null, so the consumers
    * then ignore events for that cell.
    */
   private CollectorIdentifier getCollectorIdentifier(String cell, String collector)
   {
      // clear the awaited collector first
      try { queue.removeAll(); } catch (Exception e) {}

      // Login state comes from the bus consumers; while logged out nothing is requested at all.
      if (!_loggedIn)
      {
         _debugCoord.debugIt("No login into Impact Explorer Server, cannot open event list: " +
                             collector, "EventsView", 1);
         return null;
      }

      // clear all buffers before starting a new universe
      try { queue.removeAll(); } catch (Exception e) {}

      // OK, first see if this cell is at all connected
      ident = new CellIdentifier(cell);
      // The current status is asked first; cellConsumer queues the Boolean it gets back.
      TreeViewSingletonFactory.getBusInstance()
            .addConsumer(cellConsumer, "CurrentCellStatus");
      TreeViewSingletonFactory.getBusInstance()
            .fireDataRequest(cellConsumer, "CurrentCellStatus", ident);

      Object data = null;
      try { data = queue.remove(); } catch (Exception e) {}

      // A non-Boolean answer skips the whole branch and ends in the null return at the bottom.
      if (data instanceof Boolean)
      {
         if (!((Boolean) data).booleanValue())
         {
            _debugCoord.debugIt(ident + " is not connected, trying to connect.",
                                "EventsView", 1);

            // Registered for status changes before Connect is fired, so a quick "connected" event
            // is not missed.
            TreeViewSingletonFactory.getBusInstance()
                  .addConsumer(cellConsumer, "ChangedCellStatus");
            TreeViewSingletonFactory.getBusInstance()
                  .fireDataRequest(cellConsumer, "Connect", ident);
            try
            {
               // Waits at most connectTimeout; with the default, 15000 ms.
               data = queue.remove(connectTimeout);

               // no answer within the timeout, query the current
               // cell status once more
               if (data == null)
               {
                  // The consumer may still be registered for ChangedCellStatus, so it is removed
                  // before being registered again for a fresh status query.
                  TreeViewSingletonFactory.getBusInstance().removeConsumer(cellConsumer);
                  TreeViewSingletonFactory.getBusInstance()
                        .addConsumer(cellConsumer, "CurrentCellStatus");
                  TreeViewSingletonFactory.getBusInstance()
                        .fireDataRequest(cellConsumer, "CurrentCellStatus", ident);
                  try { data = queue.remove(); } catch (Exception e) {}
                  if (data instanceof Boolean)
                  {
                     if (!((Boolean) data).booleanValue())
                     {
                        ident = null;
                        return null;
                     }
                  }
               }
            }
            catch (Exception e)
            {
               TreeViewSingletonFactory.getBusInstance().removeConsumer(cellConsumer);
               ident = null;
               return null;
            }

            // A false answer here means the cell did not come up after the connect attempt.
            if (!((Boolean) data).booleanValue())
            {
               _debugCoord.debugIt("Could not connect to cell:  " + ident,
                                   "EventsView", 1);
               ident = null;
               return null;
            }
         }

         // For a cell without a known collector, the next queued entry is taken as the sign that
         // colConsumer saw a creation for it.
         if (!collectors.contains(ident))
         {
            try { queue.remove(); } catch (Exception e) {}
         }

         // The lookup payload is the pair cell, collector in that order.
         Vector v = new Vector();
         v.add(cell);
         v.add(collector);
         TreeViewSingletonFactory.getBusInstance()
               .addConsumer(collConsumer, "ecc_collector_exists");
         TreeViewSingletonFactory.getBusInstance()
               .fireDataRequest(collConsumer, "ecc_collector_exists", v);

         Object coll = null;
         try { coll = queue.remove(); } catch (Exception e) {}

         // Anything other than a CollectorIdentifier, such as a matching CellIdentifier, counts as
         // not found on this attempt.
         if (coll instanceof CollectorIdentifier)
         {
            ident = null;
            return (CollectorIdentifier) coll;
         }

         // try again if the collector existence check might have happened
         // before the set has not been populated
         try { Thread.sleep(1000); } catch (Exception e) {}

         // A second and last lookup after one second; collConsumer removed itself after the first
         // answer and must be registered again.
         TreeViewSingletonFactory.getBusInstance()
               .addConsumer(collConsumer, "ecc_collector_exists");
         TreeViewSingletonFactory.getBusInstance()
               .fireDataRequest(collConsumer, "ecc_collector_exists", v);

         try { coll = queue.remove(); } catch (Exception e) {}

         if (coll instanceof CollectorIdentifier)
         {
            ident = null;
            return (CollectorIdentifier) coll;
         }

         ident = null;
         return null;

      }
      // unknown response type, treated as no connection
      ident = null;
      // Reached when the first status answer was not a Boolean.
      return null;
   }

    /**
    * Returns all method names that can be used from an extern namespace
    * provider (usally macro-language) to call this scriptable.
    *
    * @return  String[] containing all callable method names in this
    *          extension.
    */
   public String[] getMethodNames()
   {
      // These names must match public methods of this class, as the macro side calls them by name.
      return new String[] {"openEventList", "selectEventView"};
   }

   /**
    * Opens an event list for a given collector.
    *
    * @param cell - the cell to work on.
    * @param collector - an existing collector
    */
   public void openEventList(String cell, String collector)
   {
      // Waits until setMediator supplies a mediator; an interrupt is swallowed and the loop waits
      // again, so the call only goes on once a mediator is set.
      synchronized (_syncMediator)
      {
            while (_mediator == null)
            {
                  try
                  {
                     _debugCoord.debugIt("In OpenEventScriptable->openEventList" +
                                         "(String cell, String collector)BEFORE WAIT of _syncMediator",
                                         "EventsView",1);
                        _syncMediator.wait();
                        _debugCoord.debugIt("In OpenEventScriptable->openEventList" +
                                            "(String cell, String collector)AFTER WAIT of _syncMediator",
                                            "EventsView",1);
                  }
                  catch (InterruptedException e)
                  {
                  }
            }
      }

      // Resolution runs outside the lock, and this local ident hides the field of the same name.
      CollectorIdentifier ident = getCollectorIdentifier(cell, collector);
      if (ident == null)
      {
         _debugCoord.debugIt("Collector  " + collector + " not found, cannot open event list.",
                             "EventsView", 1);
         return;
      }
      // _mediator is never reset to null in this class, so it is still set after the wait above.
      _mediator.createNewEventList(ident);

      _debugCoord.debugIt("Request to open event list for  " + ident + " from script sent.",
                          "EventsView", 1);
   }

   /**
    * Selects an event view on the opened/reused events view of an existing collectors
    * of a cell.
    *
    * @param cell the cell to work on
    * @param col  existing collector
    * @param filter unique id of the filter
    * @param slot unique id of the slot
    */
   public void selectEventView(String cell, String col, String filter, String slot)
   {
      // Same wait for a mediator as in openEventList.
      synchronized (_syncMediator)
      {
            while (_mediator == null)
            {
                  try
                  {
                     _debugCoord.debugIt("In OpenEventScriptable->selectEventView" +
                                         "(String cell, String col, String filter, String slot)BEFORE WAIT of _syncMediator",
                                         "EventsView",1);
                        _syncMediator.wait();
                        _debugCoord.debugIt("In OpenEventScriptable->selectEventView" +
                                            "(String cell, String col, String filter, String slot)AFTER WAIT of _syncMediator",
                                            "EventsView",1);
                  }
                  catch (InterruptedException e)
                  {
                  }
            }
      }

      // Resolved the same way as in openEventList, with the same null cases.
      CollectorIdentifier ident = getCollectorIdentifier(cell, col);
      if (ident == null)
      {
         _debugCoord.debugIt("Collector  " + col + " not found, cannot select event list view.",
                             "EventsView", 1);
         return;
      }
      // filter and slot are passed through unchecked; only the collector is resolved here.
      _mediator.selectEventView(ident, filter, slot);

      _debugCoord.debugIt("Request to select an event view of " +
                          filter + ":" + slot + " for " + ident + " sent.",
                          "EventsView", 1);
   }
}

package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.AbstractEventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.beans.eventlist.control.AbstractEventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.beans.eventlist.model.EventListModel;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Owns the synchronized panel and the map of open controllers keyed by EventListIdentifier. One
 * synchronized view holds one event list per cell.
 */
public class SynchronizedEventListMediator
    extends AbstractEventListMediator
{

    private SynchronizedEventListPanel _syncEventListPanel;
    /**
     * Constructor
     */
    public SynchronizedEventListMediator(SynchronizedEventList syncEventList)
    {
        super(syncEventList);
        // The panel is created, added to the bean's centre and made the current _eventListPanel
        // before initialize(). The delegating methods below all go through _eventListPanel.
        _syncEventListPanel = new SynchronizedEventListPanel();
        // set the Panle to the Eventlist
        syncEventList.add(_syncEventListPanel, BorderLayout.CENTER);
        // set the current Eventlistpanel
        _eventListPanel=  _syncEventListPanel;
        initialize();
    }

   public void addEventListSelectionListener(IEventListSelectionListener listener)
   {
      _eventListPanel.addEventListSelectionListener(listener);
   }

   public void removeEventListSelectionListener(IEventListSelectionListener listener)
   {
      _eventListPanel.removeEventListSelectionListener(listener);
   }
    
   public LinkedList getEventLists()
   {
       return _eventListPanel.getOpenEventLists();
   }

   public void addEventList(JPanel eventList,  EventListIdentifier evntLstIdent)
   {
    // Defaults forceToFloat to false.
    addEventList(eventList, evntLstIdent, false);
   }
   
   public void addEventList(JPanel eventList, EventListIdentifier evntLstIdent, boolean forceToFloat)
   {
      _eventListPanel.addEventList(eventList, evntLstIdent, forceToFloat);
   }

   public void removeEventList(EventListIdentifier evntLstIdent)
   {
      _eventListPanel.removeEventList(evntLstIdent);
   }

   // methods that differ  from AbstractEventListMediator   
   //-----------------------------------------------------------------------------------------
   
   
   public void createEventList(EventListIdentifier eli)
   {
     // Defaults to forceToFloat false and no extra clause, unlike the bus consumer, which defaults
     // forceToFloat to true.
     createEventList(eli, false, null);
   }
   
   public void createEventList(EventListIdentifier eli, boolean forceToFloat,
                               String extraWhereClause)
   {

      _debug.debugIt( "createEventList : Creating new Controller="
                    + eli.toString()
                    , "EventLists"
                    , 1
                    );
      Vector eventActions;
      // A null action list becomes an empty Vector. Either way each controller gets a clone, but
      // the clone is shallow: the Action objects are shared, so disabling one in a control
      // disables it for every list.
      if (_eventActions != null)
        eventActions = _eventActions;
      else eventActions = new Vector();
      
      IEventListControl controller =
            _controlCreator.createController(eli,(Vector)eventActions.clone(), forceToFloat, extraWhereClause);
      
      _controllers.put(eli, controller);
    
   }
   
   public void closeEventLists()
   { 
         // Identifiers are copied first because closeEventList removes entries from _controllers
         // while this loop runs.
         LinkedList evtIds = new LinkedList();
         Set s = _controllers.keySet();
         // The lock is held only while copying. Closing runs outside it.
         synchronized (_controllers)
         {
            Iterator evtIt = s.iterator();
            while (evtIt.hasNext())
            {
               EventListIdentifier evtId = (EventListIdentifier)evtIt.next();  
               evtIds.add(evtId);
            }
         }
         Iterator it = evtIds.iterator();
         while(it.hasNext())
         {
           closeEventList((EventListIdentifier)it.next());
         }
   }

   public void closeEventList(EventListIdentifier identifier)
   {
      // An identifier with no controller is only logged.
      IEventListControl controller = null;;
      // return a controller
      //-----------------------------------------------------------------------------------------------
      controller = (IEventListControl)_controllers.get(identifier);

     
      // close eventList
      //-----------------------------------------------------------------------------------------------
     if (controller != null)
     {
         // close eventList
         controller.closeEventList();
         // The control closes itself first, which for AbstractSynchronizedEventListControl removes
         // its list, actions and selection listener. Only then does its entry leave the map.
         _controllers.remove(identifier);
         controller = null;
     }
     _debug.debugIt( "Closed event list " +  identifier
                    , "EventLists"
                    , 1
                    );
   }


    /**
     * Validate that a event view object matches the selected
     * event view.
     *
     * @param eli the event list identifier
     * @param src The object to test whether it matches the selected
     *            @to the event list selected event
     * @return True if the model of the control is the same object
     *         of src, false otherwise.
     */
    public boolean isEventSelectionValid(EventListIdentifier eli, Object src)
    {
        //get the controller
        EventListControl control =
            (EventListControl)_controllers.get(eli);

        // if controller is empty, something aweful happened
        if (control == null) return false;

        // If the source object is the control itself
        if (src instanceof EventListControl)
        {
            // Identity, not equals: only the very control stored for eli counts.
            return (control == src);
        }
        else if (src instanceof EventListModel)
        // If the source object is the model of the control
        {
            // Only that control's own model instance counts. Any other source type gives false.
            return (src == control.getEventListModel());
        }

        // Something aweful happened, silly developer
        return false;
    }

   public void showEventLists(String displayWindowName)
   {
   // check if this is used anywhere
       AbstractEventListControl controller = (AbstractEventListControl)
          _controllers.get(_eventListPanel.getSelectedEventList());
       // Re-applies the selected list's current selection. It does nothing when no list is
       // selected.
       if (controller != null)
           controller.setSelectedEvents(controller.getSelectedEvents());
       
   }
   
    public void setBusyState(boolean busy)
    {
        _eventListPanel.setBusyState(busy);
    }


    public void transferFocusToList()
    {
        EventListControl controller = (EventListControl)_controllers.get(
           _eventListPanel.getSelectedEventList());
        // Nothing to focus when no list is selected or no controller exists for it.
        if (controller == null) return;
        controller.transferFocusToList();
    }

   /**
    * Unsets the event list action arguments, so that the associated
    * <code>ConsoleAction</code>s are disabled.
    * @return True of if there is an event lists controller, flase otherwise
    */
   public boolean unsetActionArguments()
   {
      boolean result = false;
      // The synchronized panel is deselected whether or not a controller was found. The result
      // reports only whether one was found.
      EventListControl controller = (EventListControl)_controllers.get(_eventListPanel.getSelectedEventList());
      if (controller != null)
      {
         controller.unsetActionArguments();
         result = true;
      }
      // deselect the synchronized Event List
      if (_syncEventListPanel != null) _syncEventListPanel.deSelectSynEventList();
      return result;
   }
   
   /**
    * Close event list for an alrady open filter when the filters change
    * and the user has deselected save for these filtered event views.
    *  @param colList  The LinkedList of CollectorIdentifiers to remove
    */
  public void removeFromEventLists(LinkedList colList)
  {
      // Collect the CollectorIdentifiers by CellIdentifier
      HashMap cellMap = new HashMap(colList.size());
      // Groups the collectors to drop by cell. Example: [c1@A, c2@A, c3@B] gives {A:[c1,c2],
      // B:[c3]}.
      Iterator i = colList.iterator();
      while (i.hasNext())
      {
         CollectorIdentifier col = (CollectorIdentifier)i.next();
         CellIdentifier cell = col.getCell();
         if (cellMap.containsKey(cell))
         {
            ArrayList al = (ArrayList)cellMap.get(cell);
            al.add(col);
         } else
         {
            ArrayList al = new ArrayList();
            al.add(col);
            cellMap.put(cell, al);
         }
      }
      
      // For each CellIdentifier determine if a EventList needs to close
      i = cellMap.keySet().iterator();
      while (i.hasNext())
      {

         CellIdentifier cell = (CellIdentifier)i.next();
         // Get all the open eventlists
         Iterator j = _controllers.keySet().iterator();
         
         while (j.hasNext())
         {
            EventListIdentifier eli = (EventListIdentifier)j.next();
            boolean affectedEventList = false;
            // Only the first open list on this cell is examined. The scan stops there whether or
            // not any collector matched.
            if (cell.equals(eli.getCell()))
            {
               Iterator k = ((ArrayList)cellMap.get(cell)).iterator();
               while (k.hasNext()) {
                  CollectorIdentifier c = (CollectorIdentifier)k.next();
                  if (eli.getCollectors().contains(c))
                  {
                     // Removes the collector from the identifier's own collector list, so the open
                     // list's identifier changes in place.
                     eli.getCollectors().remove(c);
                     affectedEventList = true;
                  }
               }
               // we can break out of the second while loop since we found the
               // event list we were looking for
               break;
            }
            
            if (affectedEventList)
            {
               // remove the Collectors joined in other lists and refresh
               EventListControl controller = (EventListControl)_controllers.get(eli);
               String whereClause = controller.getExtraWhereClause();
               boolean forceToFloat = controller.getForceToFloat();
               removeEventList(eli);
               // If there is still collecotrs on the list, or there are collectors
               // as a result of removing collector's from an existing synchronized
               // list with external filter, add back the remaining synchronized
          	   // collectors.
               if (eli.getCollectors().size() > 0)
               {
                  addToSynchronizedEventList(eli.getCollectors(),forceToFloat,whereClause);               
               }
            }
         }
      }
  }

   /**
    * Create a new synchronized event list based on the collector table
    * @param candidates The list of collector candidates.  The synchronized
    * event list will only contain collectors to open synchronized event 
    * lists.
    */
  public void createNewSynchronizedEventList(ArrayList candidates, boolean forceToFloat,
             String extraWhereClause)
   {
      // close existing synchronized event list
      closeEventLists();
     
      // open synchronized eventlists based on the candidate collectors
      _debug.debugIt("createNewSynchronizedEventList : Adding new "
         + "SynchronizedEventList", "EventLists", 1);

      // Start adding to Synchronized Event List
      //-----------------------------------------------------------------------
      addToSynchronizedEventList(candidates,forceToFloat,extraWhereClause);
   }

  /**
   * Adds a set of collectors to a synchronized event list.
   * @param candidates The collectors to use to build event lists.
   */
  private void addToSynchronizedEventList(ArrayList candidates, boolean forceToFloat,
             String extraWhereClause)
  {
      // Create mapping from CellIdentifier to EventListIdentifier
      HashMap eventListIdentifiers = new HashMap(candidates.size());
      // One identifier per cell: the first collector seen for a cell creates it, and later ones
      // are appended unless already present. Example: [c1@A, c2@B, c3@A] opens two lists, one for
      // A built from c1 with c3 added and one for B built from c2.
      Iterator i = candidates.iterator();
      while (i.hasNext())
      {
         // Candidates must not contain null, since getCell would throw. The bean's createEventList
         // already drops null entries.
         CollectorIdentifier collector = (CollectorIdentifier)i.next();
         CellIdentifier cellId = collector.getCell();
            
         if (eventListIdentifiers.containsKey(cellId))
         {
            ArrayList collectors = ((EventListIdentifier)
               eventListIdentifiers.get(cellId)).getCollectors();
            if (!collectors.contains(collector)) collectors.add(collector);
         }
         else
         {
            eventListIdentifiers.put(cellId, new EventListIdentifier(collector));
         }
      }

      // open objects for each cell
      i = eventListIdentifiers.values().iterator();
      // Every list gets the same forceToFloat and extra clause. Afterwards the panel receives the
      // whole controller map, including any lists that were already open.
      while (i.hasNext())
      {
            EventListIdentifier el = (EventListIdentifier)i.next();
            createEventList(el, forceToFloat, extraWhereClause);
      }

      // Initialize the GUI Synchronized Event List Panel
      _syncEventListPanel.addEventLists(_controllers);

   }
  
  public JPanel getPanel()
  {
    return (JPanel)_eventListPanel;
  }
   
    public void closeEventList(EventListIdentifier evntLstIdent, String displayWindowName)
    {

    }
    
    public void closeEventLists(CellIdentifier cell,String displayWindowName)
    {

    }

   public void selectEventView(CollectorIdentifier coll,String filterName, String viewName)
   {
      
   }
   
}

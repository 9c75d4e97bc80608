/*
 * Reopens the events selected in the events table. fireAction takes the LinkedList of CellEvents
 * held in actionArg and filters it by one of two rule sets, chosen by the cell version the
 * delegate reports. It then hands the remaining events to openEvents. For newer cells,
 * validateOpen keeps the events that isValid accepts and shows a dialog listing the mc_ueid of the
 * rest. For older cells, the loop in fireAction keeps writable events whose status is not one of
 * the open-like built-in statuses. openEvents notifies the delegate's modification listeners, asks
 * for confirmation when the delegate's flag is set, and runs the reopen operation through
 * EventOperationDelegate.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class OpenEventAction extends EventsAction
{
  /**
   * Localized no-write-permission text, read once in the constructor and prefixed to the debug
   * message for each event the user may not write.
   */
  private String _noWritePerm = null;
  private static final String INVALID_OP = "open.event.invalid.msg";
  private static final String OPEN_EVENT_CONFIRMATION = "open.event.confirmation";
  private static final String OPEN_EVENT_CONFIRMATION_TITLE = "open.event.confirmation.title";
  /**
   * Operation name used both as this action's _eventOp and as the cell action passed to
   * executeCellAction.
   */
  private static final String OPEN = "im_operations.ReOpen";
  
  public OpenEventAction(String name, Icon icon)
  {
    super(name,icon);
    _internalName = "open_event";
    _eventOp = OPEN;    
    ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");
    putValue(Action.NAME, bundle.getString("open.event.action.name"));
    putValue(Action.SHORT_DESCRIPTION, bundle.getString("open.event.action.short.description"));
    putValue(Action.LONG_DESCRIPTION, bundle.getString("open.event.action.long.description"));

    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_O,KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
    putValue(Action.ACCELERATOR_KEY, keyStroke);
    _noWritePerm = bundle.getString("no.write.permission");
  } 

  /**
   * reopens the selected events that may be reopened
   *  
   * @param _event
   */
  protected void fireAction(ActionEvent _event)
  {
    // actionArg is expected to hold a LinkedList of CellEvent; a non-null value of any other type
    // fails this cast with ClassCastException before the null check is reached.
    LinkedList data = (LinkedList)actionArg;
    LinkedList execList = new LinkedList();

    if(data == null)
    {
      System.out.println("null data detected in event action.");
      return;
    }

        EventOperationDelegate eod = EventOperationDelegate.getInstance();
        int size = data.size();
        CellEvent cellEvt = null;
        boolean isWritable = true;
        boolean isOpen = false;
        // Cells reporting version 6 or higher go through validateOpen; lower versions use the
        // per-event write-permission and status checks in the loop below.
        int cellVersion = eod.getCellVersion(data);
        if(cellVersion >= 6)
        {
              if(data == null)
                  return;

           execList =  validateOpen(data);
        } 
        else
        {
            for(int i = 0; i < size; i++ )
            {
                cellEvt = (CellEvent)data.get(i);
                isWritable = cellEvt.hasWritePermission(eod.getUserName(),eod.getUserRoles());
                String status = cellEvt.getSlotValue("status");
                // A single event without a status slot aborts the whole action, so nothing is
                // reopened, not even the events already collected in execList.
                if(null == status)
                {
                    _debugSite.debugIt("ERROR: Cant get event's status, returned null:" + cellEvt.toString(),
                        "EventOperationDelegate", 3);
                    return;
                }
                else
                {
                    if(status != null && isInBuildStatus(status) )
                    {
                        // An event counts as already open when its built-in status is one of these
                        // five, compared case-insensitively; such events are not reopened.
                        if((status.equalsIgnoreCase("OPEN") ||
                        status.equalsIgnoreCase("TT") ||
                        status.equalsIgnoreCase("RESPONSE") ||
                        status.equalsIgnoreCase("AUTO_TT") ||
                        status.equalsIgnoreCase("RESOLVED")))
                                isOpen = true;
                            else
                                isOpen = false;
                    } 
                     else
                      {
                        // A status outside the built-in set is treated as not open, so a writable
                        // event with such a status is still reopened.
                        _debugSite.debugIt("Warning: Not a InBuilt status: " + status + 
                                ", cell event: " + cellEvt.toString(),"EventOperationDelegate", 2);
                        isOpen = false;
                      }
                      
                       // Only events that are writable and not already open are reopened. Open
                       // events are dropped without a message; non-writable ones are logged at
                       // level 2.
                       if(isWritable && (!isOpen))
                       execList.add(cellEvt);
                       else
                       {
                          if(!isWritable)
                      
                            _debugSite.debugIt(_noWritePerm + ":" +
                               cellEvt.toString(),
                               "EventOperationDelegate", 2);
                       }
                }
            }
        }
        
        // When no event passed the filter, openEvents is not called, so no listener is notified
        // and no confirmation dialog appears.
        if(execList.size() > 0)
            openEvents(execList);
   }
//======== Checking EventConfirmation feature ======================  
  public void openEvents(LinkedList cellEvents)
    {
        
       // Listeners are told a modification is being prepared before the confirmation dialog, so
       // they are notified even when the user then answers No.
       Iterator it = EventOperationDelegate.getInstance().getEventModificationListeners().iterator();
       LinkedList cellActions = null;
       boolean displayCellActions = false;
       while (it.hasNext()) 
       {
         EventModificationListener l = (EventModificationListener) it.next();
         l.eventModificationPrepared();
       }
       it = null;

       // The confirmation prompt appears only when the delegate's event-confirmation flag is set;
       // otherwise the operation runs straight away.
       if(EventOperationDelegate.getInstance().getEventconfirmationFlag())
       {
              String msg = EventOperationDelegate.getInstance().getConfirmationBundle().
              getString(OPEN_EVENT_CONFIRMATION);
              String title = EventOperationDelegate.getInstance().getConfirmationBundle().
              getString(OPEN_EVENT_CONFIRMATION_TITLE);        
              int option = JOptionPane.showConfirmDialog(Framework.getInstance().getApplicationFrame(),
                      msg, title,
                      JOptionPane.YES_NO_OPTION);
              // 0 is JOptionPane.YES_OPTION, so No or closing the dialog returns without executing
              // the reopen.
              if (option != 0)
                      return;

       }
          EventOperationDelegate.getInstance().executeCellAction(cellEvents, OPEN);
       
    }
  
    public LinkedList validateOpen(LinkedList data)
    {
         // This bundle text becomes the label shown above the list of rejected event ids.
         String message = EventOperationDelegate.getInstance().getConfirmationBundle().
                    getString(INVALID_OP);
         LinkedList eventList = new LinkedList();
         StringBuffer invalidEventIdList = new StringBuffer();
         boolean isSlotEmpty = false;
         int size = data.size();
         CellEvent cellEvt = null;
	     for(int i = 0; i < size; i++)
	    {
	        cellEvt = (CellEvent)data.get(i);
	        if(isValid(cellEvt))
	        {
                    eventList.add(cellEvt);
	        }
	        else
	        { 
                        // Each rejected event is identified by its mc_ueid slot, one id per line
                        // in the text area.
                        invalidEventIdList.append(cellEvt.getSlotValue("mc_ueid"));
                        invalidEventIdList.append("\n");
	        }
	    }
         JTextArea jtextArea = new JTextArea("");
         jtextArea.setEditable(false);
         jtextArea.setText(invalidEventIdList.toString());
         JScrollPane jscroll = new JScrollPane(jtextArea);
         // Minimum, maximum and preferred size are all 250x100, so the vertical box keeps the
         // scroll pane at that size however many ids are listed.
         jscroll.setMinimumSize(new Dimension(250,100));
         jscroll.setMaximumSize(new Dimension(250,100));
         jscroll.setPreferredSize(new Dimension(250,100));
        JLabel label = new JLabel(message + "     ");
        label.setAlignmentX(0.5f);
        jscroll.setAlignmentX(0.5f);
        Box vBox = Box.createVerticalBox();
        vBox.add(label);
        vBox.add(jscroll);
        // The dialog appears only when at least one event was rejected. For example, of five
        // selected events with two failing isValid, it lists two ids and the three valid events
        // are returned.
        if(invalidEventIdList.length() > 0)
        JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(),vBox);
        return eventList;
    }
    
   /**
    * returns true if the event may be reopened: only supervisors may
    * reopen, and only events in ACK, ASSIGNED, CLOSED or BLACKOUT status
    * or in a status that is not built in; the cell has to be the primary
    * connection or active
    */
  protected boolean isValid(CellEvent _cellEvt)
	{
	   if(null == _cellEvt)
	      return false;

           boolean isValid = false;
	   String status = _cellEvt.getSlotValue("status");

	   if(null == status)
	      return false;

	  // Only supervisors can get a true result, since isValid stays false whenever this block is
	  // skipped.
	  boolean isSupervisor = EventOperationDelegate.getInstance().isSupervisor();

	   if(isSupervisor)
           {
	       if(isInBuildStatus(status))
               {
	           if(status.equalsIgnoreCase("ACK"))
	          	isValid = true;
           	   else if(status.equalsIgnoreCase("ASSIGNED"))
	          	isValid = true;
           	   else if(status.equalsIgnoreCase("CLOSED"))
	          	isValid = true;
           	   else if(status.equalsIgnoreCase("BLACKOUT"))
	          	isValid = true;
                   
              }
              else
                       isValid = true;
	   }

           // The cell check runs last and can only clear isValid. For example, a supervisor's ACK
           // event on a cell that is neither the primary connection nor active is rejected.
           if(!(_cellEvt.getCell().isPrimaryConnection()) && !(_cellEvt.getCell().isCellActive()))
                isValid = false;
	   return isValid;
      }
   /**
    * returns true as soon as one event in the list has a status that is
    * not built in or is none of OPEN, TT, RESPONSE, AUTO_TT and RESOLVED
    */
  protected boolean isValid(LinkedList _eventList)
	{
	   // A null list or an empty list returns false.
	   if(null == _eventList)
	      return false;

           boolean isValid = false;
	   String status = null;

	   for(int i = 0; i < _eventList.size(); i++)
	   {
	      CellEvent cellEvt = (CellEvent)_eventList.get(i);
	      status = cellEvt.getSlotValue("status");

	      // An event without a status does not decide the result; the loop moves on to the next
	      // event.
	      if(null == status)
	             isValid = false;
	      else
              {
                 if(!isInBuildStatus(status))
                 {
                    isValid = true;
                    return isValid;
                 } 
                 else
                 {
		   // For example, with statuses OPEN then ACK, the OPEN event passes through and the ACK
		   // event makes the method return true.
		   if(!(status.equalsIgnoreCase("OPEN") ||
		        status.equalsIgnoreCase("TT") ||
		        status.equalsIgnoreCase("RESPONSE") ||
		        status.equalsIgnoreCase("AUTO_TT") ||
		        status.equalsIgnoreCase("RESOLVED")))
                    {
                        isValid = true;
                        return isValid;
                    }
                }
                   
              }
	   }
	   return isValid;

      }
}

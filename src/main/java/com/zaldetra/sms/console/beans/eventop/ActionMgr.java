package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionArgsDialog;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionGroup;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionResponseEvent;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionResponseListener;
import com.zaldetra.sms.console.beans.eventop.localaction.ActionGroup;
import com.zaldetra.sms.console.beans.eventop.localaction.ExecutableLocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.FeedbackEvent;
import com.zaldetra.sms.console.beans.eventop.localaction.FeedbackListener;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

/**
 * ActionMgr is a common interface to interact with action manages, it has the access permission
 * to leverage the services that action managers provide. It has inner methods which provide dynamic
 * information to local and cell action controllers.<br>
 *
 */
public class ActionMgr
{
   /**
    * Keys into the cell_actions bundle. Local action feedback joins the action label, the
    * AGAINST_KEY text, the event UEID and the OK or NAK text, with single spaces between them.
    */
   private static final String OK_RESPONSE_KEY = "ok_response";
   private static final String NAK_RESPONSE_KEY = "nak_response";
   private static final String AGAINST_KEY = "against";
   private ResourceBundle _bundle;
   private CellActionMgr _cellMgr = CellActionMgr.getInstance();
   private LocalActionMgr _localMgr = LocalActionMgr.getInstance();
   private ActionGUI _gui = new ActionGUI(this);
   private CellActionResponse rspListener;
   private LocalActionFeedback feedbackListener;

   /**
    * Constructor
    */
   public ActionMgr()
   {
      // The bundle must be loaded before the feedback listener is registered, because
      // LocalActionFeedback.feedback() reads _bundle.
      _bundle = SingletonFactory.getI18NInstance().getResource(Constants.CELL_ACTIONS_RESOURCE);
      feedbackListener = new LocalActionFeedback();
      LocalActionMgr.getInstance().addFeedbackListener(feedbackListener);

      rspListener = new CellActionResponse();
      // Registered through _cellMgr, so every response that manager reports is shown on the status
      // bar.
      addCellActionResponseListener(rspListener);
   }
   

   /**
    * Activate action GUI
    */
   protected void launchAction(LinkedList cellEvents)
   {
      //launch local actions
      ActionGroup actGroup = _localMgr.getActions(cellEvents);
      // The cell group comes from EventOperationDelegate, while the local group comes from
      // _localMgr.
      CellActionGroup cellGroup = EventOperationDelegate.getInstance().getCellGroup(cellEvents);

      _gui.launchAction(cellGroup,actGroup,cellEvents);
   }
   
   /**
    * Perform the action against cellEvent
    * @param cellEvent Cell event
    */
   protected void launchCellActionResult(CellEvent cellEvent)
   {
      _cellMgr.executeActionResult(cellEvent);
   }
   
   /**
    * Set user role list
    * @param usrRoles User role list
    */
   protected void setUserRoles(LinkedList usrRoles)
   {
      _cellMgr.setUserRoles(usrRoles);
      _localMgr.setUserRoles(usrRoles);
   }
   
   /**
    * execute action
    * @param event CellEvent
    */
   protected void executeActionResult(CellEvent event)
   {
      _cellMgr.executeActionResult(event);
   }
   
   
   /**
    * Check whether the user roles support a particular cell action
    * @param  cellId the cell identifier
    * @param  actionName the action name.
    */
   public boolean isRoleSupported(CellIdentifier cellId, String actionName)
   {
      return _cellMgr.isRoleSupported(cellId,actionName);
   }
   /**
    * Execute a cell action
    * @param cellEvents The list of cell events
    * @param cellAction The cell action that will be invoked
    * @param args The arguments value which a user fills out
    */
   public void executeCellAction(LinkedList cellEvents, CellAction cellAction, LinkedList args)
   {
      _cellMgr.executeCellAction(cellEvents,cellAction,args);
   }
   
   /**
    * Get a list of eligible cell actions for the cell events.
    * @param  cellEvents the cell events
    * @return The eligible cell actions
    */
   protected LinkedList getCellActions(LinkedList cellEvents)
   {
      return _cellMgr.getActions(cellEvents);
   }
   
   /**
    * Get a particular cell action
    * @param  cellId the cell identifier
    * @param  actionName the action name.
    */
   protected CellAction getCellAction(CellIdentifier cellId, String actionName)
   {
      return _cellMgr.getAction(cellId, actionName);
   }
   /**
    * Get a list of eligible local actions for the cell events.
    * @param  cellEvents the cell events
    * @return The eligible local actions
    */
   protected ActionGroup getLocalActions(LinkedList cellEvents)
   {
      return _localMgr.getActions(cellEvents);
   }
   
   /**
    * Launch the arguments dialog for the cell action, or execute it directly if it takes no arguments
    */
   protected void launchAction(LinkedList cellEvents, CellAction cellAction)
   {

      // An action with arguments opens the dialog, which is given this manager. An action without
      // arguments runs at once with an empty list, not null.
      if (cellAction.hasArgs())
         new CellActionArgsDialog(this, cellAction, cellEvents).setVisible(true);
      else
         executeCellAction(cellEvents, cellAction, new LinkedList());
   }
   
   /**
    * Execute a cell action
    * @param cellData The cell data which the actoin is taking to
    * @param actionName The identifier of the cell action
    * @param args the arguments value which a user fills out
    */
   public void executeCellAction(CellData cellData, String actionName, LinkedList args)
   {
      _cellMgr.executeCellAction(cellData,actionName,args);
   }

   /**
    * Execute a cell action
    * @param cellEvents The cell event list which the actoin is taking to
    * @param actionName The identifier of the cell action
    * @param args the arguments value which a user fills out
    */
   public void executeCellAction(LinkedList cellEvents, String actionName, LinkedList args)
   {
      _cellMgr.executeCellAction(cellEvents,actionName,args);
   }
   
   /**
    * @param listener CellActionResponseListener
    */
   public void addCellActionResponseListener(CellActionResponseListener listener)
   {
      _cellMgr.addCellActionResponseListener(listener);
   }
   /**
    * @param listener CellActionResponseListener
    */
   public void removeCellActionResponseListener(CellActionResponseListener listener)
   {
      _cellMgr.removeCellActionResponseListener(listener);
   }
   /**
    * Perform a local action against a cell event or event list
    * @param evts Cell event or event list
    * @param executable The local action informatoin
    */
   public void executeLocalAction(LinkedList evts, ExecutableLocalAction executable)
   {
      // The executable is recorded before execution starts, so feedback raised during the call is
      // matched. Feedback for any other executable is ignored.
      feedbackListener.setExecutable(executable);
      LocalActionMgr.getInstance().executeLocalAction(evts,executable);
   }

   

   /**
    * Listens to cell action responses and shows them in the status bar.
    */
   private class CellActionResponse implements CellActionResponseListener
   {
      private CellAction _cellAction;
      public CellActionResponse()
      {
      }
      
      /**
       * An "ack" response uses BMC-BIX010056I with the action name and object id. Any other text
       * may carry errors or warnings, so it is passed as the third argument of BMC-BIX010057I.
       */
      public void actionResponse(CellActionResponseEvent e) 
      {
         String response = e.getResponse();
         String msg;
         if (response.equals("ack"))
         {
            //no errors
            String msgArgs[] = { e.getCellAction().getName(), e.getObjectId() };
            msg = MsgUtil.formatMessage("BMC-BIX010056I", msgArgs);
         }
         else
         {
            //we could have errors/warnings
            String msgArgs[] = { e.getCellAction().getName(), e.getObjectId(), response };
            msg = MsgUtil.formatMessage("BMC-BIX010057I", msgArgs);
         }
         SingletonFactory.getStatusbarInstance().showStatus(msg);  
      }

      public void setCellAction(CellAction cellAction) {
         _cellAction = cellAction;
      }
   }


   /**
    * Feedback listener for local action
    */
   private class LocalActionFeedback implements FeedbackListener
   {
      private ExecutableLocalAction _exeLocalAction;
      /**
       * Handle feedback
       * @param event
       */
      public void feedback (FeedbackEvent event)
      {
         //confirm that this event is intended for this executable feedback
         if (event.getAction() != _exeLocalAction)
            return;

         // Reached only for the executable last passed to executeLocalAction. The text is one of
         // execution_ack, execution_nak or target_missing.
         String desc = event.getDescription();
         //the desc is one of: execution_ack,execution_nak,target_missing 
         if (desc.equals("execution_ack") || 
             desc.equals("execution_nak"))
         {
            Object evt = event.getCellEvent();
            // The payload is either one CellEvent or a LinkedList of them, and each event gets its
            // own status line. Any other payload type shows nothing.
            if (evt instanceof CellEvent)
            {
               StringBuffer buf = new StringBuffer(event.getAction().getLocalAction().getLabel());
               buf.append(Constants.SPACE);
               buf.append(_bundle.getString(ActionMgr.AGAINST_KEY));
               buf.append(Constants.SPACE);
               buf.append(((CellEvent)evt).getUEID());
               buf.append(Constants.SPACE);
               if (desc.equals("execution_ack"))
                  buf.append(_bundle.getString(ActionMgr.OK_RESPONSE_KEY));
               else
                  buf.append(_bundle.getString(ActionMgr.NAK_RESPONSE_KEY));
               SingletonFactory.getStatusbarInstance().showStatus(buf.toString());  
            }
            else if (evt instanceof LinkedList)
            {
               Iterator it = ((LinkedList)evt).iterator();
               while (it.hasNext())
               {
                  // Every element is cast to CellEvent, so an element of another type throws
                  // ClassCastException.
                  CellEvent e = (CellEvent) it.next();
                  StringBuffer buf = new StringBuffer(event.getAction().getLocalAction().getLabel());
                  buf.append(Constants.SPACE);
                  buf.append(_bundle.getString(ActionMgr.AGAINST_KEY));
                  buf.append(Constants.SPACE);
                  buf.append(e.getUEID());
                  buf.append(Constants.SPACE);
                  if (desc.equals("execution_ack"))
                     buf.append(_bundle.getString(ActionMgr.OK_RESPONSE_KEY));
                  else
                     buf.append(_bundle.getString(ActionMgr.NAK_RESPONSE_KEY));
               
                  SingletonFactory.getStatusbarInstance().showStatus(buf.toString());
               }
            }
         }
         else if (desc.equals("target_missing"))
         {
            // target_missing shows the feedback text unchanged. An unrecognised description shows
            // nothing.
            SingletonFactory.getStatusbarInstance().showStatus(event.getFeedback());
         }
         // Cleared after any matched feedback, so further feedback for the same executable is
         // dropped until setExecutable is called again.
         _exeLocalAction = null;
      }
      /**
       * Handle feedback
       * @param event
       * @param destDir Redirect to directory
       */
      public void feedback (FeedbackEvent event, String destDir)
      {
         // The directory variant shows nothing but still clears the executable.
         _exeLocalAction = null;
      }

      /**
       * Set executable
       * @param exec
       */
      public void setExecutable(ExecutableLocalAction exec)
      {
         _exeLocalAction = exec;
      }
   }
}

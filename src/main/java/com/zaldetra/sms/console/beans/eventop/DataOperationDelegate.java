package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.relationshipview.RelationshipView;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Data Operation Delegate
 */

public class DataOperationDelegate
{
   //Singleton instance
   private static DataOperationDelegate _singleton = null;

   private Vector _actions;
   private ActionMgr _actionMgr;

   /**
    * Creates a new delegate.  This will be the singleton instance
    * for the JVM.
    *
    * @param   componentContainer        Container that the objects are in
    * @param   componentIds              ids of the components that this one interacts with
    */
   private DataOperationDelegate(IPluggableComponentContainer componentContainer,
      List componentIds)
   {
      // The event operations' SingletonFactory is normally set up by EventOperationDelegate (the
      // event lists). When a data view starts first (Services before the Events tab), it is set
      // up here, for a bean of the same id, so that the action managers find its sites. The only
      // ActionMgr is then created, and creating it registers its listeners with the action
      // managers.
      if (EventOperationDelegate.getInstance() == null)
      {
         SingletonFactory.init(componentContainer, new IConsoleBean()
         {
            public String getID()
            {
               return "event_op";
            }

            public String getName()
            {
               return "Event Operation Delegate";
            }
         });
      }
      _actionMgr = new ActionMgr();
   }

   /**
    * Sole initialization method.
    * Invokes private constructor and initializes the relationship view.
    *
    * @param   componentContainer        container for this component.
    * @param   componentIds              List of resource specifications for this bean
    */
   public static void init(IPluggableComponentContainer componentContainer,
      List componentIds)
   {
      // Only the first call has effect: later calls, even with another container, change nothing,
      // and RelationshipView.init also runs only once.
      if (_singleton == null) {
         _singleton = new DataOperationDelegate(componentContainer, componentIds);
         RelationshipView.init(componentContainer);
      }
   }

   /**
    * Get instance of implementation through the singleton instance.
    */
   public static DataOperationDelegate getInstance()
   {
      // Returns null until init has been called.
      return _singleton;
   }
   /**
    * Get a particular cell action
    * @param  cellId the cell identifier
    * @param  actionName the action name.
    */
   public CellAction getCellAction(CellIdentifier cellId, String actionName)
   {
      return getActionMgr().getCellAction(cellId, actionName);
   }
   /**
    * Execute a cell action
    * @param cellData The cell data which the actoin is taking to
    * @param actionName The identifier of the cell action
    * @param args the arguments value which a user fills out
    */
   public void executeCellAction(CellData cellData, String actionName, LinkedList args)
   {
      getActionMgr().executeCellAction(cellData,actionName,args);
   }   
   /**
    * The same ActionMgr that the constructor created.
    */
   public ActionMgr getActionMgr()
   {
      return _actionMgr;
   }
}

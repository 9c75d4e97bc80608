/*
 * Base class for the collector tree mediator. It keeps the tree view mediator, the collector tree
 * panel and the event list mediator. At construction it builds one instance of each of the six
 * collector commands through CollectorCommandCreator, all sharing the same event list mediator.
 * Subclasses can use these command fields along with the i18n, debug, bus and ACL coordinators
 * fetched from TreeViewSingletonFactory.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import javax.swing.JPanel;

/**
 * Mediate the actions in the collector level of the TreeView
 * component.
 *
 */
public abstract class AbstractCollectorTreeMediator
   implements ICollectorTreeMediator
{

   protected ITreeViewMediator _treeViewMediator;
   protected JPanel            _collectorTreePanel;
   protected IEventListMediator _eventlistMediator;

   /**
    * Each command is created once per mediator and reused, so the bus consumer registration done
    * in some command constructors happens once per mediator rather than once per action.
    */
   protected ICollectorCommand _viewEventsCmd;
   protected ICollectorCommand _viewPermissionsCmd;
   protected ICollectorCommand _connectCmd;
   protected ICollectorCommand _disconnectCmd;
   protected ICollectorCommand _primarySwitchCmd;
   protected ICollectorCommand _cutCellCmd;
   protected I18NCoordinator _i18ncoord;
   protected DebugCoordinator _debugCoord;
   protected ComponentBusCoordinator _busCoord;
   protected AclCoordinator _aclCoord;

   public AbstractCollectorTreeMediator(ITreeViewMediator treeViewMediator, JPanel collectorTreePanel, IEventListMediator eventlistMediator)
   {
      _treeViewMediator = treeViewMediator;
      _collectorTreePanel = collectorTreePanel;
      _eventlistMediator = eventlistMediator;
      // The event list mediator field is assigned above, before these calls, so every command gets
      // the same mediator. The ConnectCommand, DisconnectCommand and SwitchToPrimaryCommand
      // constructors register bus consumers as they are built.
      ICollectorCommandCreator cmdCrtr = new CollectorCommandCreator();
      _viewEventsCmd = cmdCrtr.createCommand(ICollectorCommandCreator.VIEW_EVENTS_COMMAND, _eventlistMediator);
      _viewPermissionsCmd = cmdCrtr.createCommand(ICollectorCommandCreator.VIEW_PERMISSIONS_COMMAND, _eventlistMediator);
      _connectCmd = cmdCrtr.createCommand(ICollectorCommandCreator.CONNECT_COMMAND, _eventlistMediator);
      _disconnectCmd = cmdCrtr.createCommand(ICollectorCommandCreator.DISCONNECT_COMMAND, _eventlistMediator);
      _cutCellCmd = cmdCrtr.createCommand(ICollectorCommandCreator.CUT_CELL_COMMAND, _eventlistMediator);
      _primarySwitchCmd = cmdCrtr.createCommand(ICollectorCommandCreator.SWITCH_2_PRIMARY_COMMAND, _eventlistMediator);
      _i18ncoord = TreeViewSingletonFactory.getI18NInstance();
      _debugCoord = TreeViewSingletonFactory.getDebugInstance();
      _busCoord = TreeViewSingletonFactory.getBusInstance();
      _aclCoord = TreeViewSingletonFactory.getAclInstance();
   }
   
}

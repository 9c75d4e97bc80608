/*
 * Builds the tree view in one fixed order, then passes lifecycle calls on to its parts. The
 * constructor initializes the severity and priority engines. It creates one event list panel, its
 * mediator and a details pane, and gives those three to both the collectors and meta-collectors
 * sub-views. The maps sub-view instead gets the panel and mediator of a synchronized event list
 * from a singleton factory. Each sub-view is handed to the component panel as soon as it exists.
 * destruct and handleUserLoggedIn pass through to the sub-views, and the coordination method
 * decides which of the two mediators clears its action arguments.
 */
package com.zaldetra.sms.console.components.treeview.tvmediator;

import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.beans.eventlist.EconsoleEventList;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventList;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;
import com.zaldetra.sms.console.components.treeview.CollectorsSubView;
import com.zaldetra.sms.console.components.treeview.MapsSubView;
import com.zaldetra.sms.console.components.treeview.MetaCollectorsSubView;
import com.zaldetra.sms.console.components.treeview.OpenEventScriptable;
import com.zaldetra.sms.console.components.treeview.componentpanel.ExtendedDetailsPane;
import com.zaldetra.sms.console.components.treeview.componentpanel.ITreeViewComponentPanel;
import com.zaldetra.sms.console.components.treeview.eventlist.EventListMediatorCreator;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediatorCreator;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import javax.swing.JPanel;

public abstract class AbstractTreeViewMediator
   implements ITreeViewMediator
{

   //--------------------------------------------------------------------
   //  constructor / destruction
   //--------------------------------------------------------------------

   public AbstractTreeViewMediator
                    (IPluggableComponentContainer container,
                     IPluggableComponent          component,
                     ITreeViewComponentPanel      componentPanel,
                     OpenEventScriptable          scriptable)
   {
      _container      =container;
      _component      =component;
      _componentPanel =componentPanel;

      SeverityEngine.init(container);
      PriorityEngine.init(container);
        
      _eventListPanel  =new EconsoleEventList(_component, _container);
      
      IEventListMediatorCreator evLstFact =new EventListMediatorCreator();
      // The creator receives this mediator as well as the panel. The resulting instance is shared
      // by the details pane, both collector sub-views and, at the end, the scriptable.
      _eventListMediator =evLstFact.createMediator(this, _eventListPanel);
      
      _eventDetailsPane=new ExtendedDetailsPane(_container, _eventListMediator);

      // The collector tree is initialized before either collector sub-view is built. It is told
      // that all views exist only after both have been handed to the component panel.
      EconsoleCollectorTree.init(_component, _container);

      _collectorsSubView =new CollectorsSubView
                                 (this,
                                  _eventListPanel,
                                  _eventListMediator,
                                  _eventDetailsPane);
      _componentPanel.setCollectorsSubView(_collectorsSubView);      


      _metaCollectorsSubView =new MetaCollectorsSubView
                                 (container,
                                  _component,
                                  this,
                                  _eventListPanel,
                                  _eventListMediator,
                                  _eventDetailsPane);
      _componentPanel.setMetaCollectorsSubView(_metaCollectorsSubView);
      

      EconsoleCollectorTree.getInstance().allViewsCreated();


      // Maps       
      SynchronizedEventList sel =SingletonFactory.getSynchronizedEventList
                                                        (_container,
                                                         _component);
      // From here on the maps sub-view is driven by the synchronized list's mediator and panel,
      // not by the event list mediator and panel created above.
      _selMediator=sel.getSynchronizedEventListMediator();

      _mapsSubView =new MapsSubView
                              (_container,
                               _component,
                               this,
                               _selMediator.getPanel(),
                               _selMediator);

      _componentPanel.setMapsSubView(_mapsSubView);
      
      // The scriptable is wired last, once every view built above exists.
      scriptable.setMediator(_eventListMediator);
   }

    public void destruct ()
    {
      // Teardown releases the shared event list panel and the collector tree before the sub-views
      // that were given them.
      _eventListPanel.destruct();
      EconsoleCollectorTree.destruct();        
      _collectorsSubView.destruct();
      _metaCollectorsSubView.destruct();
      _mapsSubView.destruct();
    }


    public void handleUserLoggedIn ()
    {      
      _collectorsSubView.handleUserLoggedIn();
      _metaCollectorsSubView.handleUserLoggedIn();
      _mapsSubView.handleUserLoggedIn();
    }
   
   public void coordinateEventListMediatorAndSynchronizedEventListMediator()
   {
      // The event list mediator clears its arguments only as a fallback. If the synchronized
      // mediator exists and its call returns true, nothing more happens. If it is null or returns
      // false, the event list mediator clears its own, when it is not null. Short-circuit
      // evaluation skips the synchronized call when that mediator is null.
      if (_selMediator==null || !_selMediator.unsetActionArguments())
         if (_eventListMediator != null)
            _eventListMediator.unsetActionArguments();
   }
        
   //--------------------------------------------------------------------
   //  data members
   //--------------------------------------------------------------------
    
   protected IPluggableComponentContainer  _container;
   protected IPluggableComponent           _component;
   protected ITreeViewComponentPanel       _componentPanel;

   protected EconsoleEventList             _eventListPanel;
   protected IEventListMediator            _eventListMediator;
   protected SynchronizedEventListMediator _selMediator;

   protected JPanel                        _eventDetailsPane;

   private CollectorsSubView     _collectorsSubView;
   private MetaCollectorsSubView _metaCollectorsSubView;
   private MapsSubView           _mapsSubView;    
}

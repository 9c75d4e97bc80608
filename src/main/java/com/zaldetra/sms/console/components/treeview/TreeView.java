package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.components.treeview.componentpanel.ITreeViewComponentPanel;
import com.zaldetra.sms.console.components.treeview.componentpanel.ITreeViewComponentPanelCreator;
import com.zaldetra.sms.console.components.treeview.componentpanel.TreeViewComponentPanel;
import com.zaldetra.sms.console.components.treeview.componentpanel.TreeViewComponentPanelCreator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediatorCreator;
import com.zaldetra.sms.console.components.treeview.tvmediator.TreeViewMediatorCreator;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IVisualSite;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The tree view component ("Events") of the console. It loads its menubar
 * after login, registers a macro scriptable to open event lists and hands
 * the work on the tree to its mediator.
 */
public class TreeView extends AbstractPluggableComponent
{
   /**
    * Constant for representing the component name.
    */
   public static final String COMPONENT_NAME = "Events";

   /**
    * Constant for representing the unique component id.
    */
   public static final String COMPONENT_ID = "events";
   
   /**
    * Consumer to get the menubar.
    */
   private ICBDataConsumer _menuBarConsumer;
   private ICBDataConsumer _userMenuBarConsumer;

   /**
    * Logged in or out.
    */
   private boolean _loggedIn;
   
   /**
    * To get the current login state, in case the login happened during
    * creation phase of this data consumer.
    */
   private ICBDataConsumer _currentLoginStateConsumer; 
   
   /**
    * To get the changed login state.
    */
   private ICBDataConsumer _changedLoginStateConsumer;
   
   /**
    * This is the mediator querying data and calling methods on things that
    * are deeper in the containment hierarchy.
    */
   private ITreeViewMediator _treeViewMediator;
   
   /**
    * The main gui component of the tree view.
    */
   private TreeViewComponentPanel _compPanel;
   
   /**
    * Stores the name of this {@link TreeView} at runtime
    */
   private String _displayName;

   /**
    * The macro scriptable used to open event lists.
    */
   private OpenEventScriptable _openEventScriptable;


   /**
    * Initializes this component.
    *
    * @param container the container for this component.
    */
   public void init(IPluggableComponentContainer container)
   {
      // Factory init must come before any TreeViewSingletonFactory getter, because the getters
      // read the container and component set here.
      super.init(container);

      TreeViewSingletonFactory.init(container, this);

      // Created only after the factory init, since its constructor already uses the debug and bus
      // coordinators.
      _openEventScriptable = new OpenEventScriptable();
      TreeViewSingletonFactory.getMacroInstance().addScriptable(_openEventScriptable);

      _menuBarConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            // Only the reply to this consumer's own request is handled. It unregisters itself and
            // is nulled after the first answer.
            if (cbe.getSource() == this)
            {
               TreeViewSingletonFactory.getBusInstance()
                     .removeConsumer(this, "GetUserFile");
               
               // forgiving resource deallocation               
               _menuBarConsumer = null;
               
               MccsResponseData mrd = (MccsResponseData) cbe.getData();
               // Error code 1 means the data is the menubar text, which is passed on as bytes. Any
               // other code means the data is server message text, which is shown in the status
               // bar and logged.
               if (mrd.getErrorCode() == 1)
               {
                  TreeViewSingletonFactory.getMenuInstance()
                        .addMenubar(((String) mrd.getData()).getBytes());
               }
               else
               {
                  String mccsMsg = ((String)mrd.getData()).trim();
                  String [] args = {getID(), mccsMsg};
                  String finalMsg = MsgUtil.formatMessage(
                        "BMC-BIX010209E", args);
                  TreeViewSingletonFactory.getStatusbarInstance().showStatus(
                        finalMsg);
                  TreeViewSingletonFactory.getDebugInstance()
                     .debugIt(finalMsg, "EventsView",
                          3);
               }
            }
         }
      };
      _userMenuBarConsumer = _menuBarConsumer;
      TreeViewSingletonFactory.getBusInstance()
            .addConsumer(_menuBarConsumer, "GetUserFile");

      _loggedIn = false;
      
      // listen to login state changes and also query the current
      // login state once
      _currentLoginStateConsumer = new ICBDataConsumer()
      {
         // The first reply unregisters this consumer and clears the field, so destruct skips
         // removing it.
         public void dataAvailable(IComponentBusEvent cbe)
         {
            TreeViewSingletonFactory.getBusInstance()
                  .removeConsumer(this, 
                        "get_current_login_state");
            
            // forgiving resource deallocation                  
            _currentLoginStateConsumer = null;

            Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
            boolean state = ((Boolean)data.get(0)).booleanValue(); 
            handleUserStateChange(state);            
         }
      };
   
      // getting changed data (BTW also from the getter)
      _changedLoginStateConsumer = new ICBDataConsumer()
      {
         public void dataAvailable(IComponentBusEvent cbe)
         {
            // A pushed change makes the pending initial query unnecessary.
            if (_currentLoginStateConsumer != null)
            {
               TreeViewSingletonFactory.getBusInstance()
                     .removeConsumer(_currentLoginStateConsumer, 
                           "get_current_login_state");
            }
            
            Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
            boolean state = ((Boolean)data.get(0)).booleanValue(); 
            handleUserStateChange(state);            
         }
      };

      //Setup the Title
      ResourceBundle rb = null;
      rb = TreeViewSingletonFactory.getI18NInstance()
            .getResource("componentpanel");
      // A missing "component_name" key, or a null value, falls back to COMPONENT_NAME.
      try
      {
         _displayName = rb.getString("component_name");
      } 
      catch (MissingResourceException mre)
      {
         _displayName = null; 
      }
      
      _displayName = _displayName == null ? TreeView.COMPONENT_NAME : _displayName; 

      ITreeViewComponentPanelCreator cmpPnlCrtr = new TreeViewComponentPanelCreator();
      _compPanel = cmpPnlCrtr.createComponentPanel();
      
      ITreeViewMediatorCreator _treeMedFactory = new TreeViewMediatorCreator();
      ITreeViewComponentPanel ipnl = _compPanel;  
      // The mediator receives the same scriptable that is registered with the macro coordinator
      // above.
      _treeViewMediator = _treeMedFactory.createMediator(container, this, ipnl, _openEventScriptable);

      // Consumers are registered only once the mediator exists, as a login state reply calls it,
      // and before the request is fired, so an immediate reply reaches them.
      TreeViewSingletonFactory.getBusInstance().addConsumer(
            _changedLoginStateConsumer,
            "produce_login_state");
      TreeViewSingletonFactory.getBusInstance().addConsumer(
            _currentLoginStateConsumer,
            "get_current_login_state");
      TreeViewSingletonFactory.getBusInstance()
            .fireDataRequest(_currentLoginStateConsumer, 
                             "get_current_login_state");
 
   }

   /**
    * Destroys this component.
    */
   public void destruct()
   {
      TreeViewSingletonFactory.getBusInstance()
            .removeConsumer(_changedLoginStateConsumer,
                            "produce_login_state");
      // Only removed if the initial login query has not been answered yet.
      if (_currentLoginStateConsumer != null)
      {
         TreeViewSingletonFactory.getBusInstance()
               .removeConsumer(_currentLoginStateConsumer, 
                     "get_current_login_state");
               
      }

      _changedLoginStateConsumer = null;
      _currentLoginStateConsumer = null;

      if (_menuBarConsumer != null)
      {
         TreeViewSingletonFactory.getBusInstance()
               .removeConsumer(_menuBarConsumer, "GetUserFile");
         _menuBarConsumer = null;  
      }
      
      _treeViewMediator.destruct();
   }
   
   /**
    * Notifies all elements within this tree view coordinator about
    * the user state change.
    *
    * @param loggedIn <code>true</code> only if the user has 
    *                 logged in.
    */
   public void handleUserStateChange(boolean loggedIn)
   { 
      // Only the false-to-true transition requests the menubar and notifies the mediator. A
      // repeated login notification does nothing.
      if (loggedIn)
      {
         if (!_loggedIn)
         {
            _loggedIn = true;
            
            // The request names the folder and the file. getID() returns "events", so the file is
            // "events.xml".
            Vector vt = new Vector(2);
            vt.add("ix/menubars");
            vt.add(getID() + ".xml");
            if (_menuBarConsumer == null)
            {
               _menuBarConsumer = _userMenuBarConsumer;
               TreeViewSingletonFactory.getBusInstance()
                     .addConsumer(_menuBarConsumer, "GetUserFile");
            }
            TreeViewSingletonFactory.getBusInstance().fireDataRequest(
                  _menuBarConsumer, 
                  "GetUserFile",
                  vt);
            // now notify the mediator about the login
            _treeViewMediator.handleUserLoggedIn();
          
         }
      }
      else
      {
         if (_loggedIn)
         {
            // A logout only resets the flag, so the next login notification counts as a transition
            // again.
            _loggedIn = false;
         }
      }

   }

   /**
    * @see com.zaldetra.sms.console.framework.AbstractPluggableComponent#show()
    */
   public void show()
   {
      super.show();
      // Applies the menubar of the currently selected view each time the component is shown.
      _compPanel.setMenuBar(_compPanel.getSelectedView());
      
   }

   /**
    * @see com.zaldetra.sms.console.framework.AbstractPluggableComponent#hide()
    */
   public void hide() 
   {
      super.hide();
      
   }
   
   /**
    * @see com.zaldetra.sms.console.framework.AbstractPluggableComponent#remove()
    */
   public void remove()
   {
      super.remove();
   }

   /**
    * @see com.zaldetra.sms.console.framework.IComponent#add()
    */
   public void add()
   {
      super.add();
      
      // Registers with the visual site after the base class has handled the add.
      IVisualSite visualSite = getContainer().getVisualSite();
      visualSite.add(this);
   }

   /**
    * @see com.zaldetra.sms.console.framework.IComponent#getName()
    */
   public String getName()
   {
      return _displayName;
   }

   /**
    * @see com.zaldetra.sms.console.framework.IComponent#getID()
    */
   public String getID()
   {
      return COMPONENT_ID;
   }

   /**
    * @see com.zaldetra.sms.console.framework.AbstractPluggableComponent#
    *  getComponentDisplay()
    */
   public AbstractComponentPanel getComponentDisplay()
   {
      return _compPanel;
   }

   /**
    * @see com.zaldetra.sms.console.framework.IPluggableComponent#getAclAccessFunction()
    */
   public String getAclAccessFunction()
   {
      // The ACL function name that gives access to this component.
      return "events_tab_view_and_access";
   }
}

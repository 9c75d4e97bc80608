/*
 * Runs a singleton Swing panel that shows one topology view (a TopologyViewController) per opened
 * component in a floatable tab pane, beside a two-panel details tab pane. Views are opened from
 * menus, Ctrl-open or drag and drop, and are capped by MAX_OPEN_VIEWS. Each view is named
 * "id#cell#time", and that name is how views are found by component or by cell. Selection, status,
 * login, cell and configuration events from shared caches and coordinators drive three things:
 * which detail providers are visible, the tab status icons, and which toolbar context actions are
 * enabled for the selected component. Floating views are tracked in a separate list, and locked
 * views are tracked in another.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.beans.floatablejpnl.FloatActionMenuItem;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.FederationLaunchMediator;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.TransferableIMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.ContextSensitiveMenuActionHandler;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenDefaultModeTopologyViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenRelationShipEditAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.ComponentRemoteActionCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOStatusEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOStatusListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusImageCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.TransferableSMONavNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOStatus;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.implementation.XMLToolbarSite;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.ixscomm.util.admin.CompAction;
import com.zaldetra.sms.ixscomm.util.admin.GroupAction;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.dnd.AbstractDTListener;
import com.quamevan.apps.console.Console;
import com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Only getInstance creates an instance, and the constructor is private. Construction registers
 * listeners with global caches and coordinators, so each new instance would add another set of
 * them.
 */
public class InfrastructureTopologyViews
  extends JPanel
  implements FloatableTabListener
{
  /**
   * Allowed drop actions. The same value goes to the DropTarget and to DTListener's
   * ACCEPTABLE_ACTIONS, so drag feedback and acceptDrop use one setting.
   */
  private int VIEW_ACCEPTABLE_ACTIONS = 3;
  /**
   * Name of the StatusCache group that holds the root component of every open view. The code
   * passes the same text as a literal wherever it uses the group.
   */
  private static final String STATUS_GROUP = "ServiceViews Status Group";
  private static final String CLASS_NAME = InfrastructureTopologyViews.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);
  

  /**
   * Flavors DTListener accepts. drop tries the component flavor first and falls back to the
   * nav-node flavor, which has to be resolved through IMOCache.
   */
  private static DataFlavor[] supportedFlavors = { TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR, TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR };
  

  private static final String BUNDLE_NAME = "centraladmin_view";
  
  /**
   * Bundle keys for the tab popup menu labels. The lock and unlock labels are swapped in
   * LockJPopupMenu.setVisible.
   */
  private static final String FLOAT_MENUITEM_LABEL_KEY = "float_menuitem_label";
  private static final String CLOSE_MENUITEM_LABEL_KEY = "close_menuitem_label";
  private static final String LOCK_MENUITEM_LABEL_KEY = "lock_menuitem_label";
  private static final String UNLOCK_MENUITEM_LABEL_KEY = "unlock_menuitem_label";
  
  /**
   * Names of the detail providers looked up in _extDetails by setDetailProviderMode. They are also
   * written there as literals.
   */
  private static final String PROVIDER_RELATION = "CAProviderRelationshipEditor";
  private static final String CONSUMER_RELATION = "CAConsumerRelationshipEditor";
  private static final String CAUSE_ROOTSEARCH = "CACauseRootSearch";
  private static final String IMPACT_ROOTSEARCH = "CAImpactRootSearch";
  private static final String TOPOLOGY_DETAIL = "CATopologyDetailProvider";
  private static final String SLA_DETAIL = "CASLMDetailProvider";
  

  /**
   * Suffix added to a remote action id to build its bundle key. For example, action "stop_server"
   * looks up "stop_server_action_label" first.
   */
  private static final String ACTION_LABEL = "_action_label";
  

  /**
   * Bundle keys for the property and administration tab titles and tooltips, passed to each
   * FloatableTopologyFrame.
   */
  private static final String PROP_TAB_NAME = "property_tabName";
  private static final String PROP_TAB_TOOLTIP = "property_tabTooltip";
  private static final String ADMIN_TAB_NAME = "administration_tabName";
  private static final String ADMIN_TAB_TOOLTIP = "administration_tabTooltip";
  


  /**
   * Values of currSelection. 0 shows _servExtDetails and 1 shows _extDetails in showSmoDetails;
   * any other value shows nothing.
   */
  private static final int PROP_SELECTED = 0;
  private static final int ADMIN_SELECTED = 1;
  /**
   * Background colours for the 16x16 status icons, so the selected tab's icon blends with its tab
   * and the others blend with unselected tabs.
   */
  private static final Color SELECTED_TAB_COLOR = UIManager.getColor("TabbedPane.selected");
  private static final Color DESELECTED_TAB_COLOR = UIManager.getColor("TabbedPane.background");
  

  /**
   * The view limit defaults to 10 and can be overridden by the max_serviceviews system property.
   * _numOpenViews counts docked and floating views together across the class; openServiceView
   * increments it and each close path decrements it.
   */
  private static int MAX_OPEN_VIEWS = 10;
  private static String MAX_OPEN_VIEWS_PROPERTY = "max_serviceviews";
  private static int _numOpenViews = 0;
  


  /**
   * Holds one TopologyViewController per docked view. Each component's name is the unique id built
   * by createUniqueID.
   */
  private FloatableTabbedPane _tabPane;
  


  /**
   * Details tab pane set through set_extDetailsTabPane. Its component 0 is the service details
   * panel and component 1 is the general details panel.
   */
  private JTabbedPane _extDetailsTabPane;
  


  /**
   * Set from the allow_float configuration value. It decides whether the popup gets a float item
   * and, together with _autoFloat, whether new views open floating.
   */
  private boolean _useFloat;
  


  /**
   * Set from the auto_dock configuration value and passed straight to the tab pane's auto-redock
   * setting.
   */
  private boolean _autoDock;
  


  /**
   * Starts true but is replaced by the auto_float value on the first configuration event. It only
   * matters while _useFloat is also true.
   */
  private boolean _autoFloat = true;
  private ExtendedDetails _extDetails;
  private ExtendedDetails _servExtDetails;
  /**
   * Maps each docked controller to the listener registered on it, so the same listener object can
   * be removed when the view floats or closes.
   */
  private Map _registeredSmoSelListeners;
  /**
   * Previously selected controller, kept so its icon can be redrawn with the deselected colour
   * when selection moves.
   */
  private TopologyViewController _lastSelectedController = null;
  

  /**
   * Views currently floated into their own frame. Bulk operations walk this list in addition to
   * the tab pane's components.
   */
  private List _floatingControllers = null;
  /**
   * Views the user locked. Their tab titles end in "*", and the docked passes of
   * closeAllServiceViews and closeAllServiceViews4SMO skip them.
   */
  private List _lockedControllers = null;
  

  /**
   * Which details panel showSmoDetails fills. It is updated when the user clicks a tab in
   * _extDetailsTabPane.
   */
  private int currSelection;
  

  /**
   * Kept in fields so SVCellStatusListener can detach and reattach them while it closes several
   * views.
   */
  private ChangeListener _tabChangelistener = null;
  private ChangeListener _tabModelchangelistener = null;
  private DropTarget _dropTarget;
  /**
   * Mode used by openServiceView(IMOComponent), which passes it on to TopologyViewController.
   */
  private int _defaultMode = 2;
  private static ResourceBundle _bundle;
  private static InfrastructureTopologyViews _singleton = null;
  
  /**
   * All coordinators are fetched once in the static initializer and shared by every method.
   */
  private static StatusbarCoordinator _status;
  private static StateMachineCoordinator _stateCoord;
  private static ComponentBusCoordinator _busCoord;
  private static final MenuCoordinator _menuCoord;
  private static IXSUtil _ixsUtil;
  /**
   * Cached result of isSLMPresent. Both flags go back to false when the login-state event reports
   * false, so the check runs again after the next login.
   */
  private boolean _isSLMPresent = false;
  private boolean _slmChecked = false;
  /**
   * Read from CrossLaunch.properties inside isSLMPresent. _slaInterface stays null until that
   * lookup has run, and crossLaunchSLM passes it to the launch mediator.
   */
  private String _slaProductCode = null;
  



  private String _slaInterface = null;
  
  /**
   * Detail provider handles are fetched lazily by setDetailProviderMode. The login-state consumer
   * clears the provider, consumer, cause, impact and topology handles so the next call fetches
   * them again.
   */
  private IDetailProvider _edpProvider;
  
  private IDetailProvider _edpConsumer;
  
  private IDetailProvider _edpCause;
  
  private IDetailProvider _edpImpact;
  
  private IDetailProvider _edpTopology;
  
  private IDetailProvider _edpSLADetails;
  
  /**
   * Creates the panel on the first call and returns that same instance on every later call.
   */
  public static InfrastructureTopologyViews getInstance()
  {
    if (_singleton == null)
      _singleton = new InfrastructureTopologyViews();
    return _singleton;
  }
  


  /**
   * Runs before any instance exists, so the coordinators and bundle are ready for the constructor.
   * A non-numeric max_serviceviews, such as "abc", is ignored and the limit stays 10; "5" sets it
   * to 5.
   */
  static
  {
    I18NCoordinator i18n = SingletonFactory.getI18NInstance();
    _bundle = i18n.getResource("centraladmin_view");
    _status = SingletonFactory.getStatusbarInstance();
    _stateCoord = SingletonFactory.getStateMachineInstace();
    _busCoord = SingletonFactory.getBusInstance();
    _menuCoord = SingletonFactory.getMenuInstance();
    _ixsUtil = IXSUtil.getInstance();
    String s = System.getProperty(MAX_OPEN_VIEWS_PROPERTY);
    if (s != null) {
      try {
        MAX_OPEN_VIEWS = Integer.parseInt(s);
      }
      catch (Exception ignored) {}
    }
  }
  

  public JTabbedPane get_extDetailsTabPane()
  {
    return _extDetailsTabPane;
  }
  





















  /**
   * Must be called before views are opened or details shown, because those paths use
   * _extDetailsTabPane and the two ExtendedDetails fields. Components 0 and 1 must both be
   * ExtendedDetails or the casts throw. Clicking a tab stores its index as currSelection, so
   * showSmoDetails fills the panel the user chose.
   */
  public void set_extDetailsTabPane(JTabbedPane detailsTabPane)
  {
    _extDetailsTabPane = detailsTabPane;
    _extDetailsTabPane.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Component selComp = _extDetailsTabPane.getSelectedComponent();
        if (selComp != null) {
          int index = _extDetailsTabPane.indexOfComponent(selComp);
          setCurrSelection(index);
          // indexOfComponent returns -1 if the component is not in the pane. Reselection happens
          // only for a real index.
          if (index > -1) {
            _extDetailsTabPane.setSelectedComponent(selComp);
          }
          showDetails4SelectedComponent();
        }
      }
    });
    // Index 0 becomes the service panel and index 1 the general panel, matching currSelection
    // values 0 and 1.
    _servExtDetails = ((ExtendedDetails)_extDetailsTabPane.getComponentAt(0));
    _extDetails = ((ExtendedDetails)_extDetailsTabPane.getComponentAt(1));
  }
  
  /**
   * Builds the tab pane first, because the popup menu, change listeners and drop target all refer
   * to _tabPane. It then registers with the status, configuration and cell caches and starts on
   * details panel 0.
   */
  private InfrastructureTopologyViews()
  {
    _busCoord.addConsumer(new ICBDataConsumer() {
      public void dataAvailable(IComponentBusEvent cbe) {
        // The login-state payload is a Vector whose first element is a Boolean. On false, the
        // cached providers and the SLM result are dropped so they are fetched again after the next
        // login.
        Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
        boolean state = ((Boolean)data.get(0)).booleanValue();
        if (!state) {
          _edpProvider = null;
          _edpConsumer = null;
          _edpCause = null;
          _edpImpact = null;
          _edpTopology = null;
          _isSLMPresent = false;
          _slmChecked = false;
        }
      }
    }
    , "produce_login_state");
    

    PanelConfigController.start();
    

    // At this point _useFloat is still false, so this first popup has no float item.
    // GlobalConfigListener rebuilds the popup once configuration arrives.
    _tabPane = new FloatableTabbedPane(_bundle.getString("float_menuitem_label"));
    setLayout(new BorderLayout());
    add("Center", _tabPane);
    
    JPopupMenu popup = createTabPopupMenu();
    _tabPane.setPopupMenu(popup);
    _tabPane.addFloatableTabListener(this);
    
    // Redraws the icons of the old and new selected tabs so their backgrounds swap colours, then
    // shows or hides the detail providers for the new view's mode.
    _tabChangelistener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        TopologyViewController controller = (TopologyViewController)_tabPane.getSelectedComponent();
        setTabStatusIcon(_lastSelectedController);
        setTabStatusIcon(controller);
        
        _lastSelectedController = controller;
        if (controller != null) {
          setDetailProviderMode(controller.getCurrentMode());
        }
      }
    };
    _tabPane.addChangeListener(_tabChangelistener);
    
    // Any status change re-evaluates the toolbar context actions for the selected component,
    // because remote action availability depends on its run_state.
    runStateListener _runStateListener = new runStateListener();
    StatusCache.getInstance().addSMOStatusListener(_runStateListener);
    

    // Listens on the selection model, separately from the tab pane's change listener, and
    // refreshes the details panels and action targets.
    SingleSelectionModel model = _tabPane.getModel();
    _tabModelchangelistener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        showDetails4SelectedComponent();
      }
    };
    model.addChangeListener(_tabModelchangelistener);
    

    // Each single call on these collections is synchronized by the wrapper.
    _registeredSmoSelListeners = Collections.synchronizedMap(new HashMap());
    _floatingControllers = Collections.synchronizedList(new LinkedList());
    _lockedControllers = Collections.synchronizedList(new LinkedList());
    


    GlobalConfigMediator.getInstance().addConfigurationListener(new GlobalConfigListener());
    CellCache.getInstance().addCellStatusListener(new SVCellStatusListener());
    

    // Makes the tab pane a live drop target, so dropping a component or navigation node opens a
    // view for it.
    _dropTarget = new DropTarget(_tabPane, VIEW_ACCEPTABLE_ACTIONS, new DTListener(), true);
    

    // The group is created before any view adds a component to it. StatusGroupListener then
    // redraws tab icons whenever the group's statuses change.
    StatusCache.getInstance().createSmoGroup("ServiceViews Status Group");
    StatusCache.getInstance().addSMOStatusListener(new StatusGroupListener());
    

    setCurrSelection(0);
  }
  



  public int getCurrSelection()
  {
    return currSelection;
  }
  
  public void setCurrSelection(int currSelection) {
    this.currSelection = currSelection;
  }
  
  /**
   * Static, so the count is shared by the class rather than held per instance.
   */
  public static void incrementOpenCounter() {
    _numOpenViews += 1;
  }
  
  public static void decrementOpenCounter() {
    _numOpenViews -= 1;
  }
  
  public void refreshAllViews() {
    refreshAllViews(null);
  }
  
  /**
   * Refreshes every docked view. When changedSMO equals a docked view's selected component, that
   * component's details are shown again. Floating views are refreshed only, and their selection
   * does not reach the details panels.
   */
  public void refreshAllViews(IMO changedSMO) {
    for (int i = 0; i < _tabPane.getTabCount(); i++) {
      TopologyViewController controller = (TopologyViewController)_tabPane.getComponent(i);
      controller.refresh();
      if (changedSMO != null) {
        IMO tmp = controller.getSelectedSmo();
        
        if ((tmp != null) && (tmp.equals(changedSMO))) {
          showSmoDetails(tmp);
        }
      }
    }
    if (_floatingControllers.size() > 0) {
      Iterator floatIterator = _floatingControllers.iterator();
      while (floatIterator.hasNext()) {
        TopologyViewController controller = (TopologyViewController)floatIterator.next();
        controller.refresh();
      }
    }
  }
  
  public void setExtendedDetails(ExtendedDetails extDetails, ExtendedDetails servExtDetails)
  {
    _extDetails = extDetails;
    _servExtDetails = servExtDetails;
  }
  
  public void openServiceView(IMOComponent smo, int mode)
  {
    // At the limit the method only reports it; for example, with MAX_OPEN_VIEWS 10 and 10 views
    // open, the status bar shows the formatted message carrying "10" and no view opens.
    if (_numOpenViews >= MAX_OPEN_VIEWS) {
      String[] args = { String.valueOf(MAX_OPEN_VIEWS) };
      String msg = MsgUtil.formatMessage("BMC-BIX010202I", args);
      

      _status.showStatus(msg);
      return;
    }
    
    // The details pane is hidden when the last view closes, so it is shown again here.
    _extDetailsTabPane.setVisible(true);
    

    TopologyViewController controller = new TopologyViewController(smo, mode);
    // The unique name is what getAllControllers4SMO, getAllControllers4Cell and closeServiceView
    // use to find the view's component and cell.
    String uid = createUniqueID(smo);
    controller.setName(uid);
    



    // Fetches and arranges the detail providers before the tab exists. On the first call this may
    // sleep up to 500 ms on the caller's thread.
    setDetailProviderMode(controller.getCurrentMode());
    
    // Stored in the map before registering, so tabFloated and closeServiceView can remove this
    // exact listener later.
    SmoSelectionListener smoLstnr = new SmoSelectionListener();
    _registeredSmoSelListeners.put(controller, smoLstnr);
    controller.addSmoListener(smoLstnr);
    
    FloatableTopologyFrame frame = new FloatableTopologyFrame(smo, _bundle.getString("property_tabName"), _bundle.getString("property_tabTooltip"), _bundle.getString("administration_tabName"), _bundle.getString("administration_tabTooltip"));
    


    // New tabs go at the end. The label is "name@cell" and the tooltip "class:name@cell"; for
    // example "web01@cellA" and "Server:web01@cellA".
    int ndx = _tabPane.getTabCount();
    StringBuffer labelBuilder = new StringBuffer();
    labelBuilder.append(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
    labelBuilder.append("@");
    labelBuilder.append(smo.getCellName());
    String tabLabel = labelBuilder.toString();
    StringBuffer tabTip = new StringBuffer();
    tabTip.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
    tabTip.append(":");
    tabTip.append(tabLabel);
    
    IMOStatus smostat = StatusCache.getInstance().getSmoStatus(smo.getCellName(), smo.getId());
    
    // Drawn with the selected colour because the new tab is selected when it is docked.
    ImageIcon icn = StatusImageCache.getInstance().create16x16ImageForStatus(smostat, SELECTED_TAB_COLOR);
    
    // Adds the root component to the shared status group so later status changes reach this tab's
    // icon.
    StatusCache.getInstance().addSmo2Group("ServiceViews Status Group", smo);
    
    // The non-short-circuit & gives the same result as && here. The view floats only when both
    // allow_float and auto_float are true.
    if ((_useFloat) & (_autoFloat)) {
      _tabPane.createAndFloat(tabLabel, icn, controller, tabTip.toString(), ndx, frame, null);
    }
    else
    {
      _tabPane.insertTab(tabLabel, icn, controller, tabTip.toString(), ndx, frame, null);
      


      // Selecting the tab fires the change listeners, which update icons, detail providers and the
      // details panels for the new view.
      _tabPane.setSelectedComponent(controller);
    }
    _tabPane.validate();
    _tabPane.repaint();
    // The count grows whether the view opened docked or floating.
    incrementOpenCounter();
    _stateCoord.exitState("service_view_open_new");
  }
  
  public void openServiceView(IMOComponent smo) {
    openServiceView(smo, _defaultMode);
  }
  
  /**
   * Re-applies context action enabling for the selected docked view's component. With no
   * selection, setContextActionsEnabledStatus returns without changing anything.
   */
  private class runStateListener
    implements IMOStatusListener
  {
    public void statusChanged(IMOStatusEvent e)
    {
      Map mapActions = ((XMLToolbarSite)Framework.getInstance().getToolbarSite()).getActionMap();
      setContextActionsEnabledStatus(getSelectedComponent(), mapActions, true);
    }
  }
  
  /**
   * Points the add-relationship action at the component's cell and id before letting it decide its
   * own enabled state, then updates the context actions. A null component or an empty action map
   * leaves every action as it was.
   */
  private void setTollbarItemsEnabledStatus(IMO smo, boolean bEnable)
  {
    if (null == smo)
      return;
    Map mapActions = ((XMLToolbarSite)Framework.getInstance().getToolbarSite()).getActionMap();
    if ((null == mapActions) || (mapActions.size() <= 0))
      return;
    AddRelationshipAction addRelAction = (AddRelationshipAction)mapActions.get("add_topology_relationship");
    if (null != addRelAction) {
      if (true == bEnable)
      {

        addRelAction.putValue("module_owner", "centraladmin");
        
        addRelAction.putValue("root_smo_cellname", smo.getCellName());
        addRelAction.putValue("root_smoid", smo.getId());
        
        addRelAction.setEnabledStatus();
      }
      else
      {
        addRelAction.setEnabled(false);
      }
    }
    
    setContextActionsEnabledStatus(smo, mapActions, bEnable);
  }
  
  /**
   * Disables every configured context action first, so when enabling, only the actions matching
   * this component's remote actions end up enabled.
   */
  public void setContextActionsEnabledStatus(IMO smo, Map mapActions, boolean bEnable)
  {
    if (null == smo)
      return;
    if ((null != mapActions) && (mapActions.size() > 0))
    {
      disableAllContextActions(mapActions);
      
      if (true == bEnable)
      {
        enableContextActions(smo, mapActions);
      }
    }
  }
  
  /**
   * Needs a non-empty sub_type slot, otherwise every context action stays disabled. run_state
   * comes from the cached component rather than from the passed one, because the remote action
   * cache decides enablement by sub type and run state.
   */
  private void enableContextActions(IMO smo, Map mapActions)
  {
    if (null == smo)
    {
      return;
    }
    if ((null != mapActions) && (mapActions.size() > 0)) {
      String sub_type = smo.getSlot("sub_type");
      if ((null == sub_type) || (sub_type.trim().length() <= 0))
        return;
      String cell = smo.getCellName();
      String id = smo.getId();
      
      IMOComponent smoDeep = IMOCache.getInstance().getSMOComponent(cell, id);
      String run_state = smoDeep.getSlot("run_state");
      // The cell name is set on the remote action cache before its instance is fetched.
      ComponentRemoteActionCache.setIACCellName(cell);
      ComponentRemoteActionCache cache = ComponentRemoteActionCache.getInstance();
      

      // For an IAS component with an active IAS login, the method returns here, leaving all
      // context actions disabled by the earlier pass.
      if (sub_type.equalsIgnoreCase("IAS"))
      {
          boolean bConnectedIAS = cache.isLoggedInIAS(smo);
          if (true == bConnectedIAS)
              return;
      }
      
      // The list may mix GroupAction entries with CompAction entries; groups are handled by
      // recursion.
      List list = cache.getAdminComponentActionList("BMC_Application", sub_type);
      iterateAndEnableContextActions(list, cache, cell, id, sub_type, run_state, mapActions);
    }
  }
  
  /**
   * Walks nested GroupActions recursively, so actions at any depth are handled alike. Each
   * CompAction is tied to the first handler named in the comma-separated toolbar_context_actions
   * property whose name prefixes the action id. The id is lowercased but the token is not.
   * Example: property "start,stop" and action "Stop_Server" match handler "stop".
   */
  private void iterateAndEnableContextActions(List list, ComponentRemoteActionCache cache, String cell, String id, String sub_type, String run_state, Map mapActions)
  {
    if ((null != list) && (list.size() > 0))
    {
      for (int index = 0; index < list.size(); index++)
      {
        Object groupOrAction = list.get(index);
        if ((groupOrAction instanceof GroupAction)) {
          ArrayList actionList = ((GroupAction)groupOrAction).getActionList();
          iterateAndEnableContextActions(actionList, cache, cell, id, sub_type, run_state, mapActions);
        }
        else {
          CompAction action = (CompAction)groupOrAction;
          if (null != action)
          {
            String strActionID = action.getActionId();
            

            String strContextAction = null;
            ContextSensitiveMenuActionHandler contextAction = null;
            String strTollbarContextActions = System.getProperty("toolbar_context_actions");
            if ((null != strTollbarContextActions) && (strTollbarContextActions.trim().length() > 0))
            {
              // pick the first configured toolbar action whose name prefixes this action id
              StringTokenizer tokenize = new StringTokenizer(strTollbarContextActions, ",");
              while (tokenize.hasMoreTokens())
              {
                strContextAction = tokenize.nextToken();
                if ((null != strContextAction) && (strContextAction.trim().length() > 0) && 
                  (strActionID.toLowerCase().trim().startsWith(strContextAction)))
                {

                  contextAction = (ContextSensitiveMenuActionHandler)mapActions.get(strContextAction); break; } }
            }
            // Label lookup falls back in three steps. For "stop_server": bundle key
            // "stop_server_action_label", then "stop_action_label" from the first "_" token, then
            // the action's display label.
            if (null != contextAction)
            {
              String actionLabel = "";
              


              actionLabel = action.getActionId();
              try
              {
                actionLabel = _bundle.getString(actionLabel + "_action_label");
              }
              catch (MissingResourceException e) {
                StringTokenizer tokenize = new StringTokenizer(action.getActionId(), "_");
                
                if (tokenize.hasMoreTokens()) {
                  actionLabel = tokenize.nextToken();
                  try {
                    actionLabel = _bundle.getString(actionLabel + "_action_label");
                  }
                  catch (MissingResourceException me) {
                    actionLabel = action.getDisplayLabel();
                  }
                } else {
                  actionLabel = action.getDisplayLabel();
                }
              }
              // The handler is retargeted to this component's cell and id and carries the action
              // id as its internal name, so invoking it runs this exact remote action.
              contextAction.putValue("ActionCommandKey", actionLabel);
              contextAction.putValue("ShortDescription", actionLabel);
              contextAction.putValue("LongDescription", actionLabel);
              contextAction.putValue("cellname", cell);
              contextAction.putValue("smoid", id);
              contextAction.set_internalName(action.getActionId());
              
              // The remote action cache decides enablement from the sub type, the run state and
              // the action id together.
              if (false == cache.isRemoteActionMenuEnabled(sub_type, run_state, action.getActionId()))
              {

                contextAction.setEnabled(false);
              } else {
                contextAction.setEnabled(true);
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Disables every handler named in toolbar_context_actions, whatever component is selected. Names
   * with no handler in the map are skipped. If the property is unset or blank, nothing is
   * disabled.
   */
  private void disableAllContextActions(Map mapActions) { if ((null != mapActions) && (mapActions.size() > 0))
    {


      String strContextAction = null;
      ContextSensitiveMenuActionHandler contextAction = null;
      String strTollbarContextActions = System.getProperty("toolbar_context_actions");
      if ((null != strTollbarContextActions) && (strTollbarContextActions.trim().length() > 0))
      {
        StringTokenizer tokenize = new StringTokenizer(strTollbarContextActions, ",");
        while (tokenize.hasMoreTokens())
        {
          strContextAction = tokenize.nextToken();
          if ((null != strContextAction) && (strContextAction.trim().length() > 0))
          {
            contextAction = (ContextSensitiveMenuActionHandler)mapActions.get(strContextAction);
            if (null != contextAction)
            {
              contextAction.setEnabled(false);
              contextAction = null;
            }
            
          }
        }
      } }
  }
  
  /**
   * Cycles through the docked views of one component. With none, it opens a new view. Otherwise it
   * selects the view after the currently selected one, wrapping to the first. Example with views
   * A, B, C: B selected gives controllerNum 2 and selects C; C selected gives 3, which equals the
   * size, so A is selected.
   */
  public void ctrlOpenServiceView(IMOComponent smo) {
    List controllers = getAllControllers4SMO(smo);
    if ((controllers == null) || (controllers.size() == 0))
    {
      openServiceView(smo);
      return;
    }
    


    Iterator i = controllers.iterator();
    
    int currentSelectedIndex = _tabPane.getSelectedIndex();
    boolean smoAlreadySelected = false;
    
    int controllerNum = 0;
    while (i.hasNext()) {
      controllerNum++;
      TopologyViewController controller = (TopologyViewController)i.next();
      int index = _tabPane.indexOfComponent(controller);
      
      if (currentSelectedIndex == index) {
        smoAlreadySelected = true;
        break;
      }
    }
    TopologyViewController controllerToShow = null;
    if (!smoAlreadySelected) {
      controllerToShow = (TopologyViewController)controllers.get(0);
    } else if (controllerNum < controllers.size()) {
      controllerToShow = (TopologyViewController)controllers.get(controllerNum);
    } else {
      controllerToShow = (TopologyViewController)controllers.get(0);
    }
    
    _tabPane.setSelectedComponent(controllerToShow);
    
    _stateCoord.exitState("service_view_open_new");
  }
  
  /**
   * Floating views are matched by root id alone and closed even when locked. Docked views are
   * matched by cell and id through their names and skipped when locked. The status group entry is
   * removed only when no docked view of the component remains.
   */
  public void closeAllServiceViews4SMO(IMO smo)
  {
    


    int i = 0;
    while (i < _floatingControllers.size()) {
      TopologyViewController controller = (TopologyViewController)_floatingControllers.get(i);
      IMO root = controller.getRootSMO();
      if (root.getId().equals(smo.getId()))
      {
        clearExtendedDetails();
        // True when the view being closed is the last one open, so the now-empty details pane is
        // hidden.
        if (_numOpenViews - 1 == 0) {
          _extDetailsTabPane.setVisible(false);
        }
        FloatableTopologyFrame frame = (FloatableTopologyFrame)_tabPane.getFloatableFrame(controller);
        
        _floatingControllers.remove(controller);
        
        SmoSelectionListener smoLstnr = (SmoSelectionListener)_registeredSmoSelListeners.get(controller);
        controller.removeSmoListener(smoLstnr);
        _registeredSmoSelListeners.remove(controller);
        _tabPane.remove(controller);
        frame.destruct();
        decrementOpenCounter();
        // the next controller has moved into index i
        continue;
      }
      i++;
    }
    List controllers = getAllControllers4SMO(smo);
    if (controllers == null) {
      return;
    }
    Iterator controllerIterator = controllers.iterator();
    
    while (controllerIterator.hasNext()) {
      TopologyViewController controller = (TopologyViewController)controllerIterator.next();
      if (!isServiceViewLocked(controller))
      {
        clearExtendedDetails();
        if (_numOpenViews - 1 == 0) {
          _extDetailsTabPane.setVisible(false);
        }
        
        // Runs while the tab is still present, because after removal indexOfComponent would return
        // -1.
        _tabPane.removeTabIndexInTabStatusMap(_tabPane.getTabStatusMap(), _tabPane.indexOfComponent(controller));
        SmoSelectionListener smoLstnr = (SmoSelectionListener)_registeredSmoSelListeners.get(controller);
        controller.removeSmoListener(smoLstnr);
        _registeredSmoSelListeners.remove(controller);
        _tabPane.remove(controller);
        decrementOpenCounter();
      } }
    removeSmoFromStatGrp(smo.getCellName(), smo.getId());
  }
  
  /**
   * Counts down from the last tab so removing a tab never shifts tabs still to be visited. Locked
   * docked views stay open; every floating view is closed, and closeServiceView unlocks it first.
   */
  public void closeAllServiceViews() {
    for (int i = _tabPane.getTabCount(); i > 0; i--) {
      TopologyViewController controller = (TopologyViewController)_tabPane.getComponent(i - 1);
      if (!isServiceViewLocked(controller))
      {
        closeServiceView(controller);
      }
    }
    // closeServiceView removes each controller from _floatingControllers
    int i = 0;
    while (i < _floatingControllers.size()) {
      TopologyViewController controller = (TopologyViewController)_floatingControllers.get(i);
      closeServiceView(controller);
    }
  }
  
  /**
   * Empties both details panels.
   */
  public void clearExtendedDetails() {
    _extDetails.setSmcObject(null);
    _servExtDetails.setSmcObject(null);
  }
  
  /**
   * Loads the deep copy of the component from IMOCache and shows it in the panel chosen by
   * currSelection, hiding the other panel. A null component clears both panels.
   */
  public void showSmoDetails(IMO smo)
  {
    if (smo != null) {
      IMO deepSmo = IMOCache.getInstance().getDeepSMOComponent(smo.getCellName(), smo.getId());
      



      if (getCurrSelection() == 0) {
        _servExtDetails.setSmcObject(deepSmo);
        _extDetailsTabPane.setSelectedComponent(_servExtDetails);
        _servExtDetails.setVisible(true);
        _extDetails.setVisible(false);
      }
      else if (getCurrSelection() == 1) {
        _extDetails.setSmcObject(deepSmo);
        _extDetailsTabPane.setSelectedComponent(_extDetails);
        _extDetails.setVisible(true);
        _servExtDetails.setVisible(false);
      }
    }
    else
    {
      clearExtendedDetails();
    }
  }
  

  /**
   * A floated view loses its selection listener, so selections inside it no longer drive the
   * shared details panels. When it is the only open view, the details pane is hidden.
   */
  public void tabFloated(FloatableTabEvent event)
  {
    TopologyViewController controller = (TopologyViewController)event.getComponent();
    
    SmoSelectionListener smoLstnr = (SmoSelectionListener)_registeredSmoSelListeners.get(controller);
    controller.removeSmoListener(smoLstnr);
    _registeredSmoSelListeners.remove(controller);
    


    _floatingControllers.add(controller);
    if (_numOpenViews - 1 == 0) {
      _extDetailsTabPane.setVisible(false);
    }
  }
  
  /**
   * A redocked view gets a new selection listener and stays counted as open. A locked view's title
   * gets its "*" back.
   */
  public void tabDocked(FloatableTabEvent event) {
    TopologyViewController controller = (TopologyViewController)event.getComponent();
    
    SmoSelectionListener smoLstnr = new SmoSelectionListener();
    _registeredSmoSelListeners.put(controller, smoLstnr);
    controller.addSmoListener(smoLstnr);
    
    _floatingControllers.remove(controller);
    
    if (isServiceViewLocked(controller)) {
      setlocktitle(controller);
    }
    
    _extDetailsTabPane.setVisible(true);
  }
  
  /**
   * Adds "*" unless the trimmed title already has one past its first character. For example
   * "web01@cellA" becomes "web01@cellA*", while "web01@cellA*" is left unchanged.
   */
  private void setlocktitle(TopologyViewController control) {
    int ndx = _tabPane.indexOfComponent(control);
    String title = _tabPane.getTitleAt(ndx).trim();
    if (title.indexOf("*") <= 0) {
      _tabPane.setTitleAt(ndx, title + "*");
    }
  }
  
  public void tabAdded(FloatableTabEvent event) {}
  
  /**
   * Stops the removed view and, when it had a floating frame, hides and disposes that frame.
   */
  public void tabRemoved(FloatableTabEvent event)
  {
    TopologyViewController control = (TopologyViewController)event.getComponent();
    
    if (control != null) {
      control.stop();
      control = null;
      Frame f = event.getFloatableFrame();
      if (f != null) {
        f.setVisible(false);
        f.dispose();
      }
    }
  }
  
  /**
   * Computes the result once per login. The loop spins with no pause until Console.getConsole
   * returns non-null. If getting the client platform fails, mCP stays null and the later
   * getPlatform call throws into the outer catch. Any failure leaves _slmChecked false, so the
   * next call tries again and returns the current value meanwhile.
   */
  public boolean isSLMPresent()
  {
    ClientPlatform mCP = null;
    CMDBFederationPlatform cmdbfed = null;
    if (!_slmChecked)
    {
      try
      {
        try
        {
          Console newconsole = Console.getConsole();
          


          long start = System.currentTimeMillis();
          while (newconsole == null)
          {
            newconsole = Console.getConsole();
          }
          long end = System.currentTimeMillis();
          LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()", "Time taken to get console" + (end - start));
          

          mCP = newconsole.getClientPlatform();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        




        Properties props = _ixsUtil.getPropertyList("integrations", "CrossLaunch.properties");
        
        _slaProductCode = props.getProperty(Constants.CMDB_SLM_PRODUCT_KEY);
        _slaInterface = props.getProperty(Constants.CMDB_SLM_INTERFACE_KEY);
        


        cmdbfed = (CMDBFederationPlatform)mCP.getPlatform("com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform");
        LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()", "CMDB federation platform " + cmdbfed);
        



        boolean isProductRegistered = cmdbfed.isProductRegistered(_slaProductCode);
        LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()", "is SLM Present boolean " + isProductRegistered);
        if (isProductRegistered) {
          _isSLMPresent = true;
        }
        


        // Marked as checked only after the federation query succeeded.
        _slmChecked = true;
      }
      catch (Exception e) {
        e.printStackTrace();
        LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent() ", "Error getting data from cmdb,hence returning " + _isSLMPresent);
      }
    }
    
    return _isSLMPresent;
  }
  
  /**
   * Uses _slaInterface, which isSLMPresent loads; before that call it is null.
   */
  public void crossLaunchSLM(ISmc smc)
  {
    FederationLaunchMediator.getInstance().launchEntryPoint(smc, _slaInterface, SingletonFactory.getComponent(), SingletonFactory.getContainer());
  }
  








  /**
   * Fetches the six provider handles, making up to three attempts while any is null, and sleeps
   * 500 ms only before the first attempt. The show and hide calls then run later on the event
   * thread. Modes other than cause, impact and topology change nothing.
   */
  private void setDetailProviderMode(int mode)
  {
    int count = 0;
    while (((_edpProvider == null) || (_edpConsumer == null) || (_edpCause == null) || (_edpImpact == null) || (_edpTopology == null) || (_edpSLADetails == null)) && (count < 3))
    {
      if (count == 0) {
        try {
          Thread.sleep(500L);
        }
        catch (InterruptedException ignored) {}
      }
      count++;
      _edpProvider = _extDetails.getProviderListInMode("CAProviderRelationshipEditor");
      _edpConsumer = _extDetails.getProviderListInMode("CAConsumerRelationshipEditor");
      _edpCause = _extDetails.getProviderListInMode("CACauseRootSearch");
      _edpImpact = _extDetails.getProviderListInMode("CAImpactRootSearch");
      _edpTopology = _extDetails.getProviderListInMode("CATopologyDetailProvider");
      _edpSLADetails = _extDetails.getProviderListInMode("CASLMDetailProvider");
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Cause mode shows the provider relationship editor and cause search. Impact mode shows
        // the consumer editor and impact search. Topology mode shows the topology provider, plus
        // SLA details only when isSLMPresent is true.
        if (mode == SvcConstants.MODE_CAUSE) {
          _extDetails.hideProvider(_edpConsumer);
          _extDetails.hideProvider(_edpImpact);
          _extDetails.hideProvider(_edpTopology);
          _extDetails.hideProvider(_edpSLADetails);
          _extDetails.showProvider(_edpProvider);
          _extDetails.showProvider(_edpCause);
        }
        else if (mode == SvcConstants.MODE_IMPACT) {
          _extDetails.hideProvider(_edpProvider);
          _extDetails.hideProvider(_edpCause);
          _extDetails.hideProvider(_edpTopology);
          _extDetails.hideProvider(_edpSLADetails);
          _extDetails.showProvider(_edpConsumer);
          _extDetails.showProvider(_edpImpact);
        }
        else if (mode == SvcConstants.MODE_TOPOLOGY) {
          _extDetails.hideProvider(_edpProvider);
          _extDetails.hideProvider(_edpCause);
          _extDetails.hideProvider(_edpConsumer);
          _extDetails.hideProvider(_edpImpact);
          _extDetails.showProvider(_edpTopology);
          // The first call may query the federation platform, and here that runs on the event
          // thread.
          if (!isSLMPresent()) {
            _extDetails.hideProvider(_edpSLADetails);
          } else {
            _extDetails.showProvider(_edpSLADetails);
          }
        }
      }
    });
  }
  
  // Unique controller name of the form "id#cell#timestamp"
  private String createUniqueID(IMO smo) {
    StringBuffer sb = new StringBuffer();
    sb.append(smo.getId());
    sb.append("#");
    sb.append(smo.getCellName());
    sb.append("#");
    sb.append(System.currentTimeMillis());
    
    return sb.toString();
  }
  
  /**
   * Returns the text before the first "#", so "42#cellA#1712345678901" gives "42". The id must not
   * contain "#".
   */
  private String getSmoID4Unique(String uniqueID) {
    return uniqueID.substring(0, uniqueID.indexOf("#"));
  }
  
  /**
   * Returns the text between the first and last "#", so "42#cellA#1712345678901" gives "cellA".
   */
  private String getSmoCell4Unique(String uniqueID) {
    int ndx = uniqueID.indexOf("#");
    return uniqueID.substring(ndx + 1, uniqueID.lastIndexOf("#"));
  }
  
  /**
   * Returns null for a null component; callers check for that.
   */
  private List getAllControllers4SMO(IMO smo) {
    List controllers = null;
    if (smo != null) {
      controllers = getAllControllers4SMO(smo.getCellName(), smo.getId());
    }
    
    return controllers;
  }
  
  /**
   * Matches docked tabs by the prefix "id#cell#". The trailing "#" keeps id "4" from matching a
   * view of id "42": the prefix "4#cellA#" does not begin "42#cellA#...".
   */
  private List getAllControllers4SMO(String cell, String smoid)
  {
    LinkedList c4s = new LinkedList();
    StringBuffer sb = new StringBuffer();
    sb.append(smoid);
    sb.append("#");
    sb.append(cell);
    sb.append("#");
    
    for (int i = 0; i < _tabPane.getTabCount(); i++) {
      Component c = _tabPane.getComponent(i);
      if (c.getName().startsWith(sb.toString())) {
        c4s.add(c);
      }
    }
    return c4s;
  }
  
  /**
   * Selects tabs whose name contains "#cell#" at a position past 0, so the match falls after the
   * id part. Example: "42#cellA#1712345678901" contains "#cellA#" at index 2.
   */
  private List getAllControllers4Cell(String cell)
  {
    LinkedList c4s = new LinkedList();
    StringBuffer sb = new StringBuffer();
    sb.append("#");
    sb.append(cell);
    sb.append("#");
    
    for (int i = 0; i < _tabPane.getTabCount(); i++) {
      Component c = _tabPane.getComponent(i);
      if (c.getName().indexOf(sb.toString()) > 0) {
        c4s.add(c);
      }
    }
    return c4s;
  }
  
  /**
   * Lists docked tabs only; floating views are walked separately by callers.
   */
  private List getAllControllers()
  {
    LinkedList c4s = new LinkedList();
    
    for (int i = 0; i < _tabPane.getTabCount(); i++) {
      c4s.add(_tabPane.getComponent(i));
    }
    return c4s;
  }
  
  /**
   * Unlocks the view and clears details. If it is the last open view, the method also disables the
   * toolbar and edit actions and hides the details pane. The status map entry is dropped while the
   * tab still has an index. The view's cell and id are read back from its name, and the component
   * leaves the status group only when no docked view of it remains.
   */
  private void closeServiceView(TopologyViewController control)
  {
    if (isServiceViewLocked(control))
    {
      _lockedControllers.remove(control);
    }
    clearExtendedDetails();
    if (_numOpenViews - 1 == 0)
    {
      setTollbarItemsEnabledStatus(control.getSelectedSmo(), false);
      setEditMenuItemsEnabledStatus();
      _extDetailsTabPane.setVisible(false);
    }
    _tabPane.removeTabIndexInTabStatusMap(_tabPane.getTabStatusMap(), _tabPane.indexOfComponent(control));
    
    FloatableTopologyFrame frame = (FloatableTopologyFrame)_tabPane.getFloatableFrame(control);
    
    _floatingControllers.remove(control);
    
    SmoSelectionListener smoLstnr = (SmoSelectionListener)_registeredSmoSelListeners.get(control);
    control.removeSmoListener(smoLstnr);
    _registeredSmoSelListeners.remove(control);
    _tabPane.remove(control);
    frame.destruct();
    
    String uid = control.getName();
    String smoid = getSmoID4Unique(uid);
    String smoCell = getSmoCell4Unique(uid);
    removeSmoFromStatGrp(smoCell, smoid);
    decrementOpenCounter();
  }
  
  /**
   * Locking appends "*" and unlocking removes the last character, so "web01@cellA*" becomes
   * "web01@cellA". Unlocking assumes the title still ends with the "*" added here.
   */
  private void lockServiceView(TopologyViewController control, boolean lock)
  {
    int ndx = _tabPane.indexOfComponent(control);
    String title = _tabPane.getTitleAt(ndx);
    if (lock) {
      title = title + "*";
      _lockedControllers.add(control);
    }
    else {
      title = title.substring(0, title.length() - 1);
      _lockedControllers.remove(control);
    }
    
    _tabPane.setTitleAt(ndx, title);
  }
  
  private boolean isServiceViewLocked(TopologyViewController control) {
    return _lockedControllers.contains(control);
  }
  

  /**
   * Other docked views of the same component still need its status, so it stays in the group until
   * none remain.
   */
  private void removeSmoFromStatGrp(String smoCell, String smoid)
  {
    if (getAllControllers4SMO(smoCell, smoid).size() == 0) {
      StatusCache.getInstance().removeSmoFromGroup("ServiceViews Status Group", smoCell, smoid);
    }
  }
  

  /**
   * Runs on the event thread. It reads the root component's current status and sets the matching
   * icon; a missing status leaves the old icon.
   */
  private void setTabStatusIcon(final TopologyViewController controller)
  {
    if (controller == null) {
      return;
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        IMO smo = controller.getRootSMO();
        IMOStatus smostat = StatusCache.getInstance().getSmoStatus(smo.getCellName(), smo.getId());
        

        if (null != smostat)
        {
          ImageIcon icn = getIcon4Controller(smostat, controller);
          _tabPane.setIcon4Component(controller, icn);
          _tabPane.repaint();
        }
      }
    });
  }
  





  private void setTabColor(final TopologyViewController controller, final Color color)
  {
    if (controller == null) {
      return;
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _tabPane.setColor4Component(controller, color);
        _tabPane.repaint();
      }
    });
  }
  
  /**
   * Updates docked views through a cache lookup of the component. Floating views are matched by
   * their root's cell and id and get their icon set directly, not through invokeLater.
   */
  private void setTabStatusIcon(IMOStatus smostat)
  {
    if (smostat == null) {
      return;
    }
    IMO smo = IMOCache.getInstance().getSMOComponent(smostat.getCellName(), smostat.getSmoId());
    
    List controllers = getAllControllers4SMO(smo);
    if (controllers != null) {
      Iterator i = controllers.iterator();
      while (i.hasNext()) {
        TopologyViewController controller = (TopologyViewController)i.next();
        setTabStatusIcon(controller);
      }
    }
    Iterator floatIterator = _floatingControllers.iterator();
    while (floatIterator.hasNext()) {
      TopologyViewController controller = (TopologyViewController)floatIterator.next();
      
      IMO root = controller.getRootSMO();
      if ((root.getCellName().equals(smostat.getCellName())) && (root.getId().equals(smostat.getSmoId())))
      {

        _tabPane.setIcon4Component(controller, getIcon4Controller(smostat, controller));
      }
    }
  }
  
  /**
   * Uses the selected colour for the selected tab and the deselected colour for all others.
   * Returns null when no tab is selected.
   */
  private ImageIcon getIcon4Controller(IMOStatus smostat, TopologyViewController controller) {
    ImageIcon icn = null;
    
    Component c = _tabPane.getSelectedComponent();
    if (c != null) {
      if (c.equals(controller)) {
        icn = StatusImageCache.getInstance().create16x16ImageForStatus(smostat, SELECTED_TAB_COLOR);
      }
      else {
        icn = StatusImageCache.getInstance().create16x16ImageForStatus(smostat, DESELECTED_TAB_COLOR);
      }
    }
    
    return icn;
  }
  
  /**
   * If the selected component is not the removed one (same id), its details are shown again;
   * otherwise the panels are cleared. XOR with true negates the equals result.
   */
  public void smoRemoved(IMO removedSMO) {
    IMO smo = getSelectedComponent();
    if ((smo != null) && (smo.getId().equals(removedSMO.getId()) ^ true))
    {
      showSmoDetails(smo);
    }
    else
      clearExtendedDetails();
    setActionsComponent();
  }
  
  /**
   * Shows details for the selected docked view's selected component, or clears them, then
   * retargets the component actions.
   */
  private void showDetails4SelectedComponent()
  {
    IMO smo = getSelectedComponent();
    if (smo != null) {
      showSmoDetails(smo);
    }
    else {
      clearExtendedDetails();
    }
    
    setActionsComponent();
  }
  
  /**
   * Retargets the relationship, edit and delete actions at the selected component. With no
   * selection they are disabled and get null cell and id. The toolbar calls then return at once,
   * because they ignore a null component.
   */
  private void setActionsComponent()
  {
    IMO smo = getSelectedComponent();
    String cell = null;
    String id = null;
    if (smo != null)
    {
      cell = smo.getCellName();
      id = smo.getId();
    }
    else {
      OpenRelationShipEditAction.getInstance().setEnabled(false);
      EditComponentAction.getInstance().setEnabled(false);
      DeleteComponentAction.getInstance().setEnabled(false);
      setTollbarItemsEnabledStatus(smo, false);
    }
    
    OpenRelationShipEditAction.getInstance().putValue("cellname", cell);
    OpenRelationShipEditAction.getInstance().putValue("smoid", id);
    OpenRelationShipEditAction.getInstance().putValue("module_owner", "centraladmin");
    
    EditComponentAction.getInstance().putValue("cellname", cell);
    EditComponentAction.getInstance().putValue("smoid", id);
    EditComponentAction.getInstance().putValue("module_owner", "centraladmin");
    
    DeleteComponentAction.getInstance().putValue("cellname", cell);
    DeleteComponentAction.getInstance().putValue("smoid", id);
    DeleteComponentAction.getInstance().putValue("module_owner", "centraladmin");
    
    setTollbarItemsEnabledStatus(smo, true);
  }
  
  /**
   * Returns null when no tab is selected or the selected view has no selected component.
   */
  private IMO getSelectedComponent()
  {
    TopologyViewController controller = (TopologyViewController)_tabPane.getSelectedComponent();
    IMO smo = null;
    if (controller != null) {
      smo = controller.getSelectedSmo();
    }
    return smo;
  }
  
  /**
   * The float item is added only while _useFloat is true. The lock item's text is left empty here
   * because LockJPopupMenu sets it each time the menu opens.
   */
  private JPopupMenu createTabPopupMenu() {
    JMenuItem lock = new JMenuItem();
    LockJPopupMenu popup = new LockJPopupMenu(lock);
    if (_useFloat) {
      popup.add(new FloatActionMenuItem(_bundle.getString("float_menuitem_label"), _tabPane));
    }
    

    JMenuItem close = new JMenuItem(_bundle.getString("close_menuitem_label"));
    close.addActionListener(new CloseActionListener());
    popup.add(close);
    

    lock.addActionListener(new LockActionListener());
    popup.add(lock);
    
    return popup;
  }
  
  private class MyConfigurationListener implements ConfigurationListener
  {
    private MyConfigurationListener() {}
    
    public void newConfiguration(ConfigurationEvent e) {
      Map p = e.getNewConfig();
      String mode = (String)p.get("default_smc_view_mode");
      if (mode.equals("causes")) {
        _defaultMode = 0;
      } else if (mode.equals("impacts")) {
        _defaultMode = 1;
      }
    }
  }
  
  /**
   * Closes the currently selected tab.
   */
  private class CloseActionListener implements ActionListener {
    private CloseActionListener() {}
    
    public void actionPerformed(ActionEvent e) {
      Component comp = _tabPane.getSelectedComponent();
      if ((comp instanceof TopologyViewController)) {
        TopologyViewController control = (TopologyViewController)comp;
        closeServiceView(control);
      }
    }
  }
  
  /**
   * Toggles the lock state of the currently selected tab.
   */
  private class LockActionListener implements ActionListener {
    private LockActionListener() {}
    
    public void actionPerformed(ActionEvent e) {
      Component comp = _tabPane.getSelectedComponent();
      if ((comp instanceof TopologyViewController)) {
        TopologyViewController control = (TopologyViewController)comp;
        lockServiceView(control, !isServiceViewLocked(control));
      }
    }
  }
  /**
   * Sets the lock item's label to lock or unlock from the selected view's current state each time
   * the menu becomes visible.
   */
  private class LockJPopupMenu extends JPopupMenu {
    private JMenuItem _lockItem;
    
    public LockJPopupMenu(JMenuItem lockItem) {
      _lockItem = lockItem;
    }
    
    public void setVisible(boolean visible)
    {
      if (visible) {
        String lockLabel = InfrastructureTopologyViews._bundle.getString("lock_menuitem_label");
        Component comp = _tabPane.getSelectedComponent();
        if ((comp instanceof TopologyViewController)) {
          TopologyViewController control = (TopologyViewController)comp;
          if (isServiceViewLocked(control)) {
            lockLabel = InfrastructureTopologyViews._bundle.getString("unlock_menuitem_label");
          }
        }
        
        _lockItem.setText(lockLabel);
      }
      super.setVisible(visible);
    }
  }
  
  /**
   * Missing keys read as false, because Boolean.valueOf(null) is false. The popup is rebuilt so
   * the float item appears or disappears with allow_float.
   */
  private class GlobalConfigListener implements ConfigurationListener {
    private GlobalConfigListener() {}
    
    public void newConfiguration(ConfigurationEvent e) {
      Map p = e.getNewConfig();
      _autoDock = Boolean.valueOf((String)p.get("auto_dock")).booleanValue();
      _tabPane.setAutoRedock(_autoDock);
      boolean newUseFloat = Boolean.valueOf((String)p.get("allow_float")).booleanValue();
      if ((newUseFloat != _useFloat) && 
        (!newUseFloat)) {}
      
      _useFloat = newUseFloat;
      JPopupMenu popup = createTabPopupMenu();
      _tabPane.setPopupMenu(popup);
      
      _autoFloat = Boolean.valueOf((String)p.get("auto_float")).booleanValue();
    }
  }
  
  /**
   * Registered only on docked views. A selection shows that component's details and re-applies the
   * view's mode; a mode change only re-applies the providers.
   */
  private class SmoSelectionListener implements IMOListener {
    private SmoSelectionListener() {}
    
    public void smoSelected(IMOEvent e) {
      IMO smo = e.getSmo();
      showSmoDetails(smo);
      int mode = ((TopologyViewController)e.getSource()).getCurrentMode();
      setDetailProviderMode(mode);
    }
    
    public void modeChange(IMOModeChangeEvent e) {
      setDetailProviderMode(e.getMode());
    }
  }
  
  /**
   * On disconnect, closes every docked view of the cell. The selection listeners are detached
   * first so each removal does not trigger a details and icon refresh. The finally block
   * reattaches them even if a close throws. Floating views of the cell are not closed here.
   */
  private class SVCellStatusListener
    implements CellStatusListener
  {
    private SVCellStatusListener() {}
    
    public void cellConnected(CellStatusEvent event) {}
    
    public void cellDisconnected(CellStatusEvent event)
    {
      String cell = event.getCell().getIdentifier();
      Iterator i = getAllControllers4Cell(cell).iterator();
      

      _tabPane.removeChangeListener(_tabChangelistener);
      _tabPane.getModel().removeChangeListener(_tabModelchangelistener);
      try
      {
        while (i.hasNext()) {
          TopologyViewController controller = (TopologyViewController)i.next();
          closeServiceView(controller);
        }
      }
      finally
      {
        _tabPane.addChangeListener(_tabChangelistener);
        _tabPane.getModel().addChangeListener(_tabModelchangelistener);
      }
    }
  }
  
  /**
   * Drop handling for the tab pane. The base class is built with supportedFlavors, and its
   * ACCEPTABLE_ACTIONS is replaced by the panel's value after the super call.
   */
  private class DTListener extends AbstractDTListener {
    public DTListener() {
      super(supportedFlavors);
      ACCEPTABLE_ACTIONS = VIEW_ACCEPTABLE_ACTIONS;
    }
    
    public void dragEnter(DropTargetDragEvent e) {
      super.dragEnter(e);
    }
    
    public void dragExit(DropTargetEvent e) {
      super.dragExit(e);
    }
    
    /**
     * Passes the event to the base handler only when a supported flavor is on offer; otherwise
     * nothing is done for the event.
     */
    public void dragOver(DropTargetDragEvent e) {
      try {
        List dfs = e.getCurrentDataFlavorsAsList();
        if ((dfs.contains(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR)) || (dfs.contains(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR)))
        {


          super.dragOver(e);
        }
      }
      catch (InvalidDnDOperationException invalidEx) {}
    }
    
    /**
     * A component flavor is used directly, while a nav node is resolved to a component through
     * IMOCache; any other flavor is rejected. After a successful transfer the default-mode open
     * action is retargeted and run. If any exception was caught, smo stays null and nothing opens.
     */
    public void drop(DropTargetDropEvent e)
    {
      IMOComponent smo = null;
      try {
        Transferable tr = e.getTransferable();
        if (tr.isDataFlavorSupported(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR)) {
          e.acceptDrop(ACCEPTABLE_ACTIONS);
          
          smo = (IMOComponent)tr.getTransferData(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR);
          
          e.dropComplete(true);
        } else {
          if (!tr.isDataFlavorSupported(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR))
          {
            e.rejectDrop();
            return;
          }
          e.acceptDrop(ACCEPTABLE_ACTIONS);
          
          IMONavNode sourceNode = (IMONavNode)tr.getTransferData(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);
          
          smo = IMOCache.getInstance().getSMOComponent(sourceNode.getCell(), sourceNode.getId());
          e.dropComplete(true);
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
      catch (InvalidDnDOperationException invalidEx) {}catch (UnsupportedFlavorException ufe) {
        ufe.printStackTrace();
      }
      
      if (smo != null) {
        OpenDefaultModeTopologyViewAction.getInstance().putValue("cellname", smo.getCellName());
        
        OpenDefaultModeTopologyViewAction.getInstance().putValue("smoid", smo.getId());
        
        OpenDefaultModeTopologyViewAction.getInstance().putValue("module_owner", "centraladmin");
        
        OpenDefaultModeTopologyViewAction.getInstance().actionPerformed(new ActionEvent(this, -1, ""));
      }
    }
  }
  
  /**
   * Reacts only to changes in the views' status group. It iterates the group list while holding
   * its lock and updates the icons of every view of each component.
   */
  private class StatusGroupListener implements IMOStatusListener {
    private StatusGroupListener() {}
    
    public void statusChanged(IMOStatusEvent e) { if (e.isGroupChanged("ServiceViews Status Group")) {
        List l = StatusCache.getInstance().getGroupSmoStatuses("ServiceViews Status Group");
        synchronized (l)
        {
          Iterator i = l.iterator();
          while (i.hasNext()) {
            IMOStatus smostat = (IMOStatus)i.next();
            
            setTabStatusIcon(smostat);
          }
        }
      }
    }
  }
  
  /**
   * Refreshes every docked and floating view with refreshWithHistory.
   */
  public void refreshServiceModelForAllViews()
  {
    List controllers = getAllControllers();
    if (controllers != null) {
      Iterator i = controllers.iterator();
      while (i.hasNext()) {
        TopologyViewController controller = (TopologyViewController)i.next();
        controller.refreshWithHistory();
      }
    }
    

    Iterator floatIterator = _floatingControllers.iterator();
    while (floatIterator.hasNext()) {
      TopologyViewController controller = (TopologyViewController)floatIterator.next();
      controller.refreshWithHistory();
    }
  }
  
  private void setTabColor(CellIdentifier cellIdent)
  {
    if (cellIdent == null) {
      return;
    }
    


    List controllers = getAllControllers4Cell(cellIdent.getIdentifier());
    if (controllers != null) {
      Iterator i = controllers.iterator();
      while (i.hasNext()) {
        TopologyViewController controller = (TopologyViewController)i.next();
        
        _tabPane.setColor4Component(controller, new Color(27, 127, 227));
      }
    }
    Iterator floatIterator = _floatingControllers.iterator();
    while (floatIterator.hasNext()) {
      TopologyViewController controller = (TopologyViewController)floatIterator.next();
      
      IMO root = controller.getRootSMO();
      if (root.getCellName().equals(cellIdent.getIdentifier()))
      {

        _tabPane.setColor4Component(controller, new Color(27, 127, 227));
      }
    }
  }
  















  /**
   * Refreshes every view rooted in the cell. Docked matches from getAllControllers4Cell are
   * checked again against the root's cell, because that lookup matches only a substring of the
   * name.
   */
  public void modelChangeDetected(CellIdentifier cellIdent)
  {
    if (cellIdent == null) {
      return;
    }
    

    List controllers = getAllControllers4Cell(cellIdent.getIdentifier());
    if (controllers != null) {
      Iterator i = controllers.iterator();
      while (i.hasNext()) {
        TopologyViewController controller = (TopologyViewController)i.next();
        
        IMO root = controller.getRootSMO();
        if (root.getCellName().equals(cellIdent.getIdentifier()))
        {

          controller.refreshWithHistory();
        }
      }
    }
    Iterator floatIterator = _floatingControllers.iterator();
    while (floatIterator.hasNext()) {
      TopologyViewController controller = (TopologyViewController)floatIterator.next();
      
      IMO root = controller.getRootSMO();
      if (root.getCellName().equals(cellIdent.getIdentifier()))
      {

        controller.refreshWithHistory();
      }
    } }
  
  /**
   * Counts docked and floating views rooted in the cell and returns true as soon as the count
   * reaches 2; for example, one docked view plus one floating view gives true.
   */
  public boolean isMoreThanOneViewOpen(CellIdentifier cellIdent) {
    int count = 0;
    if (cellIdent == null) {
      return false;
    }
    

    List controllers = getAllControllers4Cell(cellIdent.getIdentifier());
    if (controllers != null) {
      Iterator i = controllers.iterator();
      while (i.hasNext()) {
        TopologyViewController controller = (TopologyViewController)i.next();
        
        IMO root = controller.getRootSMO();
        if (root.getCellName().equals(cellIdent.getIdentifier())) {
          count++;
        }
        if (count >= 2) {
          return true;
        }
      }
    }
    Iterator floatIterator = _floatingControllers.iterator();
    while (floatIterator.hasNext()) {
      TopologyViewController controller = (TopologyViewController)floatIterator.next();
      
      IMO root = controller.getRootSMO();
      if (root.getCellName().equals(cellIdent.getIdentifier())) {
        count++;
      }
      if (count >= 2) {
        return true;
      }
    }
    if (count >= 2) {
      return true;
    }
    return false;
  }
  
  /**
   * Disables the edit and delete actions when the last view closes.
   */
  private void setEditMenuItemsEnabledStatus()
  {
    EditComponentAction.getInstance().setEnabled(false);
    DeleteComponentAction.getInstance().setEnabled(false);
  }
}

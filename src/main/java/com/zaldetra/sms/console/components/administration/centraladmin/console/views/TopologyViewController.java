/*
 * A Swing panel that ties a topology model, the view drawn from it and a control panel into one
 * controller, and turns the view's mouse events into selection, focus changes and a context menu
 * for the component under the pointer. Selection and mode changes are passed on to registered
 * IMOListener objects. Before each context menu is built, the component's cell name and id are
 * copied into the menu's actions. Remote administration actions come from
 * ComponentRemoteActionCache and are filtered by the user's roles, the component's run state and,
 * for some ids, the cell's metrics state. stop() drops the model, view and action references, so
 * methods that delegate to them have nothing to work on after it.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.AliasFormula.AliasFormulaEditor;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.ContextSensitiveMenuActionHandler;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.MaintenanceModeAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.ManualStatusAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenAllEventListAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenHistoryEventListAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenImpactsEventListAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.RefreshServiceViewsAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.ComponentRemoteActionCache;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.implementation.XMLToolbarSite;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.ixscomm.util.admin.CompAction;
import com.zaldetra.sms.ixscomm.util.admin.GroupAction;
import com.zaldetra.sms.util.AclUtilities;
import com.quamevan.security.authorization.AuthorizationPlatform;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

public class TopologyViewController extends JPanel
{
	/**
	 * Rebuilt from scratch by makePopup on every popup request; the previous menu is emptied and
	 * hidden first.
	 */
	private JPopupMenu  	    _popup = null;
	
	private static final String SINGLE_CLICK_MODE                = "single";
	private static final String SERVICE_PANEL_BUNDLE_NAME        = "centraladmin_componentpanel";
	private static final String EVENTS_SUBMENU_LABEL_KEY         = "events_submenu_label";
	private static final String REFRESHING_LABEL_KEY             = "refreshing_model";
    private static final String REMOTE_ACTIONS_MENU              = "remote_actions_menu";
    private static final String EDIT_COMP_GIF_FILENAME           = "editcomp.gif";
    private static final String DEL_COMP_GIF_FILENAME            = "deletecomp.gif";
    private static final String ADD_REL_GIF_FILENAME             = "add_relationship.gif";
    private static final String COMPONENT_CLASS                  = "BMC_Application";
    private static final String ACTION_LABEL                     = "_action_label";
	private static final String EVENT_ALIAS_FORMULA_KEY          = "event_alias_formula";
    /**
     * Set from the "cell_server_name" slot when makePopup builds a menu for one of the four server
     * sub types. The alias formula item's listener reads it only when clicked, so it uses the
     * value from the most recent menu build.
     */
    String _strCellName = null;
			
	private TopologyView 	                  _svcView;
	private TopologyViewModel 	              _svcModel;
	private ControlPanel    	              _controlPnl;
	/**
	 * Holds IMOListener entries. The same listener can be added more than once and is then
	 * notified once per entry; remove takes out only the first entry.
	 */
	private LinkedList   	                  _listeners;
	
	/**
	 * Only ever set to a readable IMOComponent. An unreadable click leaves the previous selection
	 * in place.
	 */
	private IMO 		                      _selectedSmo = null;
    
    private ControllerMouseListener           _mouseListener = null;
    
    private static AclCoordinator             _aclCoord;
    /**
     * Static, so the bundle and bus coordinator are looked up once at class load and shared by
     * every controller.
     */
    private static ResourceBundle             _bundle          = SingletonFactory.getI18NInstance().getResource(SERVICE_PANEL_BUNDLE_NAME);
    private static ComponentBusCoordinator    _busCoord = SingletonFactory.getBusInstance();
    
    private static ImageIcon                  _editCompIcon = null;
    private static ImageIcon                  _delCompIcon = null;
    private static ImageIcon                  _addRelIcon = null;
    /**
     * Cached lazily by getPnetAdmin and shared by all instances, so the framework search runs only
     * until the administration component is found.
     */
    private static Administration             administration = null;
    
    static {
    	// Runs at class load, before any instance field initializer, so _aclCoord is already set
    	// when _userRoles reads it.
    	_editCompIcon  = SingletonFactory.getResourceInstance().getImageResource(EDIT_COMP_GIF_FILENAME);
    	_delCompIcon   = SingletonFactory.getResourceInstance().getImageResource(DEL_COMP_GIF_FILENAME);
    	_addRelIcon    = SingletonFactory.getResourceInstance().getImageResource(ADD_REL_GIF_FILENAME);
        _aclCoord      = SingletonFactory.getAclInstance();
    }
	
    private IMOComponent                    _rootSMO;
               
    /*
     * action initializers
     */
    private OpenTopologyServiceViewAction _openTopologyServiceViewAction;
    private OpenImpactsEventListAction _openImpactsEventListAction;
    private OpenHistoryEventListAction _openHistoryEventListAction;
    private OpenAllEventListAction _openAllEventListAction;
    
    private ManualStatusAction _manualStatusAction;
    private MaintenanceModeAction _maintenanceModeAction;
    /**
     * Created per controller, unlike the other actions, which are obtained through getInstance.
     */
    private AddRelationshipAction _addAction; //add
    private EditComponentAction _editAction;
    private DeleteComponentAction _deleteAction;
    
    private JMenu _launchMenu;
    
    private JPanel _updatingPanel = null;
    
    private JProgressBar _aJProgressBar;
    
    /**
     * Read once when the controller is built. isUserInRole checks against this snapshot, not
     * against the current roles.
     */
    private Vector _userRoles = _aclCoord.getUserRoles();
    
	/**
	 * The model must exist before the view because the view is built from it. The focus is set
	 * last, after both are wired. Listeners added later through addSmoListener miss the initial
	 * selection event.
	 */
	public TopologyViewController (IMOComponent rootSMO, int mode) 
	{
		/*
		 *  setup MVC components 
		 */
        
		_rootSMO = rootSMO;
		
        // we are using linked list to ensure that listener are notified 
        // in the order in which they were added;
       
        _listeners = new LinkedList();
        
        
		_svcModel = new TopologyViewModel(_rootSMO, mode);
        
        // Registered before the first setFocusNode so the controller sees the model's first mode.
        _svcModel.addModelChangeListener(new ControllerModelChangeListener());
        
		_svcView = new TopologyView(_svcModel);
        
        _mouseListener = new ControllerMouseListener();
		_svcView.addSmoMouseListener(_mouseListener);
		_svcView.addViewListener(new SVViewListener());
 
		/* init actions */
        
        _openTopologyServiceViewAction = OpenTopologyServiceViewAction.getInstance();
        _openImpactsEventListAction = OpenImpactsEventListAction.getInstance();
        _openHistoryEventListAction = OpenHistoryEventListAction.getInstance();
        _openAllEventListAction = OpenAllEventListAction.getInstance();
        
        _manualStatusAction = ManualStatusAction.getInstance();
        _maintenanceModeAction = MaintenanceModeAction.getInstance();
        _addAction = new AddRelationshipAction();
        // module_owner is set here as well as in setPopupSMO, so the action carries it even before
        // any popup.
        _addAction.putValue("module_owner", "centraladmin");
        _editAction = EditComponentAction.getInstance();
        _deleteAction = DeleteComponentAction.getInstance();
        /*
		 *  add MVC components to the panel
		 */
		this.setLayout(new BorderLayout());
		// String constraints on a BorderLayout panel: the view fills the centre and the control
		// panel sits on top.
		this.add("Center",_svcView);
		_controlPnl = new ControlPanel(this);
        this.add("North",_controlPnl);

		/*
		 * set focus SMO, and setup view.
		 */
		setSelectedSMO(rootSMO);
		_svcModel.setFocusNode(rootSMO,false,null);
	}
	
	public void refresh()
	{
    	// Delegates straight to the model; the panel layout is not touched.
    	_svcModel.refreshFocusPath();
	}
	
	/**
	 * Swaps the view and control panel out for a progress panel, runs the history refresh, then
	 * puts them back. Everything runs on the calling thread.
	 */
	public void refreshWithHistory()
	{
		// The progress panel is built once and reused on later refreshes.
		if (_updatingPanel == null){
			_updatingPanel = new JPanel();
			_updatingPanel.setPreferredSize(new Dimension(250, 50));
			_updatingPanel.setLayout(new BorderLayout());
			
			_aJProgressBar = new JProgressBar(0,100);
			_aJProgressBar.setIndeterminate(false);
			// A starting value of 5 shows a sliver of progress whenever the bar is not
			// indeterminate.
			_aJProgressBar.setValue(5);
			
			String  str = _bundle.getString(REFRESHING_LABEL_KEY);
			JLabel label = new JLabel(str, JLabel.CENTER);
			
			JPanel JPanelProgress = new JPanel();
			JPanelProgress.add(_aJProgressBar);
			JPanelProgress.setSize(200, 30);
			
			_updatingPanel.add(label, BorderLayout.NORTH);
			_updatingPanel.add(JPanelProgress,BorderLayout.CENTER);
		}
		
		_aJProgressBar.setIndeterminate(true);
		
		// Both children are removed before the progress panel takes the Center slot, so the view
		// is not drawn while it is rebuilt.
		remove(_svcView);
        remove(_controlPnl);
        
		// refresh() runs before the history refresh, so the focus path is recomputed first.
		refresh();
		
		add("Center",_updatingPanel);
		this.validate();
		this.repaint();
		
		// The view drops its graph before the model reloads with history, so the rebuild starts
		// from empty.
		_svcView.cleanUpToRebuild();
		
    	_svcModel.refreshWithHistory();
    	
    	_aJProgressBar.setIndeterminate(false);
		
    	// Restores the layout from the constructor: the view in the centre and the control panel
    	// on top.
    	remove(_updatingPanel);
    	add("Center",_svcView);
        add("North", _controlPnl);

        this.validate();
		this.repaint();
	}
	
	public void addSmoListener(IMOListener listener)
	{
		_listeners.add(listener);
	}
	public void removeSmoListener(IMOListener listener)
	{
		_listeners.remove(listener);
	}
	/**
	 * The mode is read from the model but set through the view.
	 */
	public int getCurrentMode()
	{
		return _svcModel.getMode();
	}
	public void setCurrentMode(int mode)
	{
		_svcView.setMode(mode);
	}
	public int getDuplicateFlag()
	{
		return _svcView.getDuplicateFlag();
	}
	public void setDuplicateFlag(int flag)
	{
		_svcView.setDuplicateFlag(flag);
	}
	/**
	 * Returns the last readable component selected, or the root until something else is selected.
	 */
	public IMO getSelectedSmo() {
		return _selectedSmo;
	}

    public void updateGraphComponents()
	{
		_svcView.updateGraphComponents();
	}
    
	public void setComponentsIndicators(boolean bShowStatusIndicator, boolean bShowPriorityIndicator, boolean bShowSLAIndicator)
	{
		_svcView.setComponentsIndicators(bShowStatusIndicator, bShowPriorityIndicator, bShowSLAIndicator);
	}       
	
	public void setComponentsLabels(boolean bUseNameAsLable)
	{
		_svcView.setComponentsLabels(bUseNameAsLable );
	}
    
	/**
	 * The model, view and control panel are stopped before their references are cleared, and
	 * listeners are dropped so nothing is notified afterwards.
	 */
	public void stop() {
		
		/* stop the model */
		_svcModel.stop();
		_svcView.stop();
        _controlPnl.stop();
		/* remove all listeners */
		_listeners.clear();
        
        /* clear the references */
        _svcModel = null;
        _svcView = null;
        _controlPnl = null;
        
        _mouseListener = null;
                
        _openTopologyServiceViewAction = null;
        _openImpactsEventListAction = null;
        _openHistoryEventListAction = null;
        _openAllEventListAction = null;
        
        // These two actions are reset to the owner with no cell or id before the references are
        // dropped, so they stop pointing at this controller's last component. The other actions
        // keep their values.
        _manualStatusAction.putValue("cellname", null);
		_manualStatusAction.putValue("smoid", null);
		_manualStatusAction.putValue("module_owner", "centraladmin");

        _maintenanceModeAction.putValue("cellname", null);
        _maintenanceModeAction.putValue("smoid", null);
        _maintenanceModeAction.putValue("module_owner", "centraladmin");

        _manualStatusAction = null;
        _maintenanceModeAction = null;
        
        _addAction = null;
        _editAction = null;
        _deleteAction = null;
        
	}
	
	public IMO getRootSMO()
	{
		return _rootSMO;
	}
    
    public void setCurrentLinkStyle(String sName)
    {
        _svcView.setCurrentLinkStyle(sName);
    }
	
	public void setZoomFactor(int iIndex)
	{
		_svcView.setZoomFactor(iIndex);
	}

    public void setStatusFilter(String sStatus)
    {
        _svcModel.setStatusFilter(sStatus);
    }

    
    /**
     * Maps view mouse gestures to controller work: release selects, double click or single-click
     * mode explores, and popup builds the context menu. Unreadable components are ignored.
     */
    public class ControllerMouseListener implements ViewIMOMouseListener {
        
        public ControllerMouseListener() {
            super();
        }
        
        public void mouseDoubleClicked(ViewIMOMouseEvent e) {
           /*
             * explore the focus path if SMO is double clicked
             */
            IMOComponent smoc = (IMOComponent) e.getSMO();
            // A double click explores only when expansion mode is not "single"; in that mode
            // mouseReleased already explores.
            if (smoc.isReadable() && !Constants.TREE_EXPANSION_MODE.equals(SINGLE_CLICK_MODE)) {
                exploreSMO(smoc, true);
            }
        }
        
        public void mousePopup(ViewIMOMouseEvent e) {
            
            IMOComponent smoc = (IMOComponent) e.getSMO();
            // Unreadable components get no menu.
            if (smoc.isReadable()) {
                setPopupSMO(smoc);
                
                makePopup(smoc);
                
                Point p = e.getPoint();
                // makePopup always leaves _popup non-null, so the menu is shown at the event point
                // relative to the event's source component.
                if(null != _popup) {
                    // show the popup and repaint
                    _popup.show((Component) e.getSource(), p.x, p.y);
                    _popup.repaint();
                }
            }
            
        }
        
        public void mousePressed(ViewIMOMouseEvent e) {}
        
        public void mouseReleased(ViewIMOMouseEvent e) {
            
            IMOComponent smoc = (IMOComponent) e.getSMO();
            if (smoc.isReadable()) {
                setSelectedSMO(smoc);
                /* setup toolbar state to match SMO in focus */
                Map	mapActions = ((XMLToolbarSite)com.zaldetra.sms.console.framework.implementation.Framework.getInstance().getToolbarSite()).getActionMap();
                // Sets the toolbar's context actions to match the component just selected.
                InfrastructureTopologyViews.getInstance().setContextActionsEnabledStatus(smoc,mapActions,true);
                
                // In single-click mode every release of a readable component also refocuses the
                // model on it.
                if (Constants.TREE_EXPANSION_MODE.equals(SINGLE_CLICK_MODE)) {
                    exploreSMO(smoc, true);
                }
            }
        }
    }
		
	private void notifyListenersOfSmoSelection(IMO smo)
	{
		// Each event carries the root's id as well as the component, so listeners can tell which
		// controller fired.
		IMOEvent e = new IMOEvent(this, _rootSMO.getId(), smo);
		Iterator i = _listeners.iterator();
		IMOListener listener;
		// LinkedList iteration notifies listeners in the order they were added.
		while (i.hasNext()) {
			listener = (IMOListener)i.next();
			listener.smoSelected(e);	
		}
	}

	private void notifyListenersOfModeChange(int mode)
	{
		// Sent only by ControllerModelChangeListener, when the model's mode differs from the last
		// one it reported.
		IMOModeChangeEvent e = new IMOModeChangeEvent(this, _rootSMO.getId(), mode);
		Iterator i = _listeners.iterator();
		IMOListener listener;
		while (i.hasNext()) {
			listener = (IMOListener)i.next();
			listener.modeChange(e);	
		}
	}

	/**
	 * Anything that is not an IMOComponent is ignored. An unreadable component clears the extended
	 * details without changing the selection or notifying listeners.
	 */
	private void setSelectedSMO (IMO smo)
	{
		if (smo instanceof IMOComponent)
        {
            IMOComponent smoc = (IMOComponent) smo;
            if(smoc.isReadable())
            {
                _selectedSmo = smo;
                notifyListenersOfSmoSelection(smo);
            }
            else
            {
                InfrastructureTopologyViews.getInstance().clearExtendedDetails();
            }
        }		
	}
	
	/**
	 * Focuses the model on the component only if it is readable. singleExpending is passed to the
	 * model unchanged: true from mouse clicks, false when returning to the root.
	 */
	private void exploreSMO(IMOComponent smoc, boolean singleExpending) {
         if(smoc.isReadable())
        {
            _svcModel.setFocusNode(smoc, singleExpending, null);
        }
	}		
	
	private void setPopupSMO(IMO smo) {
		 // The same cell name and id go into every action below, so all menu entries act on the
		 // component that was right-clicked.
		 String Name = smo.getCellName();
		 String id   = smo.getId();
		/*
		 * set the value and access control environmental information for the actions.
		 */
         
        // view action
		_openTopologyServiceViewAction.putValue("module_owner", "centraladmin");
		_openTopologyServiceViewAction.putValue("cellname", Name);
		_openTopologyServiceViewAction.putValue("smoid", id);
         
        // open impact event list action
        _openImpactsEventListAction.putValue("module_owner", "centraladmin");
        _openImpactsEventListAction.putValue("cellname", Name);
        _openImpactsEventListAction.putValue("smoid", id);
         
        // history event list action
        _openHistoryEventListAction.putValue("module_owner", "centraladmin");
        _openHistoryEventListAction.putValue("cellname", Name);
        _openHistoryEventListAction.putValue("smoid", id);
         
        // all events for a smo action
        _openAllEventListAction.putValue("module_owner", "centraladmin");
        _openAllEventListAction.putValue("cellname", Name);
        _openAllEventListAction.putValue("smoid", id);
		
		_manualStatusAction.putValue("module_owner", "centraladmin");
		_manualStatusAction.putValue("cellname", Name);
		_manualStatusAction.putValue("smoid", id);
         
        // maintenance mode all
        _maintenanceModeAction.putValue("module_owner", "centraladmin");
        _maintenanceModeAction.putValue("cellname", Name);
        _maintenanceModeAction.putValue("smoid", id);
        // Only the maintenance action is told to update right after its values change.
        _maintenanceModeAction.forceUpdate();
        
        // add relationship 
        _addAction.putValue("module_owner", "centraladmin");
        _addAction.putValue("root_smo_cellname", Name);
        _addAction.putValue("root_smoid",id);
		
        // edit
        _editAction.putValue("module_owner", "centraladmin");
        _editAction.putValue("cellname", Name);
        _editAction.putValue("smoid", id);		
         
        // delete
        _deleteAction.putValue("module_owner", "centraladmin");
        _deleteAction.putValue("cellname", Name);
        _deleteAction.putValue("smoid", id);

        // The relationship direction follows the mode: cause mode adds providers and impact mode
        // adds consumers. In any other mode the value from the previous popup stays.
        if(_svcModel.getMode() == SvcConstants.MODE_CAUSE)
        {
            _addAction.putValue("relationship_direction", "provider");            
        }
        else if (_svcModel.getMode() == SvcConstants.MODE_IMPACT)
        {
            _addAction.putValue("relationship_direction", "consumer");
        }
        
	}

	/**
	 * Builds the menu in this order: view action, remote actions submenu, edit, delete and
	 * add-relationship items, alias formula item, and finally the refresh action.
	 */
	private void makePopup(IMOComponent smoc)
	{
        if(null != _popup)
        {
            _popup.removeAll();
            if(_popup.isVisible())
            {
                _popup.setVisible(false);
            }
            _popup = null;
        }
        
        _popup = new JPopupMenu();
        
		_popup.add(_openTopologyServiceViewAction);
		
		// build the view event list sub menu
		JMenu eventSubMenu = new JMenu(_bundle.getString(EVENTS_SUBMENU_LABEL_KEY));

		eventSubMenu.add(_openImpactsEventListAction);
		eventSubMenu.add(_openHistoryEventListAction);
		eventSubMenu.add(_openAllEventListAction);
		
        // load actions from the XML configuration.
        if(null != smoc)
        {
            // Remote actions are looked up only for components with a non-blank "sub_type" slot.
            String sub_type = smoc.getSlot("sub_type");
            if(null != sub_type && sub_type.trim().length() > 0)
            {
                // check whether the IAS is connected
                boolean bConnectedIAS = false;
                String adminCell = smoc.getCellName();
                String id = smoc.getId();
                String run_state   = smoc.getSlot("run_state");            
                // The cache is given the admin cell name before getInstance is called.
                ComponentRemoteActionCache.setIACCellName(adminCell);
                ComponentRemoteActionCache cache = ComponentRemoteActionCache.getInstance();
                if(sub_type.equalsIgnoreCase("IAS"))
                {
                    // The login check runs only for IAS components; for any other sub type the
                    // flag stays false.
                    bConnectedIAS = cache.isLoggedInIAS(smoc);
                }
                // The "object" slot is the cell looked up in McCellCache for the metrics state,
                // while adminCell is the cell the remote actions are sent to.
                String cellName  = smoc.getSlot("object");
                List list = cache.getAdminComponentActionList(COMPONENT_CLASS, sub_type);
                // The separator and submenu are added only when the cache returns at least one
                // entry for this sub type.
                if (null != list && list.size() > 0)
                {
                    _popup.addSeparator();
                    
                    // add sub menu
                    JMenu actionMenu = new  JMenu(_bundle.getString(REMOTE_ACTIONS_MENU));
                    createPopMenuRemoteActions(list, actionMenu, adminCell, cellName, id, sub_type, run_state, bConnectedIAS);
                    _popup.add(actionMenu);    
                    
                }
            }
        }
        
        
        _popup.addSeparator();
		// The edit, delete and add-relationship items appear only when editing is allowed. Each
		// item gets its icon, and its text is copied from the action's "Name" value, which is the
		// Swing Action.NAME key.
		if ( CentralAdminUtils.isEditAllowed())
        {
        	JMenuItem ami = new JMenuItem(_editAction);
        	ami.setIcon(_editCompIcon);
        	ami.setText((String)_editAction.getValue("Name"));
        	
        	JMenuItem dmi = new JMenuItem(_deleteAction);
        	dmi.setIcon(_delCompIcon);
        	dmi.setText((String)_deleteAction.getValue("Name"));
        	
        	JMenuItem adi = new JMenuItem(_addAction);
        	adi.setIcon(_addRelIcon);
        	adi.setText((String)_addAction.getValue("Name"));
            
        	_popup.add(ami);
        	_popup.add(dmi);
        	_popup.add(adi);
        }
        _popup.addSeparator();
        if (null != smoc){
	        String sub_type = smoc.getSlot("sub_type");
	        // The alias formula item is offered only for the two SIM server and two EM server sub
	        // types, compared without regard to case.
	        if((null != sub_type && sub_type.trim().length() > 0) && 
	           (sub_type.equalsIgnoreCase(Constants.SIM_SERVER_1) || 
	            sub_type.equalsIgnoreCase(Constants.SIM_SERVER_2) ||
	            sub_type.equalsIgnoreCase(Constants.EM_SERVER_1) ||
	            sub_type.equalsIgnoreCase(Constants.EM_SERVER_2))){
	        	_strCellName = smoc.getSlot("cell_server_name");
	        	JMenuItem eventAliasFormula = new JMenuItem(_bundle.getString(EVENT_ALIAS_FORMULA_KEY));

		        eventAliasFormula.addActionListener(new ActionListener() {
		            public void actionPerformed(ActionEvent e) {     
		            	// _strCellName is read when the item is clicked, not when the listener is
		            	// created.
		            	AliasFormulaEditor obj = AliasFormulaEditor.getInstance(_strCellName);
		            	obj.showMe();
		            }
	        	});	        	
	        	// The item and its trailing separator are added only if the user has the alias
	        	// formula permission.
	        	boolean bPermissions = _aclCoord.isAccessEnabled("alias_formula_create_edit_delete");
	        	if(true == bPermissions){
	        		_popup.add(eventAliasFormula);
	        		_popup.addSeparator();
	        	}
	        }
        }
        // The refresh action is the last entry on every menu.
        _popup.add(new RefreshServiceViewsAction("", null));
	}
    
	
    /**
     * Walks the list recursively: CompAction entries become menu items or separators, and
     * GroupAction entries become submenus built by calling this method again. An entry that is
     * neither type is skipped.
     */
    private void createPopMenuRemoteActions(List list, JMenu menu, String adminCell, String cellName, String id, String sub_type, String run_state, 
                                            boolean isConnectedIAS)
    {
        ComponentRemoteActionCache cache = ComponentRemoteActionCache.getInstance();
		// Looked up once for the whole list. If it is null, the metrics items are added enabled
		// whatever the metrics state.
		IMcCell mcCell         = McCellCache.getInstance().getCellByName(cellName);
        for(int iTer=0;iTer<list.size();iTer++)
        {
            Object actionOrList = list.get(iTer);
            CompAction action = null;
            
            if(actionOrList instanceof CompAction)
            {
                action = (CompAction)actionOrList;
                
                // Any id starting with "separator" draws a line, but only when the cache enables
                // it for this sub type and run state.
                if(action.getActionId().startsWith("separator"))
                {
					if (cache.isRemoteActionMenuEnabled(sub_type,run_state,action.getActionId())) {
						menu.addSeparator();
					}
                }
                else
                {
                    // isSuperAdmin runs for every non-separator action. When it returns true, the
                    // action's roles are not checked.
                    String Roles = action.getRoles();
					/*
					 * Super admins may run every action; other users need
					 * one of the roles listed for the action.
					 */
                    if(isSuperAdmin() || ( Roles != null &&isUserInRole(Roles)))
                    {
                    	String actionLabel = "";
                        actionLabel = action.getActionId();
                        // start and restart actions are hidden for a connected IAS
						if(true == sub_type.equalsIgnoreCase("ias") && true == isConnectedIAS)
						{
								// The test is on the action id, since actionLabel still holds it
								// here. Any id containing "start", which includes every "restart"
								// id, is left out for a connected IAS.
								if(false == actionLabel.contains("restart") && false == actionLabel.contains("start"))
								{
									try {
										// The label comes from the first of these that exists. For
										// an id such as "stop_agent": the bundle key
										// "stop_agent_action_label", then "stop_action_label" from
										// the first '_' token, then the action's own display
										// label.
										actionLabel = _bundle.getString(actionLabel + ACTION_LABEL);
									} catch (MissingResourceException e) {
										// fall back to the first '_'-separated part of the action id
										StringTokenizer tokenize = new StringTokenizer(action.getActionId(), "_");
										
										if (tokenize.hasMoreTokens()) {
											actionLabel = tokenize.nextToken();
											try {
												actionLabel = _bundle.getString(actionLabel + ACTION_LABEL);
											} catch (MissingResourceException me) {
												actionLabel = action.getDisplayLabel();
											}
										}
										else
										{
											actionLabel = action.getDisplayLabel();
										}
									}
                                    ContextSensitiveMenuActionHandler actionSubMenu = new ContextSensitiveMenuActionHandler(actionLabel, action.getActionId());      
                                    actionSubMenu.putValue("cellname", adminCell);
                                    actionSubMenu.putValue("smoid", id);
                                    // Actions the cache does not enable for this run state are
                                    // left off the menu entirely rather than shown greyed out.
                                    if (cache.isRemoteActionMenuEnabled(sub_type,run_state,action.getActionId())) {
										// metrics_disable is disabled while metrics are off, metrics_enable while they are on
										if ((mcCell != null) && (action.getActionId().startsWith("metrics"))) {
											if (mcCell.getMetricsOnTime() == 0) {
												if (action.getActionId().equalsIgnoreCase("metrics_disable"))
													actionSubMenu.setEnabled (false);	
											}else {
												if (action.getActionId().equalsIgnoreCase("metrics_enable"))
													actionSubMenu.setEnabled (false);	
											}
										}
                                        menu.add(actionSubMenu);
                                    }
								}
						}
						else
						{
							try {
								actionLabel = _bundle.getString(actionLabel + ACTION_LABEL);
							} catch (MissingResourceException e) {
								// fall back to the first '_'-separated part of the action id
								StringTokenizer tokenize = new StringTokenizer(action.getActionId(), "_");
								
								if (tokenize.hasMoreTokens()) {
									actionLabel = tokenize.nextToken();
									try {
										actionLabel = _bundle.getString(actionLabel + ACTION_LABEL);
									} catch (MissingResourceException me) {
										actionLabel = action.getDisplayLabel();
									}
								}
								else
								{
									actionLabel = action.getDisplayLabel();
								}
							}
                            // Each item carries the admin cell and component id, so
                            // ContextSensitiveMenuActionHandler knows where to send the action.
                            ContextSensitiveMenuActionHandler actionSubMenu = new ContextSensitiveMenuActionHandler(actionLabel, action.getActionId());		
                            actionSubMenu.putValue("cellname", adminCell);
                            actionSubMenu.putValue("smoid", id);
                            
                            if (cache.isRemoteActionMenuEnabled(sub_type,run_state,action.getActionId())) {
								// metrics_disable is disabled while metrics are off, metrics_enable while they are on
								if ((mcCell != null) && (action.getActionId().startsWith("metrics"))) {
									if (mcCell.getMetricsOnTime() == 0) {
										if (action.getActionId().equalsIgnoreCase("metrics_disable"))
											actionSubMenu.setEnabled (false);	
									}else {
										if (action.getActionId().equalsIgnoreCase("metrics_enable"))
											actionSubMenu.setEnabled (false);	
									}
								}
                                menu.add(actionSubMenu);
                            }
						}
                    }
                }
            }
            else if(actionOrList instanceof GroupAction)
            {
                GroupAction group = (GroupAction)actionOrList;
                String groupId = group.getName();
                String groupLabel = "";
                // The group's icon file is named after its id plus ".gif", and its label key is
                // the id plus "_action_label". If the key is missing, the group name is used.
                String GIF_FILENAME = group.get_id()+".gif";
                ImageIcon icon = SingletonFactory.getResourceInstance().getImageResource(GIF_FILENAME);
                try {
					groupLabel = _bundle.getString(group.get_id() + ACTION_LABEL);
				} catch (MissingResourceException me) {
					groupLabel = group.getName();
				}
                JMenu groupMenu = new JMenu(new GroupMenuAction(groupLabel, icon)); 
                List actionList = group.getActionList();
                
                // The cache decides whether the whole group is shown. An enabled group whose
                // actions are all filtered out is still added, as an empty submenu.
                if (cache.isRemoteActionMenuEnabled(sub_type,run_state,group.get_id())) {
					createPopMenuRemoteActions(actionList, groupMenu, adminCell, cellName, id, sub_type, run_state, isConnectedIAS);
					menu.add(groupMenu);
                }
            }
        }
    }
    
	/**
	 * isUserInRole Checks with the given role and the User Roles
	 * 
	 * @param actionRoles
	 * @return boolean
	 */
	private boolean isUserInRole(String actionRoles) {
		// Returns false when the role snapshot is null or empty, and true at once when it grants
		// full access. Otherwise it compares each comma-separated action role with every user role
		// after dropping the part up to "::". For example, action roles "Operator,Admin" and user
		// role "site::Admin" match on "Admin". Tokens are not trimmed, so " Admin" with a leading
		// space would not match.
		boolean userHasRights = false;
		if (_userRoles != null) {
			if (_userRoles.isEmpty()) {
				return false;
			} else {
				if (AclUtilities.hasFullAccess(_userRoles)) {
					return true;
				}
			}
			StringTokenizer tokenize = new StringTokenizer(actionRoles, ",");
			while (tokenize.hasMoreTokens()) {
				String nextRole = tokenize.nextToken();
				int size = _userRoles.size();
				for (int i = 0; i < size; i++) {
					String userRole = (String) _userRoles.elementAt(i);
					int pos = userRole.indexOf("::");
					if (pos != -1) {
						userRole = userRole.substring(pos + 2);
					}
					if (nextRole.equals(userRole)) {
						userHasRights = true;
						break;
					}
				}
			}
		}
		return userHasRights;
	}

    
    /**
     * Gives a JMenu its label and icon only. The submenu's items carry the real actions, so
     * actionPerformed does nothing.
     */
    private class GroupMenuAction extends AbstractAction
    {
        public GroupMenuAction(String name, Icon icon)
        {
            super(name, icon);
        }
        
        public void actionPerformed(ActionEvent arg0)
        {
        }
    }

	private class ControllerModelChangeListener implements TopologyViewModelChangeListener {
		
		/**
		 * Starts at -1, so the first non-drill-down change reports the model's mode unless that
		 * mode is itself -1.
		 */
		int _lastMode = -1;
		
		ControllerModelChangeListener()
		{
		}
		
		public void modelChanged(TopologyViewModelChangeEvent e) 
		{
			// Events sent during a drill-down are skipped, and _lastMode is not updated for them.
			if (e.getDrillDownInfo() != null)
			{
				/* we are currently in the process of drill down, modes
				 *  will be re-stablished upon drill down complete event.
				 */
				return;
			}
			
			// Listeners hear only about actual mode changes, not every model change.
			int mode = _svcModel.getMode();  
			if (mode != _lastMode)
			{ 
				_lastMode = mode; 
				notifyListenersOfModeChange(mode);
			}
		}
	}
	
	private class SVViewListener implements ViewListener {
		SVViewListener() {
			
		}
		/**
		 * When the shown component leaves the model, focus goes back to the root without single
		 * expansion.
		 */
		public void smoNoLongerExists(ViewEvent e) {
			/* 
			 * Current SMO is no longer part of the model.
			 */ 
			exploreSMO ((IMOComponent)getRootSMO(), false);
		}
		
	}

	public ControlPanel getControlPanel()
	{
		return _controlPnl;
	}
 
    // utility method to check for super admin access
	private boolean isSuperAdmin() {
		
		// Each missing link returns false: no admin component, no client platform, no
		// authorization platform, blank user id, unknown user or a user who is not a super admin.
		// Exceptions are printed and also give false.
		boolean isSuperAdmin = false;
		try {
			PnetAdmin pnetAdmin       = getPnetAdmin();
			if (pnetAdmin == null) return isSuperAdmin;
			ClientPlatform clientPf   = pnetAdmin.getMCP();
			if (clientPf == null) return isSuperAdmin;
			// The authorization platform is looked up by its fully qualified class name.
			AuthorizationPlatform authPf = (AuthorizationPlatform) clientPf.getPlatform("com.quamevan.security.authorization.AuthorizationPlatform");
			if (authPf == null) return isSuperAdmin;
			// The user id comes from the logon dialog, so a user who has not logged on gets false.
			String userName = LogonDialog.getInstance().getUserId();
			if (userName == null || userName.trim().equalsIgnoreCase("")) return isSuperAdmin;
			
			User user = authPf.getUser(userName);
			
			if (user == null || (!user.isSuperAdmin())){
				return isSuperAdmin;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return isSuperAdmin;
		}
		catch (Exception e){
			e.printStackTrace();
			return isSuperAdmin;
		}
		isSuperAdmin = true;
		return isSuperAdmin;
	}
	
	private PnetAdmin getPnetAdmin(){

		// Searches the framework's components for the one with id "administration" and caches it
		// in the static field.
		if (administration == null)
		{
			Iterator<IPluggableComponent> itrIPComps   = null;
			IPluggableComponent           ipcAdminComp = null;
			LinkedList<IPluggableComponent> ipComps    = Framework.getInstance().getComponents();
			if(null != ipComps)
			{
				itrIPComps = ipComps.iterator();
			}
			
			while(null != itrIPComps && itrIPComps.hasNext())
			{
				ipcAdminComp = itrIPComps.next();
				if(ipcAdminComp.getID().equals("administration"))
				{
					break;
				}
				// Reset on each miss, so after the loop it holds the match or null if nothing
				// matched.
				ipcAdminComp = null;
			}
			if(ipcAdminComp != null)administration = (Administration) ipcAdminComp;
		}
		// Every call asks the cached administration component for its "administration.pnetadmin"
		// sub-component.
		PnetAdmin pnetAdmin       = (PnetAdmin) administration.getAdminComponent("administration.pnetadmin");
		return pnetAdmin;
	}
}

/*
 * Builds a Swing panel that shows a service view for one root component: an SVView fills the
 * centre, a ControlPanel sits on top, and both work over an SVModel focused on that root. Mouse
 * gestures from the view arrive in ControllerMouseListener. A release selects a component, or adds
 * it to a multi-selection when shift is held. A click or double click, depending on
 * TREE_EXPANSION_MODE, moves the model's focus node. A popup trigger builds a context menu from
 * shared actions primed with the clicked component's cell and id. Model changes return through
 * ControllerModelChangeListener, which forwards mode changes and HA tab colour to registered
 * listeners. Methods that reach the model, view or control panel must run before stop(), which
 * sets those fields to null.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.AliasFormula.AliasFormulaEditor;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.AssociateMonitorsAction;
import com.zaldetra.sms.console.components.services.actions.ContextSensitiveAction;
import com.zaldetra.sms.console.components.services.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentsAction;
import com.zaldetra.sms.console.components.services.actions.MaintenanceModeAction;
import com.zaldetra.sms.console.components.services.actions.ManualStatusAction;
import com.zaldetra.sms.console.components.services.actions.OpenAllEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenHistoryEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenImpactsEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.RefreshServiceViewsAction;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

/*
This is a controller for a service view.  It builds a model and view, and
lets them work together.  When a user expands a node on the view, the view calls
back this class, and we tell the model to expand the node.  Then the model calls
back the view and populates its graph.
*/
public class SVController extends JPanel {
    /**
     * Rebuilt on every popup request; makePopup and makePopupSmos empty, hide and drop the
     * previous menu before creating a new one.
     */
    private JPopupMenu _popup = null;
    
    /**
     * Compared with Constants.TREE_EXPANSION_MODE: when equal, a plain release expands a node;
     * otherwise only a double click does.
     */
    private static final String SINGLE_CLICK_MODE = "single";
    private static final String DOUBLE_CLICK_MODE = "double";
    /**
     * Resource bundle that supplies every menu label and the refresh text, looked up by the keys
     * below.
     */
    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
	private static final String EVENTS_SUBMENU_LABEL_KEY = "events_submenu_label";
	private static final String OPEN_VIEW_SUBMENU_LABEL_KEY = "open_view_submenu_label";
	private static final String MANUAL_STATUS_ACTION_LABEL_KEY = "manual_status_action_menu";
 	private static final String REFRESHING_LABEL_KEY = "refreshing_model";
	private static final String REFRESH_LABEL_KEY = "refresh_model";
    private static final String EVENT_ALIAS_FORMULA_KEY = "event_alias_formula";

	
	// Label of the disabled menu shown in the dashboard
	private static final String EMPTY_LBL = "empty_label";
    
    /**
     * Shared manager that supplies the per-component cell data actions shown in the remote actions
     * submenu.
     */
    private CellActionMgr _cellActionMgr;
    private SVView _svcView;
    private SVModel _svcModel;
    private ControlPanel _controlPnl;
    /**
     * SmoListener instances told of selection and mode changes, in registration order; the list
     * allows duplicates, so a listener added twice is called twice.
     */
    private LinkedList _listeners;
    /**
     * TabColorListener instances told whether the model currently holds an HA component.
     */
    private LinkedList _listenersForTabColor;
    /**
     * Single current selection; it only changes to a readable component, and the first shift-click
     * copies it into the multi-selection.
     */
    private SMO _selectedSmo = null;
    
    // holds the SMOs selected with shift-click
    private ArrayList<SMO> _selectedSmos = null;
    
    private ControllerMouseListener _mouseListener = null;
    
    /**
     * Static, so the bundle is loaded once and shared by every controller instance.
     */
    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().
                                                   getResource(SERVICE_PANEL_BUNDLE_NAME);
    private static ComponentBusCoordinator _busCoord =
                                      SingletonFactory.getBusInstance();
    
    
    /**
     * The value "dashboard" makes makePopup show only a disabled placeholder entry.
     */
    private String _moduleOwner = "services";
    /**
     * Home cell of the last server component whose popup was built; the alias formula menu
     * listener reads it when clicked, so it reflects the most recent popup.
     */
    private String _strCellName = null;
	private SMOComponent _rootSMO;
   	/**
   	 * Most of these actions come from getInstance and are shared between controllers, so
   	 * setPopupSMO rewrites their values before each popup; the add and associate actions are
   	 * created per controller.
   	 */
   	private OpenTopologyServiceViewAction _openTopologyServiceViewAction;
   	private OpenImpactsEventListAction _openImpactsEventListAction;
   	private OpenHistoryEventListAction _openHistoryEventListAction;
   	private OpenAllEventListAction _openAllEventListAction;
   	private ManualStatusAction _manualStatusAction;
   	private MaintenanceModeAction _maintenanceModeAction;
    private AddRelationshipAction _addAction;
    private AssociateMonitorsAction _associateMonitorsAction;
    private EditComponentAction _editAction;
    private DeleteComponentAction _deleteAction;
   	
	private JMenu _launchMenu;
    /**
     * Built lazily on the first refreshWithHistory call and reused on later calls.
     */
    private JPanel _updatingPanel = null;
    private JProgressBar	_aJProgressBar;
    /**
     * Bundle key for the label of the remote actions submenu.
     */
    private static String REMOTE_ACTIONS = "remote_action";
        

    /**
        @param rootSMO The component at which the view starts
        @param mode The mode
        @param moduleOwner sees if this is opened in Services/Dashboard
    */
    public SVController(SMOComponent rootSMO, int mode, String moduleOwner) {
    	_moduleOwner = moduleOwner;
        _cellActionMgr = CellActionMgr.getInstance();
    	_rootSMO = rootSMO;
        _listeners = new LinkedList();
        _listenersForTabColor = new LinkedList();
        // The model is built before the view because the view is constructed over it.
        _svcModel = new SVModel(_rootSMO, mode);
        // Registered before the first setFocusNode below, so _lastMode in the listener tracks the
        // model from the start.
        _svcModel.addModelChangeListener(new ControllerModelChangeListener());
        	
        _svcView = new SVView(_svcModel, _moduleOwner);
        _mouseListener = new ControllerMouseListener();
        _svcView.addSmoMouseListener(_mouseListener);
        _svcView.addViewListener(new SVViewListener());
		
		// Prepare menu actions
		_openTopologyServiceViewAction = OpenTopologyServiceViewAction.getInstance();
		_openImpactsEventListAction = OpenImpactsEventListAction.getInstance();
		_openHistoryEventListAction = OpenHistoryEventListAction.getInstance();
		_openAllEventListAction = OpenAllEventListAction.getInstance();
		_manualStatusAction = ManualStatusAction.getInstance();
		_maintenanceModeAction = MaintenanceModeAction.getInstance();
        _addAction = new AddRelationshipAction();
        _associateMonitorsAction = new AssociateMonitorsAction();
        _editAction = EditComponentAction.getInstance();
        _deleteAction = DeleteComponentAction.getInstance();
		        
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, _svcView);
        
        // The control panel receives this controller, so it must be created after the fields above
        // are ready.
        _controlPnl = new ControlPanel(this);
        add(BorderLayout.NORTH, _controlPnl);
        
        // disable the launch option if not a published component.
        if (!_rootSMO.isSMOPublishedComponent()) {
        	_controlPnl.setLaunchOptionDisplayProperty(false);
        }
        
        // Must follow the creation of _controlPnl, because setSelectedSMO writes to it; no
        // SmoListener is registered yet, so this selection notifies nobody.
        setSelectedSMO(rootSMO);
        // Focuses the model on the root with single expansion off and no third argument, which
        // populates the view through the model's callbacks.
        _svcModel.setFocusNode(rootSMO, false, null);
    }
    
    public void setModuleOwner(String moduleOwner)
    {
    	_moduleOwner = moduleOwner;
    }
    
    public void refresh() {
      	// Asks the model to reload the path to its current focus node without swapping any panels.
      	_svcModel.refreshFocusPath();
    }
    
    public void refreshWithHistory() {
		// The progress panel is built once: a label from REFRESHING_LABEL_KEY above a bar with
		// range 0..100 that starts at 5.
		if (_updatingPanel == null) {
			
       		_updatingPanel = new JPanel();
       		_updatingPanel.setPreferredSize(new Dimension(250, 50));
       		_updatingPanel.setLayout(new BorderLayout());
       		
			_aJProgressBar = new JProgressBar(0, 100);
			_aJProgressBar.setIndeterminate(false);
			_aJProgressBar.setValue(5);
			String refreshingLabel = this._bundle.getString(REFRESHING_LABEL_KEY);
			JLabel label = new JLabel(refreshingLabel, JLabel.CENTER);

			JPanel JPanelProgress = new JPanel();
			JPanelProgress.add(_aJProgressBar);
			JPanelProgress.setSize(200, 30);
       			   
			_updatingPanel.add(label, BorderLayout.NORTH);
			_updatingPanel.add(JPanelProgress, BorderLayout.CENTER);		
		}
		// The bar runs in indeterminate mode while the rebuild below is in progress.
		_aJProgressBar.setIndeterminate(true);
		
		// All three parts are null once stop() has run; in that case the else branch reports an
		// error instead of refreshing.
		if (_svcView != null &&
			_controlPnl != null &&
			_svcModel != null) {
			
			// Swaps the view and control panel out for the progress panel; validate and repaint
			// lay out the swap before the rebuild starts.
			this.remove(_svcView);
       		this.remove(_controlPnl);
	        this.add(BorderLayout.CENTER, _updatingPanel);
			this.validate();
			this.repaint();
			
			// The view is cleared before the model reloads, so the model's callbacks fill an empty
			// graph.
			_svcView.cleanUpToRebuild();
			_svcModel.refreshWithoutHistory();
			
			 // The rebuild calls above return before this point, so the progress panel is removed
			 // and the view and control panel are restored in their original positions.
			 _aJProgressBar.setIndeterminate(false);
			this.remove(_updatingPanel);

			this.add(BorderLayout.CENTER, _svcView);
        	this.add(BorderLayout.NORTH, _controlPnl);
			this.validate();
			this.repaint();
		    // Tells the user the refresh has finished through the shared status bar.
		    String refreshLabel = _bundle.getString(REFRESH_LABEL_KEY);
			if (refreshLabel != null) {
				SingletonFactory.getStatusbarInstance().showStatus(refreshLabel);
			}	
		}
		else {
			// Formats the catalogued message with the root's cell name, shows it in the status
			// bar, and then throws it to the caller.
			String msg = MsgUtil.formatMessage
	            ("BMC-BIX010159E",
	             new Object[] {_rootSMO.getCellName()});
	        SingletonFactory.getStatusbarInstance().showStatus(msg);
            throw new java.lang.RuntimeException(msg);
		}	
    }
    
    
    public void addSmoListener(SmoListener listener) {
        _listeners.add(listener);
    }
    
    public void removeSmoListener(SmoListener listener) {
        _listeners.remove(listener);
    }

    public void addTabColorListener(TabColorListener listener) {
        _listenersForTabColor.add(listener);
    }
    
    public void removeTabColorListener(TabColorListener listener) {
        _listenersForTabColor.remove(listener);
    }
    
    public int getCurrentMode() {
        // Reads the mode from the model, whereas setCurrentMode hands the new mode to the view.
        return _svcModel.getMode();
    }
    
    public void setCurrentMode(int mode) {
        _svcView.setMode(mode);
    }
    
    public int getDuplicateFlag() {
    	return _svcView.getDuplicateFlag();
    }
    
    public void setDuplicateFlag(int flag) {
    	_svcView.setDuplicateFlag(flag);
    }
    
    public SMO getSelectedSmo() {
        return _selectedSmo;
    }
    
    public void updateGraphComponents() {    	
        _svcView.updateGraphComponents();
    }
    
    public void setComponentsIndicators(   boolean showStatusIndicator
			   			   	    	 , boolean showPriorityIndicator
			   			   		     , boolean showSLAIndicator)
    {
    	_svcView.setComponentsIndicators(showStatusIndicator,
    							   		  showPriorityIndicator,
    							   		  showSLAIndicator);
    }

    public void setComponentsLabels(boolean bUseNameAsLable) {
    	_svcView.setComponentsLabels(bUseNameAsLable);
    }

    
    public void stop() {
        // Each part is stopped only if still present, so a second stop() call skips them; the
        // listener lists are cleared each time.
        if(_svcModel!= null)
        	_svcModel.stop();
        if(_svcView!= null)
        	_svcView.stop();
        if(_controlPnl!= null)
        	_controlPnl.stop();
        _listeners.clear();
        _listenersForTabColor.clear();
        
        _svcModel = null;
        _svcView = null;
        _controlPnl = null;
        _mouseListener = null;

		_openTopologyServiceViewAction = null;
		_openImpactsEventListAction = null;
		_openHistoryEventListAction = null;
        _openAllEventListAction = null;
		// These two actions are shared instances, so their cell and id are cleared and their owner
		// is reset to "services" to stop them from keeping this controller's component.
		if (_manualStatusAction != null) {
			_manualStatusAction.putValue("cellname", null);
			_manualStatusAction.putValue("smoid", null);
			_manualStatusAction.putValue("module_owner", "services");
		}
		if (_maintenanceModeAction != null) {
			_maintenanceModeAction.putValue("cellname", null);
			_maintenanceModeAction.putValue("smoid", null);
			_maintenanceModeAction.putValue("module_owner", "services");
		}
		_manualStatusAction = null;
		_maintenanceModeAction = null;
        _addAction = null;
        _associateMonitorsAction = null;
        _editAction = null;
        _deleteAction = null;
    }

    /*
        Returns the SMO at which this pane is focused on
    */
    public SMO getRootSMO () {
        return _rootSMO;
    }
    
    /**
     * Set the current Link View Style.
     * @param strStyle
     */
    public void setCurrentLinkStyle(String strStyle)
    {
    	_svcView.setCurrentLinkStyle(strStyle);
    }
    
    public void setZoomFactor (int ndx) {
        _svcView.setZoomFactor (ndx);
    }

    /**
    * Set the status to use as filter.
    * @param status - <code>String</code> with the status filter
    */    
    public void setStatusFilter (String status) {
        _svcModel.setStatusFilter (status);
    }

    
    
    /*
        Notifies listeners of the event.
    */
    private void notifyListenersOfSmoSelection (SMO smo) {
        // Each event carries this view's root id together with the selected SMO.
        SmoEvent e = new SmoEvent(this, _rootSMO.getId(), smo);
        Iterator i = _listeners.iterator();
        while (i.hasNext()) {
            SmoListener listener = (SmoListener) i.next();
            listener.smoSelected(e);
        }
    }
    
    private void notifyListenersOfModeChange (int mode) {
        // Sent only when ControllerModelChangeListener sees the model's mode differ from the last
        // mode it reported.
        SmoModeChangeEvent e = new SmoModeChangeEvent
                                  (this, _rootSMO.getId(), mode);
        Iterator i = _listeners.iterator();
        while (i.hasNext()) {
            SmoListener listener = (SmoListener) i.next();
            listener.modeChange(e);
        }
    }
    
    private void notifyListenersOfTabColor (boolean isPassiveColor) {
        // Passes true when the model holds at least one HA component.
        Iterator i = _listenersForTabColor.iterator();
        while (i.hasNext()) {
        	TabColorListener listener = (TabColorListener) i.next();
            listener.tabColorInfo(isPassiveColor);
        }
    }
    
    // this method is used to handle
    // shift-mouse click operations on smo objects    
    private void addSelectedSMO(SMO smo)
    {
    	// allow only multiselection of components
    	if(smo instanceof SMOComponent == false)
    		return;
    	// The first shift-click seeds the list with the current single selection. For example,
    	// selecting A and then shift-clicking B and C gives [A, B, C]. Readability is not checked,
    	// and shift-clicking B twice adds it twice.
    	if(this._selectedSmos == null)
    	{
    		this._selectedSmos = new ArrayList<SMO>();
    		this._selectedSmos.add(this._selectedSmo);
    	}
    	this._selectedSmos.add(smo);    	    	    	
    }
    
    /*
        Reset and re-notify listeners of the good smo.
    */
    private void setSelectedSMO (SMO smo) {
        // Any new plain selection ends multi-selection, so the next popup is a single-component
        // menu.
        _selectedSmos = null; //clear the multi-smo selection
       
    	if (smo instanceof SMOComponent) {
    		SMOComponent smoc = (SMOComponent) smo;
    		
    		// Add check for not readable
               if (smoc.isReadable()) {
                   _selectedSmo = smo;
    		       notifyListenersOfSmoSelection (smo);
               }
               else
            	   ServiceViews.getInstance().clearExtendedDetails();
    		
    		// Runs even for unreadable components, so the launch option always follows the last
    		// clicked component; objects that are not SMOComponent change nothing beyond the
    		// cleared multi-selection.
    		_controlPnl.setLaunchOptionDisplayProperty
    			(smoc.isSMOPublishedComponent());
    	}
    }	
    
    public void refreshSMODetails(SMO smo){
    	
    	// Like setSelectedSMO, but it keeps the multi-selection and leaves the control panel's
    	// launch option as it is.
    	if (smo instanceof SMOComponent) {
    		SMOComponent smoc = (SMOComponent) smo;
    		
    		// Add check for not readable
               if (smoc.isReadable()) {
                   _selectedSmo = smo;
    		       notifyListenersOfSmoSelection (smo);
               }
               else
            	   ServiceViews.getInstance().clearExtendedDetails();
    	}
    }
    
    public void setSelectionOnComponent(SMOComponent smo) {    	
    	_svcView.setSelectionOnComponent(smo);
    }
    
     /**
	 * Sets the node as focus in the model if it is readable.
 	 */
	private void exploreSMO (SMOComponent smoc , boolean singleExpending) {
        if (smoc.isReadable()) {
            // Unreadable components are ignored; otherwise the model refocuses and calls back into
            // the view to repopulate it.
            _svcModel.setFocusNode (smoc , singleExpending , null);
        }
	}
     
    
     /*
         Sets up the smo information for doing things in the popup menu.
     */
    private void setPopupSMO (SMO smo) {
        // Writes the clicked component's cell and id into every popup action; module_owner is
        // always "services" here, whatever _moduleOwner holds.
        String cell = smo.getCellName();
        String id = smo.getId();
		_openTopologyServiceViewAction.putValue("module_owner",  "services");
        _openTopologyServiceViewAction.putValue("cellname", cell);
        _openTopologyServiceViewAction.putValue("smoid", id);
		_openImpactsEventListAction.putValue("module_owner",  "services");
        _openImpactsEventListAction.putValue("cellname", cell);
        _openImpactsEventListAction.putValue("smoid", id);
		_openHistoryEventListAction.putValue("module_owner",  "services");
        _openHistoryEventListAction.putValue("cellname", cell);
        _openHistoryEventListAction.putValue("smoid", id);
        _openAllEventListAction.putValue("module_owner",  "services");
        _openAllEventListAction.putValue("cellname", cell);
        _openAllEventListAction.putValue("smoid", id);
		_manualStatusAction.putValue("module_owner",  "services");
        _manualStatusAction.putValue("cellname", cell);
        _manualStatusAction.putValue("smoid", id);
		_maintenanceModeAction.putValue("module_owner",  "services");
        _maintenanceModeAction.putValue("cellname", cell);
        _maintenanceModeAction.putValue("smoid", id);
        // Called after cell and id are set, so the action refreshes itself for the new component.
        _maintenanceModeAction.forceUpdate();
        _addAction.putValue("module_owner",  "services");
        // The add action takes the clicked component as the root of the new relationship, under
        // different keys from the other actions.
        _addAction.putValue("root_smo_cellname", cell);
        _addAction.putValue("root_smoid", id);
        _editAction.putValue("module_owner",  "services");
        _editAction.putValue("cellname", cell);
        _editAction.putValue("smoid", id);     
        _associateMonitorsAction.putValue("module_owner",  "services");
        _associateMonitorsAction.putValue("cellname", cell);        
        _associateMonitorsAction.putValue("smoid", id);  
        _deleteAction.putValue("module_owner",  "services");
        _deleteAction.putValue("cellname", cell);        
        _deleteAction.putValue("smoid", id);
        
        // Cause mode adds providers and impact mode adds consumers; in any other mode the action
        // keeps whatever direction an earlier popup set.
        if(this._svcModel.getMode() == SvcConstants.MODE_CAUSE)
        	_addAction.putValue("relationship_direction", "provider");
        else if(this._svcModel.getMode() == SvcConstants.MODE_IMPACT)
        	_addAction.putValue("relationship_direction", "consumer");
    }
    
    /*
        Sets up the smo popup menu for more than one smos
    */
    private void makePopupSmos ()
    {
        if (null != this._popup) {
	        this._popup.removeAll();
	     	if (this._popup.isVisible()) {
	     		this._popup.setVisible(false);
	     	}
	     	this._popup = null;
       	}
        // The multi-selection menu holds only the bulk edit action.
        this._popup = new JPopupMenu ();
        
        EditComponentsAction editComponentsAction = EditComponentsAction.getInstance();
		this._popup.add(editComponentsAction);
        editComponentsAction.putValue("module_owner",  "services");
        String cell = this._selectedSmos.get(0).getCellName(); //it is not just for the first cell and is actually doesn't have any real meaning.
        editComponentsAction.putValue("cellname", cell);        
        // Unlike the single-component actions, smoid here holds the whole selection list rather
        // than one id string.
        editComponentsAction.putValue("smoid", this._selectedSmos);  
        
    }
    
    
    /*
        Sets up the smo popup menu.
    */
    private void makePopup (SMOComponent smoc) {
    	
    	
    	
        // Disposes of the previous menu so that no items or visible state carry over into the new
        // one.
        if (null != this._popup) {
	        this._popup.removeAll();
	     	if (this._popup.isVisible()) {
	     		this._popup.setVisible(false);
	     	}
	     	this._popup = null;
       	}
    	 
        this._popup = new JPopupMenu ();
        
        // In the dashboard the menu holds only a disabled placeholder and returns early, so no
        // actions, remote actions or refresh item appear.
        if(this._moduleOwner.equals("dashboard")){
        	JMenu  empty = new JMenu(this._bundle.getString(EMPTY_LBL));
        	empty.setEnabled(false);
        	this._popup.add(empty);
        	return;
        }
        
        // Open Service View		
       	this._popup.add(_openTopologyServiceViewAction);
		
		// Events sub menu
    	JMenu	eventSubMenu = new JMenu
	    	(this._bundle.getString(EVENTS_SUBMENU_LABEL_KEY));
		eventSubMenu.add(_openImpactsEventListAction);
		eventSubMenu.add(_openHistoryEventListAction);
		eventSubMenu.add(_openAllEventListAction);
		this._popup.add(eventSubMenu);
		this._popup.addSeparator();
		
		// Edit, delete, add and associate monitors menu items
		if (Services.isEditAllowed()) {
			JMenuItem editMi = new JMenuItem(this._editAction);
			editMi.setText((String)this._editAction.getValue(Action.NAME));
			JMenuItem deleteMi = new JMenuItem(this._deleteAction);
			deleteMi.setText((String)this._deleteAction.getValue(Action.NAME));
			JMenuItem addMi = new JMenuItem(this._addAction);
			addMi.setText((String)this._addAction.getValue(Action.NAME));
            JMenuItem associateMonitorsMi = new JMenuItem(this._associateMonitorsAction);
            associateMonitorsMi.setText((String)this._associateMonitorsAction.getValue(Action.NAME));
			this._popup.add(editMi);
			this._popup.add(deleteMi);
			this._popup.add(addMi);
			this._popup.add(associateMonitorsMi); 
			this._popup.addSeparator();
		}
        
        ServiceViewUtils.isHACellPassive(smoc.getCellId());

        if(null != smoc) {
        	// The event alias formula entry is offered only for components whose sub_type matches
        	// one of the four server constants, compared case-insensitively.
        	String sub_type = smoc.getSlot("sub_type");
        	if(null != sub_type && sub_type.trim().length() > 0) {
        		if(sub_type.equalsIgnoreCase(Constants.SIM_SERVER_1) ||
        				sub_type.equalsIgnoreCase(Constants.SIM_SERVER_2) ||
        				sub_type.equalsIgnoreCase(Constants.EM_SERVER_1) ||
        				sub_type.equalsIgnoreCase(Constants.EM_SERVER_2)) {
		        		// Captured here and read later by the click listener, which opens the
		        		// editor for that cell.
		        		_strCellName = smoc.getSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                        JMenuItem eventAliasFormula = new JMenuItem(_bundle.getString(EVENT_ALIAS_FORMULA_KEY));
                        eventAliasFormula.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent a)
                            {
                                AliasFormulaEditor obj = AliasFormulaEditor.getInstance(
                                    _strCellName
                                    );
                                obj.showMe();
                            }
                        });
                        // The entry and its separator are added only when the ACL grants the alias
                        // formula permission.
                        boolean bPermissions = SingletonFactory.getAclInstance()
                            .isAccessEnabled("alias_formula_create_edit_delete");
                        if (true == bPermissions) {
    		        		this._popup.add(eventAliasFormula);
                   			this._popup.addSeparator();
                        }//add alias formula menu item
		        	
        		}
        	}
        }
        
        // Adds the cell's data actions for this component, if any, just before the closing refresh
        // entry.
        addPopupDynamicActions(_popup, smoc);
        
        // Refresh Service View
        this._popup.add(new RefreshServiceViewsAction("",null));
    }
    
	
    // Adds a submenu with the cell's data actions for the component
    private void addPopupDynamicActions(JPopupMenu menu, SMOComponent smoc) {
    	// A null or empty list adds no submenu at all.
    	LinkedList list = _cellActionMgr.getDataActions(smoc);
    	String cell = smoc.getCellName();
    	String id = smoc.getId();
    	if (null != list && list.size() > 0) {
    		JMenu dynamicActions = new JMenu(_bundle.getString(REMOTE_ACTIONS));
    		for (Iterator cellIt = list.iterator(); cellIt.hasNext();) {
    			CellAction cellAction = (CellAction)cellIt.next();
    			// Each CellAction is wrapped in a new ContextSensitiveAction on every popup and
    			// carries the component's cell and id.
    			ContextSensitiveAction obj = new ContextSensitiveAction(cellAction);
    			JMenuItem subMenu = new JMenuItem(obj);
    			obj.putValue("module_owner",  "services");
    			obj.putValue("cellname", cell);
    			obj.putValue("smoid", id);
    			dynamicActions.add(subMenu);
    		}
    		menu.add(dynamicActions);
    	}
    }
    
    /**
     * Check if atleast one HA component is in the model
     * @return <code>true</code> if atleast one HA component exists else <code>false</code>
     */
    public boolean isHAComponentInModel() {
    	// The model decides this; updateTabColor forwards the result to the tab colour listeners.
    	return _svcModel.isHAComponentInModel();
    }
    
    public void updateTabColor() {
    	notifyListenersOfTabColor(isHAComponentInModel());
    }
    
    /**
	 * Returns the cell list of the components in the model.
	 */
	public ArrayList getComponentsCellList()
	{
		return _svcModel.getComponentsCellList();
	}
	
	public ControlPanel getControlPanel(){
		return _controlPnl;
	}

  
	/*
	    Handles brining up a popup menu when a user clicks on an smo, and it
	    handles expanding/collapsing of an smo when the user clicks on the
	    expand/collapse 'button' of a smo.
	*/
	public class ControllerMouseListener implements ViewSmoMouseListener {
	    
	    /**
	     * The SMO is cast without a check, so these events must carry SMOComponent instances.
	     */
	    public void mouseDoubleClicked (ViewSmoMouseEvent e) {
	    	SMOComponent smoc = (SMOComponent)e.getSMO();
	        // A double click expands only when the expansion mode is not single-click; in
	        // single-click mode, mouseReleased already expands.
	        if (smoc.isReadable() &&
	        		!Constants.TREE_EXPANSION_MODE.equals(SINGLE_CLICK_MODE))
	        {
	        	exploreSMO (smoc, true);  
	        }
	    }
	    
	    public void mousePopup (ViewSmoMouseEvent e) {
	    	// More than one shift-selected component gives the bulk menu; otherwise a menu is
	    	// shown for the clicked component only if it is readable.
	    	if(_selectedSmos != null && _selectedSmos.size()>1)
	    	{
	    		makePopupSmos();
                Point p = e.getPoint();
                if (null != _popup) {
                    _popup.show((Component)e.getSource(), p.x, p.y);
                    _popup.repaint();
                }
	    	}else{
		    	SMOComponent smoc = (SMOComponent)e.getSMO();
		        if (smoc.isReadable()) {
		            // The actions are primed before the menu is built, so every item the menu adds
		            // already targets this component.
		            setPopupSMO (smoc);
		            makePopup (smoc);
		                    
		            Point p = e.getPoint();
		            if(null != _popup) {
		            	_popup.show((Component)e.getSource(), p.x, p.y);
		                _popup.repaint();
		            }
		        }
            	
	    	}
	    }
	    
	    public void mousePressed (ViewSmoMouseEvent e) {
	    	
	    }
	    
	    public void mouseReleased (ViewSmoMouseEvent e) {
	    	SMOComponent smoc = (SMOComponent)e.getSMO();
	    	// Shift only extends the multi-selection; it neither changes the single selection nor
	    	// expands the node.
	    	if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
	    		addSelectedSMO(smoc);
    			return;
	    	}
	    	// A plain release selects the readable component and, in single-click mode, also moves
	    	// the model's focus to it.
	    	if(smoc.isReadable()) {
	    		setSelectedSMO (smoc);
	    		
	    		if(Constants.TREE_EXPANSION_MODE.equals(SINGLE_CLICK_MODE))
	    		{
	    			exploreSMO (smoc , true);
	    		}
	    	
	    	}
	    }
	}
	
	/**
	 * Notifies listeners of mode and tab color changes when the model changes.
	 */
	private class ControllerModelChangeListener implements SVModelChangeListener {
	    /**
	     * Starts at -1, so the first event whose mode differs from -1 is reported.
	     */
	    int _lastMode = -1;
	   
	    public void modelChanged (SVModelChangeEvent e) {
	       
	        // Events carrying drill-down info are skipped entirely: no mode change and no tab
	        // colour update is sent.
	        if (e.getDrillDownInfo() != null) {
	            return;
	        }
	        
	        int mode = _svcModel.getMode();
	        if (mode != _lastMode) {
	            _lastMode = mode;
	            notifyListenersOfModeChange(mode);
	        }
	        
	        // Tab colour is sent on every change that is not a drill-down, even when the HA result
	        // is unchanged.
	        notifyListenersOfTabColor(isHAComponentInModel());
	    }
	}
	
	private class SVViewListener implements ViewListener {
	    public void smoNoLongerExists (ViewEvent e) {
	        // When the view reports that an SMO no longer exists, the model refocuses on the root
	        // without single expansion, provided the root is readable.
	        exploreSMO ((SMOComponent)getRootSMO (), false);
	    }
	}
	

}

/*
 * Base panel for views that list components: it supplies the right-click menu and drag support,
 * while a subclass decides which component is selected through getSelectedSMO(). The constructor
 * gathers seven menu actions. Before each popup, setPopupSMO writes the module owner and the
 * selected component's cell name and id into every action, and makePopup then builds the menu,
 * adding edit entries only when the owner's edit permission allows. registerDragSource attaches a
 * drag gesture recognizer whose listener wraps the selected component in a
 * TransferableIMOComponent; destruct detaches that listener and must come after
 * registerDragSource.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.TransferableIMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenAllEventListAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenHistoryEventListAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenImpactsEventListAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.AddServiceLinkAction;
import com.zaldetra.sms.util.dnd.AbstractDGSListener;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class AbstractSmcDisplayComponent extends JPanel
{
	private static final String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
	private static final String SERVICES_BUNDLE_NAME = "componentpanel";

	private static final String EVENTS_SUBMENU_LABEL_KEY = "events_submenu_label";
	private static final String OPEN_VIEW_SUBMENU_LABEL_KEY = "open_view_submenu_label";

	private static final String KEY_ADD_NAV_LINK = "add_navigation_link";
	private static final String KEY_ADD_SERV_LINK = "add_service_link";


	/**
	 * Drag actions (copy or move) given to the recognizer and, through MyDGSListener's
	 * constructor, to the listener.
	 */
	private int RESULT_LIST_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;
    
    private OpenTopologyServiceViewAction _openTopologyServiceViewAction;
    private OpenImpactsEventListAction _openImpactsEventListAction;
    private OpenHistoryEventListAction _openHistoryEventListAction;
    private OpenAllEventListAction _openAllEventListAction;
    
    private AddServiceLinkAction _addServiceLinkAction;
    private AddRelationshipAction _addRelationshipAction;
    
    private EditComponentAction _editComponentAction;

    /**
     * Created in the constructor body, after the field initializers have set
     * RESULT_LIST_ACCEPTABLE_ACTIONS, so the listener copies the initialized value.
     */
    private MyDGSListener _dgListener;
    private DragGestureRecognizer _dgRecognizer; 
    
    /**
     * Owner name that selects both the add-link label in setModuleOwner and the edit entries in
     * makePopup; it is "centraladmin" until setModuleOwner changes it.
     */
    private String _modOwner = "centraladmin";
    
    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(SERVICE_PANEL_BUNDLE_NAME);
	    	
	public AbstractSmcDisplayComponent() {
	    
	    _dgListener = new MyDGSListener();
	    _openTopologyServiceViewAction = OpenTopologyServiceViewAction.getInstance();
	    _openImpactsEventListAction = OpenImpactsEventListAction.getInstance();
	    _openHistoryEventListAction = OpenHistoryEventListAction.getInstance();
	    _openAllEventListAction = OpenAllEventListAction.getInstance();
	    
	    _addServiceLinkAction = AddServiceLinkAction.getInstance();
	    // Unlike the other six actions, the relationship action is a new object for each panel
	    // rather than one taken from a getInstance() call.
	    _addRelationshipAction = new AddRelationshipAction();
	    _editComponentAction = EditComponentAction.getInstance();
	    
	}

    protected abstract IMOComponent getSelectedSMO();
    
    /**
     * Does nothing when no component is selected; otherwise the actions are loaded with that
     * component before the menu is built, so each entry acts on the selected component.
     */
    protected void showPopup(Component c, int x, int y) {
        IMOComponent smo = getSelectedSMO();
        if (smo != null) {
            setPopupSMO(smo);
            JPopupMenu popup = makePopup();
            popup.show(c, x, y);
        }
    }
    
    /**
     * Only one recognizer is kept; calling this again for another component replaces the
     * reference, and destruct then detaches the listener from the latest one only.
     */
    protected void registerDragSource(Component c) {
        DragSource dragSource = DragSource.getDefaultDragSource();
        
        // the listener is removed from the recognizer again in destruct()
        _dgRecognizer = dragSource.createDefaultDragGestureRecognizer(
                c,
                RESULT_LIST_ACCEPTABLE_ACTIONS,
                _dgListener);
        
    }
    
    /**
     * Stores the owner under "module_owner" on all seven actions and picks the add-link label from
     * the services bundle: "centraladmin" gets the add_navigation_link text, and any other owner
     * gets the add_service_link text. modOwner must not be null, since equals is called on it.
     */
    public void setModuleOwner(String modOwner){
        _openTopologyServiceViewAction.putValue(
                "module_owner",
                modOwner);
        
        _openImpactsEventListAction.putValue(
                "module_owner",
                modOwner);
        
        _openHistoryEventListAction.putValue(
                "module_owner",
                modOwner);
        
        _openAllEventListAction.putValue(
                "module_owner",
                modOwner);
                
        _addServiceLinkAction.putValue(
                "module_owner",
                modOwner);
        
        if(modOwner.equals("centraladmin")){
            _addServiceLinkAction.putValue(
            		Action.NAME,
                    com.zaldetra.sms.console.components.services.SingletonFactory.getI18NInstance().getResource(SERVICES_BUNDLE_NAME).getString(KEY_ADD_NAV_LINK));
        } else {
            _addServiceLinkAction.putValue(
            		Action.NAME,
            		com.zaldetra.sms.console.components.services.SingletonFactory.getI18NInstance().getResource(SERVICES_BUNDLE_NAME).getString(KEY_ADD_SERV_LINK));
        }

        _addRelationshipAction.putValue(
			            "module_owner",
			            modOwner);
        
        _editComponentAction.putValue(
			            			"module_owner",
			            			modOwner);
        
        _modOwner = modOwner;
    }
    
    /**
     * Must run after registerDragSource, because it dereferences _dgRecognizer, and only once,
     * since both fields are set to null afterwards.
     */
    public void destruct()
    {
   		_dgRecognizer.removeDragGestureListener(_dgListener);
   		_dgListener = null;
   		_dgRecognizer = null;
    }
    
    /**
     * setModuleOwner is run again first so the add-link label matches the current owner; then each
     * action gets the owner, cell name and id. The relationship action takes the same values under
     * its own keys, root_smo_cellname and root_smoid.
     */
    private void setPopupSMO(IMO smo)
    {
    	String cell = smo.getCellName();
    	String id = smo.getId();
    	
    	setModuleOwner(_modOwner);
    	
		_openTopologyServiceViewAction.putValue("module_owner", _modOwner);
		_openTopologyServiceViewAction.putValue("cellname", cell);
		_openTopologyServiceViewAction.putValue("smoid", id);
		
		_openImpactsEventListAction.putValue("module_owner", _modOwner);
		_openImpactsEventListAction.putValue("cellname", cell);
		_openImpactsEventListAction.putValue("smoid", id);
		
		_openHistoryEventListAction.putValue("module_owner", _modOwner);
		_openHistoryEventListAction.putValue("cellname", cell);
		_openHistoryEventListAction.putValue("smoid", id);
		
		_openAllEventListAction.putValue("module_owner", _modOwner);
		_openAllEventListAction.putValue("cellname", cell);
		_openAllEventListAction.putValue("smoid", id);
		
		_addServiceLinkAction.putValue("module_owner", _modOwner);
		_addServiceLinkAction.putValue("cellname", cell);
		_addServiceLinkAction.putValue("smoid", id);
		
		_addRelationshipAction.putValue("module_owner", _modOwner);
		_addRelationshipAction.putValue("root_smo_cellname", cell);
		_addRelationshipAction.putValue("root_smoid", id);
		
		_editComponentAction.putValue("module_owner", _modOwner);
		_editComponentAction.putValue("cellname", cell);
		_editComponentAction.putValue("smoid", id);
    }
    
    /**
     * The topology view and an events submenu (impacts, history, all) are always present. Edit,
     * add-link and add-relationship follow a separator only when the owner is "centraladmin" and
     * CentralAdminUtils.isEditAllowed() is true, or "services" and Services.isEditAllowed() is
     * true. Any other owner, for example "reports", gets just the first two entries.
     */
    private JPopupMenu makePopup() {
        //create popup menu for right click
        JPopupMenu popup = new JPopupMenu();
        popup.add(_openTopologyServiceViewAction);
        JMenu eventSubMenu = new JMenu(
        		_bundle.getString(EVENTS_SUBMENU_LABEL_KEY));
        eventSubMenu.add(_openImpactsEventListAction);
        eventSubMenu.add(_openHistoryEventListAction);
        eventSubMenu.add(_openAllEventListAction);
        popup.add(eventSubMenu);
              
        if(_modOwner.equals("centraladmin")){
          // check centraladmin authorization 
            
            if(CentralAdminUtils.isEditAllowed()){
        	   // The edit action is wrapped in a JMenuItem so its icon can be removed; the other
        	   // actions are added directly and keep whatever icon they carry.
        	   JMenuItem editMI = new JMenuItem(_editComponentAction);
        	   editMI.setIcon(null);
        	   
		        popup.addSeparator();
		        popup.add(editMI); 
		        popup.add(_addServiceLinkAction); 
		        popup.add(_addRelationshipAction);
            }            
        } else if(_modOwner.equals("services")){
          // check service authorization 
            
            if(Services.isEditAllowed()){
                JMenuItem editMI = new JMenuItem(_editComponentAction);
         	    editMI.setIcon(null);   
                
	            popup.addSeparator();
		        popup.add(editMI);
		        popup.add(_addServiceLinkAction);
		        popup.add(_addRelationshipAction);
            }
        }
        
        return popup;
    }
    
    /**
     * Begins a drag only when a component is selected; the drag carries that component as a
     * TransferableIMOComponent.
     */
    private class MyDGSListener extends AbstractDGSListener {

        public MyDGSListener() {
            
            ACCEPTABLE_ACTIONS = RESULT_LIST_ACCEPTABLE_ACTIONS;
        }
            
        public void dragGestureRecognized(DragGestureEvent e) {

        	// getSelectedSMO() returns null when nothing is selected, and instanceof is false for
        	// null, so no drag starts in that case.
        	Object obj = getSelectedSMO();
            Transferable xferObj = null;
            
            if (obj instanceof IMOComponent) {
                xferObj = new TransferableIMOComponent((IMOComponent)obj);
            }
            
            if(xferObj != null){
	            try {
	                // Uses the copy-drop cursor and passes this listener as the drag source
	                // listener; if startDrag throws InvalidDnDOperationException, the gesture ends
	                // with no feedback.
	                e.startDrag(DragSource.DefaultCopyDrop, xferObj, this);
	            } catch (InvalidDnDOperationException ex) {
	                //Can be safely ignored
	            }
            }
        }
        
        /**
         * Empty overrides: nothing changes while the drag passes over targets.
         */
        public void dragEnter(DragSourceDragEvent dsde) {}
        public void dragOver(DragSourceDragEvent dsde) {}
    }
}

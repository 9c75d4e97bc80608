package com.zaldetra.sms.console.components.services.util;

import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.TransferableSMOComponent;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.AddServiceLinkAction;
import com.zaldetra.sms.console.components.services.actions.AssociateMonitorsAction;
import com.zaldetra.sms.console.components.services.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentsAction;
import com.zaldetra.sms.console.components.services.actions.OpenAllEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenHistoryEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenImpactsEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.util.dnd.AbstractDGSListener;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Class AbstractSmcDisplayComponent
 * 
 * Abstract class to be extended by those components that need to show 
 * one or more SMOs
 *
 */
public abstract class AbstractSmcDisplayComponent extends JPanel {

    private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";    
    private static final String EVENTS_SUBMENU_LABEL_KEY = "events_submenu_label";
    private static final String OPEN_VIEW_SUBMENU_LABEL_KEY = "open_view_submenu_label"; 
    private static final String KEY_ADD_NAV_LINK = "add_navigation_link"; 
    private static final String KEY_ADD_SERV_LINK = "add_service_link";   
    private static final String EMPTY_LBL = "empty_label";
    
    /**
     * ACTION_MOVE (2) plus ACTION_COPY (1) gives 3, the same as ACTION_COPY_OR_MOVE, because the
     * two flags are separate bits. The listener's constructor reads this field, so it must be
     * initialized before _dgListener is created.
     */
    private int RESULT_LIST_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_MOVE + DnDConstants.ACTION_COPY;

    //
    // Actions
    //
    private OpenTopologyServiceViewAction _openTopologyServiceViewAction;
    private com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenTopologyServiceViewAction _openInfrastructureTopologyAction;
    private OpenImpactsEventListAction _openImpactsEventListAction;
    private OpenHistoryEventListAction _openHistoryEventListAction;
    private OpenAllEventListAction _openAllEventListAction;
    private AddServiceLinkAction _addServiceLinkAction;            
    private AddRelationshipAction _addRelationshipAction;    
    private AssociateMonitorsAction _associateMonitorsAction;    
    private EditComponentAction _editComponentAction;
    private DeleteComponentAction _deleteComponentAction;    
    private EditComponentsAction _editComponentsAction;    
    
    private MyDGSListener _dgListener;
    private DragGestureRecognizer _dgRecognizer;

    // Module owner is needed for the cases 
    // when not a single SMO can be selected or none at all
    // Follows are the possible values for _modOwner:
    // 1.services
    // 2.centraladmin
    // 3.dashboard
    // 4.useradmin
    public String _modOwner;
    
    /**
     * The bundle is loaded once for the class and shared by all instances.
     */
    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(SERVICE_PANEL_BUNDLE_NAME);

    /**
     * Constructs a new instance of AbstractSmcDisplayComponent
     * Default module is services
     */
    public AbstractSmcDisplayComponent() {
        // Without an argument the component belongs to services.
        this("services");
    }

    /**
     * Constructs a new instance of AbstractSmcDisplayComponent
     * Module owner is passed as a parameter
     * 
     * @param modOwner
     */
    public AbstractSmcDisplayComponent(String modOwner) {
        _modOwner = modOwner;
        _dgListener = new MyDGSListener();
        _openTopologyServiceViewAction = OpenTopologyServiceViewAction.getInstance();
        _openImpactsEventListAction = OpenImpactsEventListAction.getInstance();
        _openHistoryEventListAction = OpenHistoryEventListAction.getInstance();
        _openAllEventListAction = OpenAllEventListAction.getInstance();    
        _addServiceLinkAction = AddServiceLinkAction.getInstance();
        // The relationship and monitor actions are created for each component. The other actions
        // come from getInstance().
        _addRelationshipAction = new AddRelationshipAction();
        _associateMonitorsAction = new AssociateMonitorsAction();
        _editComponentAction = EditComponentAction.getInstance();
        _deleteComponentAction = DeleteComponentAction.getInstance();
        _editComponentsAction = EditComponentsAction.getInstance();        
    }


    //
    // Abstract methods
    //
    
    /**
     * Gets the currently selected SMO component
     * 
     * @return the SMOComponent or null 
     */
    protected abstract SMOComponent getSelectedSMO();
    
    /**
     * Gets the currently selected SMO components
     * 
     * @return a list of SMO components or null 
     */
    protected abstract List<SMOComponent> getSelectedSmos();

    /**
     * Gets the currently selected SMO ids
     * 
     * @return a list of SMO ids or null
     */
    protected abstract List<String> getSelectedSmoIds();

    /**
     * Gets the currently selected cell
     * 
     * @return the name of the cell or null 
     */
    protected String getSelectedCell() {
        // On a multi-selection only the first SMO's cell is returned. An empty or null list gives
        // null.
        SMOComponent smo = null;
        if(isMultiSelection()){
            List<SMOComponent> l = getSelectedSmos();
            if((l == null)
                || (l.size() == 0)){
                return null;
            }

            smo = l.get(0);
        }
        else{
            smo = getSelectedSMO();
            if(smo == null){
                return null;
            }
        }

        return smo.getCellName();
    }

    /**
     * is multi selection
     * 
     * @return boolean
     */
    protected abstract boolean isMultiSelection();

    //
    // protected methods
    //

    /**
     * Updates the popup actions with the current selection
     */
    protected void checkEnableStandard() {
        // Both setters call setModuleOwner, and setPopupSmos also reads the cell through
        // getSelectedCell. The multi-selection values are set first, then the single ones.
        setPopupSmos(getSelectedSmos());
        SMOComponent smo = getSelectedSMO();
        setPopupSMO(smo);
    }    
    
    /**
     * Shows the popup menu
     * 
     * @param c the display component
     * @param x the x coordinate of the click
     * @param y the y coordinate of the click
     */
    protected void showPopup(Component c, int x, int y){
        JPopupMenu popup = makePopup();
        if(popup != null){
            popup.show(c, x, y);
        }
    }
    
    /**
     * Registers a drag source
     * 
     * @param c the component that will act as source
     */
    protected void registerDragSource(Component c){
        // The recognizer reports only gestures for the copy or move actions.
        DragSource dragSource = DragSource.getDefaultDragSource();
        _dgRecognizer = 
            dragSource.createDefaultDragGestureRecognizer(
                c,  // the attached components
                RESULT_LIST_ACCEPTABLE_ACTIONS,             // the acceptable actions
                _dgListener             // the drag gesture listener
            );        
    }
    
    /**
     * Destructs the component
     */
    public void destruct(){
        // registerDragSource must have run first, otherwise _dgRecognizer is null here. A second
        // call also fails for the same reason.
        _dgRecognizer.removeDragGestureListener(_dgListener);
        _dgListener = null;
        _dgRecognizer = null;
    }

    /**
     * Sets the module owner
     * 
     * @param modOwner  The module that owns this component
     */
    public void setModuleOwner(String modOwner) {
        _modOwner = modOwner;
        _openTopologyServiceViewAction.putValue("module_owner", modOwner);
        _openImpactsEventListAction.putValue("module_owner", modOwner);
        _openHistoryEventListAction.putValue("module_owner", modOwner);
        _openAllEventListAction.putValue("module_owner", modOwner); 
        _addServiceLinkAction.putValue("module_owner", modOwner);       
        
        //In Central Admin Add Service Link will be renamed to Add Navigation Link
        //
        if(modOwner.equals("centraladmin"))
            _addServiceLinkAction.putValue(Action.NAME,_bundle.getString(KEY_ADD_NAV_LINK));
        else
            _addServiceLinkAction.putValue(Action.NAME,_bundle.getString(KEY_ADD_SERV_LINK));
        
        
        _addRelationshipAction.putValue("module_owner", modOwner); 
        _associateMonitorsAction.putValue("module_owner", modOwner);
        _editComponentAction.putValue("module_owner", modOwner);
        _deleteComponentAction.putValue("module_owner", modOwner);     
        // _modOwner equals modOwner here because it was just assigned.
        _editComponentsAction.putValue("module_owner", _modOwner);
    }

    /**
     * Sets the specified SMOComponents in the required actions
     * 
     * @param smos the list of SMOs
     */
    private void setPopupSmos(List<SMOComponent> smos){
        // The owner is re-applied before each popup so the actions carry this component's module
        // even if their values changed since the last popup.
        setModuleOwner(_modOwner);
        
        _editComponentsAction.putValue("cellname", getSelectedCell());
        _editComponentsAction.putValue("smoid", smos);
    }
    
    /**
     * Sets the SMOComponent in the required actions
     * 
     * @param smo the generic SMO
     */
    private void setPopupSMO(SMO smo) {
        // useradmin gets no popup (makePopup returns null), so its action values are never
        // updated.
        if(_modOwner.equals("useradmin"))
            return;
        
        setModuleOwner(_modOwner);
        if(smo == null){
            // Only the edit and delete actions are cleared. The other actions keep the cell and id
            // of the previous selection.
            _editComponentAction.putValue("smoid", null);
            _deleteComponentAction.putValue("smoid", null);
        }
        else{
            String cell = smo.getCellName();
            String id = smo.getId();
            _openTopologyServiceViewAction.putValue("cellname", cell);
            _openTopologyServiceViewAction.putValue("smoid", id);
            _openImpactsEventListAction.putValue("cellname", cell);
            _openImpactsEventListAction.putValue("smoid", id);
            _openHistoryEventListAction.putValue("cellname", cell);
            _openHistoryEventListAction.putValue("smoid", id);            
            _openAllEventListAction.putValue("cellname", cell);
            _openAllEventListAction.putValue("smoid", id);
            _addServiceLinkAction.putValue("cellname", cell); 
            _addServiceLinkAction.putValue("smoid", id);
            // This action takes its target under root_ keys, not the cellname/smoid keys of the
            // other actions.
            _addRelationshipAction.putValue("root_smo_cellname", cell);      
            _addRelationshipAction.putValue("root_smoid", id);                    
            
            _editComponentAction.putValue("cellname", cell);
            _editComponentAction.putValue("smoid", id);   
            _associateMonitorsAction.putValue("cellname", cell);
            _associateMonitorsAction.putValue("smoid", id); 
            _deleteComponentAction.putValue("cellname", cell);
            _deleteComponentAction.putValue("smoid", id);       
        } 
    }
    
    /**
     * Creates a popup menu with the available actions
     * 
     * @return JPopupMenu
     */
    private JPopupMenu makePopup(){
        if(_modOwner.equals("useradmin"))
            return null;
        
        JPopupMenu popup = new JPopupMenu();            
        // A multi-selection offers only the multi-edit action, and only in services with editing
        // allowed. Otherwise an empty popup is still returned and shown.
        if(isMultiSelection()){
            if(_modOwner.equals("services")){
                if(Services.isEditAllowed()){
                    popup.add(_editComponentsAction);
                }
            }
            return popup;
        }

        JMenu eventSubMenu;         
        if(_modOwner.equals("services")){
            // Open Topology Service View
            popup.add(_openTopologyServiceViewAction);        

            eventSubMenu = new JMenu(_bundle.getString(EVENTS_SUBMENU_LABEL_KEY));
            // populate the popup menu with actions
            popup.add(eventSubMenu);
            eventSubMenu.add(_openImpactsEventListAction);        
            eventSubMenu.add(_openHistoryEventListAction);            
            eventSubMenu.add(_openAllEventListAction);   

            if(Services.isEditAllowed()){
                popup.addSeparator();                                  
                //Add Service Link
                popup.add(_addServiceLinkAction);

                popup.addSeparator();                               
                popup.add(_editComponentAction);
                popup.add(_addRelationshipAction);
                popup.add(_associateMonitorsAction);
                popup.add(_deleteComponentAction);
            }
        }
        else if(!_modOwner.equals("dashboard")){         
            // Open Topology Service View
            popup.add(_openTopologyServiceViewAction);           

            // Add event submenu
            eventSubMenu = new JMenu(_bundle.getString(EVENTS_SUBMENU_LABEL_KEY));
            
            eventSubMenu.add(_openImpactsEventListAction);        
            eventSubMenu.add(_openHistoryEventListAction );     
            eventSubMenu.add(_openAllEventListAction );
            popup.add(eventSubMenu);
            
            // Central admin gets edit, link, relationship and monitor actions, but no delete.
            if(_modOwner.equals("centraladmin") && CentralAdminUtils.isEditAllowed()){
                popup.add(_editComponentAction);
                popup.add(_addServiceLinkAction);                
                popup.add(_addRelationshipAction);
                popup.add(_associateMonitorsAction);
            }
        }
        else{
            // Dashboard gets a single disabled placeholder item so the popup is not empty.
            JMenu empty = new JMenu(_bundle.getString(EMPTY_LBL));
            empty.setEnabled(false);
            popup.add(empty);
        }
        return popup;
    }

    //
    // Inner classes
    //
    
    private class MyDGSListener extends AbstractDGSListener{
        
        public MyDGSListener(){
            // ACCEPTABLE_ACTIONS is inherited and is set to the same actions that the recognizer
            // was created with.
            ACCEPTABLE_ACTIONS = RESULT_LIST_ACCEPTABLE_ACTIONS;
        }

        public void dragGestureRecognized(DragGestureEvent e){
            Object obj = getSelectedSMO();
            Transferable xferObj = null;
            // instanceof is false for null, so nothing is dragged without a selection.
            if(obj instanceof SMO){
                xferObj = new TransferableSMOComponent((SMOComponent)obj);
            }
            if(xferObj != null){
                try{
                    // AWT throws this when a drag cannot start, for example while another drag is
                    // still running. The gesture is then ignored.
                    e.startDrag(DragSource.DefaultCopyDrop, xferObj, this);
                }
                catch(InvalidDnDOperationException ex){
                    // Don't do anything
                }                
            }            
        }

        /**
         * No feedback is given while dragging over targets.
         */
        public void dragEnter(DragSourceDragEvent e){
        }

        public void dragOver(DragSourceDragEvent e){
        }
    }
}

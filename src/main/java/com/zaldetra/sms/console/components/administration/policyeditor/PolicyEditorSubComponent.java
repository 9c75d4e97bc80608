package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.components.administration.AdminSubComponent;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Control Policy Editor Panel
 *
 * The Policy Editor sub-component is contained within the Administration
 * component.
 * <p>
 * The Policy Editory consists of the Policy editor tree (EventSelector tree),
 * the Policy Editor tabbed panel (Policy lists related to selectors),
 * the Policy List Details pane and several Actions.
 */
public class PolicyEditorSubComponent extends AdminSubComponent implements ISubComponentAccess {
    // Sub component identifier.
    private static final String SUBCOMPONENT_ID = "administration.policies";
    
    // Values of the ACL for policies.
    private static final String POLICIES_ACL = "MC_POLICIES";
    
    // File names for Icons used for the control.
    private static final String POLICIES_ICON_FILE = "PolicyEditor.gif";

    // String Resource Property Keys for panel.
    private static final String POLICIES_KEY = "Policies";
    
    // Policy Tree Command.
    public static final String POLICYTREE_COMMAND = "policytree_command";
    // Policy Tree Commands.
    public static final String POLICYTREE_REFRESH = "Refresh";
    /**
     * TreeCommandConsumer matches commands with equals(), so senders must pass these exact
     * constants. SELECT_SELECTOR and REFRESH_AND_SELECT_SELECTOR also need a selector name at
     * index 2 of the event data.
     */
    public static final String POLICYTREE_REFRESH_SELECTORS = "RefreshSelectors";
    public static final String POLICYTREE_REFRESH_POLICIES = "RefreshPolicies";
    public static final String POLICYTREE_SELECT_SELECTOR = "SelectSelector";
    public static final String POLICYTREE_REFRESH_AND_SELECT_SELECTOR = "SelectAndRefreshSelector";
    public static final String POLICYTREE_RESELECT_NODE = "ReselectNode";
    
    // Policy Tree Mediator.
    private PolicyTreeMediator _treeMediator;

    // Policy Tab Pane Mediator.
    private PolicyTabbedPaneMediator _tabbedPaneMediator;

    // Policy Tree Control.
    private ConsolePolicyTree _policiesTree;
    
    // Policy tree displayed name.
    private String _policiesName;
    
    // Policy tree displayed Icon.
    private ImageIcon _policiesIcon;
    
    // Menu Coordinator for the component.
    private MenuCoordinator _menuCoord;
    
    // Tabbed pane for selected policies.
    private PolicyListTabbedPane _policyListTabbedPane;
    
    // Extended details pane (Actual pane).
    private PolicyDetailsPane _extendedDetailsPane;
    
    // Empty extended details pane.
    private PolicyDetailsPane _emptyExtendedDetails;

    // Actions for editing the selectors and time frames.
    private EditTimeFramesAction _editTFAction;
    /**
     * Unlike the other actions, _menuSelectorAction is only added as a menu element. It is not put
     * on the toolbar and is not part of checkEnableActions.
     */
    private SelectorEditMenuAction _menuSelectorAction;
    private AddSelectorAction _addSelectorAction;
    private CloneSelectorAction _cloneSelectorAction;
    private EditSelectorAction _editSelectorAction;
    private DeleteSelectorAction _deleteSelectorAction;
    
    // Tree command consumer.
    private TreeCommandConsumer _treeCommandConsumer;

    /**
     * PolicyEditorSubComponent constructor.
     *  
     * @param adminView The Administration component.
     * @param tabName   The tab name.
     */
    public PolicyEditorSubComponent(Administration adminView, String tabName) {
        super(adminView, tabName);
    }
    
    /**
     * Initialization of the Policy Editor panel.
     * Creates all GUI elements and implements listeners.
     * 
     * @return The left side control (Policy Tree).
     */
    public ConsoleCellTree init() {
        // General admin sub component initialization.
        adminSubComponentInit();
        
        // Init menu coordinator.
        _menuCoord = new MenuCoordinator(_adminView.getName(), _adminView.getContainer().getMenuSite());
        
        // This bundle supplies the tree's display name and is passed to every action constructor,
        // so it must be loaded before any action is created.
        ResourceBundle rb = SingletonFactory.getI18NCoord().getResource(SingletonFactory.COMPONENTPANEL_RESOURCE);

        // Names and icons for control list items.
        _policiesName = rb.getString(POLICIES_KEY);
        _policiesIcon = SingletonFactory.getResourceCoord().getImageResource(POLICIES_ICON_FILE);
        
        // Create Policy tree view control.
        _policiesTree = new ConsolePolicyTree(_adminView.getContainer(), this, _policiesName);
        _policiesTree.enableCellControlOperations(true);
        
        // Create tree mediator.
        _treeMediator = new PolicyTreeMediator(this, _policiesTree);

        // Create tabbed pane.
        _policyListTabbedPane = new PolicyListTabbedPane(_adminView.getContainer(), _adminView.getID(), _adminView.getName(), this);
        
        // Tool bar edit time frames buttons and menu elements.
        _editTFAction = new EditTimeFramesAction(rb, SingletonFactory.getResourceCoord().getImageResource("edit_tf.gif"));
        // Each toolbar action gets this sub component under the "action_argument" key. The same
        // pattern is repeated for every selector action below.
        _editTFAction.putValue("action_argument", this);
        SingletonFactory.getToolbarCoord().addButton(_editTFAction);
        
        // Tool bar add selector buttons and menu elements.
        _addSelectorAction = new AddSelectorAction(rb, SingletonFactory.getResourceCoord().getImageResource("add_selector.gif"));
        _addSelectorAction.putValue("action_argument", this);
        SingletonFactory.getToolbarCoord().addButton(_addSelectorAction);
        
        // Tool bar clone selector buttons and menu elements.
        _cloneSelectorAction = new CloneSelectorAction(rb, SingletonFactory.getResourceCoord().getImageResource("clone_selector.gif"));
        _cloneSelectorAction.putValue("action_argument", this);
        SingletonFactory.getToolbarCoord().addButton(_cloneSelectorAction);
        
        // Tool bar Edit selector buttons and menu elements.
        _editSelectorAction = new EditSelectorAction(rb, SingletonFactory.getResourceCoord().getImageResource("edit_selector.gif"));
        _editSelectorAction.putValue("action_argument", this);
        SingletonFactory.getToolbarCoord().addButton(_editSelectorAction);

        // Tool bar delete selector buttons and menu elements.
        _deleteSelectorAction = new DeleteSelectorAction(rb, SingletonFactory.getResourceCoord().getImageResource("delete_selector.gif"));
        _deleteSelectorAction.putValue("action_argument", this);
        SingletonFactory.getToolbarCoord().addButton(_deleteSelectorAction);
        
        // Create editor action.
        _menuSelectorAction = new SelectorEditMenuAction(rb);
        
        _menuCoord.addMenuElement(_menuSelectorAction);
        _menuCoord.addMenuElement(_addSelectorAction);
        _menuCoord.addMenuElement(_cloneSelectorAction);
        _menuCoord.addMenuElement(_editSelectorAction);
        _menuCoord.addMenuElement(_deleteSelectorAction);
        _menuCoord.addMenuElement(_editTFAction);

        // Only the time frame action is checked here. The selector actions are first evaluated in
        // checkEnableActions, which runs when displayList succeeds.
        _editTFAction.checkEnableStandard();
        
        // Create tab pane actions.
        _tabbedPaneMediator = new PolicyTabbedPaneMediator(this, _policyListTabbedPane);
        
        // Create details pane.
        _emptyExtendedDetails = new PolicyDetailsPane(_adminView.getContainer(), null);
        // Starting with the empty pane means getDetailsPanel never returns null before a list is
        // selected. setSelectedPane(null) switches back to this same instance.
        _extendedDetailsPane = _emptyExtendedDetails;

        // Add Component coordinator and create consumer.
        ComponentBusCoordinator busCoord = SingletonFactory.getBusCoord();
        // The consumer is kept in a field so destruct can remove it from the bus. It receives only
        // events published under POLICYTREE_COMMAND.
        _treeCommandConsumer = new TreeCommandConsumer();
        busCoord.addConsumer(_treeCommandConsumer, POLICYTREE_COMMAND);
        
        return _policiesTree;
    }
    
    /**
     * Destruct a Policy Editor pane.
     */
    public void destruct() {
        super.destruct();

        // Remove action.
        _editTFAction.destruct();
        _editTFAction = null;
        _addSelectorAction.destruct();
        _addSelectorAction = null;
        _cloneSelectorAction.destruct();
        _cloneSelectorAction = null;
        _editSelectorAction.destruct();
        _editSelectorAction = null;
        _deleteSelectorAction.destruct();
        _deleteSelectorAction = null;
        
        _treeMediator.destruct();
        _policiesTree.destruct();
        _tabbedPaneMediator.destruct();
        // The current details pane is either the empty pane, destructed on the next line, or one
        // taken from a list pane. So it is only dropped here, not destructed.
        _extendedDetailsPane = null;
        _emptyExtendedDetails.destruct();
        _policyListTabbedPane.destruct();

        ComponentBusCoordinator busCoord = SingletonFactory.getBusCoord();
        // The consumer is removed after the tree is destructed, so a tree command still in flight
        // can reach a destructed tree.
        busCoord.removeConsumer(_treeCommandConsumer);
        _treeCommandConsumer = null;
    }
    
    /**
     * Sets this sub component as the active sub component.
     */
    public void setActiveSubComponent(String tabName) {
        super.setActiveSubComponent(tabName);
        // The tree is shown only when the active tab is this sub component's tab. Any other tab
        // hides it. tabName must not be null.
        if (tabName.equals(_tabName)) {
            _policiesTree.showTree();
        } else {
            _policiesTree.hideTree();
        }
    }

    /**
     * Gets the ID of this sub component.
     *
     * @return The component identifier.
     */
    public String getID() {
        return SUBCOMPONENT_ID;
    }
    
    /**
     * Gets the name of this Policy sub component.
     *
     * @return The administration sub component name.
     */
    public String getName() {
        return _tabName;
    }
    
    /**
     * Check if the list is selected.
     * 
     * @param cellId   Identifier of the cell.
     * @param nodeObject Tree node object.
     * @return true is the list is selected.
     */
    public boolean isSelectedList(CellIdentifier cellId, Object nodeObject) {
        // nodeObject must be an INodeObject, otherwise the cast throws ClassCastException.
        return _policyListTabbedPane.isSelectedPane(cellId, (INodeObject) nodeObject);
    }
    
    /**
     * Check if the list is loading.
     * 
     * @return true list is loading.
     */
    public boolean isLoadingList() {
        return _policyListTabbedPane.isLoading();
    }
    
    /**
     * Cancel open list action.
     */
    public void cancelOpenList() {
        _policyListTabbedPane.cancelPane();
    }
    
    /**
     * Displays the list for the given tree node.
     * 
     * @param cellId     Identifier of the cell.
     * @param aclName    Name of the ACL. 
     * @param nodeObject Tree node object.
     * @param newTab     Create a new tab.
     * @param exclTab    Display in an exclusive tab.
     * @return true if the list was displayed.
     */
    public boolean displayList(CellIdentifier cellId, String aclName, Object nodeObject, boolean newTab, boolean exclTab) {
        boolean success = false;
        
        // If both flags are set, newTab wins over exclTab. When neither is set, the list goes to
        // the current pane.
        if (newTab) {
            success = _policyListTabbedPane.newPane(cellId, aclName, nodeObject);
        } else if (exclTab) {
            success = _policyListTabbedPane.exclPane(cellId, aclName, nodeObject);
        } else {
            success = _policyListTabbedPane.pane(cellId, aclName, nodeObject);
        }
        if (success) {
            
            // Action are available, update status.
            checkEnableActions();
        }
        return success;
    }
    
    /**
     * Removes a list from the administration control.
     *  
     * @param cellId     Identifier of the cell.
     * @param nodeObject Tree node object.
     */
    public void removeFromList(CellIdentifier cellId, Object nodeObject) {
        _policyListTabbedPane.removePane(false, cellId, (INodeObject) nodeObject);
    }

    /**
     * Removes all lists from the Administration control.
     */
    public void removeAllLists() {
        _policyListTabbedPane.removeAllPanes(false);
    }

    /**
     * Shows the Policy editor details.
     * @param show flag controlling details pane visibility.
     */
    public void showDetails(boolean show) {
        _adminView.selectBottomPanel(show);
    }
    
    /**
     * Check the enabling/disabling of action within the Policy Editor.
     * Check if actions for tree, list and details should be enabled/disabled.
     */
    public void checkEnableActions() {
        _addSelectorAction.checkEnableStandard();
        _cloneSelectorAction.checkEnableStandard();
        _editSelectorAction.checkEnableStandard();
        _deleteSelectorAction.checkEnableStandard();
        _editTFAction.checkEnableStandard();
    }
    
    /**
     * Returns whether or not to enable add policy selector action.
     *
     * @return If the add selector action is enabled.
     */
    public boolean enableAddSelector() {
        // The checks run in this order: a cell is selected, it is the primary connection or
        // active, the cache reports it connected, and its protocol version is at least 6. Only
        // then does the selected list pane or the SELECTOR write ACL decide.
        CellIdentifier cellId = _treeMediator.getCellId();
        int protocolVersion = 0;
        
        if (cellId == null) {
            return false;
        }
        if (!(cellId.isPrimaryConnection() || cellId.isCellActive())) {
            return false;
        }
        // This assumes the cell cache knows the cell under this identifier.
        if (McCellCache.getInstance().getCellByName(cellId.getIdentifier()).getStatus() != McCellCache.MCCELLSTATUS_CONNECTED) {
            return false;
        }
        
        try {
            protocolVersion = McKbCache.getInstance().getProtocolVersion(cellId);
        } catch (CellNotRegisteredException nre) {
            System.out.println("CellNotRegisteredException");
            nre.printStackTrace();
            return false;
        }
        
        // Cells reporting a protocol version below 6 never get the add selector action.
        if (protocolVersion < 6) {
            return false; 
        }
        
        // When a list is displayed, the list pane's own rule replaces the ACL check below.
        PolicyListPane listPane = _policyListTabbedPane.getSelectedPane();
        if (listPane != null) {
            return listPane.enableAddSelector();
        }
        
        return AclCache.getInstance().hasWriteAccess(cellId.getIdentifier(), "SELECTOR");
    }

    /**
     * Returns whether or not to enable edit policy selector action.
     *
     * @return If the edit selector action is enabled.
     */
    public boolean enableUpdateSelector() {
        // Unlike add, update requires a selector node to be selected. It does not check the
        // connection status or the protocol version.
        DefaultMutableTreeNode node = _treeMediator.getSelectedNode();
        if (node == null) {
            return false;
        }
        if (!(node.getUserObject() instanceof SelectorNodeObject)) {
            return false;
        }
        
        CellIdentifier cellId = _treeMediator.getCellId();
        if (cellId == null) {
            return false;
        }
        if (!(cellId.isPrimaryConnection() || cellId.isCellActive())) {
            return false;
        }
        
        PolicyListPane listPane = _policyListTabbedPane.getSelectedPane();
        if (listPane != null) {
            return listPane.enableUpdateSelector();
        }
                
        return AclCache.getInstance().hasWriteAccess(cellId.getIdentifier(), "SELECTOR");
    }

    /**
     * Returns whether or not to enable delete policy selector action.
     *
     * @return If the add delete action is enabled.
     */
    public boolean enableDeleteSelector() {
        DefaultMutableTreeNode node = _treeMediator.getSelectedNode();
        if (node == null) {
            return false;
        }
        if (!(node.getUserObject() instanceof SelectorNodeObject)) {
            return false;
        }
        
        CellIdentifier cellId =  _treeMediator.getCellId();
        if (cellId == null) {
            return false;
        }
        if (!(cellId.isPrimaryConnection() || cellId.isCellActive())) {
            return false;
        }

        // Delete from a list if possible.
        PolicyListPane listPane = _policyListTabbedPane.getSelectedPane();
        if (listPane != null) {
            return listPane.enableDeleteSelector();
        }

        return AclCache.getInstance().hasWriteAccess(cellId.getIdentifier(), "SELECTOR");
    }

    /**
     * Add a policy selector for the given tree node.
     * If the selected list is already displaying the same Selector Group,
     * then the policy selector is added to that list, otherwise a new tab is created
     * and displays the policies associated with the selected node.
     */
    public void addSelector() {
        // Fields the node type does not supply stay as empty strings. A selector node fills both
        // group and class, a group node only the group, and an event class node only the class.
        boolean success = false;
        String selectorGroup = new String();
        String eventClass = new String();
        CellIdentifier cellId = _treeMediator.getCellId();
        DefaultMutableTreeNode node = _treeMediator.getSelectedNode();
        
        if (node == null) {
            return;
        }
        if (node.getUserObject() instanceof SelectorNodeObject) {
            selectorGroup = ((SelectorNodeObject)node.getUserObject()).getSelectorGroupName();
            eventClass = ((SelectorNodeObject)node.getUserObject()).getEventClassName();
        }
        if (node.getUserObject() instanceof SelectorGroupNodeObject) {
            selectorGroup = ((SelectorGroupNodeObject)node.getUserObject()).getName();
        }
        if (node.getUserObject() instanceof EventClassNodeObject) {
            eventClass = ((EventClassNodeObject)node.getUserObject()).getEventClassName();
        }
        // The new selector starts with the placeholder name "<new_selector>" and the cell's base
        // policy class. The list pane then handles adding it.
        SelectorNodeObject newNodeObject = new SelectorNodeObject(cellId, selectorGroup, "<new_selector>", eventClass, _policiesTree.getBasePolicyClass(cellId));
        // Add the new selector name is the list pane edit dialog.
        String aclName = _policiesTree.getAclName(node);
        success = _policyListTabbedPane.addSelector(aclName, newNodeObject);
    }

    /**
     * Clone the selected policy selector.
     * The selector properties are displayed in a dialog are the name of the selector maybe edited.
     * If the edited selector is under the defined selector group (A new selector name is given or
     * the selector is added to a list), then the corresponding list is refreshed. 
     */
    public void cloneSelector() {
        // Only selector nodes can be cloned. Any other selection returns without doing anything.
        boolean success = false;
        DefaultMutableTreeNode node = _treeMediator.getSelectedNode();
        
        if (node == null) {
            return;
        }
        if (!(node.getUserObject() instanceof SelectorNodeObject)) {
            return;
        }
        
        // Add the open dialog box within the list pane component.
        String aclName = _policiesTree.getAclName(node);
        SelectorNodeObject nodeObject = (SelectorNodeObject)node.getUserObject();
        success = _policyListTabbedPane.cloneSelector(aclName, nodeObject);
    }

    /**
     * Edit the selected policy selector.
     * The selector properties are displayed in a dialog are the name of the selector maybe edited.
     * If the edited selector is under the defined selector group (A new selector name is given or
     * the selector is added to a list), then the corresponding list is refreshed. 
     */
    public void editSelector() {
        boolean success = false;
        DefaultMutableTreeNode node = _treeMediator.getSelectedNode();
        
        if (node == null) {
            return;
        }
        if (!(node.getUserObject() instanceof SelectorNodeObject)) {
            return;
        }
        
        // Edit the selected selector from a list or the tree.
        String aclName = _policiesTree.getAclName(node);
        SelectorNodeObject nodeObject = (SelectorNodeObject)node.getUserObject();
        success = _policyListTabbedPane.editSelector(aclName, nodeObject);
    }

    /**
     * Delete the selected policy selector.
     * A confirmation is asked to the user to delete a selector.
     * If the deleted selector is in a list, it is marked as deleted within the list.
     */
    public void deleteSelector() {
        boolean success = false;
        DefaultMutableTreeNode node = _treeMediator.getSelectedNode();
        
        if (node == null) {
            return;
        }
        if (!(node.getUserObject() instanceof SelectorNodeObject)) {
            return;
        }
        
        // Delete the selected selector from a list or the tree.
        String aclName = _policiesTree.getAclName(node);
        SelectorNodeObject nodeObject = (SelectorNodeObject)node.getUserObject();
        success = _policyListTabbedPane.deleteSelector(aclName, nodeObject);
    }

    /**
     * Displays the Time frame editor.
     * 
     * @param tfe Time frame editor.
     */
    public void editTimeframes(TimeframeEditor tfe) {
        // With no cell selected, the editor opens without a preselected cell.
        CellIdentifier cellId = _treeMediator.getCellId();
        if (cellId != null)
            tfe.setSelectedCell(cellId.getIdentifier());
        tfe.showMe();
    }
    
    /**
     * Returns the Timeframe edit action.
     * 
     * @return the Timeframe edit action.
     */
    public ConsoleAction getEditTimeFramesAction() {
        return _editTFAction;
    }

    /**
     * Returns the Selector add action.
     * 
     * @return the Selector add action.
     */
    public ConsoleAction getAddSelectorAction() {
        return _addSelectorAction;
    }
    
    /**
     * Returns the Selector clone action.
     * 
     * @return the Selector clone action.
     */
    public ConsoleAction getCloneSelectorAction() {
        return _cloneSelectorAction;
    }
    
    /**
     * Returns the Selector edit action.
     * 
     * @return the Selector edit action.
     */
    public ConsoleAction getEditSelectorAction() {
        return _editSelectorAction;
    }
    
    /**
     * Returns the Selector delete action.
     * 
     * @return the Selector delete action.
     */
    public ConsoleAction getDeleteSelectorAction() {
        return _deleteSelectorAction;
    }
    
    /**
     * Set the focus to the tree control.
     */
    public void transferFocusToTree() {
        _policiesTree.setFocus();
    }
    
    /**
     * Set the focus to the displayed list.
     */
    public void transferFocusToList() {
        PolicyListPane listPane = _policyListTabbedPane.getSelectedPane();
        if (listPane != null) {
            listPane.transferFocusToList();
        }
    }
    
    /**
     * Informs the Administration component that the user selected
     * a list in the tabbed pane.
     *
     * @param listPane The JPanel of the selected list.
     */
    public void setSelectedPane(JPanel listPane) {
        // A null listPane means no list is displayed.
        PolicyListPane policyListPane = (PolicyListPane)listPane;

        // If the focus is not currently in the tree, then de-select the tree.
        if (!_policiesTree.getJTree().hasFocus()) {
            
            // No list is displayed.
            if (policyListPane == null) {
                // A last selected node that is not a policy node object is deselected.
                DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) _policiesTree.getJTree().getLastSelectedPathComponent();
                // The tree is deselected only when it does not have focus, so the user's own tree
                // navigation is left alone. Nodes holding an INodeObject keep their selection.
                // Other nodes are cleared in both the tree and the mediator so the two stay
                // consistent.
                if (lastSelectedNode != null && !(lastSelectedNode.getUserObject() instanceof INodeObject)) {
                    _policiesTree.deselect();
                    
                    // Also clear the mediator's selected node.
                    _treeMediator.deselect();
                }
            }
        }
        if (policyListPane == null) {
            _extendedDetailsPane = _emptyExtendedDetails;
        }  else {
            _extendedDetailsPane = policyListPane.getExtendedDetails();
        }
        // The bottom panel of this tab is replaced by the chosen details pane, then the view is
        // repainted.
        _adminView.setBottomPanel(_tabName, _extendedDetailsPane, true);
        _adminView.repaintView();
    }
    
    /**
     * Returns the <code>JPanel</code> being used for the list.
     * 
     * @return The <code>JPanel</code> being used for the list.
     */
    public JPanel getListPanel() {
        return _policyListTabbedPane;
    }

    /**
     * Returns the details panel for the currently selected list.
     * 
     * @return The details panel for the currently selected list or the empty panel.
     */
    public JPanel getDetailsPanel() {
        return _extendedDetailsPane;
    }

    /**
     * Event data is a Vector holding the command String at 0, the CellIdentifier at 1 and, for the
     * two select commands, a selector name at 2. A select command without index 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private class TreeCommandConsumer implements ICBDataConsumer {
        // data format is a vector: String command, CellIdentifier id, optional selector name
        public void dataAvailable(IComponentBusEvent cbe) {
            Vector data = (Vector) cbe.getData();
            String command = (String) data.get(0);
            CellIdentifier cellId = (CellIdentifier) data.get(1);
            
            // The lock is the CellIdentifier instance from the event. Only commands carrying that
            // same object are serialized, not commands with equal ids.
            synchronized (cellId) {
                if (command != null) {
                    if (command.equals(POLICYTREE_REFRESH)) {
                        _policiesTree.refresh(cellId.getIdentifier());
                    } else if (command.equals(POLICYTREE_REFRESH_SELECTORS)) {
                        _policiesTree.refreshSelectors(cellId.getIdentifier());
                    } else if (command.equals(POLICYTREE_REFRESH_POLICIES)) {
                        _policiesTree.refreshPolicies(cellId.getIdentifier());
                    } else if (command.equals(POLICYTREE_SELECT_SELECTOR)) {
                        String selectorName = (String) data.get(2);
                        if (selectorName != null) {
                            _policiesTree.selectSelector(cellId, selectorName);
                        }
                    } else if (command.equals(POLICYTREE_REFRESH_AND_SELECT_SELECTOR)) {
                        String selectorName = (String) data.get(2);
                        if (selectorName != null) {
                            _policiesTree.refreshAndSelectSelector(cellId, selectorName);
                        }
                    } else if (command.equals(POLICYTREE_RESELECT_NODE)) {
                        // This reloads the list for the mediator's currently selected node. The
                        // cell id in the event is not used.
                        _treeMediator.dataList(_treeMediator.getSelectedNode(), false, false);
                    } else {
                        // Unknown or null commands are only printed and otherwise ignored.
                        System.out.println("Invalid tree command: " + command);
                    }
                } else {
                    System.out.println("Invalid tree command: " + command);
                }
            }
        }
    }

}

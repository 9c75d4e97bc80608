package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.nav.ModelChangeListener;
import com.zaldetra.sms.console.beans.common.util.IStatus;
import com.zaldetra.sms.console.beans.common.util.StateListener;
import com.zaldetra.sms.console.beans.common.views.GraphNode;
import com.zaldetra.sms.console.beans.common.views.ObjectGraph;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.TransferableIMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.CloseAllTopologyViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.CtrlOpenTopologyViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenDefaultModeTopologyViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOStatusEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOStatusListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IconCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusImageCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOStatus;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.TopologyViewModel;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.TopologyViewModelChangeEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.TopologyViewModelChangeListener;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dnd.AbstractDGSListener;
import com.zaldetra.sms.util.dnd.AbstractDTListener;
import com.zaldetra.sms.util.dnd.AutoScrollingJTree;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree view to visualize the CentralAdmin Navigation model.
 * 
 */
public class NavTree extends JPanel implements ModelChangeListener {
    /**
     * Both bundles are loaded once in the static block. The popup actions read the tree bundle in
     * their constructors, so it must be loaded before any popup is built.
     */
    private static final String TREE_BUNDLE_NAME = "centraladmin_navtree";
    private static final String COMPONENT_BUNDLE_NAME = "centraladmin_componentpanel";
    private static final String ADD_GRP_KEY = "add_grp_action";
    private static final String REMOVE_GRP_KEY = "remove_grp_action";
    private static final String RENAME_GRP_KEY = "rename_grp_action";
    private static final String REMOVE_SMO_KEY = "remove_smo_action";
    private static final String OPEN_VIEW_SUBMENU_LABEL_KEY = "open_view_submenu_label";

    // Local Service Model Object icon
    private static final String LOCAL_SMO_ICON_FILENAME = "ServiceComponent.gif";

    // Global Service Model Object icon
    private static final String GLOBAL_SMO_ICON_FILENAME = "GlobalServiceComponent.gif";

    // Local Service Model Object Group icon
    private static final String LOCAL_SMO_GROUP_ICON_FILENAME = "ServiceComponentGroup.gif";

    // Global Service Model Object Group icon
    private static final String GLOBAL_SMO_GROUP_ICON_FILENAME = "GlobalServiceComponentGroup.gif";

    // Loading icon
    private static final String LOADING_ICON_FILENAME = "hourglass.gif";

    // Disabled icon
    private static final String DISABLED_INDICATOR_ICON_FILENAME = "secure_16x16.gif";

    /**
     * The same copy-or-move mask is given to the drag gesture recognizer and the drop target, and
     * both inner listeners copy it into their inherited ACCEPTABLE_ACTIONS.
     */
    private int TREE_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;
   
    /**
     * Every constructor overwrites this static reference, so getrefreshinstance returns the most
     * recently constructed tree.
     */
    private static NavTree _nvtreerefresh = null;
    /**
     * Each entry is a path prefix string written by saveexpanded and replayed by refreshmodel, for
     * example "[root, A, B".
     */
    private LinkedList _expandedpath = null;
    /**
     * Maps each watched CellIdentifier to its publishResultQuery, with at most one entry per cell.
     * When it becomes empty, the polling consumer is unregistered.
     */
    private HashMap _CellsWatched = null;
    /**
     * The query text is built once in the constructor and sent with every new watch.
     */
    private String _watchSelect = null;
    /**
     * Registered on the "Polling" topic only while at least one cell is watched. It is null
     * otherwise, and a later watch re-creates it.
     */
    private ICBDataConsumer _pollingConsumer = null;
    /**
     * Refresh codes passed to the nav model. The refresh consumer in publishResultQuery sends
     * REFRESH_PORTALCELL_MODEL when a cell reports changed data.
     */
    public static final int REFRESH_PORTAL_MODEL = 0;
    public static final int REFRESH_PORTALCELL_MODEL = 1;
    public static final int REFRESH_PORTALCELL_FORCE_MODEL = 2;
    /**
     * Flavors the drop target accepts. drop() tests them in a fixed order: an external component
     * first, then an SMO node move, then a group move.
     */
    private static DataFlavor[] supportedFlavors = {
			TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR,
			TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR,
			TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR };

    /**
     * Applied only when the tree UI is a BasicTreeUI, so other look-and-feels keep their own row
     * height.
     */
    private static final int TREE_ROW_HEIGHT = 18;
   
    // Resource Coordinator
    private static final ResourceCoordinator _resCoord;

    // State Machine Coordinator
    private static StateMachineCoordinator _stateCoord;

    // Component Bus Coordinator
    private static ComponentBusCoordinator _busCoord;

    private NavModel _navModel;
    private NavigationJTree _tree;

	// navigation tree drag and drop
	private DropTarget _dropTarget;

	/**
	 * The gesture origin. On a move drop it is used to find the source tree node again, because
	 * the transferable carries only the nav node and not its tree node.
	 */
	private Point _startDndPoint = null;

	// navigation tree in progress drag and drop
	private Point _currentDndPoint = null;
   
    private static ResourceBundle _bundle1;

    // Resouce Bundle
    private static ResourceBundle _bundle2;

    // Service tree cell renderer
    private ServiceCellRenderer _cellRenderer;

    // Service tree cell editor
    private ServiceCellEditor _cellEditor;

    // Debugger
    private static DebugCoordinator _debug;

    /**
     * Names of the StatusCache groups this tree created. The list is synchronized because the cell
     * and status listener threads touch it too, and callers that iterate it must hold its lock.
     */
    private List _navStatusGrps;

    /**
     * Maps a nav node (the user object) to its tree node, so lookups depend on NavNode equality.
     * It is rebuilt on every model change and kept current by node creation and removal.
     */
    private Map _nn2tnXref;

	private OpenTopologyServiceViewAction _openTopologyServiceViewAction;
	private OpenDefaultModeTopologyViewAction _openDefaultViewAction;
	private CloseAllTopologyViewAction _closeAllServiceViewAction;
	private CtrlOpenTopologyViewAction _ctrlOpenServiceViewAction;
    private EditComponentAction _editComponentAction;
    private ImageIcon _localSMOImg;

    // Service Model Object icon
    private ImageIcon _globalSMOImg;

    // Service Model Object Group icon
    private ImageIcon _localGroupSMOImg;

    // Service Model Object Group icon
    private ImageIcon _globalGroupSMOImg;

    // Loading icon
    private ImageIcon _loadingImg;

    // Disabled icon
    private ImageIcon _disabledIndicatorIcn;

    /**
     * One TopologyViewModel per non-transient root SMO node, reused for every later expansion
     * under that root. This class adds entries and never removes them.
     */
    private Map _nonTransientModelMap;

    /**
     * Maps a TopologyViewModel to the tree node whose children it should fill. A shared model
     * keeps only the node that was expanded most recently.
     */
    private Map _modelFocusTreeNodeMap;

    /**
     * Placeholder nodes carry this String as their user object. The renderer detects them by
     * equals, and they keep an SMO node expandable before its children are loaded.
     */
    private String _placeHolderUserObject = "Loading...";

    // model saving
    private long _saveFreq;

    private Timer _saveTimer;

    private TimerTask _saveTimerTask;

    /**
     * Zero means the next modelChanged call is the first since the last throttled save. It is
     * reset to zero after that save.
     */
    private int numberofmodelchanges = 0;

    /**
     * Milliseconds since the epoch. The save throttle compares this with the latest change time.
     */
    private long _timeofpreviousmodelchange;

    private long _timeoflatestmodelchange;

    private long futuretimepoint; /* variable to store future time for saving model to database in milliseconds */
    

	// tree and node actions
	private Action _addAction;

	// popup model tree node actions
	private Action _removeGrpAction;

	// popup model tree node actions
	private Action _renameGrpAction;

	// popup model tree node actions
	private Action _removeSMOAction;

    static {
		// Runs once when the class loads, so every NavTree shares the same bundles and
		// coordinators.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle1 = i18n.getResource(TREE_BUNDLE_NAME);
		_bundle2 = i18n.getResource(COMPONENT_BUNDLE_NAME);
		_resCoord = SingletonFactory.getResourceInstance();
		_stateCoord = SingletonFactory.getStateMachineInstace();
		_busCoord = SingletonFactory.getBusInstance();
		_debug = SingletonFactory.getDebugInstance();
    }

    /**
     * Construct the nav tree to visualize the given nav model.
     * 
     * @param navModel
     *            the model of the nav tree.
     */
    public NavTree(NavModel navModel) {
		// clear temporary lists and maps
		_navStatusGrps = Collections.synchronizedList(new LinkedList());
		// Synchronized wrappers, because the cell-status, status-group and cell-connect threads
		// started below read and modify these collections outside the Swing thread.
		_nn2tnXref = Collections.synchronizedMap(new HashMap());
		_nonTransientModelMap = Collections.synchronizedMap(new HashMap());
		_modelFocusTreeNodeMap = Collections.synchronizedMap(new HashMap());

		// The maps must exist before the tree registers as a listener, because modelChanged
		// rebuilds them as soon as it is called.
		_navModel = navModel;

		// listen to changes in the nav model
		_navModel.addModelChangeListener(this);

		// construct the JTree of the nav model
		_tree = new NavigationJTree(_navModel.getTreeModel());

		// register the tree with the tooltip manager
		ToolTipManager.sharedInstance().registerComponent(_tree);

		// construct SMO and SMO Group icons
		_localSMOImg = _resCoord.getImageResource(LOCAL_SMO_ICON_FILENAME);
		_globalSMOImg = _resCoord.getImageResource(GLOBAL_SMO_ICON_FILENAME);
		_localGroupSMOImg = _resCoord
				.getImageResource(LOCAL_SMO_GROUP_ICON_FILENAME);
		_globalGroupSMOImg = _resCoord
				.getImageResource(GLOBAL_SMO_GROUP_ICON_FILENAME);

		// construct loading nav tree cell icon
		_loadingImg = _resCoord.getImageResource(LOADING_ICON_FILENAME);

		// construct the disabled node icon
		_disabledIndicatorIcn = _resCoord
				.getImageResource(DISABLED_INDICATOR_ICON_FILENAME);

		// set tree properties
		_tree.setDoubleBuffered(true);
		// The root is hidden, so its children form the top visible rows. Group names are built
		// from the path without the root.
		_tree.setRootVisible(false);
		// The tree is marked editable, but ServiceCellEditor returns an editor only for group
		// nodes and only while editing is allowed.
		_tree.setEditable(true);

		// install the custom cell renderer
		_cellRenderer = new ServiceCellRenderer();
		_tree.setCellRenderer(_cellRenderer);

		// construct the cell editor
		_cellEditor = new ServiceCellEditor(_tree);
		_tree.setCellEditor(_cellEditor);
		// When editing is interrupted, for example by a selection change, stopCellEditing is
		// called so the typed group name is committed rather than discarded. A blank name keeps
		// the editor open.
		_tree.setInvokesStopCellEditing(true);

		// prevent tree node from expanding
		_tree.addTreeWillExpandListener(new MyTreeWillExpandListener());

		// set tree row height to specific pixels
		ComponentUI ui = _tree.getUI();
		// The fixed row height is applied only under BasicTreeUI and its subclasses.
		if (ui instanceof BasicTreeUI) {
		    _tree.setRowHeight(TREE_ROW_HEIGHT);
		}

		setLayout(new BorderLayout());
		JScrollPane scroller = new JScrollPane(_tree);
		add(BorderLayout.CENTER, scroller);

		// construct the drill down service view action
		_openTopologyServiceViewAction = OpenTopologyServiceViewAction.getInstance();
		_openDefaultViewAction = OpenDefaultModeTopologyViewAction.getInstance();
		_closeAllServiceViewAction = CloseAllTopologyViewAction.getInstance();
		_ctrlOpenServiceViewAction = CtrlOpenTopologyViewAction.getInstance();
		_editComponentAction = EditComponentAction.getInstance();

		// create Drag Source listener
		DragSource dragSource = DragSource.getDefaultDragSource();
		// Drag and drop use the same component and action mask. Drags start from the current
		// selection; drops are resolved from the last dragOver point.
		dragSource.createDefaultDragGestureRecognizer(_tree,
			TREE_ACCEPTABLE_ACTIONS, new MyDGSListener());

		// create Drop Target listener
		_dropTarget = new DropTarget(_tree, TREE_ACCEPTABLE_ACTIONS,
			new DTListener(), true);

		// add mouse listener to manage popup menus
		_tree.addMouseListener(new NavTreeMouseListener());

		// listen to cell connection changes
		CellCache.getInstance().addCellStatusListener(new NavTreeCellStatusListener());

		// listen to status changes
		StatusCache.getInstance().addSMOStatusListener(new StatusGroupListener());

		// listen to name changes from the console
		_busCoord.addConsumer(new NameChangeConsumer(),
			"navigation.component.name.change");
		// Published as the static instance after all listeners and maps are set up.
		_nvtreerefresh = this;
		_CellsWatched = new HashMap();
		// The select string is built once and reused for every cell watch.
		_watchSelect = buildSelect();
    }

    /**
     * Respond to NavModelModelChange events.
     */
    public void modelChanged() {
    	// Throttled save: a change saves the model only when more than 5000 ms have passed since
    	// the previous change. For example, with changes at t=0, 3000 and 9000 ms, only the one at
    	// 9000 saves. The first change after a save only records the time.
    	boolean savemodel = false;
		if (numberofmodelchanges == 0) {
		    numberofmodelchanges++;
		    _timeofpreviousmodelchange = 0;
		    _timeoflatestmodelchange = new Date().getTime();
		} else {
		    _timeofpreviousmodelchange = _timeoflatestmodelchange;
		    _timeoflatestmodelchange = new Date().getTime();
		    if ((_timeoflatestmodelchange - _timeofpreviousmodelchange) > 5000)
		    	savemodel = true;
		}
		
		// kill status group query and rebuild group list and model-to-node x-ref
		removeAllStatusGroups();
		createStatusGroupFromTreeModel();
		createNodeXrefFromTreeModel(_navModel.getTreeModel());

		// set the new tree model into the JTree
		DefaultTreeModel model = _navModel.getTreeModel();
		// The JTree gets the model only after the status groups and cross-reference describe it,
		// so the renderer never looks up nodes that are not yet indexed.
		_tree.setModel(model);
	
		// debug: force model reload
		TreeNode root = (TreeNode) model.getRoot();
		if (root != null) {
		    // A full reload from the root makes the UI drop any cached row layout from the
		    // previous model.
		    model.reload(root);
		}
	
		// revalidate tree
		_tree.revalidate();
		_tree.repaint();
	
		// The counter is reset after the save, so the next change starts a new timing pair instead
		// of saving at once.
		if (savemodel) {
			_navModel.saveModel2MCCS();
		    numberofmodelchanges = 0;
		    savemodel = false;
		}
    }
	    
	/**
	 * Add a Local SMO to the nav model.
	 * 
	 * @param smo
	 *            the SMO to add to the model.
	 */
	public void addServiceLink(SMO smo) {
		// get the selected tree node if any
		DefaultMutableTreeNode targNode = getSelectedTreeNode();
		// An exact class-name match on the selection. A link cannot be added onto an existing SMO
		// row, so the message is shown and nothing changes. Subclasses of IMONavNode do not match
		// this test.
		if (targNode != null) {
			if (targNode.getUserObject()
					.getClass()
					.getName()
					.equals("com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavNode")) {
				String title = _bundle1
						.getString("warning_duplicateservicelink_confirmation");
				String message = _bundle1
						.getString("warning_duplicateservicelink_message1");

				JOptionPane.showMessageDialog(Framework.getInstance()
						.getApplicationFrame(), message, title,
						JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				NavNode nn = (NavNode) targNode.getUserObject();
				// Transient nodes are topology children shown under an expanded SMO, so they are
				// never link targets.
				if (nn.isTransient()) {
					return;
				}
			}
		}
	
		// get selected tree node, if any
		if (targNode != null && (!isTreeNodeGlobal(targNode)
			|| userHasGlobalAccess())) {
			// A selected local node needs local access. A selected global node needs global
			// access, or control falls to the else branch and the link goes under the first
			// top-level node.
			if (!userHasLocalAccess()) {
				return;
			}
		} else {
		    // either not selection or user doesn't have global
		    // access. get personal group
			targNode = getPersonalTreeNode();
		}
	
		// The new node is registered in the cross-reference here, before the duplicate check runs.
		DefaultMutableTreeNode addNode = createTreeNode4SMO(smo);
		IMONavNode addNodeData = (IMONavNode) addNode.getUserObject();
		Enumeration<DefaultMutableTreeNode> nodes = (Enumeration) targNode.children();
		// The dotted group path of the target is used both for the duplicate message and as the
		// StatusCache group name.
		String statGroup = getGroupName4TreeNode(targNode);
		while (nodes.hasMoreElements()) {

			DefaultMutableTreeNode node = nodes.nextElement();
			if (null != node && node.getUserObject() instanceof IMONavNode) {

				IMONavNode nodeData = (IMONavNode) node.getUserObject();

				// Duplicates are detected by SMO id among the direct children only. Links in
				// nested subgroups are not compared.
				if (nodeData.getId().equals(addNodeData.getId())) {

					String title = _bundle1
							.getString("warning_duplicateservicelink_confirmation");

					ArrayList message = new ArrayList();

					if (statGroup.contains(".")) {

						// For the message, only the last path segment is kept. For example,
						// "A.B.C" becomes "C" and is labelled "subgroup"; a name without a dot is
						// labelled "group".
						String[] st = statGroup.split("\\.");
						String subGrpname = st[st.length - 1];

						statGroup = subGrpname;

						message.add(node.getUserObject());
						message.add("subgroup");
						message.add(statGroup);

					} else {
						message.add(node.getUserObject());
						message.add("group");
						message.add(statGroup);
					}
					String format = _bundle1
							.getString("warning_duplicateservicelink_message");

					Object[] obj = new Object[message.size()];

					for (int i = 0; i < message.size(); i++) {

						obj[i] = message.get(i);

					}
					// Format arguments: {0} is the existing node, {1} is the literal "group" or
					// "subgroup", and {2} is the group name.
					String messageForm = MessageFormat.format(format, obj);
					JOptionPane.showMessageDialog(Framework.getInstance()
							.getApplicationFrame(), messageForm, title,
							JOptionPane.ERROR_MESSAGE);
					return;

				}
			}
		}
		
		// add placeholder node to the add node
		addNode = addPlaceholder(addNode);

		// add to the model and move to the selected group
		moveNode2NewGroup(targNode, addNode);

		// add SMO to the status group and update status
		StatusCache.getInstance().addSmo2Group(statGroup, smo);
		// The model is saved only after both the tree and the StatusCache reflect the new link.
		StatusCache.getInstance().updateGroupStatus(statGroup);
		_navModel.saveModel2MCCS();
    }

	/**
	 * Clear all status group queries in the status query processor. Clear the
	 * local list of status groups and the node 2 tree node cross reference map.
	 */
    public void removeAllStatusGroups() {
		// clear status groups
		synchronized (_navStatusGrps) {
		    // Iteration holds the list's own lock, as a synchronized list requires, so a status
		    // thread cannot modify it mid-loop. The cross-reference is cleared under the same
		    // lock.
		    Iterator i = _navStatusGrps.iterator();
		    while (i.hasNext()) {
			String grp = (String) i.next();
			StatusCache.getInstance().deleteSmoGroup(grp);
		    }
	
		    // clear the navigation status group list
		    _navStatusGrps.clear();
	
		    // clear the tree node cross-reference map
		    _nn2tnXref.clear();
		}
    }

	/**
	 * Traverse the drill nav tree and create the necessary status groups for
	 * status querying.
	 */
    private void createStatusGroupFromTreeModel() {
		// Walks every node breadth first. Each non-SMO node becomes a status group, and its SMO
		// children are registered under the group's dotted name.
		StatusCache cache = StatusCache.getInstance();
		Enumeration e = ((DefaultMutableTreeNode) _navModel.getTreeModel()
			.getRoot()).breadthFirstEnumeration();
	
		while (e.hasMoreElements()) {
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
			    .nextElement();
	
		    Object nn = node.getUserObject();
		    // Group nodes are reached both here and through createStatusGroup4GroupNode from their
		    // parent. addStatusGroup ignores a name it already has, so the second visit adds no
		    // group.
		    if (!(nn instanceof IMONavNode)) {
	
				// add status group and SMO tree node to temporary lists
				String grpName = getGroupName4TreeNode(node);
				if (grpName != null) {
				    addStatusGroup(grpName);
				}
		
				Enumeration childEnum = node.children();
				while (childEnum.hasMoreElements()) {
				    DefaultMutableTreeNode chldNode = (DefaultMutableTreeNode) childEnum
					    .nextElement();
				    Object chNN = chldNode.getUserObject();
				    if (chNN instanceof IMONavNode) {
					if (grpName != null) {
					
					    IMONavNode smonn = (IMONavNode) chNN;
					    cache.addSmoComponent2Group(grpName, smonn
						    .getCell(), smonn.getId());
					}
				    } else {
			
					// smo sub group: 1st add sub group to status group
					createStatusGroup4GroupNode(chldNode);
				    }
				}
	    	}
		}
    }

	/**
	 * Create the necessary status groups rooted starting at the given node.
	 * 
	 * @param node
	 *            the sub group node where recursion begins.
	 */
	private void createStatusGroup4GroupNode(DefaultMutableTreeNode node) {

		// Get status cache instance - holds all cells
		StatusCache cache = StatusCache.getInstance();

		// get the parent sub group in order to update the status cache
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
				.getParent();

		// Group names depend on the current tree path, so this must run after the node is attached
		// where it belongs. A null parent name skips the parent-to-subgroup link.
		String parentGrpName = getGroupName4TreeNode(parentNode);
		String subGrpName = getGroupName4TreeNode(node);

		addStatusGroup(subGrpName);

		if (parentGrpName != null) {
			cache.addSubGroup(parentGrpName, subGrpName);
		}

		// check if there are any children to process
		if (node.getChildCount() > 0) {
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode chldNode = (DefaultMutableTreeNode) e
						.nextElement();
				Object o = chldNode.getUserObject();
				if (o instanceof IMONavNode) {

					// add smo id and cell name to sub group
					IMONavNode smonav = (IMONavNode) o;
					// The parent of chldNode is node itself, so this is the same name as
					// subGrpName.
					String group = getGroupName4TreeNode((DefaultMutableTreeNode) chldNode
							.getParent());
					cache.addSmoComponent2Group(group, smonav.getCell(),
							smonav.getId());
				} else {
					// check for additional sub groups
					createStatusGroup4GroupNode(chldNode);
				}
			}
		}
	}

	/**
	 * Delete the status group associated with the given group node.
	 * 
	 * @param node
	 *            the group node whose related status group should be deleted
	 *            from the StatusCache.
	 */
	private void deleteStatusGroup4GroupNode(DefaultMutableTreeNode node) {
		// Must be called while the node is still attached, because both names are derived from its
		// path. moveNode2NewGroup calls it before detaching the node for that reason.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
				.getParent();
		String parentGrpName = getGroupName4TreeNode(parentNode);
		String subGrpName = getGroupName4TreeNode(node);

		StatusCache.getInstance().removeSubGroup(parentGrpName, subGrpName);

		removeStatusGroup(subGrpName);
	}

	/**
	 * Add the given status group name to the StatusCache if it doesn't exist.
	 * 
	 * @param grpName
	 *            the status group name.
	 */
	private void addStatusGroup(String grpName) {
		// Idempotent: the StatusCache group and the local list entry are each created only once,
		// however often a name is added.
		if (!StatusCache.getInstance().isGroup(grpName)) {
			StatusCache.getInstance().createSmoGroup(grpName);
		}
	
		// add group name to _navStatusGrps
		if (!_navStatusGrps.contains(grpName)) {
		    _navStatusGrps.add(grpName);
		}
	}

	/**
	 * Delete the given status group from the StatusCache.
	 * 
	 * @param grpName
	 *            the group name to delete.
	 */
	private void removeStatusGroup(String grpName) {
		if (StatusCache.getInstance().isGroup(grpName)) {
			StatusCache.getInstance().deleteSmoGroup(grpName);
		}
	
		// remove group from _navStatusGrps
		if (_navStatusGrps.contains(grpName)) {
		    _navStatusGrps.remove(grpName);
		}
	}

	/**
	 * Rename the given status group from the old name to the new name. This
	 * includes renaming in the junction tables of the StatusCache
	 * 
	 * @param oldName
	 *            the old name.
	 * @param newName
	 *            the new name.
	 */
	private void renameStatusGroup(String oldName, String newName) {
		// Renaming to the same name changes nothing. Otherwise the cache and the local name list
		// are both updated.
		if (!oldName.equals(newName)) {
			StatusCache cache = StatusCache.getInstance();
			cache.renameSmoGroup(oldName, newName);
			_navStatusGrps.remove(oldName);
			_navStatusGrps.add(newName);
		}
	}

	/**
	 * Update all status groups.
	 */
	private void updateAllStatusGroups() {
	
		// pass request for status update to the StatusCache
		synchronized (_navStatusGrps) {
			Iterator grpIter = _navStatusGrps.iterator();
			while (grpIter.hasNext()) {
				String grp = (String) grpIter.next();
				StatusCache.getInstance().updateGroupStatus(grp);
			}
		}
	}

	/**
	 * Update the given group.
	 * 
	 * @param the
	 *            name of the group to update.
	 */
	private void updateStatusGroup(String groupName) {
		// pass request for status update to the StatusCache
		StatusCache.getInstance().updateGroupStatus(groupName);
	}

	/**
	 * Return a group name for the given node. NOTE: the name will be null if
	 * the node is not a group node.
	 * 
	 * @param the
	 *            TreeNode whose group name is desired.
	 * @return the group name of the tree node.
	 */
	private String getGroupName4TreeNode(DefaultMutableTreeNode node) {
	
		// make sure the given node is not null
		if (node == null)
			return null;
	
		// check for a null group node object
		Object nn = node.getUserObject();
		// SMO nodes and nodes with no user object have no group name. Callers receive null and
		// must handle it.
		if (nn == null || nn instanceof IMONavNode) {
			return null;
		}
	
		// get the navigation tree path
		StringBuffer sb = new StringBuffer();
		// The name joins each path element's toString with dots and skips the root. For example,
		// the path root > A > B > C gives "A.B.C".
		TreeNode[] tnAry = node.getPath();
	
		// start and exclude root node of nav tree
		for (int i = 1; i < tnAry.length; i++) {
			sb.append(tnAry[i].toString());
			if (i < tnAry.length - 1) {
				sb.append(".");
			}
		}
		return sb.toString();
	}

	/**
	 * Return true if the user has at least one cell with Global access.
	 * 
	 * @return true if the user has at least one cell with Global access.
	 */
	private boolean userHasGlobalAccess() {
		return _navModel.userHasGlobalAccess();
	}

	/**
	 * Return true if the user has Local access.
	 * 
	 * @return true if the user has Local access.
	 */
	private boolean userHasLocalAccess() {
		return _navModel.userHasLocalAccess();
	}

	/**
	 * Return true if the connected cell corresponding to the given SMO nav node
	 * has the user has Read access.
	 * 
	 * @param smoNN
	 *            the SMO navNode whose cell should be checked for Read access.
	 * @return true if the connected cell corresponding to the given SMO nav
	 *         node has the user has Read access.
	 */
	private boolean userHasSmoReadAccess(IMONavNode smoNN) {
		// Three checks in order: the cell is connected, the SMO is in the cache, and the SMO is
		// readable. Failing any one returns false.
		boolean connected = CellCache.getInstance().getConnectedCellNames()
			.contains(smoNN.getCell());
	    	    
		if (connected == false) return false;
	    
		// get the SMO from the cache
		IMOComponent smo = IMOCache.getInstance().getSMOComponent(
			smoNN.getCell(), smoNN.getId());
	
		if (smo == null) return false;
	    
		// check user privilege for selected SMO
		return smo.isReadable();	   
	}

	/**
	 * Return true if the given navigation node is of type Global.
	 * 
	 * @param nn
	 *            the node to check for global type.
	 * @return true if the given navigation node is of type Global.
	 */
	private boolean isNavNodeGlobal(NavNode nn) {
		boolean inGlobal = false;
	    
		// An unknown nav node gives a null tree node, and isNodeDescendant(null) is false, so
		// unindexed nodes count as local. A node counts as a descendant of itself.
		DefaultMutableTreeNode globalNode = getGlobalTreeNode();
		DefaultMutableTreeNode navTNode = getTreeNode4NavNode(nn);
		inGlobal = globalNode.isNodeDescendant(navTNode);	
		return inGlobal;
	}

	/**
	 * Return true if the given treenode is of type Global.
	 * 
	 * @param nn
	 *            the treenode to check for global type.
	 * @return true if the given treenode is of type Global.
	 */
	private boolean isTreeNodeGlobal(DefaultMutableTreeNode tn) {
		boolean inGlobal = false;
	    
		DefaultMutableTreeNode globalNode = getGlobalTreeNode();
		inGlobal = globalNode.isNodeDescendant(tn);	
		return inGlobal;
	}

	/**
	 * Return the current tree node selection, or null if none exists.
	 * 
	 * @return the current tree node selection.
	 */
	private DefaultMutableTreeNode getSelectedTreeNode() {
	
		// get the selected tree node, if any
		DefaultMutableTreeNode node = null;
		// Only the lead selection path is used. Null means nothing is selected.
		TreePath selPath = _tree.getSelectionPath();
		if (selPath != null) {
		    node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		}
	
		return node;
	}

	/**
	 * Return the tree node that is the root of personal links.
	 * 
	 * @return the tree node that is the root of personal links.
	 */
	private DefaultMutableTreeNode getPersonalTreeNode() {
		// getChildAt(0) throws ArrayIndexOutOfBoundsException when the root has no children, so
		// this needs a populated model.
		DefaultTreeModel model = (DefaultTreeModel) _tree
			.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model
			.getRoot();
		DefaultMutableTreeNode personalNode = (DefaultMutableTreeNode) rootNode
			.getChildAt(0);
	
		return personalNode;
	}

	/**
	 * Return the tree node that is the root of global links.
	 * 
	 * @return the tree node that is the root of global links.
	 */
	private DefaultMutableTreeNode getGlobalTreeNode() {
		// getChildAt(0) throws ArrayIndexOutOfBoundsException when the root has no children, so
		// this needs a populated model.
		DefaultTreeModel model = (DefaultTreeModel) _tree
			.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model
			.getRoot();
		DefaultMutableTreeNode globalNode = (DefaultMutableTreeNode) rootNode
			.getChildAt(0);
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootNode
				.getChildAt(i);
			if (child.getUserObject() instanceof GlobalNavNode) {
				globalNode = child;
				break;
			}
		}
	
		return globalNode;
	}

	/**
	 * Method for creating cross-reference map between nav node in the model and
	 * UI's tree node.
	 * 
	 * @param the
	 *            tree model to be visualized in the drill down tree UI.
	 */
	private void createNodeXrefFromTreeModel(TreeModel model) {
	
		// clear the cross reference map
		_nn2tnXref.clear();
	
		// fill the cross reference map, including the root node
		Enumeration e = ((DefaultMutableTreeNode) model.getRoot())
			.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
	
		    // add node to xref map
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
			    .nextElement();
		    // Keyed by user object. Placeholder nodes share one String, so only the last
		    // placeholder visited stays mapped.
		    _nn2tnXref.put(node.getUserObject(), node);
		}
	}

	/**
	 * For the given navigation node, return the related tree node.
	 * 
	 * @param the
	 *            navigation node whoser related tree node is being sought.
	 * @return the tree node related to the navigation node.
	 */
	private DefaultMutableTreeNode getTreeNode4NavNode(NavNode nn) {
	
		DefaultMutableTreeNode foundNode = null;
		if (_nn2tnXref.containsKey(nn)) {
		    foundNode = (DefaultMutableTreeNode) _nn2tnXref.get(nn);
		}
		return foundNode;
	}

	/**
	 * For the given navigation node, return the related icon.
	 * 
	 * @param the
	 *            navigation node whose related icon is being sought.
	 * @return the icon related to the navigation node.
	 */
	private ImageIcon getIcon4NavNode(NavNode nn) {
		ImageIcon icn = null;
	
		if (nn instanceof IMONavNode) {
		    IMONavNode smoNN = (IMONavNode) nn;
		
		    // get the SMO from the cache
		    IMOComponent smoc = IMOCache.getInstance().getSMOComponent(
			    smoNN.getCell(), smoNN.getId());
		    String icon = "no.gif";
		    // A null icon is returned when the SMO is not in the cache. An unreadable SMO gets the
		    // disabled indicator instead of its class icon.
		    if (smoc != null) {
			if (smoc.isReadable()) {
			    icn = IconCache.getInstance().getIconAt16x16(smoc);
			} else {
			    icn = _disabledIndicatorIcn;
			}
		    }
		} else if (nn instanceof LocalNavNode) {
		    icn = _localSMOImg;
		} else if (nn instanceof GlobalNavNode) {
		    icn = _globalSMOImg;
		} else if (nn instanceof GroupNavNode) {
			if (isNavNodeGlobal(nn)) {
				icn = _globalGroupSMOImg;
		    } else {
				icn = _localGroupSMOImg;
		    }
		}
		return icn;
	}

	/**
	 * For the given navigation node, return the related status icon.
	 * 
	 * @param the
	 *            navigation node whose related status icon is being sought.
	 * @return the status icon related to the navigation node.
	 */
	private ImageIcon getSevIcon4NavNode(NavNode nn) {
		ImageIcon icn = null;
	
		IStatus status = null;
		if (nn instanceof IMONavNode) {
		    IMONavNode smoNN = (IMONavNode) nn;
		
		    // get the status of the SMO from the SMO status cache
		    String cell = smoNN.getCell();
		    // SMO status is read only for connected cells. A disconnected cell leaves status null,
		    // which renders as STATUS_NONE below.
		    if (CellCache.getInstance().isCellConnected(cell)) {
			status = StatusCache.getInstance().getSmoStatus(
				smoNN.getCell(), smoNN.getId());
		    }
		} else if (nn instanceof LocalNavNode) {
		    LocalNavNode lnn = (LocalNavNode) nn;
	
		    // get status group based on the local tree node
		    String group = getGroupName4TreeNode(getTreeNode4NavNode(lnn));
		    if (group != null) {
			status = StatusCache.getInstance().getGroupStatus(
				group);
		    }
	
		    status = null;
		    return null;
	
		} else if (nn instanceof GlobalNavNode) {
		    GlobalNavNode gnn = (GlobalNavNode) nn;
		
		    // get status group based on the global tree node
		    String group = getGroupName4TreeNode(getTreeNode4NavNode(gnn));
		    if (group != null) {
			status = StatusCache.getInstance().getGroupStatus(
				group);
	
			status = null;
			return null;
		    }
	
		} else if (nn instanceof GroupNavNode) {
		    GroupNavNode gnn = (GroupNavNode) nn;
		
		    // get status group based on the tree node
		    String group = getGroupName4TreeNode(getTreeNode4NavNode(gnn));
		    if (group != null) {
				status = StatusCache.getInstance().getGroupStatus(
					group);
		    }
		}
	
		// A null status maps to the STATUS_NONE image. A status with a secondary part gets the
		// combined primary-and-secondary image.
		if (status == null) {
				icn = StatusImageCache.getInstance()
					.create16x16ImageForStatus(Constants.STATUS_NONE);
	
		} else if (status.hasSecondary()) {
		    icn = StatusImageCache.getInstance()
			    .create16x16ImageForStatus(status.getPrimary(),
				    status.getSecondary());
		} else {
				icn = StatusImageCache.getInstance().create16x16ImageForStatus(
					status.getPrimary());
		}
		return icn;
	}

	/**
	 * Create a tree node in the drill nav tree for the given SMO.
	 * 
	 * @param smo
	 *            the SMO to represent as a node in the tree.
	 * @return the created tree node.
	 */
	private DefaultMutableTreeNode createTreeNode4SMO(SMO smo) {
	    // Links created from user actions are persistent. Only topology children are created as
	    // transient.
	    return createTreeNode4SMO(smo, false);
	}

	/**
	 * Create a tree node in the drill nav tree for the given SMO.
	 * 
	 * @param smo
	 *            the SMO to represent as a node in the tree.
	 * @return the created tree node.
	 */
	private DefaultMutableTreeNode createTreeNode4SMO(SMO smo,
			boolean isTransient) {
		// A shadow SMO is swapped for the populated copy in the cache before its name and id slots
		// are read.
		DefaultMutableTreeNode newNode = null;
	
		// check for potential shadow SMO
		if (smo instanceof IMOComponent
				&& ((IMOComponent) smo).isShadow()) {
	
		    // get the populated copy from the cache
		    smo = IMOCache.getInstance().getSMOComponent(
			    smo.getCellName(), smo.getId());
		}
	
		// create the tree node
		IMONavNode smonav = new IMONavNode(smo.getSlot(
			Constants.SMO_COMPONENT_NAME_SLOT));
		smonav.setId(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));
		smonav.setCell(smo.getCellName());
		// Transient nodes are topology children. They cannot be drop or link targets and get no
		// remove item in their popup.
		smonav.setTransient(isTransient);
	
		// create the tree node
		newNode = new DefaultMutableTreeNode();
		// The node is indexed at once, so global checks and icon lookups work before the next full
		// modelChanged rebuild.
		newNode.setUserObject(smonav);
	
		// update the cross reference
		_nn2tnXref.put(smonav, newNode);
		return newNode;
	}

	/**
	 * Move the given source tree node to the target tree node. The target could
	 * be an SMO or sub group. If it's an SMO, use its parent for moving the
	 * source tree node to.
	 * 
	 * @param targNode
	 *            the tree node where the source should be moved.
	 * @param srcNode
	 *            the tree node which should be moved.
	 */
	private void moveNode2NewGroup(DefaultMutableTreeNode targTreeNode,
			DefaultMutableTreeNode srcTreeNode) {
	
		// validate input
		if (targTreeNode == null || srcTreeNode == null) {
			return;
		}
	
		// get the insert index based on the target node selected
		int ndx;
		Object targObj = targTreeNode.getUserObject();
		Object srcObj = srcTreeNode.getUserObject();
		String oldStatGroup = null;
		String newStatGroup = null;
		// Three cases. Target is an SMO: insert before it in its parent. Source is an SMO: insert
		// before the target group's first SMO child. Source is a group: insert at index 0.
		if (targObj instanceof IMONavNode) {
	
		    // object relative to the selected SMO
		    DefaultMutableTreeNode targetParent = (DefaultMutableTreeNode) targTreeNode
			    .getParent();
		    ndx = targetParent.getIndex(targTreeNode);
	
		    // substitute the parent of the selected SMO as focus node
		    targTreeNode = targetParent;
	
		    oldStatGroup = getGroupName4TreeNode((DefaultMutableTreeNode) srcTreeNode
			    .getParent());
		    newStatGroup = getGroupName4TreeNode(targetParent);
		} else if (srcObj instanceof IMONavNode) {
	
		    // object relative to a sub group object
		    ndx = findFirstLeafIndex(targTreeNode);
	
		    oldStatGroup = getGroupName4TreeNode((DefaultMutableTreeNode) srcTreeNode
			    .getParent());
		    newStatGroup = getGroupName4TreeNode(targTreeNode);
		} else {
	
		    // object relative to the source group
		    ndx = 0;
		    // The source group's status entry is removed while the node still has its old path,
		    // because the name depends on it.
		    oldStatGroup = getGroupName4TreeNode(srcTreeNode);
	
		    // delete the status group relative to the source group node
		    deleteStatusGroup4GroupNode(srcTreeNode);
		}
	
		// remove the tree node from the model, if any current parent exists
		if (srcTreeNode.getParent() != null) {
	
		    // remove it from the model
			((DefaultTreeModel) _tree.getModel())
			.removeNodeFromParent(srcTreeNode);
		}
	
		// insert the new source node to the target node
		((DefaultTreeModel) _tree.getModel()).insertNodeInto(
			srcTreeNode, targTreeNode, ndx);
	
		// update sub-group. to status group
		if (targObj instanceof IMONavNode || srcObj instanceof IMONavNode) {
	
		    // move SMO from sub-group
		    StatusCache cache = StatusCache.getInstance();
		    // This cast relies on the drop rules: a group source is never allowed onto an SMO
		    // target, so reaching here means srcObj is an SMO.
		    IMONavNode smonav = (IMONavNode) srcObj;
	
		    // check for change in sub group, skip if not change
		    if (oldStatGroup != null && !oldStatGroup.equals(newStatGroup)) {
			cache.removeSmoFromGroup(oldStatGroup, smonav.getCell(),
				smonav.getId());
			cache.addSmoComponent2Group(newStatGroup, smonav
				.getCell(), smonav.getId());
	
			// update status information
			cache.updateGroupStatus(oldStatGroup);
			cache.updateGroupStatus(newStatGroup);
		    } else if (oldStatGroup == null) {
				// a new request creating a moved SMO
				cache.addSmoComponent2Group(newStatGroup, smonav.getCell(),
						smonav.getId());
	
				// update status information
				cache.updateGroupStatus(newStatGroup);
			}
	
		} else {
	
		    // source is a sub group.
	
		    // rebuild status group from scratch for this sub group node
			newStatGroup = getGroupName4TreeNode(srcTreeNode);
		    // Runs after insertion so the subgroup and all its descendants get names from the new
		    // path, followed by a refresh of every group.
		    createStatusGroup4GroupNode(srcTreeNode);
	
		    // update status information
		    updateAllStatusGroups();
		}
	
		// expand the path down to the parent
		TreePath treePath = new TreePath(targTreeNode.getPath());
		// The target is expanded so the moved node is visible, and expansion listeners are
		// notified explicitly as well.
		_tree.expandPath(treePath);
	
		// fire the expanded event
		_tree.fireTreeExpanded(treePath);
    }

	/**
	 * Return the index of the first SMO node, depending on arrangement of
	 * shared/local SMO and sub group nodes.
	 * 
	 * @parent the tree node for which index is desired.
	 * @return the index of the parent's first SMO node.
	 */
	private int findFirstLeafIndex(DefaultMutableTreeNode parent) {
	
		// get parent's first child
		int ndx = 0;
		// Finds where SMO children start, keeping subgroups above links. For example, children
		// [G1, G2, S1] give 2, and [G1, G2] give 2, which appends.
		DefaultMutableTreeNode firstLeaf = null;
		Enumeration e = parent.children();
		while (e.hasMoreElements()) {
		    DefaultMutableTreeNode child = (DefaultMutableTreeNode) e
			    .nextElement();
	
		    // return the first non-node object
		    Object childObj = child.getUserObject();
		    if (childObj instanceof IMONavNode) {
			firstLeaf = child;
			break;
		    }
		}
	
		if (firstLeaf != null) {
		    ndx = parent.getIndex(firstLeaf);
		} else {
			// default to last child
		    ndx = parent.getChildCount();
		}
		return ndx;
	}

	/**
	 * Check the drop rules for the given source and target nav node.
	 * 
	 * @param sourceNode
	 *            the source node being dragged and dropped.
	 * @param targetNode
	 *            the target node being checked.
	 * @return true if the rules are met allowing for drop.
	 */
    private boolean checkNavNodeDropRules(IMO sourceNode, NavNode targetNode) {
    	// Used for components dropped from outside the tree. The result depends only on the target
    	// and the user's access, not on the dragged component.
    	boolean okDropRules = false;
	
		// Drop rules for a SMO (either local or global):
		//
		// - DO NOT allow move of Local Nodes when the global flag is not
		// Enabled.
		// - Sub Nodes and Service Monitor Groups are acceptable target
		// nodes.
		// - DO NOT allow move of Global Nodes when the global flag is not
		// Enabled.
		// - DO NOT allow move of Local or Global Nodes from a Global group
		// when the global flag is not enabled.
	        
		    // return false if edit is not allowed
	        if (!CentralAdminUtils.isEditAllowed()) {
				return false;
			}

			// A global target needs global access. A local target needs local access and must not
			// be transient.
			if ((isNavNodeGlobal(targetNode) && !userHasGlobalAccess()) ||
				(!isNavNodeGlobal(targetNode) && (!userHasLocalAccess() ||
				targetNode.isTransient()))) {
				return false;
			}
		   
		    okDropRules = targetNode instanceof GroupNavNode
				|| targetNode instanceof IMONavNode
				|| targetNode instanceof GlobalNavNode
				|| targetNode instanceof LocalNavNode;
		
	    return okDropRules;
    }

    /**
	 * Check the drop rules for the given source and target nav node.
	 * 
	 * @param sourceNode
	 *            the source node being dragged and dropped.
	 * @param targetNode
	 *            the target node being checked.
	 * @return true if the rules are met allowing for drop.
	 */
	private boolean checkNavNodeDropRules(NavNode sourceNode, NavNode targetNode) {
		boolean okDropRules = false;
	
	
		// return false if edit is not allowed
		if (!CentralAdminUtils.isEditAllowed()) {
			return false;
		}
		
		// Drop rules for a Global group: 
		//
		//  - DO NOT allow move of Global Groups when the global flag is not Enabled.
		//  - Sub Folders are acceptable target nodes.
		//  - DO NOT allow move of Global Group from a Local Group, when the global flag is not Enabled.
		//  - DO NOT allow move of Global Group to a Local Group, when the global flag is not Enabled.
		//
		if ( isNavNodeGlobal(targetNode) && !userHasGlobalAccess() ) {
			return false;
		}
		
		// A source inside the global branch is refused when the user lacks global access.
		if ( isNavNodeGlobal(sourceNode) && !userHasGlobalAccess() ) {
			return false;
		}
		
		// target node must not be transient
		if (targetNode.isTransient()) {
			return false;
		}
	
	
		// SMOs may be dropped on groups, the two roots or other SMOs. Groups may not be dropped on
		// SMOs, which moveNode2NewGroup relies on.
		if (sourceNode instanceof IMONavNode) {
	
		    // Drop rules for a SMO (either local or global):
		    //
		    // - DO NOT allow move of SMOs when the global flag is not Enabled
		    // - DO NOT allow move of Local Nodes when the global flag is not
		    // Enabled.
		    // - Sub Nodes and Service Monitor Groups are acceptable target
		    // nodes.
		    // - DO NOT allow move of Global Nodes when the global flag is not
		    // Enabled.
		    // - DO NOT allow move of Local or Global Nodes from a Global group
		    // when the global flag is not enabled.
	
		    okDropRules = targetNode instanceof GroupNavNode
			    || targetNode instanceof IMONavNode
			    || targetNode instanceof GlobalNavNode
			    || targetNode instanceof LocalNavNode;
	
		} else if (sourceNode instanceof GroupNavNode) {
	
		    // Drop rules for a Group: groups and the global and local
		    // roots are acceptable target nodes.
	
		    okDropRules = targetNode instanceof GroupNavNode
			    || targetNode instanceof GlobalNavNode
			    || targetNode instanceof LocalNavNode;
	
		}
	
		return okDropRules;
    }

	/**
	 * Method to obtain the navigation node located at the given point.
	 * 
	 * @param p
	 *            the point at which node is being sought.
	 * @return the navigation node located at the point.
	 */
	private NavNode getNavNodeAtPoint(Point p) {
	
		// get tree node where dropped
		DefaultMutableTreeNode tnode = getTreeNodeAtPoint(p);
	
		// tree node event may have happened not on row
		NavNode navNode = null;
		// Null when the point is not on a row.
		if (tnode != null) {
		    navNode = (NavNode) tnode.getUserObject();
		}
		return navNode;
	}

	/**
	 * Method to obtain the tree node located at the given point.
	 * 
	 * @param p
	 *            the point at which node is being sought.
	 * @return the tree node located at the point.
	 */
	private DefaultMutableTreeNode getTreeNodeAtPoint(Point p) {
		// Null until a drag has passed over the tree. getPathForLocation returns null outside row
		// bounds, unlike getClosestRowForLocation.
		if (p == null) {
			return null;
		}
	
		// get tree node at the given point
		TreePath path = _tree.getPathForLocation(p.x, p.y);
	
		// tree node event may have happened not on row
		DefaultMutableTreeNode tnode = null;
		if (path != null) {
		    tnode = (DefaultMutableTreeNode) path.getLastPathComponent();
		}
		return tnode;
	}

	/**
	 * Return true if the given IMONavNode is associated with a connected cell.
	 * 
	 * @param smoNN
	 *            the SMO nav node to check for enablement.
	 * @return true if the given IMONavNode is associated with a connected cell.
	 */
	private boolean smoNavNodeEnabled(IMONavNode smoNN) {
	    // Enabled means the cell is connected and the SMO is cached. Readability is not checked
	    // here, unlike in userHasSmoReadAccess.
	    boolean enabled = CellCache.getInstance().getConnectedCellNames()
	    	.contains(smoNN.getCell());
	    if (enabled) {
			IMO smo = IMOCache.getInstance().getSMOComponent(
				smoNN.getCell(), smoNN.getId());
			enabled = smo != null;
	    }
	    return enabled;
	}

	/**
	 * Add a place holder node to the given tree node if necessary.
	 * 
	 * @param treeNode
	 *            the tree node to which place holder may be added.
	 * @return the treenode with a place holder if necessary.
	 */
	private DefaultMutableTreeNode addPlaceholder(
			DefaultMutableTreeNode treeNode) {
		// Returns null for non-SMO nodes, and callers assign the result back to their node
		// variable. Only SMO nodes may be passed.
		NavNode nn = (NavNode) treeNode.getUserObject();
		if (!(nn instanceof IMONavNode)) {
			return null;
		}
	
		IMONavNode smoNN = (IMONavNode) nn;
	
		// get the SMO from the cache
		IMOComponent smoc = IMOCache.getInstance().getSMOComponent(
			smoNN.getCell(), smoNN.getId());
	
		IMOStatus stat = StatusCache.getInstance().getSmoStatus(
			smoNN.getCell(), smoNN.getId());
	
		// A placeholder is added only for a readable SMO whose status has a secondary part. It
		// makes the node expandable, so treeWillExpand fires and loads its topology children.
		if (smoc != null && stat != null && smoc.isReadable() && stat.hasSecondary()) {
	
		    // have the SMO; it has a primary-secondary state
			treeNode.add(new DefaultMutableTreeNode(_placeHolderUserObject));
		    
			// fire the node inserted event
		    int[] childIndices = new int[1];
		    childIndices[0] = 0;
		    ((DefaultTreeModel) _tree.getModel()).nodesWereInserted(
		    	treeNode, childIndices);
		} 
		
		return treeNode;
	}

	/**
	 * 
	 * Inner class implementation for DnD Drag Source Listener.
	 * 
	 */
	private class MyDGSListener extends AbstractDGSListener {
		/**
		 * Public constructor for this drag source listener.
		 */
		public MyDGSListener() {
			// The inherited field is set so the base listener accepts the same copy-or-move mask
			// as the recognizer.
			ACCEPTABLE_ACTIONS = TREE_ACCEPTABLE_ACTIONS;
		}

		/**
		 * User has invoked DnD operation for this navigation tree.
		 * 
		 * @param e
		 *            the drag gesture event to initiate drag and drop.
		 */
		public void dragGestureRecognized(DragGestureEvent e) {
			// make sure a node is selected
			TreePath path = _tree.getSelectionPath();
			// The drag source is the current selection, not the row under the gesture. With no
			// selection, nothing is dragged.
			if (path == null) {
				return;
			}

			// associate navigation node with selected node
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path
					.getLastPathComponent();

			Object obj = selectedNode.getUserObject();

			// construct the transferable navigation tree node
			Transferable xferObj = null;
			if (obj instanceof GroupNavNode) {
				xferObj = new TransferableGroupNavNode((GroupNavNode) obj);
			} else if (obj instanceof IMONavNode) {
				xferObj = new TransferableSMONavNode((IMONavNode) obj);
			}

			// initiate drag and drop operation
			if (xferObj != null && !_tree.isEditing()) {
				e.startDrag(DragSource.DefaultCopyDrop, xferObj, this);
			}
			
			// remember the start dnd point to check if allow drop
			_startDndPoint = e.getDragOrigin();
		}

		/**
		 * A drag operation has entered the drop site. Overwritten to suppress
		 * operation since the drag is made from the _tree.
		 * 
		 * @param e
		 *            the drag source drag event.
		 */
		public void dragEnter(DragSourceDragEvent e) {
		}

		/**
		 * The operation is currently located over the drop site. Set cursor
		 * based on operation type.
		 * 
		 * @param e
		 *            the drag source drag event.
		 */
		public void dragOver(DragSourceDragEvent e) {

			// make sure point is not null when mouse is dragged out of the
			// drop target
			if (null == _currentDndPoint) {
				// _currentDndPoint is set only by the drop target's dragOver. Before the drag
				// first crosses the tree it is null, and the cursor is left alone.
				return;
			}
			
			// get drop target root node
			Object sourceNode = null;
			NavNode targetNode = getNavNodeAtPoint(_currentDndPoint);

			DragSourceContext dsc = e.getDragSourceContext();

			Transferable xferObj = dsc.getTransferable();

			if (null == _currentDndPoint) {
				targetNode = null;				
				dsc = null;
				xferObj = null;
				return;
			}

			// get most appropriate node row
			int row = _tree.getClosestRowForLocation(_currentDndPoint.x,
					_currentDndPoint.y);

			// clear existing selections
			_tree.clearSelection();

			// A failed transfer leaves sourceNode null. The rules are then skipped and the cursor
			// follows only the drop action.
			try {
				// get navNode Object to check drop rules
				if (xferObj instanceof TransferableGroupNavNode) {
					sourceNode = (NavNode) xferObj
							.getTransferData(TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR);
				} else if (xferObj instanceof TransferableSMONavNode) {
					sourceNode = (NavNode) xferObj
							.getTransferData(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);
				} else if (xferObj instanceof TransferableIMOComponent) {
					sourceNode = (NavNode) xferObj
							.getTransferData(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (UnsupportedFlavorException ufe) {
				ufe.printStackTrace();
			}

			if (targetNode != null) {

				// A failed rule shows the no-drop cursor and leaves the selection cleared.
				if (sourceNode instanceof NavNode) {
					// Check drop rules for servicemonitor, group sources and drop target
					if (!checkNavNodeDropRules((NavNode) sourceNode, targetNode)) {
						dsc.setCursor(DragSource.DefaultCopyNoDrop);
						return;
					}
				} else if (sourceNode instanceof IMO) {
					if (!checkNavNodeDropRules((IMO) sourceNode, targetNode)) {
						dsc.setCursor(DragSource.DefaultCopyNoDrop);
						return;
					}
				}	
			}

			// set the cursor according to the drop action
			int action = e.getDropAction();
			// Copy is tested before move. The closest row is selected so the user sees the target.
			if ((action & DnDConstants.ACTION_COPY) != 0) {
				dsc.setCursor(DragSource.DefaultCopyDrop);
				_tree.setSelectionRow(row);
			} else if ((action & DnDConstants.ACTION_MOVE) != 0) {
				dsc.setCursor(DragSource.DefaultMoveDrop);
				_tree.setSelectionRow(row);
			} else {
				dsc.setCursor(DragSource.DefaultCopyNoDrop);
			}
		}
	}

	/**
	 * 
	 * Inner class implementation for DnD Drop Target Listener.
	 * 
	 */
	private class DTListener extends AbstractDTListener {
		/**
		 * Compared to "Mac OS X" on each drop to decide whether the drop point needs converting.
		 */
		String _os; // the operating system (useful for mac menu on top)

		/**
		 * Public constructor.
		 */
		public DTListener() {
			super(supportedFlavors);
			ACCEPTABLE_ACTIONS = TREE_ACCEPTABLE_ACTIONS;
			_os = System.getProperty("os.name");
		}

		/**
		 * A drag operation has entered the drop site.
		 * 
		 * @param e
		 *            the Drop Target Drag Event.
		 */
		public void dragEnter(DropTargetDragEvent e) {
			super.dragEnter(e);
		}

		/**
		 * A drag operation has exited the drop site.
		 * 
		 * @param e
		 *            the Drop Target Event.
		 */
		public void dragExit(DropTargetEvent e) {
			super.dragExit(e);
		}

		/**
		 * A drag operation is currently operating over the drop site.
		 * 
		 * @param e
		 *            the Drop Target Drag Event.
		 */
		public void dragOver(DropTargetDragEvent e) {
			_currentDndPoint = e.getLocation();

			super.dragOver(e);
		}

		/**
		 * The drop operation has occurred.
		 * 
		 * @param e
		 *            the Drop Target Drop Event.
		 */
		public void drop(DropTargetDropEvent e) {

			try {
				// Drops are refused outright when editing is not allowed, before the transferable
				// is read.
				if (!CentralAdminUtils.isEditAllowed()) {
					e.rejectDrop();
					return;
				}

				Transferable tr = e.getTransferable();
				if (tr == null) {
					e.rejectDrop();
					return;
				}

				if (tr
						.isDataFlavorSupported(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR)) {

					e.acceptDrop(ACCEPTABLE_ACTIONS);
					IMOComponent smo = (IMOComponent) tr
							.getTransferData(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR);
					if (smo == null) {
						return;
					}
					// The transferred component is replaced by the cached copy. A component the
					// cache does not know ends the drop.
					smo = IMOCache.getInstance().getSMOComponent(
							smo.getCellName(), smo.getId());

					if (smo == null) {
						return;
					}

					// handle mac menu bar on top.
					// need to translate by application menu bar, if exists, menu height
					if (_os.equals("Mac OS X")) {
						// On that platform the point is converted from the application frame's
						// coordinates to the tree's.
						_currentDndPoint = SwingUtilities.convertPoint(Framework.getInstance().getApplicationFrame(), _currentDndPoint, _tree);
					}
					
					// get tree node where dropped
					DefaultMutableTreeNode targTreeNode = getTreeNodeAtPoint(_currentDndPoint);

					if (targTreeNode == null || smo == null) {
						e.rejectDrop();
						return;
					}

					// depending on the targetNode, add a new node to that
					// group with name
					NavNode nn = (NavNode) targTreeNode.getUserObject();

					// check for sharable/local smo
					if (!checkNavNodeDropRules(smo, nn)) {
						e.rejectDrop();
						return;
					}

					// create a new tree node for the SMO
					DefaultMutableTreeNode newNode = createTreeNode4SMO(smo);

					// duplicate servicelink check
					IMONavNode addNodeData = (IMONavNode) newNode
							.getUserObject();
					Enumeration<DefaultMutableTreeNode> nodes;

					// Dropping on an SMO row checks that SMO's siblings for duplicates. Dropping
					// on a group checks the group's children.
					if (nn instanceof IMONavNode) {

						nodes = (Enumeration) targTreeNode.getParent().children();

					} else {

						nodes = (Enumeration) targTreeNode.children();

					}

					String statGroup = getGroupName4TreeNode(targTreeNode);

					AbstractNavNode nodeData = null;
					DefaultMutableTreeNode node;
					while (nodes.hasMoreElements()) {

						node = nodes.nextElement();

						if (node.getUserObject() instanceof IMONavNode) {

							nodeData = (IMONavNode) node.getUserObject();

						} else if (node.getUserObject() instanceof GroupNavNode) {

							nodeData = (GroupNavNode) node.getUserObject();

						}
						
						// When the target is an exact IMONavNode, the first pass of this loop
						// shows the message and returns. A component drop onto an SMO row
						// therefore never adds a link.
						if (targTreeNode != null && targTreeNode.getUserObject().getClass().getName().equals("com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavNode")) 
						{
							String title = _bundle1.getString("warning_duplicateservicelink_confirmation");
							String message = _bundle1.getString("warning_duplicateservicelink_message1");
							
							JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(), message, title, JOptionPane.ERROR_MESSAGE);
							return;
						}

						// Duplicates are found by id among direct children only, as in
						// addServiceLink.
						if (nodeData.getId().equals(addNodeData.getId())) {

							String title = _bundle1
									.getString("warning_duplicateservicelink_confirmation");

							ArrayList message = new ArrayList();

							if (statGroup.contains(".")) {

								String[] st = statGroup.split("\\.");
								String subGrpname = st[st.length - 1];

								statGroup = subGrpname;

								message.add(node.getUserObject());
								message.add("subgroup");
								message.add(statGroup);

							} else {
								message.add(node.getUserObject());
								message.add("group");
								message.add(statGroup);
							}
							String format = _bundle1
									.getString("warning_duplicateservicelink_message");

							Object[] obj = new Object[message.size()];

							for (int i = 0; i < message.size(); i++) {

								obj[i] = message.get(i);

							}
							String messageForm = MessageFormat.format(format,
									obj);

							JOptionPane.showMessageDialog(Framework
									.getInstance().getApplicationFrame(),
									messageForm, title,
									JOptionPane.ERROR_MESSAGE);
							return;

						}
					}

					// add placeholder node to the add node
					newNode = addPlaceholder(newNode);

					// add the new node to the model
					moveNode2NewGroup(targTreeNode, newNode);

					// add SMO to the status group and update status
					StatusCache.getInstance().addSmo2Group(statGroup, smo);
					StatusCache.getInstance().updateGroupStatus(statGroup);

					// complete the drop request
					e.dropComplete(true);
					// The model is saved after the drop completes and the tree and StatusCache are
					// updated.
					_navModel.saveModel2MCCS();
				} else if (tr
						.isDataFlavorSupported(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR)) {

					// handle moving service model object node
					e.acceptDrop(ACCEPTABLE_ACTIONS);
					IMONavNode sourceNode = (IMONavNode) tr
							.getTransferData(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);

					// handle mac menu bar on top.
					// need to translate by application menu bar, if exists, menu height
					if (_os.equals("Mac OS X")) {
						_currentDndPoint = SwingUtilities.convertPoint(Framework.getInstance().getApplicationFrame(), _currentDndPoint, _tree);
					}
					
					// get tree node where dropped
					DefaultMutableTreeNode targTreeNode = getTreeNodeAtPoint(_currentDndPoint);

					if (targTreeNode == null || sourceNode == null) {
						e.rejectDrop();
						return;
					}

					// depending on the targetNode, add a new node to that
					// group with name
					NavNode targetNode = (NavNode) targTreeNode.getUserObject();

					if (!checkNavNodeDropRules(sourceNode, targetNode)) {
						e.rejectDrop();
						return;
					}

					DefaultMutableTreeNode srcTreeNode = null;
					// A transient source (a topology child) is copied into a new persistent link
					// and the original stays where it is. A persistent source tree node is moved
					// itself.
					if (sourceNode.isTransient()) {
						IMONavNode clone = (IMONavNode) sourceNode.clone();
						clone.setTransient(false);

						srcTreeNode = new DefaultMutableTreeNode(clone);
						srcTreeNode = addPlaceholder(srcTreeNode);
					} else {
						srcTreeNode = getTreeNodeAtPoint(_startDndPoint);
					}

					// Dropping a node onto itself is refused.
					if (targTreeNode == srcTreeNode) {
						e.rejectDrop();
						return;
					}
					// add the new node to the model
					moveNode2NewGroup(targTreeNode, srcTreeNode);

					// complete the drop request
					e.dropComplete(true);
					_navModel.saveModel2MCCS();
				} else if (tr
						.isDataFlavorSupported(TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR)) {

					e.acceptDrop(ACCEPTABLE_ACTIONS);
					GroupNavNode sourceNode = (GroupNavNode) tr
							.getTransferData(TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR);

					// handle mac menu bar on top.
					// need to translate by application menu bar, if exists, menu height
					if (_os.equals("Mac OS X")) {
						_currentDndPoint = SwingUtilities.convertPoint(Framework.getInstance().getApplicationFrame(), _currentDndPoint, _tree);
					}
					
					// get tree node where dropped
					DefaultMutableTreeNode targTreeNode = getTreeNodeAtPoint(_currentDndPoint);

					// there is no valid target node where dropped
					if (targTreeNode == null) {
						return;
					}

					// depending on the targetNode
					NavNode targetNode = (NavNode) targTreeNode.getUserObject();

					if (!checkNavNodeDropRules(sourceNode, targetNode)) {
						e.rejectDrop();
						return;
					}

					// get the source tree node
					DefaultMutableTreeNode srcTreeNode = getTreeNodeAtPoint(_startDndPoint);

					if (targTreeNode == srcTreeNode
							|| (srcTreeNode != null && srcTreeNode.isNodeDescendant(targTreeNode))) {
						e.rejectDrop();
						return;
					}

					// add the new node to the model
					moveNode2NewGroup(targTreeNode, srcTreeNode);

					// complete the drop request
					e.dropComplete(true);

					_navModel.saveModel2MCCS();
				} else {
					// other invalid types
					e.rejectDrop();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (InvalidDnDOperationException idoe) {
				// A DnD operation that is no longer valid ends the drop silently.
				return;
			} catch (UnsupportedFlavorException ufe) {
				ufe.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * Inner class implementation to handle all mouse clicks, displays PopUp
	 * menus and selects the corresponding service view.
	 * 
	 */
	private class NavTreeMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {

			// create popup visitor
			PopUpNavNodeVisitor popopVisitor = new PopUpNavNodeVisitor();

			// get the tree node
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (path == null) {
				return;
			}
			DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			if (!(tnode.getUserObject() instanceof NavNode)) {
				return;
			}
			NavNode nn = (NavNode) tnode.getUserObject();

			// An exact modifier match: a single right click with no Shift, Ctrl or other modifier
			// keys.
			if ((e.getModifiers() == MouseEvent.BUTTON3_MASK)
					&& (e.getClickCount() == 1)) {
				// A new visitor is created on every click, so actions and popups are rebuilt each
				// time. Its cache only lasts for this click.
				TreeNodePopup popup = (TreeNodePopup) nn
						.accept(popopVisitor);

				// no popup menu is defined
				if (popup == null) {
					return;
				}

				// set the tree node to use with the popup
				popup.setTreeNode(tnode);

				// show the popup
				popup.show(e.getComponent(), e.getX(), e.getY());
			} else if (e.getClickCount() == 1
					&& tnode.getUserObject() instanceof IMONavNode) {
				IMONavNode smoNode = (IMONavNode) tnode.getUserObject();

				// A single click on a readable SMO opens a view. Shift opens one without closing
				// others, Ctrl uses the ctrl action, and a plain click closes all views and then
				// opens one.
				if (userHasSmoReadAccess(smoNode)) {
					// if user pressed shift key, open the service view in a
					// new tab
					if (e.isShiftDown()) {

						// enable open drill service view action
						_openDefaultViewAction.setEnabled(true);
						_openDefaultViewAction.putValue("cellname", smoNode
								.getCell());
						_openDefaultViewAction.putValue("smoid", smoNode
								.getId());
						_openDefaultViewAction.putValue(
								"action_state_component_key", e
										.getComponent());
						_openDefaultViewAction.putValue("module_owner",
								"centraladmin");
						_openDefaultViewAction.actionPerformed(null);
					} else if (e.isControlDown()) {

						_ctrlOpenServiceViewAction.setEnabled(true);
						_ctrlOpenServiceViewAction.putValue("cellname",
								smoNode.getCell());
						_ctrlOpenServiceViewAction.putValue("smoid", smoNode
								.getId());
						_ctrlOpenServiceViewAction.putValue(
								"action_state_component_key", e
										.getComponent());
						_ctrlOpenServiceViewAction.putValue("module_owner",
								"centraladmin");
						_ctrlOpenServiceViewAction.actionPerformed(null);

					} else {

						// If the user didn't press shift key, close all
						// service views before opening a new one in the
						// default
						// tab
						_closeAllServiceViewAction.setEnabled(true);
						_closeAllServiceViewAction.actionPerformed(null);

						// enable open drill service view action
						_openDefaultViewAction.setEnabled(true);
						_openDefaultViewAction.putValue("cellname", smoNode
								.getCell());
						_openDefaultViewAction.putValue("smoid", smoNode
								.getId());
						_openDefaultViewAction.putValue(
								"action_state_component_key", e
										.getComponent());
						_openDefaultViewAction.putValue("module_owner",
								"centraladmin");
						_openDefaultViewAction.actionPerformed(null);
					}
				}
			}
		}
	}

	/**
	 * 
	 * Inner class implementation for node popup menu visitor.
	 * 
	 */
	private class PopUpNavNodeVisitor implements NavNodeVisitor {
		/**
		 * Each popup is built lazily on the first visit and reused within this visitor.
		 */
		private TreeNodePopup _localPopup = null;

		private TreeNodePopup _globalPopup = null;

		private TreeNodePopup _groupPopup = null;

		private TreeNodePopup _smoPopup = null;

		/**
		 * Create the popup menus.
		 * 
		 */
		public PopUpNavNodeVisitor() {
			// create the tree and node list actions
			_addAction = new AddGroupAction();

			// create the tree and node list actions
			_removeGrpAction = new RemoveGroupAction();

			// create the tree and node list actions
			_renameGrpAction = new RenameGroupAction();

			// create the tree and node list actions
			_removeSMOAction = new RemoveSMOAction();
		}

		/**
		 * Method to process a local node.
		 * 
		 * @return the local popup menu.
		 */
		public Object visit(LocalNavNode node) {
			if (_localPopup == null) {
				_localPopup = createLocalPopup();
			}

			return _localPopup;
		}

		/**
		 * Method to process a global node.
		 * 
		 * @return the global popup menu.
		 */
		public Object visit(GlobalNavNode node) {
			if (_globalPopup == null) {
				_globalPopup = createGlobalPopup();
			}

			return _globalPopup;
		}

		/**
		 * Method to process a group node.
		 * 
		 * @return the group popup menu.
		 */
		public Object visit(GroupNavNode node) {
			if (_groupPopup == null) {
				_groupPopup = createGroupPopup();
			}

			return _groupPopup;
		}

		/**
		 * Method to process an SMO node.
		 * 
		 * @return the SMO popup menu.
		 */
		public Object visit(IMONavNode node) {
			if (_smoPopup == null) {
				_smoPopup = createSMOPopup(node);
			}

			// The SMO popup is built for the first SMO visited. setTreeNode later rebinds its
			// actions to the clicked node.
			return _smoPopup;
		}

		/**
		 * Construct the shared group node popup menu.
		 * 
		 * @return the shared group node popup menu.
		 */
		private TreeNodePopup createLocalPopup() {
		    // return from here without constructing the popup menu when edit is not allowed
		    if (!CentralAdminUtils.isEditAllowed()) {
		    	return null;
			}

			TreeNodePopup popup = new TreeNodePopup();
			popup.add(_addAction);
			return popup;
		}

		/**
		 * Create global node popup menu.
		 * 
		 * @return the shared group node popup menu.
		 */
		private TreeNodePopup createGlobalPopup() {
			// return from here without constructing the popup menu when edit is not allowed
		   if (!CentralAdminUtils.isEditAllowed()) {
			   return null;
			}

			TreeNodePopup popup = new TreeNodePopup();
			popup.add(_addAction);
			return popup;
		}

		/**
		 * Construct the group node popup menu.
		 * 
		 * @return the group node popup menu.
		 */
		private TreeNodePopup createGroupPopup() {
		    // return from here without constructing the popup menu when edit is not allowed
		    if (!CentralAdminUtils.isEditAllowed()) {
		    	return null;
			}

			TreeNodePopup popup = new TreeNodePopup();
			popup.add(_addAction);
			popup.addSeparator();
			popup.add(_removeGrpAction);
			return popup;
		}

		/**
		 * Construct the SMO node popup menu.
		 * 
		 * @return the SMO node popup menu.
		 */
		private TreeNodePopup createSMOPopup(IMONavNode nn) {

			// The result can be null, when the SMO is unreadable and editing is not allowed. The
			// mouse listener then shows nothing.
			TreeNodePopup popup = null;

			// check for user read privilege for the selected SMO
			if (smoNavNodeEnabled(nn) && userHasSmoReadAccess(nn)) {
				// enabled menu item
				popup = new TreeNodePopup();
				popup.add(_openTopologyServiceViewAction);
			}

		   // add the edit menu items only when edit is allowed
		   if (CentralAdminUtils.isEditAllowed()) {
		       if (popup == null) {
			    popup = new TreeNodePopup();
			} else {
				popup.addSeparator();
			}
				
			// do not add the remove option if this is a transient smo
		    if (!nn.isTransient()) {
				popup.add(_removeSMOAction);
		    }

			JMenuItem editMI = popup.add(_editComponentAction);
			// The menu item shows no icon, whatever the action supplies.
			editMI.setIcon(null);
		    }

			return popup;
		}
	}

	/**
	 * 
	 * Inner class implementation for node popup menu.
	 * 
	 */
	private class TreeNodePopup extends JPopupMenu {
		private DefaultMutableTreeNode _treeNode;

		private IMO _smo;

		private LinkedList _actions;

		/**
		 * Construct an TreeNodePopup object.
		 * 
		 */
		public TreeNodePopup() {
			_actions = new LinkedList();
		}

		/**
		 * Setter method for _treeNode. Forward the tree node to all actions.
		 * 
		 * @param treeNode
		 *            the tree node associated with the popup menu.
		 */
		public void setTreeNode(DefaultMutableTreeNode treeNode) {
			// Every action added through add(Action) gets the node under the "treenode" key, which
			// the actions read when performed.
			_treeNode = treeNode;

			// assign the new tree node to all actions
			Iterator i = _actions.iterator();
			while (i.hasNext()) {
				Action a = (Action) i.next();
				a.putValue("treenode", _treeNode);
			}
		
		    // set action enablement based on user global access
		    DefaultMutableTreeNode gNode = getGlobalTreeNode();
		    // Group and link actions are enabled by global access inside the global branch and by
		    // local access elsewhere.
		    if (gNode.isNodeDescendant(treeNode)) {
		
			// global group selected
			_addAction.setEnabled(userHasGlobalAccess());
			_removeGrpAction.setEnabled(userHasGlobalAccess());
			_renameGrpAction.setEnabled(userHasGlobalAccess());
			_removeSMOAction.setEnabled(userHasGlobalAccess());
		    } else {
			// local group selected
			_addAction.setEnabled(userHasLocalAccess());
			_removeGrpAction.setEnabled(userHasLocalAccess());
			_renameGrpAction.setEnabled(userHasLocalAccess());
			_removeSMOAction.setEnabled(userHasLocalAccess());
		    }
		
		    // set action enablement based on user SMO read access
		    Object userObj = _treeNode.getUserObject();
		    if (userObj instanceof IMONavNode) {
	
			// SMO selected
			IMONavNode nn = (IMONavNode) userObj;
			boolean enabled = userHasSmoReadAccess(nn);
			_openTopologyServiceViewAction.setEnabled(enabled);
			_editComponentAction.setEnabled(enabled);
		
			// call set accordingly and supply parameter cell name.
			if (enabled) {
			    String cell = nn.getCell();
			    String id = nn.getId();
			    _openTopologyServiceViewAction.putValue("cellname",
				    cell);
			    _openTopologyServiceViewAction.putValue("smoid", id);
			    _openTopologyServiceViewAction.putValue("module_owner",
			    "centraladmin");
			    _editComponentAction.putValue("cellname",
				    cell);
			    _editComponentAction.putValue("smoid", id);
			    _editComponentAction.putValue("module_owner",
			    "centraladmin");
			}
		    }
		}

		/**
		 * Method to retrieve tree node.
		 * 
		 * @return the tree node associated with the popup menu.
		 */
		public DefaultMutableTreeNode getTreeNode() {
			return _treeNode;
		}

		/**
		 * Setter method for _smo. Forward the SMO to all actions.
		 * 
		 * @param smo
		 *            the SMO associated with the popup menu.
		 */
		public void setSMO(IMO smo) {
			_smo = smo;

			// assign the new SMO to all actions
			Iterator i = _actions.iterator();
			while (i.hasNext()) {
				Action a = (Action) i.next();
				a.putValue("smo", _smo);
			}
		}

		/**
		 * Method to retrieve the SMO.
		 * 
		 * @return the SMO associated with the popup menu.
		 */
		public IMO getSMO() {
			return _smo;
		}

		/**
		 * Overwritten to assign the tree node to the action before actually
		 * adding the action to the parent's menu item.
		 * 
		 * @param a
		 *            the Action to associate with the popup menu item.
		 */
		public JMenuItem add(Action a) {
			// The action is recorded first so later setTreeNode and setSMO calls can reach it.
			_actions.add(a);
			return super.add(a);
		}

	}

	/**
	 * 
	 * Inner class implementation of the add group menu item.
	 * 
	 */
	private class AddGroupAction extends AbstractAction {

		/**
		 * Construct an AddGroupAction action for adding new group for a node.
		 */
		public AddGroupAction() {
			super(_bundle1.getString(ADD_GRP_KEY));
		}

		/**
		 * Add a new tree group to the given tree node.
		 * 
		 * @param e
		 *            the event that characterizes the user action.
		 */
		public void actionPerformed(ActionEvent e) {
			// get the hosting tree node from the action
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getValue("treenode");

			// set the default name
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
			// i becomes one past the highest numeric suffix among sibling groups named
			// NEW_GROUP_NAME. For example, siblings "NEW_GROUP_NAME" and "NEW_GROUP_NAME 3" give
			// i=4. A non-numeric suffix is ignored.
			int i = 0;

			// check the tree node and its siblings for the presence of the
			// default
			// group name and set a new group name accordingly
			Enumeration nodeEnum = node.children();
			while (nodeEnum.hasMoreElements()) {
				DefaultMutableTreeNode tstnode = (DefaultMutableTreeNode) nodeEnum
						.nextElement();
				Object uObj = tstnode.getUserObject();
				if (uObj instanceof GroupNavNode) {
					String tstname = ((GroupNavNode) uObj).getNodeName();
					if (tstname
							.startsWith(Constants.NEW_GROUP_NAME)) {
						if (tstname.length() > Constants.NEW_GROUP_NAME
								.length()) {
	    					try {
			    				int num = Integer.parseInt(tstname
						    		.substring(
						    		tstname
							    	.indexOf(Constants.NEW_GROUP_NAME)
							    	+ Constants.NEW_GROUP_NAME
								    .length()).trim());
						if (num >= i) { 
			        			    i = num+1;
			    				}
				    		} catch (NumberFormatException e1) {
							// ignore
			    	    		}
						} else {
					    	    // A bare NEW_GROUP_NAME sibling forces a suffix of at least 1.
					    	    if (i == 0) {
								i++;
					    	    }
						}
					}
				}
			}
	
		    // With no conflicting sibling, the bare NEW_GROUP_NAME is used.
		    String newGrpName = Constants.NEW_GROUP_NAME;
		    if (i > 0) {
			newGrpName = newGrpName + " " + i;
		    }

		    GroupNavNode gnn = new GroupNavNode(newGrpName);
	    	// The new group goes in at index 0, above the existing children.
	    	newNode.setUserObject(gnn);
	    	((DefaultTreeModel) _tree.getModel()).insertNodeInto(newNode,
				node, 0);
	
		    // update the cross reference
		    _nn2tnXref.put(gnn, newNode);
	
		    // create the new sub group and update status
		    createStatusGroup4GroupNode(newNode);
	
		    // set the selected node path as the new node, so that the user is prompted as to
		    // if the new node should be edited
		    TreePath treePath = new TreePath(newNode.getPath());
		    _tree.setSelectionPath(treePath);
		    _navModel.saveModel2MCCS();
		}
	}
	
	/**
	 * 
	 * Inner class implementation of the remove group menu item.
	 * 
	 */
	private class RemoveGroupAction extends AbstractAction {
		/**
		 * Construct an RemoveGroupAction action for removing group
		 * nodes from the drill nav tree.
		 * 
		 */
		public RemoveGroupAction() {
			super(_bundle1.getString(REMOVE_GRP_KEY));
		}
		
		/**
		 * Remove a tree node from the parent's list of children nodes.
		 * 
		 * @param e
		 *            the event that characterizes the user action.
		 */
		public void actionPerformed(ActionEvent e) {
	
		    // brings up a dialog to allow the user to confirm the delete
		    // display a popup window to the user to confirm the selection
		    String removeGroupConfirmation = _bundle1
			    .getString("remove_GROUP_confirmation");
	
		    String removeMsg = _bundle1
			    .getString("remove_GROUP_message");
	
		    // The dialog has no parent component. Only YES removes anything.
		    int option =  JOptionPane.showConfirmDialog(null, removeMsg,
			    removeGroupConfirmation, JOptionPane.YES_NO_OPTION);
	
			if (option == JOptionPane.YES_OPTION) {
				// get the hosting tree node from the action
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) getValue("treenode");
		
				// remove the tree node from the children
				// update the xref
				_nn2tnXref.remove(node.getUserObject());
		
				// delete the status group
				deleteStatusGroup4GroupNode(node);
		
				// update the parent group node status
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
					.getParent();
				// The parent group's status is updated before the node is detached from the model.
				if (parent != null) {
					String statGroup = getGroupName4TreeNode(parent);
					StatusCache.getInstance().updateGroupStatus(statGroup);
				}
		
				((DefaultTreeModel) _tree.getModel())
				    .removeNodeFromParent(node);
				_navModel.saveModel2MCCS();
		    }
		}
	}

	/**
	 * 
	 * Inner class implementation of the rename group menu item.
	 * 
	 */
	private class RenameGroupAction extends AbstractAction {
		/**
		 * Construct an RenameGroupAction action for renaming group nodes in
		 * the drill nav tree.
		 * 
		 */
		public RenameGroupAction() {
			super(_bundle1.getString(RENAME_GRP_KEY));
		}

		/**
		 * Start editing the name of the tree node.
		 * 
		 * @param e
		 *            the event that characterizes the user action.
		 */
		public void actionPerformed(ActionEvent e) {
	
			// get the hosting tree node from the action
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getValue("treenode");
	
		    // set the selected node path
		    TreePath path = new TreePath(node.getPath());
		    _tree.setSelectionPath(path);
	
			// start editing mode for the node
			_tree.startEditingAtPath(path);
			_navModel.saveModel2MCCS();
		}
	}
	

    /**
     * 
     * Inner class implementation of the remove service monitor menu item.
     * 
     */
    private class RemoveSMOAction extends AbstractAction {
		/**
		 * Construct an RemoveSMOAction action for removing service link
		 * nodes from the drill nav tree.
		 * 
		 */
		public RemoveSMOAction() {
			super(_bundle1.getString(REMOVE_SMO_KEY));
		}

		/**
		 * Remove a tree node from the parent's list of children nodes.
		 * 
		 * @param e
		 *            the event that characterizes the user action.
		 */
		public void actionPerformed(ActionEvent e) {
	
		    // brings up a dialog to allow the user to confirm the delete
		    // display a popup window to the user to confirm the selection
		    String removeservicelinkConfirmation = _bundle1
			    .getString("remove_SMO_confirmation");
	
		    String removeMsg = _bundle1
			    .getString("remove_SMO_message");
	
		    int option =  JOptionPane.showConfirmDialog(null, removeMsg,
		    	removeservicelinkConfirmation, JOptionPane.YES_NO_OPTION);		
			if (option == JOptionPane.YES_OPTION) {
				// The node set by TreeNodePopup.setTreeNode is the one removed.
				removeSMOnavdata((DefaultMutableTreeNode) getValue("treenode"));
		    }		
		}
	}

	/**
	 * Inner class implementation for cell renderer.
	 * 
	 */
	private class ServiceCellRenderer implements TreeCellRenderer {
	
	    // Selected text forground color
	    protected Color _textSelectionColor = UIManager
		    .getColor("Tree.selectionForeground");
	
	    // Non selected text forground color
	    protected Color _textNonSelectionColor = UIManager
		    .getColor("Tree.textForeground");
	
	    // Selected background color
	    protected Color _bkSelectionColor = UIManager
		    .getColor("Tree.selectionBackground");
	
	    // Non selected background color
	    protected Color _bkNonSelectionColor = UIManager
		    .getColor("Tree.textBackground");
	
	    /**
	     * Used by NodeJLabel to outline the selected cell.
	     */
	    protected Color _borderSelectionColor = UIManager
		    .getColor("Tree.selectionBorderColor");
	
	    protected Color _disbledColor = Color.lightGray;
	
	    // selection state of the last rendered cell
	    protected boolean _selected;
	
	    private NodeJLabel _nodeLabel;
	
	    private JLabel _nodeTypeLabel;
	
		/**
		 * Construct an ServiceCellRenderer object.
		 */
		public ServiceCellRenderer() {
			// We are doing our own rendering so tell Swing not render anything
			// for us.
			// For example, do not render the background panel nor the text panel.
			NavTree.this.setOpaque(false);
			// The two labels are shared by every row. Any property set on them stays for later
			// cells unless it is set again on each call.
			_nodeLabel = new NodeJLabel();
			_nodeLabel.setOpaque(false);
			
			_nodeTypeLabel = new JLabel();
			_nodeTypeLabel.setOpaque(false);
		}
	
		/**
		 * Method for creating a cell.
		 * 
		 * @param tree
		 *            the tree component.
		 * @param value
		 *            the value for the cell.
		 * @param sel
		 *            true if the cell is selected.
		 * @param expanded
		 *            true if the cell is expanded.
		 * @param leaf
		 *            true if the cell's node is leaf.
		 * @param row
		 *            the row corresponding to this cell.
		 * @param hasFocus
		 *            true if the cell has focus.
		 * @return the cell component.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
	
			// A new panel is created for each call, but it holds the shared labels.
			GridBagPanel pnl = new GridBagPanel();
			pnl.setBackground(_bkNonSelectionColor);
	
			// get the object to display
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	
			Object obj = node.getUserObject();
	
			// check for null user object to avoid crash
			if (obj == null) {
				return pnl;
			}
	
			// Placeholders are checked first, because their user object is a String and not a
			// NavNode.
			if (obj.equals(_placeHolderUserObject)) {
				_nodeTypeLabel.setIcon(_loadingImg);
				_nodeLabel.setIcon(null);
			} else {

				_nodeTypeLabel.setIcon(getIcon4NavNode((NavNode) obj));

				// set the icon corresponding to the service severity cache
				_nodeLabel.setIcon(getSevIcon4NavNode((NavNode) obj));
			}
			// A fixed size for the type icon label, so text lines up across rows.
			_nodeTypeLabel.setPreferredSize(new Dimension(10, 20));
			_nodeLabel.setText(obj.toString());
	
			if (obj instanceof IMONavNode) {
				_nodeLabel.setToolTipText("cell: "
						+ ((IMONavNode) obj).getCell());
			} else if (obj.equals(_placeHolderUserObject)) {
			    _nodeLabel.setToolTipText("Please wait. Loading information.");
			}
	
			// set all the tree rendering status to the new status
			_nodeLabel.setFont(tree.getFont());
			_nodeLabel
					.setForeground(sel ? _textSelectionColor : _textNonSelectionColor);
			_nodeLabel.setBackground((sel ? _bkSelectionColor
					: _bkNonSelectionColor));
	
			// adjust the color of the SMO label based on the cell connection
			if (obj instanceof IMONavNode) {
				IMONavNode smoNN = (IMONavNode) obj;
				// Gray text marks an SMO whose cell is disconnected or which is not cached. Italic
				// marks a connected cell whose SMO is not cached.
				if (!smoNavNodeEnabled(smoNN)) {
			
				    // disable the label
				    _nodeLabel.setForeground(_disbledColor);
			
				    // italic label font if connection exists
				    boolean connected = CellCache.getInstance()
					    .getConnectedCellNames().contains(smoNN.getCell());
				    if (connected) {
					    _nodeLabel.setFont(_nodeLabel.getFont()
						    .deriveFont(Font.ITALIC));
				    }
				}
			}
	
			// The type icon goes in column 0 and the name label starts in column 1, spanning two
			// columns.
			pnl.addAnchoredComponent(_nodeTypeLabel, 0, 0, 1, 1, GridBagConstraints.NORTHWEST);
			pnl.addAnchoredComponent(_nodeLabel, 0, 1, 2, 1, GridBagConstraints.NORTHWEST);
	
			// Recorded for NodeJLabel.paintComponent, which draws the selection border.
			_selected = sel;
			return pnl;
		}
	
		/**
		 * Inner class implementation for service cell label.
		 */
		private class NodeJLabel extends JLabel {
	
			/**
		    	 * Construct predefined JLabel for the cell.
		    	 */
		    	public NodeJLabel() {
			}
	
			/**
			 * Paint the cell.
			 * 
			 * @param g
			 *            the graphic to use for paint.
			 */
			public void paintComponent(Graphics g) {

				// Adjusting the color based on whether or not cell is selected
				Color bColor = getBackground();
				Icon icon = getIcon();

				g.setColor(bColor);

				// paint the background to the right of the icon
				int offset = 0;
				// The background and border start after the icon, so only the text area is
				// highlighted.
				if (icon != null && getText() != null) {
					offset = icon.getIconWidth() + getIconTextGap();
				}

				// One pixel is taken off the width and height so the border stays inside the
				// component.
				g.fillRect(offset, 0, getWidth() - 1 - offset,
						getHeight() - 1);

				if (_selected) {
					g.setColor(_borderSelectionColor);
					g.drawRect(offset, 0, getWidth() - 1 - offset,
							getHeight() - 1);
				}
				super.paintComponent(g);
			}
		}
	}

	/**
	 * Inner class implementation for cell editor.
	 * 
	 */
	private class ServiceCellEditor extends JLabel implements TreeCellEditor,
			ActionListener {
	
	    // Service tree
	    protected JTree _tree = null;	
	    // Editor component
	    protected JTextField _editor = null;
	
	    // Current item
	    protected NavNode _item = null;
	
	    // Last row to edit
	    protected int _lastRow = -1;
	
	    // Last mouse click
	    protected long _lastClick = 0;
	
	    // Listener list
	    protected Vector _listeners = null;
	
		/**
		 * Construct a TreeCellEditor object.
		 * 
		 * @param tree1
		 *            the tree where editing will occur.
		 */
		public ServiceCellEditor(JTree tree1) {
			// Tree
			_tree = tree1;
	
			// Listener list
			_listeners = new Vector();
		}
	
		/**
		 * Return cell's component.
		 * 
		 * @param tree
		 *            the tree component.
		 * @param value
		 *            the value for the cell.
		 * @param isSelected
		 *            true if the cell is selected.
		 * @param expanded
		 *            true if the cell is expanded.
		 * @param leaf
		 *            true if the cell's node is leaf.
		 * @param row
		 *            the row corresponding to this cell.
		 * @return the cell component.
		 */
		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row) {
	
		    // return null without returning an editor when edit is not allowed
		    if (!CentralAdminUtils.isEditAllowed()) {
		    	// No editor is returned when editing is not allowed, so the tree stays read-only.
		    	return null;
			}

			if (value instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				Object obj = node.getUserObject();
				if (obj instanceof GroupNavNode) {
					NavNode nn = (NavNode) obj;
					// _item is the group being renamed. setItemName and getCellEditorValue act on
					// it.
					_item = nn;
		
					// Returns set label
					setText(nn.toString() + "     ");
		
					setIcon(getIcon4NavNode(nn));
					setFont(tree.getFont());
					if (_editor != null) {
						_editor.setText(_item.toString());
						_editor.selectAll();
					}
					return this;
				}
			}
			return null;
		}

		/**
		 * Return new value after cell has been edited.
		 * 
		 * @return the object that represents the edited value.
		 */
		public Object getCellEditorValue() {
	
		    // verify that the user entered something (cannot have empty string)
			if (_editor != null && !_editor.getText().trim().equals("") && _item != null) {			    
				setItemName();
			}
		
		    // set the returned object as the navigation node
			return _item;
		}
	
		/**
		 * Tests the type of an event to see if we should edit.
		 * 
		 * @param evt
		 *            the event used to produce this decision.
		 * @return true if the cell is editable, false otherwise.
		 */
		public boolean isCellEditable(EventObject evt) {
			if (evt instanceof MouseEvent) {
		    
		    // return false if edit is not allowed
		    if (!CentralAdminUtils.isEditAllowed()) {
				return false;
			}

				MouseEvent mEvt = (MouseEvent) evt;
				// Only a plain left click with no modifier keys is considered.
				if (mEvt.getClickCount() == 1
					&& mEvt.getModifiers() == MouseEvent.BUTTON1_MASK) {
					// Test _lastClick
					long now = System.currentTimeMillis();
					int row = _tree.getRowForLocation(mEvt.getX(),
							mEvt.getY());
		
					// Need 2 rapid clicks on same row
					if (row != _lastRow) {
						_lastRow = row;
						_lastClick = now;
						return false;
		    		} else if ((now - _lastClick) > 1000) {
						// Test passed
						// Reset click catcher
						_lastRow = -1;
						_lastClick = 0;
		
						// Prepare editor
						prepareEditor();
						mEvt.consume();
		
						NavNode nn = getNavNodeAtPoint(new Point(mEvt
							.getPoint()));
			    		// Only group nodes can be renamed. Global groups need global access and
			    		// local ones need local access.
			    		if (!(nn instanceof GroupNavNode)) {
							return false;
		    	    		}
				    	if (isNavNodeGlobal(nn)) {
							if (!userHasGlobalAccess()) {
								return false;
							}
					    } else {
					    	if (!userHasLocalAccess()) {
								return false;
						}
		    			}
						return true;
		    		}
				}
			}
			return false;
		}

		/**
		 * Create and activate editor component.
		 */
		protected void prepareEditor() {
	
		    // create the editor
			_editor = new JTextField();
			_editor.addActionListener(this);
	
		    // set the font
		    _editor.setFont(_tree.getFont());
	
			// fill with current value
			if (_item != null) {
				_editor.setText(_item.toString());
				_editor.selectAll();
			}
	
			// add the editor to the view
			add(_editor);
	
			// revalidate the view
			revalidate();
	
			// and immediately activate edit mode
			TreePath path = _tree.getPathForRow(_lastRow);
			// Editing starts on the row recorded by isCellEditable.
			_tree.startEditingAtPath(path);
		}

			/**
		 * Remove editor component.
		 */
		protected void removeEditor() {
			if (_editor != null) {
				remove(_editor);
				_editor.setVisible(false);
				_editor = null;
				// _item is cleared with the editor, so setItemName must run before this.
				_item = null;
			}
		}

		/**
		 * Layout component.
		 */
		public void doLayout() {
			super.doLayout();
			if (_editor != null) {
				// The text field is placed to the right of the icon and fills the rest of the
				// label.
				int offset = getIconTextGap();
				if (getIcon() != null) {
					offset += getIcon().getIconWidth();
				}
	
				Dimension cSize = getSize();
				_editor.setBounds(offset, 0, cSize.width - offset, cSize.height);
			}
		}

		/**
		 * Tests the type of an event to see if the row should be selected.
		 * 
		 * @param evt
		 *            the event used to produce this decision.
		 * @return true if the row ahould be selected, false otherwise.
		 */
		public boolean shouldSelectCell(EventObject evt) {
			return true;
		}

		/**
		 * Stop editing and return true to indicate that editing has stopped.
		 * 
		 * @return true if editing has been stopped.
		 */
		public boolean stopCellEditing() {
			// if editor is null then the escape key was used and it is ok to stop editing
			if (_editor == null) {
				return true;
			}

			// the text must not be missing nor have blank spaces
			if (_editor.getText().trim().equals("")) {
				// Blank text refuses to stop, and the editor stays open.
				return false;
			}
		    	
			// The name is committed before listeners are told and before removeEditor clears
			// _item.
			setItemName();
	
			ChangeEvent ev = new ChangeEvent(this);
			for (int k = 0; k < _listeners.size(); k++) {
				CellEditorListener l = (CellEditorListener) _listeners
						.elementAt(k);
				l.editingStopped(ev);
			}
			
			removeEditor();
			
			// return true to indicate that the editing has been stopped
			return true;
		}

		/**
		 * Cancels editing.
		 */
		public void cancelCellEditing() {		
			ChangeEvent e = new ChangeEvent(this);
			for (int k = 0; k < _listeners.size(); k++) {
				CellEditorListener l = (CellEditorListener) _listeners
						.elementAt(k);
				l.editingCanceled(e);
			}
			removeEditor();
		}

		/**
		 * Adds a listener to the list. The listener will be notified when cell
		 * editing begins, stops, or is cancelled.
		 * 
		 * @param l
		 *            the listener to add.
		 */
		public void addCellEditorListener(CellEditorListener l) {
			_listeners.addElement(l);
		}

		/**
		 * Removes a listener from the list that's notified.
		 * 
		 * @param l
		 *            the listener to remove.
		 */
		public void removeCellEditorListener(CellEditorListener l) {
			_listeners.removeElement(l);
		}

		/**
		 * Notified when the user has finished typing text in the JTextField to
		 * change a group name.
		 * 
		 * @param e
		 *            the action event generated when the user types carriage
		 *            return or tab from the text field.
		 */
		public void actionPerformed(ActionEvent e) {
	
		    // Enter commits through stopCellEditing. The tree is then told to end editing.
		    stopCellEditing();
		    _tree.stopEditing();
	 }
	
	private void setItemName() {
		// get the node the item was associated with	    
		boolean ok = true;
		// The node is found through the cross-reference, so _item must be indexed.
		DefaultMutableTreeNode node = getTreeNode4NavNode(_item);
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
				.getParent();

		Enumeration e = parent.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode sib = (DefaultMutableTreeNode) e
					.nextElement();
			Object sibObj = sib.getUserObject();
			if (!(sibObj instanceof IMONavNode)) {
				if (sibObj != _item) {
			    	// The new name must differ from every non-SMO sibling's name, compared
			    	// exactly. On a clash the old name stays and nothing is reported.
			    	if (((NavNode) sibObj).getNodeName().equals(_editor.getText())) {
						ok = false;
						break;
			    	}
				}
			}
		}

		if (ok) {		    

			// get old status group name and full path
			String oldName = getGroupName4TreeNode(node);
	
			// set the node name to the editing item
			_item.setNodeName(_editor.getText());
	
			// get new status group name and full path, and update the status cache
			String newName = getGroupName4TreeNode(node);
			renameStatusGroup(oldName, newName);

		}
	}
    }

	/**
	 * 
	 * Inner class implementation to keep track of cell connections to update
	 * status groups accordingly.
	 * 
	 */
    private class NavTreeCellStatusListener implements CellStatusListener {
		/**
		 * Process a cell connection event.
		 * 
		 * @param event
		 *            the cell connection event.
		 */
		public void cellConnected(CellStatusEvent event) {
			// The work runs on a new thread, because it may poll for a long time below.
			Thread t = new Thread(new Runnable() {
			    	
		    	public void run() {
				CellIdentifier aCell = null;
				Iterator i = CellCache.getInstance().getConnectedCells();
				// Only the first connected cell is used for the enumeration lookup. With none
				// connected, the method prints a message and ends.
				if (i.hasNext()) {	
						try {
							Object obj = i.next();
					
							if (null == obj || !(obj instanceof CellIdentifier)) {
								System.out.println("CA:Console:Nav:NavTree:NavTreeCellStatusListener:cellConnected() ConnecttedCells list does not have a valid CellIdentifier.");
								return;
							}					

							aCell = (CellIdentifier) obj;
						} catch (NoSuchElementException e) {
							_debug.debugIt("CellCache for the connected cells must have changed while iterating through.", 3);
							return;
						}			    
				} else {
							System.out.println("CA:Console:Nav:NavTree:NavTreeCellStatusListener:cellConnected() Did not find any connected cell yet! Try Again Later after ensuring atleast one cell is connected.");
							return;
				}
				
				try {
						EnumerationType enumType = McKbCache.getInstance().getEnumType(aCell, Constants.SMC_STAT_ENUM);
				
						// Polls every 500 ms, with no limit, until the cell has the status
						// enumeration. An interrupt is ignored and polling continues.
						while (enumType == null) {
								try {
										Thread.sleep(500);
								} catch (InterruptedException e) {

								}
				
								enumType = McKbCache.getInstance().getEnumType(aCell, Constants.SMC_STAT_ENUM);
							}
					} catch (CellNotRegisteredException cnre) {
							// An unregistered cell prints the trace and processing continues.
							cnre.printStackTrace();
					}
				
			    	DefaultTreeModel model = _navModel.getTreeModel();
		
			    	// process root node and then iterate over the children and subchildren
			    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
				
					// need to null check the root (for no model case)
					if (root != null) {
														
						Enumeration nodeEnum = root.depthFirstEnumeration();
			    	    
						while (nodeEnum.hasMoreElements()) {
							DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) nodeEnum.nextElement();					
							Object usrObj = childNode.getUserObject();					
							if (usrObj instanceof IMONavNode) {
								IMONavNode smoNN = (IMONavNode) usrObj;
								String cell = smoNN.getCell();
								smoNN.setNodeName(smoNN.getNodeName());
							} else {
					    		// check for placeholder nodes under a group object					
								Enumeration e = childNode.children();					
								while (e.hasMoreElements()) {
									DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
									if (child.getUserObject() instanceof IMONavNode) {
										IMONavNode smoNN = (IMONavNode) child.getUserObject();
			    							
										// get the SMO from the cache
										IMOComponent smoc = IMOCache.getInstance().getSMOComponent(smoNN.getCell(), smoNN.getId());
									
										// Readable SMO children whose status has a secondary part
										// get a placeholder if they have no children, making them
										// expandable.
										if (smoc != null && smoc.isReadable()) {
											IMOStatus stat = StatusCache.getInstance().getSmoStatus(smoNN.getCell(), smoNN.getId());
											if (stat != null && stat.hasSecondary()) {
				    								SwingUtilities.invokeLater(new Runnable() {
				    									public void run() {
				    										// check for childless parent
				    										if (child.getChildCount() == 0) {
				    											child.add(new DefaultMutableTreeNode(_placeHolderUserObject));
				    											int[] indices = new int[1];
				    											indices[0] = 0;
				    											((DefaultTreeModel) _tree.getModel()).nodesWereInserted(child, indices);
				    										}
				    									}
				    								});
		    									}
		    								}
										}
		    						}
								}
			    		} // end while hasNext()
					}
		
			    	// update all status groups
			    	updateAllStatusGroups();
			    	_tree.revalidate();
			    	_tree.repaint();
					
			    	/* Collapse the expanded paths in the Nav Tree,
			    	 * traversing the rows from the last to the first
					 */ 
			    	if (_tree.getRowCount() > 1) {
				    	// Rows are collapsed from the bottom up so collapsing a row does not shift
				    	// the rows still to be visited. The first pass asks for one row past the
				    	// end and gets null. Row 0 is never collapsed.
				    	for (int r = (_tree.getRowCount()); r > 0; r--) {					        
				    		TreePath path = _tree.getPathForRow(r);
				    		if (null != path) {
								DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getPathComponent(0);
						    	if (_tree.isExpanded(path)) {
						    		_tree.collapsePath(path);
						    	}
							}
				    	}
				    }
						
					// start portal monitoring for the central admin cell
					CellIdentifier tCellid = event.getCell();
			    	CellIdentifier cellId = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
			    	// Watching starts only when the connected cell is the central admin cell.
			    	if (tCellid.equals(cellId)) {
			    		publishWatchDog(cellId);
			    	}
		    	}
		   });
	
		    t.start();
		}
	
		/**
		 * Process a cell disconnection event.
		 * 
		 * @param event
		 *            the cell disconnection event.
		 */
		public void cellDisconnected(CellStatusEvent event) {
	
		    // process the disconnection in a separate thread
			Thread t = new Thread(new Runnable() {
		
				public void run() {
		
				    // update all status groups while any cell is still connected
				    if (CellCache.getInstance().getConnectedCellNames()
					    .size() != 0) {
						updateAllStatusGroups();
				    }
		
				    // stop portal monitoring for the central admin cell
				    CellIdentifier tCellid = event.getCell();
				    CellIdentifier cellId = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
				    // Watching stops only for the central admin cell, and removePublishWatchDog
				    // may still keep it.
				    if (tCellid.equals(cellId)) {
					removePublishWatchDog(tCellid);
				    }
				    // repaint the nav tree
				    _tree.repaint();
			    	}
		    	});
		    t.start();
		}
	}

	/**
	 * 
	 * Inner class implementation to handle SMO status change events.
	 * 
	 */
    private class StatusGroupListener implements IMOStatusListener {
		/**
		 * Process a status change event.
		 * 
		 * @param event
		 *            the status change event.
		 */
		public void statusChanged(IMOStatusEvent e) {
		    Thread t = new Thread(new Runnable() {
		    	public void run() {
					// get list of group names that have changed status
					List grps = e.getChangedGroups();
					Iterator i = grps.iterator();
					while (i.hasNext()) {
						String grp = (String) i.next();
		    	    
			    	// if the group name matches my local copy, update my local status
					if (_navStatusGrps.contains(grp)) {
						updateStatusGroup(grp);
					}
				}

				// repaint the nav tree
				_tree.repaint();
		   	 }   
			});
		    t.start();
		}
    }

	/**
	 * Inner class implementation for NavigationTree.
	 */
    private class NavigationJTree extends AutoScrollingJTree {
	
		/**
		 * Construct a NavigationJTree instance.
		 * 
		 * @param model
		 *            the tree model of the nav tree UI.
		 */
		public NavigationJTree(TreeModel model) {
			setModel(model);
		}
	
		/**
		 * Overwritten to provide the tooltip text to the nav tree UI.
		 * 
		 * @param e
		 *            the mouse move event that characterizes when the tooltip is expected.
		 * @return tooltip text.
		 */
		public String getToolTipText(MouseEvent e) {
		    if (e == null) return null;
	
		    // get the treenode
		    TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		    if (path != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();
		
			if (node != null) {
			    
				// treeNode is not null; get it's user object
				Object obj = node.getUserObject();
			
				if (obj instanceof IMONavNode) {
					StringBuffer sb = new StringBuffer();
		
					// create the tool tip text
					IMONavNode focusNN = (IMONavNode) obj;
				    IMOComponent focusSmo = IMOCache.getInstance().getSMOComponent(
						    focusNN.getCell(), focusNN.getId());
				    // Tooltip shape: "<class slot>: <node name>@<cell>", without the class part
				    // when the component is not cached.
				    String slotName = (focusSmo != null) ? focusSmo.getSlot(Constants.CLASS_SLOT_NAME) : null;
				    
			    	// prepend the class type to tooltip, e.g. Business_Service: MyService
				    sb.append((slotName != null ? slotName + ": " : "") + obj.toString());
			    	sb.append("@");
			    	sb.append(((IMONavNode) obj).getCell());		
			    	return sb.toString();
		    	}
			}
		    }
		    return null;
		}
		
		/**
		 * Implementation of deep expand invoked by the nav tree auto scroller.
		 * 
		 * @param node
		 *            the tree node to deep expand.
		 */
		public void deepExpand(DefaultMutableTreeNode node) {
	
		    // check for nav node type
		    Object obj = node.getUserObject();
	
		    // if tree node is transient do not expand
		    if (obj instanceof IMONavNode) {
			// An SMO node expands only itself. For other nodes every non-SMO descendant in the
			// branch is expanded, which leaves SMO topology unloaded.
			expandPath(new TreePath(node.getPath()));
		    } else {
	
			// get enumeration of all nodes in subbranch
			Enumeration nodeEnum = node.depthFirstEnumeration();
		
			while (nodeEnum.hasMoreElements()) {
			    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) nodeEnum
				    .nextElement();
		
			    // if tree node is transient do not expand
			    obj = childNode.getUserObject();
			    if (!(obj instanceof IMONavNode)) {
				expandPath(new TreePath(childNode.getPath()));
			    }
			}
	    	}
		}
    }

	/**
	 * 
	 * Inner class implementation of the tree expansion listener for the nav
	 * tree view. Used to populate SMO nodes in service dimension before
	 * they are expanded.
	 * 
	 */
    private class MyTreeWillExpandListener implements TreeWillExpandListener {
	
		/*
		 * Populate the node before it is expanded.
		 * 
		 * @see
		 * javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing
		 * .event.TreeExpansionEvent)
		 */
		public synchronized void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
	
		    // get the path to be expanded
		    TreePath path = event.getPath();
	
		    DefaultMutableTreeNode focusTnode = (DefaultMutableTreeNode) path
			    .getLastPathComponent();
		    Object usrObj = focusTnode.getUserObject();
	
		    // Expanding an SMO on a connected cell loads its topology children asynchronously. The
		    // placeholder stays until MyModelChangeListener replaces the children.
		    if (usrObj instanceof IMONavNode) {	
		    	IMONavNode focusNN = (IMONavNode) usrObj;
		    	String cell = focusNN.getCell();
		    	if (CellCache.getInstance().isCellConnected(cell)) {
				// create a view model and add as expanded to the tree
					// get the tree root
					IMONavNode rootNN = focusNN;
					// For a transient node, the walk goes up to the nearest persistent SMO
					// ancestor, so its existing model is reused and only the focus changes.
					if (focusNN.isTransient()) {
		
					    // find non-transient branch node
					    DefaultMutableTreeNode tmpnode = (DefaultMutableTreeNode) path
					    	.getLastPathComponent();
					    boolean found = false;
					    while (!found) {
							DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tmpnode
				    			.getParent();
					
		    				// Reaching the root without a persistent SMO ancestor ends the
		    				// expansion without loading.
		    				if (parent == null) {
		    					return;
		    				}
	
			    				Object pUsrObj = parent.getUserObject();
			    				if (pUsrObj instanceof IMONavNode) {
			    					IMONavNode pNN = (IMONavNode) pUsrObj;
			    					if (!pNN.isTransient()) {
			    						rootNN = pNN;
			    						found = true;
			    					}
			    				}
			    				tmpnode = parent;
							}
							}
		
				
					// get the root tree model
				    TopologyViewModel svmod = null;
				    IMOComponent focusSmo = IMOCache.getInstance()
					    .getSMOComponent(focusNN.getCell(),
						    focusNN.getId());
				    IMOComponent rootSmo = IMOCache.getInstance()
				    	.getSMOComponent(rootNN.getCell(),
					    rootNN.getId());
					// One model per persistent root. A new model gets the change listener and
					// multi-path before it is stored.
					if (_nonTransientModelMap.containsKey(rootNN)) {
					svmod = (TopologyViewModel) _nonTransientModelMap
								.get(rootNN);
					} else {
					svmod = new TopologyViewModel(rootSmo, 0);
					svmod.addModelChangeListener(new MyModelChangeListener());
					svmod.setEnabledMultiPath(true);
					_nonTransientModelMap.put(rootNN, svmod);
					}
		
					// cross reference the tree model with the focus tree node
					_modelFocusTreeNodeMap.put(svmod, focusTnode);
					// The state is entered here and exited in MyModelChangeListener once the
					// children are in place.
					_stateCoord.enterState(
					    "service_view_expand_transient_node",
					    new StateListener((Component) event.getSource()));
		
					// set new focus node and leave expanded
					svmod.setFocusNode(focusSmo, true, null);
		
	    		} else { // possibly gray area exists between shadows and populated nodes
	    				// A disconnected cell cannot load topology, so the node is collapsed
	    				// instead.
	    				collapse_tree(focusTnode); // collapse current tree if it fall under gray area	
		    	}	
			}
		
		else { // group or non-transient smo
				// For a non-SMO node, SMO children that may have topology get a placeholder before
				// they are shown.
				Enumeration e = focusTnode.children();
				while (e.hasMoreElements()) {
		
			    	DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
				if (child.getUserObject() instanceof IMONavNode) {
			
				    	// add placeholder box for potential parent nodes
				    	IMONavNode smoNN = (IMONavNode) child.getUserObject();
				    	String cell = smoNN.getCell();
					if (CellCache.getInstance().isCellConnected(cell)) {
						// get the SMO from the cache
						IMOComponent smoc = IMOCache.getInstance().getSMOComponent(smoNN.getCell(), smoNN.getId());
	    					if (smoc != null && smoc.isReadable()) {
			
					    	// have SMO, check if it has a primary-secondary state
				    		    IMOStatus stat = StatusCache.getInstance().getSmoStatus(smoNN.getCell(), smoNN.getId());
		
				    		    if (stat != null && stat.hasSecondary()) {
				
									// check for childless parent
									if (child.getChildCount() == 0) {
					
					    				child.add(new DefaultMutableTreeNode(
						    			_placeHolderUserObject));
					
					    				// fire the node inserted event
					    				int[] indices = new int[1];
					    				indices[0] = 0;
					    				((DefaultTreeModel) _tree.getModel()).nodesWereInserted( child,
							    		indices);
									}
				    		    }		
	    					}
					}			
				}
				}
		    }
	    }

	    /*
	     * Anticipate node collapse. (non-Javadoc)
	     * 
	     * @see
	     * javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing
	     * .event.TreeExpansionEvent)
	     */
	    public void treeWillCollapse(TreeExpansionEvent event)
		    throws ExpandVetoException {
	
		// get upcoming collapsed node
		TreePath path = event.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
			.getLastPathComponent();
	
		// replace populated tree with placeholder node
		if (node.getUserObject() instanceof IMONavNode) {
	
		    // remove all children and replace them with a placeholder node
		    int childCount = node.getChildCount();
		    int[] childIndices = new int[childCount];
		    Object[] removedChildren = new Object[childCount];
		    for (int j = 0; j < childCount; j++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
				.getFirstChild();
			childIndices[j] = j;
			removedChildren[j] = childNode.getUserObject();
			node.remove(childNode);
		    }
	
		    // fire the node removed event
		    ((DefaultTreeModel) _tree.getModel()).nodesWereRemoved(node,
			    childIndices, removedChildren);
	
		    // add the single placeholder node
			node.add(new DefaultMutableTreeNode(_placeHolderUserObject));
	
		    // fire the node inserted event
		    int[] indices = new int[1];
		    indices[0] = 0;
		    ((DefaultTreeModel) _tree.getModel()).nodesWereInserted(node,
			    indices);
		}
	    }
    }

	/**
	 * 
	 * Inner class implementation for a model change listener. This class
	 * handles the expansion of a transient service smo.
	 * 
	 */
    private class MyModelChangeListener implements TopologyViewModelChangeListener {
	
		/**
		 * Process a model change event. Replace the children of the focus
		 * tree node with the children of the model's focus node.
		 * 
		 * @param event
		 *            the model change event.
		 */
		public void modelChanged(final TopologyViewModelChangeEvent e) {
		
		    // return from here if this is a drill down operation
		    if (e.getDrillDownInfo() != null) {
			// Drill-down changes are ignored. Only focus changes update the tree.
			return;
		    }
		
		    // assign the model change to the swing thread
			SwingUtilities.invokeLater(new Runnable() {
			
				public void run() {
			
				    // get the model that changed
					TopologyViewModel svmod = (TopologyViewModel) e.getSource();
		
					// get the root graph node for the object graph
					ObjectGraph oGrf = svmod.getCurrentObjectGraph();
					// With no focus node, the first graph object is used as the source of
					// children.
					GraphNode gNode = oGrf.getFocusNode();
			
					// get the core tree node
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) _modelFocusTreeNodeMap
						.get(svmod);
			
					if (gNode == null) {
					    Iterator i = oGrf.graphObjects();
					    gNode = (GraphNode) i.next();
					}
		
					LinkedList childNodes = new LinkedList();
			
					Iterator i = gNode.children();
					while (i.hasNext()) {
						GraphNode childGNode = (GraphNode) i.next();
					
				    	// get the corresponding SMO
			    		InfrastructureTopologyNode smn = (InfrastructureTopologyNode) childGNode
							.getUserObject();
				    	IMOComponent smoc = IMOCache.getInstance()
							.getSMOComponent(smn.getCellName(),
				    	    smn.getProviderID());
	
				    	// validate SMO
			    		if (smoc != null) {	
			    			// create child tree node, flag as transient so it is not persisted
			    			DefaultMutableTreeNode newTNode = createTreeNode4SMO(smoc, true);
			
			    			// add to the list for the new child nodes
			    			childNodes.add(newTNode);
			
			    			// add place holder node, if necessary
			    			newTNode = addPlaceholder(newTNode);
			    	    	}
					}
		
					// nodes were removed event
					int childCount = parentNode.getChildCount();
			
					// add the childNodes to the model
			    	Iterator newIter = childNodes.iterator();
			    	int[] childIndices = new int[childNodes.size()];
			    	int j = 0;
			    	while (newIter.hasNext()) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) newIter.next();
					
				    	// fire the node inserted event
			    		childIndices[j] = j;
			    		parentNode.insert(childNode, j);
					j++;
			    	}
				
					// fire the node inserted event
			    	((DefaultTreeModel)_tree.getModel()).nodesWereInserted(parentNode, childIndices);
				
					// free the tree nodes;
					childIndices = new int[childCount];
			    	Object[] removedChildren = new Object[childCount];
		
			    	// remove the older nodes
			    	for (j = 0; j < childCount; j++) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode.getLastChild();
					childIndices[j] = j + childNodes.size();
			    		removedChildren[j] = childNode.getUserObject();
			    		parentNode.remove(childNode);
			    	}
				
			    	// fire the node removed event
			    	((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(parentNode, childIndices,
							removedChildren);
			
			    	// revalidate tree
			    	_tree.revalidate();
			    	_tree.repaint();
				
					childNodes = null;
					// Exits the state entered in treeWillExpand.
					_stateCoord.exitState("service_view_expand_transient_node");
		    	}
		    });
		}
    }
	
    /**
     * Component bus consumer on Name Change events.
     */
    private class NameChangeConsumer implements ICBDataConsumer {
		/*
		 * Rename the SMO nodes matching the given cell and id.
		 */
		public void dataAvailable(IComponentBusEvent cbe) {
		    // Payload order: cell name, SMO id, new name.
		    Vector v = (Vector) cbe.getData();
	
			String cell = (String) v.get(0);
			String id = (String) v.get(1);
			String name = (String) v.get(2);
	
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) _tree
				.getModel()).getRoot();
			Enumeration e = rootNode.breadthFirstEnumeration();
			while (e.hasMoreElements()) {
			    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
				    .nextElement();
		
			    // check for null userObject and SMO Navigation node type
			    if (node.getUserObject() instanceof IMONavNode) {
					IMONavNode nn = (IMONavNode) node.getUserObject();
					// Every node matching cell and id is renamed, including transient topology
					// copies.
					if (nn.getCell().equals(cell) && nn.getId().equals(id)) {
						nn.setNodeName(name);
					}
			    }
			}
		
			_tree.revalidate();
			_tree.repaint();
			_navModel.saveModel2MCCS();
			// The old and new values always differ, so property listeners fire even though
			// rootVisible does not change.
			_tree.firePropertyChange("rootVisible", !_tree.isRootVisible(),
				_tree.isRootVisible());
		}
    }
    public static NavTree getrefreshinstance() {
    	return (_nvtreerefresh != null) ? _nvtreerefresh : null;
    }
    
    public void removeSMOnavdata(DefaultMutableTreeNode egnode) {
    	// remove the tree node from the children
		// update the xref
		_nn2tnXref.remove(egnode.getUserObject());
	
		// The group name is read before removal, because it comes from the node's parent.
		String statGroup = getGroupName4TreeNode((DefaultMutableTreeNode) egnode
			.getParent());
	
		IMONavNode smonav = (IMONavNode) egnode.getUserObject();
		StatusCache.getInstance().removeSmoFromGroup(statGroup,
			smonav.getCell(), smonav.getId());
	
		StatusCache.getInstance().updateGroupStatus(statGroup);
		((DefaultTreeModel) _tree.getModel()).removeNodeFromParent(egnode);
		_navModel.saveModel2MCCS();
    }
    
    public void saveexpanded() {
		// TreePath.toString gives "[a, b, c]". Splitting on "]" keeps "[a, b, c".
		Enumeration expandedPaths = _tree.getExpandedDescendants(new TreePath(((DefaultMutableTreeNode) _tree.getModel().getRoot()).getPath()));
		if(_expandedpath != null) {
		_expandedpath.clear();
		}
		_expandedpath = new LinkedList();
		while (expandedPaths.hasMoreElements()){
			TreePath tpth = (TreePath)expandedPaths.nextElement();
			boolean tmpbl = false;
			String[] str1 = tpth.toString().split("]");
			for (int cnt = 0; cnt < _expandedpath.size(); cnt++) {
				String str = (String)_expandedpath.get(cnt);
				// A new path is skipped when a stored entry starts with it. For example, with
				// "[root, A, B" stored, "[root, A" is not added. "[root, AB" stored also blocks
				// "[root, A".
				if(str.startsWith(str1[0])) {
				tmpbl = true;
				break;
				}
			}
			if (!tmpbl) {
			_expandedpath.add(str1[0]);
			}
		}
    }
    
    public boolean refreshmodel() {
		boolean ret = false;
			
			if (_expandedpath != null) {
				for (int cnt = (_expandedpath.size()-1); cnt >= 0 ; --cnt) {
				String epath = (String)_expandedpath.get(cnt);
				// Splitting "[root, A, B" on commas gives "[root", " A", " B". Element 0 still
				// holds the bracket and is skipped by starting at 1.
				String[] epth = epath.split(",");
				for(int tmpcnt = 1; tmpcnt < epth.length; ++tmpcnt) {
					DefaultMutableTreeNode root = (DefaultMutableTreeNode)_tree.getModel().getRoot();
					int[] stcnt = new int[epth.length];
					int tcnt = (epth.length -1);
					for (; tcnt > 0 ; tcnt--) {
						stcnt[tcnt]=0;
					}
					// Segment 0 is marked as matched, so comparenodeNames starts matching at
					// segment 1.
					stcnt[0] = 1;
					comparenodeNames(root, epth[tmpcnt].trim(), epth, stcnt, tcnt);
				}
			}
		// Forces property listeners to fire after the expansions.
		_tree.firePropertyChange("rootVisible", !_tree.isRootVisible(), _tree.isRootVisible());
		}
	// Always false.
	return ret;
    }
    
    public boolean collapse_tree(DefaultMutableTreeNode src) {
	// Always returns true.
	boolean ret = true;
	
	// collapse source tree.
				_tree.collapsePath(new TreePath(src.getPath()));
				_tree.fireTreeCollapsed(new TreePath(src.getPath()));
		return ret;
    }
    
    /**
     * The next segment to match is at the first 0 in status. A child whose trimmed toString equals
     * it is expanded and marked, and matching the target name stops this level. Every child is
     * searched recursively either way. A leaf returns true.
     */
    private boolean comparenodeNames(DefaultMutableTreeNode src, String nme , String[] path, int[] status, int cnt ) {
	boolean ret = false;
	Enumeration esrc = src.children();
	if(!(esrc.hasMoreElements())) {
	ret = true;
	}
	int stcnt = 0;
	for (; stcnt < status.length; stcnt++) {
	if (status[stcnt] == 0) {
		break;
	}
	}
	if (stcnt >= status.length) {
	return true;
	}
	String pthnme = path[stcnt].trim();
	while((esrc.hasMoreElements()) && !ret) {
	DefaultMutableTreeNode snode = (DefaultMutableTreeNode)esrc.nextElement();
	cnt++;
	if((snode.toString().trim()).compareTo(pthnme) == 0) {
		_tree.expandPath(new TreePath(snode.getPath()));
		_tree.fireTreeExpanded(new TreePath(snode.getPath()));
		status[stcnt]=1;
		if((pthnme.trim()).compareTo(nme) == 0) {
			ret = true;
			return ret;
		}
	}
	comparenodeNames(snode, nme, path, status, cnt);
	}
	return ret;
    }
    
    /**
     * Shape: "[<severity slot>] <FROM> <class> <WHERE> [<this><created> > 0 <OR> <this><modified>
     * > 0 <OR> <this><deleted> > 0 ] <END>".
     */
    private String buildSelect() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(Constants.MC_CELL_PUBLISH_RESULT_SEVERITY_SLOT);
		sb.append("]");
		sb.append(" ");
		sb.append(Constants.QUERY_FROM_KEY);
		sb.append(" ");
		sb.append(Constants.PUBLISH_RESULT_CLASS);
		sb.append(" ");
		sb.append(Constants.QUERY_WHERE_KEY);
		sb.append(" [");
		sb.append(Constants.QUERY_THIS_KEY);
		sb.append(Constants.MC_CELL_PUBLISH_RESULT_CREATED_SLOT);
		sb.append(" > 0 ");
		sb.append(Constants.QUERY_OR_KEY);
		sb.append(" ");
		sb.append(Constants.QUERY_THIS_KEY);
		sb.append(Constants.MC_CELL_PUBLISH_RESULT_MODIFIED_SLOT);
		sb.append(" > 0 ");
		sb.append(Constants.QUERY_OR_KEY);
		sb.append(" ");
		sb.append(Constants.QUERY_THIS_KEY);
		sb.append(Constants.MC_CELL_PUBLISH_RESULT_DELETED_SLOT);
		sb.append(" > 0 ] ");
		sb.append(Constants.QUERY_END_KEY);
		final String SELECT = sb.toString();
		return SELECT;
    }
    
    public void publishWatchDog(CellIdentifier cellId) {
	
		if (cellId == null) return;
		// At most one query per cell. A repeat call for a watched cell does nothing.
		if (_CellsWatched.containsKey(cellId)) return;
		publishResultQuery query = new publishResultQuery(cellId);
		// The query is stored before the request is fired, so the polling consumer can find it.
		_CellsWatched.put(cellId, query);
	
		Vector args = new Vector();
		args.add(cellId);
		args.add(_watchSelect);
	
		// The reply is routed to the query's select consumer, which sets the query id.
		_busCoord.fireDataRequest(query.getSelectConsumer(), 
			"GetSelections", args);
	
		// One polling consumer serves all watched cells and is created on the first watch.
		if (_pollingConsumer == null) {
		_pollingConsumer = new ICBDataConsumer() {		
		    public void dataAvailable(IComponentBusEvent cbe) {
			CellIdentifier cell = (CellIdentifier) cbe.getSource();
			if (_CellsWatched.containsKey(cell)) {
			    publishResultQuery query = (publishResultQuery) _CellsWatched
				    .get(cell);				
			    // A refresh is requested only after the select reply has given the query its id.
			    if (query.hasId()) query.refreshNow();						
			}
		    }
		};		
		_busCoord.addConsumer(_pollingConsumer,
			"Polling");
	    }
	}
    
    public void removePublishWatchDog(CellIdentifier cellId) {
	if (cellId == null) return;
	if (!_CellsWatched.containsKey(cellId)) return;
	
	/* Check how many views open on this cell, if more than 1, don't remove watch dog
     */
	if (InfrastructureTopologyViews.getInstance().isMoreThanOneViewOpen(cellId)) {
	    return;
	}
	
	publishResultQuery query = (publishResultQuery) _CellsWatched.get(cellId);
	_CellsWatched.remove(cellId);
	// close may only mark the query pending if its id has not arrived yet.
	query.close();
	
	// stop polling once no cell is watched anymore
	if (_CellsWatched.isEmpty() && _pollingConsumer != null) {
	    _busCoord.removeConsumer(_pollingConsumer,
		    "Polling");
	    _pollingConsumer = null;
	}
    }

    public void removeAllPublishWatchDog() {
	if (_CellsWatched != null && _CellsWatched.isEmpty() == false ) {
	    Iterator keys = _CellsWatched.keySet().iterator();
	    while (keys.hasNext()) {
		CellIdentifier cellId = (CellIdentifier) keys.next();
		publishResultQuery query = (publishResultQuery) _CellsWatched
			.get(cellId);
		// Each query is closed before the map is cleared.
		query.close();
	    }
	    _CellsWatched.clear();
	}
	if (_pollingConsumer != null) {
	    _busCoord.removeConsumer(_pollingConsumer,
		    "Polling");
	    _pollingConsumer = null;
	}
    }
    
    private class publishResultQuery {
    	
    	private CellIdentifier _cellIdent = null;
    	private String _id = null;
    	private boolean _closePending = false;    	
    	private ICBDataConsumer _selectConsumer, _refreshConsumer;
    	
    	public publishResultQuery(CellIdentifier cellIdent) {
    		_cellIdent = cellIdent;
    		
    		_selectConsumer = new ICBDataConsumer() {
    		    public void dataAvailable(IComponentBusEvent cbe) {
        			// Replies addressed to other consumers are ignored. The source must be this
        			// consumer itself.
        			if (cbe.getSource().equals(this) == false) return;
    
        			CellResponseData respData = (CellResponseData) cbe.getData();
    				String respStr = respData.getI18NResponseStr();
    
    				if (respData.isACK()) {
    				    StringTokenizer st = new StringTokenizer(respStr, " ");
    				    // The first token of an ACK is the query id.
    				    _id = st.nextToken();
    				    
    					// A close requested before the id arrived is done now that the id is
    					// known.
    					if (_closePending) {
    						close();
    						return;
    					}
    	
    					st.nextToken();
    				} else if (respData.isNAK() || respData.isERR()) {
    					abandon();
    				}
    		    }
    		};
    		_busCoord.addConsumer(_selectConsumer, "GetSelections");
    		
    		_refreshConsumer = new ICBDataConsumer() {
    		    public void dataAvailable(IComponentBusEvent cbe) {
    			if (cbe.getSource() == this) {
    			    CellResponseData dataObj = (CellResponseData) cbe.getData();
    			    String data = dataObj.getI18NResponseStr();
    			    // A reply starting with "Y" means the cell's data changed. The nav model and
    			    // the topology views for this cell are then refreshed.
    			    boolean dataChanged = data.startsWith("Y");
    			    
    			    if (dataChanged) {
    					NavModel.getinstanceNavModel().fireNavModelToChange(NavTree.REFRESH_PORTALCELL_MODEL);
    					// notify the topology views of the model change for this cell
    					InfrastructureTopologyViews.getInstance().modelChangeDetected(_cellIdent);			
    					return;
    			    }
    			}
    		    }
    		};
    		_busCoord.addConsumer(_refreshConsumer, "Refresh");
    	}
    	
    	private void refreshNow() {
    	    // The id is parsed as a decimal Integer. A null or non-numeric id throws
    	    // NumberFormatException.
    	    Integer qid = Integer.valueOf(getId());
    	    Vector args = new Vector();
    	    args.add(_cellIdent);
    	    args.add(qid);
    	    _busCoord.fireDataRequest(_refreshConsumer, "Refresh", args);
    	}
    	
    	private void abandon() {
    	    // No id comes with a NAK or an error, so the query leaves the map and stops listening.
    	    if (_CellsWatched.get(_cellIdent) == this) _CellsWatched.remove(_cellIdent);
    	    _busCoord.removeConsumer(_selectConsumer, "GetSelections");
    	    _busCoord.removeConsumer(_refreshConsumer, "Refresh");
    	}
    	
    	public String getId() {
    	    return _id;
    	}
    	
    	public boolean hasId() {
    	    return _id != null;
    	}
    		
    	public ICBDataConsumer getSelectConsumer() {
    	    return _selectConsumer;
    	}
    	
    	public ICBDataConsumer getRefreshConsumer() {
    	    return _refreshConsumer;
    	}
    	
    	public void close() {
    	    // Without an id the query cannot be closed yet. It is marked pending and closed when
    	    // the select reply arrives.
    	    if (_id == null) {
    	    	_closePending = true;
    	    	return;
    	    }
    	    
    	    Vector args = new Vector();
    	    args.add(_cellIdent);
    	    args.add(Integer.decode(_id));
    	    // Sent with no reply consumer. Both consumers are then unregistered and dropped, so
    	    // later replies reach nothing.
    	    _busCoord.fireDataRequest(null, "CloseQuery", args);
    	    
    	    _busCoord.removeConsumer(_selectConsumer, "GetSelections");
    	    _busCoord.removeConsumer(_refreshConsumer, "Refresh");
    	    _selectConsumer = null;
    	    _refreshConsumer = null;
    	}
    }
}

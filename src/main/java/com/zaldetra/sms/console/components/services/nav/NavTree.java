/*
 * Shows service components in a Swing tree under two fixed top nodes of the NavModel's tree model:
 * a personal node at child index 0 and a global node at child index 1. Users arrange the
 * components into groups by drag and drop, popup actions and in-place renaming. Each group node
 * has a StatusCache group named by the dot-joined path of node names; modelChanged rebuilds these
 * groups from scratch, and moves, adds, renames and removes patch them, with changes persisted
 * through saveModel2MCCS. Expanding a service link asks an SVModel for its children, which are
 * filled in later on the event thread. Cell connect and disconnect events refresh statuses and
 * start or stop a per-cell result query that polls over the component bus.
 */
package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.nav.ModelChangeListener;
import com.zaldetra.sms.console.beans.common.util.IStatus;
import com.zaldetra.sms.console.beans.common.util.StateListener;
import com.zaldetra.sms.console.beans.common.views.GraphNode;
import com.zaldetra.sms.console.beans.common.views.ObjectGraph;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.TransferableSMOComponent;
import com.zaldetra.sms.console.components.services.actions.AssociateMonitorsAction;
import com.zaldetra.sms.console.components.services.actions.CloseAllServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.CtrlOpenServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.actions.OpenDefaultModeServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.IconCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOStatusEvent;
import com.zaldetra.sms.console.components.services.cache.SMOStatusListener;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.cache.StatusImageCache;
import com.zaldetra.sms.console.components.services.util.SmoStatus;
import com.zaldetra.sms.console.components.services.views.SVModel;
import com.zaldetra.sms.console.components.services.views.SVModelChangeEvent;
import com.zaldetra.sms.console.components.services.views.SVModelChangeListener;
import com.zaldetra.sms.console.components.services.views.ServiceModelNode;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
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

public class NavTree extends JPanel implements ModelChangeListener {
	private static final String TREE_BUNDLE_NAME = "navtree";
	private static final String COMPONENT_BUNDLE_NAME = "componentpanel";
	private static final String ADD_GRP_KEY="add_grp_action";
	private static final String REMOVE_GRP_KEY="remove_grp_action";
	private static final String RENAME_GRP_KEY="rename_grp_action";
	private static final String REMOVE_SMO_KEY="remove_smo_action";
	private static final String OPEN_VIEW_SUBMENU_LABEL_KEY = "open_view_submenu_label";

	private static final String LOCAL_SMO_ICON_FILENAME="ServiceComponent.gif";
	private static final String GLOBAL_SMO_ICON_FILENAME="GlobalServiceComponent.gif";
	private static final String LOCAL_SMO_GROUP_ICON_FILENAME="ServiceComponentGroup.gif";
	private static final String GLOBAL_SMO_GROUP_ICON_FILENAME="GlobalServiceComponentGroup.gif";
	private static final String LOADING_ICON_FILENAME = "hourglass.gif";
	private static final String DISABLED_INDICATOR_ICON_FILENAME = "secure_16x16.gif";

        /**
         * Copy or move; the same value is given to the drag gesture recognizer and the drop
         * target, and is copied into each listener's ACCEPTABLE_ACTIONS.
         */
        private int TREE_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;
        /**
         * Holds the most recently constructed tree, so each new NavTree replaces the one
         * getrefreshinstance hands out.
         */
        private static NavTree _nvtreerefresh = null;
        /**
         * Path strings recorded by saveexpanded and replayed by refreshmodel; each entry is a
         * TreePath string cut at its first closing bracket.
         */
        private LinkedList _expandedpath = null;
        /**
         * Maps each watched CellIdentifier to its publishResultQuery; it is read and written under
         * the NavTree monitor by the synchronized watchdog methods, the polling consumer and
         * abandon.
         */
        private HashMap _CellsWatched= null;
        /**
         * Query text built once in the constructor by buildSelect and sent with every
         * GetSelections request.
         */
        private String _watchSelect = null;
        /**
         * One Polling consumer shared by all watched cells; it is created with the first watched
         * cell and dropped when the watch map becomes empty.
         */
        private ICBDataConsumer _pollingConsumer = null;

        /**
         * Refresh kinds for NavModel.fireNavModelToChange; the refresh consumer of
         * publishResultQuery passes REFRESH_PORTALCELL_MODEL.
         */
        public static final int REFRESH_PORTAL_MODEL = 0;
        public static final int REFRESH_PORTALCELL_MODEL = 1;
        public static final int REFRESH_PORTALCELL_FORCE_MODEL = 2;
        

	/**
	 * Flavors the drop target accepts; drop tests the component flavor first, then the
	 * service-link flavor, then the group flavor.
	 */
	private static DataFlavor[] supportedFlavors = {
		TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR,
		TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR,
		TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR,
	};
	/**
	 * Fixed row height, applied only when the tree uses a BasicTreeUI, so the 16x16 icons and text
	 * share one row size.
	 */
	private static final int TREE_ROW_HEIGHT = 18;

	private static final ResourceCoordinator _resCoord;
	private static StateMachineCoordinator _stateCoord;
	private static ComponentBusCoordinator _busCoord;

	private NavModel _navModel;
	private NavigationJTree _tree;
	private DropTarget _dropTarget;

	private Point _startDndPoint=null;
	private Point _currentDndPoint=null;

        private static ResourceBundle _bundle1;
        private static ResourceBundle _bundle2;
        private static DebugCoordinator _debug=null;
        
    static {
        // The coordinators and bundles are static, so they are looked up once at class load and
        // shared by every instance; _bundle1 supplies the action labels and dialog texts used
        // below.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle1 = i18n.getResource(TREE_BUNDLE_NAME);
        _bundle2 = i18n.getResource(COMPONENT_BUNDLE_NAME);
        	_resCoord = SingletonFactory.getResourceInstance();
        	_stateCoord = SingletonFactory.getStateMachineInstace();
        	_busCoord = SingletonFactory.getBusInstance();
        	_debug = SingletonFactory.getDebugInstance();
        }

	private ServiceCellRenderer _cellRenderer;
	private ServiceCellEditor _cellEditor;

	/**
	 * Names of the StatusCache groups this tree has created; it is a synchronized list, and loops
	 * over it hold its lock as the synchronized wrapper requires.
	 */
	private List _navStatusGrps;
	/**
	 * Maps each NavNode user object to its tree node; it is rebuilt in modelChanged and patched
	 * when nodes are added or removed, and lookups rely on NavNode equality.
	 */
	private Map _nn2tnXref;

	private OpenTopologyServiceViewAction _openTopologyServiceViewAction;
	private OpenDefaultModeServiceViewAction _openDefaultViewAction;
	private CloseAllServiceViewAction _closeAllServiceViewAction;
	private CtrlOpenServiceViewAction _ctrlOpenServiceViewAction;
	private EditComponentAction _editComponentAction;
	private AssociateMonitorsAction _associateMonitorsAction;

	private ImageIcon _localSMOImg;
	private ImageIcon _globalSMOImg;
	private ImageIcon _localGroupSMOImg;
	private ImageIcon _globalGroupSMOImg;
	private ImageIcon _loadingImg;
	private ImageIcon _disabledIndicatorIcn;

	/**
	 * Keeps one SVModel, with its listener, per non-transient service link, so expanding the same
	 * link again reuses the model instead of building a new one.
	 */
	private Map _nonTransientModelMap;
	/**
	 * Maps an SVModel to the tree node whose expansion asked for it; MyModelChangeListener reads
	 * it to know where to put the children, and a later expansion through the same model replaces
	 * the entry.
	 */
	private Map _modelFocusTreeNodeMap;

	/**
	 * Child shown under an expandable service link until its real children arrive; the renderer
	 * recognises it with equals and draws the hourglass icon.
	 */
	private String _placeHolderUserObject="Loading...";
	
	private long _saveFreq;
	private Timer _saveTimer;
	private TimerTask _saveTimerTask;

	/**
	 * State for the save throttle in modelChanged: a change counter and the times of the two
	 * latest changes in milliseconds.
	 */
	private int numberofmodelchanges=0;
	private long _timeofpreviousmodelchange;
	private long _timeoflatestmodelchange;
	private long futuretimepoint;

	public NavTree(NavModel navModel) {
		// The maps and list are created before the model listener is registered, because
		// modelChanged and every later helper read them.
		_navStatusGrps = Collections.synchronizedList(new LinkedList());
		_nn2tnXref = Collections.synchronizedMap(new HashMap());

		_nonTransientModelMap= Collections.synchronizedMap(new HashMap());
		_modelFocusTreeNodeMap= Collections.synchronizedMap(new HashMap());

		_navModel = navModel;
		_navModel.addModelChangeListener(this);

		// The tree starts on the model's current DefaultTreeModel; modelChanged later swaps in
		// whatever model NavModel then returns.
		_tree = new NavigationJTree(_navModel.getTreeModel());
		// Registration with the ToolTipManager is what makes Swing call
		// NavigationJTree.getToolTipText on hover.
		ToolTipManager.sharedInstance().registerComponent(_tree);

		/* Load the images*/
		_localSMOImg = _resCoord.getImageResource(LOCAL_SMO_ICON_FILENAME);
		_globalSMOImg = _resCoord.getImageResource(GLOBAL_SMO_ICON_FILENAME);
		_localGroupSMOImg = _resCoord.getImageResource(LOCAL_SMO_GROUP_ICON_FILENAME);
		_globalGroupSMOImg = _resCoord.getImageResource(GLOBAL_SMO_GROUP_ICON_FILENAME);
		_loadingImg = _resCoord.getImageResource(LOADING_ICON_FILENAME);
		_disabledIndicatorIcn = _resCoord.getImageResource(DISABLED_INDICATOR_ICON_FILENAME);

		_tree.setDoubleBuffered(true);
		// With the root hidden, the personal and global nodes appear as the top-level rows.
		_tree.setRootVisible(false);
		_tree.setEditable(true);

		_cellRenderer = new ServiceCellRenderer();
		_tree.setCellRenderer(_cellRenderer);

		_cellEditor = new ServiceCellEditor(_tree);
		_tree.setCellEditor(_cellEditor);
		// Focus loss or a selection change then calls stopCellEditing, which commits the typed
		// group name through setItemName instead of dropping it.
		_tree.setInvokesStopCellEditing(true);
		_tree.addTreeWillExpandListener(new MyTreeWillExpandListener());

		ComponentUI ui=_tree.getUI();
		if(ui instanceof BasicTreeUI) {
			_tree.setRowHeight(TREE_ROW_HEIGHT);
		}

		setLayout(new BorderLayout());
		JScrollPane scroller = new JScrollPane(_tree);
		this.add("Center",scroller);

		_openTopologyServiceViewAction = OpenTopologyServiceViewAction.getInstance();
		_openDefaultViewAction = OpenDefaultModeServiceViewAction.getInstance();
		_closeAllServiceViewAction = CloseAllServiceViewAction.getInstance();
		_ctrlOpenServiceViewAction = CtrlOpenServiceViewAction.getInstance();
		_editComponentAction = EditComponentAction.getInstance();
		_associateMonitorsAction = AssociateMonitorsAction.getInstance();

		// Gestures on the tree start drags through MyDGSListener, and the DropTarget below routes
		// drops to DTListener; both are limited to copy or move.
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(
			_tree,
			TREE_ACCEPTABLE_ACTIONS,
			new MyDGSListener()
		);

		_dropTarget = new DropTarget(
			_tree,
			TREE_ACCEPTABLE_ACTIONS,
			new DTListener(),
			true
		);

		_tree.addMouseListener(new NavTreeMouseListener());

		// Cell connection changes, group status changes and component renames arriving on the bus
		// topic all feed back into this tree through these listeners.
		CellCache.getInstance().addCellStatusListener(new NavTreeCellStatusListener());
		StatusCache.getInstance().addSMOStatusListener(new StatusGroupListener());
		_busCoord.addConsumer(new NameChangeConsumer(),"navigation.component.name.change");
		//create an instance of navtree
		_nvtreerefresh = this;
		_CellsWatched = new HashMap();
		// _CellsWatched must exist before any cell connects, since cellConnected ends by calling
		// publishWatchDog.
		_watchSelect = buildSelect();
	}

	/**
	 * Rebuilds status groups and the node map from the current model, then shows it. Save throttle
	 * example: changes at 0 ms and 2000 ms do not save (first call, then a gap of 2000); a change
	 * at 9000 ms has a gap of 7000 above 5000, so it saves and resets the counter, and the next
	 * change starts over.
	 */
	public void modelChanged() {
		// save only when more than 5 seconds passed since the previous change
		boolean savemodel = false;
		if(numberofmodelchanges == 0) {
			numberofmodelchanges++;
			_timeofpreviousmodelchange = 0;
			_timeoflatestmodelchange = new Date().getTime();
		} else {
			_timeofpreviousmodelchange = _timeoflatestmodelchange;
			_timeoflatestmodelchange = new Date().getTime();
			if(_timeoflatestmodelchange - _timeofpreviousmodelchange > 5000) {
				savemodel = true;
			}
		}

		// Delete all status groups
		removeAllStatusGroups();

		// Recreate all status groups
		createStatusGroupFromTreeModel();
		// The map must be ready before painting, because group icons ask isNavNodeGlobal, which
		// looks nodes up in it.
		createNodeXrefFromTreeModel(_navModel.getTreeModel());

		DefaultTreeModel model = _navModel.getTreeModel();
		_tree.setModel(model);

		TreeNode root = (TreeNode) model.getRoot();
		// reload fires a structure change from the root, so the view drops its cached rows and
		// expansion state for the old nodes.
		if(root != null) { model.reload(root); }

		_tree.revalidate();
		_tree.repaint();
		if(savemodel == true) {
			_navModel.saveModel2MCCS();
			numberofmodelchanges=0;
			savemodel=false;
		}
	}

	/**
	 * Adds a link to the component under the selected group or top node, or under the personal
	 * node when the selection is unusable. Duplicates are refused with a dialog; otherwise the
	 * node is inserted and given a placeholder, its status group is updated, and the model is
	 * saved.
	 */
	public void addServiceLink(SMOComponent smo) {
		DefaultMutableTreeNode targNode = getSelectedTreeNode();
		if(targNode!=null)
		{
		  Object targNodeObj = targNode.getUserObject();
 		  // A selected service link cannot take a link under it; the exact class name match covers
 		  // SMONavNode itself and not subclasses, and shows an error dialog before returning.
 		  if( targNodeObj.getClass().getName().equals("com.zaldetra.sms.console.components.services.nav.SMONavNode")) {
 		    {
 		      String title = _bundle1.getString("warning_duplicateservicelink_confirmation");
 		      String message = _bundle1.getString("warning_duplicateservicelink_message1");
 		      JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(),message,title,JOptionPane.ERROR_MESSAGE);
 		      return;
 		    }
 		  }
		  NavNode nn = (NavNode) targNode.getUserObject();
		  // Transient nodes are children filled in from a service model expansion, so nothing can
		  // be added under them.
		  if(nn.isTransient()) { return; }
		}

		// The selected node is kept if it lies outside the global subtree or the user has global
		// access, and then local access is also required. Example: selecting a global group
		// without global access sends the link to the personal node instead.
		if(targNode != null && (!isTreeNodeGlobal(targNode) || userHasGlobalAccess())) {
		  if(!userHasLocalAccess()) { return; }
		} else {
		  targNode = getPersonalTreeNode();
		}

		DefaultMutableTreeNode addNode = createTreeNode4SMO(smo);
		//Variable addNode contains the information of the service which needs to be added
		//run the below code to check for duplicate service links - begin
		SMONavNode addNodeData = (SMONavNode) addNode.getUserObject();
		// The duplicate check only looks at direct children of the target and compares component
		// ids, not names.
		Enumeration<DefaultMutableTreeNode> nodes = (Enumeration) targNode.children();
		DefaultMutableTreeNode node;
		SMONavNode nodeData;
		// The status group name is the dot-joined path of the target, for example "A.B" for group
		// B inside top node A.
		String statGroup = getGroupName4TreeNode(targNode);
		while (nodes.hasMoreElements()) {
			node = nodes.nextElement();
			if(null!=node && node.getUserObject() instanceof SMONavNode){
				nodeData = (SMONavNode)node.getUserObject();
				if (nodeData.getId().equals(addNodeData.getId())) {
					String title = _bundle1.getString("warning_duplicateservicelink_confirmation");
					ArrayList message = new ArrayList();
					// The dialog shows the existing node, the word "subgroup" or "group", and the
					// last path segment. Example: "A.B.C" becomes "C" with "subgroup", while a
					// name without a dot keeps "group".
					if(statGroup.contains("."))
					{
					  String[] st = statGroup.split("\\."); 
					  String subGrpname= st[st.length-1];
					  statGroup = subGrpname;
 					  message.add(node.getUserObject());
					  message.add("subgroup");
					  message.add(statGroup);
					}
					else
					{
					  message.add(node.getUserObject());
					  message.add("group");
					  message.add(statGroup);
					}
					String format = _bundle1.getString("warning_duplicateservicelink_message");
					Object[] obj = new Object[message.size()];
					for(int i=0;i<message.size();i++)
					  obj[i] = message.get(i);	
					String messageForm = MessageFormat.format(format,obj);
					JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(),messageForm,title,JOptionPane.ERROR_MESSAGE);
					return ;
				}
			}
		}
		// addPlaceholder returns the same node, with a loading child added only when the component
		// is readable and has a secondary status.
		addNode = addPlaceholder(addNode);
		// The new node has no parent yet, so moveNode2NewGroup sees no old group and only adds the
		// link to the target's status group.
		moveNode2NewGroup(targNode,addNode);

		StatusCache.getInstance().addSmo2Group(statGroup,smo);
		StatusCache.getInstance().updateGroupStatus(statGroup);

		_navModel.saveModel2MCCS();
	}

	/**
	 * Deletes from StatusCache every group this tree registered, then empties the local list and
	 * the node map under the list's lock.
	 */
	public void removeAllStatusGroups() {
		synchronized(_navStatusGrps) {
			Iterator i = _navStatusGrps.iterator();
			while(i.hasNext()) {
				String grp = (String) i.next();
				StatusCache.getInstance().deleteSmoGroup(grp);
			}
			_navStatusGrps.clear();
			_nn2tnXref.clear();
		}
	}

	/**
	 * Walks the whole tree breadth first and registers a status group for each non-link node,
	 * adding its direct links as members. Group children are handled recursively through
	 * createStatusGroup4GroupNode, which also links them to their parent group; the breadth-first
	 * walk reaches them again later, and addStatusGroup ignores names it already holds.
	 */
	private void createStatusGroupFromTreeModel() {
		StatusCache cache = StatusCache.getInstance();
		Enumeration e = ((DefaultMutableTreeNode) _navModel.getTreeModel().getRoot()).breadthFirstEnumeration();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object nn = node.getUserObject();
			// Service links are members of groups, not groups themselves, so they are skipped
			// here.
			if(nn instanceof SMONavNode) continue;
			String grpName = getGroupName4TreeNode(node);
			if(grpName != null) {
				addStatusGroup(grpName);
			}
			Enumeration e2 = node.children();
			while(e2.hasMoreElements()) {
				DefaultMutableTreeNode chldNode = (DefaultMutableTreeNode) e2.nextElement();
				Object chNN = chldNode.getUserObject();				
				if(chNN instanceof SMONavNode) {
					if(grpName != null) {
						SMONavNode smonn = (SMONavNode) chNN;
						cache.addSmoComponent2Group(grpName,smonn.getCell(),smonn.getId());
					}
				} else {
					createStatusGroup4GroupNode(chldNode);
				}
			}
		}
	}

	/**
	 * Registers the node's group, links it as a subgroup of its parent's group when the parent has
	 * a group name, and then does the same for every descendant group. Each link is added to the
	 * group named by its parent's path, which for direct children is this node's own group.
	 */
	private void createStatusGroup4GroupNode(DefaultMutableTreeNode node) {
		StatusCache cache = StatusCache.getInstance();
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
		String parentGrpName = getGroupName4TreeNode(parentNode);
		String subGrpName = getGroupName4TreeNode(node);
		addStatusGroup(subGrpName);
		if (parentGrpName != null) {
			cache.addSubGroup(parentGrpName,subGrpName);
		}
		if(node.getChildCount() > 0) {
			Enumeration e = node.children();
			while(e.hasMoreElements()) {
				DefaultMutableTreeNode chldNode = (DefaultMutableTreeNode) e.nextElement();
				Object o = chldNode.getUserObject();
				if(o instanceof SMONavNode) {
					SMONavNode smonav = (SMONavNode) o;
					String group = getGroupName4TreeNode((DefaultMutableTreeNode) chldNode.getParent());
					cache.addSmoComponent2Group(group,smonav.getCell(),smonav.getId());
				} else {
					createStatusGroup4GroupNode(chldNode);
				}
			}
		}
	}
	
	/**
	 * Unlinks the node's group from its parent's group and deletes it; only this node's own group
	 * name is removed here.
	 */
	private void deleteStatusGroup4GroupNode(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
		String parentGrpName = getGroupName4TreeNode(parentNode);
		String subGrpName = getGroupName4TreeNode(node);
		StatusCache.getInstance().removeSubGroup(parentGrpName,subGrpName);
		removeStatusGroup(subGrpName);
	}

	/**
	 * Creates the cache group only if StatusCache does not know it yet, and records the name once,
	 * so calling it twice for the same name is harmless.
	 */
	private void addStatusGroup(String grpName) {
		if (!StatusCache.getInstance().isGroup(grpName)) {
			StatusCache.getInstance().createSmoGroup(grpName);
		}
		if(!_navStatusGrps.contains(grpName)) {
			_navStatusGrps.add(grpName);
		}
	}

	private void removeStatusGroup(String grpName) {
		if(StatusCache.getInstance().isGroup(grpName)) {
			StatusCache.getInstance().deleteSmoGroup(grpName);
		}
		if(_navStatusGrps.contains(grpName)) {
			_navStatusGrps.remove(grpName);
		}
	}

	/**
	 * Renames the group and every descendant group whose name starts with oldName plus a dot; the
	 * array snapshot is taken before renaming, so changing the list does not disturb the loop.
	 * Example: "P.A" to "P.B" turns "P.A.X" into "P.B.X" but leaves "P.AB" alone, because the
	 * prefix includes the dot.
	 */
	private void renameStatusGroup(String oldName,String newName) {
		if(!oldName.equals(newName)) {
			StatusCache cache = StatusCache.getInstance();
			Object[] grps = _navStatusGrps.toArray();
			cache.renameSmoGroup(oldName,newName);
			_navStatusGrps.remove(oldName);
			_navStatusGrps.add(newName);
			for(int i=0; i < grps.length; i++) {
				String grp = (String) grps[i];
				if(grp.startsWith(oldName + ".")) {
					String newGrp = newName + grp.substring(oldName.length());
					cache.renameSmoGroup(grp,newGrp);
					_navStatusGrps.remove(grp);
					_navStatusGrps.add(newGrp);
				}
			}
		}
	}

	/**
	 * Recomputes the status of every registered group while holding the list lock, so no add or
	 * remove can interleave with the loop.
	 */
	private void updateAllStatusGroups() {
		synchronized(_navStatusGrps) {
			Iterator groupIter = _navStatusGrps.iterator();
			while(groupIter.hasNext()) {
				String grp = (String) groupIter.next();
				StatusCache.getInstance().updateGroupStatus(grp);
			}
		}
	}

	private void updateStatusGroup(String groupName) {
        StatusCache.getInstance().updateGroupStatus(groupName);
	}

	/**
	 * Builds the status group name by joining the names of the path elements after the hidden root
	 * with dots; example: root, P, G1, G2 gives "P.G1.G2". A null node, a null user object or a
	 * service link gives null, because links are not groups.
	 */
	private String getGroupName4TreeNode(DefaultMutableTreeNode node) {		
		if(node==null) return null;		
		Object nn = node.getUserObject();
		if(nn==null || nn instanceof SMONavNode) return null;

		StringBuffer sb = new StringBuffer();
		TreeNode[] tnAry = node.getPath();
		for(int i=1; i < tnAry.length; i++) {
			sb.append(tnAry[i].toString());
			if(i < tnAry.length - 1) {
				sb.append(".");
			}
		}
		return sb.toString();		
	}

	private boolean userHasGlobalAccess() { return _navModel.userHasGlobalAccess(); }

	private boolean userHasLocalAccess() { return _navModel.userHasLocalAccess(); }

	/**
	 * Read access needs the link's cell to be connected and the component to be present in
	 * SMOCache; only then does the component's own readable flag decide.
	 */
	private boolean userHasSmoReadAccess(SMONavNode smoNN) {
		boolean connected = CellCache.getInstance().getConnectedCellNames().contains(smoNN.getCell());
		if(!connected) {
		  return false;
		}
		SMOComponent smo = SMOCache.getInstance().getSMOComponent(smoNN.getCell(), smoNN.getId());
                if(smo==null)
		{
		   return false;
		}
		return(smo.isReadable());
	}

	/**
	 * Finds the node's tree node through _nn2tnXref; a node missing from the map gives null, and
	 * isNodeDescendant returns false for null, so such a node counts as not global. The global
	 * node itself counts as its own descendant.
	 */
	private boolean isNavNodeGlobal(NavNode nn) {		
		boolean inGlobal=false;
		DefaultMutableTreeNode globalNode = getGlobalTreeNode();
		DefaultMutableTreeNode navTNode = getTreeNode4NavNode(nn);
		inGlobal = globalNode.isNodeDescendant(navTNode);
		return inGlobal;
	}

	private boolean isTreeNodeGlobal(DefaultMutableTreeNode tn) {		
		boolean inGlobal=false;
		DefaultMutableTreeNode globalNode = getGlobalTreeNode();
		inGlobal = globalNode.isNodeDescendant(tn);
		return inGlobal;
	}

	private DefaultMutableTreeNode getSelectedTreeNode() {
		DefaultMutableTreeNode node = null;
		TreePath selPath = _tree.getSelectionPath();
		if(selPath!=null) {
			node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		}
		return node;
	}

	/**
	 * The personal node is always read at child index 0 and the global node at index 1 of the
	 * current model's root, so the root must have at least two children.
	 */
	private DefaultMutableTreeNode getPersonalTreeNode() {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultTreeModel)_tree.getModel()).getRoot();
		DefaultMutableTreeNode personalNode = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		return personalNode;
	}

	private DefaultMutableTreeNode getGlobalTreeNode() {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultTreeModel)_tree.getModel()).getRoot();
		DefaultMutableTreeNode globalNode = (DefaultMutableTreeNode)rootNode.getChildAt(1);
		return globalNode;
	}

	/**
	 * Maps every node, including the root and loading placeholders, by its user object; when two
	 * nodes have equal user objects, the one visited later in breadth-first order wins.
	 */
	private void createNodeXrefFromTreeModel(TreeModel model) {
		_nn2tnXref.clear();
		Enumeration e = ((DefaultMutableTreeNode) model.getRoot()).breadthFirstEnumeration();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			_nn2tnXref.put(node.getUserObject(),node);
		}
	}

	/**
	 * Returns null when the node is unknown, for example a node added after the last rebuild
	 * without being registered.
	 */
	private DefaultMutableTreeNode getTreeNode4NavNode(NavNode nn) {
		DefaultMutableTreeNode foundNode=null;
		if(_nn2tnXref.containsKey(nn)) {
			foundNode = (DefaultMutableTreeNode)_nn2tnXref.get(nn);
		}
		return foundNode;
	}

	/**
	 * Links get the component's own 16x16 icon when readable, the disabled indicator when
	 * unreadable, and no icon when the component is not cached. Group icons depend on whether the
	 * node sits under the global node.
	 */
	private ImageIcon getIcon4NavNode(NavNode nn) {		
		ImageIcon icn = null;
		if(nn instanceof SMONavNode) {
			SMONavNode smoNN = (SMONavNode)nn;
			SMOComponent smoc = SMOCache.getInstance().getSMOComponent(smoNN.getCell(),smoNN.getId());
			String icon = "no.gif";
			if(smoc != null) {
				if(smoc.isReadable()) {
					icn = IconCache.getInstance().getIconAt16x16(smoc);
				} else {
					icn = _disabledIndicatorIcn;
				}
			}
		} else if(nn instanceof LocalNavNode) {
			icn = _localSMOImg;
		} else if(nn instanceof GlobalNavNode) {
			icn = _globalSMOImg;
		} else if(nn instanceof GroupNavNode) {
			if(isNavNodeGlobal(nn)) {
				icn = _globalGroupSMOImg;
			} else {
				icn = _localGroupSMOImg;
			}
		}
		return icn;
	}

	private ImageIcon getSevIcon4NavNode(NavNode nn) {		
		ImageIcon icn = null;
		IStatus status = null;
		String group;
		if(nn instanceof SMONavNode) {
			SMONavNode smoNN = (SMONavNode)nn;
		        if(CellCache.getInstance().isCellConnected(smoNN.getCell()) &&
					   SMOCache.getInstance().getSMOComponent(smoNN.getCell(),smoNN.getId()) != null) {
					status = StatusCache.getInstance().getSmoStatus(smoNN.getCell(),smoNN.getId());
		        }
		} else if(nn instanceof LocalNavNode) {
			LocalNavNode lnn = (LocalNavNode)nn;
			group = getGroupName4TreeNode(getTreeNode4NavNode(lnn));
			if(group != null) {
				status = StatusCache.getInstance().getGroupStatus(group);
			}
                	status = null;
                	return null;
		} else if(nn instanceof GlobalNavNode) {
			GlobalNavNode gnn = (GlobalNavNode)nn;
			group = getGroupName4TreeNode(getTreeNode4NavNode(gnn));
			if(group != null) {
				status = StatusCache.getInstance().getGroupStatus(group);
                        	status = null;
                        	return null;
			}
		} else if(nn instanceof GroupNavNode) {
			GroupNavNode gnn = (GroupNavNode)nn;
			group = getGroupName4TreeNode(getTreeNode4NavNode(gnn));
			if(group != null) {
				status = StatusCache.getInstance().getGroupStatus(group);
			}
		}
		// With no status the STATUS_NONE image is used; with a secondary status the image combines
		// primary and secondary, otherwise only the primary is shown.
		if(status==null) {
			icn = StatusImageCache.getInstance().create16x16ImageForStatus(Constants.STATUS_NONE);
		} else {
			if(status.hasSecondary()) {
				icn = StatusImageCache.getInstance().create16x16ImageForStatus(status.getPrimary(),status.getSecondary());
			} else {
				icn = StatusImageCache.getInstance().create16x16ImageForStatus(status.getPrimary());
			}
		}
		return icn;
	}

	private DefaultMutableTreeNode createTreeNode4SMO(SMO smo) { return createTreeNode4SMO(smo,false); }

	/**
	 * A shadow component is swapped for the full cached component before its name, id and cell
	 * slots are read. The new node is put into _nn2tnXref at once, so global checks and icons work
	 * before the next full rebuild.
	 */
	private DefaultMutableTreeNode createTreeNode4SMO(SMO smo,boolean isTransient) {		
		DefaultMutableTreeNode newNode=null;
		if(smo instanceof SMOComponent) {
			if(((SMOComponent)smo).isShadow()) {
				smo = SMOCache.getInstance().getSMOComponent(smo.getCellName(),smo.getId());
			}
		}
		SMONavNode smonav = new SMONavNode(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
		smonav.setId(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));
		smonav.setCell(smo.getCellName());
		smonav.setTransient(isTransient);
		newNode = new DefaultMutableTreeNode();
		newNode.setUserObject(smonav);
		_nn2tnXref.put(smonav,newNode);
		return newNode;
	}

	/**
	 * Groups are kept before links among a node's children. A new link goes at the index of the
	 * first existing link, or at the end when there is none. Example: children G1, G2, S1 give
	 * index 2.
	 */
	private int findFirstLeafIndex(DefaultMutableTreeNode parent) {		
		int ndx=0;
		DefaultMutableTreeNode firstLeaf = null;
		Enumeration e = parent.children();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			Object childObj = child.getUserObject();
			if(childObj instanceof SMONavNode) {
				firstLeaf=child;
				break;
			}
		}
		if(firstLeaf!=null) {
			ndx = parent.getIndex(firstLeaf);
		} else {
			ndx = parent.getChildCount();
		}
		return ndx;
	}

	/**
	 * Moves or inserts srcTreeNode under a group and keeps StatusCache in step. On a link target,
	 * the source goes into the link's parent at the link's own index. A link onto a group goes
	 * before its existing links. A group onto a group goes to index 0, and its old status group is
	 * deleted first so it can be recreated under the new path.
	 */
	private void moveNode2NewGroup(DefaultMutableTreeNode targTreeNode,DefaultMutableTreeNode srcTreeNode) {
		if(targTreeNode==null || srcTreeNode==null) { return; }

		int ndx=0;
		Object targObj = targTreeNode.getUserObject();
		Object srcObj = srcTreeNode.getUserObject();

		String newStatGroup = null;
		String oldStatGroup = null;
		
		if(targObj instanceof SMONavNode) {
			DefaultMutableTreeNode targetParent = (DefaultMutableTreeNode) targTreeNode.getParent();
			// Dropping on a link means inserting into the link's parent at that link's position,
			// so the target becomes the parent from here on.
			ndx = targetParent.getIndex(targTreeNode);			
			targTreeNode = targetParent;

			oldStatGroup = getGroupName4TreeNode((DefaultMutableTreeNode) srcTreeNode.getParent());
			newStatGroup = getGroupName4TreeNode(targetParent);
		} else if(srcObj instanceof SMONavNode) {
			ndx=findFirstLeafIndex(targTreeNode);
			oldStatGroup = getGroupName4TreeNode((DefaultMutableTreeNode) srcTreeNode.getParent());
			newStatGroup = getGroupName4TreeNode(targTreeNode);
		} else {
			ndx=0;
			oldStatGroup = getGroupName4TreeNode(srcTreeNode);
			deleteStatusGroup4GroupNode(srcTreeNode);
		}

		// Removing through the model fires the removal event, so the view drops the old row before
		// the node appears in its new place; a freshly created node has no parent and skips this.
		if(srcTreeNode.getParent()!=null) {
			((DefaultTreeModel) _tree.getModel()).removeNodeFromParent(srcTreeNode);
		}
		((DefaultTreeModel) _tree.getModel()).insertNodeInto(srcTreeNode,targTreeNode,ndx);
		if(targObj instanceof SMONavNode || srcObj instanceof SMONavNode) {
			StatusCache cache = StatusCache.getInstance();
			SMONavNode smonav = (SMONavNode)srcObj;
			// Membership moves only when the group really changed; if both paths are equal nothing
			// happens. A new node with no old group is simply added to the target group.
			if(oldStatGroup != null && !oldStatGroup.equals(newStatGroup)) {
				cache.removeSmoFromGroup(oldStatGroup,smonav.getCell(),smonav.getId());
				cache.addSmoComponent2Group(newStatGroup,smonav.getCell(),smonav.getId());
				cache.updateGroupStatus(oldStatGroup);
				cache.updateGroupStatus(newStatGroup);
			} else if(oldStatGroup == null) {
				cache.addSmoComponent2Group(newStatGroup,smonav.getCell(),smonav.getId());
				cache.updateGroupStatus(newStatGroup);
			}
		} else {
			// For a moved group, groups are registered again under the new path for the group and
			// all its subgroups, then every status is recomputed.
			newStatGroup = getGroupName4TreeNode(srcTreeNode);
			createStatusGroup4GroupNode(srcTreeNode);
			updateAllStatusGroups();
		}

		// The target is expanded, and the expansion event is fired, so the moved node is visible
		// and expansion listeners run.
		TreePath treePath = new TreePath(targTreeNode.getPath());
		_tree.expandPath(treePath);
		_tree.fireTreeExpanded(treePath);
	}

	/**
	 * Rules for dropping an external component: editing must be allowed, a global target needs
	 * global access, and a personal target needs local access and must not be transient. A service
	 * link is an accepted target in this version.
	 */
	private boolean checkNavNodeDropRules(SMO sourceNode,NavNode targetNode) {
		boolean okDropRules=false;
    	if(!Services.isEditAllowed()) { return false; }
		if(isNavNodeGlobal(targetNode)) {
        	if(!userHasGlobalAccess()) { return false; }
		} else {
        	if(!userHasLocalAccess()) { return false; }  
			if(targetNode.isTransient()) { return false; }
		}
		okDropRules = (targetNode instanceof GroupNavNode) || (targetNode instanceof SMONavNode)
						|| (targetNode instanceof GlobalNavNode) || (targetNode instanceof LocalNavNode);
		return okDropRules;
	}

	/**
	 * Rules for moving nodes within the tree: the source and the target both need global access
	 * when global, and the target must not be transient. Links and groups may land on a group or a
	 * top node, never on a link, and any other source is refused.
	 */
	private boolean checkNavNodeDropRules(NavNode sourceNode,NavNode targetNode) {
		boolean okDropRules=false;
    	if(!Services.isEditAllowed()) { return false; }
		if(isNavNodeGlobal(targetNode) && !userHasGlobalAccess()) { return false; }
		if(isNavNodeGlobal(sourceNode) && !userHasGlobalAccess()) { return false; }
		if(targetNode.isTransient()) { return false; }

		if(sourceNode instanceof SMONavNode) {
			okDropRules = (targetNode instanceof GroupNavNode) || (targetNode instanceof GlobalNavNode)
							|| (targetNode instanceof LocalNavNode);
		} else if(sourceNode instanceof GroupNavNode) {
			okDropRules = (targetNode instanceof GroupNavNode) || (targetNode instanceof GlobalNavNode)
							|| (targetNode instanceof LocalNavNode);
		}
		return okDropRules;
	}

	private NavNode getNavNodeAtPoint(Point p) {
		DefaultMutableTreeNode tnode = getTreeNodeAtPoint(p);
		NavNode navNode=null;
		if(tnode!=null) {
			navNode = (NavNode) tnode.getUserObject();
		}
		return navNode;
	}

	/**
	 * A null point gives null, for example before any drag-over has set _currentDndPoint.
	 */
	private DefaultMutableTreeNode getTreeNodeAtPoint(Point p) {
		if(p==null) { return null; }
		TreePath path = _tree.getPathForLocation(p.x, p.y);
		DefaultMutableTreeNode tnode=null;
		if(path!=null) {
			tnode = (DefaultMutableTreeNode) path.getLastPathComponent();
		}
		return tnode;
	}

	/**
	 * A link is enabled only when its cell is connected and SMOCache holds the component.
	 */
	private boolean smoNavNodeEnabled(SMONavNode smoNN) {
		boolean enabled = CellCache.getInstance().getConnectedCellNames().contains(smoNN.getCell());
		if(enabled) {
			SMO smo = SMOCache.getInstance().getSMOComponent(smoNN.getCell(),smoNN.getId());
			if(smo==null) {
				enabled = false;
			} else {
				enabled = true;
			}			
		}
		return enabled;
	}

	/**
	 * Gives a readable link that has a secondary status one loading child and fires the insert
	 * event, so the tree draws an expand handle. Other links come back unchanged, and non-link
	 * nodes give null.
	 */
	private DefaultMutableTreeNode addPlaceholder(DefaultMutableTreeNode treeNode) {
		NavNode nn = (NavNode)treeNode.getUserObject();
		if(!(nn instanceof SMONavNode)) { return null; }

		SMONavNode smoNN = (SMONavNode)nn;
		SMOComponent smoc = SMOCache.getInstance().getSMOComponent(smoNN.getCell(), smoNN.getId());
		SmoStatus stat = StatusCache.getInstance().getSmoStatus(smoNN.getCell(),smoNN.getId());
		if(smoc!=null && stat != null && smoc.isReadable() && stat.hasSecondary()) {
			treeNode.add(new DefaultMutableTreeNode(_placeHolderUserObject));
			int[] childIndices = new int[1];
			childIndices[0] = 0;
			((DefaultTreeModel)_tree.getModel()).nodesWereInserted(treeNode,childIndices);
		}
		return treeNode;
	}

	/**
	 * Starts drags from the selected row rather than the pixel under the pointer, and only for
	 * groups and links and never while a name is being edited.
	 */
	private class MyDGSListener extends AbstractDGSListener {
		public MyDGSListener() {
			super();
			ACCEPTABLE_ACTIONS=TREE_ACCEPTABLE_ACTIONS;
		}

		public void dragGestureRecognized(DragGestureEvent e) {
			TreePath path = _tree.getSelectionPath();
			if (path == null) { return; }
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object obj = selectedNode.getUserObject();
			Transferable xferObj=null;
			if(obj instanceof GroupNavNode) {
				xferObj = new TransferableGroupNavNode((GroupNavNode)obj);
			} else if(obj instanceof SMONavNode) {
				xferObj = new TransferableSMONavNode((SMONavNode)obj);
			}

			if (xferObj != null && !_tree.isEditing()) {
				e.startDrag(DragSource.DefaultCopyDrop,xferObj,this);
			}
			// The drag origin is kept so that drop can find the source tree node again at that
			// point.
			_startDndPoint = e.getDragOrigin();
		}
		public void dragEnter(DragSourceDragEvent e) {
		}

		/**
		 * Gives live feedback during a drag. The target comes from _currentDndPoint, which
		 * DTListener.dragOver updates. The source is read from the transferable, and the drop
		 * rules decide whether a no-drop cursor is shown. Otherwise the row under the pointer is
		 * selected and the cursor shows copy or move.
		 */
		public void dragOver(DragSourceDragEvent e) {
			Object sourceNode = null;
			NavNode targetNode = getNavNodeAtPoint(_currentDndPoint);
			DragSourceContext dsc = e.getDragSourceContext();
			Transferable xferObj = dsc.getTransferable();

			int row = _tree.getClosestRowForLocation(_currentDndPoint.x, _currentDndPoint.y);
			_tree.clearSelection();
			try {
                if ( xferObj instanceof TransferableGroupNavNode )
                    sourceNode = (NavNode) xferObj.getTransferData (TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR);
		        else if ( xferObj instanceof TransferableSMONavNode )
                    sourceNode = (NavNode) xferObj.getTransferData (TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);
		        else if ( xferObj instanceof TransferableSMOComponent )
                    sourceNode = (NavNode) xferObj.getTransferData (TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR);
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
			} catch ( UnsupportedFlavorException ufe ) {
				ufe.printStackTrace();
			}

			if(targetNode != null) {
				if(sourceNode instanceof NavNode) {
					if(!checkNavNodeDropRules((NavNode)sourceNode,targetNode)) {
						dsc.setCursor(DragSource.DefaultCopyNoDrop);
						return;
					}
				} else if(sourceNode instanceof SMO) {
					if(!checkNavNodeDropRules((SMO)sourceNode,targetNode)) {
						dsc.setCursor(DragSource.DefaultCopyNoDrop);
						return;
					}
				}
			}

			int action = e.getDropAction();
			if ( (action & DnDConstants.ACTION_COPY) != 0 ) {
			   dsc.setCursor(DragSource.DefaultCopyDrop);
			   _tree.setSelectionRow(row);
			} else if ( (action & DnDConstants.ACTION_MOVE) != 0 ) {
			   dsc.setCursor(DragSource.DefaultMoveDrop);
			   _tree.setSelectionRow(row);
			} else {
			   dsc.setCursor(DragSource.DefaultCopyNoDrop);
			}
		}
	}

	/**
	 * Handles drops of three kinds: a component from elsewhere becomes a new link, a link moves or
	 * is copied out of a transient expansion, or a group moves.
	 */
	private class DTListener extends AbstractDTListener {
		String _os;
		public DTListener() {
			super(supportedFlavors);
			ACCEPTABLE_ACTIONS=TREE_ACCEPTABLE_ACTIONS;
			// The OS name is read once; drop uses it to convert the stored drag point from
			// application frame coordinates to tree coordinates on Mac OS X.
			_os = System.getProperty("os.name");
		}

		public void dragEnter( DropTargetDragEvent e ) {
		   super.dragEnter(e);
		}

		public void dragExit( DropTargetEvent e ) {
		   super.dragExit(e);
		}

		public void dragOver( DropTargetDragEvent e ) {
		   // The drop event does not supply the pointer, so each drag-over stores the latest
		   // location for drop and for the source listener.
		   _currentDndPoint=e.getLocation();
		   super.dragOver(e);
		}

		public void drop( DropTargetDropEvent e ) {
			try {
				if(!Services.isEditAllowed()) {
					e.rejectDrop();
					return;
				}
				Transferable tr = e.getTransferable();
				if(tr == null) {
					e.rejectDrop();
					return;
				}
				// External component drop. The component is looked up again in SMOCache so the
				// node is built from the cached copy, and a component that is not cached ends the
				// drop quietly after it was accepted.
				if(tr.isDataFlavorSupported(TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR)) {
					e.acceptDrop(ACCEPTABLE_ACTIONS);
					SMOComponent smo = (SMOComponent) tr.getTransferData (TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR);
					if(smo == null) { return; }

					smo = SMOCache.getInstance().getSMOComponent(smo.getCellName(),smo.getId());
					if(smo == null) { return; }

					if(_os.equals("Mac OS X")) {
						_currentDndPoint = SwingUtilities.convertPoint(Framework.getInstance().getApplicationFrame(),_currentDndPoint,_tree);
					}

					DefaultMutableTreeNode targTreeNode = getTreeNodeAtPoint(_currentDndPoint);
					DefaultMutableTreeNode newNode;
					NavNode nn;
					if(targTreeNode == null || smo == null) { e.rejectDrop(); return; }		

					nn = (NavNode) targTreeNode.getUserObject();
					if(!checkNavNodeDropRules(smo,nn)) {
						e.rejectDrop();
						return;
					}
					newNode = createTreeNode4SMO(smo);
					//run the below code to check for duplicate service links - begin
					SMONavNode addNodeData = (SMONavNode) newNode.getUserObject();
					Enumeration<DefaultMutableTreeNode> nodes;
					DefaultMutableTreeNode node;
					AbstractNavNode nodeData = null;
					// When the target is a link, its siblings are searched for duplicates, since
					// the new node will be inserted among them; otherwise the target's children
					// are searched.
					if(nn instanceof SMONavNode)
					 nodes = (Enumeration) targTreeNode.getParent().children();
					else
					 nodes = (Enumeration) targTreeNode.children();
					String statGroup = getGroupName4TreeNode(targTreeNode);
					while (nodes.hasMoreElements()) {
					 node = nodes.nextElement();
						if(node.getUserObject() instanceof SMONavNode)
							nodeData = (SMONavNode) node.getUserObject();
						else if(node.getUserObject() instanceof GroupNavNode)
							nodeData = (GroupNavNode) node.getUserObject();
						// Dropping on a link shows an error on the first pass of the loop and
						// returns, so a component can only be linked under a group or a top node.
						if( targTreeNode != null && targTreeNode.getUserObject().getClass().getName().equals("com.zaldetra.sms.console.components.services.nav.SMONavNode")) {
 								{
 									String title = _bundle1.getString("warning_duplicateservicelink_confirmation");
 									String message = _bundle1.getString("warning_duplicateservicelink_message1");
 									JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(),message,title,JOptionPane.ERROR_MESSAGE);
									return;
 								}
 							}
                        // The same duplicate rule as addServiceLink applies: equal component ids
                        // under the same parent are refused with a dialog naming the group or
                        // subgroup.
                        if(nodeData.getId().equals(addNodeData.getId())) {
							String title = _bundle1.getString("warning_duplicateservicelink_confirmation");
							ArrayList message = new ArrayList();
							if(statGroup.contains("."))
							{
								String[] st = statGroup.split("\\."); 
								String subGrpname= st[st.length-1];
								statGroup = subGrpname;
								message.add(node.getUserObject());
								message.add("subgroup");
								message.add(statGroup);
							}
							else
							{
								message.add(node.getUserObject());
								message.add("group");
								message.add(statGroup);
							}
							String format = _bundle1.getString("warning_duplicateservicelink_message");
							Object[] obj = new Object[message.size()];
							for(int i=0;i<message.size();i++)
								obj[i] = message.get(i);
							String messageForm = MessageFormat.format(format,obj);
							JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(),messageForm,title,JOptionPane.ERROR_MESSAGE);
							return ;
						}
					}
					// Same steps as addServiceLink: placeholder, insertion with group membership,
					// the cache update by component, drop completion and save.
					newNode = addPlaceholder(newNode);
					moveNode2NewGroup(targTreeNode,newNode);	
					StatusCache.getInstance().addSmo2Group(statGroup,smo);
					StatusCache.getInstance().updateGroupStatus(statGroup);
					e.dropComplete(true);
					_navModel.saveModel2MCCS();
					return;
				} else if(tr.isDataFlavorSupported(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR)) {
					e.acceptDrop(ACCEPTABLE_ACTIONS);
					SMONavNode sourceNode = (SMONavNode) tr.getTransferData (TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);

					if(_os.equals("Mac OS X")) {
						_currentDndPoint = SwingUtilities.convertPoint(Framework.getInstance().getApplicationFrame(),_currentDndPoint,_tree);
					}

					DefaultMutableTreeNode targTreeNode = getTreeNodeAtPoint(_currentDndPoint);
					if(targTreeNode == null || sourceNode == null) { e.rejectDrop(); return; }		

					NavNode targetNode = (NavNode) targTreeNode.getUserObject();
					if(!checkNavNodeDropRules(sourceNode,targetNode)) {
						e.rejectDrop();
						return;
					}

					String strSourceNode = sourceNode.getNodeName();
					Enumeration eChildNodes = targTreeNode.children();
					while(eChildNodes.hasMoreElements()) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) eChildNodes.nextElement();
						Object childObj = child.getUserObject();
						if(childObj instanceof SMONavNode) {
							SMONavNode navNodeData = (SMONavNode)childObj;
							if(navNodeData.getNodeName().equalsIgnoreCase(strSourceNode)) {
								e.rejectDrop();								
								return;
							}
						}
					}

					DefaultMutableTreeNode srcTreeNode=null;
					// A transient link comes from a service model expansion, so a non-transient
					// clone is inserted as a new node and the original stays in place. Any other
					// link is moved, with its node found at the drag origin.
					if(sourceNode.isTransient()) {
						SMONavNode clone = (SMONavNode)sourceNode.clone();
						clone.setTransient(false);   
						srcTreeNode = new DefaultMutableTreeNode(clone);
						srcTreeNode = addPlaceholder(srcTreeNode);
					} else {
						srcTreeNode = getTreeNodeAtPoint(_startDndPoint);
					}
					if (targTreeNode == srcTreeNode) { e.rejectDrop(); return; }

					moveNode2NewGroup(targTreeNode,srcTreeNode);					
					e.dropComplete(true);
					_navModel.saveModel2MCCS();
					return;
				} else if(tr.isDataFlavorSupported(TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR)) {
					e.acceptDrop(ACCEPTABLE_ACTIONS);
					GroupNavNode sourceNode = (GroupNavNode) tr.getTransferData(TransferableGroupNavNode.GROUP_NAVNODE_DATA_FLAVOR);

					if(_os.equals("Mac OS X")) {
						_currentDndPoint = SwingUtilities.convertPoint(Framework.getInstance().getApplicationFrame(),_currentDndPoint,_tree);
					}

					DefaultMutableTreeNode targTreeNode = getTreeNodeAtPoint(_currentDndPoint);
					if(targTreeNode == null) { return; }		

					NavNode targetNode = (NavNode) targTreeNode.getUserObject();
					if(!checkNavNodeDropRules(sourceNode,targetNode)) {
						e.rejectDrop();
						return;
					}

                    DefaultMutableTreeNode srcTreeNode = getTreeNodeAtPoint(_startDndPoint);
					if (targTreeNode == srcTreeNode
							|| (srcTreeNode != null && srcTreeNode.isNodeDescendant(targTreeNode))) { e.rejectDrop(); return; }

					String strSourceNode = sourceNode.getNodeName();
					Enumeration eChildNodes = targTreeNode.children();
					while(eChildNodes.hasMoreElements()) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) eChildNodes.nextElement();
						Object childObj = child.getUserObject();
						if(childObj instanceof GroupNavNode) {
							GroupNavNode navNodeData = (GroupNavNode)childObj;
							if(navNodeData.getNodeName().equalsIgnoreCase(strSourceNode)) {
								e.rejectDrop();								
								return;
							}
						}
					}

					moveNode2NewGroup(targTreeNode,srcTreeNode);					
					e.dropComplete(true);
					_navModel.saveModel2MCCS();
					return;
				} else {
					e.rejectDrop();
					return;
				}
			} catch(IOException ioe ) {
				ioe.printStackTrace();
				return;
			} catch(InvalidDnDOperationException e1) {
				return;
			} catch(UnsupportedFlavorException ufe ) {
				ufe.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Handles single clicks. A right click with no other modifier opens a popup for the node type.
	 * A left click on a readable link opens views: shift opens the default view alongside others,
	 * ctrl uses the ctrl-open action, and a plain click first closes all service views and then
	 * opens the default view.
	 */
	private class NavTreeMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
    		// A new visitor is made per click, so popups and their actions are rebuilt each time
    		// and reflect the current rights.
    		PopUpNavNodeVisitor popopVisitor = new PopUpNavNodeVisitor();
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if(path == null) { return; }

			DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) path.getLastPathComponent();
			if(!(tnode.getUserObject() instanceof NavNode)) { return; }
			NavNode nn = (NavNode) tnode.getUserObject();
			// getModifiers must equal BUTTON3_MASK exactly, so a right click with shift or ctrl
			// held does not open the popup.
			if(e.getModifiers() == MouseEvent.BUTTON3_MASK && e.getClickCount() == 1) {
				TreeNodePopup popup = (TreeNodePopup) nn.accept(popopVisitor);
				if(popup == null) { return; }

				popup.setTreeNode(tnode);
				popup.show(e.getComponent(), e.getX(), e.getY());
			} else if(e.getClickCount() == 1 && tnode.getUserObject() instanceof SMONavNode) {
				SMONavNode smoNode = (SMONavNode)tnode.getUserObject();			
				if(userHasSmoReadAccess(smoNode)) {
					if(e.isShiftDown()) {
						_openDefaultViewAction.setEnabled(true);
						_openDefaultViewAction.putValue("module_owner", "services");
						_openDefaultViewAction.putValue("cellname",smoNode.getCell());
						_openDefaultViewAction.putValue("smoid",smoNode.getId());
						_openDefaultViewAction.putValue("action_state_component_key",e.getComponent());
						_openDefaultViewAction.actionPerformed(null);
					} else if(e.isControlDown()) {
						_ctrlOpenServiceViewAction.setEnabled(true);
						_ctrlOpenServiceViewAction.putValue("cellname",smoNode.getCell());
						_ctrlOpenServiceViewAction.putValue("smoid",smoNode.getId());
						_ctrlOpenServiceViewAction.putValue("action_state_component_key",e.getComponent());
						_ctrlOpenServiceViewAction.putValue("module_owner", "services");
						_ctrlOpenServiceViewAction.actionPerformed(null);
					} else {
						_closeAllServiceViewAction.setEnabled(true);
						_closeAllServiceViewAction.actionPerformed(null);
						_openDefaultViewAction.setEnabled(true);
						_openDefaultViewAction.putValue("cellname",smoNode.getCell());
						_openDefaultViewAction.putValue("smoid",smoNode.getId());
						_openDefaultViewAction.putValue("action_state_component_key",e.getComponent());
						_openDefaultViewAction.putValue("module_owner", "services");
						_openDefaultViewAction.actionPerformed(null);
					}
				}
			}
		}
	}

	/**
	 * Chooses a popup by node type through the NavNode visitor and caches it only for the life of
	 * this visitor.
	 */
	private class PopUpNavNodeVisitor implements NavNodeVisitor {
		private TreeNodePopup _localPopup=null;
		private TreeNodePopup _globalPopup=null;
		private TreeNodePopup _groupPopup=null;
		private TreeNodePopup _smoPopup=null;

		public PopUpNavNodeVisitor() {
            // The constructor assigns fresh action instances to the outer fields, which
            // TreeNodePopup.setTreeNode then enables or disables.
            _addAction = new AddGroupAction();
			_removeGrpAction = new RemoveGroupAction();
			_renameGrpAction = new RenameGroupAction();
			_removeSMOAction = new RemoveSMOAction();
		}

		public Object visit(LocalNavNode node) {
			if(_localPopup==null) { _localPopup = createLocalPopup(); }
			return _localPopup;
		}

		public Object visit(GlobalNavNode node) {
			if(_globalPopup==null) { _globalPopup = createGlobalPopup(); }
			return _globalPopup;
		}

		public Object visit(GroupNavNode node) {
			if(_groupPopup==null) { _groupPopup = createGroupPopup(); }
			return _groupPopup;
		}

		public Object visit(SMONavNode node) {
			if(_smoPopup==null) { _smoPopup = createSMOPopup(node); }
			return _smoPopup;
		}

		/**
		 * The personal, global and group popups are null when editing is not allowed, and the
		 * mouse listener then shows nothing.
		 */
		private TreeNodePopup createLocalPopup() {
			if(!Services.isEditAllowed()) { return null; }
			TreeNodePopup popup = new TreeNodePopup();
			popup.add(_addAction);
			return popup;
		}

		private TreeNodePopup createGlobalPopup() {
			if(!Services.isEditAllowed()) { return null; }
			TreeNodePopup popup = new TreeNodePopup();
                        popup.add(_addAction);
			return popup;
		}

		private TreeNodePopup createGroupPopup() {
			if(!Services.isEditAllowed()) { return null; }
			TreeNodePopup popup = new TreeNodePopup();
                        popup.add(_addAction);
			popup.addSeparator();
			popup.add(_removeGrpAction);
			return popup;
		}

		/**
		 * A link popup offers the topology view when the link is enabled and readable, then remove
		 * (not for transient links), edit and monitor association when editing is allowed; it can
		 * be null when neither applies.
		 */
		private TreeNodePopup createSMOPopup(SMONavNode nn) {
			TreeNodePopup popup=null;
            if(smoNavNodeEnabled(nn) && userHasSmoReadAccess(nn)) {
                popup = new TreeNodePopup();
                popup.add(_openTopologyServiceViewAction);
            }

            if(Services.isEditAllowed()) {
				if(popup==null) {
					popup = new TreeNodePopup();
				} else {
					popup.addSeparator();
				}
				if(!nn.isTransient()) {
					popup.add(_removeSMOAction);
				}
                                popup.add(_editComponentAction);
                                popup.add(_associateMonitorsAction);
            }
			return popup;
		}
	}

	/**
	 * Popup that remembers the actions added to it, so the clicked node and component can be
	 * handed to each action through putValue before it is shown.
	 */
	private class TreeNodePopup extends JPopupMenu {
		private DefaultMutableTreeNode _treeNode;
		private SMO _smo;
		private LinkedList _actions = new LinkedList();

		public TreeNodePopup() { super(); }

		/**
		 * Every action gets the node under the "treenode" key, which the group and link actions
		 * read in actionPerformed. Edit actions are enabled by global access inside the global
		 * subtree and by local access elsewhere.
		 */
		public void setTreeNode(DefaultMutableTreeNode treeNode) {
			_treeNode = treeNode;
			Iterator i = _actions.iterator();
			while(i.hasNext()) {
				Action action = (Action) i.next();
				action.putValue("treenode",_treeNode);
			}

			DefaultMutableTreeNode gNode = getGlobalTreeNode();
			if(gNode.isNodeDescendant(treeNode)) {
				_addAction.setEnabled(userHasGlobalAccess());
				_removeGrpAction.setEnabled(userHasGlobalAccess());
				_renameGrpAction.setEnabled(userHasGlobalAccess());
				_removeSMOAction.setEnabled(userHasGlobalAccess());
			} else {
				_addAction.setEnabled(userHasLocalAccess());
				_removeGrpAction.setEnabled(userHasLocalAccess());
				_renameGrpAction.setEnabled(userHasLocalAccess());
				_removeSMOAction.setEnabled(userHasLocalAccess());
			}
			Object userObj = _treeNode.getUserObject();
			// For a readable link, the shared view, edit and monitor actions receive the owner,
			// cell and component id they act on.
			if(userObj instanceof SMONavNode) {
				SMONavNode nn = (SMONavNode) userObj;
				boolean enabled = userHasSmoReadAccess(nn);
				if(enabled) {
					String cell = nn.getCell();
					String id = nn.getId();
					_openTopologyServiceViewAction.putValue("module_owner","services");
					_openTopologyServiceViewAction.putValue("cellname",cell);
					_openTopologyServiceViewAction.putValue("smoid",id);

					_editComponentAction.putValue("module_owner","services");
					_editComponentAction.putValue("cellname",cell);
					_editComponentAction.putValue("smoid",id);

					_associateMonitorsAction.putValue("module_owner","services");
					_associateMonitorsAction.putValue("cellname",cell);
					_associateMonitorsAction.putValue("smoid",id);
				}
			}
		}

		public DefaultMutableTreeNode getTreeNode() { return _treeNode; }

		public void setSMO(SMO smo) {
			_smo = smo;
			Iterator i = _actions.iterator();
			while(i.hasNext()) {
				Action action = (Action) i.next();
				action.putValue("smo",_smo);
			}
		}

		public SMO getSMO() { return _smo; }

		/**
		 * Recording the action here is what lets setTreeNode and setSMO reach it later.
		 */
		public JMenuItem add(Action a) {
			_actions.add(a);
			return super.add(a);
		}
	}

	private Action _addAction;

	private class AddGroupAction extends AbstractAction {
		public AddGroupAction() {			
			super(_bundle1.getString(ADD_GRP_KEY));
		}

		/**
		 * Creates a group under the clicked node. Numbering example: children named N and N 2 give
		 * i=1 from the plain N, then i=3 from the 2, so the new group is "N 3". A suffix that is
		 * not a number is ignored. With no matching child the plain name is used.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)getValue("treenode");

			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();			
			// Pick a number one above the highest numbered new group under this parent;
			// a plain unnumbered new group counts as at least 1.
			int i=0;
			Enumeration nodeEnum = node.children();
			while(nodeEnum.hasMoreElements()) {
				DefaultMutableTreeNode tstnode = (DefaultMutableTreeNode) nodeEnum.nextElement();
				Object uObj = tstnode.getUserObject();      			
				if(uObj instanceof GroupNavNode) {
					String tstname = ((GroupNavNode)uObj).getNodeName();						
					if(tstname.startsWith(com.zaldetra.sms.console.beans.common.Constants.NEW_GROUP_NAME)) {
						if(tstname.length() > com.zaldetra.sms.console.beans.common.Constants.NEW_GROUP_NAME.length()) {
							try {           			
								int num = Integer.parseInt(tstname.substring(tstname.indexOf(com.zaldetra.sms.console.beans.common.Constants.NEW_GROUP_NAME)
										+ com.zaldetra.sms.console.beans.common.Constants.NEW_GROUP_NAME.length()).trim());
								if(num >= i) { i = num + 1; }
							} catch(NumberFormatException e1) { ; }
						} else { 
							if(i==0) { i++; }
						}
					}
				}
			}
	
			String newGrpName = com.zaldetra.sms.console.beans.common.Constants.NEW_GROUP_NAME;
			if(i > 0) {
				newGrpName = newGrpName + " " + i;
			}
			GroupNavNode gnn = new GroupNavNode(newGrpName);
			newNode.setUserObject(gnn);
			((DefaultTreeModel) _tree.getModel()).insertNodeInto(newNode,node,0);
			_nn2tnXref.put(gnn,newNode);
			createStatusGroup4GroupNode(newNode);
			TreePath treePath = new TreePath(newNode.getPath());
			_tree.setSelectionPath(treePath);
            _navModel.saveModel2MCCS();
		}
	}

	private Action _removeGrpAction;

	private class RemoveGroupAction extends AbstractAction {
		public RemoveGroupAction() { super(_bundle1.getString(REMOVE_GRP_KEY)); }

		/**
		 * After a yes in the confirm dialog, removes the node's map entry and its own status
		 * group, recomputes the parent group's status, removes the node from the model and saves.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)getValue("treenode");
			String removeGroupConfirmation = _bundle1.getString("remove_GROUP_confirmation")
					+ ": " + node.getUserObject().toString();
			String removeMsg = _bundle1.getString("remove_GROUP_message");
 			int option = JOptionPane.showConfirmDialog(null,removeMsg,removeGroupConfirmation,JOptionPane.YES_NO_OPTION);
			if(option == JOptionPane.YES_OPTION) {
				_nn2tnXref.remove(node.getUserObject());
				deleteStatusGroup4GroupNode(node);
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
				if(parent != null) {
					String statGroup = getGroupName4TreeNode(parent);
					StatusCache.getInstance().updateGroupStatus(statGroup);
				}
                ((DefaultTreeModel) _tree.getModel()).removeNodeFromParent(node);
                _navModel.saveModel2MCCS();
            }
		}
	}

	private Action _renameGrpAction;

	private class RenameGroupAction extends AbstractAction { 
		public RenameGroupAction() { super(_bundle1.getString(RENAME_GRP_KEY)); }

		/**
		 * Starts in-place editing of the group; the typed name is applied later by the cell editor
		 * through setItemName when editing stops.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)getValue("treenode");
			TreePath path = new TreePath(node.getPath());
			_tree.setSelectionPath(path);
			_tree.startEditingAtPath(path);
            _navModel.saveModel2MCCS();
		}
	}

	private Action _removeSMOAction;

	private class RemoveSMOAction extends AbstractAction {
		public RemoveSMOAction() { super(_bundle1.getString(REMOVE_SMO_KEY)); }

		/**
		 * After a yes in the confirm dialog, hands the node to removeSMOnavdata, which updates the
		 * status group and saves.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultMutableTreeNode node=(DefaultMutableTreeNode)getValue("treenode");
			String removeservicelinkConfirmation = _bundle1.getString("remove_SMO_confirmation")
					+ ": " + node.getUserObject().toString();
			String removeMsg = _bundle1.getString("remove_SMO_message");
 		        int option = JOptionPane.showConfirmDialog(Framework.getInstance().getApplicationFrame(),removeMsg,
						removeservicelinkConfirmation,JOptionPane.YES_NO_OPTION);
			if(option == JOptionPane.YES_OPTION) {
				removeSMOnavdata(node);
			}
		}
	}

    /**
     * Renders each row as a new GridBagPanel holding a shared icon label and a shared text label;
     * sharing works because Swing paints a renderer component right after configuring it.
     */
    private class ServiceCellRenderer implements TreeCellRenderer {
	            protected Color _textSelectionColor;
	            protected Color _textNonSelectionColor;
	            protected Color _bkSelectionColor;
	            protected Color _bkNonSelectionColor;
	            protected Color _borderSelectionColor;
	            protected Color _disbledColor;

        	    protected boolean _selected;

                private NodeJLabel _nodeLabel;
                private JLabel _nodeTypeLabel;
                public ServiceCellRenderer() {
            	    super();
            	    _textSelectionColor = UIManager.getColor("Tree.selectionForeground");
            	    _textNonSelectionColor = UIManager.getColor("Tree.textForeground");
            	    _bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
            	    _bkNonSelectionColor = UIManager.getColor("Tree.textBackground");
            	    _borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
            	    _disbledColor = Color.lightGray;

            	    setOpaque(false);
                	_nodeLabel = new NodeJLabel();
            	    _nodeLabel.setOpaque(false);
                	_nodeTypeLabel = new JLabel();
            	    _nodeTypeLabel.setOpaque(false);
            	}

        	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        		    GridBagPanel pnl = new GridBagPanel();
        		    pnl.setBackground(_bkNonSelectionColor);

        		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        		    Object obj = node.getUserObject();
        		    if(obj == null) { return pnl; }

					// The placeholder gets the hourglass icon; every other user object must be a
					// NavNode for the icon lookup.
					if(obj.equals(_placeHolderUserObject)) {
						_nodeTypeLabel.setIcon(_loadingImg);
						_nodeLabel.setIcon(null);
					} else {
        		    	_nodeTypeLabel.setIcon(getIcon4NavNode((NavNode)obj));
					}
        			_nodeTypeLabel.setPreferredSize(new Dimension(10,20));
        			_nodeLabel.setText(obj.toString());

        			if(obj instanceof SMONavNode) {
						_nodeLabel.setToolTipText("cell: " + ((SMONavNode)obj).getCell());
        			} else if(obj.equals(_placeHolderUserObject)) {
        				_nodeLabel.setToolTipText("Please wait. Loading information.");
        			}
 
        			_nodeLabel.setFont(tree.getFont());
        			_nodeLabel.setForeground(sel ? _textSelectionColor : _textNonSelectionColor);
					_nodeLabel.setBackground((sel ? _bkSelectionColor : _bkNonSelectionColor));
					// Links whose cell is offline or whose component is not cached are drawn gray;
					// they are also italic when the cell is connected, which marks a component the
					// cache does not hold.
					if(obj instanceof SMONavNode) {
						SMONavNode smoNN = (SMONavNode) obj;
						if(!smoNavNodeEnabled(smoNN)) {
							_nodeLabel.setForeground(_disbledColor);

							boolean connected = CellCache.getInstance().getConnectedCellNames().contains(smoNN.getCell());
							if(connected) {
								_nodeLabel.setFont(_nodeLabel.getFont().deriveFont(Font.ITALIC));
							}
						}
					}
			
					pnl.addAnchoredComponent(_nodeTypeLabel,0,0,1,1,GridBagConstraints.NORTHWEST);
        			pnl.addAnchoredComponent(_nodeLabel,0,1,2,1,GridBagConstraints.NORTHWEST);
        			// The last selected flag is kept for NodeJLabel, which reads it while
        			// painting.
        			_selected = sel;

        			return pnl;
        		}

        		private class NodeJLabel extends JLabel {
        			public NodeJLabel() { super(); }

        			/**
        			 * Fills the background only from the end of the icon plus the text gap, so the
        			 * icon area stays transparent; with no icon or text the fill starts at 0. A
        			 * selection border is drawn around the same area.
        			 */
        			public void paintComponent(Graphics g) {
        				Color bColor = getBackground();
        				javax.swing.Icon icon = getIcon();

        				g.setColor(bColor);
        				int offset = 0;
        				if(icon != null && getText() != null) {
        					offset = icon.getIconWidth() + getIconTextGap();
        				}
        				g.fillRect(offset,0,getWidth() - 1 - offset,getHeight() - 1);

        				if(_selected) {
        					g.setColor(_borderSelectionColor);
        					g.drawRect(offset,0,getWidth() - 1 - offset,getHeight() - 1);
        				}
        				super.paintComponent(g); 
        			}        			
        		}
        	}

	/**
	 * Edits group names in place: a JLabel shows the icon and the name and hosts a JTextField
	 * placed after the icon. Editing ends with Enter or stopCellEditing, and only group nodes are
	 * ever edited.
	 */
	private class ServiceCellEditor extends JLabel implements TreeCellEditor, ActionListener {
                protected JTree _tree = null;
                protected JTextField _editor = null;
                protected NavNode _item = null;
                protected int _lastRow = -1;
                protected long _lastClick = 0l;
                protected Vector _listeners = null;

                public ServiceCellEditor(JTree tree) {
                    super();
                    _tree = tree;
                    _listeners = new Vector();
                }

                public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
					boolean expanded, boolean leaf, int row) {
                    // Returning null for non-group nodes and when editing is off means the tree
                    // gets no editor component for them.
                    if(!Services.isEditAllowed()) { return null; }
	
                    if (value instanceof DefaultMutableTreeNode) {
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        		Object obj = node.getUserObject();
        		if (obj instanceof GroupNavNode) {
                            NavNode nn = (NavNode)obj;
                            _item = nn;
                            setText(_item.toString() + "     ");
                            setIcon( getIcon4NavNode(nn) );
                            setFont( tree.getFont() );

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
				 * A blank text leaves the name unchanged; otherwise the name is applied before the
				 * edited node is returned.
				 */
				public Object getCellEditorValue() {
                    if (_editor != null && !_editor.getText().trim().equals("") && _item != null) {
						setItemName();
                    }
                    return _item;
                }

				/**
				 * Editing starts on a slow second click. Example: a click on row 3 at 0 ms records
				 * the row and returns false. A click on row 3 at 1500 ms is more than 1000 ms
				 * later, so the editor is prepared, but true is returned only for a group the user
				 * has rights for. A click at 400 ms returns false and keeps the recorded time.
				 */
				public boolean isCellEditable(EventObject evt) {
                    if (evt instanceof MouseEvent) {
                        if(!Services.isEditAllowed())
                           return false;
                        MouseEvent mEvt = (MouseEvent)evt;
                        if (mEvt.getClickCount() == 1 && mEvt.getModifiers() == MouseEvent.BUTTON1_MASK) {
							int row = _tree.getRowForLocation(mEvt.getX(), mEvt.getY());
							if (row != _lastRow) {
								_lastRow = row;
								_lastClick = System.currentTimeMillis();
								return false;
							}
	
							if (System.currentTimeMillis() - _lastClick > 1000) {
								_lastRow = -1;
								_lastClick = 0l;
								prepareEditor();
								mEvt.consume();
								NavNode nn = getNavNodeAtPoint(new Point(mEvt.getPoint()));
								if(!(nn instanceof GroupNavNode)) { return false; }

								if(isNavNodeGlobal(nn)) {
									if(!userHasGlobalAccess()) { return false; }
								} else {
									if(!userHasLocalAccess()) { return false; }
								}
								return true;
							}
                        }
                    }
                    return false;
                }

                /**
                 * Builds a new text field pre-filled with the current name and fully selected,
                 * adds it to this label and starts editing at the recorded row.
                 */
                protected void prepareEditor() {
                    _editor = new JTextField();
                    _editor.addActionListener(ServiceCellEditor.this);
                    _editor.setFont(_tree.getFont());

                    if (_item != null) {
						_editor.setText(_item.toString());
						_editor.selectAll();
                    }
                    add(_editor);
                    revalidate();

                    TreePath path = _tree.getPathForRow(_lastRow);
                    _tree.startEditingAtPath(path);
                }

                /**
                 * Clearing _editor and _item also makes getCellEditorValue and stopCellEditing
                 * treat the editor as idle afterwards.
                 */
                protected void removeEditor() {
                    if (_editor != null) {
                        remove(_editor);
                        _editor.setVisible(false);
                        _editor = null;
                        _item = null;
                    }
                }

		/**
		 * The text field covers the label from the icon width plus the text gap to the right edge,
		 * so the icon stays visible while typing.
		 */
		public void doLayout() {
			super.doLayout();
			if (_editor != null) {							
				int offset = getIconTextGap();
				if (getIcon() != null)
					offset += getIcon().getIconWidth();
				Dimension cSize = getSize();
				_editor.setBounds(offset, 0, cSize.width - offset, cSize.height);
			}
		}

		public boolean shouldSelectCell(EventObject evt) { return true; }

		/**
		 * A blank name keeps the editor open by returning false. Otherwise the name is applied,
		 * listeners are told in registration order, and the field is removed.
		 */
		public boolean stopCellEditing() {
			if (_editor == null) { return true; }

			if(_editor.getText().trim().equals("")) {
				return false;
			}

            setItemName();

			ChangeEvent ev = new ChangeEvent(ServiceCellEditor.this);
			for (int k=0; k<_listeners.size(); k++) {
				CellEditorListener l = (CellEditorListener)_listeners.elementAt(k);
				l.editingStopped(ev);
			}
			removeEditor();

			return true;
		}

		public void cancelCellEditing() {
			ChangeEvent e = new ChangeEvent(ServiceCellEditor.this);
			for (int k=0; k<_listeners.size(); k++) {
				CellEditorListener l = (CellEditorListener)_listeners.elementAt(k);
				l.editingCanceled(e);
			}
			removeEditor();
		}

		public void addCellEditorListener(CellEditorListener l) { _listeners.addElement(l); }

		public void removeCellEditorListener(CellEditorListener l) { _listeners.removeElement(l); }

		@Override
		public void actionPerformed(ActionEvent e) {				
			stopCellEditing();
			_tree.stopEditing();
		}

		/**
		 * Refuses a name that exactly matches another non-link sibling, case-sensitively. The path
		 * name is taken before and after setNodeName, so renameStatusGroup can move the group and
		 * all its subgroups.
		 */
		private void setItemName() {
			boolean ok = true;
			DefaultMutableTreeNode node = getTreeNode4NavNode(_item);
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
			Enumeration e = parent.children();
			while(e.hasMoreElements()) {
				DefaultMutableTreeNode sib = (DefaultMutableTreeNode) e.nextElement();  
				Object sibObj = sib.getUserObject();
				if(sibObj instanceof SMONavNode) { continue; }
				if(sibObj != _item) {
					if(((NavNode)sibObj).getNodeName().equals(_editor.getText())) { ok=false; break; }
				}
			}
			if(ok) {
				String oldName = getGroupName4TreeNode(node);
				_item.setNodeName(_editor.getText());
				String newName = getGroupName4TreeNode(node);
				renameStatusGroup(oldName,newName);
			}
		}
	}

	/**
	 * Handles cell events on new threads so the waits here do not block the caller.
	 */
	private class NavTreeCellStatusListener implements CellStatusListener {
		@Override
		public void cellConnected(CellStatusEvent event) {
			Thread t = new Thread( new Runnable() { public void run() {
              	// Only the first entry of the connected-cell iterator is used to wait for the
              	// status enumeration, which need not be the cell named in the event.
              	Iterator i = CellCache.getInstance().getConnectedCells();
			    CellIdentifier aCell = null;
			    if( i.hasNext()) {
			        try {
                        Object obj = i.next();
			            if( null == obj || ! ( obj instanceof CellIdentifier ) ) {
			                 System.out.println("Services:Nav:NavTree:NavTreeCellStatusListener:cellConnected() ConnecttedCells list does not have a valid CellIdentifier.");
			                 return;
			            }
        		        aCell = (CellIdentifier)obj;
			        } catch ( NoSuchElementException e ) {
                        _debug.debugIt("CellCache for the connected cells must have changed while iterating through.", 3);
			            return;
		            }
			        

                    // Wait for the status enumeration dictionary
                    // before updating all status
                    EnumerationType enumType = null;
                	try {
                		enumType = McKbCache.getInstance().getEnumType(aCell, Constants.SMC_STAT_ENUM);
						// Polls every 500 ms until the status enumeration type exists for that
						// cell, so status updates below can be interpreted; a
						// CellNotRegisteredException is printed and the refresh goes on.
						while(enumType == null) {
							try { Thread.sleep(500); } catch(InterruptedException e) { ; }
							enumType = McKbCache.getInstance().getEnumType(aCell, Constants.SMC_STAT_ENUM);
						}
                	} 
                	catch(CellNotRegisteredException cnre)
                	{
                		cnre.printStackTrace();
                	}    			
					
		            DefaultTreeModel model = _navModel.getTreeModel();

					// Refresh the node names and add loading placeholders
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
					if(root != null) {			
						SMONavNode smoNN;
						SMOComponent smoc;
						Enumeration nodeEnum = root.depthFirstEnumeration();
						while(nodeEnum.hasMoreElements()) {
							DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
							Object usrObj = childNode.getUserObject();
							if(usrObj instanceof SMONavNode) {
								smoNN = (SMONavNode) usrObj;
								String cell = smoNN.getCell();
								// Each link's name is set again to its current value.
								smoNN.setNodeName(smoNN.getNodeName());
								continue;
							}

							// Children of non-link nodes that are readable links with a secondary
							// status get a loading placeholder; the insertion is posted to the
							// event thread and skipped if the link already has children by then.
							Enumeration e = childNode.children();
							while(e.hasMoreElements()) {
								DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
								if(child.getUserObject() instanceof SMONavNode) {
									smoNN = (SMONavNode) child.getUserObject();
									smoc = SMOCache.getInstance().getSMOComponent(smoNN.getCell(),smoNN.getId());
									if(smoc == null || !smoc.isReadable()) { continue; }

									SmoStatus stat = StatusCache.getInstance().getSmoStatus(smoNN.getCell(),smoNN.getId());                                                                
									if(stat != null && stat.hasSecondary()) {
										SwingUtilities.invokeLater(new Runnable() {
											public void run() {
												if(child.getChildCount() == 0) {
													child.add(new DefaultMutableTreeNode(_placeHolderUserObject));
													int[] indices = new int[1];
													indices[0] = 0;
													((DefaultTreeModel)_tree.getModel()).nodesWereInserted(child,indices);
												}
											}
										});
									}
								}
							}
						}
					}
                    // Statuses are recomputed for every group; the tree is then revalidated and
                    // repainted from this worker thread.
                    updateAllStatusGroups();
					_tree.revalidate();
					_tree.repaint();
					SwingUtilities.invokeLater(new Runnable() { public void run() {
					if( _tree.getRowCount() > 1) {
						// Collapses rows from the last index down to 1. Collapsing a row changes
						// only the rows below it, so the lower indices still to be visited stay
						// valid. The first pass asks for the row count itself, which gives a null
						// path and is skipped.
						for(int r = _tree.getRowCount();r>0;r--) {
							TreePath path = _tree.getPathForRow(r);	
							if(null != path) {
								DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getPathComponent(0);
  							    if(_tree.isExpanded(path)) {
 							      _tree.collapsePath(path);
							    } 
							}
						}
					}
					} });
					// The result watch is started for the cell named in the event, not the one
					// used for the wait.
					CellIdentifier tCellid = event.getCell();
					publishWatchDog(tCellid);
				} else {
				    System.out.println("Services:Nav:NavTree:NavTreeCellStatusListener:cellConnected() Did not find any connected cell yet! Try Again Later after ensuring atleast one cell is connected.");
                    return;
				}
			}
		}); t.start(); }

		@Override
		public void cellDisconnected(CellStatusEvent event) {
			// Recomputes group statuses only while some cell is still connected, then drops the
			// result watch for the disconnected cell, unless service views still need it.
			Thread t = new Thread( new Runnable() { public void run() {
                if(CellCache.getInstance().getConnectedCellNames().size()!=0) {
					updateAllStatusGroups();
		        }
				CellIdentifier tCellid = event.getCell();
				removePublishWatchDog(tCellid);				
				_tree.repaint();
		    }
            }); t.start();			
		}          
	}
	        
    /**
     * On a status change, recomputes only the changed groups this tree owns, on a new thread, and
     * then repaints.
     */
    private class StatusGroupListener implements SMOStatusListener {
		@Override
		 public void statusChanged(SMOStatusEvent e) {
			 Thread t = new Thread( new Runnable() {
			 public void run() {
				 List grps = e.getChangedGroups();
				
				 for(Iterator i=grps.iterator(); i.hasNext();) {
					 String grp = (String) i.next();
					
					 if(_navStatusGrps.contains(grp)) {
						 updateStatusGroup(grp);
					 }
				 }				
				 _tree.repaint();
			 }
		 }); t.start(); }
	}	

	/**
	 * Tree with auto-scrolling during drags; it shows "@" plus the cell name as the tooltip of a
	 * link row.
	 */
	private class NavigationJTree extends AutoScrollingJTree {
		public NavigationJTree(TreeModel model) { setModel(model); }

		public String getToolTipText(MouseEvent e) {
			if(e==null) { return null; }
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if(path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if(node != null) {
					Object obj = node.getUserObject();
					if(obj instanceof SMONavNode) {
						StringBuffer sb = new StringBuffer();
						sb.append("@");
						sb.append(((SMONavNode)obj).getCell());
						return sb.toString();					
					}
				}		
			}
			return null;
		}

		/**
		 * For a link only the link itself is expanded; for any other node every non-link node
		 * below it, including itself, is expanded in depth-first order.
		 */
		public void deepExpand(DefaultMutableTreeNode node) {			
			Object obj = node.getUserObject();
			if(obj instanceof SMONavNode) {
				expandPath(new TreePath(node.getPath()));
				return;
			}
			Enumeration nodeEnum = node.depthFirstEnumeration();
			while(nodeEnum.hasMoreElements()) {				
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
				obj = childNode.getUserObject();
				if(obj instanceof SMONavNode) { continue; }
				expandPath(new TreePath(childNode.getPath()));
			}
		}	
	}

	/**
	 * Fills children in before a node opens. A link on a connected cell asks an SVModel for its
	 * children, whose answer arrives in MyModelChangeListener. A link on an offline cell is
	 * collapsed. Any other node gives its readable links with a secondary status a placeholder, so
	 * they show an expand handle.
	 */
	private class MyTreeWillExpandListener implements TreeWillExpandListener {
		public synchronized void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {		
			TreePath path = event.getPath();	
			DefaultMutableTreeNode focusTnode = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object usrObj = focusTnode.getUserObject();			
			if(usrObj instanceof SMONavNode) {
				SMONavNode focusNN = (SMONavNode) usrObj;
				String cell = focusNN.getCell();
				if(CellCache.getInstance().isCellConnected(cell)) {
					SMONavNode rootNN = focusNN;
					// A transient link belongs to an expansion of some stored link; the walk goes
					// up to the nearest non-transient link, whose model drives the expansion. If
					// the root is reached first, the method returns without a model request.
					if(focusNN.isTransient()) {
						DefaultMutableTreeNode tmpnode = (DefaultMutableTreeNode)path.getLastPathComponent();
						boolean found=false;
						while(!found) {
							DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tmpnode.getParent();
							if(parent == null) { return; }
							Object pUsrObj = parent.getUserObject();
							if(pUsrObj instanceof SMONavNode) {
								SMONavNode pNN = (SMONavNode) pUsrObj;
								if(!pNN.isTransient()) {
									found =true;
									rootNN = pNN;
								}
							}
							tmpnode = parent;
						}
					}

					SVModel svmod=null;
					SMOComponent focusSmo = SMOCache.getInstance().getSMOComponent(focusNN.getCell(),focusNN.getId());
					if(focusSmo == null) { return; }

					SMOComponent rootSmo = SMOCache.getInstance().getSMOComponent(rootNN.getCell(),rootNN.getId());
					// The model is reused per root link, and the node being opened is recorded as
					// the place where the children will be inserted.
					if(_nonTransientModelMap.containsKey(rootNN)) {
						svmod = (SVModel)_nonTransientModelMap.get(rootNN);
					} else {
						svmod = new SVModel(rootSmo,0);	
						svmod.addModelChangeListener(new MyModelChangeListener());
						svmod.setEnabledMultiPath(true);
						_nonTransientModelMap.put(rootNN,svmod);		
					}
					_modelFocusTreeNodeMap.put(svmod,focusTnode);
					// The busy state entered here is left by MyModelChangeListener after the
					// children are in place.
					_stateCoord.enterState("service_view_expand_transient_node",new StateListener((Component)event.getSource()));
					svmod.setFocusNode(focusSmo,true,null);
				} else {
					collapse_tree(focusTnode);
				}
			} else {
				Enumeration e = focusTnode.children();
				while(e.hasMoreElements()) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
					if(child.getUserObject() instanceof SMONavNode) {
						SMONavNode smoNN = (SMONavNode) child.getUserObject();
						if(CellCache.getInstance().isCellConnected(smoNN.getCell())) {
							SMOComponent smoc = SMOCache.getInstance().getSMOComponent(smoNN.getCell(),smoNN.getId());
							if(smoc == null || !smoc.isReadable()) { continue; }

							SmoStatus stat = StatusCache.getInstance().getSmoStatus(smoNN.getCell(),smoNN.getId());                                                                
							if(stat != null && stat.hasSecondary() && child.getChildCount()==0) {					
								child.add(new DefaultMutableTreeNode(_placeHolderUserObject));
								int[] indices = new int[1];
								indices[0] = 0;
								((DefaultTreeModel)_tree.getModel()).nodesWereInserted(child,indices);
							}
						}
					}
				}		
			}
		}

		/**
		 * On collapse, every child of a link is removed; the loop always removes the first child
		 * and reports indices 0 to n-1 with their user objects. One placeholder is then put back
		 * when the secondary status slot is not "NONE" or the component is unknown, so the next
		 * expansion loads fresh children.
		 */
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			TreePath path = event.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();			
			if(node.getUserObject() instanceof SMONavNode) {
				SMONavNode nn = (SMONavNode) node.getUserObject();
				SMOComponent smo = SMOCache.getInstance().getSMOComponent(nn.getCell(),nn.getId());				

				int childCount = node.getChildCount();
				int[] childIndices = new int[childCount];
				Object[] removedChildren = new Object[childCount];

				for(int j=0; j < childCount; j++) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getFirstChild();
					childIndices[j] = j;
					removedChildren[j] = childNode.getUserObject();
					node.remove(childNode);
				}
				((DefaultTreeModel) _tree.getModel()).nodesWereRemoved(node,childIndices,removedChildren);

				if(smo != null) {
					if(!smo.getSlotValueByName(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT).equals("NONE")) {
						node.add(new DefaultMutableTreeNode(_placeHolderUserObject));
						int[] indices = new int[1];
						indices[0] = 0;
						((DefaultTreeModel)_tree.getModel()).nodesWereInserted(node,indices);
					}
				} else {
					node.add(new DefaultMutableTreeNode(_placeHolderUserObject));
					int[] indices = new int[1];
					indices[0] = 0;
					((DefaultTreeModel)_tree.getModel()).nodesWereInserted(node,indices);
				}
			}
		}
	}

    /**
     * Puts the children of the focused graph node under the recorded tree node on the event
     * thread; drill-down events are ignored.
     */
    private class MyModelChangeListener implements SVModelChangeListener {
		public void modelChanged(final SVModelChangeEvent e) {
			if(e.getDrillDownInfo() != null) { return; }

			SwingUtilities.invokeLater( 
	  		  new Runnable() {
	   			  public void run() {
			        SVModel svmod = (SVModel)e.getSource();
					ObjectGraph oGrf = svmod.getCurrentObjectGraph();
        			GraphNode gNode = oGrf.getFocusNode();	

					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)_modelFocusTreeNodeMap.get(svmod);	

					// With no focus node, the first object of the graph is used.
					if(gNode == null) { gNode = (GraphNode)oGrf.graphObjects().next(); }

					LinkedList childNodes= new LinkedList();
					ServiceModelNode smn;
					SMOComponent smoc;
					DefaultMutableTreeNode newTNode;
					Iterator i = gNode.children();
					while(i.hasNext()) {
						GraphNode childGNode = (GraphNode)i.next();
						smn = (ServiceModelNode) childGNode.getUserObject();
                        smoc = SMOCache.getInstance().getSMOComponent(smn.getCellName(),smn.getProviderID());
                     
						// Only children whose component is in SMOCache become nodes; they are
						// transient, and each gets a placeholder if it qualifies.
						if(smoc != null) {
							newTNode = createTreeNode4SMO(smoc,true);
							childNodes.add(newTNode);
							newTNode = addPlaceholder(newTNode);
						}
					}

					int childCount = parentNode.getChildCount();

					Iterator childIter = childNodes.iterator();
					DefaultMutableTreeNode childNode;
					int[] childIndices = new int[childNodes.size()];
					// New children go in front at indices 0 to k-1. The old children, which now
					// sit after them, are then removed from the end. Example: one old placeholder
					// and three new nodes; the placeholder moves to index 3 and is removed with
					// index 3.
					for(int i2=0,j=0; childIter.hasNext(); j++) {
						childNode = (DefaultMutableTreeNode) childIter.next();		
						childIndices[i2] = j;
						parentNode.insert(childNode,j);
						i2++;
					}
					((DefaultTreeModel)_tree.getModel()).nodesWereInserted(parentNode,childIndices);

					childIndices = new int[childCount];
					Object[] removedChildren = new Object[childCount];
					for(int j=0; j < childCount; j++) {
						childNode = (DefaultMutableTreeNode) parentNode.getLastChild();
						childIndices[j] = j + childNodes.size();
						removedChildren[j] = childNode.getUserObject();
						parentNode.remove(childNode);
					}
 					((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(parentNode,childIndices,removedChildren);

					_tree.revalidate();
					_tree.repaint();

					childNodes=null;
 					// Leaves the busy state entered in treeWillExpand.
 					_stateCoord.exitState("service_view_expand_transient_node");
				} } ); 
            }
	}

	/**
	 * Renames links after a component name change on the bus; the payload is a Vector of cell, id
	 * and new name. Every link with that cell and id is renamed, and it may appear in several
	 * groups.
	 */
	private class NameChangeConsumer implements ICBDataConsumer {
		@Override 
		public void dataAvailable(IComponentBusEvent cbe) {
			Vector v = (Vector) cbe.getData();
			String cell = (String) v.get(0);
			String id = (String) v.get(1);
			String name = (String) v.get(2);
        		
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultTreeModel)_tree.getModel()).getRoot();
			SMONavNode nn;
			Enumeration e = rootNode.breadthFirstEnumeration();
			while(e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if(node.getUserObject() instanceof SMONavNode) {
					nn = (SMONavNode) node.getUserObject();
					if(nn.getCell().equals(cell) && nn.getId().equals(id)) {  
						nn.setNodeName(name);
					}
				}
			}
			_tree.revalidate();
			_tree.repaint();
            _navModel.saveModel2MCCS();
			// Firing a rootVisible change with swapped old and new values lets the tree's property
			// listeners react as if the setting changed, so row sizes are recomputed for the new
			// names.
			_tree.firePropertyChange("rootVisible",!_tree.isRootVisible(),_tree.isRootVisible());
		}
	}
	
	public static NavTree getrefreshinstance()
	{
	    return (_nvtreerefresh!=null)?_nvtreerefresh:null;
	}
	
	/**
	 * Must be called while the node is still attached, since its parent's path names the status
	 * group it leaves. It then removes the node from the model and saves.
	 */
	public void removeSMOnavdata(DefaultMutableTreeNode egnode)
	{
	 	_nn2tnXref.remove(egnode.getUserObject());
		String statGroup = getGroupName4TreeNode((DefaultMutableTreeNode) egnode.getParent());
		SMONavNode smonav = (SMONavNode) egnode.getUserObject();

		StatusCache.getInstance().removeSmoFromGroup(statGroup,smonav.getCell(),smonav.getId());
		StatusCache.getInstance().updateGroupStatus(statGroup);

		((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(egnode);
		_navModel.saveModel2MCCS();
	}
	
	/**
	 * Records expanded paths as strings cut at the first closing bracket, so "[R, P, G]" is kept
	 * as "[R, P, G". A path is skipped when an already recorded string starts with it; example:
	 * after "[R, P, G1" is kept, "[R, P" is skipped.
	 */
	public void saveexpanded()
	{
	     Enumeration expandedPaths = _tree.getExpandedDescendants(new TreePath(((DefaultMutableTreeNode)_tree.getModel().getRoot()).getPath()));
	     if(_expandedpath != null )
	     {
	        _expandedpath.clear(); 
	     }
	     _expandedpath = new LinkedList();
	     while (expandedPaths.hasMoreElements()) {
      	        TreePath tpth = (TreePath)expandedPaths.nextElement();
      	        boolean tmpbl =false;
      	        String[] pathParts = tpth.toString().split("]");
      	        for(int cnt=0 ; cnt < _expandedpath.size();cnt++)
      	        {
      	          String str = (String)_expandedpath.get(cnt);
      	          if(str.startsWith(pathParts[0]))
      	          {
      	             tmpbl = true;
      	             break;
      	          }
      	        }
      	        if(!tmpbl)
      	        {
      	            _expandedpath.add(pathParts[0]);
      	        }
               }
	}
	
	public boolean refreshmodel()
	{
	   boolean ret = false;
	   if(_expandedpath != null)
	   {
	      // Saved paths are replayed from the last one down to index 0. Each name after the root
	      // element is matched separately, starting again from the root.
	      for(int cnt = _expandedpath.size()-1;cnt >= 0;cnt--)
	      {
	          // Example: "[R, P, G1" splits into "[R", " P" and " G1"; the passes for index 1 and
	          // index 2 search for "P" and then "G1", each time from the root with a fresh status
	          // array.
	          String epath = (String)_expandedpath.get(cnt);
	          String[] epth = epath.split(",");
	          for(int tmpcnt=1;tmpcnt< epth.length;tmpcnt++)
	          {
	             DefaultMutableTreeNode root = (DefaultMutableTreeNode)_tree.getModel().getRoot();
	             int [] stcnt = new int[epth.length];
	             int tcnt;
	             for(tcnt = epth.length-1; tcnt > 0;tcnt--)
	             {
	                stcnt[tcnt] = 0;
	             }
	             stcnt[0] = 1;
	             comparenodeNames(root,epth[tmpcnt].trim(),epth,stcnt,tcnt);
	           }
             }
 	     // Same layout refresh as in the name-change consumer, so reopened rows are sized again.
 	     _tree.firePropertyChange("rootVisible",!_tree.isRootVisible(),_tree.isRootVisible());
            }
	    return ret;
	}                
        
        /**
         * Collapses the node's path and fires the collapse event so expansion listeners hear of
         * it.
         */
        public boolean collapse_tree(DefaultMutableTreeNode src)
        {
              boolean ret = true;
              _tree.collapsePath(new TreePath(src.getPath()));
              _tree.fireTreeCollapsed(new TreePath(src.getPath()));
              return ret;
        }

	/**
	 * The first zero in status selects which path element to match at this depth; when no zero is
	 * left, it returns true at once. Each child is compared by its trimmed name: a match is
	 * expanded and its status slot set, and the search stops once the match equals nme. Every
	 * visited child is searched recursively, and a node with no children returns true without
	 * looping.
	 */
	private boolean comparenodeNames(DefaultMutableTreeNode src,String nme,String[] path, int [] status,int cnt)
	{
	        boolean ret = false;
	        Enumeration  esrc;
	        esrc =  src.children(); 
	        if(!esrc.hasMoreElements()) {ret = true;}
                /*
                 * cnt is the count of the current element of the path.
                 */
	        int stcnt;
	        for(stcnt = 0;stcnt < status.length;stcnt++)
	        {
	           if(status[stcnt]==0)
	           {
          	      break;
	           }
	        }        
	        if(stcnt >= status.length)
                {
                            return true;
        	}
	        String pthnme = path[stcnt].trim();
                while(esrc.hasMoreElements() && !ret)
		{	
		   DefaultMutableTreeNode snode  = (DefaultMutableTreeNode)esrc.nextElement();
		   cnt++;
		   if(snode.toString().trim().compareTo(pthnme) == 0)
		   {
		        _tree.expandPath(new TreePath(snode.getPath()));
		        _tree.fireTreeExpanded(new TreePath(snode.getPath()));
		        status[stcnt] = 1;
		        if(pthnme.trim().compareTo(nme) == 0)
		        {
		          ret = true;
		          break;
        	        }
        	    }
		    comparenodeNames(snode,nme,path,status,cnt);
		}
		return ret;		
	}
        /**
         * Builds a query that selects the severity slot of the publish-result class where the
         * created, modified or deleted slot is above 0, closed by the end key; the keywords come
         * from Constants.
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

            return(sb.toString());
        }
        /**
         * Starts one result watch per cell. The query is stored, then GetSelections is requested
         * with the cell and the select text, and the reply goes to the query's select consumer.
         * The shared Polling consumer triggers a refresh for any watched cell whose query already
         * has an id.
         */
        public synchronized void publishWatchDog(CellIdentifier cellId) {
        	if(null != cellId && !_CellsWatched.containsKey(cellId)) {
        		NavTree.publishResultQuery query = new NavTree.publishResultQuery(cellId);
        		_CellsWatched.put(cellId, query);
        		Vector args = new Vector();
        		args.add(cellId);
        		args.add(_watchSelect);
        		_busCoord.fireDataRequest(query.getSelectConsumer(), "GetSelections", args);
        		if(null == _pollingConsumer) {
        			_pollingConsumer = new ICBDataConsumer() {
        				public void dataAvailable(IComponentBusEvent cbe) {
        					CellIdentifier cell = (CellIdentifier) cbe.getSource();
        					synchronized(NavTree.this) {
        					if(_CellsWatched.containsKey(cell)) {
        						publishResultQuery query = (NavTree.publishResultQuery) _CellsWatched.get(cell);
        						if(query.hasId()) {
        							query.refreshNow();
        						}
        					}
        					}
        				}
        			};
        			_busCoord.addConsumer(_pollingConsumer, "Polling");
        		}
        	}
        }
        public synchronized void removePublishWatchDog(CellIdentifier cellId) {
        	if(null != cellId && _CellsWatched.containsKey(cellId)) {
        		// The watch stays while more than one service view is open for the cell.
        		if(ServiceViews.getInstance().isMoreThanOneViewOpen(cellId)) return;
        		NavTree.publishResultQuery query = (NavTree.publishResultQuery) _CellsWatched.get(cellId);
        		_CellsWatched.remove(cellId);
        		query.close();
        		// stop polling once no cell is watched any more
        		if(_CellsWatched.isEmpty()) {
        			if(null != _pollingConsumer) {
        				_busCoord.removeConsumer(_pollingConsumer, "Polling");
        				_pollingConsumer = null;
        			}
        		}
              }
        }
        
        
        /**
         * Closes every query, empties the map and drops the Polling consumer.
         */
        public synchronized void removeAllPublishWatchDog() {
        	if(null != _CellsWatched && !_CellsWatched.isEmpty()) {
        		Iterator keys = _CellsWatched.keySet().iterator();
        		while(keys.hasNext()) {
        			CellIdentifier cellId = (CellIdentifier) keys.next();
        			NavTree.publishResultQuery query = (NavTree.publishResultQuery) _CellsWatched.get(cellId);        			
        			query.close();
        		}
        		
    			_CellsWatched.clear();
        	}
        	if(null != _pollingConsumer) {
        		_busCoord.removeConsumer(_pollingConsumer, "Polling");
        		_pollingConsumer = null;
    		}
        }
        
        /**
         * One result query on a cell. Its id arrives in the GetSelections reply, Polling triggers
         * refresh requests with that id, and close ends the query; a close before the id arrives
         * is deferred until the reply.
         */
        private class publishResultQuery  {
        	private CellIdentifier _cellIdent;
        	private String _id = null;
        	private boolean _closePending = false;
        	private ICBDataConsumer _selectConsumer;
        	private ICBDataConsumer _refreshConsumer;
        	private Object _syncObj = new Object();
        	public publishResultQuery(CellIdentifier cellIdent) {
        	    _cellIdent = cellIdent;
		    _selectConsumer = new ICBDataConsumer() {
		        public void dataAvailable(IComponentBusEvent cbe) {
		   	    	// Every GetSelections consumer receives these events, so only those whose
		   	    	// source is this very consumer are handled; it is the object publishWatchDog
		   	    	// passes to fireDataRequest.
		   	    	if(cbe.getSource().equals(this)) {	        
		   	    	    CellResponseData respData = (CellResponseData) cbe.getData();
		   	    	    String respStr = respData.getI18NResponseStr();
		   	    	    if(respData.isACK()) {
				    	    StringTokenizer st = new StringTokenizer(respStr," ");
				    	    // The query id is the first space-separated token of an ACK reply; a
				    	    // close requested before this point is completed now.
				    	    _id = st.nextToken();
				    	    if(_closePending == true) { close(); return; }
				    	    st.nextToken();
		   	    	    } else if(respData.isNAK() || respData.isERR()) {
		   	    	    	abandon();
		   	    	    }
		   	    	}
				}
		    };
		    _busCoord.addConsumer(_selectConsumer, "GetSelections");
		    this._refreshConsumer = new ICBDataConsumer() {
		        public void dataAvailable(IComponentBusEvent cbe) {
		   	    	if(cbe.getSource() == this) {
		   	    		CellResponseData dataObj = (CellResponseData) cbe.getData();
		   	    		String data = dataObj.getI18NResponseStr();
		   	    		// A reply starting with "Y" means the cell's results changed. Statuses are
		   	    		// then refreshed, the model refresh runs on its own thread while the views
		   	    		// are told, and the join waits at most 1000 ms; _syncObj keeps one such
		   	    		// refresh at a time per query.
		   	    		boolean dataChanged = data.startsWith("Y");
		   	    		if(dataChanged) {
		   	    			   synchronized(_syncObj) { 
		   	    				  StatusCache.getInstance().refreshCellStatuses(_cellIdent.getIdentifier(), true);
		   	    				  Thread thd = new Thread() {
		   	    				    public void run() {
		   	    					  NavModel.getinstanceNavModel().fireNavModelToChange(REFRESH_PORTALCELL_MODEL);
		   	    				    }
		   	    				  };
		   	    				  thd.start();
		   	    				  ServiceViews.getInstance().modelChangeDetected(_cellIdent);
		   	    				  try { thd.join(1000); } catch (InterruptedException e) { e.printStackTrace(); }
		   	    			    }
		   	    		   }
		   	    	     }
		   	    	  }
		   };
		   _busCoord.addConsumer(_refreshConsumer, "Refresh");
		}
        /**
         * The id is sent as an Integer, so it must be numeric; the polling consumer calls this
         * only when hasId is true.
         */
        private void refreshNow() {
     	    Integer qid =  Integer.valueOf(getId());
     	    Vector args = new Vector();
     	    args.add(_cellIdent);
     	    args.add(qid);
 		    _busCoord.fireDataRequest(_refreshConsumer, "Refresh", args);
        }
        private void abandon() {
        	// No id comes with a NAK or an error, so the query leaves the map and stops listening.
        	synchronized(NavTree.this) { if(_CellsWatched.get(_cellIdent) == this) _CellsWatched.remove(_cellIdent); }
        	_busCoord.removeConsumer(_selectConsumer,"GetSelections");
        	_busCoord.removeConsumer(_refreshConsumer,"Refresh");
        }
        public String getId() { return _id; }
        public boolean hasId() { return (null != _id); }
        public ICBDataConsumer getSelectConsumer() { return _selectConsumer;  }
        public ICBDataConsumer getRefreshConsumer() { return _refreshConsumer;  }
        /**
         * Without an id yet the close is only marked pending, and the select consumer finishes it
         * on the ACK. With an id, CloseQuery is sent without a reply consumer, and both consumers
         * are removed and cleared.
         */
        public void close() {
        	if(null == _id) { 
        		_closePending = true;
        		return;
        	}
        	Vector args = new Vector();
        	args.add(_cellIdent);
        	args.add(Integer.decode(_id));
		    _busCoord.fireDataRequest(null, "CloseQuery", args);
		    _busCoord.removeConsumer(_selectConsumer,"GetSelections");
		    _busCoord.removeConsumer(_refreshConsumer,"Refresh");
	
		    _selectConsumer = null;
		    _refreshConsumer = null;
        }
	}	
}

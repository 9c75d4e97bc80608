package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEvent;
import com.zaldetra.sms.console.beans.priorityengine.PriorityGroupEvent;
import com.zaldetra.sms.console.beans.priorityengine.PriorityGroupListener;
import com.zaldetra.sms.console.beans.priorityengine.PriorityListener;
import com.zaldetra.sms.console.beans.priorityengine.PriorityNumber;
import com.zaldetra.sms.console.beans.severityengine.CounterEvent;
import com.zaldetra.sms.console.beans.severityengine.CounterListener;
import com.zaldetra.sms.console.beans.severityengine.CounterObject;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityGroupEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityGroupListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityNumber;
import com.zaldetra.sms.util.AclFunctions;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;
import com.zaldetra.sms.util.Priority;
import com.zaldetra.sms.util.Severity;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is a tree widget that shows the whole SMS structure including all the
 * hierarchy maps and hierarchy map groups, including their collectors.
 */

public class MapTree extends DefaultItmTree {

	/**
	 * Creates a MapTree.
	 * 
	 * @param con
	 *            a reference to the ConsoleMapTree for all MapTreeEvent.
	 */
	public MapTree(ConsoleMapTree con) {
		SingletonFactory.getStateMachineInstace().register(this, "EventView_OpenEventList");

		// get the console map tree for all map tree event
		_consoleMapTree = con;

		// get the default priority engine
		_priorityEngine = PriorityEngine.getInstance();
		// Engine events arrive on engine threads. Each listener reposts its work with invokeLater,
		// so tree nodes are only changed on the event thread.
		_priorityEngine.addPriorityListener(new MyPriorityListener());
		_priorityEngine.addCounterListener(new MyCounterListener());

		// get the default severity engine
		_severityEngine = SeverityEngine.getInstance();
		_severityEngine.addSeverityListener(new MySeverityListener());
		_severityEngine.addCounterListener(new MyCounterListener());

		// create the map tree pop up menu
		_popup = new MapTreePopUp();
		// This must come after _consoleMapTree is set, because the menu state is read from the
		// user roles held there.
		_popup.enableEditMenuItem(null);

		// create the default tree model and add root node for the tree
		_root = new MapTreeNode(MapTreeNode.ROOT_TYPE);
		_root.setNodeName("root");
		_root.setId("root" + System.currentTimeMillis());
		_treeModel = new DefaultTreeModel(_root);
		// This map is read and written from the event thread and from engine callbacks, so it is
		// synchronized.
		_selfCollectorSeverities = Collections.synchronizedMap(new HashMap());

		// set model to current tree and set render to the tree
		setModel(_treeModel);
		MapTreeNodeRenderer render = new MapTreeNodeRenderer(true, true);
		setCellRenderer(render);

		// make current tree not editable
		setEditable(false);

		// get root visible
		setRootVisible(true);
		setShowsRootHandles(true);

		// add angled line style for the tree
		putClientProperty("JTree.lineStyle", "Angled");

		// set the selection mode to single tree
		TreeSelectionModel treeSelectionModel = getSelectionModel();
		treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setDoubleBuffered(true);
		// the row height is only set for the basic tree UI
		ComponentUI ui = getUI();
		if (ui instanceof BasicTreeUI) {
			// The row height is applied only under BasicTreeUI.
			setRowHeight(TREE_ROW_HEIGHT);
		}

		_mouseAdapter = new MapTreeMouseAdapter();
		_keyListener = new MyKeyListener();
		_treeSelectionListener = new MyTreeSelectionListener();

		// add this tree to tool tip manager
		ToolTipManager.sharedInstance().registerComponent(this);

		// add mouse and key listener to the map tree
		addMouseKeyAndTreeSelectionListener();
	}

	public static ImageIcon getImageIconFromCache(String imageFileName) {
		ImageIcon result = null;

		// The map's own lock is held across the check and the put, so two threads cannot both load
		// the same image. Collections.synchronizedMap uses the map itself as its mutex.
		synchronized (_imageIcons) {
			if (_imageIcons.containsKey(imageFileName)) {
				result = (ImageIcon) _imageIcons.get(imageFileName);
			} else {
				result = new ImageIcon(SingletonFactory.getResourceInstance().getImageResource(imageFileName).getImage());
				_imageIcons.put(imageFileName, result);
			}
		}
		return result;
	}

	/**
	 * This function will add the mouse adapter, key listener and tree selection
	 * listener.
	 */
	protected void addMouseKeyAndTreeSelectionListener() {
		addMouseListener(_mouseAdapter);
		addKeyListener(_keyListener);
		addTreeSelectionListener(_treeSelectionListener);

		_keyPressed = false;

		// initialise tree selection timers
		_selectionTimer = new Timer("MapTree Selection", true);
	}

	/**
	 * This function will remove the mouse adapter, key listener and tree
	 * selection listener.
	 */
	protected void removeMouseKeyAndTreeSelectionListener() {
		// Timer.schedule throws IllegalStateException on a cancelled timer, so the reference is
		// cleared after cancel. Cancelling also drops any SelectionTask still waiting, so no
		// selection fires while the tree is being rebuilt.
		if (_selectionTimer != null) {
			_selectionTimer.cancel();
			_selectionTimer = null;
		}

		removeMouseListener(_mouseAdapter);
		removeKeyListener(_keyListener);
		removeTreeSelectionListener(_treeSelectionListener);
	}

	/**
	 * Set a new root node for the map tree and own the whole map nodes.
	 * 
	 * @param root
	 *            the tree root node for whole map tree.
	 */
	synchronized protected void setMapTreeRoot(MapTreeNode root) {
		// The listeners are removed while the tree is rebuilt, so selection changes caused by the
		// model reload do not fire selection events.
		removeMouseKeyAndTreeSelectionListener();

		// clear map tree's existing all map object
		clearMapTree();

		_root = root;
		// The time suffix gives each new root an id different from the previous one.
		_root.setId("root" + System.currentTimeMillis());

		// sort the root by map name
		reSortMapTreeRootOrder(_root);

		_treeModel.setRoot(_root);
		_treeModel.reload();
		revalidate();

		// refresh tree starting with children of root
		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			// invokeLater runs tasks in posting order. The queued clears of the old maps therefore
			// run before these runnables create the new maps' groups.
			SwingUtilities.invokeLater(new addOneMapRunnable(mapNode, this, null));
		}

		addMouseKeyAndTreeSelectionListener();
	}

	// sort the root to order by map name
	private Comparator cptSort = new Comparator() {
		public int compare(Object o1, Object o2) {
			String c1 = ((MapTreeNode) o1).getNodeName();
			String c2 = ((MapTreeNode) o2).getNodeName();

			return c1.compareToIgnoreCase(c2);
		}

		public boolean equals(Object o) {
			return true;
		}
	};

	/**
	 * This function will reorder the map tree root sub-nodes (hierarchy map
	 * nodes) alphabetically.
	 * 
	 * @param root
	 */
	protected void reSortMapTreeRootOrder(MapTreeNode root) {

		if (root == null)
			return;

		// sort the root by map name
		int count = _root.getChildCount();
		if (count > 0) {
			// The children are copied out first, because removeAllChildren would leave nothing to
			// sort. Collections.sort is stable, so names equal ignoring case keep their previous
			// order.
			LinkedList listOfMapNode = new LinkedList();
			for (int i = 0; i < count; i++) {
				MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
				listOfMapNode.add(mapNode);
			}

			root.removeAllChildren();

			Collections.sort(listOfMapNode, cptSort);

			Iterator iterator = listOfMapNode.iterator();
			while (iterator.hasNext()) {
				MapTreeNode mapNode = (MapTreeNode) iterator.next();

				root.add(mapNode);
			}
		}
	}

	/**
	 * Return the MapTree root node for the map tree.
	 * 
	 * @return the tree root node for whole map tree.
	 */
	protected MapTreeNode getMapTreeRoot() {
		return _root;
	}

	/**
	 * Return the last selected node of the map tree. If the last selected node
	 * is null, it means there is no current selected node.
	 * 
	 * @return the current selected node of the tree.
	 */
	protected MapTreeNode getLastSelectedNode() {
		return _lastSelectedNode;
	}

	/**
	 * <p>
	 * This function will add one map to the tree as one hierarchy map, sort
	 * the map tree root order and then asynchronously refresh the status of
	 * all connected leaf collector nodes and the map node.</p>
	 * 
	 * @param mapTreeRootNode
	 *            the user object of the root map node for the adding map to be
	 *            added to the tree.
	 * @param old_nextFocus
	 *            the node that should get the focus once the map has been
	 *            added, or null.
	 */
	protected void addOneMapAndRefreshAllData(MapTreeNode mapTreeRootNode, MapTreeNode old_nextFocus) {
		removeMouseKeyAndTreeSelectionListener();

		_root.add(mapTreeRootNode);

		// sort the map tree root order;
		reSortMapTreeRootOrder(_root);

		revalidate();

		// refresh tree starting with map node
		_isAddOneMapRunnableDone = false;
		String nextFocus_id = null;
		if (old_nextFocus != null) {
			nextFocus_id = old_nextFocus.getId();
		}
		// The focus is passed as an id and looked up again when the runnable runs, because the
		// node may have been replaced by then. If it is no longer found, the new map node gets the
		// focus.
		SwingUtilities.invokeLater(new addOneMapRunnable(mapTreeRootNode, this, nextFocus_id));

		// add all collectors to all maps for current connected collectors
		_consoleMapTree.informMapTreeForAllCollectedCollectors();

		addMouseKeyAndTreeSelectionListener();
	}

	private class addOneMapRunnable implements Runnable {
		private MapTreeNode _mapNode;
		private MapTree _tree;
		private String _focusId;

		public addOneMapRunnable(MapTreeNode mapNode, MapTree tree, String focusId) {
			_mapNode = mapNode;
			_tree = tree;
			_focusId = focusId;
		}

		public void run() {
			// change thread name
			String origName = Thread.currentThread().getName();
			Thread.currentThread().setName("MapTree AddOneMap (" + _mapNode.getNodeName() + ")");

			String mapId = _mapNode.getId();

			// create the group severity for the map and listener who listens
			// the severity changes for the group
			_severityEngine.createSeverityGroup(mapId);
			// The group must exist before listeners are added and before collectors are added to
			// it further down.
			_severityEngine.addSeverityGroupListener(mapId, new MySeverityGroupListener());

			// create the group priority for the map and listener who listens
			// the priority changes for the group
			_priorityEngine.createPriorityGroup(mapId);
			_priorityEngine.addPriorityGroupListener(mapId, new MyPriorityGroupListener());

			Hashtable allRelatedCollectors = _mapNode.getAllRelatedCollectors();
			Iterator iterator = allRelatedCollectors.keySet().iterator();
			Severity severity = null;
			Priority priority = null;
			CounterObject countObj = null;
			LinkedList list = new LinkedList();
			while (iterator.hasNext()) {
				String nameOnLeaf = (String) iterator.next();
				List nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
				Iterator nodeit = nodeList.iterator();
				while (nodeit.hasNext()) {
					MapTreeNode leafnode = (MapTreeNode) nodeit.next();

					// refresh the connected collector nodes with the latest
					// data from the engines
					if (leafnode.isConnected()) {
						CollectorIdentifier iden = leafnode.getCollectorIdentifier();

						list.addLast(iden);

						// get the latest active severity for current collector
						// from severity engine
						severity = _severityEngine.getCurrentCollectorSeverity(iden);
						if (severity != null) {
							leafnode.setSeverity(severity);
						}

						leafnode.setEventNumber(_severityEngine.getCurrentCollectorEventNumber(iden));
						leafnode.setUnacknowledgedEventNumber(_severityEngine.getCurrentCollectorUnacknowledgedEvents(iden));

						// get the latest active priority for current collector
						// from priority engine
						priority = _priorityEngine.getCurrentCollectorPriority(iden);
						if (priority != null) {
							leafnode.setPriority(priority);
						}

						countObj = _severityEngine.getCurrentCollectorCounterObject(iden);
						if (countObj != null) {
							updateCounterForNode(leafnode, countObj);
						}

						countObj = _priorityEngine.getCurrentCollectorCounterObject(iden);
						if (countObj != null) {
							updateCounterForNode(leafnode, countObj);
						}

						_treeModel.reload(leafnode);

						// fire map tree event
						_consoleMapTree.fireMapViewEvent(new MapViewEvent(_tree, null, leafnode), IMapConstants.DATA_TYPE);
					}
				}
			}

			// add all currently connected collectors under this map to the
			// map's severity and priority groups
			if (list.size() > 0) {
				// Groups get members only when at least one connected collector exists. A map with
				// none keeps its own severity and priority and fires no event.
				_severityEngine.addToSeverityGroup(mapId, list);
				_priorityEngine.addToPriorityGroup(mapId, list);

				// get the group severity and priority
				severity = _severityEngine.getCurrentGroupSeverity(mapId);
				priority = _priorityEngine.getCurrentGroupPriority(mapId);

				if (severity != null || priority != null) {
					if (severity != null) {
						_mapNode.setSeverity(severity);
					}

					if (priority != null) {
						_mapNode.setPriority(priority);
					}

					_treeModel.reload(_mapNode);
				}

				_consoleMapTree.fireMapViewEvent(new MapViewEvent(_tree, null, _mapNode), IMapConstants.DATA_TYPE);
			}

			if (_focusId != null) {
				MapTreeNode nextFocus = findNodeById(_focusId);
				if (nextFocus == null) {
					nextFocus = _mapNode;
				}
				simulateNodeSelectedAction(nextFocus);
			}

			// mark adding the map as done and wake up waiting threads
			synchronized (_addOneMapRunnableLock) {
				// This is set only at the end, after focus handling, so a waiter never sees a
				// half-filled map.
				_isAddOneMapRunnableDone = true;
				_addOneMapRunnableLock.notifyAll();
			}

			// change thread name back
			Thread.currentThread().setName(origName);
		}
	}

	/**
	 * <p>
	 * This function will expand the path to the focus node, reload the tree
	 * model for the map and then simulate a selection of the focus node.</p>
	 * 
	 * @param mapNode
	 *            the map-root node that needs to be refreshed.
	 * @param nextFocus
	 *            the node that should get the focus; if null, the map node is
	 *            used.
	 */
	protected void refreshTreeWithFocus(MapTreeNode mapNode, MapTreeNode nextFocus) {
		SwingUtilities.invokeLater(new refreshTreeWithFocusRunnable(mapNode, nextFocus));

	}

	private class refreshTreeWithFocusRunnable implements Runnable {
		private MapTreeNode _mapNode;
		private MapTreeNode _focusNode;

		public refreshTreeWithFocusRunnable(MapTreeNode mapNode, MapTreeNode focusNode) {
			_mapNode = mapNode;
			_focusNode = focusNode;
		}

		public void run() {
			// change thread name
			String origName = Thread.currentThread().getName();
			Thread.currentThread().setName("MapTree RefreshTreeWithFocus (" + _mapNode.getNodeName() + ")");

			// With no focus given, the map node itself is focused and its path expanded.
			if (_focusNode == null) {
				_focusNode = _mapNode;
			}
			if (_focusNode == null) {
				return;
			}
			TreePath path = new TreePath(_focusNode.getPath());
			expandPath(path);

			_treeModel.reload(_mapNode);

			// simulate mouse action to fire map info view
			simulateNodeSelectedAction(_focusNode);

			// change thread name back
			Thread.currentThread().setName(origName);
		}
	}

	/**
	 * <p>
	 * Makes every unconnected node of the given collector connected, adding
	 * the collector to the corresponding severity/priority groups and
	 * refreshing the node data.</p>
	 * 
	 * <p>
	 * Collector identifier: cell + path full name.</p>
	 * 
	 * @param incomingIden
	 *            corresponding collector identifier that is connected.
	 * @param needToSendOutDataChangeEvent
	 *            boolean value that fire map view map changed event or not
	 * @return true if the tree need to be refreshed, false do nothing.
	 */
	synchronized protected boolean connectCollector(CollectorIdentifier incomingIden,
			boolean needToSendOutDataChangeEvent) {
		boolean isTreeAffected = false;

		// Keys of getAllRelatedCollectors have the form cell + ":" + path.toString(), for example
		// "c1:[a, b]". The same form is built in every lookup here.
		String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			String mapId = mapNode.getId();
			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			if (allRelatedCollectors != null && !allRelatedCollectors.isEmpty()
					&& allRelatedCollectors.containsKey(name)) {
				Iterator iterator = allRelatedCollectors.keySet().iterator();
				Severity severity = null;
				Priority priority = null;
				CounterObject countObj = null;
				while (iterator.hasNext()) {
					String nameOnLeaf = (String) iterator.next();
					List nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
					Iterator nodeit = nodeList.iterator();
					while (nodeit.hasNext()) {
						MapTreeNode leafnode = (MapTreeNode) nodeit.next();

						// only unconnected nodes matching the collector are
						// changed
						if (!leafnode.isConnected() && nameOnLeaf.equals(name)) {
							// update connected status and object info for the
							// node
							leafnode.setConnected(true);
							leafnode.setCollectorIdentifier(incomingIden);

							// get the latest active severity for current
							// collector from severity engine
							severity = _severityEngine.getCurrentCollectorSeverity(incomingIden);
							if (severity != null) {
								leafnode.setSeverity(severity);
							}
							leafnode.setEventNumber(_severityEngine.getCurrentCollectorEventNumber(incomingIden));
							leafnode.setUnacknowledgedEventNumber(_severityEngine
									.getCurrentCollectorUnacknowledgedEvents(incomingIden));

							// get the latest active priority for current
							// collector form priority engine
							priority = _priorityEngine.getCurrentCollectorPriority(incomingIden);
							if (priority != null) {
								leafnode.setPriority(priority);
							}

							countObj = _severityEngine.getCurrentCollectorCounterObject(incomingIden);
							if (countObj != null) {
								updateCounterForNode(leafnode, countObj);
							}

							countObj = _priorityEngine.getCurrentCollectorCounterObject(incomingIden);
							if (countObj != null) {
								updateCounterForNode(leafnode, countObj);
							}

							// add the connected collector to the map's severity
							// and priority groups
							LinkedList collectorList = new LinkedList();
							// Each newly connected leaf adds the collector to the map groups by
							// itself. The same collector may therefore be added once per leaf that
							// shows it.
							collectorList.add(incomingIden);
							_severityEngine.addToSeverityGroup(mapId, collectorList);
							_priorityEngine.addToPriorityGroup(mapId, collectorList);

							// send out changed event for the old views
							if (needToSendOutDataChangeEvent) {
								_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, leafnode), IMapConstants.DATA_TYPE);
							}
						}
					} // end while nodeit.hasNext()
				} // end while iterator.hasNext()

				isTreeAffected = true;

				// The map is marked connected whenever it has a node for the collector, even if
				// all those nodes were already connected.
				mapNode.setConnected(true);

				// get the group severity and priority
				severity = _severityEngine.getCurrentGroupSeverity(mapId);
				if (severity != null) {
					mapNode.setSeverity(severity);
				}

				priority = _priorityEngine.getCurrentGroupPriority(mapId);
				if (priority != null) {
					mapNode.setPriority(priority);
				}

				if (needToSendOutDataChangeEvent) {
					_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, mapNode), IMapConstants.DATA_TYPE);
				}

				// add the collector to the group nodes' severity/priority
				// groups and refresh the group nodes
				handleGroupNodeSeverityForconnectCollector(mapNode, incomingIden, needToSendOutDataChangeEvent);
			}
		}

		if (isTreeAffected) {
			// The whole model is reloaded because leaves in several maps may have changed.
			_treeModel.reload();
			// calculate the unacknowledged events and display them on the map
			// nodes
			refreshUnacknowledgedEventNumbers();
			revalidate();
		}

		return isTreeAffected;
	}

	/**
	 * Rebuild the sub-collector trees of all leaf collector nodes which are
	 * related to any of the given connected collectors.
	 * 
	 * @param connectedColList
	 *            the connected collectors
	 * @return true if the tree has been changed
	 */
	synchronized protected boolean expandAllCollectorSubTree(LinkedList connectedColList) {
		boolean isTreeAffected = false;

		if (connectedColList == null || connectedColList.isEmpty()) {
			return isTreeAffected;
		}

		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			String mapId = mapNode.getId();
			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			Iterator iterator = allRelatedCollectors.keySet().iterator();
			while (iterator.hasNext()) {
				String nameOnLeaf = (String) iterator.next();
				List nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
				Iterator nodeit = nodeList.iterator();
				while (nodeit.hasNext()) {
					MapTreeNode leafnode = (MapTreeNode) nodeit.next();
					// Leaves whose sub-tree is hidden are never expanded.
					if (!leafnode.getHideSubTree()
							&& isCollectorsRelatedToNode(connectedColList, leafnode.getCollectorIdentifier())) {
						buildCollectorSubTree(mapId, leafnode);
						isTreeAffected = true;
					}
				}
			}
		}

		if (isTreeAffected) {
			_treeModel.reload();
			revalidate();
		}

		return isTreeAffected;
	}

	/**
	 * Check if any collector in the list is the leaf collector itself or one
	 * of its sub-collectors.
	 */
	private boolean isCollectorsRelatedToNode(LinkedList colList, CollectorIdentifier leafCol) {
		boolean related = false;

		if (colList == null || colList.isEmpty() || leafCol == null) {
			return related;
		}

		if (colList.contains(leafCol)) {
			related = true;
			return related;
		}

		LinkedList leafcolId = leafCol.getPath();
		String leafpath = leafcolId.toString();
		Iterator i = colList.iterator();
		while (i.hasNext()) {
			CollectorIdentifier collector = (CollectorIdentifier) i.next();
			LinkedList colId = collector.getPath();
			String colpath = colId.toString();
			// a sub-collector path starts with the leaf path without its
			// closing bracket followed by a comma
			if (colpath.startsWith(leafpath.substring(0, leafpath.length() - 1) + ",")
					|| colpath.equals(leafpath)) {
				related = true;
				return related;
			}
		}

		return related;
	}

	/**
	 * Remove the sub-collector nodes of all leaf collector nodes which are
	 * related to any of the given disconnected collectors.
	 * 
	 * @param disconnectedColList
	 *            the disconnected collectors
	 * @return true if the tree has been changed
	 */
	synchronized protected boolean removeAllCollectorSubTree(LinkedList disconnectedColList) {
		boolean isTreeAffected = false;

		if (disconnectedColList == null || disconnectedColList.isEmpty()) {
			return isTreeAffected;
		}

		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			mapNode.getNodeName();
			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			Iterator iterator = allRelatedCollectors.keySet().iterator();
			while (iterator.hasNext()) {
				String nameOnLeaf = (String) iterator.next();
				List nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
				Iterator nodeit = nodeList.iterator();
				while (nodeit.hasNext()) {
					MapTreeNode leafnode = (MapTreeNode) nodeit.next();
					if (!leafnode.getHideSubTree()
							&& isCollectorsRelatedToNode(disconnectedColList, leafnode.getCollectorIdentifier())) {
						removeCollectorSubTree(disconnectedColList, leafnode);
						isTreeAffected = true;
					}
				}
			}
		}

		if (isTreeAffected) {
			_treeModel.reload();
			revalidate();
		}

		return isTreeAffected;
	}

	/**
	 * Rebuild the sub-collector nodes under the given leaf collector node from
	 * all connected collectors of its cell.
	 * 
	 * @param mapId
	 *            the id of the map containing the leaf node
	 * @param leafNode
	 *            the leaf collector node
	 */
	synchronized protected void buildCollectorSubTree(String mapId, MapTreeNode leafNode) {
		// Existing children are dropped first, so a rebuild never duplicates nodes.
		leafNode.removeAllChildren();

		HashMap tmpColMap = new HashMap();
		HashMap tmpDynMap = new HashMap();

		LinkedList leafcolId = leafNode.getCollectorIdentifier().getPath();
		String leafpath = leafcolId.toString();

		LinkedList syncAllcollector = (LinkedList) _consoleMapTree.getAllConnectedCollectors()
				.get(leafNode.getCellName());
		if (null == syncAllcollector) {
			return;
		}

		// work on a copy of the connected collectors
		LinkedList allcollector;
		// The shared list is copied while holding its own lock, so collectors connecting or
		// disconnecting on other threads cannot change it during the walk below.
		synchronized (syncAllcollector) {
			allcollector = new LinkedList(syncAllcollector);
		}

		Iterator i = allcollector.iterator();
		Severity severity = null;
		Priority priority = null;
		CounterObject countObj = null;
		while (i.hasNext()) {
			CollectorIdentifier collector = (CollectorIdentifier) i.next();
			LinkedList colId = collector.getPath();
			String colpath = colId.toString();
			// Only strict descendants are built, and the leaf's own collector is excluded.
			if (colpath.startsWith(leafpath.substring(0, leafpath.length() - 1) + ",") && !colpath.equals(leafpath)) {
				MapTreeNode cNode = new MapTreeNode(MapTreeNode.SUBTREE_COLLECTOR_TYPE);
				cNode.setDesc("This is expanded sub-collector node.");
				// The id is the leaf id, then ":", then the cell, then ":", then the path. The
				// same collector under two leaves therefore gets two distinct node ids.
				String nodeId = leafNode.getId() + ":" + collector.getCell() + ":" + collector.getPath().toString();
				cNode.setId(nodeId);
				String viewFromMapping = _consoleMapTree.getMatchingView(leafNode.getOriginalMapDirectory(), nodeId);
				// With no view mapping, the node gets an empty view rather than null.
				if (viewFromMapping == null) {
					viewFromMapping = "";
				}
				cNode.setView(viewFromMapping);
				cNode.setMapDirectory(leafNode._mapdirectory);
				cNode.setHideSubTree(false);
				cNode.setConnected(true);
				cNode.setCollectorIdentifier(collector);

				severity = _severityEngine.getCurrentCollectorSeverity(collector);
				if (severity != null) {
					cNode.setSeverity(severity);
				}
				cNode.setEventNumber(_severityEngine.getCurrentCollectorEventNumber(collector));
				cNode.setUnacknowledgedEventNumber(_severityEngine.getCurrentCollectorUnacknowledgedEvents(collector));

				priority = _priorityEngine.getCurrentCollectorPriority(collector);
				if (priority != null) {
					cNode.setPriority(priority);
				}

				countObj = _severityEngine.getCurrentCollectorCounterObject(collector);
				if (countObj != null) {
					updateCounterForNode(cNode, countObj);
				}

				countObj = _priorityEngine.getCurrentCollectorCounterObject(collector);
				if (countObj != null) {
					updateCounterForNode(cNode, countObj);
				}

				// A path more than one element longer than the leaf path is a grandchild or
				// deeper. It is attached only if its parent path was met earlier in this list and
				// is already in tmpColMap. Otherwise it is left out, so the order of the
				// connected-collector list decides how deep the sub-tree gets.
				if (colId.size() - leafcolId.size() > 1) {
					// deeper sub-collector: attach it to its parent node
					colId.removeLast();
					// colId has just lost its last element, so it is now the parent's path.
					// Because it is a LinkedList, lookup is by element equality. tmpColMap keys
					// come from getPath() at the bottom of the loop.
					if (tmpColMap.containsKey(colId)) {
						MapTreeNode pNode = (MapTreeNode) tmpColMap.get(colId);
						if (collector.isDynamic()) {
							LinkedList dyn = (LinkedList) tmpDynMap.get(colId);
							if (dyn == null) {
								dyn = new LinkedList();
								tmpDynMap.put(colId, dyn);
							}
							dyn.add(cNode);
						} else {
							pNode.add(cNode);
						}
					}
				} else if (collector.isDynamic()) {
					// Dynamic direct children are grouped under the cell name rather than a path,
					// so they are kept apart from static children and sorted separately.
					LinkedList dyn = (LinkedList) tmpDynMap.get(leafNode.getCellName());
					if (dyn == null) {
						dyn = new LinkedList();
						tmpDynMap.put(leafNode.getCellName(), dyn);
					}
					dyn.add(cNode);
				} else {
					leafNode.add(cNode);
				}
				tmpColMap.put(collector.getPath(), cNode);
			}
		}

		// add the dynamic sub-collectors sorted by name
		Iterator dynIt = tmpDynMap.keySet().iterator();
		while (dynIt.hasNext()) {
			Object key = dynIt.next();
			LinkedList dyn = (LinkedList) tmpDynMap.get(key);
			if (dyn != null && !dyn.isEmpty()) {
				// cpt orders by collector name ignoring case. Collections.sort is stable, so names
				// that differ only in case keep their list order.
				Collections.sort(dyn, cpt);
				// For the cell-name key, or when no parent node was built, pNode is null and the
				// sorted nodes go straight under the leaf node. Dynamic nodes are always appended
				// after the static children already added.
				MapTreeNode pNode = (MapTreeNode) tmpColMap.get(key);
				Iterator sIt = dyn.iterator();
				while (sIt.hasNext()) {
					MapTreeNode n = (MapTreeNode) sIt.next();
					if (pNode == null) {
						leafNode.add(n);
					} else {
						pNode.add(n);
					}
				}
			}
		}

		allcollector.clear();
		allcollector = null;
		tmpDynMap.clear();
		tmpDynMap = null;
		tmpColMap.clear();
		tmpColMap = null;
	}

	/**
	 * Remove the nodes of the disconnected collectors from the sub-tree of the
	 * given leaf collector node.
	 * 
	 * @param disconnectedColList
	 *            the disconnected collectors
	 * @param leafNode
	 *            the leaf collector node
	 */
	synchronized protected void removeCollectorSubTree(LinkedList disconnectedColList, MapTreeNode leafNode) {
		CollectorIdentifier leafCol = leafNode.getCollectorIdentifier();
		// If the leaf's own collector disconnected, its whole sub-tree goes and the rest of the
		// list is not needed.
		if (disconnectedColList.contains(leafCol)) {
			leafNode.removeAllChildren();
			return;
		}

		LinkedList leafcolId = leafCol.getPath();
		String leafpath = leafcolId.toString();
		Iterator i = disconnectedColList.iterator();
		while (i.hasNext()) {
			CollectorIdentifier collector = (CollectorIdentifier) i.next();
			LinkedList colId = collector.getPath();
			String colpath = colId.toString();
			if (!colpath.startsWith(leafpath.substring(0, leafpath.length() - 1) + ",") && !colpath.equals(leafpath)) {
				continue;
			}

			if (colpath.equals(leafpath)) {
				leafNode.removeAllChildren();
				continue;
			}

			String name = collector.getCell() + ":" + colpath;
			// removeFromParent takes the found node's own sub-collectors with it.
			MapTreeNode foundNode = findByCollectorId2(leafNode, name);
			if (foundNode != null) {
				foundNode.removeFromParent();
			}
		}
	}

	/**
	 * Adds the connected collector to the severity and priority groups of all
	 * group nodes containing it, refreshes the group severity and priority and
	 * the tree view.
	 * 
	 * @param mapRootNode
	 *            map root node that been incoming collector connected
	 * @param incomingIden
	 *            corresponding collector identifier that is connected.
	 * @param needToSendOutDataChangeEvent
	 *            boolean value that fire map view map changed event or not
	 */
	synchronized protected void handleGroupNodeSeverityForconnectCollector(MapTreeNode mapRootNode,
			CollectorIdentifier incomingIden, boolean needToSendOutDataChangeEvent) {
		String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
		List groupNodeList = mapRootNode.getAllGroupNodes();
		Iterator groupnodeit = groupNodeList.iterator();
		while (groupnodeit.hasNext()) {
			MapTreeNode groupNode = (MapTreeNode) groupnodeit.next();
			Hashtable allRelatedCollectors = groupNode.getAllRelatedCollectors();
			if (allRelatedCollectors != null && !allRelatedCollectors.isEmpty()
					&& allRelatedCollectors.containsKey(name)) {
				String groupId = groupNode.getId();
				// Group engine groups are created lazily, the first time one of the group's
				// collectors connects. The existence check keeps listeners from being registered
				// twice.
				if (!_severityEngine.severityGroupExists(groupId)) {
					_severityEngine.createSeverityGroup(groupId);
					_severityEngine.addSeverityGroupListener(groupId, new MySeverityGroupListener());
				}
				if (!_priorityEngine.priorityGroupExists(groupId)) {
					_priorityEngine.createPriorityGroup(groupId);
					_priorityEngine.addPriorityGroupListener(groupId, new MyPriorityGroupListener());
				}

				// add the incoming collector if the group node contains it
				Iterator iterator = allRelatedCollectors.keySet().iterator();
				Severity severity = null;
				Priority priority = null;
				boolean atLeaseOneCollector = false;
				while (iterator.hasNext()) {
					String nameOnLeaf = (String) iterator.next();
					if (nameOnLeaf.equals(name)) {
						// add the collector to the severity group object
						LinkedList collectorList = new LinkedList();
						collectorList.add(incomingIden);
						_severityEngine.addToSeverityGroup(groupId, collectorList);
						// add the collector to the priority group object
						_priorityEngine.addToPriorityGroup(groupId, collectorList);
						atLeaseOneCollector = true;
					}
				} // end while iterator.hasNext()

				// if the group node contains the connected collector, the
				// group node is connected and gets the group severity and
				// priority
				if (atLeaseOneCollector) {
					groupNode.setConnected(true);

					severity = _severityEngine.getCurrentGroupSeverity(groupId);
					if (severity != null) {
						groupNode.setSeverity(severity);
					}

					priority = _priorityEngine.getCurrentGroupPriority(groupId);
					if (priority != null) {
						groupNode.setPriority(priority);
					}

					// send out changed event for the old views
					if (needToSendOutDataChangeEvent) {
						_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, groupNode), IMapConstants.DATA_TYPE);
					}
				} // end atLeaseOneCollector
			} // end if allRelatedCollectors
		} // end while groupnodeit.hasNext()

	}

	/**
	 * <p>
	 * Makes every connected node of the given collector disconnected and
	 * refreshes the map and group nodes.</p>
	 * 
	 * <p>
	 * Collector identifier: cell + path full name.</p>
	 * 
	 * @param incomingIden
	 *            corresponding collector identifier that is disconnected.
	 * @param needToSendOutDataChangeEvent
	 *            boolean value that fire map view map changed event or not
	 * @return true if tree need to be refreshed, false for do nothing
	 */
	synchronized protected boolean disconnectCollector(CollectorIdentifier incomingIden,
			boolean needToSendOutDataChangeEvent) {
		boolean isTreeAffected = false;

		String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			mapNode.getNodeName();

			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			// Only an exact key match disconnects. Sub-collector nodes under a leaf are left to
			// removeAllCollectorSubTree.
			List nodeList = (List) allRelatedCollectors.get(name);

			// nodeList is null if this map has no node for the collector
			if (nodeList != null) {
				Iterator nodeit = nodeList.iterator();
				while (nodeit.hasNext()) {
					MapTreeNode leafnode = (MapTreeNode) nodeit.next();

					if (leafnode.isConnected()) {
						leafnode.setConnected(false);
						((DefaultTreeModel) getModel()).nodeChanged(leafnode);

						// send out changed event for the old views
						if (needToSendOutDataChangeEvent) {
							_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, leafnode), IMapConstants.DATA_TYPE);
						}
					}
				}

				// refresh the group nodes of the map
				handleGroupNodeSeverityFordisconnectCollector(mapNode, incomingIden, needToSendOutDataChangeEvent);
				isTreeAffected = true;

				// isNodeConnected looks only at the map's direct children. A map whose connected
				// collectors all sit inside groups counts as disconnected.
				if (!isNodeConnected(mapNode)) {
					mapNode.setConnected(false);
					((DefaultTreeModel) getModel()).nodeChanged(mapNode);
				} else {
					Severity sev = _severityEngine.getCurrentGroupSeverity(mapNode.getId());
					Priority pri = _priorityEngine.getCurrentGroupPriority(mapNode.getId());
					if (sev != null || pri != null) {
						if (sev != null) {
							mapNode.setSeverity(sev);
						}
						if (pri != null) {
							mapNode.setPriority(pri);
						}
						((DefaultTreeModel) getModel()).nodeChanged(mapNode);
					}
				}

				// send out changed event for the old views
				if (needToSendOutDataChangeEvent) {
					_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, mapNode), IMapConstants.DATA_TYPE);
				}
			}
		}

		if (isTreeAffected) {
			refreshUnacknowledgedEventNumbers();
			revalidate();
		}

		return isTreeAffected;
	}

	/**
	 * Refreshes the connected state, severity and priority of the group nodes
	 * after a collector has been disconnected.
	 * 
	 * @param incomingIden
	 *            corresponding collector identifier that is disconnected.
	 * @param needToSendOutDataChangeEvent
	 *            boolean value that fire map view map changed event or not
	 */
	synchronized protected void handleGroupNodeSeverityFordisconnectCollector(MapTreeNode mapRootNode,
			CollectorIdentifier incomingIden, boolean needToSendOutDataChangeEvent) {
		String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
		List groupNodeList = mapRootNode.getAllGroupNodes();
		Iterator groupnodeit = groupNodeList.iterator();
		while (groupnodeit.hasNext()) {
			MapTreeNode groupNode = (MapTreeNode) groupnodeit.next();
			groupNode.getNodeName();
			Hashtable allRelatedCollectors = groupNode.getAllRelatedCollectors();
			// group nodes not containing the collector are skipped
			if (!allRelatedCollectors.containsKey(name)) {
				continue;
			}

			// the collector is not removed from the severity and priority
			// groups; a group node with at most one collector becomes
			// disconnected, otherwise its severity and priority are refreshed
			int count = allRelatedCollectors.size();
			if (count <= 1) {
				groupNode.setConnected(false);
				((DefaultTreeModel) getModel()).nodeChanged(groupNode);
			} else {
				Severity sev = _severityEngine.getCurrentGroupSeverity(groupNode.getId());
				Priority pri = _priorityEngine.getCurrentGroupPriority(groupNode.getId());
				if (sev != null || pri != null) {
					if (sev != null) {
						groupNode.setSeverity(sev);
					}
					if (pri != null) {
						groupNode.setPriority(pri);
					}
					((DefaultTreeModel) getModel()).nodeChanged(groupNode);
				}
			}

			// send out changed event for the old views
			if (needToSendOutDataChangeEvent) {
				_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, groupNode), IMapConstants.DATA_TYPE);
			}
		}
	}

	/**
	 * Check if the given node is connected. A collector node returns its own
	 * connected state; any other node is connected if at least one of its
	 * direct children is connected.
	 * 
	 * @param treeNode
	 *            the node to check.
	 * @return true if the node is connected.
	 */
	synchronized protected boolean isNodeConnected(MapTreeNode treeNode) {
		boolean isConnected = false;

		// For any node other than a collector node, only direct children are checked, not
		// grandchildren.
		if (treeNode.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
			// collector node
			return treeNode.isConnected();
		} else {
			// map/group node: see if any child node is connected
			int count = treeNode.getChildCount();
			for (int i = 0; i < count; i++) {
				MapTreeNode node = (MapTreeNode) treeNode.getChildAt(i);
				if (node.isConnected()) {
					isConnected = true;
					break;
				}
			}
			return isConnected;
		}
	}

	/**
	 * Clear the map tree. Remove all the map hierarchy nodes.
	 */
	protected void clearMapTree() {
		try {
			// clearOneMap only queues its work. The children are removed here right away, and the
			// queued runnables later clear the detached map nodes and remove their engine groups.
			int count = _root.getChildCount();
			for (int i = 0; i < count; i++) {
				MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
				clearOneMap(mapNode, false, null);
			}
			if (_root.getChildCount() > 0) {
				_root.removeAllChildren();
			}

			_treeModel.reload(_root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clear one map tree which is removed from map tree.
	 * <p>
	 * <li>remove all severity engine groups for the map
	 * <li>remove all priority groups for the map
	 * <li>clear all collector nodes of this map
	 * <li>clear all group nodes for this map
	 * <li>optionally remove the whole map tree node
	 * 
	 * @param mapNode
	 *            the user object of tree object for the hierarchy map.
	 * @param removeItselfFromParent
	 *            check if this map need to be removed from its parent node.
	 */
	protected void clearOneMap(MapTreeNode mapNode, boolean removeItselfFromParent, MapTreeNode newFocus) {
		SwingUtilities.invokeLater(new clearOneMapRunnable(mapNode, removeItselfFromParent, newFocus));
	}

	private class clearOneMapRunnable implements Runnable {
		private MapTreeNode _mapNode;
		private boolean _removeItselfFromParent;
		private MapTreeNode _newFocus;

		public clearOneMapRunnable(MapTreeNode mapNode, boolean removeItselfFromParent, MapTreeNode newFocus) {
			_mapNode = mapNode;
			_removeItselfFromParent = removeItselfFromParent;
			_newFocus = newFocus;
		}

		public void run() {
			// change thread name
			String origName = Thread.currentThread().getName();
			Thread.currentThread().setName("MapTree ClearOneMap (" + _mapNode.getNodeName() + ")");

			try {
				List groupNodeList = _mapNode.getAllGroupNodes();
				String mapId = _mapNode.getId();
				Hashtable allRelatedCollectors = _mapNode.getAllRelatedCollectors();
				Iterator iterator = allRelatedCollectors.keySet().iterator();
				// Iterate all collector nodes
				while (iterator.hasNext()) {
					String nameOnLeaf = (String) iterator.next();
					List nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
					Iterator nodeit = nodeList.iterator();
					while (nodeit.hasNext()) {
						MapTreeNode leafnode = (MapTreeNode) nodeit.next();

						leafnode.clearTreeNode();
						leafnode.removeAllChildren();
					} // end while nodeit.hasNext()
				} // end while iterator.hasNext()

				// remove the severity and priority groups of all group nodes
				// and clear the group nodes
				Iterator groupnodeit = groupNodeList.iterator();
				while (groupnodeit.hasNext()) {
					MapTreeNode groupNode = (MapTreeNode) groupnodeit.next();
					String groupId = groupNode.getId();
					// Group engine groups are removed before the map's own groups.
					_severityEngine.removeSeverityGroup(groupId);
					_priorityEngine.removePriorityGroup(groupId);
					groupNode.clearTreeNode();
					groupNode.removeAllChildren();
				} // end while groupnodeit.hasNext()

				// remove the map node severity and priority groups
				_severityEngine.removeSeverityGroup(mapId);
				_priorityEngine.removePriorityGroup(mapId);

				// clear the map tree node
				_mapNode.clearTreeNode();
				_mapNode.removeAllChildren();
				// Only when asked is the node detached, through the model, so the JTree is told.
				// Otherwise clearMapTree removes the children itself.
				if (_removeItselfFromParent) {
					_treeModel.removeNodeFromParent(_mapNode);
					_treeModel.reload(_root);
				}

				// send map view cleared event after the map has been cleared
				_consoleMapTree.fireMapViewEvent(new MapViewEvent(_consoleMapTree, null, _newFocus), IMapConstants.DELETENOEXISTPAGE_TYPE);

				// need to set the new selected node on the map view
				if (_newFocus != null) {

					// The cleared event (10) goes out first, even with a null focus. Only then is
					// a new focus selected.
					simulateNodeSelectedAction(_newFocus);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// change thread name back
			Thread.currentThread().setName(origName);
		}
	}

	/**
	 * Update severity for maps based on the latest collected severity info.
	 * 
	 * @param ciList
	 * @param sevList
	 */
	private void updateSeverityView(LinkedList ciList, LinkedList sevList) {
		// make a copy of the collectors and severities to make sure no change
		// while processing
		LinkedList ciList_copy = new LinkedList(ciList);
		LinkedList sevList_copy = new LinkedList(sevList);
		boolean dirtyFlg = false;

		// for every collector in the list, update the severity of all tree
		// nodes containing that collector
		Iterator ciIte = ciList_copy.iterator();
		Iterator sevIte = sevList_copy.iterator();
		while (ciIte.hasNext()) {
			CollectorIdentifier ci = (CollectorIdentifier) ciIte.next();
			// The lists are walked in step. Collectors beyond the end of the severity list are
			// ignored.
			if (sevIte.hasNext()) {
				SeverityNumber sevNum = (SeverityNumber) sevIte.next();
				if (updateSevView(ci, sevNum))
					dirtyFlg = true;
				if (ci.isSelf()) {
					// Self-collector severities are kept per cell for the unacknowledged totals.
					// An equal value is neither stored again nor marks the tree dirty, because
					// continue skips the put.
					SeverityNumber cisevNum = (SeverityNumber) _selfCollectorSeverities.get(ci.getCell());
					if (cisevNum != null && cisevNum.equals(sevNum))
						continue;
					dirtyFlg = true;
					// save the unacknowledged events for self collectors
					_selfCollectorSeverities.put(ci.getCell(), sevNum);
				}
			}
		}

		if (dirtyFlg) {
			refreshUnacknowledgedEventNumbers();

			revalidate();
			repaint();
		}

		if (_lastSelectedNode != null)
			_consoleMapTree.setSelectedNodeOnMapTree(_lastSelectedNode);
	}

	private boolean updateSeverities(MapTreeNode node, LinkedList collectors, LinkedList severities) {
		boolean dirtyFlg = false;

		CollectorIdentifier ci = node.getCollectorIdentifier();

		int index = -1;
		// Collectors and severities are parallel lists, and the index found in one is used in the
		// other. The size check skips a collector that has no severity at that index. The node
		// counts as dirty whenever it matches, even if its values were already equal.
		if ((index = collectors.indexOf(ci)) > -1 && node.isConnected() && severities.size() > index) {
			SeverityNumber sevNum = (SeverityNumber) severities.get(index);
			updateSeverity(node, sevNum);
			dirtyFlg = true;

			if (ci.isSelf()) {
				SeverityNumber cisevNum = (SeverityNumber) _selfCollectorSeverities.get(ci.getCell());
				if (cisevNum == null || !cisevNum.equals(sevNum)) {
					_selfCollectorSeverities.put(ci.getCell(), sevNum);
					dirtyFlg = true;
				}
			}
		}

		if (node.getChildCount() >= 0 && !node.getHideSubTree()) {
			for (Enumeration<MapTreeNode> e = (Enumeration) node.children(); e.hasMoreElements();) {
				MapTreeNode collectorNode = e.nextElement();
				// if found any change, the dirtyFlg will be set as true, and
				// the node be changed
				if (updateSeverities(collectorNode, collectors, severities)) {
					dirtyFlg = true;
				}
			}
		}

		return dirtyFlg;
	}

	/**
	 * Check based on the iden, if any tree nodes containing this iden, update
	 * the nodes severity and sevNumber.
	 * 
	 * @param iden
	 * @param sevNum
	 * @return true if any tree nodes has been changed, false if nothing changed
	 *         and the sevNum equals the node severity.
	 */
	private boolean updateSevView(CollectorIdentifier iden, SeverityNumber sevNum) {
		boolean dirtyFlg = false;

		// Find all tree map nodes containing the iden
		String name = iden.getCell() + ":" + iden.getPath().toString();
		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			String mapId = mapNode.getId();

			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			List nodeList = (List) allRelatedCollectors.get(name);
			// if there is no node for the collector itself, look for its
			// sub-collector nodes
			if (nodeList == null) {
				Iterator iterator = allRelatedCollectors.keySet().iterator();
				while (iterator.hasNext()) {
					String nameOnLeaf = (String) iterator.next();
					// The key minus its last character is a prefix test. Key "c1:[a, b]" becomes
					// "c1:[a, b", which matches "c1:[a, b, c]". findByCollectorId2 then looks for
					// the exact node under each leaf, so a looser match only costs a search that
					// finds nothing.
					if (name.startsWith(nameOnLeaf.substring(0, nameOnLeaf.length() - 1))) {
						// group with sub nodes on map
						nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
						Iterator nodeit = nodeList.iterator();
						while (nodeit.hasNext()) {
							MapTreeNode leafnode = (MapTreeNode) nodeit.next();
							if (leafnode.getHideSubTree())
								continue;

							// update this subcollector node
							MapTreeNode foundNode = findByCollectorId2(leafnode, name);
							if (foundNode != null && updateSeverity(foundNode, sevNum))
								dirtyFlg = true;
						}
					}
				}
			} else {
				Iterator nodeit = nodeList.iterator();
				boolean atLeastOneLeafNodeConnected = false;
				while (nodeit.hasNext()) {
					MapTreeNode leafnode = (MapTreeNode) nodeit.next();

					// only connected nodes are updated
					if (leafnode.isConnected()) {
						if (updateSeverity(leafnode, sevNum)) {
							dirtyFlg = true;
							atLeastOneLeafNodeConnected = true;
						}
					}
				}
			}
		}
		return dirtyFlg;
	}

	/**
	 * Update the node based on the latest receiving severity info.
	 * 
	 * @param node
	 *            the map tree node which can update the severity based on the
	 *            receiving severity number.
	 * @param sevNum
	 *            severity number object including number of severity and
	 *            severity.
	 * @return true if any changes for the node has been done, false if nothing
	 *         changed and the sevNum equals the node severity.
	 */
	private boolean updateSeverity(MapTreeNode node, SeverityNumber sevNum) {
		// Event 5 is fired only for a severity or event-count change. A change limited to the
		// unacknowledged count still returns true and redraws, but does not fire event 5.
		boolean changed = !sevNum.getSeverity().equals(node.getSeverity());
		if (changed)
			node.setSeverity(sevNum.getSeverity());
		int sCount = sevNum.getNumber();
		if (sCount != node.getEventNumber()) {
			node.setEventNumber(sCount);
			changed = true;
		}
		if (changed)
			_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, node), IMapConstants.SEVERITY_TYPE);

		int uCount = sevNum.getUnacknowledgedEvents();
		if (uCount != node.getUnacknowledgedEventNumber()) {
			node.setUnacknowledgedEventNumber(uCount);
			changed = true;
		}

		// fire property change to redraw the node
		if (changed) {
			// PropertyChangeSupport drops events whose old and new values are equal. Passing the
			// negated value as the old one makes the event go out and force a redraw, while
			// rootVisible itself stays unchanged.
			firePropertyChange("rootVisible", !isRootVisible(), isRootVisible());
		}

		return changed;
	}

	private void refreshUnacknowledgedEventNumbers() {
		for (Enumeration<MapTreeNode> mapGroups = (Enumeration) _root.children(); mapGroups.hasMoreElements();) {
			// Only direct children of each map are summed, and negative counts are skipped. For
			// children with 2, -1 and 5 the map shows 7. If no child has a count of 0 or more, the
			// map keeps its previous value.
			int sumEvents = 0;
			boolean isLive = false;
			MapTreeNode mapGroup = mapGroups.nextElement();
			for (Enumeration<MapTreeNode> collectors = (Enumeration) mapGroup.children(); collectors.hasMoreElements();) {
				MapTreeNode collector = collectors.nextElement();
				int count = collector.getUnacknowledgedEventNumber();
				if (count >= 0) {
					sumEvents += count;
					isLive = true;
				}
			}

			// Inject the unacknowledged events into map tree
			if (isLive)
				mapGroup.setUnacknowledgedEventNumber(sumEvents);
		}
	}

	// collects the cells of connected collectors first, then sums the
	// unacknowledged events of their self collectors per node
	private void walkTree(MapTreeNode node, Set cells) {
		// Map, group and root nodes (types 0 to 2) collect the cells of their connected collector
		// nodes (type 3) into a fresh set. Each set is then merged upward, so every node ends up
		// with the cells found anywhere below it.
		for (int i = 0; i < node.getChildCount(); i++) {
			MapTreeNode child = (MapTreeNode) node.getChildAt(i);

			switch (child.getNodeType()) {
			case MapTreeNode.ROOT_TYPE:
			case MapTreeNode.MAP_TYPE:
			case MapTreeNode.GROUP_TYPE:
				Set childCells = new HashSet();
				walkTree(child, childCells);
				if (cells != null)
					cells.addAll(childCells);
				break;
			case MapTreeNode.COLLECTOR_TYPE:
				if (cells != null && child.isConnected())
					cells.add(child.getCollectorIdentifier().getCell());
				break;
			default:
				System.out.println("Unexpected node type: " + node.getNodeType());
				break;
			}
		}

		if (cells != null) {
			// Each cell counts once, using the unacknowledged count stored for its self collector.
			// For cells A and B with stored counts 3 and -1, the node gets 3. With no count of 0
			// or more, it gets -1. A null set sums nothing and leaves the node unchanged.
			int numEvents = 0;
			boolean isLive = false;
			for (Iterator iter = cells.iterator(); iter.hasNext();) {
				SeverityNumber sevNum = (SeverityNumber) _selfCollectorSeverities.get(iter.next());
				if (sevNum != null) {
					int num = sevNum.getUnacknowledgedEvents();
					if (num >= 0) {
						numEvents += num;
						isLive = true;
					}
				}
			}
			node.setUnacknowledgedEventNumber(isLive ? numEvents : -1);
		}
	}

	/**
	 * Updates the severity of the group nodes according to their group
	 * severity and refreshes the tree view for the group nodes.
	 * 
	 * @param incomingIden
	 *            corresponding collector identifier.
	 */
	synchronized protected void handleGroupNodeSeverityForupdateView(MapTreeNode mapRootNode,
			CollectorIdentifier incomingIden) {
		String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
		List groupNodeList = mapRootNode.getAllGroupNodes();
		Iterator groupnodeit = groupNodeList.iterator();
		while (groupnodeit.hasNext()) {
			MapTreeNode groupNode = (MapTreeNode) groupnodeit.next();
			String groupId = groupNode.getId();
			Hashtable allRelatedCollectors = groupNode.getAllRelatedCollectors();
			// group nodes containing the collector are skipped
			if (allRelatedCollectors.containsKey(name)) {
				continue;
			}

			Severity severity = null;

			// get the group severity from severity engine and refresh tree
			// node; if there is none, the group node severity is kept
			severity = _severityEngine.getCurrentGroupSeverity(groupId);
			if (severity != null) {
				groupNode.setSeverity(severity);
				((DefaultTreeModel) getModel()).nodeChanged(groupNode);
				// send out changed event for the old views
				_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, groupNode), IMapConstants.SEVERITY_TYPE);
			}
		}
	}

	/**
	 * Update priority for maps based on the latest received priority info.
	 * 
	 * @param ciList
	 * @param priList
	 */
	private void updatePriorityView(LinkedList ciList, LinkedList priList) {
		boolean dirtyFlg = false;

		// make a copy of the collectors and priorities to make sure no change
		// while processing
		LinkedList ciList_copy = new LinkedList(ciList);
		LinkedList priList_copy = new LinkedList(priList);

		Iterator ciIte = ciList_copy.iterator();
		Iterator sevIte = priList_copy.iterator();
		while (ciIte.hasNext()) {
			CollectorIdentifier ci = (CollectorIdentifier) ciIte.next();
			if (sevIte.hasNext()) {
				PriorityNumber priNum = (PriorityNumber) sevIte.next();
				if (updateViewForPriorityChanged(ci, priNum))
					dirtyFlg = true;
			}
		}

		if (dirtyFlg) {
			revalidate();
			repaint();
		}

		if (_lastSelectedNode != null)
			_consoleMapTree.setSelectedNodeOnMapTree(_lastSelectedNode);
	}

	private boolean updatePriorities(MapTreeNode node, LinkedList collectors, LinkedList priorities) {
		boolean dirtyFlg = false;

		CollectorIdentifier ci = node.getCollectorIdentifier();

		int index = -1;
		if ((index = collectors.indexOf(ci)) > -1 && node.isConnected() && priorities.size() > index) {
			PriorityNumber priNum = (PriorityNumber) priorities.get(index);
			updatePriority(priNum, node);
			dirtyFlg = true;
		}

		if (node.getChildCount() >= 0 && !node.getHideSubTree()) {
			for (Enumeration<MapTreeNode> e = (Enumeration) node.children(); e.hasMoreElements();) {
				MapTreeNode collectorNode = e.nextElement();
				// if found any change, the dirtyFlg will be set as true, and
				// the node be changed
				if (updatePriorities(collectorNode, collectors, priorities)) {
					dirtyFlg = true;
				}
			}
		}

		return dirtyFlg;
	}

	/**
	 * Update priority of map item and sub items if needed.
	 * 
	 * @param iden
	 * @param priNum
	 */
	protected boolean updateViewForPriorityChanged(CollectorIdentifier iden, PriorityNumber priNum) {
		boolean dirtyFlg = false;

		String name = iden.getCell() + ":" + iden.getPath().toString();
		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {
			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			String mapId = mapNode.getId();

			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			List nodeList = (List) allRelatedCollectors.get(name);
			// if there is no node for the collector itself, look for its
			// sub-collector nodes
			if (nodeList == null) {
				Iterator iterator = allRelatedCollectors.keySet().iterator();
				while (iterator.hasNext()) {
					String nameOnLeaf = (String) iterator.next();
					if (name.startsWith(nameOnLeaf.substring(0, nameOnLeaf.length() - 1))) {
						// group with sub nodes on map
						nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
						Iterator nodeit = nodeList.iterator();
						while (nodeit.hasNext()) {
							MapTreeNode leafnode = (MapTreeNode) nodeit.next();
							if (leafnode.getHideSubTree())
								continue;

							// update this subcollector node
							MapTreeNode foundNode = findByCollectorId2(leafnode, name);
							if (foundNode != null && updatePriority(priNum, foundNode))
								dirtyFlg = true;
						}
					}
				}
			} else {
				Iterator nodeit = nodeList.iterator();
				boolean atLeastOneLeafNodeConnected = false;
				while (nodeit.hasNext()) {
					MapTreeNode leafNode = (MapTreeNode) nodeit.next();

					if (leafNode.isConnected()) {
						atLeastOneLeafNodeConnected = true;
						if (updatePriority(priNum, leafNode))
							dirtyFlg = true;
					}
				}
			}
		}

		return dirtyFlg;
	}

	/**
	 * Update the priority for the mapnode
	 * 
	 * @param priNum
	 * @param node
	 */
	private boolean updatePriority(PriorityNumber priNum, MapTreeNode node) {
		boolean changed = !priNum.getPriority().equals(node.getPriority());
		if (changed) {
			node.setPriority(priNum.getPriority());

			// fire property change to redraw the node
			firePropertyChange("rootVisible", !isRootVisible(), isRootVisible());

			// send out changed event for the old views
			_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, node), IMapConstants.PRIORITY_TYPE);
		}

		return changed;
	}

	/**
	 * Updates the priority of the group nodes according to their group
	 * priority and refreshes the tree view for the group nodes.
	 * 
	 * @param incomingIden
	 *            corresponding collector identifier.
	 */
	synchronized protected void handleGroupNodePriorityForupdateViewForPriorityChanged(MapTreeNode mapRootNode,
			CollectorIdentifier incomingIden) {
		String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
		List groupNodeList = mapRootNode.getAllGroupNodes();
		Iterator groupnodeit = groupNodeList.iterator();
		while (groupnodeit.hasNext()) {
			MapTreeNode groupNode = (MapTreeNode) groupnodeit.next();
			String groupId = groupNode.getId();
			Hashtable allRelatedCollectors = groupNode.getAllRelatedCollectors();
			// group nodes containing the collector are skipped
			if (allRelatedCollectors.containsKey(name)) {
				continue;
			}

			// get the group priority from priority engine and refresh tree
			// node; if there is none, the group node priority is kept
			Priority priority = _priorityEngine.getCurrentGroupPriority(groupId);
			if (priority != null) {
				groupNode.setPriority(priority);
				((DefaultTreeModel) getModel()).nodeChanged(groupNode);
				// send out changed event for the old views
				_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, groupNode), IMapConstants.PRIORITY_TYPE);
			}
		}

	}

	/**
	 * Find all connected collectors for the current selected node.
	 * 
	 * @return all connected collectors for current selected node, or an empty
	 *         list if there is no selected node.
	 */
	public LinkedList findConnectedCollectorForCurrentSelectedNode() {
		MapTreeNode treenode = findCurrentSelectedNode();
		LinkedList list = null;
		if (treenode == null) {
			list = new LinkedList();
		} else {
			list = treenode.findConnectedCollector();
		}

		return list;
	}

	/**
	 * Set the current selected node of the MapTree.
	 * 
	 * @param lastSelectedNode
	 *            the current selected map tree node.
	 */
	protected void setCurrentSelectedNode(MapTreeNode lastSelectedNode) {
		_lastSelectedNode = lastSelectedNode;
	}

	/**
	 * Get the root node for the map.
	 * <p>
	 * Walks up from the given node until a map node is found; returns null if
	 * there is none.
	 * 
	 * @param anyNodeInMap
	 *            any node in the tree which belongs to the map.
	 */
	public MapTreeNode getRootNodeForTheMap(MapTreeNode anyNodeInMap) {
		MapTreeNode mapRootNode = anyNodeInMap;

		while (true) {
			if (mapRootNode != null) {
				// The walk goes up through parents until it reaches a map node (type 1). Reaching
				// the top without one yields null, and so does a null argument.
				if (mapRootNode.getNodeType() == MapTreeNode.MAP_TYPE) {
					break;
				}
			} else {
				break;
			}

			mapRootNode = (MapTreeNode) mapRootNode.getParent();
		}

		return mapRootNode;
	}

	/**
	 * Return the current selected node of the MapTree.
	 * 
	 * @return the current selected map tree node.
	 */
	public MapTreeNode findCurrentSelectedNode() {
		return (MapTreeNode) getLastSelectedPathComponent();
	}

	/**
	 * Find the tree node of specified id.
	 * 
	 * @param id
	 *            the id to be searched.
	 * @return the matched node if found, otherwise null is returned.
	 */
	public MapTreeNode findNodeById(String id) {
		return findByIdOrKey(id, true);
	}

	/**
	 * Find the tree node of specified node key.
	 * 
	 * @param nodeKey
	 *            the nodekey to be searched.
	 * @return the matched node if found, otherwise null is returned.
	 */
	public MapTreeNode findNodeByNodeKey(Long nodeKey) {
		// nodeKey must not be null.
		return findByIdOrKey(nodeKey.toString(), false);
	}

	private MapTreeNode findByIdOrKey(String condition, boolean isId) {
		return findByIdOrKey2(_root, condition, isId);
	}

	private MapTreeNode findByIdOrKey2(MapTreeNode parent, String condition, boolean byId) {
		if (parent == null) {
			return null;
		}

		// The root (type 0) is never matched, by id or by key. Children are searched depth-first
		// and the first match wins.
		if (parent.getNodeType() != MapTreeNode.ROOT_TYPE) {
			Object o = parent.getId();

			if (!byId) {
				o = parent.getNodeKey().toString();
			}
			if (o.equals(condition)) {
				return parent;
			}
		}

		if (parent.getChildCount() >= 0) {
			for (Enumeration e = parent.children(); e.hasMoreElements();) {
				MapTreeNode n = (MapTreeNode) e.nextElement();
				MapTreeNode result = findByIdOrKey2(n, condition, byId);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	private MapTreeNode findByCollectorId2(MapTreeNode parent, String condition) {
		if (parent == null) {
			return null;
		}

		if (parent.getNodeType() != MapTreeNode.ROOT_TYPE) {
			CollectorIdentifier pcid = parent.getCollectorIdentifier();

			if (pcid != null) {
				Object o = pcid.getCell() + ":" + pcid.getPath().toString();
				if (o.equals(condition)) {
					return parent;
				}
			}
		}

		if (parent.getChildCount() >= 0) {
			for (Enumeration e = parent.children(); e.hasMoreElements();) {
				MapTreeNode n = (MapTreeNode) e.nextElement();
				MapTreeNode result = findByCollectorId2(n, condition);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	/**
	 * Update the severity or priority counter of the node from the counter
	 * object.
	 */
	private void updateCounterForNode(MapTreeNode collectorNode, CounterObject countObj) {
		if (collectorNode == null || countObj == null) {
			return;
		}

		// Counter type 1 sets the severity counter fields and type 2 the priority ones. Any other
		// type is ignored, so severity and priority counters can both be applied to the same node
		// without overwriting each other.
		if (countObj.getCounterType() == 1) {
			// severity counter
			collectorNode.setSeverityCounterSize(countObj.getCountForMapSize());
			collectorNode.setSeverityCounter(countObj.getCounterForMap());

		} else if (countObj.getCounterType() == 2) {
			// priority counter
			collectorNode.setPriorityCounterSize(countObj.getCountForMapSize());
			collectorNode.setPriorityCounter(countObj.getCounterForMap());
		}

	}

	/**
	 * Update the counter for all leaf nodes of the collector and their
	 * sub-collector nodes.
	 */
	synchronized private void updateCounterForAssociatedLeafNode(CollectorIdentifier iden, CounterObject countObj) {

		// Find all tree map nodes containing the iden on collector node
		String name = iden.getCell() + ":" + iden.getPath().toString();
		int count = _root.getChildCount();
		for (int i = 0; i < count; i++) {

			MapTreeNode mapNode = (MapTreeNode) _root.getChildAt(i);
			String mapId = mapNode.getId();

			Hashtable allRelatedCollectors = mapNode.getAllRelatedCollectors();
			List nodeList = (List) allRelatedCollectors.get(name);
			// if there is no node for the collector itself, look for its
			// sub-collector nodes
			if (nodeList == null) {
				Iterator iterator = allRelatedCollectors.keySet().iterator();
				while (iterator.hasNext()) {
					String nameOnLeaf = (String) iterator.next();
					if (name.startsWith(nameOnLeaf.substring(0, nameOnLeaf.length() - 1))) {
						// group with sub nodes on map
						nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
						Iterator nodeit = nodeList.iterator();

						while (nodeit.hasNext()) {
							MapTreeNode leafnode = (MapTreeNode) nodeit.next();
							if (leafnode.getHideSubTree())
								continue;

							// update counters for this subcollector node
							MapTreeNode foundNode = findByCollectorId2(leafnode, name);
							if (foundNode != null) {
								updateCounterForNode(foundNode, countObj);
								_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, foundNode), IMapConstants.COUNTER_TYPE);
							}
						}
					}
				}
			} else {
				Iterator nodeit = nodeList.iterator();
				while (nodeit.hasNext()) {

					MapTreeNode leafnode = (MapTreeNode) nodeit.next();

					updateCounterForNode(leafnode, countObj);
					_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, leafnode), IMapConstants.COUNTER_TYPE);

				} // end while nodeit.hasNext()
			}
		}

	}

	private synchronized void updateCounters(MapTreeNode node, LinkedList collectors, LinkedList counters) {
		int index = -1;
		// As with severities, the collectors and counters are parallel lists.
		if ((index = collectors.indexOf(node.getCollectorIdentifier())) > -1 && counters.size() > index) {
			updateCounterForNode(node, (CounterObject) counters.get(index));
			_consoleMapTree.fireMapViewEvent(new MapViewEvent(this, null, node), IMapConstants.COUNTER_TYPE);
		}

		// Sub-trees marked hidden are not visited, so their nodes keep stale counters.
		if (node.getChildCount() >= 0 && !node.getHideSubTree()) {
			for (Enumeration<MapTreeNode> e = (Enumeration) node.children(); e.hasMoreElements();) {
				MapTreeNode collectorNode = e.nextElement();
				updateCounters(collectorNode, collectors, counters);
			}
		}
	}

	/**
	 * While the wait cursor is shown, only mouse entered events are processed.
	 */
	public void processMouseEvent(MouseEvent me) {
		// While the wait cursor is shown, clicks, presses and releases are dropped. Only
		// MOUSE_ENTERED gets through.
		if (getCursor().getType() == Cursor.WAIT_CURSOR) {
			if (me.getID() == MouseEvent.MOUSE_ENTERED) {
				super.processMouseEvent(me);
			}
		} else {
			super.processMouseEvent(me);
		}
	}

	/**
	 * Expand or collapse all nodes of the tree.
	 * 
	 * @param expand
	 *            true to expand, false to collapse
	 */
	public void expandAll(boolean expand) {
		MapTreeNode root = (MapTreeNode) getModel().getRoot();
		expandAll(new TreePath(root), expand);
	}

	private void expandAll(TreePath parent, boolean expand) {
		MapTreeNode node = (MapTreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				MapTreeNode n = (MapTreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(path, expand);
			}
		}

		// expansion or collapse must be done bottom-up
		if (expand) {
			expandPath(parent);
		} else {
			collapsePath(parent);
		}
	}

	/**
	 * Find the path whose node names match the given names starting at the
	 * root.
	 * 
	 * @param names
	 *            the node names from the root down
	 * @return the matching path, or null if not found
	 */
	public TreePath findByName(String[] names) {
		MapTreeNode root = (MapTreeNode) getModel().getRoot();
		return find2(new TreePath(root), names, 0, true);
	}

	/**
	 * nodes[0] must match the root's toString. An empty array throws, and the walk stops at the
	 * first path whose names all match.
	 */
	private TreePath find2(TreePath parent, Object[] nodes, int depth, boolean byName) {
		MapTreeNode node = (MapTreeNode) parent.getLastPathComponent();
		Object o = node;

		if (byName) {
			o = o.toString();
		}

		if (o.equals(nodes[depth])) {
			if (depth == nodes.length - 1) {
				return parent;
			}

			if (node.getChildCount() >= 0) {
				for (Enumeration e = node.children(); e.hasMoreElements();) {
					MapTreeNode n = (MapTreeNode) e.nextElement();
					TreePath path = parent.pathByAddingChild(n);
					TreePath result = find2(path, nodes, depth + 1, byName);
					if (result != null) {
						return result;
					}
				}
			}
		}

		return null;
	}

	public void visitAllNodes() {
		MapTreeNode root = (MapTreeNode) getModel().getRoot();
		visitAllNodes(root);
	}

	private void visitAllNodes(MapTreeNode node) {
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				MapTreeNode n = (MapTreeNode) e.nextElement();
				visitAllNodes(n);
			}
		}
	}

	public void visitAllExpandedNodes() {
		MapTreeNode root = (MapTreeNode) getModel().getRoot();
		visitAllExpandedNodes(new TreePath(root));
	}

	private void visitAllExpandedNodes(TreePath parent) {
		if (!isVisible(parent)) {
			return;
		}

		MapTreeNode node = (MapTreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				MapTreeNode n = (MapTreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				visitAllExpandedNodes(path);
			}
		}
	}

	/**
	 * Handle all severity events for the MapTree.
	 */
	private class MySeverityListener implements SeverityListener {

		/**
		 * This function is invoked when any collector severity changed and
		 * updates the severities of the tree nodes on the event thread.
		 * 
		 * @param e
		 *            the severity event for collectors that listened on the map
		 *            tree.
		 */
		synchronized public void severityChanged(SeverityEvent e) {
			// This only posts the work. The actual tree update runs later on the event thread.
			SwingUtilities.invokeLater(new severityChangedRunnable(e));
		}

		private class severityChangedRunnable implements Runnable {

			private SeverityEvent _e;

			public severityChangedRunnable(SeverityEvent e) {
				_e = e;
			}

			public void run() {
				// change thread name
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName(
						"MapTree SeverityChanged: first collectorId:"
								+ ((CollectorIdentifier) _e.getCollectors().getFirst()).toString());

				LinkedList ciList = _e.getCollectors();
				LinkedList sevList = _e.getSeverities();

				// refresh the map tree
				boolean dirtyFlg = updateSeverities(_root, ciList, sevList);
				if (dirtyFlg) {
					refreshUnacknowledgedEventNumbers();

					revalidate();
					repaint();
				}

				if (_lastSelectedNode != null)
					_consoleMapTree.setSelectedNodeOnMapTree(_lastSelectedNode);

				// change thread name back
				Thread.currentThread().setName(origName);
			}
		}
	}

	/**
	 * Register the listener to listen the priority events and update the tree
	 * view.
	 */
	private class MyPriorityListener implements PriorityListener {

		synchronized public void priorityChanged(PriorityEvent e) {
			SwingUtilities.invokeLater(new priorityChangedRunnable(e));
		}

		private class priorityChangedRunnable implements Runnable {

			private PriorityEvent _e;

			public priorityChangedRunnable(PriorityEvent e) {
				_e = e;
			}

			public void run() {
				// change thread name
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("MapTree PriorityChanged");

				LinkedList ciList = _e.getCollectors();
				LinkedList sevList = _e.getPriorities();

				// refresh the map tree
				boolean dirtyFlg = updatePriorities(_root, ciList, sevList);
				if (dirtyFlg) {
					revalidate();
					repaint();
				}

				if (_lastSelectedNode != null)
					_consoleMapTree.setSelectedNodeOnMapTree(_lastSelectedNode);

				// change thread name back
				Thread.currentThread().setName(origName);
			}
		}
	}

	/**
	 * Register the counter listener and update the counters of the tree nodes.
	 */
	private class MyCounterListener implements CounterListener {

		synchronized public void counterChanged(CounterEvent e) {
			SwingUtilities.invokeLater(new counterChangedRunnable(e));
		}

		private class counterChangedRunnable implements Runnable {

			private CounterEvent _e;

			public counterChangedRunnable(CounterEvent e) {
				_e = e;
			}

			public void run() {
				// change thread name
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("MapTree CounterChanged");

				LinkedList ciList = _e.getCollectors();
				LinkedList countList = _e.getCounters();

				LinkedList ciList_copy = new LinkedList(ciList);
				LinkedList countList_copy = new LinkedList(countList);

				Iterator ciIte = ciList_copy.iterator();
				Iterator sevIte = countList_copy.iterator();
				updateCounters(_root, ciList_copy, countList_copy);

				if (_lastSelectedNode != null)
					_consoleMapTree.setSelectedNodeOnMapTree(_lastSelectedNode);

				// change thread name back
				Thread.currentThread().setName(origName);
			}
		}
	}

	/**
	 * To get Severity Group View changes
	 */
	private class MySeverityGroupListener implements SeverityGroupListener {
		/**
		 * Refresh the node severity for the group node whose group severity
		 * has changed.
		 * 
		 * @param event
		 */
		public void groupSeverityChanged(SeverityGroupEvent event) {
			SwingUtilities.invokeLater(new groupSeverityChangedRunnable(event));
		}

		private class groupSeverityChangedRunnable implements Runnable {
			private SeverityGroupEvent _event;

			public groupSeverityChangedRunnable(SeverityGroupEvent event) {
				_event = event;
			}

			public void run() {
				// change thread name
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("MapTree GroupSeverityChanged (" + _event.getGroupName() + ")");

				String whichId = _event.getGroupName();

				MapTreeNode nodeFound = findNodeById(whichId);
				if (nodeFound != null) {
					// get the latest group severity from severity engine and
					// refresh tree node
					Severity severity = _severityEngine.getCurrentGroupSeverity(whichId);
					// Nothing happens unless the engine reports a group severity that differs from
					// the node's current one.
					if (severity != null && !severity.equals(nodeFound.getSeverity())) {
						nodeFound.setSeverity(severity);
						((DefaultTreeModel) getModel()).nodeChanged(nodeFound);

						// send out changed event for the map view
						_consoleMapTree.fireMapViewEvent(new MapViewEvent(_consoleMapTree, null, nodeFound), IMapConstants.SEVERITY_TYPE);

						revalidate();
						repaint();
					}
				}

				// change thread name back
				Thread.currentThread().setName(origName);
			}
		}
	}

	/**
	 * To get Priority Group View changes
	 */
	private class MyPriorityGroupListener implements PriorityGroupListener {
		/**
		 * Refresh the node priority for the group node whose group priority
		 * has changed.
		 * 
		 * @param event
		 */
		public void groupPriorityChanged(PriorityGroupEvent event) {
			SwingUtilities.invokeLater(new groupPriorityChangedRunnable(event));
		}

		private class groupPriorityChangedRunnable implements Runnable {
			private PriorityGroupEvent _event;

			public groupPriorityChangedRunnable(PriorityGroupEvent event) {
				_event = event;
			}

			public void run() {
				// change thread name
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("MapTree GroupPriorityChanged (" + _event.getGroupName() + ")");

				String whichId = _event.getGroupName();

				MapTreeNode nodeFound = findNodeById(whichId);
				if (nodeFound != null) {
					// get the latest group priority from priority engine and
					// refresh tree node
					Priority priority = _priorityEngine.getCurrentGroupPriority(whichId);
					// Nothing happens unless the engine reports a group priority that differs from
					// the node's current one.
					if (priority != null && !priority.equals(nodeFound.getPriority())) {
						nodeFound.setPriority(priority);
						((DefaultTreeModel) getModel()).nodeChanged(nodeFound);

						// send out changed event for the map view
						_consoleMapTree.fireMapViewEvent(new MapViewEvent(_consoleMapTree, null, nodeFound), IMapConstants.PRIORITY_TYPE);

						revalidate();
						repaint();
					}
				}

				// change thread name back
				Thread.currentThread().setName(origName);
			}
		}
	}

	/**
	 * Tracks key presses for keyboard selection.
	 * <p>
	 * <li>delete fires the delete hierarchy action if allowed
	 * <li>insert fires the add hierarchy action if allowed
	 */
	private class MyKeyListener extends KeyAdapter {

		public void keyPressed(KeyEvent e) {
			// SHIFT or CONTROL presses are ignored, so a modifier changes nothing, and a click made
			// while holding one stays a mouse selection. Any other key marks the selection as
			// keyboard-driven until it is released.
			if (e.getKeyCode() == KeyEvent.VK_SHIFT || e.getKeyCode() == KeyEvent.VK_CONTROL)
				return;

			_keyPressed = true;
			if (e.getKeyCode() == KeyEvent.VK_DELETE
					&& _lastSelectedNode != null
					&& _consoleMapTree.canCurrentUserDoDeleteAction(_lastSelectedNode)) {
				_consoleMapTree.getDeleteHierarchyAction().fireAction(null);
			}
			if (e.getKeyCode() == KeyEvent.VK_INSERT && _consoleMapTree.canCurrentUserDoAddAction()) {
				_consoleMapTree.getAddHierarchyAction().fireAction(null);
			}
		}

		public void keyReleased(KeyEvent e) {
			_keyPressed = false;
		}
	}

	private class MyTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Every selection change cancels the pending task, so when selections arrive quickly
			// only the newest is fired.
			if (_selectionTask != null) {
				_selectionTask.cancel();
				_selectionTask = null;
			}

			// Only keyboard-driven selections are handled here. Mouse clicks fire their own events
			// in MapTreeMouseAdapter, so handling them here too would fire them twice.
			if (_keyPressed && getSelectionModel().isPathSelected(e.getPath())) {
				MapTree tree = (MapTree) e.getSource();
				MapTreeNode node = (MapTreeNode) tree.getLastSelectedPathComponent();
				simulateNodeSelectedAction(node);
			}
		}
	}

	/**
	 * Set new selectedNode and fire the selection action for all related
	 * collectors and map for the node.
	 * 
	 * @param node
	 *            the MapTreeNode need to be changed to the selection.
	 */
	public void simulateNodeSelectedAction(MapTreeNode node) {
		if (node == null) {
			return;
		}

		_consoleMapTree.setSelectedNodeOnMapTree(node);

		// fire the selection from the timer thread
		_selectionTask = new SelectionTask(this, node);
		// The timer is null between removing and re-adding the listeners, and a selection made
		// then still needs a timer to run on.
		if (_selectionTimer == null) {
			_selectionTimer = new Timer(true);
		}
		// A date of now makes the task run as soon as the timer thread is free. The selection
		// event is therefore fired off the calling thread, after setSelectedNodeOnMapTree.
		_selectionTimer.schedule(_selectionTask, new Date(System.currentTimeMillis() + 0));
	}

	private class SelectionTask extends TimerTask {

		MapTree _tree;

		MapTreeNode _node;

		public SelectionTask(MapTree tree, MapTreeNode node) {
			_tree = tree;
			_node = node;
		}

		public void run() {
			// change thread name
			String origName = Thread.currentThread().getName();
			Thread.currentThread().setName("MapTree SelectionTask (" + _node.getNodeName() + ")");

			// This runs on the timer thread, not the event thread. The event is fired only when
			// the node has connected collectors.
			LinkedList list = _node.findConnectedCollector();

			if (list.size() > 0) {
				_consoleMapTree.fireMapViewEvent(new MapViewEvent(_tree, list, _node), IMapConstants.CLOSE_OPEN_TYPE);
			}

			// change thread name back
			Thread.currentThread().setName(origName);
		}
	}

	/**
	 * Handle popup window.
	 */
	private class MapTreePopUp extends JPopupMenu {

		private JMenuItem addHierarchy;

		private JMenuItem editHierarchy;

		private JMenuItem editProperties;

		private JMenuItem deleteHierarchy;

		private JMenuItem editView;
		private JMenuItem reloadData;

		public MapTreePopUp() {
			ResourceBundle resourceBundle = SingletonFactory.getI18NInstance().getResource("actions");
			// add edit view as the first menu item
			editView = new JMenuItem(resourceBundle.getString("edit_mapview.event.action.name"));
			add(editView);
			editView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_consoleMapTree.getViewAction().fireAction(event);
					enableEditMenuItem(null);
				}
			});
			addSeparator();

			// add add hierarchy as the second
			addHierarchy = new JMenuItem(resourceBundle.getString("add_maphierarchy.event.action.name"));
			add(addHierarchy);
			addHierarchy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_consoleMapTree.getAddHierarchyAction().fireAction(event);
					enableEditMenuItem(null);
				}
			});

			// add edit hierarchy as the third
			editHierarchy = new JMenuItem(resourceBundle.getString("edit_maphierarchy.event.action.name"));
			add(editHierarchy);
			editHierarchy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_consoleMapTree.getEditHierarchyAction().fireAction(event);
					enableEditMenuItem(null);
				}
			});

			// add delete hierarchy as the fourth
			deleteHierarchy = new JMenuItem(resourceBundle.getString("delete_maphierarchy.event.action.name"));
			add(deleteHierarchy);
			deleteHierarchy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_consoleMapTree.getDeleteHierarchyAction().fireAction(event);
					enableEditMenuItem(null);
				}
			});

			// add edit properties as the fifth
			editProperties = new JMenuItem(resourceBundle.getString("edit_mapproperties.event.action.name"));
			add(editProperties);
			editProperties.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_consoleMapTree.getEditPropertiesAction().fireAction(event);
					enableEditMenuItem(null);
				}
			});
			
			addSeparator();
			
			reloadData = new JMenuItem(resourceBundle.getString("reload_mapdata.event.action.name"));
			add(reloadData);
			reloadData.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_consoleMapTree.getReloadMapDataAction().fireAction(event);
					enableEditMenuItem(null);
				}
			});
		}

		/**
		 * Change the pop up menu item states(enable/disable)
		 * 
		 * @param selectedNode
		 */
		public void enableEditMenuItem(MapTreeNode selectedNode) {
			Vector vecRoles = _consoleMapTree.getUserRoles();
			boolean isReadOnlyUser = false;
			Iterator iter = vecRoles.iterator();
			while (iter.hasNext()) {
				String roleName = (String) iter.next();
				// A read-only role sets the flag, and any other default role clears it again.
				// Custom roles change nothing, so the last read-only or default role in the list
				// decides.
				if (roleName.equals("Read Only") || roleName.equals("websdk.usergroup.readonly.name"))
					isReadOnlyUser = true;
				for (int count = 0; count < AclFunctions.DEFAULT_ROLES.length; count++) {
					if (roleName.equals(AclFunctions.DEFAULT_ROLES[count][0])
							|| roleName.equals(AclFunctions.DEFAULT_ROLES[count][1])) {
						if (!roleName.equals("Read Only") && !roleName.equals("websdk.usergroup.readonly.name")) {
							isReadOnlyUser = false;
							break;
						}
					}
				}
			} // end while iter.hasNext() - checks if the user is read only
			// Read-only users keep only the reload item enabled.
			if (isReadOnlyUser) {
				addHierarchy.setEnabled(false);
				editHierarchy.setEnabled(false);
				deleteHierarchy.setEnabled(false);
				editProperties.setEnabled(false);
				editView.setEnabled(false);
				reloadData.setEnabled(true);
			} else {
				addHierarchy.setEnabled(_consoleMapTree.canCurrentUserDoAddAction());

				editHierarchy.setEnabled(_consoleMapTree.canCurrentUserDoEditAction(selectedNode));

				deleteHierarchy.setEnabled(_consoleMapTree.canCurrentUserDoDeleteAction(selectedNode));

				editProperties.setEnabled(_consoleMapTree.canCurrentUserDoEditPropertiesAction(selectedNode));

				editView.setEnabled(_consoleMapTree.canCurrentUserDoEditViewAction(selectedNode));
				
				reloadData.setEnabled(_consoleMapTree.canCurrentUserDoReloadDataAction());
			}
		}
	}

	/**
	 * Handle mouse event.
	 */
	private class MapTreeMouseAdapter extends MouseAdapter {

		/**
		 * Handles single and double left clicks by selecting the clicked node
		 * and firing the selection event for its connected collectors.
		 */
		public void mouseClicked(MouseEvent event) {
			// if a right click occur, let mouseReleased handles it.
			if (event.isPopupTrigger() || event.getModifiers() == InputEvent.BUTTON3_MASK) {
				// getModifiers must equal BUTTON3_MASK exactly, so a right click with a modifier
				// key held is not caught by this test.
				return;
			}

			Object object = event.getComponent();
			if (object instanceof JTree) {
				JTree tree = (JTree) object;
				if (event.getClickCount() == 1) {
					singleMouseClick(event);
				} else if (event.getClickCount() == 2) {
					doubleMouseClick(event);
				}
			}
		}

		/**
		 * if right mouse released, pop up menu to select the action.
		 */
		public void mouseReleased(MouseEvent event) {
			// The popup opens on the platform popup trigger, or on a plain single right-button
			// release.
			if (!event.isPopupTrigger()
					&& (event.getModifiers() != InputEvent.BUTTON3_MASK || event.getClickCount() != 1)) {
				return;
			}
			Object object = event.getComponent();
			if (object instanceof JTree) {
				JTree tree = (JTree) object;
				int row = tree.getClosestRowForLocation(event.getX(), event.getY());
				if (tree.isRowSelected(row)) {
					// keep the selection intact
				} else {
					tree.setSelectionRow(row);
				}
				MapTreeNode node = (MapTreeNode) tree.getLastSelectedPathComponent();

				// The selection event is fired only when the node differs by id from the last
				// selected one.
				if (node != null && (_lastSelectedNode == null || !_lastSelectedNode.getId().equals(node.getId()))) {

					_consoleMapTree.getTree().simulateNodeSelectedAction(node);
				}

				if (node != null) {
					_popup.enableEditMenuItem(node);
					_popup.show(event.getComponent(), event.getX(), event.getY());
				}
			}
		}

		private void singleMouseClick(MouseEvent event) {
			MapTreeNode node;

			Object object = event.getComponent();

			if (object instanceof JTree) {
				JTree tree = (JTree) object;

				int row = tree.getClosestRowForLocation(event.getX(), event.getY());
				if (tree.isRowSelected(row)) {
					// keep the selection intact
				} else {
					tree.setSelectionRow(row);
				}

				node = (MapTreeNode) tree.getLastSelectedPathComponent();
				// Clicks on the root are ignored.
				if (node == null || node.getNodeType() == MapTreeNode.ROOT_TYPE) {
					return;
				}

				LinkedList list = node.findConnectedCollector();
				if (list.size() < 0) {
					return;
				}

				// Shift fires event 2 and Control fires event 0. Neither changes
				// _lastSelectedNode; only a plain click (event 1) does.
				if (event.isShiftDown()) {
					_consoleMapTree.fireMapViewEvent(new MapViewEvent(tree, list, node), IMapConstants.DUPLICATE_OPEN_TYPE);
				} else if (event.isControlDown()) {
					_consoleMapTree.fireMapViewEvent(new MapViewEvent(tree, list, node), IMapConstants.OPEN_TYPE);
				} else {
					_lastSelectedNode = node;

					_consoleMapTree.fireMapViewEvent(new MapViewEvent(tree, list, node), IMapConstants.CLOSE_OPEN_TYPE);
				}
			}
		}

		private void doubleMouseClick(MouseEvent event) {
			singleMouseClick(event);
		}

	}

	private static Map _imageIcons;

	private ConsoleMapTree _consoleMapTree;

	private SeverityEngine _severityEngine;

	private PriorityEngine _priorityEngine;

	private DefaultTreeModel _treeModel;

	private MapTreeNode _root;

	private Map _selfCollectorSeverities;

	private MapTreePopUp _popup;

	private MapTreeMouseAdapter _mouseAdapter;

	private MyKeyListener _keyListener;

	private MyTreeSelectionListener _treeSelectionListener;

	private boolean _keyPressed;

	private Timer _selectionTimer;

	private TimerTask _selectionTask;

	// sort collector nodes by collector name
	private Comparator cpt = new Comparator() {
		public int compare(Object o1, Object o2) {
			CollectorIdentifier c1 = ((MapTreeNode) o1).getCollectorIdentifier();
			CollectorIdentifier c2 = ((MapTreeNode) o2).getCollectorIdentifier();

			return c1.getName().compareToIgnoreCase(c2.getName());
		}

		public boolean equals(Object o) {
			return true;
		}
	};

	private MapTreeNode _lastSelectedNode = null;

	private static final String TREE_ROW_HEIGHT_PROPERTY = "tree_row_height";

	protected static int TREE_ROW_HEIGHT = 18;
	static {

		// change default tree row height if specified
		String val = System.getProperty(MapTree.TREE_ROW_HEIGHT_PROPERTY);

		// The system property tree_row_height overrides the default of 18. A value that does not
		// parse as an int is ignored, and the default stays.
		if (val != null) {

			try {

				int num = Integer.parseInt(val);

				TREE_ROW_HEIGHT = num;

			} catch (Exception ex) {

			}

		}

		_imageIcons = Collections.synchronizedMap(new HashMap());

	}

	private Object _addOneMapRunnableLock = new Object();

	private boolean _isAddOneMapRunnableDone = false;

	private Rectangle _treeRect = null;

	/**
	 * Remove the stored severity of the self collector of the given cell.
	 * 
	 * @param cell
	 *            the cell whose stored severity is removed
	 */
	public void cleanCollectorSeverities(CellIdentifier cell) {
		// The store is keyed by cell. The collector reference in the stored value is cleared
		// before removal.
		if (null == cell || null == _selfCollectorSeverities) {
			return;
		}

		Object obj = _selfCollectorSeverities.get(cell);
		if (null == obj) {
			return;
		}

		if (obj instanceof SeverityNumber) {
			SeverityNumber objSevNum = (SeverityNumber) obj;
			objSevNum.setCollector(null);
		}

		_selfCollectorSeverities.remove(cell);
	}

	private void getValidCollectors(TreePath parent, CellIdentifier cell, List<CollectorIdentifier> collectors) {
		MapTreeNode parentNode = (MapTreeNode) parent.getLastPathComponent();

		if (parentNode.getCollectorIdentifier() != null) {

			// The walk is in display order. Once at least one visible collector has been found,
			// the first off-screen collector node ends the walk by throwing.
			if (isVisibleOnScreen(parent)) {
				CollectorIdentifier collector = parentNode.getCollectorIdentifier();
				if (collector.getCell().equals(cell)) {
					collectors.add(collector);
				}
			} else if (collectors.size() > 0) {
				// stop the walk once the visible collectors have been passed
				throw new RuntimeException("Visible Rectangle Identified");
			}
		}

		if (parentNode.getChildCount() >= 0 && isExpanded(parent)) {
			for (Enumeration<DefaultMutableTreeNode> e = (Enumeration) parentNode.children(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				// The catch ends only this level's loop, and this call then returns normally. The
				// enclosing level goes on with its next child, where the next off-screen collector
				// ends the walk again.
				try {
					getValidCollectors(path, cell, collectors);
				} catch (RuntimeException re) {
					return;
				}
			}
		}
	}

	public boolean isVisibleOnScreen(TreePath path) {
		// if path is not visible, return false
		if (!isVisible(path)) {
			return false;
		}

		boolean visible = false;

		// get bound of the path
		Rectangle node_rect = getPathBounds(path);

		// vertical height is visible (but not necessarily horizontal)
		if (node_rect != null && _treeRect != null && node_rect.y >= _treeRect.y
				&& node_rect.y + node_rect.height <= _treeRect.y + _treeRect.height) {
			// Only the vertical extent is checked. A row counts as visible when its whole height
			// lies inside the viewport, even if it is cut off horizontally.
			visible = true;
		}
		return visible;
	}

	public void getVisibleCollectors(Identifier ident, LinkedList<CollectorIdentifier> visibleCollectors) {

		// The visible rectangle is captured once before the walk, because isVisibleOnScreen
		// compares every row against _treeRect. While it is null, no row counts as visible.
		_treeRect = getVisibleRect();

		TreeNode root = (TreeNode) getModel().getRoot();

		TreePath rootPath = new TreePath(root);

		TreePath nodePath = null;

		CellIdentifier cell = null;

		// For a cell, the walk starts at the root. For a collector, it starts at that collector's
		// node and keeps only collectors of the same cell. Any other identifier leaves nodePath
		// null and adds nothing.
		if (ident instanceof CellIdentifier) {

			nodePath = rootPath;
			cell = (CellIdentifier) ident;

		} else if (ident instanceof CollectorIdentifier) {

			nodePath = getCollectorNodePath(rootPath, (CollectorIdentifier) ident);
			cell = ((CollectorIdentifier) ident).getCell();
		}

		if (nodePath != null) {
			getValidCollectors(nodePath, cell, visibleCollectors);
		}
	}

	private TreePath getCollectorNodePath(TreePath treePath, CollectorIdentifier collector) {

		MapTreeNode node = (MapTreeNode) treePath.getLastPathComponent();

		if (collector.equals(node.getCollectorIdentifier())) {
			return treePath;
		}

		if (node.getChildCount() >= 0) {
			for (Enumeration<DefaultMutableTreeNode> e = (Enumeration) node.children(); e.hasMoreElements();) {

				DefaultMutableTreeNode collectorNode = e.nextElement();
				TreePath collectorNodePath = getCollectorNodePath(treePath.pathByAddingChild(collectorNode), collector);

				if (collectorNodePath != null) {
					return collectorNodePath;
				}
			}
		}

		return null;
	}

}

/*
 * Shows cell groups, their cells and each cell's collector hierarchy in a Swing JTree. Per-group,
 * per-cell and per-collector images, severity icons and event counts are kept in synchronized maps
 * and exposed through getters; the node renderer is built with a reference to this panel.
 * setCellGroups builds the group and cell levels. addCollector, addCollectors and
 * removeAllCellCollectors update _cellCollectors and _selfCollectors, then buildCellCollectorNodes
 * rebuilds one cell's subtree from that map and the model reloads that node. Self collectors get
 * no node of their own; the cell node stands in for them in clicks, drags and visibility lists.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.console.beans.maptree.MapTree;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.ColorConverter;
import com.zaldetra.sms.util.Identifier;
import com.zaldetra.sms.util.Severity;
import com.zaldetra.sms.util.dnd.TransferableCollectorIdentifier;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Represents a collector tree using javax.swing.JTree.
 * The tree content is set by calling setCellGroups(); collectors
 * are added via addCollector() or addCollectors().
 */
public class CollectorTree extends AbstractCollectorTree
{
	// Public properties
	public static final String SEVERITY_IMAGE_PROPERTY = "severityImage";
	public static final String GROUP_NODE_IMAGE_PROPERTY = "groupNodeImage";
	public static final String CELL_NODE_IMAGE_PROPERTY = "cellNodeImage";
	public static final String COLLECTOR_NODE_IMAGE_PROPERTY = "collectorNodeImage";
	public static final String SHOW_EVENT_NUMBERS_PROPERTY = "showEventNumbers";
	public static final String BACKGROUND_COLOR_PROPERTY = "backgroundColor";

	/**
	 * Default row height. The static block below replaces it when the tree_row_height system
	 * property parses as an int; any other value leaves 18.
	 */
	private static final String TREE_ROW_HEIGHT_PROPERTY = "tree_row_height";
	protected static int TREE_ROW_HEIGHT = 18;

	private static final String TREE_ROOT_NODE_NAME = "temp root";
	private static final String COLLECTOR_TREE_HIDDEN_COLLECTORS_PROPERTY = "collector_tree_hidden_collectors";
	private static final String COLLECTOR_LIST_DELIMITER = ",";
	/**
	 * Used only when the hidden-collectors system property is absent. The names are compared with
	 * CollectorIdentifier.getName() in buildCellCollectorNodes.
	 */
	private static final String[] DEFAULT_HIDDEN_COLLECTORS = { "MC_Related_Events" };

	public static final String PASSIVE_CELL_COLOR_PROPERTY = "passive_cell_color";
	
	public static final String PASSIVE_CELL_FG_COLOR_PROPERTY = "passive_cell_fg_color";

	/**
	 * Names of collectors left out of the tree. The list comes from Arrays.asList, so it is
	 * fixed-size: set and get work, but add or remove throw UnsupportedOperationException.
	 */
	public static final List _hiddenCollectors;

	static {
		// Runs once when the class loads, so changing the system properties afterwards does not
		// affect the row height or the hidden list.
		String val = System.getProperty(TREE_ROW_HEIGHT_PROPERTY);
		if (val != null) {
			try {
				int num = Integer.parseInt(val);
				TREE_ROW_HEIGHT = num;
			} catch (Exception ne) {
			}
		}
		String[] hiddenCollectors = DEFAULT_HIDDEN_COLLECTORS;
		val = System.getProperty(COLLECTOR_TREE_HIDDEN_COLLECTORS_PROPERTY);
		if (val != null) {
			// The value is split on commas with no trimming. For example, "a, b" yields "a" and "
			// b", and the second entry would only match a name with a leading space.
			hiddenCollectors = val.split(COLLECTOR_LIST_DELIMITER);
		}
		_hiddenCollectors = Arrays.asList(hiddenCollectors);
	}

	// icons for the cell nodes
	public static final int CONNECTED_PRIMARY_CELL = 0;
	public static final int DISCONNECTED_PRIMARY_CELL = 1;
	public static final int CONNECTED_BACKUP_CELL = 2;
	public static final int DISCONNECTED_BACKUP_CELL = 3;
	public static final int CONNECTED_PASSIVE_CELL = 4;
	public static final int PASSIVE_COLLECTOR = 5;
	
	//This Color will be the foreground color
	private Color _passivefgColor = Color.BLACK;

	/**
	 * Default background for passive cells. The constructor may replace it from a system property,
	 * and set_passiveCellColor can replace it later.
	 */
	private Color _passiveCellColor = Color.yellow;
	
	// JTree using to show the collector trees
	private CollectorJTree _collectorJTree;
	// Severity color converter class
	private ColorConverter _clrConverter;
	// The low severity image
	private Image _severityImage;
	// The default images
	private Image _defaultGroupImage;
	private Image _defaultCellImage;
	private Image _defaultCollectorImage;

	/**
	 * Set through setNodeImage. setCellGroups copies these references into _cellNodeImages, so
	 * they must be set before the groups are built to take effect on those cells.
	 */
	private Image _connectedCellImage;
	private Image _disconnectedCellImage;
	private Image _connectedBackupCellImage;
	private Image _disconnectedBackupCellImage;
	private Image _connectedPassiveCellImage;
	private Image _passiveCollectorImage;

	// The customized images
	private Map _groupNodeImages;
	/**
	 * Group images are keyed by the CellGroup object, cell images by the cell's toString() and
	 * collector images by the CollectorIdentifier object. Set, get and reset must use the same
	 * kind of key to find an entry.
	 */
	private Map _cellNodeImages;
	private Map _collectorNodeImages;
	// The low severity images
	private Map _groupSeverityImages;
	/**
	 * Severity images follow the same keying: group objects, cell strings and collector objects.
	 */
	private Map _cellSeverityImages;
	private Map _collectorSeverityImages;
	// The unacknowledged current event numbers
	private Map _collectorEventNumbers;
	/**
	 * _cellCollectors maps a cell's string to a LinkedList of its non-self collectors, which is
	 * the source for buildCellCollectorNodes. _selfCollectors maps a cell's string to that cell's
	 * single self collector.
	 */
	private Map _cellCollectors;
	private Map _selfCollectors;
	/**
	 * Keyed by Identifier objects, cells as well as collectors, not by their strings. A missing
	 * entry reads as -1 through getUnacknowledgedEventNumber.
	 */
	private Map _unacknowledgedEventNumbers;

	// Internal variable
	private Vector _expandedRows = new Vector();
	private Color _backgroundColor = Color.white;
	private Color _defaultSeverityColor = Color.white;
	/**
	 * Becomes true only through setBackgroundColor and is never set back to false by the code
	 * shown.
	 */
	private boolean _customBkgrndColor = false;
	

	/**
	 * Passed to the node renderer at construction and reported by getEnableSeverity; it cannot
	 * change afterwards.
	 */
	private boolean _enableSeverity;

	/**
	 * Default constractor.
	 */
	public CollectorTree() {
		// Severity enabled and an empty root label.
		this(true, "");
	}

	/**
	 * Constractor.
	 * @param enableSeverity <code>true</code> enables severity.
	 */
	public CollectorTree(boolean enableSeverity, String rootLabel) {
		_enableSeverity = enableSeverity;
		// initializes internal variables.
		_groupNodeImages = Collections.synchronizedMap(new HashMap());
		// Every map is a synchronized wrapper, so single get and put calls are atomic. Iterating a
		// map still needs its lock, which is why removeAllCellCollectors copies the maps inside
		// synchronized blocks.
		_cellNodeImages = Collections.synchronizedMap(new HashMap());
		_collectorNodeImages = Collections.synchronizedMap(new HashMap());
		_groupSeverityImages = Collections.synchronizedMap(new HashMap());
		_cellSeverityImages = Collections.synchronizedMap(new HashMap());
		_collectorSeverityImages = Collections.synchronizedMap(new HashMap());
		_collectorEventNumbers = Collections.synchronizedMap(new HashMap());
		_cellCollectors = Collections.synchronizedMap(new HashMap());
		_selfCollectors = Collections.synchronizedMap(new HashMap());
		_unacknowledgedEventNumbers = Collections.synchronizedMap(new HashMap());
		// construct the tree.
		Identifier id = new CollectorTreeRootIdentifier(TREE_ROOT_NODE_NAME);
		// The root holds a placeholder identifier with the same name that setCellGroups and reset
		// use, so the root user object is always this placeholder type.
		_collectorJTree = new CollectorJTree(this, new DefaultMutableTreeNode(id));
		_collectorJTree.setCellRenderer(
			new CollectorTreeNodeRenderer(this, enableSeverity, rootLabel));
		_collectorJTree.setDoubleBuffered(true);
		_collectorJTree.setRootVisible(true);
		// sets the tree node row height.
		ComponentUI ui = _collectorJTree.getUI();
		// The fixed row height is applied only under a BasicTreeUI-derived look and feel; other
		// UIs keep their own row height.
		if(ui instanceof BasicTreeUI) {
			_collectorJTree.setRowHeight(TREE_ROW_HEIGHT);
		}
		// lays out the tree.
		setLayout(new BorderLayout());
		add(_collectorJTree, BorderLayout.CENTER);
		// adds mouse event listener
		_collectorJTree.addMouseListener(new CollectorTreeMouseAdapter());
		// adds tree selection listener
		_collectorJTree.addTreeSelectionListener(new CollectorTreeSelectionListenerAdapter());
		// adds tree expansion listener
		_collectorJTree.addTreeExpansionListener(new CollectorTreeExpansionListenerAdapter());
		
		String hexClr = System.getProperty(PASSIVE_CELL_COLOR_PROPERTY);
		if (hexClr != null){
			// The property holds bare hex digits with no prefix. For example, "FFFF00" becomes
			// 0xFFFF00, which is yellow. A malformed value is ignored and the default passive
			// color is kept.
			try {
				int clr = Integer.decode("0x" +hexClr);
				_passiveCellColor = new Color(clr);
			} catch (NumberFormatException e) {
				// keep the default passive color
			}
		} 
		// Read in the same prefix-free hex form as the background property, so "000000" gives
		// black.
		hexClr = System.getProperty(PASSIVE_CELL_FG_COLOR_PROPERTY);
		if (hexClr != null){
			int clr = Integer.decode("0x" +hexClr);
			_passivefgColor = new Color(clr);
		} 

	}

	public void enableDragAndDrop(boolean enable) {
		// Only stores the flag. dragGestureRecognized checks it on each gesture, so it can be
		// toggled at any time.
		_collectorJTree.enableDragAndDrop(enable);
	}

	public boolean getEnableSeverity() {
		return _enableSeverity;
	}

	/**
	 * Rebuilds the whole tree on a fresh root: one node per group, its cells below it, and each
	 * cell's collectors taken from _cellCollectors. connectedCells holds cell strings matched
	 * against cell.toString(); if it is null, every cell gets a disconnected image.
	 */
	public synchronized void setCellGroups(Vector groups, Vector connectedCells) {
		Identifier id = new CollectorTreeRootIdentifier(TREE_ROOT_NODE_NAME);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(id);
		// Cell images are rebuilt from scratch, so custom images set with setCellNodeImage are
		// dropped for every cell on each call.
		_cellNodeImages.clear();
		Enumeration e = groups.elements();
		while (e.hasMoreElements()) {
			CellGroup grp = (CellGroup) e.nextElement();
			DefaultMutableTreeNode grpNode = new DefaultMutableTreeNode(grp);
			root.add(grpNode);
			Enumeration e2 = grp.getCellIdentifiers().elements();
			while (e2.hasMoreElements()) {
				CellIdentifier cell = (CellIdentifier) e2.nextElement();
				DefaultMutableTreeNode cellNode = new DefaultMutableTreeNode(cell);
				// fills up the collector nodes.
				buildCellCollectorNodes(cell, cellNode);
				grpNode.add(cellNode);
				// Backup cells only pick the connected or disconnected backup image. Other cells,
				// when connected, get the passive image when neither isPrimaryConnection nor
				// isCellActive is true, and otherwise the connected image.
				if (cell instanceof BackupCellIdentifier) {
					if (connectedCells != null && connectedCells.contains(cell.toString())) {
						_cellNodeImages.put(cell.toString(), _connectedBackupCellImage);
					} else {
						_cellNodeImages.put(cell.toString(), _disconnectedBackupCellImage);
					}
				} else {
					if (connectedCells != null && connectedCells.contains(cell.toString())) {
						if (!cell.isPrimaryConnection() && !cell.isCellActive()) {
							_cellNodeImages.put(cell.toString(), _connectedPassiveCellImage);
						} else {
							_cellNodeImages.put(cell.toString(), _connectedCellImage);
						}
					} else {
						_cellNodeImages.put(cell.toString(), _disconnectedCellImage);
					}
				}
			}
		}		
		DefaultTreeModel model = (DefaultTreeModel) _collectorJTree.getModel();
		// Replacing the root discards expansion and selection state for the whole tree. Only
		// addCollectors and refreshCollectorTree save and restore expanded rows.
		model.setRoot(root);
		_collectorJTree.revalidate();	
	}

	/**
	 * Replaces the fromCell node with a new toCell node at the same index in the same group. If
	 * fromCell is not found, nothing changes apart from the revalidate.
	 */
	public synchronized void switchCells(CellIdentifier fromCell, CellIdentifier toCell) {
		DefaultMutableTreeNode fromNode = findCellNode(fromCell);
		DefaultTreeModel model = (DefaultTreeModel) _collectorJTree.getModel();
		if (fromNode != null) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) fromNode.getParent();
			int ndx = parentNode.getIndex(fromNode);
			model.removeNodeFromParent(fromNode);
			DefaultMutableTreeNode toNode = new DefaultMutableTreeNode(toCell);
			// The new node's collectors come from _cellCollectors under toCell's string, so
			// collectors already registered for toCell appear at once. The fromCell entries stay
			// in the maps.
			buildCellCollectorNodes(toCell, toNode);
			model.insertNodeInto(toNode, parentNode, ndx);
		}
		_collectorJTree.revalidate();
	}

	/**
	 * Matching is done by findCellNode, which compares getIdentifier() values, not object
	 * identity.
	 */
	public boolean containsCell(CellIdentifier cell) {
		boolean contains = true;
		DefaultMutableTreeNode node = findCellNode(cell);
		if (node == null) {
			contains = false;
		}
		return contains;
	}

	/**
	 * Adds a batch of collectors that all belong to the cell of the first entry; the cell of later
	 * entries is not checked. The caller's list is edited in place: self collectors go to
	 * _selfCollectors, and entries already known for the cell are removed from it. The busy flag
	 * is set for the whole call and cleared in finally, even when an exception is caught.
	 */
	public synchronized void addCollectors(LinkedList coList) {
		_collectorJTree.setBusy(true);
		try {
			CellIdentifier cell = null;
			String cellName = null;
			CollectorIdentifier collector = null;
			// With an empty list, cellName stays null, no collector is added and only the
			// revalidate and repaint run.
			if (coList.size() > 0) {
				collector = (CollectorIdentifier) coList.getFirst();
				cell = collector.getCell();
				cellName = cell.toString();
			}
			LinkedList existsCol = null;
			if (_cellCollectors.containsKey(cellName)) {
				existsCol = (LinkedList) _cellCollectors.get(cellName);
			}
			// Iterating a copy lets coList lose entries during the loop without a
			// ConcurrentModificationException.
			LinkedList tmpCoList = new LinkedList(coList); 
			Iterator i = tmpCoList.iterator();
			while (i.hasNext()) {
				CollectorIdentifier co = (CollectorIdentifier) i.next();
				if (co.isSelf()) {
					_selfCollectors.put(co.getCell().toString(), co);
					coList.remove(co);
				}
				if (existsCol != null && existsCol.contains(co)) {
					coList.remove(co);
				}
			}
			// Empties the copy one element at a time; the collectors still held in coList are
			// unaffected.
			Iterator itTmpColList = tmpCoList.iterator();
			if ( null != itTmpColList )
				{
					while (itTmpColList.hasNext())
						{
							Object obj = itTmpColList.next();
							if(null != obj)
								obj = null;
							itTmpColList.remove();
						}
						itTmpColList = null;
					
				}
			
		
			tmpCoList.clear();
			tmpCoList = null;
			if (coList.size() > 0) {
				// Add collector to cell collector map
				if (_cellCollectors.containsKey(cellName)) {
					LinkedList l = (LinkedList) _cellCollectors.get(cellName);
					l.addAll(coList);
				} else {
					// When the cell has no list yet, the caller's coList object itself becomes the
					// stored list, so later changes the caller makes to it show up in the map.
					_cellCollectors.put(cellName, coList);
				}
				// Find the corresponding tree cell node path.
				DefaultMutableTreeNode cellNode = findCellNode(cell);

				if (cellNode != null) {
					// Save the expanded collector rows
					TreePath path = new TreePath(_collectorJTree.getModel().getRoot());
	  				// Records every expanded row in ascending order before the reload collapses
	  				// the cell's subtree. The reload is needed because buildCellCollectorNodes
	  				// changes nodes without notifying the model.
	  				Enumeration pathes = _collectorJTree.getExpandedDescendants(path);
					_expandedRows.removeAllElements();
					if (pathes != null) {
						while (pathes.hasMoreElements()) {
							int row = _collectorJTree.getRowForPath((TreePath) pathes.nextElement());
							// getRowForPath gives -1 for a path not currently shown, and such
							// paths are skipped.
							if (row > -1) {
								sortRows(_expandedRows, row);
							}
						}
					}
	  			// build the map tree
					buildCellCollectorNodes(cell, cellNode);
	                ((DefaultTreeModel) _collectorJTree.getModel()).reload(cellNode);
					// restore the expanded collectors
					int size = _expandedRows.size();
					// Rows are expanded in ascending order. Each expansion only shifts rows below
					// it, so every saved index lands where it was captured, as long as the set of
					// nodes above it is unchanged.
					for (int k = 0; k < size; k++) {
						_collectorJTree.expandRow(((Integer) _expandedRows.elementAt(k)).intValue());
					}
				}
			}
			_collectorJTree.revalidate();
			_collectorJTree.repaint();
		} 
		catch(Exception e)
		  {
			 // Any failure in the batch is printed and swallowed, so callers get no exception; the
			 // busy flag is still cleared below.
			 e.printStackTrace();
		  }
		finally {
			_collectorJTree.setBusy(false);
		}
	}

	/**
	 * Adds one collector without a duplicate check: adding the same non-self collector twice
	 * stores it twice. The cell subtree is then rebuilt and reloaded, but unlike addCollectors,
	 * expanded rows are not restored.
	 */
	public synchronized void addCollector(CollectorIdentifier collector) {
		CellIdentifier cell = collector.getCell();
		String cellName = cell.toString();
		// A self collector replaces any earlier self collector of the cell and adds no node, since
		// buildCellCollectorNodes skips self entries.
		if (collector.isSelf()) {
			_selfCollectors.put(cellName, collector);
		} else if (_cellCollectors.containsKey(cellName)) {
			LinkedList l = (LinkedList) _cellCollectors.get(cellName);
			l.add(collector);
		} else {
			LinkedList l = new LinkedList();
			l.add(collector);
			_cellCollectors.put(cellName, l);
		}
		// Find the corresponding tree cell node path.
		DefaultMutableTreeNode cellNode = findCellNode(cell);
		if (cellNode != null) {
			// build the map tree
			buildCellCollectorNodes(cell, cellNode);
			((DefaultTreeModel) _collectorJTree.getModel()).reload(cellNode);
		}
		_collectorJTree.revalidate();
		_collectorJTree.repaint();	
	}

	/**
	 * Removes a collector and every collector whose text starts with its text minus the final
	 * character plus a comma. It changes only the stored list; the displayed nodes change when
	 * buildCellCollectorNodes runs again, for example through refreshCollectorTree.
	 */
	public synchronized void removeCollector(CollectorIdentifier collector) {
		if (null == collector || collector.toString().length() <= 0)
			return;
		CellIdentifier cell = collector.getCell();
		if (null == cell)
			return;
		String strCollIdParent = "";
		String strCollector = "";
		if (null != _cellCollectors && _cellCollectors.containsKey(cell.toString())) {
			// remove this collector and its children.
			LinkedList l = (LinkedList) _cellCollectors.get(cell.toString());
			if (null != l) {
				l.remove(collector);
				// For example, if the collector's text is "[c,1]", the prefix is "[c,1," and an
				// entry printed as "[c,1,2]" is removed too, while "[c,10]" is kept.
				strCollIdParent = collector.toString().substring(0, collector.toString().length() - 1) + ",";
				Iterator it = l.iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					if (null == obj)
						continue;
					strCollector = obj.toString();
					if (true == strCollector.startsWith(strCollIdParent))
						it.remove();
				}
				collector = null;
			}
		}
	}

	/**
	 * Rebuilds one cell's collector nodes from _cellCollectors and reloads that node. Expanded
	 * rows are saved and restored in the same way as in addCollectors. Nothing happens if the cell
	 * is not in the tree.
	 */
	public synchronized void refreshCollectorTree(CellIdentifier cell) {
		DefaultMutableTreeNode cellNode = findCellNode(cell);
		if (cellNode != null) {
			// Save the expanded collector rows
			TreePath  path = new TreePath(_collectorJTree.getModel().getRoot());
	        Enumeration<TreePath> pathes = _collectorJTree.getExpandedDescendants(path);
			_expandedRows.removeAllElements();
			if (pathes != null) {
				while (pathes.hasMoreElements()) {
					int row = _collectorJTree.getRowForPath(pathes.nextElement());
					if (row > -1) {
						sortRows(_expandedRows, row);
					}
				}
			}
			// build the map tree
			buildCellCollectorNodes(cell, cellNode);
			((DefaultTreeModel) _collectorJTree.getModel()).reload(cellNode);
			// restore the expanded collectors
			int size = _expandedRows.size();
			for (int k = 0; k < size; k++) {
				_collectorJTree.expandRow(((Integer) _expandedRows.elementAt(k)).intValue());
			}
			_collectorJTree.revalidate();
			_collectorJTree.repaint();	
		}
	}

	/**
	 * Forgets every collector of a cell. Map entries are matched by their key text. For example,
	 * for a cell printed as "c", keys starting with "[c," are removed, and so is "[c]" in every
	 * map except the collector node images. The cell's collector lists are emptied and its subtree
	 * is rebuilt.
	 */
	public synchronized void removeAllCellCollectors(CellIdentifier cell) {
		
		if(null == cell)
			return;
		String strStartCollectorID = "[" + cell.toString() + ",";
		String strSelfCollector = "[" + cell.toString() + "]";
		
		if (null != _collectorNodeImages) {
			Map localcolNodeImages = null;
			// The map is copied under its own lock, and removals go to the live map one by one.
			// Iterating the live map while other threads call put would otherwise risk a
			// ConcurrentModificationException.
			synchronized (_collectorNodeImages) { 				localcolNodeImages = new HashMap(_collectorNodeImages);
			}
			Iterator i = localcolNodeImages.keySet().iterator();
			if ( null != i ) {
				while (i.hasNext()) {
					Object obj = i.next();
					if (null != obj){
						String str = obj.toString();
						if ( null != str && 
								  true==str.startsWith(strStartCollectorID)) {
									_collectorNodeImages.remove(obj);
									obj = null;
									i.remove();
									str = null;
						}		
					}
				}
				i = null;
			}
			localcolNodeImages.clear();
			localcolNodeImages = null;
		}
		
		if (null != _collectorSeverityImages)
		{
			Map localColSeverityImages = null;
			synchronized (_collectorSeverityImages) { 				localColSeverityImages = new HashMap(_collectorSeverityImages);
			}
			Iterator i = localColSeverityImages.keySet().iterator();
			if ( null != i ) {
				while (i.hasNext()) {
					Object obj = i.next();
					if (null != obj){
						String str = obj.toString();
						if ( null != str && 
								 (true==str.startsWith(strStartCollectorID) ||
								    str.equals(strSelfCollector) )) {
							_collectorSeverityImages.remove(obj);
							obj = null;
							i.remove();
							str = null;
						}		
					}
				}
				i = null;
			}
			localColSeverityImages.clear();
			localColSeverityImages = null;
			
		}
		
		
		
		if (null != _unacknowledgedEventNumbers)
		{
			Map localUnAckEventNumbers = null;
			synchronized (_unacknowledgedEventNumbers) { 				localUnAckEventNumbers = new HashMap(_unacknowledgedEventNumbers);
			}
			Iterator i = localUnAckEventNumbers.keySet().iterator();
			if ( null != i ) {
				while (i.hasNext()) {
					Object obj = i.next();
					if (null != obj){
						String str = obj.toString();
						if ( null != str && 
								( true  == str.startsWith(strStartCollectorID) ||   
								         str.equals(strSelfCollector) ) ) {
							_unacknowledgedEventNumbers.remove(obj);
							obj = null;
							i.remove();
							str = null;
						}		
					}
				}
				i = null;
			}
			localUnAckEventNumbers.clear();
			localUnAckEventNumbers =  null;
		}
		
		
		
		if (null != _collectorEventNumbers)
		{
			Map localColEventNumbers = null;
			synchronized (_collectorEventNumbers) { 				localColEventNumbers = new HashMap(_collectorEventNumbers);
			}
			Iterator i = localColEventNumbers.keySet().iterator();
			if ( null != i ) {
				while (i.hasNext()) {
					Object obj = i.next();
					if (null != obj){
						String str = obj.toString();
						if ( null != str && 
								 (true==str.startsWith(strStartCollectorID) ||   
								    str.equals(strSelfCollector) )) {
							_collectorEventNumbers.remove(obj);
							obj = null;
							i.remove();
							str = null;
						}		
					}
				}
				i = null;
			}
			localColEventNumbers.clear();
			localColEventNumbers =  null;
		}
		
		// The rebuild and reload run only if the cell had a collector list or a self collector.
		// The image and count cleanup above runs regardless.
		if (_cellCollectors.containsKey(cell.toString()) ||
				_selfCollectors.containsKey(cell.toString())) {
			// Update cell collectors maps.
			Object obj = _cellCollectors.get(cell.toString());
			if ( null != obj) {
				
				if (obj instanceof LinkedList) {
					// _cellCollectors.get(cell.toString()) will return a LinkList type object.
					LinkedList localCollectorIDs = new LinkedList((LinkedList)obj);				
					if (null != localCollectorIDs)
					{
						Iterator it = localCollectorIDs.iterator() ; 
						if ( null != it ) {
							while (it.hasNext()) {
								Object obj1 = it.next();
								if(null != obj1) {
									((LinkedList)obj).remove( obj1 );
									obj1 = null;
								}
								it.remove();
							}
							it = null;
						}
						localCollectorIDs.clear();
						localCollectorIDs = null;
					}
				} else 	
					obj = null;
			}
			_cellCollectors.remove(cell.toString());
			// Update cell self collector maps.
			obj = _selfCollectors.get(cell.toString());
			if (null != obj) {
			
				obj = null;
			}
			
			_selfCollectors.remove(cell.toString());
			// Update cell collectors events number.
			setUnacknowledgedEventNumber(cell, -1);
			// Find the corresponding tree cell node path.
			DefaultMutableTreeNode cellNode = findCellNode(cell);
			if (cellNode != null) {
				// build the map tree
				buildCellCollectorNodes(cell, cellNode);
			}
			final DefaultMutableTreeNode laterNode = cellNode;
			// The model reload is posted to the Swing event thread instead of running inside this
			// synchronized method.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((DefaultTreeModel) _collectorJTree.getModel()).reload(laterNode);
				}
			});
		}
		strStartCollectorID = null;
		strSelfCollector = null;
	}

	/**
	 * Checks only the non-self list of the collector's cell with LinkedList.contains, which uses
	 * equals. A self collector therefore reports false.
	 */
	public boolean containsCollector(CollectorIdentifier collector) {
		boolean contains = false;
		CellIdentifier cell = collector.getCell();
		if (_cellCollectors.containsKey(cell.toString())) {
			LinkedList l = (LinkedList) _cellCollectors.get(cell.toString());
			contains = l.contains(collector);
		}
		return contains;
	}

	/**
	 * Clears every map and installs an empty placeholder root. The six node image fields, the
	 * default images and _expandedRows are kept, so images set with setNodeImage still apply to
	 * the next setCellGroups.
	 */
	public void reset() {
		_groupNodeImages.clear();
		_cellNodeImages.clear();
		_collectorNodeImages.clear();
		_groupSeverityImages.clear();
		_cellSeverityImages.clear();
		_collectorSeverityImages.clear();
		_collectorEventNumbers.clear();
		_cellCollectors.clear();
		_selfCollectors.clear();
		_unacknowledgedEventNumbers.clear();
		
		Identifier id = new CollectorTreeRootIdentifier(TREE_ROOT_NODE_NAME);
		DefaultMutableTreeNode emtpyRoot = new DefaultMutableTreeNode(id);

		DefaultTreeModel model = (DefaultTreeModel) _collectorJTree.getModel();
		model.setRoot(emtpyRoot);
		_collectorJTree.revalidate();
	}

	public void setNodeImage(Image image, int type) {
		// Type is one of the six constants 0 to 5; any other value is ignored. The image applies
		// only to cells placed by later setCellGroups calls.
		if (type == CONNECTED_PRIMARY_CELL) {
			_connectedCellImage = image;
		} else if (type == DISCONNECTED_PRIMARY_CELL) {
			_disconnectedCellImage = image;
		} else if (type == CONNECTED_BACKUP_CELL) {
			_connectedBackupCellImage = image;
		} else if (type == DISCONNECTED_BACKUP_CELL) {
			_disconnectedBackupCellImage = image;
		} else if (type == CONNECTED_PASSIVE_CELL) {
			_connectedPassiveCellImage = image;
		} else if (type == PASSIVE_COLLECTOR) {
			 _passiveCollectorImage = image;
		}
	}

	public void setDefaultGroupNodeImage(Image image) {
		_defaultGroupImage = image;
	}

	public void resetGroupNodeImage(CellGroup grp) {
		_groupNodeImages.remove(grp);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public void setGroupNodeImage(CellGroup group, Image image) {
		_groupNodeImages.put(group, image);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	/**
	 * A custom image set for the group wins; otherwise the default group image, which may be null
	 * until setDefaultGroupNodeImage is called.
	 */
	public Image getGroupNodeImage(CellGroup group) {
		Image img = _defaultGroupImage;
		if (_groupNodeImages.containsKey(group)) {
			img = (Image) _groupNodeImages.get(group);
		}
		return img;
	}

	public void setDefaultCellNodeImage(Image image) {
		_defaultCellImage = image;
	}

	public void resetCellNodeImage(CellIdentifier cell) {
		_cellNodeImages.remove(cell.toString());
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public void setCellNodeImage(CellIdentifier cell, Image image) {
		_cellNodeImages.put(cell.toString(), image);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public Image getCellNodeImage(CellIdentifier cell) {
		Image img = _defaultCellImage;
		if (_cellNodeImages.containsKey(cell.toString())) {
			img = (Image) _cellNodeImages.get(cell.toString());
		}
		return img;
	}

	public void setDefaultCollectorNodeImage(Image image) {
		_defaultCollectorImage = image;
	}

	public void resetCollectorNodeImage(CollectorIdentifier collector) {
		_collectorNodeImages.remove(collector);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public void setCollectorNodeImage(CollectorIdentifier collector, Image image) {
		_collectorNodeImages.put(collector, image);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public Image getCollectorNodeImage(CollectorIdentifier collector) {
		Image img = _defaultCollectorImage;
		// Precedence is custom image, then passive image when the collector's cell is neither the
		// primary connection nor active, then the default collector image.
		if (!collector.getCell().isPrimaryConnection() && !collector.getCell().isCellActive()) {
			img = _passiveCollectorImage;
		}
		if (_collectorNodeImages.containsKey(collector)) {
			img = (Image) _collectorNodeImages.get(collector);
		}
		return img;
	}

	public void setGroupSeverity(CellGroup group, Severity severity) {
		Image img = createSeverityImage(severity);
		_groupSeverityImages.put(group, img);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	/**
	 * With no stored severity, the image comes from createSeverityImage(null), the
	 * unknown-severity icon, so the result is not null whenever the cache has that icon.
	 */
	public Image getGroupSeverityImage(CellGroup group) {
		Image img = (Image) _groupSeverityImages.get(group);
		if (img == null) {
			img = createSeverityImage(null);
		}
		return img;
	}
	
	public void resetGroupSeverity(CellGroup grp) {
		_groupSeverityImages.remove(grp);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public void setCellSeverity(CellIdentifier cell, Severity severity) {
		Image img = createSeverityImage(severity);
		_cellSeverityImages.put(cell.toString(), img);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();	
	}

	public Image getCellSeverityImage(CellIdentifier cell) {
		Image img = (Image) _cellSeverityImages.get(cell.toString());
		if (img == null) {
			img = createSeverityImage(null);
		}
		return img;
	}
	
	public void setUnacknowledgedEventNumber(Identifier id, int numEvents) {
		// Negative values are stored as given; removeAllCellCollectors uses -1 for a cleared cell.
		_unacknowledgedEventNumbers.put(id, new Integer(numEvents));
		_collectorJTree.revalidate();
		_collectorJTree.repaint();	
	}
	
	public int getUnacknowledgedEventNumber(Identifier id) {
		// -1 means no count was stored or the stored value was not an Integer.
		int numEvents = -1;
		Object counter = _unacknowledgedEventNumbers.get(id);
		if (counter instanceof Integer) {
			numEvents = ((Integer) counter).intValue();
		}
		return numEvents;
	}

	public void resetCellSeverity(CellIdentifier cell) {
		// Revalidates and repaints only when an entry was actually removed.
		if (_cellSeverityImages.containsKey(cell.toString())) {
			_cellSeverityImages.remove(cell.toString());
			_collectorJTree.revalidate();
			_collectorJTree.repaint();
		}
	}
	
	public void setCollectorSeverity(CollectorIdentifier collector, Severity severity) {
		Image img = createSeverityImage(severity);
		_collectorSeverityImages.put(collector, img);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();	
	}

	public Image getCollectorSeverityImage(CollectorIdentifier collector) {
		Image img = (Image) _collectorSeverityImages.get(collector);
		if (img == null) {
			img = createSeverityImage(null);
		}
		return img;
	}
	
	public void resetCollectorSeverity(CollectorIdentifier collector) {
		_collectorSeverityImages.remove(collector);
		_collectorJTree.revalidate();
		_collectorJTree.repaint();
	}

	public void setCollectorEventNumber(CollectorIdentifier collector, int numEvents) {
		// Firing rootVisible with opposite old and new values ensures the change is not dropped as
		// a no-op, so the tree's listeners refresh while the actual rootVisible setting stays the
		// same.
		_collectorEventNumbers.put(collector, new Integer(numEvents));
		_collectorJTree.firePropertyChange("rootVisible", !_collectorJTree.isRootVisible(),
			_collectorJTree.isRootVisible());
	}
	
	public int getCollectorEventNumber(CollectorIdentifier collector) {
		// Collectors with no stored count read as 0, unlike unacknowledged counts, which default
		// to -1.
		int num = 0;
		if (_collectorEventNumbers.containsKey(collector)) {
			num = ((Integer) _collectorEventNumbers.get(collector)).intValue();
		}
		return num;
	}

	public void setSeverityImage(Image image) {
		Image oldImage = _severityImage;
		_severityImage = image;
		// Listeners registered on _changeSupt receive the old and new image. The image is only
		// stored here and is not used for drawing by the code in this class.
		_changeSupt.firePropertyChange(SEVERITY_IMAGE_PROPERTY, 
			oldImage, _severityImage);
	}

	public Image getSeverityImage() { 
		return _severityImage; 
	}
	
	public void setBackgroundColor(Color newColor) {
		this.setBackground(newColor);
		_collectorJTree.setBackground(newColor);
		// The event is fired before the field changes, so it carries the previous color as the old
		// value.
		_changeSupt.firePropertyChange(BACKGROUND_COLOR_PROPERTY, 
			_backgroundColor, newColor);
		_backgroundColor = newColor;
		_customBkgrndColor = true;
	}
	
	public Color getBackgroundColor() {
		return _backgroundColor;
	}
	
	public boolean isBackgroundColorCustomized()
	{
		return _customBkgrndColor;
	}
	
	public JTree getJTree() {
		return _collectorJTree; 
	}

	//
	//	private methods
	//
	/*
	 * Loads the severity image from the map tree image cache.
	 * @param severity The input severity.
	 * @return Returns the image.
	 */
	private Image createSeverityImage(Severity severity) {
		// The file name is the severity text plus ".gif". For example, a severity whose
		// getSeverity() is "CRITICAL" loads "CRITICAL.gif", while null or "ITM_NONE" loads the
		// unknown-severity image.
		String imageFileName = "SEVERITY_UNKNOWN.gif";
		if (severity != null) {
			imageFileName = severity.getSeverity();
			if (imageFileName.equals("ITM_NONE"))
				imageFileName = "SEVERITY_UNKNOWN.gif";
			else
				imageFileName += ".gif";
		}
		// Images are loaded from the shared icon cache of MapTree, so repeated calls for one
		// severity reuse the cached icon.
		return MapTree.getImageIconFromCache(imageFileName).getImage();
	}
	
	/**
	 * Inserts row into rows while keeping them in ascending order, before the first element that
	 * is at least as large. For example, [2, 5] with 4 becomes [2, 4, 5], with 7 becomes [2, 5,
	 * 7], and with 5 gets a second 5 at index 1.
	 */
	private void sortRows(Vector rows, int row) {		
		int size = rows.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				if (row <= ((Integer) rows.elementAt(i)).intValue()) {
					rows.insertElementAt(new Integer(row), i);
					return;
				} else if (i == (size - 1)) {
					rows.addElement(new Integer(row));
					return;
				}
			}			
		} else {
			rows.addElement(new Integer(row));
		}
	}
	
	/**
	 * Finds the displayed node of a collector. A self collector maps to its cell node, and a
	 * collector whose cell is not in the tree gives null.
	 */
	private synchronized DefaultMutableTreeNode findCollectorNode(CollectorIdentifier collector) {
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode cellNode = findCellNode(collector.getCell());
		if (cellNode == null) {
			return node;
		}
		if (collector.isSelf()) {
			return cellNode;
		}
		// splits the collector oid into tokens.
		String[] splittedOid = collector.splitOid();
		node = findCollectorNode(cellNode, splittedOid);
		return node;
	}

	/**
	 * Walks down one level per OID token. At level n it looks for a child whose OID equals the
	 * first n+1 tokens joined with dots. For tokens ["1","2"], it first needs a child with OID "1"
	 * and then, under it, one with "1.2"; a miss at any level returns null.
	 */
	private DefaultMutableTreeNode findCollectorNode(
		DefaultMutableTreeNode cellNode, String[] splittedOid) {
		
		if (splittedOid == null) {
			return cellNode;
		}
		// A cell with no collector children cannot contain the collector, unless splittedOid was
		// null, which is handled above by returning the cell node itself.
		if (cellNode.isLeaf()) {
			return null;
		}
		DefaultMutableTreeNode node = cellNode;
		StringBuffer ancestorOidBuffer = new StringBuffer();
		DefaultMutableTreeNode childNode = null;
		boolean found = false;
		int level = 0;
		ancestorOidBuffer.append(splittedOid[level]);
		while (level < splittedOid.length) {
			// gets the ancestor oid tokens.
			String ancestorOid = ancestorOidBuffer.toString();
			// tries to find the child node that matches the ancestor oid.
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				childNode = (DefaultMutableTreeNode) e.nextElement();
				found = ((CollectorIdentifier) childNode.getUserObject()).getOid().equals(ancestorOid);
				if (found) {
					node = childNode;
					break;
				}
			}
			// not found, returns null.
			if (!found) {
				return null;
			}
			// found, continues the procedure with the next level of the collector tree.
			level++;
			if (level < splittedOid.length) {
				ancestorOidBuffer.append(".");
				ancestorOidBuffer.append(splittedOid[level]);
			}
		}
		return node;
	}

	/**
	 * Scans each group's children, matching cells by getIdentifier() rather than by equals, so a
	 * different CellIdentifier instance for the same cell still finds the node.
	 */
	private DefaultMutableTreeNode findCellNode(CellIdentifier cell) {
		// Find the corresponding tree cell node.
		DefaultMutableTreeNode cellNode = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _collectorJTree.getModel().getRoot();
		Enumeration grpsEnum = root.children();
		while (grpsEnum.hasMoreElements()) {
			DefaultMutableTreeNode grpNode = (DefaultMutableTreeNode) grpsEnum.nextElement();
			Enumeration cellsEnum = grpNode.children();
			while (cellsEnum.hasMoreElements()) {
				DefaultMutableTreeNode cN = (DefaultMutableTreeNode) cellsEnum.nextElement();
				Object o = cN.getUserObject();
				if (o instanceof CellIdentifier) {
					CellIdentifier userObj = (CellIdentifier) o;
					if (userObj.getIdentifier().equals(cell.getIdentifier())) {
						cellNode = cN;
						// The break leaves only the inner loop, so later groups are still scanned,
						// and a later match would replace an earlier one.
						break;
					}
				}
			}
		}
		return cellNode;
	}

	/**
	 * Finds a group node by equals on its user object, looking only at the root's direct children.
	 * Returns null if no group matches.
	 */
	private DefaultMutableTreeNode findGroupNode(CellGroup grp) {
		// Find the corresponding tree group node.
		DefaultMutableTreeNode grpNode = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _collectorJTree.getModel().getRoot();
		Enumeration grpsEnum = root.children();
		while (grpsEnum.hasMoreElements()) {
			DefaultMutableTreeNode gN = (DefaultMutableTreeNode) grpsEnum.nextElement();
			Object o = gN.getUserObject();
			if (o.equals(grp)) {
				grpNode = gN;
				break;
			}
		}
		return grpNode;
	}

	/**
	 * Rebuilds a cell's collector children from _cellCollectors in two passes. Static collectors
	 * are attached at once, in list order, under the node of their parent path. Dynamic ones are
	 * gathered per parent and attached afterwards, sorted by name, after that parent's static
	 * children. A cell with no entry just loses all its collector children.
	 */
	private void buildCellCollectorNodes(CellIdentifier cell, DefaultMutableTreeNode cellNode) {
		/**
		 * Implementation to allow display of Collector Tree Heirarchy. Use
		 * tmpColMap to associate collector ids to nodes that have been created.
		 */
		HashMap tmpColMap = new HashMap();
		/**
		 * Dynamic collector nodes are added after all static ones. This map
		 * maps a parent key to the list of its child dynamic collector nodes.
		 */
		HashMap tmpDynMap = new HashMap();
		if (_cellCollectors.containsKey(cell.toString())) {
			LinkedList cellCollectors = (LinkedList) _cellCollectors.get(cell.toString());
			LinkedList l = null;
			// build the collector nodes
			synchronized (cellCollectors) {
				l = new LinkedList(cellCollectors);
			}
			
			// The cell's old collector nodes are dropped before the rebuild, so calling this
			// repeatedly does not duplicate nodes.
			cellNode.removeAllChildren();
			/**
			 * First pass adds static nodes and collects dynamic nodes.
			 * Second pass adds dynamic nodes to their parent nodes.
			 */
			Iterator i = l.iterator();
			while (i.hasNext()) {
				CollectorIdentifier collector = (CollectorIdentifier) i.next();
				if (!collector.isSelf()) {
					DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(collector);
					// skip over hidden collectors
					if (_hiddenCollectors.contains(collector.getName())) {
						// A hidden collector is not registered in tmpColMap, so its descendants
						// find no parent below and are left out of the tree as well.
						_beanDebugger.debugIt("Skipped hidden collector: " + collector.getDotNotatedCollector(),
							1);
						continue;
					}
					/**
					 * Collector path list points to parent node for new node.
					 */
					LinkedList colId = collector.getPath();
					// A path of more than two entries has a parent: dropping the last entry gives
					// the parent's path, which was registered earlier in this loop. A collector
					// whose parent has not yet appeared in the list is not attached anywhere.
					if (colId.size() > 2) {
						/**
						 * Collector IDs are built by appending a new token
						 * number to the parent list. Remove last token from
						 * list and use this to lookup parent.
						 */
						colId.removeLast();
						// Lookup uses LinkedList.equals, so the shortened path matches the
						// parent's registered path element by element, not by identity.
						if (tmpColMap.containsKey(colId)) {
							DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) tmpColMap.get(colId);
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
						/**
						 * Dynamic collector with no parent.
						 */
						LinkedList dyn = (LinkedList) tmpDynMap.get(cell.toString());
						if (dyn == null) {
							dyn = new LinkedList();
							tmpDynMap.put(cell.toString(), dyn);
						}
						dyn.add(cNode);
					} else {
						/**
						 * Static collector with no parent. Add to cell node.
						 */
						cellNode.add(cNode);
					}
					// Registers this collector's path so later children can find it. Parents must
					// therefore come before their children in the stored list.
					tmpColMap.put(collector.getPath(), cNode);
				}
			}
			/**
			 * Ok, now add dynamic nodes to their parent, sorted by name.
			 */
			Iterator dynIt = tmpDynMap.keySet().iterator();
			// Dynamic nodes without a parent are keyed by the cell string, which is not a
			// tmpColMap key, so pNode is null and they are added straight under the cell node.
			while (dynIt.hasNext()) {
				Object key = dynIt.next();
				LinkedList dyn = (LinkedList) tmpDynMap.get(key);
				if (dyn != null && !dyn.isEmpty()) {
					// sort dynamic nodes by name
					Collections.sort(dyn, cpt);
					// lookup parent node
					DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) tmpColMap.get(key);
					// add each dynamic node
					Iterator sIt = dyn.iterator();
					while (sIt.hasNext()) {
						DefaultMutableTreeNode n = (DefaultMutableTreeNode) sIt.next();
						if (pNode == null) {
							/**
							 * Dynamic node with no parent, return to cell node.
							 */
							cellNode.add(n);
						} else {
							pNode.add(n);
						}
					}
				}
			}
		} else {
			cellNode.removeAllChildren();
		}
		tmpDynMap.clear();
		tmpDynMap = null;
		tmpColMap.clear();
		tmpColMap = null;
	}

	/**
	 * Orders dynamic collector nodes by collector name, ignoring case. Both arguments must be tree
	 * nodes holding CollectorIdentifier user objects.
	 */
	private Comparator cpt = new Comparator() {
		public int compare(Object o1, Object o2) {
			CollectorIdentifier c1 = (CollectorIdentifier) ((DefaultMutableTreeNode) o1).getUserObject();
			CollectorIdentifier c2 = (CollectorIdentifier) ((DefaultMutableTreeNode) o2).getUserObject();
			return c1.getName().compareToIgnoreCase(c2.getName());
		}
		public boolean equals(Object o) {
			return true;
		}
	};
	
	/**
	 * JTree to show the collector trees
	 */
	private class CollectorJTree extends DefaultItmTree implements
			DragGestureListener, DragSourceListener, DropTargetListener {

		// Attributes
		protected CollectorTree colTree;
		/**
		 * node keeps the root passed at construction. After setCellGroups or reset replaces the
		 * model root, it no longer equals the model's root.
		 */
		protected DefaultMutableTreeNode node = null;

		// DnD
		private DragSource dragSource = null;
		private DropTarget dropTarget = null;
		/**
		 * Starts false, so dragging is off until the panel's enableDragAndDrop(true) is called.
		 */
		private boolean enableDragNDrop = false;
		/**
		 * Snapshot of the visible area, taken by getVisibleCollectors before isVisibleOnScreen
		 * uses it. While it is null, isVisibleOnScreen reports false.
		 */
		private Rectangle _treeRect = null;

		// Constructors
		/**
		 * Constructor
		 */
		public CollectorJTree(CollectorTree tree, DefaultMutableTreeNode rootNode) {
			super(rootNode);
			node = rootNode;
			colTree = tree;

			// Single selection keeps getLastSelectedPathComponent unambiguous for drags and makes
			// each selection event carry one identifier.
			DefaultTreeSelectionModel selectModel = new DefaultTreeSelectionModel();
			selectModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			setSelectionModel(selectModel);

			dragSource = DragSource.getDefaultDragSource();
			// Registers this tree as both the drag gesture listener and the drag source listener,
			// offering copy as the drag action.
			dragSource.createDefaultDragGestureRecognizer(this,
							DnDConstants.ACTION_COPY, this);
			dropTarget = new DropTarget(this, this);
		}

		/**
		 * Toggle deepexpand the tree node state
		 * Expand only the node whose UserObject is a CellGroup
		 */
		public void toggleDeepExpandState(TreePath path) {
			// Group nodes toggle only their own expansion; every other node, including the root
			// and cells, goes to the inherited deep toggle.
			DefaultMutableTreeNode node = ((DefaultMutableTreeNode) path.getLastPathComponent());
			Object nodeObject = node.getUserObject();

			if (nodeObject instanceof CellGroup) {
				if (isExpanded(path)) {
					collapsePath(path);
				} else {
					expandPath(path);
				}
			}else {
				defaultToggleDeepExpandState(path);
			}
		}
		
		/**
		 * Enable drag 'n' drop
		 */
		public void enableDragAndDrop(boolean enable) {
			enableDragNDrop = enable;
		}

		public void processKeyEvent(KeyEvent ke) {
			// disables CTRL-A
			boolean isCtrlA = (ke.getKeyCode() == KeyEvent.VK_A) & 
				(ke.getModifiers() == KeyEvent.CTRL_MASK);
			// Only Ctrl+A with exactly the Ctrl modifier is swallowed; with Shift added, for
			// example, the key passes through unchanged.
			if (isCtrlA) {
				ke.consume();
			} else {
				super.processKeyEvent(ke);
			}
		}
		/*
		 * if true, a mouse click event has occured and is waiting 
		 * for the timer to time out
		 */
		private boolean mouseClicked = false;
		/**
		 * Implement mouse event filter to allow expansion of maps by double click
		 */
		public void processMouseEvent(MouseEvent me) {
			// While the wait cursor is shown, only toggle nodes on repeated clicks
			if(this.getCursor().getType() == Cursor.WAIT_CURSOR){
				// While the wait cursor shows, every mouse event except enter and click is
				// dropped, and clicks only toggle nodes inside the timer window.
				if(me.getID() == MouseEvent.MOUSE_ENTERED) {
					super.processMouseEvent(me);				
				} else if(me.getID() == MouseEvent.MOUSE_CLICKED) {
					// Clicks count only while the 300 ms timer started by setCursor(WAIT) is
					// running. A double click toggles at once, a first single click is remembered,
					// and a second single click then toggles. Three or more clicks reset the state
					// without toggling.
					if(timer.isRunning()) {
						int clickCount = me.getClickCount();
						if (clickCount != 2) {
							if (clickCount > 2) {
								mouseClicked = false;
								return;
							}
							if (clickCount == 1 && !mouseClicked) {
								mouseClicked = true;
								return;
							}
						}
						mouseClicked = false;
						TreePath path = this.getPathForLocation(me.getX(), me.getY());
						// Toggles the node under the pointer: an expanded path is collapsed and
						// any other path is expanded.
						if(isExpanded(path)){
							this.collapsePath(path);
						}
						else {
							this.expandPath(path);
						}
					}
					mouseClicked = false;
				} 
			}
			else {
				super.processMouseEvent(me);
			}
		}
		@Override
		public void setCursor(Cursor cursor) {
			super.setCursor(cursor);
			// Switching to the wait cursor opens a new 300 ms click window; any other cursor
			// closes it immediately.
			if(cursor.getType() == Cursor.WAIT_CURSOR) {
				timer.restart();
			}
			else{
				if(timer.isRunning()) {
					timer.stop();
				}
			}
		}
		
		/**
		 * Fires once per window: its action clears the pending single click and stops the timer,
		 * so it does not repeat.
		 */
		private final Timer timer = new Timer(300,new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				mouseClicked = false;
				timer.stop();				
			}
		});
		//////////////////////////////////////////////////
		// Methods for dragSource - DragGestureListener //
		//////////////////////////////////////////////////
		/**
		 * Start drag: handler for drag gesture recognition.
		 */
		public void dragGestureRecognized(DragGestureEvent event) {
			// A drag starts only when dragging is enabled and exactly one non-root node is
			// selected. Collector nodes transfer their own identifier, and cell nodes transfer
			// their self collector if they have one. Group nodes and cells without a self
			// collector start no drag.
			if (enableDragNDrop == false) {
				return;
			}
			
			if (getSelectionCount() > 1) {
				return;
			}
					
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			if (node == null || node.isRoot()) {
				return;
			}
			
			if (node.getUserObject() instanceof CollectorIdentifier) {
				TransferableCollectorIdentifier tr = new TransferableCollectorIdentifier(
						(CollectorIdentifier)node.getUserObject());
				dragSource.startDrag(event, DragSource.DefaultCopyDrop, tr, this);
			}
			else if (node.getUserObject() instanceof CellIdentifier) {
				CellIdentifier cellIden = (CellIdentifier) node.getUserObject();
				// A cell node stands for its self collector, the same substitution the mouse
				// adapter makes for clicks.
				if (_selfCollectors.containsKey(cellIden.toString())) {
					CollectorIdentifier iden =  (CollectorIdentifier) _selfCollectors.get(cellIden.toString());
					TransferableCollectorIdentifier tr = new TransferableCollectorIdentifier(iden);
					dragSource.startDrag(event, DragSource.DefaultCopyDrop, tr, this);
				}
			}
		}		
		///////////////////////////////////////////////
		// Methods for dragSource - DragSourceListener
		///////////////////////////////////////////////
		public void dragDropEnd(DragSourceDropEvent e) {
			// Clears the selection that dragOver may have moved while the pointer crossed the
			// tree.
			setSelectionRow(-1);
        }

		public void dragEnter(DragSourceDragEvent e) {
		}

		public void dragExit(DragSourceEvent e) {
            DragSourceContext dsc = e.getDragSourceContext();
            // The cursor shows the no-drop sign when the pointer leaves a drop target, and the
            // copy-drop sign while over one.
            dsc.setCursor(DragSource.DefaultMoveNoDrop);
        }

		public void dragOver(DragSourceDragEvent e) {
			DragSourceContext dsc = e.getDragSourceContext();
			dsc.setCursor(DragSource.DefaultCopyDrop);
		}

		public void dropActionChanged(DragSourceDragEvent e) {
		}
		///////////////////////////////////////////////
		// Methods for dropTarget - DropTargetListener
		///////////////////////////////////////////////
		public void drop(DropTargetDropEvent e) {
			// Drops on this tree are accepted as a move and completed without reading the
			// transferred data; the only effect is clearing the selection.
			e.acceptDrop(DnDConstants.ACTION_MOVE);
			e.getDropTargetContext().dropComplete(true);
			setSelectionRow(-1);
		}

		public void dragEnter(DropTargetDragEvent e) {
			e.acceptDrag(DnDConstants.ACTION_MOVE);
		}

		public void dragExit(DropTargetEvent e) {
		}

		public void dragOver(DropTargetDragEvent event) {
			// Selects the row nearest the pointer as a drop highlight; the selection is cleared
			// again on drop or at drag end.
			int row = this.getClosestRowForLocation(event.getLocation().x, event.getLocation().y);
			if (!this.isRowSelected(row)) {
				this.setSelectionRow(row);
			}
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
		}
		/* Collects the collectors shown on screen below the given path.
		*/
		private void getValidCollectors(final TreePath parent, final List<CollectorIdentifier> collectors) {
			// Depth-first walk that appends, in display order, the collector of every fully
			// visible node under the given path; a cell node adds its self collector. The first
			// node that is not visible after collection has started throws a RuntimeException,
			// which the parent's loop catches to stop that branch, so the walk ends at the bottom
			// of the visible area.
			final DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) (parent.getLastPathComponent());
			if (isVisibleOnScreen(parent)) {
				if(parentNode.getUserObject() instanceof CellIdentifier) {
					collectors.add((CollectorIdentifier)_selfCollectors.get(parentNode.getUserObject().toString()));
				}
				else {
					collectors.add((CollectorIdentifier)parentNode.getUserObject());
				}
			}
			else if(collectors.size() > 0) {					
				// Only nodes below the visible area stop the walk. Nodes above it are skipped
				// while the list is still empty.
				throw new RuntimeException("Visible Rectangle Identified");
			}
			// Traverse children
			if (parentNode.getChildCount() >= 0 && isExpanded(parent)) {
				for (final Enumeration<DefaultMutableTreeNode> e=(Enumeration) parentNode.children(); e.hasMoreElements(); ) {
					DefaultMutableTreeNode n = e.nextElement();
					TreePath path = parent.pathByAddingChild(n);
					try{
						getValidCollectors(path,collectors);
					}
					catch (RuntimeException re) {
						// Ends this level as well, so the caller's loop sees a normal return and
						// the walk does not reach any later sibling.
						return;
					}
				}
			}
		}
		
		/**
		 * Builds the root-group-cell path of a cell, matching by equals on the user object, unlike
		 * findCellNode, which compares getIdentifier(). Returns null when no cell node matches.
		 */
		private TreePath getCellNodePath(final CellIdentifier cell) {
			TreeNode root = (TreeNode) getModel().getRoot();
			TreePath treePath = new TreePath(root);
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
			if (rootNode.getChildCount() >= 0) {
				for (final Enumeration <DefaultMutableTreeNode> e=(Enumeration) rootNode.children(); e.hasMoreElements(); ) {
					DefaultMutableTreeNode cellGroupNode = e.nextElement();
					TreePath cellGroupNodePath = treePath.pathByAddingChild(cellGroupNode);					
					if (cellGroupNode.getChildCount() >= 0) {
						for (final Enumeration <DefaultMutableTreeNode> enm=(Enumeration) cellGroupNode.children(); enm.hasMoreElements(); ) {
							DefaultMutableTreeNode cellNode = enm.nextElement();
					    	TreePath cellNodePath = cellGroupNodePath.pathByAddingChild(cellNode);
					    	// The first matching cell in display order wins, and the search stops
					    	// there.
					    	if(cellNode.getUserObject().equals(cell)){
					    		return cellNodePath;
					    	}
					    }
					}
				}
			}
			return null;
		}
		
		/**
		 * A node counts as visible only if its whole row lies vertically inside _treeRect. For
		 * example, with the view at y=100 and height 200, a row at y=280 with height 18 ends at
		 * 298 and is visible; at y=290 it ends at 308, past 300, and is not.
		 */
		public boolean isVisibleOnScreen(TreePath path) {
			if (!isVisible(path)) {
				return false;
			}
			
			boolean visible = false;
			
			final Rectangle node_rect = getPathBounds(path);
			if (node_rect != null && _treeRect != null) {
				if ((node_rect.y >= _treeRect.y) && (node_rect.y + node_rect.height <= _treeRect.y + _treeRect.height)) {					
					visible = true;
				}
			}
			return visible;
		}
		
		private void getVisibleCollectors(final Identifier ident, final List<CollectorIdentifier> visibleCollectors) {
			// The visible rectangle is captured once per call, and every isVisibleOnScreen check
			// during this walk uses it.
			_treeRect = getVisibleRect();
			TreePath nodePath = null;
			if(ident instanceof CellIdentifier) {
				nodePath = getCellNodePath((CellIdentifier)ident);				
			}
			else if(ident instanceof CollectorIdentifier) {
				TreePath cellNodePath = getCellNodePath(((CollectorIdentifier)ident).getCell());
				if(((CollectorIdentifier)ident).isSelf()) {
					nodePath = cellNodePath;
				}
				else{
					// Non-self collectors are found by searching below their cell's path with
					// equals. If the cell path is null, the lookup below would fail on it.
					nodePath = getCollectorNodePath(cellNodePath,(CollectorIdentifier)ident);
				}
			}

			if (nodePath != null) {
				getValidCollectors(nodePath,visibleCollectors);
			}
		}
		
		/**
		 * Depth-first search for the node whose user object equals the collector, returning its
		 * full path, or null when the subtree has no match.
		 */
		private TreePath getCollectorNodePath(final TreePath treePath, final CollectorIdentifier collector) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			if(node.getUserObject().equals(collector)){
				return treePath;
			}
			else {
				if (node.getChildCount() >= 0) {
					for (final Enumeration <DefaultMutableTreeNode> e=(Enumeration) node.children(); e.hasMoreElements(); ) {
						DefaultMutableTreeNode collectorNode = e.nextElement();
						TreePath collectorNodePath = getCollectorNodePath(treePath.pathByAddingChild(collectorNode),collector);
				    	if(collectorNodePath != null) {
				    		return collectorNodePath;
				    	}
				    }
				}

			}
			return null;
		}
	}

	/**
	 * MouseAdapter 
	 */
	private class CollectorTreeMouseAdapter extends MouseAdapter
	{
		/**
		 * Converts clicks on a node into a collector tree event with that node's identifier.
		 * Clicks on empty space fire nothing.
		 */
		public void mouseClicked(MouseEvent e) {
			Identifier ident = getIdentifier(e);
			_collectorJTree.getPathForLocation(e.getX(), e.getY());
			// Fires the mouse event if identifier is not null.
			if (ident != null) {
				fireCollectorTreeMouseEvent(MOUSE_CLICKED_EVENT_TYPE, 
					new CollectorTreeMouseEvent(_collectorJTree, e, ident));
			}
		}

		public void mousePressed(MouseEvent e) {
			Identifier ident = getIdentifier(e);
			// Fires the mouse event if identifier is not null.
			if (ident != null) {
				fireCollectorTreeMouseEvent(MOUSE_PRESSED_EVENT_TYPE, 
					new CollectorTreeMouseEvent(_collectorJTree, e, ident));
			}
		}

		public void mouseReleased(MouseEvent e) {
			Identifier ident = getIdentifier(e);
			// Fires the mouse event if identifier is not null.
			if (ident != null) {
				// Releasing over a row selects it before the event is fired, so listeners see the
				// released node as the selection; this also raises a selection event.
				int row = _collectorJTree.getRowForLocation(e.getX(), e.getY());
				if (row != -1) {
					_collectorJTree.setSelectionRow(row);
				}
				fireCollectorTreeMouseEvent(MOUSE_RELEASED_EVENT_TYPE, 
					new CollectorTreeMouseEvent(_collectorJTree, e, ident));
			}
		}

		/*
		 * Retrieve the user object from the tree cell based on the
		 * mouse location. If nothing is found there, the location
		 * one pixel to the left is tried.
		 */
		private Identifier getIdentifier(MouseEvent e)
		{
			// The second lookup one pixel to the left catches a point just past a row's right
			// edge. For example, x=120 with the row ending at 120 finds the row at x=119.
			Identifier ident = null;
			TreePath path = _collectorJTree.getPathForLocation(e.getX(), e.getY());
			if (path == null) {
				path = _collectorJTree.getPathForLocation(e.getX() - 1, e.getY());
			}
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				ident = (Identifier) node.getUserObject();
				// A cell with a self collector is reported as that collector, so listeners get a
				// CollectorIdentifier for the cell row.
				if (ident instanceof CellIdentifier && _selfCollectors.containsKey(ident.toString())) {
					ident = (CollectorIdentifier) _selfCollectors.get(ident.toString());
				}
			}
			return ident;
		}
	}

	/**
	 * TreeSelectionListener of the collector JTree
	 */
	private class CollectorTreeSelectionListenerAdapter implements TreeSelectionListener
	{
		/**
		 * With single selection, event.getPath() is the one path that changed, and a list holding
		 * only its identifier is fired. Clearing the selection still fires, with the identifier of
		 * the path that was removed.
		 */
		public void valueChanged(TreeSelectionEvent event) {
			Identifier ident = null;
			TreePath path = event.getPath();
			DefaultMutableTreeNode node = null;
			if (path != null) {
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				Object obj = node.getUserObject();
				if (obj instanceof Identifier) {
					ident = (Identifier) obj; 
					// creates collector group and do event firing.
					LinkedList l = new LinkedList();
					// Cell nodes are reported as CellIdentifier here, without the self collector
					// substitution used for mouse events.
					l.add(ident);
					fireCollectorTreeSelectionEvent(
						new CollectorTreeSelectionEvent(_collectorJTree, l));
				} else {
					// abnormal case, just log it.
					_beanDebugger.debugIt("Selected tree node not found.", 3);
				}
			}
		}
	}

	/**
	 * Tree expansion listeners class 
	 */
	public class CollectorTreeExpansionListenerAdapter implements TreeExpansionListener 
	{
		/**
		 * Fired after Swing expands a node, with that node's identifier, which is the root
		 * placeholder when the root expands.
		 */
		public void treeExpanded(TreeExpansionEvent event) {
			Identifier ident = getIdentifier(event);
			fireCollectorTreeExpansionEvent(COLLECTOR_TREE_EXPANSIONED_EVENT,
				new CollectorTreeExpansionEvent(_collectorJTree, ident));
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			Identifier ident = getIdentifier(event);
			fireCollectorTreeExpansionEvent(COLLECTOR_TREE_COLLAPSED_EVENT, 
				new CollectorTreeExpansionEvent(_collectorJTree, ident));
		}
	
		public Identifier getIdentifier(TreeExpansionEvent event) {
			TreePath path = event.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			// Every node's user object is treated as an Identifier, which holds for the
			// placeholder root, the groups, the cells and the collectors this class creates.
			return (Identifier) node.getUserObject();
		}
	}

	/**
	 * @return the _passiveCellColor
	 */
	public Color get_passiveCellColor() {
		return _passiveCellColor;
	}

	/**
	 * @return the foreground color for passive cells
	 */
	public Color get_passivefgCellColor() {
		return _passivefgColor;
	}
	
	/**
	 * @param cellColor the _passiveCellColor to set
	 */
	public void set_passiveCellColor(Color cellColor) {
		this._passiveCellColor = cellColor;
	}

	/**
	 * Collects the collectors under the given identifier that are visible
	 * from the top of the screen area.
	 */
	public void getVisibleCollectors(Identifier ident, List<CollectorIdentifier> visibleCollectors) {
		// Fills the caller's list; see getValidCollectors for how the walk stops at the bottom of
		// the visible area. Nothing is added if the identifier is neither a cell nor a collector,
		// or its node is not found.
		_collectorJTree.getVisibleCollectors(ident,visibleCollectors);
	}	
}

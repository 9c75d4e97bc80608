/*
 * Shows cell groups as a Swing tree with four depths (a hidden root, groups, primary cells, and an
 * optional backup cell under a primary) and lets the user edit it. populate builds the tree from
 * CellGroup objects and splits each HACellIdentifier into a primary node with a backup child. The
 * protected methods add, rename, remove and reorder groups and cells, and swap a primary with its
 * backup. The tree is both drag source and drop target: dragOver shows a status message and
 * highlights where a drop would land, and drop carries out the move for cells dragged inside the
 * tree or brought from another component. When a cell lands in a group, cellAdded copies that
 * group's connection settings onto the cell; editing and dragging stay off until
 * setAclAccessEditable(true).
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.CellDataTypeWrapper;
import com.zaldetra.sms.console.components.mccomponent.CellGroupWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree registers itself as its own drop target listener, drag gesture listener and drag source
 * listener, so one object both starts drags and receives drops.
 */
public class CellTree extends DefaultItmTree implements DropTargetListener, DragGestureListener, DragSourceListener {

	/**
	 * Supplies the deselect button that dragDropEnd disables after a successful outgoing drop.
	 */
	private MCCompVisualComponentFactory visualFactory;

	private DragSource dragSource = DragSource.getDefaultDragSource();

	/**
	 * Created in the field initializer, so every instance accepts drops from construction onward,
	 * with this tree handling the callbacks.
	 */
	private DropTarget dropTarget = new DropTarget(this, this);

	/**
	 * Receives all status messages and the resetCellProperty call in cellAdded; it is set only by
	 * the two-argument constructor.
	 */
	private CellSelectionPanel container;

	/**
	 * The message texts below keep these empty defaults if loading them in the constructor fails.
	 */
	private String ADD_TO_CELL = "";

	private String ADD_TO_GROUP = "";

	private String SWITCH_CELLS = "";

	private String SWITCH_GROUPS = "";

	private String GROUP_ADDED = "";

	private String GROUP_REMOVED = "";

	private String GROUP_CHANGED = "";

	private String BACKUP_INCLUDED = "";

	private String GROUP_INCLUDED = "";

	private String NOT_THE_SAME_TYPE = "";

	private String DRAG_AND_DROP_SAME_GROUP = "";

	private String CELL_ADJACENT = "";

	private String GROUP_EXIST_MSG = "";

	private String GROUP_NOT_EXIST_MSG = "";

	private String CELL_ADDED_MSG = "";

	/**
	 * Gates addCellIdentifier and dragGestureRecognized. It is false until setAclAccessEditable
	 * sets it, so the tree starts read-only for those operations.
	 */
	private boolean enabled;

	/**
	 * User object of the node currently highlighted as drop target, or null; kept in step with
	 * _dropTargetNode by highlightDropTarget.
	 */
	private Object _dropTargetObject;

	private TreeNode _dropTargetNode;

	/**
	 * Builds the tree through the single-argument constructor, then records the owning panel and
	 * adds a collapse listener that forwards this tree's own collapse events to
	 * CellTree_treeCollapsed.
	 */
	public CellTree(CellSelectionPanel parent, MCCompVisualComponentFactory visualFactory) {
		this(visualFactory); // Call original constructor
		container = parent;

		// Add self events
		SymTreeExpansion lSymTreeExpansion = new SymTreeExpansion();
		addTreeExpansionListener(lSymTreeExpansion);
	}

    /**
     * In-place node editing stays off whatever the argument is; the flag controls only whether
     * cells may be added or dragged.
     */
    public void setAclAccessEditable(boolean enabled) {
        super.setEditable(false);
        this.enabled = enabled;
    }

	/**
	 * Sets up a hidden root labelled "Selected Cells", the custom renderer, a drag recognizer for
	 * move gestures and the localized message texts. Only GROUP_INCLUDED is read from the resource
	 * bundle; the rest come from MsgUtil. If any lookup throws, the exception is swallowed, so
	 * messages assigned before the failure keep their text and the later ones stay empty.
	 */
	public CellTree(MCCompVisualComponentFactory visualFactory) {
		this.visualFactory = visualFactory;
		setSize(430, 600);
		setRootVisible(false);

		setCellRenderer(new CellTreeNodeRenderer());

		DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Selected Cells"));
		treeModel.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				TreePath path = e.getTreePath();
			}

			public void treeNodesInserted(TreeModelEvent e) {
			}

			public void treeNodesRemoved(TreeModelEvent e) {
			}

			public void treeStructureChanged(TreeModelEvent e) {
			}
		});
		setModel(treeModel);

		// Gestures recognised here call dragGestureRecognized on this tree.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);

		// Set up the listener
		addTreeExpansionListener(tel);

		ResourceBundle bundle = MCCompSingletonFactory.getI18NInstance().getResource("resource");

		try {
			ADD_TO_CELL = MsgUtil.formatMessage("BMC-BIX010125I");
			ADD_TO_GROUP = MsgUtil.formatMessage("BMC-BIX010126I");
			SWITCH_CELLS = MsgUtil.formatMessage("BMC-BIX010128I");
			SWITCH_GROUPS = MsgUtil.formatMessage("BMC-BIX010127I");
			GROUP_ADDED = MsgUtil.formatMessage("BMC-BIX010121I");
			GROUP_REMOVED = MsgUtil.formatMessage("BMC-BIX010122I");
			GROUP_CHANGED = MsgUtil.formatMessage("BMC-BIX010123I");
			BACKUP_INCLUDED = MsgUtil.formatMessage("BMC-BIX010124I");
			GROUP_INCLUDED = bundle.getString("cellGroupIncluded.msg");
			CELL_ADJACENT = MsgUtil.formatMessage("BMC-BIX010129I");
			GROUP_EXIST_MSG = MsgUtil.formatMessage("BMC-BIX010120I");
			GROUP_NOT_EXIST_MSG = MsgUtil.formatMessage("BMC-BIX010119I");
			CELL_ADDED_MSG = MsgUtil.formatMessage("BMC-BIX010112I");
			NOT_THE_SAME_TYPE = MsgUtil.formatMessage("BMC-BIX010130I");
			DRAG_AND_DROP_SAME_GROUP = MsgUtil.formatMessage("BMC-BIX010153I");

		} catch (Exception e) {

		}

		bundle = null;
	}

	/**
	 * Replaces the whole tree with the given groups, in vector order. Each plain identifier
	 * becomes a primary leaf. An HACellIdentifier is split: for example, an HA cell "A" with
	 * backup "B" becomes a primary node holding a new plain CellIdentifier("A") with one child
	 * holding B. A null vector leaves only the empty root, reloads, and skips the size check and
	 * selection.
	 */
	public void populate(Vector vt) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();

		// Get rid of outdated data
		root.removeAllChildren();

		// No values to populate
		if (vt == null) {
			((DefaultTreeModel) getModel()).reload();
			return;
		}

		Enumeration vectorEnum = vt.elements();
		while (vectorEnum.hasMoreElements()) {
			CellGroup group = (CellGroup) vectorEnum.nextElement();

			DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
			root.add(groupNode);

			Vector cells = group.getCellIdentifiers();
			for (int i = 0; i < cells.size(); i++) {
				CellIdentifier ident = (CellIdentifier) cells.get(i);
				if (ident instanceof HACellIdentifier) {
					DefaultMutableTreeNode primaryNode = new DefaultMutableTreeNode(new CellIdentifier(ident.getIdentifier()));
					primaryNode.add(new DefaultMutableTreeNode(((HACellIdentifier) ident).getBackupCell()));
					groupNode.add(primaryNode);
				} else {
					groupNode.add(new DefaultMutableTreeNode(ident));
				}
			}
		}
		// Publishes whether any group exists before the reload; afterwards row 0, the first group
		// since the root is hidden, is selected.
		checkTreeSize();
		((DefaultTreeModel) getModel()).reload();
		setSelectionPath(getPathForRow(0));
	}

	/**
	 * Sets the static Framework.bGroupsAddedSucc to true when the root has at least one group
	 * child and to false otherwise. Callers run it after adding or removing groups or cells.
	 */
	private void checkTreeSize() {
		if (0 < ((DefaultMutableTreeNode) getModel().getRoot()).getChildCount()) {
			Framework.getInstance();
			Framework.bGroupsAddedSucc = true;
		} else {
			Framework.getInstance();
			Framework.bGroupsAddedSucc = false;
		}
	}

	/**
	 * Appends an empty group at the end of the root unless a group with exactly the same name
	 * already exists, in which case a status message is shown and false is returned. Names are
	 * compared without trimming here, unlike in changeCellGroupName.
	 */
	protected boolean addCellGroup(String groupName) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();

		Enumeration rootEnum = root.children();
		while (rootEnum.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootEnum.nextElement();
			CellGroup group = (CellGroup) child.getUserObject();

			// Found a group with that name
			if (group.getName().equals(groupName)) {
				// Display a message
				container.showStatusMessage(GROUP_EXIST_MSG, new Object[] { groupName });
				return false;
			}
		}
		// This is the added node
		root.add(new DefaultMutableTreeNode(new CellGroup(groupName)));

		// Show the message
		container.showStatusMessage(GROUP_ADDED, new Object[] { groupName });

		((DefaultTreeModel) getModel()).reload();
		checkTreeSize();
		return true;
	}

	/**
	 * Removes the named group and returns its cells in tree order, putting each backup just before
	 * its primary. For example, a group holding primary A with backup B, followed by C, yields [B,
	 * A, C]. An empty group yields an empty array. An unknown name shows a message and returns
	 * null.
	 */
	protected Object[] removeCellGroup(String groupName) {
		Vector vt = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();

		Enumeration rootEnum = root.children();
		while (rootEnum.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootEnum.nextElement();
			CellGroup group = (CellGroup) child.getUserObject();

			// Found the right group
			if (group.getName().equals(groupName)) {
				vt = new Vector();
				Enumeration childEnum = child.children();
				while (childEnum.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum.nextElement();
					if (node.getLevel() == Level.PRIMARY) {
						if (node.getChildCount() != 0) {
							DefaultMutableTreeNode backupNode = (DefaultMutableTreeNode) node.getFirstChild();
							vt.add(backupNode.getUserObject());
						}
						vt.add(node.getUserObject());
					}
				}

				// Removing the node while still iterating is harmless because the method returns
				// right after.
				root.remove(child);

				// Show the message
				container.showStatusMessage(GROUP_REMOVED, new Object[] { groupName });

				((DefaultTreeModel) getModel()).reload();
				checkTreeSize();
				return vt.toArray();
			}
		}
		container.showStatusMessage(GROUP_NOT_EXIST_MSG, new Object[] { groupName });
		checkTreeSize();
		return null;
	}

	/**
	 * Renames a group in place. Every existing group name is compared, after trimming, with the
	 * trimmed new name; any match, including the group's own current name, refuses the rename. The
	 * old name is found by an exact comparison during the same pass. On success the node's user
	 * object is replaced by a new CellGroup with the new name, and nodeChanged repaints only that
	 * row.
	 */
	protected boolean changeCellGroupName(String oldGrpName, String newGrpName) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();

		Enumeration rootEnum = root.children();
		boolean bfound = false;
		DefaultMutableTreeNode oldChild = null;
		while (rootEnum.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootEnum.nextElement();
			CellGroup group = (CellGroup) child.getUserObject();

			if (null != group && null != group.getName()) {
				if (group.getName().trim().equals(newGrpName.trim())) {
					container.showStatusMessage(GROUP_EXIST_MSG, new Object[] { newGrpName });
					return false;
				}
			}
			if (group.getName().equals(oldGrpName)) {
				bfound = true;
				oldChild = child;
			}
		}
		if (bfound) {
			oldChild.setUserObject(new CellGroup(newGrpName));
			((DefaultTreeModel) getModel()).nodeChanged(oldChild);
			// Show the message
			container.showStatusMessage(GROUP_CHANGED, new Object[] { oldGrpName, newGrpName });

			return true;
		}
		container.showStatusMessage(GROUP_NOT_EXIST_MSG, new Object[] { oldGrpName });

		return false;
	}

	/**
	 * Adds several identifiers at once, and only to a selected group node. A single identifier
	 * goes to the one-identifier overload, which has its own rules. A null array shows a message.
	 */
	protected boolean addCellIdentifier(Object[] obj) {

        if(!enabled)return false;
        
		if (obj == null) {
			container.showStatusMessage(MsgUtil.formatMessage("BMC-BIX010114I"));
			return false;
		} else if (obj.length == 1) {
			return addCellIdentifier((CellIdentifier) obj[0]);
		}

		TreePath path = this.getSelectionPath();

		// Sanity check
		if (path == null) {
			return false;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

		// Several cell identifiers can only be added to a group node
		if (node.getLevel() != Level.GROUP) {
			return false;
		}

		// Each single add reloads, re-expands and reselects the group and fires cellAdded; the
		// reload and selection afterwards restore the final view once more.
		for (int i = 0; i < obj.length; i++) {
			addCellIdentifier((CellIdentifier) obj[i]);
		}

		((DefaultTreeModel) getModel()).reload();
		expandPath(path);
		setSelectionPath(path);

		return true;
	}

	/**
	 * Adds one identifier as a new primary leaf under the selected node. Root, primary and backup
	 * selections are refused, so the target is a group node in this tree. The group's settings are
	 * then copied onto the cell, a message is shown, and the reload is followed by re-expanding
	 * and reselecting the path.
	 */
	protected boolean addCellIdentifier(CellIdentifier identifier) {

        if(!enabled)return false;
        
		TreePath path = this.getSelectionPath();

		// Sanity check
		if (path == null) {
			return false;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object obj = node.getUserObject();

		// No cell identifiers added to the root node
		if (node.getLevel() == Level.ROOT) {
			return false;
		}

		// No cell identifiers added to the Primary node
		if (node.getLevel() == Level.PRIMARY) {
			return false;
		}

		// No cell identifiers added to the Backup node
		if (node.getLevel() == Level.BACKUP) {
			return false;
		}

		node.add(new DefaultMutableTreeNode(identifier));

		if (node.getLevel() == Level.GROUP) {
			cellAdded((CellGroup) node.getUserObject(), identifier);
		} else if (node.getLevel() == Level.PRIMARY) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

			cellAdded((CellGroup) parent.getUserObject(), identifier);
		}
		container.showStatusMessage(CELL_ADDED_MSG, new Object[] { identifier.toString() });
		((DefaultTreeModel) getModel()).reload();
		expandPath(path);

		setSelectionPath(path);

		checkTreeSize();
		return true;
	}

	// Method to check whether the cells currently selected via tree selection
	// are valid
	private boolean isSelectionValid() {
		TreePath[] paths = this.getSelectionPaths();

		// Sanity check
		if (paths == null) {
			return false;
		}

		TreePath groupPath = null;
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();

			// No cell can be located in the root node
			if (node.getLevel() == Level.ROOT) {
				return false;
			}

			// No cell can be located in the Group node
			if (node.getLevel() == Level.GROUP) {
				return false;
			}

			if (groupPath == null) {
				if (node.getLevel() == Level.PRIMARY) {
					groupPath = paths[i].getParentPath();
				} else {
					groupPath = paths[i].getParentPath().getParentPath();
				}
			}

			if (node.getLevel() == Level.PRIMARY && groupPath != paths[i].getParentPath()) {
				return false;
			}

			if (node.getLevel() == Level.BACKUP && groupPath != paths[i].getParentPath().getParentPath()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the selected cells for dragging, or null when the selection is not valid. A selected
	 * primary contributes its backup first, then itself. A selected backup is added on its own
	 * only when its primary is not selected too, so nothing appears twice. For example, selecting
	 * primary A (backup B) and B yields [B, A].
	 */
	protected Object[] getSelectedCellIdentifiers() {
		if (!isSelectionValid()) {
			return null;
		}

		TreePath[] paths = this.getSelectionPaths();
		Vector identifiers = new Vector();
		for (int i = 0; i < paths.length; i++) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			Object obj = node.getUserObject();
			if (node.getLevel() == Level.PRIMARY) {
				// Add the backup first
				if (node.getChildCount() != 0) {
					DefaultMutableTreeNode backupNode = (DefaultMutableTreeNode) node.getFirstChild();
					CellIdentifier ident = (CellIdentifier) backupNode.getUserObject();
					identifiers.add(ident);
					backupNode = null;
				}
				// Then add the primary
				identifiers.add(obj);
			} else if (node.getLevel() == Level.BACKUP) {
				boolean backupParentSelected = false;
				for (int j = 0; j < paths.length; j++) {
					if (paths[i].getParentPath().equals(paths[j])) {
						backupParentSelected = true;
						break;
					}
				}
				if (!backupParentSelected) {
					identifiers.add(obj);
				}
			}
		}

		return identifiers.toArray();
	}

	/**
	 * Removes the selected primary and backup nodes from the tree; the CellGroup objects are not
	 * touched. It expects a selection like the one isSelectionValid accepts. The group is taken
	 * from the first path, and all selected primaries are removed from that group. A backup is
	 * removed from its primary only if the primary is not selected, since removing the primary
	 * already takes the backup with it.
	 */
	protected void removeCellIdentifiers() {
		TreePath[] paths = this.getSelectionPaths();
		TreePath groupPath = null;
		DefaultMutableTreeNode groupNode = null;
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();

			if (groupPath == null) {
				if (node.getLevel() == Level.PRIMARY) {
					groupPath = paths[i].getParentPath();
				} else {
					groupPath = paths[i].getParentPath().getParentPath();
				}
				groupNode = (DefaultMutableTreeNode) groupPath.getLastPathComponent();
			}

			if (node.getLevel() == Level.PRIMARY) {
				groupNode.remove(node);
			} else if (node.getLevel() == Level.BACKUP) {
				boolean backupParentSelected = false;
				for (int j = 0; j < paths.length; j++) {
					if (paths[i].getParentPath().equals(paths[j])) {
						backupParentSelected = true;
						break;
					}
				}
				if (!backupParentSelected) {
					((DefaultMutableTreeNode) node.getParent()).remove(node);
				}
			}

		}
		((DefaultTreeModel) getModel()).reload();
		// After the reload only the affected group is expanded again.
		expandPath(groupPath);
		groupPath = null;
		groupNode = null;
		checkTreeSize();
	}

	/**
	 * Removes and returns one selected cell node. Only a node without children can be removed,
	 * meaning a backup or a primary with no backup. Root, group and primary-with-backup selections
	 * return null. Only the tree changes here.
	 */
	protected CellIdentifier removeCellIdentifier() {
		TreePath path = this.getSelectionPath();

		// Sanity check
		if (path == null) {
			return null;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object obj = node.getUserObject();

		// No cell identifiers can be removed from the root node
		if (node.getLevel() == Level.ROOT) {
			return null;
		}

		// Group nodes cannot be removed as cell identifiers
		if (node.getLevel() == Level.GROUP) {
			return null;
		}

		// Primary nodes having backup children cannot be removed
		if (node.getChildCount() != 0) {
			return null;
		}

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

		TreePath parentPath = path.getParentPath();

		CellIdentifier identifier = (CellIdentifier) node.getUserObject();

		// Remove the identifier
		parent.remove(node);

		((DefaultTreeModel) getModel()).reload();
		// The reload collapses the tree, so the parent and grandparent are expanded again to keep
		// the removed cell's surroundings visible.
		expandPath(parentPath);
		expandPath(parentPath.getParentPath());

		return identifier;
	}

	/**
	 * Swaps a primary with its backup whether the primary or the backup is selected. A primary
	 * with no backup, a group or the root leaves everything unchanged.
	 */
	protected void switchCellIdentifier() {
		TreePath path = this.getSelectionPath();

		// Sanity check
		if (path == null) {
			return;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

		// Cannot perform a swap for Root node
		if (node.getLevel() == Level.ROOT) {
			return;
		}

		// Cannot perform a swap for Group node
		if (node.getLevel() == Level.GROUP) {
			return;
		}

		if (node.getLevel() == Level.PRIMARY) {
			// No backup cells to be swapped with
			if (node.isLeaf()) {
				return;
			}
			switchCellIdentifier(node, (DefaultMutableTreeNode) node.getLastChild());
			expandPath(path);
			return;
		}

		if (node.getLevel() == Level.BACKUP) {
			switchCellIdentifier((DefaultMutableTreeNode) node.getParent(), node);
			expandPath(path.getParentPath());
			return;
		}
	}

	/**
	 * Updates both the group model and the nodes. The parent's identifier is removed from the
	 * group and replaced by an HACellIdentifier named after the child with the old parent as
	 * backup. For example, primary A with backup B becomes a group entry HA(B, backup A); the
	 * primary node then holds that HA identifier and the backup node holds A.
	 */
	private void switchCellIdentifier(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
		DefaultMutableTreeNode greatParent = (DefaultMutableTreeNode) parent.getParent();
		CellGroup group = (CellGroup) greatParent.getUserObject();

		CellIdentifier parentIdent = (CellIdentifier) parent.getUserObject();
		CellIdentifier childIdent = (CellIdentifier) child.getUserObject();
		group.removeCellIdentifier(parentIdent);
		HACellIdentifier haIdent = new HACellIdentifier(childIdent.getIdentifier());
		haIdent.addBackupCell(parentIdent);
		group.addCellIdentifier(haIdent);

		// Now swap the user objects in the nodes
		parent.setUserObject(haIdent);
		child.setUserObject(parentIdent);

		((DefaultTreeModel) getModel()).reload();
	}

	/**
	 * Starts a drag only while editing is enabled and the selection is a valid set of cells. The
	 * transferable carries the identifiers in the order getSelectedCellIdentifiers produces.
	 */
	public void dragGestureRecognized(DragGestureEvent evt) {

        if(!enabled)return;
        
		Object[] obj = getSelectedCellIdentifiers();
		if (obj == null) {
			return;
		}
		Transferable trans = new SelectedTransferableCellIdentifier(obj);
		dragSource.startDrag(evt, DragSource.DefaultCopyDrop, trans, this);
	}

	/**
	 * User object of the node last highlighted by highlightDropTarget, or null when no target is
	 * highlighted.
	 */
	protected Object getDropTargetObject() {
		return _dropTargetObject;
	}

	/**
	 * Any drag entering the tree is accepted as a move; whether a drop is actually possible is
	 * worked out in dragOver and drop.
	 */
	public void dragEnter(DropTargetDragEvent evt) {
		evt.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent evt) {
		highlightDropTarget(null);
	}

	/**
	 * Gives live feedback while dragging: it picks the row nearest the pointer, shows a status
	 * message and highlights the node a drop would affect. The cases mirror those in drop. Drags
	 * from inside this tree are recognised by the representation class of the first offered data
	 * flavor; every other drag is treated as coming from outside.
	 */
	public void dragOver(DropTargetDragEvent evt) {

		Point point = evt.getLocation();

		if (point == null) {
			container.showStatusMessage("");
			return;
		}

		TreePath currentPath = this.getClosestPathForLocation((int) point.getX(), (int) point.getY());

		if (currentPath == null) {
			container.showStatusMessage("");
			return;
		}

		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentPath.getLastPathComponent();

		if (currentNode == null) {
			container.showStatusMessage("");
			return;
		}
		String className = evt.getCurrentDataFlavors()[0].getRepresentationClass().getName();

		if (className.equals("com.zaldetra.sms.console.components.mccomponent.gui.SelectedTransferableCellIdentifier")) {

			TreePath[] paths = this.getSelectionPaths();
			TreePath previousPath = this.getSelectionPath();
			DefaultMutableTreeNode previousNode = (DefaultMutableTreeNode) previousPath.getLastPathComponent();

			// When the selection is not a valid set of cells, only a single selected group gets
			// feedback: hovering any row of a different group announces a group switch, and
			// hovering its own group clears the message. No node is highlighted in this case.
			if (!isSelectionValid()) {
				if (paths.length == 1 && previousNode.getLevel() == Level.GROUP) {
					TreePath groupPath = null;
					if (currentNode.getLevel() == Level.GROUP) {
						groupPath = currentPath;
					} else if (currentNode.getLevel() == Level.PRIMARY) {
						groupPath = currentPath.getParentPath();
					} else if (currentNode.getLevel() == Level.BACKUP) {
						groupPath = currentPath.getParentPath().getParentPath();
					}

					if (!previousPath.equals(groupPath)) {
						container.showStatusMessage(SWITCH_GROUPS);
					} else {
						container.showStatusMessage("");
					}
					groupPath = null;
				}
				return;
			}

			// With several cells selected over a group, their own group (the parent of the first
			// selected path) gets no highlight; any other group is announced and highlighted.
			if (paths.length > 1 && currentNode.getLevel() == Level.GROUP) {
				if (previousPath.getParentPath().equals(currentPath)) {
					highlightDropTarget(null);
					return;
				}

				CellGroup theGroup = (CellGroup) currentNode.getUserObject();
				container.showStatusMessage(ADD_TO_GROUP, new Object[] { theGroup.getName() });
				theGroup = null;
				highlightDropTarget(currentNode);
				return;
			}

			if (paths.length == 1) {

				if (previousNode.getLevel() == Level.PRIMARY && currentNode.getLevel() == Level.GROUP) {
					if (currentPath.equals(previousPath.getParentPath())) {
						container.showStatusMessage("");
						highlightDropTarget(null);
						return;
					}
					CellGroup theGroup = (CellGroup) currentNode.getUserObject();
					container.showStatusMessage(ADD_TO_GROUP, new Object[] { theGroup.getName() });
					theGroup = null;
					highlightDropTarget(currentNode);
					return;
				} else if (currentNode.getLevel() == Level.PRIMARY && previousNode.getLevel() == Level.PRIMARY) {
					// Two primaries without backups: dropping one onto another makes it a backup
					// there, so the highlight goes to the group containing the hovered primary.
					// Hovering the dragged primary itself clears the highlight.
					if (currentNode.getChildCount() == 0 && previousNode.getChildCount() == 0) {
						if (currentNode == previousNode) {
							container.showStatusMessage("");
							highlightDropTarget(null);
							return;
						}
						CellIdentifier theIden = (CellIdentifier) currentNode.getUserObject();

						theIden = null;

						while (currentNode.getLevel() != Level.GROUP) {
							currentNode = (DefaultMutableTreeNode) currentNode.getParent();
						}
						highlightDropTarget(currentNode);
						return;
					} else {
						container.showStatusMessage("");
						highlightDropTarget(null);
						return;
					}
				}

				else if (previousNode.getLevel() == Level.BACKUP && currentNode.getLevel() == Level.GROUP) {
					CellGroup theGroup = (CellGroup) currentNode.getUserObject();
					container.showStatusMessage(ADD_TO_GROUP, new Object[] { theGroup.getName() });
					highlightDropTarget(currentNode);
					return;
				} else if (previousNode.getLevel() == Level.BACKUP && currentNode.getLevel() == Level.PRIMARY) {
					if (currentPath.equals(previousPath.getParentPath())) {
						container.showStatusMessage(SWITCH_CELLS);
						highlightDropTarget(currentNode);
					}

					else if (currentNode.getChildCount() != 0) {
						container.showStatusMessage("");
						highlightDropTarget(null);
					} else {
						CellIdentifier theIden = (CellIdentifier) currentNode.getUserObject();
						container.showStatusMessage(ADD_TO_CELL, new Object[] { theIden.getIdentifier() });
						theIden = null;
						highlightDropTarget(currentNode);
					}
					return;
				}

				else if (previousNode.getLevel() == Level.PRIMARY && previousPath.equals(currentPath.getParentPath())) {
					container.showStatusMessage(SWITCH_CELLS);
					highlightDropTarget(currentNode);
					return;
				}

				else if (currentNode.getLevel() == Level.GROUP && currentPath.equals(previousPath.getParentPath())) {
					container.showStatusMessage("");
					highlightDropTarget(null);
					return;
				}
				// Group to backup
				else if (currentNode.getLevel() == Level.BACKUP) {
					container.showStatusMessage("");
					highlightDropTarget(null);
					return;
				} else if (currentNode.getLevel() == Level.PRIMARY && currentNode.getChildCount() != 0) {
					container.showStatusMessage("");
					highlightDropTarget(null);
					return;
				}
			}
		}

		else // ExternalStore
		{

			while (currentNode.getLevel() != Level.GROUP) {
				currentNode = (DefaultMutableTreeNode) currentNode.getParent();
			}

			if (currentNode.getLevel() == Level.GROUP) // Grp
			{
				CellGroup selGroup = (CellGroup) currentNode.getUserObject();
				container.showStatusMessage(ADD_TO_GROUP, new Object[] { selGroup.getName() });
				selGroup = null;
				highlightDropTarget(currentNode);
			} else if (currentNode.getLevel() == Level.PRIMARY) // Cell
			{
				if (currentNode.getChildCount() == 0) // No backup
				{
					CellIdentifier selCell = (CellIdentifier) currentNode.getUserObject();
					container.showStatusMessage("", new Object[] { selCell.getIdentifier() });
					selCell = null;
				} else {
					container.showStatusMessage("");
					highlightDropTarget(null);
				}
			} else {
				container.showStatusMessage("");
				highlightDropTarget(null);
			}
		}
	}

	/**
	 * Null clears the highlight and repaints the old node. Otherwise, when the node differs from
	 * the current one, both the old and the new node are repainted so the renderer can redraw
	 * them. Repeated calls for the same node, as dragOver makes while the pointer stays on one
	 * row, do nothing.
	 */
	private void highlightDropTarget(DefaultMutableTreeNode currNode) {
		if (currNode == null) {
			_dropTargetObject = null;
			if (_dropTargetNode != null) {
				((DefaultTreeModel) getModel()).nodeChanged(_dropTargetNode);
				_dropTargetNode = null;
			}
		} else if (_dropTargetNode != currNode) {
			_dropTargetObject = currNode.getUserObject();

			if (_dropTargetNode != null) {
				((DefaultTreeModel) getModel()).nodeChanged(_dropTargetNode);
			}
			((DefaultTreeModel) getModel()).nodeChanged(currNode);

			_dropTargetNode = currNode;
		}
	}

	/**
	 * Carries out a drop on the row nearest the pointer. The highlight is cleared first, so no
	 * node stays marked whatever the outcome.
	 */
	public synchronized void drop(DropTargetDropEvent evt) {
		highlightDropTarget(null);

		Point point = evt.getLocation();

		if (point == null) {
			evt.rejectDrop();
			return;
		}

		TreePath currentPath = this.getClosestPathForLocation((int) point.getX(), (int) point.getY());

		if (currentPath == null) {
			evt.rejectDrop();
			return;
		}

		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentPath.getLastPathComponent();

		// For cells from another component or several selected cells, currentNode becomes the group
		// containing the drop point.
		while (currentNode.getLevel() > Level.GROUP && (evt.isDataFlavorSupported(AvailableTransferableCellIdentifier.AVAILABLE_CELL_IDENT_DATA_FLAVOR) || getSelectionCount() > 1)) {
			currentNode = (DefaultMutableTreeNode) currentNode.getParent();
		}

		if (currentNode.getLevel() == Level.ROOT) {
			evt.rejectDrop();
			return;
		}

		Object[] obj = null;
		DefaultMutableTreeNode groupNode, primaryNode;
		try {

			// Start by getting the DataFlavor
			Transferable tr = evt.getTransferable();

			// Outside cells: several go only to a group, one goes under the target group. The drop
			// is accepted and completed as a move, so the source sees success, and each cell then
			// receives the group's settings through cellAdded.
			if (tr.isDataFlavorSupported(AvailableTransferableCellIdentifier.AVAILABLE_CELL_IDENT_DATA_FLAVOR)) {
				obj = (Object[]) tr.getTransferData(AvailableTransferableCellIdentifier.AVAILABLE_CELL_IDENT_DATA_FLAVOR);

				if (obj == null) {
					evt.rejectDrop();
					return;
				}
				if (obj.length > 1) {
					if (currentNode.getLevel() != Level.GROUP) {
						evt.rejectDrop();
						return;
					}

					CellGroup theGroup = (CellGroup) currentNode.getUserObject();

					evt.acceptDrop(DnDConstants.ACTION_MOVE);
					evt.getDropTargetContext().dropComplete(true);
					for (int i = 0; i < obj.length; i++) {
						currentNode.add(new DefaultMutableTreeNode(obj[i]));

					}
					((DefaultTreeModel) getModel()).reload();

					expandPath(currentPath);
					for (int i = 0; i < obj.length; i++) {
						cellAdded(theGroup, (CellIdentifier) obj[i]);
					}
					return;
				} else if (obj.length == 1) {
					if (currentNode.getLevel() == Level.BACKUP) {
						evt.rejectDrop();
						return;
					} else if (currentNode.getLevel() == Level.PRIMARY) {
						evt.rejectDrop();
						return;
					}

					evt.acceptDrop(DnDConstants.ACTION_MOVE);
					currentNode.add(new DefaultMutableTreeNode(obj[0]));

					((DefaultTreeModel) getModel()).reload();
					expandPath(currentPath);

					evt.getDropTargetContext().dropComplete(true);

					if (currentNode.getLevel() == Level.GROUP) {
						cellAdded((CellGroup) currentNode.getUserObject(), (CellIdentifier) obj[0]);
						return;
					} else if (currentNode.getLevel() == Level.PRIMARY) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) currentNode.getParent();
						cellAdded((CellGroup) parent.getUserObject(), (CellIdentifier) obj[0]);
						return;
					}
				}
				return;
			} else if (!tr.isDataFlavorSupported(SelectedTransferableCellIdentifier.SELECTED_CELL_IDENT_DATA_FLAVOR)) {
				evt.rejectDrop();
				return;
			}

			// Internal drags from here on. Every move below is done directly on the nodes, then
			// the drop is rejected, so dragDropEnd sees no success and does not remove the
			// selection a second time.
			TreePath[] paths = this.getSelectionPaths();
			TreePath previousPath = this.getSelectionPath();
			DefaultMutableTreeNode previousNode = (DefaultMutableTreeNode) previousPath.getLastPathComponent();

			groupNode = null;
			primaryNode = null;

			obj = (Object[]) tr.getTransferData(SelectedTransferableCellIdentifier.SELECTED_CELL_IDENT_DATA_FLAVOR);

			// With no identifiers transferred, a single dragged group is re-inserted at the
			// position of the hovered group, because insert first removes it from the root. With
			// groups [G0, G1, G2], dragging G0 onto G2 takes index 2 and gives [G1, G2, G0];
			// dragging G2 onto G0 takes index 0 and gives [G2, G0, G1].
			if (obj == null) {
				if (paths.length == 1 && previousNode.getLevel() == Level.GROUP) {
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) previousNode.getRoot();
					int groupIndex = -1;
					if (currentNode.getLevel() == Level.GROUP) {
						groupIndex = root.getIndex(currentNode);
					} else if (currentNode.getLevel() == Level.PRIMARY) {
						groupIndex = root.getIndex(currentNode.getParent());
					} else if (currentNode.getLevel() == Level.BACKUP) {
						groupIndex = root.getIndex(currentNode.getParent().getParent());
					}

					if (groupIndex > 0) {
						root.insert(previousNode, groupIndex);
					}

					else {
						root.insert(previousNode, 0);
					}
					((DefaultTreeModel) getModel()).reload();
				}
				evt.rejectDrop();
				return;
			}

			// Several cells onto a different group: copies are added there as primaries, the
			// originals are removed through removeCellIdentifiers, and each moved cell takes the
			// new group's settings.
			if (paths.length > 1 && currentNode.getLevel() == Level.GROUP) {
				if (previousPath.getParentPath().equals(currentPath)) {
					evt.rejectDrop();
					return;
				}

				CellGroup theGroup = (CellGroup) currentNode.getUserObject();

				for (int i = 0; i < obj.length; i++) {
					currentNode.add(new DefaultMutableTreeNode(obj[i]));
				}
				removeCellIdentifiers();
				((DefaultTreeModel) getModel()).reload();
				expandPath(currentPath);

				evt.rejectDrop();

				for (int i = 0; i < obj.length; i++) {
					cellAdded(theGroup, (CellIdentifier) obj[i]);
				}

				return;
			}

			if (paths.length != 1) {
				return;
			} else {

				// A single primary moved to another group takes its backup node along, so the
				// group's settings are applied to the primary and, if it has one, to the backup as
				// well.
				if (previousNode.getLevel() == Level.PRIMARY && currentNode.getLevel() == Level.GROUP) {
					if (currentPath.equals(previousPath.getParentPath())) {
						evt.rejectDrop();
						return;
					}

					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) previousNode.getParent();
					parentNode.remove(previousNode);
					currentNode.add(previousNode);

					((DefaultTreeModel) getModel()).reload();
					expandPath(currentPath);
					expandPath(previousPath.getParentPath());
					evt.rejectDrop();

					cellAdded((CellGroup) currentNode.getUserObject(), (CellIdentifier) previousNode.getUserObject());

					if (previousNode.getChildCount() == 1) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) previousNode.getChildAt(0);
						cellAdded((CellGroup) currentNode.getUserObject(), (CellIdentifier) childNode.getUserObject());
					}
					return;
				} else if (currentNode.getLevel() == Level.PRIMARY && previousNode.getLevel() == Level.PRIMARY) {
					// A backup-free primary dropped on another backup-free primary becomes its
					// backup. Group settings are copied only when the target lies in a different
					// group.
					if (currentNode.getChildCount() == 0 && previousNode.getChildCount() == 0) {
						if (currentNode == previousNode) {
							evt.rejectDrop();
							return;
						}

						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode.getParent();
						currentNode.add(new DefaultMutableTreeNode((CellIdentifier) previousNode.getUserObject()));
						DefaultMutableTreeNode previousParentNode = (DefaultMutableTreeNode) previousNode.getParent();
						previousParentNode.remove(previousNode);

						((DefaultTreeModel) getModel()).reload();
						expandPath(currentPath);
						expandPath(currentPath.getParentPath());

						evt.rejectDrop();

						if (!currentPath.getParentPath().equals(previousPath.getParentPath())) {
							cellAdded((CellGroup) parentNode.getUserObject(), (CellIdentifier) previousNode.getUserObject());
						}

						return;
					} else {
						evt.rejectDrop();
						return;
					}
				} else if (previousNode.getLevel() == Level.BACKUP && currentNode.getLevel() == Level.GROUP) {
					currentNode.add(new DefaultMutableTreeNode(previousNode.getUserObject()));
					primaryNode = (DefaultMutableTreeNode) previousNode.getParent();
					primaryNode.remove(previousNode);

					((DefaultTreeModel) getModel()).reload();
					expandPath(currentPath);
					evt.rejectDrop();

					if (!currentPath.equals(previousPath.getParentPath().getParentPath())) {
						cellAdded((CellGroup) currentNode.getUserObject(), (CellIdentifier) previousNode.getUserObject());
					}
					return;
				} else if (previousNode.getLevel() == Level.BACKUP && currentNode.getLevel() == Level.PRIMARY) {
					// Backup dropped on its own primary swaps them in the tree. With group [A(B),
					// C]: index 0 is saved and A is removed, A's identifier is added under B, and
					// inserting B at 0 detaches it from A, giving [B(A), C].
					if (currentPath.equals(previousPath.getParentPath())) {
						groupNode = (DefaultMutableTreeNode) currentNode.getParent();

						int indx = groupNode.getIndex(currentNode);
						CellIdentifier cellIdent = (CellIdentifier) currentNode.getUserObject();

						groupNode.remove(currentNode);

						previousNode.add(new DefaultMutableTreeNode((cellIdent)));
						groupNode.insert(previousNode, indx);

						((DefaultTreeModel) getModel()).reload();
						expandPath(currentPath.getParentPath());

						evt.rejectDrop();
						return;
					}

					else if (currentNode.getChildCount() == 0) {
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) previousNode.getParent();
						parentNode.remove(previousNode);
						currentNode.add(previousNode);

						((DefaultTreeModel) getModel()).reload();
						expandPath(currentPath);
						expandPath(currentPath.getParentPath());

						evt.rejectDrop();
						if (!currentPath.getParentPath().equals(previousPath.getParentPath().getParentPath())) {
							DefaultMutableTreeNode grpNode = (DefaultMutableTreeNode) currentNode.getParent();

							cellAdded((CellGroup) grpNode.getUserObject(), (CellIdentifier) previousNode.getUserObject());

						}
						return;
					}
				}

				// Primary dropped on its own backup swaps them the same way. Group [A(B)] becomes
				// [B(A)], because the insert detaches B from the removed A node.
				if (previousNode.getLevel() == Level.PRIMARY && previousPath.equals(currentPath.getParentPath())) {
					groupNode = (DefaultMutableTreeNode) previousNode.getParent();

					CellIdentifier cellIdent = (CellIdentifier) previousNode.getUserObject();
					int indx = groupNode.getIndex(previousNode);

					groupNode.remove(previousNode);
					currentNode.add(new DefaultMutableTreeNode(cellIdent));

					groupNode.insert(currentNode, indx);

					((DefaultTreeModel) getModel()).reload();
					expandPath(currentPath);
					expandPath(currentPath.getParentPath());

					evt.rejectDrop();
					return;
				} else if (currentNode.getLevel() == Level.GROUP && currentPath.equals(previousPath.getParentPath())) {
					container.showStatusMessage(DRAG_AND_DROP_SAME_GROUP);
					evt.rejectDrop();
					return;
				}
				// Group to backup
				else if (currentNode.getLevel() == Level.BACKUP) {
					container.showStatusMessage(MsgUtil.formatMessage("BMC-BIX010116I", new Object[] { currentNode.getUserObject().toString() }));
					evt.rejectDrop();
					return;
				} else if (currentNode.getLevel() == Level.PRIMARY && currentNode.getChildCount() != 0) {
					container.showStatusMessage(MsgUtil.formatMessage("BMC-BIX010115I", new Object[] { currentNode.getUserObject().toString() }));
					evt.rejectDrop();
					return;
				}

			}
		} catch (Exception e) {
			// A failed transfer leaves the tree unchanged
		}
	}

	public void dropActionChanged(DropTargetDragEvent evt) {

	}

	/**
	 * Called on this tree as drag source. When another component accepted the drop, the dragged
	 * cells leave this tree and the deselect button is disabled. Internal drops are rejected, so
	 * they never reach this branch.
	 */
	public void dragDropEnd(DragSourceDropEvent evt) {
		if (evt.getDropSuccess()) {
			removeCellIdentifiers();
			visualFactory.getButton("deselectButton").setEnabled(false);
		}
	}

	public void dragEnter(DragSourceDragEvent evt) {
	}

	/**
	 * The source cursor shows no-drop while outside any target and the drop cursor while over one.
	 */
	public void dragExit(DragSourceEvent evt) {
		DragSourceContext dsc = evt.getDragSourceContext();
		dsc.setCursor(DragSource.DefaultMoveNoDrop);
	}

	public void dragOver(DragSourceDragEvent evt) {
		DragSourceContext dsc = evt.getDragSourceContext();
		dsc.setCursor(DragSource.DefaultMoveDrop);
	}

	public void dropActionChanged(DragSourceDragEvent evt) {
	}

	/**
	 * Moves a contiguous run of selected siblings one place up or down, then reselects them. All
	 * selected nodes must be groups, or all primaries; backups and the root are refused. Their
	 * indexes are taken in the parent of the first path, and a node from another parent gives -1
	 * and is refused. After sorting, the indexes must be consecutive, so [1, 2] passes and [1, 3]
	 * shows CELL_ADJACENT.
	 */
	protected void changeCellOrders(boolean upside) {
		TreePath[] paths = this.getSelectionPaths();

		// Sanity Check
		if (paths == null) {
			return;
		}

		// Check if the selected cells are valid
		// They should all be on the same level
		int prevNodeLevel = 0;
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();

			// No Backup nodes or root node can be in the list
			if (node.getLevel() == Level.ROOT) {
				return;
			} else if (node.getLevel() == Level.BACKUP) {
				container.showStatusMessage(BACKUP_INCLUDED);
				return;
			}

			if (i == 0) {
				prevNodeLevel = node.getLevel();
			} else {
				if (prevNodeLevel != node.getLevel()) {
					container.showStatusMessage(NOT_THE_SAME_TYPE);
					return;
				}
				prevNodeLevel = node.getLevel();
			}
		}

		// Parent of the first selected node
		TreePath parentPath = paths[0].getParentPath();

		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		int[] indexes = new int[paths.length];

		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode theNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			indexes[i] = parentNode.getIndex(theNode);
			if (indexes[i] < 0) {
				container.showStatusMessage(CELL_ADJACENT);
				return;
			}
		}

		// Sort the indexes for being able to verify their continuousness
		Arrays.sort(indexes);
		for (int i = 0; i < indexes.length - 1; i++) {
			if (indexes[i] != indexes[i + 1] - 1) {
				container.showStatusMessage(CELL_ADJACENT);
				return;
			}
		}

		int rowCount = getRowCount();

		// LinkedList for expanded paths
		LinkedList expandedList = new LinkedList();

		for (int i = 0; i < rowCount; i++) {
			TreePath expanded = getPathForRow(i);

			if (isExpanded(expanded)) {
				expandedList.add(expanded);
			}
		}

		// Moving up, nodes are handled in ascending order and each insert removes the node before
		// inserting it. With children [a, b, c, d] and b, c selected, the result is [b, c, a, d].
		// At the top already, nothing changes.
		if (upside) {
			// Already at top of list
			if (indexes[0] == 0) {
				return;
			}

			for (int i = 0; i < indexes.length; i++) {
				DefaultMutableTreeNode theNode = (DefaultMutableTreeNode) parentNode.getChildAt(indexes[i]);
				parentNode.insert(theNode, indexes[i] - 1);
			}
		} else {
			// Already at bottom of list
			if (indexes[indexes.length - 1] == parentNode.getChildCount() - 1) {
				return;
			}

			// Moving down runs in descending order so that nodes do not overtake each other. The
			// same selection gives [a, d, b, c]. At the bottom already, nothing changes.
			for (int i = indexes.length - 1; i >= 0; i--) {
				DefaultMutableTreeNode theNode = (DefaultMutableTreeNode) parentNode.getChildAt(indexes[i]);
				parentNode.insert(theNode, indexes[i] + 1);
			}
		}

		((DefaultTreeModel) getModel()).reload();

		// After the reload only the parent is expanded, so each sibling is one row. The child at
		// new index k sits at row parentRow + k + 1, which gives + indexes[i] when moving up and +
		// indexes[i] + 2 when moving down. For groups, the hidden root's row is -1, which keeps
		// the same arithmetic right.
		expandPath(parentPath);
		int parentRow = getRowForPath(parentPath);
		TreePath[] newPaths = new TreePath[paths.length];
		for (int i = 0; i < indexes.length; i++) {
			if (upside) {
				newPaths[i] = getPathForRow(parentRow + indexes[i]);
			} else {
				newPaths[i] = getPathForRow(parentRow + indexes[i] + 2);
			}
		}

		setSelectionPaths(newPaths);
	}

	/**
	 * Registered by the constructor; both callbacks do nothing.
	 */
	private TreeExpansionListener tel = new TreeExpansionListener() {
		public void treeCollapsed(TreeExpansionEvent event) {
		}

		public void treeExpanded(TreeExpansionEvent event) {
		}

	};

	/**
	 * Passes collapse events that come from this tree on to CellTree_treeCollapsed; expansion
	 * events are ignored.
	 */
	class SymTreeExpansion implements TreeExpansionListener {
		public void treeCollapsed(TreeExpansionEvent event) {
			Object object = event.getSource();
			if (object == CellTree.this)
				CellTree_treeCollapsed(event);
		}

		public void treeExpanded(TreeExpansionEvent event) {
		}
	}

	void CellTree_treeCollapsed(TreeExpansionEvent event) {
	}

	/**
	 * Depths as returned by DefaultMutableTreeNode.getLevel: the hidden root, a group under it, a
	 * primary cell in a group, and a backup under its primary.
	 */
	protected interface Level {
		public static final int ROOT = 0;
		public static final int GROUP = 1;
		public static final int PRIMARY = 2;
		public static final int BACKUP = 3;
	}

	/**
	 * Applies a group's settings to a cell that has just joined it. Both wrappers are looked up in
	 * the shared data site. The panel's cell property view is reset first, then timeout, reconnect
	 * attempts and frequency, poll frequency, port range, local address, and the encryption,
	 * auto-connect and auto-switch flags are copied from the group onto the cell.
	 */
	private void cellAdded(CellGroup group, CellIdentifier ident) {

		CellGroupWrapper wrapper = MCCompSingletonFactory.getMCCompDataSiteInstance().getCellGroupWrapper(group);
		CellDataTypeWrapper cellData = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(ident.getIdentifier());

		// Setting the values from the group on the cell
		container.resetCellProperty(null);
		cellData.setTimeout(wrapper.getTimeout());
		cellData.setReconnectAttempts(wrapper.getReconnectAttempts());
		cellData.setReconnectFrequency(wrapper.getReconnectFrequency());
		cellData.setPollFrequency(wrapper.getPollFrequency());
		cellData.setMinPortNumber(wrapper.getMinPortNumber());
		cellData.setMaxPortNumber(wrapper.getMaxPortNumber());
		cellData.setLocalIPAddress(wrapper.getLocalIPAddress());
		cellData.setEncryptionEnabled(wrapper.isEncryptionEnabled());
		cellData.setAutoConnectEnabled(wrapper.isAutoConnectEnabled());
		cellData.setAutoSwitchEnabled(wrapper.isAutoSwitchEnabled());
	}
}

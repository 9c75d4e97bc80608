/*
 * Mediates between a collector tree, a meta collector tree and a set of buttons so that collector
 * entries can be grouped under meta nodes. Collectors arrive by drag and drop from outside, or via
 * the "right" button for the collector last clicked in the collector tree, and leave through the
 * "left" button or by being dragged out. Nodes inside the meta tree can be moved or copied by drag
 * and drop. Shared fields record the node being dragged, the collector last clicked and whether a
 * drag started here. Every insertion target is read from the meta tree's current selection, which
 * the drop-target listener keeps on the row under the cursor.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.beans.collectortree.CellNodeListener;
import com.zaldetra.sms.console.beans.collectortree.CollectorNodeListener;
import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.beans.collectortree.NodeMouseEvent;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;
import com.zaldetra.sms.util.dnd.TransferableCollectorIdentifier;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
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
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Acts as drop target, drag source and drag gesture listener for the meta tree all at once, so
 * each drag and drop callback below works on the same state fields.
 */
public class MetaEditorMediator implements DropTargetListener,
		DragSourceListener, DragGestureListener {
	private static final String MAX_EVENTLIST_SYS_PROP = "max_eventlists";
	/**
	 * Upper limit on children per meta node, taken from the system property named above. Defaults
	 * to 10, and an unparsable value keeps 10.
	 */
	protected static int MAX_EVENTLISTS;
	static {
		MAX_EVENTLISTS = 10;
		String maxEL = System.getProperty(MAX_EVENTLIST_SYS_PROP);
		if (maxEL != null) {
			try {
				MAX_EVENTLISTS = Integer.parseInt(maxEL);
			} catch (NumberFormatException e) {
				// do nothing.
			}
		}
	}
	private static final String DUPLICATE_COLLECTOR_TEXT = "duplicate.collector";
	private static final String MAX_COLLECTOR_EXCEEDED_TEXT = "max.collectors.exceeded.msg";
	// application data
	private MetaCollectorEditor theEditor = null;
	/**
	 * Enabled after every successful add, remove, reorder or copy to signal unsaved changes; it is
	 * only stored, never listened to.
	 */
	private JButton okButton = null;
	private JPanel collectorPanel = null;
	private JTree metaTree = null;
	// buttons that this bean manages
	private JButton leftButton = null;
	private JButton rightButton = null;
	// drag & drop
	private DropTarget metaTarget = null;
	private DragSource metaSource = null;
	/**
	 * The node that a drag, the left button or the reorder and copy helpers operate on. It is set
	 * by a drag gesture or by selecting a collector node, and cleared when a drag ends or after
	 * removal.
	 */
	private MetaCollectorNode draggedNode = null;
	// current states
	private CollectorIdentifier selectedCollector = null;
	/**
	 * True from the start of a drag in the meta tree until dragDropEnd. It tells drop whether the
	 * data came from this tree and keeps the selection listener from reacting to the selection
	 * changes made while dragging.
	 */
	private boolean startDragging = false;
	/**
	 * Set by drop to the value of startDragging, so dragDropEnd can tell a drop inside this tree
	 * (already applied) from one elsewhere.
	 */
	private boolean startDropping = false;
	// editing mode
	private boolean editPersonal = false;
	/**
	 * True while a meta node rather than a collector node is being dragged, which limits valid
	 * drop targets to meta nodes.
	 */
	private boolean dragMetaCollector = false;
	// i18n messages
	private String duplicateMsg = null;
	private String exceedMsg = null;

	/**
	 * Hooks both collector tree node listeners for the given panel, the meta tree selection
	 * listener and drag and drop on the meta tree. It also loads the localised error texts; the
	 * quota text gets the numeric limit appended, e.g. "...10".
	 */
	public MetaEditorMediator(MetaCollectorEditor editor,
			JPanel collector_panel, JTree meta_tree) {
		// application data
		theEditor = editor;
		collectorPanel = collector_panel;
		metaTree = meta_tree;
		// event listeners
		EconsoleCollectorTree.getInstance().addCellNodeListener(
				new CellNodeListener() {
					@Override
					public void nodeMouseInteraction(NodeMouseEvent event) {
						handleCollectorTreeMouseEvent(event);
					}
				}, collectorPanel);
		EconsoleCollectorTree.getInstance().addCollectorNodeListener(
				new CollectorNodeListener() {
					@Override
					public void nodeMouseInteraction(NodeMouseEvent event) {
						handleCollectorTreeMouseEvent(event);
					}
				}, collectorPanel);
		metaTree.addTreeSelectionListener(new MyTreeSelectionListener());
		// drag & drop
		metaTarget = new DropTarget(metaTree, this);
		metaSource = DragSource.getDefaultDragSource();
		metaSource.createDefaultDragGestureRecognizer(metaTree,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
		// i18n messages
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(
				"message");
		duplicateMsg = bundle.getString(DUPLICATE_COLLECTOR_TEXT);
		exceedMsg = bundle.getString(MAX_COLLECTOR_EXCEEDED_TEXT)
				+ MAX_EVENTLISTS;
	}

	/**
	 * Switches personal editing on or off. Both buttons are disabled until the next selection
	 * re-evaluates them, so the left and right buttons must already be registered.
	 */
	protected void setEditPersonal(boolean enable) {
		editPersonal = enable;
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
	}

	public void register(Object colleague) {
		// do nothing
	}

	/**
	 * Buttons are told apart by component name, compared case-insensitively: "left" removes,
	 * "right" adds, "ok" is only kept for enabling. Any other name is ignored.
	 */
	public void register(JButton button) {
		if (button.getName().equalsIgnoreCase("left")) {
			leftButton = button;
			leftButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					removeElement();
					// Row -1 clears the selection, so no stale node stays selected after removal.
					metaTree.setSelectionRow(-1);
					leftButton.setEnabled(false);
				}
			});
		}
		else if (button.getName().equalsIgnoreCase("right")) {
			rightButton = button;
			rightButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// addElement always inserts draggedNode. The current value is saved, a new
					// connected node for the clicked collector is built, and the saved value is
					// restored, so the left button still refers to the collector node selected
					// before.
					if (checkBeforeAdding(selectedCollector.getPath()
							.toString())) {
						MetaCollectorNode selectedNode = draggedNode;
						draggedNode = new MetaCollectorNode(
								MetaCollectorNode.COLLECTOR_TYPE);
						draggedNode.setConnected(true);
						draggedNode.setCollectorIdentifier(selectedCollector);
						addElement();
						draggedNode = selectedNode;
					}
					rightButton.setEnabled(false);
				}
			});
		}
		else if (button.getName().equalsIgnoreCase("ok")) {
			okButton = button;
		}
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent event) {
		// A drop inside this tree has already been applied by drop, so only the flag is reset.
		// Otherwise a successful drop on another component means the node left this tree and is
		// removed here.
		if (startDropping)
			startDropping = false;
		else {
			if (event.getDropSuccess())
				removeElement();
		}
		// Whatever happened, the drag state is reset and both buttons and the selection are
		// cleared for the next interaction.
		draggedNode = null;
		startDragging = false;
		dragMetaCollector = false;
		metaTree.setSelectionRow(-1);
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
	}

	@Override
	public void dragEnter(DragSourceDragEvent event) {
		// do nothing
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
		// The selection marks the drop target, so leaving the tree removes it along with showing a
		// no-drop cursor.
		metaTree.clearSelection();
		DragSourceContext dsc = dse.getDragSourceContext();
		dsc.setCursor(DragSource.DefaultMoveNoDrop);
	}

	@Override
	public void dragOver(DragSourceDragEvent event) {
		// With no selected target the move cursor is shown. Otherwise the cursor follows the
		// user's action: move, copy, or no-drop for anything else.
		DragSourceContext dsc = event.getDragSourceContext();
		MetaCollectorNode node = (MetaCollectorNode) metaTree
				.getLastSelectedPathComponent();
		if (node == null) {
			dsc.setCursor(DragSource.DefaultMoveDrop);
			return;
		}
		if (event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_MOVE)
			dsc.setCursor(DragSource.DefaultMoveDrop);
		else if (event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_COPY)
			dsc.setCursor(DragSource.DefaultCopyDrop);
		else
			dsc.setCursor(DragSource.DefaultMoveNoDrop);
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragEnter(DropTargetDragEvent event) {
		// Any drag entering the tree is accepted at first; whether the target row is valid is
		// decided in dragOver and drop.
		event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		// do nothing
	}

	/**
	 * Keeps the selection on the row nearest the cursor, because drop and every insertion helper
	 * read their target from the selection.
	 */
	@Override
	public void dragOver(DropTargetDragEvent event) {
		// select the row under the cursor as the drop target
		int row = metaTree.getClosestRowForLocation(event.getLocation().x,
				event.getLocation().y);
		if (!metaTree.isRowSelected(row)) {
			// When a collector is dragged, any row is a target. When a meta node is dragged, only
			// meta rows are selectable, and hovering a collector row clears the selection and
			// rejects the drag.
			if (dragMetaCollector == false) {
				metaTree.setSelectionRow(row);
			}
			else {
				TreePath path = metaTree.getPathForRow(row);
				MetaCollectorNode node = (MetaCollectorNode) path
						.getLastPathComponent();
				if (node.getNodeType() == MetaCollectorNode.META_TYPE) {
					metaTree.setSelectionRow(row);
				}
				else {
					metaTree.clearSelection();
					event.rejectDrag();
				}
			}
		}
	}

	@Override
	public void drop(DropTargetDropEvent event) {
		// Recorded before any branch so dragDropEnd knows the drop happened in this same tree,
		// whether it was accepted or not.
		startDropping = startDragging;
		try {
			Transferable transferable = event.getTransferable();
			if (transferable
					.isDataFlavorSupported(TransferableCollectorIdentifier.COLLECTOR_IDENT_DATA_FLAVOR)
					|| transferable
							.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				// Data from elsewhere is read as a collector identifier and added next to or under
				// the selected row after the limit and duplicate checks. The drop is accepted as a
				// move, so the source may remove its copy.
				if (startDragging == false) {
					// drop comes from outside this tree
					CollectorIdentifier iden = (CollectorIdentifier) transferable
							.getTransferData(TransferableCollectorIdentifier.COLLECTOR_IDENT_DATA_FLAVOR);
					boolean valid = checkBeforeAdding(iden.getPath().toString());
					if (valid == true) {
						event.acceptDrop(DnDConstants.ACTION_MOVE);
						draggedNode = new MetaCollectorNode(
								MetaCollectorNode.COLLECTOR_TYPE);
						draggedNode.setConnected(true);
						draggedNode.setCollectorIdentifier(iden);
						addElement();
					}
					else {
						event.rejectDrop();
					}
					metaTree.setSelectionRow(-1);
				}
				else {
					// Drop of a node dragged inside this tree; the selected row, kept current by
					// dragOver, is the target.
					MetaCollectorNode droppedNode = (MetaCollectorNode) metaTree
							.getLastSelectedPathComponent();
					if (droppedNode == null) {
						event.rejectDrop();
					}
					else if (dragMetaCollector == true) {
						// A dragged meta node may only land on another meta node, where copy
						// duplicates it and move reorders it.
						if (droppedNode.getNodeType() != MetaCollectorNode.META_TYPE) {
							event.rejectDrop();
						}
						else if (event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_COPY) {
							event.acceptDrop(DnDConstants.ACTION_COPY);
							copyElement();
						}
						else if (event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_MOVE) {
							event.acceptDrop(DnDConstants.ACTION_MOVE);
							orderElement();
						}
						else {
							event.rejectDrop();
						}
					}					
					else if (event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_COPY) {
						// check for quota
						if (droppedNode.getNodeType() == MetaCollectorNode.META_TYPE
								&& droppedNode.getChildCount() >= MAX_EVENTLISTS) {
							SingletonFactory.getMessageInstance()
									.sendErrorMsg(theEditor, exceedMsg);
							event.rejectDrop();
						}
						else if (droppedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE
								&& droppedNode.getSiblingCount() >= MAX_EVENTLISTS) {
							SingletonFactory.getMessageInstance()
									.sendErrorMsg(theEditor, exceedMsg);
							event.rejectDrop();
						}
						else {
							event.acceptDrop(DnDConstants.ACTION_COPY);
							copyElement();
						}
					}
					else if (event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_MOVE) {
						// check for quota
						if (draggedNode == droppedNode) {
							event.acceptDrop(DnDConstants.ACTION_MOVE);
							orderElement();
						}
						else {
							if (droppedNode.getNodeType() == MetaCollectorNode.META_TYPE
									&& droppedNode.getChildCount() >= MAX_EVENTLISTS) {
								SingletonFactory.getMessageInstance()
										.sendErrorMsg(theEditor, exceedMsg);
								event.rejectDrop();
							}
							else if (droppedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE
									&& draggedNode.getParent() != droppedNode.getParent()
									&& droppedNode.getSiblingCount() >= MAX_EVENTLISTS) {
								SingletonFactory.getMessageInstance()
										.sendErrorMsg(theEditor, exceedMsg);
								event.rejectDrop();
							}
							else {
								event.acceptDrop(DnDConstants.ACTION_MOVE);
								orderElement();
							}
						}
					}
					else {
						event.rejectDrop();
					}
				}
			}
			else {
				event.rejectDrop();
				return;
			}
			// Reached only when the flavor check passed; a rejected flavor returns above without
			// this call.
			DropTargetContext context = event.getDropTargetContext();
			context.dropComplete(true);
		}
		catch (IOException exception) {
			exception.printStackTrace();
			SingletonFactory.getMessageInstance().sendErrorMsg(theEditor,
					exception.toString());
			event.rejectDrop();
		}
		catch (UnsupportedFlavorException ufException) {
			ufException.printStackTrace();
			SingletonFactory.getMessageInstance().sendErrorMsg(theEditor,
					ufException.toString());
			event.rejectDrop();
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent event) {
		// Drags only start in personal editing mode, with a selected node and no cell being
		// edited.
		if (!editPersonal)
			return;
		MetaCollectorNode selected = (MetaCollectorNode) metaTree
				.getLastSelectedPathComponent();
		if (selected == null || metaTree.isEditing()) {
			return;
		}
		int action = event.getDragAction();
		// A collector node is exported as a collector identifier, which drop targets that accept
		// the collector identifier flavor can read. The cursor is chosen from the copy or move
		// action.
		if (selected.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
			dragMetaCollector = false;
			draggedNode = selected;
			TransferableCollectorIdentifier tr = new TransferableCollectorIdentifier(
					selected.getCollectorIdentifier());
			if (action == DnDConstants.ACTION_COPY) {
				metaSource.startDrag(event, DragSource.DefaultCopyDrop, tr,
						this);
			}
			else if (action == DnDConstants.ACTION_MOVE) {
				metaSource.startDrag(event, DragSource.DefaultMoveDrop, tr,
						this);
			}
			startDragging = true;
		}
		else if (selected.getNodeType() == MetaCollectorNode.META_TYPE
				&& selected.getSiblingCount() > 1) {
			dragMetaCollector = true;
			draggedNode = selected;
			StringSelection text = new StringSelection(selected.getNodeName());
			if (action == DnDConstants.ACTION_COPY)
				metaSource.startDrag(event, DragSource.DefaultCopyDrop, text,
						this);
			else if (action == DnDConstants.ACTION_MOVE)
				metaSource.startDrag(event, DragSource.DefaultMoveDrop, text,
						this);
			startDragging = true;
		}
	}

	// local methods
	private boolean checkBeforeAdding(String nodeName) {
		if (!editPersonal)
			return false;
		MetaCollectorNode droppedNode = (MetaCollectorNode) metaTree
				.getLastSelectedPathComponent();
		if (droppedNode == null)
			return false;
		boolean isValid = true;
		MetaCollectorNode parentNode = null;
		if (droppedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
			parentNode = droppedNode;
		}
		else if (droppedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
			parentNode = (MetaCollectorNode) droppedNode.getParent();
		}
		// E.g. with the limit at 10 and a parent holding 10 children, the quota message is shown
		// and nothing is added.
		if (parentNode.getChildCount() >= MAX_EVENTLISTS) {
			SingletonFactory.getMessageInstance().sendErrorMsg(theEditor,
					exceedMsg);
			return false;
		}
		if (alreadyContain(parentNode, nodeName)) {
			isValid = false;
			SingletonFactory.getMessageInstance().sendErrorMsg(theEditor,
					duplicateMsg);
		}
		return isValid;
	}

	/**
	 * Inserts draggedNode relative to the selection: as first child of a meta row, or right after
	 * a collector row within its parent. E.g. a collector at index 2 puts the new node at 3. The
	 * parent is flagged connected since it now has children.
	 */
	private void addElement() {
		DefaultTreeModel metaModel = (DefaultTreeModel) metaTree.getModel();
		MetaCollectorNode droppedNode = (MetaCollectorNode) metaTree
				.getLastSelectedPathComponent();
		if (droppedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
			metaModel.insertNodeInto(draggedNode, droppedNode, 0);
			droppedNode.setConnected(true);
		}
		else if (droppedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
			MetaCollectorNode parentNode = (MetaCollectorNode) droppedNode
					.getParent();
			int index = parentNode.getIndex(droppedNode);
			metaModel.insertNodeInto(draggedNode, parentNode, index + 1);
			parentNode.setConnected(true);
		}
		okButton.setEnabled(true);
	}

	/**
	 * Detaches draggedNode from the tree. Its former parent is flagged disconnected when it has no
	 * children left, and the node's collector identifier is appended to the editor's close list.
	 * draggedNode is then cleared, so a second removal needs a new selection or drag.
	 */
	private void removeElement() {
		MetaCollectorNode parentNode = (MetaCollectorNode) draggedNode
				.getParent();
		DefaultTreeModel metaModel = (DefaultTreeModel) metaTree.getModel();
		metaModel.removeNodeFromParent(draggedNode);
		if (parentNode.getChildCount() == 0) {
			parentNode.setConnected(false);
		}
		okButton.setEnabled(true);
		theEditor._closeList.addLast(draggedNode.getCollectorIdentifier());
		draggedNode = null;
	}

	/**
	 * Moves draggedNode to the selected target. A collector goes to the front of the target's
	 * parent, or after the target when it changes parents; dropped on a meta node, it goes to the
	 * front of that node. A meta node goes after the target meta node. Cross-parent moves are
	 * refused when the new parent already holds the same full path name.
	 */
	private void orderElement() {
		DefaultTreeModel metaModel = (DefaultTreeModel) metaTree.getModel();
		MetaCollectorNode droppedNode = (MetaCollectorNode) metaTree
				.getLastSelectedPathComponent();
		if (droppedNode == draggedNode)
			return;
		int type = droppedNode.getNodeType();
		if (draggedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
			if (type == MetaCollectorNode.COLLECTOR_TYPE) {
				MetaCollectorNode parentNode = (MetaCollectorNode) droppedNode
						.getParent();
				if (draggedNode.getParent() == parentNode) {
					metaModel.removeNodeFromParent(draggedNode);
					metaModel.insertNodeInto(draggedNode, parentNode, 0);
				}
				else {
					// check if parentNode already contains draggedNode
					if (alreadyContain(parentNode, draggedNode.getFullPathName())) {
						SingletonFactory.getMessageInstance().sendErrorMsg(
								theEditor, duplicateMsg);
						return;
					}

					MetaCollectorNode oldParent = (MetaCollectorNode) draggedNode
							.getParent();
					metaModel.removeNodeFromParent(draggedNode);
					// The index of the target is taken after removal, so it is right even when the
					// dragged node was before it in the same parent.
					if (oldParent.getChildCount() <= 0)
						oldParent.setConnected(false);
					int index = parentNode.getIndex(droppedNode);
					metaModel.insertNodeInto(draggedNode, parentNode,
							index + 1);
					parentNode.setConnected(true);
				}
			}
			else if (type == MetaCollectorNode.META_TYPE) {
				if (draggedNode.getParent() == droppedNode) {
					metaModel.removeNodeFromParent(draggedNode);
					metaModel.insertNodeInto(draggedNode, droppedNode, 0);
				}
				else {
					// check if droppedNode already contains draggedNode
					if (alreadyContain(droppedNode, draggedNode
							.getFullPathName())) {
						SingletonFactory.getMessageInstance().sendErrorMsg(
								theEditor, duplicateMsg);
						return;
					}

					MetaCollectorNode oldParent = (MetaCollectorNode) draggedNode
							.getParent();
					metaModel.removeNodeFromParent(draggedNode);
					if (oldParent.getChildCount() <= 0)
						oldParent.setConnected(false);
					metaModel.insertNodeInto(draggedNode, droppedNode, 0);
					droppedNode.setConnected(true);
				}
			}
		}
		else if (draggedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
			// Expansion is remembered because removing and reinserting the node through the model
			// loses the tree's expanded state for its path.
			boolean expanded = false;
			if (metaTree.isExpanded(new TreePath(draggedNode.getPath())))
				expanded = true;
			metaModel.removeNodeFromParent(draggedNode);
			// Index is read after removal. E.g. siblings A, B, C with A dropped on C: after
			// removal C is at 1, so A goes to 2, giving B, C, A.
			int index = metaModel.getIndexOfChild(droppedNode.getParent(),
					droppedNode);
			metaModel.insertNodeInto(draggedNode,
					(MetaCollectorNode) droppedNode.getParent(), index + 1);
			if (expanded)
				metaTree.expandPath(new TreePath(draggedNode.getPath()));
		}
		okButton.setEnabled(true);
	}

	/**
	 * Inserts a copy of draggedNode at the target and leaves the original in place. A meta node
	 * copy is renamed by the editor to avoid a clash and placed after the target. A collector copy
	 * is refused when it would land in its own parent or in a parent that already has the same
	 * full path name.
	 */
	private void copyElement() {
		DefaultTreeModel metaModel = (DefaultTreeModel) metaTree.getModel();
		MetaCollectorNode droppedNode = (MetaCollectorNode) metaTree
				.getLastSelectedPathComponent();
		MetaCollectorNode newNode = null;
		if (draggedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
			boolean expanded = false;
			if (metaTree.isExpanded(new TreePath(draggedNode.getPath())))
				expanded = true;
			int index = metaModel.getIndexOfChild(droppedNode.getParent(),
					droppedNode);
			newNode = draggedNode.copy();
			newNode.setNodeName(theEditor.getNameForPasteNode(draggedNode
					.getNodeName()));
			metaModel.insertNodeInto(newNode, (MetaCollectorNode) droppedNode
					.getParent(), index + 1);
			if (expanded)
				metaTree.expandPath(new TreePath(newNode.getPath()));
		}
		else if (draggedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
			if (droppedNode.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
				MetaCollectorNode parentNode = (MetaCollectorNode) droppedNode
						.getParent();
				if (draggedNode.getParent() == parentNode) {
					SingletonFactory.getMessageInstance().sendErrorMsg(
							theEditor, duplicateMsg);
					return;
				}
				else {
					// check if parentNode already contains draggedNode
					if (alreadyContain(parentNode, draggedNode.getFullPathName())) {
						SingletonFactory.getMessageInstance().sendErrorMsg(
								theEditor, duplicateMsg);
						return;
					}

					int index = metaModel.getIndexOfChild(
							droppedNode.getParent(), droppedNode);
					metaModel.insertNodeInto(draggedNode.copy(),
							(MetaCollectorNode) droppedNode.getParent(), index + 1);
				}
			}
			else if (droppedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
				if (draggedNode.getParent() == droppedNode) {
					SingletonFactory.getMessageInstance().sendErrorMsg(
							theEditor, duplicateMsg);
					return;
				}
				else {
					// check if droppedNode already contains draggedNode
					if (alreadyContain(droppedNode, draggedNode
							.getFullPathName())) {
						SingletonFactory.getMessageInstance().sendErrorMsg(
								theEditor, duplicateMsg);
						return;
					}

					// Unlike add and move, a collector copied onto a meta node is appended as the
					// last child.
					metaModel.insertNodeInto(draggedNode.copy(), droppedNode,
							droppedNode.getChildCount());
					droppedNode.setConnected(true);
				}
			}
		}
		okButton.setEnabled(true);
	}

	/**
	 * Linear scan of direct children comparing full path names case-insensitively; a parent
	 * without children yields false.
	 */
	private boolean alreadyContain(MetaCollectorNode parentNode,
			String childName) {
		int count = parentNode.getChildCount();
		for (int i = 0; i < count; i++) {
			MetaCollectorNode node = (MetaCollectorNode) parentNode
					.getChildAt(i);
			if (node.getFullPathName().equalsIgnoreCase(childName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Called for clicks in the collector tree. A collector click is remembered, and the right
	 * button is enabled in personal mode when the selected meta row has room. The room check uses
	 * child count for a meta row and sibling count for a collector row, each against
	 * MAX_EVENTLISTS. A click on any other identifier clears the remembered collector and disables
	 * the right button.
	 */
	private void handleCollectorTreeMouseEvent(NodeMouseEvent event) {
		Identifier iden = event.getIdentifier();
		if (iden instanceof CollectorIdentifier) {
			selectedCollector = (CollectorIdentifier) iden;
			if (metaTree.getLastSelectedPathComponent() != null) {
				MetaCollectorNode node = (MetaCollectorNode) metaTree
						.getLastSelectedPathComponent();
				int type = node.getNodeType();
				if (type == MetaCollectorNode.META_TYPE) {
					if (node.getChildCount() >= MAX_EVENTLISTS)
						rightButton.setEnabled(false);
					else
						rightButton.setEnabled(editPersonal);
				}
				else if (type == MetaCollectorNode.COLLECTOR_TYPE) {
					if (node.getSiblingCount() >= MAX_EVENTLISTS)
						rightButton.setEnabled(false);
					else
						rightButton.setEnabled(editPersonal);
				}
			}
		}
		else {
			selectedCollector = null;
			rightButton.setEnabled(false);
		}
	}

	/**
	 * Re-evaluates both buttons whenever the meta tree selection changes.
	 */
	private class MyTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// ignore selection changes while dragging
			if (startDragging)
				return;
			// handle the tree selection event
			MetaCollectorNode node = (MetaCollectorNode) metaTree
					.getLastSelectedPathComponent();
			if (node != null) {
				int type = node.getNodeType();
				// Selecting a collector makes it the node the left button removes; meta nodes
				// cannot be removed with it.
				if (type == MetaCollectorNode.COLLECTOR_TYPE) {
					draggedNode = node;
					leftButton.setEnabled(editPersonal);
				}
				else if (type == MetaCollectorNode.META_TYPE) {
					leftButton.setEnabled(false);
				}
				// The right button needs both a remembered collector and room at the selected row,
				// using the same quota checks as the collector tree click handler.
				if (selectedCollector != null) {
					if (type == MetaCollectorNode.META_TYPE) {
						if (node.getChildCount() >= MAX_EVENTLISTS)
							rightButton.setEnabled(false);
						else
							rightButton.setEnabled(editPersonal);
					}
					else if (type == MetaCollectorNode.COLLECTOR_TYPE) {
						if (node.getSiblingCount() >= MAX_EVENTLISTS)
							rightButton.setEnabled(false);
						else
							rightButton.setEnabled(editPersonal);
					}
				}
				else {
					rightButton.setEnabled(false);
				}
			}
			else {
				rightButton.setEnabled(false);
				leftButton.setEnabled(false);
			}
		}
	} // end of MyTreeSelectionListener

}

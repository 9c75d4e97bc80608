/*
 * Coordinates the editing of a map hierarchy tree, where collector nodes sit under group and map
 * nodes, by tying together the dialog's buttons, the tree's selection and drag and drop.
 * Collectors enter the tree in two ways: the right button adds the collector last clicked in the
 * shared collector tree, or a collector is dropped in from that tree. Nodes already in the tree
 * can be dragged within it to reorder, move or copy them. The state shared across these paths is
 * draggedNode together with the startDragging, startDropping and dragEgroupCollector flags. Every
 * structural change goes through the tree's DefaultTreeModel and then enables the OK button.
 */
package com.zaldetra.sms.console.beans.maptree;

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
 * Acts as drop target and drag source for the hierarchy tree and as the gesture listener that
 * starts drags from it. The buttons must be passed to register before any selection, drag or
 * setEditPersonal call, because those paths enable and disable them without null checks.
 */
public class MapHierarchyEditorMediator implements DropTargetListener, DragSourceListener, 
                                                    DragGestureListener {

    /**
     * Resource key for the error text shown whenever a collector would appear twice under one
     * parent.
     */
    private static final String DUPLICATE_COLLECTOR_TEXT  = "duplicate.collector";
                                                    
    private ResourceBundle bundle = null;
    private MapHierarchyEditor theEditor = null;

    private JButton okButton = null;
    private JButton insertGroup = null;
    private JButton hideGroup = null;
    private JPanel  collectorPanel = null;
    private JTree  egroupTree = null;
    private JButton deleteButton = null;
    private JButton rightButton = null;
    private JButton moveUp = null;
    private JButton moveDown = null;
    
    private DropTarget egroupTarget = null;
    private DragSource egroupSource = null;

    /**
     * Node that the current operation acts on: the collector chosen by tree selection, the node
     * being dragged, or the new node during an add. It is cleared when a drag ends and after a
     * removal.
     */
    private MapTreeNode draggedNode = null;
    /**
     * Collector last clicked in the collector tree, or null once a non-collector is clicked; the
     * right button adds this collector.
     */
    private CollectorIdentifier selectedCollector = null;

    /**
     * True from the moment a drag starts in this tree until dragDropEnd, so drop can tell internal
     * moves from drops coming in from the collector tree.
     */
    private boolean startDragging = false;
    /**
     * Copied from startDragging inside drop; when true, dragDropEnd knows the drop landed in this
     * same tree and the node was already moved there, so it must not remove it a second time.
     */
    private boolean startDropping = false;
    /**
     * Editing is allowed only when this is true; drags, adds and the right button check it.
     */
    private boolean editPersonal = false;
    /**
     * True while a group node is being dragged, which limits drop targets to group nodes.
     */
    private boolean dragEgroupCollector = false;

    private String duplicateMsg = null;

    /**
     * Both collector tree listeners are scoped to collectorPanel and send clicks on cells and on
     * collector nodes to the same handler. The drag gesture recognizer accepts only move and copy.
     */
    public MapHierarchyEditorMediator(final MapHierarchyEditor editor, JPanel collector_panel, JTree egroup_tree) {
        theEditor = editor;
        collectorPanel = collector_panel;
        egroupTree = egroup_tree;
        // collector tree mouse listener for the selected collector from collector tree
        EconsoleCollectorTree.getInstance().addCellNodeListener(new CellNodeListener() {
            public void nodeMouseInteraction(NodeMouseEvent event) {
                handleCollectorTreeMouseEvent(event);
            }
        }, collectorPanel);
        // collector tree mouse listener for the selected collector from collector tree
        EconsoleCollectorTree.getInstance().addCollectorNodeListener(new CollectorNodeListener() {
            public void nodeMouseInteraction(NodeMouseEvent event) {
                handleCollectorTreeMouseEvent(event);
            }
        }, collectorPanel);

        egroupTree.addTreeSelectionListener(new MyTreeSelectionListener());

        //Adds drag and drop support to egroup tree panel  
        egroupTarget = new DropTarget(egroupTree, this);
        egroupSource = DragSource.getDefaultDragSource();  
        egroupSource.createDefaultDragGestureRecognizer(egroupTree, DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY, this);
        
        bundle = SingletonFactory.getI18NInstance().getResource("message");
        // The duplicate message is read once here and reused by every duplicate check below.
        duplicateMsg = bundle.getString(DUPLICATE_COLLECTOR_TEXT);

    }
    
    /**
     * Switching the mode clears the selection-based buttons, so the user has to reselect a node
     * before acting on it.
     */
    protected void setEditPersonal(boolean enable) {
        editPersonal = enable;
        deleteButton.setEnabled(false);
        moveUp.setEnabled(false);
        moveDown.setEnabled(false);
        rightButton.setEnabled(false);
    }
    
    /**
     * Accepts any colleague but does nothing; only the JButton overload below wires up buttons.
     */
    public void register(Object colleague) {
    
        
    }

    /**
     * Names are matched case-insensitively and each button must carry a name. A name matching none
     * of the branches leaves the button unregistered, and the ok, insert, hide and moveup/movedown
     * buttons get no action listener here.
     */
    public void register(JButton button) {
        if(button.getName().equalsIgnoreCase("delete")) {
            deleteButton = button;
            deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // removeElement works on the selected group or on draggedNode, which the
                    // selection listener sets to the selected collector.
                    removeElement();
                    // Row -1 clears the selection, so the buttons below stay off until a new node
                    // is chosen.
                    egroupTree.setSelectionRow(-1);
                    deleteButton.setEnabled(false);
                    moveUp.setEnabled(false);
                    moveDown.setEnabled(false);
                }
            });
        }else if( button.getName().equalsIgnoreCase("right")) {
            rightButton = button;
            rightButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Checks that editing is on, that a node is selected, and that the target
                    // parent has no child with the same path, ignoring case.
                    boolean valid = checkBeforeAdding(selectedCollector.getPath().toString());
                    if(valid) {
                        // draggedNode still holds the selected collector for the delete button, so
                        // it is saved here and put back after the new node is inserted.
                        MapTreeNode previous = draggedNode;
                        // collector node
                        draggedNode = new MapTreeNode(MapTreeNode.COLLECTOR_TYPE);
                                 
                        // Generate Id of the collector
                        String id = theEditor.getId(draggedNode);
                        draggedNode.setId(id);
                        draggedNode.setConnected(true);
                        draggedNode.setCollectorIdentifier(selectedCollector);
                        
                        // addElement places the node at the top of a selected group or map, or
                        // just after a selected collector.
                        addElement();
                        draggedNode = previous;
                        // Expands the selected node so the collector just added under it becomes
                        // visible.
                        egroupTree.expandPath(egroupTree.getSelectionPath());
                    }
                    rightButton.setEnabled(false);
                }
            });
        } else if( button.getName().equalsIgnoreCase("ok")) {
            okButton = button;
        } else if(button.getName().equalsIgnoreCase("insert")) {
            insertGroup = button;
        } else if( button.getName().equalsIgnoreCase("hide")) {
            hideGroup = button;
        } else if(button.getName().equalsIgnoreCase("moveup")) {
            moveUp = button;
        } else if(button.getName().equalsIgnoreCase("movedown")) {
            moveDown = button;
        }
    }


    /**
     * Runs on the source side only after drags that started in this tree. A drop in this same tree
     * has already moved or copied the node in drop, so nothing is removed. A successful move into
     * some other target removes the node from here.
     */
    public void dragDropEnd(DragSourceDropEvent event) {
        if(startDropping) {
            startDropping = false;
        } else {
            if(event.getDropSuccess() && event.getDropAction() == DnDConstants.ACTION_MOVE) {
                removeElement();
            }
        }

        // Resets all drag state and clears the selection and its buttons, whatever the outcome.
        draggedNode = null;
        startDragging = false;
        dragEgroupCollector = false;
        egroupTree.setSelectionRow(-1);
        deleteButton.setEnabled(false);
        moveUp.setEnabled(false);
        moveDown.setEnabled(false);
        hideGroup.setEnabled(false);
        rightButton.setEnabled(false);
    }

    public void dragEnter(DragSourceDragEvent event) {
    }

    /**
     * Leaving the tree clears the drop highlight and shows the no-drop cursor.
     */
    public void dragExit(DragSourceEvent dse) {
        egroupTree.clearSelection();
        DragSourceContext dsc = dse.getDragSourceContext();
        dsc.setCursor(DragSource.DefaultMoveNoDrop);
    }

    /**
     * Picks the cursor from the drop action. Over no selected row it shows the move cursor.
     */
    public void dragOver(DragSourceDragEvent event) {
        DragSourceContext dsc = event.getDragSourceContext();

        MapTreeNode node = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
        if(node == null) {
            dsc.setCursor(DragSource.DefaultMoveDrop);        
            return;
        }

        if(event.getDropAction() == DnDConstants.ACTION_MOVE) {
            dsc.setCursor(DragSource.DefaultMoveDrop);        
        } else if(event.getDropAction() == DnDConstants.ACTION_COPY) {
            dsc.setCursor(DragSource.DefaultCopyDrop);        
        } else {
            dsc.setCursor(DragSource.DefaultMoveNoDrop);        
        }
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /**
     * Every drag entering the tree, from here or from the collector tree, is accepted for both
     * copy and move.
     */
    public void dragEnter(DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Selects the row nearest the pointer so that drop and the add helpers can read the target
     * from the tree selection. It does nothing when that row is already selected.
     */
    public void dragOver(DropTargetDragEvent event) {
        int row = egroupTree.getClosestRowForLocation(event.getLocation().x, event.getLocation().y);
        if(!egroupTree.isRowSelected(row)) {
            // Set selection row for the specified egroup tree mouse event
            if(!dragEgroupCollector) {
                egroupTree.setSelectionRow(row);
            } else {
                TreePath path = egroupTree.getPathForRow(row);
                MapTreeNode node = (MapTreeNode)path.getLastPathComponent();
                // egroup nodes may only be dropped on egroup nodes
                if(node.getNodeType() == MapTreeNode.GROUP_TYPE) {
                    egroupTree.setSelectionRow(row);
                } else {
                    egroupTree.clearSelection();
                    event.rejectDrag();
                }
            }
        }
    }

    public void drop(DropTargetDropEvent event) {
        // Must be recorded before dragDropEnd runs, so that an internal drop is not also treated
        // as a move out of the tree.
        startDropping = startDragging;
        try {
            Transferable transferable = event.getTransferable();
            // A collector identifier comes either from the collector tree or from a collector
            // dragged inside this tree. The string flavour is accepted only during an internal
            // drag, where it carries a group's name.
            if (transferable.isDataFlavorSupported(TransferableCollectorIdentifier.COLLECTOR_IDENT_DATA_FLAVOR)
                    || (startDragging && transferable.isDataFlavorSupported(DataFlavor.stringFlavor))) {
                CollectorIdentifier iden = null;
                // Not dragging from this tree means the drop comes from the collector tree, so a
                // new collector node is built from the transferred identifier.
                if(!startDragging) {

                    iden = (CollectorIdentifier)transferable.getTransferData(
                        TransferableCollectorIdentifier.COLLECTOR_IDENT_DATA_FLAVOR);

                    boolean valid = checkBeforeAdding(iden.getPath().toString());
                    if(valid) {
                        // The drop is accepted as a move, but only a new node is inserted here;
                        // the collector tree's own drag source decides what happens on its side.
                        event.acceptDrop(DnDConstants.ACTION_MOVE);
                        // collector node
                        draggedNode = new MapTreeNode(MapTreeNode.COLLECTOR_TYPE);
                       
                        // Generate Id of the collector
                        String id = theEditor.getId(draggedNode);
                        draggedNode.setId(id);
                        draggedNode.setConnected(true);
                        draggedNode.setCollectorIdentifier(iden);
                        addElement();
                    } else {
                        event.rejectDrop();
                    }
                    // Clears the highlight left by dragOver.
                    egroupTree.setSelectionRow(-1);
                } else {
                    // For internal drags the target is the row that dragOver selected.
                    MapTreeNode droppedNode = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
                    if(droppedNode == null) {
                        event.rejectDrop();
                    } else if(dragEgroupCollector) {
                        if(droppedNode.getNodeType() != MapTreeNode.GROUP_TYPE) {
                            event.rejectDrop();
                        } else {
                            if(event.getDropAction() == DnDConstants.ACTION_COPY) {
                                event.acceptDrop(DnDConstants.ACTION_COPY);
                                copyElement();
                            } else if(event.getDropAction() == DnDConstants.ACTION_MOVE) {
                                event.acceptDrop(DnDConstants.ACTION_MOVE);
                                orderElement();
                            } else {
                                event.rejectDrop();
                            }
                        }
                     } else {
                        // A dragged collector may land on any node; orderElement decides where it
                        // goes and returns early when it is dropped onto itself.
                        if(event.getDropAction() == DnDConstants.ACTION_COPY) {
                            event.acceptDrop(DnDConstants.ACTION_COPY);
                            copyElement();
                        } else if(event.getDropAction() == DnDConstants.ACTION_MOVE) {
                            if(draggedNode != droppedNode) {
                                event.acceptDrop(DnDConstants.ACTION_MOVE);
                                orderElement();
                            } else { // draggedNode == droppedNode
                                event.acceptDrop(DnDConstants.ACTION_MOVE);
                                orderElement();
                            }
                        } else {
                            event.rejectDrop();
                        }
                    }
                }
            } else {
                // Unknown data is rejected, and dropComplete is skipped by returning.
                event.rejectDrop();
                return;
            }
            (event.getDropTargetContext()).dropComplete(true);
        } catch (IOException exception) {
            exception.printStackTrace();
            SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, exception.toString());
            event.rejectDrop();
        } catch (UnsupportedFlavorException ufException ) {
            ufException.printStackTrace();
            SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, ufException.toString() );
            event.rejectDrop();
        }
    }
    
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
    
    /**
     * Drags start only in edit mode, from a selected node that is not being renamed.
     */
    public void dragGestureRecognized(DragGestureEvent event) {
        if(!editPersonal) return;

        MapTreeNode selected = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
        
        if ( (selected != null) && !egroupTree.isEditing()) {
            int action = event.getDragAction();
            
            // collector node
            if(selected.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
                dragEgroupCollector = false;
                draggedNode = selected;
                TransferableCollectorIdentifier tr = new TransferableCollectorIdentifier(selected.getCollectorIdentifier());
                if(action == DnDConstants.ACTION_COPY) {
                    egroupSource.startDrag(event, DragSource.DefaultCopyDrop, tr, this);
                } else if(action == DnDConstants.ACTION_MOVE) {
                    egroupSource.startDrag(event, DragSource.DefaultMoveDrop, tr, this);
                }
                // Set after startDrag so the selection listener stops reacting while dragOver
                // moves the selection around during the drag.
                startDragging = true;
            // egroup node with siblings
            } else if( (selected.getNodeType() == MapTreeNode.GROUP_TYPE) && (selected.getSiblingCount() > 1)) {
                dragEgroupCollector = true;
                draggedNode = selected;
                StringSelection text = new StringSelection(selected.getNodeName());
                if(action == DnDConstants.ACTION_COPY) {
                    egroupSource.startDrag(event, DragSource.DefaultCopyDrop, text, this);
                } else if(action == DnDConstants.ACTION_MOVE) {
                    egroupSource.startDrag(event, DragSource.DefaultMoveDrop, text, this);
                }
                startDragging = true;
            }
        } 
    }

    /**
     * Returns true only in edit mode with a node selected and no child of the target parent
     * already named nodeName. The parent is the selected group or map, or the parent of a selected
     * collector. For example, adding "a/b" next to a collector whose parent already holds "A/B"
     * fails and shows the duplicate message.
     */
    private boolean checkBeforeAdding(String nodeName) {
        if(!editPersonal) return false;

        MapTreeNode droppedNode = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
        if(droppedNode == null) return false;

        boolean isValid = true;
        MapTreeNode parentNode = null;
        if ( (droppedNode.getNodeType() == MapTreeNode.GROUP_TYPE) || (droppedNode.getNodeType() == MapTreeNode.MAP_TYPE)) {
            // The currently selected node is an group
            // Adding an node object under group.
            parentNode = droppedNode;
        } else if (droppedNode.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
            // The currently selected node is a collector node
            parentNode = (MapTreeNode)droppedNode.getParent();
        }

        if(alreadyContain(parentNode, nodeName)) {
            isValid = false;
            SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
        }
        return isValid;

    }

    /**
     * Needs draggedNode and a selected target. Under a group or map the node goes at index 0;
     * after a collector at index 2 it goes to index 3 in the same parent. The parent is marked
     * connected either way.
     */
    private void addElement() {
        DefaultTreeModel model = (DefaultTreeModel)egroupTree.getModel();

        MapTreeNode droppedNode = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
        if ( (droppedNode.getNodeType() == MapTreeNode.GROUP_TYPE) || (droppedNode.getNodeType() == MapTreeNode.MAP_TYPE)) {
            // The currently selected node is an group
            // Adding an node object under group.
            model.insertNodeInto(draggedNode, droppedNode, 0); 
            // Set node check box connected to true
            droppedNode.setConnected(true);

        } else if (droppedNode.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
            // The currently selected node is a collector node
            MapTreeNode parentNode = (MapTreeNode)droppedNode.getParent();
            int index   = parentNode.getIndex(droppedNode);
            model.insertNodeInto(draggedNode, parentNode, index + 1);
            // Set node check box connected to true
            parentNode.setConnected(true);

        }
        okButton.setEnabled(true);
    }
    
    /**
     * A selected group overrides draggedNode, so delete removes whole groups as well as the
     * selected collector.
     */
    private void removeElement() {
        DefaultTreeModel model = (DefaultTreeModel)egroupTree.getModel();
        
        MapTreeNode selectedNode = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
        
        if(selectedNode != null && selectedNode.getNodeType() == MapTreeNode.GROUP_TYPE) {
            draggedNode = selectedNode;
        }
        
        MapTreeNode parentNode = (MapTreeNode)draggedNode.getParent();
        model.removeNodeFromParent(draggedNode);
        // Reloads the parent before selecting it, so its branch shows the change and becomes the
        // new selection.
        model.reload(parentNode);
        draggedNode = null;                
        okButton.setEnabled(true);
        egroupTree.setSelectionPath(new TreePath(parentNode.getPath()));
    }
    
    /**
     * Moves draggedNode relative to the selected drop target. Dropping a node on itself changes
     * nothing.
     */
    private void orderElement() {
        DefaultTreeModel model = (DefaultTreeModel)egroupTree.getModel();
        
        MapTreeNode droppedNode = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
        if(droppedNode == draggedNode) return;

        int type = droppedNode.getNodeType();
        
        // If the dragged node is a collector node then do following
        if(draggedNode.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
            if(type == MapTreeNode.COLLECTOR_TYPE) {
                // Dropped on a collector node, so move the dragged node
                // under the parent of the dropped node.
                MapTreeNode parentNode = (MapTreeNode)droppedNode.getParent(); 
                
                // If the dragged node already has that parent then 
                // move it to the top of the parent
                if(draggedNode.getParent() == parentNode){
                    model.removeNodeFromParent(draggedNode);         
                    model.insertNodeInto(draggedNode, parentNode, 0); 
                } else {
                    // Moving to another parent is refused if that parent already has a child with
                    // the same full path, ignoring case.
                    if(alreadyContain(parentNode, draggedNode.getFullPathName())) {
                        SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
                        return;
                    }

                    MapTreeNode oldParent = (MapTreeNode)draggedNode.getParent();
                    model.removeNodeFromParent(draggedNode);    
                    
                    // A parent left with no children is marked disconnected.
                    if(oldParent.getChildCount() <= 0 )oldParent.setConnected(false);
    
                    // Get the selected node index
                    int index = parentNode.getIndex(droppedNode);
                    // Insert the node after the node which is selected by the user
                    model.insertNodeInto(draggedNode, parentNode, index+1); 
                    parentNode.setConnected(true);
                }
            } else if ((type == MapTreeNode.GROUP_TYPE) || (type == MapTreeNode.MAP_TYPE)) {
                // Selected node of the tree is group or egroup object 
                

                if(draggedNode.getParent() == droppedNode) {
                    model.removeNodeFromParent(draggedNode);    
                    model.insertNodeInto(draggedNode, droppedNode, 0);  
                } else {
                    if(alreadyContain(droppedNode, draggedNode.getFullPathName())) {
                        SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
                        return;
                    }

                    MapTreeNode oldParent = (MapTreeNode)draggedNode.getParent();
                    model.removeNodeFromParent(draggedNode);    
                    if(oldParent.getChildCount() <= 0 ) {
                        oldParent.setConnected(false);
                    }
                    model.insertNodeInto(draggedNode, droppedNode, 0);
                    droppedNode.setConnected(true);
                }
            }
        } else if(draggedNode.getNodeType() == MapTreeNode.GROUP_TYPE) {
            // Removing and re-inserting a node collapses it in the JTree, so the expanded state is
            // saved here and restored after insertion.
            boolean expanded = false;
            if(egroupTree.isExpanded(new TreePath(draggedNode.getPath()))) expanded = true;

            // If dragged node is Egroup node then do following
            model.removeNodeFromParent(draggedNode);    
            // get selected node index
            int index = model.getIndexOfChild(droppedNode.getParent(), droppedNode);
            // insert the node after the dropped node
            model.insertNodeInto(draggedNode, (MapTreeNode)droppedNode.getParent(), index+1);    

            if(expanded) egroupTree.expandPath(new TreePath(draggedNode.getPath()));
        }        
        okButton.setEnabled(true);
    }

    
    /**
     * Inserts a copy of draggedNode relative to the selected target and enables OK.
     */
    private void copyElement() {
        DefaultTreeModel model = (DefaultTreeModel)egroupTree.getModel();
                
        MapTreeNode droppedNode = (MapTreeNode)egroupTree.getLastSelectedPathComponent();

        if(draggedNode.getNodeType() == MapTreeNode.GROUP_TYPE) {
            boolean expanded = false;
            if(egroupTree.isExpanded(new TreePath(draggedNode.getPath()))) expanded = true;

            // get selected node index
            int index = model.getIndexOfChild(droppedNode.getParent(), droppedNode);

            MapTreeNode newNode = draggedNode.copy();
            // The copied group gets a name from the editor so it does not repeat the original's
            // name.
            newNode.setNodeName(theEditor.getNameForPasteNode(draggedNode.getNodeName()));
            model.insertNodeInto(newNode, (MapTreeNode)droppedNode.getParent(), index+1);    
            if(expanded) egroupTree.expandPath(new TreePath(newNode.getPath()));

        } else if(draggedNode.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
        
            if(droppedNode.getNodeType() == MapTreeNode.COLLECTOR_TYPE) {
                MapTreeNode parentNode = (MapTreeNode)droppedNode.getParent();
                // A collector copied within its own parent would always duplicate itself, so it is
                // refused before the name check.
                if(draggedNode.getParent() == parentNode) {
                    SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
                    return;
                }
                if(alreadyContain(parentNode, draggedNode.getFullPathName())) {
                    SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
                    return;
                }
                int index = model.getIndexOfChild(droppedNode.getParent(), droppedNode);
                model.insertNodeInto(draggedNode.copy(), (MapTreeNode)droppedNode.getParent(), index+1);    
            } else if(droppedNode.getNodeType() == MapTreeNode.GROUP_TYPE) {

                if(draggedNode.getParent() == droppedNode) {
                    SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
                    return;
                }
                if(alreadyContain(droppedNode, draggedNode.getFullPathName())) {
                    SingletonFactory.getMessageInstance().sendErrorMsg(theEditor, duplicateMsg);
                    return;
                }
                // Onto a group, the copy is added as the group's last child, unlike moves, which
                // put it at the top.
                model.insertNodeInto(draggedNode.copy(), droppedNode, droppedNode.getChildCount());    
                droppedNode.setConnected(true);
            }
        }
        okButton.setEnabled(true);
    
    }
    
    /**
     * Looks only at direct children, comparing full path names without regard to case. A parent
     * with no children always returns false.
     */
    private boolean alreadyContain(MapTreeNode parentNode, String childName) {
        // check for existence of the node
        int count = parentNode.getChildCount();
        MapTreeNode node = null;
        for(int i = 0; i < count; i++) {
            node = (MapTreeNode)parentNode.getChildAt(i);
            
            if(childName.equalsIgnoreCase(node.getFullPathName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only collector identifiers are kept. The right button is enabled only in edit mode and only
     * while a group, collector or map node is selected in the hierarchy tree.
     */
    private void handleCollectorTreeMouseEvent(NodeMouseEvent event) {
        Identifier iden = event.getIdentifier();
        if(iden instanceof CollectorIdentifier) {
            selectedCollector = (CollectorIdentifier)iden;
            if(egroupTree.getLastSelectedPathComponent() != null) {
                MapTreeNode node = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
                int type = node.getNodeType();
                
                if( (type == MapTreeNode.GROUP_TYPE) 
                    || (type == MapTreeNode.COLLECTOR_TYPE) || (type == MapTreeNode.MAP_TYPE) ) {

                    rightButton.setEnabled(editPersonal);
                }
            }
            
        } else {
            selectedCollector = null;
            rightButton.setEnabled(false);
            
        }
    }
    
    /**
     * Turns the tree selection into button states and, for a collector, into draggedNode.
     */
    private class MyTreeSelectionListener implements TreeSelectionListener  {
        public void valueChanged(TreeSelectionEvent e) {
            // While a drag runs, dragOver changes the selection to mark the target; reacting here
            // would overwrite draggedNode with the hovered node.
            if(startDragging) return;
            
            MapTreeNode node = (MapTreeNode)egroupTree.getLastSelectedPathComponent();
            if(node != null) {
                int type = node.getNodeType();
                if(type == MapTreeNode.COLLECTOR_TYPE) { // collector node
                    // Records the selected collector so the delete button and drag actions act on
                    // it.
                    draggedNode = node;
                    deleteButton.setEnabled(editPersonal);
                    moveUp.setEnabled(true);
                    moveDown.setEnabled(true);
                    insertGroup.setEnabled(false);
                    hideGroup.setEnabled(true);
                    // The hide button's text names the action to take, so a collector whose
                    // subtree is hidden offers Show.
                    if(node.getHideSubTree()) {
                        hideGroup.setText(bundle.getString("maphierarchy.button.text.Show"));
                    } else {
                        hideGroup.setText(bundle.getString("maphierarchy.button.text.Hide"));
                    }
                } else if((type == MapTreeNode.GROUP_TYPE)) { // egroup node
                    deleteButton.setEnabled(true);
                    moveUp.setEnabled(true);
                    moveDown.setEnabled(true);
                    insertGroup.setEnabled(true);
                    hideGroup.setEnabled(false);
                } else if (type == MapTreeNode.MAP_TYPE) { // group node
                    deleteButton.setEnabled(false);
                    moveUp.setEnabled(false);
                    moveDown.setEnabled(false);
                    insertGroup.setEnabled(true);
                    hideGroup.setEnabled(false);
                }
                // The right button needs both a collector chosen in the collector tree and edit
                // mode.
                if(selectedCollector != null) {
                    if ((type == MapTreeNode.GROUP_TYPE) || (type == MapTreeNode.MAP_TYPE)) {
                        rightButton.setEnabled(editPersonal);
                    } else if(type == MapTreeNode.COLLECTOR_TYPE) {
                        rightButton.setEnabled(editPersonal);
                    }
                } else {
                    rightButton.setEnabled(false);
                }
            } else {
                // With nothing selected, every selection-based button is turned off, though the
                // hide button keeps its state.
                rightButton.setEnabled(false);
                deleteButton.setEnabled(false);
                insertGroup.setEnabled(false);
                moveUp.setEnabled(false);
                moveDown.setEnabled(false);
            }
        }
    }
}

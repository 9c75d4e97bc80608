/*
 * Links the class tree to the view so that choosing a class opens its definition. A mouse click
 * opens it at once. A selection change is debounced: a task goes onto a daemon Timer and is
 * replaced on each further change, so only a selection that rests for the delay is opened. The key
 * held when the selection changed picks the tab mode: Shift gives a new tab, Control gives
 * neither, and any other key gives an exclusive tab. Each open runs on its own thread with the
 * tree marked busy, and Escape while busy restores the previous selection and cancels the load.
 */
package com.zaldetra.sms.console.components.modelbrowser;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.console.beans.celltree.ConsoleClassTree;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeMediator {
    private View _view;
    private ConsoleClassTree _conClassTree;
    private DefaultMutableTreeNode _selectedNode;
    private DefaultMutableTreeNode _prevSelectedNode;
    private boolean _selected;
    private boolean _keyPressed;
    private int _keyCode;
    private boolean _busy = false;
    private static final String TREE_SELECTION_ADJUSTING_DELAY_SYS_PROP = "tree_selection_adjusting_delay";

    /**
     * Debounce delay in milliseconds, 250 unless the system property parses as an int. A value
     * such as "abc" is ignored and leaves 250, while "500" gives 500.
     */
    private static int _treeSelectionAdjustingDelay = 250;

    static {
        final String treeSelectionAdjustingDelayString = System.getProperty(TREE_SELECTION_ADJUSTING_DELAY_SYS_PROP);
        if (treeSelectionAdjustingDelayString != null) {
            try {
                _treeSelectionAdjustingDelay = Integer.parseInt(treeSelectionAdjustingDelayString);
            } catch (NumberFormatException nfe) {
            }
        }
    }

    private Timer _selectionTimer;
    private TimerTask _selectionTask;

    public TreeMediator(View view, ConsoleClassTree conClassTree) {
        _view = view;
        _conClassTree = conClassTree;
        _keyPressed = false;
        // A daemon timer does not keep the JVM alive, and every SelectionTask runs on its single
        // thread rather than the Swing event thread.
        _selectionTimer = new Timer(true);

        _conClassTree.getJTree().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only single and double clicks are handled; a third click in a row does nothing
                // here.
                if (e.getClickCount() == 1)
                    handleClassTreeNodeMouseClicked(e);
                else if (e.getClickCount() == 2)
                    handleClassTreeNodeMouseDoubleClicked(e);
            }
        });

        _conClassTree.getJTree().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // While Shift is held, later presses do not overwrite it. With Shift then Down,
                // _keyCode stays VK_SHIFT, so the resulting selection opens in a new tab.
                if (_keyPressed && _keyCode == KeyEvent.VK_SHIFT)
                    return;
                _keyPressed = true;
                _keyCode = e.getKeyCode();

                if (_keyCode == KeyEvent.VK_F9) {
                    _view.transferFocus();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Escape released during a load undoes the selection and cancels it; any other
                // release just marks no key as held, leaving the last _keyCode in place.
                if (_busy && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    revertSelection();
                    _view.cancelOpenClassDefinition();
                    setBusy(false);
                } else {
                    _keyPressed = false;
                }
            }
        });

        _conClassTree.getJTree().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // The event also fires for paths removed from the selection; isPathSelected tells
                // an addition apart, and only additions shift the previous/current node pair.
                _selected = _conClassTree.getJTree().getSelectionModel().isPathSelected(e.getPath());
                if (_selected) {
                    _prevSelectedNode = _selectedNode;
                    _selectedNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
                }
                // Each change cancels the pending task, so three arrow presses within the delay
                // open only the last node.
                if (_selectionTask != null) {
                    _selectionTask.cancel();
                    _selectionTask = null;
                }
                if (!_selected)
                    return;
                // Key state is copied now because keyReleased may clear _keyPressed before the
                // task runs.
                _selectionTask = new SelectionTask(_keyPressed, _keyCode);
                _selectionTimer.schedule(_selectionTask,
                    new Date(System.currentTimeMillis() + _treeSelectionAdjustingDelay));
            }
        });
    }

    /**
     * Cancelling the timer ends its thread; tasks not yet run never execute.
     */
    public void destruct() {
        _view = null;
        _conClassTree = null;
        if (_selectionTask != null) {
            _selectionTask.cancel();
            _selectionTask = null;
        }
        if (_selectionTimer != null) {
            _selectionTimer.cancel();
            _selectionTimer = null;
        }
        _selectedNode = null;
        _prevSelectedNode = null;
    }

    protected void deselect() {
        _prevSelectedNode = null;
        _selectedNode = null;
    }

    /**
     * Only one step of history is kept: the tree goes back to _prevSelectedNode, and any pending
     * open for the abandoned node is cancelled first.
     */
    protected void revertSelection() {
        if (_selectionTask != null) {
            _selectionTask.cancel();
            _selectionTask = null;
        }

        _selectedNode = _prevSelectedNode;
        _conClassTree.select(_prevSelectedNode);
    }

    private void handleClassTreeNodeMouseDoubleClicked(MouseEvent e) {
        _conClassTree.handleCellTreeNodeMouseDoubleClicked(e);
    }

    private void handleClassTreeNodeMouseClicked(MouseEvent e) {
        _conClassTree.handleCellTreeNodeMouseClicked(e);

        // Open the class definition of the clicked class node right away;
        // Shift and Control choose how the tab is used.
        final DefaultMutableTreeNode clickedNode = _conClassTree.getCellTree().getNode(e.getX(), e.getY());
        if (clickedNode == null)
            return;

        final Object nodeObject = clickedNode.getUserObject();
        if (nodeObject instanceof McClassNode) {
            if (!_conClassTree.hasReadAccess(clickedNode))
                return; // Selected node has no Read Access.

            final CellIdentifier cellId = getCellId(clickedNode);
            if (cellId == null)
                return;

            McClass mcClass = ((McClassNode) nodeObject).getMcClass();

            // Shift wins when both Shift and Control are held; with neither, the definition opens
            // in an exclusive tab.
            if (e.isShiftDown()) {
                classDefinition(cellId, mcClass, true, false);
            } else if (e.isControlDown()) {
                classDefinition(cellId, mcClass, false, false);
            } else {
                classDefinition(cellId, mcClass, false, true);
            }
        }
    }

    /**
     * Busy is set on the calling thread before the worker starts. If the view returns false while
     * still reporting a load in progress, busy stays on until the Escape path clears it.
     */
    public void classDefinition(final CellIdentifier cellId, final McClass mcClass, final boolean newTab, final boolean exclTab) {
        setBusy(true);
        Runnable service = new Runnable() {
            @Override
            public void run() {
                if (_view.classDefnition(cellId, mcClass, newTab, exclTab) || !_view.isLoadingClassDefinition()) {
                    setBusy(false);
                }
            }
        };
        Thread thread = new Thread(service);
        thread.start();
    }

    /**
     * Synchronized because the worker thread and the event thread both call it. It returns early
     * on no change, so the cell tree is only told about real transitions.
     */
    private synchronized void setBusy(boolean busy) {
        if (busy == _busy)
            return;
        _busy = busy;
        _conClassTree.getCellTree().setBusy(_busy);
    }

    /**
     * 
     * @param classNode
     * @return The CellIdentifier of the nearest node, starting at the given class node and
     *         going up through its parents, or null if there is none.
     */
    private CellIdentifier getCellId(DefaultMutableTreeNode classNode) {
        DefaultMutableTreeNode cellNode = classNode;

        while (cellNode != null && !(cellNode.getUserObject() instanceof CellIdentifier)) {
            cellNode = (DefaultMutableTreeNode) cellNode.getParent();
        }

        if (cellNode == null)
            return null;

        return (CellIdentifier) cellNode.getUserObject();
    }

    class SelectionTask extends TimerTask {
        private boolean _keyPressed;
        private int _keyCode;

        public SelectionTask(boolean keyPressed, int keyCode) {
            super();
            this._keyPressed = keyPressed;
            this._keyCode = keyCode;
        }

        @Override
        public void run() {
            // Reads the outer _selectedNode once at run time, not the node selected when the task was
            // scheduled. The class tree's nodes hold McClassNodes, as for clicks.
            final DefaultMutableTreeNode selectedNode = _selectedNode;
            if (selectedNode == null)
                return;
            // A McClassNode is unwrapped to its McClass; any other user object passes the next
            // check only if it already is a McClass.
            final Object nodeObject = selectedNode.getUserObject() instanceof McClassNode
                ? ((McClassNode) selectedNode.getUserObject()).getMcClass() : selectedNode.getUserObject();
            if (nodeObject instanceof McClass) {
                if (!_conClassTree.hasReadAccess(selectedNode))
                    return; // No read access for class.

                final CellIdentifier cellId = getCellId(selectedNode);
                // A mouse click both opens the class at once and changes the selection. This check
                // lets the delayed task stand aside when a load is under way or the class is
                // already selected.
                if (_view.isLoadingClassDefinition() || _view.isSelectedClassDefinition(cellId, (McClass) nodeObject))
                    return;

                // Same mapping as clicks. For example, Down arrow pressed gives _keyCode VK_DOWN
                // and so an exclusive tab, the same as when no key is held.
                if (_keyPressed) {
                    // Pressing 'Control' key opens class definition without a new or exclusive tab
                    if (_keyCode == KeyEvent.VK_CONTROL) {
                        classDefinition(cellId, (McClass) nodeObject, false, false);
                    }
                    // Pressing 'Shift' key opens class definition in a new tab
                    else if (_keyCode == KeyEvent.VK_SHIFT) {
                        classDefinition(cellId, (McClass) nodeObject, true, false);
                    }
                    else {
                        classDefinition(cellId, (McClass) nodeObject, false, true);					
                    }
                }
                else {
                    classDefinition(cellId, (McClass) nodeObject, false, true);
                }
            }
        }
    }
}

/*
 * Mediates between the policy tree's JTree and the list sub-component: mouse clicks, key presses
 * and selection changes decide when object lists are loaded. Selection changes are debounced: each
 * change cancels any pending SelectionTask and schedules a new one on a daemon Timer after a
 * configurable delay. That task moves onto the Swing event thread before calling dataList.
 * dataList checks read access, resolves the cell identifier and marks the tree busy until the
 * sub-component reports the list displayed or no longer loading. Shared fields for the selected
 * node, the previous node, the tree-selection flag and the busy state link the selection listener,
 * the click handler and Escape-based reverting.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.components.administration.AdminSubComponent;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PolicyTreeMediator
{
    /**
     * True after the selection listener has handled a move to a different node; the click that
     * follows then only resets it and refreshes the actions, instead of confirming and listing a
     * second time.
     */
    private boolean bHandledInTreeSelection = false;
    
    private Administration          _view              = null;
    private AdminSubComponent       _subComponent      = null;
    private ConsolePolicyTree       _conPolicyTree     = null;

    private DefaultMutableTreeNode  _selectedNode      = null;
    private DefaultMutableTreeNode  _prevSelectedNode  = null;
    private boolean                 _selected          = false;

    /**
     * Mirrors the cell tree's busy flag and is changed only through setBusy; while it is true,
     * Escape in the tree reverts the selection and cancels the open list.
     */
    private boolean                 _busy              = false;
    
    private static final String TREE_SELECTION_ADJUSTING_DELAY_SYS_PROP = "tree_selection_adjusting_delay";
    /**
     * Delay in ms between the last selection change and the listing; replaced at class load by the
     * system property when that parses as an int.
     */
    private static int _treeSelectionAdjustingDelay = 250;
    
    /**
     * One daemon timer shared by every SelectionTask; destruct cancels it.
     */
    private Timer                   _selectionTimer    = null;
    private TimerTask               _selectionTask     = null;

    private static ResourceBundle _bundle = null;
    
    private static final String NO_READ_ACCESS_KEY = "no_read_access";

    static
    {
        _bundle = SingletonFactory.getI18NCoord().getResource(SingletonFactory.COMPONENTPANEL_RESOURCE);
        
        // get the runtime override for the adjusting delay in ms
        String treeSelectionAdjustingDelayString = System.getProperty(TREE_SELECTION_ADJUSTING_DELAY_SYS_PROP);
        if (treeSelectionAdjustingDelayString != null) {
            try {
                // A value that is not a number is ignored, so the default of 250 stays in effect.
                _treeSelectionAdjustingDelay = Integer.parseInt(treeSelectionAdjustingDelayString);
            } catch (NumberFormatException e) {}               
        }
    }
    
    public PolicyTreeMediator(final AdminSubComponent subComponent, final ConsolePolicyTree conDataClassTree)
    {
        _subComponent  = subComponent;
        _view          = subComponent.getAdminView();
        _conPolicyTree = conDataClassTree;

        // Passing true makes the timer thread a daemon, so it does not keep the JVM alive.
        _selectionTimer = new Timer(true);

        _conPolicyTree.getJTree().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Single clicks get the full click handling, double clicks go straight to the
                // tree, and clicks with a count of three or more are ignored.
                if (e.getClickCount() == 1)
                    handlePolicyTreeNodeMouseClicked(e);
                else if (e.getClickCount() == 2)
                    handlePolicyTreeNodeMouseDoubleClicked(e);
            }
        });
        
        _conPolicyTree.getJTree().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_F9)
                {
                    _subComponent.transferFocusToList();

                    return;
                }
            }
            
            public void keyReleased(KeyEvent e)
            {
                // Escape acts only while a list load is in progress: it restores the previous
                // node, cancels the open list and clears the busy flag.
                if(_busy)
                {
                    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
                    {
                        revertSelection();
                        _subComponent.cancelOpenList();
                        setBusy(false);
                        return;
                    }
                }
            }
        });

        _conPolicyTree.getJTree().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                bHandledInTreeSelection = true;

                PolicyListTabbedPane tabPanel = null;
                PolicyListPane       listPanel  = null;
                JPanel panel = _subComponent.getListPanel();
                if (panel instanceof PolicyListTabbedPane)
                {
                    tabPanel = (PolicyListTabbedPane)panel;
                    if (tabPanel != null)
                    {
                        listPanel = tabPanel.getSelectedPane();
                        if (listPanel != null)
                        {
                            // Make sure that we select the node that is
                            // currently picked. We don't allow to change
                            // if an unsaved object is in memory
                            //
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
                            // Confirmation is asked only when moving to a node other than the current
                            // one. After deselect() every node counts as a different one.
                            if (_selectedNode != node)
                            {
                                // On cancel the listener returns before the node pair is updated
                                // or a task is scheduled, and the flag stays true, so the
                                // following click does not ask a second time.
                                if (listPanel.confirmManipulation(false) == 2)
                                {
                                    // canceled
                                    //
                                    return;
                                }
                            }
                            else
                            {
                                // Reselecting the current node clears the flag, so the click
                                // handler goes on to its own confirmation and listing.
                                bHandledInTreeSelection = false;
                            }
                        }
                    }
                }

                // Selection events also fire when a path is removed; only a path that is now
                // selected updates the node pair and schedules a task.
                _selected = _conPolicyTree.getJTree().getSelectionModel().isPathSelected(e.getPath());
                if (_selected)
                {
                    // For example, moving from node A to node B leaves A as the previous node and
                    // B as the selected one, which revertSelection uses to go back to A.
                    _prevSelectedNode = _selectedNode;
                    _selectedNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
                }

                // Remove all previously created selection tasks
                //
                if (_selectionTask != null)
                {
                    // Cancelling the pending task debounces fast changes: with the default 250 ms,
                    // arrowing through three nodes within 250 ms lists only the last one.
                    _selectionTask.cancel();
                    _selectionTask = null;
                }

                if (!_selected)
                    return;

                // The task takes its shift and control state from the sub-component when it is
                // scheduled, not when it runs.
                _selectionTask = new SelectionTask();
                Date taskTime = new Date(System.currentTimeMillis() + _treeSelectionAdjustingDelay);
                _selectionTimer.schedule(_selectionTask, taskTime);
            }
        });
    }

    /**
     * Stops the pending task and the timer thread and releases the view, tree and node references;
     * call it when the mediator is discarded.
     */
    public void destruct()
    {
        _view          = null;
        _conPolicyTree = null;

        if (_selectionTask != null)
        {
            _selectionTask.cancel();
            _selectionTask = null;
        }

        if (_selectionTimer != null)
        {
            _selectionTimer.cancel();
            _selectionTimer = null;
        }

        _selectedNode     = null;
        _prevSelectedNode = null;
    }

    /**
     * Clearing the selected node makes the next selection of any node count as a change, so the
     * listener asks for confirmation again.
     */
    public void deselect()
    {
        _prevSelectedNode = null;
        _selectedNode = null;
    }
    
    /**
     * Cancels any scheduled listing, then restores the previous node both here and in the tree.
     */
    protected void revertSelection()
    {
        if (_selectionTask != null)
        {
            _selectionTask.cancel();
            _selectionTask = null;
        }

        _selectedNode = _prevSelectedNode;
        _conPolicyTree.select(_prevSelectedNode);
    }

    private void handlePolicyTreeNodeMouseDoubleClicked(MouseEvent e)
    {
        _conPolicyTree.handleCellTreeNodeMouseDoubleClicked(e);
    }

    private void handlePolicyTreeNodeMouseClicked(MouseEvent e)
    {   
        _conPolicyTree.handleCellTreeNodeMouseClicked(e);

        // Finds the node under the click point; a click on empty space stops after the tree's own
        // click handling.
        DefaultMutableTreeNode clickedNode = _conPolicyTree.getCellTree().getNode(e.getX(), e.getY());
        if (clickedNode == null)
            return;

        // Records the clicked node as previous and makes it the tree selection.
        _prevSelectedNode = clickedNode;
        // When setting the selection path changes the selection, the JTree fires the selection
        // listener synchronously, so the flag checked below reflects this click.
        _conPolicyTree.getJTree().getSelectionModel().setSelectionPath(new TreePath(_prevSelectedNode.getPath()));

        // The listener has already confirmed and scheduled listing for this click, so only the
        // action state is refreshed.
        if (bHandledInTreeSelection)
        {
            bHandledInTreeSelection = false;
            ((PolicyEditorSubComponent)_subComponent).checkEnableActions();
            return;
        }

        PolicyListTabbedPane tabPanel = null;
        PolicyListPane       listPanel  = null;
        JPanel panel = _subComponent.getListPanel();
        if (panel instanceof PolicyListTabbedPane)
        {
            tabPanel = (PolicyListTabbedPane)panel;
            if (tabPanel != null)
            {
                listPanel = tabPanel.getSelectedPane();
                if (listPanel != null)
                {
                    if (listPanel.confirmManipulation(false) == 2)
                    {
                        // canceled
                        //
                        ((PolicyEditorSubComponent)_subComponent).checkEnableActions();                        
                        return;
                    }
                }
            }
        }

        // The modifier keys choose the listing mode, with the same mapping as in SelectionTask.
        // Shift passes newTab true, control passes both flags false, and a plain click passes
        // exclTab true.
        Object nodeObject = clickedNode.getUserObject();
        if (nodeObject instanceof INodeObject)
        {
            if (e.isShiftDown())
                dataList(clickedNode, true, false);
            else if (e.isControlDown())
                dataList(clickedNode, false, false);
            else
                dataList(clickedNode, false, true);
        }
        ((PolicyEditorSubComponent)_subComponent).checkEnableActions();
    }
    
    /**
     * Without read access it shows a status message, with ":" and the name appended for
     * INodeObject nodes, and removes every list. Otherwise it resolves the cell id, returning
     * quietly if there is none, and sets busy. It then defers displayList to the event thread.
     * There, busy is cleared only when displayList returns true or no list is loading; otherwise
     * it stays set for later code or Escape.
     */
    public void dataList(DefaultMutableTreeNode node, boolean newTab, boolean exclTab)
    {
        // check the privileges before listing/querying
        if(!_conPolicyTree.hasReadAccess(node))
        {
            String strMsg = _bundle.getString(NO_READ_ACCESS_KEY); 
            if(node !=null && node.getUserObject() instanceof INodeObject)
                strMsg += ":"+((INodeObject)node.getUserObject()).getName();
            SingletonFactory.getStatusbarCoord().showStatus(strMsg);
            ((PolicyEditorSubComponent)_subComponent).removeAllLists();
            return;
        }
        
        CellIdentifier cellId = getCellId(node);
        if (cellId == null)
            return;
    	
        // Mark as loading
        //
        final String aclName = _conPolicyTree.getAclName(node);

        setBusy(true);

        Runnable service = new Runnable()
        {
            public void run()
            {
                String origName = Thread.currentThread().getName();
                // The event-thread name briefly carries the cell id while displayList runs and is
                // restored afterwards.
                Thread.currentThread().setName("PolicyTree dataList ("+cellId+")");

                // Now let the list subcomponent display the objects
                //
                if (_subComponent.displayList(cellId, aclName, node.getUserObject(), newTab, exclTab)
                    || !_subComponent.isLoadingList()) {
                    setBusy(false);
                }

                Thread.currentThread().setName(origName);
            }
        };
        SwingUtilities.invokeLater(service);
    }

    /**
     * Runs once per debounced selection. Its run only posts work to the event thread, which reads
     * the selected node as it is at that moment, not as it was when the task was scheduled.
     */
    class SelectionTask extends TimerTask
    {
        private boolean _shiftPressed = false;
        private boolean _controlPressed = false;
        
        public SelectionTask()
        {
            super();
            _shiftPressed = _subComponent.isShiftPressed();
            _controlPressed = _subComponent.isControlPressed();
        }

        public void run()
        {
            // Move processing of data into the AWT dispatch thread
            //
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    String origName = Thread.currentThread().getName();
                    Thread.currentThread().setName("PolicyTree SelectionTask");
                    Object nodeObject = _selectedNode.getUserObject();
                    if (nodeObject instanceof INodeObject)
                    {
                        CellIdentifier cellId = getCellId(_selectedNode);
                        // Skipped while a list is loading, or when the sub-component already shows
                        // this cell and node object, so reselecting the displayed node does not
                        // reload it.
                        if (_subComponent.isLoadingList() ||
                                _subComponent.isSelectedList(cellId, nodeObject) == true)
                        {
                            // Do not do anything since the selected 
                            // list could just be in the loading state
                            //
                        }
                        else
                        {
                            if (_shiftPressed)
                                dataList(_selectedNode, true, false);
                            else if (_controlPressed)
                                dataList(_selectedNode, false, false);
                            else
                                dataList(_selectedNode, false, true);
                        }
                    }
                    else
                        ((PolicyEditorSubComponent)_subComponent).removeAllLists();
                    
                    ((PolicyEditorSubComponent)_subComponent).checkEnableActions();
                    Thread.currentThread().setName(origName);
                }
            });
        }
    }

    /**
     * Synchronized, and it forwards only a real change of state to the cell tree, so repeated
     * calls with the same value do nothing.
     */
    private synchronized void setBusy(boolean busy)
    {
        if (busy == _busy)
            return;

        _busy = busy;
        _conPolicyTree.getCellTree().setBusy(_busy);
    }

    public DefaultMutableTreeNode getSelectedNode()
    {
        return _selectedNode;
    }
    
    /**
     * Returns null before any selection and after deselect, because a null node yields null.
     */
    public CellIdentifier getCellId()
    {
        return getCellId(_selectedNode);
    }

    /**
     * Walks from the node up through its parents to the nearest node whose user object is a
     * CellIdentifier and returns that object. Only if no ancestor has one does it fall back to the
     * cell id held by a policy type, selector or by-group node object. It returns null for a null
     * node, a null user object or any other type.
     */
    public CellIdentifier getCellId(DefaultMutableTreeNode classNode)
    {
        DefaultMutableTreeNode cellNode = classNode;
        while (cellNode != null && !(cellNode.getUserObject() instanceof CellIdentifier))
            cellNode = (DefaultMutableTreeNode) cellNode.getParent();
        if (cellNode == null)
        {
            if (classNode == null || classNode.getUserObject() == null)
                return null;

            Object classObject = classNode.getUserObject();
            if (classObject instanceof PolicyTypeNodeObject)
                return ((PolicyTypeNodeObject)classObject).getCellId();
            else if (classObject instanceof SelectorNodeObject)
                return ((SelectorNodeObject)classObject).getCellId();
            else if (classObject instanceof ByGroupNodeObject)
                return ((ByGroupNodeObject)classObject).getCellId();
            else
                return null;
        }

        return (CellIdentifier) cellNode.getUserObject();
    }
}

/*
 * Turns user actions on the data editor's class tree into list loads. Single clicks on class nodes
 * load at once, and selection changes load after a short timer delay. F9 moves focus to the list,
 * and Escape during a load reverts the selection and cancels the load. Each load goes through
 * dataList, which checks read access, finds the enclosing cell identifier and calls displayList on
 * a new thread, with the tree marked busy meanwhile. Selection fields are shared by the Swing
 * event thread, the timer thread and the loader threads.
 */
package com.zaldetra.sms.console.components.administration.dataeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.console.beans.celltree.ConsoleClassTree;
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

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeMediator 
{

    private Administration _view;
    private DataEditorSubComponent _subComponent;

    private ConsoleClassTree _conClassTree;

    /**
     * Last and previous selected tree nodes, shifted on each selection event; revertSelection goes
     * back one step.
     */
    private DefaultMutableTreeNode _selectedNode;
    private DefaultMutableTreeNode _prevSelectedNode;
    /**
     * True when the latest selection event added its path rather than removed it.
     */
    private boolean _selected;
    /**
     * Changed only through setBusy, which also sets the tree's busy display.
     */
    private boolean _busy = false; // true when busy reading a new tab

 
    private static final String TREE_SELECTION_ADJUSTING_DELAY_SYS_PROP = "tree_selection_adjusting_delay";
    /**
     * Delay in milliseconds before a selection triggers a load. It can be overridden once at class
     * load by a system property.
     */
    private static int _treeSelectionAdjustingDelay=250;

    /**
     * One timer per mediator; only one delayed task is kept in _selectionTask at a time.
     */
    private Timer _selectionTimer;
    private TimerTask _selectionTask;

    private static ResourceBundle _bundle;    

    static 
    {
        _bundle = SingletonFactory.getI18NCoord().getResource(SingletonFactory.COMPONENTPANEL_RESOURCE);
    	
        //
        // set the tree selection delay.
        String treeSelectionAdjustingDelayString = System.getProperty(TREE_SELECTION_ADJUSTING_DELAY_SYS_PROP);
        // A non-numeric value keeps 250. A zero or negative value puts the scheduled time in the
        // past, so Timer runs the task at once.
        if ( treeSelectionAdjustingDelayString != null ) 
        {
            try 
            {
                TreeMediator._treeSelectionAdjustingDelay = Integer.parseInt(treeSelectionAdjustingDelayString);
            } catch (NumberFormatException nfe) 
            {
            	
            }
        }
    };

    /**
     * Resource key for the status message shown when read access is denied.
     */
    private static final String NO_READ_ACCESS_KEY = "no_read_access";

    /**
     * Registers a mouse, a key and a selection listener on the tree's JTree, and starts the
     * selection timer.
     */
    public TreeMediator(DataEditorSubComponent subComponent, ConsoleClassTree conClassTree) 
    {
        this._subComponent = subComponent;
        this._view = subComponent.getAdminView();
        this._conClassTree = conClassTree;

        // Daemon thread, so a pending selection task does not keep the JVM alive.
        this._selectionTimer = new Timer(true);
        
        // 
        // add mouse click listener for tree nodes
        this._conClassTree.getJTree().addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {
                // AWT reports a double click as a count-1 event followed by a count-2 event, so a
                // double click also runs the single-click handling first.
                if ( e.getClickCount() == 1 ) 
                {
                    handleClassTreeNodeMouseClicked(e);
                } else if ( e.getClickCount() == 2 ) 
                {
                    handleClassTreeNodeMouseDoubleClicked(e);
                }
                // in case of more than 2 clicks do not do anything.
            }
        });
    

        // 
        //  add key listener for selecting items and escaping tree population
        //
        this._conClassTree.getJTree().addKeyListener(new KeyAdapter() 
        {
            // 
            // If the 'F9' key is pressed, set the focus to the pane on the right (transfer focus to list).
            public void keyPressed(KeyEvent e) 
            {
                if ( e.getKeyCode() == KeyEvent.VK_F9 ) 
                {
                    _subComponent.transferFocusToList();
                }
            }
    
            public void keyReleased(KeyEvent e) 
            {
                // Escape acts only while a load is busy. The selection is reverted before the load
                // is cancelled, and busy is cleared last.
                if ( _busy && e.getKeyCode() == KeyEvent.VK_ESCAPE ) 
                {
                    // 
                    // revert selection
                    //    
                    revertSelection();
                    _subComponent.cancelOpenList();
                    setBusy(false);
                }
            }
        });
        
        
        // 
        // add tree selection listener (tree traversal using the keyboard arrows)
        //
        this._conClassTree.getJTree().addTreeSelectionListener(new TreeSelectionListener() 
        {
            public void valueChanged(TreeSelectionEvent e) 
            {
                // Removal events leave the remembered nodes unchanged and only cancel any pending
                // task below.
                _selected = _conClassTree.getJTree().getSelectionModel().isPathSelected(e.getPath());
                if ( _selected ) 
                {
                    _prevSelectedNode = _selectedNode;
                    _selectedNode = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
                }
                
                // schedule the task to display the data retrieved from the 
                // new selected class. The timer will introduce a minor delay so
                // that we avoid re-fetching data when skipping over classes
                // while the up/down arrow keys are engaged

                if ( _selectionTask != null ) 
                {
                    _selectionTask.cancel();
                    _selectionTask = null;
                }
                
                // A deselection leaves no task pending.
                if ( ! _selected ) return;

                _selectionTask = new SelectionTask();
                _selectionTimer.schedule(_selectionTask, new Date(System.currentTimeMillis()+_treeSelectionAdjustingDelay));
            }
        });
    }


    /**
     * Cancelling the timer ends its thread; the listeners added in the constructor remain on the
     * JTree.
     */
    public void destruct() 
    {
        this._view = null;
        this._conClassTree = null;

        if ( this._selectionTask != null ) 
        {
            this._selectionTask.cancel();
            this._selectionTask = null;
        }

        if ( this._selectionTimer != null ) 
        {
            this._selectionTimer.cancel();
            this._selectionTimer = null;
        }
        this._selectedNode = null;
        this._prevSelectedNode = null;
    }


    /**
     * Clears both remembered nodes, so a later revertSelection selects nothing.
     */
    public void deselect() 
    {
        this._prevSelectedNode = this._selectedNode = null;
    }


    // 
    // reverts the selection of the tree to the previously selected node
    protected void revertSelection() 
    {
        // Cancels a pending delayed load first, so it cannot load the node being abandoned.
        if ( this._selectionTask != null )
        {
            this._selectionTask.cancel();
            this._selectionTask=null;
        }
        // _prevSelectedNode is left as it is, so afterwards both fields hold the same node, and
        // null is passed to select when there was no previous node.
        this._selectedNode = this._prevSelectedNode;
        this._conClassTree.select(this._prevSelectedNode);
    }
    
    
    /**
     * Double clicks are handled entirely by the tree; no list is loaded here.
     */
    private void handleClassTreeNodeMouseDoubleClicked(MouseEvent e) 
    {
        this._conClassTree.handleCellTreeNodeMouseDoubleClicked(e);
    }


    /**
     * The tree handles every click first; only clicks landing on a class node go on to a list
     * load.
     */
    private void handleClassTreeNodeMouseClicked(MouseEvent e) 
    {
        // Let the tree handle the click first.
        this._conClassTree.handleCellTreeNodeMouseClicked(e);

        // If the clicked node is null, do nothing.
        DefaultMutableTreeNode clickedNode = this._conClassTree.getCellTree().getNode(e.getX(), e.getY());
        if ( clickedNode == null ) return;
        
        // Now actually handle processing the node.
        Object nodeObject = clickedNode.getUserObject();
        if ( nodeObject instanceof McClassNode ) 
        {
            // Shift is tested before Control, so Shift+Ctrl opens a new tab.
            if( e.isShiftDown() )  
            {
                // 
                // shift-click: open list in a new tab
                dataList(clickedNode, true, false);
            } else if ( e.isControlDown() ) 
            {
                // 
                // ctrl-click: replace currently selected list
                dataList(clickedNode, false, false);
            } else 
            {
                // 
                // plain click: open list in an exclusive tab
                dataList(clickedNode, false, true);
            }
        }
    }


    /**
     * Runs the checks on the caller's thread, which is the event thread for clicks and the timer
     * thread for delayed selections. Only displayList runs on the new thread.
     */
    public void dataList(final DefaultMutableTreeNode clickedNode, final boolean newTab, final boolean exclTab) 
    {
        final String aclName = this._conClassTree.getAclName(clickedNode);
        
        // Check and see if there is read access.
        if ( ! this._conClassTree.hasReadAccess(clickedNode) )
        {
            // Shows the message, a colon and the ACL name, then removes all panes with force
            // false; busy is not set on this path.
            SingletonFactory.getStatusbarCoord().showStatus( TreeMediator._bundle.getString(NO_READ_ACCESS_KEY) + ":" + aclName );
            this._subComponent.RemoveAllPanes(false);
            return;
        }

        final CellIdentifier cellId = getCellId(clickedNode);
        // A node with no enclosing cell node ends here without setting busy.
        if ( cellId == null ) return;
        
        // The cast assumes an McClassNode user object; both callers check this before calling.
        final McClass mcClass= ((McClassNode)clickedNode.getUserObject()).getMcClass();

        // Busy is set before the thread starts, so Escape can cancel while the load runs.
        this.setBusy(true);

        // load the list on a separate thread
        Runnable service = new Runnable() 
        {
            public void run() 
            {
                // Busy is cleared when displayList succeeds or when nothing is loading. If it
                // returns false while a load is still running, busy stays set; in this code only a
                // later load or Escape clears it.
                if( _subComponent.displayList(cellId, aclName, mcClass, newTab, exclTab) || ! _subComponent.isLoadingList() ) 
                {
                    setBusy(false);
                }
            }
        };
        // Each load gets its own new, unnamed thread.
        new Thread(service).start();
    }


    /**
     * Synchronized because loader threads and the event thread both call it. Returning early when
     * the value is unchanged avoids redundant tree updates.
     */
    private synchronized void setBusy(boolean busy) 
    {
        if( busy == this._busy ) return;

        this._busy = busy;
        // 
        // set the busy state of the tree
        this._conClassTree.getCellTree().setBusy(this._busy);
    }


    /**
     * Walks up the parents to the nearest node, the starting node included, whose user object is a
     * CellIdentifier. For example, a class node under a cell node yields that cell's identifier,
     * and reaching past the root yields null.
     */
    private CellIdentifier getCellId(DefaultMutableTreeNode classNode) 
    {
        DefaultMutableTreeNode cellNode = classNode;
        while ( cellNode != null && ! (cellNode.getUserObject() instanceof CellIdentifier) ) 
        {
            cellNode = (DefaultMutableTreeNode)cellNode.getParent();
        }

        if ( cellNode == null ) return null;
        
        return (CellIdentifier)cellNode.getUserObject();
    }


    // Timer task class for the selection delay.
    class SelectionTask extends TimerTask 
    {

        /**
         * Modifier keys are captured when the task is created on the selection event, not when it
         * runs after the delay.
         */
        private boolean _shiftPressed;
        private boolean _controlPressed;

        public SelectionTask() 
        {
            this._shiftPressed = _subComponent.isShiftPressed();
            this._controlPressed = _subComponent.isControlPressed();
        }


        public void run() 
        {
            // Reads the shared field once, so a selection change during run cannot swap the node
            // midway.
            final DefaultMutableTreeNode selectedNode = _selectedNode;
            if ( selectedNode == null ) return;
            Object nodeObject = selectedNode.getUserObject();
            if ( nodeObject instanceof McClassNode ) 
            {
                CellIdentifier cellId = getCellId(selectedNode);
                // Skips the load when one is already running or when this class's list is already
                // the selected tab, for example after a click has loaded it directly.
                if ( ( ! _subComponent.isLoadingList() ) &&
                        ( ! _subComponent.isSelectedList(cellId, (McClassNode)nodeObject) ) ) 
                {
                    // Same modifier mapping as for clicks: Shift opens a new tab, Control replaces
                    // the current list, and no modifier opens an exclusive tab.
                    if ( this._shiftPressed ) 
                    {
                        dataList(selectedNode, true, false);
                    } else if ( this._controlPressed ) 
                    {
                        dataList(selectedNode, false, false);
                    } else 
                    {
                        dataList(selectedNode, false, true);
                    }
                }
            }
        }
    }

}

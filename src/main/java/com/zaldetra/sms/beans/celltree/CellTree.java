/*
 * Shows a Swing tree of cell groups and cells, with each high-availability (HA) cell's backup node
 * as its first child. Per-cell state lives in parallel lists indexed by cell name: the node, an
 * enable flag and an event-reception flag. Cell status and group status live in maps keyed by
 * name. handleCellGroupingChanged rebuilds the tree from a cell cache through the recursive
 * buildCellTree. It reuses old nodes by name so that expansion, status and flags carry over.
 * Status updates pass through handleCellStatusChangedHelper, which edits the cell node and then
 * recomputes group status up the parent chain with setCellGroupStatus. The renderer reads that
 * state back through the protected getters and the image properties.
 */
package com.zaldetra.sms.beans.celltree;

import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCellCache;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCellGroup;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroupIdentifier;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel holding one scrolling DefaultItmTree; it keeps the model and the bookkeeping lists in
 * step, and the renderer built in the constructor is handed this panel to read state from.
 */
public class CellTree extends JPanel
{
    // members
    protected final DefaultItmTree _tree;

    /**
     * Property names passed to _changeSupt when the matching node image changes; listeners
     * subscribe to one name at a time through addPropertyChangeListener.
     */
    public static final String CELLGROUP_NODE_IMAGE_PROPERTY = "cellGroupNodeImage";
    public static final String PARTIALCELLGROUP_NODE_IMAGE_PROPERTY = "partialCellGroupNodeImage";
    public static final String CONNECTEDCELL_NODE_IMAGE_PROPERTY = "connectCellNodeImage";
    public static final String CONNECTEDBACKUPCELL_NODE_IMAGE_PROPERTY = "connectBackupCellNodeImage";
    public static final String PAUSEDCELL_NODE_IMAGE_PROPERTY = "pausedCellNodeImage";
    public static final String PAUSEDBACKUPCELL_NODE_IMAGE_PROPERTY = "pausedBackupCellNodeImage";
    public static final String DISCONNECTEDCELL_NODE_IMAGE_PROPERTY = "disconnectCellNodeImage";
    public static final String DISCONNECTEDBACKUPCELL_NODE_IMAGE_PROPERTY = "disconnectBackupCellNodeImage";
    public static final String CONNECTINGCELL_NODE_IMAGE_PROPERTY = "connectingCellNodeImage";
    public static final String PARTIALPASSIVECELLGROUP_NODE_IMAGE_PROPERTY = "partialPassiveCellGroupNodeImage";
    public static final String PASSIVECELLGROUP_NODE_IMAGE_PROPERTY = "passiveCellGroupNodeImage";
    public static final String PASSIVECELL_NODE_IMAGE_PROPERTY = "passiveCellNodeImage";

    /**
     * Fires the image property events; the panel itself is the event source.
     */
    protected PropertyChangeSupport _changeSupt;

    /**
     * When this changes, every group node is reported as changed so the renderer repaints it with
     * the new setting.
     */
    private boolean _enableGroupStatus;
    
    
    // node images
    private Image _cellGroupNodeImage = null;
    /**
     * Node images stay null until their setter is called; the getters return whatever was last
     * set.
     */
    private Image _partialCellGroupNodeImage = null;
    private Image _connectedCellNodeImage = null;
    private Image _connectedBackupCellNodeImage = null;
    private Image _pausedCellNodeImage = null;
    private Image _pausedBackupCellNodeImage = null;
    private Image _disconnectedCellNodeImage = null;
    private Image _disconnectedBackupCellNodeImage = null;
    private Image _connectingCellNodeImage = null;
    private Image _passiveCellGroupImage;
    private Image _partialPassiveCellGroupImage;
    private Image _passiveCellNodeImage;
    /**
     * These four lists are parallel, and slot i in each describes the cell named
     * _cellNames.get(i); anything that appends to one must append to all four in the same order,
     * or index lookups return another cell's data.
     */
    protected ArrayList _cellNames;
    protected ArrayList _cellNodes;
    protected ArrayList _cellEnabling;
    protected ArrayList _cellEventReceptionEnableds;
    /**
     * Parallel pair filled by buildCellTree in depth-first order, one slot per group node that was
     * actually added to the tree.
     */
    protected ArrayList _cellGroupNames;
    protected ArrayList _cellGroupNodes;
    /**
     * Status maps keyed by name: cells map to a McCellCache cell status, groups to ALLCONNECTED or
     * NOTALLCONNECTED, and the passive map to TRUE or FALSE.
     */
    protected HashMap _cellStatusMap;
    protected HashMap _cellGroupStatusMap;
    protected HashMap _cellGroupPassiveStatusMap;

    /**
     * Shared Boolean instances stored as values in _cellGroupPassiveStatusMap.
     */
    private static Boolean TRUE = new Boolean(true);
    private static Boolean FALSE = new Boolean(false);
    
    /**
     * Snapshot of the previous lists taken at the start of handleCellGroupingChanged;
     * buildCellTree reads it to reuse nodes and carry over status and flags by name.
     */
    private ArrayList _oldCellNames;
    private ArrayList _oldCellNodes;
    private ArrayList _oldCellEnabling;
    protected ArrayList _oldCellEventReceptionEnableds;
    private ArrayList _oldCellGroupNames;
    private ArrayList _oldCellGroupNodes;
    private HashMap _oldCellStatusMap;
    /**
     * The old list runs parallel to _oldCellGroupNodes; the new one is appended in step with
     * _cellGroupNodes so the two can be walked together after a rebuild.
     */
    private ArrayList _oldCellGroupIsExpanded;
    private ArrayList _newCellGroupIsExpanded;
    /**
     * Mirrors the knowledge-base tooltip setting; it is read when the panel is built and again on
     * each config change.
     */
    private boolean _showToolTips=false;
    
    public CellTree()
    {
        _changeSupt = new PropertyChangeSupport(this);

        // Anonymous tree subclass that routes deep expand or collapse and tooltip lookup back to
        // this panel, so subclasses can override getCustomToolTipText.
        _tree = new DefaultItmTree()
        {
            public void toggleDeepExpandState(TreePath path)
            {
                CellTree.this.toggleDeepExpandState(path);
            }

            /*
             * Override to provide tooltip text for a node at mouse's current location
             */
            public String getToolTipText(MouseEvent event)
            {
                String toolTip = null;
                // A null result makes Swing show no tooltip, so turning the setting off hides
                // tooltips without unregistering.
                if (CellTree.this._showToolTips)
                {
                    TreePath path = CellTree.this.getTree().getPathForLocation(event.getX(),
                      event.getY());
                    if (path != null)
                    {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                        toolTip = CellTree.this.getCustomToolTipText(node);
                    }
                }
                return toolTip;
            }
        };
        // Placeholder root; it is hidden below and its children are replaced on every regrouping.
        _tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("root")));
        // A JTree only asks for tooltips once it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(_tree);
        _showToolTips = McKbCache.getInstance().kbToolTip();
        // add a listener for repeatable configuration events
        McKbCache.getInstance().addKbConfigListener(new KbConfigListener()
        {
            public void configChanged(EventObject e)
            {
                CellTree.this._showToolTips = McKbCache.getInstance().kbToolTip();
            }
        });

        JScrollPane scrollPane = new JScrollPane(_tree);

        setLayout(new GridLayout(1, 1));
        add(scrollPane);

        // With the root hidden, the top-level groups appear as the visible roots.
        _tree.setRootVisible(false);

        _cellNames = new ArrayList();
        _cellNodes = new ArrayList();
        _cellEnabling = new ArrayList();
        _cellEventReceptionEnableds = new ArrayList();
        _cellGroupNames = new ArrayList();
        _cellGroupNodes = new ArrayList();
        _cellStatusMap = new HashMap();
        _cellGroupStatusMap = new HashMap();
        _cellGroupPassiveStatusMap = new HashMap();
        _enableGroupStatus = false;
        // Default renderer; setNodeRendering can swap in another rendering strategy later.
        CellTreeNodeRenderer renderer = new CellTreeNodeRenderer(new CellTreeNodeRendering(this));
        _tree.setCellRenderer(renderer);
    }

    public void setBusy(boolean busy)
    {
        _tree.setBusy(busy);
    }
    
    /**
     * Groups expand or collapse together with their HA cell children, one level deep, so the
     * backup nodes show at once. HA cells skip their first child, the backup node, and deep-toggle
     * the rest. Every other node falls back to the tree's default deep toggle.
     */
    public void toggleDeepExpandState(TreePath path)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object nodeObject = node.getUserObject();
        if (nodeObject instanceof CellGroupIdentifier)
        {
            if (_tree.isExpanded(path))
            {
                // An empty group has nothing to toggle, and getFirstChild would throw
                // NoSuchElementException on a childless node.
                if (node.getChildCount() == 0)
                    return;
                // HA children are collapsed before the group so they are already shut when the
                // group is reopened.
                for (DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling())
                {
                    if (childNode.getUserObject() instanceof HACellIdentifier)
                        _tree.collapsePath(new TreePath(childNode.getPath()));
                }
                _tree.collapsePath(path);
            }
            else
            {
                if (node.getChildCount() == 0)
                    return;
                for (DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling())
                {
                    if (childNode.getUserObject() instanceof HACellIdentifier)
                        _tree.expandPath(new TreePath(childNode.getPath()));
                }
                _tree.expandPath(path);
            }
        }
        else if (nodeObject instanceof HACellIdentifier)
        {
            // The first child of an HA cell is its backup node, which buildCellTree inserts at
            // index 0; the loops below start at its next sibling.
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getFirstChild();
            if (_tree.isExpanded(path))
            {
                for (childNode = childNode.getNextSibling(); childNode != null; childNode = childNode.getNextSibling())
                    _tree.deepCollapse(childNode);
                _tree.collapsePath(path);
            }
            else
            {
                for (childNode = childNode.getNextSibling(); childNode != null; childNode = childNode.getNextSibling())
                    _tree.deepExpand(childNode);
                _tree.expandPath(path);
            }
        }
        else
            _tree.defaultToggleDeepExpandState(path);

    }

    /*
     * Override to provide tooltip text for a node at mouse's current location
     */
    protected String getCustomToolTipText(DefaultMutableTreeNode node)
    {
        // No tooltip for any node by default; the tree's getToolTipText passes this value straight
        // to Swing.
        return null;
    }

    /**
     * Replaces the current renderer; the new one is returned so the caller can configure it
     * further.
     */
    public CellTreeNodeRenderer setNodeRendering(INodeRendering nodeRendering)
    {
        CellTreeNodeRenderer renderer = new CellTreeNodeRenderer(nodeRendering);
        _tree.setCellRenderer(renderer);
        return renderer;
    }

    public void setEnableGroupStatus(boolean enable)
    {
        // Repaints only when the value actually changes; each group node gets nodeChanged so its
        // row is redrawn with the new flag.
        if(enable != _enableGroupStatus)
        {
            _enableGroupStatus = enable;
            Iterator iter = _cellGroupNodes.iterator();
            DefaultMutableTreeNode node;
            
            while (iter.hasNext())
            {
                node = (DefaultMutableTreeNode)iter.next();
                ((DefaultTreeModel)_tree.getModel()).nodeChanged(node);
            }
        }
    }
    
    public boolean getEnableGroupStatus()
    {
        return _enableGroupStatus;
    }
    
    /**
     * Register a PropertyChangeListener to the CellTree class
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.addPropertyChangeListener(property, listener);
    }

    /**
     * Remove a PropertyChangeListener from the CellTree class
     */
    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.removePropertyChangeListener(property, listener);
    }

    public JTree getTree()
    {
        return _tree;
    }

    /**
     * Returns null when no row lies under the point, for example below the last row.
     */
    public DefaultMutableTreeNode getNode(int x, int y)
    {
        TreePath path = _tree.getPathForLocation(x, y);
        if (path == null)
            return null;
        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /**
     * Returns the node's user object, such as a CellIdentifier or CellGroupIdentifier, or null
     * when no node is under the point.
     */
    public Object getNodeObject(int x, int y)
    {
        DefaultMutableTreeNode node = getNode(x, y);
        if (node == null)
            return null;
        return node.getUserObject();
    }

    /**
     * Rebuilds the whole tree from the cache in four steps. It snapshots the current lists and
     * records each old group's expansion, then clears the root. Next it fills fresh lists through
     * buildCellTree, and finally reports one structure change and re-expands the groups that were
     * open. Synchronized against the status handlers, which read and write the same lists.
     */
    public synchronized void handleCellGroupingChanged(IMcCellCache cellCache)
    {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultTreeModel)_tree.getModel()).getRoot();

        // Only references are moved here; the new lists are created below, so the old ones stay
        // intact for buildCellTree to read.
        _oldCellNames = _cellNames;
        _oldCellNodes = _cellNodes;
        _oldCellEnabling = _cellEnabling;
        _oldCellEventReceptionEnableds = _cellEventReceptionEnableds;
        _oldCellGroupNames = _cellGroupNames;
        _oldCellGroupNodes = _cellGroupNodes;
        _oldCellStatusMap = _cellStatusMap;

        _oldCellGroupIsExpanded = new ArrayList();
        _newCellGroupIsExpanded = new ArrayList();

        Iterator iter = _oldCellGroupNodes.iterator();
        while (iter.hasNext())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iter.next();
            // Expansion must be read before the root is cleared and the structure change is fired,
            // because JTree drops the expanded state below a node whose structure changed.
            _oldCellGroupIsExpanded.add(new Boolean(_tree.isExpanded(new TreePath(
              node.getPath()))));
        }
        // remove all children of root
        rootNode.removeAllChildren();

        _cellNames = new ArrayList();
        _cellNodes = new ArrayList();
        _cellEnabling = new ArrayList();
        _cellEventReceptionEnableds = new ArrayList();
        _cellGroupNames = new ArrayList();
        _cellGroupNodes = new ArrayList();
        _cellStatusMap = new HashMap();
        // The group maps are not snapshotted; setCellGroupStatus refills them as each group
        // finishes building.
        _cellGroupStatusMap = new HashMap();
        _cellGroupPassiveStatusMap = new HashMap();

        IMcCellGroup cellGroup = cellCache.asCellGroup();
        // The cache's top group maps onto the hidden root, so its items become the top-level rows.
        DefaultMutableTreeNode cellGroupNode = rootNode;
        buildCellTree(cellGroup, cellGroupNode);

        ((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(rootNode);
        // The two iterators advance in lockstep; buildCellTree keeps one expansion entry per added
        // group node, even when a group is skipped, so the pairs stay aligned.
        Iterator iter1 = _newCellGroupIsExpanded.iterator();
        Iterator iter2 = _cellGroupNodes.iterator();
        while (iter1.hasNext())
        {
            boolean isExpanded = ((Boolean) iter1.next()).booleanValue();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iter2.next();
            if (isExpanded)
                _tree.expandPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Recursively adds the primary items of cellGroup under cellGroupNode and fires an insert
     * event for each child. Nodes are reused when a name appears in the _old lists, so this must
     * run after handleCellGroupingChanged has set those lists. Child groups are built before this
     * group's status is computed, so their statuses are already in the map.
     */
    public void buildCellTree(IMcCellGroup cellGroup, DefaultMutableTreeNode cellGroupNode)
    {
        // index starts at the current child count minus one and is incremented before each insert;
        // for an emptied node it goes -1, then 0, 1, 2, matching the positions the children land
        // at.
        int index = ((DefaultTreeModel)_tree.getModel()).getChildCount(cellGroupNode) - 1;
        // One-element array reused for every nodesWereInserted call, since each child is reported
        // as it is added.
        int[] insertedIndex = new int[1];
        Iterator iter = cellGroup.getPrimaryItems().iterator();
        while (iter.hasNext())
        {
            Object item = iter.next();
            if (item instanceof IMcCellGroup)
            {
                IMcCellGroup childCellGroup = (IMcCellGroup) item;
                // Groups are matched by name, so a group that survives regrouping keeps its node
                // and its expansion state.
                int cellGroupIndex = _oldCellGroupNames.indexOf(childCellGroup.getName());
                DefaultMutableTreeNode childCellGroupNode;
                boolean isExpanded = false;

                if (cellGroupIndex == -1)
                {
                    childCellGroupNode = new DefaultMutableTreeNode(new CellGroupIdentifier(childCellGroup.getName()));
                    // The expansion entry is added before the visibility check; the skip branch
                    // below removes it again, keeping the list parallel to _cellGroupNodes.
                    _newCellGroupIsExpanded.add(new Boolean(false));
                }
                else
                {
                    childCellGroupNode = (DefaultMutableTreeNode) _oldCellGroupNodes.get(cellGroupIndex);
                    isExpanded = ((Boolean) _oldCellGroupIsExpanded.get(cellGroupIndex)).booleanValue();
                    // A reused group node is emptied because its children are re-added in the
                    // order the cache now gives.
                    childCellGroupNode.removeAllChildren();
                    _newCellGroupIsExpanded.add(_oldCellGroupIsExpanded.get(cellGroupIndex));
                }

                // do not add the infrastructure management group node if the
                // system property is set to false.
                if (childCellGroup.getName().equals("Infrastructure Management"))
                {
                    // Hidden unless the system property is set; Boolean.parseBoolean is true only
                    // for "true" in any letter case, so a missing or other value keeps the group
                    // hidden.
                    boolean infraMgmtNodeVisibility = false;
                    String visibilityProp =
                        System.getProperty("infrastructure_management_node_visibility");
                    if(visibilityProp != null)
                    {
                        infraMgmtNodeVisibility =
                            Boolean.parseBoolean(visibilityProp);
                    }

                    if (infraMgmtNodeVisibility == false)
                    {
                        _newCellGroupIsExpanded.remove(_newCellGroupIsExpanded.size()-1);
                        // Skipping here leaves the whole subtree, cells included, out of every
                        // list and map.
                        continue;
                    }
                }


                // Name and node are recorded before the recursive call, so parent groups come
                // before their descendants in these lists.
                _cellGroupNames.add(childCellGroup.getName());
                _cellGroupNodes.add(childCellGroupNode);
                cellGroupNode.add(childCellGroupNode);
                index++;
                insertedIndex[0] = index;
                ((DefaultTreeModel)_tree.getModel()).nodesWereInserted(cellGroupNode, insertedIndex);

                // Recursion runs after the insert event, so the child's own inserts are reported
                // against a node the model already knows.
                buildCellTree(childCellGroup, childCellGroupNode);
            }
            else
            {
                DefaultMutableTreeNode cellNode;
                Object cellStatus;
                Boolean cellEnable;
                Boolean cellEventReceptionEnabled;

                // Any item that is not a group is treated as a cell.
                IMcCell mcCell = (IMcCell) item;
                // The name is appended before the lookup so that the node and flags added below
                // land at the same index.
                _cellNames.add(mcCell.getName());
                int cellIndex = _oldCellNames.indexOf(mcCell.getName());
                if (cellIndex == -1)
                {
                    // A new cell takes its status from the cache and starts enabled with event
                    // reception on.
                    cellNode = new DefaultMutableTreeNode(mcCell.getCellId());
                    cellStatus = mcCell.getStatus();
                    cellEnable = new Boolean(true);
                    cellEventReceptionEnabled = new Boolean(true);
                }
                else
                {
                    cellNode = (DefaultMutableTreeNode) _oldCellNodes.get(cellIndex);
                    // A reused node gets the identifier the cache reports now, while its status
                    // and flags come from the previous tree.
                    cellNode.setUserObject(mcCell.getCellId());

                    // drop a stale backup cell child; it is re-added below for HA cells
                    if (cellNode.getChildCount() > 0)
                    {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) cellNode.getFirstChild();
                        if (childNode.getUserObject() instanceof BackupCellIdentifier)
                        {
                            cellNode.remove(0);
                        }
                    }

                    cellStatus = _oldCellStatusMap.get(mcCell.getName());
                    cellEnable = (Boolean)_oldCellEnabling.get(cellIndex);
                    cellEventReceptionEnabled = (Boolean)_oldCellEventReceptionEnableds.get(cellIndex);
                }
                // Appended in the same order as the name above, keeping slot i aligned across all
                // four lists.
                _cellNodes.add(cellNode);
                _cellStatusMap.put(mcCell.getName(), cellStatus);
                _cellEnabling.add(cellEnable);
                _cellEventReceptionEnableds.add(cellEventReceptionEnabled);

                cellGroupNode.add(cellNode);
                index++;
                insertedIndex[0] = index;
                ((DefaultTreeModel)_tree.getModel()).nodesWereInserted(cellGroupNode, insertedIndex);
                ((DefaultTreeModel)_tree.getModel()).nodeChanged(cellNode);

                // An HA cell's backup takes the next slot in the parallel lists and is inserted as
                // child 0. toggleDeepExpandState and handleCellStatusChangedHelper both rely on
                // that position.
                if (mcCell.isHACell())
                {
                    IMcCell backupCell = mcCell.getBackupCell();
                    _cellNames.add(backupCell.getName());
                    cellIndex = _oldCellNames.indexOf(backupCell.getName());
                    DefaultMutableTreeNode backupCellNode;
                    if (cellIndex == -1)
                    {
                        backupCellNode = new DefaultMutableTreeNode(backupCell.getCellId());
                        backupCellNode.setUserObject(backupCell.getCellId());
                        // A new backup cell starts disconnected instead of reading the cache, and
                        // is enabled with event reception on.
                        cellStatus = McCellCache.MCCELLSTATUS_DISCONNECTED;
                        cellEnable = new Boolean(true);
                        cellEventReceptionEnabled = new Boolean(true);
                    }
                    else
                    {
                        backupCellNode = (DefaultMutableTreeNode) _oldCellNodes.get(cellIndex);
                        backupCellNode.setUserObject(backupCell.getCellId());
                        cellStatus = _oldCellStatusMap.get(backupCell.getName());
                        cellEnable = (Boolean)_oldCellEnabling.get(cellIndex);
                        cellEventReceptionEnabled = (Boolean)_oldCellEventReceptionEnableds.get(cellIndex);
                    }

                    _cellNodes.add(backupCellNode);
                    _cellStatusMap.put(backupCell.getName(), cellStatus);
                    _cellEnabling.add(cellEnable);
                    _cellEventReceptionEnableds.add(cellEventReceptionEnabled);
    
                    cellNode.insert(backupCellNode, 0);
                    insertedIndex[0] = 0;
                    ((DefaultTreeModel)_tree.getModel()).nodesWereInserted(cellNode, insertedIndex);
                    ((DefaultTreeModel)_tree.getModel()).nodeChanged(backupCellNode);
                }
            }
        }
        // Non-recursive here because the caller's own call computes the parent once its remaining
        // items are added.
        setCellGroupStatus(cellGroup, false);
    }

    /**
     * Handle the cell status update for connect and pause events
     */
    public synchronized void handleCellStatusConnected(String cellName, boolean enableCell)
    {
        int cellIndex = getCellIndex(cellName);
        _cellEnabling.set(cellIndex, new Boolean(enableCell));
        handleCellStatusChangedHelper(cellName, McCellCache.MCCELLSTATUS_CONNECTED);
    }

    /**
     * Returns the slot for cellName. An unknown name is appended with a node that is not attached
     * to the tree, a null enable flag, event reception on and DISCONNECTED status, so callers can
     * always index the lists.
     */
    protected int getCellIndex(String cellName)
    {
        // an unknown cell is added to the list with disconnected status
        int cellIndex = _cellNames.indexOf(cellName);
        if(cellIndex != -1)
            return cellIndex;

        _cellNames.add(cellName);
        _cellNodes.add(new DefaultMutableTreeNode(new CellIdentifier(cellName)));
        _cellEnabling.add(null);
        _cellEventReceptionEnableds.add(new Boolean(true));
        _cellStatusMap.put(cellName, McCellCache.MCCELLSTATUS_DISCONNECTED);

        // The name was absent before the add, so this finds the newly appended last slot.
        cellIndex = _cellNames.indexOf(cellName);

        return cellIndex;
    }

    public synchronized void handleCellStatusChanged(String cellName, Object newStatus)
    {
        // Statuses are compared by reference, so callers must pass the McCellCache constants
        // themselves rather than equal copies.
        if (newStatus == McCellCache.MCCELLSTATUS_CONNECTED)
        {
            // a default value of true will be used for enable
            handleCellStatusConnected(cellName, true);
            return;
        }

        handleCellStatusChangedHelper(cellName, newStatus);
    }

    /**
     * Records the new status and updates the cell node: on disconnect its extra children are
     * removed, otherwise the row is just repainted. Then it recomputes group status from the
     * cell's group up to the top and repaints that group's row.
     */
    public void handleCellStatusChangedHelper(String cellName, Object newStatus)
    {
        int cellIndex = getCellIndex(cellName);

        _cellStatusMap.put(cellName, newStatus);
        DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) _cellNodes.get(cellIndex);

        if (newStatus == McCellCache.MCCELLSTATUS_DISCONNECTED && cellNode.getChildCount() != 0)
        {
            int classChildCount = cellNode.getChildCount();
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) cellNode.getFirstChild();
            int childIndex = 0;
            // A leading child holding a CellIdentifier, the backup node of an HA cell, is kept;
            // removal starts at index 1 instead of 0.
            if (childNode.getUserObject() instanceof CellIdentifier)
            {
                classChildCount--;
                childNode = childNode.getNextSibling();
                childIndex = 1;
            }

            // Children are collected first because removing them while walking siblings would
            // break the getNextSibling chain. For an HA cell with backup plus two more children,
            // removedIndexes is {1, 2}, and one nodesWereRemoved call reports both.
            int[] removedIndexes = new int[classChildCount];
            Object[] removedObjects = new Object[classChildCount];
            DefaultMutableTreeNode[] removedNodes = new DefaultMutableTreeNode[classChildCount];
            for (int i = 0; i < classChildCount; i++)
            {
                removedIndexes[i] = childIndex;
                removedObjects[i] = childNode.getUserObject();
                removedNodes[i] = childNode;
                childNode = childNode.getNextSibling();
                childIndex++;
            }

            for (int i = 0; i < classChildCount; i++)
                cellNode.remove(removedNodes[i]);

            ((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(cellNode, removedIndexes, removedObjects);
        }
        else
            ((DefaultTreeModel)_tree.getModel()).nodeChanged(cellNode);

        // The group is looked up in the McCellCache singleton; a cell it does not know gets its
        // row updated but no group status change.
        IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
        if (cell == null)
            return;
        IMcCellGroup cellGroup = cell.getCellGroup();
        if (cellGroup == null)
            return;

        setCellGroupStatus(cellGroup, true);

        // Only the cell's direct group row is repainted; a group absent from the tree, such as a
        // hidden one, is skipped.
        int cellGroupIndex = _cellGroupNames.indexOf(cellGroup.getName());
        if (cellGroupIndex != -1)
        {
            DefaultMutableTreeNode cellGroupNode = (DefaultMutableTreeNode) _cellGroupNodes.get(cellGroupIndex);
            ((DefaultTreeModel)_tree.getModel()).nodeChanged(cellGroupNode);
        }
    }

    /**
     * The first pass marks the group ALLCONNECTED unless a child group is recorded as
     * NOTALLCONNECTED or a cell's status is not CONNECTED, stopping at the first such item. A
     * child group with no entry counts as connected, while a cell with no status counts as not
     * connected. When recursive, it repeats for each parent until getParentGroup returns null.
     */
    protected void setCellGroupStatus(IMcCellGroup cellGroup, boolean recursive)
    {
        Object cellGroupStatus = McCellCache.MCCELLGROUPSTATUS_ALLCONNECTED;
        Iterator iter = cellGroup.getItems().iterator();
        Object itemStatus;

        while (iter.hasNext())
        {
            Object item = iter.next();
            if (item instanceof IMcCellGroup)
            {
                itemStatus = _cellGroupStatusMap.get(((IMcCellGroup) item).getName());
                if (itemStatus == McCellCache.MCCELLGROUPSTATUS_NOTALLCONNECTED)
                {
                    cellGroupStatus = McCellCache.MCCELLGROUPSTATUS_NOTALLCONNECTED;
                    break;
                }
            }
            else
            {
                itemStatus = _cellStatusMap.get(((IMcCell) item).getName());
                if (itemStatus != McCellCache.MCCELLSTATUS_CONNECTED)
                {
                    cellGroupStatus = McCellCache.MCCELLGROUPSTATUS_NOTALLCONNECTED;
                    break;
                }
            }
        }
        _cellGroupStatusMap.put(cellGroup.getName(), cellGroupStatus);

        // The second pass marks the group passive when any cell that is not the primary connection
        // and not active is CONNECTED. For example, a connected inactive backup makes the group
        // passive, while the same cell disconnected does not.
        CellIdentifier cellId = null;
        boolean isCellPassive = false;
        iter = cellGroup.getItems().iterator();
        while(iter.hasNext())
        {
            Object itemObj = iter.next();

            if(!(itemObj instanceof IMcCell))
                continue;

            IMcCell item = (IMcCell)itemObj;
            cellId = item.getCellId();

            if (cellId.isPrimaryConnection())
                continue;
            
            if (!cellId.isCellActive())
            {
                itemStatus = _cellStatusMap.get(item.getName());
                if (itemStatus == McCellCache.MCCELLSTATUS_CONNECTED)
                {
                    isCellPassive = true;
                    break;
                }
            }
        }

        // Only set the cellgroup to be passive if one cell is connected and passive (e.g. not primary).
        _cellGroupPassiveStatusMap.put(cellGroup.getName(), (isCellPassive) ? TRUE : FALSE);
        
        if (!recursive)
            return;

        cellGroup = cellGroup.getParentGroup();
        if (cellGroup != null)
            setCellGroupStatus(cellGroup, recursive);
    }

    /**
     * Only connected cells report their stored flag; any other status returns true. The flag is
     * found by the identifier's name, so a connected cell must already have a slot in _cellNames.
     */
    protected boolean getCellEnable(CellIdentifier cellId)
    {
        if (getCellStatus(cellId) != McCellCache.MCCELLSTATUS_CONNECTED)
            return true;

        int cellIndex = _cellNames.indexOf(cellId.getIdentifier());
        return ((Boolean)_cellEnabling.get(cellIndex)).booleanValue();
    }

    /**
     * Looked up by the identifier's name string; null when no status has been recorded.
     */
    protected Object getCellStatus(CellIdentifier cellId)
    {
        return _cellStatusMap.get(cellId.getIdentifier());
    }

    protected Object getCellGroupStatus(CellGroupIdentifier cellGroupId)
    {
        return _cellGroupStatusMap.get(cellGroupId.getIdentifier());
    }

    protected Object getCellGroupPassiveStatus(CellGroupIdentifier cellGroupId)
    {
        // TRUE or FALSE once setCellGroupStatus has handled the group, null before that.
        return _cellGroupPassiveStatusMap.get(cellGroupId.getIdentifier());
    }

    /**
     * Return the PAUSE status for a given cell, default is true
     */
    public boolean getEventReceptionEnabled(String cellName)
    {
        // A cell not in the lists reports reception enabled.
        boolean eventReceptionEnabled = true;
        int cellIndex = _cellNames.indexOf(cellName);
        if(cellIndex == -1)
            return eventReceptionEnabled;

        eventReceptionEnabled = ((Boolean)_cellEventReceptionEnableds.get(cellIndex)).booleanValue();
        return eventReceptionEnabled;
    }

    /**
     * Set the PAUSE status for a given cell.
     */
    public void setEventReceptionEnabled(String cellName, boolean b)
    {
        // Unknown cells are ignored; for a known cell the flag is stored and its row repainted.
        int cellIndex = _cellNames.indexOf(cellName);
        if(cellIndex == -1)
            return;

        _cellEventReceptionEnableds.set(cellIndex, new Boolean(b));
        DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) _cellNodes.get(cellIndex);
        ((DefaultTreeModel) _tree.getModel()).nodeChanged(cellNode);
    }
    
    public DefaultMutableTreeNode getCellNode(String cellName)
    {
        // May return the detached node that getCellIndex creates for a cell never placed in the
        // tree.
        int index = _cellNames.indexOf(cellName);
        if (index == -1)
            return null;

        return (DefaultMutableTreeNode) _cellNodes.get(index);
    }

    public synchronized void deselect()
    {
        getTree().clearSelection();
    }

    public synchronized void select(DefaultMutableTreeNode node)
    {
        // A null node clears the selection instead of selecting.
        if (node == null)
        {
            getTree().clearSelection();
            return;
        }

        TreePath selectPath = new TreePath(node.getPath());
        // Returning early avoids re-setting a selection that is already in place.
        if (getTree().isPathSelected(selectPath))
            return;

        getTree().setSelectionPath(selectPath);
    }

    public Image getConnectedCellNodeImage()
    {
        return _connectedCellNodeImage;
    }

    public Image getConnectedBackupCellNodeImage()
    {
        return _connectedBackupCellNodeImage;
    }

    public void setConnectedCellNodeImage(Image connectedCellNodeImage)
    {
        // The event fires before the field is assigned, so listeners see the old value in the
        // field. PropertyChangeSupport sends nothing when old and new are equal and non-null. The
        // tree is not repainted here.
        _changeSupt.firePropertyChange(
          CONNECTEDCELL_NODE_IMAGE_PROPERTY,
          _connectedCellNodeImage,
          connectedCellNodeImage);
        _connectedCellNodeImage = connectedCellNodeImage;
    }

    public void setConnectedBackupCellNodeImage(Image connectedBackupCellNodeImage)
    {
        _changeSupt.firePropertyChange(
          CONNECTEDBACKUPCELL_NODE_IMAGE_PROPERTY,
          _connectedBackupCellNodeImage,
          connectedBackupCellNodeImage);
        _connectedBackupCellNodeImage = connectedBackupCellNodeImage;
    }

    public Image getPausedCellNodeImage()
    {
        return _pausedCellNodeImage;
    }

    public void setPausedCellNodeImage(Image pausedCellNodeImage)
    {
        _changeSupt.firePropertyChange(
          PAUSEDCELL_NODE_IMAGE_PROPERTY,
          _pausedCellNodeImage,
          pausedCellNodeImage);
        _pausedCellNodeImage = pausedCellNodeImage;
    }

    public Image getPausedBackupCellNodeImage()
    {
        return _pausedBackupCellNodeImage;
    }

    public void setPausedBackupCellNodeImage(Image pausedBackupCellNodeImage)
    {
        _changeSupt.firePropertyChange(
          PAUSEDBACKUPCELL_NODE_IMAGE_PROPERTY,
          _pausedBackupCellNodeImage,
          pausedBackupCellNodeImage);
        _pausedBackupCellNodeImage = pausedBackupCellNodeImage;
    }
    
    public Image getDisconnectedCellNodeImage()
    {
        return _disconnectedCellNodeImage;
    }

    public Image getDisconnectedBackupCellNodeImage()
    {
        return _disconnectedBackupCellNodeImage;
    }

    public void setDisconnectedCellNodeImage(Image disconnectedCellNodeImage)
    {
        _changeSupt.firePropertyChange(
          DISCONNECTEDCELL_NODE_IMAGE_PROPERTY,
          _disconnectedCellNodeImage,
          disconnectedCellNodeImage);
        _disconnectedCellNodeImage = disconnectedCellNodeImage;
    }

    public void setDisconnectedBackupCellNodeImage(Image disconnectedBackupCellNodeImage)
    {
        _changeSupt.firePropertyChange(
          DISCONNECTEDBACKUPCELL_NODE_IMAGE_PROPERTY,
          _disconnectedBackupCellNodeImage,
          disconnectedBackupCellNodeImage);
        _disconnectedBackupCellNodeImage = disconnectedBackupCellNodeImage;
    }

    public Image getConnectingCellNodeImage()
    {
        return _connectingCellNodeImage;
    }

    public void setConnectingCellNodeImage(Image connectingCellNodeImage)
    {
        _changeSupt.firePropertyChange(
          CONNECTINGCELL_NODE_IMAGE_PROPERTY,
          _connectingCellNodeImage,
          connectingCellNodeImage);
        _connectingCellNodeImage = connectingCellNodeImage;
    }

    public Image getCellGroupNodeImage()
    {
        return _cellGroupNodeImage;
    }

    public void setCellGroupNodeImage(Image cellGroupNodeImage)
    {
        _changeSupt.firePropertyChange(
          CELLGROUP_NODE_IMAGE_PROPERTY,
          _cellGroupNodeImage,
          cellGroupNodeImage);
        _cellGroupNodeImage = cellGroupNodeImage;
    }

    public Image getPartialCellGroupNodeImage()
    {
        return _partialCellGroupNodeImage;
    }

    public void setPartialCellGroupNodeImage(Image partialCellGroupNodeImage)
    {
        _changeSupt.firePropertyChange(
          PARTIALCELLGROUP_NODE_IMAGE_PROPERTY,
          _partialCellGroupNodeImage,
          partialCellGroupNodeImage);
        _partialCellGroupNodeImage = partialCellGroupNodeImage;
    }


    /**
     * Same notify-then-assign pattern as the other image setters, under the passive cell property
     * name.
     */
    public void setPassiveCellNodeImage(Image passiveCellImage)
    {
        _changeSupt.firePropertyChange(
                PASSIVECELL_NODE_IMAGE_PROPERTY,
                _passiveCellNodeImage,
                passiveCellImage);
        _passiveCellNodeImage = passiveCellImage; 
    }

    
    public void setPartialPassiveCellGroupNodeImage(Image partialPassiveCellGroupImage)
    {
        _changeSupt.firePropertyChange(
                PARTIALPASSIVECELLGROUP_NODE_IMAGE_PROPERTY,
                _partialPassiveCellGroupImage,
                partialPassiveCellGroupImage);
        _partialPassiveCellGroupImage = partialPassiveCellGroupImage;
    }

    
    public void setPassiveCellGroupNodeImage(Image passiveCellGroupImage)
    {
        _changeSupt.firePropertyChange(
                PASSIVECELLGROUP_NODE_IMAGE_PROPERTY,
                _passiveCellGroupImage,
                passiveCellGroupImage);
        _passiveCellGroupImage = passiveCellGroupImage;
    }


    
    /**
     * A cell is passive when it is connected, is not the primary connection and is not active. A
     * group is passive when its passive flag is TRUE and its status is either ALLCONNECTED or
     * NOTALLCONNECTED. A group with no status entry, or any other object, is never passive.
     */
    public boolean isPassiveNode(Object nodeObject)
    {
        boolean isNodePassive = false;
        
        // Is the node a cell or cell group?
        if (nodeObject instanceof CellIdentifier)
        {
            CellIdentifier cellId = (CellIdentifier)nodeObject;
            
            // Is the cell connected? 
            if (getCellStatus(cellId) == McCellCache.MCCELLSTATUS_CONNECTED)
            {
                // If, so is it active?
                if(!cellId.isPrimaryConnection() && !cellId.isCellActive())
                {
                    isNodePassive = true;
                }
            }
        }
        else if (nodeObject instanceof CellGroupIdentifier)
        {
            CellGroupIdentifier cellGroupId = (CellGroupIdentifier) nodeObject;
            Boolean isPassiveObj = (Boolean) getCellGroupPassiveStatus(cellGroupId);
            boolean isPassive = false;
            
            // equals(true) autoboxes the literal, so only a stored TRUE passes; a missing entry
            // stays false.
            if (isPassiveObj != null && isPassiveObj.equals(true))
            {
                isPassive = true;
            }
         
            // Are all cells connected?
            if (getCellGroupStatus(cellGroupId) == McCellCache.MCCELLGROUPSTATUS_ALLCONNECTED)
            {
                // All cells are connected, so is group passive?
                if (isPassive)
                {
                    isNodePassive = true;
                }
            }
            else if(getCellGroupStatus(cellGroupId) == McCellCache.MCCELLGROUPSTATUS_NOTALLCONNECTED)
            {
                // Not all cells are connected, so is group passive?
                if(isPassive)
                {
                    isNodePassive = true;
                }
            }
        }
        
        return isNodePassive;
    }
    
}

/*
 * Shows a root node whose children are meta-collector groups, each holding collector reference
 * nodes, and keeps their severity icons, event counts and unacknowledged counts in step with the
 * SeverityEngine singleton. setMetaTreeRoot installs a hierarchy and creates one engine severity
 * group per meta node, named after the node. connectCollector, disconnectCollector,
 * collectorRemoved and removeCollector update connection flags and group membership as collectors
 * come and go, while MySeverityListener pushes each reported change through updateView and then
 * re-sums the unacknowledged counts. Mouse clicks, and keyboard selections after a 500 ms delay,
 * gather the connected collector identifiers under the chosen node and fire them to the owning
 * EconsoleMetaCollectors with an open mode. getVisibleCollectors walks expanded paths to list one
 * cell's collectors whose rows fit in the visible rectangle.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityGroupEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityGroupListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityNumber;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;
import com.zaldetra.sms.util.Severity;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MetaCollectorTree extends DefaultItmTree {


  /**
   * Owner that receives every fired MetaCollectorEvent and supplies the editor opened from the
   * popup menu.
   */
  private EconsoleMetaCollectors _econsoleMetaCollectors;
  private SeverityEngine         _severityEngine;
  private DefaultTreeModel       _treeModel;
  private MetaCollectorNode      _root;
  /**
   * Keyed by the cell of each collector whose identifier reports isSelf, holding its latest
   * SeverityNumber; written in severityChanged and emptied per cell by cleanCollectorSeverities.
   */
  private Map                    _selfCollectorSeverities;
  private CollectorPopUp         _popup;
  /**
   * True only while a key other than Shift or Control is held; MyTreeSelectionListener schedules a
   * delayed open only in that state, so mouse selections never do.
   */
  private boolean                _keyPressed;
  private Timer                  _selectionTimer;
  /**
   * Pending delayed open for the latest keyboard selection; each selection change cancels it
   * first, so at most one is waiting.
   */
  private TimerTask              _selectionTask;
  /**
   * Node last opened by a plain click; a plain click on the same node again fires nothing.
   */
  private MetaCollectorNode      _lastSelectedNode = null;
  private ResourceBundle         _bundle;
  /**
   * Captured at the start of getVisibleCollectors and read by isVisibleOnScreen; while it is null,
   * isVisibleOnScreen returns false for every path.
   */
  private Rectangle              _treeRect;

  public MetaCollectorTree(EconsoleMetaCollectors econ) {

    // register to state machine
    SingletonFactory.getStateMachineInstace().register(this, "EventView_OpenEventList");

    _econsoleMetaCollectors = econ;

    _severityEngine = SeverityEngine.getInstance();
    // This listener receives every per-collector severity change, not only those of collectors
    // shown in this tree; updateView ignores the ones it cannot match.
    _severityEngine.addSeverityListener(new MySeverityListener());

    _bundle = SingletonFactory.getI18NInstance().getResource("menuitems");

    _popup = new CollectorPopUp();
    _popup.enableEditMenuItem(false);

    // Placeholder root with only a localized label; it stays childless until setMetaTreeRoot
    // replaces it.
    _root = new MetaCollectorNode(MetaCollectorNode.ROOT_TYPE);
    _root.setNodeName(_bundle.getString("meta.collector.tree.root.label"));
    _treeModel = new DefaultTreeModel(_root);
    _selfCollectorSeverities = Collections.synchronizedMap(new HashMap());
    this.setModel(_treeModel);
    MetaCollectorNodeRenderer render = new MetaCollectorNodeRenderer(true, true);
    setCellRenderer(render);
    setEditable(false);
    setRootVisible(true);
    setShowsRootHandles(true);

    this.putClientProperty("JTree.lineStyle", "Angled");

    addMouseListener(new MetaCollectorMouseAdapter());
    // Single selection lets getLastSelectedPathComponent stand for the one node a click or key
    // acted on.
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    addKeyListener(new MyKeyListener());
    addTreeSelectionListener(new MyTreeSelectionListener());

    // A JTree shows per-node tooltips only once it is registered with the shared ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(this);

    _keyPressed = false;
    // Daemon timer, so pending selection tasks never keep the JVM running.
    _selectionTimer = new Timer(true);

  }

  protected synchronized void setMetaTreeRoot(MetaCollectorNode root) {

    // Clearing first removes the old groups' severity groups from the engine before new ones with
    // possibly the same names are created.
    clearMetaCollectorTree();

    _root = root;
    _treeModel.setRoot(_root);
    _treeModel.reload();

    // Expanding the root makes the meta-group rows visible right after loading.
    TreePath path = new TreePath(_root.getPath());
    expandPath(path);

    int count = _root.getChildCount();

    for (int i = 0; i < count; i++) {
      MetaCollectorNode node  = (MetaCollectorNode)_root.getChildAt(i);
      String            metaName = node.getNodeName();

      // The group name is the meta node's name, which every later engine call for this group
      // reuses.
      _severityEngine.createSeverityGroup(metaName);
      _severityEngine.addSeverityGroupListener(metaName, new MySeverityGroupListener());

      int        size  = node.getChildCount();
      LinkedList list = new LinkedList();

      for (int j = 0; j < size; j++) {
        MetaCollectorNode child = (MetaCollectorNode)node.getChildAt(j);

        // Only connected children join the group and get their icon and counts; disconnected ones
        // keep whatever the passed-in nodes already carry.
        if (child.isConnected() == true) {
          CollectorIdentifier iden = child.getCollectorIdentifier();
          list.addLast(iden);

          Severity sev = _severityEngine.getCurrentCollectorSeverity(iden);

          if (sev != null) {
            child.setSeverityIcon(sev);
          }

          child.setEventNumber(_severityEngine.getCurrentCollectorEventNumber(iden));
          child.setUnacknowledgedEventNumber(_severityEngine.getCurrentCollectorUnacknowledgedEvents(iden));

          // Reloading the child makes the renderer pick up the new icon and counts.
          _treeModel.reload(child);
        }
      }

      // A group with no connected collector is left empty and its meta node keeps its current
      // icon.
      if (list.size() > 0) {
        _severityEngine.addToSeverityGroup(metaName, list);

        Severity severity = _severityEngine.getCurrentGroupSeverity(metaName);

        if (severity != null) {
          node.setSeverityIcon(severity);

          _treeModel.reload(node);
        }
      }
    }
  }

  protected MetaCollectorNode getMetaTreeRoot() {
    return _root.copy();
  }

  protected void enableEditMenuItem(boolean enable) {
    _popup.enableEditMenuItem(enable);
  }

  protected synchronized void connectCollector(CollectorIdentifier incomingIden) {

    // Match key built as cell plus ":" plus path, compared with each node's cell name and full
    // path name; for example cell c1 and path /a/b give "c1:/a/b".
    String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();
    int    count = _root.getChildCount();

    for (int i = 0; i < count; i++) {
      MetaCollectorNode metaNode = (MetaCollectorNode)_root.getChildAt(i);
      String            metaName = metaNode.getNodeName();

      int size  = metaNode.getChildCount();

      for (int j = 0; j < size; j++) {
        MetaCollectorNode child = (MetaCollectorNode)metaNode.getChildAt(j);

        // Only disconnected children can match; an already connected child with the same key is
        // skipped.
        if (!child.isConnected()) {
          String temp = child.getCellName() + ":" + child.getFullPathName();
          if (temp.equals(name)) {
            child.setConnected(true);
            child.setCollectorIdentifier(incomingIden);

            Severity sev = _severityEngine.getCurrentCollectorSeverity(incomingIden);

            if (sev != null) {
              child.setSeverityIcon(sev);
            }

            child.setEventNumber(_severityEngine.getCurrentCollectorEventNumber(incomingIden));
            child.setUnacknowledgedEventNumber(_severityEngine.getCurrentCollectorUnacknowledgedEvents(incomingIden));

            // Only the newly connected identifier is added, because the group already holds the
            // collectors connected earlier.
            LinkedList collectorList = new LinkedList();
            collectorList.add(incomingIden);

            _severityEngine.addToSeverityGroup(metaName, collectorList);

            sev = null;

            metaNode.setConnected(true);

            sev = _severityEngine.getCurrentGroupSeverity(metaName);

            if (sev != null) {
              metaNode.setSeverityIcon(sev);
            }

            // Stops at the first match within this meta node, but the outer loop goes on, so the
            // same collector can be connected under several meta groups.
            break;
          }
        }
      }
    }

    // Re-sums the unacknowledged counts of every meta group, since a connected child may now bring
    // a count of its own.
    refreshUnacknowledgedEventNumbers();

  }

  protected void collectorRemoved(MetaCollectorNode metaNode, LinkedList collectors) {

    // The given collectors leave the group before the connected flag is recomputed from the
    // children that remain.
    _severityEngine.removeFromSeverityGroup(metaNode.getNodeName(), collectors);

    int     count = metaNode.getChildCount();
    boolean isConnected = false;
    for (int i = 0; i < count; i++) {
      MetaCollectorNode child = (MetaCollectorNode)metaNode.getChildAt(i);

      if (child.isConnected()) {
        isConnected = true;
        break;
      }
    }
    // The meta node counts as connected while any child is still connected; the group severity is
    // re-read only in that case.
    metaNode.setConnected(isConnected);

    // do proper highlight
    if (isConnected) {
      Severity sev = _severityEngine.getCurrentGroupSeverity(metaNode.getNodeName());
      if (sev != null) {
        metaNode.setSeverityIcon(sev);
      }
    }

    _treeModel.reload(metaNode);

    refreshUnacknowledgedEventNumbers();

    revalidate();
    repaint();

  }

  protected synchronized void disconnectCollector(CollectorIdentifier incomingIden) {

    // Same cell-plus-path key as in connectCollector, matched only against children that are still
    // connected.
    String name = incomingIden.getCell() + ":" + incomingIden.getPath().toString();

    int count = _root.getChildCount();
    for (int i = 0; i < count; i++) {
      MetaCollectorNode metaNode = (MetaCollectorNode)_root.getChildAt(i);

      int     size = metaNode.getChildCount();
      int     connected = 0;        // no connected children yet
      boolean exist = false;
      for (int j = 0; j < size; j++) {
        MetaCollectorNode child = (MetaCollectorNode)metaNode.getChildAt(j);

        if (child.isConnected()) {
          String temp = child.getCellName() + ":" + child.getFullPathName();
          if (temp.equals(name)) {
            exist = true;
            // The child keeps its identifier and stays in the engine's severity group; only its
            // connected flag changes.
            child.setConnected(false);    // disconnect the collector
          } else {
            connected++;
          }
        }
      }
      // With no other connected child, the meta node is marked disconnected even if nothing
      // matched; otherwise its icon is refreshed only when a child was actually disconnected. For
      // example, children A and B both connected and A disconnected give a count of 1, so the icon
      // is re-read from the group.
      if (connected == 0) {
        metaNode.setConnected(false);    // also disconnect the meta
      } else if (exist) {
        Severity sev = _severityEngine.getCurrentGroupSeverity(metaNode.getNodeName());
        if (sev != null) {
          metaNode.setSeverityIcon(sev);
        }
      }
    }
    refreshUnacknowledgedEventNumbers();
    revalidate();
    repaint();

  }
  protected void clearMetaCollectorTree() {

    // Always removes index 0 until none are left, because each removal shifts the remaining
    // children down; removal through the model also notifies the view.
    while (_root.getChildCount()>0) {
      MetaCollectorNode refNode = (MetaCollectorNode)_root.getChildAt(0);
      _severityEngine.removeSeverityGroup(refNode.getNodeName());
      _treeModel.removeNodeFromParent(refNode);
    }

    if(_root.getChildCount()>0)
      _root.removeAllChildren();

    // Reloading the root redraws it as a childless node.
    _treeModel.reload(_root);

  }

  /**
   * Matches by identifier equality rather than by name, and checks every meta group, so a
   * collector shown under several groups updates in each. It calls equals on each connected
   * child's identifier, so connected children must carry one.
   */
  protected void updateView(CollectorIdentifier iden, SeverityNumber sevNum) {

    int count = _root.getChildCount();
    for (int i = 0; i < count; i++) {
      MetaCollectorNode metaNode = (MetaCollectorNode)_root.getChildAt(i);
      String            metaName = metaNode.getNodeName();

      int size = metaNode.getChildCount();
      for (int j = 0; j < size; j++) {
        MetaCollectorNode child = (MetaCollectorNode)metaNode.getChildAt(j);

        if (child.isConnected() && child.getCollectorIdentifier().equals(iden)) {
          child.setSeverityIcon(sevNum.getSeverity());
          child.setEventNumber(sevNum.getNumber());
          child.setUnacknowledgedEventNumber(sevNum.getUnacknowledgedEvents());

          _treeModel.reload(child);

          // The group severity is re-read after every matching child; the meta node is not
          // reloaded itself and is redrawn by the repaint at the end.
          Severity severity = _severityEngine.getCurrentGroupSeverity(metaName);

          if (severity != null) {
            metaNode.setSeverityIcon(severity);
          }
        }
      }
    }
    revalidate();
    repaint();
  }

  /**
   * Adds up the unacknowledged event number on the individual collector nodes and presents
   * it on the level above.  The collector nodes which show no unacknowledged event number
   * are not used in the calculation.
   */
  private void refreshUnacknowledgedEventNumbers() {

    // Get the nodes for the top-most level of meta-collectors
    Enumeration<MetaCollectorNode> metaGroups = (Enumeration) _root.children();
    while (metaGroups.hasMoreElements()) {

      int sumEvents = 0;
      boolean isLive = false;
      MetaCollectorNode metaGroup = metaGroups.nextElement();

      // Sum up the un-acknowledged events from the collectors in this meta-group
      Enumeration<MetaCollectorNode> collectors = (Enumeration) metaGroup.children();
      while (collectors.hasMoreElements()) {
        MetaCollectorNode collector = collectors.nextElement();
        int count = collector.getUnacknowledgedEventNumber();
        // A negative count means the collector shows no number and is skipped. For example,
        // children with -1, 3 and 0 sum to 3 and mark the group live; if every child is negative,
        // the group's count is left as it was rather than set to zero.
        if (count >= 0) {
          sumEvents += count;
          isLive = true;
        }

      }
      // Present it on the level above
      if (isLive) {
        metaGroup.setUnacknowledgedEventNumber(sumEvents);
      }
    }
  }
  /**
   * Context menu with a single edit item that opens the owner's editor; the constructor disables
   * it until enableEditMenuItem turns it on.
   */
  private class CollectorPopUp extends JPopupMenu {

    private JMenuItem edit;
    private MetaCollectorEditor editor;

    public CollectorPopUp() {

      // Make the menu items.
      edit = new JMenuItem(_bundle.getString("edit.context.menu.item"));

      // Add the menu items to the popup menu
      add(edit);

      // Register the listeners
      edit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          _econsoleMetaCollectors.getEditor().showMe();
        }
      });
    }

    public void enableEditMenuItem(boolean enable) {
      edit.setEnabled(enable);
    }
  }

  private class MetaCollectorMouseAdapter extends MouseAdapter {

    public void mouseClicked(MouseEvent event) {

      // Right-clicks are handled in mouseReleased.
      if (event.isPopupTrigger() || event.getModifiers() == 4) {
          return;
      } else {
        Object object = event.getComponent();
        if (object instanceof JTree) {
          JTree         tree = (JTree)object;
          TreePath      path = tree.getPathForLocation(event.getX(), event.getY());
          // getPathBounds gives null when no row lies under the pointer, so clicks on empty space
          // select nothing.
          Rectangle     bounds = tree.getPathBounds(path);

          if(bounds==null) return;
          // Counts above two are ignored. On a plain double click the first click has already
          // opened the node, so the repeat finds it equal to _lastSelectedNode and fires nothing.
          if(event.getClickCount() == 1)
            singleMouseClick(event);
          else if(event.getClickCount() == 2)
            doubleMouseClick(event);
        }
      }
    }

    /**
     * Selects the closest row before reading the selection, so the popup always refers to the row
     * under the pointer.
     */
    public void mouseReleased(MouseEvent event) {

      if (event.isPopupTrigger() || (event.getModifiers() == 4 && event.getClickCount() == 1)) {

        Object object = event.getComponent();

        if (object instanceof JTree) {
          JTree tree = (JTree)object;

          // Select the node.
          int row = tree.getClosestRowForLocation(event.getX(), event.getY());
          if (!tree.isRowSelected(row)) {
            tree.setSelectionRow(row);
          }

          MetaCollectorNode node = (MetaCollectorNode)tree.getLastSelectedPathComponent();

          // Disable popup menu for collector refs and prune nodes.
          if (node != null) {
            // The popup appears only for meta and root nodes; collector nodes get no menu.
            if (node.getNodeType() == MetaCollectorNode.META_TYPE
                || node.getNodeType() == MetaCollectorNode.ROOT_TYPE) {

              // Show the popup menu.
              _popup.show(event.getComponent(), event.getX(), event.getY());
            }
          }

        }
      }
    }

    private void singleMouseClick(MouseEvent event) {

      Object object = event.getComponent();

      if (object instanceof JTree) {

        JTree tree = (JTree)object;
        // Uses the closest row because mouseClicked has already checked that the pointer is on a
        // row.
        int   row = tree.getClosestRowForLocation(event.getX(), event.getY());

        if (!tree.isRowSelected(row)) {
          tree.setSelectionRow(row);
        }

        MetaCollectorNode node = (MetaCollectorNode)tree.getLastSelectedPathComponent();

        if (node != null) {

          int type = node.getNodeType();

          LinkedList list = new LinkedList();

          // A meta node contributes all its connected children and a collector node only itself if
          // connected; the root yields an empty list, so nothing is fired.
          if (type == MetaCollectorNode.META_TYPE) {

            int count = node.getChildCount();

            for (int i = 0; i < count; i++) {
              MetaCollectorNode child = (MetaCollectorNode)node.getChildAt(i);
              if (child.isConnected() == true) {
                list.addLast(child.getCollectorIdentifier());
              }
            }
          } else if (type == MetaCollectorNode.COLLECTOR_TYPE) {

            if (node.isConnected() == true) {
              list.addLast(node.getCollectorIdentifier());
            }
          }

          if (list.size() > 0) {
            // Shift is tested before Control, so holding both opens a duplicate view. Shift and
            // Control clicks fire every time and leave _lastSelectedNode unchanged.
            if (event.isShiftDown()) {
              // Shift-select another view.
              _econsoleMetaCollectors.fireMetaCollectorEvent(new MetaCollectorEvent(tree,list), IMetaConstants.DUPLICATE_OPEN_TYPE);
            } else if (event.isControlDown()) {
              // Control-select a lower binding item.
              _econsoleMetaCollectors.fireMetaCollectorEvent(new MetaCollectorEvent(tree,list), IMetaConstants.OPEN_TYPE);
            } else if (node != _lastSelectedNode) {

              // Only select if the node has changed.
              _lastSelectedNode = node;

              // Select the top binding item.
              _econsoleMetaCollectors.fireMetaCollectorEvent(new MetaCollectorEvent(tree,list), IMetaConstants.CLOSE_OPEN_TYPE);
            }
          }
        }
      }
    }

    private void doubleMouseClick(MouseEvent event) {
      singleMouseClick(event);
    }
  }

  private class MySeverityListener implements SeverityListener {

    /**
     * Synchronizes on this listener object, not on the tree, so it does not serialize with the
     * synchronized tree methods.
     */
    public synchronized void severityChanged(SeverityEvent e) {

      LinkedList ciList = e.getCollectors();
      LinkedList sevList = e.getSeverities();

      // Iterates over copies of the event's lists. Collectors and severities are paired by
      // position, and collectors left over when the severity list runs out are skipped.
      LinkedList ciList_copy = new LinkedList(ciList);
      LinkedList sevList_copy = new LinkedList(sevList);

      Iterator ciIte = ciList_copy.iterator();
      Iterator sevIte = sevList_copy.iterator();

      while (ciIte.hasNext()) {

        CollectorIdentifier ci = (CollectorIdentifier)ciIte.next();
        if (sevIte.hasNext()) {
          SeverityNumber sevNum = (SeverityNumber)sevIte.next();

          updateView(ci, sevNum);

          // update selfCollectorSeverities
          if (ci.isSelf()) {
            _selfCollectorSeverities.put(ci.getCell(), sevNum);
          }
        }
      }

      refreshUnacknowledgedEventNumbers();

    }
  }

  private class MySeverityGroupListener implements SeverityGroupListener {

    /**
     * Registered for every group in setMetaTreeRoot; group changes need no action here because
     * updateView re-reads the group severity itself.
     */
    public void groupSeverityChanged(SeverityGroupEvent event) {}
  }

  /**
   * While the wait cursor is shown, only MOUSE_ENTERED events get through, so clicks cannot select
   * nodes or open the popup; motion events take a separate path and are not affected.
   */
  public void processMouseEvent(MouseEvent me) {
    if (this.getCursor().getType() == Cursor.WAIT_CURSOR) {
      if (me.getID() == MouseEvent.MOUSE_ENTERED)
        super.processMouseEvent(me);
    } else {
      super.processMouseEvent(me);
    }
  }

  private class MyKeyListener extends KeyAdapter {

    public void keyPressed(KeyEvent e) {
      // Shift and Control alone leave _keyPressed as it is, so a click made while holding them
      // stays a mouse selection; any other key sets it. Releasing any key clears it, even if
      // another is still held.
      if (e.getKeyCode() == KeyEvent.VK_SHIFT ||
          e.getKeyCode() == KeyEvent.VK_CONTROL)
         return;
      else
        _keyPressed = true;
    }
    public void keyReleased(KeyEvent e) {
      _keyPressed = false;
    }
  }

  private class MyTreeSelectionListener implements TreeSelectionListener {

    /**
     * Every selection change, keyboard or mouse, first cancels the pending delayed open. For
     * example, three arrow presses within 500 ms open only the third node, 500 ms after it was
     * selected.
     */
    public void valueChanged(TreeSelectionEvent e) {

      if (_selectionTask != null) {
        _selectionTask.cancel();
        _selectionTask = null;
      }

      if (_keyPressed) {
        // The selection event's first path must now be selected, so events for paths that were
        // only deselected schedule nothing.
        if (getSelectionModel().isPathSelected(e.getPath())) {
          JTree tree = (JTree)e.getSource();
          MetaCollectorNode node = (MetaCollectorNode)tree.getLastSelectedPathComponent();
          if (node!=null) {
            // The keyboard moves the view to this node, so a later click on the node shown before
            // counts as a change again.
            _lastSelectedNode = node;
            _selectionTask = new SelectionTask(tree,node);
            _selectionTimer.schedule(_selectionTask, new Date(System.currentTimeMillis() + 500));
          }
        }
      }
    }
  }

  /**
   * Runs on the java.util.Timer thread, not the Swing event thread, and fires OPEN_TYPE instead of
   * the CLOSE_OPEN_TYPE used by a plain click.
   */
  private class SelectionTask extends TimerTask {

    JTree _tree;
    MetaCollectorNode _node;

    public SelectionTask(JTree tree, MetaCollectorNode node) {
      _tree = tree;
      _node = node;
    }
    public void run() {

      int type = _node.getNodeType();
      LinkedList list = new LinkedList();

      // Builds the identifier list with the same node-type rules as singleMouseClick; an empty
      // list fires nothing.
      if (type == MetaCollectorNode.META_TYPE) {

        int count = _node.getChildCount();
        for (int i = 0; i < count; i++) {
          MetaCollectorNode child = (MetaCollectorNode)_node.getChildAt(i);
          if (child.isConnected()) {
            list.addLast(child.getCollectorIdentifier());
          }
        }
      } else if (type == MetaCollectorNode.COLLECTOR_TYPE) {
        if (_node.isConnected() == true) {
          list.addLast(_node.getCollectorIdentifier());
        }
      }
      if (list.size() > 0) {
        _econsoleMetaCollectors.fireMetaCollectorEvent(new MetaCollectorEvent(_tree,list), IMetaConstants.OPEN_TYPE);
      }
    }
  }

  public void cleanCollectorSeverities(CellIdentifier cell) {
    // Returns quietly for a null cell or a cell with no entry.
    if ((null == cell) || (null == _selfCollectorSeverities)) {
      return;
    }

    // do a cleanup of _selfCollectorSeverities
    Object obj = _selfCollectorSeverities.get(cell);
    if (null == obj) {
      return;
    }
    if (obj instanceof SeverityNumber) {

      // cleanup obj
      SeverityNumber objSevNum = (SeverityNumber)obj;
      // Clears the collector reference held by the stored SeverityNumber before its entry is
      // removed.
      objSevNum.setCollector(null);
      objSevNum = null;
    } else {
      obj = null;
    }
    _selfCollectorSeverities.remove(cell);
    cell = null;
  }

  // Stop displaying collector on the left tree window
  // if the refNode is removed from the meta collector.
  public void removeCollector(CollectorIdentifier collector) {
    if (null == collector) {
      return;
    }

    // Matches by identifier equality, so nodes whose identifier was already cleaned never match
    // again.
    if ((null != _root) && (_root.getChildCount() > 0)) {
      int nNodes = _root.getChildCount();
      for (int nodeIndex=0; nodeIndex<nNodes; nodeIndex++) {
        MetaCollectorNode metaNode = (MetaCollectorNode)_root.getChildAt(nodeIndex);
        if ((null != metaNode) && (metaNode.getChildCount() > 0)) {
          int size  = metaNode.getChildCount();
          for (int childNodeIndex = 0; childNodeIndex < size; childNodeIndex++) {
            MetaCollectorNode refNode = (MetaCollectorNode)metaNode.getChildAt(childNodeIndex);
            if ((null != refNode) && (null != refNode.getCollectorIdentifier()) &&
                collector.equals(refNode.getCollectorIdentifier())) {
              _severityEngine.removeSeverityGroupCollector(metaNode.getNodeName(), collector);
              // The model removal notifies the view; the identifier is cleaned only after the node
              // has been detached.
              _treeModel.removeNodeFromParent(refNode);
              refNode.cleanCollectorIdentifier();

              refreshUnacknowledgedEventNumbers();
              _treeModel.reload(metaNode);
              // Leaving the inner loop is required because the removal shifts the children and
              // makes the cached size too large; the outer loop still checks the other meta
              // groups.
              break;
            }
          }
        }
      }
    }
  }

  /**
   * A cell identifier searches from the root; a collector identifier first locates that
   * collector's node and searches only from there. Any other identifier type adds nothing. Results
   * are appended to the caller's list.
   */
  public void getVisibleCollectors(Identifier ident, LinkedList<CollectorIdentifier> visibleCollectors) {

    // Refresh the visible rectangle, it may have changed since the last call.
    _treeRect = getVisibleRect();

    TreeNode root = (TreeNode)this.getModel().getRoot();
    TreePath rootPath = new TreePath(root);
    TreePath nodePath = null;
    CellIdentifier cell = null;

    if(ident instanceof CellIdentifier) {
      nodePath = rootPath;
      cell = (CellIdentifier)ident;
    } else if (ident instanceof CollectorIdentifier){
      nodePath = getCollectorNodePath(rootPath, (CollectorIdentifier)ident);
      cell = ((CollectorIdentifier)ident).getCell();
    }
    if(nodePath != null)
      getValidCollectors(nodePath, cell, visibleCollectors);
  }

  // Collects the on-screen collectors of the given cell below the path; stops once the
  // visible area has been passed.
  private void getValidCollectors(TreePath parent, CellIdentifier cell, List<CollectorIdentifier> collectors) {

    MetaCollectorNode parentNode = (MetaCollectorNode)parent.getLastPathComponent();

    // Only nodes with an identifier are candidates, and only those of the requested cell are kept.
    if(parentNode.getCollectorIdentifier() != null) {
      if (isVisibleOnScreen(parent)) {
        CollectorIdentifier collector = parentNode.getCollectorIdentifier();
        if(collector.getCell().equals(cell))
          collectors.add(collector);
      } else if(collectors.size() > 0) {
        // The exception marks the end of the on-screen rows: once something has been collected, an
        // off-screen collector means the rows that follow in depth-first order are below the view.
        throw new RuntimeException("Visible Rectangle Identified");
      }
    }

    // Collapsed nodes are not descended, since their children have no rows on screen.
    if (parentNode.getChildCount() >= 0 && isExpanded(parent)) {
      Enumeration<DefaultMutableTreeNode> e = (Enumeration) parentNode.children();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode n = e.nextElement();
        TreePath path = parent.pathByAddingChild(n);
        try {
          getValidCollectors(path, cell, collectors);
        } catch (RuntimeException re) {
          // The catch returns only from the parent's loop, so the grandparent goes on to the next
          // group, and each later group stops at its first off-screen collector.
          return;
        }
      }
    }

  }

  public boolean isVisibleOnScreen(TreePath path) {
    // isVisible requires every ancestor to be expanded; a hidden path has no row to measure.
    if (!isVisible(path)) {
      return false;
    }
    boolean visible = false;

    Rectangle node_rect = this.getPathBounds(path);

    // The whole row must lie vertically inside the view, while horizontal position is ignored.
    // With a view at y 100 and height 200, a row at y 290 and height 16 ends at 306 and counts as
    // not visible.
    if (node_rect != null && _treeRect != null &&
        node_rect.y >= _treeRect.y &&
        node_rect.y + node_rect.height <= _treeRect.y + _treeRect.height) {
      visible = true;
    }
    return visible;
  }

  /**
   * Depth-first, preorder search that returns the path to the first node whose identifier equals
   * the collector, or null. Unlike getValidCollectors, it also searches inside collapsed nodes.
   */
  private TreePath getCollectorNodePath(TreePath treePath, CollectorIdentifier collector) {
    MetaCollectorNode node = (MetaCollectorNode)treePath.getLastPathComponent();

    if(node.getCollectorIdentifier() != null && node.getCollectorIdentifier().equals(collector))
      return treePath;
    if (node.getChildCount() >= 0) {
      Enumeration<DefaultMutableTreeNode> e = (Enumeration) node.children();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode collectorNode = e.nextElement();
        TreePath collectorNodePath = getCollectorNodePath(treePath.pathByAddingChild(collectorNode), collector);
        if(collectorNodePath != null)
          return collectorNodePath;
      }
    }
    return null;
  }
}

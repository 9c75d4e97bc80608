/*
 * Owns one collector tree model and any number of tree views over it. createNewView builds a
 * CollectorTree, wraps it in a panel, records panel to tree in _trees and registers the tree with
 * the model; allViewsCreated is then passed on to the model. A node listener is attached by
 * looking up the view's tree and adding a NodeMouseForwarder that filters clicks by identifier
 * class. _forwarders keeps the tree and the forwarder for each listener, so removal needs only the
 * listener. Listeners given with a panel that createNewView did not return are not attached.
 */
package com.zaldetra.sms.console.beans.collectortree.control;

import com.zaldetra.sms.beans.collectortree.CollectorTree;
import com.zaldetra.sms.beans.collectortree.CollectorTreeMouseAdapter;
import com.zaldetra.sms.beans.collectortree.CollectorTreeMouseEvent;
import com.zaldetra.sms.beans.collectortree.CollectorTreeRootIdentifier;
import com.zaldetra.sms.console.beans.collectortree.CellNodeListener;
import com.zaldetra.sms.console.beans.collectortree.CollectorNodeListener;
import com.zaldetra.sms.console.beans.collectortree.Constants;
import com.zaldetra.sms.console.beans.collectortree.GroupNodeListener;
import com.zaldetra.sms.console.beans.collectortree.NodeListener;
import com.zaldetra.sms.console.beans.collectortree.NodeMouseEvent;
import com.zaldetra.sms.console.beans.collectortree.RootNodeListener;
import com.zaldetra.sms.console.beans.collectortree.SingletonFactory;
import com.zaldetra.sms.console.beans.collectortree.model.CollectorTreeModelCreator;
import com.zaldetra.sms.console.beans.collectortree.model.ICollectorTreeModel;
import com.zaldetra.sms.console.beans.collectortree.view.CollectorTreePanelCreator;
import com.zaldetra.sms.console.beans.collectortree.view.ICollectorTreePanel;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;

import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Builds each view as a CollectorTree in a CollectorTreePanel and registers it with the model.
 * A node listener hears the mouse clicks of its view's tree on nodes of its kind (cell,
 * collector, group or root), as NodeMouseEvents.
 */
public class CollectorTreeController implements ICollectorTreeController {

  private static final String ROOT_LABEL_KEY = "root.label";

  private ICollectorTreeModel _model;
  /** view panel -> CollectorTree shown in it */
  private Map _trees = new HashMap();
  /** node listener -> [CollectorTree, NodeMouseForwarder] */
  private Map _forwarders = new HashMap();

  public CollectorTreeController() {
    // The model is created once per controller, so every view this controller makes shares it.
    _model = new CollectorTreeModelCreator().createModel();
  }

  public void shutdown() {
    SingletonFactory.getDebugInstance().debugIt("Shutting down the collector tree model", Constants.CONTROLLER_MODULE, 1);
    _model.shutdown();
  }

  public JPanel createNewView(boolean enableDragAndDrop, boolean enableSeverity) {
    // The root node label is read from the collector tree resource bundle under root.label.
    String rootLabel = SingletonFactory.getI18NInstance().getResource(Constants.COLLECTOR_TREE_RESOURCE).getString(ROOT_LABEL_KEY);
    CollectorTree tree = new CollectorTree(enableSeverity, rootLabel);
    tree.enableDragAndDrop(enableDragAndDrop);
    ICollectorTreePanel panel = new CollectorTreePanelCreator().createPanel();
    panel.addCollectorTree(tree);
    // The panel object itself is the key, so callers must pass back exactly this returned panel
    // when they add listeners for this view.
    _trees.put(panel, tree);
    _model.newViewCreated(tree);
    return (JPanel) panel;
  }

  public void allViewsCreated() {
    _model.allViewsCreated();
  }

  public void addCellNodeListener(CellNodeListener listener, JPanel view) {
    addNodeListener(listener, view, CellIdentifier.class);
  }

  public void removeCellNodeListener(CellNodeListener listener) {
    removeNodeListener(listener);
  }

  public void addCollectorNodeListener(CollectorNodeListener listener, JPanel view) {
    addNodeListener(listener, view, CollectorIdentifier.class);
  }

  public void removeCollectorNodeListener(CollectorNodeListener listener) {
    removeNodeListener(listener);
  }

  public void addGroupNodeListener(GroupNodeListener listener, JPanel view) {
    addNodeListener(listener, view, CellGroup.class);
  }

  public void removeGroupNodeListener(GroupNodeListener listener) {
    removeNodeListener(listener);
  }

  public void addRootNodeListener(RootNodeListener listener, JPanel view) {
    addNodeListener(listener, view, CollectorTreeRootIdentifier.class);
  }

  public void removeRootNodeListener(RootNodeListener listener) {
    removeNodeListener(listener);
  }

  public void addTreeKeyListener(KeyListener listener, JPanel view) {
    // The tree is looked up by panel; with an unknown panel the key listener is not attached and
    // no message is written.
    CollectorTree tree = (CollectorTree) _trees.get(view);
    if (tree != null)
      tree.getJTree().addKeyListener(listener);
  }

  public void removeTreeKeyListener(KeyListener listener, JPanel view) {
    CollectorTree tree = (CollectorTree) _trees.get(view);
    if (tree != null)
      tree.getJTree().removeKeyListener(listener);
  }

  private void addNodeListener(NodeListener listener, JPanel view, Class nodeType) {
    CollectorTree tree = (CollectorTree) _trees.get(view);
    // With an unknown view the miss is logged at debug level 3 and nothing is recorded, so a later
    // remove for this listener finds no entry and does nothing.
    if (tree == null) {
      SingletonFactory.getDebugInstance().debugIt("No collector tree view for listener " + listener, Constants.CONTROLLER_MODULE, 3);
      return;
    }
    NodeMouseForwarder forwarder = new NodeMouseForwarder(listener, nodeType);
    tree.addCollectorTreeMouseListener(forwarder);
    // There is one entry per listener. Adding the same listener again, even for another view,
    // replaces the entry, so removeNodeListener reaches only the latest forwarder, and the earlier
    // forwarder stays on its tree.
    _forwarders.put(listener, new Object[] { tree, forwarder });
  }

  private void removeNodeListener(NodeListener listener) {
    // remove both reads and drops the entry, so a second remove for the same listener finds
    // nothing and does nothing.
    Object[] entry = (Object[]) _forwarders.remove(listener);
    if (entry != null)
      ((CollectorTree) entry[0]).removeCollectorTreeMouseListener((NodeMouseForwarder) entry[1]);
  }

  /**
   * Hands a click on a node whose identifier is of the listener's node type to the listener.
   */
  private static class NodeMouseForwarder extends CollectorTreeMouseAdapter {
    private NodeListener _listener;
    private Class _nodeType;

    NodeMouseForwarder(NodeListener listener, Class nodeType) {
      _listener = listener;
      _nodeType = nodeType;
    }

    public void mouseClicked(CollectorTreeMouseEvent event) {
      Identifier identifier = event.getIdentifier();
      // isInstance returns false for null, so an event without an identifier reaches no listener.
      // Any identifier that is not an instance of the class given at construction is dropped.
      if (_nodeType.isInstance(identifier))
        _listener.nodeMouseInteraction(new NodeMouseEvent(identifier, event.getMouseEvent()));
    }
  }
}

package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.beans.maptree.mapvieweditor.MapBuilderMediator;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.MapBuilderResourceManager;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.MapViewEditor;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * For the map tree node currently selected by the user, launch the MapViewEditor dialog
 * to edit the map.
 */
public class EditMapViewAction
    extends AbstractMapConsoleAction
    implements TreeSelectionListener {
  private final static String CLASS_NAME = EditMapViewAction.class.getName();

  /**
   * Looked up in the "message" bundle, not in the "actions" bundle kept in the _bundle field.
   */
  private final static String VIEW_EDITOR_TITLE =
      "edit.map.view.frame.title";
  private MapViewEditor _editor;
  private ResourceBundle _bundle = null;

  public EditMapViewAction(ConsoleMapTree consoleMapTree, String name,
                           MapViewEditor editor) {
    super(consoleMapTree, name);
    consoleMapTree.getTree().addTreeSelectionListener(this);
    _editor = editor;
    _internalName = "edit_mapview";

    _bundle = SingletonFactory.getI18NInstance().getResource("actions");
    putValue(Action.NAME, _bundle.getString("edit_mapview.event.action.name"));
    putValue(Action.SHORT_DESCRIPTION,
             _bundle.getString("edit_mapview.event.action.short.description"));
    putValue(Action.LONG_DESCRIPTION,
             _bundle.getString("edit_mapview.event.action.long.description"));
  }

  /**
   * Nothing happens unless the current selection is a MapTreeNode.
   */
  protected void fireAction(ActionEvent event) {
    if ( (actionArg != null) && (actionArg instanceof MapTreeNode)) {
      // This local variable hides the _bundle field and reads the "message" bundle.
      ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("message");
      final MapTreeNode node = (MapTreeNode) actionArg;
      MapBuilderResourceManager resourceManager = new
          MapBuilderResourceManager(node);
      MapBuilderMediator mediator = new MapBuilderMediator(
          resourceManager);
      // For example, a node named Floor1 gets the title text followed by " Floor1".
      String title = _bundle.getString(VIEW_EDITOR_TITLE) + " " +
          node.getNodeName();
      int reply = _editor.showMe(title, mediator);
      // Only OK writes anything; Cancel or closing the editor leaves the map files as they were.
      if (reply == JOptionPane.OK_OPTION) { // only if user clicked ok, we would
        // save the map view.
        if (_editor.isDefault()) { // if user wants to set it to default, then
          // lets remove all map view related files based on the default map view/map list
          // checkbox.
          if (!mediator.isDefault()) {
            // The map document is deleted and the tree notified only when the user chose the
            // default and the mediator was not already default; otherwise nothing changes.
            resourceManager.deleteMapDocument();
            _consoleMapTree.notifyMapTreeAboutViewChanged(node);
          }
        }
        else { // user did not set it to default. So lets
          // save the map view/map list based on the default map view/map list
          // checkbox.
          resourceManager.saveMapDocument(mediator.getMapDocument(),
                                          mediator.isDefault());
          // The document is saved with the mediator's default flag and the tree is told the view
          // changed so the node can refresh.
          _consoleMapTree.notifyMapTreeAboutViewChanged(node);
        }
      }
    }
  }

  protected void checkEnableStandard() {
    // Enabled only for a MapTreeNode whose view the current user may edit.
    boolean enable = (actionArg != null) &&
                     (actionArg instanceof MapTreeNode) &&
                     _consoleMapTree.canCurrentUserDoEditViewAction(
        (MapTreeNode) actionArg);

    setEnabled(enable);
  }

  /**
   * When the selection based on the newly selected node from the changed JTree.
   */
  public void valueChanged(TreeSelectionEvent e) {
    // A null lead path, from a cleared selection, clears actionArg and disables the action.
    TreePath treePath = e.getNewLeadSelectionPath();
    if (treePath != null) {
      actionArg = treePath.getLastPathComponent();
    }
    else {
      actionArg = null;
    }
    checkEnableStandard();
  }
}

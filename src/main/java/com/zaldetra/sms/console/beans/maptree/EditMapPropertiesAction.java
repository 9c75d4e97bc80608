/*
 * Shows the map properties editor. The action is enabled only when the selected tree node is a
 * MapTreeNode for which the current user has edit-properties permission, and it subscribes to the
 * tree's selection events in its constructor to keep that state current.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class EditMapPropertiesAction extends AbstractMapConsoleAction
    implements TreeSelectionListener {
  private final MapPropertiesEditor _editor;

  public EditMapPropertiesAction(ConsoleMapTree consoleMapTree, String name,
                                 MapPropertiesEditor editor) {
    super(consoleMapTree, name);
    consoleMapTree.getTree().addTreeSelectionListener(this);
    _editor = editor;
    _internalName = "edit_mapproperties";

    // Labels come from the localized actions bundle under the edit_mapproperties keys.
    ResourceBundle resBundle = SingletonFactory.getI18NInstance().getResource(
        "actions");
    putValue(Action.NAME,
             resBundle.getString("edit_mapproperties.event.action.name"));
    putValue(Action.SHORT_DESCRIPTION,
             resBundle.getString(
        "edit_mapproperties.event.action.short.description"));
    putValue(Action.LONG_DESCRIPTION,
             resBundle.getString(
        "edit_mapproperties.event.action.long.description"));
  }

  protected void fireAction(ActionEvent event) {
    // The editor is shown without passing the node, so the selection affects only whether the
    // action is enabled.
    _editor.showMe();
  }

  protected void checkEnableStandard() {
    // Short-circuit order means the cast runs only once actionArg is known to be a MapTreeNode.
    boolean enable = (actionArg != null) &&
                     (actionArg instanceof MapTreeNode) &&
                     _consoleMapTree.canCurrentUserDoEditPropertiesAction(
        (MapTreeNode) actionArg);

    setEnabled(enable);
  }

  /**
   * When the selection based on the newly selected node from the changed JTree.
   */
  public void valueChanged(TreeSelectionEvent event) {
    // A null lead path means the selection was cleared, and the recheck below then disables the
    // action.
    TreePath treePath = event.getNewLeadSelectionPath();
    if (treePath != null) {
      actionArg = treePath.getLastPathComponent();
    }
    else {
      actionArg = null;
    }
    checkEnableStandard();
  }
}

/*
 * Opens the map hierarchy editor in edit mode for the selected tree node. The action registers
 * itself as a selection listener so that it is enabled only when that node is a MapTreeNode the
 * current user may edit.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class EditMapHierarchyAction extends AbstractMapConsoleAction
    implements TreeSelectionListener {
  private final MapHierarchyEditor _editor;

  public EditMapHierarchyAction(ConsoleMapTree componentTree, String name,
                                MapHierarchyEditor editor) {
    super(componentTree, name);
    _editor = editor;
    // Subscribing to the tree's selection makes the enabled state follow each selection change.
    componentTree.getTree().addTreeSelectionListener(this);
      _internalName = "edit_maphierarchy";

    ResourceBundle resBundle = SingletonFactory.getI18NInstance().getResource("actions");
    putValue(Action.NAME, resBundle.getString("edit_maphierarchy.event.action.name"));
    putValue(Action.SHORT_DESCRIPTION, resBundle.getString("edit_maphierarchy.event.action.short.description"));
    putValue(Action.LONG_DESCRIPTION, resBundle.getString("edit_maphierarchy.event.action.long.description"));
  }

  protected void fireAction(ActionEvent event) {
    // setEdit(true) before showMe puts the editor into edit mode; the add action passes false to
    // the same editor type.
    _editor.setEdit(true);
    _editor.showMe();
  }

  protected void checkEnableStandard() {
    // A null or non-MapTreeNode selection disables the action before permission is checked, so the
    // cast only runs on a MapTreeNode.
    boolean enable = (actionArg != null) &&
                     (actionArg instanceof MapTreeNode) &&
                     _consoleMapTree.canCurrentUserDoEditAction(
        (MapTreeNode) actionArg);

    setEnabled(enable);
  }

  /**
   * When the selection based on the newly selected node from the changed JTree.
   */
  public void valueChanged(TreeSelectionEvent event) {
    // With multiple selection only the lead path's last node becomes actionArg; a cleared
    // selection sets it to null.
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

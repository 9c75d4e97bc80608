/*
 * Action that opens the map hierarchy editor in add mode, with its enabled state set by whether
 * the current user may add, and that records the tree's lead selection as its argument.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class AddMapHierarchyAction extends AbstractMapConsoleAction
    implements TreeSelectionListener {
  private final MapHierarchyEditor _editor;

  public AddMapHierarchyAction(ConsoleMapTree componentTree, String name,
                               MapHierarchyEditor editor) {
    super(componentTree, name);
    _editor = editor;
    _internalName = "add_maphierarchy";

    // Name and both descriptions come from the localized actions bundle; a missing key makes
    // getString throw MissingResourceException.
    ResourceBundle resBundle = SingletonFactory.getI18NInstance().getResource(
        "actions");
    putValue(Action.NAME,
             resBundle.getString("add_maphierarchy.event.action.name"));
    putValue(Action.SHORT_DESCRIPTION,
             resBundle.getString("add_maphierarchy.event.action.short.description"));
    putValue(Action.LONG_DESCRIPTION,
             resBundle.getString("add_maphierarchy.event.action.long.description"));
  }

  protected void fireAction(ActionEvent event) {
    // setEdit(false) comes before showMe, so the editor is shown in non-edit mode.
    _editor.setEdit(false);
    _editor.showMe();
  }

  protected void checkEnableStandard() {
    // Enablement ignores the selected node, unlike the edit and delete actions, which pass it to
    // their permission checks.
    setEnabled(_consoleMapTree.canCurrentUserDoAddAction());
  }

  /**
   * When the selection based on the newly selected node from the changed JTree.
   */
  public void valueChanged(TreeSelectionEvent event) {
    // The last component of the new lead path becomes actionArg, or null once the selection
    // clears.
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

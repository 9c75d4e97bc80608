/*
 * After an OK/Cancel confirmation, removes the selected map's entry from the maps.xml DOM, deletes
 * its map directory, saves the DOM and then removes the node from the tree. The action listens to
 * the tree's selection itself and is enabled only when the selected node is a MapTreeNode the
 * current user may delete.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;

/**
 * For the current click on the tree node hierarchy (including maps hierarchy,
 * and directory hierarchy), delete the map hierarchy from maps.xml.
 */

public class DeleteMapHierarchyAction extends AbstractMapConsoleAction implements TreeSelectionListener{
	private ConsoleMapTree _consoleMapTree;

	/**
	 * Constructor
	 * 
	 * @param consoleMapTree
	 *            ConsoleMapTree
	 * @param name
	 *            String
	 */
	public DeleteMapHierarchyAction(ConsoleMapTree consoleMapTree,
			String name) {
		super(consoleMapTree, name);
		_consoleMapTree = consoleMapTree;
		// Subscribing here keeps the enabled state in step with every selection change of the
		// tree.
		consoleMapTree.getTree().addTreeSelectionListener(this);
		_internalName = "delete_maphierarchy";

		ResourceBundle resBundle = SingletonFactory.getI18NInstance()
				.getResource("actions");
		putValue(Action.NAME, resBundle
				.getString("delete_maphierarchy.event.action.name"));
		putValue(Action.SHORT_DESCRIPTION, resBundle
				.getString("delete_maphierarchy.event.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, resBundle
				.getString("delete_maphierarchy.event.action.long.description"));
	}

	/**
	 * Delete current map in the maps.xml file.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	protected void fireAction(ActionEvent event) {
                ResourceBundle rb = SingletonFactory.getI18NInstance().
                                    getResource("message");      
      
		int iOption = JOptionPane.showConfirmDialog(_consoleMapTree,
              rb.getString("delete.confirm.msg"),
              rb.getString("delete.confirm.dialog.title"), (JOptionPane.OK_CANCEL_OPTION));
		// 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog leaves maps.xml, the directory
		// and the tree unchanged.
		if(iOption == 0){
			Document _doc = MapXmlUtil.getInstance().getMapsDotXmlDom();
			MapTreeNode mapTreeNode = _consoleMapTree.getTree().findCurrentSelectedNode();
			// The original map directory is the value used both to find the entry in maps.xml and
			// to name the directory to delete.
			String sMapSubDir = mapTreeNode.getOriginalMapDirectory();

			// Order matters here: the entry is removed from the in-memory DOM, the directory is
			// deleted, the DOM is written out, and only then is the tree updated.
			MapXmlUtil.getInstance().delMapFromMapsDotXml(_doc, sMapSubDir);
			MapXmlUtil.getInstance().delMapDir(sMapSubDir);
			MapXmlUtil.getInstance().saveMapsDotXml(_doc);

			_consoleMapTree.deleteCurrentSelectedMap(mapTreeNode);
		}
	}

	/**
	 * Check if the selected node is enabled
	 */
	protected void checkEnableStandard() {
		// Enabled only when the selection is a MapTreeNode and the tree grants delete permission
		// for that node; no selection disables it.
		boolean enable = ((actionArg != null)
				&& (actionArg instanceof MapTreeNode) && (_consoleMapTree
					.canCurrentUserDoDeleteAction((MapTreeNode) actionArg)));
		setEnabled(enable);
	}
	
	public void valueChanged(TreeSelectionEvent event) {
		// With multiple selection only the lead path's node is considered.
		TreePath treePath = event.getNewLeadSelectionPath();
		if (treePath != null) {
			actionArg = treePath.getLastPathComponent();
		} else {
			actionArg = null;
		}
		checkEnableStandard();
	}
	

}

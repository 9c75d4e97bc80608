package com.zaldetra.sms.util.gui;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The default implementation of a typical Swing JTree object.
 */
public class DefaultItmTree extends AbstractItmTree {
	/**
	 * The default constructor.
	 */
	public DefaultItmTree() {
		super();
		setName("defaultItmTree_tree");
	}

	/**
	 * The constructor that builds this tree object around a node that the
	 * developer instantiated.
	 * 
	 * @param root
	 *            A node that implements the TreeNode interface. Note that the
	 *            developer should keep a reference to this node (for use in
	 *            methods outside this file).
	 */
	public DefaultItmTree(TreeNode root) {
		this();
		setModel(new DefaultTreeModel(root));
	}

	/**
	 * Method called before the tree is destroyed. It only drops a local
	 * reference to the tree model; the tree itself is left unchanged.
	 */
	public void destruct() {
		DefaultTreeModel defTreeModel;
		defTreeModel = (DefaultTreeModel) getModel();
		defTreeModel = null;
	}

	/** Action that expands or collapses a node. */
	public void toggleDeepExpandState(TreePath path) {
		defaultToggleDeepExpandState(path);
	}

	public void defaultToggleDeepExpandState(TreePath path) {
		// Every node on the path must be a DefaultMutableTreeNode, or this cast throws
		// ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();

		if (isExpanded(path)) {
			deepCollapse(node);
		} else {
			deepExpand(node);
		}
	}

	/**
	 * Method to expand a branch of the tree and all subordinate (children) nodes.
	 * 
	 * @param node
	 *            The tree node at the root of the branch to be expanded.
	 */
	public void deepExpand(DefaultMutableTreeNode node) {
		// This clears any busy state set by the mouse handler when it ends, because busy states do
		// not nest.
		setBusy(true);
		DefaultMutableTreeNode childNode;
		// depthFirstEnumeration visits children before their parent and the node itself last.
		Enumeration nodeEnum = node.depthFirstEnumeration();
		while (nodeEnum.hasMoreElements()) {
			childNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
			expandPath(new TreePath(childNode.getPath()));
		}
		setBusy(false);
	}

	/**
	 * Method to collapse a branch of the tree and all subordinate (children)
	 * nodes.
	 * 
	 * @param node
	 *            The tree node at the root of the branch to be collapsed.
	 */
	public void deepCollapse(DefaultMutableTreeNode node) {
		setBusy(true);
		DefaultMutableTreeNode childNode;
		// Collapsing children before their parent records each descendant as collapsed. Reopening
		// the parent then shows its branches folded.
		Enumeration nodeEnum = node.depthFirstEnumeration();
		while (nodeEnum.hasMoreElements()) {
			childNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
			collapsePath(new TreePath(childNode.getPath()));
		}
		setBusy(false);
	}
}

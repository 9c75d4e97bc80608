/*
 * Stand-in (stubs/) for the host platform's console tree node com.quamevan.apps.console.TreeNode.
 * Plain stand-in: a tree node holding one platform object (device, monitor, group or user).
 */
package com.quamevan.apps.console;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode {

    public TreeNode(Object object) {
        super(object);
    }
}

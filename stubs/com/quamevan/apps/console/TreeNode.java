/*
 * Stand-in (stubs/) for the host platform's console tree node com.quamevan.apps.console.TreeNode.
 * Plain stand-in: a tree node holding one platform object (device, monitor, group or user), shown
 * by its name.
 */
package com.quamevan.apps.console;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode {

    public TreeNode(Object object) {
        super(object);
    }

    public String toString() {
        return name(getUserObject());
    }

    /** The name a platform object is shown by: a user's login, else the object's own text. */
    static String name(Object o) {
        return o instanceof com.zaldetra.sas.domain.user.User ? ((com.zaldetra.sas.domain.user.User) o).getUserName()
                : String.valueOf(o);
    }
}

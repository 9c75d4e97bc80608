/*
 * Stand-in (stubs/) for the host platform's console tree com.quamevan.apps.console.Tree. Plain
 * stand-in: the JTree of the platform's objects inside its Console.
 */
package com.quamevan.apps.console;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class Tree extends JTree {

    public Tree(TreeModel model) {
        super(model);
    }
}

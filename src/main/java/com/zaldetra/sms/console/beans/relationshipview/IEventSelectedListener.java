/*
 * Declares one callback that receives a selected tree node.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import javax.swing.tree.DefaultMutableTreeNode;

public interface IEventSelectedListener {
  public void eventSelected(DefaultMutableTreeNode node);
}

/*
 * Contract for a panel holding one CollectorTree: add it, remove it, or read it back.
 */
package com.zaldetra.sms.console.beans.collectortree.view;

import com.zaldetra.sms.beans.collectortree.CollectorTree;

public interface ICollectorTreePanel {

  void addCollectorTree(CollectorTree cTree);

  void removeCollectorTree();
  
  CollectorTree getCollectorTree();

}

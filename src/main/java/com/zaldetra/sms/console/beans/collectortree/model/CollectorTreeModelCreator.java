/*
 * Factory that builds a fresh CollectorTreeModel on every createModel call.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

public class CollectorTreeModelCreator implements ICollectorTreeModelCreator{

  @Override
  public ICollectorTreeModel createModel() {
    return new CollectorTreeModel();
  }

}

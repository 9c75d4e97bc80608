/*
 * Factory contract that yields an ICollectorTreeModel, hiding the concrete model class.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

public interface ICollectorTreeModelCreator {
  
  public ICollectorTreeModel createModel();

}

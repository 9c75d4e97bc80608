/*
 * Factory contract returning an ICollectorTreePanel, keeping callers off the concrete panel class.
 */
package com.zaldetra.sms.console.beans.collectortree.view;

public interface ICollectorTreePanelCreator {
  
  public ICollectorTreePanel createPanel();

}

/*
 * Factory that builds a new CollectorTreePanel each time createPanel is called.
 */
package com.zaldetra.sms.console.beans.collectortree.view;

public class CollectorTreePanelCreator implements ICollectorTreePanelCreator 
{
  @Override
  public ICollectorTreePanel createPanel() {
    return new CollectorTreePanel();
  }

}

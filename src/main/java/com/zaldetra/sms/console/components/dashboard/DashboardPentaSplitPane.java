/*
 * Adapts the generic five-pane split panel to the dashboard: it builds the base panel under the
 * name "dashboard" and overrides the four coordinator getters, so the base panel's configuration,
 * text, resources and toolbar come from the SingletonFactory of this package.
 */
package com.zaldetra.sms.console.components.dashboard;

import com.zaldetra.sms.console.beans.util.gui.PentaSplitPaneComponentPanel;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public class DashboardPentaSplitPane extends PentaSplitPaneComponentPanel
{
  private static final long serialVersionUID = 1L; // generated Version ID
  
  public DashboardPentaSplitPane()
  {
    super("dashboard");
  }

  /**
   * Each override only returns the matching SingletonFactory coordinator and keeps no state of its
   * own.
   */
  protected ConfigurationCoordinator getConfigInstance()
  {
    return SingletonFactory.getConfigInstance();
  }

  protected I18NCoordinator getI18NInstance()
  {
    return SingletonFactory.getI18NInstance();
  }

  protected ResourceCoordinator getResourceInstance()
  {
    return SingletonFactory.getResourceInstance();
  }
  
  protected ToolbarCoordinator getToolbarInstance() 
  {
    return SingletonFactory.getToolbarInstance();
  }
}

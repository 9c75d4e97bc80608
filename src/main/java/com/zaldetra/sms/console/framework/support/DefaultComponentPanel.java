package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.AbstractComponentPanel;

/**
 * Implements the behavior for default console panels
 *
 */
public class DefaultComponentPanel extends AbstractComponentPanel {

  /**
   * Adds no behavior; the panel name is handled by AbstractComponentPanel.
   */
  public DefaultComponentPanel(String panelName) {
    super(panelName);
  }

}

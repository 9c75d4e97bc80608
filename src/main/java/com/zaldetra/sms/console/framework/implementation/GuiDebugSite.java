package com.zaldetra.sms.console.framework.implementation;

import javax.swing.JOptionPane;

/**
 * Debug site that shows its messages in dialog boxes.
 */
public class GuiDebugSite extends AbstractDebugSite {

  public void init() {
    super.init();
  }

  /**
   * Each message opens a modal dialog that blocks until it is dismissed.
   */
  protected void sendoutMsg(String message) {
    JOptionPane.showMessageDialog(null, message, "Debug Message",
        JOptionPane.INFORMATION_MESSAGE);
  }
}

package com.zaldetra.sms.console.components.services;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

//
// A split pane UI that uses ServicePaneSplitPaneDivider as its divider
//
class ServicePaneSplitPaneUI extends MetalSplitPaneUI {
  /**
   * Instantiate the UI delegate with the specified component.
   * @param x the component to create UI delegate for
   * @return the UI delegate created
   */
  public static ComponentUI createUI(JComponent x) {
    // Static factory in the form Swing uses for look-and-feel delegates. Each call returns a new
    // UI.
    return new ServicePaneSplitPaneUI();
  }
  
  @Override
  public BasicSplitPaneDivider createDefaultDivider() {
    // Replaces the Metal divider with ServicePaneSplitPaneDivider.
    return new ServicePaneSplitPaneDivider(this);
  }
}

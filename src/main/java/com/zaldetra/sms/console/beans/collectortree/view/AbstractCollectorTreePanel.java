/*
 * Base Swing panel whose constructor sets a BorderLayout, so a component added without a
 * constraint fills the center.
 */
package com.zaldetra.sms.console.beans.collectortree.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class AbstractCollectorTreePanel extends JPanel implements ICollectorTreePanel{

  public AbstractCollectorTreePanel() {
    super();
    setLayout(new BorderLayout());
  }
 
}

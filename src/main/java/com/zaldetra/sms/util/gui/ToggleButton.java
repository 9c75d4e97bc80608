/*
 * Toggle button that adds a listener for a property named "selected" in both constructors, and
 * prints each new value it reports to standard output.
 */
package com.zaldetra.sms.util.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Implementation of a JToggleButton.
 */
public class ToggleButton extends JToggleButton {

  public ToggleButton() {
    super();
    setup();
  }

  public ToggleButton(Icon icn) {
    super(icn);
    setup();
  }

  private void setup() {
    addPropertyChangeListener("selected",
      new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
              System.out.println("state=" + e.getNewValue());
          }
      }
    );
  }
}

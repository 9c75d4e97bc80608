package com.zaldetra.sms.util.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * NonEditableValueField is a JTextField that is not editable and styled as a
 * border-less JLabel. The background color is that of a panel. Font used is
 * the font used by Labels.
 */
public class NonEditableValueField extends JTextField {
  /**
   * Read once at class load, so a later look-and-feel change does not restyle these fields.
   */
  private static final Font  _labelFont 
    = UIManager.getFont("Label.font");
  private static final Color _disabledBackground 
    = UIManager.getColor("Panel.background");
  
  public NonEditableValueField() {
    super();
    setEditable(false);
    setFont(_labelFont);
    setBackground(_disabledBackground);
    // Zero insets remove the text field border so the value lines up with neighboring labels.
    setBorder(new EmptyBorder(0,0,0,0));
  }

}

/*
 * Label that uses a smaller label font and the button foreground colour. The fonts are computed
 * once, when the class is loaded, and shared with callers through static getters.
 */
package com.zaldetra.sms.util.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class InfoField extends JLabel {
  private static final Font _infoLabelFont;
  private static final Font _infoButtonFont;
  private static final Color _infoLabelForeground;

  static {
    Font labelFont   = UIManager.getFont("Label.font");
    // One point smaller than the look-and-feel label font, with the same style; the label font
    // below is the plain version of it.
    _infoButtonFont  = labelFont.deriveFont(labelFont.getSize2D() - 1);
    _infoLabelFont   = _infoButtonFont.deriveFont(Font.PLAIN);
    _infoLabelForeground = UIManager.getColor("Button.foreground");
  }
  public InfoField() {
    super();
    setFont(_infoLabelFont);
    setForeground(_infoLabelForeground);
  }

  public static Font getInfoButtonFont() { return _infoButtonFont; }
  public static Font getInfoLabelFont()  { return _infoLabelFont;  }

}

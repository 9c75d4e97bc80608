/*
 * Builds a centered row of OK and Cancel buttons, each made once by its getter and given a fixed
 * component name; fixup hands both buttons to EcfEditor.normalizeSize.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * ECEOKPanel provides a customized button panel with
 * Ok and Cancel buttons
 *
 */
public class ECEOKPanel extends JPanel
  implements IECFEditorParams {

  private JButton _okButton = null;
  private JButton _cancelButton = null;

  private String _okText = "Ok";
  private String _cancelText = "Cancel";


  /**
   * The labels must be stored before initialize, because the getters read them only when first
   * building each button.
   */
  public ECEOKPanel(String okText, String cancelText) {
    super();
    this._okText = okText;
    _cancelText = cancelText;
    initialize();
  }

  public ECEOKPanel() {
    super();
    initialize();
  }

  public void initialize() {
    this.setLayout( new FlowLayout(FlowLayout.CENTER,5, 0));
    // The empty border adds 20 pixels above and below the buttons.
    this.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
    add( getOkButton());
    add( getCancelButton());
  }

  public JButton getOkButton() {
    // Later calls return the same button, so changing _okText afterwards has no effect.
    if(_okButton == null) {
      _okButton = new JButton();
      _okButton.setText(_okText);
      _okButton.setName("EC.OK");
    }
    return _okButton;
  }

  public JButton getCancelButton() {
    if(_cancelButton == null) {
      _cancelButton = new JButton();
      _cancelButton.setText(_cancelText);
      _cancelButton.setName("EC.Cancel");
    }
    return _cancelButton;
  }

  public void fixup() {
    fixupOkButtons();
  }

  private void fixupOkButtons() {
    Vector v = new Vector();
    // Both fields are already set here because every constructor runs initialize.
    v.addElement(_okButton);
    v.addElement(_cancelButton);
    EcfEditor.normalizeSize(v);
  }

}

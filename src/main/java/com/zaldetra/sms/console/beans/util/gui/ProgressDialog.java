/*
 * Shows a modal progress dialog over an owner dialog, with optional wrapped text above a progress
 * bar and optional OK and Cancel buttons below. A caller feeds counts through setCurrent, which
 * turns them into a percentage and moves the bar in coarse steps on the event dispatch thread.
 * Either button runs an overridable ok() or cancel() hook, and only if that hook returns true does
 * the dialog report RC_OK or RC_CANCEL to the registered ISetReturnCode, if any, and dispose
 * itself.
 */
package com.zaldetra.sms.console.beans.util.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ProgressDialog extends JDialog {

  private static final int DEFAULT_WIDTH = 294;
  private static final int DEFAULT_HEIGHT = 120;

  public static final int RC_OK = 0;
  public static final int RC_CANCEL = 1;

  // Bundle entries
  private static final String OK_BUTTON = "ok.button";
  private static final String CANCEL_BUTTON = "cancel.button";

  /**
   * Button labels are static and shared by every dialog, and the constructor reads them, so
   * setResources must run before a dialog is built for its labels to apply; the built-in defaults
   * only fill in labels that are still null.
   */
  protected static String _okLabel = null;
  protected static String _cancelLabel = null;

  private static String _okDefaultLabel = "Ok";
  private static String _cancelDefaultLabel = "Cancel";

  protected final JButton _okButton;
  protected final JButton _cancelButton;

  private ISetReturnCode _iSetReturnCode;

  JProgressBar _progressBar;
  long _total;
  float _current;
  int _progressValue;

  public ProgressDialog(JDialog ownerDialog, String text, boolean ok, boolean cancel, long total) {
    super(ownerDialog, true); // Modal
    setTitle("Progress");

    // Panel and content
    Container contentCont = getContentPane();
    JPanel contentPane = new JPanel();
    contentCont.add(contentPane);
    contentPane.setOpaque(true);
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    contentPane.setLayout(new BorderLayout());

    // Optional TextArea at the top
    if (text != null) {
      JTextArea expl = new JTextArea();
      expl.setText(text);
      expl.setEditable(false);
      expl.setLineWrap(true);
      expl.setWrapStyleWord(true);
      expl.setBackground(contentPane.getBackground());
      contentPane.add(BorderLayout.NORTH, expl);
    }

    _total = total;
    // A zero total becomes 100 so that setCurrent never divides by zero.
    if (_total == 0) {
        _total = 100;
    }
    System.out.println("total " + _total);
    // The bar runs from 0 to 20 while setCurrent works in percent, so each bar step is 5 percent
    // and 100 percent divided by 5 fills the bar exactly.
    _progressBar = new JProgressBar(0, 20);
    _progressBar.setValue(0);
    _progressBar.setStringPainted(true);
    contentPane.add(BorderLayout.CENTER, _progressBar);

    // Buttons
    if (_okLabel == null) {
        _okLabel = _okDefaultLabel;
    }

    if (_cancelLabel == null) {
        _cancelLabel = _cancelDefaultLabel;
    }

    _okButton = new JButton(_okLabel);
    _cancelButton = new JButton(_cancelLabel);

     _okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        performOk();
      }
     });
     _cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        performCancel();
      }
     });

    //Set buttons same size
    int cancelWidth = _cancelButton.getPreferredSize().width;
    int okWidth = _okButton.getPreferredSize().width;
    int width = (cancelWidth > okWidth) ? cancelWidth : okWidth;
    int cancelHeight = _cancelButton.getPreferredSize().height;
    int okHeight = _okButton.getPreferredSize().height;
    int height = (cancelHeight > okHeight) ? cancelHeight : okHeight;
    _okButton.setPreferredSize(new Dimension(width, height));
    _cancelButton.setPreferredSize(new Dimension(width, height));

    //bPnl
    JPanel bPnl = new JPanel();
    bPnl.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    bPnl.setLayout(new FlowLayout(FlowLayout.CENTER));

    // Each button starts disabled and is enabled and added only when requested, so an unrequested
    // button never appears.
    _okButton.setEnabled(false);
    _cancelButton.setEnabled(false);

    if (ok) {
       _okButton.setEnabled(true);
       bPnl.add(_okButton);
    }
    if (cancel) {
       _cancelButton.setEnabled(true);
       bPnl.add(_cancelButton);
    }

    contentPane.add(BorderLayout.SOUTH, bPnl);

    // Set Dialog size
    Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    setPreferredSize(d);
    setMaximumSize(d);
    pack();

    // locate it relative to the owner dialog
    setLocationRelativeTo(ownerDialog);
  }

  public void setCurrent(long current) {
    _current = current;
    // _current is a float, so the division is floating point: a count of 30 out of 200 gives 15.0
    // rather than 0.
    float progressValue = ((_current / _total)*100);
    // Updates when the value rises more than 5 points above the last shown value, or first reaches
    // 100. From 0, a value of 5 is skipped and 6 updates.
    if (progressValue > _progressValue + 5 || (progressValue >= 100 && _progressValue < 100)) {
      // The percentage is truncated here and then divided by 5 for the bar, so 17.9 percent is
      // stored as 17 and shown as 3 of 20.
      _progressValue = (int) progressValue;
        System.out.println("Progress setCurrent " + _current + " - " + _total + " - " + _progressValue + " - " + _progressValue / 5);
        // The bar update is queued on the event dispatch thread, so setCurrent can be called from
        // another thread. The runnable reads _progressValue when it runs, so it shows the latest
        // stored value.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _progressBar.setValue((_progressValue / 5));
            }
        });
    }

  }
  public void setISetReturnCode(ISetReturnCode iSetReturnCode) {
    _iSetReturnCode = iSetReturnCode;
  }

   public ISetReturnCode getISetReturnCode() { return _iSetReturnCode; }

  public static void setResources(ResourceBundle dialogResource) {
    _okLabel = dialogResource.getString(OK_BUTTON);
    _cancelLabel = dialogResource.getString(CANCEL_BUTTON);
  }

  /**
   * If ok() returns false, the dialog stays open and no return code is sent.
   */
  public void performOk() {
    if (!ok()) {
        return;
    }
    if (_iSetReturnCode != null) {
        _iSetReturnCode.setReturnCode(RC_OK);
    }
    dispose();
  }
  public void performCancel() {
    if (!cancel()) {
        return;
    }
     if (_iSetReturnCode != null) {
        _iSetReturnCode.setReturnCode(RC_CANCEL);
    }
    dispose();

  }
  // Overridden by subclasses
  public boolean ok() { return true; }
  public boolean cancel() { return true; }
}

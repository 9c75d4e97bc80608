package com.zaldetra.sms.guilib.timeframe.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A dialog that closes when the Escape key is pressed.
 */
class EscapeDialog  extends JDialog implements ActionListener
{
  public static final String ESCAPE_ACTION_COMMAND = "CANCEL";

  /**
   * Creates a non-modal dialog with no current frame.
   */
  public EscapeDialog() {
  }
  /**
   * Creates a dialog box tied to the current frame.
   * @param frame the parent JFrame
   * @param modal does dialog have modal focus
   */
  public EscapeDialog(JFrame frame, boolean modal) {
    super(frame, modal);
  }

  /**
   * Creates dialog with the parent of the supplied dialog.
   * @param dlg  the parent JDialog
   * @param modal does dialog have modal focus
   */
  public EscapeDialog(JDialog dlg, boolean modal) {
    super(dlg, modal);
  }

  /**
   * Creates and returns the root pane with keyboard event handler
   * @see javax.swing.JDialog#createRootPane()
   * @return the root pane.
   */
  protected JRootPane createRootPane() {
    // Zero modifiers, so Escape held together with Ctrl, Alt or Shift does not close the dialog.
    KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    JRootPane rootPane = new JRootPane();

    // JDialog builds its root pane while it is being constructed, so every constructor gets this
    // binding; it fires whichever component in the dialog has focus.
    rootPane.registerKeyboardAction(this, ESCAPE_ACTION_COMMAND,
            keystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    return rootPane;
  }

  /**
   * Responds to escape key by closing the dialog.
   * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();

    // Only the escape command closes the dialog; other commands routed here are ignored.
    if (ESCAPE_ACTION_COMMAND.equals(command)) {
      setVisible(false);
      // Hiding alone would keep the window's native resources; dispose releases them.
      dispose();
    }
  }
}

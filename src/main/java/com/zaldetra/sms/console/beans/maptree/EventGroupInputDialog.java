package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.util.gui.HighLightTextField;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Modal dialog that asks for a new event group name and validates it before the editor creates the
 * node.
 */
public class EventGroupInputDialog extends JDialog {
  private MapHierarchyEditor _editor;
  private HighLightTextField _textField;
  private JOptionPane _optionPane;
  private String _duplicateNameMsg;
  private String _invalidNameMsg;

  public EventGroupInputDialog(MapHierarchyEditor parent) {
    // Modal, so setVisible(true) blocks the caller until the dialog is hidden again.
    super(parent, true);
    _editor = parent;
    String title = "New Group";
    String nameMessage = "Enter New Group";
    _duplicateNameMsg = "Duplicate Name";
    _invalidNameMsg = "Invalid Name";

    setTitle(title);

    _textField = new HighLightTextField(20);

    Object[] array = {
        nameMessage, _textField};

    _optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE,
                                  JOptionPane.OK_CANCEL_OPTION);

    setContentPane(_optionPane);

    // Closing the window is routed through the option pane's value, so the listener below treats
    // it like Cancel.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        /*
              * Instead of directly closing the window, we're going to change the
              * JOptionPane's value property.
         */
        _optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
      }
    });

    //Handle events after button press
    _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        // Value changes made while the dialog is hidden are ignored.
        if (isVisible() &&
            (e.getSource() == _optionPane) &&
            (prop.equals(JOptionPane.VALUE_PROPERTY) ||
             prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
          Object value = _optionPane.getValue();
          if (value == JOptionPane.UNINITIALIZED_VALUE) {
            //ignore reset
            return;
          }

          //Reset the JOptionPane's value.
          //If you don't do this, then if the user
          //presses the same button next time, no
          //property change event will be fired.
          _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

          // Any value other than OK_OPTION, including CLOSED_OPTION (-1), only hides the dialog.
          if ( (value != null) && (value instanceof Integer) &&
              ( (Integer) value).intValue() == JOptionPane.OK_OPTION) {
            // check that the entered name is allowed
            String text = _textField.getText();
            // A blank or whitespace-only name is rejected, and the dialog stays open with focus
            // returned to the field.
            if (text.trim().length() <= 0) {
              SingletonFactory.getMessageInstance().sendErrorMsg(_editor,
                  _invalidNameMsg);
              _textField.requestFocus();
              return;
            }
            // The duplicate check uses the trimmed name, so "  A " clashes with an existing "A".
            if (_editor.isNameDuplicate(text.trim())) {
              SingletonFactory.getMessageInstance().sendErrorMsg(_editor,
                  text + " " + _duplicateNameMsg);
              _textField.requestFocus();
              return;
            }
            // create the node in the tree
            setVisible(false);
            // The field is cleared so the next opening starts empty.
            _textField.setText("");
            _editor.createNewEgroupNode(text);
          }
          else { //user closed dialog or clicked cancel
            setVisible(false);
          }
        }
      }
    });

    pack();
    setLocationRelativeTo(parent);
  }

  public void setVisible(boolean b) {
    // Focus is requested on both showing and hiding.
    _textField.requestFocus();
    super.setVisible(b);
  }
}

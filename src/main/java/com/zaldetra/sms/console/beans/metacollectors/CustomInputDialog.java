/*
 * Modal dialog that asks for a name for a new meta-collector, using a JOptionPane that holds a
 * prompt and a text field, with all text read from the "message" resource bundle. When OK is
 * pressed, the trimmed input is checked: an empty name or one the editor reports as a duplicate
 * shows an error and keeps the dialog open. A valid name hides the dialog, clears the field and
 * passes the text as typed to the editor's createNewMetaNode. Cancel or closing the window only
 * hides the dialog.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.util.gui.HighLightTextField;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * this is a custom input dialog, which used for creating/save a new MetaCollector
 */
public class CustomInputDialog extends JDialog {

	private MetaCollectorEditor _editor;
	private HighLightTextField _textField;
	private JOptionPane _optionPane;
	
	private String _duplicateNameMsg;
	private String _invalidNameMsg;
	
	public CustomInputDialog(MetaCollectorEditor parent) {
	
		super(parent,true);
		_editor = parent;
		
		// using I18NCoordinator to search resource bundle for items
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("message");
		String title = bundle.getString("naming.dialog.title");
		String nameMessage = bundle.getString("input.name");
		_duplicateNameMsg = bundle.getString("duplicate.name");
		_invalidNameMsg = bundle.getString("invalid.name");
		bundle = null;
		
		setTitle(title);
		_textField = new HighLightTextField(20);
		
		Object[] array = {
			nameMessage,
			_textField
		};
		
		_optionPane = new JOptionPane(array,JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION);

		setContentPane(_optionPane);

		// Closing is routed through the option pane: the window listener sets CLOSED_OPTION, so
		// the pane's listener hides the dialog like a Cancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				_optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
			}
		});

		//Handle button clicks.
		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// react only to value changes of this dialog's option pane while it is shown
				String prop = e.getPropertyName();
	
				if (isVisible()
					&& (e.getSource() == _optionPane)
					&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = _optionPane.getValue();
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						return;
					}
					// Resetting the value lets the same button fire again after a rejected name.
					// The change event from this reset is ignored by the UNINITIALIZED_VALUE check
					// above.
					_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					// Only an Integer equal to OK_OPTION counts as OK; CANCEL_OPTION,
					// CLOSED_OPTION or any other value just hides the dialog.
					if (value != null && (value instanceof Integer) && ((Integer) value).intValue() == JOptionPane.OK_OPTION) {
						String text = _textField.getText();
						// make sure the name is not empty and not already in use
						if (text.trim().length() <= 0) {
							SingletonFactory.getMessageInstance().sendErrorMsg(_editor,_invalidNameMsg);
							_textField.requestFocus();
						} else if (_editor.isNameDuplicate(text.trim())) {
							SingletonFactory.getMessageInstance().sendErrorMsg(_editor,text +" "+ _duplicateNameMsg);
							_textField.requestFocus();
						} else {
							setVisible(false);
							_textField.setText("");
							_editor.createNewMetaNode(text);
						}
					} else {
						setVisible(false);
					}
				}
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Runs for both showing and hiding, and requests focus for the text field before the
	 * visibility change.
	 */
	public void setVisible(boolean visible) {
		_textField.requestFocus();
		super.setVisible(visible);
	}

}

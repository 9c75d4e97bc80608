/*
 * Builds the change-password form: old, new and confirm password fields in a two-column
 * label/field grid under the description. OK becomes clickable only once all three fields hold
 * text, which the inherited document listener tracks through updateLog. Pressing OK runs the
 * checks in a fixed order: new equals confirm, new differs from old, new meets the password rules,
 * and old matches the stored password. Only if all four pass does it ask the channel for the
 * current connection type, direct or HTTP, to change the password. Cancel asks that same channel
 * to dispose of the dialog, and destruct detaches the listeners and empties the root pane.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.components.httptunnel.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

public class ChangePasswordDialog extends AbstractInputDialog {

	private JPasswordField _oldPwdField, _newPwdField, _confirmField;
	private JLabel _oldPwdLabel, _newPwdLabel, _confirmLabel;
	private ComponentListener _componentListener;
	public ChangePasswordDialog(Frame owner, String title) {
		super(owner, title);

		
		// Twelve columns set each field's preferred width, which the grid layout and pack use.
		_oldPwdField = new JPasswordField(12);
		_newPwdField = new JPasswordField(12);
		_confirmField = new JPasswordField(12);
		_oldPwdLabel = new JLabel();
		_newPwdLabel = new JLabel();
		_confirmLabel = new JLabel();
		
		setLocation(300, 300);
		
		_componentListener = new ComponentListener() {
			public void componentMoved(ComponentEvent e) {
			}

			// Focus moves to the old password field each time the dialog is shown.
			public void componentShown(ComponentEvent e) {
				_oldPwdField.requestFocus();
			}

			public void componentResized(ComponentEvent e) {
			}

			public void componentHidden(ComponentEvent e) {
			}
		};
		addComponentListener(_componentListener);
		
		// Each check shows its own message on failure, so a failed step just ends the handler. The
		// old password is verified last, so no user lookup happens when the new password is
		// already rejected.
		_okButton.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
		
				// check the new password and confirm password 
				// for the similarities.
				boolean isValid = confirmPassword(_newPwdField.getPassword(), _confirmField
						.getPassword());
				if (isValid) {
					boolean isSame = false;
					// check to see if old password and 
					// new password are same
					isSame  = checkIfSame(_oldPwdField.getPassword(), _newPwdField
								.getPassword());
					if(!isSame){
						// verify the new password for
						// the length, alphanumeric.	
						boolean isNewValid = verifyNewPassword(getNewPassword());
						if(isNewValid)
						{
						// verify the old password entered
						boolean isOldPwdValid = verifyOldPassword(getOldPassword());
						if (isOldPwdValid) {
								
								// Only direct and HTTP connection types are handled; with neither,
								// OK does nothing after the checks pass.
								if(Framework.getInstance().isUserConTypeDirect()) {
									MccsSingletonFactory.getChannelInstance().changePassword();
								}
								else if(Framework.getInstance().isUserConTypeHttp()) {
									SingletonFactory.getChannelInstance().changePassword();
								}
							}
						}
					}	
				}
			}
		});

		// Cancel does not hide the dialog here; it calls destructChangePwdDialog on the channel
		// for the current connection type.
		_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				if(Framework.getInstance().isUserConTypeDirect())
				{               
					MccsSingletonFactory.getChannelInstance().destructChangePwdDialog();
				}
				else if(Framework.getInstance().isUserConTypeHttp()) {
					SingletonFactory.getChannelInstance().destructChangePwdDialog();
				}
			}
		});

		// Texts are set before the final pack so labels and buttons are measured with their real
		// strings.
		setLanguageResource();

		_fields.addElement(_oldPwdField);
		_fields.addElement(_newPwdField);
		_fields.addElement(_confirmField);
		_oldPwdField.getDocument().addDocumentListener(_docListener);
		// The name property lets updateLog tell which field's document fired an event.
		_oldPwdField.getDocument().putProperty("name", "OldPassword");
		_newPwdField.getDocument().addDocumentListener(_docListener);
		_newPwdField.getDocument().putProperty("name", "NewPassword");
		_confirmField.getDocument().addDocumentListener(_docListener);
		_confirmField.getDocument().putProperty("name", "Confirm");
		
		// Enter moves focus down the form field by field.
		_oldPwdField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				_newPwdField.requestFocus();
			}
		});
		
		_newPwdField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				_confirmField.requestFocus();
			}
		});
		
		// Enter in the last field submits only when OK is enabled; otherwise focus moves to
		// Cancel.
		_confirmField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(_okButton.isEnabled()){
					_okButton.doClick();
				}else{
					_cancelButton.requestFocus();
				}
			}
		});

		_oldPwdLabel.setHorizontalAlignment(JLabel.RIGHT);
		_newPwdLabel.setHorizontalAlignment(JLabel.RIGHT);
		_confirmLabel.setHorizontalAlignment(JLabel.RIGHT);
		JPanel textPanel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 0, 0);
		c.weightx = 0.0;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;
		textPanel.setLayout(grid);
		textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// RELATIVE places a label in the next-to-last column and REMAINDER ends the row with its
		// field, giving three label/field rows.
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(_oldPwdLabel, c);
		textPanel.add(_oldPwdLabel);
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(_oldPwdField, c);
		textPanel.add(_oldPwdField);
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(_newPwdLabel, c);
		textPanel.add(_newPwdLabel);
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(_newPwdField, c);
		textPanel.add(_newPwdField);
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(_confirmLabel, c);
		textPanel.add(_confirmLabel);
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(_confirmField, c);
		textPanel.add(_confirmField);
		
		contentPane.add(textPanel, BorderLayout.CENTER);
		
		pack();
	}

	/**
	 * Call only when the dialog is done: _fields and _docListener become null, so later calls to
	 * the inherited field helpers would fail.
	 */
	public void destruct() {
		removeComponentListener(_componentListener);
		_componentListener = null;
		_oldPwdField.getDocument().removeDocumentListener(_docListener);
		_newPwdField.getDocument().removeDocumentListener(_docListener);
		_confirmField.getDocument().removeDocumentListener(_docListener);
		_docListener = null;
		
		_fields.removeAllElements();
		_fields = null;
		
		getRootPane().removeAll();
	}

	/**
	 * Copies the password chars into a String for verifyNewPassword and verifyOldPassword.
	 */
	public String getOldPassword() {
		return new String(_oldPwdField.getPassword());
	}

	public String getNewPassword() {
		return new String(_newPwdField.getPassword());
	}

	/**
	 * Tracks OK's state event by event. A removal that leaves any field empty disables OK. An
	 * insertion enables OK only when every other registered field is non-empty, since the field
	 * just typed into now has text. Example: old="a", new="b", confirm empty; typing "c" into
	 * confirm finds old and new non-empty and enables OK.
	 */
	protected void updateLog(DocumentEvent e, String action) {
		Document doc = e.getDocument();
		if (action.equalsIgnoreCase("remove")) {
			if (doc.getLength() <= 0) {
				_okButton.setEnabled(false);
			}
		} else if (action.equalsIgnoreCase("insert")) {
			String fieldName = (String) doc.getProperty("name");
			boolean enable = true;
			JTextField theField = null;
			// Any document name other than the first two is treated as the confirm field.
			if (fieldName.equalsIgnoreCase("oldpassword")) { 
				theField = _oldPwdField;
			}else if (fieldName.equalsIgnoreCase("newpassword")) { 
				theField = _newPwdField;
			}else
				theField = _confirmField;
			for (int i=0;i<_fields.size();i++) {
				JTextField thisField = (JTextField) _fields.elementAt(i);
				if (thisField!=theField) {
					if (thisField.getDocument().getLength() <= 0) {
						enable = false;
						break;
					}
				}
			}
			_okButton.setEnabled(enable);
		}
	}

	/**
	 * Every string comes from the "changepassword" bundle, and a missing key makes getString throw
	 * MissingResourceException.
	 */
	protected void setLanguageResource() {
		ResourceBundle _bundle = MccsSingletonFactory.getI18NInstance().getResource(
				"changepassword");

		_okButton.setText(_bundle.getString("ok.button"));
		_cancelButton.setText(_bundle.getString("cancel.button"));
		_oldPwdLabel.setText(_bundle.getString("old.password.label"));
		_newPwdLabel.setText(_bundle.getString("new.password.label"));
		_confirmLabel.setText(_bundle.getString("confirm.password.label"));
		_descriptionLabel.setText(_bundle.getString("description.label"));
	}
}

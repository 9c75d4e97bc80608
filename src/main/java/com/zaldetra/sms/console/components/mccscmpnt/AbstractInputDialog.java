/*
 * Adds text-field bookkeeping and password checks on top of the dialog frame. Subclasses register
 * their fields in _fields and attach _docListener to each field's document, so every insert or
 * remove reaches the subclass's updateLog, which decides whether OK is enabled (it starts
 * disabled). The check methods return a boolean and mostly report a failure themselves through the
 * message site with a localized text, so a caller just stops on a failing result. showMe is called
 * last, once the fields are registered, to size and show the dialog.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.implementation.Framework;
import com.quamevan.api.properties.Encrypt;
import com.quamevan.api.properties.User;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.UserUtil;
import com.quamevan.server.ClientPlatform;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class AbstractInputDialog extends AbstractDialog {

	/**
	 * Status codes matched against UserUtil.isValidPassword in verifyNewPassword; any other
	 * non-zero status fails with no message.
	 */
	public static final int PASSWD_VALID = 0;
	public static final int PASSWD_MIN_LENGTH_ERROR = 1;
	public static final int PASSWD_MAX_LENGTH_ERROR = 2;
	public static final int PASSWD_MIN_NUMERIC_ERROR = 3;
	public static final int PASSWD_NO_ALPHABET_ERROR = 4;

	/**
	 * Fields in registration order; resetField, the space checks and the subclass's updateLog walk
	 * this list, so an unregistered field is ignored by them.
	 */
	protected Vector _fields;
	/**
	 * Forwards insert and remove events to updateLog; changedUpdate, which reports attribute
	 * changes, is ignored.
	 */
	protected MyDocumentListener _docListener;

	public AbstractInputDialog(Frame owner, String title) {
		super(owner, title);

		_fields = new Vector();
		_docListener = new MyDocumentListener();

		// OK stays disabled until the subclass's updateLog enables it.
		_okButton.setEnabled(false);
	}

	public void showMe(JTextField field) {
		// This is Cancel's preferred size, which is known even before the dialog has been laid out.
		_okButton.setPreferredSize(new Dimension(_cancelButton.getPreferredSize()));
		_okButton.revalidate();
		// pack runs after OK takes Cancel's size so the window fits the resized row.
		pack();
		// Focus is requested before setVisible, because a modal setVisible(true) does not return
		// until the dialog closes.
		if (field != null)
			field.requestFocus();
		setVisible(true);
	}

	public Enumeration getFields() {
		return _fields.elements();
	}

	/**
	 * Clears each registered field and resets the caret; clearing a non-empty field fires a remove
	 * event, so updateLog sees the emptied field.
	 */
	protected void resetField() {
		for (int i = 0; i < _fields.size(); i++) {
			JTextField theField = (JTextField) _fields.elementAt(i);
			theField.setText("");
			theField.setCaretPosition(0);
		}
	}

	/**
	 * Scans the fields in order and stops at the first one containing a space character, showing a
	 * single message. For example, fields "abc" and "a b" give false after one message. Tabs and
	 * other whitespace pass.
	 */
	protected boolean checkForSpace() {
		boolean isValid = true;
		for (int i = 0; i < _fields.size(); i++) {
			JTextField theField = (JTextField) _fields.elementAt(i);
			String text = theField.getText();
			if (text != null) {
				// Check for presence of space
				if (text.indexOf(" ") != -1) {
					isValid = false;
					MccsSingletonFactory.getMessageSiteInstance().sendMsg(
							Framework.getInstance().getApplicationFrame(),
							IMccsParams.ERRBUNDLE.getString("no.space.allowed"));
					break;
				}
			} // if

		} // for
		return isValid;
	}

	/**
	 * Same scan as checkForSpace, differing only in the message key, which is the
	 * password-specific text.
	 */
	protected boolean checkForSpaceInPassword() {
		boolean isValid = true;
		for (int i = 0; i < _fields.size(); i++) {
			JTextField theField = (JTextField) _fields.elementAt(i);
			String text = theField.getText();
			if (text != null) {
				// Check for presence of space
				if (text.indexOf(" ") != -1) {
					isValid = false;
					MccsSingletonFactory
							.getMessageSiteInstance()
							.sendMsg(
									Framework.getInstance()
											.getApplicationFrame(),
									IMccsParams.ERRBUNDLE
											.getString("no.space.allowed.for.password"));
					break;
				}
			} // if
		} // for
		return isValid;
	}

	/**
	 * Compares two passwords char by char; lengths are compared first, so "abc" against "abcd" is
	 * false without entering the loop. Here true is the rejected case, and only that case shows
	 * the "pwd.is.same" message.
	 */
	protected boolean checkIfSame(char pwd[], char oldPwd[]) {

		boolean isSame = true;

		if (pwd.length == oldPwd.length) {

			for (int i = 0; i < oldPwd.length; i++) {
				if (oldPwd[i] != pwd[i]) {
					isSame = false;
					break;
				}
			}
			if (isSame) {
				MccsSingletonFactory.getMessageSiteInstance().sendErrorMsg(
						Framework.getInstance().getApplicationFrame(),
						IMccsParams.ERRBUNDLE.getString("pwd.is.same"));
			}
		} else {
			isSame = false;
		}
		return isSame;

	}

	/**
	 * compare the password for matching the original password and confirm
	 * password
	 */
	protected boolean confirmPassword(char pwd[], char confirmPwd[]) {

		boolean isMatch = true;
		boolean isAlphanumeric = true;

		// when lengths of pwd matches
		if (pwd.length == confirmPwd.length) {

			for (int i = 0; i < pwd.length; i++) {
				if (pwd[i] != confirmPwd[i]) {
					isMatch = false;
					break;
				}
			}
		} else {
			isMatch = false;
		}

		// sendMsg the messages depending upon the boolean values
		if (!isMatch) {
			// A null parent is passed here, whereas the space checks parent their message on the
			// application frame.
			MccsSingletonFactory.getMessageSiteInstance().sendErrorMsg(null,
					IMccsParams.ERRBUNDLE.getString("pwd.no.match"));
		}

		if (!isAlphanumeric) {
			MccsSingletonFactory.getMessageSiteInstance().sendErrorMsg(null,
					IMccsParams.ERRBUNDLE.getString("pwd.not.alphanumeric"));

		}

		if (isMatch && isAlphanumeric) {
			return true;
		}

		return false;
	}

	/**
	 * Verify the new password for its length and alphanumeric check
	 */
	protected boolean verifyNewPassword(String pwd) {

		boolean validPasssowrd = true;
		// Password rules live in UserUtil.isValidPassword; this method only maps its status to one
		// error message. For example, status 2 shows "pwd.max.length" and returns false.
		int passwordStatus = UserUtil.isValidPassword(pwd);
		if (passwordStatus != PASSWD_VALID) {
			validPasssowrd = false;
			if (passwordStatus == PASSWD_MIN_LENGTH_ERROR) { 
				MccsSingletonFactory.getMessageSiteInstance().sendErrorMsg(
						null, IMccsParams.ERRBUNDLE.getString("pwd.min.length"));
			} else if (passwordStatus == PASSWD_MAX_LENGTH_ERROR) { 
				MccsSingletonFactory.getMessageSiteInstance().sendErrorMsg(
						null, IMccsParams.ERRBUNDLE.getString("pwd.max.length"));
			}else if (passwordStatus == PASSWD_MIN_NUMERIC_ERROR) { 
				// A too-few-digits status reuses the "pwd.not.alphanumeric" text.
				MccsSingletonFactory
						.getMessageSiteInstance()
						.sendErrorMsg(null,
								IMccsParams.ERRBUNDLE
										.getString("pwd.not.alphanumeric"));
			}else if (passwordStatus == PASSWD_NO_ALPHABET_ERROR) { 
				MccsSingletonFactory
						.getMessageSiteInstance()
						.sendErrorMsg(null,
								IMccsParams.ERRBUNDLE
								.getString("pwd.no.alphabet"));
			}
		

		}

		return validPasssowrd;
	}

	/**
	 * Inner class so it can call the enclosing dialog's updateLog.
	 */
	protected class MyDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			updateLog(e, "insert");
		}

		public void removeUpdate(DocumentEvent e) {
			updateLog(e, "remove");
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Verify the old password entered
	 */
	protected boolean verifyOldPassword(String oldPassword) {

		// Looks up the user last picked on the logon dialog through the console's client platform,
		// encrypts the typed old password with Encrypt.encrypt and compares it to the stored
		// password string, so the two must be in the same encrypted form for a match.
		Console newconsole = Console.getConsole();
		ClientPlatform mCP = newconsole.getClientPlatform();
		String login = LogonDialog.getInstance().getLastSelectedUser();
		boolean isCorrect = true;
		try {
			User user = User.get(mCP, login);
			String userPassword = user.getPassword();
			String oldPasswd = Encrypt.encrypt(oldPassword);
			if (!oldPasswd.equals(userPassword)) {
				MccsSingletonFactory
						.getMessageSiteInstance()
						.sendErrorMsg(
								Framework.getInstance().getApplicationFrame(),
								IMccsParams.ERRBUNDLE.getString("pwd.old.wrng"));
				isCorrect = false;
			}
		} catch (Exception e) {

			e.printStackTrace();
			isCorrect = false;
		}

		return isCorrect;
	}

	/**
	 * Receives action "insert" or "remove" from _docListener, once per document change.
	 */
	protected abstract void updateLog(DocumentEvent e, String action);

	protected abstract void setLanguageResource();
}

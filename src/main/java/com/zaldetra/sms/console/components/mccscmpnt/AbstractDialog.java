/*
 * Provides the shared frame for modal dialogs: a padded description label across the top and a
 * centered OK/Cancel row at the bottom of the content pane. The center region is left for
 * subclasses, which also supply every button and label text through setLanguageResource.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractDialog extends JDialog {

	protected JLabel _descriptionLabel;
	protected JButton _okButton, _cancelButton;
	/**
	 * Kept so subclasses can add their own panel into BorderLayout.CENTER without fetching the
	 * pane again.
	 */
	protected Container contentPane;

	public AbstractDialog(Frame owner, String title) {
		// The true argument makes the dialog modal, so setVisible(true) does not return to the
		// caller until the dialog is hidden.
		super(owner, title, true);

		_descriptionLabel = new JLabel();
		_okButton = new JButton();
		_cancelButton = new JButton();
		// Enter in the dialog activates OK, but only while OK is enabled.
		getRootPane().setDefaultButton(_okButton);

		_descriptionLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);

		contentPane = getContentPane();
		contentPane.add(_descriptionLabel, BorderLayout.NORTH);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
	}

	protected abstract void setLanguageResource();
}

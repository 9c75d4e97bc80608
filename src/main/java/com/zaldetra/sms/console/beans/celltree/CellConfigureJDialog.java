/*
 * Modal configuration dialog with a central pane and an OK/Apply/Cancel button row, whose labels
 * come from the framework's "misc" resource bundle. OK and Apply both pass through
 * getChangeConfirmation and then call save on configPanel. OK and Cancel also clear the panel's
 * port-range flag and hide the dialog. Each time the window is activated, the channel's login
 * state decides whether OK and Apply are enabled.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.implementation.AbstractI18NSite;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CellConfigureJDialog extends JDialog
{

	private static final long serialVersionUID = 1L;

	/**
	 * Empty panel placed in the centre of the content pane; it is protected, so subclasses and
	 * same-package code can add to it.
	 */
	protected JPanel _configPane;

	private Framework _framework;

	/** Label of the OK button */
	public static String OK_BUTTON = null;

	/** Label of the Apply button */
	public static String APPLY_BUTTON = null;

	/** Label of the Cancel button */
	public static String CANCEL_BUTTON = null;

	/** EMPTY_CELL_GROUP_WARNING_MSG */
	public static String EMPTY_CELL_GROUP_WARNING_MSG = null;

	/** _title ConfigureJDialog's configure Title */
	private String _title = null;

	/**
	 * Created in buildCellConfigureJDialog; the activation listener checks them for null before
	 * toggling.
	 */
	JButton ok = null;
	JButton apply = null;
	JButton cancel = null;
	/**
	 * Its save runs on OK or Apply, and its port-range flag is cleared when OK or Cancel closes
	 * the dialog.
	 */
	CellConfigPanel configPanel = null;

	/**
	 * Creates a new CellConfigureJDialog object.
	 */
	public CellConfigureJDialog(Frame parentFrame, String title)
	{
		// set as modal
		super(parentFrame, title, true);

		// Reused as the title of the confirmation prompt in getChangeConfirmation.
		_title = title;

		this._configPane = new JPanel();

		_framework = Framework.getInstance();
		AbstractI18NSite i18n = ((AbstractI18NSite)_framework.getI18NSite());
		ResourceBundle miscBundle = i18n.getFrameworkResource("misc");

		// The static labels are reloaded on every construction and must be set before
		// buildCellConfigureJDialog, which reads them when it creates the buttons.
		OK_BUTTON = miscBundle.getString("ok.button");
		APPLY_BUTTON = miscBundle.getString("apply.button");
		CANCEL_BUTTON = miscBundle.getString("cancel.button");
		EMPTY_CELL_GROUP_WARNING_MSG = miscBundle.getString("empty.cell.group.warning.msg");

		buildCellConfigureJDialog();

		// Runs again whenever the dialog regains focus, so OK and Apply follow the current login
		// state rather than the state at construction.
		addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent we)
			{
				// here we get the singleton instance of the channel and check if
				// we are logged in to console manager.
				MccsChannel mc = MccsSingletonFactory.getChannelInstance();

				// here if we are not logged into the console manager then we
				// disable the ok and apply buttons.
				if (!mc.isLoggedIn())
				{

					if (null != ok)
					{
						ok.setEnabled(false);
					}

					if (null != apply)
					{
						apply.setEnabled(false);
					}
				}

				else
				{
					if (null != ok)
					{
						ok.setEnabled(true);
					}

					if (null != apply)
					{
						apply.setEnabled(true);
					}


				}
			}
		});
	}

	private void buildCellConfigureJDialog()
	{
		getContentPane().setLayout(new BorderLayout());
		setBounds(100, 100, 400, 400);

		getContentPane().add(this._configPane, BorderLayout.CENTER);

		ok = new JButton(OK_BUTTON);
		apply = new JButton(APPLY_BUTTON);
		cancel = new JButton(CANCEL_BUTTON);

		JPanel btnPnl = new JPanel();
		btnPnl.add(ok);
		btnPnl.add(apply);
		btnPnl.add(cancel);

		getContentPane().add(btnPnl, BorderLayout.SOUTH);

		getRootPane().setDefaultButton(ok);
		ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				okActionPerformed(e);
			}
		});

		apply.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				applyActionPerformed(e);
			}
		});

		cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				cancelActionPerformed(e);
			}
		});
	}

	private void okActionPerformed(ActionEvent e)
	{

		// If the user declines, the dialog stays open and nothing is saved.
		if (getChangeConfirmation())
		{
			applyChanges();
			configPanel.setUsePortRange(false);
			setVisible(false);

		}

	}

	private void applyActionPerformed(ActionEvent e)
	{
		if (getChangeConfirmation())
			applyChanges();
	}

	private void applyChanges()
	{

		configPanel.save();
	}

	/**
	 * Returns false only when the framework is logged in, the groups-added flag is false and the
	 * user answers No; with that flag false and a Yes answer the result is true, and when not
	 * logged in no prompt appears. Closing the prompt yields CLOSED_OPTION, which is not
	 * NO_OPTION, so it also counts as confirmation.
	 */
	private boolean getChangeConfirmation()
	{
		boolean bcellSelected = true;

		if (true == Framework.getInstance().bLoginState)
		{
			if (false == Framework.getInstance().bGroupsAddedSucc)
			{
				int nRet = javax.swing.JOptionPane.showConfirmDialog(this, EMPTY_CELL_GROUP_WARNING_MSG, _title,
						javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE);

				if (javax.swing.JOptionPane.NO_OPTION == nRet)
				{
					bcellSelected = false;
				}
			}
		}

		return bcellSelected;

	}

	/**
	 * Hides without saving, so changes already saved with Apply remain.
	 */
	private void cancelActionPerformed(ActionEvent e)
	{
		configPanel.setUsePortRange(false);
		setVisible(false);

	}

}

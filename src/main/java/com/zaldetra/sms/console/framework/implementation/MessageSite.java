package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 *
 * The Console Message Site.  All frameworkClients should use this
 * IMessageSite implementation so that there's no independent usage
 * of popups
 */
public class MessageSite extends AbstractMessageSite
{

	public void init()
	{
		super.init();
	}

	/**
	 * Behaves like the two-argument sendInfoMsg: a plain dialog with JOptionPane's default title.
	 */
	public void sendMsg(Component parentComponent, Object message)
	{
		showDialog(parentComponent, message, null, JOptionPane.INFORMATION_MESSAGE);
	}

	public void sendInfoMsg(Component parentComponent, Object message)
	{
		showDialog(parentComponent, message, null, JOptionPane.INFORMATION_MESSAGE);
	}

	public void sendInfoMsg(Component parentComponent, Object message, String title)
	{
		showDialog(parentComponent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void sendErrorMsg(Component parentComponent, Object message)
	{
		// The title comes from the framework's "misc" bundle. ResourceBundle.getString throws
		// MissingResourceException if the key is absent.
		ResourceBundle rb = Framework.getInstance().getI18NSite().getFrameworkResource("misc");
		String title = rb.getString("dialog.error.title");

		showDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public void sendWarningMsg(Component parentComponent, Object message)
	{
		ResourceBundle rb = Framework.getInstance().getI18NSite().getFrameworkResource("misc");
		String title = rb.getString("dialog.warning.title");

		showDialog(parentComponent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Shows the dialog; a null title keeps JOptionPane's default one. With no parent, a new
	 * BMCJFrame owns the dialog and is disposed of when it closes.
	 */
	private void showDialog(Component parentComponent, Object message, String title, int type)
	{
		BMCJFrame ownerFrame = null;
		if ( parentComponent == null )
		{
			ownerFrame = new BMCJFrame();
			parentComponent = ownerFrame;
		}
		try
		{
			if ( title == null )
				JOptionPane.showMessageDialog(parentComponent, message);
			else
				JOptionPane.showMessageDialog(parentComponent, message, title, type);
		}
		finally
		{
			if ( ownerFrame != null ) ownerFrame.dispose();
		}
	}

}

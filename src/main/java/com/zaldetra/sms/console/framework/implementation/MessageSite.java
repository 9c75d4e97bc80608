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
		// With no parent, a new BMCJFrame is created on every call to own the dialog.
		if ( parentComponent == null )
		{
			parentComponent = new BMCJFrame();
		}
		JOptionPane.showMessageDialog(parentComponent, message);
	}

	public void sendInfoMsg(Component parentComponent, Object message)
	{
		if ( parentComponent == null )
		{
			parentComponent = new BMCJFrame();
		}
		JOptionPane.showMessageDialog(parentComponent, message);
	}

	public void sendInfoMsg(Component parentComponent, Object message, String title)
	{
		if ( parentComponent == null )
		{
			parentComponent = new BMCJFrame();
		}
		JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void sendErrorMsg(Component parentComponent, Object message)
	{
		if ( parentComponent == null )
		{
			parentComponent = new BMCJFrame();
		}

		// The title comes from the framework's "misc" bundle. ResourceBundle.getString throws
		// MissingResourceException if the key is absent.
		ResourceBundle rb = Framework.getInstance().getI18NSite().getFrameworkResource("misc");
		String title = rb.getString("dialog.error.title");

		JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public void sendWarningMsg(Component parentComponent, Object message)
	{
		if ( parentComponent == null )
		{
			parentComponent = new BMCJFrame();
		}

		ResourceBundle rb = Framework.getInstance().getI18NSite().getFrameworkResource("misc");
		String title = rb.getString("dialog.warning.title");

		JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.WARNING_MESSAGE);
	}

}

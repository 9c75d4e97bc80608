/*
 * Lazily builds one shared server cell configuration dialog, titled from the framework's "misc"
 * resource bundle, and shows it either in tree mode or for a given cell. getInstance constructs
 * the mediator, which needs a loaded Framework, then calls init to create the dialog and its
 * config panel; showConfigGui then sets title and fixed size by mode and adds the panel's content
 * before showing it.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.console.framework.implementation.AbstractI18NSite;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;

public class ServerCellPropertyMediator
{
	protected CellConfigureJDialog _cellconfigureDialog;
	private static ServerCellPropertyMediator _site;
	private ResourceBundle _bundle = null;

	private ServerCellPropertyMediator() throws Exception
	{
		Framework _framework = Framework.getInstance();
		// If this throws, getInstance passes the exception on and _site stays null, so a later
		// call tries again.
		if(_framework == null) throw new Exception("[ERROR] Unable to load the GUI framework");
		AbstractI18NSite i18n = (AbstractI18NSite) _framework.getI18NSite();
		_bundle = i18n.getFrameworkResource("misc");
	}

	public static ServerCellPropertyMediator getInstance() throws Exception
	{
		if (_site == null)
		{
			_site = new ServerCellPropertyMediator();

			// The dialog and its config panel exist only after init, so showConfigGui depends on
			// this call having run.
			_site.init();
		}
		return _site;
	}

	private void init()
	{
		// instantiate the celltree dialog with the appropriate title
		_cellconfigureDialog = new CellConfigureJDialog(Framework.getInstance().getApplicationFrame(), _bundle.getString("cell.server.config.panel.title1"));
		_cellconfigureDialog.configPanel = new CellConfigPanel();

		_cellconfigureDialog.addComponentListener(new ComponentListener()
		{

			public void componentMoved(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
			}

			public void componentHidden(ComponentEvent event)
			{
			}

			public void componentShown(ComponentEvent event)
			{
			}

		});
	}

	public void showConfigGui()
	{
		// Tree mode needs no cell, so the identifier is null.
		showConfigGui(true, null);
	}

	public void showConfigGui(boolean isTree, CellIdentifier _identifier)
	{
		if (isTree)
			_cellconfigureDialog.setTitle(_bundle.getString("cell.server.config.panel.title1"));
		else
			_cellconfigureDialog.setTitle(_bundle.getString("cell.server.config.panel.title2"));

		_cellconfigureDialog.setLocationRelativeTo(Framework.getInstance().getApplicationFrame());
		if (isTree)
		{
			// Tree mode gets 630x330 and title1; otherwise 450x270 and title2.
			_cellconfigureDialog.setSize(630, 330);
		}
		else
		{
			_cellconfigureDialog.setSize(450, 270);
		}
		_cellconfigureDialog.setResizable(false);
		// The content comes from the config panel, chosen by mode and identifier, before the
		// dialog is shown.
		_cellconfigureDialog._configPane.add(_cellconfigureDialog.configPanel.getContentPanel(isTree, _identifier));
		_cellconfigureDialog.setVisible(true);
	}

}

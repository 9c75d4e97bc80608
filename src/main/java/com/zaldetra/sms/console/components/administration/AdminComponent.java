/*
 * Abstract base for an administration tab that loads its own menu bar definition over the
 * component bus. adminSubComponentInit registers one anonymous consumer on both the direct and the
 * HTTP tunnel channels, and handleUserLoggedIn then asks for that tab's XML file on the channel
 * matching the logon connection type. The consumer handles one response, unregisters itself, and
 * either appends the file text to the menu bar or reports the error. setActiveSubComponent
 * rebuilds toolbar and menu bar when this tab becomes active.
 */
package com.zaldetra.sms.console.components.administration;

import com.zaldetra.sms.console.components.httptunnel.IHttpChannelData;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base class for Admin component, it internally created menu bar and handle
 * menu bar related stuff.
 */
public abstract class AdminComponent implements IConsoleComponent
{
	protected Administration _adminView;
	protected String _tabName;
	/**
	 * Set by adminSubComponentInit, and set back to null after the first handled response or by
	 * destruct.
	 */
	private ICBDataConsumer _menuBarConsumer;

	public AdminComponent(Administration adminView, String strTabName)
	{
		_adminView = adminView;
		_tabName = strTabName;
	}
	public abstract String getID();

	public abstract String getName();

	public abstract JPanel getListPanel();

	public abstract JPanel getDetailsPanel();

	/**
	 * Only the tab whose name matches acts: the toolbar is first created for the parent
	 * administration view, then this tab's toolbar is appended, and the menu bar is rebuilt under
	 * this tab's ID.
	 */
	public void setActiveSubComponent(String strTabName)
	{
		if (strTabName.equals(_tabName))
		{
			SingletonFactory.getToolbarCoord().
					createComponentToolBar(_adminView.getID());
			SingletonFactory.getToolbarCoord().
					appendComponentToolBar(getID());
			SingletonFactory.getMenuCoord().createMenubar(getID());
		}
	}

	public void adminSubComponentInit()
	{
		_menuBarConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// Inside the anonymous class this means the consumer, so only responses to its own
				// request are handled, and it drops both subscriptions so the menu bar loads only
				// once.
				if (cbe.getSource() == this)
				{
					SingletonFactory.getBusCoord().
							removeConsumer(this, "GetUserFile");
					SingletonFactory.getBusCoord().
							removeConsumer(this, "http_get_user_file");
					_menuBarConsumer = null;
					String strData = null;
					boolean blValidRes = true;
					MccsResponseData mrd = null;
					ICBResponseData ird = null;
                                        IHttpChannelData hcd = null;
					Object objTemp = cbe.getData();
					// Direct responses carry the text in MccsResponseData; otherwise the response
					// wraps IHttpChannelData holding it. Error code 2 marks failure in either
					// form.
					if (objTemp instanceof MccsResponseData)
					{
						mrd = (MccsResponseData) objTemp;
						strData = (String) mrd.getData();
						if (mrd.getErrorCode() == 2)
						{
							blValidRes = false;
						}
					}
					else
					{
						ird = (ICBResponseData) cbe.getData();
                        hcd = (IHttpChannelData) ird.getData();
						strData = (String) hcd.getHttpChannelData();
						if (ird.getErrorCode() == 2)
						{
							blValidRes = false;
						}
					}
					if (blValidRes)
					{
						SingletonFactory.getMenuCoord().
								appendMenubar(AdminComponent.this.getID(), strData.getBytes());
					}
					else
					{
						// On failure the trimmed response text fills the second slot of the
						// message, after this tab's ID.
						String strMccsMsg = strData.trim();
						// Show status message.
						String strArgs[] = {AdminComponent.this.getID(), strMccsMsg};
						String strFinalMsg =
								MsgUtil.formatMessage(SingletonFactory.MSG_RETRIEVE_MENUBAR, strArgs);
						SingletonFactory.getStatusbarCoord().showStatus(strFinalMsg);
						SingletonFactory.getDebugCoord().
								debugIt
								(strFinalMsg
								, SingletonFactory.ADMINISTRATION_MODULE
								, 3);
					}
				}
			}
		};
		SingletonFactory.getBusCoord().
				addConsumer(_menuBarConsumer, "GetUserFile");
		SingletonFactory.getBusCoord().
				addConsumer(_menuBarConsumer, "http_get_user_file");
	}

	public void destruct()
	{
		// The consumer is still registered only if no response has arrived yet.
		if (_menuBarConsumer != null)
		{
			SingletonFactory.getBusCoord().
     					   removeConsumer(_menuBarConsumer, "GetUserFile");
            SingletonFactory.getBusCoord().
     					   removeConsumer(_menuBarConsumer, "http_get_user_file");
			_menuBarConsumer = null;
		}
		_adminView = null;
		_tabName = null;
	}

	/**
	 * Requests folder ix/menubars and file ID plus .xml, so an ID of Users asks for Users.xml. The
	 * Direct connection type picks GetUserFile and HTTP Tunnel picks http_get_user_file.
	 * adminSubComponentInit must run first, or a null consumer is passed.
	 */
	public void handleUserLoggedIn()
	{
		Vector vt = new Vector(2);
		vt.add("ix/menubars");
		vt.add(getID() + ".xml");

        String strDataChannel = null;
        LogonDialog ld = LogonDialog.getInstance();
        if (ld.getConType().equals("Direct"))
           strDataChannel = "GetUserFile";
        else if (ld.getConType().equals("HTTP Tunnel"))
           strDataChannel = "http_get_user_file";

		SingletonFactory.getBusCoord().
				fireDataRequest(_menuBarConsumer, strDataChannel, vt);
	}

	public Administration getAdminView()
	{
		return _adminView;
	}
}

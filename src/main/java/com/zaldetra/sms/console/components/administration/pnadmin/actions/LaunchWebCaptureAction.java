/*
 * A console administration action that starts the web transaction capture tool on a background
 * thread. fireAction checks the server connection and builds a five-element argument array from
 * the product home, the server address and the console user's credentials. It then makes sure the
 * capture working directory exists. Finally it chooses how to launch, based on the recorder
 * setting and the operating system. isDeprecated hides the action unless deprecated features are
 * shown, and the constructor registers the instance returned by getLaunchWebCaptureAction.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sas.ngp.util.OsHelper;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.properties.User;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;
import com.quamevan.util.Util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Launch the Web Capture Tool
 */
public class LaunchWebCaptureAction extends PnetAdminActions {
	 private static Log log = Log.getLogInstance("Admin", false); 
	public LaunchWebCaptureAction(String name, Icon icon) {
		super(name, icon);

		_internalName = "launchwebcapture";
		ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		putValue(Action.NAME, bundle.getString("launchwebcapture.action.name"));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("launchwebcapture.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, bundle.getString("launchwebcapture.action.long.description"));
		putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("launchwebcapture.action.icon")));
		sLaunchWebCaptureAction = this;
	}

	/**
	 * executed whenever this action is selected.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	protected void fireAction(ActionEvent event) {	
		try {
			Console newconsole = Console.getConsole();
			ClientPlatform cp = newconsole.getClientPlatform();
			newconsole.setLogStatusMsg(true);
			boolean bServerConnected = cp.isValid();
			if (!bServerConnected) {
				return;
			}
			
			User mUser = newconsole.getUser();
			
			String home =  Util.getPronetHome();
			// Slot 0 is the native recorder executable, 1 the working directory, 2 the server IP
			// address, 3 the login and 4 the password. The WebCapThread calls below receive them
			// in that order.
			String[] toolcmd = new String[5];
			
			toolcmd[0] = home + File.separator + "webrecorder" + File.separator + "Recorder";
			toolcmd[1] = home + File.separator + "pronto" + File.separator + "usr_apps" + File.separator + "webtranx";
			toolcmd[2] = cp.getIPAddress().toString();
			toolcmd[3] = mUser.getLogin();
			toolcmd[4] = mUser.getPassword();
			log.logInfo(toolcmd[0] + "::" + toolcmd[1]);
			
			// Create the dir if doesn't exist for holding web capture stuff
			File webtrandir = new File(toolcmd[1]);
			// mkdirs also creates missing parent directories; if it fails, the user gets an error
			// dialog and nothing is launched.
			if(!webtrandir.exists())
			{
				if(!webtrandir.mkdirs())
				{
					JOptionPane.showMessageDialog(newconsole, "Cannot create directory " + toolcmd[1] + " used by Web Transaction Capture tool. Please check!!", "Web Transaction Capture", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			String os = Util.getOSName();
			log.logInfo("Util.getOSName = " + os + " Util.getUseJavaRecorder()  = " + Util.getUseJavaRecorder());	
			// The setting "all" is tested first, before any OS check. It passes an empty string
			// instead of toolcmd[0] as the executable argument.
			if (Util.getUseJavaRecorder().equals("all")){
				
				Console.WebCapThread webt = newconsole.new WebCapThread(newconsole, "", toolcmd[1], toolcmd[2], toolcmd[3], toolcmd[4]);
				
				webt.start();				
			} else if( (OsHelper.IsTypeOfUnix())  && (Util.getUseJavaRecorder().equals("solaris"))) {
				JOptionPane.showMessageDialog(newconsole, "Recoder is supported only from Windows Admin", "Web Transaction Capture", JOptionPane.ERROR_MESSAGE);
			}
			else if (newconsole.webToolExists())
			{
				Console.WebCapThread webt = newconsole.new WebCapThread(newconsole, toolcmd[0], toolcmd[1], toolcmd[2], toolcmd[3], toolcmd[4]);					
				
				webt.start();
			}					
			
			} catch (Exception e) {	
				// Exceptions from any step, including the directory check, are logged and not
				// shown to the user.
				log.logErr(109000, e);
			
		}
	}

		
	/**
	 * Return where this action is applicable.
	 * 
	 * @param _cellEvt
	 *            CellEvent
	 * @return boolean
	 */
	protected boolean isValid(CellEvent _cellEvt) {
		boolean isValid = true;
		
		return isValid;
	}
	
	public static LaunchWebCaptureAction getLaunchWebCaptureAction() {
		return sLaunchWebCaptureAction;
	}
	private static LaunchWebCaptureAction sLaunchWebCaptureAction = null;

	// hidden unless deprecated features are shown
	@Override
	public boolean isDeprecated() {
		 boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
		 // Returns true, hiding the action, exactly when deprecated features are not to be shown.
		 if (!showFeatures) {
		 	return true;
		 }
		 return false;
		
	}
}

/*
 * Builds a single shared set of four console actions: main menu, login, logout and change
 * password. Its constructor also puts one consumer on the bus for both "produce_login_state" and
 * "http_produce_data_login_state". That consumer records which channel the last login state came
 * from: a direct MCCS channel for MccsResponseData, otherwise the HTTP channel, with the other
 * channel field cleared. Login uses whichever field is set. Logout and change password pick the
 * channel from the Framework connection type.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.components.httptunnel.IHttpChannel;
import com.zaldetra.sms.console.components.httptunnel.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class MccsActions {
	
	/**
	 * Resource bundle name and keys for the logout confirmation dialog.
	 */
	private static final String CONFIRMATION_SOURCE = "confirmmsg";
	private static final String LOGOUT_CONFIRMATION_TITLE = "logout_confirmation_title";
	private static final String LOGOUT_CONFIRMATION_MESSAGE = "logout_confirmation_message";

	private static MccsActions _singleton = null;
	private ConsoleAction _main_menu_action;
	private ConsoleAction _login_action;
	private ConsoleAction _logout_action;
	private ConsoleAction _change_password_action;
	/**
	 * Set, and _httpChannel cleared, when a login state arrives as MccsResponseData.
	 */
	private MccsChannel	_channel = null;
	
	// HTTP channel, used instead of _channel for HTTP connections
	private IHttpChannel _httpChannel = null;
	/**
	 * Kept in a field so the same instance is registered for both login-state data types.
	 */
	private ICBDataConsumer _loginConsumer;

	private ResourceBundle _tooltip_bundle = 
					MccsSingletonFactory.getI18NInstance().getResource( "tooltip" );
	
	private MccsActions() {
		ResourceBundle bundle = 
			MccsSingletonFactory.getI18NInstance().getResource( "menu" );
	

		ImageIcon lockIcon = MccsSingletonFactory.getResourceInstance().getImageResource("lock.gif"); 
		ImageIcon unlockIcon = MccsSingletonFactory.getResourceInstance().getImageResource("unlock.gif"); 
		
		_main_menu_action = new MainMenuAction( bundle.getString( "mccs.menu" ));
		_login_action = new LoginAction( bundle.getString( "login.item" ), lockIcon, "login.item" );
		_logout_action = new LogoutAction( bundle.getString( "logout.item" ), unlockIcon, "logout.item"  );
		_change_password_action = new ChangePasswordAction( bundle.getString( "change.password.item" ), "change.password.item" );
		// The payload type decides the channel: MccsResponseData means direct, any other payload
		// is cast to ICBResponseData and means HTTP. Only one channel field is non-null after each
		// event.
		_loginConsumer = new ICBDataConsumer() { public void dataAvailable( IComponentBusEvent cbe )
		{
			Vector data = null;
		
			Object objTemp = cbe.getData();

			if (objTemp instanceof MccsResponseData) {
				data = (Vector)((MccsResponseData)objTemp).getData();

				// The actions should use only this channel object.
				_channel = MccsSingletonFactory.getChannelInstance();
				_httpChannel = null;
				
			} else {
					ICBResponseData ird = (ICBResponseData) cbe.getData();
					data = (Vector) ird.getData();

					_httpChannel = SingletonFactory.getChannelInstance();
					_channel = null;
				}
			}
		};
	
		// Same consumer on both data types, so whichever connection type reports login last wins.
		MccsSingletonFactory.getComponentBusInstance()
						.addConsumer( _loginConsumer , "produce_login_state" );
		
		MccsSingletonFactory.getComponentBusInstance()
		.addConsumer( _loginConsumer, "http_produce_data_login_state" );

	}
	
	
	/**
	 * Created on the first call; later calls return the same instance and the same actions.
	 */
	public static MccsActions getInstance() {
		if ( null == _singleton ) {
			_singleton = new MccsActions();
		}
	
		return _singleton;
	}


	public ConsoleAction getMainMenuAction() {
		return _main_menu_action;
	}


	public ConsoleAction getLoginAction() {
		return _login_action;
	}


	public ConsoleAction getLogoutAction() {
		return _logout_action;
	}

	
	public ConsoleAction getChangePasswordAction() {
		return _change_password_action;
	}
	
   /**
    * Top-level menu entry; carries only the title and mnemonic S, and firing it does nothing.
    */
   private class MainMenuAction extends AbstractConsoleAction {
   		public MainMenuAction( String name ) {
   			super ( name, null );
   			this.putValue( "MnemonicKey", new Integer( KeyEvent.VK_S ));
   			_internalName = "mccs.menu";
   		}

		protected void checkEnableStandard() {
			//do nothing			
		}


		protected void fireAction( ActionEvent e ) {
			//do nothing			
		}
	   
   }
   
   
	private class LoginAction extends AbstractConsoleAction {
		public LoginAction( String name, Icon icon, String intName ) {
   			super ( name, icon );
   			_internalName = intName;
   		}

		/**
		 * Order: direct channel, then HTTP channel, and with neither set (no login state seen yet)
		 * the logon dialog is shown.
		 */
		public void fireAction( ActionEvent e ) {
			
			if( null != _channel ) {
				_channel.login();
			} else if (null != _httpChannel ) {
				_httpChannel.login();
			} else {
				LogonDialog.getInstance().showMe();
			}
		}

		protected void checkEnableStandard() {
			//do nothing
		}

	}

	/**
	 * Null guard; the action is always built in the constructor, so this only matters if that ever
	 * changes.
	 */
	public void setEnabledLoginAction( boolean bEnable ){
		if (null != _login_action) {
			_login_action.setEnabled(bEnable);
		}
	}

	/**
	 * Reports false when there is no login action.
	 */
	public boolean getEnabledStatusLoginAction(){
		boolean bStatus = false;

		if (null != _login_action) {
			bStatus = _login_action.isEnabled();
		}				
		return bStatus;
	}

	
	private class LogoutAction extends AbstractConsoleAction {
   		public LogoutAction( String name, Icon icon, String intName ) {
   			super ( name, icon );
   			_internalName = intName;
   		}

		/**
		 * Asks for confirmation; on Yes it logs out, clears the framework login flag, waits, then
		 * exits the same channel.
		 */
		public void fireAction( ActionEvent e ) {
			ResourceBundle bundle = 
				MccsSingletonFactory.getI18NInstance().getResource( CONFIRMATION_SOURCE );

			int answer = JOptionPane.showConfirmDialog( 
					Framework.getInstance().getApplicationFrame(), 
					bundle.getString( LOGOUT_CONFIRMATION_MESSAGE ),
					bundle.getString( LOGOUT_CONFIRMATION_TITLE ),
					JOptionPane.YES_NO_OPTION );
			
			if ( JOptionPane.YES_OPTION == answer )			
			{
				// Tells the logon dialog the logout was user-initiated before the channel is
				// closed.
				LogonDialog.getInstance().setLogoutClicked(true);
				
				// The channel comes from the framework connection type, not from which field the
				// login consumer set; with neither type, nothing is logged out.
				if (Framework.getInstance().isUserConTypeDirect()) {
					_channel.logout();
				} else if (Framework.getInstance().isUserConTypeHttp()) {
					_httpChannel.logout();
				}
				
				Framework.getInstance().bLoginState = false;
			}

			// Runs only after a Yes answer: waits 1500 ms, then exits through the channel of the
			// current connection type.
			if ( JOptionPane.YES_OPTION != answer ) {
				return;
			}
			// An interrupted sleep is ignored and the finally block still runs the exit.
			try{
				Thread.sleep(1500);					
			} catch (InterruptedException e1) {	
			} finally {
				if (Framework.getInstance().isUserConTypeDirect()) {
					_channel.exit();
				} else if (Framework.getInstance().isUserConTypeHttp()) {
					_httpChannel.exit();
				}
			}
		}

		protected void checkEnableStandard() {
			//do nothing
		}


	}
	
	/**
	 * Opens the password dialog of the channel matching the framework connection type; with
	 * neither type nothing happens.
	 */
	private class ChangePasswordAction extends AbstractConsoleAction {
   		public ChangePasswordAction( String name, String intName ) {
   			super ( name, null);
   			_internalName = intName;
   		}

		public void fireAction( ActionEvent e ) {
			
			if (Framework.getInstance().isUserConTypeDirect()) {
				_channel.showChangePwdDialog();
			} else if (Framework.getInstance().isUserConTypeHttp()) {
				_httpChannel.showChangePwdDialog();
			}
		}

		/**
		 * No standard enable check; the login action's state is changed only through
		 * setEnabledLoginAction.
		 */
		protected void checkEnableStandard() {
			//do nothing
		}		
	}
	
}

package com.zaldetra.sms.console.components.httptunnel;

import com.zaldetra.sms.console.components.mccscmpnt.ILogonStateChangeListener;

import java.util.ArrayList;

/**
 * Session with an HTTP server. HttpCommunication relies on isLoggedIn, getUser and
 * getCurrentServer being valid inside a logon state callback.
 */
public interface IHttpChannel
{

	/**
	 * This method is used to call the connect method in the channel.
	 * 
	 * returns a true if the connection was successful and false if the
     * connection was not successful. 
	 */
	public boolean connect() throws HttpChannelException;

	/**
	 * This disconnect will handle the cleanup operations of the site   
	 * when a user decides to close the website. 
	 */
	public void disconnect();


	/**
	 * Read together with getUser to build the frame title after login.
	 */
	public IHttpServer getCurrentServer();

	/**
	 * Logs the user out of the channel and exits.
	 */
    public void logoutAndExit();
    
	/**
	 * This method is called to see if the user has logged in to 
     * the site.
	 *
	 */
	public boolean isLoggedIn();

	/**
	 * 
	 * @param hUser: The user holding the user name, the password and
     *               whether the password is an encrypted one or not
	 * Authenticates and logs a user on to the http site
	 * 
	 */
	public boolean  loginRemoteUser(IHttpUser  hUser) ;

	/**
	 * Login method is called if we need to login an user. It is being
	 * made abstract so that the implementing classes can choose to
	 * do their own implementation.
	 */
	public void login();

    /**
     * Logout method is called if we need to logout an user. It is being
     * made abstract so that the implementing classes can choose to
     * do their own implementation.
     */
    public void logout();

    
    /**
     * Exits the channel.
     */
    public void exit();

	/**
	 * Returns the respective data as asked in the channel id based
	 * on the values specified.
	 */
	public IHttpChannelData getData(String channelName, ArrayList<IHttpChannelData> channelParams) throws HttpChannelException;

	/**
	 * Add a change listener to the class
	 */
	public void addChangeListener(ILogonStateChangeListener clistener);

	/**
	 *  Returns an user object that gives information about the user that logged in.
	 */
	public IHttpUser getUser();
	
	//Display the change password dialog box
	public void showChangePwdDialog();
	//Gather info and change password - Call change password API
	public void changePassword();
	//Cleanup the change password dialog
	public void destructChangePwdDialog();
	
	/**
	 * When true, the console keeps the change-password action disabled.
	 */
	public boolean isExternalUser();
}

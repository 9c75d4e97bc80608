/*
 * Pluggable console component that bridges the component bus and the HTTP channel. init must run
 * first: it seeds SingletonFactory, fetches the shared channel, and registers itself as a
 * logon-state listener. It also registers as producer for the user-file, user-role, data-role and
 * pre-logout topics, and listens for the framework-closing topic. When the channel reports a logon
 * change, logonStateChanged toggles the login, logout and change-password actions, swaps the
 * status-bar button, and publishes the login state and a new window title on the bus. dataRequest
 * turns a bus request into an IHttpChannel.getData call and then fires one reply on the request's
 * own topic: code 1 with the result, or code 2 as a NAK.
 */
package com.zaldetra.sms.console.components.httptunnel;

import com.zaldetra.sms.console.components.mccscmpnt.ILogonStateChangeListener;
import com.zaldetra.sms.console.components.mccscmpnt.IMccsSwitchListener;
import com.zaldetra.sms.console.components.mccscmpnt.MccsActions;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.CBDataRequestEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;

public class HttpCommunication extends AbstractPluggableComponent 
								implements  ILogonStateChangeListener,
										    IMccsSwitchListener,
										    ICBDataProducer   
{
	private Framework				_framework = null; 
	private IComponentBus           _bus = null;
	/**
	 * Shared channel from SingletonFactory. It is null until init runs, which dataRequest checks
	 * before use.
	 */
	private IHttpChannel 			_channel = null;
	private DebugCoordinator 		_debugCoordinator = null;
	
    private String _logoutToolTip;
    private String _loginToolTip;
	private ResourceBundle 			_statusmsg_bundle;
    //Action Definitions
    private ConsoleAction _login_action;
    private ConsoleAction _logout_action;
    private ConsoleAction _change_password_action;
   
	/*
	 *                                                                         
	 * Method Name      : init
	 * 
	 * Description      : Obtains the singleton instances.
	 * 			          Registers the producers and consumers on the bus. 
     * Input Parameters : IPluggableComponentContainer
	 * 
	 * Member Used      : N/A
	 * 
	 * Return Value     : None
	 */
	public void init(IPluggableComponentContainer container)
    {
		super.init(container);
        
                        
		
		// The container is cast to Framework, so any other container type throws
		// ClassCastException here.
		_framework = (Framework) container;
		
		_bus = _framework.getComponentBus();
		
		// SingletonFactory must get the container before any of its coordinator getters run,
		// because they build lazily from it. The debug and I18N coordinators fetched next depend
		// on this.
		SingletonFactory.init(container, this);
		_debugCoordinator = SingletonFactory.getDebugSiteInstance();

		_statusmsg_bundle = SingletonFactory.getI18NInstance().getResource(IConstants.INFO_MSG_RESOURCE_NAME);
		_debugCoordinator.debugIt("Got the resource bundle instance.", 1);

		_channel = SingletonFactory.getChannelInstance();
		_debugCoordinator.debugIt("Got the http channel instance.", 1);
		
		//Adding a listener for changes to the
		//LogOnState
		_channel.addChangeListener(this);
		_debugCoordinator.debugIt("Added the logon state change listener.", 1);
		
		
		_debugCoordinator.debugIt("Adding producers to the bus.", 1);
		// Incoming requests reach dataRequest, which matches their topic against these names.
		_bus.addProducer(this, IConstants.HTTP_CB_CHANNEL_GET_USER_FILE );
		_bus.addProducer(this, IConstants.HTTP_CB_CHANNEL_GET_USER_ROLES);
		_bus.addProducer(this, IConstants. HTTP_CB_CHANNEL_GET_DATA_ROLES );
		_bus.addProducer(this, IConstants.HTTP_CB_CHANNEL_PRE_LOGOUT);
		_debugCoordinator.debugIt("Completed add the producers.", 1);
		
		// Anonymous consumer for the framework-closing topic. It logs out and exits only when a
		// user is still logged in, so closing while logged out does nothing here.
		_bus.addConsumer(new ICBDataConsumer(){
            public void dataAvailable(IComponentBusEvent cbe){
                cbe.getSource();
                String dataType = cbe.getDataType();
                //When the framework is closing and the user is logged in,
                //log out and exit through the channel
                if(_channel.isLoggedIn() && dataType.equalsIgnoreCase("framework_closing_http_login")){
                    _channel.logoutAndExit();
                }
            }
        }, "framework_closing_http_login");

		// Logout and change password start disabled because no user is logged in yet.
		// logonStateChanged enables them later.
		MccsActions maTemp = MccsActions.getInstance();
		_login_action = maTemp.getLoginAction();
		_logout_action = maTemp.getLogoutAction();
		_logout_action.setEnabled(false);
		_change_password_action = maTemp.getChangePasswordAction();
		_change_password_action.setEnabled(false);
		_debugCoordinator.debugIt("Completed initializing Http communication.", 1);
		
     }

	public void show()
	{
		super.show();
	}

	public void hide()
	{
		super.hide();
	}

	public void remove()
	{
		super.remove();
	}
	
	public void add(){
		
	}

	public String getName() {
		return IConstants.COMPONENT_NAME;
	}

	public String getID() {
		return IConstants.COMPONENT_ID;
	}
	
	
	/**
	 * Reads the state from _channel.isLoggedIn() rather than the loggedin argument. For user admin
	 * on host srv1 with framework title T, the published title becomes "admin@srv1 - T", and the
	 * login-state Vector is [true, "admin"]. When logged out, the Vector is [false] and the title
	 * is just T.
	 */
	public void logonStateChanged(boolean loggedin) {
        Vector newData = null;
        String title = null;
        // User and server are read before the branch, but they are only dereferenced in the
        // logged-in branch.
        IHttpUser hUser = _channel.getUser();
        IHttpServer hServer = _channel.getCurrentServer();
        if (_channel.isLoggedIn()) {
            newData = new Vector();
            newData.add(new Boolean(true));
            newData.add(hUser.getUserName());
            title = hUser.getUserName() + "@" +
                    hServer.getServerHost() +
                    " - " +
                    Framework.getInstance().getTitle();
            // After login set the action states
            _login_action.setEnabled(false);
            _logout_action.setEnabled(true);
            
            _logout_action.putValue(Action.SHORT_DESCRIPTION, _loginToolTip);
            //Enable/Disable the password change button
            if (_channel.isExternalUser())
                _change_password_action.setEnabled(false);
            else
                _change_password_action.setEnabled(true);

            // Swaps the status-bar buttons: the login button is removed by its action name and the
            // logout button is added on the right. The logged-out branch does the reverse.
            SingletonFactory.getStatusbarInstance().removeStatusButton((String)_login_action.getValue(Action.NAME));
            SingletonFactory.getStatusbarInstance().addStatusButton(_logout_action, "RIGHT");
                        
            _debugCoordinator.debugIt("user " + hUser.getUserName() + " is logged in",1);
        }
        else {
            newData = new Vector();
            newData.add(new Boolean(false));
            title = Framework.getInstance().getTitle();
            // Reset the action states
            _login_action.setEnabled(true);
            _logout_action.setEnabled(false);
            _change_password_action.setEnabled(false);
            
            SingletonFactory.getStatusbarInstance().removeStatusButton((String)_logout_action.getValue(Action.NAME));
            SingletonFactory.getStatusbarInstance().addStatusButton(_login_action, "RIGHT");
                        
            _debugCoordinator.debugIt("user logged out",1);

        }

		// Both branches then publish, in order: the login-state Vector with code 1, then the title
		// for the framework title bar.
		CBDataAvailableEvent cae = new CBDataAvailableEvent(this,IConstants.HTTP_CB_CHANNEL_PRODUCE_DATA_LOGIN_STATE ,
                                new CBHttpResponseData(newData,1 ));
        _bus.fireDataAvailable(cae, IConstants.HTTP_CB_CHANNEL_PRODUCE_DATA_LOGIN_STATE);
        cae = new CBDataAvailableEvent(this,"setframeworktitlebar",
                                new MccsResponseData(title,1) );
        _bus.fireDataAvailable(cae, "setframeworktitlebar");
	}
	 
	public void mccsSwitched(String hostName) {
		
	}

    /**
     * Whatever path is taken, ends by firing exactly one reply on the request's topic, addressed
     * with the request's source.
     */
    public void dataRequest(IComponentBusEvent cbe)
    {
			
        /*
         * Here we need to get the topic and then route it to the correct
         * channel. Depending upon the topic will we then need to send it to
         * the correct method in the channel.
         */

        Object requestSource = cbe.getSource();
        String dataChannel = cbe.getDataType();
                String strHttpChannel = null;
        String strError = null;
        boolean blValidChannel = true;
        HttpChannelString hcs = null;
        IHttpChannelData hcdResult = null;
        ArrayList<IHttpChannelData> alHcd = null;
        // The default reply is a code 2 NAK with null data. Only a successful getData call or a
        // caught HttpChannelException replaces it.
        CBHttpResponseData hrd = new CBHttpResponseData(strError, 2 );
        
		// Non-request events, requests while the channel is null or logged out, and unknown topics
		// all keep the default NAK.
		if (cbe instanceof CBDataRequestEvent)
		{
            if (null != _channel && _channel.isLoggedIn())
            {
				if (dataChannel.equals(IConstants.HTTP_CB_CHANNEL_GET_USER_FILE ))
                {
                    // Read the arguments 
					Vector<String> vecArgs = (Vector<String>)cbe.getData();
					
                    // The user-file request needs two String arguments from the request Vector,
                    // each wrapped in an HttpChannelString in order. Fewer than two elements
                    // throws ArrayIndexOutOfBoundsException, and a non-Vector payload throws
                    // ClassCastException.
                    alHcd = new ArrayList<IHttpChannelData>();
                    hcs = new HttpChannelString();
                    hcs.setHttpChannelData(vecArgs.get(0));
					alHcd.add(hcs);
					
                    hcs = new HttpChannelString();
                    hcs.setHttpChannelData(vecArgs.get(1));
					alHcd.add(hcs);
					                    
                    strHttpChannel = IConstants.DATA_TYPE_GET_USER_FILE;

                }
                else
                    if (dataChannel.equals(IConstants.HTTP_CB_CHANNEL_GET_USER_ROLES))
                    {
                        // Role requests send no arguments, so alHcd stays null when passed to
                        // getData.
                        strHttpChannel = IConstants.DATA_TYPE_GET_USER_ROLES;
                    }
                    else
                        if (dataChannel.equals(IConstants.HTTP_CB_CHANNEL_GET_DATA_ROLES))
                        {
                                strHttpChannel = IConstants.DATA_TYPE_GET_DATA_ROLES;
                        }
                        else {
                            // Unknown topics, including HTTP_CB_CHANNEL_PRE_LOGOUT, skip the
                            // channel call.
                            blValidChannel = false;
                            strError = "No producer found for data channel : " + 
                                        dataChannel + " Returning a NAK.";
							_debugCoordinator.debugIt(strError, 3);
							
                        }
                if (blValidChannel)
                {
                    try {
                            // On HttpChannelException the reply is a code 2 NAK carrying the error text.
                            hcdResult = _channel.getData(strHttpChannel, alHcd );

                            hrd = null;
                            hrd = new CBHttpResponseData(hcdResult, 1 );
                    }
                    catch(HttpChannelException e) {
                        System.out.println("EXCEPTION IN dataRequest for HttpComm : "+e.getMessage());
                        strError = "Got exception in http channel during fetching data for " +
                                        strHttpChannel;

                        strError += "Exception : " + e.getMessage();
                        _debugCoordinator.debugIt(strError, 3);
                        // The error text goes back as an HttpChannelString inside the code 2
                        // reply, so the requester can read why it failed.
                        hcs = new HttpChannelString();
                        hcs.setHttpChannelData(strError);
                        hrd = new CBHttpResponseData(hcs, 2 );
                    }
                }

            }
            else
            {
                strError = "Cannot process Http Channel request. Channel is null or not logged in. Returning a NAK.";
							_debugCoordinator.debugIt(strError, 3);
	                        
            }

        }
        else
        {
            strError = "Did not found instance of data request event for data channel : " 
            			+ dataChannel + " Returning a NAK.";
							_debugCoordinator.debugIt(strError, 3);
        }

                // The reply keeps the original request source and topic, so the requester can
                // match it.
                CBDataAvailableEvent cae = new CBDataAvailableEvent(requestSource, dataChannel,
                                hrd);
                _bus.fireDataAvailable(cae, dataChannel);
	}
}

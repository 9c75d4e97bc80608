/*
 * Keeps one console-wide channel to a remote server that signs a user in, loads that user's
 * settings and watches the connection afterwards. login() opens the logon dialog. loginRemoteUser
 * then reads host, user and password from that dialog, builds a ClientPlatform in mCP and
 * authenticates. It runs validate() for component, license, version and account checks, and
 * setLogin(true) pulls policies, roles and ACL through getData and notifies logon listeners. A
 * successful login starts an HttpConnectionMonitor thread that periodically calls
 * pingAndReconnect, which rebuilds mCP and revalidates through retryConnectSuccessful. logout()
 * must run before exit(), because exit only clears the login state and disconnects once logout has
 * set the pending flag; mCP, _httpUser and the connection and login flags are shared by all these
 * paths and the monitor thread.
 */
package com.zaldetra.sms.console.components.httptunnel;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.common.IASRole;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.components.mccscmpnt.ChangePasswordDialog;
import com.zaldetra.sms.console.components.mccscmpnt.ILogonStateChangeListener;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsActions;
import com.zaldetra.sms.console.components.mccscmpnt.MccsFailoverServers;
import com.zaldetra.sms.console.components.mccscmpnt.SetPasswordDialog;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.ixscomm.client.IRole;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.Encryptor;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.exception.MccsLoginException;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.admin.IWrapper;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.api.system.AuditPlatform;
import com.quamevan.apps.util.MultiLabel;
import com.quamevan.licensing.ErrorCodes;
import com.quamevan.licensing.LicensePlatform;
import com.quamevan.licensing.ServerLicense;
import com.quamevan.security.jaas.verifier.AuthenticationPlatform;
import com.quamevan.server.ClientPlatform;
import com.quamevan.tree.remote.CmdMessage;
import com.quamevan.tree.remote.CmdMessageType;
import com.quamevan.util.IPAddress;
import com.quamevan.util.Util;

import java.awt.Component;
import java.awt.Window;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import sun.rmi.transport.proxy.RMIHttpToCGISocketFactory;

/**
 * Acts as the component-bus producer for the 'setframeworktitlebar' topic, answering its requests
 * in dataRequest with the current title text.
 */
public class HttpChannel implements IHttpChannel, ICBDataProducer 
{
	/**
	 * True from a successful loginRemoteUser until disconnect, the monitor or a failed reconnect
	 * clears it; the monitor loop runs only while it is true.
	 */
	private boolean 				_isConnected;
	/**
	 * Changed only inside setLogin, which also fires the logon listeners when the value flips.
	 */
	private boolean 				_isLoggedIn;

    private DebugCoordinator 		_debugCoordinator;
    private StatusbarCoordinator 	_statusCoordinator;
    private MessageCoordinator 		_msgCoordinator;
    /**
     * Set by logout and consumed by exit; exit does nothing unless logout ran first.
     */
    private boolean 				_logout_pending;
    private static ResourceBundle 	_mccsLoginBundle = null;
    /**
     * The monitor thread currently in charge; an older monitor thread stops at its next check once
     * this field points to another thread.
     */
    private HttpConnectionMonitor 	_monitor;

    /**
     * The single instance handed out by getInstance.
     */
    private static HttpChannel 		_channel;
    private Framework 				_framework;
    private ResourceBundle 			_infomsg_bundle;

    private IComponentBus 			_bus;
    private IXSClient 				_ixsClient;
    /**
     * Logon listeners, created on the first addChangeListener call and notified in the order they
     * were added.
     */
    private Vector 					_changeListeners;
    private LogonDialog 			_logonDialog;
    private IHttpUser				_httpUser;

    private String 					_currentHost;
    private int 					_currentPort;
    /**
     * Set by connect() and read by dataRequest for the title text; loginRemoteUser, disconnect and
     * the monitor work with _isConnected instead.
     */
    private boolean 				isConnected;

    private Encryptor 				_encryptor = null;
    /**
     * The login password in encrypted form, kept so retryConnectSuccessful can decrypt it and pass
     * it to the admin component after a reconnect.
     */
    private byte[] 					_enPassword = null;
    private JFrame 					_mainFrame;


    /**
     * Shared across calls to login() so that only one connection-failure message and logon dialog
     * are raised at a time; the finally block in login always resets it.
     */
    private static boolean isEntered = false;
    /**
     * Created by loginRemoteUser, set back to null by validate when a check fails, and replaced by
     * pingAndReconnect and retryConnectSuccessful; getData, audit logging, the password change and
     * the external-user lookup all go through it.
     */
    private ClientPlatform mCP = null;
    /**
     * Id matched against the Framework components to find the Administration component in validate
     * and retryConnectSuccessful.
     */
    private static String ADMIN_COMPONENT_ID = "administration";


    /**
     * Title for the change-password dialog, read from the infomsg bundle in the constructor.
     */
    private String 					_changePwdName;
    private String 					_setPwdName;
    
    /**
     * Created by the first showChangePwdDialog call and set back to null by
     * destructChangePwdDialog, so changePassword needs the dialog to exist.
     */
    private ChangePasswordDialog 	_changePwdDialog = null;
    private SetPasswordDialog 		_setPwdDialog = null;

    /**
     * User name taken from the logon dialog during login, used later for the password change and
     * the external-user lookup.
     */
    private String 					_userName;

    /**
     * Heartbeat in minutes: the monitor sleeps 60*heartBeat*1000 ms, so the default 1 means a
     * check every 60000 ms.
     */
    private final int 				DEFAULT_HEARTBEAT_RATE 				= 1;
    /**
     * Reconnect attempts the monitor passes to pingAndReconnect when
     * pronet.admin.httpAutoReconnectRetries is missing or not a number.
     */
    private final int 				DEFAULT_AUTO_RECONNECT_RETRIES 		= 10;
    private final boolean 			DEFAULT_AUTOCONNECT 				= true;
	private final int 				DEFAULT_AUTO_RECONNECT_FREQUENCY 	= 60;


    /**
     * Private so only getInstance builds it; it needs Framework.getInstance() and the
     * SingletonFactory sites to be ready, since every collaborator is taken from them here.
     */
    private HttpChannel()
    {
    	isConnected							= false;
    	_logout_pending						= false;
        _logonDialog 						= null;
        _debugCoordinator 					= SingletonFactory.getDebugSiteInstance();
        _statusCoordinator 					= SingletonFactory.getStatusbarInstance();
        _msgCoordinator 					= SingletonFactory.getMessageSiteInstance();
        _infomsg_bundle 					= SingletonFactory.getI18NInstance().getResource("infomsg");
        _framework 							= Framework.getInstance();
        // The bus must be fetched from the framework before this object registers with it below.
        _bus 								= _framework.getComponentBus();
        _currentHost 						= null;
        _currentPort 						= 0;
        // After this registration the bus can call dataRequest for the title-bar topic.
        _bus.addProducer(this,"setframeworktitlebar");
        _logonDialog 						= LogonDialog.getInstance();
        _encryptor 							= new Encryptor();
        _mainFrame 							= Framework.getInstance().getApplicationFrame();
        // _infomsg_bundle is assigned above, so this lookup has to stay after it.
        _changePwdName 						= _infomsg_bundle.getString("changepwd.dialog.name");
    }

    /**
     * Builds the channel on the first call and returns that same object on every later call.
     */
    public static HttpChannel getInstance()
    {
    	if(null == _channel)
    	{
            _channel = new  HttpChannel();
    	}
    	return _channel;
    }


    /**
     * Answers a title-bar request by firing the text back on the same topic with _channel as
     * source. When isConnected is set and a user exists, the text is user@host - frame title, for
     * example 'user1@srv1 - Console'; otherwise it is the 'not.yet.connected' message.
     */
    public void dataRequest(IComponentBusEvent cbe)
    {
        String strTitle = null;

        if(isConnected && _httpUser != null)
        {
        	strTitle = _httpUser.getUserName()+"@"+_logonDialog.getLastSelectedHost()+" - "+Framework.getInstance().getTitle();

        }
        else{
        	strTitle = _infomsg_bundle.getString("not.yet.connected");
        }
        CBDataAvailableEvent cae = new CBDataAvailableEvent(_channel,"setframeworktitlebar", new MccsResponseData(strTitle,1));
        _bus.fireDataAvailable(cae, "setframeworktitlebar");
    }


    /**
     * Opens an IXSClient to the host last picked in the logon dialog. Validation failures and
     * client construction failures both surface as HttpChannelException; whenever no exception is
     * thrown the result is true.
     */
    public boolean connect()
        throws HttpChannelException {

        boolean blConnect = true;

        _debugCoordinator.debugIt("Returning : "+blConnect+" connect call.",1);
        _currentHost = _logonDialog.getLastSelectedHost();

        // A null or empty host is rejected before any network work.
        if(null == _currentHost || _currentHost.isEmpty() )
        {
                throw new HttpChannelException(_infomsg_bundle.getString("invalid.hostname"));
        }

        // A colon is accepted only when IPAddress.isValidIPAddress accepts the whole string;
        // 'srv1:3084' is rejected because the port always comes from the jserver_comm_port
        // property.
        if(!IPAddress.isValidIPAddress(_currentHost)) {
            if(_currentHost.indexOf(":") != -1) {
                throw new HttpChannelException(_infomsg_bundle.getString("no.port.number"));
            }
        }

        try
        {
            // An unset property gives 3084; a value such as 'abc' makes parseInt throw, which is
            // reported as an HttpChannelException.
            _currentPort = Integer.parseInt(System.getProperty("jserver_comm_port", "3084"));
        }
        catch(NumberFormatException nfe)
        {
            throw new HttpChannelException(_infomsg_bundle.getString("invalid.hostname") + " Error : " + nfe.getLocalizedMessage());
        }


        if(blConnect)
        {
            // The flag is raised before the client is built and lowered again in the catch, so a
            // failed attempt leaves it false.
            isConnected = true;
            try {
                // The failover server list for this host and port is handed to IXSClient, whose
                // constructor makes the connection.
                _ixsClient = new IXSClient(MccsFailoverServers.getInstance(_currentHost, _currentPort)); // connect
            } catch (MccsException e) { // failure on connecting
                e.printStackTrace();
                System.out.println(e);
                isConnected = false;
                throw new HttpChannelException(e.toString());
            }
        }

        return blConnect;
    }

    /**
     * Calls the client's disconnect only when a client exists and _isConnected is true; the status
     * message is shown and _isConnected is cleared in every case.
     */
    public void disconnect()
    {
        if(_ixsClient!=null && _isConnected)
        {
            _statusCoordinator.showStatus(_infomsg_bundle.getString("disconnect.from.host") + " " + _currentHost + ":" + _currentPort);
            _ixsClient.disconnect(); // disconnect
        }
        _statusCoordinator.showStatus(_infomsg_bundle.getString("disconnect.from.host") + " " + _currentHost);
        _isConnected = false;
    }


    /**
     * Describes the current server as a new HttpServer on each call, using the host for both name
     * fields and the port as text; before any connect it holds a null host and port 0.
     */
    public IHttpServer getCurrentServer()
    {
        HttpServer hs = new HttpServer(_currentHost,_currentHost, String.valueOf(_currentPort));
        return hs;
    }

    /**
     * Serves four request types by name: getUserRole, getDataRole, getGlobalFile and getUserFile;
     * any other name throws with that name appended. Every branch uses the signed-in user from
     * _httpUser and the admin platform for mCP, so it is meant for use after loginRemoteUser.
     */
    public IHttpChannelData getData(String strDataType,ArrayList<IHttpChannelData> lstArgs)
        throws HttpChannelException
    {
        IHttpChannelData hcd = null;
        if(strDataType.equals("getUserRole"))
        {
            List<IWrapper> lstRoles = null;
            try {
                // A RemoteException from the role lookup is rethrown as HttpChannelException.
                lstRoles = AdminTemplate.getAP(mCP).getUserRoleFromJServerIASComm(_httpUser.getUserName());
              } catch (RemoteException e1) {
                e1.printStackTrace();
                throw new HttpChannelException(e1.toString());
              }
			Iterator<IWrapper> itrRoles = lstRoles.iterator();

            IWrapper irTemp = null;
            StringBuffer sb = null;
            ArrayList<String> alRoles = null;
            String strGroupName = null;
            String strRoleName = null;
            HashMap<String,StringBuffer> hmGroupRoles = null;

            // A user with no roles is an error here, so setLogin's role step fails for such a
            // user.
            if(null == itrRoles || (! itrRoles.hasNext() ) )
            {
                throw new HttpChannelException(_infomsg_bundle.getString("no.roles.found"));
            }
            sb = new StringBuffer();
            hmGroupRoles = new HashMap<String,StringBuffer>();

			// Collects the roles per group, each followed by a comma, in one StringBuffer per
			// group name.
			while(itrRoles.hasNext())
			{
				irTemp = itrRoles.next();
                strGroupName = irTemp.getGroupNameWrapper();
                strRoleName = irTemp.getRoleNameWrapper();
                // Both branches end with the group's buffer stored in the map; the put in the
                // first branch stores the same buffer again.
                sb = hmGroupRoles.get(strGroupName);
                if(null != sb)
                {
                    sb.append(strRoleName).append(',');
                    hmGroupRoles.put(strGroupName,sb);
                }
                else
                {
                    sb = new StringBuffer();
                    sb.append(strRoleName).append(',');
                    hmGroupRoles.put(strGroupName,sb);
                }
			}

            // Builds one record per group: group name, comma, a fixed tag, '::', then the roles.
            // Input (g1,r1), (g1,r2), (g2,r3) yields two records whose role parts are 'r1,r2' and
            // 'r3'. Record order follows HashMap key order, not the order in which roles arrived.
            Iterator<String> itrGroups = hmGroupRoles.keySet().iterator();
			StringBuffer sbFinalRecord = new StringBuffer();

            alRoles = new ArrayList<String>();

            while(itrGroups.hasNext())
            {
                strGroupName = itrGroups.next();
                sb = hmGroupRoles.get(strGroupName);
                // Removes the trailing comma left by the grouping loop; each buffer holds at least
                // one role entry, so it is never empty here.
                sb.deleteCharAt(sb.length()-1);
                sbFinalRecord = new StringBuffer();
                sbFinalRecord.append(strGroupName).append(',').append("BMCIXS").append("::").append(sb.toString());
                alRoles.add(sbFinalRecord.toString());
            }
            hcd = new HttpChannelList();
            hcd.setHttpChannelData(alRoles);
        }
        else if(strDataType.equals("getDataRole"))
        {
        	 List<IWrapper> lstRoles = null;
             try {
                 lstRoles = AdminTemplate.getAP(mCP).getUserRoleFromJServerIASComm(_httpUser.getUserName());
               } catch (RemoteException e1) {
                 e1.printStackTrace();
                 throw new HttpChannelException(e1.toString());
               }

             IRole irTemp = null;
             IWrapper irTemp1 = null;
 			Iterator<IWrapper> itrRoleswrapper = lstRoles.iterator();
 			List<IRole> iRole = new ArrayList<IRole>(lstRoles.size());
 			while(itrRoleswrapper.hasNext()){
 				irTemp1 = itrRoleswrapper.next();
 				irTemp = new IASRole();
 				irTemp.setGroupName(irTemp1.getGroupNameWrapper());
 				irTemp.setRoleName(irTemp1.getRoleNameWrapper());
 				iRole.add(irTemp);
 			}
 			 hcd = new HttpChannelList();
 	    	 hcd.setHttpChannelData(iRole);
        }
        else if(strDataType.equals("getGlobalFile") || strDataType.equals("getUserFile"))
        {
            // File requests need at least two HttpChannelString arguments: the sub path first and
            // the bare file name second.
            if(null == lstArgs || (null != lstArgs && lstArgs.size() < 2) )
            {
                throw new HttpChannelException(_infomsg_bundle.getString("incomplete_arguments1"));
            }

            String strFileName = null;
            HttpChannelString hcs = (HttpChannelString)lstArgs.get(0);
            String strFileSubPath = (String)hcs.getHttpChannelData();
            hcs = (HttpChannelString)lstArgs.get(1);
            strFileName = (String)hcs.getHttpChannelData();

            if(strDataType.equals("getGlobalFile"))
            {
				String strData = null;
				try{
					// Global files are named 'global.' plus the requested name, so
					// console_acl.prop becomes global.console_acl.prop.
					strFileName = "global." + strFileName;
                    	strData = AdminTemplate.getAP(mCP).getFileFromJServerIASComm(_httpUser.getUserName(), strFileSubPath, strFileName);
						}
				catch(RemoteException re)
				{
					// Errors are printed and not rethrown, so the caller receives an
					// HttpChannelString holding null.
					System.out.println(re);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
                hcd = new HttpChannelString();
				hcd.setHttpChannelData(strData);
			}// End of 'getGlobalFile'
            else if(strDataType.equals("getUserFile"))
            {
				String strData = null;
				try{
					// User files are prefixed with the user name, so console_policy.prop becomes
					// user1.console_policy.prop for user1.
					strFileName = _httpUser.getUserName() + '.' + strFileName;
                    	strData = AdminTemplate.getAP(mCP).getFileFromJServerIASComm(_httpUser.getUserName(), strFileSubPath, strFileName);
                }
				catch(RemoteException re)
				{
					// As with global files, a failure leaves the returned data null.
					System.out.println(re);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
                hcd = new HttpChannelString();
				hcd.setHttpChannelData(strData);
			}// End of 'getUserFile'
		}
        else
        {
            throw new HttpChannelException(_infomsg_bundle.getString("invalid.request")+strDataType);
        }
        return hcd;
    }


    public boolean isLoggedIn()
    {
        return _isLoggedIn;
    }


    /**
     * Runs the whole sign-in for the values in the logon dialog and returns whether it succeeded;
     * every rejection is reported through the message coordinator and returns false. The password
     * checked for emptiness is the dialog's, while authentication and the stored encrypted copy
     * use usr's password.
     */
    public boolean loginRemoteUser(IHttpUser usr)
    {
        boolean blLoginSuccess = false;
        boolean blConnectSuccess = false;
        String hostInfo = _logonDialog.getLastSelectedHost();
		_userName = _logonDialog.getLastSelectedUser();
        String password = _logonDialog.getPassword();

    	InetAddress localHost = null;
		String localHostname = null;
		String localHostIPAddress = null;
		// An empty password is refused before any host lookup.
		if(password ==  null || password == "" || password.length() == 0){
			 _msgCoordinator.sendErrorMsg(_logonDialog,"BMC-BSW000206E Password cannot be empty.");
			 return false;
		}

        // Same host rule as connect(): 'host:port' is refused unless the whole string passes
        // IPAddress.isValidIPAddress.
        if( (hostInfo.indexOf(":") != -1 ) && !IPAddress.isValidIPAddress(hostInfo)) {
            _msgCoordinator.sendErrorMsg(_logonDialog,"BMC-BSW000002E " + "User " +_userName+" cannot be logged in: Please do not provide port number for input field Server");
            return false;
        }

        if(null == hostInfo || hostInfo.isEmpty() )
        {
                try {
					throw new HttpChannelException(_infomsg_bundle.getString("invalid.hostname"));
				} catch (HttpChannelException e) {
					e.printStackTrace();
					_msgCoordinator.sendErrorMsg(_logonDialog, e.getMessage());
					return false;
				}
        }

        try
        {
            // Only name resolution is tested here; an unresolvable host ends the attempt before a
            // ClientPlatform is built.
            InetAddress.getByName(hostInfo);
        }
        catch(UnknownHostException unhe)
        {
			_statusCoordinator.showStatus("Login Server cannot be reached.");
			_msgCoordinator.sendInfoMsg(_logonDialog, "BMC-BSW000507E The host "+hostInfo+" doesnt exist! -- "+hostInfo+" and its backup server(s)");
        	return false;
        }

        _currentHost = hostInfo;
        // An unset property gives 3084.
        String strJServerPort = System.getProperty("jserver_comm_port", "3084");

        try
        {
            _currentPort = Integer.parseInt(strJServerPort);
        }
        catch(NumberFormatException nfe)
        {
			// A non-numeric port is only printed; _currentPort keeps whatever value it had and the
			// login carries on.
			try {
				throw new HttpChannelException(_infomsg_bundle.getString("invalid.hostname") + " Error : " + nfe.getLocalizedMessage());
			} catch (HttpChannelException e) {
				e.printStackTrace();
			}
		}

        try
        {
			// The platform is built against the dialog host; any exception here aborts the login.
			mCP =
	                new ClientPlatform(
	                   null,
					   _logonDialog.getLastSelectedHost(),
	                   "pronto");

        }
        catch(Exception e)
        {
        	System.out.println("Not able to instantiate ClientPlatform "+e.getMessage());
        	return false;
        }

        _httpUser = usr;
        // Kept encrypted for retryConnectSuccessful, which must supply the password again after a
        // reconnect.
        _enPassword = _encryptor.encrypt((_httpUser.getPassword()).getBytes());

        // Authentication happens only when not yet connected; if _isConnected is already true this
        // block is skipped, blLoginSuccess stays false and setLogin(false) runs below.
        if(!_isConnected)
        {
            _debugCoordinator.debugIt("The http tunnel connection is not established we need to connect first.",1);

            _statusCoordinator.showStatus(_infomsg_bundle.getString("connecting"));

            StringBuffer errorStr=null;
			String strError = null;
			try
            {
				
				localHost = InetAddress.getLocalHost();
				localHostname = localHost.getHostName();
				localHostIPAddress = localHost.getHostAddress();
				AuthenticationPlatform ap=(AuthenticationPlatform)mCP.getPlatform(AuthenticationPlatform.class.getName());
				
				// The local host name and address go to the server along with the user credentials
				// and the fixed client label that the audit calls also use.
				blLoginSuccess= ap.authenticate(localHostname,localHostIPAddress, "Java Admin", _httpUser.getUserName(), _httpUser.getPassword(),false);

		        if(!blLoginSuccess) {
					_msgCoordinator.sendErrorMsg(_logonDialog,"BMC-BSW000001E Unable to authenticate user "+ _httpUser.getUserName());
		        	return false;
                }

				 // validate returns null when every check passes, otherwise the text of the first
				 // check that failed.
				 strError = validate();
				if(strError!=null){
					MessageInfo info;
					List<MessageParam> list;
					MessageParam param;
					param = new MessageParam((byte) 115, _httpUser.getUserName());
					list = new ArrayList<MessageParam>();
					list.add(param);
					param = new MessageParam((byte) 115, strError);
			        list.add(param);
					info = new MessageInfo("BMC-BSW000002E", list);
					errorStr = new StringBuffer();
					// errorStr is the text the HttpChannelException handler shows to the user,
					// while strError goes to the status bar.
					errorStr.append("BMC-BSW000002E")
									.append(" ")
									.append(" User ")
									.append(_httpUser.getUserName())
									.append(" can not be logged in: ")
									.append(strError);
							throw new HttpChannelException(info.toString());
				}
			}

			catch(HttpChannelException hce)
			{
				// Reached from a failed validate; the message built above is shown and the login
				// is rejected.
				_statusCoordinator.showStatus(strError);
					_msgCoordinator.sendErrorMsg(_logonDialog,errorStr.toString());
		           	errorStr=null;
					return false;
            }
            catch(java.rmi.UnknownHostException e)
			{
					_statusCoordinator.showStatus("Login Server cannot be reached.");
					_msgCoordinator.sendInfoMsg(_logonDialog, "BMC-BSW000507E The "+_logonDialog.getLastSelectedHost()+" does not exist");
		        	return false;
			}

			catch(NullPointerException e){
					// Like the other handlers this one rejects the login.
					_statusCoordinator.showStatus("Login Server cannot be reached.");
					_msgCoordinator.sendInfoMsg(_logonDialog, "BMC-BSW000503E Failed to connect to a Login Server. Please restart" +
							" the Login Server and try to login again. -- "+_logonDialog.getLastSelectedHost() + "  and its backup server(s).");
					return false;
			}
            catch(Exception e)
			{
					// Any other failure shows the built message when there is one, otherwise the
					// exception's own text.
					_msgCoordinator.sendErrorMsg(_logonDialog,errorStr != null ? errorStr.toString() : e.toString());
		           	errorStr=null;
					return false;
		     }
        }

        if(blConnectSuccess)
        {
            blLoginSuccess = blConnectSuccess;
            _debugCoordinator.debugIt("Successfully established the http tunnel connection.",1);
        }
        else
        {
            _debugCoordinator.debugIt("Unable to establish http tunnel connection.",3);
        }

        _debugCoordinator.debugIt("Setting the login status for http channel.",1);
        // setLogin acts only when the state changes: on a change to true it loads policies, roles
        // and ACL, and in either direction it notifies the logon listeners.
        setLogin(blLoginSuccess);
        _debugCoordinator.debugIt("Successfully set the current login state to : "+blLoginSuccess,1);
        _statusCoordinator.showStatus(_infomsg_bundle.getString("setting.status.complete"));

        // _isConnected is set before start because the monitor's loop exits at once while it is
        // false. Replacing _monitor makes any earlier monitor thread stop at its next check, and
        // daemon status keeps the thread from holding the JVM open.
        if(blLoginSuccess)
        {
            _isConnected = true;
            _monitor = new HttpConnectionMonitor();
            _monitor.setDaemon(true);
            _monitor.start();
            _debugCoordinator.debugIt("Started HttpConnectionMonitor......",1);
        }

		// A successful login is recorded through the audit platform under the same client label; a
		// RemoteException is only printed.
		if(blLoginSuccess)
		{
		_statusCoordinator.showStatus("Connected to Login Server -"+_currentHost);
			try {

				AuditPlatform ap = (AuditPlatform)mCP.getPlatform(AuditPlatform.class.getName());
				ap.logUserLoginAttempt(localHostname, localHostIPAddress, _httpUser.getUserName(), "Java Admin", true,User.LOGIN_SUCCESS);
				ap =null;
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}

        return blLoginSuccess;
    }

    /**
     * Synchronized, so concurrent calls open the logon dialog one at a time. The login action is
     * disabled while the dialog is up, and its earlier enabled state is restored only in the
     * exception path.
     */
    public synchronized void login()
    {
        boolean bPrevStatus = MccsActions.getInstance().getEnabledStatusLoginAction();

		try
        {
            MccsActions.getInstance().setEnabledLoginAction(false);
            // The dialog opens when there is no connection, or when connected but not logged in;
            // the second check runs after the first showMe returns, so it sees any state that
            // showMe changed.
            if(!_isConnected) {
                _logonDialog.showMe();
            }
            if(_isConnected && !_isLoggedIn)
            {
                _logonDialog.showMe();
            }
        }
        catch(Exception e)
        {
            _debugCoordinator.debugItException("Exception caught",e,3);

            // Tells bus listeners on 'MccsConnecting' that connecting has stopped, using a false
            // payload.
            CBDataAvailableEvent cae = new CBDataAvailableEvent(this,"MccsConnecting", new MccsResponseData(new Boolean("false"),1));
            _bus.fireDataAvailable(cae, "MccsConnecting");
            if(!_isConnected)
            {
                String msg = _logonDialog.getLastSelectedHost();

                // Polls every 10 ms until the main frame is visible, so the message below has a
                // shown parent window; an interrupt just continues the wait.
                while(!_mainFrame.isVisible())
                {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                    }
                }
				// The flag keeps a second failure message from being raised while one is still
				// being handled.
				if(!isEntered) {
					isEntered=true;
                    String statusMsg = _infomsg_bundle.getString("fail.to.connect.mccs");
                    _statusCoordinator.showStatus(statusMsg);
					_msgCoordinator.sendInfoMsg(_mainFrame,statusMsg + "Exception :" + e.getMessage() + " -- " + msg);
                    _logonDialog.showMe();
                    isEntered=false;
				}
            }
            MccsActions.getInstance().setEnabledLoginAction(bPrevStatus);
        }
        finally
        {
            isEntered = false;
        }
    }


	/**
	 * Signs out, closes every open window that is not a ConsoleJFrame, waits one second, then runs
	 * exit(). logout must come first because exit acts only when the logout flag is set.
	 */
	public void logoutAndExit()
	{
		logout();
		JFrame frame = _mainFrame;

		// getWindows is the static Window method, so this covers every window of the application,
		// not only frames.
		Window[] frames = JFrame.getWindows();
		try
		{
			for(int i = 0 ; i< frames.length; i++) {
					if(!(frames[i] instanceof ConsoleJFrame) )//It is not ConsoleJFrame
					{
						frames[i].dispose();// We close it without alert
					}
				}
			// An interrupted wait is only printed; exit still runs.
			Thread.sleep(1000);
		}
		catch(InterruptedException ie)
		{
			System.out.println("Waiting Thread Interupted.");
		}
		exit();
	}

	/**
	 * Marks a logout as pending and records it in the audit log; clearing the login state and the
	 * connection is left to exit().
	 */
	public void logout()
	{
        _logout_pending = true;
        _statusCoordinator.showStatus(_infomsg_bundle.getString("start.log.out.process"));

		InetAddress localHost = null;
		String localHostname = null;
		String localHostIPAddress = null;
		try {
			localHost = InetAddress.getLocalHost();
			localHostname = localHost.getHostName();
			localHostIPAddress = localHost.getHostAddress();
			// The logout is audited only when mCP and _httpUser were set by a successful login.
			if(mCP != null && _httpUser != null) {
				AuditPlatform ap = (AuditPlatform)mCP.getPlatform(AuditPlatform.class.getName());
				ap.logUserLogout(localHostname, localHostIPAddress, _httpUser.getUserName(), "Java Admin");
				ap = null;
			}
			localHost = null;
			localHostname = null;
			localHostIPAddress = null;
		} catch (RemoteException re) {
			// Audit failures are only printed, so logout always leaves the pending flag set.
			re.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Only completes a logout: without a prior logout call it does nothing. Here
	 * setLogin(!_isLoggedIn) is setLogin(false), which skips the data fetch and notifies listeners
	 * of the logout before the client is disconnected and the user is dropped.
	 */
	public void exit(){
		if(_logout_pending){
			_logout_pending = false;
			if(_isLoggedIn){
				setLogin(!_isLoggedIn);
				_statusCoordinator.showStatus(_infomsg_bundle.getString("log.out.by.http")+_currentHost);
			}
			disconnect();
			_httpUser = null;
		}
	}


    /**
     * This method sets the login state of the http channel.
     * If the new login state is changed from the previous state then it gets the policies
     * from the server and sets those in policy site. Once the policies are set it notifies the
     * IC with new login state.
     *
     * @param blLogin boolean
     */
    private boolean setLogin(boolean blLogin)
    {
        // The result starts as the requested state and turns false only when a fetch fails; when
        // the state does not change, nothing is fetched or fired and blLogin is returned.
        boolean blSuccess = blLogin;
        IHttpChannelData icd = null;
        _statusCoordinator.showStatus(_infomsg_bundle.getString("setting.login.state"));

        if(_isLoggedIn != blLogin)
        {
            _debugCoordinator.debugIt("Old login state was different then the current hence reset the login state.",1);
            // The flag is updated before the fetch, so a failed fetch still leaves _isLoggedIn
            // true and listeners are told true.
            _isLoggedIn = blLogin;

            if(blLogin)
            {
				ArrayList<IHttpChannelData> alArgs = null;
				try
                {
					HttpChannelString hcs = null;
                    _debugCoordinator.debugIt("Fetching the console policies.",1);

					//Getting the policies
					alArgs = new ArrayList<IHttpChannelData>();
					// Policies come from the user file 'console_policy.prop' under the 'policy'
					// sub path, which getData names as user name plus '.' plus that file name.
					hcs = new HttpChannelString();
					hcs.setHttpChannelData("policy");
					alArgs.add(hcs);
					hcs = new HttpChannelString();
					hcs.setHttpChannelData("console_policy.prop");
					alArgs.add(hcs);
					icd = getData("getUserFile",alArgs);
                    String policies = (String)icd.getHttpChannelData();
                    _framework.getPolicySite().setPolicy(policies);

                    _debugCoordinator.debugIt("Set the fetched console policies.",1);
                    _statusCoordinator.showStatus(_infomsg_bundle.getString("setting.default.policies"));

					//Getting the roles
					_debugCoordinator.debugIt("Fettching the user roles.",1);
					icd = getData("getUserRole",null);
					// getUserRole returns its records as a list of strings, which the ACL site
					// takes as they are.
					List<String> lstUserRoles = (List<String>)icd.getHttpChannelData();
					_framework.getAclSite().setUserRole(lstUserRoles);
					_debugCoordinator.debugIt("Set the user roles.",1);
					_statusCoordinator.showStatus(_infomsg_bundle.getString("setting.user.roles"));

					//Getting the ACL
					_debugCoordinator.debugIt("Fettching the user ACLs.",1);
                    // The same argument list is emptied and refilled for the ACL request.
                    alArgs.clear();

					hcs = new HttpChannelString();
					hcs.setHttpChannelData("acl");
					alArgs.add(hcs);
					hcs = new HttpChannelString();
					hcs.setHttpChannelData("console_acl.prop");
					alArgs.add(hcs);
					// The ACL comes from the shared file 'global.console_acl.prop' under 'acl',
					// the same file for every user.
					icd = getData("getGlobalFile",alArgs);
                    _framework.getAclSite().setACL((String)icd.getHttpChannelData());

					_statusCoordinator.showStatus(_infomsg_bundle.getString("setting.user.acl"));
                    _debugCoordinator.debugIt("Set the user ACLs.",1);

					if(lstUserRoles.size() <= 0)
					{
						_statusCoordinator.showStatus(_infomsg_bundle.getString("no.roles.found")+" : "+_httpUser.getUserName());
                    }
				}
                catch(HttpChannelException hce)
                {
                    // Any failing step skips the rest, reports the error on the main frame and
                    // makes the return value false.
                    _debugCoordinator.debugIt("Unable to set the valid login state. Got exception : "+hce.getMessage(),3);
                    System.out.println("Exception : "+hce.getMessage());

                    _msgCoordinator.sendErrorMsg(_framework.getApplicationFrame(),_infomsg_bundle.getString("unable.to.setlogin")+hce.getLocalizedMessage());
                    blSuccess = false;
                }

				alArgs.iterator();
				
				// Nullify the elements in 'alArgs' ArrayList
				for(int iIndex = 0, iSize = alArgs.size() ; iIndex < iSize ; iIndex ++) {
					alArgs.set(iIndex, null);
				}
				
				// Nullify 'alArgs'
				alArgs = null;
			}

            // Listeners hear the new _isLoggedIn value whether or not the data fetch succeeded.
            fireLogonStateChangeEvent(_isLoggedIn);
        }
        return blSuccess;
    }


    /**
     * Listeners are never removed, and a listener added twice hears each event twice.
     */
    public void addChangeListener(ILogonStateChangeListener listener)
    {
		if (_changeListeners == null)
			_changeListeners = new Vector();
		_changeListeners.addElement(listener);
    }


	/**
	 * Calls each listener in the order it was added, on the caller's thread.
	 */
	private void fireLogonStateChangeEvent(boolean loggedIn)
	{
		if(_changeListeners != null) {
			int size = _changeListeners.size();

			for(int i = 0; i < size; i++) {
				ILogonStateChangeListener listener = (ILogonStateChangeListener)_changeListeners.elementAt(i);
				listener.logonStateChanged(loggedIn);
			}
		}
	}

	/**
	 * Reuses the existing dialog until destructChangePwdDialog clears it.
	 */
	public void showChangePwdDialog()
	{
		if(_changePwdDialog == null)
		{
			_changePwdDialog = new ChangePasswordDialog(_mainFrame, _changePwdName);
		}
        _changePwdDialog.showMe(null);
	}

	/**
	 * Needs the dialog created by showChangePwdDialog. The dialog is closed only after a
	 * successful change; any failure is reported and leaves it open.
	 */
	public void changePassword()
	{
		 boolean isChanged = false;
		 String oldPassword = _changePwdDialog.getOldPassword();
		 String newPassword = _changePwdDialog.getNewPassword();
		 
         // The IXSClient is closed and rebuilt for the same host and port before the change; a
         // failed rebuild is only printed and the change is still attempted.
         if(_ixsClient != null) {
             _ixsClient.disconnect();
         }
         try {
             _ixsClient = new IXSClient(MccsFailoverServers.getInstance(_currentHost,_currentPort));
         } catch (MccsException e) { // failure on connecting
             e.printStackTrace();
         }
         
		 try{
             // The change goes through the admin platform on mCP for the name kept at login; any
             // exception is shown on the main frame and leaves isChanged false.
             AdminTemplate.getAP(mCP).changePassword(_userName, oldPassword, newPassword);
            _statusCoordinator.showStatus(_infomsg_bundle.getString("pwd.change.success"));
			 isChanged = true;
		 }
		 catch(Exception e){
			 _msgCoordinator.sendErrorMsg(_framework.getApplicationFrame(), e.toString());
		 }

		 if (isChanged)
		 {
			destructChangePwdDialog();
		 }


	}

	/**
	 * Looks the logged-in user up on mCP and returns its external flag; any failure, including a
	 * null user from User.get, yields false.
	 */
	public boolean isExternalUser() {
		User user = null;
		boolean isExternalUser = false;

		try {
			user = User.get(mCP, _userName);
			// Get the flag to decide whether the user is external user
			isExternalUser = user.isIsExternalFlag();
			_debugCoordinator.debugIt("Check for the external user returns "+isExternalUser,1);
		} catch (Exception ex) {
			isExternalUser = false;
			_debugCoordinator.debugIt("Error in retriving user details "+ex,3);
		}
		return isExternalUser;
	}


	/**
	 * Needs a live dialog: it hides, disposes and destructs it, then clears the field so the next
	 * showChangePwdDialog builds a new one.
	 */
	public void destructChangePwdDialog()
	{
		_changePwdDialog.setVisible(false);
		_changePwdDialog.dispose();
		_changePwdDialog.destruct();
		_changePwdDialog = null;

	}

	public IHttpUser getUser()
	{
        return _httpUser;
	}



  /**
   * Runs the post-authentication checks in order and returns null when all pass, or the message of
   * the first failure. The checks are: admin component present and valid, ClientPlatform valid,
   * license allowing login and not expired, client and server versions, then user existence, class
   * and account state. Several failures set mCP to null. It also configures RMI over HTTP and the
   * proxy properties, and it may show a modal version-mismatch prompt.
   */
  public String validate( )
  {
	  boolean secure = LogonDialog.getInstance().isServerSecured();
	  String host = LogonDialog.getInstance().getLastSelectedHost();
	  String login = LogonDialog.getInstance().getLastSelectedUser();

      User user = null;
      
      PnetAdmin ac = null;
      Administration admin = null;

  	  System.out.println("JServer is configured with secure="+secure+" on "+host);

      // Turns on eager HTTP fallback in the RMI transport before the socket factory is chosen.
      System.setProperty("sun.rmi.transport.proxy.eagerHttpFallback", "true");

      RMISocketFactory socketFactory = RMISocketFactory.getSocketFactory();

      // RMISocketFactory.setSocketFactory may be called only once per JVM, so the HTTP-to-CGI
      // factory is installed only when no factory is set; a failure is printed and the checks go
      // on.
      if (socketFactory == null) {
           try {
                 RMISocketFactory.setSocketFactory(new RMIHttpToCGISocketFactory());
           } catch (Exception e) {
                 System.err.println((new CmdMessage(CmdMessageType.ERROR, e)).toString());
                 System.err.println("Error settting SocketFactory.");
           }
      }

      setProxies(host);
      try {
    	  	IPluggableComponent ipcAdminComp = null;
    	  	Iterator<IPluggableComponent> itComps = null;
    		LinkedList<IPluggableComponent> lstComps = Framework.getInstance().getComponents();
    		String strCompId = null;

    		if(null != lstComps){
    			itComps = lstComps.iterator();
    		}

    		// Walks the framework components until one has the administration id. If none matches,
    		// ipcAdminComp ends up null, the cast and call below throw, and the catch turns that
    		// into a connection-failure message.
    		while(null != itComps && itComps.hasNext())
    		{
    			ipcAdminComp = itComps.next();
    			strCompId = ipcAdminComp.getID();
    			if(strCompId.equals(ADMIN_COMPONENT_ID))
    			{
    				break ;
    			}
    			else{
    				ipcAdminComp = null;
    			}
    		}
    			admin = (Administration)ipcAdminComp;
    			ac = (PnetAdmin)admin.getAdminComponent("administration.pnetadmin");
    			// The admin component is given the current platform before its own validity check.
    			ac.setMCP(mCP);

    			if(!ac.isValid()) {
                    mCP = null;
                    return "Please make sure that mcell is up and running.";
                }
      } catch (Exception e) {
              mCP = null;
              String MESSAGE = " Failure to connect to server "+ host;
			  e.printStackTrace();
              return MESSAGE;
      }

      // A valid admin component is not enough; the platform itself is checked next.
      if(!isValid(mCP)) {
              mCP = null;
              String MESSAGE = " Failure to connect to server "+ host;
              System.out.println(MESSAGE);
              return MESSAGE;
      }

      LicensePlatform lp = null;
      try{
    	  // A login refused by the license platform returns its reason, with one known reason form
    	  // replaced by fixed contact text; a RemoteException returns its message.
    	  lp = (LicensePlatform) mCP.getPlatform(LicensePlatform.class.getName());
    	  if (!lp.allowLogin()) {
	        String message = lp.getLoginReason();
	        if (message.startsWith("Please contact <A HREF")) {
	          message =
	            "Please contact Customer Care center at 1-800-555-0100 to acquire valid license";
	        }
	        System.out.println(message);
	        return message;
	      }
      }
      catch(RemoteException re)
      {
    	  String message = re.getMessage();
			return message;
      }

      // With neither a license platform nor a server license, the message stored under key 1 in
      // ErrorCodes.ERROR_MAP is returned.
      ServerLicense license = mCP.getServerLicense();
      if ( lp == null && license == null) {
            String LICENSE_MISSING = (String) ErrorCodes.ERROR_MAP.get(new Integer(1));
            System.out.println(LICENSE_MISSING);
            System.err.println(LICENSE_MISSING);
            return LICENSE_MISSING;
      }
      // An expired server license returns a message with the expiration date.
      if(license.isExpired(mCP)) {
            String LICENSE_EXPIRED = "The license expired on " + license.getExpirationDate().toString() + ".";
            System.out.println(LICENSE_EXPIRED);
            System.err.println(LICENSE_EXPIRED);
            System.err.println(
                   "Please contact your BMC TrueSight Infrastructure Management sales representative at 888-555-0199.");
            return LICENSE_EXPIRED;
      }

      try{

	        String serverVersionString = mCP.getVersion();
	        // parseVersion yields the version and then the build, shown as 'version bBuild';
	        // version 7.1 with build 12 gives '7.1 b12'.
	        String[] terms = Util.parseVersion(serverVersionString);
	        String serverVersion = terms[0];
	        String serverBuild = terms[1];
	        String serverFullVersion = serverVersion + " b" + serverBuild;
	        String adminVersionString = Util.getPronetVersion();
	        terms = Util.parseVersion(adminVersionString);
	        String adminVersion = terms[0];
	        String adminBuild = terms[1];
	        String adminFullVersion = adminVersion + " b" + adminBuild;

	        // A different version refuses the login outright; the same version with a different
	        // build asks the user instead.
	        if (!serverVersion.equals(adminVersion)) {
	          String MESSAGE = "Client version " + adminFullVersion + " incompatible with server version " + serverFullVersion;
	          System.out.println(MESSAGE);
	          return MESSAGE;
	        }
	        if (!serverFullVersion.equals(adminFullVersion)) {
	          String[] options = {"Yes", "No"};

	          JPanel textPanel = new JPanel( );
	    	  textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
	    	  textPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

	    	  String warning = "Client version " + adminFullVersion + " mismatch with Server version " + serverFullVersion;
	    	  MultiLabel mlbl = new MultiLabel();

	    	  String strMoreInfo = "\nTry to connect anyway?\nOn proceeding, please use the Admin Console for viewing configurations" +
	   				              "\nand not for editing or creating new items. Better install Admin Console" +
	   				              "\nwhich matches with the Server version and build number.";

	   		  mlbl.setText(warning + strMoreInfo, true);
	          textPanel.add(mlbl);

	          int closed = JOptionPane.showOptionDialog(null,
	                                                   textPanel,
	                                                   "Version Mismatch Warning",
	                                                   JOptionPane.OK_CANCEL_OPTION,
	                                                   JOptionPane.WARNING_MESSAGE,
	                                                   null,
	                                                   options,
	                                                   options[0]);
	          // showOptionDialog returns 0 for Yes, 1 for No and -1 when the dialog is closed, so
	          // only No refuses the login and closing the dialog continues.
	          if (closed > 0) {
	            String MESSAGE = warning ;
	            System.out.println(MESSAGE);
	            return MESSAGE;
	          }
	        }
      }catch(Exception e) {
              String MESSAGE ="Connection Failed: Check that Admin Client and Server version numbers match.";
              System.out.println(MESSAGE);
              return MESSAGE;
      }

	try{
    	// The user is looked up by the dialog's login name; a missing user is reported on the
    	// logon dialog and refused, otherwise it is handed to the admin component.
    	user = User.get(mCP, login);
    	  if(user == null){
    		  _msgCoordinator.sendErrorMsg(_logonDialog,"BMC-BSW000001E Unable to authenticate user "+ _httpUser.getUserName());
    		  return  "Unable to authenticate user " + login;
    	  }
    	  ac.setMUser(user);
      } catch (Exception e) {
          String message = e.getMessage();
          return message != null ? message : e.toString();
      }
      // Accounts of class USER are refused; every other class passes this step.
      if(user.getUserClass().equals(UserClass.USER)){
              String MESSAGE ="Only Administrator users can run the Admin Console. ";
              System.out.println(MESSAGE);
              return MESSAGE;
      }
      // A disabled account is refused last; reaching the end returns null, which callers treat as
      // success.
      if(user.getDisableUserAccount()){
              String MESSAGE ="User Account is currently disabled. Please contact Administrator. ";
              System.out.println(MESSAGE);
              return MESSAGE;
      }
      return null;

  }

  public void setProxies(String host) {
    Util.set("java.naming.provider.url", "jnp://" + host + ":1099/");
    Util.set("pronet.admin.httpProxyHost",host);
    String httpProxy = Util.getProperty("pronet.admin.httpProxyHost");

    if(httpProxy != null) {
      System.getProperties().put("proxySet", "true");
      System.getProperties().put("proxyHost",httpProxy);
    }

    String httpProxyPort = Util.getProperty("pronet.admin.httpProxyPort");

    if(httpProxyPort != null) {
      Util.getProperties().put("proxyPort",httpProxyPort);
    }
  }

  /**
   * Treats a null platform, and any exception from cp.isValid(), as invalid.
   */
  boolean isValid (ClientPlatform cp) {
    if(cp == null)
      return false;
    try {
      return cp.isValid();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Checks mCP, and when it is invalid and auto-reconnect is on, tries up to frequency times to
   * build a fresh ClientPlatform, sleeping the reconnect interval before each try. With frequency
   * 10 and the default 60 s interval the loop can run for about ten minutes. A valid platform sets
   * _isConnected and leads to retryConnectSuccessful; when every attempt fails, _isConnected is
   * left false. When mCP is already valid nothing changes.
   */
  public void pingAndReconnect(int frequency)
  {

      boolean connectionValid = true;
	  int count = 0;
	  boolean retry = false;
  	  boolean AUTOCONNECT = true;
  	  int AUTO_RECONNECT_FREQUENCY = 60;

      try
       {
      	// Both properties share one try: a missing interval makes parseInt(null) throw, which
      	// leaves the 60 s default but keeps any auto-reconnect value already parsed.
      	if (System.getProperty("pronet.admin.httpAutoReconnect") !=    null) {
      	        AUTOCONNECT = Boolean.parseBoolean(System.getProperty("pronet.admin.httpAutoReconnect"));
              	}
      	AUTO_RECONNECT_FREQUENCY = Integer.parseInt(System.getProperty("pronet.admin.httpAutoReconnectInterval"));
      }
       catch(Exception e)
      {
      	_debugCoordinator.debugIt("HttpTunnel properties are assigned to default values.",3);
      }

      connectionValid = mCP.isValid();
      if(!connectionValid)
  	{
	  	retry = true;
  	}

      if(retry && AUTOCONNECT)
      {
      	while(count < frequency && retry)
          	{
				_debugCoordinator.debugIt("Retrying to reconnect.....",1);
                // Shows the attempt as count+1 out of frequency, so the first try reads as attempt
                // 1 of 10.
                showRetryConnectStatus(count + 1, frequency);
				try
                {
					 // The interval is in seconds, and the sleep comes before every attempt,
					 // including the first.
					 Thread.sleep(AUTO_RECONNECT_FREQUENCY * 1000);
					}catch (InterruptedException e)
                {
                  _debugCoordinator.debugIt("The current thread in sleep is iterrupted.",3);
                }
				try
                {
                	 // Each attempt replaces mCP with a new platform for the dialog host; a
                	 // constructor exception counts as a failed attempt.
                	 mCP = new ClientPlatform(
                               null,
                               LogonDialog.getInstance().getLastSelectedHost(),
                               "pronto");
                	 if(mCP.isValid())
                	{
						_debugCoordinator.debugIt("ClientPlatform valid after recreating also.",1);
                 		retry = false;
                 		_isConnected = true;
                	}
					else
                	{
                 		_debugCoordinator.debugIt("ClientPlatform NOT valid after recreating also.",1);
                 		retry = true;
                		 count++;
                  		_isConnected = false;
                 	}
				}catch (Exception e)
                {
						e.printStackTrace();
                  	retry = true;
                    count++;
                  	_isConnected = false;
                 }
          }
          // _isConnected is true here only if one of the attempts succeeded.
          if(_isConnected)
          {
                   retryConnectSuccessful();
		  }
      } // retry && AUTOCONNECT

  }

  /**
   * This method displays the status message while trying to automatically reconnect.
   *
   * @param retryAttempt current attempt to reconnect
   * @param maxRetry maximum attempt to reconnect
   */

  public void showRetryConnectStatus(int retryAttempt,int maxRetry)
  {
    // The arguments are passed as strings so MessageFormat inserts them as they are instead of
    // applying locale number formatting.
    String pattern = _infomsg_bundle.getString("autoconnectretry.mccs");

   	MessageFormat msgFormat = new MessageFormat(pattern);
   	Object[] args = {	String.valueOf(retryAttempt),
						String.valueOf(maxRetry)
   	};
   	String msg = msgFormat.format(args);
  	_statusCoordinator.showStatus(msg);

  }

  /**
   *  Revalidates the login after a reconnect and refreshes the Pnet admin
   *  component's console and ClientPlatform, showing the result in the status bar.
   */

public void retryConnectSuccessful() {

	  String msg = _infomsg_bundle.getString("autoconnectsuccessful.mccs");
	  SingletonFactory.getDebugSiteInstance().debugIt("Reconnecting thru Http tunneling ", 1);
	  Iterator<IPluggableComponent> itComps = null;
	  IPluggableComponent ipcAdminComp = null;
	  Administration admin = (Administration)ipcAdminComp;
	  PnetAdmin ac = null;
	  String strCompId = null;
	  boolean blReconnect = true;
	  // Running validate again against the new mCP repeats every login check, including the
	  // version prompt; a failing result turns the reconnect into a failure.
	  String strError = validate();
		if(strError == null) {
			LinkedList<IPluggableComponent> lstComps = Framework.getInstance().getComponents();
		  if(null != lstComps){
			  itComps = lstComps.iterator();
		  }
		  // Same component search as in validate; when nothing matches, the reconnect fails.
		  while(null != itComps && itComps.hasNext())
		  {
			  ipcAdminComp = itComps.next();
			  strCompId = ipcAdminComp.getID();
			  if(strCompId.equals(ADMIN_COMPONENT_ID))
			  {
				  break ;
			  }
			  else
			  {
				  ipcAdminComp = null;
			  }
		  }
		  if(null != ipcAdminComp)
		  {
			  admin = (Administration)ipcAdminComp;
			  ac = null;
			  try{
				  ac = (PnetAdmin)admin.getAdminComponent("administration.pnetadmin");
			  }
			  catch(Exception exp){
				  exp.printStackTrace();
				  blReconnect = false;
			  }
			  if(null == ac)
			  {
				  SingletonFactory.getDebugSiteInstance().debugIt("Unable to retrieve Pnet admin component",3);
			  }
			  else
			  {
				  // Before the admin component rebuilds its console, it is given the stored user,
				  // the decrypted and trimmed password, the dialog host and a true connection
				  // type.
				  ac.setLogin(_httpUser.getUserName());
				  ac.setPassword(new String(_encryptor.decrypt(_enPassword)).trim());
				  ac.setHost(_logonDialog.getLastSelectedHost());
				  ac.setConnetionType(true);
				  try
				  {
					  SingletonFactory.getDebugSiteInstance().debugIt("Trying for the pent console.",1);
					  // After getConsole, mCP is taken from the admin component so that both use
					  // the same platform.
					  ac.getConsole();
					  mCP = ac.getMCP();
					  SingletonFactory.getDebugSiteInstance().debugIt("Successfully fetched the pnet console.",1);
				  }
				  catch(MccsLoginException e)
				  {
					  e.printStackTrace();
					  SingletonFactory.getDebugSiteInstance().debugIt("Unable to retrieve Pnet console.",3);
					  SingletonFactory.getDebugSiteInstance().debugIt("Received exception : " + e.getLocalizedMessage(),3);
					  blReconnect = false;
				  }
			  }
		  }
		  else
		  {
			  blReconnect = false;
		  }
		}
		else
		{
			blReconnect = false;
			SingletonFactory.getDebugSiteInstance().debugIt("Unable to initialize Pnet admin component",3);
		}
		// The status bar shows the success text unless any step failed.
		if(!blReconnect)
		{
			msg = _infomsg_bundle.getString("autoconnectunsuccessful.mccs");
		}
		_statusCoordinator.showStatus(msg);
	}

    /**
     * Background thread started by a successful login. It reads the heartbeat minutes and the
     * retry count from system properties, then loops while _isConnected is true and it is still
     * the current _monitor. Each pass sleeps, lets pingAndReconnect repair the platform, and if
     * mCP is still invalid, marks the channel disconnected and asks the user whether to log in
     * again.
     */
    private class HttpConnectionMonitor extends Thread
    {
        public void run()
        {
            boolean validity = true;

          	int heartBeat = DEFAULT_HEARTBEAT_RATE;
          	int autoReconnectRetries = DEFAULT_AUTO_RECONNECT_RETRIES;

            try
            {
            	// Both values share one try, so a bad retry count keeps a heartbeat already
            	// parsed; setting pronet.admin.httpHeartBeat to 5 gives a 300000 ms sleep.
            	heartBeat = Integer.parseInt(System.getProperty("pronet.admin.httpHeartBeat"));
            	autoReconnectRetries = Integer.parseInt(System.getProperty("pronet.admin.httpAutoReconnectRetries"));
            }
            catch(Exception e)
            {
            	_debugCoordinator.debugIt("HttpTunnel properties are assigned to default values.",1);
            }

			_debugCoordinator.debugIt("AutoRecconect Retries value.  " + autoReconnectRetries +
                                      " HeartBeat value.  " + heartBeat,1);

            while(_isConnected && _monitor == this)
            {
                try
                {
                    // An interrupt only ends the sleep early; the checks below still run.
                    sleep(60*heartBeat*1000);
                }
                catch(InterruptedException inte){
                }
                // A logout, a disconnect or a newer monitor may have happened during the sleep, so
                // the state is checked again before pinging.
                if(!_isConnected || _monitor != this) {
                    break;
                }

    		    pingAndReconnect(autoReconnectRetries);

                validity = isValid(mCP);

	    	if(!validity)
	    	{
						// Clearing the flag ends this loop after the prompt, whatever the user
						// answers.
						_isConnected = false;
						int iConfirm = JOptionPane.showConfirmDialog(_mainFrame,_infomsg_bundle.getString("mccs.work.confirm"),
																	_infomsg_bundle.getString("not.yet.connected"),JOptionPane.YES_NO_OPTION);
						if(iConfirm == JOptionPane.YES_OPTION)
						{
							_statusCoordinator.showStatus(_infomsg_bundle.getString("mccs.reconnect"));
							// On Yes, listeners are told of the logout and the logon dialog is
							// opened again.
							setLogin(false);
	                        LogonDialog.getInstance().showMe();
						}
          	}


            }
        }
    }




}

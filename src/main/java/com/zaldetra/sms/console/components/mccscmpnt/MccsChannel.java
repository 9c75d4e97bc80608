/*
 * Holds the console's one session with the remote server. It connects an IXSClient to the host
 * chosen in the logon dialog and logs the user in, then checks platform, license, versions and
 * user account through validate, and tears everything down again on logout. Instance fields carry
 * the shared state: connection and login flags, the client, the platform left by the last
 * validate, the user name and encrypted password, and a monitor thread that pings the server each
 * heartbeat and coordinates with logout and disconnect through _syncMonitor. Login state reaches
 * registered logon and switch listeners, while connection progress, version, server switches and
 * the results of the file, support-package and remote-action requests, each run on its own thread,
 * travel as CBDataAvailableEvents on the component bus.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sas.domain.DataObject;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.ixscomm.client.AutoConnectRetryListener;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.client.ServerSwitchedListener;
import com.zaldetra.sms.ixscomm.util.Encryptor;
import com.zaldetra.sms.ixscomm.util.EncryptorUtil;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.exception.MccsLoginException;
import com.zaldetra.sms.ixscomm.util.exception.MccsPwdSetException;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.message.MessageCatalog;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;
import com.zaldetra.sms.util.message.ResourceBundleMessageCatalog;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.api.system.AuditPlatform;
import com.quamevan.apps.console.AdminCertHandler;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.mo.admin.MOPopupMenu;
import com.quamevan.apps.util.MultiLabel;
import com.quamevan.licensing.ErrorCodes;
import com.quamevan.licensing.LicensePlatform;
import com.quamevan.licensing.ServerLicense;
import com.quamevan.server.ClientPlatform;
import com.quamevan.tree.remote.CmdMessage;
import com.quamevan.tree.remote.CmdMessageType;
import com.quamevan.util.IPAddress;
import com.quamevan.util.SSLRMISocketFactory;
import com.quamevan.util.Util;

import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.text.MessageFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import sun.rmi.transport.proxy.RMIHttpToCGISocketFactory;

public class MccsChannel
{

    /**
     * Component ID that validate and the auto-logon listener look for among the framework's
     * components to reach the Administration component.
     */
    private static String ADMIN_COMPONENT_ID = "administration";

    /**
     * ID passed to Administration.getAdminComponent to obtain the PnetAdmin that receives the
     * platform, the user object and, after a reconnect, the stored credentials.
     */
    private static String PNET_ADMIN_COMP_ID = "administration.pnetadmin";

    /**
     * True while the IXSClient reports a live connection. connect sets it, disconnect clears it,
     * and so does the monitor thread when a ping fails. The monitor loop polls it to decide
     * whether to keep running.
     */
    private boolean _isConnected = false;

    /**
     * Changed through setLogin, apart from its own failure paths, so logon listeners are told
     * whenever it flips.
     */
    private boolean _isLoggedIn = false;

    /**
     * Starts true, which makes the constructor fetch the debug coordinator that the guarded debug
     * calls below rely on.
     */
    private boolean _isDebugMode = true;

    /**
     * Login name of the current or last attempted session; getUserName returns "user" while it is
     * null, and exit clears it.
     */
    private String _userName = null;

    /**
     * Host from the logon dialog as last used by connect; it appears in status texts and is the
     * key for the failover server lookup.
     */
    private String _currentHost = null;

    /**
     * Port read from the jserver_comm_port system property at connect, 3084 when that property is
     * unset.
     */
    private int _currentPort = 0;

    private int _loginCount = 0;

    /**
     * Static, so all instances share it; formatMccsException loads it on first use from the
     * consoleServer component's ixs_error_code resource.
     */
    private static ResourceBundle _mccsLoginBundle = null;

    /**
     * Loaded lazily by getUserGroupResource and then kept in this static field.
     */
    private static ResourceBundle _mccsUserGroupBundle = null;

    /**
     * Marker text of the MccsException that getData throws when a map request gets arguments of
     * the wrong type or count.
     */
    private static final String MAP_BAD_ARG_MARKER = "MAP-BAD-ARGS";

    /**
     * Marker for a server known to be unreachable: logout throws it after the monitor found the
     * link down, and the federated-data requests of getData throw it when the client is not
     * connected.
     */
    private static final String IXS_DISCONNECTED_MARKER = "IXS-DISCONNECTED";

    private static final String HOST_PORT_SEPARATOR = ":";

    /**
     * Marker for bad arguments on the federated-data requests of getData, kept apart from the map
     * marker.
     */
    private static final String CMDB_BAD_ARG_MARKER = "CMDB-BAD-ARGS";

    /**
     * Wraps the request id and client version that executeRemoteAction puts into its parameters,
     * e.g. 4217 becomes "|4217|".
     */
    private static final String DELIMITER = "|";

    /**
     * Parameter key under which executeRemoteAction stores the delimited random request id.
     */
    private static final String REQUEST_ID = "requestid";

    /**
     * Parameter key for the delimited client version sent with each remote action.
     */
    private static final String CLIENT_VERSION = "clientversion";

    /**
     * Replaced by a new client on each connect and null before the first one, so every method that
     * calls it needs a connect to have happened.
     */
    private IXSClient _client = null;

    /**
     * Singleton logon dialog; connect, validate and the no-argument login read the host, user,
     * password and connection type from it.
     */
    private LogonDialog _logonDialog = null;

    /**
     * Created on the first password-set demand and nulled again by destructSetPwdDialog after a
     * successful setPassword.
     */
    private SetPasswordDialog _setPwdDialog = null;

    /**
     * Created by showChangePwdDialog on first use and nulled by destructChangePwdDialog after a
     * successful change.
     */
    private ChangePasswordDialog _changePwdDialog = null;

    private DebugCoordinator _debugCoordinator = null;

    private StatusbarCoordinator _statusCoordinator = null;

    private MessageCoordinator _msgCoordinator = null;

    private MccsCommunication _communication = null;

    private ConfigurationCoordinator _configCoordinator = null;

    private IComponentBus _bus = null;

    private Framework _framework = null;

    private String _componentName = null;

    private String _logonDialogName = null;

    private String _setPwdName = null;

    private String _changePwdName = null;

    /**
     * Created on first registration; fireLogonStateChangeEvent calls the listeners in registration
     * order, duplicates included.
     */
    private Vector _changeListeners = null;

    /**
     * Created on first registration and walked by fireMccsSwitchedEvent in registration order.
     */
    private Vector _switchListeners = null;

    /**
     * Set by logout and forceExit and consumed by exit, which does nothing unless it is true. exit
     * resets it before tearing down, so a second exit call does nothing.
     */
    private boolean _logout_pending = false;

    /**
     * Role text that setLogin fetches from the server. getData("produce_roles") serves it and exit
     * clears it.
     */
    private String _userRoles = null;

    /**
     * Heartbeat thread that each connect replaces with a new one; disconnect interrupts it only
     * when it is not in a ping.
     */
    private ConnectionMonitor _monitor = null;

    /**
     * True only while the monitor is inside a ping. logout spins on it so its own ping does not
     * overlap, and disconnect checks it before interrupting.
     */
    private boolean _monitorOn = false;

    /**
     * Lock that guards _monitorOn changes and the interrupt decision in disconnect.
     */
    private Object _syncMonitor = new Object();

    /**
     * Platform handle left by the last validate, nulled whenever validate fails a connectivity
     * check. loginRemoteUser uses it for audit logging, and isExternalUser and changePassword also
     * use it.
     */
    private ClientPlatform mCP = null;

    /**
     * Severity codes passed to the debug coordinator: 1 informational, 2 warning, 3 error.
     */
    private static final int SEV_INFO = 1;

    private static final int SEV_WARN = 2;

    private static final int SEV_ERR = 3;

    ResourceBundle _statusmsg_bundle;

    ResourceBundle _infomsg_bundle;

    private String _backupServersMsg;

    private String _disconnectHostMsg;

    private JFrame _mainFrame;

    private MyServerSwitchListener _serverSwitchListener = null;

    private AutoReconnectNotifyListener _autoConnectRetryListener = null;

    /**
     * Static guard so that only one login() call at a time shows the failure message and the logon
     * dialog; the finally block clears it whenever login() returns.
     */
    private static boolean isEntered = false;

	/**
	 * Key of the component name in the support-package parameters; its value, with quotes
	 * stripped, prefixes the zip file name.
	 */
	private static String COMP_NAME_SLOT_KEY = "comp:Name";

	/**
	 * Prefix of the support-package action id, completed with the operating system name.
	 */
	private static String ACTION_ID_PREFIX = "create_support_package_";

	/**
	 * Infomsg key of the fallback text used when a support-package failure has no message of its
	 * own.
	 */
	private static String UNABLE_TO_CREATE_ERROR_MSG = "unable_to_create_error_msg";

	/**
	 * This key and the ones after it, up to DEFAULT_SUPPORT_FILES, mark path values;
	 * getSupportPackageFile and executeRemoteAction turn every backslash in them into a forward
	 * slash, e.g. C:\cell\etc becomes C:/cell/etc.
	 */
	private static String CONF_FILES = "comp:conf_files";

	private static String TRACE_FILES = "comp:trace_files";

	private static String FILTER_FILES = "comp:filter_files";

	private static String SELECTOR_FILES = "comp:selector_files";

	private static String MAP_FILES = "comp:map_files";

	private static String DIR_FILE = "comp:dir_file";

	private static String TRACE_CONF_FILE = "comp:trace_conf_file";

	private static String BIN_DIR = "comp:bin_dir";

	private static String HOME_DIR = "comp:home_dir";

	private static String REMOTE_PATH = "remote_path";
	
	private static String ADDITIONAL_SUPPORT_FILES = "comp:additional_support_files";
	
	private static String DEFAULT_SUPPORT_FILES = "comp:default_support_files";

	private static final String ROLE_SEPARATOR = ",";


    /**
     * Encrypts the password kept in _enPassword; the auto-logon listener uses it to decrypt the
     * password again.
     */
    private Encryptor _encryptor = null;
    /**
     * Encrypted password of the last login, set by both loginRemoteUser overloads; getUserPassword
     * returns it.
     */
    private byte[] _enPassword = null;

    /**
     * Constructor.
     */
    MccsChannel(
    ) {
        // Bundles, dialog names and singleton collaborators are loaded before the dialogs and
        // listeners below need them.
        _statusmsg_bundle = MccsSingletonFactory.getI18NInstance().getResource("statusmsg");

        _infomsg_bundle = MccsSingletonFactory.getI18NInstance().getResource("infomsg");

        ResourceBundle bundle = MccsSingletonFactory.getI18NInstance().getResource("dialogname");

        _logonDialogName = bundle.getString("logon.dialog.name");
        _setPwdName = bundle.getString("setpwd.dialog.name");
        _changePwdName = bundle.getString("changepwd.dialog.name");

        // The main frame must already exist: it parents the dialogs and message boxes, and the
        // login failure paths wait for it to become visible.
        _mainFrame = Framework.getInstance().getApplicationFrame();

        _backupServersMsg = _infomsg_bundle.getString("backup.servers");
        _disconnectHostMsg = _statusmsg_bundle.getString("disconnect.from.host");

        // init runs before getInstance so that the singleton dialog is built with the main frame
        // and the dialog name.
        LogonDialog.init(_mainFrame, _logonDialogName);
        _logonDialog = LogonDialog.getInstance();
        _logonDialog.setLocationRelativeTo(Framework.getInstance().getApplicationFrame());

        _logonDialog.addComponentListener(
            new ComponentListener(
            ) {

                @Override
                public void componentMoved(
                    ComponentEvent e
                ) {
                }

                @Override
                public void componentShown(
                    ComponentEvent e
                ) {
                }

                @Override
                public void componentResized(
                    ComponentEvent e
                ) {
                }

                @Override
                public void componentHidden(
                    ComponentEvent e
                ) {
                }

            }
        );

        _communication = MccsCommunication.getInstance();
        _framework = Framework.getInstance();
        _bus = _framework.getComponentBus();

        _statusCoordinator = MccsSingletonFactory.getStatusbarInstance();
        _msgCoordinator = MccsSingletonFactory.getMessageSiteInstance();
        _configCoordinator = MccsSingletonFactory.getConfigurationInstance();
        // The debug coordinator is fetched only in debug mode.
        if (_isDebugMode) {
            _debugCoordinator = MccsSingletonFactory.getDebugSiteInstance();
        }

        // These go on IXSClient's static listener lists rather than on one client, so they keep
        // receiving events across the new clients that connect creates.
        _serverSwitchListener = new MyServerSwitchListener();
        IXSClient.addServerSwitchListener(_serverSwitchListener);

        _autoConnectRetryListener = new AutoReconnectNotifyListener();
        IXSClient.addAutoReconnectRetryNotifyListener(_autoConnectRetryListener);
        // The same listener object also receives auto-logon results through autoLoginSuccessful.
        IXSClient.addAutoLogonListener(_autoConnectRetryListener);

        _encryptor = new Encryptor();

    }//ctor

    /**
     * Detaches the switch and retry listeners registered by the constructor and drops the
     * references to them.
     */
    public void shutDown(
    )
    {
        IXSClient.removeServerSwitchListener(_serverSwitchListener);
        _serverSwitchListener = null;

        IXSClient.removeAutoConnectRetryNotifyListener(_autoConnectRetryListener);
        _autoConnectRetryListener = null;

    }

    /**
     * Shows the logon dialog when there is no connection, or a connection without login, and keeps
     * the login action disabled meanwhile. Because the method is synchronized, one channel cannot
     * run two of these calls at once. A failure is reported once, guarded by isEntered, and the
     * dialog is shown again.
     */
    public synchronized void login(
    ) {
        boolean bPrevStatus = MccsActions.getInstance().getEnabledStatusLoginAction();
        try {
            MccsActions.getInstance().setEnabledLoginAction(false);
            if (!_isConnected) {
                _logonDialog.showMe();
            }
            if (_isConnected && (!_isLoggedIn)) {
                _logonDialog.showMe();
            }
        }
        catch (Exception e) {
            if (_isDebugMode) {
                _debugCoordinator.debugItException("Exception caught", e, SEV_WARN);
            }
            //	fire connecting event
            CBDataAvailableEvent cae =
                new CBDataAvailableEvent(
                    this, "MccsConnecting", new MccsResponseData(new Boolean("false"), 1));
            // Resets the connecting indicator: MccsConnecting listeners get false, as they do
            // after a normal connect.
            _bus.fireDataAvailable(cae, "MccsConnecting");

            if (!_isConnected) {
                String msg = _logonDialog.getLastSelectedHost();
                if (IXSClient.backupExist()) {
                    msg = msg + " " + _backupServersMsg;
                }
                // Polls every 10 ms until the main frame is visible, so the message box has a
                // shown owner; an interrupt just continues the polling.
                while (true) {
                    if (_mainFrame.isVisible()) {
                        break;
                    } else {
                        try {
                            Thread.sleep(10);
                        }
                        catch (InterruptedException ex) {

                        }
                    }
                }

                // isEntered keeps a second failure from stacking another message box and dialog on
                // top of the first.
                if (!isEntered) {
                    isEntered = true;

                    String statusMsg = _statusmsg_bundle.getString("fail.to.connect.mccs");
                    _statusCoordinator.showStatus(statusMsg);
                    // Text is the formatted exception, or the status text when that is blank, then
                    // " -- ", then the last host, plus the backup notice when backup servers
                    // exist.
                    _msgCoordinator.sendInfoMsg(_mainFrame, formatException(e, statusMsg) + " -- " + msg);

                    _logonDialog.showMe();

                    isEntered = false;
                }

            }

            // The earlier enabled state of the login action is restored only on this failure path.
            MccsActions.getInstance().setEnabledLoginAction(bPrevStatus);
            return;

        } finally {

            isEntered = false;
        }
    }//login

    /**
     * Scripted login. It connects if needed, then logs in through loginRemoteUser(usr, psw,
     * hostInfo) and returns that result. An exception that escapes, mostly from connectAction, is
     * reported as in login() but without the dialog or the isEntered guard, and the method returns
     * false.
     */
    public boolean login(
        String usr,
        String psw,
        String hostInfo
    ) {
        try {
            if (!_isConnected) {
                _statusCoordinator.showStatus(_statusmsg_bundle.getString("connecting.mccs"));
                connectAction();
            }

            boolean loggedIn = false;
            if (_isConnected) {
                loggedIn = loginRemoteUser(usr, psw, hostInfo);
            }

            return loggedIn;

        } catch (Exception e) {
            if (_isDebugMode) {
                _debugCoordinator.debugItException("Exception caught", e, SEV_WARN);
            }
            //	fire connecting event
            CBDataAvailableEvent cae =
                new CBDataAvailableEvent(
                    this, "MccsConnecting", new MccsResponseData(new Boolean("false"), 1));
            _bus.fireDataAvailable(cae, "MccsConnecting");

            if (!_isConnected) {
                String msg = _logonDialog.getLastSelectedHost();
                if (IXSClient.backupExist()) {
                    msg = msg + " " + _backupServersMsg;
                }
                while (true) {
                    if (_mainFrame.isVisible()) {
                        break;
                    } else {
                        try {
                            Thread.sleep(10);
                        }
                        catch (InterruptedException ex) {

                        }
                    }
                }

                String statusMsg = _statusmsg_bundle.getString("fail.to.connect.mccs");
                _statusCoordinator.showStatus(statusMsg);
                _msgCoordinator.sendInfoMsg(_mainFrame, formatException(e, statusMsg) + " -- " + msg);
            }

            return false;
        }


    }//login


    /**
     * Interactive login using the logon dialog's values. After the client login it runs
     * validate(false), and a non-null error becomes an MccsLoginException so it gets the same
     * reporting as a server rejection. Only when validation passes is the login audited and passed
     * to setLogin, which loads policy and ACL data and notifies listeners.
     */
    public boolean loginRemoteUser(
    ) {
        boolean loggedIn = false;
        _userName = _logonDialog.getUserId();
        String password = _logonDialog.getPassword();
        AuditPlatform auditP         = null;

        String mHost = null;
        String mHostIp = null;
        // Kept encrypted so that the auto-logon listener can hand the password to the PnetAdmin
        // again after a reconnect.
        _enPassword = _encryptor.encrypt(password.getBytes());
        String strError = null;


        try {
            if (!_isConnected) {
                _statusCoordinator.showStatus(_statusmsg_bundle.getString("connecting.mccs"));
                connectAction();
            }
            // connectAction returns normally without a connection when the host is blank or the
            // client did not connect, so this check ends the attempt quietly with false.
            if (!_isConnected) {
                return false;
            }

            loggedIn = _client.loginRemoteUser(_userName, password);

            strError = validate(false);
            if (strError != null) {
            	// The error is wrapped together with the user name as two parameters, so the
            	// catalog text built by formatMccsException can show both.
            	MessageParam param = new MessageParam((byte) 115, MccsSingletonFactory.getChannelInstance().getUserName());
				List<MessageParam> list = new ArrayList<MessageParam>();
				list.add(param);
				param = new MessageParam((byte) 115, strError);
				list.add(param);
				MessageInfo info = new MessageInfo("BMC-BSW000002E", list);
				throw new MccsLoginException(info);
            }



			// mCP was just set by validate; the audit record is written only when that platform is
			// valid.
			if (mCP.isValid()) {
				try {
					mHost = InetAddress.getLocalHost().getHostName();
					mHostIp = InetAddress.getLocalHost().getHostAddress();
					auditP = (AuditPlatform) mCP.getPlatform("com.quamevan.api.system.AuditPlatform");
				} catch (Exception ue) {
					ue.printStackTrace();
				}
				// Records a successful "Java Admin" login with the local host name and address.
				auditP.logUserLoginAttempt(
		        	mHost,
		        	mHostIp,
		            _userName,
		            "Java Admin",
		            true,
		            User.LOGIN_SUCCESS);
			}


            // setLogin can still turn a true result into false when loading roles or the ACL
            // fails.
            loggedIn = setLogin(loggedIn);
        } catch (MccsPwdSetException mpse) {
            // The server demands a new password: the set-password dialog opens with the entered
            // credentials, and setPassword finishes the login from there.
            loggedIn = false;
            if (_isDebugMode) {
                _debugCoordinator.debugItException("MccsPwdSetException caught", mpse, SEV_INFO);
            }
            if (_setPwdDialog == null) {
                _setPwdDialog = new SetPasswordDialog(_mainFrame, _setPwdName);
            }
            _setPwdDialog.showMe(_userName, password);
        } catch (MccsLoginException mle) {
            // Rejected logins and failed validation end here and are shown both in the status bar
            // and in an error box.
            loggedIn = false;
            if (_isDebugMode) {
                _debugCoordinator.debugItException("MccsLoginException caught", mle, SEV_ERR);
            }
            _statusCoordinator.showStatus(formatMccsException(mle));
            _msgCoordinator.sendErrorMsg(_mainFrame, formatMccsException(mle));
        } catch (Exception me) {
            // Any other failure. A lost connection is reported with the host; with a live
            // connection the message box shows only the exception text.
            if (_isDebugMode) {
                _debugCoordinator.debugItException("Exception caught", me, SEV_ERR);
            }
            //	fire connecting event
            CBDataAvailableEvent cae =
                new CBDataAvailableEvent(
                    this, "MccsConnecting", new MccsResponseData(new Boolean("false"), 1));
            _bus.fireDataAvailable(cae, "MccsConnecting");

            if (!_isConnected) {
                loggedIn = false;
                String hostInfo = _logonDialog.getLastSelectedHost();
                String statusMsg = _statusmsg_bundle.getString("fail.to.connect.mccs");
                _statusCoordinator.showStatus(statusMsg);
                _msgCoordinator.sendInfoMsg(_mainFrame, formatException(me, statusMsg) + " -- " + hostInfo);
            }
            else {
                _msgCoordinator.sendErrorMsg(_mainFrame, formatException(me, me.toString()));
            }
        }

        // The success status with the host appears only here; the scripted overload shows no such
        // message.
        if (loggedIn) {
            _statusCoordinator.showStatus(
                _statusmsg_bundle.getString("connect.success") + _currentHost);
        }

        return loggedIn;
    }//loginRemoteUser


    /**
     * Scripted login without the dialog. connect still reads its host from the logon dialog, and
     * hostInfo is used only in the failure text. This overload does not call validate, so mCP is
     * not refreshed and no audit record is written.
     */
    public boolean loginRemoteUser(
        String usr,
        String password,
        String hostInfo
    ) {
        boolean loggedIn = false;
        _userName = usr;
        _enPassword = _encryptor.encrypt(password.getBytes());
        // readers of the logon dialog (cell actions, change password) get the credentials and
        // connection type of the scripted logon too
        _logonDialog.setLastEnteredUser(usr);
        _logonDialog.setEncrypPassword(EncryptorUtil.getEncrypted(password));
        // Records a direct connection type in the framework for the scripted session.
        _framework.setUserConType(IMccsParams.USER_CONNECTION_TYPE_DIRECT);

        try {
            if (!_isConnected) {
                _statusCoordinator.showStatus(_statusmsg_bundle.getString("connecting.mccs"));
                connectAction();
            }
            if (!_isConnected) {
                return false;
            }

            loggedIn = _client.loginRemoteUser(_userName, password);

            loggedIn = setLogin(loggedIn);
        }
        catch (MccsPwdSetException mpse) {
            if (_isDebugMode) {
                _debugCoordinator.debugItException("MccsPwdSetException caught", mpse, SEV_INFO);
            }
            if (_setPwdDialog == null) {
                _setPwdDialog = new SetPasswordDialog(_mainFrame, _setPwdName);
            }
            _setPwdDialog.showMe(_userName, password);
        }
        catch (MccsLoginException mle) {
            if (_isDebugMode) {
                _debugCoordinator.debugItException("MccsLoginException caught", mle, SEV_ERR);
            }
            _msgCoordinator.sendErrorMsg(_mainFrame, formatMccsException(mle));
        }
        catch (Exception me) {
            if (_isDebugMode) {
                _debugCoordinator.debugItException("Exception caught", me, SEV_ERR);
            }
            //	fire connecting event
            CBDataAvailableEvent cae =
                new CBDataAvailableEvent(
                    this, "MccsConnecting", new MccsResponseData(new Boolean("false"), 1));
            _bus.fireDataAvailable(cae, "MccsConnecting");

            if (!_isConnected) {
                String statusMsg = _statusmsg_bundle.getString("fail.to.connect.mccs");
                _statusCoordinator.showStatus(statusMsg);
                _msgCoordinator.sendInfoMsg(_mainFrame, formatException(me, statusMsg) + " -- " + hostInfo);
            }
            else {
                _msgCoordinator.sendErrorMsg(_mainFrame, formatException(me, me.toString()));
            }
        }

        return loggedIn;
    }//loginRemoteUser


    /**
     * Returns null when the session may be used, otherwise a message for the user. The RMI socket
     * factory and proxy properties are set before a ClientPlatform is created. The platform is
     * handed to the PnetAdmin and probed, then license and versions are checked, with the version
     * check skipped when bAutoReconnect is true, and the user account last. On connectivity
     * failures mCP is nulled, so later callers see no platform.
     */
    public String validate(boolean bAutoReconnect) {

    	boolean secure = LogonDialog.getInstance().isServerSecured();
    	String host =   LogonDialog.getInstance().getLastSelectedHost();
    	String login = MccsSingletonFactory.getChannelInstance().getUserName();

        boolean _blConnectionType = false;
    	User user = null;
    	PnetAdmin ac = null;
    	Administration admin = null;

    	System.out.println("JServer is configured with secure=" + secure
				+ " on " + host);

        // Any connection type other than "Direct" switches RMI to HTTP tunnelling.
        if (LogonDialog.getInstance().getConType().equals("Direct")) {
            _blConnectionType = false;
        } else {
            _blConnectionType = true;
        }
        if (_blConnectionType) {
            System
                .setProperty("sun.rmi.transport.proxy.eagerHttpFallback", "true");

            RMISocketFactory socketFactory = RMISocketFactory
                .getSocketFactory();
            // RMISocketFactory.setSocketFactory can be called only once per JVM and throws if a
            // factory is already set, so it is installed only while none exists; a failure is only
            // printed.
            if (socketFactory == null) {

                try {

                    RMISocketFactory.setSocketFactory(new RMIHttpToCGISocketFactory());

                } catch (Exception e) {
                    System.err.println(new CmdMessage(CmdMessageType.ERROR, e)
                            .toString());
                    System.err.println("Error settting SocketFactory.");
                }
            }
        }

    	// Naming and proxy properties are set from the host before the platform below is built.
    	setProxies(host);
			try {
				// Secure mode installs the SSL admin properties and, if pronet.admin.ssl.debug is
				// set, SSL debug output; both branches then build the platform the same way.
				if (secure) {
					AdminCertHandler ach = new AdminCertHandler(null);
					System.out.println("Status: set for secure connection");
					SSLRMISocketFactory.setAdminProperty(true, ach);
					String admDbg = Util
							.getProperty("pronet.admin.ssl.debug");
					if (admDbg != null) {
						System.setProperty("javax.net.debug", admDbg);
					}

					mCP = new ClientPlatform(null, host, "pronto");
				} else {
					System.out.println("Status: set for normal connection");
					mCP = new ClientPlatform(null, host, "pronto");
				}

				IPluggableComponent ipcAdminComp = null;
	    		Iterator<IPluggableComponent> itComps  = null;
	    		LinkedList<IPluggableComponent> lstComps = Framework.getInstance()
	    				.getComponents();
	    		String strCompId = null;

	    		// Linear search for the Administration component; ipcAdminComp stays null when no
	    		// component has that ID.
	    		if (null != lstComps) {
	    			itComps = lstComps.iterator();
	    		}
	    		while (null != itComps && itComps.hasNext()) {
	    			ipcAdminComp = itComps.next();
	    			strCompId = ipcAdminComp.getID();
	    			if (strCompId.equals(ADMIN_COMPONENT_ID)) {
	    				break;
	    			} else {
	    				ipcAdminComp = null;
	    			}

	    		} // endwhile - search the Administration component

    			// If the component was not found or the lookup fails, the exception goes to the
    			// catch below and is returned as a connection failure for the host.
    			admin = (Administration) ipcAdminComp;
    			ac = (PnetAdmin) admin
						.getAdminComponent(PNET_ADMIN_COMP_ID);

    			// The PnetAdmin receives the new platform before its validity probe.
    			ac.setMCP(mCP);

    			// the following check is to make
    			// sure mcell is up and running

    			if (!ac.isValid()) {
    				mCP = null;
    				return "Please make sure that mcell is up and running.";
    			}
			}
			catch (Exception e)
			{
				mCP = null;
				String MESSAGE = " Failure to connect to server " + host;
				e.printStackTrace();
				return MESSAGE;
			}


    	    // Second check through isValid, which also turns a thrown exception into false.
    	    if (!isValid(mCP)) {
				mCP = null;
				String MESSAGE = " Failure to connect to server " + host;
				System.out.println(MESSAGE);

				return MESSAGE;
			}
    	    LicensePlatform lp = null;


    	    // The license platform decides whether login is allowed; its reason text is returned,
    	    // except that a reason starting with an HTML link is replaced by a fixed plain-text
    	    // notice.
    	    try {
    			lp = (LicensePlatform) mCP
    					.getPlatform("com.quamevan.licensing.LicensePlatform");
    			if (!lp.allowLogin()) {
    				String message = lp.getLoginReason();
    				if (message.startsWith("Please contact <A HREF")) {
    					message = "The license to use this product is not installed.\n"
    							+ "To acquire a license, please contact Example Corp Customer Support at 1-800-555-0100.";
    				}

    				System.out.println(message);
    				return message;
    			}
    		}

    		catch (RemoteException e1)
			{

				String message = e1.getMessage();
				return message;
			}

    		ServerLicense license = mCP.getServerLicense();

			// Missing license is reported only when both the license platform and the server
			// license are null, using the text mapped under key 1 in ErrorCodes.ERROR_MAP.
			if (lp == null && license == null) {
				String LICENSE_MISSING = (String) ErrorCodes.ERROR_MAP
						.get(new Integer(1));
				System.out.println(LICENSE_MISSING);
				System.err.println(LICENSE_MISSING);
				return LICENSE_MISSING;
			}

			// Expiry is checked against the platform, and the returned message includes the
			// expiration date.
			if (license.isExpired(mCP)) {
				String LICENSE_EXPIRED = "The license expired on "
						+ license.getExpirationDate().toString() + ".";
				System.out.println(LICENSE_EXPIRED);
				System.err.println(LICENSE_EXPIRED);
				System.err
						.println("Please contact your Example Corp sales representative at "
								+ "1-800-555-0100.");

				return LICENSE_EXPIRED;
			}


			/**
			 * Checking for Admin Version and Server version
			 */
			if(!bAutoReconnect){
				try{

				// Util.parseVersion puts the version in terms[0] and the build in terms[1].
				// Example: server 7.4 build 12 and client 7.4 build 15 have equal versions but
				// full texts "7.4 b12" and "7.4 b15", so the Yes/No warning appears. 7.4 against
				// 7.5 is refused outright.
				String serverVersionString = mCP.getVersion();
				String[] terms = Util.parseVersion(serverVersionString);
				String serverVersion = terms[0];
				String serverBuild = terms[1];
				String serverFullVersion = serverVersion + " b" + serverBuild;

				String adminVersionString = Util.getPronetVersion();
				terms = Util.parseVersion(adminVersionString);
				String adminVersion = terms[0];
				String adminBuild = terms[1];
				String adminFullVersion = adminVersion + " b" + adminBuild;

				if (!serverVersion.equals(adminVersion)) {
					String MESSAGE = "Client version " + adminFullVersion
							+ " incompatible with server version "
							+ serverFullVersion;
					System.out.println(MESSAGE);

					return MESSAGE;
				}

				if (!serverFullVersion.equals(adminFullVersion)) {
					String[] options = { "Yes", "No" };

					JPanel textPanel = new JPanel();
					textPanel.setLayout(new BoxLayout(textPanel,
							BoxLayout.Y_AXIS));
					textPanel.setAlignmentX(0.0f);

					String warning = "Client version " + adminFullVersion
							+ " mismatch with Server version "
							+ serverFullVersion;
					MultiLabel mlbl = new MultiLabel();
					String strMoreInfo =
						"\nTry to connect anyway?"
							+ "\nOn proceeding, please use the Admin Console"
							+ " for viewing configurations"
							+ "\nand not for editing or creating new items."
							+ " Better install Admin Console"
							+ "\nwhich matches with the Server version and"
							+ " build number.";
					mlbl.setText(warning + strMoreInfo, true);
					textPanel.add(mlbl);

					int closed =
						JOptionPane.showOptionDialog(null,
							textPanel,
							"Version Mismatch Warning",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[0]);
					// Only "No" (index 1) returns the warning; "Yes" is 0 and closing the box
					// gives -1, and both continue with the login.
					if (closed > 0) {
						String MESSAGE = warning;
						System.out.println(MESSAGE);

						return MESSAGE;
					}
				}
			}catch (Exception e)
			{
				// Any failure in the comparison, including a parseVersion result shorter than two
				// terms, is reported as a version mismatch.
				String MESSAGE = "Connection Failed: Check that Admin Client and "
					+ "Server version numbers match.";
			System.out.println(MESSAGE);

			return MESSAGE;
			}
			}

			try
			{
				System.out.println("Trying to fetch the user object for CP : "+ mCP + " and login : "+ login);
				// The user record is looked up on the platform by login name; null means unknown,
				// and is shown in an error box over the logon dialog as well as returned.
				user = User.get(mCP, login);
				System.out.println("Received user object is : "+ user);
				if(user == null)
				{				
					_msgCoordinator.sendErrorMsg(_logonDialog, "BMC-BSW000001E Unable to authenticate user " + login );
					return "Unable to authenticate user " + login;
				}

				ac.setMUser(user);
			}
			catch(Exception e)
			{
				String message = e.getMessage();
				return message != null ? message : e.toString();
			}

			// Accounts of the plain USER class are refused first, then disabled accounts.
			if (user.getUserClass().equals(UserClass.USER))
			{
				String MESSAGE = "Only Administrator users can run the Admin Console. ";
				System.out.println(MESSAGE);
				return MESSAGE;
			}

			if (user.getDisableUserAccount())
			{
				String MESSAGE = "User Account is currently disabled. Please contact Administrator. ";
				System.out.println(MESSAGE);
				return MESSAGE;
			}
    	return null;
    }


    /**
     * Null-safe wrapper: returns false for null and for any exception from the platform's own
     * check.
     */
    boolean isValid(ClientPlatform cp) {
		if (cp == null) {
			return false;
		}
		try {
			return cp.isValid();
		} catch (Exception e) {
		}
		return false;
	}
    public void setProxies(String host) {

		Util.set("java.naming.provider.url", "jnp://" + host + ":1099/");

		// Set the properties to handle HTTP proxy

		Util.set("pronet.admin.httpProxyHost", host);
		String httpProxy = Util.getProperty("pronet.admin.httpProxyHost");
			if (httpProxy != null) {
				System.getProperties().put("proxySet", "true");
				System.getProperties().put("proxyHost", httpProxy);

			}

		String httpProxyPort = Util.getProperty("pronet.admin.httpProxyPort");
		if (httpProxyPort != null) {
			Util.getProperties().put("proxyPort", httpProxyPort);
		}
	}





    /**
     * The mccs_mode system property, set by connect from the server version, picks the path. In
     * "2.0" mode it saves the configuration, audits the logout and calls exit directly. Otherwise
     * it first pings the server, waiting out any ping the monitor is running; on success it marks
     * the logout pending and fires PreLogout. A failed ping asks whether to log out anyway, and
     * both answers return before the Console singleton is destroyed.
     */
    public void logout(
    ) {
        String version = System.getProperty("mccs_mode");
		Console newConsole = Console.getConsole();
		// no platform session (scripted logon): no audit record
		ClientPlatform mCP = newConsole == null ? null : newConsole.getClientPlatform();
		AuditPlatform auditP         = null;
	 	String mHost = null;
	 	String mHostIp = null;
		// This local mCP comes from the platform Console and hides the field set by validate;
		// audit data is gathered only when it is valid.
		if (isValid(mCP)) {
            try {
                  mHost = InetAddress.getLocalHost().getHostName();
                  mHostIp = InetAddress.getLocalHost().getHostAddress();

                  auditP = (AuditPlatform) mCP.getPlatform("com.quamevan.api.system.AuditPlatform");
            } catch (Exception ue) {
                  ue.printStackTrace();
            }
	   }
        if (version.equals("2.0")) {
            _configCoordinator.saveConfiguration();

            _logout_pending = true;
            _statusCoordinator.showStatus(_statusmsg_bundle.getString("start.log.out.process"));
			if (isValid(mCP)) {
				try {
					auditP.logUserLogout(
			            	mHost,
			            	mHostIp,
			            	newConsole.getUser().getLogin(),
			            	"Java Admin");
		        } catch (RemoteException e) {

		            e.printStackTrace();
		        }
			}

			exit();
        }
        else {


            try {
                // Waits until the monitor finishes its ping; if that ping found the link down, the
                // IXS-DISCONNECTED marker sends control to the confirmation below.
                if (_monitorOn) {
                     while (_monitorOn) {
                        try {
                            Thread.sleep(10);
                        }
                        catch (InterruptedException ex) {
                        }
                      }
                    if (!_isConnected) {
                        throw new MccsException(IXS_DISCONNECTED_MARKER);
                    }
                }
				if (isValid(mCP)) {
					auditP.logUserLogout(
			            	mHost,
			            	mHostIp,
			            	newConsole.getUser().getLogin(),
			            	"Java Admin");

				}
                _client.pingMccs();

            }
            catch (Exception me) {
                ResourceBundle bundle = MccsSingletonFactory.getI18NInstance().getResource("infomsg");
                int answer = JOptionPane.showConfirmDialog(_mainFrame,
                        bundle.getString("mccs.logout.confirm"),
                        bundle.getString("mccs.logout.confirm.title"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                // NO_OPTION keeps the session and tells listeners through
                // produce_logout_cancelled; Yes, or closing the box (CLOSED_OPTION), forces the
                // exit.
                if (answer == JOptionPane.NO_OPTION)
                {
                    CBDataAvailableEvent event = new CBDataAvailableEvent(this,
                        "produce_logout_cancelled",
                        null);
                    _bus.fireDataAvailable(event, "produce_logout_cancelled");
                    return;
                }
                else
                {
                    forceExit();
                    return;
                }


            }

            _logout_pending = true;

            _statusCoordinator.showStatus(_statusmsg_bundle.getString("start.log.out.process"));

            CBDataAvailableEvent event = new CBDataAvailableEvent(this,
                "PreLogout",
                null);

            // PreLogout goes out through fireSyncDataAvailable, unlike the other events of this
            // class, which use fireDataAvailable.
            _bus.fireSyncDataAvailable(event, "PreLogout");
        }

        // singleton instances have to be destroyed on log out
        Console.destroyInstance();
        MOPopupMenu.clearStaticReferences();
    }


    /**
     * Fetches a text file from a remote host on its own thread and reports through
     * get_file_from_mccs, with the consumer as event source. The event data is a Vector of
     * [Boolean retrieved, file text or ""], with status 1 on success and 2 otherwise.
     */
    public void getRemoteComponentFiles(
        final String usr,
        final String password,
        final String exeusr,
        final String exepasswd,
        final String subpath,
        final String fileName,
        final String host,
        final String os,
        final ICBDataConsumer dataConsumer,
		final String strSubType,
        final String strObject
    ) {
        Thread getRemoteComponentFilesThread =
            new Thread(
            ) {


                @Override
                public void run(
                ) {
                    String retrievedFile = null;
                    boolean isFileRetrieved = false;
                    Vector vecData = new Vector();
                    try {
                        // Only these arguments are checked: exeusr and exepasswd are trimmed
                        // without a check, so callers must pass them non-null, and the password
                        // may be empty. When a check fails the thread ends without firing any
                        // event.
                        if (null != usr
                            && null != password
                            && null != subpath
                            && null != fileName
                            && null != host
                            && null != os
                            && usr.trim().length() > 0
                            && subpath.trim().length() > 0
                            && fileName.trim().length() > 0
                            && host.trim().length() > 0
                            && os.trim().length() > 0) {
                            retrievedFile =
                                _client.getAdminRemoteFile(
                                    usr.trim(), password.trim(), exeusr.trim(),
                                    exepasswd.trim(), subpath.trim(),
                                    fileName.trim(), host.trim(), os.trim(), strSubType, strObject);
                            if (null != retrievedFile) {
                                isFileRetrieved = true;
                                vecData.add(new Boolean(isFileRetrieved));
                                vecData.add(retrievedFile);
                            }
                            else {
                                isFileRetrieved = false;
                                vecData.add(new Boolean(isFileRetrieved));
                                vecData.add("");
                            }
                            CBDataAvailableEvent cae =
                                new CBDataAvailableEvent(
                                    dataConsumer,
                                    "get_file_from_mccs",
                                    new MccsResponseData(
                                        vecData,
                                        isFileRetrieved
                                            ? 1
                                            : 2));

                            _bus.fireDataAvailable(cae, "get_file_from_mccs");

                        }

                    }
                    catch (MccsException me) {
                        // Error text is the concatenation of the exception's message parameters,
                        // e.g. "host" and " refused" give "host refused"; it is sent with false
                        // and status 2.
                        isFileRetrieved = false;
                        if (_isDebugMode) {
                            _debugCoordinator.debugItException("getAdminRemoteFile", me, SEV_ERR);
                        }
                        MessageInfo info = me.getMessageInfo();

                        String exception = "";
                        if (null != info) {
                            List pList = info.getMsgParams();
                            if (null != pList) {
                                ListIterator it = pList.listIterator();
                                while (it.hasNext()) {
                                    MessageParam msg = (MessageParam) it.next();
                                    exception += (String) msg.getParameter();

                                }
                            }
                        }
                        vecData.add(new Boolean(false));
                        vecData.add(exception);

                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                dataConsumer,
                                "get_file_from_mccs",
                                new MccsResponseData(vecData, 2));

                        _bus.fireDataAvailable(cae, "get_file_from_mccs");



                    }

                }

                //run
            };

        getRemoteComponentFilesThread.setName("getRemoteComponentFilesThread");
        getRemoteComponentFilesThread.start();
    }//getRemoteComponentFiles

    /**
     * Same flow as getRemoteComponentFiles, but it asks for binary log content and fires
     * get_binary_file_from_mccs; on success the Vector's second element is the byte array, on
     * failure a string.
     */
    public void getRemoteComponentBinaryFile(
        final String usr,
        final String password,
        final String exeusr,
        final String exepasswd,
        final String subpath,
        final String fileName,
        final String host,
        final String os,
        final ICBDataConsumer dataConsumer,
        final String strSubType,
        final String strObject)
    {
        Thread getRemoteComponentBinaryFileThread =
            new Thread(
            ) {


                @Override
                public void run(
                ) {
                    byte[] retrievedFile = null;
                    boolean isFileRetrieved = false;

                    Vector vecData = new Vector();
                    try {
                        if (null != usr
                            && null != password
                            && null != subpath
                            && null != fileName
                            && null != host
                            && null != os
                            && usr.trim().length() > 0
                            && subpath.trim().length() > 0
                            && fileName.trim().length() > 0
                            && host.trim().length() > 0
                            && os.trim().length() > 0) {
                            retrievedFile =
                                _client.getAdminRemoteBinaryForLogs(
                                    usr.trim(), password.trim(), exeusr.trim(),
                                    exepasswd.trim(), subpath.trim(),
                                    fileName.trim(), host.trim(), os.trim(), strSubType, strObject);

                            if (null != retrievedFile) {
                                isFileRetrieved = true;
                                vecData.add(new Boolean(isFileRetrieved));
                                vecData.add(retrievedFile);
                            }
                            else {
                                isFileRetrieved = false;
                                vecData.add(new Boolean(isFileRetrieved));
                                vecData.add("");
                            }
                            CBDataAvailableEvent cae =
                                new CBDataAvailableEvent(
                                    dataConsumer,
                                    "get_binary_file_from_mccs",
                                    new MccsResponseData(
                                        vecData,
                                        isFileRetrieved
                                            ? 1
                                            : 2));

                            _bus.fireDataAvailable(cae, "get_binary_file_from_mccs");

                        }

                    }
                    catch (MccsException me) {
                        me.printStackTrace();

                        isFileRetrieved = false;
                        if (_isDebugMode) {
                            _debugCoordinator.debugItException("getAdminRemoteBinaryFile", me, SEV_ERR);
                        }
                        MessageInfo info = me.getMessageInfo();
                        String exception = "";
                        if (null != info) {
                            List pList = info.getMsgParams();
                            if (null != pList) {
                                ListIterator it = pList.listIterator();
                                while (it.hasNext()) {
                                    MessageParam msg = (MessageParam) it.next();
                                    exception += (String) msg.getParameter();

                                }
                            }
                        }
                        vecData.add(new Boolean(false));
                        vecData.add(exception);

                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                dataConsumer,
                                "get_binary_file_from_mccs",
                                new MccsResponseData(vecData, 2));

                        _bus.fireDataAvailable(cae, "get_binary_file_from_mccs");



                    }

                }

                //run
            };

        getRemoteComponentBinaryFileThread.setName("getRemoteComponentBinaryFileThread");
        getRemoteComponentBinaryFileThread.start();
    }//getRemoteComponentBinaryFile

    /**
     * Requests a support package for a component on its own thread and answers the consumer
     * through create_support_package whatever the outcome. Path values in paramHash are rewritten
     * to forward slashes in place, so the caller's map changes. Event data is [true, zip bytes] on
     * success, [false, text] for missing arguments, and [false, text, missing-parameter list] when
     * the server reports missing parameters.
     */
    public void getSupportPackageFile(
        final String compId,
        final String user,
        final String password,
        final String exeusr,
        final String exepasswd,
        final String host,
        final String os,
        final HashMap<String, String> paramHash,
        final ICBDataConsumer supportPackageConsumer)
    {
        Thread getSupportPackageThread = new Thread(
            ) {

                @Override
                public void run(
                ) {
                    byte[] retrievedFile = null;
                    boolean isFileRetrieved = false;
                    Vector vecData = new Vector();
                    try {
                        if (null != user
                            && user.trim().length() > 0
                            && null != password
                            && null != host
                            && host.trim().length() > 0
                            && null != os
                            && os.trim().length() > 0
                            && null != paramHash
                            && paramHash.size() > 0
                           )
                        {
                        	// The file name is the component name without quotes plus
                        	// _support_package.zip, e.g. "cell1" gives cell1_support_package.zip.
                        	// The action id is the prefix plus os, e.g.
                        	// create_support_package_windows. A missing name makes replace throw,
                        	// and the generic catch reports it.
                        	String strSuppFileName;
                        	String strActionId;

						// Storing the Name of the component

						strSuppFileName = paramHash.get(COMP_NAME_SLOT_KEY);

						// Removing the double quotes from strSuppFileName.
						strSuppFileName = strSuppFileName.replace("\"", "");

						// Setting the name of the file to be downloaded

						strSuppFileName = strSuppFileName + "_"
								+ "support_package.zip";

						// Setting the action id

						strActionId = ACTION_ID_PREFIX + os;

						// replace all "\" with "/"

						String key;
						String value;
						Iterator itKey;
                        Iterator itValue;
                        // The key and value iterators of one HashMap run in the same order, so
                        // each step pairs a key with its own value; replacing an existing key's
                        // value is not a structural change and does not disturb the iteration.
                        itKey = paramHash.keySet().iterator();
                        itValue = paramHash.values().iterator();
                        while (itKey.hasNext() || itValue.hasNext()) {

                            key = (String) itKey
									.next();
                            value = (String) itValue
									.next();


                            // Check for all the path variables
							if ( (key.equals(CONF_FILES))
    										||
									(key.equals(TRACE_FILES))
									||
									(key.equals(FILTER_FILES))
									||
									(key.equals(SELECTOR_FILES))
									||
									(key.equals(MAP_FILES))
									||
									(key.equals(DIR_FILE))
									||
									(key.equals(TRACE_CONF_FILE))
									||
									(key.equals(ADDITIONAL_SUPPORT_FILES))
									||
									(key.equals(DEFAULT_SUPPORT_FILES))
									||
									(key.equals(HOME_DIR))
									||
									(key.equals(BIN_DIR))
									||
									(key.equals(REMOTE_PATH))
							)
							{

								value = value.replace('\\', '/');
								paramHash.put(key, value);
							}

						} // endwhile - Changing the '\' with '/'


                        // The already normalised HOME_DIR value is passed separately as well as
                        // inside the whole map.
                        retrievedFile = _client.getAdminSupportPackage(compId, strActionId,
                        		user, password, exeusr, exepasswd, paramHash.get(HOME_DIR),
								strSuppFileName, host, os, paramHash);
                        if (null != retrievedFile) {
                            isFileRetrieved = true;
                            vecData.add(new Boolean(isFileRetrieved));
                            vecData.add(retrievedFile);
                        }
                        else {
                            isFileRetrieved = false;
                            vecData.add(new Boolean(isFileRetrieved));
                            vecData.add(null);
                        }
                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                supportPackageConsumer,
                                "create_support_package",
                                new MccsResponseData(
                                    vecData,
                                    isFileRetrieved
                                        ? 1
                                        : 2));

                        _bus.fireDataAvailable(cae, "create_support_package");
                    }
					else
					{
						// Missing arguments: the five infomsg lines, joined by newlines, go back
						// with false.
						isFileRetrieved = false;
						vecData.add(isFileRetrieved);
						String incompArgs = _infomsg_bundle.getString("incomplete_arguments1") + "\n"
								+ _infomsg_bundle.getString("incomplete_arguments2") + "\n"
								+ _infomsg_bundle.getString("incomplete_arguments3") + "\n"
								+ _infomsg_bundle.getString("incomplete_arguments4") + "\n"
								+ _infomsg_bundle.getString("incomplete_arguments5");
						vecData.add(incompArgs);

                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                supportPackageConsumer,
                                "create_support_package",
                                new MccsResponseData(
                                    vecData,
                                    isFileRetrieved
                                        ? 1
                                        : 2));

                        _bus.fireDataAvailable(cae, "create_support_package");

					}
                }
                catch (MccsException mccExcep) {
					boolean addMissingParams = false;
					/*
					 *  Setting the values so that params what is missing
					 *  then pop up should be displayed in the Admin Side
					 */

					String paramOutput = "";
					MessageInfo info = mccExcep.getMessageInfo();
					String id = info.getMsgIdentifier();
					// For this message identifier the missing parameters are listed
					// comma-separated with a trailing comma, e.g. "conf,trace,"; without
					// parameters the five-line generic text is used instead.
					if (id.equals("BMC-BSW000804E"))
					{
	    				List params = info.getMsgParams();
	    				if (params != null && params.size() > 0) {
	    					addMissingParams = true;
	    					ListIterator it = params.listIterator();
	    		              while (it.hasNext())
	    		              {
	    		                    MessageParam msg = (MessageParam)it.next();
	    		                    if (msg.getType() == MessageParam.STRING_PARAM)  {
	    		                        paramOutput = paramOutput +  (String)msg.getParameter() + ",";
	    		                    }

	    		              }

	    				}
	    				else {
	    					addMissingParams = true;
	    					paramOutput = _infomsg_bundle.getString("incomplete_arguments1") + "\n"
									+ _infomsg_bundle.getString("incomplete_arguments2") + "\n"
									+ _infomsg_bundle.getString("incomplete_arguments3") + "\n"
									+ _infomsg_bundle.getString("incomplete_arguments4") + "\n"
									+ _infomsg_bundle.getString("incomplete_arguments5");
	    				}


					}
					  isFileRetrieved = false;
					  if (_isDebugMode) {
						  _debugCoordinator.debugItException("getSupportPackageFile", mccExcep, SEV_ERR);
					  }
					  vecData.add(new Boolean(false));
					  // The second element is the catalog text of the exception or, when blank,
					  // the unable-to-create message.
					  vecData.add(formatException(mccExcep, _infomsg_bundle.getString(UNABLE_TO_CREATE_ERROR_MSG)));

					 if (addMissingParams){
						 vecData.add(paramOutput);
					 }

					  CBDataAvailableEvent cae =
						  new CBDataAvailableEvent(
							  supportPackageConsumer,
							  "create_support_package",
							  new MccsResponseData(vecData, 2));

					  _bus.fireDataAvailable(cae, "create_support_package");

                }
                catch (Exception me)
				{
                    // Any other exception, such as a missing component name, gives [false,
                    // localized message] with status 2.
                    isFileRetrieved = false;
                    if (_isDebugMode) {
                        _debugCoordinator.debugItException("getSupportPackageFile", me, SEV_ERR);
                    }
                    vecData.add(new Boolean(false));
					vecData.add(me.getLocalizedMessage());

                    CBDataAvailableEvent cae =
                        new CBDataAvailableEvent(
							supportPackageConsumer,
                            "create_support_package",
                            new MccsResponseData(vecData, 2));

                    _bus.fireDataAvailable(cae, "create_support_package");



                }

                }

        };
        getSupportPackageThread.setName("getSupportPackageThread");
        getSupportPackageThread.start();
    }//getSupportPackageFile



    private String readFileUTForGetAdminFile(
        String retrievedFile
    ) {

        File loadFile;
        FileReader reader = null;

        loadFile = new File("C:\\Temp\\", "IX_NG.txt");
        if (!loadFile.exists()) {
            return null;
        }
        try {
            reader = new FileReader(loadFile);
        }
        catch (FileNotFoundException e) {
            System.out.println(e);
        }

        BufferedReader buf = new BufferedReader(reader);
        try {
            while (true) {
                String temp = buf.readLine();
                if (temp == null) {
                    break;
                }
                temp += "\n";
                retrievedFile = retrievedFile + temp;
            }
        }
        catch (IOException e) {
        }

        return retrievedFile;
    }


    /**
     * Writes the text to a file of that name under C:\Temp\. Returns false for a null or empty
     * name or on an IOException, true otherwise.
     */
    public boolean saveFileLocally(
        String datatosave,
        String filenametosave
    ) {
        if (filenametosave == null || filenametosave.length() == 0) {
            return false;
        }
        File f = new File("C:\\Temp\\" + filenametosave);
        try {
            PrintWriter out =
                new PrintWriter(new BufferedWriter(new FileWriter(f)));
            out.print(datatosave);
            out.flush();
            out.close();
            return true;
        }
        catch (IOException e) {
            return false;
        }

    }//saveFileLocally


    /**
     * Saves edited file content on a remote host on its own thread and fires save_file_to_mccs
     * with [Boolean saved, fileName, output]. A server-side MccsException becomes output text and
     * a false flag and still reaches the common event. Any other exception sends its localized
     * message with status 2.
     */
    public void saveRemoteFiles(
        final String usr,
        final String password,
        final String exeUser,
        final String exePasswd,
        final String subpath,
        final String fileName,
        final String host,
        final String hostos,
        final String componentID,
        final String compObjectName,
        final String strFileData,
        final String oldData,
        final ICBDataConsumer saveRemoteFileConsumer,
        final String strTypeName,
        final String strObject
    ) {
        Thread saveRemoteFileThread =
            new Thread(
            ) {

                @Override
                public void run(
                ) {
                    boolean isFileSavedToMccs = true;
                    Vector vec_data = new Vector();
                    try {

                        ResourceBundle _bundle =
                            MccsSingletonFactory.getI18NInstance().getResource(
                                "remotelogondialog");
                        String str_ut_flag = _bundle.getString("talktoixs.unittest");
                        boolean l_bcall_ixs = true;
                        if (str_ut_flag != null && str_ut_flag.length() != 0) {
                            l_bcall_ixs = (new Boolean(str_ut_flag)).booleanValue();
                        }
                        else {
                            l_bcall_ixs = true;
                        }


                        String output = "";
                        try {
                            _client.SaveAdminRemoteFile(
                                usr,
                                password,
                                exeUser,
                                exePasswd,
                                subpath,
                                fileName,
                                host,
                                hostos,
                                componentID,
                                compObjectName,
                                strFileData,
                                oldData, strTypeName, strObject);

                        }
                        catch (MccsException me) {

                            MessageInfo info = me.getMessageInfo();
                            if (null != info) {
                                if (info.getIdentifier().equals("BMC-BSW000911E")) {

                                }
                                List pList = info.getMsgParams();

                                ListIterator it = pList.listIterator();
                                while (it.hasNext()) {
                                    MessageParam msg = (MessageParam) it.next();
                                    output += (String) msg.getParameter();

                                }
                            }

                            isFileSavedToMccs = false;

                        }


                        // The same three-element shape is used for success and for the
                        // MccsException case; only the flag and status differ.
                        vec_data.add(new Boolean(isFileSavedToMccs));
                        vec_data.add(fileName);
                        vec_data.add(output);

                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                saveRemoteFileConsumer,
                                "save_file_to_mccs",
                                new MccsResponseData(
                                    vec_data,
                                    isFileSavedToMccs
                                        ? 1
                                        : 2));

                        _bus.fireDataAvailable(cae, "save_file_to_mccs");

                    }
                    catch (Exception me) {
                        if (_isDebugMode) {
                            _debugCoordinator.debugItException("Exception caught", me, SEV_ERR);
                        }
                        String output = me.getLocalizedMessage();
                        vec_data.add(new Boolean(false));
                        vec_data.add(fileName);
                        vec_data.add(output);

                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                saveRemoteFileConsumer,
                                "save_file_to_mccs",
                                new MccsResponseData(vec_data, 2));

                        _bus.fireDataAvailable(cae, "save_file_to_mccs");


                    }
                }

            };
        saveRemoteFileThread.setName("saveRemoteFileThread");
        saveRemoteFileThread.start();
    }


	/**
	 * Runs an action on a remote host on its own thread and reports through remote_exec_mccs. The
	 * caller's parameters map changes: path values get forward slashes, and requestid and
	 * clientversion entries are added. Only MccsException produces a failure event.
	 */
	public void executeRemoteAction(
        final String duFileLocation,
        final String actionId,
        final String userId,
        final String password,
        final String exeUserId,
        final String exePassword,
        final String host,
        final String platform,
        final HashMap parameters,
        final ICBDataConsumer executeRemoteActionConsumer
    ) {
        Thread executeRemoteActionThread =
            new Thread(
            ) {

                @Override
                public void run(
                ) {
                    Vector vecData = new Vector();
                    String exception = "";
                    String sCmdOutput = "";
                    try {
                        // Only null checks here; a null argument ends the thread with no event.
                        // parameters must be non-null with String keys and values, since they are
                        // cast when read.
                        if (null != duFileLocation
                            && null != actionId
                            && null != userId
                            && null != password
                            && null != host
                            && null != platform
                           )
						{
							String key;
							String value;
							Iterator itKey;
							Iterator itValue;
                        	itKey = parameters.keySet().iterator();
                            itValue = parameters.values().iterator();

                            while (itKey.hasNext() || itValue.hasNext()) {

                                key = (String) itKey
										.next();
                                value = (String) itValue
										.next();


                                // Check for all the path variables
								if ((key.equals(CONF_FILES))
										||
										(key.equals(TRACE_FILES))
										||
										(key.equals(FILTER_FILES))
										||
										(key.equals(SELECTOR_FILES))
										||
										(key.equals(MAP_FILES))
										||
										(key.equals(DIR_FILE))
										||
										(key.equals(TRACE_CONF_FILE))
										||
										(key.equals(ADDITIONAL_SUPPORT_FILES))
										||
										(key.equals(DEFAULT_SUPPORT_FILES))
										||
										(key.equals(HOME_DIR))
										||
										(key.equals(BIN_DIR))
										||
										(key.equals(REMOTE_PATH))
								)
								{

									value = value.replace('\\', '/');
									parameters.put(key, value);
								}

							} // endwhile - Changing the '\' with '/'


                        	// The request id is a random number from 0 to 99999 and the client
                        	// version a fixed string, both wrapped in | delimiters, e.g. 4217
                        	// gives "|4217|". The id also goes to the debug log so the reply can
                        	// be matched.
                        	int randomInt = 0;
                        	String version = null;
                            Random randomGenerator = new Random();
                            randomInt = randomGenerator.nextInt(100000);
							version = "11.0.00.001";
							version =  DELIMITER + version + DELIMITER;

							String requestId =  (new Integer(randomInt)).toString();
							requestId =  DELIMITER + requestId + DELIMITER;
							if (_isDebugMode) {

								_debugCoordinator.debugIt("Sending Request to IAS with requestid\t" + randomInt, SEV_INFO);
							}

							parameters.put(REQUEST_ID, requestId);
							parameters.put(CLIENT_VERSION, version);

                            sCmdOutput =
                                _client.ExecuteRemoteAction(
                                    duFileLocation, actionId, userId, password,
									exeUserId, exePassword, host, platform, parameters);
							// StringTokenizer treats each character of "##" as a delimiter, so the
							// reply is split on '#': "4217##0##done" gives request id 4217, return
							// code 0 and output "done". Without a third token the whole reply
							// stays as output, and output containing '#' keeps only its first
							// part.
							StringTokenizer st = new StringTokenizer(sCmdOutput, "##");
							String strReturnRequetID = "";
							String strReturnCode = "";
							if (st.hasMoreTokens())
							{
								strReturnRequetID = st.nextToken();
							}
							if (st.hasMoreTokens())
							{
								strReturnCode = st.nextToken();
							}
							if (st.hasMoreTokens())
							{
								sCmdOutput = st.nextToken();
							}

							if (_isDebugMode) {
								_debugCoordinator.debugIt("Get the response for Request\t" + randomInt
									+ "\t from IAS with return code\t" + strReturnCode + "and result\t" + sCmdOutput , SEV_INFO);

							}

                            vecData.add(new Boolean(true));
                            vecData.add(sCmdOutput);
                            CBDataAvailableEvent cae =
                                new CBDataAvailableEvent(
                                    executeRemoteActionConsumer,
                                    "remote_exec_mccs",
                                    new MccsResponseData(vecData, 1));

                            _bus.fireDataAvailable(cae, "remote_exec_mccs");
                        }
                    }
                    catch (MccsException me) {
                        if (_isDebugMode) {
                            _debugCoordinator.debugItException("ExecuteRemoteAction", me, SEV_ERR);
                        }
                        MessageInfo info = me.getMessageInfo();
                        if (null != info) {
                            List pList = info.getMsgParams();
                            if (null != pList) {
                                ListIterator it = pList.listIterator();
                                while (it.hasNext()) {
                                    MessageParam msg = (MessageParam) it.next();
                                    exception += (String) msg.getParameter();

                                }
                            }
                        }
                        // Failure data is [false, output, joined parameter text]; the output is
                        // still "" when the remote call itself threw.
                        vecData.add(new Boolean(false));
                        vecData.add(sCmdOutput);
                        vecData.add(exception);
                        CBDataAvailableEvent cae =
                            new CBDataAvailableEvent(
                                executeRemoteActionConsumer,
                                "remote_exec_mccs",
                                new MccsResponseData(vecData, 2));

                        _bus.fireDataAvailable(cae, "remote_exec_mccs");


                    }
                }
            };
        executeRemoteActionThread.setName("executeRemoteActionThread");
        executeRemoteActionThread.start();
    }//executeRemoteAction

    /**
     * Completes a pending logout. It logs out of the server if logged in, updates the login state
     * and disconnects. Then it disposes every window that is not a ConsoleJFrame and forgets the
     * user and roles. Without a pending logout it does nothing.
     */
    public void exit(
    ) {
        if (_logout_pending) {
            _logout_pending = false;

            if (_isLoggedIn) {
                boolean loggedIn = _client.logout();
                setLogin(loggedIn);
                _statusCoordinator.showStatus(_statusmsg_bundle.getString("log.out.by.mccs") + _currentHost);
            }

            disconnect();

            JFrame frame = _mainFrame;
            Window[] frames = JFrame.getWindows();
            for (int i = 0; i < frames.length; i++) {
                // Window.getWindows lists all windows of the application, dialogs included, so
                // every window that is not a ConsoleJFrame is disposed.
                if (!(frames[i] instanceof ConsoleJFrame)) {
                    frames[i].dispose();
                }
            }

            _userName = null;
            _userRoles = null;
        }

    }//exit

    /**
     * Sets the pending flag so that exit runs its full teardown unconditionally.
     */
    public void forceExit(
    ) {
        _logout_pending = true;
        exit();
    }//forceExit


    /**
     * Completes a login that the server held back until a password was set. It sends the new
     * password from the set-password dialog, passing it twice, logs in with it and disposes the
     * logon dialog. Unlike loginRemoteUser, no validate runs here. The set-password dialog is
     * destroyed only after a successful login; a failure shows an error box and leaves the dialog
     * open.
     */
    public void setPassword(
    ) {
        boolean loggedIn = false;
        _userName = _setPwdDialog.getUserId();
        String password = _setPwdDialog.getPassword();

        try {
            _client.setUserPassword(_userName, password, password);

            loggedIn = _client.loginRemoteUser(_userName, password);
            setLogin(loggedIn);
            _logonDialog.dispose();
        }
        catch (Exception me) {
            if (_isDebugMode) {
                _debugCoordinator.debugItException("Exception caught", me, SEV_ERR);
            }
            _msgCoordinator.sendErrorMsg(_mainFrame, formatException(me, me.toString()));
        }

        if (loggedIn) {
            destructSetPwdDialog();
        }
    }//setPassword


    /**
     * Hides, disposes and destructs the dialog, then drops the reference so the next demand builds
     * a new one; a dialog must exist when this is called.
     */
    public void destructSetPwdDialog(
    ) {
        _setPwdDialog.setVisible(false);
        _setPwdDialog.dispose();
        _setPwdDialog.destruct();
        _setPwdDialog = null;
    }//destructSetPwdDialog


    /**
     * Reuses one dialog instance until destructChangePwdDialog discards it.
     */
    public void showChangePwdDialog(
    ) {
        if (_changePwdDialog == null) {
            _changePwdDialog = new ChangePasswordDialog(_mainFrame, _changePwdName);
        }
        _changePwdDialog.showMe(null);
    }//showChangePwdDialog


    /**
     * Reads the old and new password from the change dialog and changes them through the admin
     * platform. The dialog is destroyed only on success; otherwise an error box is shown and the
     * dialog stays.
     */
    public void changePassword(
    ) {
        boolean isChanged = false;
        String oldPassword = _changePwdDialog.getOldPassword();
        String newPassword = _changePwdDialog.getNewPassword();

        try {
        	// Uses the platform left by the last validate(); after the scripted logon, which has
        	// none, the platform console's, as the dialog's check of the old password does.
        	AdminTemplate.getAP(mCP != null ? mCP : Console.getConsole().getClientPlatform()).changePassword(
        					_userName,
							oldPassword,
							newPassword);

        	_statusCoordinator.showStatus(
                _statusmsg_bundle.getString("pwd.change.success"));

            isChanged = true;
        }
        catch (Exception me) {
            _msgCoordinator.sendErrorMsg(_mainFrame, formatException(me, me.toString()));
            if (_isDebugMode) {
                _debugCoordinator.debugItException("Exception caught", me, SEV_ERR);
            }
        }

        if (isChanged) {
            destructChangePwdDialog();
        }
    }//changePassword


    /**
     * Hides, disposes and destructs the change dialog and drops the reference; a dialog must exist
     * when this is called.
     */
    public void destructChangePwdDialog(
    ) {

        _changePwdDialog.setVisible(false);
        _changePwdDialog.dispose();
        _changePwdDialog.destruct();
        _changePwdDialog = null;
    }//destructChangePwdDialog


    /**
     * Looks up the current user on the platform from the last validate and returns its external
     * flag; any exception gives false.
     */
    public boolean isExternalUser() {
    	boolean isExternalUser = false;
    	try {

    		User user = User.get(mCP, _userName);
    		isExternalUser = user.isIsExternalFlag();
    		_debugCoordinator.debugIt("Check for the external user returns " + isExternalUser, SEV_INFO);

    	} catch (Exception ex) {
			isExternalUser = false;
			_debugCoordinator.debugIt("Error in retriving user details " + ex, SEV_ERR);
		}

		return isExternalUser;
	}


    /**
     * Gives "host:port", e.g. alpha:3084; before any connect string concatenation yields "null:0".
     */
    public String getCurrentServer(
    ) {
        return formatMccsHost(_currentHost, _currentPort);
    }//getCurrentServer


    public boolean isLoggedIn(
    ) {
        return _isLoggedIn;
    }//isLoggedIn

    public String getUserName(
    ) {
        if (_userName == null) {
            return "user";
        }
        return _userName;
    }

    /**
     * Null until the first connect and replaced on each connect, so a reference held by a caller
     * can go stale.
     */
    public IXSClient getIXSClient(
    ) {
        return _client;
    }//getIXSClient


    /**
     * Dispatches a named read request, matched case-insensitively, to the client. Most types
     * return a String, and "" for an unknown type or when GetGlobalFile, GetUserFile or
     * GetFileTimeStamp get no usable argument. MapGetFileList and the user lookups return a List,
     * MapGetImage an ImageIcon. Map types with bad arguments throw an MccsException carrying the
     * marker and an InvalidArgumentException that names the expected type and count.
     */
    public Object getData(
        String dataType,
        Object args
    ) throws MccsException {
        String data = "";
        if (dataType.equalsIgnoreCase("produce_color_prop")) {
            data = _client.getColorProp();
        }
        else if (dataType.equalsIgnoreCase("produce_mcell_dir")) {
            // The cell list is tried first; an MccsException falls back to getMcellDir.
            try {
                data = _client.getCellList();
            }
            catch (MccsException e) {
                data = _client.getMcellDir();
            }
        }
        else if (dataType.equalsIgnoreCase("produce_all_roles")) {
            data = _client.listRole(null);
        }
        else if (dataType.equalsIgnoreCase("produce_roles")) {
            // Roles come from the copy cached by setLogin at login; null becomes an empty string.
            data = _userRoles;
            if (data == null) {
                data = "";
            }
            //\n in role need to remove.
            char[] chars_in = data.toCharArray();
            char[] chars_out = new char[chars_in.length];
            for (int count = 0; count < chars_in.length; count++) {
                if (chars_in[count] != '\n') {
                    chars_out[count] = chars_in[count];
                }
            }
            data = new String(chars_out).trim();

            if (_isDebugMode) {
                _debugCoordinator.debugIt("roles for user " + _userName + " : " + data, SEV_INFO);
            }
        }
        else if (dataType.equalsIgnoreCase("produce_user_name")) {
            data = _userName;
        }
        else if (dataType.equalsIgnoreCase("GetGlobalFilters")) {
            data = _client.getGlobalFilters();
        }
        else if (dataType.equalsIgnoreCase("GetGlobalSlotOrders")) {
            data = _client.getGlobalSlotOrders();
        }
        else if (dataType.equalsIgnoreCase("GetGlobalViews")) {
            data = _client.getGlobalViews();
        }
        else if (dataType.equalsIgnoreCase("GetUserViews")) {
            data = _client.getUserViews();
        }
        else if (dataType.equalsIgnoreCase("GetUserFilters")) {
            data = _client.getUserFilters();
        }
        else if (dataType.equalsIgnoreCase("GetUserSlotOrders")) {
            data = _client.getUserSlotOrders();
        }
        else if (dataType.equalsIgnoreCase("GetCellConfig")) {
            data = _client.getCellConfig();
        }
        else if (dataType.equalsIgnoreCase("GetEconsoleConfig")) {
            data = _client.getEconsoleConfig();
        }
        else if (dataType.equalsIgnoreCase("GetMetaCollectors")) {
            data = _client.getMetacollectors();
        }
        else if (dataType.equalsIgnoreCase("GetGlobalFile")) {
            // args is a list of [subPath, fileName]; with any other argument the result stays "".
            if (args != null && args instanceof AbstractList) {
                String subPath = (String) ((AbstractList) args).get(0);
                String fileName = (String) ((AbstractList) args).get(1);
                data = _client.getGlobalFile(subPath, fileName);
            }
        }
        else if (dataType.equalsIgnoreCase("GetUserFile")) {
            if (args != null && args instanceof AbstractList) {
                String subPath = (String) ((AbstractList) args).get(0);
                String fileName = (String) ((AbstractList) args).get(1);
                data = _client.getUserFile(subPath, fileName);
            }
        }
        else if (dataType.equalsIgnoreCase("GetFileTimeStamp")) {
            if (args != null && args instanceof String) {
                data = _client.getFileTimeStamp((String) args);
            }
        }
        else if (dataType.equalsIgnoreCase("MapGetFile")) {
            // Exactly two elements are required, subPath then fileName; anything else throws with
            // the map marker.
            if (args != null && args instanceof AbstractList && ((AbstractList) args).size() == 2) {
                String subPath = (String) ((AbstractList) args).get(0);
                String fileName = (String) ((AbstractList) args).get(1);
                data = _client.getFile(subPath, fileName);
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(2);
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        else if (dataType.equalsIgnoreCase("MapGetFileList")) {
            if (args != null && args instanceof String) {
                List list = _client.getFileList((String) args);
                return list;
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("String");
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        else if (dataType.equalsIgnoreCase("MapGetImage")) {
            if (args != null && args instanceof ArrayList && ((ArrayList) args).size() == 2) {
                ArrayList list = (ArrayList) args;
                ImageIcon icon = _client.getImage((String) list.get(0), (String) list.get(1));
                return icon;
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(2);
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        else if (dataType.equalsIgnoreCase("MapCreateDir")) {
            if (args == null || (!(args instanceof String))) {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("String");
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
            _client.createDir((String) args);
        }
        else if (dataType.equalsIgnoreCase("MapDeleteDir")) {
            if (args == null || (!(args instanceof String))) {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("String");
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
            _client.deleteDir((String) args);
        }
        else if (dataType.equalsIgnoreCase("MapDeleteFile")) {
            if (args == null || ((!(args instanceof ArrayList)) || ((ArrayList) args).size() != 2)) {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(2);
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
            ArrayList list = (ArrayList) args;
            String subPath = (String) list.get(0);
            String fileName = (String) list.get(1);
            _client.deleteFile(subPath, fileName);
        }
        else if (dataType.equalsIgnoreCase("MapSetFile")) {
            if (args == null || ((!(args instanceof ArrayList)) || ((ArrayList) args).size() != 3)) {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(3);
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
            ArrayList list = (ArrayList) args;
            String subPath = (String) list.get(0);
            String fileName = (String) list.get(1);
            String fileData = (String) list.get(2);
            _client.setFile(subPath, fileName, fileData);
        }
        else if (dataType.equalsIgnoreCase("GetRoleBasedUser")) {
            if (args != null && args instanceof List) {
                List list = _client.getRoleBasedUsers((List) args);
                return list;
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                MccsException me = new MccsException(MAP_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        else if (dataType.equalsIgnoreCase("GetAccountBasedUser")) {
            // A missing, empty or non-ArrayList argument is replaced by an empty list, so the
            // client is called in every case.
            List list = new ArrayList();
            ArrayList arrList = new ArrayList();
            if (args != null && (args instanceof ArrayList)) {
                if (((ArrayList) args).size() > 0) {
                    arrList = (ArrayList) args;
                }
            }
            list = _client.getAccountBasedUsers(arrList);
            return list;
        }
        else if (dataType.equalsIgnoreCase("FederatedDataInContext")) {
            if (args != null && args instanceof ArrayList && ((ArrayList) args).size() == 2) {
                ArrayList list = (ArrayList) args;
                // The connection is checked first, so a dropped link gives the IXS-DISCONNECTED
                // marker before any federated call is made.
                if (!_client.isConnected()) {
                    MccsException me = new MccsException(IXS_DISCONNECTED_MARKER);
                    throw me;
                }
                return _client.getFederatedDataInContext((String) list.get(0),
                                                         (String) list.get(1));
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(2);
                MccsException me = new MccsException(CMDB_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        else if (dataType.equalsIgnoreCase("FederatedDataInfoByName")) {
            if (args != null && args instanceof ArrayList && ((ArrayList) args).size() == 4) {
                ArrayList list = (ArrayList) args;
                if (!_client.isConnected()) {
                    MccsException me = new MccsException(IXS_DISCONNECTED_MARKER);
                    throw me;
                }
                return _client.getActivatedFederatedDataByName( (String) list.get(0),
                                                               (String) list.get(1),
                                                               (String) list.get(2),
                                                               (String) list.get(3));
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(2);
                MccsException me = new MccsException(CMDB_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        else if (dataType.equalsIgnoreCase("FederatedDataInfoByFIID")) {
            if (args != null && args instanceof ArrayList && ((ArrayList) args).size() == 4) {
                ArrayList list = (ArrayList) args;
                if (!_client.isConnected()) {
                    MccsException me = new MccsException(IXS_DISCONNECTED_MARKER);
                    throw me;
                }
                return _client.getActivatedFederatedDataInContext( (String) list.get(0),
                                                                  (String) list.get(1),
                                                                  (String) list.get(2),
                                                                  (String) list.get(3));
            }
            else {
                InvalidArgumentException ex = new InvalidArgumentException();
                ex.setValidArgType("ArrayList");
                ex.setValidArgNum(2);
                MccsException me = new MccsException(CMDB_BAD_ARG_MARKER, ex);
                throw me;
            }
        }
        return data;
    } //getData


    /**
     * Dispatches a named write request to the client. For the configuration types the value is
     * args when it is a String and null otherwise. SetGlobalFile and SetUserFile take a Vector of
     * [subPath, fileName, fileData] and do nothing for other arguments. Unknown types are ignored.
     */
    public void setData(
        String dataType,
        Object args
    ) throws MccsException {
        String data = null;
        if (args != null && args instanceof String) {
            data = (String) args;
        }

        if (dataType.equalsIgnoreCase("SetGlobalFilters")) {
            _client.setGlobalFilters(data);
        }
        else if (dataType.equalsIgnoreCase("SetGlobalSlotOrders")) {
            _client.setGlobalSlotOrders(data);
        }
        else if (dataType.equalsIgnoreCase("SetGlobalViews")) {
            _client.setGlobalViews(data);
        }
        else if (dataType.equalsIgnoreCase("SetUserViews")) {
            _client.setUserViews(data);
        }
        else if (dataType.equalsIgnoreCase("SetUserFilters")) {
            _client.setUserFilters(data);
        }
        else if (dataType.equalsIgnoreCase("SetUserSlotOrders")) {
            _client.setUserSlotOrders(data);
        }
        else if (dataType.equalsIgnoreCase("SetCellConfig")) {
            _client.setCellConfig(data);
        }
        else if (dataType.equalsIgnoreCase("SetEconsoleConfig")) {
            _client.setEconsoleConfig(data);
        }
        else if (dataType.equalsIgnoreCase("SetMetaCollectors")) {
            _client.setMetacollectors(data);
        }
        else if (dataType.equalsIgnoreCase("SetGlobalFile")) {
            if (args != null && args instanceof Vector) {
                String subPath = (String) ((Vector) args).elementAt(0);
                String fileName = (String) ((Vector) args).elementAt(1);
                String fileData = (String) ((Vector) args).elementAt(2);
                _client.setGlobalFile(subPath, fileName, fileData);
            }
        }
        else if (dataType.equalsIgnoreCase("SetUserFile")) {
            if (args != null && args instanceof Vector) {
                String subPath = (String) ((Vector) args).elementAt(0);
                String fileName = (String) ((Vector) args).elementAt(1);
                String fileData = (String) ((Vector) args).elementAt(2);
                _client.setUserFile(subPath, fileName, fileData);
            }
        }
    }//setData


    /**
     * Listeners added here are called from setLogin with the new login state.
     */
    public void addChangeListener(
        ILogonStateChangeListener listener
    ) {
        if (_changeListeners == null) {
            _changeListeners = new Vector();
        }
        _changeListeners.addElement(listener);
    }//addChangeListener


    public void addSwitchListener(
        IMccsSwitchListener listener
    ) {
        if (_switchListeners == null) {
            _switchListeners = new Vector();
        }
        _switchListeners.addElement(listener);
    }//addSwitchListener


    /**
     * Acts only with a client and a live connection. Clearing _isConnected ends the monitor loop;
     * a sleeping monitor is interrupted so it ends at once, while a monitor in the middle of a
     * ping is left to finish.
     */
    protected void disconnect(
    ) {
        if (_client != null && _isConnected) {
            _statusCoordinator.showStatus(_disconnectHostMsg + " " + _currentHost);
            _client.disconnect();
            _isConnected = false;
            synchronized (_syncMonitor) {
                if (!_monitorOn && _monitor != null) {
                    _monitor.interrupt();
                }
            }
        }
    }//disconnect


    /**
     * Wraps connect in MccsConnecting events, true before and false after. If connect throws, the
     * false event is not fired here; the callers' catch blocks fire it instead.
     */
    private void connectAction(
    ) throws MccsException {
        //fire connecting event
        CBDataAvailableEvent cae =
            new CBDataAvailableEvent(
                this, "MccsConnecting", new MccsResponseData(new Boolean("true"), 1));
        _bus.fireDataAvailable(cae, "MccsConnecting");

        connect();

        //	fire connected event
        cae =
            new CBDataAvailableEvent(
                this, "MccsConnecting", new MccsResponseData(new Boolean("false"), 1));
        _bus.fireDataAvailable(cae, "MccsConnecting");
    }//connectAction




    /**
     * Builds a new client for the host selected in the logon dialog and the configured port,
     * records whether it connected, checks the server version and starts a fresh monitor thread.
     */
    private void connect(
    ) throws MccsException {
        String hostInfo = _logonDialog.getLastSelectedHost();

        // A host name containing a colon is refused with an MccsLoginException unless IPAddress
        // accepts it as an address, so a host:port entry never reaches the client.
        if (!IPAddress.isValidIPAddress(hostInfo) && (hostInfo.indexOf(":") != -1))
        {
            String login = _logonDialog.getUserId();
            String strError = "Please do not provide port number for input field Server";
            MessageParam param = new MessageParam(MessageParam.STRING_PARAM, login);
            List<MessageParam> list = new ArrayList<MessageParam>();
            list.add(param);
            param = new MessageParam(MessageParam.STRING_PARAM, strError);
            list.add(param);
            MessageInfo info = new MessageInfo("BMC-BSW000002E", list);
            throw new MccsLoginException(info);
        }

        // A null or empty host returns without connecting, which leaves _isConnected unchanged for
        // the caller's check.
        if (hostInfo == null || hostInfo.isEmpty())
            return;
        // A non-numeric jserver_comm_port value makes parseInt throw NumberFormatException, which
        // goes to the caller.
        String strJServerPort = System.getProperty("jserver_comm_port", "3084");
        _currentHost = hostInfo;
        _currentPort = Integer.parseInt(strJServerPort);

        // The client is built from the failover server list for this host and port;
        // getCurrentServer gives the host and port actually reached, which formatMccsHost shows
        // beside the chosen one when they differ.
        _client = new IXSClient(MccsFailoverServers.getInstance(_currentHost, _currentPort));
        _isConnected = _client.isConnected();

        Object[] currentMccs = _client.getCurrentServer();
        String realHost = (String) currentMccs[0];
        int realPort = ( (Integer) currentMccs[1]).intValue();



        _logonDialog.setTitle(_logonDialogName + " " + _currentHost);


        if (_isConnected) {
            //get the version
            String version = _client.getVer();
            // Version text looks like "version 4.2.00 ( build 10 )": the first three dot parts of
            // the second token are joined, so 4.2.00 gives 4200 and 4.1.0 gives 410. Below 420 the
            // user is warned and the client disconnects, but the mode is still set and the events
            // still fire. 300 and above sets mccs_mode 3.0, lower sets 2.0, which logout reads.
            if (version != null && !version.equalsIgnoreCase("not available")) {
                StringTokenizer st = new StringTokenizer(version, " (\t");
                st.nextToken();
                //version 3.00 ( build 10 )
                String temp = st.nextToken(); // 4.2.00
                String actualVersion = "";
                StringTokenizer dot = new StringTokenizer(temp, ".");
                for (int i = 0; i < 3; i++) {
                    actualVersion += dot.nextToken();
                }
                int ver = Integer.parseInt(actualVersion);
                if (ver < 420) {
                    ResourceBundle bundle = MccsSingletonFactory.getI18NInstance().getResource("infomsg");
                    String pattern = bundle.getString("wrong.version.server");
                    MessageFormat mf = new MessageFormat(pattern);
                    Object[] objs = new Object[] {formatMccsHost(_currentHost, _currentPort)};
                    String msg = mf.format(objs);
                    _msgCoordinator.sendInfoMsg(_mainFrame, msg);

                    //then disconnect
                    disconnect();

                }
                if (ver >= 300) {
                    System.setProperty("mccs_mode", "3.0");
                }
                else if (ver < 300) {
                    System.setProperty("mccs_mode", "2.0");
                }


                //fire version event
                CBDataAvailableEvent e =
                    new CBDataAvailableEvent(
                        this, "produce_version", new MccsResponseData(new Integer(ver), 1));
                _bus.fireDataAvailable(e, "produce_version");
            }
            fireMccsSwitchedEvent(_currentHost);

            hostInfo = formatMccsHost(_currentHost, _currentPort, realHost, realPort);
            _debugCoordinator.debugIt("Connected to MCCS server - " + hostInfo, SEV_INFO);
        }

        //start connection monitor
        _monitor = new ConnectionMonitor();
        _monitorOn = false;

        _monitor.setDaemon(true);
        _monitor.start();
    }//connect


    /**
     * Applies a new login state and returns the value passed in, acting only on a change. On login
     * it loads the policy file, where a failure is only printed, then the user roles and ACL.
     * Failures there may undo the login before listeners hear of it. Example: called with true
     * while already logged in, nothing is fetched and true is returned.
     */
    private boolean setLogin(
        boolean loggedIn
    ) {
        if (_isLoggedIn != loggedIn) {
            _isLoggedIn = loggedIn;
            if (loggedIn) {
                ////retrieve and initialize policy data
                try {
                    String policies = _client.getUserFile("policy", "console_policy.prop");
                    //get file to policy
                    _framework.getPolicySite().setPolicy(policies);

                }
                catch (Exception me) {
                    System.out.println("Impact Explorer Server does not have the policy file.");
                }

                ////retrieve and initialize ACL data
                try {
                    _userRoles = _client.getUserRole();
                    String acl = _client.getGlobalFile("acl", "console_acl.prop");
                    _framework.getAclSite().setACL(acl);
                    _framework.getAclSite().setUserRole(_userRoles);
                    // Empty role text is accepted but flagged in the status bar with the user
                    // name.
                    if (_userRoles.trim().length() < 1) {
                        _statusCoordinator.showStatus(_statusmsg_bundle.getString("no.role") + " : " + _userName);
                    }
                }
                catch (Exception me) {
                    _msgCoordinator.sendErrorMsg(_mainFrame, formatException(me, me.toString()));

                    // toString in Throwable's default form begins with the class name, so only
                    // that exact class matches; such a failure clears the login and returns false
                    // without notifying listeners, while one naming UserNotFoundException forces
                    // an exit, and any other failure keeps the login.
                    if (me.toString().trim().startsWith("com.zaldetra.sms.ixscomm.util.exception.MccsException")) {
                        _isLoggedIn = false;
                        return false;
                    }
                    else
                    if (me.toString().trim().startsWith("com.zaldetra.sms.consoleserver.util.exception.UserNotFoundException")) {
                        _isLoggedIn = false;
                        forceExit();
                        return false;
                    }
                }
            }

            fireLogonStateChangeEvent(_isLoggedIn);
        }

        return loggedIn;
    }//setLogin


    /**
     * Listeners are called in registration order on the caller's thread.
     */
    private void fireLogonStateChangeEvent(
        boolean loggedIn
    ) {
        if (_changeListeners != null) {
            int size = _changeListeners.size();
            for (int i = 0; i < size; i++) {
                ILogonStateChangeListener listener = (ILogonStateChangeListener) _changeListeners.elementAt(i);
                listener.logonStateChanged(loggedIn);
            }
        }
    }//fireLogonStateChangeEvent


    /**
     * connect passes the host chosen by the user here, not the server actually reached.
     */
    private void fireMccsSwitchedEvent(
        String hostName
    ) {
        if (_switchListeners != null) {
            int size = _switchListeners.size();
            for (int i = 0; i < size; i++) {
                IMccsSwitchListener listener = (IMccsSwitchListener) _switchListeners.elementAt(i);
                listener.mccsSwitched(hostName);
            }
        }
    }//fireMccsSwitchedEvent


 	/**
 	 * class AutoReconnectNotifyListener
	 * Listener for 'auto connect retry' event notification.
	 */
	private class AutoReconnectNotifyListener implements AutoConnectRetryListener
	{

		/*
		 * retry to connect to the original host to which we got disconnected.
		 * @see com.zaldetra.sms.ixscomm.client.AutoConnectRetryListener#retryConnect(int, int)
		 */
		@Override
		public void retryConnect(int retryAttempt, int maxRetry) {

			// The status text is the autoconnectretry.mccs pattern with the attempt and the
			// maximum filled in, e.g. attempt 2 of 5.
			String pattern = _statusmsg_bundle.getString("autoconnectretry.mccs");
			MessageFormat msgFormat = new MessageFormat(pattern);
			Object[] args = new Object[] { String.valueOf(retryAttempt), String.valueOf(maxRetry) };
			String msg = msgFormat.format(args);
			_statusCoordinator.showStatus(msg);

		}


		/*
		 * Connection to original host established.
		 * @see com.zaldetra.sms.ixscomm.client.AutoConnectRetryListener#retryConnectSuccessful()
		 */
		@Override
		public void retryConnectSuccessful() {

			String msg = _statusmsg_bundle.getString("autoconnectsuccessful.mccs");
			_statusCoordinator.showStatus(msg);

		}
		 /*Reconnected successfully and tried to login.
			 * @see com.zaldetra.sms.ixscomm.client.AutoConnectRetryListener#autoLoginSuccessful(boolean)
			 */


			@Override
			public void autoLoginSuccessful(boolean blLogin) {

				System.out.println("LoginSuccessful called with login : " + blLogin);

				// After an automatic login the session is validated again with bAutoReconnect
				// true, so the version dialog is skipped. The PnetAdmin then gets the stored user,
				// the decrypted password, the host and the connection type and reopens its
				// console. Any failed step clears blReconnect, and the status bar then shows the
				// unsuccessful text instead of the success text.
				if (blLogin)
				{
					String msg = null;
		    		IPluggableComponent ipcAdminComp = null;
		    		Iterator<IPluggableComponent> itComps  = null;
		    		Administration admin = (Administration) ipcAdminComp;
		    		PnetAdmin ac = null;
		    		String strCompId = null;
		    		boolean blReconnect = true;

					// validate the user again for pnet console.
		    		System.out.println("Calling validate with : " + true);
					String strError = validate(true);

					if (strError == null) {
						System.out.println("Validated user successfully. Now initializing the console.");

						// Getting the Administration component reference
			    		LinkedList<IPluggableComponent> lstComps = Framework
								.getInstance().getComponents();
			    		if (null != lstComps) {
			    			itComps = lstComps.iterator();
			    		}
		    		while (null != itComps && itComps.hasNext()) {
		    			ipcAdminComp = itComps.next();
		    			strCompId = ipcAdminComp.getID();
		    			if (strCompId.equals(ADMIN_COMPONENT_ID)) {
		    				break;
		    			} else {
		    				ipcAdminComp = null;
		    			}

		    		} // endwhile - search the Administration component
						if (null != ipcAdminComp) {
							admin = (Administration) ipcAdminComp;
							try {
								ac = (PnetAdmin) admin
										.getAdminComponent(PNET_ADMIN_COMP_ID);
							} catch (Exception exp) {
								exp.printStackTrace();
								blReconnect = false;
							}
							if (null == ac) {
								SingletonFactory
										.getDebugCoord()
										.debugIt(
												"Unable to retrieve Pnet admin component",
												SEV_ERR);
							} else {
								ac.setLogin(_userName);
								// The password is decrypted from _enPassword and trimmed before it
								// is handed over.
								ac.setPassword((new String(_encryptor
										.decrypt(_enPassword)).trim()));
								ac.setHost(_logonDialog.getLastSelectedHost());
								if (LogonDialog.getInstance().getConType()
										.equals("Direct")) {
									ac.setConnetionType(false);
								} else {
									ac.setConnetionType(true);
								}
								try {
									SingletonFactory
											.getDebugCoord()
											.debugIt(
													"Trying for the pent console.",
													SEV_INFO);

									ac.getConsole();
									SingletonFactory
											.getDebugCoord()
											.debugIt(
													"Successfully fetched the pnet console.",
													SEV_INFO);

								} catch (MccsLoginException e) {
									SingletonFactory
											.getDebugCoord()
											.debugIt(
													"Unable to retrieve Pnet console.",
													SEV_ERR);
									SingletonFactory
											.getDebugCoord()
											.debugIt(
													"Received exception : "
															+ e
																	.getLocalizedMessage(),
													SEV_ERR);
									blReconnect = false;
								}
							}
						} else {
							blReconnect = false;
						}

					} else {
						blReconnect = false;
						SingletonFactory
								.getDebugCoord()
								.debugIt(
										"Unable to initialize Pnet admin component",
										SEV_ERR);
					}
					if (!blReconnect) {
						msg = _statusmsg_bundle
								.getString("autoconnectunsuccessful.mccs");
					} else {
						msg = _statusmsg_bundle
								.getString("autologonsuccessful.mccs");
					}

					_statusCoordinator.showStatus(msg);



				}

			}






	} //class AutoReconnectNotifyListener


    /**
     * Reacts to failover. The status shows the host chosen at connect followed by the new server
     * when they differ, a client not logged in on the new server clears the login state, and
     * ServerSwitched is fired with [host, port].
     */
    private class MyServerSwitchListener implements ServerSwitchedListener
    {
        public MyServerSwitchListener(
        ) {
        }

        public void serverSwitched(
            String hostName,
            int portNumber
        ) {
            // _currentHost and _currentPort are not changed here, so later texts still show the
            // host chosen at connect.
            _statusCoordinator.showStatus(_statusmsg_bundle.getString("switch.mccs") +
                formatMccsHost(_currentHost, _currentPort, hostName, portNumber));
            if (!_client.isLoggedIn()) {
                //fire logstate change event
                setLogin(false);
                _statusCoordinator.showStatus(_statusmsg_bundle.getString("not.login.to.new.mccs"));
            }

            //fire host switch event
            LinkedList server_info = new LinkedList();
            server_info.add(hostName);
            server_info.add(new Integer(portNumber));

            CBDataAvailableEvent e =
                new CBDataAvailableEvent(
                    this,
                    "ServerSwitched",
                    new MccsResponseData(server_info, 1));
            _bus.fireDataAvailable(e, "ServerSwitched");
        }

    } //class MyServerSwitchListener


    /**
     * Heartbeat thread: while connected it sleeps 60 times the heartbeat in seconds, so a
     * heartbeat of 2 gives 120000 ms, then pings the server with _monitorOn set under the lock.
     * Password-set and login exceptions are only logged. Other failures mark the connection lost
     * and ask whether to reconnect; Yes clears the login and opens the logon dialog.
     */
    private class ConnectionMonitor extends Thread
    {
        @Override
        public void run(
        ) {
            int heartBeat = IXSClient.getHeartBeat();

            while (_isConnected) {
                try {
                    // An interrupt from disconnect cuts the sleep short, and the check after it
                    // then ends the loop.
                    sleep(60 * heartBeat * 1000);
                }
                catch (InterruptedException e) {
                }

                if (!_isConnected) {
                    break;
                }

                synchronized (_syncMonitor) {
                    _monitorOn = true;
                }
                try {
                    _client.pingMccs();
                }
                catch (MccsPwdSetException mpse) {
                    if (_isDebugMode) {
                        _debugCoordinator.debugItException("ConnectionMonitor", mpse, SEV_INFO);
                    }
                }
                catch (MccsLoginException mle) {
                    if (_isDebugMode) {
                        _debugCoordinator.debugItException("ConnectionMonitor", mle, SEV_INFO);
                    }
                }
                catch (MccsException me) {
                    _statusCoordinator.showStatus(formatMccsException(me));
                    _isConnected = false;
                    // The dialog runs on this thread, and _monitorOn stays true until it is
                    // answered, so a logout waiting for the monitor waits for the answer too.
                    int iConfirm = JOptionPane.showConfirmDialog(_mainFrame,_infomsg_bundle.getString("mccs.work.confirm"),
                            _infomsg_bundle.getString("mccs.logout.confirm.title"),JOptionPane.YES_NO_OPTION);
                    if (iConfirm == JOptionPane.YES_OPTION) {
                    	_statusCoordinator.showStatus(_infomsg_bundle.getString("mccs.reconnect"));
                    	setLogin(false);
                    	LogonDialog.getInstance().showMe();
                    }

                }
                catch (Exception me) {
                	if (_isDebugMode)
                		_debugCoordinator.debugItException("ConnectionMonitor: pingMccs threw non-MccsException", me, SEV_ERR);

                    _isConnected = false;
                    int iConfirm = JOptionPane.showConfirmDialog(_mainFrame,_infomsg_bundle.getString("mccs.work.confirm"),
                            _infomsg_bundle.getString("mccs.logout.confirm.title"),JOptionPane.YES_NO_OPTION);
                    if (iConfirm == JOptionPane.YES_OPTION) {
                    	_statusCoordinator.showStatus(_infomsg_bundle.getString("mccs.reconnect"));
                    	setLogin(false);
                    	LogonDialog.getInstance().showMe();
                    }

                }

                synchronized (_syncMonitor) {
                    _monitorOn = false;
                }
            }
        }//run

    } //class ConnectionMonitor


    /**
     * MccsExceptions use their catalog text, others getMessage; null or blank text falls back to
     * alternateMsg.
     */
    static String formatException(
        Exception e,
        String alternateMsg
    ) {
        String message = null;
        if (e instanceof MccsException) {
            message = formatMccsException( (MccsException) e);
        }
        else {
            message = e.getMessage();
        }

        if (message == null || message.trim().length() == 0) {
            message = alternateMsg;
        }

        return message;
    }//formatException


    /**
     * With message info, the text comes from the shared ixs_error_code catalog, loaded on first
     * use through a throw-away component whose ID and name are consoleServer. Without message info
     * the exception's own message is returned.
     */
    static String formatMccsException(
        MccsException mccse
    ) {
        String message = "";
        MessageInfo info = mccse.getMessageInfo();

        if (info != null) {
            if (_mccsLoginBundle == null) {
                IConsoleComponent iccMccs =new IConsoleComponent()
                {
                    String id = "consoleServer";
                    @Override
                    public String getID() { return id; }
                    @Override
                    public String getName() { return getID(); }
                };

                _mccsLoginBundle = Framework.getInstance().getI18NSite().getResource(iccMccs, "ixs_error_code");
            }

            MessageCatalog msgCat = new ResourceBundleMessageCatalog(_mccsLoginBundle);

            message = msgCat.getFormattedMessage(info);
        }
        else {
            message = mccse.getMessage();
        }

        return message;
    }//formatMccsException


    /**
     * e.g. ("alpha", 3084) gives alpha:3084.
     */
    static String formatMccsHost(
        String host,
        int port
    ) {
        return host + HOST_PORT_SEPARATOR + port;
    }//formatMccsHost


    /**
     * The second pair is appended in parentheses only when the host differs ignoring case or the
     * port differs: (alpha, 3084, beta, 3084) gives alpha:3084 (beta:3084), and (alpha, 3084,
     * ALPHA, 3084) gives only alpha:3084.
     */
    static String formatMccsHost(
        String host1,
        int port1,
        String host2,
        int port2
    ) {
        StringBuffer sb = new StringBuffer(formatMccsHost(host1, port1));

        if ( (!host1.equalsIgnoreCase(host2)) || port1 != port2) {
            sb.append(" (");
            sb.append(formatMccsHost(host2, port2));
            sb.append(")");
        }

        return sb.toString();
    }//formatMccsHost



    /**
     * Loads default_user_group_messages of the consoleServer component on first call and keeps it
     * in a static field shared by all instances.
     */
    public ResourceBundle getUserGroupResource() {
        if (_mccsUserGroupBundle == null) {
            IConsoleComponent iccMccs =new IConsoleComponent()
            {
                String id = "consoleServer";
                @Override
                public String getID() { return id; }
                @Override
                public String getName() { return getID(); }
            };
            _mccsUserGroupBundle = Framework.getInstance().getI18NSite().getResource(iccMccs, "default_user_group_messages");
        }
        return _mccsUserGroupBundle;
    }//getUserGroupResource

    /**
     * Returns the encrypted password array itself, not a copy, or null before any login.
     */
    public byte[] getUserPassword()
    {
        return _enPassword;
    }

    /**
     * Host of the last connect, null before one.
     */
    public String getCurrentHost()
    {
        return _currentHost;
    }

} //class MccsChannel

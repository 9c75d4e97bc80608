package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.Console;
import com.zaldetra.sms.console.components.httptunnel.HttpUser;
import com.zaldetra.sms.console.components.httptunnel.IHttpUser;
import com.zaldetra.sms.console.components.httptunnel.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.ixscomm.util.EncryptorUtil;
import com.quamevan.apps.console.AdminCertHandler;
import com.quamevan.server.PlatformConstants;
import com.quamevan.server.ServerConf;
import com.quamevan.tree.remote.CmdMessage;
import com.quamevan.tree.remote.CmdMessageType;
import com.quamevan.util.IPAddress;
import com.quamevan.util.SSLRMISocketFactory;
import com.quamevan.util.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.Naming;
import java.rmi.server.RMISocketFactory;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import sun.rmi.transport.proxy.RMIHttpToCGISocketFactory;

/**
 * LogonDialog represents modal dialog that allows the user to specify connect
 * parameters.
 */
public class LogonDialog extends AbstractInputDialog {
	private static final long serialVersionUID = 1103547229746637276L;

	private JTextField _unameField = new JTextField(12);

	private JPasswordField _pwdField = new JPasswordField(12);

	private JComboBox _hostBox = new JComboBox();

	private JComboBox _comConType = null;	

	private JLabel _unameLabel = new JLabel();

	private JLabel _pwdLabel = new JLabel();

	private JLabel _hostLabel = new JLabel();
	
	private JLabel _lblConType = new JLabel();

	private JLabel _securedLabel = new JLabel();

	private final static String SECURE_TEXT = "Secure Mode";

	private static Frame _owner;

	private static String _title;

	private static LogonDialog _self = null;

	private Vector _listeners = new Vector(); // keeps track of listeners at

	// any given time

	private String _lastSelectedHost = null;

	// grab a reference to the last entered user

	private String _lastEnteredUser = null;

	private IConsoleCrossLaunchHelper _consoleCrossLaunchHelper;

	private boolean mSecured = false;

	private String enteredPasswd = null;
	
	private boolean isLogoutClicked = false;
	
	private boolean isHttpTunnelEnabled = false;

	/**
	 * Parameterize the owning frame and dialog title before creating the single
	 * instance of this class.
	 */
	public static void init(Frame owner, String title) {
		_owner = owner;
		_title = title;
	}

	/**
	 * Returns the single instance of this dialog, creating it lazily on first
	 * use.
	 */
	public static LogonDialog getInstance() {
		if (_self == null) {
			_self = new LogonDialog();
		}
		return _self;
	}

	/**
	 * CTOR which configures logon dialog with default java based components.
	 */
	private LogonDialog() {
		// The owner and title are read from statics, so init() must be called before the first
		// getInstance().
		super(_owner, _title);	
		 // initialize pronto properties
		Util.initProntoProperties(); 
		
		String httpTunnelEnabledStr = Util
				.getProperty("pronet.admin.httptunnel.enable");
		if (httpTunnelEnabledStr != null
				&& httpTunnelEnabledStr.equalsIgnoreCase("true")) {
			isHttpTunnelEnabled = true;
		} else {
			isHttpTunnelEnabled = false;
		}
		_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean isValid = checkForSpace();

				// The password is stored encrypted before validation, so it is replaced on every
				// OK press, even when the inputs are rejected. getPassword() decrypts this stored
				// value.
				setEncrypPassword(EncryptorUtil.getEncrypted(
						new String(_pwdField.getPassword())));

				if (isValid) {

					_lastSelectedHost = (String) _hostBox.getSelectedItem();

					_lastEnteredUser = _unameField.getText().trim();

					// Listeners learn the chosen host and user before the login is attempted.
					if (!_listeners.isEmpty()) {
						int size = _listeners.size();
						for (int i = 0; i < size; i++) {
							IHostListener listener = (IHostListener) _listeners
									.elementAt(i);
							listener.hostSelected(_lastSelectedHost,
									_lastEnteredUser);
						}// for
					}
					// Get connection type from UI.
					String strConType = getInstance().getConType();
					Framework.getInstance().setUserConType(strConType);

					// These literals must match what getConType() returns, not the localized combo
					// items.
					if (strConType.equals("Direct")) {
						isValid = MccsSingletonFactory.getChannelInstance()
								.loginRemoteUser(); // try to connect to a
						// remote server
					} else if (strConType.equals("HTTP Tunnel")) {
						// set eager fallback called during rmi call fails
						System.setProperty("sun.rmi.transport.proxy.eagerHttpFallback",
								"true");

						// set socket factory
						RMISocketFactory socketFactory = RMISocketFactory.getSocketFactory();
						// RMISocketFactory.setSocketFactory throws if a factory is already
						// installed, so the HTTP-to-CGI factory is set only once per JVM. A
						// failure is printed, and the login attempt still goes ahead.
						if (socketFactory == null) {
							try {      					
								RMISocketFactory.setSocketFactory(new RMIHttpToCGISocketFactory());        						
							} catch (Exception me) {
								System.err.println((new CmdMessage(
										CmdMessageType.ERROR, me)).toString());
								System.err
										.println("Error settting SocketFactory.");        						
							}
						}
						
						IHttpUser hu = new HttpUser();
						hu.setUserName(getUserId());
						hu.setPassword(getPassword());

						isValid = SingletonFactory.getChannelInstance()
								.loginRemoteUser(hu);
					} 

					if (isValid) { // login occurred on a valid
						// connection
						Framework.bLoginState = true;

						// The dialog is closed only on a successful login. On failure it stays
						// open and the Login action is re-enabled.
						dispose(); // get rid of the login dialog

						// Cross-launch follow-up runs only in application mode 2 with the
						// cross-launch flag set, and it needs setConsoleCrossLaunchHelper to have
						// been called first.
						if (Console.getApplicationMode() == 2
								&& Console.getConsoleCrossLaunchFlag()) {
							_consoleCrossLaunchHelper
									.processCrossLaunchLoggedin();
						}
					}
					else {
						/*
						 *  Enable the Login Action
						 */
						MccsActions.getInstance()
									.setEnabledLoginAction(true);
					}
					
					// updateDataStructure is sent to listeners after every attempt, whether the
					// login succeeded or failed.
					if (!_listeners.isEmpty()) {
						int size = _listeners.size();
						for (int i = 0; i < size; i++) {
							IHostListener listener = (IHostListener) _listeners
									.elementAt(i);
							listener.updateDataStructure();
						}// for
					}

				} else
					MccsSingletonFactory.getStatusbarInstance().showStatus(
							"Invalid inputs specified in the login screen. Please enter correct values.");
			}
		});

		_hostBox.setEditable(true);

		_hostBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				int i = _hostBox.getSelectedIndex();

				String strHostUser = "";
				if (!_listeners.isEmpty()) {

					int size = _listeners.size();
					for (int j = 0; j < size; j++) {
						IHostListener listener = (IHostListener) _listeners
								.elementAt(j);
						// Each listener overwrites strHostUser, so the last registered listener
						// decides the user name. With no listeners the field is cleared.
						strHostUser = listener.selectedHostUser(i);

					}
				}

				_unameField.setText(strHostUser);
				_unameField.setName("logon_unameField");

				// Changing the host always clears the password and the secure-mode label.
				_pwdField.setText("");
				_pwdField.setName("logon_pwdField");

				_securedLabel.setText("");

				// Check secure mode
				String strHost = (String) _hostBox.getSelectedItem();
				if ((strHost != null) && (strHost.trim().length() > 0)) {
					boolean bSecured = false;
					if (mSecured) {
						mSecured = false;
						SSLRMISocketFactory.setAdminProperty(false, null);
					}

					try {
						ServerConf sci = (ServerConf) Naming
								.lookup("rmi://"
										+ strHost
										+ ":"
										+ PlatformConstants.getRealRmiPortName()
										+ "/pronetServerConf");

						bSecured = sci.isServerSecure();
						// mSecured was cleared above, so a non-secure host leaves it false.
						if (bSecured) {
							mSecured = bSecured;
							_securedLabel.setText(SECURE_TEXT);
							AdminCertHandler ach = new AdminCertHandler(null);
							System.out.println("Status: set for secure connection");
							SSLRMISocketFactory.setAdminProperty(true, ach);
							String admDbg = Util
									.getProperty("pronet.admin.ssl.debug");
							if (admDbg != null) {
								System.setProperty(
										"javax.net.debug",
										admDbg);
							}
						}

					} catch (Exception he) {
						// A failed or unreachable lookup is logged at debug level 3, and the host
						// is treated as not secure.
						MccsSingletonFactory
								.getDebugSiteInstance()
								.debugIt(
										"Received exception server conf lookup in login initialization",
										3);
						MccsSingletonFactory
								.getDebugSiteInstance()
								.debugIt(
										"Exception :"
												+ he.getLocalizedMessage(),
										3);
					}

				}
			}
		});

		_hostBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Reads the static _title, so a later init() changes the prefix used here.
				setTitle(_title + " "
						+ (String) _hostBox.getSelectedItem());
			}
		});

		// Must run before the layout below, because it creates _comConType, which is added to
		// fieldPanel when HTTP tunnelling is enabled.
		setLanguageResource();

		// register the text fields that serve as the input fields for
		// controlling the enabled state of the OK button
		_fields.addElement(_unameField);
		_fields.addElement(_pwdField);

		_unameField.getDocument().addDocumentListener(_docListener);
		_unameField.getDocument().putProperty("name", "UserName");

		_pwdField.getDocument().addDocumentListener(_docListener);
		_pwdField.getDocument().putProperty("name", "Password");

		_unameField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_pwdField.requestFocus();
			}
		});

		_pwdField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter in the password field submits only when OK is enabled; otherwise focus
				// moves to Cancel.
				if (_okButton.isEnabled())
					_okButton.doClick();
				else
					_cancelButton.requestFocus();
			}
		});

		_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				/*
				 *  Enable the Login Action
				 */
				if (MccsActions.getInstance()
						.getEnabledStatusLoginAction() == false) {
					MccsActions.getInstance()
							.setEnabledLoginAction(true);
				}
				
				// Cancel clears the fields, tells the channel to exit, then closes the dialog.
				resetField();
				MccsSingletonFactory.getChannelInstance().forceExit();
				dispose();
			}
		});

		_unameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		_pwdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		_hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		_lblConType.setHorizontalAlignment(SwingConstants.RIGHT);
		_securedLabel.setHorizontalAlignment(SwingConstants.LEFT);

		int sideWidth = 4;
		if (isHttpTunnelEnabled) { 
			sideWidth = sideWidth + 1;
		}
		Border emptyBorder = BorderFactory.createEmptyBorder(sideWidth,
				sideWidth, sideWidth, sideWidth);

		// Border is required to have gaps on the left and right of the panel.
		JPanel labelPanel = new JPanel();
		// sideWidth is also the row count of both grids, so it must equal the number of rows in
		// fieldPanel: 4 (host, user, password, secure label) or 5 when the connection-type box is
		// added. The same value sets the border, row gap and insets, e.g. 5 pixels with tunnelling
		// on.
		labelPanel.setLayout(new GridLayout(sideWidth, 1, 0, sideWidth));
		labelPanel.setBorder(emptyBorder);
		labelPanel.add(_hostLabel);
		labelPanel.add(_unameLabel);
		labelPanel.add(_pwdLabel);
		if (isHttpTunnelEnabled) { 		  
			labelPanel.add(_lblConType); 	  
		}

		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(new GridLayout(sideWidth, 1, 0, sideWidth));
		fieldPanel.setBorder(emptyBorder);
		fieldPanel.add(_hostBox);
		fieldPanel.add(_unameField);
		fieldPanel.add(_pwdField);
		if (isHttpTunnelEnabled) {
			fieldPanel.add(_comConType);
		}
		fieldPanel.add(_securedLabel);

		// textPanel uses GridBagLayout so the field panels expand or shrink
		// if the dialog is resized.
		JPanel textPanel = new JPanel();
		textPanel.setBorder(emptyBorder);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		textPanel.setLayout(gridbag);
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(sideWidth, sideWidth, sideWidth, sideWidth);

		c.weighty = 1.0;
		c.gridy = 0;

		// Extra width is split 40/60 between the label and field columns.
		c.weightx = 0.4;
		c.gridx = 0;
		gridbag.setConstraints(labelPanel, c);
		textPanel.add(labelPanel);

		c.weightx = 0.6;
		c.gridx = 1;
		gridbag.setConstraints(fieldPanel, c);
		textPanel.add(fieldPanel);

		contentPane.add(textPanel, BorderLayout.CENTER);

		// realize all GUI components
		pack();
	}

	/**
	 * Returns the user id defined for the connection process.
	 */
	public String getUserId() {
		return _unameField.getText().trim();
	}

	/**
	 * Returns the user password defined the connection process.
	 */
	public String getPassword() {
		return EncryptorUtil.getDecrypted(this.enteredPasswd);
	}

	/**
	 * isHostAdded() returns whether any host has been added.
	 */
	public boolean isHostAdded() {
		if (_hostBox.getItemCount() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Initialize with host/port information that this dialog will display.
	 */
	public void setHostInfo(Enumeration hosts) {

		_hostBox.removeAllItems(); // remove old log info
		while(hosts.hasMoreElements()) {
			// Every element must be an MccsTreeNode, and its node name becomes the combo item.
			MccsTreeNode node = (MccsTreeNode) hosts.nextElement();
			_hostBox.addItem(node.getNodeName());
		}
	}

	/**
	 * resetHostInfo()
	 * remove all items from _hostBox 
	 */
	public void resetHostInfo() {
		_hostBox.removeAllItems(); 
	}

	/**
	 * Passes the backup hosts of the last selected host to all listeners.
	 */
	public void setBackupServers(LinkedList backups) {
		if (!_listeners.isEmpty()) {
			int size = _listeners.size();
			for (int i = 0; i < size; i++) {
				IHostListener listener = (IHostListener) _listeners
						.elementAt(i);
				listener.setBackupHost(_lastSelectedHost, backups);
			}// for

		}
	}

	/**
	 * Initialize the select port and host when the dialog is first presented to
	 * the user.
	 */
	public void setLastSelectedHost(String hostInfo) {
		if (hostInfo != null) {
			int count = _hostBox.getItemCount();
			int index = -1;

			for (int i = 0; i < count; ++i) {
				String info = (String) _hostBox.getItemAt(i);

				if (info.equalsIgnoreCase(hostInfo)) {
					index = i;
					break;
				}
			}

			if (index == -1) // item not found
				index = 0; // default to first one
			// setSelectedIndex rejects an index past the end, so the box must hold at least one
			// host. An unknown host, matched case-insensitively, falls back to the first entry.
			_hostBox.setSelectedIndex(index);
		} else {
			_hostBox.setSelectedIndex(0);
		}
		_lastSelectedHost = (String) _hostBox.getSelectedItem();
	}

	// sets the user name field and remembers it as the last entered user
	public void setLastEnteredUser(String userInfo) {
		if (userInfo == null) {
			_unameField.setText("");
		} else {
			_unameField.setText(userInfo.trim());
		}
		_lastEnteredUser = _unameField.getText().trim();
	}

	/**
	 * getLastSelectedUser() returns _lastEnteredUser.
	 */
	public String getLastSelectedUser() {
		return _lastEnteredUser;
	}

	/**
	 * getLastSelectedHost() returns the currently selected host.
	 */
	public String getLastSelectedHost() {
		return (String) _hostBox.getSelectedItem();
	}

	/**
	 * addHostListener() adds HostListener to _listeners.
	 */
	public void addHostListener(IHostListener listener) {
		// Duplicate registrations are ignored, so each listener is notified once per event.
		if (!_listeners.contains(listener)) {
			_listeners.addElement(listener);
		}
	}

	/**
	 * removeHostListener() removes HostListener from _listeners.
	 */
	public void removeHostListener(IHostListener listener) {
		if (_listeners.contains(listener)) {
			_listeners.removeElement(listener);
		}
	}

	// update the selected state of the accept button depending
	// on if the user has entered data in the user name field
	protected void updateLog(DocumentEvent e, String action) {
		Document unameDoc = _unameField.getDocument();

		// OK is enabled by the raw user-name length, so a name made only of spaces enables it. The
		// password is not considered.
		if (unameDoc.getLength() > 0) {
			_okButton.setEnabled(true);
		} else {
			_okButton.setEnabled(false);
		}
	}

	protected void setLanguageResource() {
		// change the labels according to locale
		ResourceBundle _bundle = MccsSingletonFactory.getI18NInstance()
				.getResource("logondialog");

		_okButton.setText(_bundle.getString("ok.button"));
		_cancelButton.setText(_bundle.getString("cancel.button"));
		_unameLabel.setText(_bundle.getString("username.label"));
		_pwdLabel.setText(_bundle.getString("password.label"));
		_hostLabel.setText(_bundle.getString("host.label"));
		_descriptionLabel.setText(_bundle.getString("description.label"));
		_lblConType.setText(_bundle.getString("contype.label"));

		_comConType = new JComboBox();
		_comConType.addItem(_bundle.getString("contype.lst.direct"));
		_comConType.addItem(_bundle.getString("contype.lst.http"));
		_securedLabel.setText("");
	}

	/**
	 * Ensures that the password field gets initial keyboard focus.
	 */
	public void requestFocus() {
		_pwdField.requestFocus();
	}

	/**
	 * Sizes the main frame, waits until it is visible and then shows the
	 * dialog.
	 */
	public void showMe() {
		JFrame mainFrame = Framework.getInstance().getApplicationFrame();
		String rect_str = Framework.getInstance().getDefaultBound();
		StringTokenizer strtok = new StringTokenizer(rect_str, ",");
		Rectangle r = new Rectangle();
		// The bound string is read as groups of four integers "x,y,w,h", e.g. "0,0,800,600". A
		// token count that is not a multiple of four throws, and when there are several groups the
		// last one wins.
		while (strtok.hasMoreTokens()) {
			r.x = new Integer(strtok.nextToken()).intValue();
			r.y = new Integer(strtok.nextToken()).intValue();
			r.width = new Integer(strtok.nextToken()).intValue();
			r.height = new Integer(strtok.nextToken()).intValue();
		}
		mainFrame.setBounds(r);
		mainFrame.setLocationRelativeTo(null);
		// Polls every 10 ms until the main frame is visible, blocking the calling thread until
		// then. Interrupts are ignored.
		while (!mainFrame.isVisible()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		// Reapplies the remembered host and user before showing the dialog. The password is then
		// always cleared.
		if ((null != _lastSelectedHost) 
				&& (_lastSelectedHost.trim().length() > 0)) {
			setLastSelectedHost(_lastSelectedHost);
		}

		if ((null != _lastEnteredUser) 
				&& (_lastEnteredUser.trim().length() > 0)) {
			setLastEnteredUser(_lastEnteredUser);
		}

		_pwdField.setText("");

		// Focus starts in the user-name field when it is empty, otherwise in the password field.
		if (_unameField.getText() == null
				|| _unameField.getText().trim().equals("")) {
			super.showMe(_unameField);
		} else {
			super.showMe(_pwdField);
		}
	}

	// checks for any space in the text fields
	// and sets focus appropriately
	protected boolean checkForSpace() {
		boolean isValid = true;

		String text = new String(_pwdField.getPassword());
		// Any space in the password rejects the input and shows a message.
		if (text != null && text.indexOf(" ") != -1) {
			isValid = false;
			MccsSingletonFactory
					.getMessageSiteInstance()
					.sendMsg(
							Framework.getInstance().getApplicationFrame(),
							IMccsParams.ERRBUNDLE
									.getString("no.space.allowed"));
		}

		text = (String) _hostBox.getSelectedItem();
		// The host must be non-null, non-blank and free of spaces. Both this check and the
		// password check run, so either one can fail the input.
		if (null == text || (null != text && text.trim().length() == 0)
				|| (null != text && text.indexOf(" ") >= 0)) {
			_hostBox.requestFocus();
			isValid = false;
		}
		return isValid;
	}

	public void setConsoleCrossLaunchHelper(
			IConsoleCrossLaunchHelper consoleCrossLaunchHelper) {
		_consoleCrossLaunchHelper = consoleCrossLaunchHelper;
	}

	/**
	 * getConType() returns connection type.
	 */
	public String getConType() {
		
		// When tunnelling is disabled the combo box is ignored and "Direct" is always returned.
		if (!isHttpTunnelEnabled) { 
			return "Direct"; 
		} 		    

		if (_comConType != null) {
			int iIndex = _comConType.getSelectedIndex();
			if (iIndex != -1) {

				if (iIndex == 0) { 
					return "Direct";
				} else if (iIndex == 1) {
					return "HTTP Tunnel";
				} else {
					System.out.println("Invalid connection type index found.");
					return null;
				}

			} else {
				// With no selection, this returns the first item's localized text instead of a
				// fixed literal.
				return (String) _comConType.getItemAt(0);
			}

		} else { 
			System.out.println("Connection type box is not initialized."); 
			return null;
		}
	}

	/**
	 * getSelectedHost() returns host.
	 */
	public String getSelectedHost() {

		String strHost = (String) _hostBox.getSelectedItem();
		// Drops a trailing ":port", e.g. "myhost:1099" gives "myhost". IPv6 addresses are left
		// whole because their colons belong to the address. A colon at index 0 is not treated as a
		// separator.
		if(!IPAddress.isIPv6Address(strHost)) {
			int sepIdx = strHost.lastIndexOf(":");
			if (sepIdx > 0) {
				strHost = strHost.substring(0, sepIdx);
			}
		}
		return strHost;

	}

	public boolean isServerSecured() {
		return mSecured;
	}

	public boolean returnIXDebugMode() {
		return Console.getIXDebugMode();
	}

	void setEncrypPassword(String encryPasswd) {
		this.enteredPasswd = encryPasswd;
	}
	
	public boolean isLogoutClicked() {
		return isLogoutClicked;
	}
	
	public void setLogoutClicked(boolean isLogoutClicked) {
		this.isLogoutClicked = isLogoutClicked;
	}
}

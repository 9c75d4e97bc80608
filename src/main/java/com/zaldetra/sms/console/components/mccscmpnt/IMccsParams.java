/*
 * Collects the string constants one console component shares: property keys and string defaults
 * for stored connection settings, resource bundle names with the message keys read from them, GIF
 * icon file names, and identifiers for produced, consumed and action events. Every field except
 * INFOBUNDLE and ERRBUNDLE is a compile-time constant. So javac copies its value into each class
 * that reads it, and a changed value reaches only classes compiled afterwards. Reading those
 * constants leaves the interface uninitialized; the first read of INFOBUNDLE or ERRBUNDLE
 * initializes it, fetching both bundles through MccsSingletonFactory.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import java.util.ResourceBundle;

public interface IMccsParams {
	/**
	 * Some fields spell out public static final and others do not; interface fields are implicitly
	 * public, static and final, so both forms act alike and none can be reassigned.
	 */
	public static final String COMPONENT_NAME = "ExplorerServerCommunication";

	public static final String COMPONENT_ID = "mccscommunication";

	public static final String COMPONENT_FILE = "component";

	/**
	 * Two constants joined by + form a constant expression, so this is the literal
	 * "component.description" at compile time and is inlined like the others.
	 */
	public static final String COMPONENT_DESCRIPTION = COMPONENT_FILE
			+ ".description"; 

	/**
	 * Versions are strings, so they compare with equals: "3.0" does not equal "3".
	 */
	public static final String MCCS_VERSION_2 = "2.0"; 
	public static final String MCCS_VERSION_3 = "3.0"; 
    public static final String MCCS_VERSION_KEY = "mccs_mode"; 

    /**
     * Being a constant boolean, DEBUG_MODE is inlined, so a block guarded by if (DEBUG_MODE) is
     * kept or dropped by the compiler, and flipping it affects only recompiled classes.
     */
    boolean DEBUG_MODE = true; 


	// START--------------------- Kind map for Explorer Server Icon
    String UP_ARROW_ICON    = "arrowup.gif"; 
    String DOWN_ARROW_ICON      = "arrowdown.gif"; 
    String LEFT_ARROW_ICON   = "arrowleft.gif"; 
    String RIGHT_ARROW_ICON    = "arrowright.gif"; 
    String LOCK_ICON    = "lock.gif"; 
    String UN_LOCK_ICON    = "unlock.gif"; 
	String INFO_ICON    = "info.gif"; 
	// END--------------------- Kind map for Explorer Server Icon

	// START--------------------- Kind map for mccs properties
    String MCCS_CONF_PANEL_FILE       = "mccs.prop"; 
    String MCCS_HOST_COUNT       = "mccs_host_count"; 
    /**
     * MCCS_HOST, MCCS_PORT, MCCS_BACKUP_HOST and MCCS_HOST_USER end in an underscore and need a
     * suffix to form a full key. mccs_host_ is also the start of mccs_host_count and
     * mccs_host_user_, so startsWith(MCCS_HOST) is true for "mccs_host_count" as well.
     */
    String MCCS_HOST    = "mccs_host_"; 
    String MCCS_PORT    = "mccs_port_"; 
    String MCCS_PORTRANGESTATE          = "mccs_portrangestate"; 
    String MCCS_MAXPORT          = "mccs_maxport"; 
    String MCCS_MINPORT          = "mccs_minport"; 
    String MCCS_AUTO_STATE          = "mccs_auto_state"; 
    /**
     * The frequency, retry and heartbeat keys have string fallbacks of matching name below:
     * default_frequency, default_retry_num and default_heart_beat.
     */
    String MCCS_FREQUENCY          = "mccs_retry_frequency"; 
    String MCCS_RETRY_NUM          = "mccs_retry_number"; 
    String MCCS_HEART_BEAT          = "mccs_heartbeat"; 

	// for backup host
    String MCCS_BACKUP_HOST          = "mccs_backup_for_host_"; 

	/**
	 * These two keys do not start with mccs_, so a startsWith("mccs_") test on stored keys leaves
	 * them out.
	 */
	String LAST_SELECTED_HOST    = "last_selected_mccs_host"; 
	String LAST_ENTERED_USER    = "last_entered_user"; 

	// default value
	String default_heart_beat    = "1"; 
	/**
	 * Defaults are strings, so numeric use needs parsing: Integer.parseInt(default_frequency)
	 * gives 60 and Integer.parseInt(default_retry_num) gives 10.
	 */
	String default_frequency    = "60"; 
	String default_retry_num    = "10"; 
	// END--------------------- Kind map for mccs properties

	// START------------------- Following are for DataSrc
    String PANEL_DATA_SOURCE      = "panel_data_source"; 
    /**
     * Default for the PANEL_DATA_SOURCE key: a bare name with no package part.
     */
    String PANEL_DATA_SOURCE_DEFAULT = 
			"PnlDataSite"; 
	// END------------------- Above are for DataSrc

	// START------------------- Following are for ConfPnl
    String CONFPNL_RESOURCE_NAME = "confpanel"; 
    String CONFPNL_NAME = "panel.name"; 
	String CONFPNL_ADD_BUTTON = "add.button"; 
	String CONFPNL_EDIT_BUTTON = "edit.button"; 
	String CONFPNL_REMOVE_BUTTON = "remove.button"; 
	/**
	 * CONFPNL_HOST_LABEL holds host.label, the same text as LOGON_HOST_LABEL, so a key only
	 * identifies an entry together with its group's resource name, here confpanel.
	 */
	String CONFPNL_HOST_LABEL = "host.label"; 
	String CONFPNL_PORT_LABEL = "port.label"; 
	String CONFPNL_MAX_LABEL = "max.label"; 
	String CONFPNL_MIN_LABEL = "min.label"; 
	String CONFPNL_FREQ_LABEL = "freq.label"; 
	String CONFPNL_RETRY_NUM_LABEL = "retrynum.label"; 
	String CONFPNL_PORT_CBOX = "port.checkbox"; 
	String CONFPNL_AUTO_CBOX = "auto.checkbox"; 
	String CONFPNL_HEARTBEAT_LABEL = "heartbeat.label"; 
	//use with add or edit button.
	String INFO_ADD_MODE = "info.label.add.mode"; 
	String INFO_EDIT_MODE = "info.label.edit.mode"; 
	// END------------------- Above are for ConfPnl

	// START------------------- Following are for MccsMenu
    String MCCS_MENU_RESOURCE_NAME = "menu"; 
    String MCCS_MENU = "mccs.menu"; 

	String LOGIN_MENU_ITEM = "login.item"; 
	String LOGOUT_MENU_ITEM = "logout.item"; 
	String CHANGE_PASSWORD_MENU_ITEM = "change.password.item"; 
	// END ------------------- Above are for MccsMenu

	// START------------------ Dialog names.
    String DIALOG_NAME_RESOURCE = "dialogname"; 
    /**
     * Dialog name keys live in the dialogname resource, apart from each dialog's own resource such
     * as logondialog, so they are kept in a different bundle from that dialog's labels.
     */
    String LOGON_DIALOG_NAME = "logon.dialog.name"; 
    String SETPWD_DIALOG_NAME = "setpwd.dialog.name"; 
    String CHANGEPWD_DIALOG_NAME = "changepwd.dialog.name"; 
    String CONFIRM_DIALOG_NAME = "confirm.dialog.name"; 
	//END------------------- Dialog names.

	// START------------------- Following are for LoginDlg
    String LOGON_RESOURCE_NAME            = "logondialog"; 
    String REMOTE_LOGON_RESOURCE_NAME            = "remotelogondialog"; 
    String LOGON_DESCRIPTION_LABEL        = "description.label"; 
    String LOGON_USERNAME_LABEL        = "username.label"; 
    String LOGON_PASSWD_LABEL        = "password.label"; 
    String LOGON_EXEDESCRIPTION_LABEL        = "exedescription.label"; 
    String LOGON_EXEUSERNAME_LABEL        = "exeusername.label"; 
    String LOGON_EXEPASSWD_LABEL        = "exepassword.label"; 
    String LOGON_HOST_LABEL        = "host.label"; 
    String LOGON_OK_BUTTON            = "ok.button"; 
    String LOGON_CANCEL_BUTTON        = "cancel.button"; 
    String LOGON_CONNECTION_TYPE = "contype.label"; 
	String LOGON_CONNECTION_LST_DIRECT = "contype.lst.direct"; 
	String LOGON_CONNECTION_LST_HTTP = "contype.lst.http"; 
	/**
	 * Unlike the dotted keys above, these are literal values, capitalized and with a space in HTTP
	 * Tunnel; an equals test against "HTTP" or "http tunnel" fails.
	 */
	String USER_CONNECTION_TYPE_DIRECT = "Direct"; 
	String USER_CONNECTION_TYPE_HTTP = "HTTP Tunnel"; 

	/**
	 * Both keys end in .chk although the names say BUTTON; the bundle entries must use the key
	 * text.
	 */
	String LOGON_REMEMBER_CREDENTIALS_BUTTON = "remember_credentials.chk"; 
	String LOGON_SHOW_COMMAND_CREDENTIALS_BUTTON = "command_credentials.chk"; 

	//END------------------- Above are for LoginDlg

	// START------------------- Following are for SetPwdDialog
    String SETPWD_RESOURCE_NAME            = "setpassword"; 
    /**
     * description.label, ok.button and cancel.button recur in the logon, setpassword,
     * changepassword and confirm groups; each is a separate constant, so changing one group's
     * value leaves the others as they are.
     */
    String SETPWD_DESCRIPTION_LABEL        = "description.label"; 
    String SETPWD_USERNAME_LABEL        = "username.label"; 
    String SETPWD_PASSWD_LABEL        = "password.label"; 
    String SETPWD_CONFIRM_PASSWD_LABEL        = "confirm.password.label"; 
    String SETPWD_OK_BUTTON            = "ok.button"; 
    String SETPWD_CANCEL_BUTTON        = "cancel.button"; 
	//END------------------- Above are for SetPwdDialog

	// START------------------- Following are for ChangePwdDialog
    String CHANGEPWD_RESOURCE_NAME            = "changepassword"; 
    String CHANGEPWD_DESCRIPTION_LABEL        = "description.label"; 
    String CHANGEPWD_USERNAME_LABEL        = "username.label"; 
    String CHANGEPWD_OLD_PASSWD_LABEL        = "old.password.label"; 
    String CHANGEPWD_NEW_PASSWD_LABEL        = "new.password.label"; 
    String CHANGEPWD_CONFIRM_PASSWD_LABEL        = "confirm.password.label"; 
    String CHANGEPWD_OK_BUTTON            = "ok.button"; 
    String CHANGEPWD_CANCEL_BUTTON        = "cancel.button"; 
	//END------------------- Above are for ChangePwdDialog

   // START------------------- Following are for ConfirmDialog
    String CONFIRM_RESOURCE_NAME= "confirm"; 
    String CONFIRM_DESCRIPTION_LABEL= "description.label"; 
    String CONFIRM_OK_BUTTON= "ok.button"; 
    String CONFIRM_CANCEL_BUTTON= "cancel.button"; 
   //END------------------- Above are for ConfirmDialog


	// START------------------- ToopTip
    String TOOLTIP_RESOURCE_NAME            = "tooltip"; 
    String LOCK_TOOLTIP        = "lock.tooltip"; 
    String UNLOCK_TOOLTIP        = "unlock.tooltip"; 
    String HEARTBEAT_TOOLTIP        = "heartbeat.tooltip"; 
    String FREQUENCY_TOOLTIP        = "frequency.tooltip";  
	//END------------------- Above are for ToopTip

	// START------------------- Following are error message
    String ERR_MSG_RESOURCE_NAME        = "errmsg"; 
    /**
     * These keys belong to errmsg, the resource ERRBUNDLE loads, so
     * ERRBUNDLE.getString(ERR_MSG_PWD_NO_MATCH) reads pwd.no.match; a key missing from the bundle
     * makes getString throw MissingResourceException.
     */
    String ERR_MSG_NO_SPACE_ALLOWED    = "no.space.allowed"; 
    String ERR_MSG_PWD_NO_MATCH    = "pwd.no.match"; 
    String ERR_MSG_CONF_FILE_WRONG_FORMAT    = "conf.file.wrong.format"; 
    String ERR_MSG_MISS_HOST_NAME        = "miss.host.name"; 
    String ERR_MSG_MISS_PORT_NUMBER    = "miss.port.number"; 
    String ERR_MSG_HOST_ALREADY_EXIST    = "host.already.exist"; 
    String ERR_MSG_PWD_NOT_ALPHANUMERIC    = "pwd.not.alphanumeric"; 
	String ERR_MSG_LOGIN_EXCEPTION    = "javax.security.auth.login.loginException"; 
    String ERR_MSG_PWD_SAME    = "pwd.is.same"; 
    String ERR_MSG_NO_SPACE_ALLOWED_FOR_PASSWORD = "no.space.allowed.for.password"; 
    String ERR_PASSWD_MIN_LENGTH_ERROR = "pwd.min.length"; 
    String ERR_PASSWD_MAX_LENGTH_ERROR = "pwd.max.length"; 
    String ERR_PASSWD_NO_ALPHABET_ERROR = "pwd.no.alphabet"; 
    String ERR_MSG_OLD_PSWD_WRNG = "pwd.old.wrng";
	//END------------------- Above are for error message

	// START------------------- for ixs error.
    String IXS_COMPONENT_NAME           = "consoleServer"; 
    /**
     * These resource names differ from errmsg and infomsg, so their messages cannot be reached
     * through ERRBUNDLE or INFOBUNDLE.
     */
    String IXS_ERR_RESOURCE_NAME        = "ixs_error_code"; 
    String IXS_USER_GROUP_RESOURCE_NAME        = "default_user_group_messages"; 
	//END------------------- Above are for ixs error message

	// START------------------- Following are info message
    String INFO_MSG_RESOURCE_NAME= "infomsg"; 
    /**
     * The CONF_MSG keys at the end carry a different prefix but sit in this same infomsg group
     * that INFOBUNDLE is loaded from.
     */
    String INFO_MSG_LOGOUT_CONFIRM= "mccs.logout.confirm"; 
    String INFO_MSG_LOGOUT_CONFIRM_TITLE= "mccs.logout.confirm.title"; 
    String INFO_MSG_WORK_CONFIRM= "mccs.work.confirm"; 
    String INFO_MSG_DIGIT_ONLY    = "digit.only"; // PORT takes Digit ONLY!
    String INFO_MSG_MISS_PORT_RANGE = "miss.port.range"; // Min and Max values 
														 //must exist if automatic is selected!
	String INFO_MSG_DEFAULT_HEART_BEAT = "default.heart.beat";
	String INFO_MSG_DEFAULT_RETRY_NUM = "default.retry.number";
	String INFO_MSG_DEFAULT_FREQUENCY = "default.frequency";
	String INFO_MSG_BACKUP_SERVERS = "backup.servers";
	String INFO_MSG_MCCS_RECONNECT = "mccs.reconnect";
	String CONF_MSG_REMOVE_CONFIRM = "remove.portal.confirmation";
	String CONF_MSG_REMOVE_CONFIRM_TITLE = "remove.portal.confirmation.title";
    /**
     * INFOBUNDLE and ERRBUNDLE are the only fields computed at run time. The first read of either
     * initializes the interface, which runs both initializers in order and so calls
     * MccsSingletonFactory.getI18NInstance().getResource twice; reading a String constant above
     * does not trigger this. If a call throws, that first read fails with
     * ExceptionInInitializerError and every later read of either field with NoClassDefFoundError.
     */
    public static final ResourceBundle INFOBUNDLE= MccsSingletonFactory
                        .getI18NInstance().getResource(INFO_MSG_RESOURCE_NAME);
    /**
     * Runs right after INFOBUNDLE in the same initialization; ERR_MSG_RESOURCE_NAME is a
     * compile-time constant, so its value is ready even though this initializer does not set it.
     */
    public static final ResourceBundle ERRBUNDLE= MccsSingletonFactory
                        .getI18NInstance().getResource(ERR_MSG_RESOURCE_NAME);

	//END------------------- Above are for info message

	// START------------------- Following are status message
    String STATUS_MSG_RESOURCE_NAME    = "statusmsg"; 
    /**
     * statusmsg is loaded by neither INFOBUNDLE nor ERRBUNDLE, so these keys need a bundle fetched
     * for STATUS_MSG_RESOURCE_NAME.
     */
    String STATUS_MSG_LOG_OUT_BY_MCCS    = "log.out.by.mccs";
    String STATUS_MSG_CONNECT_SUCCESS    = "connect.success"; 
    String STATUS_MSG_PWD_CHANGE_SUCCESS    = "pwd.change.success"; 
    String STATUS_MSG_PWD_CHANGE_FAIL    = "pwd.change.fail"; 
    String STATUS_MSG_USE_BKUP_MCCS    = "use.bkup.mccs"; 
    String STATUS_MSG_SWITCH_MCCS    = "switch.mccs"; 
    String STATUS_AUTO_RECONNECT_RETRY_MCCS    = "autoconnectretry.mccs"; 
    String STATUS_AUTO_RECONNECT_RETRY_SUCCESSFUL_MCCS    = "autoconnectsuccessful.mccs"; 
    String STATUS_AUTO_LOGON_RETRY_SUCCESSFUL_MCCS    = "autologonsuccessful.mccs"; 
    String STATUS_AUTO_RECONNECT_RETRY_UNSUCCESSFUL_MCCS    = "autoconnectunsuccessful.mccs"; 
    String STATUS_MSG_NOT_LOGIN_NEW_MCCS    = "not.login.to.new.mccs"; 
    String STATUS_MSG_STARTING_LOG_OUT    = "start.log.out.process"; 
    String STATUS_MSG_NO_ROLE           = "no.role";
    String STATUS_MSG_CONNECTING_MCCS    = "connecting.mccs"; 
    String STATUS_MSG_FAIL_TO_CONNECT_MCCS    = "fail.to.connect.mccs"; 
    String STATUS_MSG_DISCONNECT_FROM_HOST    = "disconnect.from.host"; 
    String STATUS_MSG_LOGIN_BEFORE_RETRIEVE    = "login.before.retrieve"; 
    String STATUS_MSG_LOGIN_BEFORE_SET    = "login.before.set"; 
    String STATUS_MSG_IX_LOGGING_IN    = "ix.logging.in"; 
    String STATUS_MSG_IX_LOGGING_OUT    = "ix.logging.out"; 
    String STATUS_MSG_IX_LOGIN_WAIT    = "ix.login.wait.msg"; 
    String TITLE_MSG_IX_LOGIN_WAIT    = "ix.login.wait.title"; 
    String TRUESIGHT_TITLE_MSG_IX_LOGIN_WAIT  =  "truesight.ix.login.wait.title";

	//END------------------- Above are for status message

	// START--------------- Front produced data happen on event
	// come from middleware
    String MCCS_LIST_ROLE            = "produce_all_roles";
    /**
     * Event identifiers have no bundle behind them and mix styles (produce_roles,
     * get_file_from_mccs, GetGlobalFilters), so code matching them must use the exact string
     * value.
     */
    String MCCS_PRODUCE_DATA_ROLES           = "produce_roles";
    String MCCS_PRODUCE_DATA_VERSION           = "produce_version";
    String MCCS_PRODUCE_DATA_MCELLDIR        = "produce_mcell_dir";
    String MCCS_PRODUCE_DATA_COLORPROP        = "produce_color_prop";
    String MCCS_PRODUCE_DATA_EVENT_VIEW = "produce_event_view";
    String MCCS_PRODUCE_DATA_DEFAULT_VIEW = "produce_default_event_view";
    String MCCS_PRODUCE_DATA_CONFIGURATION = "produce_econsole_configuration";
    String MCCS_PRODUCE_DATA_USER_NAME = "produce_user_name";
    String MCCS_PRODUCE_DATA_LOGIN_STATE = "produce_login_state";
	String MCCS_GET_CURRENT_LOGIN_STATE = "get_current_login_state";
	String MCCS_PRODUCE_LOGIN_TO_MCCS = "produce_login_to_mccs";
	String MCCS_PRODUCE_DATA_LOGOUT_CANCELLED  = "produce_logout_cancelled";
	String MCCS_PRODUCE_DATA_HOST_ADDED_STATE = "produce_host_added_state";
	//END--------------- Front produced data happen on event

	// START--------------- Consume data happen on event
    String MCCS_CONSUME_DATA_EVENT_VIEW = "consume_event_view";
    String MCCS_CONSUME_DATA_CONFIGURATION = "consume_econsole_configuration";
	String GET_FILE_FROM_MCCS = "get_file_from_mccs";
	String GET_BINARY_FILE_FROM_MCCS = "get_binary_file_from_mccs";
	String SAVE_FILE_TO_MCCS = "save_file_to_mccs";
    String REMOTE_EXEC_MCCS = "remote_exec_mccs";
	String CREATE_SUPPORT_PACKAGE = "create_support_package";
	String INCOMPLETE_ARGUMENTS1 = "incomplete_arguments1";
	String INCOMPLETE_ARGUMENTS2 = "incomplete_arguments2";
	String INCOMPLETE_ARGUMENTS3 = "incomplete_arguments3";
	String INCOMPLETE_ARGUMENTS4 = "incomplete_arguments4";
	String INCOMPLETE_ARGUMENTS5 = "incomplete_arguments5";
	//END----------------- Consume data happen on event

	// START----------------- Event on actions happen on EcMain
    String MCCS_GET_GLOBAL_FILTERS            = "GetGlobalFilters"; 
    /**
     * Names from MCCS_GET_GLOBAL_FILTERS to MCCS_SET_META_COLLECTORS form Get and Set pairs:
     * global and user filters, slot orders and views, then cell config, econsole config and meta
     * collectors.
     */
    String MCCS_SET_GLOBAL_FILTERS            = "SetGlobalFilters"; 
    String MCCS_GET_GLOBAL_SLOT_ORDERS    ="GetGlobalSlotOrders"; 
    String MCCS_SET_GLOBAL_SLOT_ORDERS    = "SetGlobalSlotOrders"; 
    String MCCS_GET_GLOBAL_VIEWS                 = "GetGlobalViews"; 
    String MCCS_SET_GLOBAL_VIEWS                    = "SetGlobalViews"; 
    String MCCS_GET_USER_FILTERS                = "GetUserFilters"; 
    String MCCS_SET_USER_FILTERS                  = "SetUserFilters"; 
    String MCCS_GET_USER_SLOT_ORDERS        = "GetUserSlotOrders"; 
    String MCCS_SET_USER_SLOT_ORDERS        = "SetUserSlotOrders"; 
    String MCCS_GET_USER_VIEWS                 = "GetUserViews"; 
    String MCCS_SET_USER_VIEWS                  ="SetUserViews"; 
    String MCCS_GET_CELL_CONFIG                 = "GetCellConfig"; 
    String MCCS_SET_CELL_CONFIG                  ="SetCellConfig"; 
    String MCCS_GET_ECONSOLE_CONFIG           = "GetEconsoleConfig"; 
    String MCCS_SET_ECONSOLE_CONFIG            = "SetEconsoleConfig"; 
    String MCCS_GET_META_COLLECTORS             = "GetMetaCollectors"; 
    String MCCS_SET_META_COLLECTORS             = "SetMetaCollectors"; 

    String MCCS_PRE_LOGOUT                      = "PreLogout"; 
    String MCCS_SERVER_SWITCHED        = "ServerSwitched"; 

    String MCCS_GET_GLOBAL_FILE                 = "GetGlobalFile"; 
    String MCCS_SET_GLOBAL_FILE                 = "SetGlobalFile"; 
    String MCCS_GET_USER_FILE                   = "GetUserFile"; 
    String MCCS_SET_USER_FILE                   = "SetUserFile"; 
	
    String MCCS_STATUS_CONNECTING = "MccsConnecting"; 
	String MCCS_GET_FILE_TIME_STAMP = "GetFileTimeStamp"; 
	
    String MCCS_GET_ROLE_BASED_USERS    = "GetRoleBasedUser"; 
    String MCCS_GET_ACCOUNT_BASED_USERS = "GetAccountBasedUser"; 
	// system default file names
    public static final String SDE_GLOBAL_EVENTVIEW       = "global.eventview.xml"; 
    public static final String SDE_GLOBAL_FILTER          = "global.filter.xml"; 
    public static final String SDE_GLOBAL_SLOTORDER       = "global.slotorder.xml"; 

	// For Map
    String MAP_CREATE_DIR                 = "MapCreateDir"; 
    String MAP_DELETE_DIR                 = "MapDeleteDir"; 
    String MAP_DELETE_FILE                = "MapDeleteFile"; 
    String MAP_GET_FILE                   = "MapGetFile"; 
    String MAP_GET_FILE_LIST              = "MapGetFileList"; 
    String MAP_GET_IMAGE                  = "MapGetImage"; 
    String MAP_SET_FILE                   = "MapSetFile"; 
    
    //For CMDB
    String CMDB_GET_FEDERATED_ACTIVATED_INFO_By_Name							= "FederatedDataInfoByName";
    String CMDB_GET_FEDERATED_ACTIVATED_INFO_By_FIID							= "FederatedDataInfoByFIID";
    String CMDB_GET_FEDERATED_DATA_IN_CONTEXT	= "FederatedDataInContext";

	// END----------------- Event on actions happen on EcMain

    String PNET_ADMINUSER_PROPERTIES = "AdminUser.properties";
    /**
     * A String, not a number: Integer.parseInt(MCCS_DEFAULT_PORT) gives 3084.
     */
    String MCCS_DEFAULT_PORT = "3084";
    /**
     * Same text as PNET_ADMINUSER_PROPERTIES but a separate constant; editing only one makes the
     * two name different files.
     */
    String USER_PROPERTIES    = "AdminUser.properties"; 
    /**
     * These login keys use a dotted pronet.admin.login scheme, unlike the underscored mccs_ keys,
     * so a prefix test on one scheme never picks up the other.
     */
    String RECENT_HOST_PROPERTY    = "pronet.admin.login.host.recent"; 
    String RECENT_USER_PROPERTY    = "pronet.admin.login.user.recent"; 
    String HOST_HISTORY_PROPERTY    = "pronet.admin.login.host.history"; 
    String USER_HISTORY_PROPERTY    = "pronet.admin.login.user.history"; 
    /**
     * This value is HOST_HISTORY_PROPERTY's text plus .null, so startsWith(HOST_HISTORY_PROPERTY)
     * is true for it as well.
     */
    String HOST_HISTORY_NULL    = "pronet.admin.login.host.history.null"; 
	// for user
    String MCCS_HOST_USER    = "mccs_host_user_"; 
    String FETCHED_ADMIN_COMPONENT    = "fetched.admin.comp"; 
    String NULL_ADMIN_COMPONENT    = "null.admin.comp"; 
    String VALIDATE_PNET_CREDS    = "validate.pnet.creds"; 
    String NULL_ADMIN_MODULE    = "null.admin.module"; 
    String CANNOT_LOGIN    = "cannot.login"; 
    String JSERVER_COMM_PORT_KEY = "jserver_comm_port"; 

    /**
     * The //$NON-NLS-1$ marker only tells Eclipse's externalization check to skip this literal; it
     * has no run-time effect.
     */
    public static final String MCCS_CB_RESPONSE_DATA_TYPE = "MccsResponseData"; //$NON-NLS-1$
}

/*
 * Command-line administration tool that turns program arguments into queued commands and runs them
 * against a server through an admin client. The constructor scans the arguments once. It sets
 * flags and fills three maps keyed by integer command codes: changes, listings and server actions.
 * doIt then resolves the host and port, logs in and works through the maps in that order, printing
 * localized results. It finishes by logging out, disconnecting and ending the process with
 * System.exit. Help output, version output and the error paths also end the process, so nothing
 * runs after doIt.
 */
package com.zaldetra.sms.ixscomm.cli;

import com.zaldetra.sms.ixscomm.client.IIXSFailoverServers;
import com.zaldetra.sms.ixscomm.client.IXSAdminClient;
import com.zaldetra.sms.ixscomm.util.EncryptorUtil;
import com.zaldetra.sms.ixscomm.util.MessageBuilder;
import com.zaldetra.sms.ixscomm.util.env.PathFinder;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.props.Properties;
import com.zaldetra.sms.ixscomm.util.text.TextHelper;
import com.zaldetra.sms.util.message.MessageInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IXSAdminCli {

    /**
     * Used as the source-class name in every logp call, so log records name this class.
     */
    private static final String CLASS_NAME = IXSAdminCli.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Property key; only the value "true" (any case) makes the bind address below take effect.
     */
    private static final String ENABLE_BIND_IP = "com.zaldetra.sms.ixs.enable.bind.ip";

    /**
     * Property key whose value, when binding is enabled, replaces the local host name as the
     * server host.
     */
    private static final String BIND_IP_ADDRESS = "com.zaldetra.sms.ixs.bind.ip.address";

    /**
     * Property key read with getInt; DEFAULT_PORT_NUMBER applies when it gives no value.
     */
    private static final String PORT_NUMBER = "com.zaldetra.sms.ixs.port.number";

    private static final int DEFAULT_PORT_NUMBER = 3084;

    /**
     * Keyword accepted after -reinit (case-insensitive) to request a reload of remote actions
     * instead of a plain reinit.
     */
    private static final String RELOAD_REMOTE_ACTION = "actions";

    /**
     * Server host; stays empty until getClient fills it from properties or the local host name.
     */
    String _host = "";

    int _port = 0;

    /**
     * Set by -h, by unknown options and by malformed option values; doIt then prints help, which
     * exits.
     */
    boolean _getInfo = false;

    /**
     * Set by -z; doIt exits right after printing the product banner.
     */
    boolean _getVersion = false;

    /**
     * Set by -q; suppresses the banner, success messages and error text, and is passed to the
     * client.
     */
    boolean _quiet = false;

    /**
     * Only doStop sets this; it makes doIt stop the server and exit before running any queued
     * command.
     */
    boolean _stopServer = false;

    String _password = "";

    /**
     * Command codes used as map keys. Codes 1 to 32 go to _setCommands, LIST_* codes to
     * _retrieveCommands, and 50 to 53 to _serverCommands.
     */
    static final int ADD_USER = 1;

    static final int MOD_USER = 2;

    static final int DEL_USER = 3;

    static final int CHANGE_PASSWORD = 4;

    static final int RESET_PASSWORD = 5;

    static final int QRY_DB_DATA = 7;

    static final int ADD_ROLE = 10;

    static final int DEL_ROLE = 11;

    static final int MOD_ROLE = 12;

    static final int ADD_CREDENTIAL_REC = 13;

    static final int MOD_CREDENTIAL_REC = 14;

    static final int DEL_CREDENTIAL_REC = 15;

    static final int ADD_GROUP = 20;

    static final int DEL_GROUP = 21;

    static final int MOD_GROUP = 22;

    static final int ADD_IMPACT_MANAGER = 30;

    static final int MOD_IMPACT_MANAGER = 31;

    static final int DEL_IMPACT_MANAGER = 32;

    static final int ADD_ACTION_XML = 25;

    static final int LIST_USER = 40;

    static final int LIST_ROLE = 41;

    static final int LIST_IMPACT_MANAGER = 42;

    static final int LIST_GROUP = 43;

    static final int LIST_CREDENTIAL = 44;

    static final int LIST_LDAP_USER = 33;

    static final int REINIT_SERVER = 50;

    static final int REINIT_FULLSYNC = 51;

    static final int START_SYNC = 52;

    static final int RELOAD_ACTIONS = 53;

    /**
     * Change commands keyed by mode code and filled by DataParser.parse. Values are Strings,
     * except for CHANGE_PASSWORD and RESET_PASSWORD, whose values are read back as Lists.
     */
    HashMap _setCommands = new HashMap();

    /**
     * Listing commands keyed by LIST_* code. The value is an argument string, often empty. A
     * repeated option overwrites the earlier value.
     */
    HashMap _retrieveCommands = new HashMap();

    /**
     * Server actions keyed by code, each with an empty value. Being a HashMap, they run in hash
     * order, not in command-line order.
     */
    HashMap<Integer, String> _serverCommands = new HashMap<Integer, String>();

    /**
     * Maps a message identifier to option names. It is consulted when DataParser throws, to decide
     * whether to print help before exiting.
     */
    private static HashMap<String, ArrayList<String>> expWithoutUsage = new HashMap<String, ArrayList<String>>();

    private HashMap map = new HashMap();

    IXSAdminClient _adminClient;

    /**
     * Entry point. It registers the identifier exception list, ensures the log directory exists,
     * then parses and runs. Any exception that escapes ends the process with -1.
     */
    public static void main(String[] args) {
        try {
            ArrayList arrErrorCode = new ArrayList();
            arrErrorCode.add("ADD_IMPACT_MANAGER");
            arrErrorCode.add("MOD_IMPACT_MANAGER");
            expWithoutUsage.put("BMC-BSW000106E", arrErrorCode);

            initLogging();
            IXSAdminCli aCli = new IXSAdminCli(args);
            aCli.doIt();
        } catch (Exception ex) {
            System.exit(-1);
        }
    }

    private static void initLogging() {

        try {

            // The directory is built from an environment variable plus server/bin/logs; mkdir
            // creates only the last level, so the parent must already exist.
            String path = System.getenv("BMC_QUAMEVAN_HOME") +
                    File.separator +
                    "server" +
                    File.separator +
                    "bin" +
                    File.separator +
                    "logs";
            File file = new File(path);
            if ( !file.exists() ) {
                file.mkdir();
                LOGGER.logp(Level.INFO,
                        CLASS_NAME,
                        "initLogging()",
                        "Created missing logging directory: " +
                                file.getAbsolutePath());
            }
        } catch( Exception e ) {
            // Failures here are only printed, so logging setup never stops the tool.
            e.printStackTrace();
        }
    }

    public IXSAdminCli() {

    }

    /**
     * Parses arguments left to right. Options that take a value consume the next element by
     * advancing i. Some malformed values return early and leave later arguments unread. Empty
     * arguments print help, which exits.
     */
    public IXSAdminCli(String[] args) {

        if (args == null || args.length <= 0) {
            printHelpMenu();
        }

        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-h") ||
                    args[i].equalsIgnoreCase("-help")) {
                _getInfo = true;
            } else if (args[i].equalsIgnoreCase("-z")) {
                _getVersion = true;
            } else if (args[i].equalsIgnoreCase("-q")) {
                _quiet = true;
            } else if (args[i].equalsIgnoreCase("-lru")) {
                _retrieveCommands.put(new Integer(LIST_USER), "");
            } else if (args[i].equalsIgnoreCase("-tlq")) {
                // -tlq takes "group" or "username=NAME:password=PW". succeed becomes true only
                // when a complete form is seen. For example "username=alice:password=pw" gives the
                // tokens "username=alice" and "password=pw", and valToSend becomes "alice:pw".
                String argument = "";
                boolean succeed = false;
                String valToSend = "";

                // parse "group" or "username=...:password=..."
                if (i < args.length - 1) {
                    i++;
                    argument = args[i];
                    if (argument.trim().length() > 0) {
                        String userName = "";
                        String password = "";
                        StringTokenizer st = new StringTokenizer(argument, ":");
                        String temp;
                        while (st.hasMoreTokens()) {
                            temp = st.nextToken().trim();

                            // Here "group" only counts as the entire argument. "group:x" breaks
                            // with succeed false.
                            if (temp.equals("group")) {
                                // "group" is only valid as the whole argument
                                if (argument.trim().equals(temp)) {
                                    valToSend = temp;
                                    succeed = true;
                                    continue;
                                } else {
                                    succeed = false;
                                    break;
                                }
                            }

                            // An empty name after "username=" breaks out with succeed still false,
                            // so help is shown.
                            if (temp.startsWith("username=")) {
                                userName = temp.substring(temp.indexOf("=") + 1).trim();
                                if (userName.length() < 1) {
                                    break;
                                }
                            } else if (temp.startsWith("password=")) {
                                // The password token is accepted only after a non-empty username
                                // token. With "password=pw:username=alice", userName is still
                                // empty when the password is read, so parsing fails.
                                password = temp.substring(temp.indexOf("=") + 1).trim();
                                if (password.length() < 1 ||
                                        (userName.trim().length() < 1)) { //todo - this might be a problem if password is mistakenly written before username
                                    break;
                                } else {
                                    valToSend = userName + ":" + password;
                                    succeed = true;
                                    continue;
                                }
                            } else {
                                // Any token other than group, username= or password= rejects the
                                // whole argument.
                                valToSend = "";
                                succeed = false;
                                break;
                            }
                        }// end of while loop
                    } else {
                        succeed = false;
                    }

                } else {
                    succeed = false;
                }

                // On failure the constructor returns at once, so later arguments are never read,
                // and doIt shows help.
                if (!succeed) {
                    _getInfo = true;
                    return;
                } else {
                    // replaceFirst masks everything after the first colon, so "alice:pw" is logged
                    // as "alice:****".
                    LOGGER.logp(Level.INFO,
                            CLASS_NAME,
                            "IXSAdminCli()",
                            "Option sent for iadmin Time Admin Query(tlq) i" +
                                    valToSend.replaceFirst("(?s):.*", ":****"));
                    _retrieveCommands.put(new Integer(LIST_LDAP_USER),
                            valToSend);
                }
            } else if (args[i].equalsIgnoreCase("-lc")) {
                _retrieveCommands.put(new Integer(LIST_IMPACT_MANAGER), "");
            } else if (args[i].equalsIgnoreCase("-lcr")) {
                _retrieveCommands.put(new Integer(LIST_CREDENTIAL), "");
            } else if (args[i].equalsIgnoreCase("-lr")) {
                // -lr always consumes the following argument when one exists. Only an "account..."
                // form yields an ID, and any other value is dropped, giving an empty filter.
                if (i < args.length - 1) {
                    i++;
                    String temp = args[i];
                    String accountID = null;
                    if (temp.startsWith("account")) {
                        // 61 is the character code of '='. So "account=42" gives "42", and
                        // "account" without '=' gives the whole string, because indexOf returns -1
                        // and substring(0) is used.
                        accountID = temp.substring(temp.indexOf(61) + 1);
                    }
                    if ((accountID != null) && (accountID.length() > 0)) {
                        _retrieveCommands.put(new Integer(LIST_ROLE), accountID);
                    } else {
                        _retrieveCommands.put(new Integer(LIST_ROLE), "");
                    }
                } else {
                    _retrieveCommands.put(new Integer(LIST_ROLE), "");
                }
            } else if (args[i].equalsIgnoreCase("-lg")) {
                // Same account parsing as -lr, applied to group listing.
                if (i < args.length - 1) {
                    i++;
                    String temp = args[i];
                    String accountID = null;
                    if (temp.startsWith("account")) {
                        accountID = temp.substring(temp.indexOf(61) + 1);
                    }
                    if ((accountID != null) && (accountID.length() > 0)) {
                        _retrieveCommands.put(new Integer(LIST_GROUP), accountID);
                    } else {
                        _retrieveCommands.put(new Integer(LIST_GROUP), "");
                    }
                } else {
                    _retrieveCommands.put(new Integer(LIST_GROUP), "");
                }
            } else if (args[i].equalsIgnoreCase("-reinit")) {
                // The keyword check runs only when another argument follows. A bare -reinit, or
                // one followed by something else, queues a plain reinit and leaves that argument
                // to be parsed as an option.
                if ((i < args.length - 1) &&
                        args[i + 1].equalsIgnoreCase("fullsync")) {
                    _serverCommands.put(new Integer(REINIT_FULLSYNC), "");
                    i++;
                } else if (i < args.length - 1 &&
                        args[i + 1].equalsIgnoreCase(RELOAD_REMOTE_ACTION)) {
                    _serverCommands.put(new Integer(RELOAD_ACTIONS), "");
                    i++;
                } else {
                    _serverCommands.put(new Integer(REINIT_SERVER), "");
                }
            } else if (args[i].equalsIgnoreCase("-sync")) {
                _serverCommands.put(new Integer(START_SYNC), "");
            } else {
                // Options that change data are mapped to a mode code here. Anything unrecognised
                // falls to help without consuming a value.
                int mode = -1;

                if (args[i].equalsIgnoreCase("-qdb")) {
                    mode = QRY_DB_DATA;
                } else if (args[i].equalsIgnoreCase("-aru")) {
                    mode = ADD_USER;
                } else if (args[i].equalsIgnoreCase("-mru")) {
                    mode = MOD_USER;
                } else if (args[i].equalsIgnoreCase("-dru")) {
                    mode = DEL_USER;
                } else if (args[i].equalsIgnoreCase("-acr")) {
                    mode = ADD_CREDENTIAL_REC;
                } else if (args[i].equalsIgnoreCase("-mcr")) {
                    mode = MOD_CREDENTIAL_REC;
                } else if (args[i].equalsIgnoreCase("-dcr")) {
                    mode = DEL_CREDENTIAL_REC;
                } else if (args[i].equalsIgnoreCase("-ar")) {
                    mode = ADD_ROLE;
                } else if (args[i].equalsIgnoreCase("-dr")) {
                    mode = DEL_ROLE;
                } else if (args[i].equalsIgnoreCase("-mr")) {
                    mode = MOD_ROLE;
                } else if (args[i].equalsIgnoreCase("-ag")) {
                    mode = ADD_GROUP;
                } else if (args[i].equalsIgnoreCase("-dg")) {
                    mode = DEL_GROUP;
                } else if (args[i].equalsIgnoreCase("-mg")) {
                    mode = MOD_GROUP;
                } else if (args[i].equalsIgnoreCase("-ac")) {
                    mode = ADD_IMPACT_MANAGER;
                } else if (args[i].equalsIgnoreCase("-mc")) {
                    mode = MOD_IMPACT_MANAGER;
                } else if (args[i].equalsIgnoreCase("-dc")) {
                    mode = DEL_IMPACT_MANAGER;
                } else if (args[i].equalsIgnoreCase("-cp")) {
                    mode = CHANGE_PASSWORD;
                } else if (args[i].equalsIgnoreCase("-rp")) {
                    mode = RESET_PASSWORD;
                } else if (args[i].equalsIgnoreCase("-axml"))
                {
                    mode = ADD_ACTION_XML;
                } else {
                    _getInfo = true;
                    continue;
                }

                if ((mode < 1) || (mode > 32)) {
                    _getInfo = true;
                    continue;
                }

                // get next argument value
                if (i == args.length - 1) {
                    _getInfo = true;
                    return;
                }

                boolean succeed = true;

                try {
                    // ++i consumes the value. DataParser validates it for the mode and stores it
                    // in _setCommands; a false return forces help.
                    succeed = DataParser.parse(args[++i], _setCommands, mode);
                } catch (MccsException ex) {
                    MccsException me = ex;
                    if (me.getMessageInfo() != null) {
                        MessageInfo mi = me.getMessageInfo();
                        // The localized text is printed first so the error stays visible above any
                        // help output.
                        System.out.println(MessageBuilder.getLocalizedmsg(mi));
                    } else {
                        System.out.println(me.toString());
                    }

                    if (expWithoutUsage.containsKey(me.getMessageInfo()
                            .getMsgIdentifier())) {
                        if (!expWithoutUsage.get(mode).contains(mode)) {
                            printHelpMenu();
                        }
                    } else {
                        printHelpMenu();
                    }
                    // Reached only when no help was printed, because printHelpMenu itself exits
                    // with 0.
                    System.exit(-1);
                }

                if (!succeed) {
                    _getInfo = true;
                    return;
                }
            }
        }
    }

    /**
     * Runs doIt with the stop flag set, so the server is stopped instead of any queued command
     * running.
     */
    public void doStop() {
        _stopServer = true;

        doIt();
    }

    /**
     * Runs the whole session. The steps are: connect settings, login, banner, early exits for
     * version and help, then change commands, listing commands and server actions in that order,
     * and finally logout and disconnect. Every path ends in System.exit.
     */
    public void doIt() {
        try {
            LOGGER.info("starting DoIt");
            getClient();

            // decrypt the stored admin password
            String password = EncryptorUtil.decryptAndPersistPassword("com.zaldetra.sms.ixs.admin.password");

            if (TextHelper.isEmptyOrNull(password)) {
                password = "ixs_internal_admin";
            }

            _adminClient.loginRemoteUser("ixs_internal_admin", password);

            if (!_quiet) {
                String productName = _adminClient.getProductName();
                String productVersion = _adminClient.getProductVersion();
                System.out.println(productName + " " + productVersion);
                System.out.println(MessageBuilder.getCopyRightMessage());
            }

            // Version output exits here, after login and the banner, so -z still needs a reachable
            // server.
            if (_getVersion) {
                System.exit(0);
            }

            if (_getInfo) {
                printHelpMenu();
            }

            // With nothing queued and no stop requested there is nothing to run, so help is
            // printed, which exits.
            if (!_stopServer && _setCommands.isEmpty() &&
                    _retrieveCommands.isEmpty() && _serverCommands.isEmpty()) {
                printHelpMenu();
            }
            // The quiet flag is passed on before any client command, so the client's own output
            // follows -q as well.
            _adminClient.setQuietMode(_quiet);
            if (_stopServer) {
                _adminClient.stopServer();
                System.exit(0);
            }

            if (!_setCommands.isEmpty()) {
                Iterator keys = _setCommands.keySet().iterator();
                boolean bAddActionXML = false;
                String strFileName = "";
                while (keys.hasNext()) {

                    Integer key = (Integer) keys.next();
                    String data;

                    // The two password commands carry List values and are handled before the
                    // String cast below. Change uses four entries and reset three, in list order.
                    if (key.intValue() == CHANGE_PASSWORD) {
                        List<String> list = (List) _setCommands.get(key);
                        _adminClient.changeUserPassword(list.get(0), list.get(1), list.get(2), list.get(3));
                        continue;
                    }
                    if (key.intValue() == RESET_PASSWORD) {
                        List<String> list = (List) _setCommands.get(key);
                        _adminClient.resetUserPassword(list.get(0), list.get(1), list.get(2));
                        continue;
                    }

                    data = (String) _setCommands.get(key);
                    switch (key.intValue()) {
                        case ADD_USER:
                            _adminClient.addRemoteUser(data);
                            break;
                        case MOD_USER:
                            _adminClient.modRemoteUser(data);
                            break;
                        case DEL_USER:
                            _adminClient.delRemoteUser(data);
                            break;
                        case QRY_DB_DATA:
                            _adminClient.getDBTableData(data);
                            break;
                        case ADD_ROLE:
                            _adminClient.addRole(data);
                            break;
                        case DEL_ROLE:
                            _adminClient.delRole(data);
                            break;
                        case MOD_ROLE:
                            _adminClient.modRole(data);
                            break;
                        case ADD_CREDENTIAL_REC:
                            _adminClient.addCredentialRecord(data);
                            break;
                        case MOD_CREDENTIAL_REC:
                            _adminClient.modCredentialRecord(data);
                            break;
                        case DEL_CREDENTIAL_REC:
                            _adminClient.delCredentialRecord(data);
                            break;
                        case ADD_GROUP:
                            _adminClient.addGroup(data);
                            break;
                        case DEL_GROUP:
                            _adminClient.delGroup(data);
                            break;
                        case MOD_GROUP:
                            _adminClient.modGroup(data);
                            break;
                        case ADD_IMPACT_MANAGER:
                            _adminClient.addCell(data);
                            break;
                        case MOD_IMPACT_MANAGER:
                            _adminClient.modCell(data);
                            break;
                        case DEL_IMPACT_MANAGER:
                            _adminClient.delCell(data);
                            break;
                        // For action XML the text before "***" becomes the reported file name. For
                        // example "myActions***..." gives "myActions.xml". Because the test is
                        // indexOf > 0, a leading "***" leaves the name empty.
                        case ADD_ACTION_XML:
                            bAddActionXML = true;
                            String strTempData = data;
                            if (strTempData.indexOf("***") > 0) {
                                strFileName =
                                        strTempData.substring(0, strTempData.indexOf("***"));
                                strFileName = strFileName + ".xml";
                            }
                            _adminClient.addActionXML(data);
                            break;
                        default:
                            break;
                    }
                }
                // One success line follows all change commands. With action XML added, the message
                // instead names the data directory path joined with admin\actions and the file
                // name.
                if (!_quiet && !bAddActionXML) {
                    System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.succeed"));
                } else if (!_quiet && bAddActionXML) {
                    File baseDataDir =
                        PathFinder.getInstance().getDataDir();
                    String _dataDir = "";
                    // A null data directory leaves the reported path starting at
                    // "\admin\actions\".
                    if (baseDataDir != null) {
                        _dataDir = baseDataDir.getAbsolutePath();
                    }
                    List list = new ArrayList();
                    list.add(_dataDir + "\\admin\\actions\\" +
                            strFileName);
                    System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.axmlsucceed",
                                                                      list));
                }
            }

            if (!_retrieveCommands.isEmpty()) {
                Iterator ite = _retrieveCommands.keySet().iterator();
                String output = null;
                while (ite.hasNext()) {
                    Integer ele = (Integer) ite.next();
                    switch (ele.intValue()) {
                        case LIST_USER:
                            output = _adminClient.listRemoteUser();
                            System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.listUsers"));
                            System.out.println(output);
                            break;
                        case LIST_ROLE:
                            // The stored account ID, possibly empty, is passed as the filter, and
                            // showRoles localizes each returned line.
                            output = _adminClient.listRole((String) _retrieveCommands.get(ele));
                            showRoles(output);
                            break;
                        case LIST_GROUP:
                            output = _adminClient.listGroup((String) _retrieveCommands.get(ele));
                            showGroups(output);
                            break;
                        case LIST_IMPACT_MANAGER:
                            output = _adminClient.listCell();
                            System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.listImpactManagers"));
                            System.out.println(output);
                            break;
                        case LIST_CREDENTIAL:
                            output = _adminClient.listCredentials();
                            System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.listCredentials"));
                            System.out.println(output);
                            break;
                        case LIST_LDAP_USER:
                            String data = (String) map.get(ele);
                            output =
                                    _adminClient.listLdapUser((String) _retrieveCommands.get(ele));
                            LOGGER.logp(Level.INFO,
                                    CLASS_NAME,
                                    "doIt()",
                                    "result obtained from iadmin tlq is " +
                                            output);
                            System.out.println(output);
                            break;
                        default:
                            break;
                    }
                }
            }
            // The message key can be switched by a full sync and is not reset, so server actions
            // handled after it in the loop also report the full-sync message.
            String successMsg = "com.zaldetra.sms.ixs.cli.succeed";
            boolean doLogout = true;
            for (Iterator iterator = _serverCommands.keySet().iterator(); iterator.hasNext();) {
                Integer key = (Integer) iterator.next();
                switch (key) {
                case REINIT_SERVER:
                	_adminClient.reinitServer();
                	// After a plain reinit no logout is sent; disconnect still runs.
                	doLogout = false;
                	break;
                	
                case REINIT_FULLSYNC:
                	_adminClient.reinitFullSync();                	
                	successMsg = "com.zaldetra.sms.ixs.cli.fullsync.succeed";
                	break;
                	
                case START_SYNC:                	
                	_adminClient.startSync();                	
                	break;
                	
                case RELOAD_ACTIONS:                	
                	_adminClient.reloadRemoteActions();                	
                	break;                	
                }
                
                // One success line is printed per server action, not once overall.
                if (!_quiet) {
                	System.out.println(MessageBuilder.getLocalizedMsg(successMsg));
                }
            }
            
            if (doLogout) {
            	_adminClient.logout();
            }
            
            _adminClient.disconnect();
            
            // Reached only when every command returned normally. Any exception goes to the handler
            // below, and the process exits there.
            System.exit(0);
        } catch (Exception ex) {
            // When quiet, the error is not printed and the process always exits with -1. The
            // special exit code 2001 for one message identifier applies only when not quiet.
            if (!_quiet) {
                if (ex instanceof MccsException) {
                    MccsException me = (MccsException) ex;
                    if (me.getMessageInfo() != null) {
                        MessageInfo mi = me.getMessageInfo();
                        System.out.println(MessageBuilder.getLocalizedmsg(mi));
                        if(mi.getIdentifier().equals("BMC-BSW000613E"))
                            System.exit(2001);
                    }
                    else {
                        System.out.println(me.toString());
                    }
                } else {
                    System.out.println(ex.toString());
                }
            }

            System.exit(-1);
        }
    }

    /**
     * Prints the help text and ends the process with status 0, so callers never continue after it.
     */
    private void printHelpMenu() {
        System.out.println(MessageBuilder.getCellHelpMessage());
        System.exit(0);
    }

    /**
     * Resolves the server address and builds the admin client. The bind address applies only when
     * the enable property is "true" and an address is set; otherwise the local host name is used.
     * An unresolvable local host prints a message unless quiet, and exits with -1.
     */
    private void getClient() throws MccsException {
        try {
            if (Properties.getInstance().get(ENABLE_BIND_IP) != null &&
                    Properties.getInstance().get(ENABLE_BIND_IP)
                            .equalsIgnoreCase("true") &&
                    Properties.getInstance().get(BIND_IP_ADDRESS) != null) {
                _host =
                        Properties.getInstance().get(BIND_IP_ADDRESS);
            }
            if (_host.equals("")) {
                _host = InetAddress.getLocalHost().getHostName();
            }
            _port = Properties.getInstance().getInt(PORT_NUMBER, DEFAULT_PORT_NUMBER);
            // The failover provider ignores updates and always returns one "host:port" entry. It
            // reads _host and _port when called, so later changes to those fields would show.
            _adminClient = new IXSAdminClient(new IIXSFailoverServers() {
                public void setIXSFailoverServers(Collection servers) {
                }

                public Collection getIXSFailoverServers() {
                    return Collections.singletonList(_host + ":" + _port);
                }
            });

        } catch (UnknownHostException uhe) {
            if (!_quiet)
                System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.unknownHost"));
            System.exit(-1);
        }
    }

    /**
     * Prints a localized heading, then treats each newline-separated line of output as a message
     * key and prints its localized text. Null or empty output prints only the heading.
     */
    private void showRoles(String output) {

        System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.listRoles"));

        if (output != null && output.length() > 0) {
            StringTokenizer st = new StringTokenizer(output, "\n");
            while (st.hasMoreTokens()) {
                String groupName = st.nextToken();
                String localizedName = MessageBuilder.getLocalizedMsg(groupName);
                System.out.println(localizedName);
            }
        }
    }

    /**
     * Same line-by-line localization as showRoles, under the group-list heading.
     */
    private void showGroups(String output) {
        System.out.println(MessageBuilder.getLocalizedMsg("com.zaldetra.sms.ixs.cli.listGroups"));
        if (output != null && output.length() > 0) {
            StringTokenizer st = new StringTokenizer(output, "\n");
            while (st.hasMoreTokens()) {
                String groupName = st.nextToken();
                String localizedName = MessageBuilder.getLocalizedMsg(groupName);
                System.out.println(localizedName);
            }
        }
    }

}

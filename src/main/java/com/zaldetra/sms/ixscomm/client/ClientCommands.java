/*
 * Handles the server's replies on the client side. BNFparser passes each parsed token and its
 * arguments to executeCommand, which dispatches to a handler for that token. Most handlers store
 * the reply's text, or an object read from Base64 through a class filter, in the IXSClient's
 * config hash under a fixed key. Error, exception and login-refusal replies instead throw
 * MccsException or MccsLoginException out of executeCommand. The server's version number, read
 * from the client and compared against 5100, chooses between the older and newer payload formats,
 * and a version request is the only reply that yields text to send back.
 */
package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sms.ixscomm.data.CMDBInfo;
import com.zaldetra.sms.ixscomm.util.BNF;
import com.zaldetra.sms.ixscomm.util.Base64;
import com.zaldetra.sms.ixscomm.util.CommandArgs;
import com.zaldetra.sms.ixscomm.util.ExceptionHelper;
import com.zaldetra.sms.ixscomm.util.I18NUtil;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.exception.MccsLoginException;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ClientCommands contains the result command methods for IXSClient.
 */
public class ClientCommands
  implements CommandsIF
{
  /**
    * ixscomm logging class and method names
    */
  private static final String CLASS_NAME = ClientCommands.class.getName();
  private static final Logger LOGGER = Logger.getLogger (CLASS_NAME);

  /**
    * classes the server's serialized replies carry (its results, messages and
    * exceptions); any other class in a reply fails the read
    */
  private static final ObjectInputFilter SERVER_CLASSES =
      ObjectInputFilter.Config.createFilter("java.**;com.zaldetra.**;!*");


  /**
    * reference to IXSClient instance to make calls to
    */
  IXSClient _client;

  /**
    * Thread number associated with client socket.
    */
  private int _threadNum = -1;
/** Holds the value of the "`" Character */
  Character _quote;

  /*
    * Config types whose payload is Base64 encoded
    */
  static ArrayList _decodingTypes = new ArrayList();
  static {
    // Membership is tested with contains, so a config type matches only when it is equal, case
    // included, to one of these names. getCFG_DATA Base64-decodes the payload of each listed type
    // and converts end-of-line markers for every other type except "role".
    _decodingTypes.add("b64.filters.prop");
    _decodingTypes.add("cksm.b64.filters.prop");
    _decodingTypes.add("list_preauth_user");
    _decodingTypes.add("list_current_user");
    _decodingTypes.add("global.eventview.xml");
    _decodingTypes.add("global.filter.xml");
    _decodingTypes.add("global.slotorder.xml");
    _decodingTypes.add("eventview.xml");
    _decodingTypes.add("filter.xml");
    _decodingTypes.add("slotorder.xml");
    _decodingTypes.add("cellconfig.xml");
    _decodingTypes.add("econ.config");
    _decodingTypes.add("metacollector.xml");
    _decodingTypes.add("list_remote_user");
    _decodingTypes.add("list_role");
    _decodingTypes.add("list_group");
    _decodingTypes.add("list_cell");
    _decodingTypes.add("list_credential_record");
    _decodingTypes.add("get_user_roles");
    _decodingTypes.add("get_user_groups");
    _decodingTypes.add("ldap_time_query");
  }

  /**
   * Executes all the commands with no parameter returns a string result
   * If the return string is not "" then it is a result that needs to be
   * sent back to the server.
   *
   * @param token integer corresponding to a defined BNF token
   * @return "" or result to send to server
   * @throws MccsException if some error is caught
   */
  @Override
  public String executeCommand(int token)
    throws MccsException
  {
    // Passes null as args, so this form fits only tokens whose handler reads no arguments.
    // BNFparser calls it for AK, NAK and VER_REQ, and the handlers for those ignore args.
    return executeCommand(token, null);
  }

  /**
   * Executes all the commands with parameters returns a string result
   * If the return string is not "" then it is a result that needs to be
   * sent back to the server.
   *
   * @param token integer corresponding to a defined BNF token
   * @param args  command line arguments
   * @return "" or result to send to server
   * @throws MccsException if some error is caught
   */
  @Override
  public String executeCommand(int token, CommandArgs args)
    throws MccsException
  {
    // Every handler except getVER_REQ returns "", so only a version request produces text for the
    // server. The handlers for ERROR, LOGIN_NAK, ERROR_CODE and EXCEPTION always throw, which
    // skips the return below.
    String outputString = "";
    LOGGER.logp (Level.FINE, CLASS_NAME, "executeCommand", "get command = " + token);
    switch (token) {
      case LexicalAnalyzer.VER_REQ:
        outputString = getVER_REQ();
        break;
      case LexicalAnalyzer.VER:
        outputString = getVER(args);
        break;
      case LexicalAnalyzer.AK:
        outputString = getAK();
        break;
      case LexicalAnalyzer.NAK:
        outputString = getNAK();
        break;
      case LexicalAnalyzer.ERROR:
        getERROR(args);
        outputString = "";
        break;
      case LexicalAnalyzer.GET_BACKUP_SERVERS:
        outputString = getBackupServers(args);
        break;
      case LexicalAnalyzer.CFG_DATA:
        outputString = getCFG_DATA(args);
        break;
      case LexicalAnalyzer.LOGIN_AK:
        outputString = getLOGIN_AK(args);
        break;
      case LexicalAnalyzer.LOGIN_NAK:
        getLOGIN_NAK(args);
        outputString = "";
        break;
      case LexicalAnalyzer.GET_FILE_LIST:
        // File lists and the other object-valued replies go through getObject, which picks the
        // object type to read by comparing the token with numeric codes.
        getObject(token, args);
        outputString = "";
        break;
      case LexicalAnalyzer.GET_ADMIN_REMOTE_FILE:
        outputString = getAdminRemoteFile(args);
        break;
      case LexicalAnalyzer.SEND_USER_FILE:
        outputString = getUserFile(args);
        break;
      case LexicalAnalyzer.SEND_GLOBAL_FILE:
        outputString = getGlobalFile(args);
        break;
      case LexicalAnalyzer.GET_ADMIN_COMP_ACTIONS:
        getObject(token, args);
        outputString = "";
        break;
      case LexicalAnalyzer.EXECUTE_ADMIN_REMOTE_ACTION:
        outputString = executeAdminRemoteAction(args);
        break;
      case LexicalAnalyzer.GET_DB_TABLES:
        outputString = getDBTables(args);
        break;
      case LexicalAnalyzer.GET_DB_TABLE_COLUMNS:
        outputString = getDBTableColumns(args);
        break;
      case LexicalAnalyzer.GET_DB_TABLE_DATA:
        outputString = getDBTableData(args);
        break;
      case LexicalAnalyzer.GET_ACTION_RESULT:
        outputString = getActionResult(args);
        break;
      case LexicalAnalyzer.EXECUTE_ADMIN_REMOTE_ACTION_2:
        outputString = executeAdminRemoteAction2(args);
        break;
      case LexicalAnalyzer.EXECUTE_REMOTE_ACTION:
        outputString = executeRemoteAction(args);
        break;
      case LexicalAnalyzer.GET_JNDI_SERVERS:
        outputString = getJNDIServers(args);
        break;
      case LexicalAnalyzer.GET_CMDB_INFO:
        getObject(token,args);
        break;
      case 107:
        outputString = getClusterExpiration(args);
        break;
      case LexicalAnalyzer.GET_FEDERATED_DATA:
        getObject(token,args);
        outputString = "";
        break;
      case LexicalAnalyzer.GET_ACTIVATE_FEDERATED_IN_CONTEXT:
        getObject(token,args);
        outputString = "";
        break;
      case LexicalAnalyzer.GET_ACTIVATE_FEDERATED_BY_NAME:
        getObject(token,args);
        outputString = "";
        break;
      // Tokens 111 and 112 reach getObject, which reads one Boolean for each and stores it under
      // its own key.
      case 111:
        getObject(token,args);
        outputString = "";
        break;
      case 112:
        getObject(token,args);
        outputString = "";
        break;
      case LexicalAnalyzer.IS_FEDERATED_DATA_REGISTERED:
        getObject(token,args);
        outputString = "";
        break;
      case LexicalAnalyzer.CHECK_JSERVER_IAS_COMM:
        outputString = checkJserverIasComm(args);
        break;
      case LexicalAnalyzer.ERROR_CODE:
        getErrorCode(args);
        outputString = "";
        break;
      case LexicalAnalyzer.EXCEPTION:
        getException (args);
        outputString = "";
        break;
      default:
        // Any token without its own case is stored under its BNF token name by getResult; a token
        // with no known name is dropped.
        outputString = getResult(token, args);
        break;
    } // switch
    return outputString;
  } // executeCommand

  /**
    * Communication thread reports new thread number
    *
    * @param threadNum
    */
  @Override
  public void setThreadNum(int threadNum)
  {
    // Starts at -1 until the communication thread reports a number.
    _threadNum = threadNum;
  }

  // Stores the result in a hashtable of strings, cannot handle binary data
  protected String executeAdminRemoteAction(CommandArgs args)
  {
    // Arguments are read in order as request id, return code and result text; any missing trailing
    // argument stays null.
    Enumeration e = args.getArgs();
    String requestId = null;
    String returnCode = null;
    String returnStr = null;

    if (e.hasMoreElements()) {
      requestId = (String) e.nextElement();
    }

    if (e.hasMoreElements()) {
        returnCode = (String) e.nextElement();
    }

    if (e.hasMoreElements()) {
        returnStr = (String) e.nextElement();
    }

    String strFinalRetStr = "";
    String requestIDHash = "";

    // The result is stored in the config hash under "<ExecuteAdminRemoteAction>"
    // followed by the request id, with extra keys for the request id and return code.

    if (null != returnCode) {
      _client.putInConfigHash("<ExecuteAdminRemoteAction>" + requestId, returnStr);
      _client.putInConfigHash("<ExecuteAdminRemoteAction>" + requestId + "requestid", requestId);
      _client.putInConfigHash("<ExecuteAdminRemoteAction>" + requestId + "returncode", returnCode);
    } else {
      strFinalRetStr = requestId;
      _client.putInConfigHash("<ExecuteAdminRemoteAction>", strFinalRetStr);
    }

    return "";
  }

  /** Stores the result id in the config hash under "<ExecuteAdminRemoteAction2>" plus the request id */
  protected String executeAdminRemoteAction2(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String requestId = null;
    String strBufferId = null;

    if (e.hasMoreElements()) {
      requestId = (String) e.nextElement();
    }

    if (e.hasMoreElements()) {
      strBufferId = (String) e.nextElement();
    }

    // The second argument is the stored value. For example, args "7","buf3" store "buf3" under
    // "<ExecuteAdminRemoteAction2>7", so each request id keeps its own entry.
    _client.putInConfigHash("<ExecuteAdminRemoteAction2>" + requestId, strBufferId);

    return "";
  }

  /**
   * Reads at most the first argument as the output; with no arguments, null is what gets passed to
   * putInConfigHash.
   */
  protected String executeRemoteAction(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String strOutput = null;

    if(e.hasMoreElements())
    {
      strOutput = (String)e.nextElement();
    }

    // No request id in the key: each output replaces the previous entry
    _client.putInConfigHash("<ExecuteRemoteAction>", strOutput);
    return "";
  }

  protected String checkJserverIasComm(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String strOutput = null;

    if(e.hasMoreElements())
    {
      strOutput = (String)e.nextElement();
    }

    // The key is the BNF command name itself, so each reply overwrites the previous one.
    _client.putInConfigHash(BNF.CHECK_JSERVER_IAS_COMM, strOutput);
    return "";
  }

  protected String getActionResult(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    // Unlike the optional reads above, this reads the first argument unconditionally, so an empty
    // argument list throws NoSuchElementException per the Enumeration contract.
    String strResult = (String) e.nextElement();
    _client.putInConfigHash("<GetActionResult>", strResult);
    return "";
  }

  /**
    * Creates the commands for the given client.
    */
  ClientCommands(IXSClient client)
  {
    _client = client;
    // getVER_REQ wraps the protocol version in this backquote character.
    _quote = new Character('`');
    LOGGER.logp(Level.FINE, CLASS_NAME, "ClientCommands", "constructed");
  }

  protected String getCFG_DATA(CommandArgs args)
  {
    // Three arguments are required, in order: user, config type and payload. The user is read only
    // to step past it.
    Enumeration e = args.getArgs();
    String user = (String) e.nextElement();
    String configType = (String) e.nextElement();
    String payLoad = (String) e.nextElement();
    String data = "";
    data = data + payLoad;

    // Listed types are always Base64-decoded. Servers numbered above 5100 get UTF-8 decoding,
    // while 5100 and below use the platform default charset of new String(byte[]).
    if (_decodingTypes.contains(configType)) {
      if(_client.getServerVersionNumber() > 5100)
      {
        data = I18NUtil.getString(Base64.decode(data),"UTF-8");
      }
      else
      {
        data = new String(Base64.decode(data));
      }
    } else if (configType.equals("role")) {
        if(_client.getServerVersionNumber() > 5100)
        {
          data = I18NUtil.getString(Base64.decode(data),"UTF-8");
        }
        else
        {
          data = convertXTR_EOL(data);
        }
    } else {
      data = convertXTR_EOL(data);
    }
    // The decoded text replaces any earlier entry for the same config type.
    _client.putInConfigHash(configType, data);

    return "";
  }

  protected String getLOGIN_AK(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    // The login acknowledgement carries the user and then the key. They are handed over as a
    // two-element array with a success flag of true.
    String user = (String) e.nextElement();
    String key = (String) e.nextElement();
    Object[] tmpAry = new Object[2];
    tmpAry[0] = user;
    tmpAry[1] = key;
    _client.handleLogIn(true, tmpAry);
    return "";
  }

  protected void getLOGIN_NAK(CommandArgs args)
      throws MccsLoginException
  {
    Enumeration e = args.getArgs();
    String user = (String) e.nextElement();
    String error = (String) e.nextElement();
    // Servers below 5100 send the error as plain text, which becomes the exception message
    // directly. Newer servers send a Base64-encoded serialized MessageInfo.
    if(_client.getServerVersionNumber() < 5100)
    {
      throw new MccsLoginException(error);
    }
    else
    {
      ByteArrayInputStream bis = null;
      ObjectInputStream ois = null;
      MessageInfo mi = null;
      try
      {
        bis = new ByteArrayInputStream(
            Base64.decode(error));
        ois = new ObjectInputStream(bis);
        ois.setObjectInputFilter(SERVER_CLASSES);
        mi = (MessageInfo)ois.readObject();
      }
      catch(Exception ex)
      {
        // Any failure to decode or read the message, including a filter rejection or an object of
        // the wrong class, falls back to a fixed message id with the user name as its string
        // parameter. Either way the refusal leaves as MccsLoginException.
        List list = new ArrayList();
        MessageParam param = new MessageParam(
            MessageParam.STRING_PARAM, user);
        list.add(param);
        mi = new MessageInfo("BMC-BSW000001E",list);
      }
      throw new MccsLoginException(mi);
    }
  }

  protected void getERROR(CommandArgs args)
      throws MccsException
  {
    Enumeration e = args.getArgs();
    String payLoad = (String) e.nextElement();
    LOGGER.logp(Level.FINE, CLASS_NAME, "getERROR",
        "Recieved an error from IXS");
    String data = "";
    data = data + payLoad;
    // Text from older servers gets a trailing newline after conversion. Text from newer servers
    // gets none, and the converted result is then used whole as a message id.
    data = convertXTR_EOL(data, _client.getServerVersionNumber() < 5100);
    if(_client.getServerVersionNumber() < 5100)
      {
        throw new MccsException(data);
      }
    else
      {
        MessageInfo info = new MessageInfo(data);
        // Only these two message ids raise MccsLoginException; any other id raises MccsException
        // carrying the same MessageInfo.
        if(data.equals("BMC-BSW000001E") ||
           data.equals("BMC-BSW000002E"))
          {
            throw new MccsLoginException(info);
          }
        else
        {
          throw new MccsException(info);
        }
      }
  }

  protected void getException(CommandArgs args) throws MccsException
  {
    Enumeration e = args.getArgs();
    String data = (String) e.nextElement();
    LOGGER.logp(Level.FINE, CLASS_NAME, "getException",
        "Recieved an exception from IXS");
    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;
    Exception ex = null;
    // The decoded object becomes ex. If reading fails with one of the four caught checked
    // exceptions, that exception is wrapped instead, so in both cases the method ends by throwing
    // an MccsException.
    try
    {
       bis = new ByteArrayInputStream(
          Base64.decode(data));
      ois = new ObjectInputStream(bis);
      ois.setObjectInputFilter(SERVER_CLASSES);
      ex = (Exception)ois.readObject();
    }
    catch(InvalidClassException ice)
    {
      ex = ice;
    }
    catch(NotSerializableException nse)
    {
      ex = nse;
    }
    catch(IOException ioe)
    {
      ex = ioe;
    }
    catch(ClassNotFoundException cnfe)
    {
      ex = cnfe;
    }
    LOGGER.logp(Level.FINE, CLASS_NAME, "getException",
          "Exception is returned",ex);
   throw new MccsException(ex);
  }

  protected void getErrorCode(CommandArgs args) throws MccsException
  {
    Enumeration e = args.getArgs();
    String data = (String) e.nextElement();
    LOGGER.logp(Level.FINE, CLASS_NAME, "getErrorCode",
        "Recieved error code from IXS");
    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;
    MessageInfo mi = null;
    // Any decode or read failure becomes a helper exception carrying a fixed message id and the
    // cause. Otherwise the decoded MessageInfo is thrown inside an MccsException, so this method
    // never returns normally.
    try
    {
      bis = new ByteArrayInputStream(
          Base64.decode(data));
      ois = new ObjectInputStream(bis);
      ois.setObjectInputFilter(SERVER_CLASSES);
      mi = (MessageInfo)ois.readObject();
    }
    catch(Exception ice)
    {
      throw ExceptionHelper.createException("BMC-BSW000702E",ice);
    }
    MccsException me = new MccsException(mi);
    throw me;
  }
 
  protected String getNAK()
  {
    return "";
  }

  protected String getAK()
  {
    return "";
  }

  protected String getVER_REQ()
  {
    // With BNF.VERSION equal to v, the reply reads <bnf_ver> `v`, the only reply this class sends
    // back.
    String output = "<bnf_ver> " + _quote + BNF.VERSION +
        _quote;

    return output;
  }

  protected String getVER(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String ver = (String) e.nextElement();
    // The server's protocol version is kept as text under "<bnf_ver>", the same tag used in the
    // request reply above.
    _client.putInConfigHash("<bnf_ver>", ver);

    return "";
  }

  /**
   * This handler, and the others down through getClusterExpiration, store their first argument
   * unchanged under a fixed tag, with no end-of-line conversion. A reply with no arguments throws
   * NoSuchElementException.
   */
  protected String getBackupServers(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String backups = (String) e.nextElement();
    _client.putInConfigHash("<GetBackupServers>", backups);

    return "";
  }

  protected String getAdminRemoteFile(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String subpath = (String) e.nextElement();
    _client.putInConfigHash("<GetAdminRemoteFile>", subpath);
    return "";
  }

  protected String getDBTables(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String subpath = (String) e.nextElement();
    _client.putInConfigHash("<GetDBTables>", subpath);
    return "";
  }

  protected String getDBTableColumns(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String subpath = (String) e.nextElement();
    _client.putInConfigHash("<GetDBTableColumns>", subpath);
    return "";
  }

  protected String getDBTableData(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String subpath = (String) e.nextElement();
    _client.putInConfigHash("<GetDBTableData>", subpath);
    return "";
  }

  protected String getJNDIServers(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String servers = (String) e.nextElement();
    _client.putInConfigHash("<GetJNDIServers>", servers);
    return "";
  }

  protected String getClusterExpiration(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String exp = (String) e.nextElement();
    _client.putInConfigHash("<GetClusterExpiration>", exp);
    return "";
  }

  /**
   * Stores the result of any other token under its BNF token name,
   * if the token is known.
   * @param token
   * @param args
   * @return ""
   */
  protected String getResult(int token, CommandArgs args)
  {
    // getBNFToken maps the token back to its name, which becomes the key. A null name leaves the
    // args unread and stores nothing.
    String BNFToken = LexicalAnalyzer.getBNFToken(token);
    if ( BNFToken != null )
    {
      Enumeration e = args.getArgs();
      String data = (String) e.nextElement();
      // needLastNL is false, so "a-MCCSEOL-xb" is stored as "a\nb" with no trailing newline.
      data = convertXTR_EOL (data,false);
      _client.putInConfigHash(BNFToken, data);
    }
    return "";
  }

  /**
   * User and global file contents are stored as received, under separate keys, with no decoding.
   */
  protected String getUserFile(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String data = (String) e.nextElement();
    _client.putInConfigHash("<GetUserFile>", data);

    return "";
  }

  protected String getGlobalFile(CommandArgs args)
  {
    Enumeration e = args.getArgs();
    String data = (String) e.nextElement();
    _client.putInConfigHash("<GetGlobalFile>", data);

    return "";
  }

  protected void getObject (int commandType, CommandArgs args) 
      throws MccsException
  {
    // Every object type arrives as a Base64 string in the first argument and is read through the
    // SERVER_CLASSES filter. A class outside the filter fails with InvalidClassException and takes
    // the error path below.
    Enumeration e = args.getArgs();
    String data = (String) e.nextElement();
    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;
    Exception ex = null;
    try
    {
       bis = new ByteArrayInputStream(
          Base64.decode(data));
      ois = new ObjectInputStream(bis);
      ois.setObjectInputFilter(SERVER_CLASSES);
      // Each numeric type reads exactly one object of the cast type and stores it under its own
      // key, overwriting any earlier reply of the same type. A type matching no branch reads and
      // stores nothing.
      if(commandType == 89)
      {
        ArrayList list = (ArrayList)ois.readObject();
        _client.putInConfigHash("<GetFileList>", list);
      }

      if (commandType == 171)
      {
        ArrayList list = (ArrayList)ois.readObject();
        _client.putInConfigHash("<GetAdminComponentActions>", list);
      }
      else if (commandType == 102)
      {
        CMDBInfo info = (CMDBInfo) ois.readObject();
        _client.putInConfigHash("<GetCMDBInfo>", info);
      }
      else if (commandType == 108)
      {
        GenericDataObject[] objs = (GenericDataObject[]) ois.readObject();
        _client.putInConfigHash("<GetFederatedData>", objs);
      }
      else if (commandType == 109)
      {
        FederatedActivateInfo objs = (FederatedActivateInfo) ois.readObject();
        _client.putInConfigHash("<GetActivateFederatedInContext>", objs);
      }
      else if (commandType == 110)
      {
        FederatedActivateInfo objs = (FederatedActivateInfo) ois.readObject();
        _client.putInConfigHash("<GetActivateFederatedByName>", objs);
      }
      else if (commandType  == 111)
      {
        Boolean obj = (Boolean) ois.readObject();
        _client.putInConfigHash("<IsProductRegistered>", obj);
      }
      else if (commandType  == 112)
      {
        Boolean obj = (Boolean) ois.readObject();
        _client.putInConfigHash("<IsProductRegisteredOtherThanMe>", obj);
      }
      else if (commandType  == 113)
      {
        Boolean obj = (Boolean) ois.readObject();
        _client.putInConfigHash("<IsFederatedDataRegistered>", obj);
      }

    }
    catch(InvalidClassException ice)
    {
      ex = ice;
    }
    catch(NotSerializableException nse)
    {
      ex = nse;
    }
    catch(IOException ioe)
    {
      ex = ioe;
    }
    catch(ClassNotFoundException cnfe)
    {
      ex = cnfe;
    }
    // ex is set only by the four catches above. Servers below 5100 get an MccsException keeping
    // the cause's message; newer servers get a helper exception with a fixed message id.
    if(ex != null)
    {
      if(_client.getServerVersionNumber() < 5100)
      {
        throw new MccsException(ex.getMessage(),ex);
      }
      else
      {
        throw ExceptionHelper.createException(
          "BMC-BSW000702E",ex);
      }
    }
  }

  /**
   * The single-argument form always appends a newline after any text left past the last marker.
   */
  private String convertXTR_EOL (String data)
  {
    return convertXTR_EOL(data,true);
  }

  // Replaces each "-MCCSEOL-" marker (and the character after it) with a newline
  private String convertXTR_EOL (String data, boolean needLastNL)
  {
    StringBuffer sbuf = new StringBuffer ();

    int end_ndx;
    int start_ndx = 0;

    // Each marker and the character after it are skipped. For "a-MCCSEOL-xb" the marker is found
    // at index 1, "a\n" is appended, and the search resumes at 1 + 9 + 1 = 11, where "b" remains.
    // Text with no marker is copied whole.
    while ( (end_ndx = data.indexOf("-MCCSEOL-",start_ndx)) > -1)
    {
      sbuf.append (data.substring(start_ndx,end_ndx) + '\n');
      start_ndx = end_ndx + "-MCCSEOL-".length() + 1;
    }
    // When nothing follows the last marker and its character, start_ndx reaches or passes the
    // length, so no trailing newline is added; empty input returns an empty string.
    if (start_ndx < data.length())
    {
      sbuf.append (data.substring(start_ndx));
      if (needLastNL)
      {
        sbuf.append ('\n');
      }
    }

    return sbuf.toString ();
  }
}

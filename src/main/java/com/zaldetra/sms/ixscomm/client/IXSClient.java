package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sms.ixscomm.data.CMDBInfo;
import com.zaldetra.sms.ixscomm.util.BNF;
import com.zaldetra.sms.ixscomm.util.Base64;
import com.zaldetra.sms.ixscomm.util.CksmHandler;
import com.zaldetra.sms.ixscomm.util.Encryptor;
import com.zaldetra.sms.ixscomm.util.ExceptionHelper;
import com.zaldetra.sms.ixscomm.util.I18NUtil;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.exception.MccsLoginException;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * This class server as the client for communication with the IXS. It allows you to make requests of the IXS.
 * <p>
 * The client is constructed with an <code>IIXSFailoverServers</code> callback that supplies the servers to
 * connect to. After construction a user can be logged in with <code>loginUser</code> or
 * <code>loginRemoteUser</code>.
 * <p>
 * If there is an error when connecting or during a client operation, an MccsException will be thrown. Otherwise, it is
 * ok to proceed.
 */
public class IXSClient
{
    /** The name of this class, used by the logging facility. */
    protected static final String CLASS_NAME = IXSClient.class.getName();

    /** The logger for this class. */
    protected static final Logger LOGGER = Logger.getLogger( CLASS_NAME );
    
    public static final String VERSION_NOT_AVAILABLE = "not available";

    public static final String ACL_FILE_PATH = "acl";
    
    public static final String ACL_FILE_NAME = "console_acl.prop";

    public static final String POLICY_FILE_PATH = "policy";
    
    public static final String POLICY_FILE_NAME = "console_policy.prop";


	public static final int DELAY = 1 * 60;
	
	public static final int PERIOD = 60 * 60 * 1000;

    public static final String SEPARATOR = ":";
    
    public static final int CLUSTER_EXPIRATION_HOURS_DEFAULT = 24;
    
    
	
	private static final String DELIMITER= "|"; 
	
	private static final String REQUEST_ID= "requestid";
	
	private static final String CLIENT_VERSION= "clientversion";
	
	private static final String SEPERATOR= "##";
	
	private static final int IASVERSION = 7200;

    /** The user ID of the user for this connection. */
    protected String _user = "";
    
    /*
     * password will be needed for automatic reconnect if we login remote user
     */
    private String _password = "";
    
    private boolean _loggedAsPreAuth = false;
    
    private boolean _loggedAsRemote = false;
    
    /** The pre-authenticated servers that may be available for failover. */
    protected static Vector<String> _IXSServers = null;

    /** The current version of the IXS connected to  */
    private String _version = null;

    /** The product name of the IXS connected to  */
    private String _productName = "";

    /** Max number of bytes to send to IXS per socket write call */
    private static int DATA_BLOCK_SIZE = 10240; 
    
    /** Number of ms to wait between sending each DATA_BLOCK_SIZE buffer */
    private static int TRANS_BLOCK_WAIT = 10;
    
    /** Min value for local port to which the client will try binding */
    private static int MIN_LOCAL_PORT = 0;
    
    /** Max value for local port to which the client will try binding */
    private static int MAX_LOCAL_PORT = 0;
    
    /** Whether to bind to a local port range, defaults to false */
    private static boolean USE_PORT_RANGE = false;

    /** Whether to reconnect automatically, defaults to true */
    private static boolean AUTO_RECONNECT = true;

    /** Number of automatic reconnect attempts, defaults to 3 */
    private static int AUTO_RECONNECT_RETRIES = 3;

    /** Remote user only flag, default is true */
    private static boolean REMOTE_USER_ONLY = true;

    /** Heartbeat rate, defaults to 1 */
    private static int HEART_BEAT_RATE = 1;

    /** Seconds between automatic reconnect attempts, defaults to 30 */
    private static int AUTO_RECONNECT_FREQUENCY = 30;

    /** The callback that supplies and receives the failover server list */
    private IIXSFailoverServers _ixsServersCallback;

    /**
     * The socket through which this client communicates with the IXS
     */
    private Socket _skt;

    /**
     * The BufferedReader for the client to read from the IXS. 
     */
    private BufferedReader _buffReader;

    /**
     * The OutputStream for the client to write to the IXS.
     */
    private BufferedOutputStream _out;

    private boolean _retry;

    /**
     * The encryption/decryption agent.
     */
    protected Encryptor _encryptor;

    /**
     * The parser for the BNF.
     */
    private BNFparser _parser;

    /** The logged in state */
    protected boolean _loggedIn;
    
    /**
     * The configuration hash.
     */
    protected Hashtable _config;

    private static String MCCS_VERIFY_CONNECT_RETRY = "mccs_verify_connect_retry";

    private static String DEFAULT_MCCS_VERIFY_CONNECT_RETRY = "5";

    /** The current server */
    private String _currentHost = null;

    private int _currentPort = 0;
    
    private String _tempHost = null;

    private int _tempPort = 0;

    /** The serverSwitch listener */
    private static Vector _serverSwitchListener = null;

    /** The autoLoginListener */
    private static Vector _autoLogonListener = null; 
    
    /** The autoReconnectRetry listener */
    private static Vector _autoConnectRetryListener = null;

    /** Synchronization lock used to synchronize connection socket */
    private Object _syncLock = new Object ();

    /** The client version sent to the IXS */
    private static int _clientVersion = 7100;

    private static List _noDecodingModes = null;
    
    /** The version number of the connected IXS */
    public static int _serverVersion = 0;
    
    protected int _clusterExpMS = 0;
    
    protected boolean _clearExpiredServersTaskSchedled = false;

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
    private static String PACKAGE_NAME = "package_name";
    private static String ADDITIONAL_SUPPORT_FILES = "comp:additional_support_files";
    private static String DEFAULT_SUPPORT_FILES = "comp:default_support_files";
    
    private static final String SUB_TYPE_KEY = "comp:sub_type";
    private static final String OBJECT_KEY = "comp:object";
    
    public static final String USERS_FILTER_FILE = "File";
    
    public static final String USERS_FILTER_ALL_LDAP  = "All_LDAP";
    
    public static final String USERS_FILTER_YOUR_LDAP = "Your_LDAP";
    
    public static final String USERS_FILTER_YOUR_GROUP  = "Your_Group";
    
    public static final String FILTER_ALL_SSO_USERS  = "All_SSO_Users";

    public static final String FILTER_ALL_SSO_GROUPS  = "All_SSO_Groups";

    public static final String FILTER_USERS_FROM_SSO_GROUPS  = "Users_From_SSO_Group";

    public static final String FILTER_GROUPS_FROM_SSO_USER  = "Groups_From_SSO_User";

    public static final String USER_FILTER_DEFAULT  = "Default";

    private static final String SUB_TYPE_SLOT = "Sub_type";

    private static final String OBJECT_SLOT = "Object";

    static 
    {
        _IXSServers = new Vector<String>();
        
        _noDecodingModes = new ArrayList();
        _noDecodingModes.add("list_remote_user");
        _noDecodingModes.add("list_role");
        _noDecodingModes.add("list_group");
        _noDecodingModes.add("list_cell");
        _noDecodingModes.add("list_credential_record");
        _noDecodingModes.add("ldap_time_query");
    }

    
    /**
     * Class constructor
     * 
     * @param serverCallback object that contains backup server info
     * @throws MccsException
     *
     */
    public IXSClient( IIXSFailoverServers serverCallback ) throws MccsException 
    {
        _ixsServersCallback = serverCallback;
        
        _IXSServers = new Vector<String>( _ixsServersCallback.getIXSFailoverServers() );
        
        if( _IXSServers.isEmpty() )
        {
            LOGGER.logp(
                Level.FINE,
                CLASS_NAME,
                "MccsUserClient",
                "Please define a BMC Impact Explorer Server");
            throw ExceptionHelper.createException( "BMC-BSW000501E" );
        }
                
        _retry = true;

        _parser = new BNFparser( null, new ClientCommands( this ) );

        _config = new Hashtable();

        _loggedIn = false;

        _encryptor = new Encryptor();
        
        getServerSocket();

        String strTmpVersion = _version;

        if( _version.indexOf( "[" ) > 0){

        	strTmpVersion = _version.substring( 0, _version.indexOf( "[" ) );

        }

        if( strTmpVersion.indexOf( "]" ) > 0) {
        	strTmpVersion = strTmpVersion.substring( 0, strTmpVersion.indexOf( "]" ) );
        }

        strTmpVersion = strTmpVersion.trim();
        
        StringTokenizer st = new StringTokenizer( strTmpVersion, " (\t" );

        st.nextToken();

        String temp = st.nextToken(); // temp holds the build version level

        String actualVersion = "";

        StringTokenizer dot = new StringTokenizer( temp, "." );

        for( int i = 0; i < 3; i++ )
        {
            actualVersion = actualVersion + dot.nextToken();
        }

        _serverVersion = Integer.parseInt( actualVersion );

        if( _serverVersion < 450  )
        {
            disconnect();

            throw ExceptionHelper.createException( "BMC-BSW000502E" );
        }
        else if( _serverVersion >= 5100)
        {
          String request = "<SetClientVersion> " + _clientVersion;
          sendToServer( request );
        }

        _currentHost = _tempHost;
        
        _currentPort = _tempPort;
        
        _tempHost = null;
        
        _tempPort = 0;
        
        LOGGER.logp(
            Level.FINE,
            CLASS_NAME,
            "MccsUserClient",
            "constructed");

        // cluster expiration is read in hours and kept in milliseconds
        _clusterExpMS = getClusterExpiration() * 60 * 60 * 1000;
        
    }

  public void createDir( String subPath ) throws MccsException
  {
    setRequest( "<CreateDir>", subPath, null, null, false );
  }
  
  public void deleteDir( String subPath ) throws MccsException
  {
    setRequest( "<DeleteDir>", subPath, null, null, false );
  }
  
  public void deleteFile( String subPath, String fileName ) throws MccsException
  {
    setRequest( "<DeleteFile>", subPath, fileName, null, false );
  }
  
  public List getFileList( String subPath ) throws MccsException
  {
      if( !_loggedIn ) 
      {
        throw ExceptionHelper.createException( "BMC-BSW000204E" );
      }
      
      ArrayList list = new ArrayList();
      
      Character quote = new Character( '`' );
      
      String newSubPath = quote.toString() + Base64.encode( subPath.getBytes() ) + quote.toString();
      
      String curServReq = "<GetFileList>" + " " + newSubPath;

      boolean gotData = false; 
      
      _config.remove( "<GetFileList>" );
      
      for( int retries = 0; retries <= 2; retries++ )
      {
        sendToServer( curServReq );
      
        if( _config.containsKey( "<GetFileList>" ) )
        {
          list = (ArrayList) _config.get( "<GetFileList>" );
          gotData = true;
          _config.remove( "<GetFileList>" );

          break;
        }
      }
      
      if( !gotData )
      {
        throw ExceptionHelper.createException( "BMC-BSW000411E" );
      }
          
      return list;
  }

    public ImageIcon getImage( String subPath, String fileName ) throws MccsException 
    {

        if( !_loggedIn ) 
        {
            throw ExceptionHelper.createException( "BMC-BSW000204E" );
        }

        ImageIcon image = null;

        String newSubPath = '`' + Base64.encode( subPath.getBytes() ) + '`';

        if( _serverVersion > 5100 )
        {
            fileName = '`' + Base64.encode( I18NUtil.getBytes(fileName, "UTF-8" ) ) + '`';
        }

        String curServReq = "<GetImageFile>" + " " + newSubPath + " " + fileName;

        int retries = 0;

        boolean gotData = false;

        _config.remove( "<GetImageFile>" );

        while( retries <= 2 )
        {

            sendToServer( curServReq );

            if( _config.containsKey( "<GetImageFile>" ) )
            {
                String data = (String) _config.get( "<GetImageFile>" );

                byte[] newData = Base64.decode( data );

                try
                {
                    image = new ImageIcon( newData );
                    gotData = true;

                    _config.remove( "<GetImageFile>" );

                    break;
                }
                catch( Exception e )
                {
                    retries++;
                }
            }
            else
            {
                retries++;
            }
        }

        if( !gotData )
        {
          List list = new ArrayList();
          MessageParam param = new MessageParam( MessageParam.STRING_PARAM, fileName );
          list.add( param );
          throw ExceptionHelper.createException( "BMC-BSW000412E", list );
        }
        
        return image;
    }
  
    public byte[] getBinaryFile( String subPath, String fileName,
			String strUser, String strExeUser, String strSubType,
			String strObject) throws MccsException
	{

		byte[] newData = null;

		if (!_loggedIn) {
			throw ExceptionHelper.createException("BMC-BSW000204E");
		}

        String newSubPath = '`' + Base64.encode(subPath.getBytes()) + '`';
        fileName = '`' + Base64.encode(I18NUtil.getBytes(fileName, "UTF-8")) + '`';

		String strIxsUser = null;
		strUser = '`' + Base64.encode(I18NUtil.getBytes(strUser, "UTF-8")) + '`';
		strExeUser = '`' + Base64.encode(I18NUtil.getBytes(strExeUser, "UTF-8")) + '`';
		strSubType = '`' + Base64.encode(I18NUtil.getBytes(strSubType, "UTF-8")) + '`';
		strObject = '`' + Base64.encode(I18NUtil.getBytes(strObject, "UTF-8")) + '`';

		if ((null != _user) && (_user.length() > 0)) {
			strIxsUser = " `" + Base64.encode(I18NUtil.getBytes(_user, "UTF-8")) + '`';
		}
		
		String curServReq = "<GetBinaryFile>" + " " + newSubPath + " "
				+ fileName + " " + strUser + " " + strExeUser + " " + strSubType
				+ " " + strObject + " " + strIxsUser;

		int retries = 0;

		boolean gotData = false;

		_config.remove("<GetBinaryFile>");

		while (retries <= 2) {

			sendToServer(curServReq);

			if (_config.containsKey("<GetBinaryFile>")) {
				String data = (String) _config.get("<GetBinaryFile>");

				newData = Base64.decode(data);
				_config.remove("<GetBinaryFile>");
				gotData = true;
				break;

			} else {
				retries++;
			}
		}

		if (!gotData) {
			List list = new ArrayList();
			MessageParam param = new MessageParam(MessageParam.STRING_PARAM,
					fileName);
			list.add(param);
			throw ExceptionHelper.createException("BMC-BSW000412E", list);
		}

		return newData;
	}
  
	/**
	 * Retrieves the list of users based on roles . The server must support this
	 * feature for it to work.
	 * 
	 * @param roles
	 *            the roles for which users are to be retrieved
	 * @return the <code>List</code> containing users
	 * @throws MccsException
	 *             if response doesn't match expected response
	 */

	public List getRoleBasedUsers(List roles) throws MccsException {
	  String data = "";

	  if (roles != null && !roles.isEmpty()) {

		StringBuffer sb = new StringBuffer();

		Iterator ite = roles.iterator();

		while (ite.hasNext()) {
		  sb.append((String) ite.next());
		  sb.append(",");
		}

		String param = sb.toString();
		if (param.endsWith(",")) {
		  param = param.substring(0, param.length() - 1);
		}

		if (_serverVersion > 5100) 
        {
		    param = '`' + Base64.encode(I18NUtil.getBytes(param, "UTF-8")) + '`';
        } 
        else 
        {
			param = '`' + Base64.encode(param.getBytes()) + '`';
		}
		List parameters = new ArrayList();
        parameters.add( '`' + _user + '`' );
		parameters.add(param);
		data = getRequest("<GetRoleBasedUser>", parameters);
	  }

	  List result = new ArrayList();
	  if (data.length() > 0) {
		StringTokenizer st = new StringTokenizer(data, ",");

		while (st.hasMoreTokens()) {
		  result.add(st.nextToken());
		}
	  }

	  return result;
	}

	/**
	 * Retrieves the list of users based on the account of the logged in user.
	 * The server must support this feature for it to work.
	 * 
	 * @return the <code>List</code> containing users
	 * @throws MccsException
	 *             if response doesn't match expected response
	 */

	public List getAccountBasedUsers() throws MccsException {
	  String data = "";

	  List parameters = new ArrayList();

	  String codedUser = _user;
	  if( _serverVersion >= 7100 )
      {
        codedUser = Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) );
      }
	  System.out.println("In IXSClient getAccountBased User without");
	  parameters.add('`' + codedUser + '`');
	  data = getRequest("<GetAccountBasedUser>", parameters);
	  
	  List result = new ArrayList();
	  if (data.length() > 0) {
		StringTokenizer st = new StringTokenizer(data, ",");

		while (st.hasMoreTokens()) {
		  result.add(st.nextToken());
		}
	  }

	  return result;
	}
	
	public List getAccountBasedUsers(ArrayList<String> args) throws MccsException {
	  String data = "";

	  List parameters = new ArrayList();

	  String codedUser = _user;
	  if( _serverVersion >= 7100 )
      {
        codedUser = Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) );
      }
	  System.out.println("In IXSClient getAccountBased User with args as "+args);
	  parameters.add('`' + codedUser + '`');
	  
	  for (String arg : args) {
				 parameters.add(arg);
		}
	  
	  if(null!=parameters){
		  LOGGER.logp( Level.FINEST, CLASS_NAME, "getAccountBasedUsers(ArrayList)", "sending request to get users " + parameters.toString() );
	  }else{
		  LOGGER.logp( Level.FINEST, CLASS_NAME, "getAccountBasedUsers(ArrayList)", "argument list is null" );
	  }
	 
	  data = getRequest("<GetAccountBasedUser>", parameters);
	  
	  List result = new ArrayList();
	  if (data.length() > 0) {
		StringTokenizer st = new StringTokenizer(data, ",");

		while (st.hasMoreTokens()) {
		  result.add(st.nextToken());
		}
	  }

	  return result;
	}
  public CMDBInfo getCMDBInfo() throws MccsException
  {
      if( !_loggedIn ) 
      {
        throw ExceptionHelper.createException( "BMC-BSW000204E" );
      }
      
      CMDBInfo info = new CMDBInfo();
      
      String curServReq = "<GetCMDBInfo>";

      boolean gotData = false; 
      
      _config.remove( "<GetCMDBInfo>" );
      
      for( int retries = 0; retries <= 2; retries++ )
      {
        sendToServer( curServReq );
      
        if( _config.containsKey( "<GetCMDBInfo>" ) )
        {
          info = (CMDBInfo) _config.get( "<GetCMDBInfo>" );
          gotData = true;
          _config.remove( "<GetCMDBInfo>" );

          break;
        }
      }
      
      if( !gotData )
      {
        throw ExceptionHelper.createException( "BMC-BSW000703E" );
      }
          
      return info;
  }      
    
  public String getResourceBundle( String subPath, String fileName, Locale locale ) throws MccsException
  {
    Character quote = new Character( '`' );
      
    subPath = quote.toString() + Base64.encode( subPath.getBytes() ) + quote.toString();
    
    String request = "<GetResourceBundle>" + " " + subPath + " " + fileName + " " + locale.getLanguage();
    if( locale.getCountry() != null )
    {
      request += " " + locale.getCountry(); 
    }
    if( locale.getVariant() != null )
    {
      request += " " + locale.getVariant(); 
    }
    
    return performGetRequest( "<GetResourceBundle>", request );
  }

    public String getCellList() throws MccsException 
    {

        String cellList = "";

        String codedUser = _user;
        if( _serverVersion >= 7100 )
        {
          codedUser = Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) );
        }
        String curServReq = "<cfg>" + " `" + codedUser + '`' + " " + "get_cell_list";

        if( !_loggedIn ) 
        {
            throw ExceptionHelper.createException( "BMC-BSW000204E" );
        }

        sendToServer( curServReq );
        
        if( _config.containsKey( "get_cell_list" ) ) 
        {

            cellList = (String) _config.get( "get_cell_list" );
        }

        LOGGER.logp( Level.FINE, CLASS_NAME, "getCellList", "got cell list" );

        return cellList;
    }

    public String getCellInfo() throws MccsException 
    {

        String cellList = "";

        String curServReq = "<GetCellInfo>";

        if( !_loggedIn ) 
        {
            throw ExceptionHelper.createException( "BMC-BSW000204E" );
        }

        sendToServer( curServReq );
        if( _config.containsKey( "<GetCellInfo>" ) ) 
        {

        		cellList = (String) _config.get( "<GetCellInfo>" );
	    }

	    LOGGER.logp( Level.FINE, CLASS_NAME, "getCellInfo", "got cell info" );

        return cellList;
	}
		
	public GenericDataObject[] getFederatedDataInContext( String componentClassName, String instanceId ) throws MccsException
	{
		componentClassName = '`' + Base64.encode( componentClassName.getBytes() ) + '`';
		
		String query = "<GetFederatedData>" + " " + '`' + _user + '`' + " " + componentClassName +
		               " " + instanceId;
		
		return (GenericDataObject[]) getObject( "<GetFederatedData>", query );
	}

	public FederatedActivateInfo getActivatedFederatedDataInContext( String componentClassName, 
	                                                                 String componentInstanceId,
	                                                                 String datasetId,
	                                                                 String federatedInstanceId ) throws MccsException
	{
		componentClassName = '`' + Base64.encode( componentClassName.getBytes() ) + '`';
		
		String query = "<GetActivateFederatedInContext>" + " " + '`' + _user + '`' + " " + componentClassName +
					   " " + componentInstanceId + " " + datasetId + " " + federatedInstanceId;
		
		return (FederatedActivateInfo) getObject( "<GetActivateFederatedInContext>", query );
	}

	public FederatedActivateInfo getActivatedFederatedDataByName( String componentClassName, 
	                                                              String componentInstanceId,
	                                                              String datasetId,
	                                                              String federatedDataName ) throws MccsException
	{
		componentClassName = '`' + Base64.encode( componentClassName.getBytes() ) + '`';

		federatedDataName = '`' + Base64.encode( federatedDataName.getBytes() ) + '`';
		
		String query = "<GetActivateFederatedByName>" + " " + '`' + _user + '`' + " " + componentClassName +
					   " " + componentInstanceId + " " + datasetId + " " + federatedDataName;
		
		return (FederatedActivateInfo) getObject( "<GetActivateFederatedByName>", query );
	}

	public boolean isProductRegistered( String productCode ) throws MccsException
	{
		if( productCode == null ) throw new IllegalArgumentException( "product code can't be null" );
		
		String query = "<IsProductRegistered>" + " " + '`' + _user + '`' + " " + productCode;
		
		Boolean isRegistered = Boolean.TRUE.equals( getObject( "<IsProductRegistered>", query ) );
		
		return isRegistered;
	}

	public boolean isProductRegisteredOtherThanMe( String productCode ) throws MccsException
	{
		if( productCode == null ) throw new IllegalArgumentException( "product code can't be null" );
		
		String query = "<IsProductRegisteredOtherThanMe>" + " " + '`' + _user + '`' + " " + productCode;
		
		Boolean isRegistered = Boolean.TRUE.equals( getObject( "<IsProductRegisteredOtherThanMe>", query ) );
		
		return isRegistered;
	}
	
	public boolean isFederatedDataRegistered( String federatedDataName ) throws MccsException
	{
		if( federatedDataName == null ) throw new IllegalArgumentException( "federated data name can't be null" );
		
		federatedDataName = '`' + Base64.encode( federatedDataName.getBytes() ) + '`';
		
		String query = "<IsFederatedDataRegistered>" + " " + '`' + _user + '`' + " " + federatedDataName;
		
		Boolean isRegistered = Boolean.TRUE.equals( getObject( "<IsFederatedDataRegistered>", query ) );
		
		return isRegistered;
	}

	private Object getObject( String commandType, String query ) throws MccsException
	{
		if( _serverVersion < 7000 )
		{
			throw ExceptionHelper.createException( "BMC-BSW000502E" );
		}
		
		Object data = null;
	    boolean gotData = false;
	  
		_config.remove( commandType );
		
		for( int retries = 0; retries <= 2; retries++ )
		{
			try
			{
			  sendToServer( query );
			}
			catch( MccsException me )
			{
				if( me.getMessageInfo() != null &&
					me.getMessageInfo().getMsgIdentifier() != null &&
					me.getMessageInfo().getMsgIdentifier().equals( "BMC-BSW000803E" ) )
				{
					gotData = true;
					break;
				}

				throw me;
			}

			if( _config.containsKey( commandType ) )
			{
			  data = _config.get( commandType );
			  gotData = true;
			  _config.remove( commandType );
			  break;
			}
		}
		
		if( !gotData )
		{
			List<MessageParam> list = new ArrayList<MessageParam>();
			MessageParam param = new MessageParam( MessageParam.STRING_PARAM, commandType );
			list.add( param );
			throw ExceptionHelper.createException( "BMC-BSW000802E", list );
		}
		
		return data;
	}

    /**
     * Whether a backup server connections exist
     *
     * @return state where <code>true</code> a backup server exist
     *         else <code>false</code>
     */
    public static boolean backupExist() 
    {
        return ( _IXSServers.size() > 1);
    }

    public static String constructConnectionInfo( String host, int port )
    {
        StringBuffer info = new StringBuffer();
        
        if( host.contains( SEPARATOR ) )
        {
            info.append( "[" ).append( host ).append( "]" );
        }
        else
        {
            info.append( host );
        }

        info.append( SEPARATOR ).append( String.valueOf( port ) );
        
        return info.toString();
    }

    /**
     * Sets range of local ports to try binding to when making connection.
     * This enables the IXS client to communicate through a firewall
     * that only lets through messages originating from a limited range of
     * ports.
     *
     * @param minPort - the minimum port to attempt
     * @param maxPort - the maximum port to attempt
     */
    public static void setPortRange( int minPort, int maxPort ) 
    {
        if( minPort < maxPort ) 
        {
            MIN_LOCAL_PORT = minPort;
            MAX_LOCAL_PORT = maxPort;
        } 
        else 
        {
            MIN_LOCAL_PORT = maxPort;
            MAX_LOCAL_PORT = minPort;
        }
        USE_PORT_RANGE = true;
    }

    /**
     * Method to disable the bind to port range logic.
     */
    public static void disablePortRange() 
    {
        USE_PORT_RANGE = false;
    }

    /**
     * disable or enable the auto reconnect
     */
    public static void setAutoReconnect( boolean state ) 
    {
        AUTO_RECONNECT = state;
    }

    /**
     * get the auto reconnect flag state
     */
    public static boolean getAutoReconnect() 
    {
        return AUTO_RECONNECT;
    }

    /**
     * Set the number of times to retry reconnect if auto
     * reconnect is enabled
     */
    public static void setAutoReconnectRetries( int retries ) 
    {
        AUTO_RECONNECT_RETRIES = retries;
    }

    /**
     * get the number of reconnect reties if auto reconnect is enabled
     */
    public static int getAutoReconnectRetries() 
    {
        return AUTO_RECONNECT_RETRIES;
    }

    /**
     * set the the frequency to try to reconnect
     */
    public static void setFrequency( int freq ) 
    {
        AUTO_RECONNECT_FREQUENCY = freq;
    }

    /**
     * get the frequecy to try to reconnect
     */
    public static int getFrequency() 
    {
        return AUTO_RECONNECT_FREQUENCY;
    }

    /**
     * set the heartbeat rate
     */
    public static void setHeartBeat( int rate ) 
    {
        HEART_BEAT_RATE = rate;
    }

    /**
     * get the heart beat rate
     */
    public static int getHeartBeat() 
    {
        return HEART_BEAT_RATE;
    }

    /**
     * set remote user flag
     */
    public static void setRemoteUserOnly( boolean remoteUserOnly ) 
    {
        REMOTE_USER_ONLY = remoteUserOnly;
    }

    /**
     * get remote user flag
     */
    public static boolean getRemoteUserOnly() 
    {
        return REMOTE_USER_ONLY;
    }

    /**
     * add ServerSwitchListener
     */
    public static void addServerSwitchListener( ServerSwitchedListener listener ) 
    {
        if( _serverSwitchListener == null ) 
        {
            _serverSwitchListener = new Vector();
        }

        _serverSwitchListener.addElement( listener );
    }

    /**
     * add NotifyRetryNotifyListener
     */
    public static void addAutoReconnectRetryNotifyListener( AutoConnectRetryListener listener ) 
    {
        if( _autoConnectRetryListener == null ) 
        {
            _autoConnectRetryListener = new Vector();
        }

        _autoConnectRetryListener.addElement( listener );
    }

    /**
     * remove a ServerSwitchListener
     */
    public static void removeServerSwitchListener( ServerSwitchedListener listener ) 
    {
        if( _serverSwitchListener == null )
            return;
        if( _serverSwitchListener.contains( listener ) ) 
        {
            _serverSwitchListener.remove( listener );
        }
    }

    /**
     * remove a NotifyRetryNotifyListener
     */
    public static void removeAutoConnectRetryNotifyListener( AutoConnectRetryListener listener ) 
    {
        if( _autoConnectRetryListener == null )
            return;
        if( _autoConnectRetryListener.contains( listener ) ) 
        {
            _autoConnectRetryListener.remove( listener );
        }
    }

    /**
     * sets the client version sent to the IXS
     *
     * @param clientVersion client version
     *
     * @see ClientCommands
     */
    public static void setClientVersion( int clientVersion ) 
    {
        _clientVersion = clientVersion;
    }

    /**
     * Is the connected mccs the Primary mccs
     */
    public boolean isPrimaryServer()
    {
        String primaryMccs = _IXSServers.elementAt( 0 );

        int index = primaryMccs.lastIndexOf( SEPARATOR );
        
        String primaryHost = primaryMccs.substring( 0, index );
        
        if( primaryHost.startsWith( "[" ) && primaryHost.endsWith( "]" ) )
        {
            primaryHost = primaryHost.substring( 1, primaryHost.length() - 1 );
        }
        
        int primaryPort = Integer.parseInt( primaryMccs.substring( index + 1 ) );

        if( _currentHost.equalsIgnoreCase( primaryHost ) && _currentPort == primaryPort )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * method to get information on the current mccs connected to
     */
    public Object[] getCurrentServer() 
    {
        Object[] currentMccs = new Object[2];
        currentMccs[0] = _currentHost;
        currentMccs[1] = new Integer( _currentPort );

        return currentMccs;
    }

    /**
     * Logs in the passed-in user as long as that user exists on the IXS and an agreement
     * on version of the client and server communications is agreed upon.
     *
     * @param user a <code>String</code> containing the ID of the user to
     * be logged in.
     * @throws MccsException if login can not be obtained.
     * @throws MccsLoginException -- user_logged_in
     **/
    public boolean loginUser( String user ) throws MccsException, MccsLoginException
    {

        if( _skt == null ) 
        {
            _parser = new BNFparser( null, new ClientCommands( this ) );
            getServerSocket();
        }

        String curServReq = "<login>" + " " +  '`' +user +'`' ;
        
        sendToServer( curServReq );
        
        //after successful login update the server list
        if( _loggedIn ) 
        {
            _user = user;
            _loggedAsPreAuth = true;
            refreshIXSServersList();
        }
        
        LOGGER.logp( Level.FINE, CLASS_NAME, "loginUser", "logged in user " + user + " successfully, _loggedIn=" + _loggedIn );
        
        return _loggedIn;
    }

    /**
     * Returns the loggedIn state.
     * @return state where <code>true</code> means the user
     * is currently logged into a server, otherwise the flag will be
     * <code>false</code>.
     **/
    public boolean isLoggedIn() 
    {
        return _loggedIn;
    }

    public boolean isConnected() 
    {
        boolean connected = true;

        if (_skt == null) 
        {
            connected = false;
        }

        return connected;
    }    
    
    /**
     * Returns the _version or Build Level information.
     */
    public String getVer() 
    {
        return _version;
    }

    /*
     * get the product version, i.e. chop off the "BNF" prefix and 
     * return only the version/fix pack number etc
     */
    public String getProductVersion()
    {
    	if ( _version.startsWith("BNF")) 
    	{
    		String temp =  _version.substring(4);
    		return temp;    		
    	} 
    	else
    	{
    		return _version;
    	}
    }    
    
  /**
   * Returns the server version number.
   */
  public int getServerVersionNumber() 
  {
    return _serverVersion;
  }

    /**
     * Returns the product name of the IXS, requesting it only the first time.
     * <p>
     */
    public String getProductName() throws MccsException 
    {
        if( _productName.equals( "" ) )
        {
          List parameters = new ArrayList();
          parameters.add( '`' + _user + '`' );
          _productName = getRequest( "<GetProductName>", parameters );
        }
        
        return _productName;
    }

    public int getClusterExpiration() throws MccsException
    {
    	int exp = CLUSTER_EXPIRATION_HOURS_DEFAULT;
    	
        try
        {
        	final String command = "<GetClusterExpiration>";

        	final String info = performGetRequest( command, command );
        	
        	if( null != info && info.length() > 0 )
        	{
        		try
        		{
        			exp = Integer.parseInt( info );
        		}
        		catch( final NumberFormatException ex )
        		{
                    LOGGER.logp( Level.WARNING, CLASS_NAME, "getClusterExpiration", //$NON-NLS-1$
                    			 "could not parse cluster expiration " + info, ex ); //$NON-NLS-1$
        		}
        	}
        }
        catch( final MccsException me )
        {
        	final Throwable cause = me.getCause();
        	
        	if( cause instanceof ClassNotFoundException )
        	{
        		// keep the default value
        	}
        	else
        	{
        		throw me;
        	}
        }
        
        return exp;
    }
  
    
    /**
     * Get a remote file, remote file path will be retrive from server
     * using the input id
     *
     * @param id the id used by the server to find the remote file
     * @return the file contents
     * <p>
     */
    public Object getRemoteFile( String id ) throws MccsException 
    {
        String curServReq = "<GetRemoteFile>" + " " + '`' + _user + "`" + " " + id;

        return performGetRequest( "<GetRemoteFile>", curServReq );
    }

    /**
     * Get a remote file, remote file path will be retrived from ixs server
     *
     * @param loginUser user that is used to get remote file
     * @param loginPasswd password that is used to get remote file
     * @param filePath path of remote file
     * @param fileName filename of remote file
     * @param hostname machine host name that used to get remote file
     * @param os op sys that used to get remote file
     * @return string that contains the remote file data
     * <p>
     */
    public String getAdminRemoteFile( String loginUser, String loginPasswd, String exeUser,
                                  String exePasswd, String filePath, String fileName, 
                                  String hostname, String os, String strSubType, String strObject ) throws MccsException 
    {
        String subPath = null;
        
        if( ( filePath != null ) && ( filePath.length() > 0 ) &&
            ( fileName != null ) && ( fileName.length() > 0 ) &&
            ( hostname != null ) && ( hostname.length() > 0 ) )
        {
            String curServReq = "<GetAdminRemoteFile>" + " " + '`' + Base64.encode( I18NUtil.getBytes( loginUser, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( loginPasswd, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( exeUser, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( exePasswd, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( filePath, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( fileName, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( hostname, "UTF-8" ) ) + '`' + " " +
            '`' + os + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( strSubType, "UTF-8" ) ) + '`' + " " +
            '`' + Base64.encode( I18NUtil.getBytes( strObject, "UTF-8" ) ) + '`';
         
            /* append user name to command */
            if( (null!=_user) && (_user.length() > 0) )
            {
                curServReq = curServReq +" `" + Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) ) + '`';
            }
         
            sendToServer( curServReq );
         
            if( _config.containsKey( "<GetAdminRemoteFile>" ) )
            {
                subPath = (String) _config.get( "<GetAdminRemoteFile>" );
                return getFile( subPath, fileName );
            }
            else
            {
                return "";
            }
        }
        else
        {
            throw ExceptionHelper.createException( "BMC-BSW000804E" );
        }
    }
    
public void SaveAdminRemoteFile(String loginUser, String loginPasswd, String exeUser,
            String exePasswd, String pathOnDest, String fileName,
            String hostname, String os, String mc_udid, String compObjectName, String data, String oldData, String strSubType, String strObject)
            throws MccsException {

        if ((pathOnDest != null) && (pathOnDest.length() > 0)
                && (fileName != null) && (fileName.length() > 0)
                && (hostname != null) && (hostname.length() > 0)
                && (data != null) && (data.length() > 0)
                && (strSubType != null) && (strSubType.trim().length() > 0)
                && (strObject != null) && (strObject.trim().length() > 0))
        {
            createDir("admin/tmp/save");
            setFile("admin/tmp/save", fileName, data);
            
            createDir( "admin/backup/" + compObjectName + "_" + mc_udid );
            setFile( "admin/backup/" + compObjectName + "_" + mc_udid, fileName, oldData );
           

            String curServReq = "<SaveAdminRemoteFile>"
                    + " "
                    + '`'
                    + Base64.encode(I18NUtil
                            .getBytes(loginUser, "UTF-8")) + '`' + " "
                    + '`'
                    + Base64.encode(I18NUtil.getBytes(loginPasswd,
                            "UTF-8")) + '`' + " " + '`'
                    + Base64.encode(I18NUtil.getBytes(exeUser, "UTF-8"))
                    + '`' + " " + '`'
                    + Base64.encode(
                            I18NUtil.getBytes(exePasswd, "UTF-8"))
                    + '`' + " " + '`'
                    + Base64.encode(I18NUtil.getBytes(pathOnDest,
                            "UTF-8")) + '`' + " " + '`'
                    + Base64.encode(I18NUtil.getBytes(fileName, "UTF-8"))
                    + '`' + " " + '`'
                    + Base64.encode(I18NUtil.getBytes(hostname, "UTF-8"))
                    + '`' + " " + '`' + os + '`' + " " + '`'
                    + "data/admin/tmp/save" + '`' + " " + '`'
                    + Base64.encode(I18NUtil.getBytes(strSubType, "UTF-8"))
                    + '`' + " " + '`'
                    + Base64.encode(I18NUtil.getBytes(strObject, "UTF-8")) + '`';

            /* append user name to command */
            if ((null != _user) && (_user.length() > 0)) {
                curServReq += " `"
                        + Base64.encode(I18NUtil.getBytes(_user, "UTF-8"))
                        + '`';
            }
            else
            {
                curServReq += " ` `";
            }
            
            sendToServer(curServReq);
        }
        else {
            throw ExceptionHelper.createException( "BMC-BSW000804E" );        
            }

    }

/**
* Get a remote file, remote file path will be retrived from ixs server
*                it returns binary data
*
* @param loginUser user that is used to get remote file
* @param loginPasswd password that is used to get remote file
* @param filePath path of remote file
* @param fileName filename of remote file
* @param hostname machine host name that used to get remote file
* @param os op sys that used to get remote file
* @return the remote file content
* <p>
*/

public byte[] getAdminRemoteBinary( String loginUser, String loginPasswd, String exeUser,
                                  String exePasswd, String filePath, String fileName,
                                  String hostname, String os, String strSubType, String strObject ) throws MccsException 
{
    byte[] data = null;         
    if( ( filePath != null ) && ( filePath.length() > 0 ) &&         
         ( fileName != null ) && ( fileName.length() > 0 ) &&         
         ( hostname != null ) && ( hostname.length() > 0 ) &&   
         ( strSubType != null ) && ( strSubType.trim().length() > 0 ) &&   
         ( strObject != null ) && ( strObject.trim().length() > 0 ) )           
    {         
        String curServReq = "<GetAdminRemoteFile>" + " " + '`' + Base64.encode( I18NUtil.getBytes( loginUser, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( loginPasswd, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( exeUser, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( exePasswd, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( filePath, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( fileName, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( hostname, "UTF-8" ) ) + '`' + " " +         
                    '`' + os + '`' + " " +
                    '`' + Base64.encode( I18NUtil.getBytes( strSubType, "UTF-8" ) ) + '`' + " " +         
                    '`' + Base64.encode( I18NUtil.getBytes( strObject, "UTF-8" ) ) + '`';         
        
        /* append user name to command */
        if( (null!=_user) && (_user.length() > 0) )
        {
         curServReq = curServReq +" `" + Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) ) + '`';
        }
        sendToServer( curServReq );
        boolean gotData = false; 
        if( _config.containsKey( "<GetAdminRemoteFile>" ) )         
        {
         String subPath = (String) _config.get( "<GetAdminRemoteFile>" );         
         data = getBinaryFile( subPath, fileName, loginUser, exeUser, strSubType , strObject);
                
         if( data != null)
         {
            gotData = true;
            return data;
         }
        }
       if( !gotData )
       {
         List list = new ArrayList();
         MessageParam param = new MessageParam( MessageParam.STRING_PARAM, fileName );
         list.add( param );
         throw ExceptionHelper.createException( "BMC-BSW000412E", list );
       }
         return data;
     }         
     else         
     {
       throw ExceptionHelper.createException( "BMC-BSW000804E" );         
     }
}

public byte[] getAdminRemoteBinaryForLogs( String loginUser, String loginPasswd, String exeUser,
        String exePasswd, String filePath, String fileName, 
        String hostname, String os, String strSubType, String strObject) throws MccsException 
    {
    byte[] data = null;
    
    if ((filePath != null) && (filePath.length() > 0)
        && (fileName != null) && (fileName.length() > 0)
        && (hostname != null) && (hostname.length() > 0)) {
    
        String curServReq = "<GetAdminRemoteFile>" + " "
                + '`' + Base64.encode(I18NUtil.getBytes(loginUser, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(loginPasswd, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(exeUser, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(exePasswd, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(filePath, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(fileName, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(hostname, "UTF-8")) + '`' + " " + '`'
                + os + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(strSubType, "UTF-8")) + '`' + " " + '`'
                + Base64.encode(I18NUtil.getBytes(strObject, "UTF-8")) + '`';
    
        /* append user name to command */
        if ((null != _user) && (_user.length() > 0)) {
            curServReq = curServReq + " `"
                    + Base64.encode(I18NUtil.getBytes(_user, "UTF-8")) + '`';
        }
    
        sendToServer(curServReq);
        boolean gotData = false;
        if( _config.containsKey( "<GetAdminRemoteFile>" ) )
        {
            String subPath = (String) _config.get( "<GetAdminRemoteFile>" );
            data = getBinaryFile( subPath, fileName, loginUser, exeUser, strSubType , strObject);
               
            if( data != null)
            {
                gotData = true;
                return data;
            }
        }
    if( !gotData )
    {
        List list = new ArrayList();
        MessageParam param = new MessageParam( MessageParam.STRING_PARAM, fileName );
        list.add( param );
        throw ExceptionHelper.createException( "BMC-BSW000412E", list );
    }
        return data;
    }
    else
    {
        throw ExceptionHelper.createException( "BMC-BSW000804E" );
    }
}

/**
* Get a support package for a component type, remote file path will be retrived from ixs server
*                it returns binary data
*
* @param loginUser user that is used to get remote file
* @param loginPasswd password that is used to get remote file
* @param remotePath path of remote package
* @param sPkgName name of remote package
* @param hostname machine host name that used to get remote file
* @param os op sys that used to get remote file
* @return the support package content
* <p>
*/

public byte[] getAdminSupportPackage( String compId, String actionId, String loginUser, String loginPasswd, String exeUser,
                                  String exePasswd, String remotePath, String sPkgName,
                                  String hostname, String os , HashMap<String, String> parameters) throws MccsException 
{
    if( ( remotePath == null ) || ( remotePath.length() <= 0 ) ||         
        ( sPkgName == null ) || ( sPkgName.length() <= 0 ) ||         
        ( hostname == null ) || ( hostname.length() <= 0 ) )           
    {         
        throw ExceptionHelper.createException( "BMC-BSW000804E" );         
    }
    
     byte[] data = null;
     String destDir = null;
     String curServReq = null;
     if( parameters.containsKey(BIN_DIR) )
     {
         destDir = parameters.get(BIN_DIR);
     }
     if( (null != destDir) && (destDir.trim().length() <= 0) )
     {
         throw ExceptionHelper.createException( "BMC-BSW000804E" );         
     }
     if( !parameters.containsKey(CONF_FILES) || 
       !parameters.containsKey(TRACE_FILES) || 
       !parameters.containsKey(FILTER_FILES) ||
       !parameters.containsKey(SELECTOR_FILES) || 
       !parameters.containsKey(MAP_FILES) || 
       !parameters.containsKey(DIR_FILE) || 
       !parameters.containsKey(TRACE_CONF_FILE) )
     {
         throw ExceptionHelper.createException( "BMC-BSW000804E" );         
     }
     String strSubType = parameters.get(SUB_TYPE_KEY);
     String strObject = parameters.get(OBJECT_KEY);
     if( null == strSubType || strSubType.trim().length() ==0 
             || null == strObject || strObject.trim().length() ==0)
     {
         List<MessageParam> list = new ArrayList<MessageParam>();
         MessageParam param = new MessageParam(MessageParam.STRING_PARAM, SUB_TYPE_SLOT);
         MessageParam param1 = new MessageParam(MessageParam.STRING_PARAM, OBJECT_SLOT);
         list.add( param );
         list.add( param1 );
         throw ExceptionHelper.createException( "BMC-BSW000804E", list );         
     }
       
     String zipDir = "data/admin/info-zip/" + os.toLowerCase();
     String zipName;
     if (os.equalsIgnoreCase("WINDOWS")) 
     {
          zipName = "zip.exe";
     }
     else
     {
          zipName = "zip";
     }
     
     curServReq = "<SaveAdminRemoteFile>" + " "
     + '`' + Base64.encode(I18NUtil.getBytes(loginUser, "UTF-8")) + '`' + " "
     + '`' + Base64.encode(I18NUtil.getBytes(loginPasswd, "UTF-8")) + '`' + " "
     + '`' + Base64.encode(I18NUtil.getBytes(exeUser, "UTF-8")) + '`' + " "
     + '`' + Base64.encode(I18NUtil.getBytes(exePasswd, "UTF-8")) + '`' + " "
     + '`' + Base64.encode(I18NUtil.getBytes(destDir, "UTF-8")) + '`' + " "
     + '`' + Base64.encode(I18NUtil.getBytes(zipName, "UTF-8")) + '`' + " "
     + '`' + Base64.encode(I18NUtil.getBytes(hostname, "UTF-8")) + '`' + " "
     + '`' + os + '`' + " " 
     + " " + '`' + zipDir + '`' + " "
     + '`' + Base64.encode( I18NUtil.getBytes(strSubType, "UTF-8") ) + '`' + " "          
     + '`' + Base64.encode( I18NUtil.getBytes(strObject, "UTF-8") ) + '`';
     /*append user name to command*/
     if( (null!=_user) && (_user.length() > 0) )
     {
         curServReq = curServReq +" `" + Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) ) + '`';
     }

     sendToServer(curServReq);
     
     Iterator itKey = parameters.keySet().iterator();
     Iterator itValue = parameters.values().iterator();
     while(itKey.hasNext() || itValue.hasNext())
     {
        String key = (String) itKey.next();
        String value = (String) itValue.next();
        
        if( (key.equals(CONF_FILES) || key.equals(TRACE_FILES) || key.equals(FILTER_FILES) || key.equals(SELECTOR_FILES) || 
                key.equals(MAP_FILES) || key.equals(DIR_FILE) || key.equals(TRACE_CONF_FILE) || key.equals(ADDITIONAL_SUPPORT_FILES)
                || key.equals(DEFAULT_SUPPORT_FILES)) )
        {
            if(null != value && value.trim().length() > 0)
            {
                value = value.replaceAll(",", "\" \"");
                value = "\"" + value + "\"";
                parameters.put(key, value);
            }
            else
            {
                parameters.put(key, " ");
            }
           
        }
     }
     parameters.put(REMOTE_PATH, remotePath);
     parameters.put(PACKAGE_NAME, sPkgName);
	 
	 	 /* generate a request id */
	  Random randomGenerator = new Random();
	  int randomInt = randomGenerator.nextInt(100000);
	  
      String version = "11.0.00.001";
      version = DELIMITER + version + DELIMITER;
	 
	  String requestId = new Integer(randomInt).toString();
	  requestId = DELIMITER + requestId + DELIMITER;
	  
	  parameters.put(REQUEST_ID, requestId);
	  parameters.put(CLIENT_VERSION, version);
	 
	 //Execute the Scripts on Remote Host
     ExecuteRemoteAction(compId, actionId, loginUser, loginPasswd, exeUser,
                exePasswd, hostname, os, parameters);

      if (os.equalsIgnoreCase("WINDOWS")) 
      {
            String value = parameters.get(BIN_DIR);
            if (value != null)
            {
                value = value.replace('/', '\\');
                parameters.put(BIN_DIR, value);
            }
      }
     //Execute the Scripts on Remote Host
     ExecuteRemoteAction(compId, "remove_zip_"+os, loginUser, loginPasswd, exeUser,
            exePasswd, hostname, os, parameters);
     
     //Get back the binary file from server
     data = getAdminRemoteBinary( loginUser, loginPasswd, exeUser, exePasswd, 
                                 remotePath, sPkgName, hostname, os, strSubType, strObject );
                
     return data;         
}

    /**
     * Retrieve the action names supported by MCCS remote procedure for a given class and type.
     * 
     * @param appClass The application class
     * @param appType The application type
     * @return List containing remote action names
     * @throws MccsException
     */
    public List getAdminComponentActions( String appClass, String appType ) throws MccsException
    {
        String actions = "";

        String curServReq = "<GetAdminComponentActions>" + " `" + appClass + '`' + " " + '`' + appType + '`';

        ArrayList list = new ArrayList();

        boolean gotData = false;
        
        _config.remove( "<GetAdminComponentActions>" );
        
        for( int retries = 0; retries <= 2; retries++ )
        {
            sendToServer( curServReq );

          if( _config.containsKey( "<GetAdminComponentActions>" ) )
          {
            list = (ArrayList) _config.get( "<GetAdminComponentActions>" );
            gotData = true;
                _config.remove( "<GetAdminComponentActions>" );

            break;
          }
        }

        if( !gotData )
        {
          throw ExceptionHelper.createException( "BMC-BSW000411E" );
        }

        return list;
    }
    
    /**
     * Retrieves the specified data file.
     *
     * @param subPath the subdirectory name.
     * @param fileName the file name.
     * @return a <code>String</code> containing the contents of the
     * specified data file.
     * @throws MccsException
     **/
    public String getFile( String subPath, String fileName ) throws MccsException 
    {
        return getRequest( subPath, fileName );
    }

        /**
     * Stores the specified data file.
     *
     * @param subPath the subdirectory name.
     * @param fileName the file name.
     * @param data a <code>String</code> containing the data to be
     * stored in the specified file.
     * @throws MccsException
     **/
    public void setFile( String subPath, String fileName, String data ) throws MccsException 
    {
    	setRequest( "<SetFile>", subPath, fileName, data, true );
    }
  	
  	public String getFileTimeStamp( String fileNames ) throws MccsException
	{
        String curServReq = "<GetFileTimeStamp>" + " " + '`' + _user + '`' + " " + fileNames;

		return performGetRequest( "<GetFileTimeStamp>", curServReq );
	}

    /**
     * Refresh the IXS server list.  This will cause the list of backup servers to be obtained from the
     * IXS again and new entries to be passed to the server callback.
     */
    protected void refreshIXSServersList()
    {
        try
        {
            Vector<String> servers = getBackupServers();

            // New server been added to IXS
            if( updateServersLists( _IXSServers, servers ) )
            {
                setUpdatedIXSServersListInApp();
            }
        }
        catch( MccsException ex )
        {
        	// log a warning but keep running
        	// with the backups servers we have already stored
            LOGGER.logp( Level.WARNING, CLASS_NAME, "refreshIXSServersList", "Could not get backup servers.", ex );
        }
    }
    /**
     * Passes the updated IXS server list to the server callback.
     */
    protected void setUpdatedIXSServersListInApp()
    {
		LOGGER.logp( Level.FINE, CLASS_NAME, "refreshIXSServersList", "refreshing ixs list " + _IXSServers );
	    _ixsServersCallback.setIXSFailoverServers( _IXSServers );
    }
    /**
     * Adds the entries of newServers that are missing from servers.
     * Returns true if any entry was added.
     */
    private boolean updateServersLists( Vector<String> servers, Vector<String> newServers )
    {
    	if ( newServers.size() == 0 )
    	{
    		return false;
    	}
    	
    	Vector<String> tmpServers = new Vector<String>( newServers );
    	
    	tmpServers.removeAll( servers );
    	
    	if( tmpServers.size() > 0 )
    	{
    	    for( String server : tmpServers )
    	    {
    	        servers.add( server );
    	    }
    	    
    	    return true;
    	}
    	else
    	{
    		return false;
    	}
    }

    /**
     * Obtain a list of MBMA backup server addresses.
     * (Not designed for general public usage.)
     * @return Vector List of backup address of MCCS the user is connected to
     * <p>
     */
    protected Vector<String> getBackupServers() throws MccsException 
    {
        String curServReq = "<GetBackupServers>";

	    // Check if logged in.
	    if( isLoggedIn() )
	    {
            sendToServer( curServReq );
        
            if( _config.containsKey( "<GetBackupServers>" ) )
            {
                String info = (String) _config.get( "<GetBackupServers>" );
                return getCollectionOfServers( info );
            }
        }

      return new Vector<String>();
    }
    
    protected Vector<String> getCollectionOfServers( String ixServerInfo )
    {
        Vector<String> servers = new Vector<String>();
        
        if( ixServerInfo != null && ixServerInfo.length() > 0 ) 
        {
            StringTokenizer st = new StringTokenizer( ixServerInfo, "," );
            
            while( st.hasMoreTokens() ) 
            {
                String server = st.nextToken();
                
            // an entry of the form ip#host:port is resolved through its IP address
            int index = server.indexOf("#");
            
            if( index >= 0 )
            {
                String ipStr = server.substring(0, index);
                server = server.substring(index + 1);
                
                int serverIdx = server.indexOf(SEPARATOR);
                String host = null;
                int port = 0;
                
                if( serverIdx > 0)
                {
                    host = server.substring(0, serverIdx);
                    port = Integer.parseInt(server.substring(serverIdx + 1));
                }
                
        	    try
        	    {
        	        InetAddress ip = InetAddress.getByName(ipStr);
        	        String hostFromIp = ip.getCanonicalHostName();
        	        
        	        // add the resolved host name and port as string, or the entry as given when the
        	        // address resolves to its own host
        	        if(!hostFromIp.equals(host))
        	        {
                        servers.add(hostFromIp + SEPARATOR + port);
        	        }
        	        else
        	        {
                        servers.add(server);
        	        }
        	    }
                catch ( UnknownHostException e)
                {
        	        // entries that cannot be resolved are skipped
        	    }
            }
            else
            {
                servers.add(server);
            }
            }
        }

        return servers;
    }

    /**
     * Obtain a list of MBMA backup server addresses.
     * (Not designed for general public usage.)
     *
     * This method may not be used if the user is not currently logged in.
     *
     * @see #getBackupServers
     * @return a LinkedList of backup addresses of that the IXS knows of.
     * @throws MccsException 
     */
    public LinkedList getBackupServers( String roles ) throws MccsException 
    {
        LinkedList backups = new LinkedList();

        if( !_loggedIn ) 
        {
            throw ExceptionHelper.createException( "BMC-BSW000204E" );
        }

        String curServReq = "<GetBackupServers>";

        sendToServer( curServReq );
        
        if( _config.containsKey( "<GetBackupServers>" ) )
        {

            String info = (String) _config.get( "<GetBackupServers>" );

            if( info != null && info.length() > 0 ) 
            {

                StringTokenizer st = new StringTokenizer( info, "," );
                
                while( st.hasMoreTokens() ) 
                {
                    backups.addLast( st.nextToken() );
                }
            }
        }
        
        return backups;
	}	
	
	public String getColorProp() throws MccsException
	{

        String colorprop = "";

		String curServReq = "<cfg>" + " `" + _user + '`' + " " + "color.prop";

        if( !_loggedIn )
        {
            throw ExceptionHelper.createException( "BMC-BSW000204E" );
        }

        sendToServer( curServReq );
        
        if( _config.containsKey( "color.prop" ) ) 
        {

            colorprop = (String) _config.get( "color.prop" );
        }

        return colorprop;
	}

    /**
     * Pings the IXS to insure the connection is still open.
     *
     * @throws MccsException
     **/
    public void pingMccs() throws MccsException 
    {
    	String curServReq = "<AK>";
        sendToServer( curServReq, false );
    }

    /**
     * Returns a list of all remote users to whom operations can be
     * performed on the installed operating systems if configured.
     *
     * @return the String containing a comma separated list of names, as lowercase
     **/
    public String listRemoteUser() throws MccsException 
    {
        String curServReq = "<cfg>" + " `" + _user + '`' + " " + "list_remote_user";
        return performGetRequest( "list_remote_user", curServReq );
    }

    /**
     * Runs an LDAP query for the logged in user.
     *
     * @param data the query data appended to the user name
     * @return the query result
     * @throws MccsException
     */
    public String listLdapUser( String data ) throws MccsException
    {
        String curServReq =  "<cfg>" ;
        String codedUser = _user+SEPARATOR+data;
        curServReq+= " `"+ codedUser +'`' + " " + "ldap_time_query";
        return performGetRequest( "ldap_time_query", curServReq );
        
    }

    /**
     * Returns a list of all roles to which users may be assigned.
     *
     * @param accountId   the String containing the id of the account
     * @return the String containing a comma separated list of names, as lowercase
     **/
    public String listRole( String accountId ) throws MccsException
    {
        String curServReq = "<cfg>" + " `" + _user + '`' + " " + "list_role";

        if( ( accountId != null ) && ( accountId.length() > 0 ) ) 
        {
            curServReq += ( " " + accountId );
        }

        return performGetRequest( "list_role", curServReq );
    }

    /**
     * Returns a list of groups that may be assigned to users.
     *
     * @param accountId   the String containing the id of the account
     * @return the String containing a comma separated list of names, as lowercase
     **/
    public String listGroup( String accountId ) throws MccsException
    {
      String curServReq = "<cfg>" + " `" + _user + '`' + " " + "list_group";

      if( ( accountId != null ) && ( accountId.length() > 0 ) ) 
      {
        curServReq += ( " " + accountId );
      }

      return performGetRequest( "list_group", curServReq );
    }

    /**
     * Returns a list of group names of the remote nodes that makeup the
     * current cell.
     *
     * @return the String containing a comma separated list of group names, as lowercase
     **/
    public String listCell() throws MccsException 
    {
        String curServReq = "<cfg>" + " `" + _user + '`' + " " + "list_cell";
        return performGetRequest( "list_cell", curServReq );
    }

    /**
     * Returns a list of all the user credentials that are stored
     * in the Credential Server.
     *
     * @return the String containing the terminated string of user and host credentials
     **/
    public String listCredentials() throws MccsException 
    {
        String curServReq = "<cfg>" + " `" + _user + '`' + " " + "list_credential_record";
        return performGetRequest( "list_credential_record", curServReq );
    }

    /** Returns the named global file.
     * @throws MccsException */
    public String getGlobalFile( String subPath, String fileName ) throws MccsException 
    {
        return getFile( subPath, "global." + fileName );
    }

    /**
     * Returns the named user-specific file.
     * @throws MccsException
     **/
    public String getUserFile( String subPath, String fileName ) throws MccsException
    {
        return getFile( subPath, _user + "." + fileName );
    }

    /**
     * Returns the global console-views file as a string.
     * @throws MccsException
     **/
    public String getGlobalViews() throws MccsException {
        return getFile( "views/global", "global.eventview.xml" );
    }

    /**
     * Returns the global filters file as a string.
     * @throws MccsException
     **/
    public String getGlobalFilters() throws MccsException 
    {
        return getFile( "views/global", "global.filters.xml" );
    }

    /**
     * Returns the global slot order file as a string.
     * @throws MccsException
     **/
    public String getGlobalSlotOrders() throws MccsException {
        return getFile( "views/global", "global.slotorder.xml" );
    }

    /**
     * Returns the user-dependent console-views file as a string.
     * @throws MccsException
     **/
    public String getUserViews() throws MccsException 
    {
        return getFile( "views/eventview", _user + "." + "eventview.xml" );
    }

    /**
     * Returns the user-dependent filters file as a string.
     * @throws MccsException
     **/
    public String getUserFilters() throws MccsException 
    {
        return getFile( "views/filter", _user + ".filters.xml" );
    }

    /**
     * Returns the user-dependent slot order file as a string.
     * @throws MccsException
     **/
    public String getUserSlotOrders() throws MccsException
    {
        return getFile( "views/slotorder", _user + "." + "slotorder.xml" );
    }

    /**
     * Returns the cellconfig file as a string.
     * @throws MccsException
     **/
    public String getCellConfig() throws MccsException
    {
        return getFile( "cell", _user + "." + "cellconfig.xml" );
    }

    /**
     * Returns the econsole config file as a string.
     * @throws MccsException
     **/
    public String getEconsoleConfig() throws MccsException 
    {
        return getFile( "econsole", _user + "." + "econ.config" );
    }

    /**
     * Returns the metacollector file as a string.
     * @throws MccsException
     **/
    public String getMetacollectors() throws MccsException 
    {
        return getFile( "metacollector", _user + "." + "metacollector.xml" );
    }

    /**
     * Returns the role for the logged in user
     *
     * @return Role for the logged in user
     **/
    public String getUserRole() throws MccsException
    {
      if( !_loggedIn ) 
      {
        throw ExceptionHelper.createException( "BMC-BSW000204E" );
      }

      String role = "";
      
      String codedUser = _user;
      
      if( _serverVersion >= 7100 )
      {
        codedUser = Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) );
      }
      
      String curServReq = "<cfg>" + " `" + codedUser + '`' + " " + "role";

      sendToServer( curServReq );

      if( _config.containsKey( "role" ) ) 
      {
        role = (String) _config.get( "role" );

        if( _serverVersion > 5100 )
        {
          CksmHandler cksmHandlr = new CksmHandler();
          cksmHandlr.setClientVersion( _clientVersion );

          if( cksmHandlr.chkCksum( role ))
          {
            role = cksmHandlr.removeCksum( role );
          }
        }
      }

      return role;
    }

    public String getUserRoles() throws MccsException
    {
      if( !_loggedIn ) 
      {
        throw ExceptionHelper.createException( "BMC-BSW000204E" );
      }
      
	  CksmHandler cksmHandlr = new CksmHandler();
      String roles = "";

      String codedUser = Base64.encode( I18NUtil.getBytes(_user, "UTF-8") );
      String curServReq = "<cfg>" + " `" + codedUser + '`' + " " + "get_user_roles";

      sendToServer( curServReq );

      if( _config.containsKey( "get_user_roles" ) ) 
      {
        roles = (String) _config.get( "get_user_roles" );

        cksmHandlr.setClientVersion( _clientVersion );

        if( cksmHandlr.chkCksum( roles ))
        {
          roles = cksmHandlr.removeCksum( roles );
        }
      }

      return roles;
    }
    
    public String getUserGroups() throws MccsException
    {
      if( !_loggedIn ) 
      {
        throw ExceptionHelper.createException( "BMC-BSW000204E" );
      }
      
	  CksmHandler cksmHandlr = new CksmHandler();
      String groups = "";

      String codedUser = Base64.encode( I18NUtil.getBytes(_user, "UTF-8") );
      String curServReq = "<cfg>" + " `" + codedUser + '`' + " " + "get_user_groups";

      sendToServer( curServReq );

      if( _config.containsKey( "get_user_groups" ) ) 
      {
        groups = (String) _config.get( "get_user_groups" );

        cksmHandlr.setClientVersion( _clientVersion );

        if( cksmHandlr.chkCksum( groups ))
        {
          groups = cksmHandlr.removeCksum( groups );
        }
      }

      return groups;
    }
    
    /**
     * logout user from server but keep connection opened
     */

    public boolean logout() 
    {
        String curServReq = "<logout>" + " `" + _user + '`';

        try 
        {
            sendToServer( curServReq, false );
            // reset key in parser
            _parser.resetKey();
            getServerResponse();
        } 
        catch( Exception e ) 
        {
        }
        _loggedIn = false;

        LOGGER.logp(
            Level.FINE,
            CLASS_NAME,
            "logout",
            "user " + _user + " logged out");

        _loggedAsPreAuth = false;
        _loggedAsRemote = false;
        _user = "";
        _password = "";
        return _loggedIn;
    }

    /**
     * Disconnects from the IXS by sending a <ctx><etx> token,
     * returning true if successful.
     *
     */
    public boolean disconnect() 
    {
      _IXSServers = new Vector<String>();

      String curServReq = "<CTX>" + " " + "<ETX>";
      boolean closeState = closeConnection( curServReq );
      _encryptor.resetKey();

      return closeState;
    }

    /**
     * Logs in a remote operating system user.
     */

    public boolean loginRemoteUser(String user, String password )
        throws MccsException 
    {
        if( _skt == null ) 
        {
            getServerSocket();
        }

        if( ( user == null ) || ( user.equals( "" ) ) ) 
        {
            throw ExceptionHelper.createException( "BMC-BSW000205E" );
        } 
        else if( ( password == null ) || ( password.equals( "" ) ) ) 
        {
            throw ExceptionHelper.createException( "BMC-BSW000206E" );
        } 
        else 
        {
            String codedUser = user;
            
            if( _serverVersion >= 7100 )
            {
              codedUser = Base64.encode( I18NUtil.getBytes( user, "UTF-8" ) );
            }

          String curServReq =
                "<rlogin>" +
                " `" +codedUser + '`' +" " +'`' +
                password + '`';

            sendToServer( curServReq );

            if( _loggedIn ) 
            {
                _user = user;
                _loggedAsRemote = true;
                _password = password ;

                //after successful remote login update the server list
                refreshIXSServersList();

                LOGGER.logp(
                    Level.FINE,
                    CLASS_NAME,
                    "loginRemoteUser",
                    "user " + _user + " logged in");
            }
        }

        return _loggedIn;
    }

  public boolean setUserPassword( String user, String password1, String password2 )
    throws MccsException 
  {
    if( _skt == null ) 
    {
        getServerSocket();
    }

    String curServReq =
        "<pwd_set_req>" +
        " " + user +
        " " + password1 +
        " " + password2;

    sendToServer( curServReq );

    // no verification that the password was set 
    return true;
  }
  
    /**
     * Change the login password for the current user. 
     * 
     * @param user  The login name for which password is to be changed
     * @param oldPassword  The existing password
     * @param password1  The new password
     * @param password2 Confirm password again
     * @return  boolean True if password changed successfully
     * @throws MccsException
     */
  public boolean changeUserPassword( String user, String oldPassword, String password1, String password2 )
    throws MccsException 
  {
    if( _skt == null ) 
    {
        getServerSocket();
    }

    String codedUser = user;
    String codedOldPasswd = oldPassword;
    String codedNewPasswd1 = password1;
    String codedNewPasswd2 = password2;
    if( _serverVersion >= 7100 )
    {
      codedUser ='`' +  Base64.encode( I18NUtil.getBytes( user, "UTF-8" ) ) + '`';
      codedOldPasswd = '`' + Base64.encode( I18NUtil.getBytes( oldPassword, "UTF-8" ) )+ '`';
      codedNewPasswd1 = '`' + Base64.encode( I18NUtil.getBytes( password1, "UTF-8" ) )+ '`';
      codedNewPasswd2 = '`' + Base64.encode( I18NUtil.getBytes( password2, "UTF-8" ) ) + '`';	  
    }
   
    String curServReq =
        "<pwd_chg_req>" +
        " " +codedUser +
        " " +codedOldPasswd+
        " " +codedNewPasswd1+
        " " +codedNewPasswd2;

    sendToServer( curServReq );

    /*
     * keep the new password for relogin after 
     * password is changed
     */
    _password = password1;

    return true;
  }
  /**
   * Method to send a user password reset request to server.  User must have a reset password policy in order to be successful.
   * <p>
   * @param user the name of the user for which the password is to be reset
   * @param newPassword what string is to be used to reset the password.
   * @param confirmPassword a confirmation of the newPassword.
   * @return returns true is password was reset.
   * @throws MccsException
   */
  public boolean resetUserPassword( String user, String newPassword, String confirmPassword )
                  throws MccsException 
  {
    if( _skt == null ) 
    {
        getServerSocket();
    }

    String codedUser = user;
    String codedNewPasswd1 = newPassword;
    String codedNewPasswd2 = confirmPassword;
    
    if( _serverVersion >= 7100 )
    {
      codedUser = '`' +  Base64.encode( I18NUtil.getBytes( user, "UTF-8" ) ) + '`';
      codedNewPasswd1 = '`' + Base64.encode( I18NUtil.getBytes( newPassword, "UTF-8" ) )+ '`';
      codedNewPasswd2 = '`' + Base64.encode( I18NUtil.getBytes( confirmPassword, "UTF-8" ) ) + '`';
    }
    String curServReq =
        "<pwd_reset_req>" +
        " " + codedUser +
        " " + codedNewPasswd1 +
        " " + codedNewPasswd2;
    sendToServer( curServReq );

    /*
     * keep the new password for relogin after 
     * password is reset
     */
    _password = newPassword;

    return true;
  }
    /*********************************************************************
     INTERNAL (protected or private) METHODS
     *********************************************************************/

    /**
     * Utility to send the passed in String to the IXS.
     *
     * @throws MccsException
     **/
    protected void sendToServer( String toServ ) throws MccsException
    {
        sendToServer( toServ, true );
    }

    /**
     * Sends the String to the authenticated IXS and waits for a response.
     *
     * <p>
     * Sending is synchronized on a lock, so subsequent messages will wait until the current
     * messaging cycle is complete before proceeding.
     *
     * If AUTO_RECONNECT is set, a socket or output error during message passing causes a
     * reconnect and the message is sent again.
     *
     * @param toServ   String to be sent to IXS
     * @param getResponse true or false
     * @throws MccsException
     * <p>
     */

    protected void sendToServer( String toServ, boolean getResponse )
    throws MccsException 
    {
    synchronized( _syncLock ) 
    {

        toServ = toServ + " " + "<ETX>";

        byte[] data = toServ.getBytes();

        boolean retry = true;
        
        InputStream in = null; 

        while( retry ) 
        {
            if( _skt == null ) 
            {

                getServerSocket();
            }

            retry = false;
            
            data = _encryptor.encrypt( data );

            try 
            {
				_skt.setSoTimeout( 100 );
				in = _skt.getInputStream();             
                _out = new BufferedOutputStream( _skt.getOutputStream(), DATA_BLOCK_SIZE );
            }
            catch( IOException ioe ) 
            {
            	if( AUTO_RECONNECT ) 
                {
                    String last_toServ = toServ;
                    reConnectUser();
                    retry = true;
                    data = last_toServ.getBytes();
                    continue;
                } 
                else 
                {
                    getResponse = false;
                    throw ExceptionHelper.createException( "BMC-BSW000506E", ioe.getCause() );
                }
            }

            try 
            {
                //return value is ignored
                try
                {
                    in.read(); 
                    in.close();
                }
                catch( IOException ioe1 )
                {
                }

                int size = data.length;

                if( size > DATA_BLOCK_SIZE ) 
                {
                  int left = size;
                  int outNum = DATA_BLOCK_SIZE;
                  int ndx = 0;

                  while( outNum >= DATA_BLOCK_SIZE )
                  {
                      if( left / DATA_BLOCK_SIZE < 1 ) 
                      {
                          outNum = left;
                      }

                      _out.write( data, ndx, outNum );
                      _out.flush();

                      left -= outNum;
                      ndx += outNum;

                      try 
                      {
                          Thread.sleep( TRANS_BLOCK_WAIT );
                      }
                      catch( InterruptedException ie ) 
                      {
                      }
                  }
                } 
                else 
                {
                  _out.write( data, 0, data.length );
                  _out.flush();

                  // pause between messages 
                  try 
                  {
                      Thread.sleep( 100 );
                  }
                  catch( InterruptedException ie ) 
                  {
                  }
                }
              } 
              catch( SocketException se ) 
              {
                  if( !AUTO_RECONNECT ) 
                  {
                      getResponse = false;
                      throw ExceptionHelper.createException( "BMC-BSW000506E", se.getCause() );
                  }

                  String last_toServ = toServ;
                  reConnectUser();
                  retry = true;
                  data = last_toServ.getBytes();
              } 
              catch( IOException ioe ) 
              {
                  if( !AUTO_RECONNECT ) 
                  {
                      getResponse = false;
                      throw ExceptionHelper.createException( "BMC-BSW000506E", ioe.getCause() );
                  } 
                  else 
                  {
                      String last_toServ = toServ;
                      reConnectUser();
                      retry = true;
                      data = last_toServ.getBytes();
                  }
              }

              if( getResponse & ( !retry ) ) 
              {
                  getServerResponse();
              }
          }
      }
  }

      /**
       * Closes the current connection and tries to connect to one of the IXS servers again,
       * up to AUTO_RECONNECT_RETRIES times with AUTO_RECONNECT_FREQUENCY seconds between
       * attempts. Afterwards the user is logged in again, and the listeners are notified of
       * the retries, the login and a switch to another server.
       *
       * It is called when there has been a socket or output error during message passing.
       *
       */

      private void reConnectUser() throws MccsException
      {
        // disconnect first
        try 
        {
          _buffReader.close();
          _out.close();

          if( _skt != null ) 
          {
              _skt.close();
              _skt = null;
          }

          LOGGER.logp(
              Level.FINE,
              CLASS_NAME,
              "reConnectUser",
              "disconnected complete" );
        }
        catch( IOException ioe ) 
        {
        }

        // a dead connection fails to close: the new one starts logged out and under the default key
        _loggedIn = false;
        _encryptor.resetKey();

        boolean tryIt = true;
        int retries = 0;

        while( tryIt ) 
        {
          try 
          {
            tryIt = false;
            _parser = new BNFparser( null, new ClientCommands(this) );
            getServerSocket();
          } 
          catch( MccsException me ) 
          {
            tryIt = true;

            fireNotifyRetryNotifyEvent( retries + 1, AUTO_RECONNECT_RETRIES );
              
            retries++;
            
            if( retries >= AUTO_RECONNECT_RETRIES )
            {
                throw me;
            }
          }

          if( !tryIt )
          {
              fireRetryConnectSuccessNotifyEvent(); 
              break;
          }
          else 
          {
            // check to see if AUTO_RECONNECT_FREQUENCY is not 0
            if( AUTO_RECONNECT_FREQUENCY != 0 )
            {
                try 
                {
                    Thread.sleep( AUTO_RECONNECT_FREQUENCY * 1000 );
                } catch( InterruptedException ie ) 
                {                   
                }
            }
          }
        }
        
        // set client version because of new client session
        if( _serverVersion >= 5100) 
        {
            String request = "<SetClientVersion> " + _clientVersion;
            sendToServer( request );
        }

        boolean blLoggedIn = false;
        
        if( _loggedAsPreAuth ) 
        {
            blLoggedIn = loginUser(_user);
        }
        
        if( _loggedAsRemote ) 
        {
            blLoggedIn = loginRemoteUser( _user, _password );
        }
        
        fireAutoLoginSuccessful(blLoggedIn);

        if( ( _tempHost != null ) && ( !_tempHost.equalsIgnoreCase( _currentHost ) ||
            _tempPort != _currentPort ) ) 
        {
            _currentHost = _tempHost;
            _currentPort = _tempPort;
            _tempHost = null;
            _tempPort = 0;
            fireServerSwitchedEvent();
        }
    }

    /**
     * Fires the AUTO_LOGON SUCCESS to AutoConnectRetryListener
     */
    private void fireAutoLoginSuccessful(boolean blLogin)
    {
        if( ( ( _autoLogonListener == null ) || ( _autoLogonListener.isEmpty() == true ) ) == false )
        {
            int size = _autoLogonListener.size();
		    
            for( int i = size - 1; i >= 0; i-- ) 
            {
                AutoConnectRetryListener listener = (AutoConnectRetryListener) _autoLogonListener.elementAt( i );
                listener.autoLoginSuccessful(blLogin);
            }
        }	
    }
    

    /**
     * Add AutoLogon Listener
     **/
    public static void addAutoLogonListener( AutoConnectRetryListener listener ) 
    {
        if( _autoLogonListener == null ) 
        {
            _autoLogonListener = new Vector();
        }
        _autoLogonListener.addElement( listener );
    }
    
    /**
     * Notifies the ServerSwitchedListeners of the current server.
     **/
    private void fireServerSwitchedEvent() 
    {
        if( ( ( _serverSwitchListener == null ) || ( _serverSwitchListener.isEmpty() == true ) ) == false ) 
        {
            int size = _serverSwitchListener.size();
            for( int i = size - 1; i >= 0; i-- ) 
            {
                ServerSwitchedListener listener = (ServerSwitchedListener) _serverSwitchListener.elementAt( i );
                listener.serverSwitched( _currentHost, _currentPort);
            }
        }
    }

    /**
     * Fires the AUTO_RECONNECT Notify to AutoConnectRetryListener
     **/
    private void fireNotifyRetryNotifyEvent( int retryAttempt, int maxRetryAttempts ) 
    {
        if( ( ( _autoConnectRetryListener == null ) || ( _autoConnectRetryListener.isEmpty() == true ) ) == false ) 
        {
    	    int size = _autoConnectRetryListener.size();
	        for( int i = size - 1; i >= 0; i-- ) 
            {
    	        AutoConnectRetryListener listener = (AutoConnectRetryListener)_autoConnectRetryListener.elementAt( i );
    	        listener.retryConnect( retryAttempt, maxRetryAttempts );
	        }
        }
    }

    /**
     * Fires the AUTO_RECONNECT Successfully Notify to AutoConnectRetryListener
     *
     */
    private void fireRetryConnectSuccessNotifyEvent() 
    {
        if( ( ( _autoConnectRetryListener == null ) || ( _autoConnectRetryListener.isEmpty() == true ) ) == false ) 
        {
            int size = _autoConnectRetryListener.size();
            for( int i = size - 1; i >= 0; i-- ) 
            {
                AutoConnectRetryListener listener = (AutoConnectRetryListener)_autoConnectRetryListener.elementAt( i );
                listener.retryConnectSuccessful();
            }
        }
    }

    // For package local access
    void putInConfigHash( Object key, Object data ) 
    {
        _config.put( key, data );
    }

    void handleLogIn( boolean status, Object[] args ) 
    {
        _loggedIn = status;
        
        LOGGER.logp(
            Level.FINE,
            CLASS_NAME,
            "handleLogIn",
            "_loggedIn=" + _loggedIn);

        // set new key for incoming encrypted data
        String newkey = (String) args[1];
        _encryptor.setKey( newkey );
        _parser.setKey( newkey );
    }

    /**
     * Connects to one of the IXS servers, trying once more after a short pause
     * if retrying is enabled, and keeps the stream references.
     *
     * @throws MccsException if no server could be connected
     */
    private void getServerSocket() throws MccsException 
    {
        boolean tryServer = false;

        // see if we can get a connection to any of the servers
        tryServer = tryServers();

        // if we couldn't get one, and we're not retrying, call it quits
        if( !tryServer ) 
        {
            if( !_retry ) 
            {
                throw ExceptionHelper.createException( "BMC-BSW000503E" );
            }
            
            try 
            {
                Thread.sleep( 500 );
            } 
            catch( InterruptedException ie ) 
            {
            }

            tryServer = tryServers();
            if( !tryServer )
            {
                throw ExceptionHelper.createException( "BMC-BSW000503E" );
            }
        }

        // keep the writer references handy
        try 
        {
            _out = new BufferedOutputStream( _skt.getOutputStream() );
            _buffReader = new BufferedReader( new InputStreamReader( _skt.getInputStream() ) );
        } 
        catch( IOException ioe )
        {
        }
    }

  /**
   * Iterates over servers in _IXSServers and tries to connect to them
   * <p>
   * @return <code>true</code> if a connection was made and the IXS version was obtained
   * <p>
   */
  private boolean tryServers() throws MccsException 
  {
	  boolean gotSkt = false;

	  Object[] mccs = new Object[2];

	  boolean invalidPortRange = false;

	  // try to get a connection with each of the servers in the list
	  Enumeration<String> e = new Vector<String>( _IXSServers ).elements();

	  while( e.hasMoreElements() ) 
	  {
	      String info = e.nextElement();
	      
              int index = info.lastIndexOf( SEPARATOR );
              if( index <= 0 ) {
                  LOGGER.logp( Level.WARNING, CLASS_NAME, "tryServers", "invalid format for IXS server info: " + info );
                  continue;
              }

	      String host = info.substring( 0, index );

	      // the port is always the last part of the string
	      if( host.startsWith( "[" ) && host.endsWith( "]" ) )
	      {
	          host = host.substring( 1, host.length() - 1 );
	      }

		  mccs[0] = host;

	      try 
	      {
                  mccs[1] = Integer.valueOf( info.substring( index + 1 ) );
              } 
              catch( NumberFormatException ex ) 
              {
                  LOGGER.logp( Level.WARNING, CLASS_NAME, "tryServers", "invalid port number in IXS server info: " + info );
                  continue;
              }
	    
			try 
            {
                if( USE_PORT_RANGE ) 
                {
                    // try possible local port numbers in the specified range
                    // until a connection is made
                    for( int port = MIN_LOCAL_PORT; port <= MAX_LOCAL_PORT; port++ ) 
                    {
                        try 
                        {
                            _skt = new Socket( (String) mccs[0], ((Integer)mccs[1]).intValue(), null, port );

                            _skt.setSoTimeout( 10 );

                            _skt.setSoLinger( true, 0 );

                            gotSkt = true;

				            _tempHost = (String) mccs[0];
				            _tempPort = (Integer) mccs[1];

                            break;
                        } 
                        catch( ConnectException ce ) 
                        {
                            break;
                        } 
                        catch( NoRouteToHostException nrthe ) 
                        {
                            break;
                        } 
                        catch( IOException e1 ) 
                        {
                            if( port == MAX_LOCAL_PORT ) 
                            {
                                // if not connected, we will throw an exception
                                invalidPortRange = true;
                            }
                        }
                    }
                } 
                else 
                {
                    _skt = new Socket( (String) mccs[0], ((Integer)mccs[1]).intValue() );

                    gotSkt = true;
			        _tempHost = (String) mccs[0];
			        _tempPort = (Integer) mccs[1];
				}
			} 
			catch (final UnknownHostException uhe) 
			{
				if (e.hasMoreElements()) 
				{
					LOGGER.logp(Level.WARNING, CLASS_NAME, "tryServers",
							"unknown host", uhe);
					continue;
				} 
				else 
				{
					List list = new ArrayList();
					MessageParam param = new MessageParam(
							MessageParam.STRING_PARAM, mccs[0]);
					list.add(param);

					throw ExceptionHelper.createException("BMC-BSW000507E",
							list);
				}
			} 
			
			catch (final IOException ioe1) 
			{
				// ignored
			} 
			catch (final Exception ee) 
			{
				if (e.hasMoreElements()) 
				{
					LOGGER.logp(Level.SEVERE, CLASS_NAME, "tryServers",
							"Failed to connect to server", ee);
					continue;
				} 
				else 
				{
					throw ExceptionHelper.createException("BMC-BSW000503E",
							ee.getCause());
				}
			}

			if (!gotSkt) 
			{
				if (invalidPortRange) 
				{
					List list = new ArrayList();
					MessageParam param1 = new MessageParam(
							MessageParam.STRING_PARAM, String
									.valueOf(MIN_LOCAL_PORT));
					MessageParam param2 = new MessageParam(
							MessageParam.STRING_PARAM, String
									.valueOf(MAX_LOCAL_PORT));
					list.add(param1);
					list.add(param2);

					throw ExceptionHelper.createException("BMC-BSW000508E",
							list);
				}
			} 
			else 
			{
				final InputStream _is;
				try {
					_skt.setSoTimeout(10);
					_is = _skt.getInputStream();
					_out = new BufferedOutputStream(_skt.getOutputStream(),
							DATA_BLOCK_SIZE);
				} 
                catch( Exception ex ) 
                {
					gotSkt = false;
					continue;
				}

				try {
					BufferedInputStream bis = new BufferedInputStream(_is);
					byte[] data = new byte[1024];
					int length = -1;

					if ((length = bis.read(data, 0, data.length)) != -1) {
						byte[] temp = new byte[length];
						System.arraycopy(data, 0, temp, 0, length);

						final byte[] decryptedData = _encryptor.decrypt(temp);
						String decodedString = I18NUtil.getString(decryptedData, "UTF-8");
						int etxIndex = decodedString.lastIndexOf("<ETX>");
						if (etxIndex != -1) {
							String strTmp = decodedString.substring(0, etxIndex
									- 1);
							byte[] decodedData = Base64.decode(strTmp);
							strTmp = new String(decodedData);
							if (strTmp.contains("BMC-BSW000514E")) {
								throw ExceptionHelper
										.createException("BMC-BSW000514E");
							} else if (strTmp.contains("BMC-BSW000515E")) {
								throw ExceptionHelper
										.createException("BMC-BSW000515E");
							}
						}
					}
				} catch (final IOException io) {
					// ignored
				}

				_parser.setSocket(_skt);
				getMccsVersion();

				if (!_version.equalsIgnoreCase(IXSClient.VERSION_NOT_AVAILABLE)) {
					gotSkt = true;
					break;
				} else {
					
					gotSkt = false;
					try {
						_skt.close();
					} catch (IOException ex) {
						// ignored
					}
					_skt = null;
				}
			}
		}
		return gotSkt;
	}

  /**
   * Requests the version of the connected IXS and stores it in the _version variable,
   * which stays "not available" if no version is received.
   * <p>
   */
  private void getMccsVersion() throws MccsException 
  {
    String curServReq = "<ver_req>" + " " + "<ETX>";

    _version = IXSClient.VERSION_NOT_AVAILABLE;

    if( _config.containsKey( "<bnf_ver>" ))
    {
      _config.remove( "<bnf_ver>" );
    }
    
    byte[] data = curServReq.getBytes();

    boolean requestSent = true;

    data = _encryptor.encrypt(data);

	  try 
	  {
		  int size = data.length;

		  if (size > DATA_BLOCK_SIZE) 
		  {
			int left = size;
			int outNum = DATA_BLOCK_SIZE;
			int ndx = 0;

			while (outNum >= DATA_BLOCK_SIZE)
			{
				if (left / DATA_BLOCK_SIZE < 1) 
				{
					outNum = left;
				}

				_out.write(data, ndx, outNum);
				_out.flush();

				left -= outNum;
				ndx += outNum;

				try 
				{
					Thread.sleep( TRANS_BLOCK_WAIT );
				} catch (InterruptedException ie) { }
			}
		  } 
		  else 
		  {
			_out.write(data, 0, data.length);
			_out.flush();

			// pause between messages 
			try 
			{
				Thread.sleep(100);
			} catch (InterruptedException ie) { }
		  }
	  } 
	  catch (Exception e) 
	  {
		 requestSent = false;  
		 LOGGER.logp(Level.SEVERE, CLASS_NAME, "getMccsVersion", "Failed to get IXS version", e);
		 throw ExceptionHelper.createException("BMC-BSW000504E",e.getCause());
	  } 

	  if (requestSent) 
	  {
		  getVersionResponse();

      if( _config.containsKey( "<bnf_ver>" ))
      {
        _version = (String) _config.get( "<bnf_ver>" );
      }
    }
  }

  private void getVersionResponse() throws MccsException 
  {
    byte firstByte = (byte) 0xFF;

    DataInputStream dis = null;

    boolean ready = false;

    String retryTime = DEFAULT_MCCS_VERIFY_CONNECT_RETRY;

    try 
    {
      retryTime = System.getProperty( MCCS_VERIFY_CONNECT_RETRY, DEFAULT_MCCS_VERIFY_CONNECT_RETRY );
    } 
    catch (final java.lang.SecurityException se) 
    {
        // ignored
    }

    int totalRetries = Integer.parseInt(retryTime);

    try 
    {
        _skt.setSoTimeout(120000);
    } 
    catch (final SocketException se) {
      LOGGER.logp(Level.SEVERE, CLASS_NAME, "getVersionResponse", "Failed to get IXS version", se);
      throw ExceptionHelper.createException("BMC-BSW000504E", se.getCause());
    }

    try 
    {
		dis = new DataInputStream( _skt.getInputStream() );
      
		while (!ready && totalRetries > 0) 
		{
			try 
			{
				firstByte = dis.readByte();
				ready = true;
			} 
			catch (IOException ioe) 
			{
				if (totalRetries == 1) 
				{
					throw ioe;
				}
			}
			--totalRetries;
			try {
				Thread.sleep(10);
			} catch (InterruptedException ie) {
			}
		}
	} 
	catch (final IOException ioe) 
	{
		LOGGER.logp(Level.SEVERE, CLASS_NAME, "getVersionResponse", "Failed to get IXS version", ioe);
		throw ExceptionHelper.createException( "BMC-BSW000504E", ioe.getCause() );	
	}

    if (ready) 
    {
        _parser.parse(firstByte);
    } 
    else 
    {
        LOGGER.logp( Level.SEVERE, CLASS_NAME, "getVersionResponse", "Failed to get IXS version" );			
        throw ExceptionHelper.createException( "BMC-BSW000504E" );
    }
  }

    /**
     * Get response from IXS following all commands except key request
     * cleanup after completion.
     *
     * @throws MccsException
     * <p>
     */
    private void getServerResponse() throws MccsException
    {
        DataInputStream dis;

        byte firstByte = (byte) 0xFF;

        boolean ready;

        try 
        {
            _skt.setSoTimeout(120000);
            dis = new DataInputStream( _skt.getInputStream() );

            ready = false;
        } 
        catch( IOException ioe ) 
        {
            throw ExceptionHelper.createException("BMC-BSW000505E", ioe);
        }

        while( !ready ) 
        {
            try
            {
                firstByte = dis.readByte();
                ready = true;
            } 
            catch( SocketException se ) 
            {
                throw ExceptionHelper.createException("BMC-BSW000505E", se);
            } 
            catch( InterruptedIOException iioe ) 
            {
                ready = false;
            } 
            catch( IOException ioe ) 
            {
                if( ioe instanceof EOFException )
                {
                    throw ExceptionHelper.createException("BMC-BSW000505E", ioe);
                }
                // ignored
            }

            try 
            {
                Thread.sleep(10);
            } 
            catch( InterruptedException ie ) 
            {
            }
        }
        //process the response from MCCS
        _parser.parse( firstByte );
    }

    /**
     * Sends the termination string and closes the connection to the IXS.
     *
     * @param toServ
     *          a <code>String</code> containing the termination string.
     * @return <code>false</code> if closing the connection failed, otherwise <code>true</code>.
     * @see IXSClient#logout
     * <p>
     */
    private boolean closeConnection( String toServ ) 
    {
        try
        {
            sendToServer( toServ, false );
            _out.flush();
            try 
            {
                Thread.sleep(100);
            } 
            catch( InterruptedException ie ) 
            {
            }
            _buffReader.close();
            _out.close();
            _skt.close();
            _skt = null;
            _loggedIn = false;
            LOGGER.logp(
                Level.FINE,
                CLASS_NAME,
                "closeConnection",
                "connection closed");
            _encryptor.resetKey();
        }
        catch( IOException e ) 
        {
            e.printStackTrace();
            return false;
        }
        catch( Exception me )
        {
            me.printStackTrace();
            return false;
        }

        return true;
    }
    
  protected void setRequest( String mode, String data ) throws MccsException 
  {
    setRequest( mode, null, null, data, true );
  }
  
  protected void setRequest( String mode, String subPath, String fileName, String data, boolean addCksm ) throws MccsException 
  {
    setRequest( mode, subPath, fileName, data, addCksm, true );
  }
  
  protected void setRequest( String mode, String subPath, String fileName, String data, boolean addCksm, boolean loginFirst ) throws MccsException 
  {
    if( !_loggedIn && loginFirst ) 
    {
        throw ExceptionHelper.createException( "BMC-BSW000204E" );
    } 
    else 
    {
      if( addCksm && (data != null) )
      {
        CksmHandler cksmHandlr = new CksmHandler();
        cksmHandlr.setClientVersion( _clientVersion );
        data = cksmHandlr.addCksum( data );
      }
      
      if( subPath != null )
      {
        subPath = '`' + Base64.encode( subPath.getBytes() ) + '`';
      }
      
      if( fileName != null )
      {
        if( _serverVersion > 5100 ) 
        {
          fileName ='`' +Base64.encode( I18NUtil.getBytes( fileName, "UTF-8" ) ) + '`';
        }
      }

      if( data != null ) 
      {
        if( _serverVersion > 5100 ) 
        {
            data ='`' +Base64.encode( I18NUtil.getBytes( data, "UTF-8" ) ) + '`';
        }
        else
        {
            data = '`' + Base64.encode( data.getBytes() ) + '`';
        }
      }

      String curServReq = mode + " " + '`' + _user + '`';

      if( subPath != null )
      {
        curServReq += " " + subPath;
      }
      
      if( fileName != null )
      {
        curServReq += " " + fileName;
      }
      
      if( data != null )
      {
        curServReq += " " + data;
      }
      
      sendToServer( curServReq );
    }
  }

  protected String getRequest( String subPath, String fileName ) throws MccsException 
  {
    subPath = '`' + Base64.encode( subPath.getBytes() ) + '`';
    
    if( _serverVersion > 5100 )
    {
      fileName = '`' + Base64.encode( I18NUtil.getBytes( fileName, "UTF-8" ) ) + '`';
    }
    
    String codedUser = _user;
    
    if( _serverVersion >= 7100 )
    {
      codedUser = Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) );
    }

    String curServReq = "<GetFile>" + " " + '`' + codedUser + '`';
    
    if( subPath != null )
    {
      curServReq += " " + subPath;
    }
    
    if( fileName != null )
    {
      curServReq += " " + fileName;
    }
    
    return performGetRequest( "<GetFile>", curServReq );
  }
  
  protected String getRequest( String mode, List parameters ) throws MccsException 
  {
    String curServReq = mode;
    
    Iterator ite = parameters.iterator();

    while( ite.hasNext() ) 
    {
      String param = (String) ite.next();

      curServReq += " " + param;
    }
  
    return performGetRequest( mode, curServReq );
  }
  
  private String decodeData( String mode, String data ) 
  {
    if( _serverVersion > 5100 )
    {
      if( !mode.equals( "<GetClusterExpiration>" ) )
      {
        data = I18NUtil.getString( Base64.decode(data), "UTF-8" );
      }
      else
      {
        data = new String( Base64.decode(data) );
      }
    }
    else
    {
      if( !mode.equals( "<GetFile>" ) && 
      	  !mode.equals( "<GetResourceBundle>" ) )
      {
        data = new String( Base64.decode(data) );
      }
      else
      {
        data = I18NUtil.getString( Base64.decode(data), "UTF-8" );
      }
    }
    
    return data;
  }
  
  protected String performGetRequest( String mode, String request ) throws MccsException 
  {
    // the cluster expiration request is allowed without being logged in.
    if( !_loggedIn && !mode.equals( "<GetClusterExpiration>" ) )
    {
      throw ExceptionHelper.createException( "BMC-BSW000204E" );
    }

    String data = null;
    
    int retries = 0;

    boolean gotData = false; 
    
    _config.remove( mode );

    while( retries <= 2 )
    {
      sendToServer( request );
    
      if( _config.containsKey( mode ) )
      {
        CksmHandler cksmHandlr = new CksmHandler();
        cksmHandlr.setClientVersion( _clientVersion );
        
        data = (String) _config.get( mode );

        if( !_noDecodingModes.contains(mode) )
        {
          data = decodeData( mode, data );
        }
        
        if( cksmHandlr.chkCksum( data ) )
        {
          data = cksmHandlr.removeCksum( data );
          gotData = true;
          break;
        }
        
        retries++;
        
        if( retries > 2 )
        {
          throw ExceptionHelper.createException( "BMC-BSW000009E" );
        }
      }
      else
      {
        retries++;
      }
    }
    
    if( !gotData )
    {
      List list = new ArrayList();
      MessageParam param = new MessageParam( MessageParam.STRING_PARAM, mode );
      list.add( param );
      throw ExceptionHelper.createException( "BMC-BSW000802E", list );
    }
    return data;
  }
  
  public void setGlobalFile( String subPath, String fileName, String data ) throws MccsException {
    setFile( subPath, "global." + fileName, data );
  }

  public void setGlobalViews( String data ) throws MccsException {
    setFile( "views/global", "global.eventview.xml", data );
  }

  public void setGlobalFilters( String data ) throws MccsException {
    setFile( "views/global", "global.filters.xml", data );
  }

  public void setGlobalSlotOrders( String data ) throws MccsException {
    setFile( "views/global", "global.slotorder.xml", data );
  }

  public void setUserFile( String subPath, String fileName, String data ) throws MccsException {
    setFile( subPath, _user + "." + fileName, data );
  }

  public void setUserViews( String data ) throws MccsException {
    setFile( "views/eventview", _user + "." + "eventview.xml", data );
  }

  public void setUserFilters( String data ) throws MccsException {
    setFile( "views/filter", _user + ".filters.xml", data );
  }

  public void setUserSlotOrders( String data ) throws MccsException {
    setFile( "views/slotorder", _user + "." + "slotorder.xml", data );
  }

  public void setCellConfig( String data ) throws MccsException {
    setFile( "cell", _user + "." + "cellconfig.xml", data );
  }

  public void setEconsoleConfig( String data ) throws MccsException {
    setFile( "econsole", _user + "." + "econ.config", data );
  }

  public void setMetacollectors( String data ) throws MccsException
  {
    setFile( "metacollector", _user + "." + "metacollector.xml", data );
  }

  /**
   * @deprecated this method may be removed in later releases.
   */
  @Deprecated
  public String getMcellDir() throws MccsException 
  {
    String mcelldir = "";

    String curServReq = "<cfg>" + " " + _user + " " + "mcell.dir";

    if( !_loggedIn ) 
    {
         throw ExceptionHelper.createException( "BMC-BSW000204E" );
    }

    sendToServer( curServReq );
    
    if( _config.containsKey( "mcell.dir" ) ) 
    {
      mcelldir = (String) _config.get( "mcell.dir" );
    }
    
    LOGGER.logp( Level.FINE, CLASS_NAME, "getMcellDir", "got mcell.dir" );

    return mcelldir;
  }  
  /**
   * Method to get the list of tables in the Impact server
   * @param parameterNames arraylist of parameter names
   * @param parameterValues arraylist of parameter values 
   * @param resultArray array of results returned
   * @return result as string
   */
     public String getDBTables(ArrayList<String> parameterNames,
			ArrayList<String> parameterValues,
			ArrayList<String> resultArray) throws MccsException {
		
	    String curServReq=null;
		String result=null;
		if( parameterValues != null ) 
        {
         curServReq = "<GetDBTables>";
         for( int cnt=0; cnt < parameterValues.size();cnt++) 
         {
               String value=parameterValues.get(cnt);
               String key=parameterNames.get(cnt);
               
               curServReq += " " + '`' + key + '`' + " " + " " + '`'
			    		+ Base64.encode(I18NUtil.getBytes(value,"UTF-8")) + '`' + " ";		
         }
		}
		
		String outputOfCmd =null;		
	
         sendToServer( curServReq ); 
         if( _config.containsKey( "<GetDBTables>" ) ) 
         {
    	    outputOfCmd = (String) _config.get( "<GetDBTables>" );
			byte[] newData = Base64.decode( outputOfCmd );
			result=new String( newData );
		 }           
		
		return result;
	}
    /**
     * Method to get table data of the passed table name in readable form.
     * 
     * @param parameterNames ArrayList containing the table name
     * @param parameterValues 
     * @param resultArray 
     * @return result contains complete details of table row in readable form.
     * @throws MccsException
     */
     public String getDBTableData(ArrayList<String> parameterNames,
		ArrayList<String> parameterValues,
		ArrayList<String> resultArray) throws MccsException 
     {
		
	    String curServReq=null;
		String result=null;
		if( parameterValues != null ) 
        {
         curServReq = "<GetDBTableData>";
         for( int cnt=0; cnt < parameterValues.size();cnt++) 
         {
               String value=parameterValues.get(cnt);
               String key=parameterNames.get(cnt);
	           curServReq +=" " + '`' + key + '`' + " " + " " + '`'
					+ Base64.encode(I18NUtil.getBytes(value,"UTF-8"))+ '`' + " ";			
         }
		}
		
		String outputOfCmd =null;		
			
         sendToServer( curServReq ); 
         
         if( _config.containsKey( "<GetDBTableData>" ) ) 
         {
    	    outputOfCmd = (String) _config.get( "<GetDBTableData>" );
			byte[] newData = Base64.decode( outputOfCmd );
			result=new String( newData );
		 }           
		
		return result;
	}
  /**
   * Method to get the column list of a table
   * @param parameterNames arraylist of parameter names
   * @param parameterValues arraylist of parameter values 
   * @param resultArray array of results returned
   * @return result as string
   */
     public String getDBTableColumns(ArrayList<String> parameterNames,
			ArrayList<String> parameterValues,
			ArrayList<String> resultArray) throws MccsException {
		
	    String curServReq=null;
		String result=null;
		if( parameterValues != null )
        {
         curServReq = "<GetDBTableColumns>";
         for( int cnt=0; cnt < parameterValues.size();cnt++) 
         {
               String value=parameterValues.get(cnt);
               String key=parameterNames.get(cnt);
               
               curServReq +=" " + '`' + key + '`' + " " + " " + '`'
			 		+ Base64.encode(I18NUtil.getBytes(value,"UTF-8")) + '`' + " ";		
         }
		}
		
		String outputOfCmd =null;		
	
         sendToServer( curServReq ); 
         
         if( _config.containsKey( "<GetDBTableColumns>" ) ) 
         {
    	    outputOfCmd = (String) _config.get( "<GetDBTableColumns>" );
			byte[] newData = Base64.decode( outputOfCmd );
			result=new String( newData );
		 }           
		
		return result;
	}

	/**
	 *
	 * Method to get the string output.
	 *
	 * @return a String output returned by the remote operation
	 */
	public String GetActionResult(String requestID) throws MccsException
	{
		String strResult = null;
		String curServReq = null;

		curServReq =
			"<GetActionResult>" + " " + '`'
				+ requestID + '`';
		sendToServer( curServReq );
		if( _config.containsKey( "<GetActionResult>") )
		{
			strResult = (String) _config.get( "<GetActionResult>" );
			byte[] newData = null;
			if (null != strResult)
			 {
				newData = Base64.decode(strResult);
				try
				{
					strResult = new String(newData, "UTF-8");
				}
				catch (UnsupportedEncodingException e1)
				{
					List<String> lstTemp = new ArrayList<String> ();
					lstTemp.add("Unsupported Encoding UTF-8");
					lstTemp.add("DATA : " + new String(newData));
					MessageInfo msgInfo = new MessageInfo(
								"unsupportedEncoding", lstTemp);
					throw new MccsException(msgInfo);
				}
			}
		}

		return strResult;
	}

	/**
	 * Execute the remote action for the given component
	 * @param actionContext the action context
	 * @param actionId the action Id
	 * @param loginUser the user
	 * @param loginPasswd the user password
	 * @param exeUser the run as user
	 * @param exePasswd the run as password
	 * @param hostname the remote host name
	 * @param os the operating system
	 * @param parameters the parameters hash
	 * @return a String output returned by the remote operation
	 */
	public String ExecuteRemoteAction(String actionContext, 
	        String actionId, String loginUser, String loginPasswd, 
	        String exeUser,	String exePasswd, String hostname, String os, 
	        HashMap<String ,String> parameters) throws MccsException  
	{
        String strVersion = getProductVersion();

        StringTokenizer st = new StringTokenizer(strVersion, ".");

        String strVersionWithoutDots = "";

        while (st.hasMoreTokens())
        {
               strVersionWithoutDots = strVersionWithoutDots + st.nextToken();
        }
        
        st = null;

        st = new StringTokenizer(strVersionWithoutDots);

        if (st.hasMoreTokens()) 
        {
               strVersionWithoutDots = st.nextToken();
        }

        int iIASVersion = Integer.parseInt(strVersionWithoutDots.trim());

		String curServReq = "";
		
		String requestId = ""; 
		
		String versionNumber = ""; 
			
			 
        if (iIASVersion >= IASVERSION ) 
        { 
		versionNumber = parameters.get(CLIENT_VERSION);
		requestId = parameters.get(REQUEST_ID);
		
		curServReq = "<ExecuteAdminRemoteAction>" + " " + '`' + versionNumber + '`' + " " + '`' + requestId + '`';
	       } else {
	    	   curServReq = "<ExecuteAdminRemoteAction>";
	       }
		
		curServReq += " " + '`' + Base64.encode(I18NUtil.getBytes(actionContext, "UTF-8")) + '`' + " "
				+ '`' + Base64.encode(I18NUtil.getBytes(actionId,"UTF-8")) + '`' + " " + '`' 
				+ Base64.encode(I18NUtil.getBytes(loginUser,"UTF-8")) + '`' + " " + '`' 
				+ Base64.encode(I18NUtil.getBytes(loginPasswd,"UTF-8")) + '`' + " " + '`' 
				+ Base64.encode(I18NUtil.getBytes(exeUser,"UTF-8")) + '`' + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(exePasswd,"UTF-8")) + '`' + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(hostname,"UTF-8")) + '`' + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(os,"UTF-8")) + '`' + " ";
        
        String key;
        
        String value;

        if( (null!=_user) && (_user.length() > 0) )
        {
         curServReq = curServReq +" `" + Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) ) + '`';
        }
        
        Iterator itKey = parameters.keySet().iterator();
        
        Iterator itValue = parameters.values().iterator();
        
	    while (itKey.hasNext() || itValue.hasNext())
		{
			key = (String) itKey.next();
			value = (String) itValue.next();

			curServReq += " " + '`' + key + '`' + " " + " " + '`'
					+ Base64.encode(I18NUtil.getBytes(value,"UTF-8")) + '`' + " ";
		}

		curServReq += " " + '`' + "ias_user_password" + '`' + " " + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(this._password, "UTF-8")) + '`' + " ";
		
        String outputOfCmd =null;		

	    String requestID=null;
	    
	    String returnCode=null;
	    
	    sendToServer( curServReq ); 
	    
        String idWithoutDelim = "";
        
        int i = requestId.indexOf(DELIMITER);
        
        // strip the delimiters around the request id, if there is one
        if (requestId.length() > i + 1)
        {
            idWithoutDelim = requestId.substring(i + 1, requestId.length() - 1);
        }
        

	    if (iIASVersion >= IASVERSION) {
	    	 if( _config.containsKey( "<ExecuteAdminRemoteAction>"+idWithoutDelim) ) 
	         {
		    	outputOfCmd = (String) _config.get( "<ExecuteAdminRemoteAction>"+idWithoutDelim );
		    
		    	requestID = (String) _config.get( "<ExecuteAdminRemoteAction>"+idWithoutDelim+REQUEST_ID );
		    	
		    	returnCode = (String) _config.get( "<ExecuteAdminRemoteAction>"+idWithoutDelim+"returncode" );
	         }
	    } else {
	    	 if( _config.containsKey( "<ExecuteAdminRemoteAction>") ) 
	         {
	    	  outputOfCmd = (String) _config.get( "<ExecuteAdminRemoteAction>");
	         }
	    }
	        
	    
	    byte[] newData = null;
		 
		if (null != outputOfCmd)
		{
			newData = Base64.decode( outputOfCmd );
			try
			{
				outputOfCmd = new String( newData, "UTF-8" );
			}
			catch (UnsupportedEncodingException e1)
			{
				List<String> lstTemp = new ArrayList<String> ();
				lstTemp.add("Unsupported Encoding UTF-8");
				lstTemp.add("DATA : " + new String(newData));
				MessageInfo msgInfo = new MessageInfo(
							"unsupportedEncoding", lstTemp);
				throw new MccsException(msgInfo);
			}
		}

		if (iIASVersion >= IASVERSION) {
			String finalOutputOfCmd = requestID+SEPERATOR+returnCode+SEPERATOR+outputOfCmd;
			
		    return finalOutputOfCmd;
		} else {
		    return outputOfCmd;
		}
	}
	
	public String ExecuteRemoteAction2(String actionContext, 
	        String actionId, String loginUser, String loginPasswd, 
	        String exeUser,	String exePasswd, String hostname, String os, 
	        HashMap<String ,String> parameters) throws MccsException  
	{
        String strVersion = getProductVersion();

        StringTokenizer st = new StringTokenizer(strVersion, ".");

        String strVersionWithoutDots = "";

        while (st.hasMoreTokens())
        {
               strVersionWithoutDots = strVersionWithoutDots + st.nextToken();
        }
        
        st = null;

        st = new StringTokenizer(strVersionWithoutDots);

        if (st.hasMoreTokens()) 
        {
               strVersionWithoutDots = st.nextToken();
        }

        int iIASVersion = Integer.parseInt(strVersionWithoutDots.trim());

		String curServReq = "";
		
		String requestId = ""; 
		
		String versionNumber = ""; 
			
			 
        if (iIASVersion >= IASVERSION ) 
        { 
		versionNumber = parameters.get(CLIENT_VERSION);
		requestId = parameters.get(REQUEST_ID);
		
		curServReq = "<ExecuteAdminRemoteAction2>" + " " + '`' + versionNumber + '`' + " " + '`' + requestId + '`';
	       } else {
	    	   curServReq = "<ExecuteAdminRemoteAction2>";
	       }
		
		curServReq += " " + '`' + Base64.encode(I18NUtil.getBytes(actionContext, "UTF-8")) + '`' + " "
				+ '`' + Base64.encode(I18NUtil.getBytes(actionId,"UTF-8")) + '`' + " " + '`' 
				+ Base64.encode(I18NUtil.getBytes(loginUser,"UTF-8")) + '`' + " " + '`' 
				+ Base64.encode(I18NUtil.getBytes(loginPasswd,"UTF-8")) + '`' + " " + '`' 
				+ Base64.encode(I18NUtil.getBytes(exeUser,"UTF-8")) + '`' + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(exePasswd,"UTF-8")) + '`' + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(hostname,"UTF-8")) + '`' + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(os,"UTF-8")) + '`' + " ";
        
        String key;
        
        String value;

        if( (null!=_user) && (_user.length() > 0) )
        {
         curServReq = curServReq +" `" + Base64.encode( I18NUtil.getBytes( _user, "UTF-8" ) ) + '`';
        }
        
        Iterator itKey = parameters.keySet().iterator();
        
        Iterator itValue = parameters.values().iterator();
        
	    while (itKey.hasNext() || itValue.hasNext())
		{
			key = (String) itKey.next();
			value = (String) itValue.next();

			curServReq += " " + '`' + key + '`' + " " + " " + '`'
					+ Base64.encode(I18NUtil.getBytes(value,"UTF-8")) + '`' + " ";
		}

		curServReq += " " + '`' + "ias_user_password" + '`' + " " + " " + '`'
				+ Base64.encode(I18NUtil.getBytes(this._password, "UTF-8")) + '`' + " ";
		
        String outputOfCmd =null;      	    
	            
	    sendToServer( curServReq ); 
	    
        String idWithoutDelim = "";
        
        int i = requestId.indexOf(DELIMITER);
        
        // strip the delimiters around the request id, if there is one
        if (requestId.length() > i + 1)
        {
            idWithoutDelim = requestId.substring(i + 1, requestId.length() - 1);
        }
        

	    if (iIASVersion >= IASVERSION) {
	    	 if( _config.containsKey( "<ExecuteAdminRemoteAction2>"+idWithoutDelim) ) 
	         {
	    	outputOfCmd = (String) _config.get( "<ExecuteAdminRemoteAction2>"+idWithoutDelim);
		    	 
	         }
	    } else {
	    	 if( _config.containsKey( "<ExecuteAdminRemoteAction2>") ) 
	         {
	    	  outputOfCmd = (String) _config.get( "<ExecuteAdminRemoteAction2>");
	         }
	    }
	        
	    
	    byte[] newData = null;
		 
		if (null != outputOfCmd)
		{
			newData = Base64.decode( outputOfCmd );
			try
			{
				outputOfCmd = new String( newData, "UTF-8" );
			}
			catch (UnsupportedEncodingException e1)
			{
				List<String> lstTemp = new ArrayList<String> ();
				lstTemp.add("Unsupported Encoding UTF-8");
				lstTemp.add("DATA : " + new String(newData));
				MessageInfo msgInfo = new MessageInfo(
							"unsupportedEncoding", lstTemp);
				throw new MccsException(msgInfo);
			}
		}

		if (iIASVersion >= IASVERSION) {
			String finalOutputOfCmd = outputOfCmd;
			
		    return finalOutputOfCmd;
		} else {
		    return outputOfCmd;
		}
	}

	/**
	 * Method to get all registered remote actions
	 * @return the String output returned by the remote operation
	 */
	public String getAllRemoteActions() throws MccsException
	{
		String actionList = "";
	    String curServReq = BNF.GET_ALL_REMOTE_ACTION ;
	    
	    if( !_loggedIn ) 
	    {
	         throw ExceptionHelper.createException( "BMC-BSW000204E" );
	    }

	    sendToServer( curServReq );
	    if( _config.containsKey( BNF.GET_ALL_REMOTE_ACTION  ) ) 
	    {
	            actionList = (String) _config.get( BNF.GET_ALL_REMOTE_ACTION  );
	    }
	    
	    LOGGER.logp( Level.FINE, CLASS_NAME, "getAllRemoteActions", "got remote action list" );

	    return actionList;
	}
	
}

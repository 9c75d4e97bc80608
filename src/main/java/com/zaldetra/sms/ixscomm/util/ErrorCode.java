package com.zaldetra.sms.ixscomm.util;

/**
 * Only public static final constants are declared, so callers read them as ErrorCode.NAME and the
 * compiler copies these literal values into each use site; changing a value means recompiling the
 * classes that use it.
 */
public final class ErrorCode {
	//general errors
	public static final String FAILED_LOGIN_EXCEPTION 			 = "BMC-BSW000001E";
	/**
	 * Several codes in this run are the ones ExceptionHelper's createMsgFor helpers use. The
	 * FAILED_LOGIN_EXCEPTION message above carries one string parameter, the user name plus an
	 * optional LDAP note, while LOGIN_EXCEPTION here carries two: the user name and the login
	 * exception's localized message.
	 */
	public static final String LOGIN_EXCEPTION           		 = "BMC-BSW000002E";
	public static final String NUMBER_FORMAT_EXCEPTION   		 = "BMC-BSW000003E";
	public static final String FILE_NOT_FOUND_EXCEPTION  		 = "BMC-BSW000004E";
	public static final String DIRECTORY_NOT_FOUND_EXCEPTION	 = "BMC-BSW000005E";
	public static final String USER_NOT_FOUND_EXCEPTION			 = "BMC-BSW000006E";
	public static final String IO_EXCEPTION						 = "BMC-BSW000007E";
	public static final String SERVICE_EXCEPTION 				 = "BMC-BSW000008E";
	public static final String INVALID_CKSUM_EXCEPTION			 = "BMC-BSW000009E";
	public static final String DECRYPTION_EXCEPTION              = "BMC-BSW000010E";
	public static final String OBJECTSTORE_EXCEPTION			 = "BMC-BSW000011E";	
	/**
	 * The general group jumps from 000011 to 000101 here. The 1xx codes report missing or invalid
	 * supplied values such as account, user, group, environment and ports.
	 */
	public static final String INVALID_DATA_FORMAT               = "BMC-BSW000101E";
	public static final String MISSING_ACCOUNT_ID                = "BMC-BSW000102E";
	public static final String MISSING_USER_NAME                 = "BMC-BSW000103E";	
	public static final String MISSING_USER_GROUP_NAME           = "BMC-BSW000104E";
	public static final String INVALID_ENVIRONMENT               = "BMC-BSW000105E";
	public static final String INVALID_PRIMARY_PORT              = "BMC-BSW000106E";
	public static final String INVALID_FAILOVER_PORT             = "BMC-BSW000107E";
	/**
	 * Codes 000201 to 000210 cover login IDs and passwords. The single sign-on range starts at
	 * 000250, so only 000211 to 000249 are free for more codes of this kind.
	 */
	public static final String DUPLICATE_LOGIN_ID			     = "BMC-BSW000201E";	
	public static final String OLD_PASSWORD_WRONG                = "BMC-BSW000202E";
	public static final String PASSWORD_MISMATCH                 = "BMC-BSW000203E";
	public static final String NEED_TO_LOGIN_FIRST               = "BMC-BSW000204E";
	public static final String EMPTY_USER_ID                     = "BMC-BSW000205E";
	public static final String EMPTY_PASSWORD                    = "BMC-BSW000206E";
	public static final String ENABLE_FILE_LOGIN                 = "BMC-BSW000207E";
	public static final String INVALID_PASSWORD                  = "BMC-BSW000208E";
	public static final String PASSWORD_NEW_EQUALS_OLD           = "BMC-BSW000209E";
	public static final String ILLEGAL_CHARACTER_IN_LOGIN_ID     = "BMC-BSW000210E";
	
	//sso errors
	public static final String INVALID_SSO_ADMIN_USER			 = "BMC-BSW000250E";
	/**
	 * The single sign-on codes run without gaps from 000250 to 000259.
	 */
	public static final String NO_SSO_URL					  	 = "BMC-BSW000251E";
	public static final String SSO_LOGIN_FAILED				 	 = "BMC-BSW000252E";
	public static final String SSO_SEARCH_FAILED				 = "BMC-BSW000253E";
	public static final String SSO_INIT_FAILED					 = "BMC-BSW000254E";
	public static final String INVALID_SSO_SERVER				 = "BMC-BSW000255E";
	public static final String INVALID_SSO_TOKEN				 = "BMC-BSW000256E";
	public static final String USER_NOT_MATCHED_IN_TOKEN		 = "BMC-BSW000257E";
	public static final String SSO_LOGIN_NOT_ENABLED			 = "BMC-BSW000258E";
	public static final String SSO_GET_IDENTITY_FAILED			 = "BMC-BSW000259E";	
	
	//instance management errors
	public static final String DUPLICATE_IM                      = "BMC-BSW000301E";
	public static final String NON_EXISTING_IM                   = "BMC-BSW000302E";
	public static final String FAIL_TO_INIT_IM                   = "BMC-BSW000303E";
	public static final String IM_NOT_REGISTERED                 = "BMC-BSW000304E";
	public static final String FAIL_TO_ACCESS_IM                 = "BMC-BSW000305E";
	public static final String FAIL_TO_ACCESS_PORTAL             = "BMC-BSW000306E";
	public static final String FAIL_TO_RETRIEVE_COMPONENTS       = "BMC-BSW000307E";
	public static final String FAIL_TO_CREATE_NOTIFICATION_OBJECT = "BMC-BSW000308E";

	//file operation errors
	public static final String FAIL_TO_CREATE_DIR_WITH_NO_REASON = "BMC-BSW000401E";
	/**
	 * Several file operations have two codes, a plain one and a _WITH_NO_REASON one, for example
	 * directory creation with 000401 and 000402. The pairs are not always adjacent: file-list and
	 * file retrieval add their _WITH_NO_REASON forms at 000411 and 000412, after the plain 000408
	 * and 000407.
	 */
	public static final String FAIL_TO_CREATE_DIR             	 = "BMC-BSW000402E";
	public static final String FAIL_TO_DELETE_DIR_WITH_NO_REASON = "BMC-BSW000403E";
	public static final String FAIL_TO_DELETE_DIR               	 = "BMC-BSW000404E";
	public static final String FAIL_TO_DELETE_FILE_WITH_NO_REASON = "BMC-BSW000405E";
	public static final String FAIL_TO_DELETE_FILE               = "BMC-BSW000406E";
	public static final String FAIL_TO_RETRIEVE_FILE             = "BMC-BSW000407E";
	public static final String FAIL_TO_RETRIEVE_FILE_LIST        = "BMC-BSW000408E";
	public static final String FAIL_TO_SAVE_FILE                 = "BMC-BSW000409E";
	public static final String EMPTY_FILE                        = "BMC-BSW000410E";
	public static final String FAIL_TO_RETRIEVE_FILE_LIST_WITH_NO_REASON = "BMC-BSW000411E";
	public static final String FAIL_TO_RETRIEVE_FILE_WITH_NO_REASON = "BMC-BSW000412E";
	public static final String FAIL_TO_RETRIEVE_RESOURCE_BUNDLE = "BMC-BSW000413E";
	
	//server communication errors
	public static final String SERVER_NOT_DEFINE                 = "BMC-BSW000501E";
	public static final String SERVER_NOT_COMPATIBLE             = "BMC-BSW000502E";
	public static final String FAIL_TO_CONNECT_TO_SERVER         = "BMC-BSW000503E";
	public static final String FAIL_TO_GET_SERVER_VERSION        = "BMC-BSW000504E";
	public static final String CONNECTION_LOST                   = "BMC-BSW000505E";
	public static final String FAIL_TO_SEND_DATA                 = "BMC-BSW000506E";
	public static final String HOST_NOT_EXIST                    = "BMC-BSW000507E";
	public static final String FAIL_TO_OBTAIN_PORT               = "BMC-BSW000508E";
	public static final String FAIL_TO_GET_PRODUCT_VERSION       = "BMC-BSW000509E";
	public static final String COMMUNICATION_TIMED_OUT           = "BMC-BSW000510E";
	/**
	 * Ordinary sync and full sync report a wrong server mode under separate codes, 000512 and
	 * 000513, so the two cases can be told apart.
	 */
	public static final String SYNC_ALREADY_IN_PROGRESS          = "BMC-BSW000511E";	
	public static final String SYNC_INVALID_SERVER_MODE          = "BMC-BSW000512E";
	public static final String FULLSYNC_INVALID_SERVER_MODE      = "BMC-BSW000513E";
	public static final String NO_MORE_CONNECTIONS               = "BMC-BSW000514E";
    public static final String SERVER_SHUT_DOWN_IN_PROGRESS      = "BMC-BSW000515E";
    public static final String UNABLE_TO_FETCH_REMOTE_ACTIONS    = "BMC-BSW000516E";
	
	//Authentication error. 
	public static final String FAIL_TO_FIND_ACCOUNT              = "BMC-BSW000601E";
	public static final String FAIL_TO_FIND_USER_GROUP           = "BMC-BSW000602E";
	public static final String FAIL_TO_CREATE_USER_GROUP         = "BMC-BSW000603E";
	public static final String FAIL_TO_DELETE_USER_GROUP         = "BMC-BSW000604E";
	public static final String DUPLICATE_USER_GROUP              = "BMC-BSW000605E";
	public static final String DUPLICATE_ROLE				     = "BMC-BSW000606E";
    public static final String FAIL_TO_FIND_ROLE		     	 = "BMC-BSW000607E";
    public static final String NO_VALID_USER_GROUP				 = "BMC-BSW000608E";
    public static final String NO_GROUP_FOR_USER				 = "BMC-BSW000609E";
    public static final String NO_ROLES_FOR_USER				 = "BMC-BSW000610E";
    public static final String FAIL_TO_FIND_PERMISSION		 	 = "BMC-BSW000611E";
    /**
     * The authentication group ends at 000612, and the action code under its own heading takes the
     * next number, 000613. A new authentication code therefore cannot reuse 000613.
     */
    public static final String ILLEGAL_CHARACTER_IN_GROUP_NAME   = "BMC-BSW000612E";	
    
    //action err
    public static final String DUPLICATE_ACTION_NAME		 	 = "BMC-BSW000613E";
	
	//General Utility error
	public static final String FAIL_TO_SERIALIZE_OBJECT          = "BMC-BSW000701E";
	public static final String FAIL_TO_GET_ERROR_CODE            = "BMC-BSW000702E";
	public static final String FAIL_TO_GET_CMDB_INFO             = "BMC-BSW000703E";
	public static final String SPECIFY_IXS_PROPERTY_LOCATION     = "BMC-BSW000704E";
	
	//Generic Servlet error
    public static final String YOUR_REQUEST_FAIL                 = "BMC-BSW000801E";
    /**
     * YOUR_REQUEST_FAIL, just above, is the code ExceptionHelper.createMsgForException gives to
     * any exception that has no more specific helper.
     */
    public static final String FAIL_TO_PERFORM_REQUEST           = "BMC-BSW000802E";
    public static final String NO_SUCH_DATA						 = "BMC-BSW000803E";
    public static final String EMPTY_REQUIRED_PARAMETERS		 = "BMC-BSW000804E";
	
	//Client Admin error
	public static final String CADMIN_FAIL_IN_XML_PARSER		 = "BMC-BSW000901E";
	public static final String CADMIN_FAIL_IN_OPEN_XMLFILE		 = "BMC-BSW000902E";
	
	public static final String CADMIN_FAIL_TO_GET_REMOTE_FILE	 = "BMC-BSW000910E";
	public static final String CADMIN_FAIL_TO_SAVE_REMOTE_FILE	 = "BMC-BSW000911E";
	public static final String CADMIN_FAIL_TO_GET_PSEXECPATH     = "BMC-BSW000920E";
	/**
	 * The client-admin codes are not declared in numeric order: 000910 and 000911 come first, then
	 * 000920, and 000912 last. ExceptionHelper.createMsgForMccsException falls back to 000912 when
	 * an MccsException carries no MessageInfo.
	 */
	public static final String CADMIN_FAIL_IN_EXECUTE_REMOTE_ACTION  = "BMC-BSW000912E";
	
	//Informational Messages
	public static final String CREATE_NOTIFICATION_OBJECT_AND_INIT_IM = "BMC-BSW000101I";
	/**
	 * The informational codes reuse the numbers 000101 to 000105 of the error group's
	 * input-validation codes and differ only in the trailing I. Any lookup or comparison must use
	 * the whole string, not the number alone.
	 */
	public static final String IM_ALREADY_INIT                        = "BMC-BSW000102I";
	public static final String IM_UPDATED_WITH_CLUSTER_IDS            = "BMC-BSW000103I";
	public static final String IM_REGISTRATION_NOT_NEEDED             = "BMC-BSW000104I";
	public static final String IM_ADAPTER_REGISTRATION_NOT_NEEDED     = "BMC-BSW000105I";
	
	// Warning messages
    public static final String GROUPS_NO_ROLE_MAPPING        = "BMC-BSW000601W";
    /**
     * The warning codes share 000601 and 000602 with FAIL_TO_FIND_ACCOUNT and
     * FAIL_TO_FIND_USER_GROUP, and only the trailing W tells them apart.
     */
    public static final String USERS_NO_GROUP_MAPPING                = "BMC-BSW000602W";
    
    //file already exists alert
    public static final int FILE_ALREADY_EXISTS                = 2001;
}

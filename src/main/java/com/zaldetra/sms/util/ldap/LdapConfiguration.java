/*
 * Holds one LDAP connection definition as an alias plus a map of named string options, and
 * converts it to and from an XML element. The Node constructor reads each child element into the
 * option map and decrypts the connection password when its encrypted attribute says so. getNode
 * writes the options back in the fixed _optionNames order, then appends the password encrypted and
 * Base64-encoded. Typed setters trim their input and go through the synchronized addOption;
 * getters read back through getOptionValue, some with defaults. valid and getValidationErrors
 * apply the same checks, and the latter names each one that fails.
 */
package com.zaldetra.sms.util.ldap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class LdapConfiguration {
	private static final String CLASS_NAME = LdapConfiguration.class.getName();
	private static final Logger _logger = Logger.getLogger( CLASS_NAME );

	/**
	 * One instance shared by all configurations: getNode encrypts with it and the Node constructor
	 * decrypts with it.
	 */
	private static final Encryptor _encryptor = new Encryptor();
	
	private static final String LDAP = "ldap";
	public static final String ALIAS = "alias";
	private static final String ENCRYPTED = "encrypted";
	private static final String TRUE = "true";
	
	public static final String VALIDATION_ERROR_ALIAS_EMPTY_STRING = "Alias String is null or Empty.";
	public static final String VALIDATION_ERROR_HOST_EMPTY_STRING = "Host String is null or empty.";
	public static final String VALIDATION_ERROR_PORT_INVALID = "Port is not a valid port.";
	public static final String VALIDATION_ERROR_USER_EMPTY_STRING = "User Name is null or Empty.";
	public static final String VALIDATION_ERROR_BASEDN_EMPTY_STRING = "BaseDN is null or Empty.";
	public static final String VALIDATION_ERROR_USERID_EMPTY_STRING = "User ID Attribute is Emtpy.";
	public static final String VALIDATION_ERROR_GROUPID_EMPTY_STRING = "Group ID Attribute is Empty.";
	public static final String VALIDATION_ERROR_PROTOCOL_INVALID = "LDAP Protocol Version is invalid.";
	
	/**
	 * These strings are both the keys of the option map and the XML element names that getNode
	 * writes and the Node constructor reads.
	 */
	public interface OPTIONS {
		String HOST = "host";
		String PORT = "port";
		String VERSION = "version";
		String CONNECTION_USER_NAME = "connectionUserName";
		String BASE_DN = "baseDN";
		String USER_ID_ATTRIBUTE = "userIdAttribute";
		String GROUP_ID_ATTRIBUTE = "groupIdAttribute";
		String MEMBER_ATTRIBUTE = "groupMemberAttribute";
		String MEMBER_OF_ATTRIBUTE = "memberOfAttribute";
		String USE_SSL = "useSSL";
		String MEMBER_ATTRIBUTE_FULLY_QUALIFIED = "isGroupMemberAttributeFullyQualified";
		String USER_SEARCH_FILTER = "userSearchFilter";
		String GROUP_SEARCH_FILTER = "groupSearchFilter";
		String CONNECTION_PASSWORD = "connectionPassword";
	}
	
	/**
	 * Sets the order in which getNode writes option elements. The password is left out because
	 * getNode appends it separately after encrypting it.
	 */
	private static final String[] _optionNames = new String[] {
		OPTIONS.HOST,
		OPTIONS.PORT,
		OPTIONS.VERSION,
		OPTIONS.CONNECTION_USER_NAME,
		OPTIONS.BASE_DN,
		OPTIONS.USER_ID_ATTRIBUTE,
		OPTIONS.GROUP_ID_ATTRIBUTE,
		OPTIONS.MEMBER_ATTRIBUTE,
		OPTIONS.MEMBER_OF_ATTRIBUTE,
		OPTIONS.USE_SSL,
		OPTIONS.MEMBER_ATTRIBUTE_FULLY_QUALIFIED,
		OPTIONS.USER_SEARCH_FILTER,
		OPTIONS.GROUP_SEARCH_FILTER,
	};
	
	/**
	 * Returned by getUserIdAttribute and getGroupIdAttribute when their option is absent (null),
	 * not when it is blank.
	 */
	static final String DEFAULT_LDAP_ID_ATTRIBUTE = "cn"; 
		
	private String _alias;
	public static String[] getOptionNames() {
		return _optionNames;
	} 
	/**
	 * The password is held here in plain text; the Node constructor stores it after decrypting it.
	 */
	private Map<String, String> _options = new HashMap<String, String>();
	/**
	 * True only when the loaded password element was marked encrypted or the copied configuration
	 * had it set; the map constructor sets it to false.
	 */
	private boolean _encryptedPassword = false;
	private LdapTestResult _lastTestResult = null;
	
	public LdapConfiguration( 
			String alias,
			Map<String, String> options ) {
		_alias = alias;
		setOptions(options);
		_encryptedPassword = false;
	}

	/**
	 * getOptions returns a new map and setOptions puts each entry into this object's own map, so
	 * later option changes on either configuration do not reach the other. The last test result is
	 * not carried over.
	 */
	public LdapConfiguration( LdapConfiguration config2copy ) {
		
		//Here we dont pass the actual ref of options map !
		//its a deep copy instead of shallow
		_alias = config2copy.getAlias();
		setOptions(config2copy.getOptions());
		_encryptedPassword = config2copy.hasEncryptedPassword();
	}
	
	/**
	 * Starts with an empty option map and the encrypted flag false; values are expected to come
	 * through the setters.
	 */
	public LdapConfiguration( String alias ) {
		_alias = alias;
	}

	/**
	 * The node must have an alias attribute, or getNamedItem returns null and the next call throws
	 * NullPointerException.
	 */
	LdapConfiguration( Node ldapNode ) 
	throws DecryptionException {
		
		NamedNodeMap nodeMap = ldapNode.getAttributes();
		_alias = nodeMap.getNamedItem(ALIAS).getNodeValue();
		
        _logger.debug( "Ldap Alias " + _alias );
        
        Node oNode = null;
        String oName = null;
        String oValue = null;
        
        NodeList list = ldapNode.getChildNodes();
        _logger.debug( "NodeList length is " + list.getLength());
        for (int j = 0; j < list.getLength(); j++) {

            oNode = list.item(j);
            
            // Skips text nodes such as the whitespace between elements.
            if (oNode.getNodeType() != Node.ELEMENT_NODE) {
                _logger.debug( "Child node " + oNode.getNodeName() + " is not an element." );
                continue;
            }
            
            oName = oNode.getNodeName();
            // An empty element such as the empty password element getNode writes for a blank
            // password is skipped, so that option stays unset after reloading.
            if(oNode.getFirstChild() == null) {
            	_logger.debug( "Option " + oName + " has no value." );
            	continue;
            }
            // Only the first child's value is read; the element's text is not joined from several
            // children.
            oValue = oNode.getFirstChild().getNodeValue();
            _logger.debug( "Option name: " + oName + " value "
            		+ (oName.equals(OPTIONS.CONNECTION_PASSWORD) ? "****" : oValue) );
            if( oName.equals(OPTIONS.CONNECTION_PASSWORD)) {
            	_logger.debug( "start to set password" );
            	// A password element with content must carry an encrypted attribute.
            	// Boolean.parseBoolean returns true only for "true" ignoring case, so any other
            	// value leaves the password treated as plain text.
            	String eS = oNode.getAttributes().getNamedItem(ENCRYPTED).getNodeValue();
                _encryptedPassword = Boolean.parseBoolean( eS );
                if( _encryptedPassword ) {
                	_logger.debug( "password is encrypted" );
                // A blank encrypted value skips decoding and is stored as it is.
                if(oValue != null && !oValue.trim().equals(""))
                	try {
						// Reverses getNode: Base64-decode, decrypt, turn the bytes into a string
						// in the platform default charset, then trim.
						oValue = new String(_encryptor.decrypt(Base64.decode(oValue))).trim();
					} catch (DecryptionException e) {
						_logger.error( "Ldap Configuration failed for " + _alias, e );
						// Tags the exception with this alias before rethrowing, so the caller can
						// tell which configuration failed to load.
						e.setAlias(_alias);
						throw e;
					}
                } else {
                	_logger.debug( "password is not encrypted for Ldap configuration with alias " + _alias );
                }
            }
                       
            // Unlike the setters, values read from XML are stored untrimmed (except the decrypted
            // password), and any element name is stored, known or not.
            addOption(oName, oValue);
        }
        _logger.debug("config registered for: " +  getBaseDn() + ":" + getConnectionUserName() + ":" + getHost() );
	}
		
	/**
	 * Merges rather than replaces: keys not in the given map keep their values. Non-null values
	 * are trimmed and null values are stored as null.
	 */
	public void setOptions(Map<String, String> options) {
		for(Map.Entry<String, String> e: options.entrySet()){
			if(e.getValue() != null)
				_options.put(e.getKey(), e.getValue().trim());
			else
				_options.put(e.getKey(), e.getValue());
		}		
	}

	/**
	 * The user and group ID attributes use isEmpty, so an absent one passes (its getter falls back
	 * to "cn") but a blank one fails.
	 */
	public boolean valid() {

		return !isNullOrEmpty(getAlias()) 
			&& !isNullOrEmpty(getHost()) 
			&& isValidPort(getOptionValue(OPTIONS.PORT)) 
			&& !isNullOrEmpty(getConnectionUserName()) 
			&& !isNullOrEmpty(getBaseDn()) 
			&& !isEmpty(getUserIdAttribute())
			&& !isEmpty(getGroupIdAttribute())
			&& isValidVersion(getOptionValue(OPTIONS.VERSION));
		
	}
	
	/**
	 * Returns an empty list when valid. Otherwise it reruns each check in a fixed order; for
	 * example, a blank host and port "0" give the host message followed by the port message.
	 */
	public List<String> getValidationErrors() {
		
		List<String>returnErrors = new ArrayList<String>();
		
		if(valid()) {
			return returnErrors;
		}
		
		if(isNullOrEmpty(getAlias())){
			returnErrors.add(VALIDATION_ERROR_ALIAS_EMPTY_STRING);
		}
		if(isNullOrEmpty(getHost())){
			returnErrors.add(VALIDATION_ERROR_HOST_EMPTY_STRING);
		}
		if(!isValidPort(getOptionValue(OPTIONS.PORT))){
			returnErrors.add(VALIDATION_ERROR_PORT_INVALID);
		}
		if(isNullOrEmpty(getConnectionUserName())){
			returnErrors.add(VALIDATION_ERROR_USER_EMPTY_STRING);
		}
		if(isNullOrEmpty(getBaseDn())) {
			returnErrors.add(VALIDATION_ERROR_BASEDN_EMPTY_STRING);
		}
		if(isEmpty(getUserIdAttribute())) {
			returnErrors.add(VALIDATION_ERROR_USERID_EMPTY_STRING);
		}
		if(isEmpty(getGroupIdAttribute())) {
			returnErrors.add(VALIDATION_ERROR_GROUPID_EMPTY_STRING);
		}
		if(!isValidVersion(getOptionValue(OPTIONS.VERSION))) {
			returnErrors.add(VALIDATION_ERROR_PROTOCOL_INVALID);
		}
		
		return returnErrors;		
	}
	
	public boolean hasEncryptedPassword() {
		return _encryptedPassword;
	}

	/**
	 * Any positive integer passes: "389" gives true, "0" and "-1" give false, and "abc" or null
	 * give false, because Integer.valueOf(null) throws NumberFormatException.
	 */
	private static boolean isValidPort( String port ) {
		try{			
			Integer.valueOf(port);
		}catch(NumberFormatException nfe){
			return false;
		}
		int intVer = Integer.valueOf(port);
		if( intVer > 0 ) return true; 
		return false;
	}

	/**
	 * Accepts any integer of 1 or more: "3" gives true, "0" gives false, and a missing or
	 * non-numeric value gives false through the caught exception.
	 */
	private static boolean isValidVersion( String version ) {

		try{			
			Integer.valueOf(version);
		}catch(NumberFormatException nfe){
			return false;
		}
		int intVer = Integer.valueOf(version);
		if( intVer < 1 ) return false; 
		return true;
	}
	
	/**
	 * A string of only spaces counts as empty.
	 */
	private static boolean isNullOrEmpty( String s ) {
		if(null == s) return true;
		if(s.trim().equals("")) return true;
		return false;
	}

	// True only for a non-null, blank string.
	private static boolean isEmpty( String s ) {
		if(null == s) return false; /* even null name will be allowed to be default "cn" anyway*/
		if(s.trim().equals("")) return true; 
		return false;
	}
	
	/**
	 * Equality uses the alias alone, so two configurations with the same alias but different hosts
	 * are equal.
	 */
	public boolean equals(Object obj) {
		if ( this == obj )
			return true;
		else if (obj instanceof LdapConfiguration
				&& ((LdapConfiguration) obj)._alias.equals( _alias ))
			return true;

		return false;
	}

	/**
	 * Built from the alias only, matching equals.
	 */
	public int hashCode() {

		int hash = 7;
		hash = 31 * hash + (null == _alias ? 0 : _alias.hashCode());
		return hash;
	}
	
	public void setAlias( String alias ) {
		String value = null;
		if(alias != null) {
			value = alias.trim();
		}
		_logger.debug("setting alias as " + value);
		_alias = value;
	}
	
	public String getAlias() {
		return _alias;
	}

	/**
	 * Builds an ldap element with an alias attribute and one child per option in _optionNames
	 * whose value is non-null.
	 */
	Node getNode( Document doc ) {
	
		Element e = doc.createElement(LDAP);
		e.setAttribute(ALIAS, getAlias());
		
		Element c = null;
		String v = null;
		Text vElmt = null;
		
		for( String n: _optionNames ) {

			if((v = getOptionValue(n)) != null) {
				c = doc.createElement(n);
				vElmt = doc.createTextNode(v);
				c.appendChild(vElmt);
				e.appendChild(c);
			}
				
		}	

		// The password element is always appended, even when it stays empty.
		c = doc.createElement(OPTIONS.CONNECTION_PASSWORD);
		v = getOptionValue(OPTIONS.CONNECTION_PASSWORD);
		_logger.debug("password set: " + (v != null));
		// A null or blank password is written as an empty element with no encrypted attribute, and
		// the Node constructor skips that element when reloading.
		if(v!=null && !v.trim().equals("")){
			
			//encrypt password, then Base64 encode it and then persist it
			v = Base64.encode(_encryptor.encrypt(v
					.getBytes()));
			_logger.debug("encrypted password");
			vElmt = doc.createTextNode(v);
			c.appendChild(vElmt);
			c.setAttribute(ENCRYPTED, TRUE);
		}
		e.appendChild(c);
		
		return e;
	}

	/**
	 * Puts and gets on the map go through these two methods, synchronized on this instance.
	 */
	private synchronized void addOption( String name, String value ) {
		_options.put(name, value);
	}
	
	public synchronized String getOptionValue( String name ) {
		return _options.get(name);
	}
	
	public void setHost( String hostName ) {
		String newValue = null;
		if(hostName != null) {
			newValue = hostName.trim();
		}
		_logger.debug("setting host as" + newValue);
		addOption(OPTIONS.HOST, newValue);
	}
	
	public String getHost() {
		return getOptionValue(OPTIONS.HOST);
	}
	
	/**
	 * Stored as a string: setPort(636) stores "636".
	 */
	public void setPort(int port) {
		_logger.debug("setting port as " + port);
		addOption(OPTIONS.PORT,String.valueOf(port));	
	}
	
	/**
	 * Throws NumberFormatException when the port is unset or not numeric.
	 */
	public int getPort() throws NumberFormatException {
		return Integer.valueOf(getOptionValue(OPTIONS.PORT));
	}

	public void setUseSsl(boolean ssl) {
		_logger.debug("setting Ssl as " + ssl);
		addOption(OPTIONS.USE_SSL,Boolean.toString(ssl));
	}
	
	/**
	 * Boolean.valueOf gives false for null or anything but "true" ignoring case, so SSL is off by
	 * default.
	 */
	public boolean useSsl() {
		return Boolean.valueOf(getOptionValue(OPTIONS.USE_SSL));
	}

	public void setVersion(int version) {
		_logger.debug("setting verion as " + version);
		addOption(OPTIONS.VERSION,String.valueOf(version));
	}
	
	/**
	 * Throws NumberFormatException when the version is unset or not numeric.
	 */
	public int getVersion() {
		return Integer.valueOf(getOptionValue(OPTIONS.VERSION));
	}
	
	public void setConnectionUserName(String userName) {
		String newValue = null;
		if(userName != null) {
			newValue = userName.trim();
		}
		_logger.debug("setting ConnectionUserName as " + newValue);
		addOption(OPTIONS.CONNECTION_USER_NAME,newValue);
	}
	
	public String getConnectionUserName() {
		return getOptionValue(OPTIONS.CONNECTION_USER_NAME);
	}	
	
	/**
	 * The password is trimmed, so leading and trailing spaces are not kept.
	 */
	public void setConnectionPassword(String password) {
		String newValue = null;
		if(password != null) {
			newValue = password.trim();
		}
		_logger.debug("settting connectionPassword");
		addOption(OPTIONS.CONNECTION_PASSWORD,newValue);
	}

	public String getConnectionPassword() {
		return getOptionValue(OPTIONS.CONNECTION_PASSWORD);
	}
	
	public void setBaseDn(String baseDn) {
		String newValue = null;
		if(baseDn != null) {
			newValue = baseDn.trim();
		}
		_logger.debug(" setting base dn as " + newValue);
		addOption(OPTIONS.BASE_DN,newValue);
	}
	public String getBaseDn() {
		return getOptionValue(OPTIONS.BASE_DN);
	}

	public void setUserSearchFilter(String userSearchFilter) {
		String newValue = null;
		if(userSearchFilter != null) {
			newValue = userSearchFilter.trim();
		}
		_logger.debug("setting UserSearchFilter as " + newValue);
		addOption(OPTIONS.USER_SEARCH_FILTER,newValue);
	}
	
	public String getUserSearchFilter() {
		return getOptionValue(OPTIONS.USER_SEARCH_FILTER);
	}
	
	public void setGroupSearchFilter(String groupSearchFilter) {
		String newValue = null;
		if(groupSearchFilter != null) {
			newValue = groupSearchFilter.trim();
		}
		_logger.debug("setting GroupSearchFilter as " + newValue);
		addOption(OPTIONS.GROUP_SEARCH_FILTER, newValue);
	}
	
	public String getGroupSearchFilter() {
		return getOptionValue(OPTIONS.GROUP_SEARCH_FILTER);
	}
	
	public void setUserIdAttribute( String userIdAttribute ) {
		String newValue = null;
		if(userIdAttribute != null) {
			newValue = userIdAttribute.trim();
		}
		_logger.debug("setting UserIdAttribute as " + newValue);
		addOption(OPTIONS.USER_ID_ATTRIBUTE, newValue);
	}
	
	/**
	 * Null becomes "cn", but a blank string is returned as it is, which valid then rejects.
	 */
	public String getUserIdAttribute() {
		String id = getOptionValue(OPTIONS.USER_ID_ATTRIBUTE);
		if(id == null)id = DEFAULT_LDAP_ID_ATTRIBUTE;
		return id;
	}

	public void setGroupIdAttribute(String groupIdAttribute) {
		String newValue = null;
		if(groupIdAttribute != null) {
			newValue = groupIdAttribute.trim();
		}
		_logger.debug("setting GroupIdAttribute as " + newValue);
		addOption(OPTIONS.GROUP_ID_ATTRIBUTE, newValue);
	}
	
	public String getGroupIdAttribute() {
		String id = getOptionValue(OPTIONS.GROUP_ID_ATTRIBUTE); 
		if(id == null)id = DEFAULT_LDAP_ID_ATTRIBUTE;		
		return id;
	}
	
	/**
	 * Writes the same MEMBER_ATTRIBUTE key as setMemberAttribute, so the two setters overwrite
	 * each other and both getters return the same value.
	 */
	public void setGroupMemberAttribute(String groupMemberAttribute) {
		String newValue = null;
		if(groupMemberAttribute != null) {
			newValue = groupMemberAttribute.trim();
		}
		_logger.debug("setting GroupMemberAttribute as " + newValue);
		addOption(OPTIONS.MEMBER_ATTRIBUTE, newValue);
	}

	public String getGroupMemberAttribute() {
		return getOptionValue(OPTIONS.MEMBER_ATTRIBUTE);
	}

	public void setMemberOfAttribute(String memberOfAttribute) {
		String newValue = null;
		if(memberOfAttribute != null) {
			newValue = memberOfAttribute.trim();
		}
		_logger.debug("setting MemberOfAttribute as " + newValue);
		addOption(OPTIONS.MEMBER_OF_ATTRIBUTE, newValue);
	}

	public String getMemberOfAttribute() {
		return getOptionValue(OPTIONS.MEMBER_OF_ATTRIBUTE);
	}
	
	/**
	 * Shares the MEMBER_ATTRIBUTE key with setGroupMemberAttribute.
	 */
	public void setMemberAttribute(String memberAttribute) {
		String newValue = null;
		if(memberAttribute != null) {
			newValue = memberAttribute.trim();
		}
		_logger.debug("setting MemberAttribute as " + newValue);
		addOption(OPTIONS.MEMBER_ATTRIBUTE, newValue);
	}

	public String getMemberAttribute() {
		return getOptionValue(OPTIONS.MEMBER_ATTRIBUTE);
	}
	
	public void setGroupMemberAttributeFullyQualified(boolean fq) {
		_logger.debug("setting GroupMemberAttributeFullyQualified as " + fq);
		addOption(OPTIONS.MEMBER_ATTRIBUTE_FULLY_QUALIFIED, Boolean.toString(fq));
	}
	
	/**
	 * Defaults to true when the option is absent. When present, Boolean.valueOf is applied, so
	 * "yes" gives false.
	 */
	public boolean isGroupMemberAttributeFullyQualified() {
		String temp = getOptionValue(OPTIONS.MEMBER_ATTRIBUTE_FULLY_QUALIFIED);
		_logger.debug("In isGroupMemberAttributeFullyQualified GroupMemberAttributeFullyQualified as " + temp);
		if(temp != null) {
			return Boolean.valueOf(getOptionValue(OPTIONS.MEMBER_ATTRIBUTE_FULLY_QUALIFIED));
		}
		return true;
	}
	
	/**
	 * Returns a copy, so changes to the returned map do not affect this configuration.
	 */
	public Map<String, String> getOptions() {
		return new HashMap<String, String>(_options);
	}
	
	/**
	 * Null until setLastTestResult is called; the copy constructor does not copy it and getNode
	 * does not save it.
	 */
	public LdapTestResult getLastTestResult() {
		return _lastTestResult;
	}

	public void setLastTestResult(LdapTestResult lastTestResult) {
		this._lastTestResult = lastTestResult;
	}	
}

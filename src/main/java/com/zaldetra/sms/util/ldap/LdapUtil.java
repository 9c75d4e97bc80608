package com.zaldetra.sms.util.ldap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LdapUtil {

	public  enum REFERRAL_OPTION{
		
		REFERAL_OPTION_THROW("throw"),
		REFERAL_OPTION_FOLLOW("follow");
		
		private String _option;
		
		private REFERRAL_OPTION(String option){
			_option = option;
		}
		
		public String getOption (){
			return _option;
		}
	}
	// Character and string constants used when building LDAP filters.
	public static final char AMPERSTAND = '&';
	public static final char APOSTROPHE = '\'';
	public static final char ASTERISK = '*';
	public static final char AT = '@';
	public static final char BACK_SLASH1 = '\\';
	public static final char COLON = ':';
	public static final String DOUBLE_COLON = "::";
	public static final char COMMA = ',';
	public static final String COMMA_BLANK = ", ";
	public static final char DOLLAR_SIGN = '$';
	public static final String ELLIPSIS = "...";
	public static final String EMPTY_STRING = "";
	public static final char EQUALS = '=';
	public static final char FORWARD_SLASH1 = '/';
	public static final String FORWARD_SLASH2 = "//";
	public static final char GREATER_THAN = '>';
	public static final char HASH = '#';
	public static final char HYPHEN = '-';
	public static final char LEFT_PAREN = '(';
	public static final char LEFT_CURLY_PAREN = '{';
	public static final char LESS_THAN = '<';
	public static final char OR_SIGN = '|';
	public static final char ONE_BLANK = ' ';
	public static final char PERIOD = '.';
	public static final char QUESTION_MARK = '?';
	public static final char QUOTE = '"';
	public static final char RIGHT_PAREN = ')';
	public static final char RIGHT_CURLY_PAREN = '}';
	public static final char SEMICOLON = ';';
	public static String PROP_DEFAULT_GROUP_PRESENT_CHECK = "com.zaldetra.sms.ixs.default.group.present.check";
	public static String PROP_SEARCH_GROUP_LIST = "com.zaldetra.sms.ixs.search.ldap.group";
	public static String PROP_ALLOW_LOCAL_LDAP_GROUPS = "com.zaldetra.sms.ixs.allow.local.groups.for.ldap";

	public static final String[] MEMBER_ATTRIBUTE_NAMES =  {"member",
															"uniqueMember",
															"memberUid",
															"memberUrl"};
	public static final String[] DEFAULT_USER_ATTRIBUTES = {"person",
		"uniqueMember",
		"user",
		"inetOrgPerson",
		"organizationalPerson"};

	public static final String DEFAULT_USER_GROUP_FILTER = "(|(objectClass=group)(objectClass=groupOfUniqueNames)(objectClass=groupOfNames)(objectClass=groupOfUrls))";
	public static final String DEFAULT_USER_FILTER = "(|(objectClass=person)(objectClass=user)(objectClass=inetOrgPerson)(objectClass=organizationalPerson))";
	public static final String ALL_OBJECT_CLASSES_FILTER = "(objectClass=*)";

	public static final String[] DN_ATTRIBUTE_NAMES = {"distinguishedName"};
	public static final String COMMAN_NAME ="CN";

	public static final int DEFAULT_SEARCH_TIME_LIMIT = 60000;
	public static String INITIAL_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	protected static String LDAP_CONNECT_TIMEOUT = "com.sun.jndi.ldap.connect.timeout";
	public static String LDAP_CONTEXT_PROTOCOL_VERSION = "java.naming.ldap.version";
	public static String LDAP_CONTEXT_PROTOCOL_VERSION_DEFAULT = "3";
	public static String LDAP_PROTOCOL = "ldap://";
	public static final String SIMPLE_AUTH_LEVEL = "simple";
	public static final String SSL = "ssl";

	private static final String CLASS_NAME = LdapUtil.class.getName();
	public static final String LDAP_USER_FETCH_INTERVAL =
		"com.zaldetra.sms.user.interval";
	public static final long DEFAULT_LDAP_USER_FETCH_INTERVAL =
		43200000; // 12hrs
	private static final Logger LOGGER = Logger.getLogger(
		"com.zaldetra.sms.ixscomm.authentication.ldap.LdapUtil");

	/**
	 * Method that returns a {@code DirContext} instance representing the LDAP
	 * context for the specified {@code LdapConfiguration}.
	 * @param config
	 *            an {@code LdapConfiguration} instance representing the LDAP
	 *            configuration information
	 * @param authLevel
	 *            a {@code String} specifying the security authentication level
	 *            to use. Valid values are "none", simple" and "strong".
	 * @return a {@code DirContext} instance.
	 * @throws NamingException
	 */
	public static DirContext createDirContext(LdapConfiguration config,
		String authLevel) throws NamingException {
		return createDirContext(config, authLevel, false);
	}

	/**
	 * Method that returns a {@code DirContext} instance representing the LDAP
	 * context for the specified {@code LdapConfiguration}.
	 * @param config
	 *            an {@code LdapConfiguration} instance representing the LDAP
	 *            configuration information
	 * @param authLevel
	 *            a {@code String} specifying the security authentication level
	 *            to use. Valid values are "none", simple" and "strong".
	 * @param useVersion
	 *            a {@code boolean} indicating whether to include the LDAP
	 *            version information.
	 * @return a {@code DirContext} instance.
	 * @throws NamingException
	 */
	public static DirContext createDirContext(LdapConfiguration config,
		String authLevel, boolean useVersion) throws NamingException {
		return createDirContext(config, authLevel, useVersion,
				REFERRAL_OPTION.REFERAL_OPTION_FOLLOW);
	}

	/**
	 * Method that returns a {@code DirContext} instance representing the LDAP
	 * context for the specified {@code LdapConfiguration}.
	 * @param config
	 *            an {@code LdapConfiguration} instance representing the LDAP
	 *            configuration information
	 * @param authLevel
	 *            a {@code String} specifying the security authentication level
	 *            to use. Valid values are "none", simple" and "strong".
	 * @param useVersion
	 *            a {@code boolean} indicating whether to include the LDAP
	 *            version information.
	 *  @param option
	 *           referral option
	 * @return a {@code DirContext} instance.
	 * @throws NamingException
	 */
	public static DirContext createDirContext(LdapConfiguration config,
		String authLevel, boolean useVersion, REFERRAL_OPTION option) throws NamingException {

		// Log IP details of the host
		try {
			String inputHost = config.getHost();
			InetAddress inetAddr = InetAddress.getByName(inputHost);
			String hostAdress = inetAddr.getHostAddress();

			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
				"IP/Host details before creating DirContext:: " + "IP = "
				+ hostAdress + ", Host Name = " + inetAddr.getHostName()
				+ ", Canonical Host Name = " + inetAddr.getCanonicalHostName());

			// reverse lookup of the IP address
			InetAddress inetAddrAsIP = InetAddress.getByName(hostAdress);
			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
				"Reverse lookup of the IP: " + hostAdress + " = "
				+ inetAddrAsIP.getHostName());

			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
				"isMulticastAddress=" + inetAddr.isMulticastAddress()
				+ ", isAnyLocalAddress=" + inetAddr.isAnyLocalAddress()
				+ ", isLinkLocalAddress=" + inetAddr.isLinkLocalAddress()
				+ ", isMCGlobal=" + inetAddr.isMCGlobal() + ", isMCLinkLocal="
				+ inetAddr.isMCLinkLocal() + ", isMCNodeLocal="
				+ inetAddr.isMCNodeLocal() + ", isMCOrgLocal="
				+ inetAddr.isMCOrgLocal() + ", isMCSiteLocal="
				+ inetAddr.isMCSiteLocal());

			// get all IPs resolved from the host
			InetAddress[] inetArray = InetAddress.getAllByName(inputHost);
			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
				"List of all IPs resolved from " + inputHost + ":");
			for (InetAddress inet : inetArray)
			{
				LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
					inet.toString());
			}

		}
		catch (Exception uhe)
		{
			LOGGER.logp(
				Level.FINEST,
				CLASS_NAME,
				"createDirContext()",
				"Failed to fetch IP/Host details before creating DirContext:: "
					+ uhe.getMessage());
			uhe.printStackTrace();
		}

		LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
			"inside createDirContext");
		Hashtable<String, String> env = new Hashtable<String, String>();

		// Initialize the context factory
		env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);

		// Specify host and port to use for directory service
		env.put(Context.PROVIDER_URL,  LDAP_PROTOCOL+config.getHost()
			+ ':' + config.getPort());
		// Specify identity to use for simple authentication
		env.put(Context.SECURITY_PRINCIPAL, config.getConnectionUserName());

		String ldapServerConnectionTimeout = _ldapProperties.getProperty("com.zaldetra.sms.ixs.ldap_server_connection_timeout", "5000");
		LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
			"Connection Timout in milliseconds="
			+ ldapServerConnectionTimeout);

		// Connect timeout in milliseconds
		env.put(LDAP_CONNECT_TIMEOUT, ldapServerConnectionTimeout);

		if (option != null)
		{
			// Specify search referral option
			env.put(Context.REFERRAL, option.getOption());
		}

		// specify ldap version
		if (useVersion)
		{
			env.put(LDAP_CONTEXT_PROTOCOL_VERSION,
				Integer.toString(config.getVersion()));
		}

		// Specify password for authentication
		if (config.getConnectionPassword() != null)
		{
			env.put(Context.SECURITY_CREDENTIALS,
				config.getConnectionPassword());
		}

		// Specify authLevel
		env.put(Context.SECURITY_AUTHENTICATION, authLevel);

		// Per call: whether to try the custom SSL socket factory first
		boolean flag = true;

		if (config.useSsl())
		{
			env.put(Context.SECURITY_PROTOCOL, SSL);
		}
		else
		{
			flag = false;
		}

		LOGGER.logp(Level.FINEST, CLASS_NAME, " createDirContext()",
			" env Map is created ");
		DirContext ctx = null;
		if (flag)
		{
			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
				"try with high encryption communication");
			env.put(
				"java.naming.ldap.factory.socket",
				"com.zaldetra.sms.ixscomm.authentication.ldap.CustomSSLSocketFactory");

			try
			{
				ctx = new InitialDirContext(env);
				LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
					"created context for higher encrytion");
			}
			catch (NamingException ne)
			{
				LOGGER.logp(
					Level.FINEST,
					CLASS_NAME,
					"createDirContext()",
					" exception while creating dir context for higher encryption "
						+ ne);

				env.remove("java.naming.ldap.factory.socket");
				try
				{
					ctx = new InitialDirContext(env);
				}
				catch (NamingException ne2)
				{
					ctx = createDirContextUsingLookedUpIPs(config, env, ne2);
				}
			}
		}
		else
		{
			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
				"creating context for lower encrytion");

			try
			{
				ctx = new InitialDirContext(env);

				LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
					"created context for lower encrytion");
			}
			catch (NamingException ne)
			{
				LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContext()",
					"NamingException while creating dir context:" + ne.getMessage());

				// lets create using DNS looked-up IPs
				ctx = createDirContextUsingLookedUpIPs(config, env, ne);
			}
		}
		return ctx;
	}

	/**
	 * looks up the IPs from DNS and tries to create DirContext using the IPs
	 * NOT using FQDN (Fully Qualified Domain Name)
	 *
	 * @param config
	 * @param env
	 *            Hashtable<String, String>
	 * @param ne
	 *            NamingException
	 * @return
	 * @throws NamingException
	 */
	private static DirContext createDirContextUsingLookedUpIPs(
		LdapConfiguration config, Hashtable<String, String> env,
		NamingException ne) throws NamingException
	{
		LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContextUsingLookedUpIPs()",
			"inside createDirContextUsingLookedUpIPs");

		DirContext ctx = null;

		String hostName = config.getHost();
		try
		{
			InetAddress[] inetArray = InetAddress.getAllByName(config.getHost());
			LOGGER.logp(Level.FINEST,
				CLASS_NAME,
				"createDirContextUsingLookedUpIPs()",
				"The host " + hostName + " has resolved to " + inetArray.length + " IP(s)");

			// now we need to try the resolved IPs one by one until successfull
			// context is created for the IP or end of IP list
			// default: Number of IPs tried for each host address
			int MAX_DNS_LOOKUP_IP_COUNTS = 10;
			try {
				if (_ldapProperties.getProperty("com.zaldetra.sms.ixs.max_ldap_lookedup_ip_to_consider") != null)
					MAX_DNS_LOOKUP_IP_COUNTS =Integer.parseInt(_ldapProperties.getProperty(
							"com.zaldetra.sms.ixs.max_ldap_lookedup_ip_to_consider").trim());
			}
			catch (NumberFormatException e)
			{
				LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContextUsingLookedUpIPs()",
					"NumberFormatException:" + e.getMessage(), e);
			}

			if (inetArray.length > 1 && MAX_DNS_LOOKUP_IP_COUNTS > 0)
			{
				// looked up more that one IP for the host, lets try each of them
				// one-by-one until one works
				int ipCount = inetArray.length;
				if (inetArray.length > MAX_DNS_LOOKUP_IP_COUNTS)
				{
					ipCount = MAX_DNS_LOOKUP_IP_COUNTS;
				}

				LOGGER.logp(Level.FINEST,
					CLASS_NAME,
					"createDirContextUsingLookedUpIPs()",
					"Iterating over " + ipCount + " IP(s) for creating context for the LDAP host "
						+ hostName);

				for (int i = 0; i < ipCount; i++)
				{
					String ip = inetArray[i].getHostAddress();

					env.put(Context.PROVIDER_URL, LDAP_PROTOCOL + ip
						+ ':' + config.getPort());
					try
					{
						LOGGER.logp(Level.FINEST,
							CLASS_NAME,
							"createDirContextUsingLookedUpIPs()",
							"Trying to create context for the LDAP host " + hostName + " with IP: "
								+ ip);

						ctx = new InitialDirContext(env);

						LOGGER.logp(Level.FINEST,
							CLASS_NAME,
							"createDirContextUsingLookedUpIPs()",
							"Successfully created context for LDAP host " + hostName + " with IP: "
								+ ip);

						// Successfully created IP based context
						break;
					}
					catch (NamingException nme)
					{
						LOGGER.logp(Level.WARNING,
							CLASS_NAME,
							"createDirContextUsingLookedUpIPs()",
							"Failed to create context for the LDAP host " + hostName + " with IP: "
								+ ip);

						// lets continue trying
						if (i + 1 == ipCount)
						{
							// we have exausted all IPs for looked-ups from the
							// DNS now.
							throw new NamingException(
								"DNS looked IPs exausted before making a successfull context for the LDAP host "
									+ hostName);
						}
					}
				}
			}
			else
			{
				throw new NamingException(ne.getMessage());
			}
		}
		catch (UnknownHostException e)
		{
			LOGGER.logp(Level.FINEST, CLASS_NAME, "createDirContextUsingLookedUpIPs()",
				"UnknownHostException:" + e.getMessage(), e);
			throw ne;
		}
		return ctx;
	}

	public static List<String> getAllNamingContexts(
		LdapConfiguration configuration)
	{
		DirContext ctx = null;
		NamingEnumeration<SearchResult> directoryNE = null;

		try
		{
			ctx = createDirContext(configuration, SIMPLE_AUTH_LEVEL, true);

			List<String> returnList = new ArrayList<String>();
			boolean dmFound = false;
			SearchControls ctrl = new SearchControls();
			ctrl.setSearchScope(SearchControls.OBJECT_SCOPE);
			ctrl.setReturningAttributes(new String[] {"namingContexts"});

			directoryNE =
				ctx.search("", "objectclass=*", ctrl);
			while (directoryNE.hasMore())
			{
				SearchResult result = directoryNE.next();
				Attributes attrs = result.getAttributes();
				Attribute attr = attrs.get("namingContexts");
				NamingEnumeration<?> values = attr.getAll();
				while (values.hasMore())
				{
					returnList.add(values.next().toString());
				}
			}
			return returnList;
		}
		catch (NamingException ne)
		{
			LOGGER.logp(Level.SEVERE, CLASS_NAME, "getAllNamingContexts()",
				ne.getMessage());
			return new ArrayList<String>();
		}
		finally
		{
			if (directoryNE != null)
			{
				try
				{
					directoryNE.close();
				}
				catch (NamingException ne)
				{

				}
			}
			if (ctx != null)
			{
				try
				{
					ctx.close();
				}
				catch (NamingException ne)
				{

				}
			}
		}
	}

	/**
	 * Utility method that generates an LDAP search filter for authenticating a
	 * user.
	 * @param configuration
	 *            an <code>LdapConfiguration</code> instance representing the
	 *            LDAP configuration
	 * @param userName
	 *            a <code>String</code> specifying the user name
	 * @return a <code>String</code> representing the LDAP search filter for
	 *         authenticating a user.
	 */
	public static String getUserSearchFilter(LdapConfiguration configuration,
		String userName) {
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getUserSearchFilter()",
			"inside getUserSearchFilter " + userName);
		StringBuffer userFilter = new StringBuffer(512);
		userFilter.append(LEFT_PAREN);
		userFilter.append(AMPERSTAND);
		userFilter.append(LEFT_PAREN);
		userFilter.append(configuration.getUserIdAttribute()).append(EQUALS);
		userFilter.append(escapeFilterValue(userName)).append(RIGHT_PAREN);

		if (configuration.getUserSearchFilter() == null) {
			userFilter.append(DEFAULT_USER_FILTER);
		} else {
			userFilter.append(normalizeFilter(configuration
				.getUserSearchFilter()));
		}

		userFilter.append(RIGHT_PAREN);
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getUserSearchFilter()",
				"user filter is " + userFilter.toString());
		return userFilter.toString();
	}

	/**
	 * Utility method that generates an LDAP search filter for extracting the
	 * groups for a user.
	 * @param lconf
	 *            an <code>LdapConfiguration</code> instance representing the
	 *            LDAP configuration
	 * @param strUserQulifiedName
	 *            a <code>String</code> representing the qualified name of the
	 *            user.
	 * @return a <code>String</code> representing the LDAP search filter for
	 *         extracting the groups for a user.
	 */
	public static String getUserGroupsSearchFilter(LdapConfiguration lconf,
		String strUserQulifiedName) {
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getUserGroupsSearchFilter()",
				"inside getUserGroupsSearchFilter " + strUserQulifiedName);
		String memberValue = escapeFilterValue(strUserQulifiedName);
		StringBuffer userFilter = new StringBuffer(512);
		userFilter.append(LEFT_PAREN);
		userFilter.append(AMPERSTAND);
		if (null != lconf.getGroupSearchFilter()) {
			userFilter.append(lconf.getGroupSearchFilter());
		} else {
			userFilter.append(LdapUtil.DEFAULT_USER_GROUP_FILTER);
		}
		userFilter.append(LEFT_PAREN);
		if (null != lconf.getMemberAttribute()) {
			userFilter.append(lconf.getMemberAttribute());
			userFilter.append(EQUALS);
			userFilter.append(memberValue);
		} else {
			userFilter.append(getDefaultUserAttribute(lconf.getBaseDn(),
				memberValue));
		}
		userFilter.append(RIGHT_PAREN);
		userFilter.append(RIGHT_PAREN);
		LOGGER.logp(
			Level.FINEST,
			CLASS_NAME,
			"getUserGroupsSearchFilter()",
				"user groups search filter is " + userFilter.toString());
		return userFilter.toString();
	}

	/**
	 * Escapes a value for use inside an LDAP search filter assertion
	 * (RFC 4515).
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\u0000': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Utility method that produces a <code>String</code> containing the
	 * ldapsearch for all supported default user attributes.
	 * @param strBaseDn
	 *            a <code>String</code> representing the base DN
	 * @param strUserId
	 *            a <code>String</code> representing the user id
	 * @return a <code>String</code> containing the ldapsearch for all supported
	 *         default user attributes.
	 */
	public static String getDefaultUserAttribute(String strBaseDn,
		String strUserId) {
		StringBuffer strDefaultAttributes = null;
		if (null == strBaseDn || null == strUserId) {
			LOGGER.logp(Level.FINEST, CLASS_NAME, "getDefaultUserAttribute()",
				"Received null base dn and user id. returning null.");
		} else {
			LOGGER.logp(Level.FINEST, CLASS_NAME, "getDefaultUserAttribute()",
				"Received arguments base dn " + strBaseDn + " user id "
					+ strUserId);
			strDefaultAttributes = new StringBuffer();
			strDefaultAttributes.append(LEFT_PAREN);
			strDefaultAttributes.append(OR_SIGN);
			strDefaultAttributes.append(LEFT_PAREN);
			for (int i = 0; i < LdapUtil.DEFAULT_USER_ATTRIBUTES.length; i++) {
				strDefaultAttributes.append(DEFAULT_USER_ATTRIBUTES[i]);
				strDefaultAttributes.append(EQUALS);
				strDefaultAttributes.append(strUserId);
				strDefaultAttributes.append(RIGHT_PAREN);
				strDefaultAttributes.append(LEFT_PAREN);
			}
			strDefaultAttributes.deleteCharAt(strDefaultAttributes.length() - 1);
			strDefaultAttributes.append(RIGHT_PAREN);
			LOGGER.logp(Level.FINEST, CLASS_NAME, "getDefaultUserAttribute()",
				"Final default user attributes list is "
					+ strDefaultAttributes.toString());
		}
		return strDefaultAttributes == null ? null : strDefaultAttributes.toString();
	}

	/**
	 * Utility method that generates an LDAP search filter for authenticating a
	 * group.
	 * @param configuration
	 *            an <code>LdapConfiguration</code> instance representing the
	 *            LDAP configuration
	 * @param groupName
	 *            a <code>String</code> specifying the group name
	 * @return a <code>String</code> representing the LDAP search filter for
	 *         authenticating a group.
	 */
	public static String getGroupSearchFilter(LdapConfiguration configuration,
		String groupName) {
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getGroupSearchFilter()",
				"inside getGroupSearchFilter " + groupName);
		StringBuffer groupFilter = new StringBuffer(512);

		if (groupName != null) {
			groupFilter.append(LEFT_PAREN);
			groupFilter.append(AMPERSTAND);
			groupFilter.append(LEFT_PAREN);
			groupFilter.append(configuration.getGroupIdAttribute())
				.append(EQUALS);
			groupFilter.append(escapeFilterValue(groupName)).append(RIGHT_PAREN);
		}

		if (configuration.getGroupSearchFilter() == null
			|| configuration.getGroupSearchFilter().length() == 0) {
			groupFilter.append(DEFAULT_USER_GROUP_FILTER);
		} else {
			groupFilter.append(normalizeFilter(configuration
				.getGroupSearchFilter()));
		}

		if (groupName != null) {
			groupFilter.append(RIGHT_PAREN);
		}

		LOGGER.logp(Level.FINEST, CLASS_NAME, "getGroupSearchFilter()",
			"group search filter is " + groupFilter.toString());
		return groupFilter.toString();
	}

	/**
	 * Get all non-null values associated with the attribute names specified
	 * by {@code attrNames}.
	 * @param attrs
	 *            an {@code Attributes} instance from which the attributes
	 *            values will be extracted.
	 * @param attrNames
	 *            a {@code String[]} specifying the name of the name attributes
	 *            to extract.
	 * @return a {@code Set} of all non-null attribute values found.
	 * @throws NamingException
	 */
	public static Set<String> getAllNotNullAttributeValues(Attributes attrs,
		String[] attrNames) throws NamingException {

		LOGGER.logp(Level.FINEST, CLASS_NAME, "getAllNotNullAttributeValues()",
				"inside getAllNotNullAttributeValues attrNames " + attrNames);
		Set<String> values = new HashSet<String>();
		for (int i = 0; i < attrNames.length; i++) {
			Attribute attr = attrs.get(attrNames[i]);
			if (attr != null) {
				LOGGER.logp(Level.FINEST, CLASS_NAME,
					"getAllNotNullAttributeValues()",
						"attr is not null for " + attrNames[i]);
				NamingEnumeration nameEnum = attr.getAll();
				while (nameEnum.hasMore()) {
					String value = (String) nameEnum.next();
					if (value != null) {
						values.add(value);
					}
				}
			}
			else
			{
				LOGGER.logp(Level.FINEST, CLASS_NAME,
					"getAllNotNullAttributeValues()",
						"attr is null for " + attrNames[i]);
			}
		}
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getAllNotNullAttributeValues()",
			"returning values " + values);
		return values;
	}

	/**
	 * Get a non-null value associated with the attribute names specified by
	 * {@code attrNames}. Every listed attribute is examined; the first
	 * non-null value of the last attribute that has values wins.
	 * @param attrs
	 *            an {@code Attributes} instance from which the attributes
	 *            values will be extracted.
	 * @param attrNames
	 *            a {@code String[]} specifying the name of the name attributes
	 *            to extract.
	 * @return an {@code Object} representing the attribute value found.
	 * @throws NamingException
	 */
	@SuppressWarnings("unchecked")
	public static Object getFirstNotNullAttributeValue(Attributes attrs,
		String[] attrNames) throws NamingException {

		Object value = null;
		LOGGER.logp(Level.FINEST, CLASS_NAME,
			"getFirstNotNullAttributeValue()", "attrNames " + attrNames);
		for (int i = 0; i < attrNames.length; i++) {
			Attribute attr = attrs.get(attrNames[i]);
			if (attr != null) {
				LOGGER.logp(Level.FINEST, CLASS_NAME,
					"getFirstNotNullAttributeValue()", "attr != null ");
				NamingEnumeration nameEnum = attr.getAll();
				while (nameEnum.hasMore()) {
					if ((value = (String) nameEnum.next()) != null) {
						break;
					}
				}
			}
			else
			{
				LOGGER.logp(Level.FINEST, CLASS_NAME,
					"getFirstNotNullAttributeValue()", "attr == null ");
			}
		}
		LOGGER.logp(Level.FINEST, CLASS_NAME,
			"getFirstNotNullAttributeValue()", "returning value " + value);
		return value;
	}

	/**
	 * Utility method that return the {@code SearchControls} object for
	 * authenticating a user.
	 * @param attributes
	 *            a {@code String[]} specifying search attributes
	 * @return a {@code SearchControls} instance for authenticating a user
	 */
	public static SearchControls getUserSearchControl(String[] attributes, String searchTL) {
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		// LDAP search time limit (default: 60 seconds).
		controls.setTimeLimit(null == searchTL? DEFAULT_SEARCH_TIME_LIMIT : Integer.parseInt(searchTL));
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getUserSearchControl()",
			"Ldap search Time limit is "
				+ (null == searchTL ? DEFAULT_SEARCH_TIME_LIMIT
					: Integer.parseInt(searchTL)));
		if(attributes == null)
		{
			controls.setReturningAttributes(new String[0]);
		}
		else
		{
			controls.setReturningAttributes(attributes);
	    }
		return controls;
	}

	/**
	 * Utility method that return the {@code SearchControls} object for
	 * comparing two nodes.
	 * @return a {@code SearchControls} instance for comparing two nodes
	 */
	public static SearchControls getCompareSearchControl(String searchTL) {
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.OBJECT_SCOPE);
		controls.setReturningAttributes(new String[0]);

		// LDAP search time limit (default: 60 seconds).
		controls.setTimeLimit(null == searchTL? DEFAULT_SEARCH_TIME_LIMIT : Integer.parseInt(searchTL));
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getCompareSearchControl()",
			"Ldap search Time limit is "
				+ (null == searchTL ? DEFAULT_SEARCH_TIME_LIMIT
					: Integer.parseInt(searchTL)));
		return controls;
	}

	/**
	 * Utility method for normalizing a filter to be used during a LDAP search.
	 * All filters should begin with a left parenthesis and should end with a
	 * right parenthesis. This method ensures this and also strips off leading
	 * and ending blanks.
	 * @param filter
	 *            a {@code String} containing a search filter
	 * @return a {@code String} on which all leading and ending blanks are
	 *         removed. If the string does not begin or end with a left
	 *         parenthesis ("(") or a right parenthesis (")") respectively, a
	 *         left parenthesis and/or a right parenthesis are appended to the
	 *         string.
	 */
	public static String normalizeFilter(String filter) {
		// Remove leading and trailing blanks...
		filter = filter.trim();

		// Ensure that the filter string starts and ends with the correct
		// prefixes
		if (filter.charAt(0) != LEFT_PAREN) {
			// prefix with left parenthesis
			filter = new StringBuffer(LEFT_PAREN + filter).toString();

		}

		if (filter.charAt(filter.length() - 1) != RIGHT_PAREN) {
			// append a right parenthesis
			filter = new StringBuffer(filter + RIGHT_PAREN).toString();
		}
		LOGGER.logp(Level.FINEST, CLASS_NAME, "normalizeFilter()",
				"normalizeFilter is " + filter);
		return filter;
	}

	public static List<String> getUserDefinedGroupNames(
		Set<String> bppmGroups,
		Set<String> groupMappings,
		java.util.Properties groupSettings)
	{
		java.util.ArrayList<String> result = new java.util.ArrayList<String>();
		Set<String> group2check;

		boolean checkDefault =
			Boolean.parseBoolean(groupSettings.getProperty(
				PROP_DEFAULT_GROUP_PRESENT_CHECK, "true"));

		if (checkDefault)
		{
			group2check = bppmGroups;
		}
		else
		{
			group2check = groupMappings;
		}

		// When a search group list is configured, only those groups are kept.
		String ldapSearchGroup =
			groupSettings.getProperty(PROP_SEARCH_GROUP_LIST, "");

		if (ldapSearchGroup != null && ldapSearchGroup.length() > 0)
		{
			String[] searchGroups = ldapSearchGroup.split(",");

			for (String searchGroup : searchGroups)
			{
				if (group2check.contains(searchGroup.trim()))
				{
					result.add(searchGroup.trim());
				}
			}
		}
		else
		{
			result.addAll(group2check);
		}
		LOGGER.logp(Level.FINEST, CLASS_NAME, "getUserDefinedGroupNames()",
			"Ldap search group set is {" + group2check + "}");
		return result;
	}

	private static java.util.Properties _ldapProperties = new java.util.Properties();

	/**
	 * Adds the given properties to the LDAP configuration properties.
	 *
	 * @param props
	 */
	public static void setLdapConfigProperties(java.util.Properties props) {
		_ldapProperties.putAll(props);
	}
}

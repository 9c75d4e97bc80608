/*
 * Holds the names that the principal classes in this package return from getName, so a principal's
 * kind can be recognized by its name. It also holds the string form of a true authentication
 * status.
 */
package com.zaldetra.sms.domain.jaas.principal;

/**This interface contains all the constant values for JAAS Principal 
 * 
 */
public interface IConstants {
	public static final String JAAS_PRINCIPAL_NAME_FOR_EMPTY_PRINCIPAL = "EMPTY_PRINCIPAL";
	public static final String JAAS_PRINCIPAL_NAME_FOR_USER_INFO = "USER_INFO";
	public static final String JAAS_PRINCIPAL_NAME_FOR_AUTHENTICATION_STATUS = "AUTHENTICATION_STATUS";
	public static final String JAAS_PRINCIPAL_NAME_FOR_AUTH_RESPONSE = "AUTH_RESPONSE";
	public static final String JAAS_PRINCIPAL_NAME_FOR_SSO_TOKEN = "SSO_TOKEN";
	public static final String JAAS_PRINCIPAL_NAME_FOR_LOGIN_CONTEXT = "LOGIN_CONTEXT";
	public static final String JAAS_PRINCIPAL_AUTHENTICATION_STATUS_VALUE_TRUE = "true";
}

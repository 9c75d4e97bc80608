/*
 * Holds shared constants: message codes made of a BPPM-RWS prefix, digits and a letter, bare
 * numeric codes as Strings or ints, English error texts with %s placeholders, and a few separators
 * and names. Several codes are bound to more than one constant name. The two logDebug helpers skip
 * all formatting unless the logger has debug enabled.
 */
package com.zaldetra.sms.wscommon.util;

import org.apache.log4j.Logger;

/**
 * Message codes, error texts and debug logging helpers.
 */
public final class Messages {

	public static final String MSG_BPPM_SERVER_NOT_LICENSED="BPPM-RWS40101E";
	
	/**
	 * English literal texts; those with %s are patterns for String.format, as logDebug uses, not
	 * for the numbered placeholders MessageUtil fills.
	 */
	public static final String ERR_NO_MAPPING_DATA = "Failed to get monitor/attributes data from xml configurator.";
	/**
	 * Takes two %s arguments in order, type then precedence group; String.format throws
	 * MissingFormatArgumentException if fewer are supplied.
	 */
	public static final String ERR_PRECD_GROUP_FAILED = "Failed to get data for type-'%s' using precedenceGroup-'%s'";
	public static final String ERR_PRECD_FAIL_PROCEED_NEXT = "Failed to get data for tyep-'%s' using precedenceGroup-'%s', proceeding to next precedence group.";
	/**
	 * One %s argument, e.g. type cpu gives No monitor data found for given type-'cpu'.
	 */
	public static final String ERR_NO_MONITOR_DATA = "No monitor data found for given type-'%s'";
	public static final String ERR_NO_PRECEDENCE_DATA = "No precedence group data found for given type-'%s'";

	/**
	 * Contains no placeholder, so it can be shown without formatting.
	 */
	public static final String ERR_DEFAULT_MSG = "An internal server error occurred. Please contact your administrator.";
	public static final String ERR_COMM_REMOTE_EXC = "Remote exception during query communicator for given device-'%s'";
	public static final String ERR_COMM_SERVICE_EXC = "Service exception during query communicator for given device-'%s'";
	public static final String ERR_INVALID_BUILDER = "Invalid builder found for request with hosts - '%s'";
	/**
	 * Ends with a space after the %s value.
	 */
	public static final String ERR_RESULT_BUILDER_FAILED = "Failed to build result - %s ";

	/** ERROR CODES **/
	public static final String INTERNAL_SERVER_ERROR = "500";
	/**
	 * Held as a String, unlike MSG_INT_OK and the other int codes below, so compare it with equals
	 * rather than ==.
	 */
	public static final String NOT_IMPLEMENTED = "501";
	/**
	 * Same code string as MSG_INTERNAL_SERVER_ERROR further down; changing one does not change the
	 * other.
	 */
	public static final String ERR_DEFAULT = "BPPM-RWS50000E";
	public static final String LICENSE_FAILURE = "BPPM-RWS50001E";
	public static final String SERVICE_FAILURE = "BPPM-RWS50003E";
	public static final String REMOTE_EXCEPTION = "BPPM-RWS50004E";
	
	public static final String API_NOT_SUPPORTED_OR_ENABLED = "BPPM-RWS50101E";
	
	
	
	/** SUCCESS CODES / WARNINGS **/
	
	public static final int MSG_INT_OK = 200;
	/**
	 * String twin of the int MSG_INT_OK; both hold 200, in different types.
	 */
	public static final String MSG_OK = "200";
	public static final String AUTHENTICATION_FAILURE = "401";
	public static final String AUTHORIZATION_FAILURE = "403";
	/**
	 * Int form of the code also kept as the String MSG_VALIDATION_GENERIC_USER_FAILURE.
	 */
	public static final int VALIDATION_FAILURE_CODE = 400;
	public static final String MSG_VALIDATION_GENERIC_USER_FAILURE = "400";
	public static final String MSG_VALIDATION_FAILURE = "BPPM-RWS40000E";
	/**
	 * Same code as MSG_VALIDATION_PARAM_MISSING_ERROR.
	 */
	public static final String MSG_VALIDATION_PARAM_MISSING = "BPPM-RWS40001E";
	public static final String MSG_VALIDATION_INVALID_PARAM = "BPPM-RWS40002E";
	/**
	 * Same code as MSG_VALIDATION_PARAM_INVAID_FORMAT_CORRECT_OPTION.
	 */
	public static final String MSG_VALIDATION_INVALID_FORMAT = "BPPM-RWS40003E";
	public static final String MSG_VALIDATION_INVALID_TIME = "BPPM-RWS40004E";
	/**
	 * Same code as MSG_VALIDATION_PARAM_INVALID_VALUE.
	 */
	public static final String MSG_VALIDATION_INVALID_PARAM_VALUE = "BPPM-RWS40015E";
	/**
	 * Same code as MSG_DUPLICATE_RESPURCE_FOUND.
	 */
	public static final String MSG_VALIDATION_DUPLICATE_RESOURCE = "BPPM-RWS40018E";
	public static final String MSG_VALIDATION_INVALID_IDTYPE = "BPPM-RWS40021E";
	public static final String MSG_VALIDATION_NOT_FOUND_EXCEPTION = "BPPM-RWS40022E";
	public static final String MSG_VALIDATION_INITIALIZE_EVALUATOR_EXPRESSION = "BPPM-RWS40023E";
	
	public static final String MSG_VALIDATION_INVALID_PAGE = "BPPM-RWS40019E";
	public static final String MSG_VALIDATION_INVALID_ROUTER = "BPPM-RWS40020E";
	
	public static final int NOT_FOUND_CODE = 404;
	public static final String MSG_NOT_FOUND = "BPPM-RWS40400E";
	/**
	 * Same code as MSG_RESOURCE_NOT_FOUND_ERROR.
	 */
	public static final String MSG_RESOURCE_NOT_FOUND = "BPPM-RWS40401E";
	public static final String MSG_NO_MO_INSTANCES_FOUND = "BPPM-RWS40403E";
	public static final String MSG_NO_PERF_DATA_FOUND = "BPPM-RWS40404E";
	public static final String MSG_NO_ATTR_FOUND="BPPM-RWS40405E";
	public static final String MSG_NO_DATA = "BPPM-RWS40406E";
	public static final String MSG_NO_MOTYPE_FOUND = "BPPM-RWS40407E";
	public static final String MSG_NO_KPI_ATTRIBUTES = "BPPM-RWS40408E";
	public static final String MSG_MONITOR_INSTANCE_NOT_FOUND = "BPPM-RWS40409E";

	/**
	 * These two hold their own names as values, unlike the code constants.
	 */
	public static final String PAGE_NUMBER = "PAGE_NUMBER";
	public static final String DEVICE_LIST = "DEVICE_LIST";
	
	public static final String FORWARD_SLASH = "/";

	public static final String MI_INFO_SEPARATOR = ":";

	public static final String MI_SEPARATOR = ",";

	public static final String MSG_VALIDATION_PARAM_MISSING_ERROR = "BPPM-RWS40001E";
	public static final String MSG_VALIDATION_PARAM_INVALID_VALUE = "BPPM-RWS40015E";
	public static final String MSG_RESERVED_FOR_FUTURE_INFO = "BPPM-RWS40016I";
	public static final String MSG_VALIDATION_TIME_INTERVAL = "BPPM-RWS40017E";
	/**
	 * Same code as MSG_INCORRECT_INPUT_FORMAT_ERROR.
	 */
	public static final String MSG_VALIDATION_PARAM_INVAID_FORMAT = "BPPM-RWS40025E";
	public static final String MSG_VALIDATION_PARAM_VALUE_INCORRECT = "BPPM-RWS40024I";
	public static final String MSG_VALIDATION_PARAM_INVAID_FORMAT_CORRECT_OPTION = "BPPM-RWS40003E";
	public static final String MSG_VALIDATION_PARAM_RESTRICTED_CHAR = "BPPM-RWS40026E";
	public static final String MSG_INCORRECT_INPUT_FORMAT_ERROR = "BPPM-RWS40025E";
	public static final String MSG_VALIDATION_PARAM_INVALID_LENGTH = "BPPM-RWS40027E";
	public static final String MSG_VALIDATION_PARAM_DOESNOT_EXIST = "BPPM-RWS40028E";
	public static final String NOT_SUPPORTED_ERROR = "BPPM-RWS40032E";
	public static final String MSG_VALIDATION_ERROR = "BPPM-RWS40033E";
	public static final String MSG_VALIDATION_PARAM_INVALID_LENGTH_RANGE = "BPPM-RWS40035E";
	public static final String MSG_VALIDATION_PARAM_INVALID_VALUE_RANGE = "BPPM-RWS40036E";
	public static final String UNABLE_TO_OPERATE_ALL_CIS = "BPPM-RWS50005E";
	/**
	 * Unlike the code constants, these two values are not of the BPPM-RWS form.
	 */
	public static final String PLEASE_CHECK_THE_RESPONSE = "createCI_pleaseCheckTheResponse";
	public static final String PLEASE_CHECK_THE_LOGS_KEY = "createCI_pleaseCheckTheLogs";
	public static final String MSG_MULTIPLE_RESOURCES_FOUND_ERROR = "BPPM-RWS40031E";
	public static final String MSG_RESOURCE_NOT_FOUND_ERROR = "BPPM-RWS40401E";
	public static final String MSG_INTERNAL_SERVER_ERROR = "BPPM-RWS50000E";
	public static final String MSG_CHILD_UNAVAILABLE_ERROR = "BPPM-RWS50200E";
	public static final String MSG_DUPLICATE_RESPURCE_FOUND = "BPPM-RWS40018E";
	public static final String MSG_NO_PERMISSIONS_TO_WRITE = "BPPM-RWS40301E";
	public static final String MSG_UNABLE_TO_READ_DATA = "BPPM-RWS40411E";
	public static final String PARTIAL_RESPONSE = "203";
	public static final String PARTIAL_RESPONSE_FILE_COPY = "BPPM-RWS20301E";
	public static final String PARTIAL_RESPONSE_CI_CRUD = "BPPM-RWS20302E";
	public static final String NO_PROPER_PERMISSION = "BPPM-RWS40302E";
	public static final String PATROL_INTR_SERVICE_ERROR = "BPPM-RWS50006E";
	public static final String MSG_VALIDATION_NO_ACTION_IN_POLICY = "BPPM-RWS40039E";
	public static final String MSG_VALIDATION_POLICY_RULE_VARIABLE_PREFIX = "BPPM-RWS40041E";
	public static final String MSG_VALIDATION_POLICY_RULE_VARIABLE_SUFFIX = "BPPM-RWS40042E";
	public static final String MSG_VALIDATION_POLICY_RULE_VARIABLE_CONTENTS = "BPPM-RWS40043E";
	public static final String MSG_VALIDATION_POLICY_RULE_OPERATION_VALUES = "BPPM-RWS40044E";
	public static final String MSG_GENERAL_SERVER_ERROR = "BPPM-RWS50007E";
	/**
	 * Not of the prefix, digits and letter form used by the codes around it.
	 */
	public static final String REST_API_CURRENT_VERSION = "BPPM-REST-VERSION";
	public static final String MSG_ROUTING_INFO_NOT_FOUND_ERROR = "BPPM-RWS40412E";
	public static final String MSG_INVALID_QUERY_ID = "BPPM-RWS40040E";
	public static final String EVENT_CONSUMPTION_DATA_TAMPERED = "BPPM-RWS20091I";
	public static final String CI_CONSUMPTION_DATA_TAMPERED = "BPPM-RWS20092I";
	public static final String CONSUMPTION_DATA_NOT_AVAILABLE = "BPPM-RWS20093I";
	public static final String MSG_INVALID_CHECKSUM = "BPPM-RWS20075I";
	public static final String MSG_INVALID_DATE = "BPPM-RWS20076I";

	
	/**
	 * Checks isDebugEnabled first so String.format runs only when the message will be logged; the
	 * cast passes each string as its own format argument. Example: msg Device '%s' with arg d1
	 * logs Device 'd1'. Too few args throw MissingFormatArgumentException, but only when debug is
	 * enabled.
	 */
	public static void logDebug(Logger log, String msg, String... args){
		if(log.isDebugEnabled()){
			log.debug(String.format(msg, (Object[])args));
		}
	}

	/**
	 * Logs msg as is, without formatting, so a % in it needs no escaping.
	 */
	public static void logDebug(Logger log, String msg){
		if(log.isDebugEnabled()){
			log.debug(msg);
		}
	}

}

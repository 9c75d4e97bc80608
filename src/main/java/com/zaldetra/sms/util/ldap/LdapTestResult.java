/*
 * Carries the outcome of one LDAP test: a status from LdapConfMgr.TEST_STATUS, extra info strings
 * and an optional throwable. The convenience constructors wrap a single string in a one-element
 * array and default the error to null. getErrorMessage hands the info array to the status's
 * getMsg.
 */
package com.zaldetra.sms.util.ldap;

public class LdapTestResult {
	
	private String[] additionalInfo;
	private LdapConfMgr.TEST_STATUS result;
	private Throwable errorObject = null;
	
	public LdapTestResult(
			String[] addnlInfo,
			LdapConfMgr.TEST_STATUS result,
			Throwable error
	) {
		additionalInfo = new String[addnlInfo.length];
		additionalInfo = addnlInfo;
		
		this.result = result;
		this.errorObject = error;
	}
	
	public LdapTestResult(
			String addnlInfo,
			LdapConfMgr.TEST_STATUS result,
			Throwable error
	) {
		// A null string becomes a one-element array holding null.
		this(new String[]{addnlInfo}, result, error);
	}

	public LdapTestResult(
			String[] addnlInfo,
			LdapConfMgr.TEST_STATUS result
	) {
		this(
			addnlInfo,
			result,
			null
		);
	}
	
	public LdapTestResult(
			String addnlInfo,
			LdapConfMgr.TEST_STATUS result
	) {
		this(
			addnlInfo,
			result,
			null
		);
	}

	public String[] getInfo() {
		return additionalInfo;
	}

	public LdapConfMgr.TEST_STATUS getResult() {
		return result;
	}
	
	public Throwable getErrorObject() {
		return errorObject;
	}

	/**
	 * Needs a non-null result, since it calls getMsg on it directly.
	 */
	public String getErrorMessage() {
		return result.getMsg(getInfo());
	}	
}

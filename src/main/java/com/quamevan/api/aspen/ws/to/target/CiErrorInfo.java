/*
 * Serializable pair of an error code and an error message, both plain strings that nothing checks.
 * A new instance holds null in both fields until the setters are called.
 */
package com.quamevan.api.aspen.ws.to.target;

import java.io.Serializable;

/**
 * Error one host returned for a CI search.
 */
public class CiErrorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		// Null fields print as the text null.
		return "CiErrorInfo [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
	}
}

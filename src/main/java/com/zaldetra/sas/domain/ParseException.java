/*
 * Parse failure that can carry a separate message, a numeric code and a wrapped exception of its
 * own, alongside the standard Throwable message and cause.
 */
package com.zaldetra.sas.domain;

/**
 * A general exception that gets thrown from the SAS code that is related to any sort of
 * parsing (data parsing).
 *
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	private String mErrMessage = null;

	/**
	 * -1 means no code was given; only the three-argument constructor and setErrCode change it.
	 */
	private int mErrCode = -1;

	/**
	 * Held apart from getCause: the three-argument constructor stores the exception here and does
	 * not pass it to super as the cause.
	 */
	private Exception mException = null;

	public ParseException() {
	}

	public ParseException(String strErrMessage) {
		super(strErrMessage);
		mErrMessage = strErrMessage;
	}

	public ParseException(Exception exception, String strErrMessage, int nErrCode) {
		this(strErrMessage);
		mErrCode = nErrCode;
		mException = exception;
	}
	
	/**
	 * Sets only the Throwable cause, so getErrMessage returns null and getErrCode returns -1.
	 */
	public ParseException(Throwable cause)
	 {
	super(cause);
	 }

	public String getErrMessage() {
		return mErrMessage;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public Exception getException() {
		return mException;
	}

	public void setErrMessage(String errMessage) {
		mErrMessage = errMessage;
	}

	public void setErrCode(int errCode) {
		mErrCode = errCode;
	}

	public void setException(Exception exception) {
		mException = exception;
	}
}

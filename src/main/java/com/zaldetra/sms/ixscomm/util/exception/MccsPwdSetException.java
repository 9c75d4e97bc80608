package com.zaldetra.sms.ixscomm.util.exception;

import com.zaldetra.sms.util.message.MessageInfo;

/**
 * This exception is thrown in the case of errors accessing
 * or using the password set
 */

public class MccsPwdSetException extends MccsException {
	/**
	 * Constructor with a detail message
	 */
	public MccsPwdSetException(String msg) {
		super(msg);
	}
	
	/**
	 * getMessage() returns null here; the text lives in the MessageInfo.
	 */
	public MccsPwdSetException(MessageInfo mi) {
		super(mi);
	}
}

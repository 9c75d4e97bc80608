package com.zaldetra.sms.ixscomm.util.exception;

import com.zaldetra.sms.util.message.MessageInfo;

/**
   This exception is thrown in the case of errors with
   a particular <code>MccsLogin</code>.  Properties, expiry date etc
   The occurrance of a <code>MccsLoginException</code>
   indicates an error for the login to which the
   exception is associated.
*/

public class MccsLoginException extends MccsException {
	/**
	   Constructor with a detail message
	*/
	public MccsLoginException(String msg) {
		super(msg);
	}
	
	/**
	 * Only the MessageInfo is kept; getMessage() returns null for instances built this way.
	 */
	public MccsLoginException(MessageInfo info) {
		super(info);
	}

}

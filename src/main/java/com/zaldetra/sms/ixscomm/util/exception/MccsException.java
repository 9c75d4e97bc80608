package com.zaldetra.sms.ixscomm.util.exception;

import com.zaldetra.sms.util.message.MessageInfo;

/**
 * The base class of the Mccs exceptions
 *
 */
public class MccsException extends Exception {
	/** Message info object */
    private MessageInfo _msgInfo = null;
	/**
	   Constructor with a detail message
	*/
	public MccsException(String msg) {
		super(msg);
	}
	
	/** 
	 * Constructs a new exception with the specified detail message and
	 * cause.  <p>Note that the detail message associated with
	 * <code>cause</code> is <i>not</i> automatically incorporated in
	 * this exception's detail message.
	 * @param message the detail message (which is saved for later retrieval
	 *        by the {@link #getMessage()} method).
	 * @param cause the cause (which is saved for later retrieval by the
	 *        {@link #getCause()} method).  (A <tt>null</tt> value is permitted,
	 *        and indicates that the cause is nonexistent or unknown.)
	 **/
	public MccsException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	   Constructor with a message info object
	*/
	public MccsException(MessageInfo mi) {
		// The detail message stays null here. The identifier is reachable through getMessageInfo.
		_msgInfo = mi;
	}

	/**
	 * Constructs a new exception with the specified cause and a 
	 * detail message of <tt>(cause==null ? null : cause.toString())</tt>
	 * (which typically contains the class and detail message of <tt>cause</tt>).
	 *
	 * @param  cause The cause (which is saved for later retrieval by 
	 * the {@link #getCause()} method).  
	 * (A <tt>null</tt> value is permitted, and indicates that 
	 * the cause is nonexistent or unknown.)
	 **/
	public MccsException(Throwable cause) {
		// The detail message becomes cause.toString(), or null when cause is null.
		super(cause);
	}
	
	/**
	 * Return a string representation of the MccsException.
	 *
	 * Falls back to the message info identifier when the
	 * default representation is null.
	 *
	 * @return a string representation of the MccsException.
	 */
	@Override
	public String toString() {
		if (super.toString() != null) {
		    return super.toString();
		} else if (_msgInfo != null) {
		    return _msgInfo.getIdentifier();
		} else {
			return "";
		}
	}

    public MessageInfo getMessageInfo() {
		return _msgInfo;
    }

    /**
     * The message info can be replaced after construction, even on an instance built with a text
     * message.
     */
    public void setMessageInfo(MessageInfo mi) {
		_msgInfo = mi;
    }
}

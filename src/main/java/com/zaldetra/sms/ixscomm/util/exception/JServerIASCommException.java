package com.zaldetra.sms.ixscomm.util.exception;

/**
 * This Exception is thrown when there is a problem while sending and receiving
 * Objects to and from Job server to Agent.
 *
 */
public class JServerIASCommException extends Exception {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Exception message
	 */
	private String _message = "";

	/**
	 * Constructor for JServerIASCommException
	 * @param message error message for exception
	 */
	public JServerIASCommException(String message) {
		super(message);
		_message = message;
	}

	/**
	 * Constructor for JServerIASCommException
	 * @param message error message for exception
	 * @param rootCause original source of this exception chain.
	 */
	public JServerIASCommException(String message, Throwable rootCause) {
		super(message, rootCause);
		_message = message;
	}

	/**
	 * Constructor for JServerIASCommException
	 * @param rootCause original source of this exception chain.
	 */
	public JServerIASCommException(Throwable rootCause) {
		// _message takes the cause-derived text Throwable holds.
		super(rootCause);
		_message = super.getMessage();
	}

	/**
	 * returns a localized description of this throwable.
	 * @return localized description of exception
	 */
	@Override
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

	/**
	 * Returns the exception's detail message. The detail message contains 
	 * more specific information about this error than the class name.
	 *
	 * @return the exception's detail message.
	 */
	@Override
	public String getMessage() {
		// Returns the stored text, which matches what Throwable saved at construction.
		return _message;
	}

	/**
	 * Returns a short description of this throwable.
	 * If this <code>Throwable</code> object was
	 * created with a non-<code>null</code> detail message 
	 * string, then the result is the concatenation of three things:
	 * <ul><li>The name of the actual class of this object
	 * <li>": " (a colon and a space)
	 * <li>The result of the {@link #getMessage} method for this object
	 * </ul>
	 * If the <code>getMessage</code> method returns 
	 * <code>null</code>, then just the class name string is returned.
	 *
	 * @return a string representing this <code>Throwable</code>
	 */
	@Override
	public String toString() {
		// Throwable.toString goes through getMessage, so a cause-only instance prints the class
		// name followed by the cause description.
		return super.toString();
	}
}

package com.zaldetra.sms.ixscomm.util.exception;

/**
 * This class defines ExecuteActionException
 *
 */
public class ExecuteActionException extends Exception {

	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String to hold exception message
	 */
	private String _message = "";

	/**
	 * Setting message to provided message and
	 * calling parent class constructor with
	 * a prefix.
	 *
	 * @param msg Message for the exception
	 */
	public ExecuteActionException(String msg) {
		// The prefixed text is what Throwable stores, but getMessage below is overridden and never
		// returns it.
		super("ExecuteActionException while executing remote action\n" + msg);
		_message = msg;
	}

	/**
	 * Return the detail message
	 *
	 * @return The local or detail message
	 */
	@Override
	public String getMessage() {
		// Both constructors store the given message in _message, so it follows the fixed text.
		return "\nUnable to run remote action\n" + _message;
	}

	/**
	 * Creates a localized description
	 * of this throwable
	 * 
	 * @return  The localized description of this throwable.
	 */
	@Override
	public String getLocalizedMessage() {
		// Throwable.getLocalizedMessage returns getMessage(), so this carries the overridden text.
		return super.getLocalizedMessage();
	}

	/**
	 * Returns a short description of this throwable.
	 * If this <code>Throwable</code> object was
	 * created with a non-<code>null</code> detail message string, then the result is the concatenation of three things:
	 * <ul><li>The name of the actual class of this object
	 * <li>": " (a colon and a space)
	 * <li>The result of the {@link #getMessage} method for this object
	 * </ul>
	 * If the <code>getMessage</code> method returns <code>null</code>, then just the class name string is returned.
	 *
	 * @return a string representing this <code>Throwable</code>
	 */
	@Override
	public String toString() {
		// Throwable.toString uses getLocalizedMessage, so it also shows the overridden getMessage
		// text.
		return super.toString();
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
	public ExecuteActionException(String message, Throwable cause) {
		super(message, cause);
		_message = message;
	}
}

package com.zaldetra.sms.ixscomm.util.props;

/**
 * An exception thrown if the property system cannot be reset.
 * This differs from UnsupportedOperationException as that state is known by the caller. 
 * A PropertyResetException indicates that a resetting the properties failed and the failure
 * was likely unknown to the caller.
 * 
 * @see PropertyManager#reset()
 */
public class PropertyResetException extends Exception {
    /**
     * Constructs an exception.
     * @param message What you want to say.
     * @param cause The original cause.  Possibly null.
     */
    public PropertyResetException(String message, Throwable cause) {
        // The cause may be null. Message and cause are handed unchanged to Exception for
        // getMessage and getCause.
        super(message, cause);
    }
}

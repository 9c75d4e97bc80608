package com.zaldetra.sms.ixscomm.util.props;

/**
 * An exception thrown if a property cannot be persisted.
 * This differs from UnsupportedOperationException or NullPointerException as 
 * those states are known by the caller.  A PropertyPersistException indicates 
 * that storing a property failed and the failure was likely unknown to the caller.
 */
public class PropertyPersistException extends Exception {

    /**
     * Ctor.
     * @param msg The message to describe the exception condition
     * @param t The cause, possible null.
     */
    public PropertyPersistException(String msg, Throwable t) {
        // The cause may be null. Message and cause are passed unchanged to Exception.
        super(msg, t);
    }
}

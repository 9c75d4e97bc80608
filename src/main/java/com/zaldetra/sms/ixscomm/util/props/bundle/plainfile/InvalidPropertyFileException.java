/*
 * Checked exception with the three usual constructor forms: no arguments, a message, or a message
 * with a cause.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

public class InvalidPropertyFileException extends Exception {

    public InvalidPropertyFileException() {
    }

    public InvalidPropertyFileException(String message) {
        super(message);
    }

    public InvalidPropertyFileException(String message, Throwable t) {
        super(message, t);
    }
}

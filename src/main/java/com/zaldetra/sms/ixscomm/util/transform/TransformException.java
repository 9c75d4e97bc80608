package com.zaldetra.sms.ixscomm.util.transform;

/**
 * Thrown when a value cannot be transformed between its String form and its object form.
 */
public class TransformException extends Exception {

    public TransformException(String msg) {
        super(msg);
    }

    public TransformException(String msg, Throwable cause) {
        super(msg, cause);
    }
}

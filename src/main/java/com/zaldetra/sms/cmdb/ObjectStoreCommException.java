package com.zaldetra.sms.cmdb;

/**
 * Thrown when the communication with the CMDB object store fails.
 */
public class ObjectStoreCommException extends Exception {

    public ObjectStoreCommException(String message) {
        super(message);
    }

    public ObjectStoreCommException(String message, Throwable cause) {
        super(message, cause);
    }
}

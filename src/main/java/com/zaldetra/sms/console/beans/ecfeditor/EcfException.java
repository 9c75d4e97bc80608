package com.zaldetra.sms.console.beans.ecfeditor;

/**
 * Base class for exceptions thrown by the EcfEditor and it's children
 */
public class EcfException extends Exception {
    /**
     * Create an EcfException with a message
     * @param s a description of the exception
     */
    public EcfException(String s) {
        super(s);
    }

    /**
     * Create an EcfException with a message
     * @param s a description of the exception
     * @param t triggering exception
     */
    public EcfException(String s, Throwable t) {
        // Keeps t as the cause, so getCause and the stack trace still show the original failure.
        super(s, t);
    }
}

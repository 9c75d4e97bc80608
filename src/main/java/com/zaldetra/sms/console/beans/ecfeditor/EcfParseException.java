package com.zaldetra.sms.console.beans.ecfeditor;

/**
 * Indicates a problem parsing criteria in the EcfEditor
 */
public class EcfParseException extends EcfException {
    /**
     * Create an EcfParseException with a message
     * @param s a description of the exception
     */
    public EcfParseException(String s) {
        super(s);
    }

    /**
     * Create an EcfParseException with a message
     * @param s a description of the exception
     * @param t triggering exception
     */
    public EcfParseException(String s, Throwable t) {
        // EcfParse uses this to wrap IOException and ParseException, keeping the original
        // exception as the cause.
        super(s, t);
    }
}

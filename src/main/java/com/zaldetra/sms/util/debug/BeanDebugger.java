package com.zaldetra.sms.util.debug;

/**
 * Bean Debugger interface.  Implementers of this interface are debugging
 * handlers -- they will be attached to JavaBeans and will respond to various debugging-type
 * calls.
 */
public interface BeanDebugger {

    /**
     * Severity flag -- for output messages that are merely informative.  Does not
     * indicate a problem of some sort.
     */
    int SEV_INFO = 1;
    /**
     * Severity flag -- for output messages that are warnings.  Indicates a potential problem of some sort.
     */
    int SEV_WARN = 2;
    /**
     * Severity flag -- for output that indicates an error.  Indicates an actual problem of some sort
     * that may affect the performance of the request.
     */
    int SEV_ERR = 3;

    /**
     * report an event at some severity level
     *
     * @param s
     * @param severity  one of SEV_INFO, SEV_WARN or SEV_ERR
     */
    void debugIt(String s, int severity);

    /**
     * report an event, with an exception, at some severity level
     *
     * @param message
     * @param e
     * @param severity one of SEV_INFO, SEV_WARN or SEV_ERR
     */
    void debugItException(java.lang.String message, java.lang.Exception e, int severity);
}

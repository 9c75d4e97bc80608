package com.zaldetra.sms.util.debug;

/**
 * Implementer of BeanDebugger class that ignores all information but outputs
 * exceptions to screen.
 */
public class BeanDebuggerAdapter implements BeanDebugger {

    /**
     * Ignore debug comments
     *
     * @param s the debugging string
     * @param severity the debugging information severity
     */
    @Override
    public void debugIt(java.lang.String s, int severity) {
        // do nothing -- ignore string, severity
    }

    /**
     * This method is the only one not ignored --
     * print stack trace of exception to screen.
     *
     * @param message the debugging string
     * @param e a thrown exception
     * @param severity the debugging information severity
     */
    @Override
    public void debugItException(java.lang.String message, java.lang.Exception e, int severity) {
        // The message and severity are ignored; a null e throws NullPointerException here.
        e.printStackTrace();
    }
}

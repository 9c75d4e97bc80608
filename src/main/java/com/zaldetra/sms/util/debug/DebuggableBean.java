package com.zaldetra.sms.util.debug;

/**
 * Simple interface.  Provides a common API by which debugging interfaces are set on
 Java Beans.
 */
public interface DebuggableBean {

    /**
     * Sets the object that will act as a bean debugger.
     */
    void setDebugger(BeanDebugger debugger);
}

package com.zaldetra.sms.console.components.administration.policyeditor.details;

/**
 * Internal values of priorities and the keys
 * for the corresponding priority levels.
 */
public interface PriorityLevels {
    /**
     * Each int value pairs with the *_KEY constant that has the same prefix.
     */
    public static final int MINOR = 2;
    public static final int MAJOR = 22;
    public static final int CRITICAL = 222;

    public static final String MINOR_KEY = "priority_minor";
    public static final String MAJOR_KEY = "priority_major";
    public static final String CRITICAL_KEY = "priority_critical";
}

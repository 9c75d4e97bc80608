package com.zaldetra.sms.ixscomm.util.regex;

import java.util.regex.Pattern;

/**
 * Compiled patterns shared by the transforms and property bundles.
 */
public final class Patterns {

    /** A comma, escaped by the collection and map transforms. */
    public static final Pattern COMMA = Pattern.compile(",");

    /** An equals sign, escaped by the map transform. */
    public static final Pattern EQUALS = Pattern.compile("=");

    /** A backslash, the path separator counted by PlainFilePropertyBundle. */
    public static final Pattern BACKSLASH = Pattern.compile("\\\\");

    private Patterns() {
    }
}

package com.zaldetra.sms.util;

/*
 * An interface used to parse a list
 */
public interface ListParser {

    /**
     * ASCII unit separator, placed between items of an encoded list.
     */
    public static final char US = 0x1f;

    public boolean hasNext();

    public String next();

}

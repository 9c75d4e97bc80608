/*
 * Plain holder for one command message: a timestamp, a text and a class code taken from the five
 * constants below, numbered 0 to 4.
 */
package com.zaldetra.sas.domain.pca;

public class CmdMessage {

    // Possible values of messageClass
    public static final int ERROR_CLASS     = 0;
    public static final int WARNING_CLASS   = 1;
    public static final int INFO_CLASS      = 2;
    public static final int DEBUG_CLASS     = 3;
    public static final int CONFIRM_CLASS   = 4;

    public long timestamp;
    public int messageClass;
    public String message;

}

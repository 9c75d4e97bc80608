package com.zaldetra.sms.util.dataiterator;

/**
 * Marker interface for the delimiter definitions.
 *
 * Field Separator - file separator, terminates collector field entries
 * Group Separator - is always followed by a collector field number and length, followed by a space, and then
 *                      a blank-padded collector field value.
 * Record Separator - record separator, terminates collector records.
 * Unit separator - unit separator,  canonical property format
 * Message terminator - generally placed at the end of the message.
 */
public interface DataIterator {
    /**
     * The separators are the ASCII control characters 28 to 31. ETX is a byte, not a char.
     */
    char FS = (char) 28;
    // if followed by a space, then characters will be taken based on
    // the number preceding the space. (field length)
    char GS = (char) 29;
    char RS = (char) 30;
    char US = (char) 31;

    byte ETX = 0x03;

}

/*
 * Adds setters for the separator character and for the string to parse.
 */
package com.zaldetra.sms.util;

public interface ExtendedListParser extends ListParser {

    public void setSeparator(char strSeparator);

    public void setValueTobeParsed(String strValue);
}

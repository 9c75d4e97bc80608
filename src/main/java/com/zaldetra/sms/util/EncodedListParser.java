/*
 * Splits a string into items separated by the US control character, reading one character ahead
 * through its own StringReader. hasNext steps over one separator, and next gathers characters up
 * to the next separator or the end, so two adjacent separators yield an empty item.
 */
package com.zaldetra.sms.util;

import java.io.IOException;
import java.io.StringReader;

/*
 * A class to parse a ListForProtocol messages
 */
public class EncodedListParser extends StringReader implements ListParser {

    /**
     * Lookahead character, or -1 at the end of the input.
     */
    int _i;

    public EncodedListParser(String listOfString) {
        super(listOfString);
        try {
            _i = read();
        } catch (IOException e) {
            System.out.println("IOException when parsing List");
        }
    }

    public boolean hasNext() {
        try {
            if ((char) _i == US)
                _i = read();
        } catch (IOException e) {
            System.out.println("IOException when parsing List");
            return false;
        }
        return (_i == -1) ? false : true;
    }

    public String next() {
        StringBuffer sb = new StringBuffer();
        try {
            while ((_i != -1) && ((char) _i != US)) {
                sb.append((char) _i);
                _i = read();
            }
        } catch (IOException e) {
            System.out.println("IOException when parsing List");
        }
        return sb.toString();
    }
}

/*
 * Splits a list string such as "[a, 'b,c', "d"]" into its values, reading one character ahead
 * through a StringReader. Brackets are optional, ']' ends the list, and the separator defaults to
 * a comma. Unquoted values are trimmed, while quoted values keep inner separators, read a doubled
 * quote as one quote and are returned wrapped in their quote character. setValueTobeParsed lets
 * one instance be reused for another string.
 */
package com.zaldetra.sms.util;

import java.io.IOException;
import java.io.StringReader;

public class ListValueParser implements ExtendedListParser
{
    StringReader _reader = null;
    int _i = -1;
    /**
     * True until the first next call, so a leading separator can produce one empty value before it
     * is consumed.
     */
    boolean _first = true;
    char mSeparator = ',';

    public ListValueParser(String listOfString) {
        _reader = new StringReader(listOfString);
        try {
            _i = _reader.read();
        } catch (IOException e) {
            System.out.println("IOException when parsing List");
        }
    }

    public ListValueParser() {
    }


    public void setSeparator(char strSeparator) {
        mSeparator = strSeparator;
    }

    public void setValueTobeParsed(String strValue) {

        // Null or blank input is ignored and the previous reader and position stay in place;
        // before any input, hasNext returns false and next returns null.
        if (null != strValue && strValue.trim().length() > 0) {
            _reader = new StringReader(strValue);
            _first = true;
            try {
                _i = _reader.read();
            } catch (IOException e) {
                System.out.println("setSeparator::IOException when parsing List");
            }
        }


    }

    public boolean hasNext() {
        if (_reader == null) {
            return false;
        }
        try {
            if ((char) _i == '[')
                _i = _reader.read();
            skipBlanks();
        } catch (IOException e) {
            System.out.println("IOException when parsing List");
            return false;
        }
        if (_i == -1) {
            return false;
        }
        return ((char) _i != ']');
    }


    public String next() {
        if (_reader == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        boolean isQuotedString = false;
        boolean isSingleQuote = false;
        boolean isDoubleQuote = false;
        try {

            if ((char) _i == '[')
                _i = _reader.read();
            else if ((char) _i == mSeparator) {
                //a leading separator means an empty first value, returned as ""
                if (_first) {
                    _first = false;
                    return "";
                }
                // Later separators are consumed here, so "a," yields "a" and then an empty value.
                _i = _reader.read();
            }

            _first = false;
            skipBlanks();
            char quoteChar = (char) _i;
            if ((char) _i == '\'') {
                isQuotedString = true;
                isSingleQuote = true;
                _i = _reader.read();
            } else if ((char) _i == '\"') {
                isQuotedString = true;
                isDoubleQuote = true;
                _i = _reader.read();
            }

            if (isQuotedString) {
                boolean goOn = true;
                // A doubled quote stands for one quote character: 'it''s' reads as it's and is
                // returned as 'it's'. After the closing quote, _i holds the character that follows
                // it.
                if ((char) _i == quoteChar) {
                    _i = _reader.read();
                    goOn = ((char) _i == quoteChar);
                }
                while ((_i != -1) && goOn) {
                    sb.append((char) _i);
                    _i = _reader.read();
                    if ((char) _i == quoteChar) {
                        _i = _reader.read();
                        goOn = ((char) _i == quoteChar);
                    }
                }

            } else {
                // Stops at the separator or ']' without consuming it, so that hasNext or the next
                // call sees it.
                while ((_i != -1) && ((char) _i != mSeparator) && ((char) _i != ']')) {
                    sb.append((char) _i);
                    _i = _reader.read();
                }
            }
        } catch (IOException e) {
            System.out.println("IOException when parsing List");
        }
        String next = sb.toString();
        if (!isQuotedString) {
            next = next.trim();
        } else {
            if (isSingleQuote) {
                next = '\'' + next + '\'';
            } else if (isDoubleQuote) {
                next = '\"' + next + '\"';
            }
        }
        return next;
    }


    private void skipBlanks() throws IOException {
        while ((_i != -1) && ((char) _i == ' ')) {
            _i = _reader.read();
        }
    }
}

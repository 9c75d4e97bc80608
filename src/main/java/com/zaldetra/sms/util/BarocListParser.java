/*
 * Tokenizes a bracketed, comma-separated list such as [a, 'b c', "d"] one character at a time,
 * keeping the current character in _i with the reader positioned after it. Callers alternate
 * hasNext and next: hasNext skips an opening bracket and blanks, and next consumes the comma
 * before its item. IO errors are printed and not rethrown.
 */
package com.zaldetra.sms.util;

import java.io.IOException;
import java.io.StringReader;

public class BarocListParser implements ListParser{
  StringReader _reader;
  int _i;
  boolean _first = true;
  
  public BarocListParser(String listOfString) {
    _reader = new StringReader(listOfString);
    try {
      _i = _reader.read();
    } catch (IOException e) {
      System.out.println("IOException when parsing List");
    }
  }
  
  @Override
  public boolean hasNext() {
    try {
      if ((char)_i == '[') {
        _i = _reader.read();
      }
      skipBlanks();
    } catch (IOException e) {
      System.out.println("IOException when parsing List");
      return false;
    }
    if (_i == -1) {
      return false;
    }
    return (char)_i != ']';
  }

  @Override
  public String next() {
    StringBuffer sb = new StringBuffer();
    boolean isQuotedString = false;
    try {
      if ((char)_i == '[') {
        _i = _reader.read();
      } else if ((char)_i == ',') {
        if (_first) {
          _first = false;
          // Only a comma at the very start yields an empty item, so ",a" gives "" then "a".
          return "";
        } else {
          _i = _reader.read();
        }
      }
      _first = false;
      skipBlanks();
      char quoteChar = (char)_i;
      if ((char)_i == '\'' || (char)_i == '"') {
        isQuotedString = true;
        _i = _reader.read();
      }
      if (isQuotedString) {
        boolean goOn = true;
        // A doubled quote stands for one quote character, so 'it''s' yields it's, and an empty ''
        // yields an empty string.
        if ((char)_i == quoteChar) {
          _i = _reader.read();
          goOn = (char)_i == quoteChar;
        }
        while (_i != -1 && goOn) {
          sb.append((char)_i);
          _i = _reader.read();
          if ((char)_i == quoteChar) {
            _i = _reader.read();
            goOn = ((char)_i == quoteChar);
          }
        }
      } else {
        while (_i != -1 && (char)_i != ',' && (char)_i != ']') {
          sb.append((char)_i);
          _i = _reader.read();
        }
      }
    } catch (IOException e) {
      System.out.println("IOException when parsing List");
    }
    String next = sb.toString();
    // Unquoted items are trimmed, but quoted ones keep their spaces.
    if (!isQuotedString) {
      next = next.trim();
    }
    return next;
  }

  private void skipBlanks() throws IOException {
    while (_i != -1 && (char)_i == ' ') {
      _i = _reader.read();
    }
  }

}

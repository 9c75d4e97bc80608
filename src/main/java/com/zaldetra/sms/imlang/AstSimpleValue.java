package com.zaldetra.sms.imlang;

/**
 * Implements a simple value could be a String, an Integer, an enum, ...
 * 
 */
public class AstSimpleValue extends AstValue {

  private String _value;

  /**
   * Saves the way the string is quoted
   */
  private char _quote;

  /**
   * Constructor
   * 
   * @param quote character used to quote the value (may be '\0' if no quotes)
   */
  public AstSimpleValue(char quote, String value) {
    _quote = quote;
    _value = value;
  }

  /**
   * Constructor (without quotes)
   * 
   * @param value Value contained in the string
   * @see AstSimpleValue(char quote, String value) to use with quotes
   */
  public AstSimpleValue(String value) {
    // '\0' marks the value as unquoted, so getQuotedValue returns it unchanged.
    this('\0', value);
  }

  /**
   * Getter
   * 
   * @return Value, from the constructor
   * @see AstValue#getValue()
   */
  public String getValue() {
    return _value;
  }

  /**
   * Returns the quoted value (if contained in quotes)
   * 
   * Surrounds the value with the quote character; any quote character
   * inside the value is doubled
   * 
   * @return The value quoted using the quote character
   */
  public String getQuotedValue() {
    // Unquoted values are returned raw, with no escaping at all.
    if (!foundQuotes()) {
      return getValue();
    }
    StringBuffer quotedValue = new StringBuffer();
    // Example: quote ' and value it's give 'it''s'. Each embedded quote is doubled, then the whole
    // value is wrapped.
    char[] charArray = _value.toCharArray();
    // add starting quote character
    quotedValue.append(_quote);
    for (int i = 0; i < charArray.length; i++) {
      // write twice the quote character whenever found
      if (charArray[i] == _quote) {
        quotedValue.append(_quote);
      }
      quotedValue.append(charArray[i]);
    }
    // add ending quote character
    quotedValue.append(_quote);
    return quotedValue.toString();
  }

  /*
   * Getter
   * 
   * @return true if value has been quoted using a quote character, false in
   * other cases
   */
  public boolean foundQuotes() {
    // '\0' is the "no quote" sentinel, so NUL itself can never be recorded as a quote character.
    return _quote != '\0';
  }

  /**
   * Returns the quote character, if the node has been quoted, '\0' if no
   * quotes have been found
   * 
   * @return The character used to quote the value
   */
  public char getQuote() {
    return _quote;
  }

}

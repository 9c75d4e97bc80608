package com.zaldetra.sms.imlang;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to handle quotes and regular characters for slot names and values
 * 
 */
public class Util {
  private final static Pattern _backslash = Pattern.compile("\\\\");
  private final static Pattern _quote = Pattern.compile("'");
  /**
   * An empty string matches this pattern, which is why the empty case is handled before it.
   */
  private final static Pattern _regularCharacters = Pattern.compile("\\A[a-zA-Z0-9_]*\\z");

  // Replacements used if special characters found
  // 4 backslashes ==> java escape before the escape + regex escape before the backslash
  private final static String BACKSLASH_REPLACEMENT = "\\\\\\\\";
  // 2 quotes, standard SQL escape
  private final static String QUOTE_REPLACEMENT = "''";

  private final static String REGEX_BACKSLASH = "\\\\";
  private final static String REGEX_QUOTE = "'";
  private final static String REGEX_REGULAR_CHARACTERS = "\\A[a-zA-Z0-9_]*\\z";

  /**
   * Quotes a slot value if it is empty or contains characters other than
   * letters, digits and underscore. Inside the quotes, single quotes (') are
   * doubled and backslashes (\) are doubled.
   * 
   * @param value the value to quote
   * @return the value, single quoted if necessary
   */
  protected static String quoteIfNecessary(String value) {
    Matcher m;
    // a) for the empty string: a pair of single quotes
    if (value.equals("")) {
      return QUOTE_REPLACEMENT;
    }
    // b) If the value contains only regular characters (letters, digits,
    // underscore), it is returned as is
    m = _regularCharacters.matcher(value);
    if (m.matches()) {
      return value;
    }
    // Replace SQ by 2 SQ
    m = _quote.matcher(value);
    // Neither replacement introduces the other's character, so the two escapes are independent.
    // Example: a\'b becomes 'a\\''b'.
    value = m.replaceAll(QUOTE_REPLACEMENT);
    // Replace BS by 2 BS
    m = _backslash.matcher(value);

    // replaceAll treats backslashes in the replacement specially, hence the four-backslash
    // constant to emit two.
    return new StringBuilder("'").append(m.replaceAll(BACKSLASH_REPLACEMENT))
        .append("'").toString();
  }

}

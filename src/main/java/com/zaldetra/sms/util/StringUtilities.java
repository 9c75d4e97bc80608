package com.zaldetra.sms.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A small text quotation class
 */
public class StringUtilities {

  private static final String VALUE_SEPARATOR = ", "; // NOI18N

  private static final String SPACE = " "; // NOI18N

  private static final String NON_BREAKING_SPACE = "&nbsp;"; // NOI18N

  /**
   * This method takes a String and returns an equivalent single-quoted String,
   * suitable for use in a BAROC context. The equivalent of foo'bar is
   * 'foo''bar'. The parameter "s" is assumed to be unquoted. This method does
   * NOT check to see if "s" is already quoted. If unsure about the quotedness of
   * "s", use the other quote4Baroc method, below.
   * 
   * @param s
   *          - the String to quote
   * @return the quoted String
   */
  public static String quote4Baroc(String s) {
    return quote4Baroc(s, false);
  }

    static Logger logger = Logger.getLogger(StringUtilities.class.getName());

    /**
     * Returns a customized presentable text. The text is presented as words, the
     * first letter of words are capital, the rest are lower case except the words
     * whose length is less than 4 chracters.
     * 
     * @param text
     *          text to be customized
     * @return presentable text
     */
    public static String customizeText(String text) {
        return customizeText(text, false);
    }

  /**
   * Returns a customized presentable text. The text is presented as words, the
   * first letter of words are capital. The rest of the letters are lowercase
   * except the words whose length is less than 4 chracters or when capital
   * letter equals true.
   * 
   * @param text
   *          text to be customized
   * @param capitalLetterInWords
   *          whether or not to capitalize the first letter of words
   * @return presentable text
   */
  public static String customizeText(String text, boolean capitalLetterInWords) {
    // A null text throws here; an empty text is returned unchanged.
    if (text.length() > 0) {
      StringTokenizer st = null;
      // Only when capitalLetterInWords is false is the whole text lowercased first, so with true
      // the letters after the first keep their case. Spaces, tabs and underscores all split words.
      if (capitalLetterInWords)
        st = new StringTokenizer(text, " \t_"); // NOI18N
      else
        st = new StringTokenizer(text.toLowerCase(), " \t_"); // NOI18N
      StringBuffer sb = new StringBuffer();
      while (st.hasMoreTokens()) {
        if (sb.length() > 0) {
          sb.append(" "); // NOI18N
        }
        String word = st.nextToken();
        // Words of up to 3 characters are fully uppercased, e.g. "event_manager id" becomes "Event
        // Manager ID".
        if (word.length() <= 3) {
          sb.append(word.toUpperCase());
        }
        else {
          sb.append(word.substring(0, 1).toUpperCase());
          sb.append(word.substring(1));
        }
      }
      // drop the leading "MC " in front of "SMC"
      String result = sb.toString();
      // Example: "mc_smc_agent" gives "MC SMC Agent", returned as "SMC Agent"; substring(3) drops
      // "MC" with its space.
      if(result.startsWith("MC SMC")) {
        return result.substring(3);
      }
      else {
        return sb.toString();  
      }
    }
    else {
      return text;
    }
  }

  /**
   * This method can take a String which is already appropriately quoted for
   * BAROC. However, mayBeQuotedByUser is a boolean flag provided to very simply
   * and quickly check the leading character and the last character for balanced
   * quotes (single or double). If the flag is true and these appropriate quotes
   * are detected, we return the String as is. NOTE: this is not very
   * sophisticated code; if the user enters something like:
   * 
   * "bsmc".foo.hello
   * 
   * then the return String may be bad. If the flag is true and the String is
   * not quoted, we treat it as though we have no information from the user and
   * apply the single quote logic.
   * 
   * @param s -
   *          the value to quote
   * @param mayBeQuotedByUser -
   *          a boolean flag to indicate whether or not the String may already be
   *          quoted by the user
   * @return the original value wrapped in the appropriate quotes
   */
  public static String quote4Baroc(String s, boolean mayBeQuotedByUser) {
    // Only the first and last characters are checked; a one-character string is always quoted and
    // escaped.
    if (mayBeQuotedByUser && s.length() >= 2
        && ((s.charAt(0) == '\'' && s.charAt(s.length() - 1) == '\'') ||
        (s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"'))) {
      return s;
    }
    // Both single quotes and backslashes are doubled: it's becomes 'it''s' and a\b becomes 'a\\b'.
    StringBuffer quotedSB = new StringBuffer("'");
    char[] toQuoteCA = s.toCharArray();
    for (int i = 0; i < toQuoteCA.length; i++) {
      if (toQuoteCA[i] == '\'') {
        quotedSB.append('\'');
      }
      else if(toQuoteCA[i] == '\\') {
        quotedSB.append('\\');
      }
      quotedSB.append(toQuoteCA[i]);
    }
    quotedSB.append('\'');
    return quotedSB.toString();
  }

  /**
   * This method takes a String and returns an equivalent BAROC list of quoted
   * values. For example, the equivalent of [abc,d'e'f,g] is
   * ['abc','d''e''f','g']. This method returns the String argument unchanged if it is
   * not of the expected format (wrapped in square brackets)
   * 
   * @param s
   *          - the String to quote
   * @return Baroc quoted list
   */
  public static String quoteList4Baroc(String s) {
    return quoteList4Baroc(s, true);
  }

  /**
   * This method takes a String and returns an equivalent BAROC list of quoted
   * values. For example, the equivalent of [abc,d'e'f,g] is
   * ['abc','d''e''f','g']. This method returns the String argument unchanged if it is
   * not of the expected format (wrapped in square brackets).
   * 
   * @param s
   *          the list to quote
   * @param mayBeQuotedByUser
   *          a boolean flag to indicate whether or not item is already quoted
   * @return Baroc quoted list
   */
  public static String quoteList4Baroc(String s, boolean mayBeQuotedByUser) {
    // The list must start with [ and end with ]; anything else, including a string shorter than 2
    // characters, is returned unchanged.
    if (s.length() >= 2 && s.charAt(0) == '[' && s.charAt(s.length() - 1) == ']') {
      StringBuffer quotedSB = new StringBuffer("[");
      BarocListParser parser = getBarocListParser(s);
      // The first item is written without a leading comma so items are joined by single commas.
      if (parser.hasNext()) {
        String listItemValue = parser.next();
        quotedSB.append(quote4Baroc(listItemValue, mayBeQuotedByUser));
      }
      while (parser.hasNext()) {
        quotedSB.append(',');
        String listItemValue = parser.next();
        quotedSB.append(quote4Baroc(listItemValue, mayBeQuotedByUser));
      }
      quotedSB.append(']');
      return quotedSB.toString();
    }
    else {
      return s;
    }
  }

  /**
   * This method will take an unquoted String and return an equivalent
   * double-quoted String. The equivalent of foo"bar is "foo""bar".
   * The parameter "unquotedS" is assumed to be unquoted.
   * 
   * @param unquotedS
   *          - the unquoted String to quote. this method does NOT check to see
   *          if unquotedS is already quoted.
   * @return a CSV-quoted String
   */
  public static String quote4Csv(String unquotedS) {
    StringBuffer quotedSB = new StringBuffer("\"");
    char[] unquotedCA = unquotedS.toCharArray();
    for (int i = 0; i < unquotedCA.length; i++) {
      if (unquotedCA[i] == '"') {
        quotedSB.append('"');
      }
      quotedSB.append(unquotedCA[i]);
    }
    quotedSB.append('"');
    return quotedSB.toString();
  }

  /**
   * This method unquotes a BAROC String value
   * If s is not a baroc string, it will be returned as is
   * 
   * Baroc strings are always quoted with single-quotes. However, single quotes
   * are escaped by doubling, e.g. 'John''s cat'. Upon encountering two single
   * quotes, we de-escape, adding a single character to our output. Upon
   * encountering a single quote (not two in a row), it is the end of the string
   * 
   * Return the argument "s" unchanged if it is an unquoted String.
   * 
   * @param s
   *          the String to unquote
   * @return the unquoted String
   */
  public static String unquoteBaroc(String s) {
    StringReader reader = new StringReader(s);
    
    try {
      // Leading spaces are skipped; an empty or all-space string yields an empty string.
      int i = reader.read();
      while (i != -1 && (char)i == ' ')
        i = reader.read();
      if ( i == -1 )
        return "";
      boolean isQuotedString = (char)i == '\'';
      // Unquoted input, leading spaces included, is returned exactly as given.
      if (! isQuotedString)
        return s;
      boolean goOn = true;
      StringBuffer sb = new StringBuffer();
      while (goOn && i != -1) {
        i = reader.read();
        // A doubled quote emits one quote; a lone quote ends the value and later characters are
        // ignored. Example: 'John''s cat' x gives John's cat.
        if ((char)i == '\'') {
          i = reader.read();
          goOn = i == '\'';
          if (goOn && i != -1) {
            sb.append((char)i);
          }
        } else if ((char)i == '\\') {
          // A backslash escapes a quote or another backslash; before any other character the
          // backslash is kept, so 'a\n' gives a\n.
          i = reader.read();
		  if ((char)i != '\'' && (char)i != '\\') {
		 	sb.append('\\');
		  }
          if (i != -1) {
            sb.append((char)i);
          }
        } else if (i != -1) {
          sb.append((char)i);
        }
      }
      // A value with no closing quote simply ends at the end of the input.
      return sb.toString();
    } catch(IOException e) {
      System.out.println("IOException when unquoting string");
      return null;
    }
  }

  public static String unquoteBaroc2(String s) {
    // Without this check '' would yield a single quote, since the second quote is taken as an
    // escaped quote.
    if (s.length() == 2 && s.charAt(0) == '\'' && s.charAt(1) == '\'')
        return "";
    
    StringReader reader = new StringReader(s);
    boolean isPreviousCharAQuote = false;
    
    try {
      int i = reader.read();
      while (i != -1 && (char)i == ' ')
        i = reader.read();
      if ( i == -1 )
        return "";
      boolean isQuotedString = (char)i == '\'';
	  isPreviousCharAQuote = isQuotedString;
      StringBuffer sb = new StringBuffer();
      // Unlike unquoteBaroc, unquoted input is not returned as is: its first character is kept and
      // the rest still goes through quote and backslash handling.
      if (false == isQuotedString) {
        sb.append((char)i);
	  }
      boolean goOn = true;
      while (goOn && i != -1) {
        i = reader.read();
        // A lone quote is held back, not emitted, and parsing goes on past it. Example: 'it''s'
        // gives it's.
        if ((char)i == '\'' && i != -1 && !isPreviousCharAQuote) {
          isPreviousCharAQuote = true;
        } else if ((char)i == '\'') {
	  	if(true == isPreviousCharAQuote) {
			sb.append((char)i);
			isPreviousCharAQuote = false;
			continue;
	 	}
          i = reader.read();
          goOn = i == '\'';
          if (goOn && i != -1) {
            sb.append((char)i);
          }
        } else if ((char)i == '\\') {
          i = reader.read();
          if ((char)i != '\'' && (char)i != '\\') {
            sb.append('\\');
          }
          if (i != -1) {
            sb.append((char)i);
          }
        } else if (i != -1) {
		  isPreviousCharAQuote = false;
          sb.append((char)i);
        }
      	}
      return sb.toString();
    } catch(IOException e) {
      System.out.println("IOException when unquoting string");
      return null;
    }
  }
  
  public static String unquoteListBaroc(String listOfValues) {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    BarocListParser parser = new BarocListParser(listOfValues);
    if (parser.hasNext()) {
      String listItem = parser.next();
      // Each item is unquoted, then quoted again only if it needs quotes or was given
      // single-quoted. Example: abc stays abc and 'it''s' stays 'it''s'.
      String unquotedListItem = unquoteBaroc(listItem);
		// check if it's needed at all, and quote it only if needed
      if (! listItemNeedsQuotes(unquotedListItem) &&
		 ! (listItem.charAt(0) == '\'' &&
			listItem.charAt(listItem.length()-1) == '\'')) {
        sb.append(unquotedListItem);
	  } else {
        sb.append(quote4Baroc(unquotedListItem));
	  }
    }
    while (parser.hasNext()) {
      sb.append(",");
      String listItem = parser.next();
      String unquotedListItem = unquoteBaroc(listItem);
 		// check if it's needed at all, and quote it only if needed
      if (! listItemNeedsQuotes(unquotedListItem) &&
		 ! (listItem.charAt(0) == '\'' &&
			listItem.charAt(listItem.length()-1) == '\'')) {
        sb.append(unquotedListItem);
	  } else {
        sb.append(quote4Baroc(unquotedListItem));
	  }
    }
    sb.append("]");
    return sb.toString();
  }
  
  public static boolean listItemNeedsQuotes(String listItem) {
    // Null and empty items need no quotes. Only a leading or trailing space, a comma or a ] forces
    // quotes; an embedded quote or [ does not.
    if (listItem == null || listItem.length() == 0)
      return false;
    if (listItem.charAt(0) == ' ')
      return true;
    if (listItem.charAt(listItem.length() - 1) == ' ')
      return true;
    if (listItem.indexOf(',') != -1)
      return true;
    if (listItem.indexOf(']') != -1)
      return true;
    return false;
  }

  /**
   * Decodes \n, \r, \t, \b, \f and \\; any other escape keeps its backslash, and a backslash at
   * the end is kept. If reading fails, the input is returned unchanged.
   */
  public static String unEscape(String st) {
    StringBuffer sb = new StringBuffer(st.length());
    StringReader sr = new StringReader(st);
    int i = 0;
    try {
      while (i != -1) {
       i = sr.read();
       if (i == -1) break;
       char c = (char)i;
       if (c == '\\') {
         int nextInt = sr.read();
         if (nextInt == -1) { sb.append(c); break; }
         char nextChar = (char)nextInt;
         switch (nextChar) {
           case 'n': c = '\n'; break;
           case 'r': c = '\r'; break;
           case '\\': c =  '\\'; break;
           case 't': c = '\t';    break;
           case 'b': c = '\b';   break;
           case 'f': c = '\f'; break;
           default : sb.append(c);
                     c = nextChar;
         }
       }
       sb.append(c);
       }
    }
  catch (IOException e) { return st; }

  return sb.toString();

  }
 
  /**
   * Get a BarocListParser for String listOfValues
   * The list of values are in a baroc string.
   * 
   * @param listOfValues
   * @return a BarocListParser
   */
  public static BarocListParser getBarocListParser(String listOfValues) {
    return new BarocListParser(listOfValues);
  }

  /**
   * Parse String listOfValues, to extract all the elements into a list of String.
   * The list of values are in a baroc string.
   * 
   * @param listOfValues
   * @return an List of String values
   */
  public static List parseBarocList(String listOfValues) {
    ArrayList values = new ArrayList();
    BarocListParser parser = new BarocListParser(listOfValues);
    while(parser.hasNext()) {
      values.add(parser.next());
    }

    return values;
  }

  public static List parseBarocList(ExtendedListParser objListParser) {
	// A null parser gives null rather than an empty list; null items are left out.
	if (objListParser == null) {
        System.out.println("parseBarocList(ExtendedListParser)::parser is null");
        return null;
	}

    ArrayList values = new ArrayList();
    while(objListParser.hasNext()) {
      String strListVal = objListParser.next();
      if(strListVal != null) {
        values.add(strListVal);
      }
    }

    return values;
  }

  /**
   * This method returns ListParser for String.
   * @param listOfValues
   * @return a ListParser
   */
  public static ListParser getListParser(String listOfValues) {

    ListParser parser = null;

    // the unit separator <US> (0x1f) marks an encoded list
    int index = listOfValues.indexOf((char)0x1f);
    if(index != -1) { //index != -1 => <US> was found.
      // The encoded parser gets the text from the unit separator on, so any characters before it
      // are dropped and only reported.
      parser = new EncodedListParser(listOfValues.substring(index));
      if(index != 0) { // print only if other characters before US
        System.out.println("getListParser: Unexpected chars before unit separator: " +
          '"' + listOfValues.substring(0, index) + "<US>"+ '"');
      }
    }
    else {
      // Without a unit separator the text is parsed as a BAROC list. A null listOfValues throws
      // above.
      parser = new BarocListParser(listOfValues);     
    }

    return parser;
  }

  /**
   * This method takes a String and returns an equivalent list of
   * of String values.
   * The list of values are in a String.
   * 
   * @param listOfValues
   * @return a list of String values
   */
  public static List parseList(String listOfValues) {

    ListParser parser = null;
    ArrayList values = new ArrayList();

    parser = getListParser(listOfValues);
    while(parser.hasNext()) {
      values.add(parser.next());
    }

    return values;
  }

  /**
   * This method takes a String and returns boolean
   * , depending upon that whether it represents a empty List or not.
   * @param listOfValues
   * @return true or false
   */
  public static boolean isListEmpty(String listOfValues) {
    boolean isEmpty = true;
    // A null string counts as empty; otherwise only whether a first item exists is checked.
    if(listOfValues != null) {  
      ListParser parser = getListParser(listOfValues);
      isEmpty = !parser.hasNext();
    }

    return isEmpty;
  }

  public static String formatList(String listOfValues) {
    List values = parseList(listOfValues);
    return formatList(values);
  }

  public static String formatList(List values) {
    StringBuffer sb = new StringBuffer("[");
    boolean first = true;
    Iterator iter = values.iterator();
    while (iter.hasNext()) {
      String value = (String) iter.next();
      // Items are quoted only when listItemNeedsQuotes asks for it, and joined with ", ". Example:
      // a and b,c give [a, 'b,c'].
      if (listItemNeedsQuotes(value)) {
        value = quote4Baroc(value);
      }
      if (!first) 
        sb.append( VALUE_SEPARATOR );
      else     
        first = false;
      sb.append( value );
    }
    sb.append(']');
    return sb.toString();
  }

  /*
   * Replaces all spaces in the strings by non breaking spaces
   */
  public static String formatListWithNoBrSp(List values) {
    StringBuffer sb = new StringBuffer();
    Iterator iter = values.iterator();
    while (iter.hasNext()) {
      String value = (String) iter.next();
      // replaceAll takes a regex, and a single space matches itself. Example: "a b" and "c" give
      // a&nbsp;b, c, since the separator's space is not replaced.
      sb.append(value.replaceAll(SPACE, NON_BREAKING_SPACE));
      if(iter.hasNext()) {
        sb.append( VALUE_SEPARATOR );
      }
    }
    return sb.toString();
    
  }

  public static List toAlphabaticOrder(List list) {

    if(list.size() > 0 ) {
      // Sorts the given list in place, ignoring case, and returns the same list; it must be
      // modifiable and hold only Strings. Arrays.sort is stable, so items equal but for case keep
      // their order.
      Object[] array = list.toArray();

      Arrays.sort(array, new Comparator() {
        public int compare(Object o1, Object o2) {
          return ((String) o1).toLowerCase().compareTo(((String) o2).toLowerCase());
        }
      });

      list.clear();
      for(int i=0; i < array.length; i++) list.add(array[i]);
    }

    return list;
  }
  
  public static String getHTMLFormatString(String dashboardProfileRoles,int breakupLength){
    return getHTMLFormatString(dashboardProfileRoles,breakupLength," ");
  }
  
  public static String getHTMLFormatString(String dashboardProfileRoles,int breakupLength,String seperator){
    String result="" ;
    String line = "";
    line=result;
    if(dashboardProfileRoles!=null){
    StringTokenizer token=new StringTokenizer(dashboardProfileRoles,seperator);
    if(token.countTokens() >= 1){
    while ( token.hasMoreTokens() ) {
      String part=token.nextToken();
           // A <br> goes before the token that starts a new line once the current line, separators
           // included, has reached breakupLength. Example: "aa bb cc dd" with 5 gives <html>aa bb
           // <br>cc dd</html>.
           if (line.length() < breakupLength) {
             result= result + part + seperator;
             line = line + part + seperator; 
           } else {
           result= result +"<br>"+part + seperator;
           line   = part +seperator;
           }
          }
      // Drops the trailing separator; at least one token was appended, so the result is long
      // enough.
      result=result.substring(0,result.length()-seperator.length());
      }
    }
    result="<html>"+result+"</html>";
    return result;
}

public static List getListFromBarocString(String strBarocString) {
    List slots = new LinkedList();
    if(null == strBarocString || strBarocString.length() == 0) {
    return slots;
    }

    StringBuffer strTemp = new StringBuffer(strBarocString);

    replaceAll(strTemp, "\r","");

    // Removing starting [
    if(strTemp.indexOf("[")==0) {
    strTemp.replace(0, 1, "");
    }

    // Removing terminating END\n]
    int len = strTemp.length();
    // The closing "END\n]" is 5 characters and is removed only when it ends the text.
    if(len >= 5 && strTemp.indexOf("END\n]")==(len-5)) {
    strTemp.replace(len - 5, len, "");
    }

    String strTmp = null;
    // Example: "[a=1;\nb=2;\nEND\n]" becomes "a=1;\nb=2;\n", split into a=1 and b=2; split drops
    // the trailing empty part.
    String[] parts = strTemp.toString().split(";\n");
    for (int j = 0; j<parts.length; j++) {
    strTmp = parts[j];
    if(strTmp != null) {
        if(strTmp.startsWith("\n")) {
        strTmp = strTmp.substring(1);
        }
    }
    slots.add(strTmp);
    } // for

    return slots;
} // getListFromBarocString()
/**
 * Matches string literally, not as a regex.
 */
static void replaceAll(StringBuffer buffer, String string, String toBeRplaced) {
        int length = string.length();
        int index = buffer.indexOf(string);
        while (index != -1) {
            buffer.replace(index, index + length, toBeRplaced);
            index += toBeRplaced.length();
            index = buffer.indexOf(string, index);
        }
}

  /**
   * This method takes a String and returns it with every single quote and
   * every backslash doubled, without surrounding quotes.
   * The parameter "s" is assumed to be unquoted.
   * 
   * @param s
   *          the String to quote
   * @return the escaped String
   */
  public static String escapeQuote(String s) {
    StringBuffer quotedSB = new StringBuffer("");
    char[] toQuoteCA = s.toCharArray();
    for (int i = 0; i < toQuoteCA.length; i++) {
      if (toQuoteCA[i] == '\'') {
        quotedSB.append('\'');
      }
      else if(toQuoteCA[i] == '\\') {
        quotedSB.append('\\');
      }
      quotedSB.append(toQuoteCA[i]);
    }

    return quotedSB.toString();
  }

  public static List parseOperationsList(String strOperations){
    List<Object> operHistList = new ArrayList<Object>();

    if (strOperations != null) {
      logger.debug("getOperationsList() - Parsing " + strOperations);

      // Records are flat groups of five items: time, author, policy, action and args.
      BarocListParser iter = new BarocListParser(strOperations);
      while (iter.hasNext()) {
        String time = "";
        Date date = null;
        String author = "";
        String policy = "";
        String action = "";
        String args = "";
        try {
          // A null item throws here and the record is skipped.
          time = (iter.next()).toString();
          author = iter.next();
          if (author!=null) {
            author = unquoteBaroc(author);
          } 
          policy = iter.next();
          if (policy!=null) {
            policy = unquoteBaroc(policy);
          } 
          action = iter.next();
          if (action!=null) {
            action = unquoteBaroc(action);
            // The regex matches two backslashes and the replacement is one, so each doubled
            // backslash left after unquoting collapses to one.
            action = action.replaceAll("\\\\\\\\","\\\\");
          } 
          args = iter.next();
          if (args!=null) {
            args = unquoteBaroc(args);
            args = args.replaceAll("\\\\\\\\","\\\\");
          } 
          // time is in seconds, in any form Long.decode accepts; e.g. "1200" gives 1,200,000 ms.
          long timeMS = Long.decode(time).longValue()*1000;
          date = new Date(timeMS);
        } catch (Exception e){
          // Any failure drops the whole record; items already read stay consumed.
          logger.debug("getOperationsList() - Exception occured while parsing : " + e.getMessage());
          continue;
        }
        // Each entry is [Date, author, policy, action, args].
        List<Object> operFields = new ArrayList<Object>();
        operFields.add(date);
        operFields.add(author);
        operFields.add(policy);
        operFields.add(action);
        operFields.add(args);
        operHistList.add(operFields);
      }
      logger.debug("getOperationsList() - Returning list " + operHistList);
    }
    return operHistList;
  }

}

package com.zaldetra.sms.ixscomm.util.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains methods that are text-related.
 */

public class TextHelper {

	/**
	 * Constants for String literals and char literals.
	 */
	public final static String EMPTY_STRING    = "";
	public final static String TRUE            = "TRUE";
	public final static String DOUBLE_COLON    = "::";
	public final static String COMMA_BLANK     = ", ";
	public final static String FORWARD_SLASH2  = "//";
	public final static String ELLIPSIS        = "...";


	public static final char AMPERSTAND        = '&';
	public static final char APOSTROPHE        = '\'';
	public static final char ASTERISK          = '*';
	public static final char AT                = '@';
	public static final char BACK_SLASH1       = '\\';

	public static final char COLON             = ':';
	public static final char COMMA             = ',';
	public static final char DOLLAR_SIGN       = '$';

	public static final char EQUALS            = '=';

	public static final char FORWARD_SLASH1    = '/';

	public static final char GREATER_THAN      = '>';
	public static final char HASH              = '#';
	public static final char HYPHEN            = '-';
	public static final char LEFT_PAREN        = '(';

	public static final char LEFT_CURLY_PAREN  = '{';
	public static final char LESS_THAN         = '<';
	public static final char OR_SIGN           = '|';

	public static final String LINE_SEPARATOR	= System.getProperty("line.separator");
	public static final char N_CHAR            = 'N';
	public static final char N_LOWER_CASE_CHAR = 'n';
	public static final char ONE_BLANK         = ' ';
	public static final char PERIOD            = '.';
	public static final char QUESTION_MARK     = '?';
	public static final char QUOTE             = '"';
	public static final char RIGHT_PAREN       = ')';

	public static final char RIGHT_CURLY_PAREN = '}';
	public static final char SEMICOLON         = ';';
	public static final char X_CHAR            = 'X';
	public static final char X_LOWER_CASE_CHAR = 'x';
	public static final char Y_CHAR            = 'Y';
	public static final char Y_LOWER_CASE_CHAR = 'y';

    /**
     * Alias of LINE_SEPARATOR.
     */
    public static final String NEW_LINE = LINE_SEPARATOR;

    public static final String UTF8_ENCODING = "utf8";


	/**
	 * Method maps an argument string to the string "", if it is null.
	 * Example: "" = null2Empty("");
	 *	        "" = null2Empty(null);
	 *                "a" = null2Empty("a");
	 *
	 * @param  arg (String) the argument
	 */

	public static String null2Empty(String arg) {
	if (arg == null) {
	    return EMPTY_STRING;
	}
	else {
	    return arg;
	}
	}

	/**
	 * Method maps an argument string to null, if it is empty.
	 *
	 * @param  theString ()
	 */

	public static String empty2Null(String theString) {
	// Blank strings also map to null, but a string with content is returned untrimmed, so "  a "
	// stays as it is.
	if ((theString != null) && (theString.trim().length() != 0)) {
	    return theString;
	}
	else {
	    return null;
	}
	}

	/**
	 * Counts the number of occurrences of a substring in a string.
	 *
	 * @param   text the string to count the substrings in
	 * @param   search the string that we're counting
	 *
	 * @return the number of times the second argument occurs in the first
	 */
	static public int countOccurrences(String text, String search) {
		int occurrences = 0;
		int searchIndex;
		if ((text == null) || (search == null)) {
			return 0;
		}
		if (search.length() == 0) {
			return text.length() + 1;
		}
		searchIndex = text.indexOf(search);
		while (searchIndex != -1) {
			// Advances one character past each match, so overlapping matches count: "aaa" holds
			// "aa" twice. An empty search string matches at every index, giving length plus one.
			occurrences++;
			searchIndex = text.indexOf(search, searchIndex + 1);
		}
		return occurrences;
	}

	/**
	 * Counts the number of occurrences of a character in a string.
	 *
	 * @param   text the string to count the characters in
	 * @param   search the character that we're counting
	 *
	 * @return the number of times the second argument occurs in the first
	 */
	static public int countOccurrences(String text, char search) {
		int occurrences = 0;
		int searchIndex;
		if (text == null) {
			return 0;
		}
		searchIndex = text.indexOf(search);
		while (searchIndex != -1) {
			occurrences++;
			searchIndex = text.indexOf(search, searchIndex + 1);
		}
		return occurrences;
	}


	/** Chops the text into a list of strings of at most limit characters.
	 * A null text gives a list holding null, an empty text a list holding "".
	 *
	 * @param   text the text to chop
	 * @param   limit the maximum length of each chunk
	 * @return the one or more chunks of the text, in order.
	 */
	static public List chop(String text, int limit) {
		int endingIndex, currentIndex, remainingLength;
		List choppedText = new LinkedList();

		if (text == null) {
			choppedText.add(null);
			return choppedText;
		}

		if (text.equals("")) {
			choppedText.add(text);
			return choppedText;
		}

		endingIndex = text.length();
		currentIndex = 0;
		while (currentIndex < endingIndex) {
			remainingLength = endingIndex - currentIndex;
			// A limit below 1 means no chopping, and the whole text comes back as one chunk. For
			// "abcde" with limit 2 the result is "ab", "cd", "e".
			if (remainingLength <= limit || limit < 1) {
				choppedText.add(text.substring(currentIndex));
				currentIndex = endingIndex;
			} else {
				choppedText.add(
					text.substring(currentIndex, currentIndex + limit));
				currentIndex += limit;
			}
		}
		return choppedText;
	}


	/**
	 * Trims a string. Null safe.
	 *
	 * @param   toBeTrimmed A string that may be null
	 *
	 * @return either null or the String with blank space
     * at either endpoint removed.
	 */
    public static String trim(String toBeTrimmed) {
        String trimmed = toBeTrimmed;
        if (trimmed != null) {
            trimmed = toBeTrimmed.trim();
        }
        return trimmed;
    }

    /** Null-safe truncator for a String.
     * Size of the returned value should NOT exceed the int
     * maxLength.  The marker, if there, is accounted for in
     * the total size.  If the toBeTruncated is null then the
     * returned value would be "" - an empty String.
     *
     * @param toBeTruncated  The value that is to be cut-down in size.
     * @param maxLength  The maximum length to cut it down to,
     * taking into account any marker String.  If this is zero
     * or less, then we return an empty String ("").
     * @param marker  The String to append to the trucated
     * value to note that it is truncated.  For example if
     * maxLength = 10, and marker = "::", then "some large string" would
     * be truncated to "some lar::".
     */
    public static final String truncate(String toBeTruncated,
                                        int maxLength, String marker) {
        String retVal = "";
        if (toBeTruncated != null &&  maxLength > 0) {

                final int toBeTruncatedLength = toBeTruncated.length();

                // An input exactly maxLength long is returned unchanged, and no marker is added.
                if (maxLength >= toBeTruncatedLength) {

                        // This is like not truncating at all.
                        retVal = toBeTruncated;

                } else {
                        if (marker != null) {
                                final int markerLength = marker.length();
                                // With maxLength 10 and marker "::", a 17-character input keeps
                                // its first 8 characters plus the marker, so the result is never
                                // longer than maxLength.
                                if (markerLength > maxLength) {
                                        // The marker alone is longer than
                                        // maxLength, so return the maxLength
                                        // long portion of the marker instead.
                                        retVal = marker.substring(0, maxLength);
                                } else {
                                        final String withoutMarker =
                                                toBeTruncated.substring(0, maxLength - markerLength);
                                        retVal = withoutMarker + marker;
                                }
                        } else {
                                // No marker to take into account.
                                retVal = toBeTruncated.substring(0, maxLength);
                        }
                }
       }

        return retVal;
    }

	/**
	 * Method removes whitespace, as defined in StringTokenizer
	 *
	 * @param  target (String) the input string
	 *
	 * @return (String) the input string, without whitespace
	 */
	public static String removeWhitespace(String target) {
		if (target == null)
			return null;
		StringBuffer buffer = new StringBuffer(target.length());
		// Only space, tab, newline and carriage return are removed; other whitespace, such as form
		// feed, is kept.
		StringTokenizer tokenizer = new StringTokenizer(target, " \t\n\r");
		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken());
		}
		return buffer.toString();
	}

	/**
	 * removes quotes around a string
	 *
	 * @return unquoted string
	 */
	public static String unquote(String quoted) {
		if (quoted == null)
			return null;
		String s = quoted;
		// The leading and trailing quotes are stripped independently and need not be the same
		// kind, so "\"abc'" gives "abc". At most one quote is taken from each end.
		if (s.startsWith("\"")) {
			s = s.substring(1);
		} else if (s.startsWith("\'")) {
			s = s.substring(1);
		}

		if (s.endsWith("\"")) {
			s = s.substring(0, s.length() - 1);
		} else if (s.endsWith("\'")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * Get the location of any of the set of characters.
	 *
	 * @param target String to examine
	 * @param any set of characters to match in the target String
	 * @return int index of the first character matched from the any argument
	 */
	public static int indexOfAny(String target, String any) {
		return indexOfAny(target, any, 0);
	}

	/** Get the location of any of the set of characters - given a start.
	 * @param target String to examine
	 * @param any set of characters to match in the target String
	 * @param start the index in the target String to start the search.
	 * @return int index of the first character matched from the any argument
	 * Returns -1 if not found.
	 */
	public static int indexOfAny(String target,String any, int start) {
        if ( target == null || any == null) {
            return -1;
        } else if (any.length() == 0) {
			return 0;
		}
        int max = target.length();

        // A negative start is treated as 0, and a start at or past the end finds nothing.
        if ( start < 0 ) {
            start = 0;
        }
        else if( start >= max ) {
			return -1;
		}

		for(int i = start; i < max; i++) {
			int pos = any.indexOf(target.charAt(i));
			if( pos != -1) {
				return i;
			}
		}

		return -1;
	}

	public static int lastIndexOfAny(String target, String any) {
		if ( target == null || any == null) {
			return -1;
		}
		// For an empty target the start is -1, so nothing is found.
		return lastIndexOfAny(target, any, target.length() - 1);
	}
	public static int lastIndexOfAny(String target, String any, int start) {
		if (target == null || any == null) {
			return -1;
		} else if (any.length() == 0) {
			return 0;
		}
		// A start past the end is pulled back to the last index.
		if (start >= target.length()) {
			start = target.length() - 1;
		}
		if (start < 0) {
			return -1;
		}

		for (int i = start; i >= 0; i--) {
			int pos = any.indexOf(target.charAt(i));
			if (pos != -1) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The colon is the default glue for mergeStrings and unmergeString.
	 */
	private static final char DEFAULT_ESCAPE = COLON;
	
	/** Merges a List of strings to one string, using a default separator
	 * char.  Any separator char inside the strings is escaped.
	 * 
	 * @param strings  What to merge 
	 * @return A String that contains DEFAULT_ESCAPE separated strings which in their
	 * turn contain the ESCAPE_CHAR.
	 */
	public static String mergeStrings(List strings) {
		return mergeStrings(strings, DEFAULT_ESCAPE);
	}
	/** mergeStrings returns a String containing the passed in List strings' 
     * String representation separated by the argument glue char.  If any 
     * list element contains the argument glue char, it is escaped out into the 
     * final merge string.  In order to do this, we prepend a merge prefix
     * (MERGE_KEY with the glue char in front of and after it) to the
     * final string.  This means that it was escaped, and so for each glue
     * boundary generated from this string, we'll know it is definitely glue,
     * and not just an element with the glue char in it.
     *
	 * The glue char may not be the escape char ('%').
	 *
	 * Example: ("FOO", "fo:o:BAR", "BAR") = ":_MERGE_KEY_:FOO:fo%xo%xBAR:BAR"
	 * @return the merged String; a single element list gives that element unchanged
	 */
	public static String mergeStrings(List strings, char glue) {
		// '%' is the escape char inside each element, so it cannot also be the glue.
		if (glue == ESCAPE_CHAR) {
			throw new IllegalArgumentException(
					"mergeStrings does not support '" + ESCAPE_CHAR + "'");
		}

		// An empty list merges to "", which unmerges to a list holding "" rather than to an empty
		// list.
		if ((strings == null) || (strings.size() == 0)) {
			return EMPTY_STRING;
		} else if (strings.size() == 1) {
			// A single element is returned as it is, with no prefix and no escaping; unmergeString
			// returns it as a one-element list because the prefix is missing.
			return (String) strings.get(0);
		} else {
			String mergePrefix = getMergePrefix(glue);
			StringBuffer sb = new StringBuffer();
			sb.append(mergePrefix);
			Iterator iter = strings.iterator();
			while (iter.hasNext()) {
				// Escaping leaves no glue char inside an element, so every glue char after the
				// prefix is a boundary. A null element is appended as the text "null".
				sb.append(encodeForChar((String) iter.next(), glue));
				if (iter.hasNext()) {
					sb.append(glue);
				}
			}

			return sb.toString();
		}
	}

	/**
	 * Reverses the merging that occurs for the corresponding
	 * mergeStrings call.
	 *
	 * @param encoded  The merged String; null gives an empty list,
	 *   an empty string gets the list {""};
	 * @return a List of unmerged Strings.  If the encoded string
	 *   does not begin with the merge prefix, then
	 *   just return the string as passed in, in a Collections.singleton List.
	 */
	public static List unmergeString(String encoded) {
		return unmergeString(encoded, DEFAULT_ESCAPE);
	}

	/** Reverses the merging that occurs for the corresponding
	 * mergeStrings call with the same glue char.
	 *
	 * Refer to mergeStrings for more information on glue/unglueing behavior.
	 *
	 * @return a List of unmerged Strings.  If the encoded string
	 *   does not begin with the merge prefix, then
	 *   just return the string as passed in, in a Collections.singleton List.
	 */
	public static List unmergeString(String encoded, char glue) {
		if (glue == ESCAPE_CHAR) {
			throw new IllegalArgumentException(
					"unmergeString does not support '" + ESCAPE_CHAR + "'");
		}

		if (encoded == null) {
			return Collections.EMPTY_LIST;
		}
		String mergePrefix = getMergePrefix(glue);
		// Text that mergeStrings did not build with this glue comes back whole.
		if (!encoded.startsWith(mergePrefix)) {
			return Collections.singletonList(encoded);
		}

		final String unmerge = encoded.substring(mergePrefix.length());
		// then an empty string was encoded.
		if (unmerge.length() == 0) {
			return Collections.singletonList("");
		}
		// The negative limit keeps the empty strings that trailing glue
		// chars stand for.
		final String[] unmergedStrings = unmerge.split(Pattern.quote(String.valueOf(glue)), -1);

		// Unescape the glue values inside each split element.
		List strings = new ArrayList(unmergedStrings.length);
		for (int i = 0; i < unmergedStrings.length; i++) {
			// Each element is decoded with the same glue; for example "fo%xo%xBAR" gives
			// "fo:o:BAR".
			strings.add(unencodeForChar(unmergedStrings[i], glue));
		}
		return strings;
	}

	/**
	 * substitute replaces occurrences of one string with a third in a first
	 * string.  If a substring is not found, the method just returns the
	 * initial source.
	 *
	 * Input:  "foobar", "o", "ea"  output "feaeabar"
	 *
	 * @param text  Required
 	 * @param replace Required
	 * @param with  Required
	 * @return String after substituting "with" for "replace" in "text".
	 *     Will not be null if all parameters are non-null.
	 */
	public static String substitute(String text, String replace, String with) {

		if (text == null) {
			return null;
		} else if ((replace == null) || (replace.equals(EMPTY_STRING))
				|| (with == null)) {
			return text;
		} else {
			int replaceIndex = text.indexOf(replace);
			if (replaceIndex < 0) {
				return text;
			}
			final int replaceLength = replace.length();
			int lastIndex = 0;
			final StringBuffer buff = new StringBuffer(text.length());
			// The search resumes after the inserted text, so a "with" containing "replace" is not
			// replaced again. Matches do not overlap: "aaa" with "aa" replaced by "b" gives "ba".
			while (replaceIndex > -1) {
				buff.append(text.substring(lastIndex, replaceIndex));
				buff.append(with);
				lastIndex = replaceIndex + replaceLength;
				replaceIndex = text.indexOf(replace, lastIndex);
			}
			buff.append(text.substring(lastIndex));
			return buff.toString();
		}
	}


	/** The escaping char for our strings,
	 * this is used when escaping out individual merge
	 * key values, preventing a merge value from
	 * spilling into other merge values.  ASCII character 37
	 */
	private final static char ESCAPE_CHAR = '%';

	/**
	 * Returns the encoded String- which is the
	 * arg text 'escaped' of unwantedChar.  Escaping is
	 * done by replacing the unwantedChar occurrence with
	 * the literal string "%x",
	 * or the literal string "%y" if x is the unwantedChar.
	 * A literal occurrence of the ESCAPE_CHAR itself
	 * is encoded as "%%".
	 *
	 * @return encoded String
	 */
	public static String encodeForChar(String text, char unwantedChar) {
		if (text == null) {
			return null;
		}
		if (unwantedChar == ESCAPE_CHAR) {
			throw new IllegalArgumentException("encodeForChar does not support '" + ESCAPE_CHAR + "'");
		}

		String markerText = "%x";

		// The marker must not contain the unwanted char, or the merged text would split inside it.
		// So when the glue is 'x', "%y" is used instead of "%x".
		if (unwantedChar == X_LOWER_CASE_CHAR) {
			markerText = "%y";
		}

		final StringBuffer buffer = new StringBuffer(text.length());
		final String doubleEscape = "%%";

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// '%' is checked first so that a literal '%' can never be read back as the start of a
			// marker. For ':' the text "a:b%" encodes to "a%xb%%".
			if (c == ESCAPE_CHAR) {
				buffer.append(doubleEscape);
			} else if (c == unwantedChar) {
				buffer.append(markerText);
			} else {
				buffer.append(c);
			}
		}

		return buffer.toString();
	}

	/**
	 * Reverses the cleaning done above in "encodeForChar".
	 * "%%" decodes to the ESCAPE_CHAR, and the ESCAPE_CHAR
	 * followed by any other char decodes to unwantedChar.
	 * A trailing lone ESCAPE_CHAR is malformed.
	 *
	 * @return the decoded String.
	 */
	public static String unencodeForChar(String encodedText, char unwantedChar) {

		if (encodedText == null) {
			return null;
		}

		if (unwantedChar == ESCAPE_CHAR) {
			throw new IllegalArgumentException("unencodeForChar does not support '" + ESCAPE_CHAR + "'");
		}

		final StringBuffer buffer = new StringBuffer(encodedText.length());

		for (int i = 0; i < encodedText.length(); i++) {
			char c = encodedText.charAt(i);

			if (c == ESCAPE_CHAR) {
				i++;
				if (i >= encodedText.length()) {
					throw new IllegalArgumentException("Malformed encoded text: "
									   + encodedText);
				} else if(encodedText.charAt(i) == ESCAPE_CHAR) {
					buffer.append(ESCAPE_CHAR);
				} else {
					// Any char after '%' other than '%' decodes to the unwanted char, so both "%x"
					// and "%y" work as markers; "a%xb%%" decodes to "a:b%".
					buffer.append(unwantedChar);
				}

			} else {
				buffer.append(c);
			}
		}

		return buffer.toString();
	}

	/** This join uses the String representation
	 * of each of the members of the collection, appending them
	 * with a StringBuffer as it iterates over the collection.
	 *
	 * @return a concatenated String containing the delimiter Strings in
	 * Collection order, or "" for a null or empty collection.
	 * An Example:
	 * <PRE>
	 * List foo = Arrays.asList(new String[] { "foo", "bar", "baz" });
	 * String result = join(foo, ":");
	 * assert.yes("result equals foo:bar:baz", result.equals("foo:bar:baz"));
	 * </PRE>
	 */
	public static String join(Collection toJoin, String delimiter) {
		if ((toJoin == null) || (toJoin.isEmpty())) {
			return EMPTY_STRING;
		}

		final StringBuffer buf = new StringBuffer();
		final Iterator itr = toJoin.iterator();

		while (itr.hasNext()) {
			final Object next = itr.next();
			// A null element throws NullPointerException here.
			buf.append(next.toString());
			if (itr.hasNext()) {
				buf.append(delimiter);
			}
		}

		return buf.toString();
	}


	/** Truncates the text at truncateTo characters, then
	 * appends the rowDelimiter String every charsPerRow columns.
	 * <PRE>
	 * assert.yes("empty result for empty input",
	 * 			"".equals(truncateAndWrap("",10,"..", 5, "\n")));
	 * </PRE>
	 *
	 * Does not trim any of the strings.
	 *
	 * @param s  The String to wrap.
	 * @param truncateTo  The column number to truncate to. If the
	 *		s String contains more characters than this value
	 *		truncateTo, then truncation occurs.
	 * @param endMessage  This String is placed at the end of the
	 *		truncated s String in order to demark the fact
	 *		that the value was truncated.  If null or an empty
	 *		String, then no message is placed at the end of the
	 *		truncated message.
	 * @param charsPerRow  The number of characters after which
	 *		the rowDelimiter is inserted in the resultant text
	 *		(after truncation).
	 *
	 *	@param rowDelimiter The String to place after
	 *		each charsPerRow characters.  If null or blank,
	 *		no wrapping is done.
	 * @return the truncated and wrapped String
	 */
	public static String truncateAndWrap(String s,
									   int truncateTo,
									   String endMessage,
									   int charsPerRow,
									   String rowDelimiter)
	{
		s.trim();

		StringBuffer buf = new StringBuffer(s);

		final boolean truncate = truncateTo < s.length();
		if (truncate) {
			// Truncation happens before wrapping, so the row delimiters do not count toward
			// truncateTo.
			buf.setLength(truncateTo);
		}
		if (!isEmptyOrNull(rowDelimiter)) {
			int insertAt = charsPerRow;
			while (insertAt < buf.length()) {
				buf.insert(insertAt, rowDelimiter);
				// Skips past the delimiter just inserted and then another row. With "abcdefghij",
				// 4 chars per row and "\n", the result is "abcd\nefgh\nij".
				insertAt += rowDelimiter.length();
				insertAt += charsPerRow;
			}
		}
		if (truncate && !isEmptyOrNull(endMessage)) {
			// The end message is added after wrapping, so it is never split across rows.
			buf.append(endMessage);
		}
		return buf.toString();
	}


	/** This method returns true if the String is null
	 *  or the trimmed version of it's characters is the
	 *  empty String.
	 */
	public static boolean isEmptyOrNull(String s) {
		 return s == null || s.trim().equals(TextHelper.EMPTY_STRING);
	}



	/**
	 * This method returns a boolean based on a string's contents.
	 * If the string is null, returns false, otherwise the boolean
	 * is based on the case insensitive contents of the String.
	 * This method returns true if the string's content is the string
	 * "true", "yes", or "on"
	 *
	 * @param s
	 * @return boolean value of the input string per above algorithm.
	 * (NPE safe method)
	 */
	public static boolean evaluateBoolean(String s) {
		// Trimmed first, so " Yes " is true. Any other text, including "1", is false.
		s = null2Empty(s).trim();

		return s.equalsIgnoreCase(TRUE) ||
				   s.equalsIgnoreCase("yes") ||
				   s.equalsIgnoreCase("on");
	}


	/**
	 * This method returns true if s is non-null, and the trimmed value of
	 * s does not equal the empty string ("").
	 *
	 * @param s  The String to test for content.  A String is said to
	 * 		have content if, after trimming it, it is not equivalent to
	 * 		the empty string ("").
	 *
	 * @return boolean   False if the argument String is null, or trimmed
	 *		equal to the empty String.
	 */
	public static boolean hasContent(String s) {
		return s != null && !s.trim().equals(TextHelper.EMPTY_STRING);
	}



	
	private static String getMergePrefix(final char c) {
		// For ':' the prefix is ":_MERGE_KEY_:".
		return c + MERGE_KEY + c;
	}
	
	/**
	 * This private key, with the glue char on both sides, is the prefix
	 * of Strings merged together, for example ":_MERGE_KEY_:a:b".
	 * It contains only capital letters and '_'s, so it is not changed
	 * by encodeForChar.
	 * The embedded STRING values are first escaped against both the 
	 * percent sign, and the char presented, so when it's merged, 
	 * it can be unmerged with the correct char.
	 */
	private static final String MERGE_KEY = "_MERGE_KEY_";
	
	/**
	 * This method takes the first letter of the string, uppercases it,
	 * then returns that character concatenated with the rest of the
	 * string lowercased
	 *
	 * @param toInitCap
	 * @return a null String if toInitCap is null, the same length string
	 * if the toInitCap is not null, but 0-length.
	 *
	 * Examples:
	 * <PRE>
	 * TextHelper.initCap("INITIAL CAP me!") = "Initial cap me!"
	 * TextHelper.initCap("initial cap me!") = "Initial cap me!"
	 *
	 * String empty = "";
	 *
	 * TextHelper.initCap(empty) = empty;
	 * TextHelper.initCap(null) = null;
	 *
	 * </PRE>
	 */
	public static String initCap(String toInitCap) {
		if (toInitCap == null) {
			return null;
		}

		if (toInitCap.length() == 0) {
			return toInitCap;
		}

		final char firstChar = toInitCap.charAt(0);
		final char capChar = Character.toUpperCase(firstChar);

		final StringBuffer b = new StringBuffer(new String(new char[] {capChar}));

		// The rest of the string is lowercased in the default locale, so the result can vary with
		// the platform locale.
		b.append(toInitCap.substring(1).toLowerCase());

		return b.toString();
	}
	
	
	/**
	 * Returns the length of the longest string in the list.
	 * 
	 * @param strings  The list of Strings to process.
	 * 
	 * @return The number of characters in the longest
	 *   non-null String in the list.  This will be
	 *   zero if the list contains only null or empty Strings.
	 *   Or, if the list is null or empty, or all Strings in the
	 *   list are null, -1 is returned.
	 */			
	public static final int getLongestStringLength(List strings) {
		
		if (strings == null || strings.isEmpty()) {
			
			return -1;
			
		} else {			
	
			// Stays -1 when every element is null, and becomes 0 when the only non-null elements
			// are empty. An element that is not a String throws ClassCastException.
			int maxLength = -1;
			final Iterator i = strings.iterator();
			while (i.hasNext()) {
				final String nextString = (String) i.next();
				if (nextString != null) {
					final int length = nextString.length();
					if (length > maxLength) {
						maxLength = length;
					}
				}
			}
			return maxLength;
		}								
	}

	/**
	 * @param character
	 * @param numOfTimes
	 * @param buff
	 * 
	 * This method appends the character numOfTimes in a row.
	 */
	public static final void appendChar(final char character, final int numOfTimes, final StringBuffer buff) {
		// A count of zero or less appends nothing.
		if (numOfTimes < 1) {
			return;
		}
		
		for(int i=0;i<numOfTimes;i++) {
			buff.append(character);
		}
	}
	
	/**
	 * This method returns a copy of the passed in String, but with any
	 * white space (\n \r \t etc) turned into a single " " space.
	 * 
	 * @param toNormalize  the String to normalize, never a null value.
	 * @return a String that is a copy of the toNormalize, but with all whitespace 
	 *   runs changed into a single space
	 * @throws NullPointerException if the argument is null
	 */
	public static final String normalizeWhiteSpace(final String toNormalize) {
		if (toNormalize == null) {
			throw new NullPointerException("toNormalize may not be null.");
		}
		
		final Pattern p = Pattern.compile("\\s+");
		final Matcher m = p.matcher(toNormalize);
		
		// \s matches only ASCII whitespace by default. Leading and trailing runs also become one
		// space rather than being removed.
		return m.replaceAll(" ");  // Replace with a single space each occurrence of any number of whitespace characters.
	}
	
}

package com.zaldetra.sms.util.prop;

import java.util.StringTokenizer;

/**
 *
 * Represents a key/value pair in a properties file without losing original formatting (schemata, etc.).
 * Manages raw strings in exchange with unescaped strings.
 *
 */
public class RawProperty {

    /**
     * converts (unescaped) an escaped rawValue
     */
    public static String rawToValue(String rawValue) {
        StringBuffer buf = new StringBuffer(rawValue.length());
        char c0;
        StringTokenizer tok = new StringTokenizer(rawValue, "\\", true);
        boolean inEscape = false;
        int escapeEnd = 0;
        while (tok.hasMoreTokens()) {
            String s = tok.nextToken();
            if (inEscape) {
                inEscape = false;
                c0 = s.charAt(0);
                if (c0 != '\n')
                    escapeEnd = buf.length() + 1;
                switch (c0) {
                    case '\n':
                        // a line continuation, not an escaped character
                        s = s.substring(1);
                        break;
                    case 'n':
                        buf.append('\n');
                        buf.append(s.substring(1));
                        continue;
                    case 'r':
                        buf.append('\r');
                        buf.append(s.substring(1));
                        continue;
                    case 't':
                        buf.append('\t');
                        buf.append(s.substring(1));
                        continue;
                    case 'f':
                        buf.append('\f');
                        buf.append(s.substring(1));
                        continue;
                    case '\'':
                        buf.append('\'');
                        buf.append(s.substring(1));
                        continue;
                    case '"':
                        buf.append('"');
                        buf.append(s.substring(1));
                        continue;
                    case '\\':
                        buf.append('\\');
                        buf.append(s.substring(1));
                        continue;
                    case 'u':
                        buf.append((char) Integer.parseInt(s.substring(1, 5), 16));
                        buf.append(s.substring(5));
                        continue;
                    default:
                        buf.append(s);
                        continue;
                }
            } else if (s.equals("\\")) {
                inEscape = true;
                continue;
            }
            if (buf.length() == 0)
                s = s.trim().length() == 0 ? "" : s.substring(s.indexOf(s.trim()));
            buf.append(s);
        }
        while (buf.length() > escapeEnd && buf.charAt(buf.length() - 1) <= ' ')
            buf.setLength(buf.length() - 1);
        return buf.toString();
    }

    /**
     * @param c            is the char to be converted
     * @param outputEscapes is one of the Properties.OUTPUT_ESCAPES constants
     * @param isKey        whether it is part of the key or value
     */
    public static String toPropertyString(char c, int outputEscapes, boolean isKey) {
        if (isKey) {
            switch (c) {
                case '\\':
                    return "\\\\";
                case '!':
                    return "\\!";
                case '#':
                    return "\\#";
                case '=':
                    return "\\=";
                case ':':
                    return "\\:";
                case ' ':
                    return "\\ ";
                default:
                    break;
            }
        }
        if (c < ' ') {
            switch (c) {
                case '\t':
                    return "\\t";
                case '\n':
                    return "\\n";
                case '\f':
                    return "\\f";
                case '\r':
                    return "\\r";
                default:
                    return toUnicodeEscape(c);
            }
        } else {
            if ((outputEscapes == Properties.OUTPUT_ESCAPES.JSTANDARD && c > '~')
                || (outputEscapes == Properties.OUTPUT_ESCAPES.LARGER_THAN_255 && c > 255)) {
                // use unicode escape format
                return toUnicodeEscape(c);
            } else {
                return new String(new char[] { c });
            }
        }
    }

    public static String toUnicodeEscape(char c) {
        String hex = Integer.toHexString(c);
        // prepend 0
        String res = "\\u";
        for (int i = 0; i < 4 - hex.length(); i++)
            res += '0';
        return res + hex;
    }

    /**
     * converts (escapes) a value
     * @param value            is the String to be converted
     * @param outputEscapes is one of the Properties.OUTPUT_ESCAPES constants
     * @param isKey        whether it is part of the key or value
     */
    public static String valueToRaw(String value, int outputEscapes, boolean isKey) {
        char[] c = value.toCharArray();
        StringBuffer b = new StringBuffer(2 * value.length());
        if (isKey) {
            for (int i = 0; i < c.length; i++)
                b.append(toPropertyString(c[i], outputEscapes, isKey));
        } else {
            int firstNonWhite = -1;
            int lastNonWhite = c.length;
            for (int i = 0; i < c.length && ModifiableProperties.isWhiteSpace(c[i]); i++)
                firstNonWhite = i + 1;
            for (int i = c.length - 1; i > -1 && ModifiableProperties.isWhiteSpace(c[i]); i--)
                lastNonWhite = i - 1;
            for (int i = 0; i < c.length; i++)
                // leading and trailing white space is escaped as in keys
                b.append(toPropertyString(c[i], outputEscapes,
                        i >= firstNonWhite && i <= lastNonWhite ? isKey : true));
        }
        return b.toString();
    }

    /**
     * Creates a RawProperty object out of a load.
     */
    protected static RawProperty createFromLoadProperties(String rawStream,
                            String rawKey, String rawValue, String rawComment) {
        return new RawProperty(rawStream, rawKey, rawValue, rawComment);
    }

    private String _rawComment = null;
    private String _rawKey = null;
    private String _rawStream = null;
    private String _rawValue = null;
    private String _value = null;
    private final String _key;

    /**
     * A RawProperty can implicitly be created by setProperty(String, String).
     */
    public RawProperty(String key, String value, String rawComment) {
        _key = key;
        _value = value;
        // raw fields or value fields are derived from another when not set before a getter call.
        _rawComment = rawComment;
    }

    /**
     * Can only be implicitly created by load(InputStream),
     * so it will hold all the necessary raw strings.
     */
    private RawProperty(String rawStream, String rawKey, String rawValue, String rawComment) {
        _rawStream = rawStream;
        _rawKey = rawKey;
        _key = rawToValue(rawKey);
        _rawValue = rawValue;
        _rawComment = rawComment;
    }

    /**
     * gets the unescaped key of this RawProperty
     */
    public String getKey() {
        return _key;
    }

    public String getRawComment() {
        return _rawComment;
    }

    /**
     * gets the readable raw key of this RawProperty
     */
    public String getRawKey(int outputEscapes) {
        if (_rawKey == null)
            _rawKey = valueToRaw(_key, outputEscapes, true);
        return _rawKey;
    }

    /**
     * gets the readable raw string loaded for this RawProperty
     * (either built from comment, key and value or from load(InputStream))
     */
    public String getRawStream(int outputEscapes) {
        if (_rawStream == null)
            _rawStream = (_rawComment == null ? "" : _rawComment)
                     +   getRawKey(outputEscapes) + "="
                     +   getRawValue(outputEscapes) + "\n";
        return _rawStream;
    }

    /**
     * gets the readable raw string of the value of this RawProperty
     */
    public String getRawValue(int outputEscapes) {
        if (_rawValue == null)
            _rawValue = valueToRaw(_value, outputEscapes, false);
        return _rawValue;
    }

    public String getValue() {
        if (_value == null)
            _value = rawToValue(_rawValue);
        return _value;
    }

    public void setRawComment(String comment) {
        _rawComment = comment;
        _rawStream = null;
    }

    /**
     * sets the readable raw value of this RawProperty
     */
    public void setRawValue(String rawValue) {
        _rawValue = rawValue;
        _value = null;
        _rawStream = null;
    }

    public String setValue(String value) {
        String oldValue = getValue();
        _value = value;
        _rawValue = null;
        _rawStream = null;
        return oldValue;
    }
}

/*
 * Shared base for entries that hold a key and a value parsed from one line. Each subclass provides
 * the full-line and key patterns. The String constructor fills the fields from groups 1 to 3 of
 * the full-line pattern, and getLine rebuilds the text as raw key, "=", and value. Equality
 * compares the collapsed key and the collapsed, trimmed value, so line continuations and
 * surrounding whitespace in the value do not matter.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for Property, Token, and Pragma.  All instance of these
 * entries contain a key = value pair.
 *
 */
public abstract class KeyValueEntry extends Entry {
    public KeyValueEntry() {
        this.originalKey_ = null;
        this.key_ = null;
        this.value_ = null;
    }

    public KeyValueEntry(KeyValueEntry me) {
        if (me == null) {
            throw new IllegalArgumentException("line cannot be null");
        }
        this.originalKey_ = me.originalKey_;
        this.key_ = me.key_;
        this.value_ = me.value_;
    }

    /**
     * Throws LineException when the text does not match the subclass's full-line pattern; a null
     * line throws IllegalArgumentException.
     */
    public KeyValueEntry(String line) throws LineException {
        if (line == null) {
            throw new IllegalArgumentException("line cannot be null");
        }
        Matcher matcher = getFullLinePattern().matcher(line);
        if (!matcher.matches()) {
            throw new LineException("failed regex", line);
        }

        // Group 1 is kept raw so that getLine reproduces the key text as written, while key_ from
        // group 2 has its continuations removed for lookups.
        this.originalKey_ = matcher.group(1);
        this.key_ =  collapseToSingleLine(matcher.group(2));
        // The value is kept raw, continuations included, so that writing the line back keeps its
        // multi-line layout.
        this.value_ = matcher.group(3);
    }

    public KeyValueEntry(String key, String value) throws LineException {
        // Builds "key=value" and parses it with the subclass's full-line pattern, so the pair must
        // match that pattern or LineException is thrown.
        this(key + "=" + value);
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("value cannot be null");
        }
    }

    public String getKey() {
        return key_;
    }

    public String getValue() {
        return value_;
    }

    public void setValue(String value) {
        value_ = value;
    }

    public String getLine() {
        // The separator is always "=", whatever separator group 1 and group 3 left out of the
        // text.
        return originalKey_ + "=" + getValue();
    }

    /**
     * Example: " x ", backslash, newline collapses to " x " and trims to "x".
     */
    public String getCollapsedValue() {
        return collapseToSingleLine(getValue())
                .trim();
    }

    public boolean isValidKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }
        Matcher matcher = getKeyPattern().matcher(key);
        return matcher.matches();
    }

    public String dump(String prefix) {
        StringBuffer buffer = new StringBuffer(128);
        buffer.append(super.dump(prefix));
        buffer.append(prefix);
        buffer.append("\t");
        buffer.append("key\t>>>");
        buffer.append(getKey());
        buffer.append("<<<\n");
        buffer.append(prefix);
        buffer.append("\t");
        buffer.append("value\t>>>");
        buffer.append(getCollapsedValue());
        buffer.append("<<<\n");
        return buffer.toString();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof KeyValueEntry)) {
            return false;
        }
        KeyValueEntry other = (KeyValueEntry) obj;
        // Two entries whose values differ only in continuations or outer whitespace are equal, and
        // the check spans different KeyValueEntry subclasses.
        return getKey().equals(other.getKey()) &&
                getCollapsedValue().equals(other.getCollapsedValue());
    }

    public int hashCode() {
        // Hashes the same parts that equals compares.
        int hash = getKey() == null ? 0 : getKey().hashCode();
        return getValue() == null ? hash : 31 * hash + getCollapsedValue().hashCode();
    }

    /**
     * Subclasses supply the line pattern with groups 1 (raw key), 2 (key) and 3 (value), and the
     * pattern that isValidKey uses.
     */
    abstract Pattern getFullLinePattern();
    abstract Pattern getKeyPattern();
    abstract void addTo(PropertyFile file);

    protected String originalKey_;
    protected String key_;
    protected String value_;
}

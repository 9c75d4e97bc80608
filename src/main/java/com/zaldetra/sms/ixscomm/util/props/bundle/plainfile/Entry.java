/*
 * Base type for one logical line of a plain property file. Entry.parse tries each concrete type's
 * factory in turn and falls back to UnknownEntry, so every string yields some Entry. Subclasses
 * supply getLine, which by default drives equals, hashCode, toString and dump. They also supply
 * createClone for clone and addTo for adding themselves to a PropertyFile.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Pattern;

/**
 * A line in the file
 *
 */
public abstract class Entry implements Cloneable {
    /**
     * Any mix of whitespace and backslash-newline continuations, possibly none; BlankEntry and
     * CommentEntry repeat the same expression in their patterns.
     */
    protected static final String OPT_WHITESPACE = "(?:\\s*(?:\\\\\\n)?)*";
    protected static final String MULTILINE = "(?:\\\\\\n)";

    /** Regex pattern for a line continuation (backslash and newline) */
    protected static final Pattern MULTILINE_PATTERN= Pattern.compile(MULTILINE,
            Pattern.MULTILINE |
            Pattern.DOTALL);

    /**
     * Collapse the multi-line value into a single-line value
     *
     * @param multiline multi-line
     * @return single line (ie. remove all line continuations)
     */
    public static String collapseToSingleLine(String multiline) {
        if (multiline == null) {
            return null;
        }
        // Removes every backslash-newline pair: "a", backslash, newline, "b" becomes "ab", while
        // other whitespace is kept.
        return MULTILINE_PATTERN.matcher(multiline).replaceAll("");
    }

    protected Entry() {
    }

    public abstract String getLine();

    public boolean equals(Object obj) {
        // Exact class equality is required, so entries of different types never compare equal even
        // when their text matches.
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return this.getLine().equals(((Entry) obj).getLine());
    }

    public int hashCode() {
        return this.getLine().hashCode();
    }

    public Object clone() {
        return createClone();
    }

    public String toString() {
        return getLine();
    }

    public String dump(String prefix) {
        StringBuffer buffer = new StringBuffer(getLine().length() + 64);
        buffer.append(prefix);
        buffer.append(getClass());
        buffer.append("\n");
        buffer.append(prefix);
        buffer.append("\t");
        // Collapsing keeps each dumped entry on a single line of output.
        buffer.append(collapseToSingleLine(getLine()));
        buffer.append("\n");
        return buffer.toString();
    }

    protected static Entry parse(String line) {
        // Each factory returns null on a mismatch, so the first type whose pattern accepts the
        // line wins. Earlier types take precedence where patterns overlap; a line of only spaces
        // is always a BlankEntry.
        Entry parsedLine = parseBlank(line);
        if (parsedLine == null) {
            parsedLine = parseProperty(line);
        }
        if (parsedLine == null) {
            parsedLine = parseComment(line);
        }
        if (parsedLine == null) {
            parsedLine = parsePragma(line);
        }
        if (parsedLine == null) {
            parsedLine = parseToken(line);
        }
        if (parsedLine == null) {
            // The final fallback means parse never returns null.
            parsedLine = new UnknownEntry(line);
        }
        return parsedLine;
    }

    protected static BlankEntry parseBlank(String line) {
        return BlankEntry.createBlankEntry(line);
    }

    protected static CommentEntry parseComment(String line) {
        return CommentEntry.createCommentEntry(line);
    }

    protected static PropertyEntry parseProperty(String line) {
        return PropertyEntry.createPropertyEntry(line);
    }

    protected static PragmaEntry parsePragma(String line) {
        return PragmaEntry.createPragmaEntry(line);
    }

    protected static TokenEntry parseToken(String line) {
        return TokenEntry.createTokenEntry(line);
    }

    protected abstract Object createClone();

    /**
     * Each subclass calls the PropertyFile method for its own type, so a file can register an
     * entry without testing its type.
     */
    abstract void addTo(PropertyFile file);
}

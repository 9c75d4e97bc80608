/*
 * Holds a line made only of whitespace and backslash-newline continuations, keeping its exact text
 * so the line can be written back unchanged. The String constructor rejects other text with
 * LineException, while createBlankEntry returns null, which lets Entry.parse fall through to the
 * next entry type.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Blank line
 *
 */
public class BlankEntry extends Entry {

    String line_;

    public BlankEntry() {
        line_ = "";
    }

    public BlankEntry(BlankEntry entry) {
        this.line_ = entry.getLine();
    }

    public BlankEntry(String line) throws LineException {
        if (line == null) {
            throw new IllegalArgumentException("line cannot be null");
        }
        Matcher matcher = PATTERN.matcher(line);
        if (!matcher.matches()) {
            throw new LineException("failed regex", line);
        }
        line_ = line;
    }

    public static BlankEntry createBlankEntry(String line) {
        if (line == null) {
            return null;
        }
        Matcher matcher = PATTERN.matcher(line);
        if (!matcher.matches()) {
            return null;
        }
        BlankEntry retval = new BlankEntry();
        retval.line_ = line;
        return retval;
    }

    public String getLine() {
        return line_;
    }

    protected Object createClone() {
        return new BlankEntry(this);
    }

    void addTo(PropertyFile file) {
        file.addEntry(this);
    }

    /**
     * Any run of whitespace, each optionally followed by a backslash and a newline, repeated;
     * DOTALL lets one string span several physical lines.
     */
    private static final Pattern PATTERN = Pattern.compile("(?:\\s*(?:\\\\\\n)?)*",
            Pattern.MULTILINE |
                    Pattern.DOTALL);
}

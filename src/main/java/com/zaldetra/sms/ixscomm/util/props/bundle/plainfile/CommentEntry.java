/*
 * Holds a commented-out line. The leading marker (whitespace, continuations and one or more '#')
 * goes into commentString_, and the remaining text is parsed recursively by Entry.parse into
 * contents_. A commented property therefore still parses as a property. getLine rebuilds the line
 * as marker plus contents, while equality and hashing use only contents, so "#a=1" and "##a=1" are
 * equal.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comment line
 *
 */
public class CommentEntry extends Entry {
    public CommentEntry() {
    }

    public CommentEntry(Entry line) {
        this.commentString_ = "#";
        if (line == null) {
            throw new IllegalArgumentException("line cannot be null");
        }
        // Wrapping a CommentEntry takes its inner contents, so commenting a comment does not nest
        // markers; the contents are cloned so later changes to the source entry do not reach this
        // one.
        contents_ = line instanceof CommentEntry ?
                ((CommentEntry) line).getContents() :
                line;
        contents_ = (Entry) contents_.clone();
    }

    public CommentEntry(String line) throws LineException {
        if (line == null) {
            throw new IllegalArgumentException("line cannot be null");
        }
        Matcher matcher = PATTERN.matcher(line);
        if (!matcher.matches()) {
            throw new LineException("failed regex", line);
        }

        // Group 1 is greedy over repeated '#' markers, so "## x" yields the marker "## " and the
        // contents "x".
        commentString_ = matcher.group(1);
        String contentString = matcher.group(2);
        // The text after the marker goes through the full Entry.parse chain and may become any
        // entry type, or an UnknownEntry.
        contents_ = Entry.parse(contentString);
    }

    public static CommentEntry createCommentEntry(String line) {
        if (line == null) {
            return null;
        }
        Matcher matcher = PATTERN.matcher(line);
        if (!matcher.matches()) {
            return null;
        }
        CommentEntry retval = new CommentEntry();
        retval.commentString_ = matcher.group(1);
        String contentString = matcher.group(2);
        retval.contents_ = Entry.parse(contentString);
        return retval;
    }

    public Entry getContents() {
        return contents_;
    }

    public String getLine() {
        return commentString_ + getContents();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CommentEntry)) {
            return false;
        }
        return getContents().equals(((CommentEntry) obj).getContents());
    }

    public int hashCode() {
        return getContents().hashCode() ^ CommentEntry.class.hashCode();
    }

    public String dump(String prefix) {
        StringBuffer buffer = new StringBuffer(128);
        buffer.append(super.dump(prefix));
        buffer.append(getContents().dump(prefix + "\t"));
        return buffer.toString();
    }

    /**
     * The copy constructor sets the marker to "#", so the source's own marker is copied back
     * afterwards to keep getLine identical.
     */
    protected Object createClone() {
        CommentEntry clone = new CommentEntry(this);
        clone.commentString_ = commentString_;
        return clone;
    }

    void addTo(PropertyFile file) {
        file.addEntry(this);
    }

    private String commentString_;
    private Entry contents_;
    /**
     * Group 1 is the comment marker, group 2 is the rest of the line.
     */
    private static final Pattern PATTERN = Pattern.compile("((?:(?:\\s*(?:\\\\\\n)?)*#" +
            "(?:\\s*(?:\\\\\\n)?)*)+)" +
            "(.*)",
            Pattern.MULTILINE |
                    Pattern.DOTALL);
}

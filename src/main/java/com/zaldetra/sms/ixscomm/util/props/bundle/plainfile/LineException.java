package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

/**
 * Exception that occurs when a line (extending from Entry) is not
 * successfully parsed.
 *
 */
public class LineException extends Exception {
    private String line_;

    public LineException() {
    }

    public LineException(String message) {
        super(message);
    }

    /**
     * The offending line is stored and appended to the message by getMessage.
     */
    public LineException(String message, String line) {
        this(message);
        line_ = line;
    }

    public String getLine() {
        return line_;
    }

    public String getMessage() {
        String message = super.getMessage();
        // For example, "failed regex" with line "x" gives: failed regex; line="x".
        return getLine() == null ? message :
                message + "; line=\"" + getLine() + "\"";
    }
}

/*
 * Holds a severity name with its foreground and background colors; equals compares all three
 * values, while toString shows only the name.
 */
package com.zaldetra.sms.util;

import java.awt.Color;

public class Severity {

    //Attributes
    private String _severity;
    private Color _foreground;
    private Color _background;

    public Severity(String severity, Color foreground, Color background) {
        _severity = severity;
        _foreground = foreground;
        _background = background;
    }

    public String getSeverity() {
        return _severity;
    }

    public Color getForegroundColor() {
        return _foreground;
    }

    public Color getBackgroundColor() {
        return _background;
    }

    public boolean equals(Object testObj) {
        boolean equals = false;
        // A null argument fails instanceof and returns false, but a null name or color on the
        // argument throws NullPointerException from the equals calls below.
        if (testObj instanceof Severity) {
            Severity sev = (Severity)testObj;
            boolean severity = sev.getSeverity().equals (this.getSeverity());
            boolean fore = sev.getForegroundColor().equals (_foreground);
            boolean back = sev.getBackgroundColor().equals (_background);
            // Non-short-circuit & runs all three comparisons even after an early mismatch.
            equals = severity & fore & back;
        }
        return equals;
    }

    public String toString() {
        return  new StringBuffer()
                .append("[Severity: ").append(_severity).append("]")
                .toString();
    }
}

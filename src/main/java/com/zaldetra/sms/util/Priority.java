/*
 * A priority name paired with foreground and background colors, and two priorities are compared on
 * all three.
 */
package com.zaldetra.sms.util;

import java.awt.Color;

/**
 * A named priority with its foreground and background colors.
 */
public class Priority {

    private String _priority;
    private Color  _foreground;
    private Color  _background;

    public Priority(String priority, Color foreground, Color background) {
        _priority = priority;
        _foreground = foreground;
        _background = background;
    }

    public String getPriority() {
        return _priority;
    }

    public Color getForegroundColor() {
        return _foreground;
    }

    public Color getBackgroundColor() {
        return _background;
    }

    /**
     * Two priorities are equal when their names and both colors match.
     */
    public boolean equals(Object testObj) {
        boolean equals = false;
        if (testObj instanceof Priority) {
            Priority sev = (Priority) testObj;
            boolean priority = sev.getPriority().equals(getPriority());
            boolean fore = sev.getForegroundColor().equals(_foreground);
            boolean back = sev.getBackgroundColor().equals(_background);
            // The non-short-circuit & means all three comparisons run; a null name or color in
            // testObj throws NullPointerException, while a null in this object only compares
            // unequal.
            equals = priority & fore & back;
        }
        return equals;
    }

    public String toString() {
        // Shows only the name, not the colors.
        return "[Priority: " + _priority + "]";
    }

}

/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.MultiLabel: a label showing
 * text over several lines. Plain stand-in.
 */
package com.quamevan.apps.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLabel extends JTextArea {

    private static final long serialVersionUID = 1L;

    public MultiLabel() {
        setEditable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
    }

    /** Shows the text, one line per line break; wrap also breaks long lines at words. */
    public void setText(String text, boolean wrap) {
        setLineWrap(wrap);
        setWrapStyleWord(wrap);
        setText(text);
    }
}

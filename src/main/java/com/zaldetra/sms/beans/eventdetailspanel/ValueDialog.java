package com.zaldetra.sms.beans.eventdetailspanel;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The ValueDialog provides a place for long slot values to be shown as a complete string. It is hooked up to the
 * {@link EventDetailsPanel} via a mouse listener.
 */
public class ValueDialog extends JDialog {

    /**
     * Creates a dialog showing the given text at the given bounds.
     */
    public ValueDialog(Frame owner, Rectangle bounds, String data)
    {
        super(owner);
        // Each double-click opens a new dialog, which is disposed when closed.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JTextArea textarea = new JTextArea(data);
        textarea.setBackground(UIManager.getColor("Panel.background"));
        textarea.setLineWrap(true);
        textarea.setWrapStyleWord(true);
        textarea.setEditable(false);
        JScrollPane scrollpane = new JScrollPane(textarea);
        getContentPane().add(scrollpane);
        // The bounds are in screen coordinates.
        setBounds(bounds);
    }
}

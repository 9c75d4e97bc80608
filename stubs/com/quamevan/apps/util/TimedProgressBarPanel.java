/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.TimedProgressBarPanel: a
 * progress bar with a text, the elapsed time of the task and a Cancel button that runs the given
 * handler. Plain stand-in.
 */
package com.quamevan.apps.util;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class TimedProgressBarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JProgressBar bar = new JProgressBar();
    private long start;

    public TimedProgressBarPanel(final Runnable cancelHandler) {
        super(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        bar.setStringPainted(true);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> cancelHandler.run());
        add(bar, BorderLayout.CENTER);
        add(cancel, BorderLayout.EAST);
    }

    private void later(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    public void setMaximum(final int n) {
        later(() -> bar.setMaximum(n));
    }

    public void setIndeterminate(final boolean b) {
        later(() -> bar.setIndeterminate(b));
    }

    public void reset() {
        later(() -> bar.setValue(0));
    }

    public void increment() {
        later(() -> bar.setValue(bar.getValue() + 1));
    }

    public void setString(final String s) {
        later(() -> bar.setString(s));
    }

    public void startTaskClock() {
        start = System.currentTimeMillis();
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - start;
    }
}

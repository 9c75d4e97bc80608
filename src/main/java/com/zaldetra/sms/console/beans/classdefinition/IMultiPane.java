package com.zaldetra.sms.console.beans.classdefinition;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A grouping of panes whose selected pane can be floated, closed, locked and unlocked.
 */
public interface IMultiPane {

    /*
     * Returns flag indicating whether selected pane is locked.
     */
    public boolean isLocked();

    /*
     * Float the selected pane.
     */
    public void floatSelectedPane();

    /*
     * Close the selected pane.
     */
    public void closeSelectedPane();

    /*
     * Lock the selected pane.
     */
    public void lockSelectedPane();

    /*
     * Unlock the selected pane.
     */
    public void unlockSelectedPane();

    /**
     * Returns the JFrame within which the pane sits, or null if there's no such frame.
     */
    public JFrame getFrame(JPanel panel);
}

/*
 * Actions on the selected pane of a multi-pane (lock query, float, close, lock, unlock) plus
 * lookup of a pane's floating frame.
 */
package com.zaldetra.sms.console.beans.multipane;

import javax.swing.JFrame;
import javax.swing.JPanel;

public interface IMultiPane {
    public boolean isLocked();
    public void floatSelectedPane();
    public void closeSelectedPane();
    public void lockSelectedPane();
    public void unlockSelectedPane();
    public JFrame getFrame(JPanel pane);
}

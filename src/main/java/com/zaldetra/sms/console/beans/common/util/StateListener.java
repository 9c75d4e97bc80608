package com.zaldetra.sms.console.beans.common.util;

import com.zaldetra.sms.console.framework.StateMachineListener;

import java.awt.Component;
import java.awt.Cursor;

/**
 *  Implementation of StateMachineListener so that interactions during state
 *  machine execution to be displayed and recognizable by the user.
 *  Currently it just changes the cursor to have the WAIT icon.
 */
public class StateListener implements StateMachineListener {

    private Component comp;

    public StateListener(Component src) {
        comp = src;
    }

    /**
     * The wait cursor stays on the component until stateExited or stateCancelled restores the
     * default.
     */
    public void stateEntered() {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void stateCancelled() {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Same cursor reset as stateCancelled. Always returns true.
     */
    public boolean stateExited() {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

}

package com.zaldetra.sms.console.beans.classdefinition;

import java.awt.Color;

/**
 * A {@link com.zaldetra.sms.beans.floatablejpnl.FloatableFrame} hosting a floated pane of a MultiPane.
 * Notifies the owning MultiPane when the user re-docks it.
 **/
public class UndockFrame extends com.zaldetra.sms.beans.floatablejpnl.FloatableFrame {

    /**
     * Set by MultiPane when it creates this frame, and cleared by destruct.
     */
    private MultiPane _multiPane;

    public UndockFrame(String tabTitle) {
        super(tabTitle, null);
    }
    
    public UndockFrame(String tabTitle, Color tabColor) {
        super(tabTitle, tabColor);
    }

    /**
     * Sets the parent multipane that created this floatable frame; it is
     * notified when the user re-docks this floatable window.
     */
    void setMultiPane(MultiPane multiPane) {
        _multiPane = multiPane;
    }

    public void setTabTitle(String tabTitle) {
        super.setTabTitle(tabTitle);
    }

    public void dock() {
        // The owning MultiPane marks the pane docked before the base class re-docks it.
        _multiPane.dock(this);
        super.dock();
    }

    public void destruct() {
        _multiPane = null;
        super.destruct();
    }

}

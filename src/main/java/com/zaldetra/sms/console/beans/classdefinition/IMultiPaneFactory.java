package com.zaldetra.sms.console.beans.classdefinition;

import java.awt.Component;
import java.util.Vector;

/**
 * A factory for panes that can be plugged into a MultiPane.
 */
public interface IMultiPaneFactory {
    /**
     * Return a vector containing:
     * 1. the pane (Component)
     * 2. the pane title (String)
     * 3. optional icon (ImageIcon)
     * 4. optional tool tip (String)
     * 5. passiveCell (Boolean)(if true the tab is shown in the passive tab color)
     */
    public Vector newPane(String tabTitle, Vector data);
    
    /*
     * Creates an UndockFrame that will host the newly floated pane.
     * Returns the newly created UndockFrame.
     */
    public UndockFrame newUndockFrame(String tabTitle, Component panel);
    
    /*
     * Notification that a pane is no longer available.
     */
    public void removePane(String tabTitle, Component panel);
    
    /*
     * Notification that an UndockFrame is no longer available.
     */
    public void removeUndockFrame(String tabTitle, UndockFrame frame);
}

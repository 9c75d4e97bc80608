package com.zaldetra.sms.beans.MapRenderer.map.State;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Title:        State
 * Description:  A Panel whose rendering represents the severity, priority status of the Model
 */
public abstract class State extends JPanel
{
    public abstract void init();

    public abstract void clean();

    /**
     * Constructor
     */
    public State()
    {
        // White default, which SeverityLabel repaints with severity colors when it shows a
        // background.
        setBackground(Color.white);
    }
}

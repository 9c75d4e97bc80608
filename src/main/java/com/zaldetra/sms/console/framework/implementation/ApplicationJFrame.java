/*
 * Swing frame base that splits its content pane into a central visual panel and a south status
 * bar, and keeps a sorted action map; subclasses reach all three through protected getters.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.util.TreeMap;

import javax.swing.JPanel;

public class ApplicationJFrame extends BMCJFrame
{
	protected JPanel			_statusbarPnl;
	protected JPanel			_visualPnl;
	/**
	 * TODO
	 * Resolve this protected mess
	 */
	protected TreeMap		   _actions;

	public ApplicationJFrame(String s)
	{
		super(s);

		/*
		 * Initializing the statusbar panel and the visual panel
		 */
		getContentPane().setLayout(new BorderLayout());

		_visualPnl = new JPanel(new BorderLayout());
		// The centre region takes all leftover space, so the visual panel grows with the frame
		// while the status bar keeps its preferred height.
		getContentPane().add(_visualPnl, BorderLayout.CENTER);

		_statusbarPnl = new JPanel();
		getContentPane().add(_statusbarPnl, BorderLayout.SOUTH);
		_actions = new TreeMap();
	}

	public void init()
	{

	}

	protected JPanel getStatusBarPanel()
	{
		return _statusbarPnl;
	}

	protected JPanel getVisualPanel()
	{
		return _visualPnl;
	}

	protected TreeMap getFrameActions()
	{
		return _actions;
	}
}

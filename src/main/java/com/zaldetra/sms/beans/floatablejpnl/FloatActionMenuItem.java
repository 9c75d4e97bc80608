package com.zaldetra.sms.beans.floatablejpnl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that floats the owning pane's selected tab when it is chosen.
 */
public class FloatActionMenuItem extends JMenuItem
{
	private FloatableTabbedPane _pane;

	// Listener for this component.
	private FloatActionListener _listener = new FloatActionListener();

	/**
	 * Creates a FloatActionMenuItem.
	 * 
	 * @param name name of this component.
	 * @param pane the FloatableTabbedPane used by this component.
	 */
	public FloatActionMenuItem(String name, FloatableTabbedPane pane)
	{
		super(name);
		// The name is set to the label because globalFloatChanged finds the float item by
		// comparing component names, ignoring case, with the float menu item text.
		setName(name);
		_pane = pane;
		addActionListener(_listener);
	}

	/**
	 * Call this method to release all references of this object.
	 */
	public void destruct()
	{
		removeActionListener(_listener);
		_pane = null;
		_listener = null;
	}

	//
	// LISTENER FOR FLOAT ACTION MENU ITEMS
	//
	private class FloatActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			_pane.floatSelectedTab();
		}
	}
}

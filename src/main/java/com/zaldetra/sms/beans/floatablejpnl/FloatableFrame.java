package com.zaldetra.sms.beans.floatablejpnl;

import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Window that holds one tab's component while it is floated. It keeps the tab title, icon, tip and
 * color so the tab can be rebuilt when it docks.
 */
public class FloatableFrame extends BMCJFrame
{
	//
	// Fields
	//
	/** FloatableTabbedPane holding this FloatableFrame. */
	protected FloatableTabbedPane _pane;
	/** Component attached to this FloatableFrame. */
	protected Component _component;
	/** Title of this floatable frame. */
	private String _tabTitle = "";
	/** Icon of this floatable frame. */
	private Icon _tabIcon = null;
	/** Tip of the component with this floatable frame. */
	private String _tabTip = "";
	/** Color of the component with this floatable frame. */
	private Color _tabColor = null;
	// True if this FloatableFrame redocks automatically.
	protected boolean _redock;
	// Listener for redock.
	private PropertyChangeListener _autoRedockChangeListener;
	
	/**
	 * When true, closing the window removes the component from the pane instead of redocking it,
	 * whatever the autoRedock setting is.
	 */
	protected boolean _forceNoDock = false; // not docking when close

	// Window adapter to manage the close event on this frame.
	private MyWindowAdapter _adapter = new MyWindowAdapter();

	/**
	 * Creates a FloatableFrame.
	 * 
	 * @param title title of this floatable frame.
	 * @param tabColor color of the tab of this floatable frame.
	 */
	public FloatableFrame(String title, Color tabColor)
	{
		super(title);
		setTabColor(tabColor);
		addWindowListener(_adapter);
	}

	/**
	 * Docks this FloatableFrame into the FloatableTabbedPane it is associated.
	 */
	public void dock()
	{
		// The insertion point comes from the pane's original tab order, so the tab returns between
		// its former neighbours. Example: order A,B,C with A and C docked and B floated;
		// getTabIndex(B) returns 1.
		int _index = _pane.getTabIndex(_component);
		_pane.insertTab(_tabTitle, _tabIcon, _component, _tabTip, _index);
		_pane.setSelectedIndex(_index);
		if (_tabColor != null) _pane.setBackgroundAt(_index, _tabColor);
		// Shifts the status map entries at and after the index up by one, then stores the color,
		// so map keys keep matching tab positions.
		_pane.addTabIndexInTabStatusMap(_pane.getTabStatusMap(), _index, _tabColor);
		// The window is hidden and released only after the component is back in the pane.
		setVisible(false);
		dispose();
	}

	/**
	 * Undocks this FloatableFrame from the FloatableTabbedPane it is associated.
	 */
	public void undock()
	{
		// A Swing component has only one parent, so adding it here takes it out of the pane it was
		// in.
		getContentPane().add(_component, BorderLayout.CENTER);
	}

	/**
	 * Sets the component associated to this FloatableFrame.
	 * 
	 * @param component the component attached to this FloatableFrame.
	 */
	public void setComponent(Component component)
	{
		_component = component;
	}

	/**
	 * Sets the title of this floatable frame.
	 * 
	 * @param tabTitle the title of this floatable frame.
	 */
	protected void setTabTitle(String tabTitle)
	{
		_tabTitle = tabTitle;
	}

	/**
	 * Returns the title of this floatable frame.
	 */
	public String getTabTitle()
	{
		return _tabTitle;
	}

	/**
	 * Sets the icon used by this floatable frame.
	 * The given icon is used for both the top left corner and the same tab in the 
	 * FloatableTabbedPane.
	 * 
	 * @param tabIcon the icon used by this floatable frame.
	 */
	protected void setTabIcon(Icon tabIcon)
	{
		_tabIcon = tabIcon;
		// Only ImageIcon values are accepted; any other non-null Icon fails the cast with
		// ClassCastException. A null icon leaves the frame's current icon image unchanged.
		if (tabIcon != null)
			setIconImage(((ImageIcon)tabIcon).getImage());
	}

	/**
	 * Returns the icon of this floatable frame.
	 */
	public Icon getTabIcon()
	{
		return _tabIcon;
	}

	/**
	 * Sets the tip of the component with this floatable frame.
	 * 
	 * @param tabTip tip of the component with this floatable frame.
	 */
	protected void setTabTip(String tabTip)
	{
		_tabTip = tabTip;
	}

	/**
	 * Returns the tip of the component with this floatable frame.
	 */
	public String getTabTip()
	{
		return _tabTip;
	}

	/**
	 * Associates a FloatableTabbedPane to this FloatableFrame.
	 * 
	 * @param pane FloatableTabbedPane associated to this FloatableFrame.
	 */
	void setFloatTabbedPane(FloatableTabbedPane pane)
	{
		_pane = pane;
		// The frame starts from the pane's current autoRedock value, and the listener below then
		// keeps it in step with later setAutoRedock calls.
		_redock = _pane.getAutoRedock();
		_autoRedockChangeListener = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent event)
				{
					// AutoRedock change.
					_redock = ((Boolean)event.getNewValue()).booleanValue();					
				}
			};
		_pane.addPropertyChangeListener(FloatableTabbedPane.AUTOREDOCK_PROPERTY, _autoRedockChangeListener);
	}
	
	public void setForceNoDock(boolean force) {
		_forceNoDock = force;
	}

	/**
	 * Call this method to release all references of this object.
	 */
	public void destruct()
	{
		// Must only be called after setFloatTabbedPane, since _pane is dereferenced here.
		_pane.removePropertyChangeListener(FloatableTabbedPane.AUTOREDOCK_PROPERTY,_autoRedockChangeListener);
		_autoRedockChangeListener = null;
		removeWindowListener(_adapter);
		_pane = null;
		_component = null;
		_adapter = null;
		getContentPane().removeAll();
		dispose();
	}		

	//
	// PRIVATE METHODS
	// 

	//
	// Fires an event DOCK.
	//
	private void fireDockEvent()
	{
		_pane.fireFloatableTabEvent(new FloatableTabEvent(_pane, _component, this), 
				FloatableTabbedPane.DOCK_EVENT_TYPE);		
	}
	//
	// ADAPTER FOR FLOATING FRAMES
	//
	private class MyWindowAdapter extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{			
			// On close, forceNoDock wins, then redock. Otherwise the component is removed from the
			// pane for good, which fires a REMOVE event.
			if (_forceNoDock) {
				_pane.remove(_component);
			}
			else if (_redock)
			{
				// Docking happens before the event so listeners already see the tab reinserted and
				// selected.
				dock();
				fireDockEvent();
			}
			else
				_pane.remove(_component);			
		}
	}

	public void setTabColor(Color color)
	{
		this._tabColor = color;		
	}
	
	public Color getTabColor() {
		return _tabColor;
	}

	public void setFrameVisible(boolean visible)
	{
		// This calls the superclass setVisible directly, bypassing any setVisible override in
		// subclasses of this frame.
		super.setVisible(visible);
	}
}

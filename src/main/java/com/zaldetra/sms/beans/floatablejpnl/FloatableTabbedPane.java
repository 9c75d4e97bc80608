package com.zaldetra.sms.beans.floatablejpnl;

import com.zaldetra.sms.console.beans.eventlist.view.TabbedPaneUIDelegate;
import com.zaldetra.sms.console.components.administration.AdminUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tabs can move into FloatableFrame windows and back. _tabList keeps the
 * original order of every listed component, docked or floated, so a redocked tab returns to its
 * place. tabStatusMap maps tab position to tab color for the UI delegate.
 */
public class FloatableTabbedPane extends AbstractFloatableTabbedPane
{
	
	/**
	 * Keys are Integer tab positions and values are the tab Color or null. Keys must run 0..size-1
	 * for the shift helpers below to keep them aligned with tab positions.
	 */
	private HashMap tabStatusMap = null;
	
	public static final String GLOBALFLOAT_PROPERTY = "globalFloat";
	public static final String AUTOREDOCK_PROPERTY = "autoRedock";

	//
	// Fields
	//

	// Popup menu associated.
	private JPopupMenu _popup = null;
	// List of floating component associated to this FloatableTabbedPane.
	private LinkedList _tabList;
	// Map of all floatable components in this FloatableTabbedPane.
	private HashMap _floatComponents;
	//Text for the float JMenuItem
	private String _floatMenuItemText = null;

	/**
	 * Both start true: floating is enabled and closed frames redock.
	 */
	private boolean _globalFloat = true;
	private boolean _autoRedock = true;

	// Mouse listener.
	private MouseEventListener _eventListener = new MouseEventListener();
	/**
	 * This listener is registered only for GLOBALFLOAT_PROPERTY. Each FloatableFrame follows
	 * autoRedock through its own listener.
	 */
	private MyPropertyListener _propertyListener = new MyPropertyListener();
	

	/**
	 * Creates a FloatableTabbedPane.
	 */
	public FloatableTabbedPane(String floatMenuItemText)
	{
		super();
		_floatMenuItemText = floatMenuItemText;
		_tabList = new LinkedList();
		_floatComponents = new HashMap();
		
		addMouseListener(_eventListener);
		addPropertyChangeListener(GLOBALFLOAT_PROPERTY, _propertyListener);
		
		//set the tab status map for the TabbedPaneUIDelegate
        TabbedPaneUIDelegate tpDel = new TabbedPaneUIDelegate();
        // The delegate receives this same map instance, so later puts and removes made here use
        // the map the delegate was given.
        tabStatusMap = new HashMap();
        tpDel.setTabStatusMap(tabStatusMap);
        setUI(tpDel);
        
	}

	/**
	 * Call this method to release all references of this object.
	 */
	public void destruct()
	{
		if (_popup != null)
		{
			_popup.removeAll();
			_popup = null;
		}

		// After destruct these fields are null, so any further tab operation on this pane throws
		// NullPointerException.
		_tabList.clear();
		_tabList = null;
		_floatComponents.clear();
		_floatComponents = null;

		removeMouseListener(_eventListener);
		_eventListener = null;

		removePropertyChangeListener(GLOBALFLOAT_PROPERTY, _propertyListener);
		_propertyListener = null;
		
		removeAll();
	}

	/**
	 * Creates a new floatable tab and floats it into another frame.
	 * The new tab is not added to this FloatableTabbedPane unless it is docked later on.
	 * 
	 * @param title title of the new tab and upper left corner of the new floating frame.
	 * @param icn icon of the new tab and the new frame as default close operation.
	 * @param component the new component floating into the new frame.
	 * @param tip tip for the new tab.
	 * @param ndx index of the new tab.
	 * @param frame the new frame where the component will float.
	 * @param tabColor new Color for tab.
	 */
	public void createAndFloat(String title, ImageIcon icn, Component component, String tip, int ndx,
								FloatableFrame frame, Color tabColor)
	{
		createAndFloat(title, icn, component, tip, ndx, null, frame, tabColor);
	}

	/**
	 * Creates a new floatable tab and floats it into another frame.
	 * The new tab is not added to this FloatableTabbedPane unless it is docked later on.
	 * 
	 * @param title title of the new tab and upper left corner of the new floating frame.
	 * @param icn icon of the new tab and the new frame as default close operation.
	 * @param component the new component floating into the new frame.
	 * @param tip tip for the new tab.
	 * @param ndx index of the new tab.
	 * @param popup popup menu for the new component floatable tab.
	 * @param frame the new frame where the component will float.
 	 * @param tabColor new Color for tab.
	 */
	public void createAndFloat(String title, ImageIcon icn, Component component, String tip, int ndx, JPopupMenu popup,
								FloatableFrame frame, Color tabColor)
	{
		frame.setTabTitle(title);
		frame.setTabIcon(icn);
		frame.setTabTip(tip);
		if (tabColor != null)
			frame.setTabColor(tabColor);
		// The component gets its _tabList slot even though no tab is added, so a later dock can
		// find its original position. ndx must lie between 0 and the current list size, or add
		// throws IndexOutOfBoundsException.
		_tabList.add(ndx, component);
		setupNewTab(component, popup, frame);
		frame.undock();
		frame.pack();
		AdminUtil.delay(1000);
		frame.toFront();
		frame.setVisible(true);
		// setupNewTab has already fired ADD, so listeners receive ADD and then FLOAT for the same
		// component.
		fireFloatableTabEvent(new FloatableTabEvent(this, component, frame),FLOAT_EVENT_TYPE);
	}

	/**
	 * Inserts a new tab at the specified index to this tabbed pane 
	 * and associates a FloatableFrame with it. 
	 * 
	 * @param title the title to be displayed on the new tab.
	 * @param icn the icon to be displayed on the new tab and 
	 *				to the upper left corner of the new floating frame. 
	 * @param component the component to be displayed when this new tab is clicked.
	 * @param tip the tooltip to be displayed for this new tab.
	 * @param ndx the position to insert this new tab.
	 * @param frame the FloatableFrame associated to this new tab.
	 *				If this parameter is null no FloatableComponent will be associated to this tab.
 	 * @param tabColor new Color for tab.
	 */
	public void insertTab(String title, ImageIcon icn, Component component, String tip, int ndx,
							FloatableFrame frame, Color tabColor)
	{
		insertTab(title, icn, component, tip, ndx, null, frame, tabColor);
	}

	/**
	 * Inserts a new tab at the specified index to this tabbed pane 
	 * and associates a single popup menu and a FloatableFrame with the tab. 
	 * 
	 * @param title the title to be displayed on the new tab.
	 * @param icn the icon to be displayed on the new tab and 
	 *				to the upper left corner of the new floating frame. 
	 * @param component the component to be displayed when this new tab is clicked.
	 * @param tip the tooltip to be displayed for this new tab.
	 * @param ndx the position to insert this new tab.
	 * @param popup the popup menu to be displayed for this new tab.
	 * @param frame the FloatableFrame associated to this new tab.
	 *				If this parameter is null no FloatableComponent will be associated to this tab.
 	 * @param tabColor new Color for tab.
	 */
	public void insertTab(String title, ImageIcon icn, Component component, String tip, int ndx,
							JPopupMenu popup, FloatableFrame frame, Color tabColor)
	{
		super.insertTab(title, icn, component, tip, ndx);
		if(null != tabColor){
			setBackgroundAt(ndx,tabColor);
		}
		addTabIndexInTabStatusMap(tabStatusMap, ndx, tabColor);
		// ndx indexes both the tabs and _tabList. Once some tabs are floated the list is longer
		// than the tab count, so the two positions can differ.
		_tabList.add(ndx, component);

		// Without a frame, no FloatableComponent is registered and no ADD event is fired. Such a
		// tab has no per-tab popup.
		if (frame != null)
		{
			frame.setTabTitle(title);
			frame.setTabIcon(icn);
			frame.setTabTip(tip);
			if(null != tabColor)
				frame.setTabColor(tabColor);
			setupNewTab(component, popup, frame);
		}
	}

	/**
	 * Associates a FloatableFrame to the component specified.
	 * The component must be already added to this tabbed pane.
	 * 
	 * @param component the component to be associated to the created FloatableFrame.
	 * @param frame the FloatableFrame associated to the component.
	 */
	public void setFloatableFrame(Component component, FloatableFrame frame)
	{
		setFloatableFrame(component, null, frame);
	}

	/**
	 * Associates a single popup menu and a FloatableFrame to the component specified.
	 * The component must be already added to this tabbed pane.
	 * 
	 * @param component the component to be associated to the created FloatableFrame.
	 * @param popup the popup menu to be displayed for this new tab.
	 * @param frame the FloatableFrame associated to the component.
	 */
	public void setFloatableFrame(Component component, JPopupMenu popup, FloatableFrame frame)
	{
		// Returns silently when the component is not a tab here. Unlike setupNewTab, no ADD event
		// is fired.
		int index = indexOfComponent(component);

		if (index == -1)
			return;

		frame.setTabTitle(getTitleAt(index));
		frame.setTabIcon(getIconAt(index));
		frame.setTabTip(getToolTipTextAt(index));
		frame.setComponent(component);
		frame.setFloatTabbedPane(this);
		// Replaces any FloatableComponent already registered for the component.
		FloatableComponent fComp = new FloatableComponent(component, frame, popup);
		_floatComponents.put(component, fComp);
	}

	/**
	 * Adds a floatable component 
	 * and associates a FloatableFrame with it.
	 * It has the smae effect than <code>insertTab</code> 
	 * with <code>ndx = getComponentCount()</code>. 
	 * 
	 * @param title the title to be displayed on the new tab.
	 * @param component the component to be displayed when this new tab is clicked.
	 * @param frame the FloatableFrame associated to this new tab.
	 */
	public void addTab(String title, Component component, FloatableFrame frame)
	{
		addTab(title, component, null, frame);
	}

	/**
	 * Adds a floatable component 
	 * and associates a FloatableFrame with it.
	 * It has the smae effect than <code>insertTab</code> 
	 * with <code>ndx = getComponentCount()</code>.
	 * 
	 * @param title the title to be displayed on the new tab.
	 * @param component the component to be displayed when this new tab is clicked.
	 * @param popup the popup menu to be displayed for this new tab.
	 * @param frame the FloatableFrame associated to this new tab.
	 */
	public void addTab(String title, Component component, JPopupMenu popup, FloatableFrame frame)
	{
		// Appends to the end of both the tabs and _tabList. The frame must not be null.
		super.addTab(title, component);
		frame.setTabTitle(title);
		_tabList.addLast(component);
		setupNewTab(component, popup, frame);
	}

	/**
	 * Setup the component, FloatableFrame and PopupMenu 
	 * associated to the new tab inserted.
	 * 
	 * @param component the component contained in the new tab.
	 * @param popup the popup menu associated to the new tab.
	 * @param frame FloatableFrame associated to the component of the new tab.
	 */
	private void setupNewTab(Component component, JPopupMenu popup, FloatableFrame frame)
	{
		// Calling this again for the same component replaces its FloatableComponent, adds a redock
		// listener on the new frame and fires ADD again, as floatSelectedTab(frame, popup) does.
		frame.setComponent(component);
		frame.setFloatTabbedPane(this);
		FloatableComponent fComp = new FloatableComponent(component, frame, popup);
		_floatComponents.put(component, fComp);
		fireFloatableTabEvent(new FloatableTabEvent(this, component, frame), ADD_EVENT_TYPE);
	}

	/**
	 * Sets the icon of the component passed as parameter.
	 * The component is both the component of the FloatableComponent related to the
	 * FloatableFrame (for the icon of the FloatableFrame) 
	 * and the component of a tab (for the icon of the tab).
	 * 
	 * @param component the component which the icon will be 
	 *	setted both for the tab <code>indexOfComponent(component)</code>
	 *	and for the FloatableFrame associated.
	 * @param icon the icon to set for at such component.
	 */
	public void setIcon4Component(Component component, ImageIcon icon)
	{
		// For a component with no frame, getFloatableFrame returns null, and the exception caught
		// below lets the tab icon still be set.
		try
		{
			FloatableComponent fComp = (FloatableComponent)_floatComponents.get(component);
			FloatableFrame frame = getFloatableFrame(component);
			frame.setTabIcon(icon);
		}
		catch (NullPointerException e)
		{
			
		}
		int ndx = indexOfComponent(component);
		if (ndx > -1)
			setIconAt(ndx, icon);
	}
	
	/**
	 * The color goes to the frame background and to the tab foreground, not to the tab background
	 * or the status map.
	 */
	public void setColor4Component(Component component, Color color)
	{
		try
		{
			FloatableComponent fComp = (FloatableComponent)_floatComponents.get(component);
			FloatableFrame frame = getFloatableFrame(component);
			frame.setBackground(color);
		}
		catch (NullPointerException e)
		{
			
		}
		int ndx = indexOfComponent(component);
		if (ndx > -1)
			setForegroundAt(ndx, color);
	}

	/**
	 * Removes the corrrespondance (tab 'component') and (floatable frame - components).
	 * 
	 * @param component the component of the tab to be removed or
	 * 				the component contained by the floating frame to be removed.
	 */
	public void remove(Component component)
	{
		super.remove(component);
		// The frame is read before fComp.destruct() clears its reference, so the REMOVE event
		// still carries it.
		FloatableFrame frame = getFloatableFrame(component);
		FloatableComponent fComp = (FloatableComponent)_floatComponents.get(component);

		if(fComp != null)
		{
			_floatComponents.remove(component);
			fComp.destruct();
			fComp = null;
		}

		_tabList.remove(component);
		fireFloatableTabEvent(new FloatableTabEvent(this, component, frame), REMOVE_EVENT_TYPE);
	}

	/**
	 * Sets whether all floatable components can be floated.
	 * 
	 * @param globalFloat true if all floatable components can be floated.
	 */
	public void setGlobalFloat(boolean globalFloat)
	{
		boolean old = _globalFloat;
		_globalFloat = globalFloat;
		// firePropertyChange notifies only when the value actually changes, so setting the same
		// value leaves the popups untouched.
		firePropertyChange(GLOBALFLOAT_PROPERTY,old,_globalFloat);
	}

	/**
	 * Returns true if all floatable components can be floated.
	 */
	public boolean getGlobalFloat()
	{
		return _globalFloat;
	}

	/**
	 * Sets whether all FloatableFrame must redock automatically
	 * when they are closed.
	 * 
	 * @param autoRedock true if all FloatableFrame must redock.
	 */
	public void setAutoRedock(boolean autoRedock)
	{
		boolean old = _autoRedock;
		_autoRedock = autoRedock;
		// Each registered FloatableFrame updates its own redock flag from this event.
		firePropertyChange(AUTOREDOCK_PROPERTY,old,_autoRedock);
	}

	/**
	 * Returns true if all FloatableFrame must redock automatically.
	 */
	public boolean getAutoRedock()
	{
		return _autoRedock;
	}

	/**
	 * Set the popup menu used by this FloatableTabbedPane.
	 * 
	 * @param popup popup menu to be set for this FlaotbleTabbedPane.
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		_popup = popup;
	}

	/**
	 * Returns the popup used by this FloatableTabbedPane.
	 */
	public JPopupMenu getPopupMenu()
	{
		return _popup;
	}

	/**
	 * Floats the selected tab into the specified frame.
	 * 
	 * @param frame the floatable frame used for floating this tab.
	 * @param popup the popup menu attached to the component contained in the selected tab.
	 */
	public void floatSelectedTab(FloatableFrame frame, JPopupMenu popup)
	{
		// Copies the title, icon and tip of the selected tab into the frame, then registers the
		// component with this frame, which fires ADD, before floating it.
		int selIndex = getSelectedIndex();

		if (selIndex == -1)
			return;

		frame.setTabTitle(getTitleAt(selIndex));
		frame.setTabIcon(getIconAt(selIndex));
		frame.setTabTip(getToolTipTextAt(selIndex));
		setupNewTab(getComponentAt(selIndex), popup, frame);
		floatSelectedTab();
	}

	/**
	 * Floats the selected tab into the frame previously associated to its component.
	 * If all tabs have been closed selection will be -1.
	 */
	public void floatSelectedTab()
	{
		// Count and index are captured before the tab is removed, since both change afterwards.
		// The selected component must have a registered frame, or the undock call below fails.
		int numCpnts = getComponentCount();
		Component component = getSelectedComponent();
		int cpntIndex = indexOfComponent(component);
		setSelectedIndex(-1);
		validate();
		// Removes only the tab. The FloatableComponent and the _tabList entry stay, so the frame
		// can dock the component again later.
		super.remove(component);
		fireFloatableTabEvent(new FloatableTabEvent(this, component, getFloatableFrame(component)), 
				FLOAT_EVENT_TYPE);

		if (numCpnts > 1)
		{
			int newSelectedIndex;
			
			// The new selection is the tab that slides into the same position, or the previous tab
			// if the floated tab was last. Example with 3 tabs: floating 0 selects 0, floating 1
			// selects 1, floating 2 selects 1.
			if (cpntIndex == 0)
				newSelectedIndex = 0;

			else if (cpntIndex == numCpnts - 1)
				newSelectedIndex = cpntIndex - 1;

			else
				newSelectedIndex = cpntIndex;

			setSelectedIndex(newSelectedIndex);
			removeTabIndexInTabStatusMap(tabStatusMap, cpntIndex);
			validate();
		}

		FloatableFrame _frame = getFloatableFrame(component);
		// undock moves the component into the frame's content pane.
		_frame.undock();
		_frame.pack();
		_frame.setVisible(true);
	}
	
	/**
	 * Shifts entries after cpntIndex down by one and drops the last key. Example: 0:a,1:b,2:c,3:d
	 * with index 1 becomes 0:a,1:c,2:d.
	 */
	public void removeTabIndexInTabStatusMap(HashMap statusMap, int cpntIndex){
		if(statusMap != null){
			int size = statusMap.size();
			for(int i=cpntIndex; i<statusMap.size()-1; i++){
				statusMap.put(i,statusMap.get(i+1));
			}
			statusMap.remove(Integer.valueOf(statusMap.size()-1));
		}		
	}
	
	/**
	 * Adds a key at the end, shifts entries from _index up by one, then stores the color. Example:
	 * 0:a,1:b,2:c with index 1 and color x becomes 0:a,1:x,2:b,3:c.
	 */
	public void addTabIndexInTabStatusMap(HashMap statusMap, int _index, Color color){
		if(statusMap != null)
		{
			int size = statusMap.size();
			statusMap.put(statusMap.size(), null);
			// size() is read after the put above, so the loop starts at the newly added last key.
			for(int i=statusMap.size()-1; i>_index; i--)
			{
				statusMap.put(i, statusMap.get(i-1));
			}
			statusMap.put(_index, color);
		}
	}

	/**
	 * Removes the component from this tab, 
	 * retrieves the FloatableFrame of the component and dispatches an event type FLOAT.
	 */
	void floating(Component component)
	{
		// Removes only the tab. The FloatableComponent and _tabList entry stay, and neither the
		// selection nor the status map is adjusted.
		super.remove(component);
		FloatableFrame frame = getFloatableFrame(component);
		fireFloatableTabEvent(new FloatableTabEvent(this, component, frame), FLOAT_EVENT_TYPE);
	}

	/**
	 * Returns the FloatableFrame of the specified component if this component 
	 * is added to a tab (or is floatable). 
	 * Otherwise return null.
	 * 
	 * @param component the component of the tab which we want the FloatableComponent.
	 */
	public FloatableFrame getFloatableFrame(Component component)
	{
		// Returns null for a component that was never registered with a frame or has already been
		// removed.
		FloatableComponent fComp = (FloatableComponent)_floatComponents.get(component);
		FloatableFrame frame = null;

		if(fComp != null)
			frame = fComp.getFrame();

		return frame;
	}

	/**
	 * Returns the index at which the specified component should be inserted.
	 * 
	 * @param component the component to insert.
	 * 
	 * @return the index at which the specified component should be inserted.
	 */
	int getTabIndex(Component component)
	{
		// Walks the current tabs in order and stops at the first one listed after the component in
		// _tabList. The result is that tab's index, or the tab count when none follows. A
		// component missing from _tabList gives -1, so the walk stops at 0.
		int newComponentIndex, componentIndex;
		int i, tabIndex;
		Component _tab;
		int count = getComponentCount();

		if (count != 0)
		{
			componentIndex = _tabList.indexOf(component);

			for (i = 0; i < count; i++)
			{
				_tab = getComponentAt(i);
				tabIndex = _tabList.indexOf(_tab);

				if (tabIndex > componentIndex)
					break;
			}

			newComponentIndex = i;
		}
		else
		{
			newComponentIndex = 0;
		}

		return newComponentIndex;
	}

	//
	// PRIVATE METHODS 
	//

	//
	// Shows the popup if there is one associated either to this FloatableTabbedPane
	// or to the component attached to the selected tab.
	//
	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			Component compnt = null;
			JPopupMenu popup = null;

			if (e.getSource() instanceof JTabbedPane)
			{
				// A pane without tabs shows no popup.
				if ( getTabCount() == 0) return;

				// A pane-wide popup set with setPopupMenu takes precedence over per-tab popups.
				if (_popup != null)
					popup = _popup;

				else
				{
					compnt = getSelectedComponent();
					FloatableComponent fComp = (FloatableComponent)_floatComponents.get(compnt);
					// Tabs inserted without a FloatableFrame have no FloatableComponent.
					if (fComp != null)
						popup = fComp.getPopupMenu();
				}
			}

			// A popup with no items is not shown.
			if ((popup != null) && (popup.getComponentCount() > 0))
				popup.show(this, e.getX(), e.getY());
		}
	}

	//
	// Called when global float property changes by calling setGlobalFloat.
	//
	private void globalFloatChanged(PropertyChangeEvent event)
	{
		// With a pane-wide popup, only that popup is updated and per-tab popups are left as they
		// are. Every popup item needs a non-null name, since getName() is dereferenced. Only the
		// first matching item changes.
		if (_popup != null)
		{
			int count = _popup.getComponentCount();

			for (int i = 0; i < count; i++)
			{
				if (_popup.getComponent(i).getName().equalsIgnoreCase(_floatMenuItemText))
				{
					_popup.getComponent(i).setEnabled(_globalFloat);
					break;
				}
			}

			return;
		}

		if (_floatComponents.size() > 0)
		{
			Iterator ite = _floatComponents.keySet().iterator();
			Component cmpnt;
			FloatableComponent floatCmpnt;
			JPopupMenu popup;

			while (ite.hasNext())
			{
				cmpnt = (Component)ite.next();
				floatCmpnt = (FloatableComponent)_floatComponents.get(cmpnt);
				popup = floatCmpnt.getPopupMenu();

				if (popup == null) continue;

				int count = popup.getComponentCount();
				for (int i = 0; i < count; i++)
				{
					if (popup.getComponent(i).getName().equalsIgnoreCase(_floatMenuItemText))
					{
						popup.getComponent(i).setEnabled(_globalFloat);
						break;
					}
				}
			}
		}
	}

	//
	// MOUSE ADAPTER TO FLOAT COMPONENTS
	//
	private class MouseEventListener extends MouseAdapter
	{
		/**
		 * The popup trigger comes on press on some platforms and on release on others, so all
		 * three events go to showPopup, which checks isPopupTrigger.
		 */
		public void mousePressed(MouseEvent e)
		{
			showPopup(e);
		}

		public void mouseClicked(MouseEvent e)
		{
			showPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			showPopup(e);
		}
	}

	private class MyPropertyListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			globalFloatChanged(event);
		}
	}

	//
	// this class keeps track of the components, its frames if any
	// and its JPopupMenu if any.
	//
	private class FloatableComponent
	{
		public Component _component;
		public JPopupMenu _popup;
		public FloatableFrame _frame;
		// Indicates that this component can be floatable.
		private boolean _floatable = true;

		/**
		 * Creates a component containing Component, JPopupMenu and FloatableFrame info.
		 */
		FloatableComponent(Component component, FloatableFrame frame, JPopupMenu popup)
		{
			_component = component;
			_frame = frame;
			_popup = popup;
		}

		/**
		 * Returns the main component.
		 */
		public Component getComponent()
		{
			return _component;
		}

		/**
		 * Returns the floatable frame.
		 */
		public FloatableFrame getFrame()
		{
			return _frame;
		}

		/**
		 * Returns the JPopupMenu, if any, attached to this component.
		 */
		public JPopupMenu getPopupMenu()
		{
			return _popup;
		}

		/**
		 * Return the floatable property for this component.
		 */
		public boolean getFloatable()
		{
			return _floatable;
		}

		/**
		 * Set this component as floatable or not.
		 */
		public void setFloatable(boolean floatable)
		{
			_floatable = floatable;
		}

		/**
		 * Clears references only. remove takes the entry out of _floatComponents before calling
		 * this.
		 */
		public void destruct()
		{
			_component = null;
			_popup = null;
			_frame = null;
		}
	}

	/**
	 * Returns the live map, not a copy. FloatableFrame.dock shifts entries through it.
	 */
	public HashMap getTabStatusMap(){
		return tabStatusMap;
	}
	
	/**
	 * Replaces only this pane's reference; later shifts made here go to the new map.
	 */
	public void setTabStatusMap(HashMap statusMap){
		tabStatusMap = statusMap;
	}
}

/*
 * Builds one template popup menu from the event view tree model and stamps per-event-list copies,
 * whose radio items each pick a filter:slot-order pair. getPopupMenu names each copy "popupN",
 * records its collector and preselects the stored or default view. Selecting an item parses
 * "popup:filter:slot", stores it in _viewMap and the configuration, then notifies the registered
 * listeners. The editor side runs init first, so the template exists and copies are not empty,
 * then editorShowup when the editor opens and editorClose when it closes, which rebuilds the
 * template or asks listeners to reload or refresh. All state lives in the single instance from
 * getInstance.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.tree.DefaultTreeModel;

public class PopupMenuCache {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static PopupMenuCache _cache = null;

	private static final String DEFAULT_NAME = "popup"; //$NON-NLS-1$
	
	/**
	 * Counter appended to DEFAULT_NAME. It is incremented before use, so the first popup is
	 * "popup1". Only getPopupMenu changes it and it is never reset, so names do not repeat within
	 * the process.
	 */
	private static long popupNumber = 0;

	private Vector _listeners = null;

	/**
	 * Popup name to the JPopupMenu handed out by getPopupMenu; the entry is dropped again in
	 * removePopupMenu.
	 */
	private HashMap _menuMap = null;
	
	/**
	 * Popup name to collector identifier string, filled only for event lists with exactly one
	 * collector; the value is the configuration key under which that popup's view is stored.
	 */
	private HashMap _collectorMap = null;
	
	/**
	 * Written only in eventViewSelected; read by isCurrentViewChanged, editorShowup and
	 * editorClose to find which popups show which view.
	 */
	private HashMap _viewMap = null;		// key=popup name --> value="filter:slotorder" name

	/**
	 * Filled by editorShowup from the values of _viewMap, with duplicates skipped.
	 */
	private Vector _currentViews = null;	// to save Filter:Slotorder names which are currently available
	private Vector _changedViews = null;	// to save Filter:Slotorder names which are replaced in Named View

	/**
	 * Template rebuilt by buildSampleMenu; copies are made from the ids of its menus and items, so
	 * its own components are never added to a handed-out popup.
	 */
	private JPopupMenu _samplePopup = null;
	/**
	 * Copy of the tree model root taken at init or rebuild; editorClose compares it with the live
	 * root to detect edits.
	 */
	MyTreeNode _root = null;
	
	/**
	 * When set, editorClose asks listeners to reload even if the tree structure is unchanged.
	 */
	private boolean _filterProChanged = false;
	
	private static String _initialFilterName;
	
	private static String _initialSlotOrderName;
	
	/**
	 * Holds [filter, slot order]; getDefaultView returns this array itself, so a caller writing
	 * into it changes the shared default.
	 */
	private static String [] _defaultView = new String[2];
	private static ResourceBundle    _bundleResource   = null;
	private static EventViewDebugCoordinator _debug = null;
	
	protected ResourceCoordinator _resourceCoord = SingletonFactory.getResourceInstance();
	
	static {
		// Read the system properties for the overridden view if any
		_initialFilterName = System.getProperty("default_filter_name"); //$NON-NLS-1$
		// A missing or empty system property falls back to the built-in name.
		if (_initialFilterName == null || _initialFilterName.equals("")) { //$NON-NLS-1$
			_initialFilterName = "All Events"; //$NON-NLS-1$
		}
		_defaultView[0] = _initialFilterName;
		_initialSlotOrderName = System.getProperty("default_slotorder_name"); //$NON-NLS-1$
		if (_initialSlotOrderName == null || _initialSlotOrderName.equals("")) { //$NON-NLS-1$
			_initialSlotOrderName = "Basic Information"; //$NON-NLS-1$
		}
		_defaultView[1] = _initialSlotOrderName;
        // Loaded once here; getBundleString loads it again if it was later set to null.
        _bundleResource   = ((EventViewSingletonFactory.getI18NInstance()))
                .getResource("filters_slotorders_id"); //$NON-NLS-1$
        _debug = EventViewSingletonFactory.getDebugInstance();			
	}

	
	public static PopupMenuCache getInstance() {
		if (_cache == null)
			_cache = new PopupMenuCache();
		return _cache;		
	}
	
	private PopupMenuCache()
	{
		super();
		
		_listeners = new Vector();
		_menuMap = new HashMap();
		_collectorMap = new HashMap();
		_viewMap = new HashMap();
		_currentViews = new Vector();
		_changedViews = new Vector();
	}

	//
	// Add a listener to the list that's notified each time a change
	// to an view selection is made via a popup menu.
	//
	public void addEventViewChangedListener(IEventViewChangedListener listener)
	{
		// A listener already present is not added twice, so it is notified once per change.
		if (_listeners == null)
		_listeners = new Vector();
		if (_listeners.contains(listener) == false)
			_listeners.addElement(listener);
	}

	//
	// Remove a listener to the list that's notified each time a change
	// to an view selection is made via a popup menu.
	//
	public void removeEventViewChangedListener(IEventViewChangedListener listener)
	{
		if (_listeners != null) {
			if (_listeners.contains(listener) == true)
				_listeners.removeElement(listener);
		}
	}

	/**
	 * eventview must hold at least two ':'-separated tokens or nextToken throws. editorClose calls
	 * this for popups whose view was edited, and listeners are told the popup's filter and slot
	 * order without touching _viewMap.
	 */
	private void refreshCurrentView(String popupname, String eventview)
	{
		StringTokenizer tokenizer = new StringTokenizer(eventview, ":"); //$NON-NLS-1$
		String filter = tokenizer.nextToken();
		String sloter = tokenizer.nextToken();
		if (_listeners != null && !_listeners.isEmpty()) {
			IEventViewChangedListener listener = null;
			int size = _listeners.size();
			for (int i = 0; i < size; i++) {
				listener = (IEventViewChangedListener) _listeners.elementAt(i);
				listener.refreshCurrentView(popupname, filter, sloter);
			}
		}
	}
	
	/**
	 * itemname is the name set in copySubMenu, for example "popup3:All Events:Basic Information"
	 * gives popupname "popup3", filter "All Events" and slot order "Basic Information". A ':'
	 * inside a filter name would shift the tokens.
	 */
	private void eventViewSelected(String itemname)
	{
		// Need the popup menu name later.
		StringTokenizer tokenizer = new StringTokenizer(itemname, ":"); //$NON-NLS-1$
		String popupname = tokenizer.nextToken();
		String filter = tokenizer.nextToken();
		String sloter = tokenizer.nextToken();
	
		String oldview = (String)_viewMap.get(popupname);
		String oldFilter = null;
		String oldSloter = null;
		if (oldview != null) {
			tokenizer = new StringTokenizer(oldview, ":"); //$NON-NLS-1$
			oldFilter = tokenizer.nextToken();
			oldSloter = tokenizer.nextToken();
			// Reselecting the same pair, ignoring case, returns early, so the configuration and
			// listeners are left untouched; this also applies when doClick repeats the current
			// view during a reload.
			if (oldFilter.equalsIgnoreCase(filter) && oldSloter.equalsIgnoreCase(sloter))
				return;
		}
		
		// The map is updated before listeners run, so a listener that queries the cache already
		// sees the new view.
		_viewMap.put(popupname, filter + ":" + sloter); //$NON-NLS-1$
		
		// For a popup of a multi-collector list there is no entry here, so the configuration key
		// passed on is null.
		String collectiden = (String) _collectorMap.get(popupname);
		EventViewSingletonFactory.getConfiguration().setConfParam(collectiden, filter+":"+sloter); //$NON-NLS-1$

		if (_listeners != null && !_listeners.isEmpty()) {
			IEventViewChangedListener listener = null;
			int size = _listeners.size();
			for (int i = 0; i < size; i++) {
				listener = (IEventViewChangedListener) _listeners.elementAt(i);
				listener.eventViewChanged(popupname, filter, sloter);
			}
		}
	}

	//
	// For eventview manager
	public void cleanUpView(String popupname)
	{
		if (_viewMap.containsKey(popupname) == true)
			_viewMap.remove(popupname);
	}
	
	//
	// For EventList
	public JPopupMenu getPopupMenu(EventListIdentifier eventid)
	{
		// Example: the third call produces the name "popup3".
		popupNumber++;

		JPopupMenu popup = new JPopupMenu();
		String popupname = DEFAULT_NAME + popupNumber;
		popup.setName(popupname);
		
		_debug.debugIt("PopupCache::getPopupMenu:: No. of collector for event list="+eventid.toString()+":"+Integer.toString(eventid.getCollectors().size()), 1);		 //$NON-NLS-1$ //$NON-NLS-2$
		
		String current = null;

		// Only single-collector lists get a stored view. The exact collector id is tried first,
		// then its generic identifier, and if both are missing the initial defaults are stored and
		// used.
		if (eventid.getCollectors().size() ==  1) {
			CollectorIdentifier iden = eventid.getCollector();
			_collectorMap.put(popupname, iden.toString());
			
			current = EventViewSingletonFactory.getConfiguration().getConfParam(iden.toString(), null);
			if (current == null)
				current = EventViewSingletonFactory.getConfiguration().getConfParam(iden.getGenericIdentifier(), null);
			// Writing the defaults back means the next lookup for this collector finds a value.
			if (current == null) {
				EventViewSingletonFactory.getConfiguration().setConfParam(iden.toString(), _initialFilterName+":"+_initialSlotOrderName); //$NON-NLS-1$
				copyPopupMenu(popup, _initialFilterName, _initialSlotOrderName);
			} else {
				// The stored value has the form "filter:slot order"; copyPopupMenu preselects the
				// matching item.
				StringTokenizer tokenizer = new StringTokenizer(current, ":"); //$NON-NLS-1$
				String myFilter  = tokenizer.nextToken();
				String mySloter  = tokenizer.nextToken();
				copyPopupMenu(popup, myFilter, mySloter);
				tokenizer = null;				
			}
		} else {
			_debug.debugIt("PopupCache::getPopupMenu:: Filters="+_initialFilterName+":"+_initialSlotOrderName, 1); //$NON-NLS-1$ //$NON-NLS-2$
			// Lists with several collectors always start on the defaults and get no _collectorMap
			// entry.
			copyPopupMenu(popup, _initialFilterName, _initialSlotOrderName);
		}
		
		_menuMap.put(popupname, popup);
		
		return popup;
	}

	//
	// For EventList
	public void removePopupMenu(JPopupMenu popup)
	{
		// Unregisters the popup under its name and strips listeners and children, so its items no
		// longer call eventViewSelected.
		if (popup != null) {
			String popupname = popup.getName();

			if (_menuMap.containsKey(popupname))
				_menuMap.remove(popupname);
			
			if (_collectorMap.containsKey(popupname))
				_collectorMap.remove(popupname);
			
			cleanUpView(popupname);
			
			clearSampleMenu(popup);
			// Clears only the local parameter; the caller's reference is unaffected.
			popup = null;
		}
	}

	//
	// For maintaining integrity
	public void reloadPopupMenu(JPopupMenu popup)
	{
		// Rebuilds the items from the current template. _viewMap is kept, so if the stored view
		// equals the recorded one the preselecting doClick returns early in eventViewSelected.
		popup.removeAll();
		String iden = (String)_collectorMap.get(popup.getName());
		
		String current = EventViewSingletonFactory.getConfiguration().getConfParam(iden, null);
		if (current == null) {
			copyPopupMenu(popup);
		} else {
			StringTokenizer tokenizer = new StringTokenizer(current, ":"); //$NON-NLS-1$
			String myFilter  = tokenizer.nextToken();
			String mySloter  = tokenizer.nextToken();
			copyPopupMenu(popup, myFilter, mySloter);
			tokenizer = null;				
		}
	}
	
	//
	// For eventview manager
	public void init()
	{
		// Resets the editing-session state and snapshots the live tree root with copy, so later
		// edits to the model can be detected in editorClose.
		_currentViews.removeAllElements();
		_changedViews.removeAllElements();
		_filterProChanged = false;
		DefaultTreeModel model = EventViewCache.getInstance().getEventViewTreeModel(false);
		MyTreeNode root = (MyTreeNode)model.getRoot();
		_root = null;
		_root = root.copy();
		buildSampleMenu();		
	}
	
	//	
	// For eventview manager
	public boolean isCurrentView(String eventview)
	{
		if (_currentViews.contains(eventview) == true)
			return true;
		return false;		
	}
	
	//	
	// For eventview manager
	public boolean isCurrentViewChanged(String popupname)
	{
		boolean changed = false;		

		// A popup counts as changed when its recorded view equals, case-sensitively, an entry
		// added through addChangedView.
		if (_changedViews.isEmpty() == false) {
			String view = (String)_viewMap.get(popupname);
			if (_changedViews.contains(view))
				changed = true;
		}
		return changed;
	}
	
	//	
	// For EventList
	public String[] getDefaultView()
	{
		return _defaultView;
	}
	
	//	
	// For EventList
	public String getCurrentView(EventListIdentifier iden)
	{
		String current = null;
		
		_debug.debugIt("PopupCache::getCurrentView="+Integer.toString(iden.getCollectors().size()), 1); //$NON-NLS-1$
		
		if (iden.getCollectors().size() ==  1) {
			// The path is copied so that removeLast does not alter the collector's own list. Keys
			// are tried from the longest prefix down, each as the list's toString; for path [a, b,
			// c] that is "[a, b, c]", then "[a, b]", then "[a]", stopping at the first non-null
			// value.
			LinkedList thePath = new LinkedList(iden.getCollector().getPath());		// clone the list
			
			for (int i=thePath.size(); i>0&&current==null; i--) {
				current = EventViewSingletonFactory.getConfiguration().getConfParam(thePath.toString(), null);
				thePath.removeLast();
			}
		}
		
		if (null != current)
			_debug.debugIt("PopupCache::getCurrentView - current view ="+current, 1); //$NON-NLS-1$
		
		return current;
	}

	//	
	// For EventList
	public void setCurrentView(EventListIdentifier iden, String current)
	{
		// Lists with several collectors are ignored, matching getPopupMenu.
		if (iden.getCollectors().size() ==  1) {
			EventViewSingletonFactory.getConfiguration().setConfParam(iden.getCollector().toString(), current);
		}
	}
	//	
	// For eventview manager
	public void setFilterProChanged(boolean changed)
	{
		_filterProChanged = changed;		
	}
	
	//	
	// For eventview manager
	public void addChangedView(String eventview)
	{
		if (_changedViews.contains(eventview) == false) {
			_changedViews.addElement(eventview);
		}
	}

	//	
	// For eventview manager
	public void removeCurrentView(String eventview)
	{
		if (_currentViews.contains(eventview)) {
			_currentViews.removeElement(eventview);
		}
	}
	
	//	
	// For eventview manager
	public void editorShowup()
	{
		// Snapshot taken when the editor opens: the view strings in use by any popup right now.
		_currentViews.removeAllElements();
		_changedViews.removeAllElements();
		_filterProChanged = false;
		
		Iterator values;
		String item;		
		if (_viewMap.values() != null) {
			values = _viewMap.values().iterator();
			while (values.hasNext() == true) {
				item = (String)values.next();
				
				if (_currentViews.contains(item) == false) {
					_currentViews.addElement(new String(item));
				}
			}
		}
	}

	//	
	// For eventview manager
	public void editorClose()
	{
		// Cases are checked in order: a changed tree rebuilds the template and reloads; otherwise
		// a changed filter property reloads; otherwise only popups showing edited views are
		// refreshed. A change by another user both refreshes every popup and reloads.
		boolean toReload = false;

		// if Event Editor datamodel changed
		DefaultTreeModel model = EventViewCache.getInstance().getEventViewTreeModel(false);
		MyTreeNode root = (MyTreeNode)model.getRoot();
		if (hasModelChanged(_root, root)) {
			_root = null;
			_root = root.copy();
			buildSampleMenu();
			toReload = true;
		}		
		else if (_filterProChanged)			// view rule changed
			toReload = true;
		else if (_changedViews.isEmpty() == false || EventViewEditor._viewChangedByOtherUser) { // locations changed in Named View
			Iterator keys = _viewMap.keySet().iterator();
			String popupname;
			String view;
			while (keys.hasNext() == true) {
				popupname = (String)keys.next();
				view = (String)_viewMap.get(popupname);
				// With the other-user flag set, every popup is refreshed regardless of
				// _changedViews.
				if (_changedViews.contains(view) || EventViewEditor._viewChangedByOtherUser) {
					refreshCurrentView(popupname, view);
				}
			}
		}
		
		if (toReload || EventViewEditor._viewChangedByOtherUser) {		
			if (_listeners != null && !_listeners.isEmpty()) {
				IEventViewChangedListener listener = null;
				int size = _listeners.size();
				for (int i = 0; i < size; i++) {
					listener = (IEventViewChangedListener) _listeners.elementAt(i);
					listener.reloadPopupMenu();
				}
			}
		}
		// Reset so the next close does not repeat the refresh and reload.
		EventViewEditor._viewChangedByOtherUser = false;
	}	
	
	private void copyPopupMenu(JPopupMenu popup, String thisFilter, String thisSloter)
	{
		// Without a template, because init has not run or the tree gave nothing, the popup stays
		// empty.
		if (_samplePopup == null || _samplePopup.getComponentCount() <= 0)
			return;
		
		String popupname = popup.getName();
		
		// One ButtonGroup spans all submenus, so only one filter and slot-order item is selected
		// in the whole popup.
		ButtonGroup group = new ButtonGroup();

		int count = _samplePopup.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component item = _samplePopup.getComponent(i);
			// Only MyJMenu entries and separators are copied; buildSampleMenu adds only these two
			// kinds at the top level.
			if (item instanceof MyJMenu) {
				popup.add(copySubMenu(popupname, (MyJMenu)item, group, thisFilter, thisSloter));
			}
			else if (item instanceof JSeparator) {
				popup.addSeparator();
			}
		}
	}
	
	/**
	 * Same copy as above but with no filter or slot order, so nothing is preselected and
	 * eventViewSelected is not triggered.
	 */
	private void copyPopupMenu(JPopupMenu popup)
	{
		if (_samplePopup == null || _samplePopup.getComponentCount() <= 0)
			return;
		
		String popupname = popup.getName();
		
		ButtonGroup group = new ButtonGroup();

		int count = _samplePopup.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component item = _samplePopup.getComponent(i);
			if (item instanceof MyJMenu) {
				popup.add(copySubMenu(popupname, (MyJMenu)item, group, null, null));
			}
			else if (item instanceof JSeparator) {
				popup.addSeparator();
			}
		}
	}

	//
	// Removes listeners and children recursively
	//
	private void clearSampleMenu(Object menu)
	{
		// Walks popup, menus and items recursively, removing listeners before emptying each
		// container.
		if (menu != null) {
			if (menu instanceof JPopupMenu) {
				int ecnt = ((JPopupMenu)menu).getComponentCount();
				PropertyChangeListener[] plst = ((JPopupMenu)menu).getPropertyChangeListeners();
				for (int cnt=0; cnt<plst.length; cnt++) {
					((JPopupMenu)menu).removePropertyChangeListener(plst[cnt]);
				}
				for (int cnt=0; cnt<ecnt; cnt++) {
					Component cmp = ((JPopupMenu)menu).getComponent(cnt);
					clearSampleMenu(cmp);
				}
				((JPopupMenu)menu).removeAll();
			}
			else if (menu instanceof JMenu){
				ActionListener[] alst = ((JMenu)menu).getActionListeners();
				for (int cnt=0; cnt<alst.length; cnt++) {
					((JMenu)menu).removeActionListener(alst[cnt]);
				}
				PropertyChangeListener[] plst = ((JMenu)menu).getPropertyChangeListeners();
				for (int cnt=0; cnt<plst.length; cnt++) {
					((JMenu)menu).removePropertyChangeListener(plst[cnt]);
				}
				int ecnt = ((JMenu)menu).getComponentCount();
				for (int cnt=0; cnt<ecnt; cnt++) {
					Component cmp = ((JMenu)menu).getComponent(cnt);
					clearSampleMenu(cmp);
				}
				((JMenu)menu).removeAll();				
			}
			else if (menu instanceof MyJRadioButtonMenuItem){
				ActionListener[] alst = ((MyJRadioButtonMenuItem)menu).getActionListeners();
				for (int cnt=0; cnt<alst.length; cnt++) {
					((MyJRadioButtonMenuItem)menu).removeActionListener(alst[cnt]);
				}
				PropertyChangeListener[] plst = ((MyJRadioButtonMenuItem)menu).getPropertyChangeListeners();
				for (int cnt=0; cnt<plst.length; cnt++) {
					((MyJRadioButtonMenuItem)menu).removePropertyChangeListener(plst[cnt]);
				}
				int ecnt = ((MyJRadioButtonMenuItem)menu).getComponentCount();
				for (int cnt=0; cnt<ecnt; cnt++) {
					Component cmp = ((MyJRadioButtonMenuItem)menu).getComponent(cnt);
					clearSampleMenu(cmp);
				}
				((MyJRadioButtonMenuItem)menu).removeAll();
			}
			else if (menu instanceof MyJMenu){
				ActionListener[] alst = ((MyJMenu)menu).getActionListeners();
				for (int cnt=0; cnt<alst.length; cnt++) {
					((MyJMenu)menu).removeActionListener(alst[cnt]);
				}
				PropertyChangeListener[] plst = ((MyJMenu)menu).getPropertyChangeListeners();
				for (int cnt=0; cnt<plst.length; cnt++) {
					((MyJMenu)menu).removePropertyChangeListener(plst[cnt]);
				}
				int ecnt = ((MyJMenu)menu).getComponentCount();
				for (int cnt=0; cnt<ecnt; cnt++) {
					Component cmp = ((MyJMenu)menu).getComponent(cnt);
					clearSampleMenu(cmp);
				}
				((MyJMenu)menu).removeAll();
			}
		}
	}
	
	// Node types: 1 = filter group, 0 = filter
	private void buildSampleMenu()
	{
		// The old template is dismantled before the new one replaces it.
		if (_samplePopup != null)
			clearSampleMenu(_samplePopup);
		_samplePopup = null;
		
		_samplePopup = new JPopupMenu();
		
		int count = _root.getChildCount();
		MyTreeNode node;
		MyTreeNode subNode;
		MyTreeNode slotOrder;
		JMenu menu;
		JMenu subMenu;
		JRadioButtonMenuItem item;
		int size;
		
		for (int i = 0; i < count; i++) {
			node = (MyTreeNode) _root.getChildAt(i);
			// The root's first child is flattened: its own children go straight to the top level,
			// then a separator follows. Later children are placed by their own type: type 1
			// becomes a nested group menu, and type 0 becomes a menu of slot-order items. Leaf
			// filters are skipped because they have no slot orders.
			if (i == 0) {
				Enumeration subNodes = node.children();
				while (subNodes.hasMoreElements()) {
					subNode = (MyTreeNode) subNodes.nextElement();
					if (subNode.getNodeType() == 1) {
						subMenu = getGroupSubMenu(subNode);
						if (subMenu != null )
							_samplePopup.add(subMenu);
					}
					else if (subNode.getNodeType() == 0) {
						if (subNode.isLeaf() == false) {
								menu = (JMenu) _samplePopup.add(new MyJMenu(subNode.getNodeName(), getBundleString(subNode.getNodeName())));
								size = subNode.getChildCount();
								for (int j = 0; j < size; j++) {
									slotOrder = (MyTreeNode) subNode.getChildAt(j);
									// Here the item text is the raw name; copies look up display
									// text again by id, so this text does not reach the handed-out
									// popups.
									item = new MyJRadioButtonMenuItem(slotOrder.getNodeName(), slotOrder.getNodeName());
									menu.add(item);
								}
						}
					}
				}
				_samplePopup.addSeparator();
			}
			else if (node.getNodeType() == 1) {
				subMenu = getGroupSubMenu(node);
				if (subMenu != null )
					_samplePopup.add(subMenu);
			}
			else if (node.getNodeType() == 0) {
				if (node.isLeaf() == false) {
						menu = (JMenu) _samplePopup.add(new MyJMenu(node.getNodeName(), getBundleString(node.getNodeName())));
						size = node.getChildCount();
						for (int j = 0; j < size; j++) {
							slotOrder = (MyTreeNode) node.getChildAt(j);
							item = new MyJRadioButtonMenuItem(slotOrder.getNodeName(), getBundleString(slotOrder.getNodeName()));
							menu.add(item);
						}
				}
			}
		}
	}

	/**
	 * Returns null when no descendant yields an item, so empty groups are left out at every level;
	 * for example, a group holding only leaf filters gives null.
	 */
	private JMenu getGroupSubMenu(MyTreeNode top)
	{
		JMenu menu = new MyJMenu(top.getNodeName(), getBundleString(top.getNodeName()));
		boolean itemAdded = false;
		JMenu subMenu;
		JRadioButtonMenuItem item;
		
		Enumeration children = top.children();
		while (children.hasMoreElements()) {
			MyTreeNode node = (MyTreeNode) children.nextElement();
			if (node.getNodeType() == 1) {
				subMenu = getGroupSubMenu(node);
				if (subMenu != null )
				{
					menu.add(subMenu);
					itemAdded = true;
				}
			}
			else if (node.getNodeType() == 0) {
				if (node.isLeaf() == false) {
						subMenu = new MyJMenu(node.getNodeName(), getBundleString(node.getNodeName()));
						int size = node.getChildCount();
						for (int i = 0; i < size; i++) {
							MyTreeNode slotOrder = (MyTreeNode) node.getChildAt(i);
							item = new MyJRadioButtonMenuItem(slotOrder.getNodeName(), getBundleString(slotOrder.getNodeName()));
							subMenu.add(item);
						}
						menu.add(subMenu);
						itemAdded = true;
				}
			}				
		}
		
		if (itemAdded)
			return menu;
		return null;
	}
	
	/**
	 * Copies by id with new, unselected items. Each radio item is named "popup:menu:item", where
	 * menu is the id of its immediate parent menu, so the filter name is the menu holding the slot
	 * orders and group names never appear.
	 */
	private JMenu copySubMenu(String popupName, MyJMenu oldMenu, ButtonGroup group, String filter, String sloter) {
		String menuText = oldMenu.getId();
		JMenu newMenu = new MyJMenu(menuText, getBundleString(menuText));

		int itemCount = oldMenu.getItemCount();
		for (int j=0; j<itemCount; j++) {
			JMenuItem item = oldMenu.getItem(j);
			if (null != item && item instanceof MyJMenu && ( null != newMenu && null != popupName && null != group )) {
				newMenu.add(copySubMenu(popupName, (MyJMenu)item, group, filter, sloter));
			} else if (null != item && item instanceof MyJRadioButtonMenuItem) {
				String itemText = ((MyJRadioButtonMenuItem)item).getId();
				JRadioButtonMenuItem menuItem = new MyJRadioButtonMenuItem(itemText, getBundleString(itemText), false);

				if (null != menuItem) {
					newMenu.add(menuItem);
					group.add(menuItem);
					menuItem.setName(popupName+":"+menuText+":"+itemText); //$NON-NLS-1$ //$NON-NLS-2$
				    // Fires only on selection, so deselection by the ButtonGroup does not call
				    // eventViewSelected.
				    menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							JRadioButtonMenuItem source = (JRadioButtonMenuItem)e.getSource();
							if (source.isSelected() == true)
								eventViewSelected(source.getName());
						}
				    });

					// if the filter & slot order is defined
					if (filter != null && sloter != null) {
						// Matching ignores case.
						if ( menuText.equalsIgnoreCase(filter) &&
							 itemText.equalsIgnoreCase(sloter) ) {
						   	// doClick selects the item and runs its action listener, so
						   	// preselection goes through eventViewSelected and records the view,
						   	// writes the configuration and notifies listeners.
						   	menuItem.doClick();
						}
					}				    	
				}
			}
		}
		return newMenu;
	}

	/**
	 * Walks both trees depth first in step. Any position where the names differ case-sensitively
	 * or the types differ counts as a change, and so does one walk ending before the other; for
	 * example, 5 old nodes against 6 new leaves newEnu with an element, giving true.
	 */
	private boolean hasModelChanged(MyTreeNode oldRoot, MyTreeNode newRoot)
	{
		boolean changed = false;
		
		Enumeration oldEnu = oldRoot.depthFirstEnumeration();
		Enumeration newEnu = newRoot.depthFirstEnumeration();
		
		while (oldEnu.hasMoreElements()) {
			if (newEnu.hasMoreElements() == false) {
				changed = true;
				break;
			}
			
			MyTreeNode oldNode = (MyTreeNode)oldEnu.nextElement();
			MyTreeNode newNode = (MyTreeNode)newEnu.nextElement();
			if (oldNode.getNodeName().equals(newNode.getNodeName()) == false || 
				oldNode.getNodeType() != newNode.getNodeType() )
			{
				changed = true;
				break;
			}
		}
		
		if (changed == false)
			if (newEnu.hasMoreElements())
				changed = true;
		return changed;
	}
	
	/**
	 * @return Returns the bundleResource.
	 */
	public static ResourceBundle getBundleResource() {
		return _bundleResource;
	}
	/**
	 * @param resource The bundleResource to set.
	 */
	public static void setBundleResource(ResourceBundle resource) {
		_bundleResource = resource;
	}
	/**
	 * @param key The String to get translated.
	 * @return Returns the resource-bundle String for a given key.
	 */	
	public static String getBundleString(String key) {

		// Reloaded if cleared through setBundleResource(null).
		if (_bundleResource == null)
	        _bundleResource   = ((EventViewSingletonFactory.getI18NInstance()))
	                .getResource("filters_slotorders_id"); //$NON-NLS-1$
		String displayText = null;
		// A key that is missing from the bundle, or a null key, makes getString throw; the catch
		// then returns the key itself as the display text.
		try {
			displayText = _bundleResource.getString(key);
		} catch (Exception e) {
			displayText = key;
		}

		return displayText;

	}
	
	
}

/*
 * Builds a separate Swing menubar for each requesting component and swaps the main frame's menubar
 * to match whichever component becomes visible, falling back to the base menubar otherwise.
 * Additions for one component go only into that requestor's bar. Global additions are recorded per
 * requestor, applied at once to every existing bar, and replayed by initializeMenuBar into each
 * bar created later. Menus, submenus, items and separators are placed by slash-separated paths:
 * the first element names a top-level menu and the rest name nested submenus, which recursiveAdd
 * resolves. Every add and remove method is synchronized on this site.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.ComponentVisibilityChangedEvent;
import com.zaldetra.sms.console.framework.IComponentVisibilityChangedListener;
import com.zaldetra.sms.console.framework.IVisualSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 *
 * The MenuSite implements all of the callbacks specified
 * in the AbstractMenuSite. In addition to the standard
 * add methods, the MenuSite provides a global add methods
 * that are used to point the menu items needed at
 * either the SMSConsoleMenu or the JMenuBar being
 * viewed.
 *
 */
public class MenuSite extends AbstractMenuSite
{
	private IVisualSite _visual_site;
	/**
	 * Maps a requestor name to a LinkedList of ConsoleActions for global top-level menus, kept so
	 * initializeMenuBar can add them to menubars created later.
	 */
	private Hashtable _global_menu_actions;
	/**
	 * Maps a requestor name to a LinkedList of ActionContainer entries (action plus path) for
	 * global submenus, which are replayed into new menubars.
	 */
	private Hashtable _global_submenu_actions;
	/**
	 * Maps a requestor name to a LinkedList of ActionContainer entries for global menu items,
	 * which are replayed into new menubars after the global submenus.
	 */
	private Hashtable _global_menuitem_actions;

	public MenuSite()
	{
		super();
		_global_menuitem_actions = new Hashtable();
		_global_submenu_actions = new Hashtable();
		_global_menu_actions = new Hashtable();
	}

	/**
	 * Gets an instance to the VisualSite
	 * so that proper menus can be displayed
	 * based on displayed components
	 */
	public void init()
	{
		super.init();
		_visual_site = Framework.getInstance().getVisualSite();

		// Add a ComponentVisibilityChangedListener so we can
		// show the proper menubar based on the visible components
		_visual_site.addComponentVisibilityChangedListener(new IComponentVisibilityChangedListener(){
			public void stateChanged(ComponentVisibilityChangedEvent event)
			{
				// The component's name is the key looked up in _menubars, so a component whose
				// name equals a requestor string gets that requestor's bar.
				String component_name = event.getComponent() != null ? event.getComponent().getName() : null;
				
				// When a component becomes visible, it gets its own menubar if one exists; any
				// other component, including an unnamed or null one, gets the base bar. A hide
				// event resets to the base bar only when it carries no component, so hiding a
				// named component leaves the current bar in place.
				if( event.getState() )
				{
					if ( component_name != null && _menubars.containsKey(component_name) )
					{
						_menubar = (MenuSiteJMenuBar)_menubars.get(component_name);
					}
					else
					{
						_menubar = _base_menubar;
					}
					
					_mainFrame.setJMenuBar(_menubar);
				}
				else if ( event.getComponent() == null )
				{
					_menubar = _base_menubar;
					_mainFrame.setJMenuBar(_menubar);
				}
			}
		});
	}

	/**
	 * Adds a new top-level menu item
	 * requested be the specified component
	 */
	public synchronized void addMenu(String requestor, ConsoleAction action)
	{
		JMenu menu = new JMenu(action);
		// The action's Name value becomes the Swing name, which later path lookups compare against
		// path elements.
		menu.setName((String)action.getValue("Name"));

		MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)_menubars.get(requestor);
		if ( menubar == null )
		{
			menubar = new MenuSiteJMenuBar();
			initializeMenuBar(menubar);
			_menubars.put(requestor,menubar);
		}

		// getMenuCount leaves out the trailing glue and process indicator, so this inserts before
		// the last menu. For menus [File, Help] the index is 1, giving [File, New, Help]. With no
		// menus the index is -1, which appends.
		menubar.add(menu, menubar.getMenuCount()-1);
	}

	/**
	 * Adds a new top-level global menu
	 * requested be the specified component
	 */
	public synchronized void addGlobalMenu(String requestor, ConsoleAction action)
	{
		// The action is recorded first so that menubars created later by initializeMenuBar also
		// receive this menu.
		if ( _global_menu_actions.containsKey(requestor) )
		{
			LinkedList list = (LinkedList)_global_menu_actions.get(requestor);
			list.add(action);
		}
		else
		{
			LinkedList list = new LinkedList();
			list.add(action);
			_global_menu_actions.put(requestor,list);
		}

		Enumeration menuEnum = _menubars.elements();
		while(menuEnum.hasMoreElements())
		{
			// A new JMenu is built for each bar, because a Swing component can have only one
			// parent at a time.
			JMenu menu = new JMenu(action);
			menu.setName((String)action.getValue("Name"));
			MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)menuEnum.nextElement();
			menubar.add(menu,menubar.getMenuCount()-1);
		}
	}

	public synchronized void addSubmenu(String requestor, ConsoleAction action, String path)
	{
		JMenu menu = new JMenu(action);
		menu.setName((String)action.getValue("Name"));
		add(requestor, menu, path, false);
	}

	/**
	 * a.k.a addSubmenuToAll
	 * @param path = "File"
	 * @param path = "File/Open Submenu"
	 * @param path = "File/Open Submenu/New Submenu"
	 * 
	 */
	public synchronized void addGlobalSubmenu(String requestor, ConsoleAction action, String path)
	{
		if ( _global_submenu_actions.containsKey(requestor) )
		{
			LinkedList list = (LinkedList)_global_submenu_actions.get(requestor);
			list.add(new ActionContainer(action,path));
		}
		else
		{
			LinkedList list = new LinkedList();
			list.add(new ActionContainer(action,path));
			_global_submenu_actions.put(requestor,list);
		}

		// Only the first element is taken here. Each bar then gets its own tokenizer for the
		// remaining tokens, because recursiveAdd uses up the tokenizer it is given.
		StringTokenizer strtok = new StringTokenizer(path,"/");
		String first_element = strtok.nextToken();

		Enumeration menuEnum = _menubars.elements();
		while(menuEnum.hasMoreElements())
		{
			// each menubar needs its own tokenizer positioned after the first element
			StringTokenizer menu_strtok = new StringTokenizer(path,"/");
			menu_strtok.nextToken();
			JMenu submenu = new JMenu(action);
			submenu.setName((String)action.getValue("Name"));
			MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)menuEnum.nextElement();
			MenuElement[] menus = menubar.getSubElements();
			JMenu menu = null;
			// Finds the top-level menu whose name equals the first path element. menu is reset to
			// null on every miss, so it is still null after the loop when nothing matched.
			for ( int count = 0; count < menus.length; count++ )
			{
				menu = (JMenu)menus[count];
				if ( menu.getName().equals(first_element) )
				{
					break;
				}
				else
				{
					menu = null;
				}
			}
			if ( menu != null )
			{
				if ( !recursiveAdd(menu_strtok,menu,submenu) )
				{
					System.out.println("MenuSite: Unable to add global submenu \"" + submenu.getName() + "\" to path \"" + path + "\" for component " + requestor);
				}
				// The top-level menu is enabled whenever it was found, even if the deeper part of
				// the path failed.
				if ( !menu.isEnabled() )
				{
					menu.setEnabled(true);
				}
			}
			else
			{
				System.out.println("MenuSite: Unable to add global submenu \"" + submenu.getName() + "\" to path \"" + path + "\" for component " + requestor);
			}
		}
	}

	public synchronized void addMenuItem(String requestor, ConsoleAction action, String path)
	{
		JMenuItem item = new JMenuItem(action);
		item.setName((String)action.getValue("Name"));
		// The accelerator comes from the action's AcceleratorKey value; a null value leaves the
		// item without a shortcut.
		item.setAccelerator((KeyStroke)action.getValue("AcceleratorKey"));
		add(requestor, item, path, false);
	}

	public synchronized void addGlobalMenuItem(String requestor, ConsoleAction action, String path)
	{
		LinkedList list = (LinkedList)_global_menuitem_actions.get(requestor);

		if ( list == null )
		{
			list = new LinkedList();
			_global_menuitem_actions.put(requestor,list);
		}

		list.add(new ActionContainer(action,path));

		StringTokenizer strtok = new StringTokenizer(path,"/");
		String first_element = strtok.nextToken();

		Enumeration menuEnum = _menubars.elements();
		while(menuEnum.hasMoreElements())
		{
			// each menubar needs its own tokenizer positioned after the first element
			StringTokenizer menu_strtok = new StringTokenizer(path,"/");
			menu_strtok.nextToken();
			JMenuItem menuitem = new JMenuItem(action);
			menuitem.setName((String)action.getValue("Name"));
			menuitem.setAccelerator((KeyStroke)action.getValue("AcceleratorKey"));

			MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)menuEnum.nextElement();
			MenuElement[] menus = menubar.getSubElements();
			JMenu menu = null;
			for ( int count = 0; count < menus.length; count++ )
			{
				menu = (JMenu)menus[count];
				if ( menu.getName().equals(first_element) )
				{
					break;
				}
				else
				{
					menu = null;
				}
			}
			if ( menu != null )
			{
				if ( !recursiveAdd(menu_strtok,menu,menuitem) )
				{
					System.out.println("MenuSite: Unable to add global menuitem \"" + menuitem.getName() + "\" to path \"" + path + "\" for component " + requestor);
				}
				if ( !menu.isEnabled() )
				{
					menu.setEnabled(true);
				}
			}
			else
			{
				System.out.println("MenuSite: Unable to add global menuitem \"" + menuitem.getName() + "\" to path \"" + path + "\" for component " + requestor);
			}
		}
	}

	public synchronized void addSeparator(String requestor, String path)
	{
		// A null item stands for a separator; recursiveAdd checks for null to choose between
		// addSeparator and insertSeparator.
		add(requestor, null, path, false);
	}

	public synchronized void addGlobalSeparator(String requestor, String path)
	{
		add(requestor, null, path, true);
	}

	public synchronized void removeAll(String requestor)
	{
		// Clearing the recorded global entries stops initializeMenuBar from adding them to
		// menubars created later; entries already placed in existing bars are not touched here.
		super.removeAll(requestor);

		if ( _global_menu_actions.containsKey(requestor) )
		{
			_global_menu_actions.remove(requestor);
		}

		if ( _global_submenu_actions.containsKey(requestor) )
		{
			_global_submenu_actions.remove(requestor);
		}

		if ( _global_menuitem_actions.containsKey(requestor) )
		{
			_global_menuitem_actions.remove(requestor);
		}
	}

	/**
	*
	* A path represents a series of menus and/or
	* submenus. If a menu or submenu in the path
	* cannot be found, an error message is printed.
	* @param path - "File", "File/Open Submenu", "File/Open Submenu/New Submenu"
	* item.getClass() == JMenu, JMenuItem or null for separator
	*
	*/
	private void add(String requestor, JMenuItem item, String path, boolean global)
	{
		// path must contain at least one element; nextToken throws NoSuchElementException for an
		// empty path or one made only of slashes.
		StringTokenizer strtok = new StringTokenizer(path,"/");
		String first_element = strtok.nextToken();

		MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)_menubars.get(requestor);
		// The requestor's bar is created on first use and filled by initializeMenuBar, so it
		// already holds the base menus and all global entries before this item goes in.
		if ( menubar == null )
		{
			// First time
			menubar = new MenuSiteJMenuBar();
			initializeMenuBar(menubar);
			_menubars.put(requestor,menubar);
		}

		MenuElement[] menus = menubar.getSubElements();
		JMenu menu = null;
		for ( int count = 0; count < menus.length; count++ )
		{
			menu = (JMenu)menus[count];
			if ( menu.getName().equals(first_element) )
			{
				break;
			}
			else
			{
				menu = null;
			}
		}

		if ( menu != null )
		{
			// strtok has already given up the first element, so recursiveAdd walks only the nested
			// submenu names.
			if ( !recursiveAdd(strtok,menu,item) )
			{
				if( item == null )
				{
					System.out.println("MenuSite: Unable to add separator to path \"" + path + "\" for component " + requestor);
				}
				else
				{
					String item_type;
					//check if we are adding a submenu or a menuitem
					if ( item instanceof JMenu )
					{
						item_type = "submenu";
					}
					else
					{
						item_type = "menuitem";
					}
					System.out.println("MenuSite: Unable to add " + item_type + " \"" + item.getName() + "\" to path \"" + path + "\" for component " + requestor);
				}
			}

			// The top-level menu is enabled whether or not recursiveAdd succeeded.
			if ( !menu.isEnabled() )
			{
				menu.setEnabled(true);
			}
		}
		else
		{
			if ( item == null )
			{
				System.out.println("MenuSite: Unable to add separator to path \"" + path + "\" for component " + requestor);
			}
			else
			{
				String item_type;
				//check if we are adding a submenu or a menuitem
				if ( item instanceof JMenu )
				{
					item_type = "submenu";
				}
				else
				{
					item_type = "menuitem";
				}
				System.out.println("MenuSite: Unable to add " + item_type + " \"" + item.getName() + "\" to path \"" + path + "\" for component " + requestor);
			}
		}
	}

	private boolean recursiveAdd(StringTokenizer strtok, JMenu menu, JMenuItem item)
	{
		// Each call consumes one path element and descends into the child JMenu with that name.
		// Only JMenu children are considered, and the first match wins. An unmatched element
		// returns false and adds nothing.
		if( strtok.hasMoreTokens() )
		{
			String path_element = strtok.nextToken();
			MenuElement[] elements = menu.getPopupMenu().getSubElements();
			for ( int count = 0; count < elements.length; count++ )
			{
				if ( elements[count] instanceof JMenu )
				{
					JMenu submenu = (JMenu)elements[count];
					if ( submenu.getName().equals(path_element) )
					{
						return recursiveAdd(strtok, submenu, item);
					}
				}
			}
			return false;
		}

		// item is now a JMenu, JMenuItem or separator
		Component[] components = menu.getMenuComponents();

		// An empty target menu simply has the item or separator appended.
		if ( components.length < 1 )
		{
			if ( item == null )
			{
				menu.addSeparator();
			}
			else
			{
				menu.add(item);
			}
		}
		else
		{
			// Scans backwards for the last separator; index ends at -1 if there is none.
			int index = components.length - 1;
			for ( ; index >= 0; index--)
			{
				if ( components[index] instanceof JSeparator )
				{
					break;
				}
			}

			// The new entry goes just before the last separator. initializeMenuBar puts a
			// separator at position 0 of each non-empty base menu, so [Sep, About] becomes [Item,
			// Sep, About], and a second item at index 1 gives [Item, Item2, Sep, About]. This
			// keeps additions in order above the base entries.
			if ( index != -1 )
			{
				if ( index == components.length )
				{
					index--;
				}

				if ( item == null )
				{
					menu.insertSeparator(index);
				}
				else
				{
					menu.insert(item,index);
				}
			}
			else
			{
				// With no separator, the entry is appended at the end.
				if ( item == null )
				{
					menu.addSeparator();
				}
				else
				{
					menu.add(item);
				}
			}
		}
		return true;
	}

	/**
	*
	* Callback for adding global menus to the menubar
	* so that we can add them after every other menu component
	*/
	protected void initializeMenuBar( MenuSiteJMenuBar menubar )
	{
		// The superclass fills the bar first. Each of its non-empty menus then gets a leading
		// separator, so recursiveAdd places later additions above those base entries.
		super.initializeMenuBar(menubar);

		//separate all menus from help topics
		MenuElement[] menus = menubar.getSubElements();
		for ( int count = 0; count < menus.length; count++ ) {
			JMenu menu = (JMenu)menus[count];
			if ( menu.getItemCount() > 0 )
			{	
				menu.insertSeparator(0);
			}
		}
		//add the global menus
		Enumeration list_enum = _global_menu_actions.elements();
		while( list_enum.hasMoreElements() )
		{
			Iterator iter = ((LinkedList)list_enum.nextElement()).iterator();
			while( iter.hasNext() )
			{
				ConsoleAction action = (ConsoleAction)iter.next();
				JMenu menu = new JMenu(action);
				menu.setName((String)action.getValue("Name"));
				menubar.add(menu,menubar.getMenuCount()-1);
			}
		}
		menus = menubar.getSubElements();
		//add the global submenus
		list_enum = _global_submenu_actions.elements();
		while( list_enum.hasMoreElements() )
		{
			LinkedList list = (LinkedList)list_enum.nextElement();
			Iterator action_iter = list.iterator();
			while( action_iter.hasNext() )
			{
				ActionContainer container = (ActionContainer)action_iter.next();
				ConsoleAction action = container.getAction();
				String path = container.getPath();
				StringTokenizer strtok = new StringTokenizer(path,"/");
				String first_element = strtok.nextToken();

				JMenu menu = null;
				for ( int count = 0; count < menus.length; count++ )
				{
					menu = (JMenu)menus[count];
					if ( menu.getName().equals(first_element) )
					{
						break;
					}
					else
					{
						menu = null;
					}
				}
				JMenu submenu = new JMenu(action);
				submenu.setName((String)action.getValue("Name"));
				if ( menu != null )
				{
					// The result is ignored here: an unresolved path adds nothing to this bar, and
					// nothing is logged.
					recursiveAdd(strtok,menu,submenu);
				}
			}
		}

		//add the global menuItems
		list_enum = _global_menuitem_actions.elements();
		while( list_enum.hasMoreElements() )
		{
			LinkedList list = (LinkedList)list_enum.nextElement();
			Iterator action_iter = list.iterator();
			while( action_iter.hasNext() )
			{
				ActionContainer container = (ActionContainer)action_iter.next();
				ConsoleAction action = container.getAction();
				String path = container.getPath();
				StringTokenizer strtok = new StringTokenizer(path,"/");
				String first_element = strtok.nextToken();

				JMenu menu = null;
				for ( int count = 0; count < menus.length; count++ )
				{
					menu = (JMenu)menus[count];
					if ( menu.getName().equals(first_element) )
					{
						break;
					}
					else
					{
						menu = null;
					}
				}
				JMenuItem menuitem = new JMenuItem(action);
				if ( menu != null )
				{
					recursiveAdd(strtok,menu,menuitem);
				}
			}
		}

	}

	/**
	 * Pairs a global action with its path so initializeMenuBar can replay it into new menubars.
	 */
	private class ActionContainer
	{
		public ConsoleAction _action;
		public String _path;

		public ActionContainer(ConsoleAction action, String path)
		{
			super();
			_action = action;
			_path = path;
		}

		public ConsoleAction getAction()
		{
			return _action;
		}

		public String getPath()
		{
			return _path;
		}

	}

}

package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.action.ConsoleAction;

import javax.swing.JMenuBar;

/**
 * The <code>IMenuSite</code> interface defines the interface for creating
 * menus.
 */
public interface IMenuSite extends IFrameworkService
{
	/**
	 * Initialize menu site.
	 */
	public void init();

	/**
	 * Add a menubar element (menu or menuentry) to the parent entry.
	 * @param parentName Parent name.
	 * @param element The menu or menuentry.
	 */
	public void addMenuElement(String parentName, ConsoleAction element);

	/**
	 * Add a menu definition for a global menu bar. Menu definition is a
	 * string in XML format.
	 * @param menuName Menu definition id.
	 * @param menuDef Menu definition in XML.
	 */
	public void addGlobalMenubar(String menuName, byte[] menuDef);

	/**
	 * Add a menu definition. Menu definition is a
	 * string in XML format.
	 * @param menuName Menu definition id.
	 * @param menuDef Menu definition in XML.
	 */
	public void addMenubar(String menuName, byte[] menuDef);

	/**
	 * Create a JMenuBar instance with given id.
	 * @param menuName Menu id to create.
	 */
	public void createMenubar(String menuName);

	/**
	 * Create menubar with given id. This menubar will be filled with
	 * JMenu items in <code>appendMenubar</code>.
	 * @param aMenubar Given JMenuBar.
	 * @param menubarName Menubar id.
	 */
	public void createMenubar(JMenuBar aMenubar, String menubarName);

	/**
	 * Append a menubar to another menubar.
	 * Menu instance is already created. This menu will be synchronized
	 * with menu definition.
	 * @param menubarName The menubar id, which is already created with
	 * the <code>createMenubar</code> call.
	 * @param menuName Menu id.
	 * @param content Content of menubar.
	 */
	public void appendMenubar(String menubarName, String menuName, byte[] content);

	/**
	 * Add a menu.
	 * @param path Path where to put this menu.
	 * @param menuActionLayoutee Action for this menu.
	 */
	public void addMenu(String path, ConsoleAction menuActionLayoutee);

    public void addGlobalMenu(String path, ConsoleAction menuActionLayoutee);

	/**
	 * Add a sub menu item.
	 * @param path Path where to put this item. The path root item must be
	 * from type JMenuItem.
	 * @param menuActionLayoutee Action for this item.
	 * @param menukey Key to identify menu.
	 */
	public void addSubmenu(String path, ConsoleAction menuActionLayoutee, String menukey);

    public void addGlobalSubmenu(String path, ConsoleAction menuActionLayoutee, String menukey);

	/**
	 * Add a menu item.
	 * @param path Path where to put this item.
	 * @param menuActionLayoutee Action for this item.
	 * @param menukey Key to identify menu.
	 */
	public void addMenuItem(String path, ConsoleAction menuActionLayoutee, String menukey);

    public void addGlobalMenuItem(String path, ConsoleAction menuActionLayoutee, String menukey);

	/**
	 * Add a seperator line.
	 */
	public void addSeparator(String path, String lastEntry);

	/**
	 * Add seperator line.
	 */
    public void addGlobalSeparator(String path, String menukey);

	/**
	 * Remove menu item and all its sub menu items from the
	 * list and the menubar.
	 */
	public void removeAll(String menuPath);

	/**
	 * Start flashing process indicator for a given menu.
	 * @param menukey Key to identify menu.
	 */
	public void startProcessIndicator(String menukey);

	/**
	 * Stop flashing process indicator for a given menu.
	 * @param menukey Key to identify menu.
	 */
	public void stopProcessIndicator(String menukey);
}

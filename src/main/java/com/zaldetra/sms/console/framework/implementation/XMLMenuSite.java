package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.components.administration.pnadmin.actions.TrapFilterFileAction;
import com.zaldetra.sms.console.framework.ComponentVisibilityChangedEvent;
import com.zaldetra.sms.console.framework.IComponentVisibilityChangedListener;
import com.zaldetra.sms.console.framework.IVisualSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MenuSite implementation that builds the
 * menu bar from xml.
 *
 */
public class XMLMenuSite extends AbstractMenuSite
{
    private static final String TAG_COMPONENT = "Component";    
    private static final String TAG_MENU = "menu";
    private static final String TAG_ACTION = "action";
    private static final String TAG_SEPARATOR = "separator";

    private static final String ATTR_ID = "id";
    private static final String ATTR_INTERNAL_NAME = "internal_name";

    // global menubars are parsed into each menubar that gets built, so their xml is kept
    private TreeMap  _globalMenubarsXml = new TreeMap();
    private HashMap  _menubarsXml       = new HashMap();
    private HashMap  _menuElements      = new HashMap();
    private HashMap  _menuElementsByRequester      = new HashMap();

    /** If addMenubar is called with a requester which equals this, createMenubar is called after addMenubar. */ 
    private String   _requester;

    /** Object used to wait for and notify about newly added menubar xml. */
    private Object _addMenuBarSyncObject = new Object();
                    
    /** Initializes the menu site. */
    public void init()
    {
        super.init();

        // Starting as "framework" lets the framework's xml create the menubar as soon as it
        // arrives.
        _requester = "framework"; // initialize with framework

        IVisualSite visualSite = Framework.getInstance().getVisualSite();
        visualSite.addComponentVisibilityChangedListener(new IComponentVisibilityChangedListener()
        {
            public void stateChanged(ComponentVisibilityChangedEvent event)
            {
                // Component is getting visible
                if (event.getState())
                {
                    // A component becoming visible gets its own bar. An event with no component
                    // falls back to the framework bar.
                    createMenubar(event.getComponent() == null ? "framework" : event.getComponent().getID());
                }
                // When no component gets visible we will create the framework menubar
                else if (event.getComponent() == null)
                    createMenubar("framework");
            }
        });
    }

    /**
     * Add a ConsoleAction for a requester.
     * @param requester the requester
     * @param action the ConsoleAction
     */
    public synchronized void addMenuElement(String requester, ConsoleAction action)
    {
        // ConsoleAction storage: we can use one per instance
        _menuElements.put(action.getInternalName(), action);
        
        // but requester actions are cross referenced
        List requesterElements = (List) _menuElementsByRequester.get(requester);
        if (requesterElements == null)
        {
            requesterElements = new ArrayList();
            _menuElementsByRequester.put(requester, requesterElements);            
        }
        requesterElements.add(action);        
    }
    
    /**
     * Creates a new menu for a requester.
     * 
     * To get information about the location(s)
     * <code>.addMenubar()</code> must be 
     * called after adding the menu.
     * 
     * @param requester the requester
     * @param action the ConsoleAction
     */
    public synchronized void addMenu(String requester, ConsoleAction action)
    {
        // Placement comes only from the xml passed to addMenubar; here the action is just
        // registered by requester and internal name.
        addMenuElement(requester, action);
    }

    /**
     * Creates a new global menu for a requester.
     * 
     * To get information about the location(s)
     * <code>.addGlobalMenubar()</code> must be 
     * called after adding the menu.
     * 
     * @param requester the requester
     * @param action the ConsoleAction
     */
    public synchronized void addGlobalMenu(String requester, ConsoleAction action)
    {
        addMenuElement(requester, action);
    }    

    /**
     * Creates a new submenu for a requester.
     * 
     * To get information about the menu <code>.addMenubar()</code>
     * must be called after adding the submenu.
     * 
     * @param requester the requester
     * @param path the path of the parent menu
     * @param action the ConsoleAction
     */
    public synchronized void addSubmenu(String requester, ConsoleAction action, String path)
    {
        addMenuElement(requester, action);
    }

    /**
     * Creates a new global submenu for a requester.
     * 
     * To get information about the menu <code>.addGlobalMenubar()</code>
     * must be called after adding the submenu.
     * 
     * @param requester the requester
     * @param path the path of the parent menu
     * @param action the ConsoleAction
     */
    public synchronized void addGlobalSubmenu(String requester, ConsoleAction action, String path)
    {
        addMenuElement(requester, action);
    }    
    
    /**
     * Adds a new menu item for a requester.
     * 
     * To get information about the menu <code>.addMenubar()</code>
     * must be called after adding the menu item.
     * 
     * @param requester the requester
     * @param path the path of the menu
     * @param action the ConsoleAction
     */
    public synchronized void addMenuItem(String requester, ConsoleAction action, String path)
    {
        addMenuElement(requester, action);
    }

    /**
     * Adds a new menu item for a requester.
     * 
     * To get information about the menu <code>.addGlobalMenubar()</code>
     * must be called after adding the menu item.
     * 
     * @param requester the requester
     * @param path the path of the parent menu
     * @param action the ConsoleAction
     */
    public synchronized void addGlobalMenuItem(String requester, ConsoleAction action, String path)
    {
        addMenuElement(requester, action);
    }
    
    /**
     * Adds a new separator for a requester.
     * 
     * The separator location is loaded from <code>.addMenubar()</code>
     * 
     * @param requester the requester
     * @param path The path of the menu. If null, add to top level menubar.
     */
    public synchronized void addSeparator(String requester, String path)
    {
    }

    /**
     * Adds a new global separator for a requester.
     * 
     * The separator location is loaded from <code>.addGlobalMenubar()</code>
     * 
     * @param requester the requester
     * @param path The path of the menu. If null, add to top level menubar.
     */
    public synchronized void addGlobalSeparator(String requester, String path)
    {
    }
                               
    /**
     * Removes all menuelements for a requester.
     * @param requester the requester
     */
    public synchronized void removeAll(String requester)
    {
        super.removeAll(requester);
     
        List requesterElements = (List) _menuElementsByRequester.get(requester);
        if (requesterElements == null)
            return;
        
        for (Iterator iter = requesterElements.iterator(); iter.hasNext();)
        {
            ConsoleAction action = (ConsoleAction)iter.next();
            // Actions are keyed by internal name alone, so this also drops a same-named action
            // registered later by another requester.
            _menuElements.remove(action.getInternalName());                
        }
        requesterElements.clear();
        _menuElementsByRequester.remove(requester);    
        // Both xml maps are cleared so later builds no longer include this requester's menus.
        _menubarsXml.remove(requester);
        _globalMenubarsXml.remove(requester);
    }

    public void addGlobalMenubar(String requester, byte[] xmlString)
    {        
        // Stored so every menubar built later also gets it.
        _globalMenubarsXml.put(requester, xmlString);

        // when a new global menubar comes along, add to all active menubars
        for (Iterator iter = _menubars.values().iterator(); iter.hasNext();)
        {
            MenuSiteJMenuBar menubar = (MenuSiteJMenuBar) iter.next();
            // Bars built before this call get the global xml merged in now.
            parseXml(requester, menubar, xmlString);            
        }        
    }

    public void addMenubar(String requester, byte[] xmlString)
    {      
        // Wake up appendMenubar, if it is waiting for this xml
        synchronized (_addMenuBarSyncObject)
        {
            _menubarsXml.put(requester, xmlString);
            _addMenuBarSyncObject.notifyAll();
        }

        // automatically create menubar if this is the current component
        if (_requester.equals(requester))
            createMenubar(requester);
    }
    
    public void createMenubar(String requester)
    {
        // Recorded even when no xml exists yet, so a later addMenubar for this requester builds
        // and shows its bar.
        _requester = requester;
        _menubar = (MenuSiteJMenuBar) _menubars.get(requester);
        if (_menubar == null)
        {
            byte[] menubarXml = (byte[])_menubarsXml.get(requester);
            if (menubarXml == null)
            {
                // The base bar is not cached, so xml arriving later for this requester still gets
                // built.
                _menubar = _base_menubar; 
            }
            else
            {
                _menubar = buildMenubar(requester, menubarXml);
                _menubars.put(requester, _menubar);                
            }
        }
        _mainFrame.setJMenuBar(_menubar);        
        _menubar.revalidate();
        _mainFrame.repaint();
    }

    public void createMenubar(JMenuBar menubar, String requester)
    {
    }
    

    public void appendMenubar(String requester, String appendTo, byte[] menubarXml)
    {
        // Appending is refused once a menubar is cached for this requester, since the merge
        // happens only at build time.
        if (_menubars.get(requester) != null)
        {
            System.out.println("MenuSite: Unable to append to \"" + appendTo + "\" for component " + requester);
            return;
        }

        // The requester's own xml is parsed first and appendTo's xml merged in after it. Existing
        // top-level menus then gain appendTo's items above a separator.
        MenuSiteJMenuBar menubar = buildMenubar(requester, menubarXml);
        _menubars.put(requester, menubar);
       
        // find the xml to append to, waiting until it has been added
        byte[] appendToXml;
        synchronized (_addMenuBarSyncObject)
        {
            appendToXml = (byte[])_menubarsXml.get(appendTo);
            // Re-reads the map after every wake, because notifyAll fires for any requester's xml,
            // not just appendTo. Interrupts are ignored, so this waits until appendTo's xml
            // exists.
            while(appendToXml == null)
            {
                try
                {
                    _addMenuBarSyncObject.wait();
                }
                catch (InterruptedException e)
                {
                }
                appendToXml = (byte[])_menubarsXml.get(appendTo);
            } 
        }

        // and append it
        parseXml(requester, menubar, appendToXml);

        // register the xml of this requester as well
        addMenubar(requester, menubarXml);
    }

    private MenuSiteJMenuBar buildMenubar(String requester, byte[] menubarXml)
    {
        MenuSiteJMenuBar menubar = new MenuSiteJMenuBar();
        initializeMenuBar(menubar);                        
        parseXml(requester, menubar, menubarXml);
        return menubar;
    }

    private void parseXml(String requester, MenuSiteJMenuBar menubar, byte[] menubarXml)
    {
        // Null arguments are ignored silently, as is xml that yields no document at 338.
        if (null == requester || null == menubar || null == menubarXml)
            return;

        Document doc = XMLCoordinator.getInstance().getDocument(menubarXml);
        if (null == doc)
            return;

        Element rootEl = doc.getDocumentElement();
        Node topNode = rootEl;
        NodeList childNodes = topNode.getChildNodes();
        int count = childNodes.getLength();

        for (int i = 0; i < count; i++)
        {
            Node child = childNodes.item(i);
            switch (child.getNodeType())
            {
            case Node.ELEMENT_NODE:
                Element element = (Element) child;
                String tag =element.getTagName();
                // Only Component children of the root are read; any other tag is ignored.
                if (tag.equals(TAG_COMPONENT))
                {
                    String id = element.getAttribute(ATTR_ID);
                    parseMenubar(requester, menubar, child);                  
                }
            }
        }
    }
    
    private void parseMenubar(String requester, MenuSiteJMenuBar menubar, Node node)
    {
        NodeList childNodes = node.getChildNodes();
        int count = childNodes.getLength();
        
        for (int i = 0; i < count; i++)
        {
            Node child = childNodes.item(i);
            switch (child.getNodeType())
            {
            case Node.ELEMENT_NODE:
                Element element = (Element) child;
                String tag =element.getTagName();
                if (tag.equals(TAG_MENU))
                {
                    String menuId = element.getAttribute(ATTR_INTERNAL_NAME);
                    
                    JMenu menu = null;                   
                    MenuElement[] menuElements = menubar.getSubElements();
                    // Searches the bar for a menu whose action has this internal name. It assumes
                    // every top-level element is a JMenu carrying a ConsoleAction. Resetting to
                    // null on each pass means a miss leaves menu null.
                    for (int j = 0; j < menubar.getMenuCount(); j++)
                    {
                        menu = (JMenu)menuElements[j];
                        if ( ((ConsoleAction)menu.getAction()).getInternalName().equals(menuId) )
                            break;
                        menu = null;
                    }
                    
                    if (menu != null)
                    {
                        // An existing top-level menu gets a separator at index 0 first; parseMenu
                        // then inserts the new items from index 0, so they land above it. For
                        // example, [A, B] becomes [sep, A, B], then [X, Y, sep, A, B].
                        if (menu.getSubElements().length > 0)
                            menu.insertSeparator(0);
                    }
                    else
                    {
                        ConsoleAction menuAction = (ConsoleAction) _menuElements.get(menuId);
                        if (menuAction == null)
                        {
                            System.out.println("MenuSite: Unable to add menu \"" + menuId + "\" for component " + requester);
                            // An unknown menu id skips the whole menu element, children included.
                            continue;
                        }
                        
                        menu = new JMenu(menuAction);
                        // Inserts before the current last menu so that menu stays at the end of
                        // the bar. With an empty bar the index is -1, which Swing treats as
                        // append.
                        menubar.add(menu, menubar.getMenuCount() - 1);
                    }
                    
                    parseMenu(requester, menu, child);
                    
                    // A menu left disabled is enabled again once it has sub elements after
                    // merging.
                    if (!menu.isEnabled())
                    {
                        if (menu.getSubElements().length > 0)
                            menu.setEnabled(true);
                    }
                }
                break;
            }
        }
    }
    
    private void parseMenu(String requester, JMenu menu, Node node)
    {
        NodeList childNodes = node.getChildNodes();
        int count = childNodes.getLength();
        // Insert position for this call; items go in document order ahead of anything already in
        // the menu. Skipped entries do not advance it.
        int position = 0;
        
        for (int i = 0; i < count; i++)
        {
            Node child = childNodes.item(i);
            switch (child.getNodeType())
            {
            case Node.ELEMENT_NODE:
                Element element = (Element) child;
                String tag =element.getTagName();
                if (tag.equals(TAG_MENU))
                {
                    String menuId = element.getAttribute(ATTR_INTERNAL_NAME);
                    ConsoleAction menuAction = (ConsoleAction) _menuElements.get(menuId);
                    if (menuAction == null)
                    {
                        // An unknown submenu is skipped along with its children, and the position
                        // is unchanged.
                        System.out.println("MenuSite: Unable to add submenu \"" + menuId + "\" for component " + requester);
                    }                    
                    else
                    {
                        JMenu submenu = new JMenu(menuAction);
                        // A deprecated submenu is dropped together with all of its children, which
                        // are never parsed.
                        if (!menuAction.isDeprecated())
                        {  
                            menu.insert(submenu, position++);
                            parseMenu(requester, submenu, child);
                        }
                    }
                }
                else if (tag.equals(TAG_ACTION))
                {
                    String actionId = element.getAttribute(ATTR_INTERNAL_NAME);
                    ConsoleAction menuItemAction = (ConsoleAction) _menuElements.get(actionId);
                    if (menuItemAction == null)
                    {
                        System.out.println("MenuSite: Unable to add menuItem \"" + actionId + "\" for component " + requester);
                    }                    
                    else
                    {
                        if (menuItemAction instanceof TrapFilterFileAction)
                        {
                            // Shown only when this system property parses as true
                            // (case-insensitive); it defaults to hidden.
                            boolean showTrapFilterFile =  new Boolean (System.getProperty("pronet.admin.menu.showTrapFilterFile", "false")).booleanValue();
                            if (showTrapFilterFile == false)
                                continue;
                        }
                        // Deprecated items are hidden only for this one requester; every other
                        // requester still shows them.
                        if (!(requester.equals("administration.pnetadmin") && (menuItemAction.isDeprecated() == true)))
                        {
                            menu.insert(new JMenuItem(menuItemAction), position++);
                        }
                    }

                    
                }
                else if (tag.equals(TAG_SEPARATOR))
                {
                    menu.insertSeparator(position++);
                }
                break;  
                
                
            }
        }
    }

    /**
     * Called from super class to initialize the menu bar
     * @param menubar The menubar to be initialized
     */
    protected void initializeMenuBar(MenuSiteJMenuBar menubar)
    {
        // Super runs first, so the base content exists before the globals are merged into it.
        super.initializeMenuBar(menubar);
        // Add all global menubars
        for (Iterator iter = _globalMenubarsXml.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iter.next();
            String requester = (String)entry.getKey();
            byte[] menubarXml = (byte[]) entry.getValue();
            parseXml(requester, menubar, menubarXml);                        
        }
    }
}

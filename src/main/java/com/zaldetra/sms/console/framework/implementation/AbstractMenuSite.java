/*
 * Builds the framework's base menu bar from the framework's actions, installs it on the
 * application frame, and keeps a registry of menu bars keyed by requester. init must run before
 * the other methods, because it fetches the frame and the action map that initializeMenuBar walks.
 * A synchronized list of requester names drives the process indicator: new requesters switch it on
 * in every registered bar, and removing the last one switches it off. Edit and Tools menus report
 * to this listener, which refreshes Pnet admin menu options when that tab is active. Subclasses
 * supply the operations that add menus and items.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IMenuSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IResourceSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * AbstractMenuSite is a repository for PluggableComponents that give expressed
 * interest in displaying something in the main menu area of the framework.
 * Components can add JMenu items to the main menu bar that will help to
 * determine other actions that are needed.
 */
public abstract class AbstractMenuSite implements IMenuSite, MenuListener
{
  private static final String RUN_PROCESS_INDICATOR_FILENAME = "process_indicator_run.gif";
  private static final String STOP_PROCESS_INDICATOR_FILENAME = "process_indicator_stop.gif";
  /**
   * Requester names currently asking for the process indicator; it holds no duplicates, and the
   * indicator stays on while it is non-empty.
   */
  private List _procIndRequestors = Collections.synchronizedList(new LinkedList());

  protected JFrame            _mainFrame;
  protected TreeMap           _frameworkActions;
  /**
   * Requester id to its MenuSiteJMenuBar; "framework" holds the base bar. Start and stop iterate
   * it under its own lock.
   */
  protected Hashtable         _menubars = new Hashtable();
  protected MenuSiteJMenuBar  _base_menubar;
  /**
   * The bar treated as current; removeAll compares against it to decide whether to fall back to
   * the base bar.
   */
  protected MenuSiteJMenuBar  _menubar;

  /**
   * Constructs a MenuSite
   */
  protected AbstractMenuSite()
  {
  }


  public void init()
  {
    // Frame and actions must be fetched first: initializeMenuBar iterates _frameworkActions and
    // would fail on a null map.
    _mainFrame = Framework.getInstance().getApplicationFrame();
    _frameworkActions = Framework.getInstance().getFrameActions();

    // Initialize the menu bar
    _base_menubar = new MenuSiteJMenuBar();
    _mainFrame.setJMenuBar(_base_menubar);
    
    // Init the base menu bar with basic entries
    initializeMenuBar(_base_menubar);
    _menubars.put("framework", _base_menubar);
    
    // pseudo component used to look up the framework's own resources
    IConsoleComponent tmpComp = new IConsoleComponent() {
        public String getID() {return "framework"; }
        public String getName() {return "Framework"; }
    };
    
    IResourceSite resSite = Framework.getInstance().getResourceSite();
    // The icons are set statically, so every MenuSiteJMenuBar shares them.
    MenuSiteJMenuBar.setRunProcIcon(
            resSite.getImageResource(tmpComp, RUN_PROCESS_INDICATOR_FILENAME));
    MenuSiteJMenuBar.setStopProcIcon(
            resSite.getImageResource(tmpComp, STOP_PROCESS_INDICATOR_FILENAME));
  }

  /**
   * Initializes a menubar instance with standard menu entries as provided by
   * the framework
   * 
   * @param menubar
   */
  protected void initializeMenuBar(MenuSiteJMenuBar menubar)
  {
    // Make sure everything is initialized
    getAdministration();
    JMenu menu;
    ConsoleAction menuAction;
    
    // Each entry maps a top-level menu action to its list of item actions; menus are appended in
    // the map's key order.
    Iterator menuIter = _frameworkActions.entrySet().iterator();
    while (menuIter.hasNext()) {
      Map.Entry entry = (Map.Entry)menuIter.next();
      menuAction = (ConsoleAction)entry.getKey();
      List menuItemActions = (List)entry.getValue();
      
      menu = new JMenu(menuAction);
      menu.setName((String)menuAction.getValue(ConsoleAction.NAME));
      // Only Edit and Tools get the listener, so menuSelected runs for those two menus alone.
      if (menu.getName().equalsIgnoreCase(ConsoleJFrame.EDIT_MENU) ||
          menu.getName().equalsIgnoreCase(ConsoleJFrame.TOOLS_MENU)) {
        menu.addMenuListener(this);
      }
      
      
      
      Iterator menuItemIter = menuItemActions.iterator();
      while(menuItemIter.hasNext()) {
        menu.add((ConsoleAction)menuItemIter.next());
      }
      menubar.add(menu);
      
      // Checked after the items are added, so a menu whose action list is empty appears on the bar
      // but disabled.
      if (menu.getItemCount() == 0) {
        menu.setEnabled(false);
      }
    }
  }

  
  /**
   * Holds both the method monitor and the list lock. Each new requester re-enables the indicator
   * on all bars; a repeated start by the same requester changes nothing.
   */
  public synchronized void startProcessIndicator(String requestor)
  {
    synchronized (_procIndRequestors) {
      if (_procIndRequestors.contains(requestor) == false) {
        _procIndRequestors.add(requestor);
        // start the icon
        synchronized (_menubars) {
          Iterator i = _menubars.values().iterator();
          while (i.hasNext()) {
            MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)i.next();
            menubar.enableProcessIndicator(true);
          }
        }
      }
    }
  }

  /**
   * An unknown requester is ignored. With A and B started, stopping A leaves the indicator on;
   * stopping B then empties the list and turns it off everywhere.
   */
  public synchronized void stopProcessIndicator(String requestor)
  {
    synchronized (_procIndRequestors) {
      if (_procIndRequestors.contains(requestor)) {
        _procIndRequestors.remove(requestor);
        if (_procIndRequestors.size() == 0) {
          // stop the icon
          synchronized (_menubars) {
            Iterator i = _menubars.values().iterator();
            while (i.hasNext()) {
              MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)i.next();
              menubar.enableProcessIndicator(false);
            }
          }
        }
      }
    }
  }

  public void addMenuElement(
    String requester,
    ConsoleAction action)
  {
  }

  public void addGlobalMenubar(String requester, byte[] xmlString)
  {
  }

  public void addMenubar(String requester, byte[] xmlString)
  {
  }

  public void createMenubar(String requester)
  {
  }

  public void createMenubar(JMenuBar menubar, String requester)
  {
  }

  public void appendMenubar(
    String requester,
    String appendTo,
    byte[] xmlString)
  {
  }
  
  public abstract void addMenu(String requester, ConsoleAction action);

  public abstract void addGlobalMenu(String requester, ConsoleAction action);

  public abstract void addSubmenu(
    String requester,
    ConsoleAction action,
    String menuName);

  public abstract void addGlobalSubmenu(
    String requester,
    ConsoleAction action,
    String menuName);

  public abstract void addMenuItem(
    String requester,
    ConsoleAction action,
    String menuName);

  public abstract void addGlobalMenuItem(
    String requester,
    ConsoleAction action,
    String menuName);

  public abstract void addSeparator(String requester, String menu);

  public abstract void addGlobalSeparator(String requester, String menu);

  public void removeAll(String requestor)
  {
    // When the requester has no bar and no bar is current yet, both are null, so the base bar is
    // reinstalled as well.
    MenuSiteJMenuBar menubar = (MenuSiteJMenuBar)_menubars.get(requestor);
    if (menubar != null) {
      // get rid of the old menu bar
      _menubars.remove(requestor);
    }
    
    // If the removed bar was current, the frame falls back to the base bar.
    if (_menubar == menubar) {
      _menubar = _base_menubar;
      _mainFrame.setJMenuBar(_base_menubar);
    }
  }
  


  /**
   * Handles a menu being de-selected.
   */
  public void menuDeselected(MenuEvent e)
  {
    
  }

  /**
   * Handles a menu being selected.
   */
  public void menuSelected(MenuEvent e)
  {
    // mAdministration is set by getAdministration during initializeMenuBar; it stays null when no
    // "administration" component exists, and then selecting a menu does nothing.
    if (mAdministration != null) {
      if (mAdministration.isPnetTabActive()) {
        // The cast assumes the component registered as "administration.pnetadmin" is a PnetAdmin.
        PnetAdmin pnAdmin = (PnetAdmin)mAdministration.getAdminComponent("administration.pnetadmin");
        pnAdmin.checkForLicencedAdapters();    
        pnAdmin.menuOptions();
      }
    }
  }

  /**
   * Handles a menu being cancelled.
   */
  public void menuCanceled(MenuEvent e)
  {
  }

  /**
   * gets Administration component to access to PnetAdmin.
   */
  private void getAdministration() {
    // The lookup runs only until it succeeds; the result is cached in a static field.
    if (mAdministration == null) {
      IPluggableComponent ipcAdminComp;
      Iterator<IPluggableComponent> itrIPComps;
      itrIPComps = null;
      ipcAdminComp = null;
      LinkedList<IPluggableComponent> ipComps = Framework.getInstance()
          .getComponents();
      if (null != ipComps) {
        itrIPComps = ipComps.iterator();
      }
      // Linear scan for id "administration"; ipcAdminComp is reset to null on each miss, so it is
      // non-null after the loop only on a match.
      while (null != itrIPComps && itrIPComps.hasNext()) {
        ipcAdminComp = itrIPComps.next();
        if (ipcAdminComp.getID().equals("administration")) {
          break;
        }
        ipcAdminComp = null;
      }
      if (ipcAdminComp != null) {
        mAdministration = (Administration) ipcAdminComp;
      }
    }
  }
  
  /**
   * Static, so one lookup result is shared by every menu site instance.
   */
  private static Administration mAdministration = null; //NOPMD
}

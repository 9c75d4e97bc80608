package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IMenuSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.util.Iterator;

import javax.swing.JMenuBar;

/**
 * This class is used to hide the access to the console Menu site interface.
 * Every component does not have to know, how to access the site interface.
 * Furthermore this class is can be easily modified or extended without affecting
 * to much other components.
 *
 */
public class MenuCoordinator {

  /**
   * Either _component or _factory drives the calls. The name constructor leaves _factory null, and
   * the factory constructor leaves _component null.
   */
  private String _component;
  private IMenuSite _menuSite;
  /**
   * When set, the methods that check it apply each change to every component the factory lists at
   * the time of the call.
   */
  private MultiComponentFactory _factory = null;

  /**
    * Creates a new MenuCoordinator.
    *
    * @param component the name of the component that is connected to this coordinator
    * @param menuSite the menuSite to the console menubar
    */
  public MenuCoordinator(String component, IMenuSite menuSite) {
    _component = component;
    _menuSite = menuSite;
  }
  
  /**
    * Creates a new MenuCoordinator that applies its menu changes
    * to every component of the given factory.
    *
    * @param factory the factory providing the component names
    * @param menuSite the menuSite to the console menubar
    */
  public MenuCoordinator(MultiComponentFactory factory, IMenuSite menuSite) {
    // Only the methods that test _factory fan out. addMenuElement, the menubar methods and
    // appendMenubar always pass _component.
    _factory = factory;
    _menuSite = menuSite;
  }
  
  public void addMenuElement(ConsoleAction action) {
    // Makes the same call as addMenu without a factory, but it never fans out over a factory.
    _menuSite.addMenu(_component, action);
  }

  /**
   * Add a new global menubar to the console
   *
   * @param xmlString the description for the menubar as byte array
   */
  public void addGlobalMenubar(byte[] xmlString){
    _menuSite.addGlobalMenubar(_component, xmlString);
  }


  /**
   * Add a new menubar to the console
   *
   * @param xmlString the description for the menubar as byte array
   */
  public void addMenubar(byte[] xmlString){
    _menuSite.addMenubar(_component, xmlString);
  }


  /**
   * Create the menubar of this component.
   *
   */
  public void createMenubar(){
    _menuSite.createMenubar(_component);
  }

  /**
   * Allows a component to request that a menu bar with properties of
   * another components being created. If you have not defined
   * a menu bar, for any reason, you can request a clone menu bar
   * from the another component
   */
  public void createMenubar(String componentId){
    // Passes the other component's ID instead of this coordinator's own.
    _menuSite.createMenubar(componentId);
  }

  /**
   * This method allows a menubar to be directly registered with the frameworks central list
   * of menuBars.
   * @param menubar - Ready constructed JMenuBar
   */
  public void createMenubar(JMenuBar menubar) {
    // Note the argument order: the menubar comes first and the component name second.
    _menuSite.createMenubar(menubar, _component);
  }

  /**
   * Append a new menubar to a console component.
   *
   * @param position the startposition of the new subitems
   * @param xmlString the xml description for the menu
   */
  public void appendMenubar(String position, byte[] xmlString){
    // position marks where the new subitems start inside the component's existing menubar.
    _menuSite.appendMenubar(position, _component, xmlString);
  }

  /**
    * Add a new menu entry to a console based menu
    *
    * @param action the action
    */
  public void addMenu(ConsoleAction action) {
    // The factory's iterator is read fresh on each call, so components added later miss entries
    // made before they joined. An empty factory adds nothing.
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        // Elements are cast to String, so any other element type throws ClassCastException.
        _menuSite.addMenu((String)components.next(), action);
      }
    }
    else {
      _menuSite.addMenu(_component, action);
    }
  }

  /**
    * Add a new menu entry to the global part of the menu.
    *
    * @param action the global menu action
    */
  public void addGlobalMenu(ConsoleAction action) {
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addGlobalMenu((String)components.next(), action);
      }
    }
    else {
      _menuSite.addGlobalMenu(_component, action);
    }
  }

  /**
    * Add a new submenu to the menubar.
    *
    * @param action the action
    * @param id the position of the menu insertion
    */
  public void addSubmenu(ConsoleAction action, String id) {
    // id names the insertion point and is passed unchanged to the site for every component.
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addSubmenu((String)components.next(), action, id);
      }
    }
    else {
      _menuSite.addSubmenu(_component, action, id);
    }
  }

  /**
    * Add a new submenu to the global part of the menubar
    *
    * @param action the action
    * @param id the position of the menu insertion
    */
  public void addGlobalSubmenu(ConsoleAction action, String id) {
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addGlobalSubmenu((String)components.next(), action, id);
      }
    }
    else {
      _menuSite.addGlobalSubmenu(_component, action, id);
    }
  }

  /**
    * Application can add any generic menuItem on their menu.
    *
    * @param action the action
    * @param idPool the position of the menu insertion
    */
  public void addMenuItem(ConsoleAction action, String idPool) {
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addMenuItem((String)components.next(), action, idPool);
      }
    }
    else {
      _menuSite.addMenuItem(_component, action, idPool);
    }
  }

  /**
    * Add a new menuItem to the global part of the menu.
    *
    * @param action the console action of the item
    * @param idPool the position for insertion
    *
    * @see ConsoleAction
    */
  public void addGlobalMenuItem(ConsoleAction action, String idPool) {
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addGlobalMenuItem((String)components.next(), action, idPool);
      }
    }
    else {
      _menuSite.addGlobalMenuItem(_component, action, idPool);
    }
  }

  /**
    * Add a seperator(line)
    *
    * @param id the position where the separator should be added
    */
  public void addSeparator(String id) {
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addSeparator((String)components.next(), id);
      }
    }
    else {
      _menuSite.addSeparator(_component, id);
    }
  }

 
  /**
    * Add a seperator(line) to the global part of the menu
    *
    * @param id the position where the separator should be added
    */
  public void addGlobalSeparator(String id) {
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.addGlobalSeparator((String)components.next(), id);
      }
    }
    else {
      _menuSite.addGlobalSeparator(_component, id);
    }
  }

  /**
    * Remove all menues, submenues, menuItems etc. of the component(s)
    * from the menubar.
    *
    */
  public void removeAll() {
    // Removes entries only for the components listed now. Components dropped from the factory
    // earlier keep their entries.
    if (_factory != null) {
      Iterator components = _factory.getComponents();
      while (components.hasNext()) {
        _menuSite.removeAll((String)components.next());
      }
    }
    else {
      _menuSite.removeAll(_component);
    }
  }

  /**
   * Called when a requestor instance desires hour glass.
   * Use stopProcessIndicator() to restore normal cursor.
   *
   * @param requestor - identifier of component using cursor
   */
  public void startProcessIndicator(String requestor){
    // Keyed by requestor rather than this coordinator's component, so start and stop must pass the
    // same identifier.
    _menuSite.startProcessIndicator(requestor);
  }

  /**
   * Called when a requestor instance desires to restore normal
   * cursor.
   * @param requestor  - identifier of component requesting stop
   */
  public void stopProcessIndicator(String requestor){
    _menuSite.stopProcessIndicator(requestor);
  }
}

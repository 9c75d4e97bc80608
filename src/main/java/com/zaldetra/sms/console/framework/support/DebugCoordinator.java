package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IDebugSite;

import java.util.LinkedList;

/**
  * This class is used to hide the access to the console debug site interface.
  * Every component does not have to know, how to access the site interface.
  * Furthermore this class is can be easily modified or extended without affecting
  * to much other components.
  *
 */
public class DebugCoordinator {

  /**
   * Values rise with severity: info 1, warning 2, error 3.
   */
  public static final int SEV_INFO = 1;
  public static final int SEV_WARN = 2;
  public static final int SEV_ERR  = 3;

  private IDebugSite _debugSite;
  /**
   * Stays null with the one-argument constructor, which CoordinatorFactory uses. In that case the
   * debugIt and debugItException overloads without a module do nothing.
   */
  private String _module = null;

  /**
    * Create a new DebugCoordinator
    *
    * @param module the id of the actual debug module
    * @param debugSite the debug site that should be coordinated
    */
  public DebugCoordinator(String module, IDebugSite debugSite) {
    _debugSite = debugSite;
    _module = module;
  }

  /**
    * Constructor for a debug coordinator without own module.
    * Debug messages must be directed to a module by the debugIt()-methods
    *
    * @param debugSite the debug site that should be coordinated
   */
  public DebugCoordinator(IDebugSite debugSite) {
    // Leaves _module null, so every message must name its module explicitly.
    _debugSite = debugSite;
  }

  /**
   * Debug the given message for the given debug module with the given severity
   *
   * @param info The message for the debugger
   * @param debug_module Name of the debug module which should get the message
   * @param severity Severity of the message
   */
  public void debugIt(String info, String debug_module, int severity) {
    // Always forwards, whether or not a module of its own is set.
    _debugSite.debugIt(info, debug_module, severity);
  }

  /**
   * Debug the given message for the own debug module with the given severity.
   * Does nothing if no own module is set.
   *
   * @param info The message for the debugger
   * @param severity Severity of the message
   */
  public void debugIt(String info, int severity) {
     // Without a module of its own the message is dropped silently, with no exception and no
     // fallback module.
     if (_module!=null) {
      _debugSite.debugIt(info, _module, severity);
     }
  }

  /**
   * Debug an exception
   *
   * @param info The message for the debugger
   * @param e Exception which should be debugged
   * @param debug_module Name of the debug module which should get the message
   * @param severity Severity of the message
   */
  public void debugItException(String info, Exception e, String debug_module, int severity) {
    // The exception is handed on to the site, which decides how it is written out.
    _debugSite.debugItException(info, e, debug_module, severity);
  }

  /**
   * Debug an exception for the own debug module.
   * Does nothing if no own module is set.
   *
   * @param info The message for the debugger
   * @param e Exception which should be debugged
   * @param severity Severity of the message
   */
  public void debugItException(String info, Exception e, int severity) {
     if (_module!=null) {
      _debugSite.debugItException(info, e, _module, severity);
     }
  }

  /**
   * Add a new debug module to DebugSite
   *
   * @param module_name name of the module
   * @param description module description
   * @param severity default severity for this module
   */
  public void addDebugModule(String module_name, String description, int severity) {
    _debugSite.addDebugModule(module_name, description, severity);
  }

  /**
   * Add a new debug module to DebugSite with default severity
   *
   * @param module_name name of the module
   * @param description module description
   */
  public void addDebugModule(String module_name, String description) {
    // The default severity is chosen by the site, not here.
    _debugSite.addDebugModule(module_name, description);
  }

  /**
   * Removes a debug module from DebugSite
   *
   * @param module_name name of the module to remove
   */
  public void removeDebugModule(String module_name) {
    _debugSite.removeDebugModule(module_name);
  }

  /**
   * Returns a list of the debug modules.
   *
   * @return A LinkedList with the debug modules
   */
  public LinkedList getDebugModules() {
    // Returned as the site gives it; no copy is made here.
    return(_debugSite.getDebugModules());
  }

  /**
   * Returns a list of the currently active debug modules.
   *
   * @return A LinkedList with all the active debug modules
   */
  public LinkedList getActiveDebugModules() {
    return(_debugSite.getActiveDebugModules());
  }

  /**
   * Activates a debug module.
   *
   * @param module_name The debug module to be activated
   */
  public void activateDebugModule(String module_name) {
    // Activation is by module name, so the name must match the one given to addDebugModule.
    _debugSite.activateDebugModule(module_name);
  }

  /**
   * Deactivates a debug module.
   *
   * @param module_name The debug module to be deactivated
   */
  public void deactivateDebugModule(String module_name) {
    _debugSite.deactivateDebugModule(module_name);
  }
}

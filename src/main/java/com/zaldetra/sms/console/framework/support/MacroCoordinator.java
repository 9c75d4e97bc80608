package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.ConsoleTrigger;
import com.zaldetra.sms.console.framework.IMacroSite;

/**
 * This class is used to hide the access to the console Macro site interface.
 * Every component does not have to know, how to access the site interface.
 * Furthermore this class is can be easily modified or extended without affecting
 * to much other components.
 *
 */
public class MacroCoordinator {

  /**
   * Set only by the constructor. A null site makes every method throw NullPointerException.
   */
  private IMacroSite macroSite = null;

  /**
   * Creates a new MacroCoordinator.
   *
   */
  public MacroCoordinator(IMacroSite site) {
    macroSite = site;
  }

  /**
   * Add a scriptable to the macro system
   *
   * @param script The scriptable to be added
   */
  public void addScriptable(ConsoleScriptable script){
    // Scriptables are registered separately from triggers. Remove each one with its matching
    // method, passing the same object.
    macroSite.addScriptable(script);
  }

  /**
   * Remove a scriptable from the macro system
   *
   * @param script The scriptable to be removed
   */
  public void removeScriptable(ConsoleScriptable script){
    macroSite.removeScriptable(script);
  }

  /**
   * Add a trigger to the macro system
   *
   * @param trigger The trigger to be added
   */
  public void addTrigger(ConsoleTrigger trigger){
    // Triggers have their own add and remove pair.
    macroSite.addTrigger(trigger);
  }

  /**
   * Remove a trigger from the macro system
   *
   * @param trigger The trigger to be removed
   */
  public void removeTrigger(ConsoleTrigger trigger){
    macroSite.removeTrigger(trigger);
  }
  
}

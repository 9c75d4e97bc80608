package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

public abstract class AbstractMapConsoleAction extends AbstractConsoleAction {
  protected ConsoleMapTree _consoleMapTree = null;

  /**
   * Creates a new <code>AbstractMapConsoleAction</code> instance.
   * 
   * @param consoleMapTree ConsoleMapTree
   * @param name String
   */
  public AbstractMapConsoleAction(ConsoleMapTree consoleMapTree, String name) {
    // Subclasses set the Action name and descriptions themselves from the "actions" resource
    // bundle.
    super(name, null);
    _consoleMapTree = consoleMapTree;
  }

  /**
   * On destruction
   */
  public void destruct() {
    super.destruct();
  }

  /**
   * Check Enable state.
   */
  public void checkEnabled() {
    // Subclasses override checkEnableStandard to decide the enabled state.
    checkEnableStandard();
  }
}

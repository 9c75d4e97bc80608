/*
 * Console action that opens page setup by calling pageSetup on its ISupport, labelled from the
 * support's actions bundle.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class PageSetupAction extends AbstractConsoleAction
{
  public static final String PAGESETUP_INTERNAL_NAME = "pageSetup";
  public static final String PAGESETUP_NAME = "pageSetup.name";
  public static final String PAGESETUP_SHORT_DESCRIPTION = "pageSetup.short.description";
  public static final String PAGESETUP_LONG_DESCRIPTION = "pageSetup.long.description";

  ISupport _support;

  public PageSetupAction(ISupport support)
  {
    // Passes no icon; the label gets an ellipsis appended.
    super(null, null);
    _support = support;

    _internalName = PAGESETUP_INTERNAL_NAME;
    ResourceBundle bundle = _support.getActionsBundle();
    putValue("Name", bundle.getString(PAGESETUP_NAME) + "...");
    putValue("ShortDescription", bundle.getString(PAGESETUP_SHORT_DESCRIPTION));
    putValue("LongDescription", bundle.getString(PAGESETUP_LONG_DESCRIPTION));
  }

  protected void fireAction(ActionEvent e)
  {
    _support.pageSetup();
  }

  /**
   * Always enabled; unlike the other data list actions it never looks at the action argument.
   */
  protected void checkEnableStandard()
  {
    setEnabled(true);
  }
}

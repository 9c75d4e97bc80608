/*
 * Console action, bound to Ctrl+V, that asks the DataListPane given as action argument to paste;
 * its icon comes from the tabbed pane's resource coordinator and its labels from the support's
 * actions bundle.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class PasteAction extends AbstractConsoleAction
{
  private static final String PASTE_INTERNAL_NAME = "av.data.paste";
  private static final String PASTE_ICON = "paste.gif";
  private static final String PASTE_NAME = "paste.name";
  private static final String PASTE_SHORT_DESCRIPTION = "paste.short.description";
  private static final String PASTE_LONG_DESCRIPTION = "paste.long.description";

  /**
   * The support is used only for the labels and is not kept, unlike PageSetupAction, which stores
   * it to call later.
   */
  public PasteAction(ISupport support)
  {
    super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(PASTE_ICON));

    _internalName = PASTE_INTERNAL_NAME;
    ResourceBundle bundle = support.getActionsBundle();
    putValue("Name", bundle.getString(PASTE_NAME));
    putValue("ShortDescription", bundle.getString(PASTE_SHORT_DESCRIPTION));
    putValue("LongDescription", bundle.getString(PASTE_LONG_DESCRIPTION));

    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
    putValue(ACCELERATOR_KEY, keyStroke);
  }

  protected void fireAction(ActionEvent e)
  {
    // Any other argument, or none, makes firing do nothing.
    if(actionArg != null & actionArg instanceof DataListPane)
    {
      DataListPane dataListPane = (DataListPane)actionArg;
      dataListPane.paste();
    }
  }

  protected void checkEnableStandard()
  {
    // Enabled only while the argument is a DataListPane whose enabledPaste is true; a missing or
    // different argument disables it.
    if(actionArg != null && actionArg instanceof DataListPane)
    {
      DataListPane dataListPane = (DataListPane)actionArg;
      setEnabled(dataListPane.enabledPaste());
    }
    else
    {
      setEnabled(false);
    }
  }
}

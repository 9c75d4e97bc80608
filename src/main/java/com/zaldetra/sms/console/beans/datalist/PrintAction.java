/*
 * Console action, bound to Ctrl+P, that asks the DataListPane passed as action argument to print;
 * its label ends with an ellipsis and, like both descriptions, comes from the support's actions
 * bundle.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class PrintAction extends AbstractConsoleAction
{
  public static final String PRINT_INTERNAL_NAME = "av.data.print";
  private static final String PRINT_ICON = "print.gif";
  public static final String PRINT_NAME = "print.name";
  public static final String PRINT_SHORT_DESCRIPTION = "print.short.description";
  public static final String PRINT_LONG_DESCRIPTION = "print.long.description";

  public PrintAction(ISupport support)
  {
    // The icon is looked up through DataListTabbedPane's static coordinator factory, so that
    // factory must be ready before this action is built.
    super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(PRINT_ICON));

    _internalName = PRINT_INTERNAL_NAME;
    ResourceBundle bundle = support.getActionsBundle();
    putValue("Name", bundle.getString(PRINT_NAME) + "...");
    putValue("ShortDescription", bundle.getString(PRINT_SHORT_DESCRIPTION));
    putValue("LongDescription", bundle.getString(PRINT_LONG_DESCRIPTION));

    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK);
    putValue(ACCELERATOR_KEY, keyStroke);
  }

  protected void fireAction(ActionEvent e)
  {
    // Does nothing unless the argument is a DataListPane.
    if(actionArg != null & actionArg instanceof DataListPane)
    {
      DataListPane dataListPane = (DataListPane)actionArg;
      dataListPane.print();
    }
  }

  protected void checkEnableStandard()
  {
    // Enablement mirrors the pane's enabledPrint and is false with no pane.
    if(actionArg != null && actionArg instanceof DataListPane)
    {
      DataListPane dataListPane = (DataListPane)actionArg;
      setEnabled(dataListPane.enabledPrint());
    }
    else
    {
      setEnabled(false);
    }
  }
}

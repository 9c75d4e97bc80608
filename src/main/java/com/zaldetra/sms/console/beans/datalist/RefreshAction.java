/*
 * Console action, bound to F5, that refreshes the DataListPane given as action argument on a new
 * background thread; it is enabled only when that pane's enableRefresh says so.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class RefreshAction extends AbstractConsoleAction
{
  private static final String REFRESH_INTERNAL_NAME = "av.data.refresh";
  private static final String REFRESH_ICON = "refresh.gif";
  private static final String REFRESH_NAME = "refresh.name";
  private static final String REFRESH_SHORT_DESCRIPTION = "refresh.short.description";
  private static final String REFRESH_LONG_DESCRIPTION = "refresh.long.description";

  public RefreshAction(ISupport support)
  {
    super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(REFRESH_ICON));
    _internalName = REFRESH_INTERNAL_NAME;
    ResourceBundle bundle = support.getActionsBundle();
    putValue("Name", bundle.getString(REFRESH_NAME));
    putValue("ShortDescription", bundle.getString(REFRESH_SHORT_DESCRIPTION));
    putValue("LongDescription", bundle.getString(REFRESH_LONG_DESCRIPTION));

    // F5
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
    putValue(ACCELERATOR_KEY, keyStroke);
  }

  protected void fireAction(ActionEvent e)
  {
    if(actionArg != null & actionArg instanceof DataListPane)
    {
      // Final so the anonymous Runnable below can capture it.
      final DataListPane dataListPane = (DataListPane)actionArg;
      Runnable service = new Runnable()
      {
        public void run()
        {
          dataListPane.refresh();
        }
      };
      // The refresh runs off the calling thread, so the thread that fired the action returns at
      // once; each firing starts its own named thread, and nothing here waits for or cancels an
      // earlier one.
      Thread t = new Thread(service);
      t.setName("RefreshAction.fireAction");
      t.start();
    }
  }

  protected void checkEnableStandard()
  {
    // A missing or non-pane argument disables the action.
    if(actionArg != null && actionArg instanceof DataListPane)
    {
      DataListPane dataListPane = (DataListPane)actionArg;
      setEnabled(dataListPane.enableRefresh());
    }
    else
    {
      setEnabled(false);
    }
  }
}

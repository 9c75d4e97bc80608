/*
 * Menu action, also bound to Alt+R, that searches for monitors in two steps. First an
 * MOSearchDialog collects the criteria. If it ends with OK, the selected monitor paths go to a
 * SearchResults dialog together with the client platform and user policy. Both dialogs are 540 by
 * 360 and centred on the screen, and a wait cursor is shown while they are up.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.api.mo.AttributeMetaType;
import com.quamevan.api.mo.MOPathNameWithType;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.SearchResults;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.apps.mo.util.MOSearchDialog;
import com.quamevan.server.ClientPlatform;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SearchAction extends PnetAdminActions {

  /**
   * Constructor for the Search menu option
   * 
   * @param name
   * @param icon
   */
  public SearchAction(String name, Icon icon) {
    super(name, icon);

    _internalName = "search";

    /*
     * Update any state specific text to be used with the menu option
     */
    ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
    putValue(NAME, bundle.getString("search.action.name"));
    putValue(SHORT_DESCRIPTION, bundle.getString("search.action.short.description"));
    putValue(LONG_DESCRIPTION, bundle.getString("search.action.long.description"));

    putValue(SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("search.action.icon")));

    // ActionEvent.ALT_MASK makes Alt the modifier, so Alt+R triggers the action wherever the
    // accelerator is installed.
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.ALT_MASK);
    putValue(ACCELERATOR_KEY,keyStroke);

    // This is the last constructed instance, returned by getSearchAction. It is null until the
    // constructor has run.
    sSearchAction = this;
  }

  protected void fireAction(ActionEvent event) {

    Console newConsole = Console.getConsole();
    Cursor cursor = newConsole.getCursor();
    ClientPlatform cp = newConsole.getClientPlatform();
    newConsole.setLogStatusMsg(true);
    // The search does not open when the connection check fails or throws.
    try
    {
      // An exception from isValid is treated like a failed check. Both cases return before the
      // cursor is changed, so nothing needs restoring.
      boolean bServerConnected = cp.isValid();
      if(!bServerConnected) {
        return;
      }
    } catch (Exception e) {
      return;
    }
    UserPolicy usrPolicy = newConsole.returnUserPolicy(); 
    newConsole.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    MOSearchDialog dialog = null;
    dialog = new MOSearchDialog(newConsole, "Search for Monitors" , true,
                                AttributeMetaType.CONTROL, true,
                                false, true);
    dialog.pack();
    dialog.setSize(new Dimension(540,360));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The offsets 270 and 180 are half of 540 and 360, which centres the dialog. On a 1920 by 1080
    // screen it lands at (690, 360).
    dialog.setLocation((screenSize.width/2) - 270, (screenSize.height/2) - 180);
    dialog.show();

    // isOK is read after show returns. When the search was not confirmed, no results dialog opens
    // and the method goes straight to restoring the cursor.
    if(dialog.isOK()) {
       boolean includeStreamMonitor = true;
       // Passing true asks for stream monitors to be included among the selected paths.
       MOPathNameWithType [] moPaths = dialog.getSelectedMOPathNamesWithType(includeStreamMonitor);
      SearchResults resultsDialog = new SearchResults(newConsole, moPaths, cp, usrPolicy);
      // Both this action and the results dialog itself are registered as cancel listeners on the
      // results dialog.
      resultsDialog.addCancelActionListener(this);
      resultsDialog.addCancelActionListener(resultsDialog);
      resultsDialog.pack();
      resultsDialog.setSize(new Dimension(540,360));
      resultsDialog.setLocation((screenSize.width/2) - 270, (screenSize.height/2) - 180);
      resultsDialog.show();
    }
    // restore the original cursor.
    newConsole.setCursor(cursor);
  }

  /**
   * Returns true for every event, so enablement never depends on the selected cell.
   */
  protected boolean isValid(CellEvent _cellEvt) {
    /*
     * The criteria for when this action item is enabled goes here
     */

    boolean isValid = true;

    return isValid;
  }

  public static SearchAction getSearchAction() {

    return sSearchAction;
  }

  private static SearchAction sSearchAction = null;
}

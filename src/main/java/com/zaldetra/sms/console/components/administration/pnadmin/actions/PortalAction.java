/*
 * Menu action that, once the console's client platform reports a valid connection, opens an
 * ImportAddAdapterDialog for the "bpm" adapter described by BPM_ADAPTER_INFO. A wait cursor is
 * shown while the dialog is built. Text and icon come from the "pnetadmin_actions" bundle. The
 * newest instance is kept statically for getPortalAction.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.api.admin.adapter.AdapterInfo;
import com.quamevan.apps.admin.ImportAddAdapterDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.DialogKit;
import com.quamevan.server.ClientPlatform;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PortalAction
extends PnetAdminActions {
  private static PortalAction singleton;

  static PortalAction ppa;

  public PortalAction(String name, Icon icon) {
    super(name, icon);
    _internalName = "portal";
    ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
    putValue(NAME, bundle.getString("portal.action.name"));
    putValue(SHORT_DESCRIPTION, bundle.getString("portal.action.short.description"));
    putValue(LONG_DESCRIPTION, bundle.getString("portal.action.long.description"));
    putValue(SMALL_ICON, new ImageIcon(bundle.getString("portal.action.icon")));
    // Both static fields end up pointing at this instance, and a later construction replaces them.
    // getPortalAction returns null until the constructor has run once.
    singleton = ppa = this;
  }

  protected void fireAction(ActionEvent event) {
    Console newConsole = Console.getConsole();
    ClientPlatform cp = newConsole.getClientPlatform();
    newConsole.setLogStatusMsg(true);

    // The cursor is captured before the try so the finally block can put it back on every path,
    // including the early return when the server is not connected.
    Cursor cursor = newConsole.getCursor();
    try
    {
      boolean bServerConnected = cp.isValid();
      if(!bServerConnected) return;

      newConsole.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      ImportAddAdapterDialog dialog = new ImportAddAdapterDialog(newConsole, cp, newConsole.getFrame(), "bpm", AdapterInfo.BPM_ADAPTER_INFO);
      dialog.setPreferredSize(new Dimension(625, 600));
      DialogKit.setDialogSizeAndLocation(dialog);
      dialog.setVisible(true);
    }
    finally
    {
      // restore the original cursor.
      newConsole.setCursor(cursor);
    }
  }

  /**
   * Returns true for every event, so this check never turns the action off.
   */
  protected boolean isValid(CellEvent _cellEvt) {
    //The criteria for when this action item is enabled go here
    boolean isValid = true;
    return isValid;
  }

  public static PortalAction getPortalAction() {
    return singleton;
  }

}

/*
 * Swing action for the admin console's About entry: its name, short and long descriptions and
 * small icon come from the "pnetadmin_actions" resource bundle, firing it only prints a message to
 * standard output, and isValid accepts every cell event.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class AboutAdminConsoleAction
extends PnetAdminActions
{
  public AboutAdminConsoleAction(String name, Icon icon)
  {
    super(name, icon);
    _internalName = "aboutadminconsole";
    ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
    // The keys "Name", "ShortDescription", "LongDescription" and "SmallIcon" are the string values
    // of the standard Swing Action key constants; a missing bundle key makes getString throw, so
    // construction fails.
    putValue("Name", bundle.getString("aboutadminconsole.action.name"));
    putValue("ShortDescription",
        bundle.getString("aboutadminconsole.action.short.description"));
    putValue("LongDescription",
        bundle.getString("aboutadminconsole.action.long.description"));
    putValue("SmallIcon",
        SingletonFactory.getResourceCoord().getImageResource(
            bundle.getString("aboutadminconsole.action.icon")));
  }

  @Override
  protected void fireAction(ActionEvent e)
  {
    System.out.println(
        "AboutAdminConsoleAction.fireAction() getting called.");
  }

  protected boolean isValid(CellEvent _cellEvt)
  {
    boolean isValid =
        true;
    return isValid;
  }

}

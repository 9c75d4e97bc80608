/*
 * Refreshes the service views by asking the shared StatusCache to refresh every cell's status. The
 * label and descriptions come from the centraladmin_actions bundle, which is loaded once for the
 * class. The action stays enabled whatever is selected.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <code>RefreshServiceViewsAction</code> is responsible for refreshing the service
 * views. <p>
 * The action asks the StatusCache to refresh the statuses of all cells.
 */
public class RefreshServiceViewsAction extends AbstractConsoleAction
{
  private static final String REFRESH_GIF_FILENAME = "refresh.gif";
  // unique internal name assigned to the action

  private static final String ACTION_REFRESH_INTERNAL_NAME =
    "refresh_topology_views";

  // BUNDLE_NAME is used to access property file for action names
  private static final String BUNDLE_NAME =
    "centraladmin_actions";

  private static final String KEY_ACTION_NAME =
    "refresh_action_name";
  private static final String KEY_ACTION_SHORT_DESC =
    "refresh_action_short_desc";
  private static final String KEY_ACTION_LONG_DESC =
    "refresh_action_long_desc";

  private static ResourceBundle _bundle;
  private static ImageIcon _myIcon;

  /**
   * Runs once when the class loads, so all instances share one bundle and one icon; the
   * constructor reads _bundle, so this block must succeed first.
   */
  static
  {
    _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
    _myIcon =
      SingletonFactory.getResourceInstance().getImageResource(REFRESH_GIF_FILENAME);
  }

  public RefreshServiceViewsAction(String name, Icon icon)
  {
    super(name, _myIcon);

    // The NAME set below from the bundle replaces the name passed to super, and
    // ResourceBundle.getString throws MissingResourceException if a key is absent.
    _internalName = ACTION_REFRESH_INTERNAL_NAME;

    // initialize from properties
    putValue(Action.NAME,
             _bundle.getString(KEY_ACTION_NAME));
    putValue(Action.SHORT_DESCRIPTION,
             _bundle.getString(KEY_ACTION_SHORT_DESC));
    putValue(Action.LONG_DESCRIPTION,
             _bundle.getString(KEY_ACTION_LONG_DESC));

    // Enabled from creation, since a refresh needs no selection.
    this.setEnabled(true);
  }

  protected void fireAction(ActionEvent event)
  {
    StatusCache.getInstance().refreshAllCellStatuses();
  }

  /**
   * Overrides the standard enable check so that selection changes never disable this action.
   */
  protected void checkEnableStandard()
  {
    this.setEnabled(true);
  }

}

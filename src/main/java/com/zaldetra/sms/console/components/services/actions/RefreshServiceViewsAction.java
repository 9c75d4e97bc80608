package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class represents the action that is associated with menuItems and
 * toolbarButtons that causes the statuses of all cells to be refreshed.
 *
 */

public class RefreshServiceViewsAction extends AbstractConsoleAction {
  private static final String REFRESH_GIF_FILENAME = "refresh.gif";
  private static final String ACTION_REFRESH_INTERNAL_NAME = "refresh_service_views";


  private static final String BUNDLE_NAME = "actions";
  private static final String KEY_ACTION_NAME = "refresh_action_name";
  private static final String KEY_ACTION_SHORT_DESC = "refresh_action_short_desc";
  private static final String KEY_ACTION_LONG_DESC = "refresh_action_long_desc";
  /**
   * Loaded once when the class loads, so every instance shares the same labels.
   */
  private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

  // get an ImageIcon that will be applied to this action
  private static ImageIcon _myIcon = SingletonFactory.getResourceInstance().getImageResource(REFRESH_GIF_FILENAME);
  /**
   * Creates an instance of this action object.
   *
   * @param name The name of this action.
   * @param icon Ignored; the action always uses its own refresh icon.
   */

  public RefreshServiceViewsAction(String name, Icon icon ) {
    // The icon argument is never used; the class-level icon is always passed up.
    super(name, _myIcon);
    _internalName = ACTION_REFRESH_INTERNAL_NAME;

    //set the action's properties i.e. name, shortdescription, longdescription
    putValue ("Name", _bundle.getString(KEY_ACTION_NAME));
    // These keys are the literal values of the Swing Action NAME, SHORT_DESCRIPTION and
    // LONG_DESCRIPTION constants, so menus and tooltips pick them up.
    putValue ("ShortDescription", _bundle.getString(KEY_ACTION_SHORT_DESC));
    putValue ("LongDescription", _bundle.getString(KEY_ACTION_LONG_DESC));

    setEnabled(true);
  }// RefreshServiceViewsAction

  /**
   * Refreshes the statuses of all cells.
   *
   * @param ev The ActionEvent associated with this action.
   */

  protected void fireAction(ActionEvent ev) {
    StatusCache.getInstance().refreshAllCellStatuses();

  }// fireAction

  /**
   * This action is always available, and so, we must always set the
   * action to be enabled.
   */

  protected void checkEnableStandard() {
    // Overrides the standard enable check so that a framework refresh never disables this action.
    setEnabled(true);
  }

}// RefreshServiceViewsAction

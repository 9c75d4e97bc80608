package com.zaldetra.sms.console.beans.eventvieweditor;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * The <code><b>SaveConfirmCoordinator</b></code> supplys static methods
 * to show confirm dialog with specified message. 
 * 
 * @see com.zaldetra.sms.console.beans.eventvieweditor.RemoveConfirmCoordinator
 */
public class SaveConfirmCoordinator 
{
  private static String _description = null;
  private static String _title       = null;
  private static ResourceBundle _bundle = null;
  
  //initialize static variables
  static
  {
    // The title is read from the "guiname" bundle before _bundle is replaced by the dialog's own
    // bundle.
    _bundle = EventViewSingletonFactory.getI18NInstance().getResource("guiname");
    _title = _bundle.getString("save.confirm.dialog.name");
    _bundle = EventViewSingletonFactory.getI18NInstance().getResource("saveconfirmdialog");
    _description = _bundle.getString("description.label");
    // Only the two strings are kept after loading.
    _bundle = null;
  }
  
  /**
   * Show some warning message to alert user to save the data.
   */
  public static int getConfirmDialog(final AbstractEditor owner)
  {
    // This is a three-way choice; callers must handle CANCEL_OPTION and CLOSED_OPTION as well as
    // yes and no.
    return JOptionPane.showConfirmDialog(owner, _description, 
                                          _title, JOptionPane.YES_NO_CANCEL_OPTION);
  }
  
  /**
   * Show some warning message to alert user to save the data.
   */
  public static int getConfirmDialog(final EventViewEditor owner)
  {
    // Same message and buttons as the AbstractEditor overload.
    return JOptionPane.showConfirmDialog(owner, _description, 
                                          _title, JOptionPane.YES_NO_CANCEL_OPTION);
  }
}

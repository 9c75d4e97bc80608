package com.zaldetra.sms.console.beans.eventvieweditor;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * The <code><b>RemoveConfirmCoordinator</b></code> supplys static methods
 * to show confirm dialog from user when removing slot order or filter from 
 * slot order list. 
 * 
 * @see com.zaldetra.sms.console.beans.eventvieweditor.SaveConfirmCoordinator
 */
public class RemoveConfirmCoordinator 
{
	//basic messages
  private static String _description = null;
  private static String _title       = null;
  private static ResourceBundle _bundle = null;
  
  //addition information
  private static String slotNotAvailable = null;
  private static String slotBeRemoved    = null;
  
  //affected resource types
  public static short AFFECT_SLOT_ORDER = 0;
  /**
   * Only AFFECT_SLOT_ORDER is tested in the three-argument method; any other type value gets the
   * filter message.
   */
  public static short AFFECT_FILTER     = 1;
  
  //additional information
  private static String affectSlotOrder  = null;
  private static String affectFilter     = null;
  private static String toContinue       = null;
  private static String currentView      = null;
  
  //initialize static variables
  static
  {
    // The title comes from the "guiname" bundle, so it must be read before _bundle is reassigned
    // to the dialog's own bundle on the next line.
    _bundle = EventViewSingletonFactory.getI18NInstance().getResource("guiname");
    _title = _bundle.getString("remove.confirm.dialog.name");
    _bundle = EventViewSingletonFactory.getI18NInstance().getResource("removeconfirmdialog");
    _description = _bundle.getString("description.label");
    slotNotAvailable = _bundle.getString("slot.not.in.new.list");
    slotBeRemoved = _bundle.getString("slot.will.be.removed");
    affectSlotOrder = _bundle.getString("slot.order.affected");
    affectFilter = _bundle.getString("filter.affected");
    toContinue = _bundle.getString("to.continue");   
    currentView = _bundle.getString("is.current.view");
    // All texts are now held in static strings, so the bundle is dropped; the methods below never
    // read it.
    _bundle = null;
  }
  
  /**
   * Show confirm dialog with default message for editor window.
   */
  public static int getConfirmDialog(final AbstractEditor owner)
  {
    // Returns the JOptionPane result: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is
    // closed.
    return JOptionPane.showConfirmDialog(owner, _description, 
                                          _title, JOptionPane.YES_NO_OPTION);
  }  

   /**
    * Show confirm dialog with slot not available message.
    */
  public static int getConfirmDialog(final AbstractEditor owner, final String slotName)
  {
    // Message layout: the "not available" text and a colon, then the slot name indented on its own
    // line, then the removal notice.
    return JOptionPane.showConfirmDialog(owner, 
                                          slotNotAvailable + ":" + "\n" +
                                          "                 " + slotName + "\n" +
                                          slotBeRemoved,
                                          _title, JOptionPane.YES_NO_OPTION);
  }
  
  /**
   * Show confirm dialog with <code>filter or slot order</code> is affected message.
   */
  public static int getConfirmDialog(final AbstractEditor owner, 
                                     final String name, final short type,
                                     final boolean isCurrentView)
  {
    String message = null;
    
    if ( type == AFFECT_SLOT_ORDER)
      message = affectSlotOrder + "\n" +
                name ;
    else
      message = affectFilter + "\n" +
                name;
                
    // The current-view notice goes between the name and the closing question.
    if (isCurrentView)
      message += "\n" + currentView;
      
    // The continue question is always the last line, whatever the type or view flag.
    message += "\n" + toContinue;
    return JOptionPane.showConfirmDialog(owner, message,  
                                          _title, JOptionPane.YES_NO_OPTION);
  }
}

/*
 * Shows an OK/Cancel confirmation dialog whose message is chosen by a short type code. The dialog
 * title and the four messages are loaded from two resource bundles once, when the class is
 * initialized. The two overloads behave the same and differ only in the type of the parent
 * component.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class ContinueConfirmCoordinator {
  /**
   * These four codes select the not-connected, in-use, wipe-out and not-in-cell messages in
   * getConfirmDialog.
   */
  public static final short NOT_CONNECTED_TYPE = 0;
  public static final short IN_USE_TYPE = 1;
  public static final short WIPE_OUT_TYPE = 2;
  public static final short NOT_IN_CELL= 3;

  //Message string constants
  private static String [] options = new String [2];
  private static  String notConnected = null;
  private static  String inUse = null;
  private static  String wipeOut = null;
  private static String notInCell = null;
  private static  String title = null;
  private static ResourceBundle bundle = null;

  static {
    bundle = EventViewSingletonFactory.getI18NInstance().getResource("guiname");
    title = bundle.getString("continue.confirm.dialog.name");

    bundle = EventViewSingletonFactory.getI18NInstance().getResource("continueconfirmdialog");
    notConnected = bundle.getString("not.connected.label");
    inUse = bundle.getString("in.use.label");
    wipeOut = bundle.getString("wipe.out.label");
    notInCell = bundle.getString("not.in.cell.label");
    bundle = null;
  }

  /**
   * Shows an OK/Cancel confirmation dialog for the given message type.
   *
   * @param editor AbstractEditor
   * @param type short
   * @return int
   */
  public static int getConfirmDialog(AbstractEditor editor,short type) {
    // A type outside 0 to 3 leaves the text null, so the dialog opens with no message. The result
    // is JOptionPane.OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION if the dialog is dismissed.
    String text=null;
    if(type==NOT_CONNECTED_TYPE){
      text =  notConnected;
    }
    else if(type==IN_USE_TYPE){
      text=inUse;
    }
    else if(type==WIPE_OUT_TYPE){
      text=wipeOut;
    }
    else if(type==NOT_IN_CELL){
        text=notInCell;
      }
    return JOptionPane.showConfirmDialog(editor, text, title,  JOptionPane.OK_CANCEL_OPTION);
  }

  /**
   * Shows an OK/Cancel confirmation dialog for the given message type.
   *
   * @param editor EventViewEditor
   * @param type short
   * @return int
   */
  public static int getConfirmDialog(EventViewEditor editor,short type) {
    // Uses the same mapping as the AbstractEditor overload, with the editor as the dialog's parent
    // for placement.
    String text=null;
    if(type==NOT_CONNECTED_TYPE){
      text =  notConnected;
    }
    else if(type==IN_USE_TYPE){
      text=inUse;
    }
    else if(type==WIPE_OUT_TYPE){
      text=wipeOut;
    }
    else if(type==NOT_IN_CELL){
      text=notInCell;
    }
    return JOptionPane.showConfirmDialog(editor, text, title,  JOptionPane.OK_CANCEL_OPTION);
  }


}

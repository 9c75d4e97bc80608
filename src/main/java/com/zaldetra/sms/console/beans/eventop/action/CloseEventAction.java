/*
 * Closes a selection of events in two stages. fireAction filters the list through validateClose,
 * which keeps the events that pass isValid and reports the rest in one message dialog. closeEvents
 * then notifies the event modification listeners, asks for confirmation when the delegate's
 * confirmation flag is set, and submits the remaining events to executeCellAction with the Close
 * operation. The list-level isValid only asks whether any event is not CLOSED and checks no cell
 * state. curSelCell, when set, takes the place of each event's own cell in the cell check.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Closes the selected events (actionArg: LinkedList of CellEvent) through the cell operation
 * im_operations.Close. Events already CLOSED are rejected and listed by their mc_ueid.
 * The accelerator is Ctrl+Shift+C.
 */
public class CloseEventAction extends EventsAction implements ActionParams
{
  private static final String INVALID_OP = "close.event.invalid.msg";
  private static final String CLOSE_EVENT_CONFIRMATION = "close.event.confirmation";
  private static final String CLOSE_EVENT_CONFIRMATION_TITLE = "close.event.confirmation.title";
  /**
   * Serves both as _eventOp and as the operation name given to executeCellAction, so the two
   * always match.
   */
  private static final String CLOSE = "im_operations.Close";

  public CloseEventAction(String name, Icon icon)
  {
    super(name, icon);
    _internalName = CLOSE_EVENT_INTERNAL_NAME;
    _eventOp = CLOSE;
    ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(ACTIONS_RESOURCE);
    putValue(Action.NAME, bundle.getString(CLOSE_EVENT_NAME));
    putValue(Action.SHORT_DESCRIPTION, bundle.getString(CLOSE_EVENT_SHORT_DESCRIPTION));
    putValue(Action.LONG_DESCRIPTION, bundle.getString(CLOSE_EVENT_LONG_DESCRIPTION));
    putValue(Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
  }

  protected void fireAction(ActionEvent event)
  {
    LinkedList list = (LinkedList) actionArg;
    // A null argument is only logged to standard output. An empty list still goes through
    // validateClose and ends with nothing executed, because execList stays empty.
    if (list == null)
    {
      System.out.println("null data detected in event action.");
      return;
    }
    LinkedList execList = validateClose(list);
    // Nothing is sent when every event was rejected, so from here closeEvents never runs with an
    // empty list.
    if (execList.size() > 0)
      closeEvents(execList);
  }

  public void closeEvents(LinkedList cellEvents)
  {
    EventOperationDelegate eod = EventOperationDelegate.getInstance();
    Iterator it = eod.getEventModificationListeners().iterator();
    // The listeners are notified before the confirmation dialog, so they hear of the change even
    // when the user then answers No and nothing is executed.
    while (it.hasNext())
      ((EventModificationListener) it.next()).eventModificationPrepared();

    if (eod.getEventconfirmationFlag())
    {
      String msg = eod.getConfirmationBundle().getString(CLOSE_EVENT_CONFIRMATION);
      String title = eod.getConfirmationBundle().getString(CLOSE_EVENT_CONFIRMATION_TITLE);
      int option = JOptionPane.showConfirmDialog(Framework.getInstance().getApplicationFrame(),
          msg, title, JOptionPane.YES_NO_OPTION);
      // Closing the dialog without a choice counts as a refusal, because only YES_OPTION
      // continues.
      if (option != JOptionPane.YES_OPTION)
        return;
    }
    eod.executeCellAction(cellEvents, CLOSE);
  }

  /**
   * Returns the events that pass isValid, in input order; the mc_ueid of the others are shown in
   * one dialog.
   */
  public LinkedList validateClose(LinkedList cellEvents)
  {
    // The message is fetched before the loop, even when every event turns out to be valid.
    String message = EventOperationDelegate.getInstance().getConfirmationBundle().getString(INVALID_OP);
    LinkedList valid = new LinkedList();
    StringBuffer invalidIds = new StringBuffer();
    for (int i = 0; i < cellEvents.size(); i++)
    {
      CellEvent cellEvt = (CellEvent) cellEvents.get(i);
      if (isValid(cellEvt))
        valid.add(cellEvt);
      else
        invalidIds.append(cellEvt.getSlotValue(SLOT_MC_UEID)).append("\n");
    }
    // showMessageDialog is modal, so any close confirmation appears only after this list is
    // dismissed.
    if (invalidIds.length() > 0)
    {
      JTextArea area = new JTextArea(invalidIds.toString());
      area.setEditable(false);
      JScrollPane scroll = new JScrollPane(area);
      scroll.setPreferredSize(new Dimension(250, 100));
      JLabel label = new JLabel(message + "     ");
      // The label and the scroll pane both use alignment 0.5, so the vertical Box centers them on
      // the same axis.
      label.setAlignmentX(0.5f);
      scroll.setAlignmentX(0.5f);
      Box vBox = Box.createVerticalBox();
      vBox.add(label);
      vBox.add(scroll);
      JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(), vBox);
    }
    return valid;
  }

  /**
   * An event may be closed unless it is CLOSED already; its cell (or the selected cell) has to be
   * the primary connection or active.
   */
  protected boolean isValid(CellEvent cellEvt)
  {
    if (cellEvt == null)
      return false;
    String status = cellEvt.getSlotValue(SLOT_STATUS);
    // The status compare ignores case, so both closed and CLOSED are rejected; a missing status is
    // rejected too.
    if (status == null || status.equalsIgnoreCase(CLOSED))
      return false;
    // When a cell is selected, its state decides for every event, whatever cell the event came
    // from.
    if (curSelCell != null)
      return curSelCell.isPrimaryConnection() || curSelCell.isCellActive();
    return cellEvt.getCell().isPrimaryConnection() || cellEvt.getCell().isCellActive();
  }

  /**
   * True when at least one event of the list is not CLOSED.
   */
  protected boolean isValid(LinkedList list)
  {
    if (list == null)
      return false;
    for (int i = 0; i < list.size(); i++)
    {
      String status = ((CellEvent) list.get(i)).getSlotValue(SLOT_STATUS);
      // Unlike the single-event check, this ignores cell state and the selected cell, so it can
      // return true for events that validateClose later rejects.
      if (status != null && !status.equalsIgnoreCase(CLOSED))
        return true;
    }
    return false;
  }
}

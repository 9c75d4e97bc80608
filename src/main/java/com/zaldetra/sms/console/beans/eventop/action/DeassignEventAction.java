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
 * Declines (gives back) the ownership of the selected events (actionArg: LinkedList of CellEvent)
 * through the cell operation im_operations.Decline. Only ASSIGNED events owned by the user (any
 * owner for a supervisor) pass; the others are listed by their mc_ueid. The accelerator is
 * Ctrl+Shift+E.
 */
public class DeassignEventAction extends EventsAction implements ActionParams
{
  private static final String INVALID_OP = "decline.event.invalid.msg";
  private static final String DECLINE_EVENT_CONFIRMATION = "decline.event.confirmation";
  private static final String DECLINE_EVENT_CONFIRMATION_TITLE = "decline.event.confirmation.title";
  private static final String DECLINE = "im_operations.Decline";

  public DeassignEventAction(String name, Icon icon)
  {
    super(name, icon);
    _internalName = DECLINE_INTERNAL_NAME;
    _eventOp = DECLINE;
    ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(ACTIONS_RESOURCE);
    putValue(Action.NAME, bundle.getString(DECLINE_EVENT_NAME));
    putValue(Action.SHORT_DESCRIPTION, bundle.getString(DECLINE_EVENT_SHORT_DESCRIPTION));
    putValue(Action.LONG_DESCRIPTION, bundle.getString(DECLINE_EVENT_LONG_DESCRIPTION));
    putValue(Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
  }

  protected void fireAction(ActionEvent event)
  {
    LinkedList list = (LinkedList) actionArg;
    if (list == null)
    {
      System.out.println("null data detected in event action.");
      return;
    }
    LinkedList execList = validateDecline(list);
    if (execList.size() > 0)
      declineEvents(execList);
  }

  public void declineEvents(LinkedList cellEvents)
  {
    EventOperationDelegate eod = EventOperationDelegate.getInstance();
    Iterator it = eod.getEventModificationListeners().iterator();
    while (it.hasNext())
      ((EventModificationListener) it.next()).eventModificationPrepared();

    if (eod.getEventconfirmationFlag())
    {
      String msg = eod.getConfirmationBundle().getString(DECLINE_EVENT_CONFIRMATION);
      String title = eod.getConfirmationBundle().getString(DECLINE_EVENT_CONFIRMATION_TITLE);
      int option = JOptionPane.showConfirmDialog(Framework.getInstance().getApplicationFrame(),
          msg, title, JOptionPane.YES_NO_OPTION);
      if (option != JOptionPane.YES_OPTION)
        return;
    }
    eod.executeCellAction(cellEvents, DECLINE);
  }

  /**
   * Returns the events that pass isValid, in input order; the mc_ueid of the others are shown in
   * one dialog.
   */
  public LinkedList validateDecline(LinkedList cellEvents)
  {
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
    if (invalidIds.length() > 0)
    {
      JTextArea area = new JTextArea(invalidIds.toString());
      area.setEditable(false);
      JScrollPane scroll = new JScrollPane(area);
      scroll.setPreferredSize(new Dimension(250, 100));
      JLabel label = new JLabel(message + "     ");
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
   * An ASSIGNED event may be declined by its owner or a supervisor; an event in a status that is
   * not built in passes too. Its cell (or the selected cell) has to be the primary connection or
   * active.
   */
  protected boolean isValid(CellEvent cellEvt)
  {
    if (cellEvt == null)
      return false;
    String status = cellEvt.getSlotValue(SLOT_STATUS);
    if (status == null || !isOwnedAssigned(cellEvt, status))
      return false;
    if (curSelCell != null)
      return curSelCell.isPrimaryConnection() || curSelCell.isCellActive();
    return cellEvt.getCell().isPrimaryConnection() || cellEvt.getCell().isCellActive();
  }

  /**
   * True when at least one event of the list may be declined.
   */
  protected boolean isValid(LinkedList list)
  {
    if (list == null)
      return false;
    for (int i = 0; i < list.size(); i++)
    {
      CellEvent cellEvt = (CellEvent) list.get(i);
      String status = cellEvt.getSlotValue(SLOT_STATUS);
      if (status != null && isOwnedAssigned(cellEvt, status))
        return true;
    }
    return false;
  }

  private boolean isOwnedAssigned(CellEvent cellEvt, String status)
  {
    if (!isInBuildStatus(status))
      return true;
    if (!status.equalsIgnoreCase(ASSIGNED))
      return false;
    EventOperationDelegate eod = EventOperationDelegate.getInstance();
    return eod.isSupervisor() || eod.getUserName().equals(cellEvt.getSlotValue(SLOT_MC_OWNER));
  }
}

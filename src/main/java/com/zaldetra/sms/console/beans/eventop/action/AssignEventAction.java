package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Component;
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
 * This class implements the 'Event - Take Ownership' menu action.
 */
public class AssignEventAction extends EventsAction
{

	private static final String TAKE_EVENT_CONFIRMATION = "takeownership.event.confirmation";

	private static final String TAKE_EVENT_CONFIRMATION_TITLE = "takeownership.event.confirmation.title"; 

	private static final String INVALID_OP = "takeownership.event.invalid.msg";

	private static final String ASSIGN = "im_operations.TakeOwnership";

	private String _noWritePerm = null;

	/**
	 * Constr
	 * 
	 * @param name
	 *            Name of the action
	 * @param icon
	 *            Icon for the action
	 */
	public AssignEventAction(String name, Icon icon)
	{
		super(name, icon);

		_internalName = "takeownership_event";
		_eventOp = ASSIGN;

		ResourceBundle actionBundle = SingletonFactory.getI18NInstance()
				.getResource("actions");

		putValue(Action.NAME, actionBundle
				.getString("takeownership.action.name"));
		putValue(
				Action.SHORT_DESCRIPTION,
				actionBundle
						.getString("takeownership.action.short.description"));
		putValue(
				Action.LONG_DESCRIPTION,
				actionBundle
						.getString("takeownership.action.long.description"));

		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		putValue(Action.ACCELERATOR_KEY, key);

		_noWritePerm = actionBundle.getString("no.write.permission");
	}

	/**
	 * Takes the selected events from actionArg, drops the invalid ones and runs the operation only
	 * on what remains. A null selection is logged to standard out and ignored.
	 */
	protected void fireAction(ActionEvent e)
	{
		LinkedList eventsList = (LinkedList) actionArg;
		LinkedList execEvents = new LinkedList();

		if (eventsList == null)
		{
			System.out.println("null data detected in event action.");
			return;
		}

		execEvents = validateAssign(eventsList);

		// An empty result means every event was rejected or nothing was selected, so no listener
		// is notified and no confirmation is asked.
		if (execEvents.size() > 0)
		{
			assignEvents(execEvents);
		}
	}
	/**
	 * Validates the selected cell events for assignment.
	 * 
	 * 
	 * @param cellEvents
	 *            The LinkedList of CellEvent objects to be validated.
	 * 
	 * @return The modified LinkedList of CellEvents to be assigned.
	 */
	public LinkedList validateAssign(LinkedList cellEvents)
	{
		ResourceBundle confirmationBundle = EventOperationDelegate
				.getInstance().getConfirmationBundle();
		String invalidMsg = confirmationBundle.getString(INVALID_OP);
		boolean isSlotEmpty = false;
		String status = null;
		LinkedList executionList = new LinkedList();
		int size = cellEvents.size();
		CellEvent cellEvt = null;
		StringBuffer invalidCellList = new StringBuffer();
		String owner = null;
		String userName = EventOperationDelegate.getInstance().getUserName();
		// Valid events keep their input order. Rejected ones are listed by their mc_ueid slot, one
		// per line.
		for (int i = 0; i < size; i++)
		{
			cellEvt = (CellEvent) cellEvents.get(i);

			boolean isValid = isValid(cellEvt);
			if (isValid)
				executionList.add(cellEvt);
			else		
 			{
				invalidCellList.append(cellEvt
						.getSlotValue("mc_ueid"));
				invalidCellList.append("\n");
			}
		}

		// The dialog content is built on every call but shown only when at least one event was
		// rejected. The fixed 250x100 size makes a long list scroll instead of enlarging the
		// dialog.
		JTextArea textArea = new JTextArea("");
		textArea.setEditable(false);
		textArea.setText(invalidCellList.toString());
		JScrollPane listScroller = new JScrollPane(textArea);
		listScroller.setMinimumSize(new Dimension(250, 100));
		listScroller.setMaximumSize(new Dimension(250, 100));
		listScroller.setPreferredSize(new Dimension(250, 100));

		JLabel label = new JLabel(invalidMsg + "     ");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		listScroller.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		Box vBox = Box.createVerticalBox();
		vBox.add(label);
		vBox.add(listScroller);

		if (invalidCellList.length() > 0) 
			JOptionPane.showMessageDialog(Framework
				.getInstance().getApplicationFrame(), vBox);
		
		return executionList;
	}

	/**
	 * Calls all event modification listeners with the eventModificationPrepared
	 * method, then, if confirmations are enabled, asks for a confirmation and
	 * if this ends positive fires the operation to the server.
	 * 
	 * @param cellEvents :
	 *            The LinkedList of CellEvent objects to be assigned.
	 */
	public void assignEvents(LinkedList cellEvents)
	{
		// Listeners are told before the confirmation dialog, so they are called even when the user
		// then answers No.
		Iterator iter = EventOperationDelegate.getInstance()
				.getEventModificationListeners().iterator();
		LinkedList HashMapsEventData = null;
		boolean hasCellActions = false;

		while (iter.hasNext())
		{
			EventModificationListener lst = (EventModificationListener) iter
					.next();
			lst.eventModificationPrepared();
		}
		iter = null;

		// With confirmations switched off, the operation is sent without asking.
		if (EventOperationDelegate.getInstance().getEventconfirmationFlag())
		{
			String confirmationMsg = EventOperationDelegate.getInstance()
					.getConfirmationBundle().getString(TAKE_EVENT_CONFIRMATION);
			String confirmationTitle = EventOperationDelegate.getInstance()
					.getConfirmationBundle().getString(
							TAKE_EVENT_CONFIRMATION_TITLE);
			
			int response = JOptionPane.showConfirmDialog(Framework.getInstance()
					.getApplicationFrame(), confirmationMsg, confirmationTitle,
					JOptionPane.YES_NO_OPTION);
			// Closing the dialog returns CLOSED_OPTION, which counts as No.
			if (response != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		EventOperationDelegate.getInstance().executeCellAction(cellEvents, ASSIGN);
	}

	/**
	 * Checks is this event is valid for assignment
	 * 
	 * @param _cellEvt
	 *            CellEvent object to be checked for validity :
	 * @return boolean Returns true if the owner of this cell event can be
	 *         assigned the event.
	 */
	protected boolean isValid(CellEvent _cellEvt)
	{

		// A null entry is reported as invalid rather than failing the whole selection.
		if (null == _cellEvt)
			return false;

		boolean isValid = false;

		// If a cell is selected in the component view, only its connection state is checked
		if (curSelCell != null)
		{
			// Having either a primary connection or an active cell is enough to pass this check.
			isValid = curSelCell.isPrimaryConnection() || curSelCell.isCellActive();
		}
		// Otherwise the actual cell of the selected event must be reachable
		else if (!_cellEvt.getCell().isPrimaryConnection() && !_cellEvt.getCell().isCellActive())
			isValid = false;
		else
		{
			/*
			 * Events in a build status may only be taken from OPEN, TT,
			 * RESPONSE, AUTO_TT, RESOLVED or ACK.
			 */
			String status = _cellEvt.getSlotValue("status");
			// An event without a status slot is rejected.
			if (null == status)
				return false;

			// Events outside a build status are always accepted here. Inside one, only the listed
			// statuses pass, compared ignoring case.
			if (isInBuildStatus(status))
			{

				if (status.equalsIgnoreCase("OPEN")
						|| status.equalsIgnoreCase("TT")
						|| status.equalsIgnoreCase("RESPONSE")
						|| status.equalsIgnoreCase("AUTO_TT")
						|| status.equalsIgnoreCase("RESOLVED"))
				{
					isValid = true;
				}
				else if (status.equalsIgnoreCase("ACK"))
				{
					isValid = true;
				}
			}
			else
			{
				isValid = true;
			}
		}

		return isValid;
	}
}

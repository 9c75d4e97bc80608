/*
 * Swing action that sets a new priority on a list of cell events. fireAction takes the event list
 * from actionArg. validatePriorty keeps the events that isValid accepts and shows the ids of the
 * rejected ones in a message dialog. setPriorty then tells each registered
 * EventModificationListener that a modification is coming. It asks the user to pick a value from
 * the priority enumeration of the first event's cell, and on OK hands the events, the operation
 * name and the chosen value to EventOperationDelegate.executeCellAction.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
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
 * Event operation action that sets the priority of the selected cell events.
 */
public class SetPriortyEventAction extends EventsAction
{
	/**
	 * Keys looked up in the confirmation bundle of EventOperationDelegate for the rejection label,
	 * the chooser prompt and the chooser dialog title.
	 */
	private static final String INVALID_OP = "setpriorty.event.invalid.msg";
	private static final String INSTRUCTION =
		"setpriorty.event.instruction.msg";
	private static final String TITLE = "setpriorty.event.title.msg";

	/**
	 * Operation name stored in _eventOp and passed to executeCellAction when the user confirms.
	 */
	private static final String SET_PRIORITY = "im_operations.SetPriority";
	/**
	 * Name of the enumeration type read from McKbCache for the cell; its values fill the priority
	 * combo box.
	 */
	private static final String PRIORITY_ENUM = "MC_PRIORITY";

	/**
	 * Text of the no.write.permission key in the actions bundle, loaded by the constructor.
	 */
	private String _noWritePerm = null;
	
	/**
	 * Contructor
	 *
	 * @param name Object name
	 * @param icon Object icon
	 */
	public SetPriortyEventAction(String name, Icon icon)
	{
		super(name, icon);
		_internalName = "setpriorty_event";
		_eventOp = SET_PRIORITY;

		ResourceBundle bundle =
			SingletonFactory.getI18NInstance().getResource("actions");
		putValue(Action.NAME, bundle.getString("setpriorty.action.name"));
		putValue(
			Action.SHORT_DESCRIPTION,
			bundle.getString("setpriorty.action.short.description"));
		putValue(
			Action.LONG_DESCRIPTION,
			bundle.getString("setpriorty.action.long.description"));

		// Binds the action to Ctrl+Shift+P.
		KeyStroke keyStroke =
			KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK);
		putValue(Action.ACCELERATOR_KEY, keyStroke);

		_noWritePerm = bundle.getString("no.write.permission");
	}

	/**
	 *Event handler for "Set Priorty" Action
	 */
	protected void fireAction(ActionEvent event)
	{
		// actionArg is expected to hold a LinkedList of CellEvent objects; a null argument is
		// logged to standard output and nothing happens.
		LinkedList list = (LinkedList)actionArg;
		LinkedList execList = new LinkedList();

		if (list == null)
		{
			System.out.println("null data detected in event action.");
			return;
		}

		execList = validatePriorty(list);
		// An empty filtered list skips setPriorty, which needs at least one event because it reads
		// the cell of the first one.
		if (execList.size() > 0)
			setPriorty(execList);
	}
	/**
		 * Filters the events on which the priority may be set and
		 * reports the ids of the rejected ones.
		 *
		 * @param cellEvents LinkedList candidates
		 */
	public LinkedList validatePriorty(LinkedList cellEvents)
	{
		ResourceBundle bundle =
			EventOperationDelegate
				.getInstance()
				.getConfirmationBundle();
		String msgString0 = bundle.getString(INVALID_OP);
		LinkedList list = new LinkedList();
		StringBuffer invalidIds = new StringBuffer();

		String status = null;
		int i = 0, size = cellEvents.size();
		CellEvent cellEvt = null;

		// Events keep their original order in the returned list; each rejected event adds its
		// mc_ueid slot value and a newline to the id text.
		for (i = 0; i < size; i++)
		{
			cellEvt = (CellEvent)cellEvents.get(i);
			if (isValid(cellEvt))
			{
				list.add(cellEvt);
			}
			else
			{
				invalidIds.append(cellEvt.getSlotValue("mc_ueid"));
				invalidIds.append("\n");
			}
		}

		//get the list of invalid ids, display in JScrollPane
		JTextArea jtextArea = new JTextArea("");
		jtextArea.setEditable(false);
		jtextArea.setText(invalidIds.toString());
		JScrollPane jscroll = new JScrollPane(jtextArea);
		jscroll.setMinimumSize(new Dimension(250, 100));
		jscroll.setMaximumSize(new Dimension(250, 100));
		jscroll.setPreferredSize(new Dimension(250, 100));

		JLabel label = new JLabel(msgString0 + "     ");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		jscroll.setAlignmentX(Component.CENTER_ALIGNMENT);
		Box vBox = Box.createVerticalBox();
		vBox.add(label);
		vBox.add(jscroll);
		// The dialog shows the label above a fixed 250 by 100 read-only scroll area of ids. It
		// appears only when at least one event was rejected, so an all-valid list passes silently.
		if (invalidIds.length() > 0)
			JOptionPane.showMessageDialog(Framework.getInstance().getApplicationFrame(), vBox);
		return list;
	}
	public void setPriorty(LinkedList cellEvents)
	{
		//Get all of the eventModificationListeners registered with EventOperationDelegate
		Iterator it =
			EventOperationDelegate
				.getInstance()
				.getEventModificationListeners()
				.iterator();
		LinkedList list = null;
		EnumerationType enumType = null;
		EnumerationSlotComponent priorityList = null;
		boolean hasCellActions = false;
		LinkedList args = new LinkedList();

		//notify all eventModificationListeners that the events are about to be modified
		while (it.hasNext())
		{
			EventModificationListener listener =
				(EventModificationListener)it.next();
			// Listeners are notified before the enumeration lookup and the dialog, so they receive
			// the prepared call even when the lookup fails or the user cancels.
			listener.eventModificationPrepared();
		}
		it = null;

		// All events are taken to share the priority enumeration of the first event's cell. A
		// CellNotRegisteredException is printed and leaves enumType null, which ends the method
		// without a dialog.
		CellIdentifier cell = ((CellEvent)cellEvents.getFirst()).getCell();
		try
		{
			enumType = McKbCache.getInstance().getEnumType(cell, PRIORITY_ENUM);
		}
		catch(CellNotRegisteredException e)
		{
			e.printStackTrace();
		}
		if (enumType == null)
			return;

		priorityList = new EnumerationSlotComponent(enumType);
		// The combo box starts on the resource string of the enumeration's value at index 0.
		priorityList.setValue(enumType.getValueResourceString(enumType.getEnumValue(0)));

		ResourceBundle bundle =
			EventOperationDelegate
				.getInstance()
				.getConfirmationBundle();

		String msgString1 = bundle.getString(INSTRUCTION);
		Object[] array = { msgString1, priorityList.getComboBox() };
		int result =
			JOptionPane.showConfirmDialog(
				Framework.getInstance().getApplicationFrame(),
				array,
				bundle.getString(TITLE),
				JOptionPane.OK_CANCEL_OPTION);

		if (result == JOptionPane.OK_OPTION)
		{
			// The selected value is the only argument, so executeCellAction receives a one-element
			// list.
			args.add(priorityList.getValue());
			EventOperationDelegate
				.getInstance()
				.executeCellAction(cellEvents, SET_PRIORITY, args);
		}
	}
	/**
		 * Checks whether or not the given Action is allowed
		 *
		 * @param _cellEvt determines whether the action is allowed on ths <CodE>CellEvent</CodE>
		 * @return <CODE>true</CODE> if allowed
		 */
	protected boolean isValid(CellEvent _cellEvt)
	{
		
		// Non-supervisors are never accepted; a null event or a missing status, mc_owner slot or
		// user name also gives false.
		if(null == _cellEvt)
			return false;
			
		boolean isValid = false;
		String status   = _cellEvt.getSlotValue("status");
		String owner    = _cellEvt.getSlotValue("mc_owner");
		String currentUser =
			EventOperationDelegate.getInstance().getUserName();

		if (null == status || null == owner || null == currentUser)
			return false;

		boolean isSupervisor = EventOperationDelegate.getInstance().isSupervisor();
		if (isSupervisor )
		{
			// For a supervisor, when isInBuildStatus holds, only the statuses OPEN, TT, RESPONSE,
			// AUTO_TT, RESOLVED, ACK and ASSIGNED are accepted, compared without case; otherwise
			// any status is accepted.
			if (isInBuildStatus(status))
			{
				if (status.equalsIgnoreCase("OPEN") || status.equalsIgnoreCase("TT") || status.equalsIgnoreCase("RESPONSE")
									|| status.equalsIgnoreCase("AUTO_TT") || status.equalsIgnoreCase("RESOLVED"))
				{
					isValid = true;
				}
				else if (status.equalsIgnoreCase("ACK"))
				{
					isValid = true;
				}
				else if (status.equalsIgnoreCase("ASSIGNED"))
				{
					isValid = true;
				}
			}
			else
			{
				isValid = true;
			}
		}

		// Applied last, so it overrides the status check: an event whose cell is neither the
		// primary connection nor active is rejected even for a supervisor.
		if (!_cellEvt.getCell().isPrimaryConnection()
			&& !_cellEvt.getCell().isCellActive())
		{
			isValid = false;
		}
		return isValid;

	}
}

package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * This class implements the 'Event - Assign To' menu action.
 */
public class AssignToEventAction extends EventsAction
{ 
	private static final String CLASS_NAME = AssignToEventAction.class.getName();

	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);		
	
	private static final String ASSIGNTO_EVENT_CONFIRMATION = "assignto.event.confirmation";

	private static final String ASSIGNTO_EVENT_CONFIRMATION_TITLE = "assignto.event.confirmation.title";

	private static final String INVALID_OP = "assignto.event.invalid.msg";

	private static final String INSTRUCTION = "assignto.event.instruction.msg";

	private static final String TITLE = "assignto.event.title.msg";

	private static final String EMPTY = "assignto.event.empty.msg";	

	private static final String ASSIGNTO = "im_operations.AssignTo";
	
	private static final String REASSIGN_TEXT = "assignto.event.reassign.text";
	
	private static final String REASSIGN_TITLE = "assignto.event.reassign.title";	
	
	private static final String ASSIGNTO_ABORT_MSG = "assignto.event.abort.msg";
	
	/**
	 * The same key names both the system property that switches filtering on and the configuration
	 * parameter that holds the filter.
	 */
	private static final String USERS_FILTER_KEY = "users_filter";

	private String _noWritePerm = null;
	
	private AssignToConsumer _consumer = null;
	
	private ConfigurationCoordinator _confCoord = null;

	/**
	 * Constr
	 * 
	 * @param name
	 *            Name of the action
	 * @param icon
	 *            Icon for the action
	 */
	public AssignToEventAction(String name, Icon icon)
	{
		super(name, icon);

		_internalName = "assignto_event";
		_eventOp = ASSIGNTO;

		ResourceBundle actionBundle = SingletonFactory.getI18NInstance()
				.getResource("actions");

		putValue(Action.NAME, actionBundle
				.getString("assignto.action.name"));
		putValue(
				Action.SHORT_DESCRIPTION,
				actionBundle
						.getString("assignto.action.short.description"));
		putValue(
				Action.LONG_DESCRIPTION,
				actionBundle
						.getString("assignto.action.long.description"));

		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		putValue(Action.ACCELERATOR_KEY, key);

		_noWritePerm = actionBundle.getString("no.write.permission");
		_confCoord = SingletonFactory.getConfigInstance();
	}
	
	/**
	 * Sets up the AssignToConsumer for users list retrieval. 
	 */
	private void setUpConsumer()
	{
		_consumer = new AssignToConsumer();
		_bus.addConsumer(_consumer, "GetAccountBasedUser");
		// Parsed as a Boolean, so only "true" in any case switches the filter on. A missing
		// property gives false.
		boolean userFilterNeeded = new Boolean(System.getProperty(USERS_FILTER_KEY));
		boolean isSupervisor = EventOperationDelegate.getInstance().isSupervisor();  
		
		LOGGER.logp(Level.FINEST, CLASS_NAME, "setUpConsumer()", "userFilterNeeded is " + userFilterNeeded + " isSupervisor " + isSupervisor);		
		
		//Get the user's list based upon the below parameters
		List<String> dataList = new ArrayList<String>();
		// The configured users filter is only used for supervisors on servers of version 7300 or later
		if ((IXSClient._serverVersion >= 7300) && (userFilterNeeded) && (isSupervisor))
		{ 
			String userFilter = _confCoord.getConfParam(USERS_FILTER_KEY);
			LOGGER.logp(Level.FINEST, CLASS_NAME, "setUpConsumer()", "userFilter is " + userFilter);
			// A blank or missing filter leaves dataList empty, and the request is then fired with
			// no parameter.
			if ((userFilter != null) && (userFilter.trim().length() != 0))  
				dataList.add(userFilter);
		}
		else
		{
			LOGGER.logp(Level.FINEST, CLASS_NAME, "setUpConsumer()", "Default behaviour for User retrieval");
			//Default behaviour - pass something 
			dataList.add("Default");
		}
		_bus.fireDataRequest(_consumer, "GetAccountBasedUser", dataList);
	}

	protected void fireAction(ActionEvent e)
	{
		LinkedList eventsList = (LinkedList) actionArg;
		LinkedList execEvents = new LinkedList();

		if (eventsList == null)
		{
			SingletonFactory.getDebugInstance().debugIt("null data detected in event action.", 3);
			return;
		}

		// The consumer is set up before validation so the users request overlaps the
		// invalid-events dialog. It is set up even when no event turns out to be valid.
		setUpConsumer();
		execEvents = validateAssignTo(eventsList);

		if (execEvents.size() > 0)
		{
			assignToEvents(execEvents);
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
	public LinkedList validateAssignTo(LinkedList cellEvents)
	{
		LinkedList executionList = new LinkedList();

		StringBuffer invalidCellList = new StringBuffer();

		String status = null;

		int size = cellEvents.size();

		CellEvent cellEvt = null;
		int iInvalids = 0;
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
				iInvalids++;
			}
		}

		JTextArea textArea = new JTextArea("");
		textArea.setEditable(false);
		textArea.setText(invalidCellList.toString());
		JScrollPane listScroller = new JScrollPane(textArea);
		listScroller.setMinimumSize(new Dimension(250, 100));
		listScroller.setMaximumSize(new Dimension(250, 100));
		listScroller.setPreferredSize(new Dimension(250, 100));

		ResourceBundle confirmationBundle = EventOperationDelegate
				.getInstance().getConfirmationBundle();
		String invalidMsg = confirmationBundle.getString(INVALID_OP);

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
	 * Asks for a confirmation if an event already has an owner, calls all
	 * event modification listeners with the eventModificationPrepared method,
	 * then lets the user pick an assignee and fires the operation to the
	 * server. If the users list could not be retrieved it notifies the user
	 * through a JOptionPane dialog.
	 * 
	 * @param cellEvents :
	 *            The LinkedList of CellEvent objects to be assigned.
	 */
	public void assignToEvents(LinkedList cellEvents)
	{
		ResourceBundle confirmationBundle = EventOperationDelegate
				.getInstance().getConfirmationBundle();
		// check previous owner and take user choice
		int iResp = JOptionPane.YES_OPTION;
		// Only the first event with a non-empty mc_owner triggers the question, and one answer
		// covers the whole selection. If no event is owned, iResp stays YES and nothing is asked.
		Iterator cellIter = cellEvents.iterator();
		while (cellIter.hasNext())
		{
			CellEvent cellEvent = (CellEvent) cellIter.next();
			String prevOwner = cellEvent
					.getSlotValue("mc_owner");
			if (prevOwner != null && !prevOwner.equals(""))
			{
				iResp = JOptionPane.showConfirmDialog(Framework.getInstance()
                            .getApplicationFrame(), confirmationBundle.getString(REASSIGN_TEXT),
							confirmationBundle.getString(REASSIGN_TITLE),
                            JOptionPane.YES_NO_OPTION);
				break;
			}
		}

		// No, or closing the dialog, aborts before any listener is notified.
		if (iResp != JOptionPane.YES_OPTION)
		{
			return;
		}

		Iterator iter = EventOperationDelegate.getInstance()
				.getEventModificationListeners().iterator();
		LinkedList HashMapsEventData = null;
		boolean hasCellActions = false;

		LinkedList assignToArgs = new LinkedList();

		while (iter.hasNext())
		{
			EventModificationListener lst = (EventModificationListener) iter
					.next();
			lst.eventModificationPrepared();
		}
		iter = null;

		// Blocks the calling thread until dataAvailable reports or the thread is interrupted. A
		// NAK leaves the data null, so a NAK and an interruption both end in the abort message.
		if (_consumer.waitForResponse() && (_consumer.getData() != null))
		{
			List users = (List) _consumer.getData();
			JComboBox assigneeList;		

			// With no users, the combo holds only the localized empty text, and pressing OK sends
			// that text as the assignee.
			if (users.isEmpty())
			{
				String[] empty = {
					EventOperationDelegate.getInstance().getConfirmationBundle().getString(EMPTY)};
				assigneeList = new JComboBox(empty);
			}
	
			else
			{
				// Sorts the consumer's list in place. Its elements must be mutually comparable,
				// and the cast below requires Strings.
				Collections.sort(users);
				Vector assignList = new Vector();
				iter = users.iterator();
				while (iter.hasNext())
				{
					assignList.add((String) iter.next());
				}
				assigneeList = new JComboBox(assignList);
			}

			final String msgString1 = confirmationBundle
					.getString(INSTRUCTION);
			Object[] array = { msgString1, assigneeList };

			int result = JOptionPane.showConfirmDialog(Framework.getInstance()
					.getApplicationFrame(), array, confirmationBundle
					.getString(TITLE), JOptionPane.OK_CANCEL_OPTION);

			// Cancel or closing the chooser sends nothing to the server.
			if (result == JOptionPane.OK_OPTION)
			{
				// assignToArgs always holds exactly one entry, the chosen name.
				assignToArgs.add((String) assigneeList.getSelectedItem());
				EventOperationDelegate.getInstance().executeCellAction(cellEvents,
						ASSIGNTO, assignToArgs);
			}
		}
		else
		{
			String abortMsg = confirmationBundle.getString(ASSIGNTO_ABORT_MSG);
			JOptionPane.showMessageDialog(new BMCJFrame(), abortMsg,
					confirmationBundle.getString(TITLE), JOptionPane.WARNING_MESSAGE);			
		}
	}

	/**
	 * Checks whether this event is valid for assignment. Only supervisors may
	 * assign events; events in a build status must be OPEN, TT, RESPONSE,
	 * AUTO_TT, RESOLVED, ACK or ASSIGNED.
	 * 
	 * @param _cellEvt
	 *            CellEvent object to be checked for validity :
	 * @return boolean Returns true if the owner of this cell event can be
	 *         assigned the event.
	 */
	protected boolean isValid(CellEvent _cellEvt)
	{
		// A null event or a missing status slot is invalid.
		if (null == _cellEvt)
			return false;

		boolean isValid = false;

		String status = _cellEvt.getSlotValue("status");
		if (null == status)
			return false;
		boolean isSupervisor = EventOperationDelegate.getInstance()
				.isSupervisor();
		// Non-supervisors never pass. In a build status, ASSIGNED is accepted on top of the
		// statuses that Take Ownership allows.
		if (isSupervisor)
		{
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

		// if the connection to the parent is lost valid is overruled
		if (!_cellEvt.getCell().isPrimaryConnection() && !_cellEvt.getCell().isCellActive() )
			isValid = false;

		return isValid;
	}

	/**
	 * Type-ahead for the assignee combo. Keys pile up into one lowercase prefix across calls. The
	 * search runs from just after the selection to the end, then wraps to the start.
	 */
	private class AssignSelectionMgr implements javax.swing.JComboBox.KeySelectionManager
	{
		long lastKeyTime = 0;
		String pattern = "";

		public int selectionForKey(char aKey, ComboBoxModel aModel)
		{
			int len = aModel.getSize();
			int i, startIndex, selIx;

			// Find index of selected item
			selIx = -1;
			Object sel = aModel.getSelectedItem();
			if (sel != null)
			{
				for (i = 0; i < len; i++)
				{
					if (sel.equals(aModel.getElementAt(i)))
					{
						selIx = i;
						break;
					}
				}
			}

			// Get the starting position
			startIndex = selIx + 1;

			pattern = pattern + ("" + aKey).toLowerCase();
			String s;
			// Search from current selection downward
			for (i = startIndex; i < len; i++)
			{
				s = aModel.getElementAt(i).toString().toLowerCase();
				if (s.startsWith(pattern))
					return i;
			}
			// Search from start of list
			for (i = 0; i < selIx; i++)
			{
				if (aModel.getElementAt(i) != null)
				{
					s = aModel.getElementAt(i).toString().toLowerCase();
					if (s.startsWith(pattern))
						return i;
				}
			}
			// -1 tells the combo that no item matches the prefix.
			return -1;
		}
	}

	/**
	 * AssignTo Consumer
	 */
	public class AssignToConsumer implements ICBDataConsumer 
	{
		private MccsException _ex = null;

		private Object _data = null;

		private boolean _hasResponse = false;

		/**
		 * Determines if the asynchronous processing is responded.
		 * 
		 * @return true if the request has been answered, otherwise false.
		 */
		public synchronized boolean hasResponse()
		{
			return _hasResponse;
		}

		/**
		 * Returns true if an exception has been passed.
		 * 
		 * @return true if an exception has been encountered, otherwise false.
		 */
		public boolean hasException()
		{
			return (_ex != null) ? true : false;
		}

		/**
		 * Returns the exception which may have happend during command
		 * processing.
		 * 
		 * @return The occured exception, return null if none.
		 */
		public MccsException getException()
		{
			return _ex;
		}

		/**
		 * Gets the data which has been fetched asynchrony.
		 * 
		 * @return the data which should be fetched. Null is flagged if
		 *         exception occured.
		 */
		public Object getData()
		{
			return _data;
		}

		/**
		 * Waits until the asynchronous response has arrived or the waiting
		 * thread is interrupted.
		 * 
		 * @return true if a response has been received, otherwise false.
		 */
		public synchronized boolean waitForResponse()
		{
			while (!hasResponse())
			{
				try
				{
					// wait() releases the monitor so dataAvailable can enter its synchronized
					// block and call notifyAll.
					wait();
				}
				catch (InterruptedException iex)
				{
					// stop waiting when interrupted
					break;
				}
			}
			// Returns false when interrupted before any reply arrived.
			return hasResponse();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 * 
		 *  
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{

			// The bus may deliver replies meant for other consumers, so only replies addressed to
			// this instance are handled.
			if (cbe.getSource() == this)
			{
				MccsResponseData response = (MccsResponseData) cbe.getData();

				// error code 2 flags a NAK response
				if (response.getErrorCode() == 2)
				{
					if (response.hasException())
					{
						_ex = (MccsException) response.getException();
						SingletonFactory.getDebugInstance().debugItException("AssignToConsumer NAK", _ex,
								3);
					}
					else if (response.getData() instanceof String)
					{
						SingletonFactory.getDebugInstance().debugIt((String) response.getData(),
								3);
					}
					
					String usersErr = TreeViewSingletonFactory
					.getI18NInstance().getResource("componentpanel")
					.getString("users_retrieval_error");				

					TreeViewSingletonFactory.getStatusbarInstance().showStatus(usersErr);
				}
				else
				{
					// This is written before the synchronized block below, so a thread returning
					// from waitForResponse sees it.
					_data = response.getData();
				}
				// Unregisters after the first reply, so each request gets one answer. fireAction
				// builds a new consumer every time.
				_bus.removeConsumer(this);

				// The flag is set and the waiters are notified under the same lock used in
				// waitForResponse. This way the wakeup cannot fall between the flag check and
				// wait().
				synchronized (this)
				{
					_hasResponse = true;
					this.notifyAll();
				}
			}
		}
	}
}

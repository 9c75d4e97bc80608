/*
 * Acknowledges the cell events that are currently selected. The constructor fills in the label,
 * tooltips and Ctrl+Shift+A accelerator from the "actions" bundle, which it gets through
 * SingletonFactory, so the factory must already be initialised. fireAction reads a LinkedList of
 * CellEvent from actionArg and filters it in one of two ways. For cell version 6 or later it uses
 * validateAck, which shows a dialog of rejected ids. For older cells it checks write permission
 * and status inline. Any events that remain go to AckEvents, which notifies modification
 * listeners, may ask for confirmation, and then runs the ACKNOWLEDGE cell action through
 * EventOperationDelegate.
 */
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

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class AcknowledgeEventAction extends EventsAction implements ActionParams {

	private static final String INVALID_OP = "acknowledge.event.invalid.msg";

	public final static String ACKNOWLEDGE = "im_operations.Acknowledge";

	private static final String ACK_EVENT_CONFIRMATION = "acknowledge.event.confirmation";

	private static final String ACK_EVENT_CONFIRMATION_TITLE = "acknowledge.event.confirmation.title";

	/**
	 * Localized no-write-permission text, used as the prefix of the debug messages logged when an
	 * event is skipped for lack of write permission.
	 */
	private String _noWritePerm = null;

	public AcknowledgeEventAction(String name, Icon icon) {
		super(name, icon);
		_internalName = ACKNOWLEDGE_INTERNAL_NAME;
		_eventOp = ACKNOWLEDGE;

		// ResourceBundle.getString throws MissingResourceException if any of these keys is absent,
		// and construction fails with it.
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(
				ACTIONS_RESOURCE);
		putValue(NAME, bundle.getString(ACKNOWLEDGE_EVENT_NAME));
		putValue(SHORT_DESCRIPTION, bundle
				.getString(ACKNOWLEDGE_EVENT_SHORT_DESCRIPTION));
		putValue(LONG_DESCRIPTION, bundle
				.getString(ACKNOWLEDGE_EVENT_LONG_DESCRIPTION));

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		putValue(ACCELERATOR_KEY, keyStroke);
		_noWritePerm = bundle.getString(NO_WRITE_PERMISSION);
	}

	protected void fireAction(ActionEvent event) {

		LinkedList list = (LinkedList) actionArg;
		LinkedList execList = new LinkedList();
		if (list == null) {
			System.out.println("null data detected in event action.");
			return;
		}

		EventOperationDelegate eod = EventOperationDelegate.getInstance();
		int size = list.size();
		CellEvent cellEvt = null;
		boolean isWritable = true, isClosed = false;

		// The version is taken for the whole list, so one branch handles every event in it.
		int cellVersion = eod.getCellVersion(list);

		if (cellVersion >= 6) {
			if (list == null)
				return;
			execList = validateAck(list);
		} else {

			// On the older branch, a single event with a null status ends the method. Nothing is
			// acknowledged, not even events that were already collected.
			for (int i = 0; i < size; i++) {

				cellEvt = (CellEvent) list.get(i);
				isWritable = cellEvt.hasWritePermission(eod.getUserName(), eod
						.getUserRoles());

				String status = cellEvt.getSlotValue("status");
				if (null == status) {
					_debugSite.debugIt(
							"ERROR: Cant get event's status, returned null:"
									+ cellEvt.toString(),
							"EventOperationDelegate", 3);
					return;
				}

				// For a built-in status, a writable CLOSED event is dropped without any log. A
				// non-writable event is logged at level 2 whatever its status.
				if (isInBuildStatus(status)) {

					isClosed = status.equalsIgnoreCase(CLOSED);

					if (isWritable && !isClosed) {
						execList.add(cellEvt);
					} else if (!isWritable) {
						_debugSite
								.debugIt(_noWritePerm + ":"
										+ cellEvt.toString(),
										"EventOperationDelegate", 2);
					}
				}

				else {
					// Any status outside the built-in set is only warned about. The event is still
					// acknowledged if the user can write to it.
					_debugSite.debugIt("Warning: Not a InBuilt status: "
							+ status + ", cell event: " + cellEvt.toString(),
							"EventOperationDelegate", 2);
					if (isWritable) {
						execList.add(cellEvt);
					} else if (!isWritable) {
						_debugSite.debugIt(_noWritePerm + ":"
								+ cellEvt.toString(), "EventOperationDelegate", 2);
					}

				}
			}

		}

		// AckEvents is called only when at least one event survived filtering.
		if (execList.size() > 0)
			AckEvents(execList);
	}

	/**
	 * Listeners hear eventModificationPrepared before the confirmation dialog appears. If the user
	 * declines, this method returns without executing and makes no further call to them. The args
	 * list passed to executeCellAction is always empty.
	 */
	public void AckEvents(LinkedList cellEvents) {
		Iterator it = EventOperationDelegate.getInstance()
				.getEventModificationListeners().iterator();
		LinkedList list = null;
		boolean hasCellActions = false;
		while (it.hasNext()) {
			EventModificationListener l = (EventModificationListener) it.next();
			l.eventModificationPrepared();
		}
		LinkedList args = new LinkedList();
		it = null;
		if (EventOperationDelegate.getInstance().getEventconfirmationFlag()) {
			String msg = EventOperationDelegate.getInstance()
					.getConfirmationBundle().getString(
							ACK_EVENT_CONFIRMATION);
			String title = EventOperationDelegate.getInstance()
					.getConfirmationBundle().getString(
							ACK_EVENT_CONFIRMATION_TITLE);
			int option = JOptionPane.showConfirmDialog(Framework.getInstance()
					.getApplicationFrame(), msg, title,
					JOptionPane.YES_NO_OPTION);
			// Any answer other than YES, including closing the dialog, cancels the
			// acknowledgement.
			if (option != JOptionPane.YES_OPTION)
				return;
		}

		EventOperationDelegate.getInstance().executeCellAction(cellEvents,
				ACKNOWLEDGE, args);
	}

	/**
	 * Splits the events into a returned list of valid ones and a newline-separated list of the
	 * mc_ueid values of invalid ones. For example, with three events where one is CLOSED, two are
	 * returned and that one's mc_ueid is listed in the dialog.
	 */
	public LinkedList validateAck(LinkedList cellEvents) {

		String message = EventOperationDelegate.getInstance()
				.getConfirmationBundle().getString(INVALID_OP);
		LinkedList list = new LinkedList();
		StringBuffer invalidIds = new StringBuffer();

		boolean isSlotEmpty = false;
		int size = cellEvents.size();
		CellEvent cellEvt = null;

		for (int i = 0; i < size; i++) {

			cellEvt = (CellEvent) cellEvents.get(i);

			if (isValid(cellEvt)) {
				list.add(cellEvt);
			} else {
				invalidIds.append(cellEvt.getSlotValue("mc_ueid"));
				invalidIds.append("\n");
			}
		}
		// The dialog is assembled every time, but shown only when something was rejected. The
		// fixed 250x100 scroll pane keeps a long id list from stretching the dialog.
		JTextArea jtextArea = new JTextArea("");
		jtextArea.setEditable(false);
		jtextArea.setText(invalidIds.toString());

		JScrollPane jscroll = new JScrollPane(jtextArea);
		jscroll.setMinimumSize(new Dimension(250, 100));
		jscroll.setMaximumSize(new Dimension(250, 100));
		jscroll.setPreferredSize(new Dimension(250, 100));

		JLabel label = new JLabel(message + "     ");

		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		jscroll.setAlignmentX(Component.CENTER_ALIGNMENT);

		Box vBox = Box.createVerticalBox();
		vBox.add(label);
		vBox.add(jscroll);

		if (invalidIds.length() > 0)
			JOptionPane.showMessageDialog(Framework.getInstance()
					.getApplicationFrame(), vBox);
		return list;
	}

	/**
	 * A built-in status is accepted only if it is OPEN, TT, RESPONSE, AUTO_TT or RESOLVED, so ACK,
	 * CLOSED, ASSIGNED and BLACKOUT are rejected. A status outside the built-in set is accepted.
	 */
	protected boolean isValid(CellEvent _cellEvt) {

		if (null == _cellEvt)
			return false;

		boolean isValid = false;
		String status = _cellEvt.getSlotValue("status");

		if (null == status)
			return false;

		boolean isSupervisor = EventOperationDelegate.getInstance()
				.isSupervisor();

		if (isInBuildStatus(status)) {

			if (status.equalsIgnoreCase(OPEN)
					|| status.equalsIgnoreCase(TT)
					|| status.equalsIgnoreCase(RESPONSE)
					|| status.equalsIgnoreCase(AUTO_TT)
					|| status.equalsIgnoreCase(RESOLVED)) {
				isValid = true;
			}
		} else {
			isValid = true;
		}
		// The connection check overrides the status check. It uses curSelCell when that is set,
		// otherwise the event's own cell. A cell that is neither the primary connection nor active
		// makes even an OPEN event invalid.
		if ((curSelCell) != null) {
			if (!(curSelCell.isPrimaryConnection())
					&& !(curSelCell.isCellActive()))
				isValid = false;
		} else {
			if (!(_cellEvt.getCell().isPrimaryConnection())
					&& !(_cellEvt.getCell().isCellActive()))
				isValid = false;
		}

		return isValid;
	}

	/**
	 * 1. status is a part of the InBuiltStatuses string array and the status is
	 * not ACK and the status is not CLOSED. 2. status is a !part of the
	 * InBuiltStatuses string array
	 * 
	 * @param list
	 *            list the list of CellEvent objects
	 * @return boolean true if the list is valid
	 */
	protected boolean isValid(LinkedList list) {
		// An empty or null list yields false.
		if (null == list)
			return false;

		boolean isValid = false;
		boolean isACK = false;
		boolean isClosed = false;
		String status = null;

		// The result follows the events in order. A null status sets false, and ACK or CLOSED
		// leave the previous value as it was. An inactive, non-primary cell forces false and ends
		// the loop. So [OPEN, CLOSED] gives true, while [OPEN, event with null status] gives
		// false.
		for (int i = 0; i < list.size(); i++) {

			CellEvent cellEvt = (CellEvent) list.get(i);
			status = cellEvt.getSlotValue("status");
			if (null == status) {
				isValid = false;
			} else {
				isACK = status.equalsIgnoreCase(ACK);
				isClosed = status.equalsIgnoreCase(CLOSED);
				if ((curSelCell) != null) {
					if (!(curSelCell.isPrimaryConnection())
							&& !(curSelCell.isCellActive())) {
						isValid = false;
						break;
					}
				} else {
					if (!(cellEvt.getCell().isPrimaryConnection())
							&& !(cellEvt.getCell().isCellActive())) {
						isValid = false;
						break;
					}
				}
				if (isInBuildStatus(status)) {
					if ((!isACK && !isClosed)) {
						isValid = true;
						continue;
					}
				} else {
					isValid = true;
				}
			}
		}

		return isValid;
	}

}

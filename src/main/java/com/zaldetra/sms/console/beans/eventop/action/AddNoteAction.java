/*
 * Adds a note to the selected events. fireAction reads a LinkedList from actionArg and passes it
 * to EventOperationDelegate.addNote. It prints a message and stops instead when the list is null
 * or empty.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.Icon;

public class AddNoteAction extends AbstractConsoleAction {

	public AddNoteAction(String name, Icon icon) {
		super(name, icon);
		_internalName = "add_note";
	}

	protected void fireAction(ActionEvent event) {

		LinkedList list = (LinkedList) actionArg;
		if (list == null) {
			System.out.println("null data detected in event action.");
			return;
		}
		// An empty selection never reaches the delegate.
		if (list.size() < 1) {
			System.out.println("no data detected in event action.");
			return;
		}
		EventOperationDelegate.getInstance().addNote(list);
	}

	protected void checkEnableStandard() {
	}

}

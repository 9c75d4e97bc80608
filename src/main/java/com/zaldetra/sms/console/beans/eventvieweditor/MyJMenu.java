package com.zaldetra.sms.console.beans.eventvieweditor;

import javax.swing.JMenu;

/**
 * A view-popup menu for a filter or a filter group: it shows the localized label and keeps the
 * raw name (the id) the view is selected by.
 */
public class MyJMenu extends JMenu {
	private String _id;

	public MyJMenu(String id, String text) {
		super(text);
		_id = id;
	}

	public String getId() {
		return _id;
	}
}

package com.zaldetra.sms.console.beans.eventvieweditor;

import javax.swing.JRadioButtonMenuItem;

/**
 * A view-popup item for a slot order: it shows the localized label and keeps the raw slot order
 * name (the id) the view is selected by.
 */
public class MyJRadioButtonMenuItem extends JRadioButtonMenuItem {
	private String _id;

	public MyJRadioButtonMenuItem(String id, String text) {
		super(text);
		_id = id;
	}

	public MyJRadioButtonMenuItem(String id, String text, boolean selected) {
		super(text, selected);
		_id = id;
	}

	public String getId() {
		return _id;
	}
}

package com.zaldetra.sms.console.beans.eventop.eventrelations;

import javax.swing.ImageIcon;

//-----------------------------------------------------------------------
// This class is a mutable structure to hold relevant event relation data
// for a particular type.
public class EvrTypeData {

	// Constructor.
	EvrTypeData(String type, String className) {
		// Only type and class name are set here; category, label, tooltip and icon stay null until
		// their setters run.
		_type = type;
		_className = className;
	}

	// Accessor methods.
	String getType() {
		return _type;
	}

	String getClassName() {
		return _className;
	}

	String getCategory() {
		return _category;
	}

	void setCategory(String category) {
		_category = category;
	}

	ImageIcon getIcon() {
		return _icon;
	}

	void setIcon(ImageIcon icon) {
		_icon = icon;
	}

	String getLabel() {
		return _label;
	}

	void setLabel(String label) {
		_label = label;
	}

	String getToolTip() {
		return _tooltip;
	}

	void setToolTip(String tooltip) {
		_tooltip = tooltip;
	}

	// Fields	
	// These fields are local to the class. 
	private final String _type;
	private final String _className;
	private String _category;
	private String _label;
	private String _tooltip;
	private ImageIcon _icon;

}

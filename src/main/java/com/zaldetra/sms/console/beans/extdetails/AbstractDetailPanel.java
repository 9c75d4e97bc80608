/*
 * Base Swing panel for detail views that holds a display name, short and long descriptions, and an
 * IMcObject, each through a plain setter and getter; subclasses override what they need.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractDetailPanel extends JPanel implements
		IDetailPanel, Constants {
	protected HashMap _config;
	/**
	 * Text fields start as empty strings rather than null, so each getter returns "" until its
	 * setter is called.
	 */
	protected String _displayName = "";
	protected String _shortDescription = "";
	protected String _longDescription = "";
	protected IMcObject _mcObject;

	/**
	 * Constructor.
	 */
	public AbstractDetailPanel() {
	}

	public void reset() {
	}

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String name) {
		_displayName = name;
	}

	public String getShortDescription() {
		return _shortDescription;
	}

	public void setShortDescription(String desc) {
		_shortDescription = desc;
	}

	public String getLongDescription() {
		return _longDescription;
	}

	public void setLongDescription(String desc) {
		_longDescription = desc;
	}

	public JComponent getDisplayNameComponent() {
		// Returns null unless a subclass overrides it, so callers see no separate name component.
		return null;
	}

	public void setMcObject(IMcObject mcObject) {
		_mcObject = mcObject;
	}

	public IMcObject getMcObject() {
		return _mcObject;
	}

}

package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;

/**
 * The SelectorGroupNodeObject class defines the node object for the Selector group nodes.
 */
public class SelectorGroupNodeObject implements INodeObject {

	private CellIdentifier _cellId;
	private String _name;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	private McClass _policyClass = null;
	private boolean _isDirty = false;

	/**
	 * Constructor.
	 * 
	 * @param cellId
	 *            selected cell
	 * @param name
	 *            group name
	 */
	public SelectorGroupNodeObject(CellIdentifier cellId, String name) {
		// This constructor leaves the policy class null.
		_cellId = cellId;
		_name = name;
	} // end constructor without policy class

	/**
	 * Constructor with a policy class.
	 * 
	 * @param cellId
	 *            selected cell
	 * @param name
	 *            group name
	 * @param policyClass
	 *            class policy
	 */
	public SelectorGroupNodeObject(CellIdentifier cellId, String name, McClass policyClass) {
		_cellId = cellId;
		_name = name;
		_policyClass = policyClass;
	} // end constructor with policy class

	/**
	 * @return null
	 */
	public String getHandle() {
		// Group nodes have no handle, description or event class, so these always return null.
		return null;
	} // end getHandle method

	/**
	 * @return null
	 */
	public String getDescription() {
		return null;
	} // end getDescription method

	/**
	 * @return null
	 */
	public String getEventClassName() {
		return null;
	} // end getEventClassName method

	/**
	 * Get the McClass
	 * 
	 * @return the policy class, or null if none was given
	 */
	public McClass getPolicyClass() {
		return _policyClass;
	} // end getPolicyClass method

	/**
	 * Get the selector name, which is really the group name with a period appended on the end.
	 * 
	 * @return group name with period on end
	 */
	public String getSelectorName() {
		// Appends a period to the group name, so group "net" gives "net.". A null name gives
		// "null.".
		return _name + ".";
	} // end getSelectorName method

	/**
	 * Get CellIdentifier
	 * 
	 * @return CellIdentifier
	 */
	public CellIdentifier getCellId() {
		return _cellId;
	} // end getCellId method

	/**
	 * Get the group name
	 * 
	 * @return group name
	 */
	public String getName() {
		return _name;
	} // end getName method

	/**
	 * Returns the group name.
	 * 
	 * @return group name
	 */
	public String toString() {
		return _name;
	} // end toString method

	/*
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#isDirty()
	 */
	public boolean isDirty() {
		return _isDirty;
	}

	/*
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#setDirty(boolean)
	 */
	public void setDirty(boolean isDirty) {
		_isDirty = isDirty;
	}

} // end SelectorGroupNodeObject class

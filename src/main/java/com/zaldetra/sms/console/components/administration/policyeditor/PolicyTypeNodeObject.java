package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;

/**
 * The PolicyTypeNodeObject class defines the node object for the Policy Type nodes.
 */
public class PolicyTypeNodeObject implements INodeObject {

	private CellIdentifier _cellId;
	private McClass _policyClass;
	private String _name;
	/**
	 * Starts clean; only setDirty changes it.
	 */
	private boolean _isDirty = false;

	/**
	 * Constructor.
	 * 
	 * @param cellId
	 * @param policyClass
	 * @param name
	 */
	public PolicyTypeNodeObject(CellIdentifier cellId, McClass policyClass, String name) {
		_cellId = cellId;
		_policyClass = policyClass;
		_name = name;
	} // end constructor method

	/**
	 * Get the Policy class.
	 * 
	 * @return the policy class
	 */
	public McClass getPolicyClass() {
		return _policyClass;
	} // end getPolicyClass method

	/**
	 * @return null
	 */
	public String getDescription() {
		// A policy type node has no description, event class or selector, so these three always
		// return null.
		return null;
	} // end getDescription method

	/**
	 * @return null
	 */
	public String getEventClassName() {
		return null;
	} // end getEventClassName method

	/**
	 * @return null
	 */
	public String getSelectorName() {
		return null;
	} // end getSelectorName method

	/**
	 * Get the CellIdentifier.
	 * 
	 * @return CellIdentifier
	 */
	public CellIdentifier getCellId() {
		return _cellId;
	} // end getCellId method

	/**
	 * Use the policy class name as the name
	 * 
	 * @return policy class name
	 */
	public String getName() {
		// Returns the class's internal name, while toString returns the display name given at
		// construction. A null policy class makes this throw NullPointerException.
		return _policyClass.getName();
	} // end getName method

	/**
	 * Returns the display name, which may be different than the policy class name
	 * 
	 * @return display name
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

} // end PolicyTypeNodeObject class

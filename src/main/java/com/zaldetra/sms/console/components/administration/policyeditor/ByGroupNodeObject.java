/*
 * Holds a group node for the policy editor tree. The cell identifier and display name are fixed at
 * construction, the policy class is set afterwards, and a dirty flag can be toggled. It implements
 * INodeObject with the description, event class name and selector name all returning null, so
 * callers must treat this node as having none of them. toString returns the name, so any component
 * that renders nodes through toString shows that name.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;

public class ByGroupNodeObject implements INodeObject {
	
	private CellIdentifier _cellId;
	/**
	 * Null until setPolicyClass is called, and getPolicyClass returns it as is, so callers must
	 * allow for null.
	 */
	private McClass _policyClass;
	private String _name;
	/**
	 * Starts false; only setDirty changes it, and nothing in this class sets it on its own.
	 */
	private boolean _isDirty = false;
	
	public ByGroupNodeObject (CellIdentifier cellId, String name) {
		_cellId = cellId;
		_name = name;
	}
	
	public void setPolicyClass(McClass policyClass) {
		_policyClass = policyClass;
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#getPolicyClass()
	 */
	@Override
	public McClass getPolicyClass() {
		return _policyClass;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#getDescription()
	 */
	@Override
	public String getDescription() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#getEventClassName()
	 */
	@Override
	public String getEventClassName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#getSelectorName()
	 */
	@Override
	public String getSelectorName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#getCellId()
	 */
	@Override
	public CellIdentifier getCellId() {
		return _cellId;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#getName()
	 */
	@Override
	public String getName() {
		return _name;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return _name;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#isDirty()
	 */
	@Override
	public boolean isDirty()
	{
		return _isDirty;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.policyeditor.INodeObject#setDirty(boolean)
	 */
	@Override
	public void setDirty(boolean isDirty)
	{
		_isDirty = isDirty;
	}

}

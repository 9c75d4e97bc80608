/*
 * Holds one selector as a policy editor tree node: a full dotted name is split at its last dot
 * into a group and a short node name, and the node also keeps an event class, a policy class, a
 * cell, a handle and a description. Each constructor fills the raw fields and then calls
 * extractGroupFromSelectorName, so the group and the short name are fixed at construction. getName
 * and toString give the short name; getSelectorName gives the full one. The dirty flag is only
 * stored for callers to set and read.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;

public class SelectorNodeObject implements INodeObject
{
	private CellIdentifier _cellId;
	private String _handle;
	private McClass _policyClass = null;
	private String _eventClass = null;
	private String _selectorFullName = null;
	private String _selectorGroup = null;
	private String _selectorName = null;
	private String _description = null;
	private boolean _isDirty = false;

	//This group extracted when constructor executes.
	public SelectorNodeObject(CellIdentifier cellId, String name, McClass policyClass)
	{
		_cellId = cellId;
		_selectorFullName = name;
		_policyClass = policyClass;
		// The group is still null here, so the name is split: "net.disk" gives group "net" and
		// name "disk". The name must not be null, because lastIndexOf is called on it.
		extractGroupFromSelectorName(true);
	}

	//This constructor as above.
	public SelectorNodeObject(CellIdentifier cellId, String selectorGroup, String name, String eventClass, McClass policyClass)
	{
		_cellId = cellId;
		_selectorGroup = selectorGroup;
		_selectorFullName = name;
		_selectorName = name;
		_eventClass = eventClass;
		_policyClass = policyClass;
		// A non-null selectorGroup skips the split, so the short name stays the whole name passed
		// in. With a null group the name is split as in the constructor above.
		extractGroupFromSelectorName(true);
	}

	public SelectorNodeObject(ListDataObject object) {
		this(object, true);
	}

	//stripName keeps only the last part of the full name as the node name.
	public SelectorNodeObject(ListDataObject object, boolean stripName) {
		McClass objectClass = object.getMcClass();
		_cellId = object.getCellId();
		_handle = object.getHandle();
		_description = object.getFormattedSlotValueByName("description");

		// Policy objects, whose class is IM_POLICY or descends from it, read selector_name and
		// selector_class and keep their own class as the policy class. SELECTOR objects read name
		// and based_on and leave the policy class null.
		if (objectClass.getName().equals("IM_POLICY")
				|| objectClass.hasAncestorClass("IM_POLICY")) {
			_selectorFullName = object.getFormattedSlotValueByName("selector_name");
			_eventClass = object.getFormattedSlotValueByName("selector_class");
			_policyClass = object.getMcClass();
		} else if (objectClass.getName().equals("SELECTOR")
				|| objectClass.hasAncestorClass("SELECTOR")) {
			_selectorFullName = object.getFormattedSlotValueByName("name");
			_eventClass = object.getFormattedSlotValueByName("based_on");
		} else {
			//logic error
			System.out.println("Unexpected McClass: " + objectClass.getName());
		}
		//suppose this name as full name, let the below function extract it.
		extractGroupFromSelectorName(stripName);
	}

	public String getHandle() {
		return _handle;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	public void setDescription(String description)
	{
		// A null description is ignored, so the earlier value is kept.
		if (null == description)
		{
			return;
		}
		_description = description;
	}

	@Override
	public String getEventClassName() {
		return _eventClass;
	}

	@Override
	public McClass getPolicyClass() {
		return _policyClass;
	}
	public void setPolicyClass(McClass policyClass) {
		_policyClass = policyClass;
	}

	@Override
	public String getSelectorName() {
		return _selectorFullName;
	}

	public String getSelectorGroupName() {
		String selectorGroup = _selectorGroup;
		// Falls back to the text before the last dot of the full name, and returns null when the
		// name has no dot.
		if (selectorGroup == null) {
			int delimiterIndex = _selectorFullName.lastIndexOf('.');
			if (delimiterIndex != -1) {
				selectorGroup = _selectorFullName.substring(0, delimiterIndex);
			}
		}
		return selectorGroup;
	}
	
	private String extractGroupFromSelectorName(boolean stripName) {
		if (_selectorGroup == null) {//first time
			//currently, this delimiter viewed as '.'
			int delimiterIndex = _selectorFullName.lastIndexOf('.');
			if (delimiterIndex != -1) {
				_selectorGroup = _selectorFullName.substring(0, delimiterIndex);
				// Without stripping, the group is still set but the node name keeps the full
				// dotted name.
				if (stripName) {
					_selectorName = _selectorFullName.substring(delimiterIndex + 1);
				} else {
					_selectorName = _selectorFullName;
				}
			} else {
				_selectorName = _selectorFullName;
			}
		}
		return _selectorGroup;
	}

	@Override
	public CellIdentifier getCellId() {
		return _cellId;
	}

	@Override
	public String getName() {
		return _selectorName;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean isDirty() {
		return _isDirty;
	}

	@Override
	public void setDirty(boolean isDirty) {
		_isDirty = isDirty;
	}

}

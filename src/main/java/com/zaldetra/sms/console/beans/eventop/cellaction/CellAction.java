/*
 * Describes one action that can run against a cell: its name, identifier and cell, its localized
 * argument names and, depending on the constructor, the event classes and roles allowed to use it
 * and the argument types. A mode number set by the constructor decides how much of this is used: 0
 * means no restrictions, 1 adds role and class lists, and 2 adds argument types. isClassSupported
 * and isRoleSupported read the lists only when the mode is not 0. equals and hashCode compare only
 * the fields the mode includes.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.beans.mcobject.AbstractKbInfo;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.beans.eventop.Constants;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CellAction
	extends AbstractKbInfo
	implements Constants
{
	private int _mode;
	private CellIdentifier _cell;
	private String _actionName;
	private String _resourceKey = null;
	private String _actionDisplayName = null;
	private String _actionID;
	private LinkedList _actionRoles = null;
	private LinkedList _actionClasses = null;
	private LinkedList _actionArgNames;
	private LinkedList _actionArgTypes = null;
	private LinkedList _actionArgDefaultValues = null;
	private LinkedList _actionArgToolTips = null;

	/**
	 * Each argument name is localized under the key "ACTION.<name>.Argument.<arg>". For action
	 * "Ping" with argument "host" the key is "ACTION.Ping.Argument.host", and the raw argument
	 * name is passed as the second argument to getResourceString. The action name is trimmed
	 * first, so surrounding spaces never reach the keys.
	 */
	public CellAction(CellIdentifier cell, String actionName, LinkedList actionArgNames, String actionID, int mode)
	{
		_mode = mode;
		_cell = cell;
		_actionName = actionName.trim();
		_actionArgNames = new LinkedList();
		Iterator iter = actionArgNames.iterator();
		while (iter.hasNext()) {
			String argName = (String) iter.next();
			String argNameResourceKey =
				"ACTION" + "." + _actionName + "." + "Argument" + "." + argName;
			_actionArgNames.add(getResourceString(argNameResourceKey, argName));
		}
		_actionID = actionID;
		_resourceKey = "ACTION" + "." + _actionName;
		_actionDisplayName = getResourceString(_resourceKey, _actionName);
	}

	public CellAction(CellIdentifier cell, String actionName, LinkedList actionArgNames, String actionID)
	{
		this(cell, actionName, actionArgNames, actionID, 0);
	}

	public CellAction(
		CellIdentifier cell,
		String actionName,
		LinkedList actionArgNames,
		String actionID,
		LinkedList actionRoles,
		LinkedList actionClasses)
	{
		// Roles and classes are assigned after delegating, and the mode 1 set there is what makes
		// the support checks read them.
		this(cell, actionName, actionArgNames, actionID, 1);
		_actionRoles = actionRoles;
		_actionClasses = actionClasses;
	}

	public CellAction(
		CellIdentifier cell,
		String actionName,
		LinkedList actionArgNames,
		String actionID,
		LinkedList actionRoles,
		LinkedList actionClasses,
		LinkedList actionArgTypes)
	{
		this(cell, actionName, actionArgNames, actionID, 2);
		_actionRoles = actionRoles;
		_actionClasses = actionClasses;
		_actionArgTypes = actionArgTypes;
	}

	public int getMode()
	{
		return _mode;
	}

	public CellIdentifier getCell()
	{
		return _cell;
	}

	public String getName()
	{
		return _actionName;
	}

	public String getDisplayName()
	{
		return _actionDisplayName;
	}

	public LinkedList getArgNames()
	{
		return _actionArgNames;
	}

	public LinkedList getArgTypes()
	{
		return _actionArgTypes;
	}

	public boolean hasArgs()
	{
		return (_actionArgNames != null) && _actionArgNames.size() > 0;
	}

	public String getID()
	{
		return _actionID;
	}

	/**
	 * Mode 0, or an empty class list, accepts every class. Otherwise a listed class matches either
	 * by having an equal name or by being an ancestor of the event's class.
	 */
	public boolean isClassSupported(McClass evtClass)
	{
		if (_mode == 0)
			return true;
		if (_actionClasses.isEmpty())
			return true;
		McClass mcClass = null;
		String className = null;
		Iterator it = _actionClasses.iterator();
		while (it.hasNext()) {
			mcClass = (McClass) it.next();
			className = mcClass.getName();
			if (className.equals(evtClass.getName()))
				return true;
			if (evtClass.hasAncestorClass(className))
				return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as any one role in the list is supported; an empty list gives false.
	 */
	public boolean isRoleSupported(List roles)
	{
		String role = null;
		Iterator iter = roles.iterator();
		while (iter.hasNext()) {
			role = (String) iter.next();
			if (isRoleSupported(role)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A role with full access passes whatever the list holds. An empty role list allows every
	 * role; otherwise the role must equal one entry exactly.
	 */
	public boolean isRoleSupported(String role)
	{
		if (_mode == 0)
			return true;
		if (AclUtilities.hasFullAccess(role)) {
			return true;
		}
		boolean supported = _actionRoles.isEmpty();
		String myRole = null;

		for (Iterator i = _actionRoles.iterator(); i.hasNext();) {
			myRole = (String) i.next();
			if (myRole.equals(role)) {
				supported = true;
				break;
			}
		}
		return supported;
	}

	public LinkedList getClasses()
	{
		return _actionClasses;
	}

	public String toString()
	{
		return getDisplayName();
	}

	public String getResourceKey()
	{
		return _resourceKey;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof CellAction))
			return false;
		CellAction testAction = (CellAction) obj;
		boolean nameOK = _actionName.equals(testAction.getName());
		boolean idOK = _actionID.equals(testAction.getID());
		boolean cellOK = _cell.equals(testAction.getCell());
		boolean argNamesOK = _actionArgNames.equals(testAction.getArgNames());
		boolean classesOK = true;
		// Classes and argument types take part only from the mode that sets them, which matches
		// what hashCode adds in each branch.
		if (_mode >= 1)
			classesOK = _actionClasses.equals(testAction.getClasses());
		boolean argTypesOK = true;
		if (_mode == 2)
			argTypesOK = _actionArgTypes.equals(testAction.getArgTypes());
		return nameOK && idOK && cellOK && argNamesOK && classesOK && argTypesOK;
	}

	public int hashCode()
	{
		if (_mode == 0) {
			return _actionName.hashCode()
				+ _actionID.hashCode()
				+ _cell.hashCode()
				+ _actionArgNames.hashCode();
		} else if (_mode == 1) {
			return _actionName.hashCode()
				+ _actionID.hashCode()
				+ _actionClasses.hashCode()
				+ _cell.hashCode()
				+ _actionArgNames.hashCode();
		} else {
			return _actionName.hashCode()
				+ _actionID.hashCode()
				+ _actionClasses.hashCode()
				+ _cell.hashCode()
				+ _actionArgNames.hashCode()
				+ _actionArgTypes.hashCode();
		}
	}

	public void setActionDisplayName(String displayName)
	{
		_actionDisplayName = displayName;
	}

	public void setActionArgsDefaultValues(LinkedList argDefefaultValues)
	{
		_actionArgDefaultValues = argDefefaultValues;
	}

	public void setActionArgsTooltips(LinkedList argTooltips)
	{
		_actionArgToolTips = argTooltips;
	}
}

/*
 * Holds a named group of cell actions and nested groups, forming a tree of actions, with a display
 * name looked up from resources under a key built from the group name.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.beans.mcobject.AbstractKbInfo;
import com.zaldetra.sms.console.beans.eventop.Constants;

import java.util.LinkedList;

public class CellActionGroup
	extends AbstractKbInfo
	implements Constants
{
	private LinkedList _actions;
	private LinkedList _subGroups;
	private String _name = "";
	private String _displayName = null;
	private String _resourceKey;

	public CellActionGroup()
	{
		_actions = new LinkedList();
		_subGroups = new LinkedList();
	}

	public void setName(String name)
	{
		_name = name;
		// The key and display name are derived here, so they stay null until setName is called.
		// The key starts with "ACTGRP." followed by the name.
		_resourceKey = "ACTGRP" + "." + name.replaceAll(" ", "\\ ");
		_displayName = getResourceString(_resourceKey, _name);
	}

	public String getName()
	{
		return _name;
	}

	public String getDisplayName()
	{
		return _displayName;
	}

	public void addCellAction(CellAction action)
	{
		_actions.add(action);
	}

	public void addCellAction(LinkedList actions)
	{
		_actions.addAll(actions);
	}

	public LinkedList getCellActions()
	{
		return _actions;
	}

	public void addSubGroup(CellActionGroup group)
	{
		_subGroups.add(group);
	}

	public void addSubGroup(LinkedList group)
	{
		_subGroups.addAll(group);
	}

	public LinkedList getSubGroups()
	{
		return _subGroups;
	}

	public boolean hasSubGroups()
	{
		// Counts only nested groups; actions added to this group do not affect the result.
		return _subGroups.size() > 0;
	}

	public String getResourceKey()
	{
		return _resourceKey;
	}

}

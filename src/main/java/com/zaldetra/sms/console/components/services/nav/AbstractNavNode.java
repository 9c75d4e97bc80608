/*
 * Holds the state every navigation node shares (a display name, an id and a transient flag), while
 * each subclass supplies accept so a visitor can dispatch on the node's concrete type.
 */
package com.zaldetra.sms.console.components.services.nav;

import java.io.Serializable;

public abstract class AbstractNavNode implements Serializable, NavNode
{
	private String	_nodeName;
	/**
	 * Starts as an empty string rather than null, so getId returns non-null until setId is passed
	 * null.
	 */
	private String	_id				= "";
	private boolean	_transient;

	public AbstractNavNode(String nodeName)
	{
		_nodeName = nodeName;
	}

	public abstract Object accept(NavNodeVisitor visitor);

	public String getNodeName()
	{
		return _nodeName;
	}

	public void setNodeName(String nodeName)
	{
		_nodeName = nodeName;
	}

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String toString()
	{
		return _nodeName;
	}

	public boolean isTransient()
	{
		return _transient;
	}

	public void setTransient(boolean trans)
	{
		_transient = trans;
	}

}

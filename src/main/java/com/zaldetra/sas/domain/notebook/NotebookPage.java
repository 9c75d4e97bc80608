package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a notebook: its name and the groups of inputs on it.
 */
public class NotebookPage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private List<NotebookGroup> groups = new ArrayList<NotebookGroup>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<NotebookGroup> getGroups()
	{
		return groups;
	}

	public void setGroups(List<NotebookGroup> groups)
	{
		this.groups = groups;
	}

	public void addGroup(NotebookGroup group)
	{
		groups.add(group);
	}
}

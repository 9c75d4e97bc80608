/*
 * Holds the list of conditions for one notebook restriction and writes it as a single object
 * during custom serialization. The constructor starts with an empty list that addCondition appends
 * to. setConditions swaps in the caller's list, and later additions go to that list.
 */
package com.zaldetra.sas.domain.notebook;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a data object class. It contains the Restrictions the Notebook Page in the Cell.
 *
 */
public class NotebookRestriction implements Serializable, Externalizable
{
	
	private List<RestrictionCondition> lstConditions;
	
	/***
	 * Constructor
	 */
	public NotebookRestriction()
	{
		// Externalizable deserialization calls this public no-argument constructor before
		// readExternal, which then replaces this list.
		lstConditions = new ArrayList<RestrictionCondition>();
	}
	
	public List<RestrictionCondition> getConditions()
	{
		return lstConditions;
	}
	
	/**
	 * @param lstConditions
	 */
	public void setConditions(List<RestrictionCondition> lstConditions)
	{
		this.lstConditions = lstConditions;
	}
	
	/**
	 * @param condition
	 */
	public void addCondition(RestrictionCondition condition)
	{
		lstConditions.add(condition);
	}
	
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Reads back the one object writeExternal wrote. The unchecked cast does not check the
		// elements, so a wrong element type only fails when that element is used.
		lstConditions = (List<RestrictionCondition>)input.readObject();
	}

	public void writeExternal(ObjectOutput output) throws IOException
	{
		output.writeObject(lstConditions);
	}
}

/*
 * A node in a tree of groups. Each node has an id, name, description and an optional list of child
 * ServiceGroups. writeExternal writes the id, name and description, then the child list as one
 * object, and each child in that list is written by its own writeExternal. readExternal reads the
 * same fields back in the same order.
 */
package com.zaldetra.sas.domain.eventcache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceGroup implements Serializable, Externalizable 
{

	public ServiceGroup() 
	{
		
	}
	
	public int getMGroupId() {
		return mGroupId;
	}

	public void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String groupName) {
		this.mGroupName = groupName;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * Returns the live list, or null until addGroup, addGroups or readExternal has run.
	 */
	public List<ServiceGroup> getSubGroups() {
		return mSubGroups;
	}

	

	/**
	 * The list is created before addAll runs, so a null argument throws NullPointerException and
	 * leaves behind an empty, non-null list.
	 */
	public void addGroups(List<ServiceGroup> subGroups) {
		if(mSubGroups == null)
		{
			this.mSubGroups = new ArrayList<ServiceGroup>();
		}
		mSubGroups.addAll(subGroups);
	}

	public void addGroup(ServiceGroup subGroup) {
		if(mSubGroups == null)
		{
			this.mSubGroups = new ArrayList<ServiceGroup>();
		}
		mSubGroups.add(subGroup);
	}

	/* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Read order must mirror writeExternal: the int id first, then name, description and the
		// child list.
		mGroupId = in.readInt();
		mGroupName = (String)in.readObject();
		mDescription = (String)in.readObject();
		mSubGroups = (List<ServiceGroup>)in.readObject();
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(mGroupId);
		out.writeObject(mGroupName);
        out.writeObject(mDescription);
        out.writeObject(mSubGroups);
	}

	/**
	 * The id is -1 until setGroupId or readExternal assigns it.
	 */
	protected int mGroupId = -1;
	protected String mGroupName;
	protected String mDescription;
	protected List<ServiceGroup> mSubGroups = null;

}

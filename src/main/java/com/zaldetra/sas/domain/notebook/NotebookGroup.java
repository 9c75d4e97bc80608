package com.zaldetra.sas.domain.notebook;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group is a subset of inputs in the overall page.
 *
 */
public class NotebookGroup implements Serializable, Externalizable
{
	/**
	 * Groups nest: each group may hold its own child groups, parameters and restrictions.
	 */
	private List<NotebookRestriction> groupRestrictions;
	private List<NotebookGroup> groups;
	private List<PageParameter> lstParams;
	private String renderer_name;
	/**
	 * The attribute map is not created by the constructor and stays null until set.
	 */
	private Map<String, String> attrMap;
	
	/**
	 * constructor initialize the objects
	 *
	 */
	public NotebookGroup()
	{
		// The three lists start empty so the add methods work without a prior set.
		groupRestrictions = new ArrayList<NotebookRestriction>();
		groups = new ArrayList<NotebookGroup>();
		lstParams = new ArrayList<PageParameter>();
	}
	
	public List<NotebookRestriction> getRestrictions()
	{
		return groupRestrictions;
	}
	
	/**
	 * @param lstRestrictions
	 */
	public void setRestrictions(List<NotebookRestriction> lstRestrictions)
	{
		// Replaces the list as given; after passing null, addRestriction throws
		// NullPointerException.
		this.groupRestrictions = lstRestrictions;
	}
	
	/**
	 * adds the notebook restrictions to the group Restrictions object.
	 * @param restriction
	 */
	public void addRestriction(NotebookRestriction restriction)
	{
		groupRestrictions.add(restriction);
	}
	
	public List<NotebookGroup> getGroups()
	{
		return groups;
	}
	
	/**
	 * adds groups to the notebook groups object.
	 * @param group
	 */
	public void addGroup(NotebookGroup group)
	{
		groups.add(group);
	}
	
	public List<PageParameter> getParams()
	{
		return lstParams;
	}
	
	/**
	 * @param lstParams
	 */
	public void setParams(List<PageParameter> lstParams)
	{
		// Replaces the list as given; after passing null, addParam throws NullPointerException.
		this.lstParams = lstParams;
	}
	
	/**
	 * adds the Page parameters to the NotebookGroup object.
	 * @param param
	 */
	public void addParam(PageParameter param)
	{
		lstParams.add(param);
	}
	
	public String getRendererName()
	{
		return renderer_name;
	}
	
	/**
	 * @param rendererName
	 */
	public void setRendererName(String rendererName)
	{
		this.renderer_name = rendererName;
	}

	/**
	 * @return attrMap
	 */
	public Map<String, String> getAttrMap()
	{
	    return attrMap;
	}

	/**
	 * @param attrMap
	 */
	public void setAttrMap(Map<String, String> attrMap)
	{
	    this.attrMap = attrMap;
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		groupRestrictions = (List<NotebookRestriction>)input.readObject();
		groups = (List<NotebookGroup>)input.readObject();
		lstParams = (List<PageParameter>)input.readObject();
		renderer_name = (String)input.readObject();
		attrMap = (Map<String, String>)input.readObject();
	}

	public void writeExternal(ObjectOutput output) throws IOException
	{
		// Stream order is restrictions, child groups, parameters, renderer name, then attribute
		// map; nested groups write themselves the same way.
		output.writeObject(groupRestrictions);
		output.writeObject(groups);
		output.writeObject(lstParams);
		output.writeObject(renderer_name);
		output.writeObject(attrMap);
	}
}

/*
 * Leaf node that adds a cell string and keeps its own id field, used in place of the base class id
 * by setId and getId here. clone builds a fresh node from the name, then copies the transient
 * flag, id and cell.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

/**
 * This represents a navigator leaf for a service.
 * 
 */
public class IMONavNode extends AbstractNavNode implements Cloneable
{
	/**
	 * Starts as null, unlike the base id. When it is null, XmlNavNodeVisitor leaves the id
	 * attribute off the smo element.
	 */
	private String _id;
	private String _cell;
	
	public IMONavNode(String nodeName) 
	{
		super(nodeName);
	}

	public void setId(String id) 
	{
		_id = id;
	}
	
	public String getId()
	{
		return _id;
	}

	public void setCell(String cell) 
	{
		_cell = cell;
	}
	
	public String getCell()
	{
		return _cell;
	}
	
	public Object accept(NavNodeVisitor visitor) 
	{
		return visitor.visit(this);
	}
	
	/**
	 * Builds the copy through the constructor rather than super.clone, so only the four values
	 * copied below carry over.
	 */
	public Object clone()
	{
		IMONavNode clone = new IMONavNode(getNodeName());
		clone.setTransient (isTransient());
		clone.setId(_id);
		clone.setCell (_cell);
		return clone;
	}
}

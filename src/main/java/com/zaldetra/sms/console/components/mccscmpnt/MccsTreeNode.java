/*
 * Builds a tree node that carries a name and a primary flag. The name is also stored as the node's
 * user object, which is what the tree displays. setNodeName keeps the two in step.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * help store the name and type of the mccs node
 *
 */
public class MccsTreeNode extends DefaultMutableTreeNode
{

	private String _nodeName = null;   
	private boolean _isPrimary = true;
	
	public MccsTreeNode(String nodeName, boolean isPrimary) 
	{
		super(nodeName);
		_nodeName = nodeName;
		_isPrimary = isPrimary;
	}
	
	/**
	 * Updates both the field and the user object; calling setUserObject directly would leave
	 * getNodeName returning the old name.
	 */
	public void setNodeName(String nodeName){
		_nodeName = nodeName;
		this.setUserObject(nodeName);
	}
	
	public String getNodeName(){
		return _nodeName;
	}
	public void setNodeType(boolean isPrimary){
		_isPrimary = isPrimary;
	}
	/**
	 * Returns true for a primary node and false otherwise.
	 */
	public boolean getNodeType(){
		return _isPrimary;
	}
}

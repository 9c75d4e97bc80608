/*
 * Pairs a last request time with a list of node relations.
 */
package com.zaldetra.sas.domain.navigation;

import java.util.ArrayList;
import java.util.List;

public class NodeRefreshInfo {
		
	private long lastRequestTime;
	private List<NodeRelation> nodeRelationList;
	
	public long getLastRequestTime()
	{
		return lastRequestTime;
	}
	public void setLastRequestTime(long lastRequestTime)
	{
		this.lastRequestTime=lastRequestTime;
	}
	public List<NodeRelation> getNodeRelationList()
	{
		return nodeRelationList;
	}
	public void setNodeRelationList(List<NodeRelation> nodeRelation)
	{
		this.nodeRelationList=nodeRelation;
	}
	/**
	 * Creates the ArrayList on first add; relations that are equal by relationship id are still
	 * appended again.
	 */
	public void addNodeRelation(NodeRelation nodeRelation)
	{
		if(nodeRelationList==null)
		{
			nodeRelationList= new ArrayList<NodeRelation>();
		}
		nodeRelationList.add(nodeRelation);
	}
}

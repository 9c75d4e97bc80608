/*
 * Concrete node whose accept reaches the GroupNavNode overload, which XmlNavNodeVisitor writes as
 * a smogroup element.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

public class GroupNavNode extends AbstractNavNode
{
	public GroupNavNode(String nodeName) 
	{
		super (nodeName);
	}

	public Object accept(NavNodeVisitor visitor) 
	{
		return visitor.visit(this);
	}
}

/*
 * Navigation node whose accept hands itself to the visitor and returns whatever that visit
 * produces.
 */
package com.zaldetra.sms.console.components.services.nav;

public class GroupNavNode extends AbstractNavNode
{

	public GroupNavNode(String nodeName)
	{
		super(nodeName);
	}

	public Object accept(NavNodeVisitor visitor)
	{
		return visitor.visit(this);
	}

}

/*
 * Concrete node whose accept reaches the LocalNavNode overload, which XmlNavNodeVisitor writes as
 * a localnav element.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

public class LocalNavNode extends AbstractNavNode
{
	public LocalNavNode(String nodeName) 
	{
		super (nodeName);
	}

	public Object accept(NavNodeVisitor visitor) 
	{
		return visitor.visit(this);
	}
}

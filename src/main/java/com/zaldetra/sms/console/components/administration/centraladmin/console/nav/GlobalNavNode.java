/*
 * Concrete node whose accept reaches the GlobalNavNode overload, which XmlNavNodeVisitor writes as
 * a globalnav element.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

public class GlobalNavNode extends AbstractNavNode
{
	public GlobalNavNode(String nodeName) 
	{
		super (nodeName);
	}

	public Object accept(NavNodeVisitor visitor) 
	{
		return visitor.visit(this);
	}
}

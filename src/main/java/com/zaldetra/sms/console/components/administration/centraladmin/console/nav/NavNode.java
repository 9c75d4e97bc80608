/*
 * Contract shared by the navigator nodes: name, id and transient flag, plus accept for double
 * dispatch to a NavNodeVisitor.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

public interface NavNode 
{
    public Object accept(NavNodeVisitor visitor);
    public String getNodeName();
    public String getId();
    public void setNodeName(String name);
    public boolean isTransient();
    public void setTransient(boolean trans);
}

/*
 * Has one overload per concrete node type. Each node's accept selects the overload, and each
 * visitor decides what the returned Object is.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

public interface NavNodeVisitor 
{
    public Object visit (LocalNavNode node);
    public Object visit (GlobalNavNode node);
    public Object visit (GroupNavNode node);
    public Object visit (IMONavNode node);
}

package com.zaldetra.sms.console.components.services.nav;

/**
* This is the interface for classes which act as visitors for the various nodes.
* Each visit returns a representation of the visited node for a particular view.
 */
public interface NavNodeVisitor
{
  /**
   * One overload per node type. The saving visitor must return a DOM Element.
   */
  public Object visit(LocalNavNode nvnd);
  public Object visit(GlobalNavNode nvnd);
  public Object visit(GroupNavNode nvnd);
  public Object visit(SMONavNode nvnd);
}

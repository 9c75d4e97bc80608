package com.zaldetra.sms.console.components.services.nav;

/**
 * The NavNode interface supports the interface requirements for all
 * nodes in the service tree.
 */
public interface NavNode
{
  /*
   * Nodes accept a NavNodeVisitor so that different views of the nodes
   * can be built without re-casting the model nodes; the visitor returns
   * the view which represents the node for that visitor.
   */
  public Object accept(NavNodeVisitor visitor);
  public String getNodeName();
  /**
   * For SMO nodes, NavModel compares this id, trimmed, against the component's mc_udid slot.
   */
  public String getId();
  public void setNodeName(String nodeName);
  public boolean isTransient();
  public void setTransient( boolean transientValue );
}

/*
 * Wraps one node of the map tree, held as a DOMSource, and reads its state from the DOM:
 * attributes give name, type, severity and priority, and the first and last children hold the
 * severity and priority counters. When built from a mediator and node ID it fetches the node from
 * the mediator's tree model and can subscribe an inner handler. On each tree change that handler
 * fetches the node again and fires modelChanged to every registered StateModelListener, and clean
 * drops the subscription.
 */
package com.zaldetra.sms.beans.MapRenderer.map.State;

import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelListener;
import com.zaldetra.sms.beans.MapRenderer.event.StateModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.StateModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapTreeNodeModel;

import javax.swing.event.EventListenerList;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.NamedNodeMap;

public class DefaultStateModel implements StateModel
{
  protected EventListenerList listenerList = new EventListenerList();
  protected String nodeID;
  protected MapMediator med;
  /**
   * Replaced on each tree change, so every getter reads the most recently fetched node.
   */
  protected DOMSource mapTreeNode;
  protected MapTreeNodeModel mapTreeNodeModel;
  /**
   * Stays null when no subscription is made, through the DOM constructor or registerListener
   * false, and clean checks it before unregistering.
   */
  protected MapTreeNodeModelHandler mapTreeNodeModelHandler = null;

  public DefaultStateModel(MapMediator _med, String _nodeID)
  {
    med = _med;
    nodeID = _nodeID;
    mapTreeNodeModel = _med.getMapTreeNodeModel();
    mapTreeNode = mapTreeNodeModel.getMapTreeNode(med, nodeID);
    mapTreeNodeModelHandler = new MapTreeNodeModelHandler();
    mapTreeNodeModel.addMapTreeNodeModelListener(mapTreeNodeModelHandler);
  }

  /**
   * Has no mediator, tree model or handler, so the node never changes and this class fires no
   * events for it.
   */
  public DefaultStateModel(DOMSource _mapTreeNode)
  {
    mapTreeNode = _mapTreeNode;
  }

  public void clean()
  {
    if (mapTreeNodeModelHandler != null)
      mapTreeNodeModel.removeMapTreeNodeModelListener(mapTreeNodeModelHandler);
    return;
  }

  /**
   * Like the two-argument constructor, but with false it skips the subscription and the model
   * reads the node only once.
   */
  public DefaultStateModel(MapMediator _med, String _nodeID, boolean _registerListener)
  {
    med = _med;
    nodeID = _nodeID;
    mapTreeNodeModel = _med.getMapTreeNodeModel();
    mapTreeNode = mapTreeNodeModel.getMapTreeNode(med, nodeID);
    if (_registerListener)
    {
      mapTreeNodeModelHandler = new MapTreeNodeModelHandler();
      mapTreeNodeModel.addMapTreeNodeModelListener(mapTreeNodeModelHandler);
    }
  }

  /**
   * Expects the severity counter element to be the node's first child, and returns null when there
   * is no node, so a counter then shows no cells.
   */
  public org.w3c.dom.Node getSeverityCounterNode()
  {
    org.w3c.dom.Node node = null;
    if (mapTreeNode != null)
      node = mapTreeNode.getNode().getFirstChild();
    return node;
  }

  /**
   * Expects the priority counter element to be the last child, so with a single child both getters
   * return the same element.
   */
  public org.w3c.dom.Node getPriorityCounterNode()
  {
    org.w3c.dom.Node node = null;
    if (mapTreeNode != null)
      node = mapTreeNode.getNode().getLastChild();
    return node;
  }

  /**
   * Requires mapTreeNode to be non-null, because, unlike the counter getters, it does no check.
   */
  public org.w3c.dom.Node getNode()
  {
    return mapTreeNode.getNode();
  }

  /**
   * The node must carry a name attribute, because its value is read without a null check, and
   * getType is the same for type.
   */
  public String getName()
  {
    org.w3c.dom.Node node = mapTreeNode.getNode();
    NamedNodeMap nodeMap = node.getAttributes();
    org.w3c.dom.Node attr = nodeMap.getNamedItem("name");
    String value = attr.getNodeValue();
    return value;
  }

  public String getType()
  {
    org.w3c.dom.Node node = mapTreeNode.getNode();
    NamedNodeMap nodeMap = node.getAttributes();
    org.w3c.dom.Node attr = nodeMap.getNamedItem("type");
    String value = attr.getNodeValue();
    return value;
  }

  /**
   * Returns Unknown only when there is no node; once a node exists, its severity attribute must be
   * present, and getPriority follows the same rule.
   */
  public String getSeverity()
  {
    String value = "Unknown";
    if (mapTreeNode != null)
    {
      org.w3c.dom.Node node = mapTreeNode.getNode();
      NamedNodeMap nodeMap = node.getAttributes();
      org.w3c.dom.Node attr = nodeMap.getNamedItem("severity");
      value = attr.getNodeValue();
    }
    return value;
  }

  public String getPriority()
  {
    String value = "Unknown";
    if (mapTreeNode != null)
    {
      org.w3c.dom.Node node = mapTreeNode.getNode();
      NamedNodeMap nodeMap = node.getAttributes();
      org.w3c.dom.Node attr = nodeMap.getNamedItem("priority");
      value = attr.getNodeValue();
    }
    return value;
  }

  public void addStateModelListener(StateModelListener l)
  {
    listenerList.add(StateModelListener.class, l);
  }

  public void removeStateModelListener(StateModelListener l)
  {
    listenerList.remove(StateModelListener.class, l);
  }

  public StateModelListener[] getStateModelListeners()
  {
    return listenerList.getListeners(StateModelListener.class);
  }

  protected class MapTreeNodeModelHandler implements MapTreeNodeModelListener
  {
    public void mapTreeNodeChanged(MapTreeNodeModelEvent e)
    {
      MapTreeNodeModel model = (MapTreeNodeModel)e.getSource();
      // Fetches the node again under the same ID, because the tree model may now hold a different
      // DOM node for it.
      mapTreeNode = model.getMapTreeNode(med, nodeID);
      // Passes the handler itself as the event source.
      fireMapTreeNodeModelChanged(this);
    }
  }

  /**
   * EventListenerList keeps flat pairs of class and listener, so stepping down by two from
   * length-2 visits each listener in reverse order of registration. With two listeners the array
   * has 4 entries and i takes 2, then 0. One event is created on first need and shared by all.
   */
  protected void fireMapTreeNodeModelChanged(Object source)
  {
    Object[] listeners = listenerList.getListenerList();
    StateModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      if (listeners[i]==StateModelListener.class)
      {
        if (e == null)
          e = new StateModelEvent(source);
        ((StateModelListener)listeners[i+1]).modelChanged(e);
      }
    }
  }
}

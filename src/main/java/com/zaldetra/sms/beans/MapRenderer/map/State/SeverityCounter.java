/*
 * Shows one centred cell per child of the node's severity counter element, where each child's name
 * picks the colours and its text gives the count. It subscribes to the state model and rebuilds
 * every cell on each change.
 */
package com.zaldetra.sms.beans.MapRenderer.map.State;

import com.zaldetra.sms.beans.MapRenderer.event.StateModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.StateModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;

import org.w3c.dom.NodeList;

public class SeverityCounter extends State implements StateModelListener
{
  MapMediator med;
  StateModel model;

  public SeverityCounter(StateModel _model, MapMediator _med)
  {
    model = _model;
    med = _med;
    model.addStateModelListener(this);
    init();
  }

  public void clean()
  {
    model.removeStateModelListener(this);
  }

  /**
   * Appends cells to whatever the panel already holds, so callers other than the constructor must
   * call removeAll first, as modelChanged does.
   */
  public void init()
  {
    org.w3c.dom.Node node = model.getSeverityCounterNode();
    // No node means no severity counter element, and the panel stays empty.
    if (node == null)
      return;

    NodeList list = node.getChildNodes();
    int length = list.getLength();
    if (length > 0)
    {
      // One row split into equal columns, one per child; four children give four columns.
      setLayout(new GridLayout(1,length));
      org.w3c.dom.Node child = node.getFirstChild();
      for (int i=0; i < length; i++)
      {
        String name = child.getNodeName();
        String value = "0";
        org.w3c.dom.Node textNode = child.getFirstChild();
        if (textNode != null)
          value = textNode.getNodeValue();
        JLabel label = new JLabel(value,JLabel.CENTER);
        label.setOpaque(true);
        MapResourceManager mapRM = med.getMapResourceManager();
        label.setBackground(mapRM.getSeverityColor(name));
        // Overwritten on each pass, so the panel ends up with the last child's colour.
        setBackground(mapRM.getSeverityColor(name));
        label.setForeground(mapRM.getSeverityForegroundColor(name));
        int fontSize = new Integer("11").intValue();
        int fontStyle = Font.BOLD;
        label.setFont(new java.awt.Font("sansserif", fontStyle, fontSize));
        label.setToolTipText("  "+name+"("+value+")");
        add(label);
        // Advances by sibling for as many steps as getChildNodes counted, so every child node
        // becomes a cell, whatever its type.
        child = child.getNextSibling();
      }
    }
  }

  /**
   * Clears the old cells before init adds new ones, and revalidate makes the layout take them in.
   */
  public void modelChanged(StateModelEvent e)
  {
    removeAll();
    init();
    revalidate();
  }
}

package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.MapModel;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * DefaultMapImageObjectModel class
 * 
 * This is the default implementation for the Map Image Object Model Interface <strong>MapImageObjectModel</strong>
 * 
 */
public class DefaultMapImageObjectModel extends  DefaultMapObjectModel implements MapImageObjectModel
{
  /**
   * 
   * All methods implemented in base classes
   * This implementation of the <strong>MapObjectModel</strong> has no additional
   * methods 
   */
  
  
  
  /**
   * 
   * The default DefaultMapImageObjectModel constructor
   * 
   * @param _model The MapModel
   * @param _node The Node that this DefaultMapImageObjectModel represents
   */
  public DefaultMapImageObjectModel(final MapModel _model, final Node _node)
  {
     super(_model, _node);
  }
  
  /**
   * 
   * Set whether or not the indicator metric is severity or priority;
   * if _severityMetric = true, the metric is set to severity, the default
   * is priority, which is set if _severityMetric = false
   * 
   * @param _severityMetric true if Severity summary metric is checked, else false
   */
  public void setIsSeveritySummaryMetric(final boolean _severityMetric)
  {
     // The attribute holds one of two literal strings, "PRIORITY" or "SEVERITY".
     // isSeveritySummaryMetric treats anything other than "SEVERITY" as priority.
     String value = "PRIORITY";
     if(_severityMetric)
     {
        value = "SEVERITY";
     }
     // The node must already carry a summaryMetric attribute. Its value is overwritten in place,
     // and no attribute is created here.
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("summaryMetric");
     attribute.setNodeValue(value);
  }
  
}

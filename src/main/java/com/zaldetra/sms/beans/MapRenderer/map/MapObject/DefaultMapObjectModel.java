package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.DefaultMapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapModel;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * DefaultMapObjectModel class
 * 
 * This is the default implementation for the Base Map Object Model Interface <strong>MapObjectModel</strong>
 * 
 */
public class DefaultMapObjectModel extends DefaultMapComponentModel implements MapObjectModel
{

  /**
   * 
   * The default DefaultMapObjectModel constructor
   * 
   * @param _model The MapModel
   * @param _node The Node that this DefaultMapObjectModel represents
   */
  public DefaultMapObjectModel(final MapModel _model, final Node _node)
  {
     super(_model, _node);
  }
  
  /**
   * 
   * Get the Show State Indicator attribute for the Map Object
   * 
   * @return boolean the Show State indicator attribute for the Map Object
   */
  public boolean showIndicator()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("showIndicator");
     // Only the exact lowercase "true" counts, so "TRUE" or any other text reads as false. The
     // attribute must exist, or the dereference throws.
     String x = attribute.getNodeValue();
     boolean show = false;
     if(x.equals("true"))
     {
        show = true;
     }
     return show;
  }
  
  /**
   * 
   * Get the State Indicator type for the Map Object
   * 
   * @return String the State Indicator type for the Map Object
   */
  public String indicatorType()
  {
     // "DEFAULT" is returned when the lookup throws. For example, a node with no indicatorType
     // attribute yields a null attribute, and the NullPointerException is swallowed below.
     String type = "DEFAULT";
     try
     {
        Node node = getMapObjectNode();
        NamedNodeMap nodeMap = node.getAttributes();
        Node attribute = nodeMap.getNamedItem("indicatorType");
        type = attribute.getNodeValue();
     }
     catch(Exception e)
     {
        
     }
     return type;
  }
  
  /**
   * 
   * Get the Show Background Color attribute for the Map Object
   * 
   * @return boolean the Show Background Color attribute for the Map Object
   */
  public boolean showBackgroundColor()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("showBackgroundColor");
     // This uses the same exact lowercase "true" rule as showIndicator.
     String x = attribute.getNodeValue();
     boolean show = false;
     if(x.equals("true"))
     {
        show = true;
     }
     return show;
  }
  
  /**
   * 
   * Get whether or not the indicator metric is severity or priority;
   * if return == true, the metric is severity, else priority
   * 
   * @return boolean true if severity summary metric is checked, else false
   */
  public boolean isSeveritySummaryMetric()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("summaryMetric");
     String x = attribute.getNodeValue();
     boolean is = false;
     // Only upper-case "SEVERITY" means severity. "PRIORITY", an empty value or any other text
     // means priority.
     if(x.equals("SEVERITY"))
     {
        is = true;
     }
     return is;
  }
  
  /**
   * 
   * Get the Indicator Width attribute for the Map Object
   * 
   * @return int the Indicator Width attribute for the Map Object
   */
  public int indicatorWidth()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("indicatorWidth");
     // The attribute must hold a decimal integer. Other text throws NumberFormatException to the
     // caller, and a missing attribute throws NullPointerException.
     int x = new Integer(attribute.getNodeValue()).intValue();
     return x;
  }
  
  /**
   * 
   * Get the Indicator Height attribute for the Map Object
   * 
   * @return int the Indicator Height attribute for the Map Object
   */
  public int indicatorHeight()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("indicatorHeight");
     // Parsing follows the same rule as indicatorWidth: the value must be decimal text and the
     // attribute must be present.
     int x = new Integer(attribute.getNodeValue()).intValue();
     return x;
  }
  
  /**
   * 
   * Set the Show State Indicator attribute for the Map Object
   * 
   * @param _show The Show State indicator attribute for the Map Object
   */
  public void setShowIndicator(final boolean _show)
  {
     // This writes the lowercase strings that showIndicator compares against, keeping reader and
     // writer in step. The attribute must already exist.
     String value = "false";
     if(_show)
     {
        value = "true";
     }
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("showIndicator");
     attribute.setNodeValue(value);
  }
  
  /**
   * 
   * Set the State Indicator type for the Map Object
   * 
   * @param _type The State Indicator type for the Map Object
   */
  public void setIndicatorType(final String _type)
  {
     // The type is stored exactly as given, with no check against known types. A null or empty
     // type is written as well.
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("indicatorType");
     attribute.setNodeValue(_type);
  }
  
  /**
   * 
   * Set the Show Background Color attribute for the Map Object
   * 
   * @param _show The Show Background Color attribute for the Map Object
   */
  public void setShowBackgroundColor(final boolean _show)
  {
     String value = "false";
     if(_show)
     {
        value = "true";
     }
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("showBackgroundColor");
     attribute.setNodeValue(value);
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
     // This writes the upper-case tokens that isSeveritySummaryMetric matches.
     String value = "PRIORITY";
     if(_severityMetric)
     {
        value = "SEVERITY";
     }
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("summaryMetric");
     attribute.setNodeValue(value);
  }
  
  /**
   * 
   * Set the Indicator Width attribute for the Map Object
   * 
   * @param _width The Indicator Width attribute for the Map Object
   */
  public void setIndicatorWidth(final int _width)
  {
     // The value is stored as decimal text, so 16 becomes "16", which indicatorWidth parses back.
     // Zero and negative values are written unchanged.
     String value = (new Integer(_width)).toString();
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("indicatorWidth");
     attribute.setNodeValue(value);
  }
  
  /**
   * 
   * Set the Indicator Height attribute for the Map Object
   * 
   * @param _height The Indicator Height attribute for the Map Object
   */
  public void setIndicatorHeight(final int _height)
  {
     // The value is stored as decimal text for indicatorHeight to parse, and is not range-checked.
     String value = (new Integer(_height)).toString();
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("indicatorHeight");
     attribute.setNodeValue(value);
  }
 
}

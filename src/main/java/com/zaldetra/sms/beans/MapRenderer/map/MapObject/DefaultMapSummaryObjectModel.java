package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.MapModel;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;

import java.util.ResourceBundle;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * DefaultMapSummaryObjectModel class
 * 
 * This is the default implementation for the Summary Object Model Interface <strong>MapSummaryObjectModel</strong>
 * 
 */
public class DefaultMapSummaryObjectModel extends DefaultMapObjectModel implements MapSummaryObjectModel
{
   private final static String COUNTER_CAPTION_SEVERITY = "counter.caption.severity";
   private final static String COUNTER_CAPTION_PRIORITY = "counter.caption.priority";
   
   /**
    * This bundle is shared by all instances. It is loaded by the first constructor that finds it
    * null, and later instances reuse it.
    */
   protected static ResourceBundle _bundle = null;
  
  /**
   * 
   * The default DefaultMapSummaryObjectModel constructor
   * 
   * @param _model The MapModel
   * @param _node The Node that this DefaultMapSummaryObjectModel represents
   */
  public DefaultMapSummaryObjectModel(final MapModel _model, final Node _node)
  {
     super(_model, _node);
     
     synchronized (this) 
     {
        if (_bundle == null) 
        {
           // The "message" bundle must contain both caption keys, or getString throws
           // MissingResourceException.
           _bundle = SingletonFactory.getI18NInstance().getResource("message");
        }
     }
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
     // Besides the metric, the caption is replaced with the localised text for the chosen metric.
     // Switching the metric therefore overwrites any custom caption.
     String value = "PRIORITY";
     if(_severityMetric)
     {
        value = "SEVERITY";
        setCounterCaption(_bundle.getString(COUNTER_CAPTION_SEVERITY));
     }
     else
     {
        setCounterCaption(_bundle.getString(COUNTER_CAPTION_PRIORITY));
     }
     
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("summaryMetric");
     attribute.setNodeValue(value);
  }
  
  public void setCounterCaption( final String _caption )
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("counterCaption");
     // On a node without a counterCaption attribute the caption is not stored, and no error is
     // raised.
     if ( attribute != null )
     {
        attribute.setNodeValue(_caption);
     }
  }
  
  public String getCounterCaption()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("counterCaption");
     // With no counterCaption attribute, the severity caption is returned whichever metric is set.
     String caption = _bundle.getString(COUNTER_CAPTION_SEVERITY);
     if ( attribute != null )
     {
        caption = attribute.getNodeValue();
     }
     return caption;
  }
  
}

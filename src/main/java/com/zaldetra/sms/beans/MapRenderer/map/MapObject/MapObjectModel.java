package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

/**
 * 
 * MapObjectModel interface
 * 
 * The Base Map Object Model Interface <strong>MapObjectModel</strong>
 * 
 */
public interface MapObjectModel
{
   /**
    * 
    * Get the Show State Indicator attribute for the Map Object
    * 
    * @return boolean the Show State indicator attribute for the Map Object
    */
   public boolean showIndicator();
   
   /**
    * 
    * Get the Show Background Color attribute for the Map Object
    * 
    * @return boolean the Show Background Color attribute for the Map Object
    */
   public boolean showBackgroundColor();
   
   /**
    * 
    * Get whether or not the indicator metric is severity or priority;
    * if return == true, the metric is severity, else priority
    * 
    * @return boolean true if severity summary metric is checked, else false
    */
   public boolean isSeveritySummaryMetric();
   
   /**
    * 
    * Get the State Indicator type for the Map Object
    * 
    * @return String the State Indicator type for the Map Object
    */
   public String indicatorType();
   
   /**
    * 
    * Get the Indicator Width attribute for the Map Object
    * 
    * @return int the Indicator Width attribute for the Map Object
    */
   public int indicatorWidth();
   
   /**
    * 
    * Get the Indicator Height attribute for the Map Object
    * 
    * @return int the Indicator Height attribute for the Map Object
    */
   public int indicatorHeight();
   
   /**
    * 
    * Set the Show State Indicator attribute for the Map Object
    * 
    * @param _show The Show State indicator attribute for the Map Object
    */
   public void setShowIndicator(final boolean _show);
   
   /**
    * 
    * Set the State Indicator type for the Map Object
    * 
    * @param _type The State Indicator type for the Map Object
    */
   public void setIndicatorType(final String _type);
   
   /**
    * 
    * Set the Show Background Color attribute for the Map Object
    * 
    * @param _show The Show Background Color attribute for the Map Object
    */
   public void setShowBackgroundColor(final boolean _show);
   
   /**
    * 
    * Set whether or not the indicator metric is severity or priority;
    * if _severityMetric = true, the metric is set to severity, the default
    * is priority, which is set if _severityMetric = false
    * 
    * @param _severityMetric true if Severity summary metric is checked, else false
    */
   public void setIsSeveritySummaryMetric(final boolean _severityMetric);
   
   /**
    * 
    * Set the Indicator Width attribute for the Map Object
    * 
    * @param _width The Indicator Width attribute for the Map Object
    */
   public void setIndicatorWidth(final int _width);
   
   /**
    * 
    * Set the Indicator Height attribute for the Map Object
    * 
    * @param _height The Indicator Height attribute for the Map Object
    */
   public void setIndicatorHeight(final int _height);

 
}

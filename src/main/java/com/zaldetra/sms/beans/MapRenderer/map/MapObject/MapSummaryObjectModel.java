package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

/**
 * 
 * MapSummaryObjectModel class
 * 
 * This is the Summary Counter Widget specific Base Map Object Model Interface <strong>MapObjectModel</strong>
 * 
 */
public interface MapSummaryObjectModel extends MapObjectModel
{
  /**
   * 
   * Get the Counter Caption attribute for the Map Counter Widget
   * 
   * @return String counter caption attribute for the Map Counter Widget
   */
   public String getCounterCaption();
   
   
   /**
    * 
    * Set the Counter Caption attribute for the Map Counter Widget
    * 
    * @param _caption The Counter Caption attribute for the Map Counter Widget
    */
   public void setCounterCaption(final String _caption);

}//End MapSummaryObjectModel class

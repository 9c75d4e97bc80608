package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import java.awt.Color;

/**
 * 
 * MapLabelObjectModel interface
 * 
 * The Map Label Object Model Interface
 * 
 */
public interface MapLabelObjectModel
{
   /**
    * 
    * Get the Background Color for the Map Label
    * 
    * @return Color the background Color for the Map Label
    */
   public Color getBackgroundColor();
   
   /**
    * 
    * Set the Background Color for the Map Label
    * 
    * @param _color The background Color for the Map Label
    */
   public void setBackgroundColor(final Color _color); 

   /**
    * 
    * Get the Foreground Color for the Map Label
    * 
    * @return Color the foreground Color for the Map Label
    */
   public Color getForegroundColor();
   
   /**
    * 
    * Set the Foreground Color for the Map Label
    * 
    * @param _color The foreground Color for the Map Label
    */
   public void setForegroundColor(final Color _color);
}

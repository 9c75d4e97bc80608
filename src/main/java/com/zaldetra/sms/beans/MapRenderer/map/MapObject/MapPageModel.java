package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import java.awt.Color;

/**
 * 
 * MapPageModel interface
 * 
 * The Map Page Model Interface
 * 
 */
public interface MapPageModel
{
   /**
    * 
    * Get the image file name of the background image for the map
    * 
    * @return String the image file name of the background image for the map
    */
   public String getBackgroundImage();
   
   /**
    * 
    * Get the background image placement value for the background image for the map
    * 
    * @return String the background image placement string
    */
   public String getBackgroundImagePlacement();

   /**
    * 
    * Get the background Color for the Map
    * 
    * @return Color the background Color for the Map
    */
   public Color getBackgroundColor();

   
   /**
    * 
    * Set the background image for the map
    * 
    * @param _image The image file name for the background image
    */
   public void setBackgroundImage(final String _image);
   
   /**
    * 
    * Set the background image placement
    * 
    * @param _placement The background image placement
    */
   public void setBackgroundImagePlacement(final String _placement );

   /**
    * 
    * Set the background Color for the Map
    * 
    * @param _color The background Color for the Map
    */
   public void setBackgroundColor(final Color _color);

}//End MapPageModel interface

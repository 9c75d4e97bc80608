package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.DefaultMapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapModel;

import java.awt.Color;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * DefaultMapPageModel class
 * 
 * This is the default implementation for the Map Page Model Interface <strong>MapPageModel</strong>
 * 
 */
public class DefaultMapPageModel extends DefaultMapComponentModel implements MapPageModel
{

  /**
   * 
   * The default DefaultMapPageModel constructor
   * 
   * @param _mapModel The MapModel of the map which we are creating a DefaultMapPageModel for
   * @param _node The Node that this MapPageModel represents
   */
  public DefaultMapPageModel(final MapModel _mapModel, final Node _node )
  {
     super(_mapModel, _node);
  }
  
  /**
   * 
   * Get the Top Value for the MapPage, this will always be 0
   * 
   * @return int The Top Value of the MapPage (always will return 0)
   */
  public int getTop()
  {
     // The page always sits at the origin. setTop and setLeft ignore their arguments, so these
     // values never change.
     int top = 0;
     return top;
  }
  
  /**
   * 
   * Get the Left Value for the MapPage, this will always be 0
   * 
   * @return int The Left Value of the MapPage (always will return 0)
   */
  public int getLeft()
  {
     int left = 0;
     return left;
  }
  
  /**
   * 
   * Does nothing, the Top Value of the MapPage is always 0
   */
  public void setTop(final int _top)
  {
     
  }
  
  /**
   * 
   * Does nothing, the Left Value of the MapPage is always 0
   */
  public void setLeft(final int _left)
  {
     
  }
  
  /**
   * 
   * Get the image file name of the background image for the map
   * 
   * @return String the image file name of the background image for the map
   */
  public String getBackgroundImage()
  {
     // This uses the inherited node field directly. The backgroundImage attribute must exist, or
     // this throws NullPointerException.
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundImage");
     String x = attribute.getNodeValue();
     return x;
  }
  
  /**
   * 
   * Get the background image placement value for the background image for the map
   * 
   * @return String the background image placement string
   */
  public String getBackgroundImagePlacement()
  {
     // The placement string is returned unchanged. MapPageWidget hands it straight to ImagePanel.
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundImagePlacement");
     String x = attribute.getNodeValue();
     return x;
  }
  
  /**
   * 
   * Get the background Color for the Map
   * 
   * @return Color the background Color for the Map
   */
  public Color getBackgroundColor()
  {
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundColor");
     String hexColorValue = attribute.getNodeValue();
     // An empty or unparseable value gives light grey, so this getter never returns null.
     Color color = Color.lightGray;
     try { color = Color.decode(hexColorValue); }
     catch(Exception e) { color = Color.lightGray; }
     return color;
  }
  
  /**
   * 
   * Set the background image for the map
   * 
   * @param _image The image file name for the background image
   */
  public void setBackgroundImage(final String _image)
  {
     NamedNodeMap nodeMap = node.getAttributes();
     // The file name is stored as given. MapPageWidget resolves it to an image through the map
     // resource manager.
     Node attribute = nodeMap.getNamedItem("backgroundImage");
     attribute.setNodeValue(_image);
  }
  
  /**
   * 
   * Set the background image placement
   * 
   * @param _placement The background image placement
   */
  public void setBackgroundImagePlacement(final String _placement )
  {
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundImagePlacement");
     attribute.setNodeValue(_placement);
  }
  
  /**
   * 
   * Set the background Color for the Map
   * 
   * @param _color The background Color for the Map
   */
  public void setBackgroundColor(final Color _color)
  {
     // A null colour is stored as the empty string, which getBackgroundColor reads back as light
     // grey.
     String hexColorValue = "";
     if(_color != null)
     {
        // Alpha is dropped as in the label model: opaque blue "FF0000FF" is stored as "#0000FF".
        String rgbHex = Integer.toHexString(_color.getRGB() | 0xFF000000).toUpperCase();
        rgbHex = rgbHex.substring(2);
        hexColorValue = "#" + rgbHex;
     }
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundColor");
     attribute.setNodeValue(hexColorValue);
  }

}

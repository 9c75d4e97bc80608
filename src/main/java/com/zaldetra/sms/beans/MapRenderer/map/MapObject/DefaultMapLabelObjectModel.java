package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.DefaultMapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapModel;

import java.awt.Color;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * DefaultMapLabelObjectModel class
 * 
 * This is the default implementation for the Map Label Object Model Interface <strong>MapLabelObjectModel</strong>
 * 
 */
public class DefaultMapLabelObjectModel  extends DefaultMapComponentModel implements MapLabelObjectModel
{

  /**
   * 
   * The default MapLabelObjectModel constructor
   * 
   * @param _model The MapModel
   * @param _node The Node that this MapLabelObjectModel represents
   */
  public DefaultMapLabelObjectModel(final MapModel _model, final Node _node)
  {
     super(_model, _node);
  }
  
  /**
   * 
   * Get the Background Color for the Map Label
   * 
   * @return Color the background Color for the Map Label
   */
  public Color getBackgroundColor()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundColor");
     String hexColorValue = attribute.getNodeValue();
     Color color = null;
     // Any value Color.decode cannot parse, including the empty string written for a null colour,
     // reads back as null, and the label widget then shows no background.
     try { color = Color.decode(hexColorValue); }
     catch(Exception e) { color = null; }
     return color;
  }
  
  /**
   * 
   * Set the Background Color for the Map Label
   * 
   * @param _color The background Color for the Map Label
   */
  public void setBackgroundColor(final Color _color)
  {
     // A null colour is stored as the empty string, which getBackgroundColor turns back into null.
     String hexColorValue = "";
     if(_color != null)
     {
        // getRGB packs alpha into the top byte, so opaque red gives "FFFF0000". Dropping the first
        // two digits leaves "FF0000", stored as "#FF0000", and alpha is discarded.
        String rgbHex = Integer.toHexString(_color.getRGB() | 0xFF000000).toUpperCase();
        rgbHex = rgbHex.substring(2);
        hexColorValue = "#" + rgbHex;
     }
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("backgroundColor");
     attribute.setNodeValue(hexColorValue);
  }
  
  /**
   * 
   * Get the Foreground Color for the Map Label
   * 
   * @return Color the foreground Color for the Map Label
   */
  public Color getForegroundColor()
  {
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("foregroundColor");
     String hexColorValue = attribute.getNodeValue();
     // Unlike the background, an empty or unparseable foreground falls back to black, never null.
     Color color = Color.black;
     try { color = Color.decode(hexColorValue); }
     catch(Exception e) { color = Color.black; }
     return color; 
  }
  
  /**
   * 
   * Set the Foreground Color for the Map Label
   * 
   * @param _color The foreground Color for the Map Label
   */
  public void setForegroundColor(final Color _color)
  {
     // A null colour stores the empty string, which getForegroundColor reads back as black.
     String hexColorValue = "";
     if(_color != null)
     {
        String rgbHex = Integer.toHexString(_color.getRGB() | 0xFF000000).toUpperCase();
        rgbHex = rgbHex.substring(2);
        hexColorValue = "#" + rgbHex;
     }
     Node node = getMapObjectNode();
     NamedNodeMap nodeMap = node.getAttributes();
     Node attribute = nodeMap.getNamedItem("foregroundColor");
     attribute.setNodeValue(hexColorValue);
  }

}

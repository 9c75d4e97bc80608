package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

/**
 * 
 * MapImageObjectModel interface
 * 
 * The Map Image Object Model Interface, based on <strong>MapObjectModel</strong>
 * 
 */
public interface MapImageObjectModel extends MapObjectModel
{
  // no additional methods
  
}

/*
 * Caches, for each priority string, the icon, background color and foreground color taken from a
 * map tree node, so callers can look them up by the string alone. The constructor fills three
 * parallel maps at once. For a node with children it reads each child that has a non-empty id, and
 * for a leaf it reads only the node itself. The getters return null for a string that was never
 * loaded. refreshPriorityInfor rebuilds all three maps from the node's current state.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.util.Priority;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class PriorityMap {
  /**
   * All three maps share keys: each load step puts the same priority string into each of them.
   */
  private HashMap   imageMap ;
  private HashMap   priorityColorMap ;
  private HashMap   foregroundColorMap ;
  private ImageIcon icon; 
  private Color     priorityColor;
  private Color     foregroundColor; 
  private MapTreeNode mapTreeNode;
  
  public PriorityMap(MapTreeNode _mapTreeNode) {
    mapTreeNode = _mapTreeNode;
    imageMap    = new HashMap() ;
    priorityColorMap     = new HashMap();
    foregroundColorMap   = new HashMap();
    loadPriorityInfor();
  }  
  
  public  ImageIcon getPriorityIcon (String _priorityStr){
    return (ImageIcon)imageMap.get(_priorityStr);      
  } 
  
  public  Color getPriorityColor (String _priorityStr){
    return (Color)priorityColorMap.get(_priorityStr);      
  }
  
  public  Color getForeGroundColor (String _priorityStr) {
    return (Color)foregroundColorMap.get(_priorityStr);
   }
  
  /**
   * Children that report the same priority string collapse to one entry per map, and the later
   * child wins. For example, two children both reporting one string leave only the second child's
   * icon and colors.
   */
  public void loadPriorityInfor(){
    Priority  priority;
    String    priorityStr;
    ImageIcon icon;
    Color     forgroundColor;
    Color     backgroundColor;
    if (!mapTreeNode.isLeaf()) {
      MapTreeNode node;
      Enumeration nodeEnum = mapTreeNode.children();
      while ( nodeEnum.hasMoreElements()) {
        node = (MapTreeNode) nodeEnum.nextElement();
        // A child with a null or empty id adds nothing to any map.
        if (node != null && node.getId() != null && !node.getId().equals("")) {
          priority = node.getPriority();
          priorityStr = priority.getPriority();
          icon = node.getPriorityIconForEnum(priorityStr);
          forgroundColor  = priority.getForegroundColor();
          backgroundColor = priority.getBackgroundColor();
          imageMap.put(priorityStr,icon);		
          foregroundColorMap.put(priorityStr,forgroundColor);		
          priorityColorMap.put(priorityStr,backgroundColor);		
          node = null;
        }
      }
    }else {
      // A leaf contributes exactly one entry, keyed by its own priority string.
      priority = mapTreeNode.getPriority();
      priorityStr      = priority.getPriority();
      icon = mapTreeNode.getPriorityIconForEnum(priorityStr);
      forgroundColor  = priority.getForegroundColor();
      backgroundColor = priority.getBackgroundColor();
      imageMap.put(priorityStr,icon);		
      foregroundColorMap.put(priorityStr,forgroundColor);		
      priorityColorMap.put(priorityStr,backgroundColor);		
    }
  }
  
  /**
   * After this the fields are null, so the getters and loadPriorityInfor need the maps recreated,
   * as refreshPriorityInfor does, before they are used again.
   */
  public void clearPriorityInfor() {
    imageMap.clear();
    priorityColorMap.clear();
    foregroundColorMap.clear();
    imageMap = null; 
    priorityColorMap = null;
    foregroundColorMap = null;
  }
  
  public void  refreshPriorityInfor() {
    clearPriorityInfor();
    // New maps must exist before loadPriorityInfor runs, because clearPriorityInfor left all three
    // fields null.
    imageMap           = new HashMap();
    priorityColorMap   = new HashMap();
    foregroundColorMap = new HashMap();
    loadPriorityInfor();
  }
}

/*
 * Caches, for each severity string, the icon, background color and foreground color of a map tree
 * node, in three parallel maps read by the getters. For a node with children it reads each child
 * that has a non-empty id, taking icon and background from the child node and the foreground from
 * its Severity object. For a leaf it asks getSeverityHT for the node's cell severities and
 * resolves each listed string through the node's per-string lookups. The constructor loads at
 * once, and refreshSeverityInfor drops the maps and loads them again. Unknown strings give null
 * from the getters.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class SeverityMap {

  /**
   * Keys are severity strings, so one entry stands for every node or cell that shares that
   * severity.
   */
  private HashMap   imageMap ;
  private HashMap   severityColorMap ;
  private HashMap   foregroundColorMap ;
  private ImageIcon icon; 
  private Color     priorityColor;
  private Color     foregroundColor;
  private MapTreeNode mapTreeNode;
  
  public SeverityMap(MapTreeNode _mapTreeNode) {
    mapTreeNode = _mapTreeNode;
    imageMap    = new HashMap() ;
    severityColorMap     = new HashMap();
    foregroundColorMap   = new HashMap();
    loadSeverityInfor();
  }
  
  public  ImageIcon getSeverityIcon (String _severityStr){
    return (ImageIcon)imageMap.get(_severityStr);      
  } 
  
  public  Color getSeverityColor (String _severityStr){
    return (Color)severityColorMap.get(_severityStr);      
  }
  
  public  Color getForeGroundColor (String _severityStr) {
  return (Color)foregroundColorMap.get(_severityStr);
  }

  /**
   * In the child branch the background comes from the child's getSeverityColor, while the leaf
   * branch takes it from Severity.getBackgroundColor. Children sharing a severity string keep only
   * the last child's values.
   */
  public void loadSeverityInfor(){
    Severity  severity;
    String    severityStr;
    ImageIcon icon;
    Color     backgroundColor;
    Color     forgroundColor;
    if (!mapTreeNode.isLeaf()) {
      MapTreeNode node;
      Enumeration nodeEnum = mapTreeNode.children();
      while (nodeEnum.hasMoreElements()) {
        node = (MapTreeNode) nodeEnum.nextElement();
        // Children with a null or empty id are skipped.
        if (node != null && node.getId()  != null && !node.getId().equals("")) {
          severity = node.getSeverity();
          severityStr = severity.getSeverity();
          icon = node.getSeverityIcon();
          backgroundColor = node.getSeverityColor();
          forgroundColor  = severity.getForegroundColor();
          imageMap.put(severityStr,icon);		
          severityColorMap.put(severityStr,backgroundColor);		
          foregroundColorMap.put(severityStr,forgroundColor);		
          node = null;
        }
      }
    } 
    else {
      // Only the keys of this table are used here, so each listed severity gets an entry even when
      // its stored count is "0".
      Hashtable severityHT = getSeverityHT(mapTreeNode);
      severityStr = null;
      severity = null;
      backgroundColor = null;
      forgroundColor = null;
      icon = null;
      // Iteration order of the Hashtable keys does not matter, because each key writes its own
      // entries.
      Iterator it = severityHT.keySet().iterator();
      while (it.hasNext()) {
        severityStr = (String)it.next();
        icon = mapTreeNode.getSevrityIconForEnum(severityStr);
        severity = mapTreeNode.getSeverityForEnum(severityStr);
        backgroundColor = severity.getBackgroundColor();
        forgroundColor  = severity.getForegroundColor();
        imageMap.put(severityStr,icon);		
        severityColorMap.put(severityStr,backgroundColor);		
        foregroundColorMap.put(severityStr,forgroundColor);		
        severityStr = null;
        severity = null;
        backgroundColor = null;
        forgroundColor = null;
        icon = null;
      }
    }
  }

  /**
   * Pairs each severity string from getCellSeverities with the count at the same index in
   * getSeverityCounter, and stores the count as a String. List positions past the counter size get
   * "0". For example, the list [a, b, c] with counter size 2 and counter [5, 1] gives {a="5",
   * b="1", c="0"}. A string that appears twice keeps the value from its later position.
   */
  public Hashtable getSeverityHT(MapTreeNode maptreeNode){
    MapTreeNode _mapTreeNode = maptreeNode;
    LinkedList listOfSeverity = new LinkedList();
    Hashtable severityHT = new Hashtable();
    Severity severity = null;
    String severityStr = null;
    String severityCount = null;
    int severityCounter[];
    int severityCounterSize = _mapTreeNode.getSeverityCounterSize();
    listOfSeverity = _mapTreeNode.getCellSeverities();
    severityCounter = _mapTreeNode.getSeverityCounter();
    // This branch reads the counter array only below severityCounterSize, so a shorter counter
    // array still yields one entry per listed severity.
    if (severityCounterSize <= listOfSeverity.size() ){
      for (int i =0; i< listOfSeverity.size(); i++) {
        if (i < severityCounterSize) {
          severityStr = (String)listOfSeverity.get(i);
          severityCount = String.valueOf(severityCounter[i]);
          severityHT.put(severityStr, severityCount);
        }
        else {
          severityStr = (String)listOfSeverity.get(i);
          severityHT.put(severityStr, "0");
        }
      }
    }
    else {
      // Here the counter array is indexed at every list position, so it must hold at least
      // listOfSeverity.size() elements.
      for (int i =0; i< listOfSeverity.size(); i++) {
        severityStr = (String)listOfSeverity.get(i);
        severityCount = String.valueOf(severityCounter[i]);
        severityHT.put(severityStr, severityCount);
      }
    }
    _mapTreeNode = null;
    return severityHT;
  }

  public void clearSeverityInfor() {
    imageMap.clear();
    severityColorMap.clear();
    foregroundColorMap.clear();
    imageMap = null;
    severityColorMap = null;
    foregroundColorMap = null;
  }

  /**
   * The maps must be recreated before loading, since clearSeverityInfor leaves the fields null.
   */
  public void  refreshSeverityInfor() {
    clearSeverityInfor();
    imageMap    = new HashMap() ;
    severityColorMap     = new HashMap();
    foregroundColorMap   = new HashMap();
    loadSeverityInfor();
  }
}

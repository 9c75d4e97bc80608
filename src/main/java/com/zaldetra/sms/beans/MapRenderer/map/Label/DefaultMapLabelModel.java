/*
 * Presents the attributes of one DOM node as the properties of a map label, reading and writing
 * each one directly on that node's attribute map. Nothing is cached: every getter looks its
 * attribute up again, so a value written through a setter is what the next getter returns. Numbers
 * are kept as decimal strings and parsed on each read. The passive icon and the tooltip also read
 * the node two levels up, the map object, for its type and toolTip attributes.
 */
package com.zaldetra.sms.beans.MapRenderer.map.Label;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>Title: DefaultMapLabelModel.java</p>
 * <p>Description: Default Map Label Model,
 *                states data fields and childs to handle.
 * </p>
 */

public class DefaultMapLabelModel implements MapLabelModel{

    /**
     * The label node whose attributes back every property. getNamedItem returns null for an absent
     * attribute, so any getter or setter other than getPassiveIcon throws NullPointerException
     * when its attribute is missing.
     */
    Node label;
    
    /** Creates a new instance of DefaultMapLabelModel */
    public DefaultMapLabelModel(Node _node) {
        label = _node;
    }
    
    public String getText() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("text");
        String x = nodeX.getNodeValue();
        return x;
    }
    
    public String getFontName() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontName");
        return nodeX.getNodeValue();
    }
    
    /**
     * Parses the stored decimal string, so "12" gives 12; a non-numeric value throws
     * NumberFormatException.
     */
    public int getFontSize() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontSize");
        int x = new Integer(nodeX.getNodeValue()).intValue();
        return x;
    }
    
    public String getFontStyle() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontStyle");
        String x = nodeX.getNodeValue();
        
        return x;
    }
    
    /**
     * Maps the style name to the int that MapLabel hands to java.awt.Font: "Bold" gives 1 and
     * "Italic" gives 2. Anything else gives 0, including a different case such as "bold" or a
     * combined name such as "BoldItalic".
     */
    public int getIntFontStyle() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontStyle");
        String x = nodeX.getNodeValue();
        int intFontStyle = 0;
        if ("Bold".equals(x)) {
            intFontStyle = 1;
        } else if ("Italic".equals(x)) {
            intFontStyle = 2;
        } 
        return intFontStyle;
    }
    
    public String getTextPosition() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("textPosition");
        String x = nodeX.getNodeValue();
        return x;
    }
    
    public String getIcon() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("icon");
        String x = nodeX.getNodeValue();
        return x;
    }
    
    public String getPassiveIcon() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("passiveIcon");
        // Some items are already created and will not have "passiveIcon" property
    	// hence the need to check
        NamedNodeMap nodeMapObject = label.getParentNode().getParentNode().getAttributes();
    	// The type lives on the grandparent node, the same map object the tooltip is read from; it
    	// is looked up even when passiveIcon is present.
    	Node nodeType = nodeMapObject.getNamedItem("type");
    	
    	String x = null;
    	// Fallback when the label has no passiveIcon attribute: type COLLECTOR (any case) gives
    	// "passivecollector.gif" and EVENTGROUP gives "passiveEventgroup.gif". Any other type, or
    	// no type, returns null.
    	if(null==nodeX){
    		if (null != nodeType) { // some map objects will not have a type
    			String strType = nodeType.getNodeValue();
    			if (strType.equalsIgnoreCase("COLLECTOR")) {
    				x = "passivecollector.gif";
    			} else if (strType.equalsIgnoreCase("EVENTGROUP")) {
    				x = "passiveEventgroup.gif";
    			} 
    		}//eof if type != null    		
    	}else {
    		x = nodeX.getNodeValue();
    	}//eof else
        return x;
    }
    
    public int getIconWidth() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("iconWidth");
        int x = new Integer(nodeX.getNodeValue()).intValue();
        return x;
    }
    
    public int getIconHeight() {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("iconHeight");
        int x = new Integer(nodeX.getNodeValue()).intValue();
        return x;
    }
    
    /**
     * Each setter replaces the value of an attribute that already exists; it does not create one,
     * so the attribute must be present.
     */
    public void setText(String _text) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("text");
        nodeX.setNodeValue(_text);
    }
    
    public void setFontName(String _name) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontName");
        nodeX.setNodeValue(_name);
    }
    
    /**
     * Stores the int as its decimal string, so 14 becomes "14", the form getFontSize parses back.
     */
    public void setFontSize(int _size) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontSize");
        nodeX.setNodeValue(new Integer(_size).toString());
    }
    
    public void setFontStyle(String _style) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("fontStyle");
        nodeX.setNodeValue(_style);
    }
    
    public void setTextPosition(String _position) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("textPosition");
        nodeX.setNodeValue(_position);
    }
    
    public void setIcon(String _icon) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("icon");
        nodeX.setNodeValue(_icon);
    }
    
    public void setPassiveIcon(String _passiveIcon) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("passiveIcon");
        nodeX.setNodeValue(_passiveIcon);
    }
    
    public void setIconWidth(int _width) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("iconWidth");
        nodeX.setNodeValue(new Integer(_width).toString());
    }
    
    public void setIconHeight(int _height) {
        NamedNodeMap nodeMap = label.getAttributes();
        Node nodeX = nodeMap.getNamedItem("iconHeight");
        nodeX.setNodeValue(new Integer(_height).toString());
    }
    public String getMapObjectToolTip(){
        // The tooltip is an attribute of the map object two levels above the label node, not of
        // the label itself.
        Node mapObjectNode = label.getParentNode().getParentNode();
        NamedNodeMap nodeMap = mapObjectNode.getAttributes();
        Node nodeX = nodeMap.getNamedItem("toolTip");
        return nodeX.getNodeValue();
    }
}

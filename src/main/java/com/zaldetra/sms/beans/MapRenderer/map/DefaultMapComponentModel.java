/*
 * Stores a map component's state as attributes of one DOM element and exposes them through typed
 * getters and setters that read or write the attribute on every call; the id is the only value
 * cached. The element's first child is the map object node, and that node's first child is the
 * label node. setCategory replaces the map object node with an imageObject or a summaryObject
 * built from the old one, then notifies MapComponentModelListeners. The model also listens to its
 * owning MapModel and deletes itself, detaching its element from the document, when a removal
 * event names the component that holds this model.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapComponentModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapComponentModelListener;
import com.zaldetra.sms.beans.MapRenderer.event.MapModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.Label.DefaultMapLabelModel;
import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabelModel;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DefaultMapComponentModel implements MapComponentModel {
    
    /**
     * Holds MapComponentModelListener registrations as class/listener pairs for the three fire
     * methods.
     */
    protected EventListenerList listenerList = new EventListenerList();
    
    protected Node node;

    /**
     * Captured once in the constructor; later changes to the id attribute do not update it.
     */
    protected String nodeID;
    
    protected MapModel mapModel;
    
    protected transient MapModelListener mapModelListener;

    /**
     * Resource keys for the counterCaption attribute written when switching to a summary category.
     */
    private static final String COUNTER_CAPTION_SEVERITY = "counter.caption.severity";
    private static final String COUNTER_CAPTION_PRIORITY = "counter.caption.priority";

    /**
     * Shared by all instances and loaded by the first constructor that succeeds; while loading
     * keeps failing it stays null, and each new instance tries again.
     */
    protected static ResourceBundle _bundle = null;

    public DefaultMapComponentModel(MapModel _model, Node _node) {
        node = _node;
        // The handler must exist before setModel so that it is registered on the initial MapModel.
        mapModelListener = new MapModelHandler();
        setModel(_model);

        nodeID = getID();

        if (_bundle == null) {
            try {
                // Any failure, including an Error, is swallowed; a null bundle only means summary
                // nodes are written without counterCaption.
                _bundle = SingletonFactory.getI18NInstance().getResource("message");
            }
            catch (Throwable t) {

            }
        }
    }
    
    /**
     * Moves the MapModel listener from the old map model to the new one; a null on either side is
     * skipped.
     */
    public void setModel(MapModel newModel) {
        MapModel oldModel = mapModel;
        
        if (mapModel != null && mapModelListener != null) {
            mapModel.removeMapModelListener(mapModelListener);
        }
        
        mapModel = newModel;
        
        if (mapModel != null && mapModelListener != null) {
            mapModel.addMapModelListener(mapModelListener);
        }
    }

    public Document getDocument() {
        return mapModel.getDocument();
    }
    
    /**
     * Returns an empty string when there is no node, otherwise the value of the id attribute.
     */
    public String getID() {
        String nodeID="";
        if (node != null) {
            NamedNodeMap nodeMap = node.getAttributes();
            Node attr = nodeMap.getNamedItem("id");
            nodeID = attr.getNodeValue();        
        }
        return nodeID;
    }
    
    public String getType() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("type");
        String type = attr.getNodeValue();
        return type;        
    }

    
    /**
     * A missing name attribute yields an empty string.
     */
    public String getName() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("name");
        String name="";
        if (attr != null) {
            name = attr.getNodeValue();
        }
        return name;        
    }
    
    public String getToolTip() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("toolTip");
        String toolTip = attr.getNodeValue();
        return toolTip;        
    }
    
    /**
     * Returns null when there is no node.
     */
    public String getCategory() {
        if (node == null) {
            return null;
        }

        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("category");
        String category = attr.getNodeValue();
        return category;        
    }

    /**
     * Parses the attribute as a decimal int on every call; a value such as "12" gives 12, and
     * non-numeric text throws NumberFormatException.
     */
    public int getTop() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("top");
        int x = new Integer(attr.getNodeValue()).intValue();
        return x;        
    }
    
    public int getLeft() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("left");
        int x = new Integer(attr.getNodeValue()).intValue();
        return x;        
    }
    
    public int getWidth() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("width");
        int x = new Integer(attr.getNodeValue()).intValue();
        return x;        
    }
    
    public int getHeight() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("height");
        int x = new Integer(attr.getNodeValue()).intValue();
        return x;        
    }


    public Node getNode() {
        return node;
    }

    /**
     * These simple setters write only into attributes that already exist and fire no change
     * events; updated sends that notification.
     */
    public void setType(String _type) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("type");
        attr.setNodeValue(_type);        
    }


    public void setName(String _name) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("name");
        attr.setNodeValue(_name);
    }
    
    public void setToolTip(String _toolTip) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("toolTip");
        attr.setNodeValue(_toolTip);
    }
    
    /**
     * Does nothing, and fires nothing, when the category is unchanged.
     */
    public void setCategory(String _category) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("category");
        String category = attr.getNodeValue();

        if (category.equals(_category)) {
            return;
        }

        attr.setNodeValue(_category);

        // STATE switches the component to an imageObject child, and every other category switches
        // it to a summaryObject child; both copy the display settings from the current map object
        // node.
        if (_category.equals("STATE")) {
            Node mapObjectNode = getMapObjectNode();

            nodeMap = mapObjectNode.getAttributes();
            attr = nodeMap.getNamedItem("summaryMetric");
            String summaryMetric = attr.getNodeValue();

            attr = nodeMap.getNamedItem("showBackgroundColor");
            String showBackgroundColor = attr.getNodeValue();

            attr = nodeMap.getNamedItem("showIndicator");
            String showIndicator = attr.getNodeValue();

            // If indicatorType is absent, getNamedItem returns null and the NullPointerException
            // from getNodeValue is caught, so "DEFAULT" is kept.
            String indicatorType = "DEFAULT";
            try {
                attr = nodeMap.getNamedItem("indicatorType");
                indicatorType = attr.getNodeValue();
            }
            catch (Exception e) {

            }

            attr = nodeMap.getNamedItem("indicatorWidth");
            String indicatorWidth = attr.getNodeValue();

            attr = nodeMap.getNamedItem("indicatorHeight");
            String indicatorHeight = attr.getNodeValue();

            Document doc = getDocument();
            Element stateNode = doc.createElement("imageObject");

            stateNode.setAttribute("summaryMetric", summaryMetric);
            stateNode.setAttribute("showIndicator", showIndicator);
            stateNode.setAttribute("indicatorType", indicatorType);
            stateNode.setAttribute("showBackgroundColor", showBackgroundColor);
            stateNode.setAttribute("indicatorWidth", indicatorWidth);
            stateNode.setAttribute("indicatorHeight", indicatorHeight);

            // The label subtree is deep-cloned so the new element carries its own copy while the
            // old map object node, label included, is removed next.
            Node labelNode = (getLabelNode()).cloneNode(true);
            stateNode.appendChild(labelNode);

            // getMapObjectNode reads the first child, so the new element is found there only when
            // it is the node's sole child after this swap.
            node.removeChild(node.getFirstChild());
            node.appendChild(stateNode);
        }
        else {
            Node mapObjectNode = getMapObjectNode();

            nodeMap = mapObjectNode.getAttributes();
            attr = nodeMap.getNamedItem("summaryMetric");
            String summaryMetric = attr.getNodeValue();

            attr = nodeMap.getNamedItem("showBackgroundColor");
            String showBackgroundColor = attr.getNodeValue();

            attr = nodeMap.getNamedItem("showIndicator");
            String showIndicator = attr.getNodeValue();

            String indicatorType = "DEFAULT";
            try {
                attr = nodeMap.getNamedItem("indicatorType");
                indicatorType = attr.getNodeValue();
            }
            catch (Exception e) {

            }

            attr = nodeMap.getNamedItem("indicatorWidth");
            String indicatorWidth = attr.getNodeValue();

            attr = nodeMap.getNamedItem("indicatorHeight");
            String indicatorHeight = attr.getNodeValue();

            Document doc = getDocument();
            Element summaryNode = doc.createElement("summaryObject");

            summaryNode.setAttribute("summaryMetric", summaryMetric);
            // SEVERITY gets the severity caption and any other metric gets the priority caption;
            // with no bundle the attribute is left out.
            if (_bundle != null) {
                if(summaryMetric.equals("SEVERITY")) {
                    summaryNode.setAttribute("counterCaption", _bundle.getString(COUNTER_CAPTION_SEVERITY));
                }
                else {
                    summaryNode.setAttribute("counterCaption", _bundle.getString(COUNTER_CAPTION_PRIORITY));
                }
            }
            summaryNode.setAttribute("showIndicator", showIndicator);
            summaryNode.setAttribute("indicatorType", indicatorType);
            summaryNode.setAttribute("showBackgroundColor", showBackgroundColor);
            summaryNode.setAttribute("indicatorWidth", indicatorWidth);
            summaryNode.setAttribute("indicatorHeight", indicatorHeight);

            Node labelNode = (getLabelNode()).cloneNode(true);
            summaryNode.appendChild(labelNode);

            node.removeChild(node.getFirstChild());
            node.appendChild(summaryNode);
        }

        // Listeners are told only after the DOM swap, so a component rebuilding its widget sees
        // the new child.
        fireMapComponentCategoryChanged(this);
    }
    
    /**
     * Stores the int as decimal text, for example 40 becomes "40", which getTop parses back.
     */
    public void setTop(int top) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("top");
        attr.setNodeValue(new Integer(top).toString());
    }
    
    public void setLeft(int left) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("left");
        attr.setNodeValue(new Integer(left).toString());
    }
    
    public void setWidth(int width) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("width");
        attr.setNodeValue(new Integer(width).toString());
    }
    
    public void setHeight(int height) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("height");
        attr.setNodeValue(new Integer(height).toString());
    }

    public int getBorderSize() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("borderSize");
        int x = new Integer(attr.getNodeValue()).intValue();
        return x;        
    }

    /**
     * Decodes strings such as "#FF0000" with Color.decode; null or unparsable text falls back to
     * blue.
     */
    public Color getBorderColor() {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("borderColor");
        String hexColorValue = attr.getNodeValue();

        Color color = Color.blue;
        try {
            color = Color.decode(hexColorValue);
        }
        catch (Exception e) {
            color = Color.blue;
        }
        return color;
     }

    public void setBorderSize(int _size) {
        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("borderSize");
        attr.setNodeValue(new Integer(_size).toString());
    }

    /**
     * Setting the alpha bits to FF makes toHexString always return eight digits, so dropping the
     * first two leaves RGB: red gives FFFF0000, then FF0000, stored as "#FF0000". A null color
     * stores an empty string.
     */
    public void setBorderColor(Color _color) {
        String hexColorValue = "";
        if (_color != null) {
            String rgbHex = Integer.toHexString(_color.getRGB() | 0xFF000000).toUpperCase();
            rgbHex = rgbHex.substring(2); // truncate alpha channel.
            hexColorValue = "#"+rgbHex;
        }

        NamedNodeMap nodeMap = node.getAttributes();
        Node attr = nodeMap.getNamedItem("borderColor");
        attr.setNodeValue(hexColorValue);
    }
    
    /**
     * The map object node is the element's first child, and the label node is the map object's
     * first child.
     */
    public Node getMapObjectNode() {
        return node.getFirstChild();
    }

    public Node getLabelNode() {
        Node node = getMapObjectNode();
        return node.getFirstChild();
    }    
    
    public MapModel getMapModel() {
        return mapModel;
    }

    /**
     * MAPPAGE components get no label model; other components get one wrapping the label node.
     */
    public MapLabelModel getMapLabelModel() {
        if (!getCategory().equals("MAPPAGE")) {
            return new DefaultMapLabelModel(getLabelNode());
        }
        else {
            return null;
        }
    }    

    /**
     * Fires mapComponentChanged; no setter in this class does so, so changes written through
     * setters reach listeners only after this call.
     */
    public void updated() {
        fireMapComponentChanged(this);
    }
    
    /**
     * Unregisters from the MapModel first so no further removal events reach this model, notifies
     * component listeners, then detaches the element from its parent if it still has one.
     */
    public void delete() {
        if (mapModelListener != null)
            mapModel.removeMapModelListener(mapModelListener);

        fireMapComponentRemoved(this);
        Node parentNode = getNode().getParentNode();
        if (parentNode != null) {
            parentNode.removeChild(getNode());
        }
    }

    public void addMapComponentModelListener(MapComponentModelListener l) {
        listenerList.add(MapComponentModelListener.class, l);
    }
    
    public void removeMapComponentModelListener(MapComponentModelListener l) {
        listenerList.remove(MapComponentModelListener.class, l);
    }

    /**
     * Walks the pair array from the end, so listeners added last are called first; one event
     * object is created lazily and shared by all of them.
     */
    protected void fireMapComponentCategoryChanged(Object source) {
        Object[] listeners = listenerList.getListenerList();
        MapComponentModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MapComponentModelListener.class) {
                if (e == null) {
                    e = new MapComponentModelEvent(source);
                }
                ((MapComponentModelListener) listeners[i + 1]).mapComponentCategoryChanged(e);
            }
        }
    }

    protected void fireMapComponentChanged(Object source) {
        Object[] listeners = listenerList.getListenerList();
        MapComponentModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MapComponentModelListener.class) {
                if (e == null) {
                    e = new MapComponentModelEvent(source);
                }
                ((MapComponentModelListener) listeners[i + 1]).mapComponentChanged(e);
            }
        }
    }
    
    protected void fireMapComponentRemoved(Object source) {
        Object[] listeners = listenerList.getListenerList();
        MapComponentModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MapComponentModelListener.class) {
                if (e == null) {
                    e = new MapComponentModelEvent(source);
                }
                ((MapComponentModelListener) listeners[i + 1]).mapComponentRemoved(e);
            }
        }
    }    

    /**
     * Reacts only to removals; other MapModel notifications are ignored.
     */
    protected class MapModelHandler implements MapModelListener {
        public void mapObjectChanged(MapModelEvent e) {

        }
        
        public void mapObjectAdded(MapModelEvent e) {
            
        }
        
        public void mapObjectRemoved(MapModelEvent e) { 
            // The event source must be a DefaultMapComponent; its model is compared by identity
            // with this model, and a MAPPAGE component is never deleted through this path.
            DefaultMapComponent mapComponent = (DefaultMapComponent)e.getSource();
            MapComponentModel model = mapComponent.getModel();
            // check to see if it is this model that has been removed
            if (model == DefaultMapComponentModel.this && !DefaultMapComponentModel.this.getCategory().equals("MAPPAGE")) {
                DefaultMapComponentModel.this.delete();
            }
        }
        
        public void mapPageChanged(MapModelEvent e) { 
            
        }        
    }
}

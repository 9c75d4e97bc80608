package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapModelListener;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DefaultMapModel is an implementation of MapModel interface.
 * This class wraps a Map DOM Document and notifies listeners of its changes
 */
public class DefaultMapModel implements MapModel
{
    /**
     * Listener list that stores all event listeners
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * MapModel DOM Document instance
     */
    protected Document doc;

    /**
     * Stores mapPage tag node in the constructed Document
     */
    private Node node = null;

    /**
     * Constructor
     *
     * @param _doc Map template document
     */
    public DefaultMapModel(Document _doc)
    {
        // The model keeps the first mapPage element found. If the document has none, item(0)
        // yields null and the size accessors below fail with a NullPointerException.
        doc = _doc;

        if (_doc != null)
        {
            NodeList list = doc.getElementsByTagName(IConstants.MAP_MAPPAGE_TAG);
            node = list.item(0);
        }


    }

    /**
     * Retrieves DOM document.
     *
     * @return Document instance
     */
    public Document getDocument()
    {
        return doc;
    }

    /**
     * Sets DOM document
     *
     * @param _doc Map template document
     */
    public void setDocument(Document _doc)
    {
        doc = _doc;
        node = null;

        if (_doc != null)
        {
            NodeList list = doc.getElementsByTagName(IConstants.MAP_MAPPAGE_TAG);
            node = list.item(0);
        }
        
        // This fires with the model itself as source, while setMapSize fires with the mapPage
        // node, so listeners must accept either source.
        fireMapPageChanged(this);
    }

    /**
     * Retrieves mapPage tag node in Map Document
     *
     * @return Node instance
     */
    public Node getNode()
    {
        return node;
    }

    /**
     * Retrieves all mapObject tag nodes in Map Document
     *
     * @return NodeList instance
     */
    public NodeList getMapObjects()
    {
        // Returns null when no document is set. A list from getElementsByTagName is live, so it
        // reflects later additions and removals of mapObject elements.
        NodeList nodeList = null;

        if (doc != null)
        {
            nodeList = doc.getElementsByTagName(IConstants.MAP_MAPOBJECT_TAG);
        }

        return nodeList;
    }

    /**
     * Retrieves Map Width defined in Map Document.
     *
     * @return int value of Map Width
     */
    public int getMapWidth()
    {
        // Requires a mapPage node whose width attribute holds a decimal integer, e.g. "800" gives
        // 800. Otherwise this throws NullPointerException or NumberFormatException.
        NamedNodeMap n = node.getAttributes();
        Node n2 = n.getNamedItem(IConstants.MAP_ATTR_WIDTH);
        int x = new Integer(n2.getNodeValue()).intValue();

        return x;
    }

    /**
     * Retrieves Map Height defined in Map Document.
     *
     * @return int value of Map Height
     */
    public int getMapHeight()
    {
        // Same precondition as getMapWidth, applied to the height attribute.
        NamedNodeMap n = node.getAttributes();
        Node n2 = n.getNamedItem(IConstants.MAP_ATTR_HEIGHT);
        int x = new Integer(n2.getNodeValue()).intValue();

        return x;
    }

    /**
     * Sets Map size of the document.
     *
     * @param _width Map Width
     * @param _height Map Height
     */
    public void setMapSize(int _width, int _height)
    {
        // Both attributes must already exist on mapPage. They are overwritten, never created.
        NamedNodeMap n = node.getAttributes();
        Node nodeX = n.getNamedItem(IConstants.MAP_ATTR_WIDTH);
        nodeX.setNodeValue(new Integer(_width).toString());

        Node nodeY = n.getNamedItem(IConstants.MAP_ATTR_HEIGHT);
        nodeY.setNodeValue(new Integer(_height).toString());
        
        // Listeners are notified only after both values are written, so they never see a new width
        // paired with the old height.
        fireMapPageChanged(node);
    }

    /**
     * Registers the specified listener to the model.
     * Every time an event occurs, the listener's corresponding method is called.
     *
     * @param l MapModelListener instance to be added to the model as listener
     */
    public void addMapModelListener(MapModelListener l)
    {
        listenerList.add(MapModelListener.class, l);
    }

    /**
     * Removes the listener from the model.
     *
     * @param l MapModelListener instance to be removed from the model
     */
    public void removeMapModelListener(MapModelListener l)
    {
        listenerList.remove(MapModelListener.class, l);
    }

    /**
     * Removes all the listeners from the model.
     */
    public void removeAllMapModelListener()
    {
        // This replaces the list rather than clearing it. A notification already running keeps
        // iterating the array taken from the old list.
        listenerList = new EventListenerList();
    }

    /**
     * Retrieves MapModelListener array
     *
     * @return MapModelListener[] MapModelListener array
     */
    public MapModelListener[] getMapModelListeners()
    {
        return listenerList.getListeners(MapModelListener.class);
    }

    /**
     * Notifies all the listeners when given source object is changed.
     *
     * @param source Object that is changed which fires notification to listeners
     */
    protected void fireMapObjectChanged(Object source)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        MapModelEvent e = null;

        // EventListenerList stores alternating class and listener entries, so i steps by two from
        // the last class entry and the listener added last is told first. With three listeners the
        // array has six entries and i visits 4, 2, 0.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==MapModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                {
                    // The event is created once and shared by every listener in this pass. It is
                    // never created when no listener is registered.
                    e = new MapModelEvent(source);
                }

                ((MapModelListener)listeners[i+1]).mapObjectChanged(e);
            }
        }
    }

    /**
     * Notifies all the listeners when given source object is added.
     *
     * @param source Object that is added which fires notification to listeners
     */
    protected void fireMapObjectAdded(Object source)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        MapModelEvent e = null;

        // Same pairwise walk as fireMapObjectChanged.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==MapModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                {
                    e = new MapModelEvent(source);
                }

                ((MapModelListener)listeners[i+1]).mapObjectAdded(e);
            }
        }
    }

    /**
     * Notifies all the listeners when given source object is removed.
     *
     * @param source Object that is removed which fires notification to listeners
     */
    protected void fireMapObjectRemoved(Object source)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        MapModelEvent e = null;

        // Same pairwise walk as fireMapObjectChanged.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==MapModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                {
                    e = new MapModelEvent(source);
                }

                ((MapModelListener)listeners[i+1]).mapObjectRemoved(e);
            }
        }
    }
    
    /**
     * Notifies all the listeners when the map page is changed.
     *
     * @param source Object that is changed which fires notification to listeners
     */
    protected void fireMapPageChanged(Object source)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        MapModelEvent e = null;

        // Same pairwise walk as fireMapObjectChanged.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==MapModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                {
                    e = new MapModelEvent(source);
                }

                ((MapModelListener)listeners[i+1]).mapPageChanged(e);
            }
        }
    }

}

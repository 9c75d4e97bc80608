package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelListener;

import javax.swing.event.EventListenerList;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DefaultMapTreeNodeModel is an implementation of MapTreeNodeModel interface.
 * This class will retrieve mapTreeNode tag node from its own Document or the Map Object Template Document
 */
public class DefaultMapTreeNodeModel implements MapTreeNodeModel
{
    /**
     * Listener list that stores all event listeners
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Instance of a mapTreeNode DOM Document
     */
    protected Document doc;

    /**
     * Constructor
     *
     * @param _doc Map template document
     */
    public DefaultMapTreeNodeModel(Document _doc)
    {
        doc = _doc;
    }

    /**
     * Retrieves mapTreeNode tag node from DOM Document
     *
     * @param _med MapMediator that provides the template document as fallback
     * @param _nodeID Tree node ID to retrieve mapTreeNode from
     *
     * @return DOMSource instance
     */
    public DOMSource getMapTreeNode(MapMediator _med, String _nodeID)
    {
        // With no document of its own this returns null at once, without trying the mediator's
        // template fallback.
        if (doc == null)
        {
            return null;
        }
        // Lookup order is the node whose id matches _nodeID, then the node with id "Default", then
        // the mapTreeNode of the mediator's map object template document.
        Node node = MapDocumentEvaluator.getInstance().getNodeFromDocument(doc, IConstants.MAPTREENODE_XML_MAPTREENODE_TAG, IConstants.MAP_ATTR_ID, _nodeID);

        if (node != null)
        {
            return new DOMSource(node);
        }

        node = MapDocumentEvaluator.getInstance().getNodeFromDocument(doc, IConstants.MAPTREENODE_XML_MAPTREENODE_TAG, IConstants.MAP_ATTR_ID, IConstants.DEFAULTTREENODEID);

        if (node != null)
        {
        	//returns the default mapTreeNode DOM node in doc if exists
            return new DOMSource(node);
        }

		// This local doc shadows the field, so the model's own document is left unchanged. _med is
		// used only here, so it may be null when one of the lookups above succeeds.
		Document doc = _med.getMapResourceManager().getMapObjectTemplateDocument();
	
        if (doc != null)
        {
            DefaultMapObjectTemplateModel template = new DefaultMapObjectTemplateModel(doc);
            
            // The template's node is returned as is, with no id adjusted to _nodeID.
            return template.getTreeNodeTemplate();
        }

        //returns null if both doc and templateDoc does not provide mapTreeNode tag node
        return null;
    }

    /**
     * Sets DOM Document for MapTreeNodeModel
     *
     * @param _doc mapTreeNode Template document
     */
    public void setDocument(Document _doc)
    {
        doc = _doc;

        // Listeners are told after the field is set, so a listener calling getMapTreeNode sees the
        // new document. Null is accepted and fires as well.
        fireMapTreeNodeChanged(this);
    }

    /**
     * Retrieves DOM Document that is set as a mapTreeNode model
     *
     * @return Document instance
     */
    public Document getDocument()
    {
        return doc;
    }

    /**
     * Registers the specified listener to the model.
     * Every time an event occurs, the listener's corresponding method is called.
     *
     * @param l MapTreeNodeModelListener instance to be added to the model as listener
     */
    public void addMapTreeNodeModelListener(MapTreeNodeModelListener l)
    {
        listenerList.add(MapTreeNodeModelListener.class, l);
    }

    /**
     * Removes the listener from the model.
     *
     * @param l MapTreeNodeModelListener instance to be removed from the model
     */
    public void removeMapTreeNodeModelListener(MapTreeNodeModelListener l)
    {
        listenerList.remove(MapTreeNodeModelListener.class, l);
    }

    /**
     * Removes all the listeners from the model.
     */
    public void removeAllMapTreeNodeModelListener()
    {
        // This replaces the list. A notification in progress still reaches the listeners in the
        // old array.
        listenerList = new EventListenerList();
    }

    /**
     * Retrieves MapTreeNodeModelListener array
     *
     * @return MapTreeNodeModelListener[] MapTreeNodeModelListener array
     */
    public MapTreeNodeModelListener[] getMapTreeNodeModelListeners()
    {
        return listenerList.getListeners(MapTreeNodeModelListener.class);
    }

    /**
     * Notifies all the listeners when given source object is changed.
     *
     * @param source Object that is changed which fires notification to listeners
     */
    protected void fireMapTreeNodeChanged(Object source)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        MapTreeNodeModelEvent e = null;

        // Pairwise walk from the end, as in DefaultMapModel: the last-added listener is told first
        // and all share one event.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==MapTreeNodeModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                {
                    e = new MapTreeNodeModelEvent(source);
                }

                ((MapTreeNodeModelListener)listeners[i+1]).mapTreeNodeChanged(e);
            }
        }
    }
}

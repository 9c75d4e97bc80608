package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelListener;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * MapBuilder sets this from MapMediator.getMapTreeNodeDocument. That document already includes the
 * template tree node when templates exist.
 */
public interface MapTreeNodeModel {

    /**
     * Set MapTreeNode Document.
     *
     * @param document Document
     */
    public void setDocument(Document document);

    /**
     * Get MapTreeNode Document.
     *
     * @return Document
     */
    public Document getDocument();

    /**
     * Get MapTreeNode from MapTreeNodeName.
     *
     * @return DOMSource
     */
    public DOMSource getMapTreeNode(MapMediator med, String _name);

    /**
     * Add MapTreeModelListener.
     *
     * @param _listener MapTreeModelListener
     */
    public void addMapTreeNodeModelListener(MapTreeNodeModelListener _listener);

    /**
     * Remove MapTreeModelListener.
     *
     * @param _listener MapTreeModelListener
     */
    public void removeMapTreeNodeModelListener(MapTreeNodeModelListener _listener);

    /**
     * Remove All MapTreeModelListener.
     *
     */
    public void removeAllMapTreeNodeModelListener();

}

/*
 * Holds the map DOM document that MapBuilder loads and reinstalls from; new objects are appended
 * under getNode, the map page node.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface MapModel {
    /**
     * May return null; MapBuilder then shows only the page and skips setting the map size.
     */
    public NodeList getMapObjects();
    public Node getNode();
    public int getMapWidth();
    public int getMapHeight();
    public void setMapSize(int _width, int _height);
    public void addMapModelListener(MapModelListener _listener);
    public void removeMapModelListener(MapModelListener _listener);
    /**
     * MapBuilder clears all listeners before adding its handler, so reinstalling never stacks
     * handlers.
     */
    public void removeAllMapModelListener();
    public void setDocument(Document _document);
    public Document getDocument();
}

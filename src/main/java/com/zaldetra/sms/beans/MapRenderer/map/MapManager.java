package com.zaldetra.sms.beans.MapRenderer.map;

import javax.swing.DesktopManager;

import org.w3c.dom.Document;

/**
 * Each getter builds a new map and makes it the current one. The previous map is not cleaned when
 * it is replaced.
 */
public class MapManager {
    private Map currentMap;
    private MapMediator med;

    /**
     * MapManager
     */
    public MapManager(MapMediator _med) {
        med = _med;
    }

    /**
     * getDefaultMap : Return DefaultMap
     *
     * @return Map
     */
    public Map getDefaultMap() {
        currentMap = new DefaultMap(med);
        return currentMap;
    }

    /**
     * getCustomMap : Return CustomMap
     *
     * @return Map
     */
    public Map getCustomMap() {
        currentMap = new CustomMap(med);
        return currentMap;
    }

    /**
     * getMapBuilder : Return MapBuilder
     *
     * @return Map
     */
    public Map getMapBuilder() {
        currentMap = new MapBuilder(med);
        return currentMap;
    }

    /**
     * setMapTreeNodeDocument : Set MapTreeNode Document
     *
     * @param _doc Document : MapTreeNodeDocument
     */
    public void setMapTreeNodeDocument(Document _doc) {
        // A map must have been created first; currentMap starts as null.
        currentMap.setMapTreeNodeDocument(_doc);
    }

    /**
     * Get Current Map
     *
     * @return Map : Currently selected Map
     */
    public Map getCurrentMap() {
        return currentMap;
    }

    /**
     * Return DesktopManager for Map.
     *
     * @return javax.swing.DesktopManager
     */
    public DesktopManager getDesktopManager() {
        return currentMap.getDesktopManager();
    }

    /**
     * clean
     */
    public void clean() {
        // Does nothing when no map has been created yet.
        if (currentMap != null) {
            currentMap.clean();
        }
    }

}

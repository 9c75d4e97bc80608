package com.zaldetra.sms.console.beans.maptree;

import java.util.EventListener;

/**
 * This is the interface that provides the Java listener for the MapViewEvent
 * class. It extends the EventListener class.
 */
public interface MapViewListener extends EventListener {

    /**
     * Every callback receives a MapViewEvent carrying the collector list and node, and
     * implementers must provide all eleven methods.
     */
    public void openMapView(MapViewEvent event);
    
    public void closeOpenMapView(MapViewEvent event);

    public void dupOpenMapView(MapViewEvent event);

    public void redefineMapView(MapViewEvent event);

    public void closeMapView(MapViewEvent event);

    public void nodeDataChanged(MapViewEvent event);

    public void nodeSeverityChanged(MapViewEvent event);

    public void nodePriorityChanged(MapViewEvent event);

    public void nodeCounterChanged(MapViewEvent event);

    public void refreshMapPage(MapViewEvent event);
    
    public void deleteMapPageForNoExistNode(MapViewEvent event);
}

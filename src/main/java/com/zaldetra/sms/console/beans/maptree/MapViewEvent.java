package com.zaldetra.sms.console.beans.maptree;

import java.util.EventObject;
import java.util.LinkedList;

/**
 * This class controls the events that are needed for the display. It extends
 * the parent class.
 *
 */
public class MapViewEvent extends EventObject {

    /**
     * Constructor for the MapViewEvent.
     *
     * @param source an Object that contains the source data for the view.
     * @param collectorList
     *            a LinkedList that contains the collectors that are part of the
     *            map.
     * @param node a MapTreeNode that contains the node for the map.
     */
    public MapViewEvent(Object source, LinkedList collectorList,
            MapTreeNode node) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        // The list is stored by reference, so later changes by the caller show up in
        // getCollectors().
        _collectorList = collectorList;
        _nodeSelected = node;
    }

    // add accessors
    public LinkedList getCollectors() {
    	// This is a shallow copy: callers cannot alter the event's list, but they share its
    	// elements. A null list throws here.
    	return (LinkedList)_collectorList.clone();
    }

    public MapTreeNode getMapTreeNode() {
        return _nodeSelected;
    }

    // class members declaration
    private LinkedList _collectorList;
    private MapTreeNode _nodeSelected;
}

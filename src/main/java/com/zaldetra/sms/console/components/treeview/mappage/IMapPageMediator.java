/*
 * Contract between the tree view and the console map pages. It covers creating pages from a tree
 * node or an identifier; listing, selecting, showing and closing them; removing pages after a node
 * is deleted; managing selection listeners; and relaying per-node change notices. The lists are
 * raw types, so the implementation sets the element types.
 */
package com.zaldetra.sms.console.components.treeview.mappage;

import com.zaldetra.sms.console.beans.mappage.IMapPageSelectionListener;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.components.treeview.IMediator;

import java.util.ArrayList;
import java.util.LinkedList;

public interface IMapPageMediator extends IMediator {
    public void createNewMapPage(MapTreeNode mapTreeNode);
    public void createMapPage(MapPageIdentifier mapPageIdentifier);
    public LinkedList getOpenMapPages();
    public LinkedList getMapPages();
    public void closeMapPage(MapPageIdentifier mapPageIdentifier, String viewName);
    public void closeOpenMapPages();
    public void removeMapPageUponDeletedNode();
    public ArrayList getActiveMapPages();
    public void selectMapPage(MapPageIdentifier mapPageIdentifier);
    public void addMapPageSelectionListener(IMapPageSelectionListener listener);
    public void removeMapPageSelectionListener(IMapPageSelectionListener listener);
    public int getMaxMapPages();
    public void showMapPages(String viewName);
    /**
     * Each change notice names the node by its id string rather than by a node object.
     */
    public void nodeSeverityChanged(String nodeIdChanged);
    public void nodePriorityChanged(String nodeIdChanged);
    public void nodeCounterChanged(String nodeIdChanged);
    public void nodeDataChanged(String nodeIdChanged);
}

/*
 * Contract through which callers reach a map tree, its synchronized event-list mediator and its
 * map files and images. Map pages also use it to report drill-downs and selection changes back
 * into the tree. Nodes can be looked up by tree node, by numeric key or by string id.
 */
package com.zaldetra.sms.console.components.treeview.maptree;

import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.maptree.MapTree;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;

import java.util.LinkedList;

import javax.swing.ImageIcon;

public interface IMapViewMediator {

	public SynchronizedEventListMediator getEvenListMediator();
	public ConsoleMapTree getConsoleMapTree();

	public MapTree getMapTree();
	public MapTreeNode findCurrentSelectedNode();
	public LinkedList findConnectedCollectorForMapPage(); 
	public MapTreeNode getRootNodeForTheMap(MapTreeNode anyNodeInMap);
	public String getMapFile(String mapFolder, String mapFile);
	public ImageIcon getMapImage (String mapFolder, String mapFile);
	public void drillDownNotificationFromMapPage(String id);
	public void SELChangeNotificationFromMapPage(String id);
	/**
	 * Overload that takes the collectors directly instead of resolving them from a node id.
	 */
	public void SELChangeNotificationFromMapPage(LinkedList selectedCollectors);
	public MapTreeNode findNodeByNodeKey( Long nodeKey);	
	public MapTreeNode findNodeByNodeId( String mapNodeId);	

}

package com.zaldetra.sms.console.beans.maptree.mapvieweditor;

import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.MappableObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapBuilderMediator extends MapMediator
{
	/**
	 * Constructs a new map mediator
	 * @param _mapRM the MapResourceManager to use
	 */
	public MapBuilderMediator(MapBuilderResourceManager _mapRM)
	{
		super(_mapRM);
	}
	
	/**
	 * Returns the mappable objects associated with this map, one for each 
	 * element child of the root node of the map tree node document. Each 
	 * MappableObject is built from the child's "id", "name" and "type" 
	 * attributes.<br>
	 * <br>
	 * @see com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.MappableObject
	 * @return  the map's mappable objects
	 */
	public List getMappableObjects()
	{
		final List list = new ArrayList();
		final Document doc = getMapTreeNodeModel().getDocument();
		
		// The document element is taken as the root. Children that are not elements are skipped,
		// because DOM returns null for their attribute map; each element child is expected to have
		// "id", "name" and "type" attributes, since DOM returns null for absent attributes.
		final Node node = doc.getDocumentElement();
		final NodeList children = node.getChildNodes();	
		for(int i = 0 ; i < children.getLength() ; i++)
		{
			final Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			final NamedNodeMap map = child.getAttributes();
			final Node idNode  = map.getNamedItem("id");
			final Node nameNode = map.getNamedItem("name");
			final Node typeNode = map.getNamedItem("type");
			list.add(new MappableObject(idNode.getNodeValue(), 
				nameNode.getNodeValue(), typeNode.getNodeValue()));
		}	
		return list;
	}
	
	public boolean isDefault()
	{
		// This cast holds because the only constructor accepts a MapBuilderResourceManager.
		return ((MapBuilderResourceManager)getMapResourceManager()).isDefault();
	}
	
	public Document getMapTreeNodeDocument()
	{
		return ((MapBuilderResourceManager)getMapResourceManager()).getMapTreeNodeDocument();
	}
}

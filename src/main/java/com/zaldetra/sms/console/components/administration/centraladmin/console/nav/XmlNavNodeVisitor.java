/*
 * Turns navigator nodes into DOM elements of a document fetched from XMLCoordinator. Each visit
 * creates an element named from XmlTags, adds the node name as text and sets an id attribute.
 * Local, global and group nodes that lack an id get a new GUID, which is also written back to the
 * node. IMO nodes add a cell child and yield null when transient. Elements are only created, never
 * attached, so the caller has to place them in a tree.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.util.guid.GuidFactory;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XmlNavNodeVisitor implements NavNodeVisitor 
{
    // I have to stash this somewhere
    Document _doc;

    public XmlNavNodeVisitor()
    {
        reset();
    }
        
    /**
     * Every element built afterwards belongs to the document fetched here, so call this before an
     * export that needs the coordinator's current document.
     */
    public void reset() 
    {
        _doc = XMLCoordinator.getInstance().getDocument();
    }
    
    public Object visit(LocalNavNode node) 
    {
        Element lmnt = _doc.createElement(XmlTags.LOCAL_TAG);

        Text txt = _doc.createTextNode(node.getNodeName());
        lmnt.appendChild(txt);

        // Writing the id back makes a generated GUID stick to the node, so exporting it again
        // produces the same id attribute.
        String id = getNodeId(node);
        if (id != null) {
        	node.setId(id);
        	lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, id);
        }
        return lmnt;
    }
    
	public Object visit(GlobalNavNode node)
	{
		Element lmnt = _doc.createElement(XmlTags.GLOBAL_TAG);
		
		Text txt = _doc.createTextNode(node.getNodeName());
		lmnt.appendChild(txt);

		String id = getNodeId(node);
		if (id != null) {
			node.setId(id);
			lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, id);
		}
		return lmnt;
	}
    
	public Object visit(GroupNavNode node)
	{
		Element lmnt = _doc.createElement(XmlTags.GROUP_TAG);
		
		Text txt = _doc.createTextNode(node.getNodeName());
		lmnt.appendChild(txt);

		String id = getNodeId(node);
		if (id != null) {
			node.setId(id);
			lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, id);
		}
		return lmnt;
	}
    
	public Object visit(IMONavNode node)
	{
		Element lmnt = null;
		
		// A transient node produces null instead of an element, so callers must skip null results.
		if (!node.isTransient())
		{
			lmnt = _doc.createElement(XmlTags.SMO_TAG);
			
			Text txt = _doc.createTextNode(node.getNodeName());
			lmnt.appendChild(txt);
			
			// Uses the stored id as it is, without generating a GUID. A null id leaves the
			// attribute off.
			String id = node.getId();
			if (id != null) {
				lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, node.getId());
			}
			
			Element cellLmnt = _doc.createElement(XmlTags.CELL_TAG);
			Text cellTxt = _doc.createTextNode(node.getCell());
			cellLmnt.appendChild(cellTxt);
			
			lmnt.appendChild(cellLmnt);
		}
		return lmnt;
	}

	/**
	 * returns the node's id (or guid if it doesn't exist)
	 */
	private static String getNodeId(NavNode node)
	{
		// Both null and "" count as missing. For example, a node that XML2NavNode built from an
		// element with no id attribute has the id "" and gets a fresh GUID here.
		String id = node.getId();
		if (id == null || id.equals("")) {
			id = GuidFactory.getGuidString();
		}
		return id;
	}
}

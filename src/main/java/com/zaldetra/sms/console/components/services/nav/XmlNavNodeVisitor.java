package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.util.guid.GuidFactory;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Implements the visitor pattern for NavNodes by creating XML Lmnts from
 * NavNodes.
 *
 * XML Creation is done.
 * 1-Call reset()
 * 2-iterate over the tree and call visit on the nodes
 */
public class XmlNavNodeVisitor implements NavNodeVisitor
{
    /**
     * Every element built here belongs to this document until reset() replaces it.
     */
    Document _doc;
/**
 * Default constructor
 */
public XmlNavNodeVisitor()
{
    reset();
}

/**
 * Method to toss the current Document and get a new doc
 */
public void reset()
{
    // Elements made before a reset stay owned by the old document and must be imported before
    // being appended to the new one.
    _doc = XMLCoordinator.getInstance().getDocument( );

}

/**
 * When visiting a LocalNavNode: 
<br>&nbsp;&nbsp;1-Save the node id, create one if need be.
<br>&nbsp;&nbsp;2-Create and return an Element from the nodeName and id.
 */
public Object visit(LocalNavNode node)
{
    Element lmnt = _doc.createElement(XmlTags.LOCAL_TAG);
    Text txt = _doc.createTextNode(node.getNodeName() );
    lmnt.appendChild(txt );
    // getNodeId never returns null, so this branch always runs. It writes any new GUID back into
    // the node, so later visits reuse the same id.
    String id = getNodeId(node);
    if(id != null )
    {
        node.setId(id );
        lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, id );
    }

    return lmnt;
}

/**
 * When visiting a GlobalNavNode: 
<br>&nbsp;&nbsp;1-Save the node id, create one if need be.
<br>&nbsp;&nbsp;2-Create and return an Element from the nodeName and id.
 */
public Object visit(GlobalNavNode node)
{
    Element lmnt = _doc.createElement(XmlTags.GLOBAL_TAG);
    Text txt = _doc.createTextNode(node.getNodeName() );
    lmnt.appendChild(txt );
    String id = getNodeId(node);
    if(id != null )
    {
        node.setId(id );
        lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, id );
    }

    return lmnt;
}

/**
 * When visiting a GroupNavNode: 
<br>&nbsp;&nbsp;1-Save the node id, create one if need be.
<br>&nbsp;&nbsp;2-Create and return an Element from the nodeName and id.
 */
public Object visit(GroupNavNode node)
{
    Element lmnt = _doc.createElement(XmlTags.GROUP_TAG);
    Text txt = _doc.createTextNode(node.getNodeName() );
    lmnt.appendChild(txt );
    String id = getNodeId(node);
    if(id != null )
    {
        node.setId(id );
        lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, id );
    }

    return lmnt;
}

/**
 * When visiting an SMONavNode, if it is not transient, create and return
 * an Element from the nodeName, id and cell; otherwise return null.
 */
public Object visit(SMONavNode node)
{
    Element lmnt = null;
    // Transient SMO nodes produce null, so callers must skip null results.
    if(!node.isTransient())
    {
        lmnt = _doc.createElement(XmlTags.SMO_TAG);
        Text txt = _doc.createTextNode(node.getNodeName() );
        lmnt.appendChild(txt );

        // SMO ids are never generated. A null id leaves out the attribute, but an empty id is
        // still written.
        String id = (node.getId() );
        if(id != null)
            lmnt.setAttribute(XmlTags.ID_ATTRIBUTE, node.getId() );

        Element cellLmnt = _doc.createElement(XmlTags.CELL_TAG );
        Text cellTxt = _doc.createTextNode(node.getCell() );
        cellLmnt.appendChild(cellTxt );
        // Add the cell to the current lmnt
        lmnt.appendChild(cellLmnt );
    }
    return lmnt;
}

/**
 * Return the node's id, generating a new GUID if it has none.
 */

private static final String getNodeId(NavNode node )
{

    String id = node.getId();
    // An empty id counts as missing, matching XML2NavNode, which yields "" for an absent
    // attribute.
    if(id == null || id.equals("") )
        id = GuidFactory.getGuidString();
    return id;   
}

}

package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Simple class to create Navigation Nodes from XML. Local, Global & Group
 * nodes are of the form
 * <CATEGORY id="id">nodeName</CATEGORY>
 *      Could be a localnav node
 *      Could be a globalnav node
 *      Could be a group node.
 * SMO nodes are of the form
 *      <smo id="42"><cell>calendar</cell>Calendar Instance</smo>
 */
public class XML2NavNode
{
private static final String TREE_BUNDLE_NAME = "navtree";
private static ResourceBundle _bundle;

/**
 * Loaded once when the class is first used; every node created here shares this bundle for name
 * lookup.
 */
static
{
    I18NCoordinator i18n = SingletonFactory.getI18NInstance();
    _bundle = i18n.getResource(TREE_BUNDLE_NAME );
}

/**
 * Instanciate a new LocalNode
 */
public static LocalNavNode createLocalNavNode(Element xmlLmnt)
{
    Node n = findTextNode(xmlLmnt );
    String nodeName = getNodeName(n );
    LocalNavNode gnode = new LocalNavNode(nodeName);
    String id = getElementId(xmlLmnt );
    gnode.setId(id );  // This may be an empty string.
    return gnode;
}

/**
 * Instanciate a new GlobalNode
 */
public static GlobalNavNode createGlobalNavNode(Element xmlLmnt )
{
    Node n = findTextNode(xmlLmnt );
    String nodeName = getNodeName(n );
    GlobalNavNode gnode = new GlobalNavNode(nodeName);
    String id = getElementId(xmlLmnt );
    gnode.setId(id );  // This may be an empty string.
    return gnode;
}

/**
 * Instanciate a new GroupNode
 */
public static GroupNavNode createGroupNavNode(Element xmlLmnt )
{
    Node n = findTextNode(xmlLmnt );
    String nodeName = getNodeName(n );
    GroupNavNode gnode = new GroupNavNode(nodeName);
    String id = getElementId(xmlLmnt );
    gnode.setId(id );  // This may be an empty string.
    return gnode;
}
/**
 * Instanciat the SMO node.
 */
public static SMONavNode createSMONavNode(Element xmlLmnt )
{
    /*
     *  <smo id="42"><cell>calendar</cell>Calendar Instance</smo>
     *
     */
    Node n = findTextNode(xmlLmnt );
    // Unlike other node kinds, the SMO name is not looked up in the bundle. The element must have
    // a text child, or this throws.
    SMONavNode smo = new SMONavNode(n.getNodeValue().trim() );

    // A missing id attribute gives an empty string.
    String id = xmlLmnt.getAttribute("id" );
    smo.setId(id );
    // Find the cell element inside the smo element.
    Node cn = findCellNode(xmlLmnt );

    // The element must contain a cell element with text; otherwise findCellNode returns null and
    // this throws.
    Node txtN = findTextNode((Element)cn);
    smo.setCell(txtN.getNodeValue().trim() );

    return smo;

}

/**
 *      Method getElementId.
 *      @param xmlLmnt
 */
private static String getElementId(Element xmlLmnt )
{
    String id = xmlLmnt.getAttribute("id" );
    if(id == null)
        id = "";
    return id;

}

/**
 *      Method findTextNode.
 *      @param lmnt
 */
private static Node findTextNode(Element lmnt )
{
    Node txt = null;
    // Search the children of the lmnt for the first TextNode.
    NodeList lst = lmnt.getChildNodes();
    int sz = lst.getLength();
    // Takes the first text child only. If whitespace comes before a child element, that whitespace
    // is what gets returned. Returns null when there is no text child.
    for(int i=0; i < sz; i++ )
    {
        Node n = lst.item(i);
        if(n.getNodeType() == Node.TEXT_NODE )
        {
            txt = n;
            break;
        }
    }
    return txt;
}

/**
 *      Method findCellNode.
 *      @param lmnt
 */
private static Node findCellNode(Element lmnt )
{
    Node cellN = null;
    // Search the children of the lmnt for the first CELL_TAG Element.
    NodeList lst = lmnt.getChildNodes();
    int sz = lst.getLength();
    for(int i=0; i < sz; i++ )
    {
        Node n = lst.item(i);
        // First element whose tag matches wins; later cell elements are ignored.
        if(n != null && (n instanceof Element ))
        {
            Element e = (Element)n;
            if(e.getTagName().equals(XmlTags.CELL_TAG ) )
            {
                cellN = n;
                break;
            }
        }
    }
    return cellN;
}

/**
 * Method getNodeName.
 * @param n
 */
private static String getNodeName(Node n )
{
    // The trimmed text is the bundle key, e.g. " Services " looks up "Services". A null node
    // throws here.
    String nodeName = n.getNodeValue().trim();
    if (nodeName != null )
    {
        try
        {
            nodeName = _bundle.getString(nodeName );
        }
        catch(MissingResourceException e )
        {
        } 
    }
    return nodeName;
}
}

/*
 * Builds navigator nodes from DOM elements. Each factory takes the element's first text child as
 * the name and its id attribute as the id. Local, global and group names are also looked up as
 * keys in a resource bundle that is fetched once when the class initializes, and the trimmed text
 * is kept when no key matches. SMO nodes keep their text untranslated and also read the text of a
 * child cell element.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility to convert an XML element into the corresponding Navigator node.
 * 
 */
public class XML2NavNode
{
	private static final String TREE_BUNDLE_NAME = "centraladmin_navtree";
	
	/**
	 * Set once by the static block below and shared by every getNodeName call.
	 */
	private static ResourceBundle _bundle;

	static {
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource( TREE_BUNDLE_NAME );
	}
	
	public static LocalNavNode createLocalNavNode(Element xmlLmnt)
	{
		// If the element has no text child, n is null and getNodeName throws a
		// NullPointerException.
		Node n = findTextNode(xmlLmnt);			// find the juice
		String nodeName = getNodeName(n);
		LocalNavNode gnode  = new LocalNavNode(nodeName);

		String id = getElementId(xmlLmnt);
		gnode.setId(id);
		return gnode;
	}
	
	public static GlobalNavNode createGlobalNavNode(Element xmlLmnt) 
	{
		Node n = findTextNode(xmlLmnt);			// find the juice
		String nodeName = getNodeName(n);
		GlobalNavNode gnode  = new GlobalNavNode(nodeName);

		String id = getElementId(xmlLmnt);
		gnode.setId(id);
		return gnode;
	}

	public static GroupNavNode createGroupNavNode(Element xmlLmnt) 
	{
		Node n = findTextNode(xmlLmnt);			// find the juice
		String nodeName = getNodeName(n);
		GroupNavNode gnode  = new GroupNavNode(nodeName);

		String id = getElementId(xmlLmnt);
		gnode.setId(id);
		return gnode;
	}
	
	public static IMONavNode createSMONavNode(Element xmlLmnt) 
	{
		Node n = findTextNode(xmlLmnt);		// find the juice
		// Unlike the other node types, the trimmed text becomes the name directly, with no
		// resource bundle lookup.
		IMONavNode smo  = new IMONavNode(n.getNodeValue().trim());
		
		// Read without getElementId, so the value goes to setId exactly as the DOM returns it.
		String id = xmlLmnt.getAttribute("id");
		smo.setId(id);

		// The element must contain a cell child that holds text. If the cell is missing,
		// findTextNode receives null, and if the cell has no text, txtN is null; either way this
		// throws a NullPointerException. For example, a cell holding " east " gives the cell
		// "east".
		Node cn = findCellNode(xmlLmnt);	// find the cell
		Node txtN = findTextNode((Element)cn);
		smo.setCell(txtN.getNodeValue().trim());
		
		return smo;
	}
	
	/**
	 * Returns the id attribute, with null turned into "", so callers always get a string.
	 */
	private static String getElementId(Element xmlLmnt) 
	{
		String id = xmlLmnt.getAttribute("id");
		if (id == null) {
			id = "";
		}
		return id;
	}
	
	/**
	 * Returns the first direct child of type TEXT_NODE, or null if there is none. Nested elements
	 * are not searched, so the text inside a cell child is never picked up here.
	 */
	private static Node findTextNode(Element lmnt)
	{
		Node txt = null;
		
		NodeList lst = lmnt.getChildNodes();
		int sz = lst.getLength();
		for (int i=0; i <sz; i++) 
		{
			Node n = lst.item(i);
			if (n.getNodeType() == Node.TEXT_NODE)
			{
				txt = n;
				break;
			}
		}
		return txt;
	}
	
	/**
	 * Returns the first direct child element whose tag is exactly "cell", or null if there is
	 * none.
	 */
	private static Node findCellNode(Element lmnt)
	{
		Node cellN = null;
		
		NodeList lst = lmnt.getChildNodes();
		int sz = lst.getLength();
		for (int i=0; i <sz; i++) 
		{
			Node n = lst.item(i);
			if (n != null && (n instanceof Element) && ((Element)n).getTagName().equals("cell"))
			{
				cellN = n;
				break;
			}
		}
		return cellN;
	}
	
	/**
	 * Trims the text and then uses it as a bundle key. For example, " Servers " becomes "Servers",
	 * which is replaced by the bundle's value for that key if one exists and otherwise stays
	 * "Servers".
	 */
	private static String getNodeName(Node n)
	{
		String nodeName = n.getNodeValue().trim();
		if (nodeName != null)
		{
			try 			// Is there a resource?
			{
				nodeName = _bundle.getString(nodeName);
			}
			catch (MissingResourceException t)
			{
				// leave the name as it was
			}
		}
		
		return nodeName;
	}
}

package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties.LabelPropertiesPane;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DefaultMapObjectTemplateModel is an implementation of MapObjectTemplateModel interface.
 * This class will construct Map DOM Document based on specified map template DOM document
 */
public class DefaultMapObjectTemplateModel implements MapObjectTemplateModel
{
        /**
     * MapObjectTemplateModel DOM Document instance
     */
    protected Document doc;

    /**
     * Constructor
     *
     * @param _doc Map object template document
     */
    public DefaultMapObjectTemplateModel(Document _doc)
    {
        doc = _doc;
    }

    /**
     * Retrieves the node which a DOMSource object contains for standard Image mapObject
     *
     * @param _name String - Display Name for the mapObject
     * @param _type String - Indicates mapObject type (e.g. collector)
     * @param _id String - Tree nodeID of a mapObject
     * @param _left int - Left position value
     * @param _top int - Top position value
     *
     * @return DOMSource instance
     */
    public DOMSource getImageTemplate(String _name, String _type, String _id, int _left, int _top)
    {
        if (doc == null)
        {
            return null;
        }
        Node node = null;
        // The matched mapObject must carry id, name, type, toolTip, left and top attributes. If
        // one is missing, the setNodeValue calls below throw NullPointerException.
        node = MapDocumentEvaluator.getInstance().getNodeFromDocument(doc, IConstants.MAP_MAPOBJECT_TAG, IConstants.MAP_ATTR_CATEGORY, IConstants.CATEGORY_STATE); 
		
        if (node != null)
        {
            NamedNodeMap n = node.getAttributes();
            Node nodeX = n.getNamedItem(IConstants.MAP_ATTR_ID);
            nodeX.setNodeValue(_id);

            nodeX = n.getNamedItem(IConstants.MAP_ATTR_NAME);
            nodeX.setNodeValue(_name);

            nodeX = n.getNamedItem(IConstants.MAP_ATTR_TYPE);
            nodeX.setNodeValue(_type);

            nodeX = n.getNamedItem(IConstants.MAP_ATTR_TOOLTIP);
            nodeX.setNodeValue(_name);

            nodeX = n.getNamedItem(IConstants.MAP_ATTR_LEFT);
            nodeX.setNodeValue(new Integer(_left).toString());

            nodeX = n.getNamedItem(IConstants.MAP_ATTR_TOP);
            nodeX.setNodeValue(new Integer(_top).toString());

            // Walking firstChild twice reaches the label element. The template must have no
            // whitespace text between these elements, because a text node has no attributes and
            // getAttributes would return null.
            Node objectNode = node.getFirstChild();
            Node labelNode = objectNode.getFirstChild();
            n = labelNode.getAttributes();
            nodeX = n.getNamedItem(IConstants.MAP_ATTR_TEXT);
            nodeX.setNodeValue(_name);
            nodeX = n.getNamedItem(IConstants.MAP_ATTR_ICON);
            // The icon file name is built from the type, e.g. type "collector" gives
            // "collector.gif".
            nodeX.setNodeValue(_type + ".gif");
            // The comparison is case-sensitive. Only the exact value "collector" picks the
            // collector passive icon, and every other type gets the event group one.
            if (_type.equals("collector"))
            {
                nodeX = n.getNamedItem(IConstants.MAP_ATTR_PASSIVE_ICON);
                nodeX.setNodeValue("passivecollector.gif");
            }
            else
            {
                nodeX = n.getNamedItem(IConstants.MAP_ATTR_PASSIVE_ICON);
                nodeX.setNodeValue("passiveEventgroup.gif");
            }

            // The DOMSource wraps the mapObject element itself, not the whole document.
            return new DOMSource(node);
        }

        return null;
    }

    /**
     * Retrieves the node which a DOMSource object contains for stand alone Label mapObject
     *
     * @param _left int - Left position value
     * @param _top int - Top position value
     *
     * @return DOMSource instance
     */
    public DOMSource getLabelTemplate(int _left, int _top)
    {
        if (doc == null)
        {
            return null;
        }
        Node node = null;
        node = MapDocumentEvaluator.getInstance().getNodeFromDocument(doc, IConstants.MAP_MAPOBJECT_TAG, IConstants.MAP_ATTR_CATEGORY, IConstants.MAPOBJECT_ID_LABEL);
        if (node != null)
        {
            // The label starts with the default text key rather than literal text. The same
            // nesting and whitespace rule as in getImageTemplate applies to the label element.
            String defaultTextKey = LabelPropertiesPane.getDefaultTextKeyValue();
            Node labelNode = node.getFirstChild().getFirstChild();
            NamedNodeMap nodeAttrib = labelNode.getAttributes();
            Node nodeText = nodeAttrib.getNamedItem(IConstants.MAP_ATTR_TEXT);
            nodeText.setNodeValue(defaultTextKey);
            NamedNodeMap n = node.getAttributes();
            Node nodeX = n.getNamedItem(IConstants.MAP_ATTR_LEFT);
            nodeX.setNodeValue(new Integer(_left).toString());

            nodeX = n.getNamedItem(IConstants.MAP_ATTR_TOP);
            nodeX.setNodeValue(new Integer(_top).toString());

            return new DOMSource(node);
        }

        return null;
    }

    /**
     * Retrieves mapTreeNode tag node in Template Document
     *
     * @return DOMSource DOMSource instance
     */
    public DOMSource getTreeNodeTemplate()
    {
        if (doc == null)
        {
            return null;
        }
        Node node = null;
        node = MapDocumentEvaluator.getInstance().getTreeNodeFromDocument(doc, IConstants.MAPTREENODE_XML_MAPTREENODE_TAG);

        return new DOMSource(node);
    }
}

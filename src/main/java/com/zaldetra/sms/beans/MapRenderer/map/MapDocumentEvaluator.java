package com.zaldetra.sms.beans.MapRenderer.map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Finds element nodes by tag name, optionally narrowed to the first one whose attribute matches a
 * value.
 */
public class MapDocumentEvaluator {
    private static MapDocumentEvaluator _docEvaluator = null;

    /**
     * Private constructor for the singleton pattern
     */
    private MapDocumentEvaluator() {
    }

    /**
     * getInstance : Return the instance of this singleton object.
     *
     * @return MapDocumentEvaluator
     */
    public static MapDocumentEvaluator getInstance() {
        if(_docEvaluator == null) {
            _docEvaluator = new MapDocumentEvaluator();
        }
        return _docEvaluator;
    }

    /**
     * getTreeNodeFromDocument : This takes a treenode type to return you a Treenode.
     *
     * @param doc Document
     * @param tagName String
     * @return Node
     */
    public Node getTreeNodeFromDocument(Document doc, String tagName) {

        // Returns the first element with this tag in document order, or null if there is none.
        return getNodeFromDocument(doc, tagName, null, null);
    }

    /**
     * getNodeFromDocument : This takes a treenode type to return you a Treenode
     *
     * @param doc Document
     * @param tagName String
     * @param attribName String
     * @param attriValue String
     * @return Node
     */
    public Node getNodeFromDocument(Document doc, String tagName, String attribName,
                                    String attriValue) {
        Node templateNode = null;

        if(doc == null){
            return null;
        }

        NodeList nodeList = doc.getElementsByTagName(tagName);
        if(nodeList == null) {
            return null;
        }


        // Filtering happens only when both name and value are given. If either is null, the first
        // match is returned.
        if(attribName != null && attriValue != null) {

            for (int i = 0; i < nodeList.getLength(); i++) {

                Node node = nodeList.item(i);
                // Precondition: every element with this tag carries attribName.
                NamedNodeMap namedNodeMap = node.getAttributes();
                Node attribNameNode = namedNodeMap.getNamedItem(attribName);
                String attributeValue = attribNameNode.getNodeValue();

                // Matching ignores case, and the first match wins; for example "state" matches
                // "STATE".
                if (attributeValue.compareToIgnoreCase(attriValue) == 0) {
                    templateNode = node;
                    break;
                }
            }
        }
        else {
            // Get first node
            templateNode = nodeList.item(0);
        }

        // Null when nothing matched or the document is null. It is also null when the tag list is
        // empty, since item(0) of an empty NodeList is null.
        return templateNode;

    }

}

/*
 * Converts between a tree of filter and group nodes and a "Filters" XML document, in both
 * directions. createXmlDoc walks the node tree from the root group, turning groups into Group
 * elements and filters into Filter elements whose conditions sit in a flat LogicTable or a nested
 * LogicTree, then serializes the document to bytes. parseXmlDoc rebuilds MyTreeNode groups and
 * filters, LogicItem conditions and, for advanced filters, a DefaultTreeModel of AND, NOT and OR
 * nodes. Both directions share _document and _version, so a version read by parseXmlDoc is written
 * back by a later createXmlDoc on the same instance.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FilterXmlHandler {

    /**
     * The document being built or read; parseGroupNode, parseFilterNode and buildTreeXML all
     * create their elements through it, so it must be set before they run.
     */
    private Document _document = null;

    /**
     * Version attribute of the Filters root: taken from the last parsed document (null when
     * absent) and written by createXmlDoc only when non-null.
     */
    private String _version = null;

    /**
     * Tag names that buildLogicTree treats as inner tree nodes; any other element name inside a
     * LogicTree is read as a condition leaf.
     */
    private static final String[] logic = {
        "AND",
        "NOT",
        "OR"
    };

    /**
     * Expects the root MyTreeNode group; the whole tree goes under a single Group child of
     * Filters, and the indented serialized XML is returned as bytes.
     */
    public byte[] createXmlDoc(Object rootNode) throws IOException {
        // A fresh document must be in _document before parseGroupNode runs, since every helper
        // creates elements through this field.
        _document = XMLCoordinator.getInstance().getDocument();
        Element rootElement = _document.createElement("Filters");
        if (_version != null)
            rootElement.setAttribute("version", _version);
        Element rootGroupElement = parseGroupNode((MyTreeNode) rootNode);
        rootElement.appendChild(rootGroupElement);
        _document.appendChild(rootElement);
        // Runs once the tree is complete so that every text node in it has a non-null value before
        // output.
        scanTheChildren(rootElement);

        try {
            XMLOutputter xmlout = new XMLOutputter("  ", true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            xmlout.output(_document, byteStream);
            return byteStream.toByteArray();
        } catch (IOException ioe) {
            throw ioe;
        }
    }

    /**
     * Returns the root group node, or null when the bytes yield no document or the root element
     * has no element child.
     */
    public Object parseXmlDoc(byte[] data) {
        MyTreeNode rootNode = null;

        _document = XMLCoordinator.getInstance().getDocument(data);
        if (_document == null)
            return null;
        Element rootElement = _document.getDocumentElement(); // Get the root node
        _version = rootElement.hasAttribute("version") ? rootElement.getAttribute("version") : null;

        // Find the root group, there is not any valid attribute for the root group.
        Element rootGroupElement = null;
        // Only the first element child counts as the root group; whitespace text is skipped and
        // later sibling elements are ignored.
        if (rootElement.hasChildNodes()) {
            NodeList list = rootElement.getChildNodes();
            int count = list.getLength();
            for (int i = 0; i < count; ++i) {
                Node child = list.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    rootGroupElement = (Element) child;
                    break;
                }
            }
        }

        // Build the tree nodes from the root group.
        if (rootGroupElement != null)
            rootNode = parseGroupElement(rootGroupElement, true);
        return rootNode;
    }

    /**
     * Recursively visits every descendant element and replaces a null text-node value with an
     * empty string; other node types are left alone.
     */
    private void scanTheChildren(Element aElement) {
        if (aElement == null)
            return;
        NodeList nodes = aElement.getChildNodes();
        int childCount = nodes.getLength();
        Node node;
        short type;
        for (int i = 0; i < childCount; i++) {
            node = nodes.item(i);
            type = node.getNodeType();
            switch (type) {
                case Node.ELEMENT_NODE :
                    scanTheChildren((Element) node);
                    break;
                case Node.TEXT_NODE :
                    if (node.getNodeValue() == null)
                        node.setNodeValue("");
                    break;
            }
        }
    }

    //================================================= Create XML
	// =========================================================
    protected Element parseGroupNode(MyTreeNode groupNode) {
        // The root group is written without the global/local attribute, matching
        // parseGroupElement, which ignores that attribute for the root.
        Element groupElement = _document.createElement("Group");
        groupElement.setAttribute("name", groupNode.getNodeName());
        if (!groupNode.isRoot()) { // root group has no attribute,
                                    // other groups have.
            if (groupNode.getGlobal())
                groupElement.setAttribute("attribute", "global");
            else
                groupElement.setAttribute("attribute", "local");
        }

        Element subFilterElement;
        Element subGroupElement;

        // Children are written in tree order. Type 0 marks a filter and type 1 a group, the same
        // codes the parse methods give when creating nodes; a child of any other type is left out
        // of the output.
        int nodeCount = groupNode.getChildCount();
        for (int i = 0; i < nodeCount; i++) {
            MyTreeNode node = (MyTreeNode) groupNode.getChildAt(i);
            String nodename = node.getNodeName();
            if (node.getNodeType() == 0) {
                subFilterElement = parseFilterNode(node);
                groupElement.appendChild(subFilterElement);
            } else if (node.getNodeType() == 1) {
                subGroupElement = parseGroupNode(node);
                groupElement.appendChild(subGroupElement);
            }
        }

        return groupElement;
    }

    //================================================= Parse XML
	// =========================================================

    protected MyTreeNode parseGroupElement(Element groupElement, boolean isRoot) {
        // Sample Group Element:
        /*
         * <Group name="group" attribute="global"> .... </Group>
         */
        MyTreeNode groupNode = new MyTreeNode(groupElement
                .getAttribute("name"), (short) 1);
        // Any value other than "global", compared case-insensitively, including a missing
        // attribute, makes the group local.
        if (!isRoot) { // root group has no attribute, other groups have.
            String attri = groupElement.getAttribute("attribute");
            if (attri.equalsIgnoreCase("global"))
                groupNode.setGlobal(true);
            else
                groupNode.setGlobal(false);
        }
        // Filter and Group children are matched by name case-insensitively and rebuilt recursively
        // in document order; other nodes are skipped.
        if (groupElement.hasChildNodes()) {
            NodeList groupList = groupElement.getChildNodes();
            int groupChildCount = groupList.getLength();
            Node childNode;
            MyTreeNode subFilterNode;
            MyTreeNode subGroupNode;
            for (int j = 0; j < groupChildCount; j++) {
                childNode = groupList.item(j);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    if (childNode.getNodeName().equalsIgnoreCase("Filter")) {
                        subFilterNode = parseFilterElement((Element) childNode);
                        groupNode.add(subFilterNode);
                    } else if (childNode.getNodeName()
                            .equalsIgnoreCase("Group")) {
                        subGroupNode = parseGroupElement((Element) childNode,
                                false);
                        groupNode.add(subGroupNode);
                    }
                }
            }
        }
        return groupNode;
    }

    /**
     * Writes name, global/local and basic/advanced attributes, then Cell, ClassType, an optional
     * AgeLimit and finally the conditions.
     */
    protected Element parseFilterNode(MyTreeNode filterNode) {
        // Note: the valid string in the table element should be separated
		// to items.
        /*
         * <Filter name="filter1" attribute="global" type="basic"> <Cell> </Cell>
         * <ClassType> </ClassType> <AgeLimit></AgeLimit> <LogicTable> <AND>
         * <Element value="12345" /> <Element value="12345" /> <Element
         * value="12345" /> </AND> </LogicTable> </Filter> <Filter name="filter2"
         * attribute="local" type="advanced"> <Cell> </Cell> <ClassType>
         * </ClassType> <AgeLimit></AgeLimit> <LogicTree> <AND>...</AND> </LogicTree>
         * </Filter>
         */
        Element filterElement = _document.createElement("Filter");
        filterElement.setAttribute("name", filterNode.getNodeName());
        if (filterNode.getGlobal())
            filterElement.setAttribute("attribute", "global");
        else
            filterElement.setAttribute("attribute", "local");

        if (filterNode.isBasic())
            filterElement.setAttribute("type", "basic");
        else
            filterElement.setAttribute("type", "advanced");

        // Cell and ClassType are always written, while AgeLimit appears only when the node has
        // one.
        Element cellElement = _document.createElement("Cell");
        cellElement.appendChild(_document.createTextNode(filterNode.getCellName()));
        filterElement.appendChild(cellElement);

        Element classElement = _document.createElement("ClassType");
        classElement.appendChild(_document.createTextNode(filterNode
                .getEventClassName()));
        filterElement.appendChild(classElement);

        if (filterNode.getAgeLimit() != null) {
            Element ageLimitElement = _document.createElement("AgeLimit");
            ageLimitElement.appendChild(_document.createTextNode(filterNode
                    .getAgeLimit()));
            filterElement.appendChild(ageLimitElement);
        }
        // Note: the valid string in the table element should be separated
		// to items.
        if (filterNode.isBasic()) {
            // A basic filter holds one flat list combined by a single AND or OR element, chosen by
            // isANDType.
            Element tableElement = _document.createElement("LogicTable");
            filterElement.appendChild(tableElement);
            Element typeElement = null;
            if (filterNode.isANDType())
                typeElement = _document.createElement("AND");
            else
                typeElement = _document.createElement("OR");
            tableElement.appendChild(typeElement);

            Vector data = filterNode.getTableData();
            LogicItem item;
            Element subElement;
            int size = data.size();
            StringBuffer text;
            // Each item becomes an Element valued "slot : operator value"; slot severity, operator
            // = and value 5 give "severity : = 5", which createLogicItem splits back into the same
            // parts. Only the value part passes through validate.
            for (int i = 0; i < size; i++) {
                item = (LogicItem) (data.elementAt(i));
                text = new StringBuffer();
                text.append(item.getSlotName());
                text.append(" ");
                text.append(":");
                text.append(" ");
                text.append(item.getOperator());
                text.append(" ");
                String value = validate(item.getValue());
                text.append(value);
                subElement = _document.createElement("Element");
                subElement.setAttribute("value", text.toString());
                typeElement.appendChild(subElement);
            }

        } else {
            Element treeElement = _document.createElement("LogicTree");
            filterElement.appendChild(treeElement);
            DefaultTreeModel model = (DefaultTreeModel) filterNode.getTreeModel();
            Element treeRoot = buildTreeXML((DefaultMutableTreeNode) model.getRoot());
            treeElement.appendChild(treeRoot);
        }

        return filterElement;
    }

    /**
     * Mirrors buildLogicTree: a String user object becomes an element named by that string, with
     * children written recursively, and a LogicItem becomes an Element with its presentation in
     * the value attribute. A String leaf, such as an empty AND, becomes an empty element.
     */
    private Element buildTreeXML(DefaultMutableTreeNode node) {
        Element ele = _document.createElement((String) node.getUserObject());
        Element subElement = null;
        int size = node.getChildCount();
        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) node.getChildAt(i);
            subElement = null;
            Object userObject = subNode.getUserObject();
            if (userObject instanceof String) {
                if (!subNode.isLeaf())
                    subElement = buildTreeXML(subNode);
                else
                    subElement = _document.createElement((String) subNode.getUserObject());
            } else if (userObject instanceof LogicItem) {
                // createLogicItem later splits this presentation, so it needs the "slot : operator
                // value" shape.
                subElement = _document.createElement("Element");
                LogicItem item = (LogicItem) userObject;
                String value = validate(item.getRealPresentation());
                subElement.setAttribute("value", value);
            }
            ele.appendChild(subElement);
        }

        return ele;
    }

    /**
     * Any type other than "basic", compared case-insensitively, including a missing one, yields an
     * advanced filter; logicTag names the child element that holds its conditions.
     */
    protected MyTreeNode parseFilterElement(Element filterElement) {
        String logicTag = null;
        boolean isBasic;
        MyTreeNode filterNode = null;
        String type = filterElement.getAttribute("type");
        if (type.equalsIgnoreCase("basic")) {
            isBasic = true;
            logicTag = "LogicTable";
            filterNode = new MyTreeNode(filterElement.getAttribute("name"),
                    (short) 0, true);
        } else {
            isBasic = false;
            logicTag = "LogicTree";
            filterNode = new MyTreeNode(filterElement.getAttribute("name"),
                    (short) 0, false);
        }

        String attri = filterElement.getAttribute("attribute");
        if (attri.equalsIgnoreCase("global"))
            filterNode.setGlobal(true);
        else
            filterNode.setGlobal(false);

        // get the property string.
        NodeList list = filterElement.getChildNodes();
        int childCount = list.getLength();
        String nodeName;
        String nodeValue;
        Node node;
        // The label lets the advanced branch's inner loop jump straight to the next child of the
        // Filter element.
        loop: for (int i = 0; i < childCount; i++) {
            node = list.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                nodeName = node.getNodeName();
                nodeValue = null;
                if (nodeName.equalsIgnoreCase(logicTag)) {
                    if (!isBasic) {
                        NodeList treelist = ((Element) node).getChildNodes();
                        int count = treelist.getLength();
                        for (int j = 0; j < count; j++) {
                            Node treenode = treelist.item(j);
                            if (treenode.getNodeType() == Node.ELEMENT_NODE) {
                                String tablenodename = treenode.getNodeName();
                                // Only an AND element directly under LogicTree becomes the tree
                                // root; if none exists, this method sets no tree model.
                                if (tablenodename.equalsIgnoreCase("AND")) {
                                    DefaultMutableTreeNode rootnode = buildLogicTree((Element) treenode);
                                    // Now check the tree could be converted to old protocol.
                                    boolean goodForOldProtocol = true;
                                    // AND type is set true only when every direct child of the AND
                                    // root is a condition leaf: AND over two Element children
                                    // gives true, while AND containing an OR or NOT node gives
                                    // false.
                                    int childlength = rootnode.getChildCount();
                                    DefaultMutableTreeNode subNode;
                                    for (int k = 0; k < childlength; k++) {
                                        subNode = (DefaultMutableTreeNode) rootnode.getChildAt(k);
                                        Object userObject = subNode.getUserObject();
                                        if (userObject instanceof String) {
                                            goodForOldProtocol = false;
                                            break;
                                        }
                                    }
                                    filterNode.setANDType(goodForOldProtocol);
                                    filterNode.setTreeModel(new DefaultTreeModel(rootnode));
                                    continue loop;
                                }
                            }
                        }
                        continue loop;
                    }

                    // A basic filter takes the first AND or OR element in its LogicTable; AND sets
                    // AND type true, OR sets it false, and later siblings are ignored.
                    NodeList tablelist = ((Element) node).getChildNodes();
                    int length = tablelist.getLength();
                    for (int k = 0; k < length; k++) {
                        Node tablenode = tablelist.item(k);
                        if (tablenode.getNodeType() == Node.ELEMENT_NODE) {
                            String tablenodename = tablenode.getNodeName();
                            if (tablenodename.equalsIgnoreCase("AND")) {
                                filterNode.setANDType(true);
                                filterNode.setTableData(buildTableData((Element) tablenode));
                                break;
                            } else if (tablenodename.equalsIgnoreCase("OR")) {
                                filterNode.setANDType(false);
                                filterNode.setTableData(buildTableData((Element) tablenode));
                                break;
                            }
                        }
                    }
                    continue;
                } else {
                    // Now try to get the value of the sub node, there is only
                    // one text node,
                    // so just use the first child.
                    if (node.getFirstChild() != null) {
                        // Only the first child's value is used, trimmed; a blank or missing value
                        // is skipped, so that property keeps whatever the node already had.
                        nodeValue = node.getFirstChild().getNodeValue();
                        nodeValue = nodeValue.trim();
                    }
                    if (nodeValue == null || nodeValue.equals(""))
                        continue;
                }

                if (nodeName.equalsIgnoreCase("Cell"))
                    filterNode.setCellName(nodeValue);
                else if (nodeName.equalsIgnoreCase("ClassType"))
                    filterNode.setEventClassName(nodeValue);
                else if (nodeName.equalsIgnoreCase("AgeLimit"))
                    filterNode.setAgeLimit(nodeValue);
            } // end of if
        }
        return filterNode;
    }

    /**
     * Every element child, whatever its tag, contributes one LogicItem from its value attribute,
     * in document order.
     */
    private Vector buildTableData(Element element) {
        Vector vec = new Vector();
        NodeList list = element.getChildNodes(); // Get one group of logic
        int count = list.getLength();
        for (int i = 0; i < count; i++) {
            Node item = list.item(i);
            if (item.getNodeType() == Node.ELEMENT_NODE) {
                String value = ((Element) item).getAttribute("value");
                vec.addElement(createLogicItem(value));
            }
        }
        return vec;
    }

    /**
     * AND, NOT and OR in any letter case become inner nodes whose user object is the tag name as
     * written; all other elements become leaves holding a LogicItem parsed from their value
     * attribute.
     */
    private DefaultMutableTreeNode buildLogicTree(Element element) {
        DefaultMutableTreeNode node = null;
        String eleName = element.getNodeName();
        boolean isLogic = false;
        for (int i = 0; i < 3; i++) {
            if (eleName.equalsIgnoreCase(logic[i])) {
                isLogic = true;
                break;
            }
        }
        if (isLogic) {
            node = new DefaultMutableTreeNode(eleName);
            NodeList list = element.getChildNodes(); // Get one group of logic
            int count = list.getLength();
            for (int j = 0; j < count; j++) {
                Node item = list.item(j);
                if (item.getNodeType() == Node.ELEMENT_NODE) {
                    DefaultMutableTreeNode subNode = buildLogicTree((Element) item);
                    node.add(subNode);
                }
            }
        } else {
            String value = element.getAttribute("value");
            node = new DefaultMutableTreeNode(createLogicItem(value));
        }
        return node;
    }

    /**
     * Splits at the first colon, then at the first space after it. Tracing "severity : = 5": the
     * colon at 9 gives slot "severity" and remainder "= 5"; its space at 1 gives operator "=" and
     * value "5", which keeps any inner spaces. Input without a colon, or without a space after the
     * operator, makes substring throw StringIndexOutOfBoundsException.
     */
    private LogicItem createLogicItem(String value) {
        int j1 = value.indexOf(':');
        String slotName = value.substring(0, j1).trim();
        value = value.substring(j1 + 1).trim();
        int j2 = value.indexOf(' ');
        String ope = value.substring(0, j2).trim();
        String val = value.substring(j2).trim();
        val = antiValidate(val);
        LogicItem item = new LogicItem(slotName, ope, val);
        return item;
    }

    /**
     * Replaces double quotes, less-than and greater-than with entity forms, so a<"b" becomes
     * a&lt;&quot;b&quot;; other characters are copied unchanged.
     */
    private String validate(String rawText) {
        final StringBuffer bf = new StringBuffer();
        int length = rawText.length();
        char character;
        for (int i = 0; i < length; i++) {
            character = rawText.charAt(i);
            switch (character) {
                case '\"' :
                    bf.append("&quot;");
                    break;
                case '<' :
                    bf.append("&lt;");
                    break;
                case '>' :
                    bf.append("&gt;");
                    break;
                default :
                    bf.append(character);
                    break;
            }
        }
        return bf.toString();
    }

    /**
     * Reverses validate, one pass per entity, replacing occurrences until none remains, so
     * a&lt;&quot;b&quot; becomes a<"b" again.
     */
    private String antiValidate(String rawText) {
        String quote = "&quot;";
        String greater = "&gt;";
        String less = "&lt;";
        int index;
        int length;
        while (rawText.indexOf(quote) > -1) {
            index = rawText.indexOf(quote);
            length = quote.length();
            rawText = rawText.substring(0, index) + '\"' + rawText.substring(index + length);
        }

        while (rawText.indexOf(greater) > -1) {
            index = rawText.indexOf(greater);
            length = greater.length();
            rawText = rawText.substring(0, index) + '>' + rawText.substring(index + length);
        }

        while (rawText.indexOf(less) > -1) {
            index = rawText.indexOf(less);
            length = less.length();
            rawText = rawText.substring(0, index) + '<' + rawText.substring(index + length);
        }

        return rawText;
    }

}

package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class builds the XML doc out of the meta collector JTree and parses a XML
 * file and builds meta collector JTree nodes and populates the JTree.
 *
 */
public class MetaCollectorXmlHandler {

	//XML doc variables
	private Document _document = null;
	private Element rootNode = null;

	private LinkedList list = null;

	private LinkedList returnedList = new LinkedList();
	
	/**
	 * This method creates the DOM using the passed in tree node.
	 * It then writes the doc into a byte array.
	 * @param root
	 * @return the XML document as bytes
	 * @throws IOException
	 */	
	public byte[] createXmlDoc(DefaultMutableTreeNode root) throws IOException {
		// Each call replaces the held document, so a handler does not keep state from an earlier
		// build or parse.
		_document = XMLCoordinator.getInstance().getDocument();
					
		String version = new String("1.0");
		
		Element rootElement = createDocumentTree(root);
		
		_document.appendChild(rootElement);
		
		// parseXmlDoc only rebuilds the tree when this attribute reads "1.0", so the written and
		// accepted versions must change together.
		rootElement.setAttribute("version", version);
		try {
			XMLOutputter xmlout = new XMLOutputter("  ", true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			xmlout.output(_document, byteStream);
			return byteStream.toByteArray();
		} catch ( IOException ioe ) {
			throw ioe;
		}
	}
	
	/**
	 * This method creates the DOM document that represents the meta collector Grid XML document
	 * @param root
	 * @return the document's root element
	 */
	protected Element createDocumentTree(DefaultMutableTreeNode root) {
		Element rootElement = _document.createElement("MetaCollectorDefinition");
		Element metaCollectorGroupElement = null;
		Element metaCellElement = null;
		// The tree has two levels: each root child becomes a MetaCollector group and each
		// grandchild a Collector. Every node must be a MetaCollectorNode, or the casts throw
		// ClassCastException.
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			MetaCollectorNode metaNode = (MetaCollectorNode) root.getChildAt(i);
			metaCollectorGroupElement = _document.createElement("MetaCollector");
			rootElement.appendChild(metaCollectorGroupElement);
			metaCollectorGroupElement.setAttribute("name", metaNode.getNodeName());
			int size = metaNode.getChildCount();
			for (int j=0; j < size; j++) {
				MetaCollectorNode child = (MetaCollectorNode) metaNode.getChildAt(j);
					//Create the element and hookup all of the data
					metaCellElement = _document.createElement("Collector");
					metaCollectorGroupElement.appendChild(metaCellElement);
					metaCellElement.setAttribute("cell",child.getCellName());
					metaCellElement.setAttribute("name",child.getFullPathName());
				}
			}
		return rootElement;
	}
	
	/**
	 * This method receives a byte array representing a meta collector Grid
	 * in xml format and creates JTree nodes for the XML document.
	 * @param data
	 * @return Object
	 */
	public Object parseXmlDoc(byte[] data, MetaCollectorTree mcTree) {
		_document = XMLCoordinator.getInstance().getDocument(data);

		// A document that cannot be parsed yields null, and the tree is left as it was.
		if (_document == null) {
			SingletonFactory.getDebugInstance().debugIt("Error in MetaCollectorXmlHandler.parseXmlDoc method.",1); 
			return null;
		} else {
			Element rootElement = _document.getDocumentElement();
			String versionNumber = rootElement.getAttribute("version");
			// A DOM getAttribute gives an empty string for a missing attribute. A document without
			// "1.0" returns its version string but leaves the tree untouched.
			if ((versionNumber!=null) && (versionNumber.equals("1.0"))) {
				MetaCollectorNode root = getXmlTree(rootElement);
				mcTree.setMetaTreeRoot(root);
			}
			return versionNumber;
		}
	}
	
	/**
	 * This method receives a dom document root node and creates a JTree of MetaCollectorNodes
	 * @param metaGroupNode
	 * @return MetaCollectorNode
	 */
	protected MetaCollectorNode getXmlTree(Element metaGroupNode) {
		
		NodeList list = metaGroupNode.getChildNodes();
		int childCount = list.getLength();
		Node metaCollector = null;
		MetaCollectorNode metaNode = null;
		String metaCollectorTag = null;
		
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("menuitems");
		
		MetaCollectorNode root = new MetaCollectorNode(MetaCollectorNode.ROOT_TYPE);
		root.setNodeName(bundle.getString("meta.collector.tree.root.label"));
		
		for (int i=0; i<childCount; i++) {
			metaCollector = list.item(i);
			// Whitespace and other non-element children are skipped. Group tags are matched
			// case-insensitively, and unknown tags are only logged.
			if (metaCollector.getNodeType() == Node.ELEMENT_NODE) {
				metaCollectorTag = metaCollector.getNodeName();
				if (metaCollectorTag.equalsIgnoreCase("MetaCollector")) {
					metaNode = getMetaCollectorNode((Element) metaCollector);
					if (metaNode != null)
						root.add(metaNode);
				} else {
					SingletonFactory.getDebugInstance().debugIt("Error in MetaCollectorXmlHandler.getMetaCollectorNodes method.",3);
				}
			}
		}
		return root;

	}
	
	/**
	 * Given the "MetaCollector" tag node element, get 2 level nodes, the parent 
	 * entity and the child collectors.
	 * @param metaCollector
	 * @return MetaCollectorNode
	 */
	protected MetaCollectorNode getMetaCollectorNode(Element metaCollector) {
		String metaName = metaCollector.getAttribute("name");
		MetaCollectorNode metaNode = null;
		
		// A missing name attribute comes back as an empty string, so the group is still created
		// with an empty name.
		if (metaName != null) {
			metaNode = new MetaCollectorNode(MetaCollectorNode.META_TYPE);
			metaNode.setNodeName(metaName);
			NodeList children = metaCollector.getChildNodes();
      		int childCount = children.getLength();
      		Node childNode = null;
      		Element collectors = null;
      		NodeList nodeList = null;
      		
      		MetaCollectorNode collectorNode = null;
      		for (int i=0; i<childCount; i++)  {
      			childNode = children.item(i);
      			// Any element child is read as a collector, whatever its tag. A missing cell or
      			// name attribute gives an empty string rather than skipping the collector.
      			if (childNode.getNodeType() == Node.ELEMENT_NODE)  {
      				collectors = (Element) childNode;
      				nodeList = collectors.getChildNodes();
      				int size = nodeList.getLength();
      				String cell = collectors.getAttribute("cell");
      				String collector = collectors.getAttribute("name");
      				if (cell!=null && collector!=null) {
          				collectorNode = new MetaCollectorNode(MetaCollectorNode.COLLECTOR_TYPE);
          				collectorNode.setCellName(cell);
          				collectorNode.setFullPathName(collector);
          				collectorNode.setNodeName(getShortName(collector));
          				metaNode.add(collectorNode);
      				}
      			}
      		}
		} else {
			SingletonFactory.getDebugInstance().debugIt("Error in MetaCollectorXmlHandler.getMetaCollectorName method, Meta's name: " + metaName,3);
		}
		return metaNode;
	}

	/**
	 * Get the collector's short name (the last comma separated part) from
	 * the passed in reference name.
	 * @param fullPathName
	 * @return String
	 */
	private String getShortName(String fullPathName) {
		String shortName = null;
		String temp = null;
		// One leading bracket and everything from the first closing bracket on are dropped. For
		// example "[host, Memory, Free]" becomes "Free". An empty or bracket-only name has no
		// tokens and returns null.
		if (fullPathName.startsWith("[")) {
			fullPathName = fullPathName.substring(fullPathName.indexOf("[")+1);
		}
		if (fullPathName.endsWith("]")) {
			fullPathName = fullPathName.substring(0, fullPathName.indexOf("]"));
		}
		StringTokenizer st = new StringTokenizer(fullPathName, ",");
		int size = st.countTokens();
		for (int i=0; i<size; i++) {
			temp = st.nextToken();
			if  (i==size-1) {
				shortName = temp.trim();
			}
		}
		return shortName;
	}
}

/*
 * Converts an event-view tree to XML bytes and reads such XML back. Writing walks MyTreeNode
 * children recursively: groups become Group elements, filters become Filter elements, and
 * slot-order children become SlotOrder elements, all under an EventViews root. Reading walks the
 * same element shapes but builds no tree; it only records filter and slot-order links in the
 * EventViewCache singleton. Both directions record those links, so the cache fills whether a view
 * is loaded or saved. The _document and _version fields carry over between calls: each public
 * method sets _document anew, and a version read by parseXmlDoc is written out by a later
 * createXmlDoc.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventViewXmlHandler {

	/**
	 * Working DOM document; the protected builders create elements from it, so they rely on
	 * createXmlDoc having set it first.
	 */
	private Document _document = null;
	/**
	 * Version attribute of the last parsed file, or null when it had none or nothing was parsed;
	 * createXmlDoc copies it onto the new root.
	 */
	private String _version = null;
	
	public EventViewXmlHandler() {
	}
	
	public byte[] createXmlDoc(Object rootNode) throws IOException {
	
		_document = XMLCoordinator.getInstance().getDocument();
		Element rootElement = _document.createElement("EventViews");
		if (_version != null) {
			rootElement.setAttribute("version", _version);
		}
		// The root must be a group node, since the cast fails with a ClassCastException otherwise;
		// its whole subtree becomes one Group element under EventViews.
		Element rootGroupElement = parseGroupNode((MyTreeNode)rootNode);
		rootElement.appendChild(rootGroupElement);
		
		_document.appendChild(rootElement);
				
		try {
			XMLOutputter xmlout = new XMLOutputter("  ", true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			xmlout.output(_document, byteStream);
			return byteStream.toByteArray();
		} catch (IOException ioe) {
			throw ioe;
		}
	}
	
	public boolean parseXmlDoc(byte[] data) {

 		_document = XMLCoordinator.getInstance().getDocument(data);

		// A null document means the bytes could not be turned into a document; _version and the
		// cache are left untouched in that case.
		if (_document == null) {
			return false;
		}
		
		Element rootElement = _document.getDocumentElement();
		_version = rootElement.hasAttribute("version") ? rootElement.getAttribute("version") : null;

		Element rootGroupElement = null;
		// Only the first element child of the root is read as the root group; text nodes such as
		// whitespace are skipped, and any later elements are ignored.
		if (rootElement.hasChildNodes()) {
			NodeList list = rootElement.getChildNodes();
			int count = list.getLength();
			for (int i=0; i<count; i++) {
				Node child = list.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					rootGroupElement = (Element)child;
					break;
				}
			}
		}
		
		// A root with no element child still counts as success, just with no links added.
		if (rootGroupElement != null) {
			parseGroupElement(rootGroupElement);
		}

		return true;
	}	
	
	protected Element parseGroupNode(MyTreeNode groupNode) {

		Element groupElement = _document.createElement("Group");
		groupElement.setAttribute("name", groupNode.getNodeName());
		int nodeCount = groupNode.getChildCount();

		// Children of any type other than 0 or 1 produce no element.
		for (int i=0; i<nodeCount; i++) {
			MyTreeNode node = (MyTreeNode)groupNode.getChildAt(i);

			node.getNodeName();

			// node type 0 is a filter, 1 is a group
			if (node.getNodeType() == 0) {
				Element filterElement = parseFilterNode(node);
				groupElement.appendChild(filterElement);
			}
			else if (node.getNodeType() == 1) {
				Element subGroupElement = parseGroupNode(node);
				groupElement.appendChild(subGroupElement);
			}
		}

		return groupElement;
	}
	
	protected void parseGroupElement(Element groupElement) {
	
		if (!groupElement.hasChildNodes()) {
			return;
		}
		
		NodeList groupList = groupElement.getChildNodes();
		int groupChildCount = groupList.getLength();
		for (int j=0; j<groupChildCount; j++) {
			Node childNode = groupList.item(j);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {

				// Names are compared ignoring case, so a "group" or "FILTER" element is accepted
				// too; elements with other names are skipped together with their subtrees.
				if (childNode.getNodeName().equalsIgnoreCase("Filter")) {
					parseFilterElement((Element)childNode);
				}
				else if (childNode.getNodeName().equalsIgnoreCase("Group")) {
					parseGroupElement((Element)childNode);
				}
			}
		}
	}

	protected Element parseFilterNode(MyTreeNode filterNode) {

		Element filterElement = _document.createElement("Filter");

		String filterName = filterNode.getNodeName();
		filterElement.setAttribute("name", filterName);

		int nodeCount = filterNode.getChildCount();

		// Only type 2 children are written, and each yields a SlotOrder element and a pair of
		// cache links; for filter "A" with slot order "S", S is added under A and A under S.
		for (int i=0; i<nodeCount; i++) {
			MyTreeNode node = (MyTreeNode)filterNode.getChildAt(i);

			// node type 2 is a slot order
			if (node.getNodeType() == 2) {
	
				String nodeName = node.getNodeName();
	
				Element slotOrderElement = _document.createElement("SlotOrder");
				slotOrderElement.setAttribute("name", nodeName);
				filterElement.appendChild(slotOrderElement);
	
				EventViewCache.getInstance().addRelatedSlotOrder(filterName, nodeName);
				EventViewCache.getInstance().addRelatedFilter(nodeName, filterName);
			}
		}

		return filterElement;
	}

	/**
	 * Mirror of parseFilterNode for reading: each SlotOrder child adds the same two cache links,
	 * while other element children are ignored.
	 */
	protected void parseFilterElement(Element filterElement) {
	
		String filterName = filterElement.getAttribute("name");
	
		NodeList list = filterElement.getChildNodes();
		int childCount = list.getLength();
		for (int i=0; i<childCount; i++) {
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = node.getNodeName();
				String nodeValue = ((Element)node).getAttribute("name");
				
				if (nodeName.equalsIgnoreCase("SlotOrder")) {
					EventViewCache.getInstance().addRelatedSlotOrder(filterName, nodeValue);
					EventViewCache.getInstance().addRelatedFilter(nodeValue, filterName);
				}
			}
		}
	}
}

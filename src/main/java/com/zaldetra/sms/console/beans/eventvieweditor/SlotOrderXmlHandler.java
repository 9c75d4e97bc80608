package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the SlotOrders XML. The version read by parseXmlDoc is kept in _version and
 * written back by the next createXmlDoc.
 */
public class SlotOrderXmlHandler implements IXmlHandler {

	private Document _document = null;
	private String _version = null;

    /**
     * API to create XML Document (SlotOrders)
     */
    @Override
    public byte[] createXmlDoc(Object data) throws IOException { 

		// Replaces _document on every call, so _document always holds the last document built or
		// parsed.
		_document = XMLCoordinator.getInstance().getDocument();

		// create the root element
		Element rootElement = _document.createElement("SlotOrders");
			
        	// append version attribute to root element
            if (_version != null) {
            	rootElement.setAttribute("version", _version);
            }
		

		// data must be a DefaultListModel of MyTreeNode, otherwise a ClassCastException is thrown.
		// An empty model yields a bare SlotOrders root.
		DefaultListModel model = (DefaultListModel) data;
		if (!model.isEmpty()) {
			// iterate thru model and create subelements for SlotOrder
			int size = model.getSize();
			for (int i = 0; i < size; i++) {
                Element ele = _document.createElement("SlotOrder");
				MyTreeNode slotorder = (MyTreeNode) model.elementAt(i);
                                slotorder.getNodeName();
				// Falls back to the display text when the node has no node name.
				if (slotorder.getNodeName() == null) {
	                ele.setAttribute("name", slotorder.getDisplayText());
	             }
                else {
                   ele.setAttribute("name", slotorder.getNodeName());
                    }


                /*
                    * For slot order set eventClass attribute if the eventClassName exists.
                */
                String eClassName = slotorder.getEventClassName();
                if(eClassName !=null) {
                        ele.setAttribute("eventClass", eClassName);
                    }


                /*
                 * Set attribute (global/local) to slot order
                */
                if (slotorder.getGlobal()) {
                    ele.setAttribute("attribute", "global");
                     }
                else {
                    ele.setAttribute("attribute", "local");
                    }



				
				// Slots are written in vector order, and every element must be a String.
				if ((slotorder.getVector() != null) && (slotorder.getVector().size() > 0)) {
					Vector slots = slotorder.getVector();
					int slotNumber = slots.size();
					for (int j = 0; j < slotNumber; j++) {
						Element slot = _document.createElement("Slot");
						slot.setAttribute("name", (String)slots.elementAt(j));
						ele.appendChild(slot);
					}
				}
				rootElement.appendChild(ele);
			}

		}

		// The root is attached only after all its children are built.
		_document.appendChild(rootElement);

		// serialize the data created in the the model into a character stream
		try {
			XMLOutputter xmlout = new XMLOutputter("  ", true);		
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			xmlout.output(_document, byteStream);
			return(byteStream.toByteArray());

		} catch (IOException ioe) {
			throw ioe;
		}
    }

    /*
     * method to parse the XML Document for a slot order container.
     * If successful, it returns the resulting Model which contains
     * the SlotOrders in the form of treeNodes under the root.
     */

    @Override
    public Object parseXmlDoc(byte[] data) {
        _document = XMLCoordinator.getInstance().getDocument(data);
        if (_document == null) {
     		return(null);
		}


		DefaultListModel model = new DefaultListModel();

        Element rootElement = _document.getDocumentElement();
        
        // DOM getAttribute returns an empty string, not null, when the attribute is absent.
        _version = rootElement.hasAttribute("version") ? rootElement.getAttribute("version") : null;

        if (rootElement.hasChildNodes()) {
            NodeList list = rootElement.getChildNodes();
            int length = list.getLength();
            for(int i=0; i<length; i++) {
                Node node = list.item(i);
                // Only element children named SlotOrder, matched case-insensitively, are taken.
                // Whitespace text nodes and other elements are skipped.
                if (node.getNodeType() == Node.ELEMENT_NODE && 
						node.getNodeName().equalsIgnoreCase("SlotOrder")) {
					MyTreeNode slotorder = parseForSlotOrder(node);
		    		model.addElement(slotorder);
				}

            }
        }
		return(model);
	
    }


    /**
     * parseForSlotOrder reads a "SlotOrder" element, collects the names
     * of its "Slot" children, creates a treeNode for it and returns
     * the treeNode.
     */

    private MyTreeNode parseForSlotOrder(Node topNode) {
    	MyTreeNode slotorder = new MyTreeNode(((Element)topNode).getAttribute("name"), (short) 2);
        String globalAttri = ((Element)topNode).getAttribute("attribute");
               // Any value other than "global", in any case, and a missing attribute both give a
               // local slot order.
               if(globalAttri.equalsIgnoreCase("global")){
	            	slotorder.setGlobal(true);
                    }
                    else{
	            	slotorder.setGlobal(false);
                    }

        String eventClass = ((Element)topNode).getAttribute("eventClass");
        // An absent eventClass attribute reads as an empty string, so the node keeps its own event
        // class name.
        if ((eventClass != null) && (!(eventClass.equals("")))) {
                        // set the event class name only if the XML contains one
                 slotorder.setEventClassName(eventClass);
                }


        if (topNode.hasChildNodes())
        {
        	NodeList list = topNode.getChildNodes();
            int length = list.getLength(); 
            Vector slots = new Vector();
            for (int i=0; i<length; i++)
            {
            	Node n = list.item(i);
	            if (n.getNodeType() == Node.ELEMENT_NODE)
	            {  
					String nodeName  = n.getNodeName();
            	    String nodeAttri = ((Element)n).getAttribute("name");
					// Non-Slot elements and Slot elements with a blank name are dropped. Document
					// order is kept.
					if (nodeAttri != null && 
						nodeAttri.trim().length()>0  &&
						nodeName.equalsIgnoreCase("Slot")) {
            	    	slots.addElement(nodeAttri);
					}
	            }
            }        
   		// setVector is called only when at least one slot was found.
   		if(!slots.isEmpty()){
         	slotorder.setVector(slots);
		}

        }
     	return(slotorder);
    }
}

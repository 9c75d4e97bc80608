/*
 * Turns a filter expression written as XML into a list of CriteriaTask and CriteriaGroup objects.
 * The constructor parses the string once into the DOM held in doc; parseXML then walks the root's
 * children, parseGroup recurses into nested group elements, and parseTask reads leaf task
 * elements. An operation element between siblings is held and stamped onto the next task or group,
 * so each connective belongs to the item after it. Parse failures surface from the constructor as
 * IllegalArgumentException.
 */
package com.zaldetra.sas.domain.advancedfilter;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

///////////////////////////////////////////////////////////////////////////////
//
// Class: FilterXMLToVoParser
//
// Description: This will parse to Filter XML from front-end application 
//              and convert the same to a set of VO as defined under 
//              *.vo. The parsing will happen Recursively for each of 
//              the Group and Task Object. 
//              
///////////////////////////////////////////////////////////////////////////////
public class FilterXMLToVoParser
{	
	// Holds the filterXML
	private Document doc =null; 
	
	/**
	 * Builds a fresh DocumentBuilderFactory on every call, so each parse gets its own builder; the
	 * returned Document is not stored here, the constructor assigns it.
	 */
	public Document parserXML(InputSource ir) throws SAXException, IOException, ParserConfigurationException  
	{
		Document doc;
		DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations and external entities
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// This feature name is understood by Xerces-based parsers. A parser without it throws
		// ParserConfigurationException, which the constructor rethrows as IllegalArgumentException.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// With XInclude off, include elements stay ordinary elements; with expansion off, entity
		// references stay as reference nodes instead of being replaced by their text.
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.parse(ir);
		return doc; 
	}
	/**
	 * Any failure, including a null string, is rethrown as IllegalArgumentException with the
	 * original exception as its cause.
	 */
	public FilterXMLToVoParser(String xmlString)
	{
		try
		{
			StringReader sr = new StringReader(xmlString);
			// The parsed tree is kept for parseXML, so parsing runs once per instance and repeated
			// parseXML calls walk the same Document.
			this.doc = parserXML(new InputSource(sr));
		}
		catch(Exception error)
	    {
	        throw new IllegalArgumentException("Unable to parse filter XML", error);
	    }
	}
	
	/**
	 * Returns null only when the document has no child nodes; otherwise the list may be empty if
	 * the root holds no task or group elements.
	 */
	public List parseXML()
	{
		NodeList list = doc.getChildNodes();
		if(list.getLength() >0)
		{
			// Item 0 is taken as the logic-table root; a comment or processing instruction placed
			// before the root element would be taken instead and yield an empty list.
			Node logicTable = list.item(0);
			return parseLogicTableNode(logicTable);
		}
		
		return null;
	}

	/**
	 * Children with any other name, including whitespace text nodes named #text, are skipped, so
	 * indented XML parses the same as compact XML.
	 */
	private List parseLogicTableNode(Node logicTable) 
	{
		NodeList list = logicTable.getChildNodes();
		List criteriaList = new ArrayList();
		Node child;
		String nodeName;
		// Example: task A, operation " AND ", task B yields [A, B] with A's operator null and B's
		// operator " AND ", the text untrimmed; a trailing operation with nothing after it is
		// dropped.
		String operatorValue=null;
		
		for(int i=0; i< list.getLength(); i++)
		{
			child=list.item(i);
			nodeName=child.getNodeName();
			if(nodeName.equals("task"))
			{
				CriteriaTask task = parseTask(child);
				// Applied only when one is pending, then cleared so it binds to exactly one item.
				if(null !=operatorValue)
				{
					task.setOperator(operatorValue);
					operatorValue=null;
				}
				criteriaList.add(task);
			}
			else if(nodeName.equals("group"))
			{
				CriteriaGroup group = parseGroup(child);
				if(null !=operatorValue)
				{
					group.setOperator(operatorValue);
					operatorValue=null;
				}
				criteriaList.add(group);
			}
			else if(nodeName.equals("operation"))
			{
				operatorValue=child.getTextContent();
			}
		}
		return criteriaList; 
	}
	
	/**
	 * An operation child inside a task is the slot comparison, stored as the slot operator and
	 * separate from the connective between items; a repeated child name overwrites the earlier
	 * value.
	 */
	private CriteriaTask parseTask(Node task) 
	{
		NodeList list = task.getChildNodes();
		CriteriaTask objTask = new CriteriaTask();
		Node child;
		String nodeName;
		for(int i=0; i< list.getLength(); i++)
		{
			child=list.item(i);
			nodeName=child.getNodeName();
			
			if(nodeName.equals("slotname"))
			{
				objTask.setSlotName(child.getTextContent());
			}
			else if(nodeName.equals("operation"))
			{
				objTask.setSlotOperator(child.getTextContent());
			}
			else if(nodeName.equals("slotvalue"))
			{
				objTask.setValue(child.getTextContent());
			}
		}
	 return objTask;	 
	}

	/**
	 * Unlike the top level, nested items always get setOperator, so the first item of a group, or
	 * any with no operation before it, gets an explicit null operator.
	 */
	private CriteriaGroup parseGroup(Node group) 
	{	
		CriteriaGroup objGroup = new CriteriaGroup();
		Node child;
		String nodeName;
		String operatorValue=null;
		
		NodeList list = group.getChildNodes();
		
		NamedNodeMap map = group.getAttributes();
		// The group element must carry a bracketType attribute: getNamedItem returns null when it
		// is absent, and the next line then throws NullPointerException.
		Node bracketNode = map.getNamedItem("bracketType");
		
		String bracketValue = bracketNode.getTextContent();
		objGroup.setBracketType(bracketValue);
		List taskGroupList = new ArrayList(); 
		// The list is attached before the loop fills it, so the group and the loop share one list
		// instance.
		objGroup.setTaskGroupList(taskGroupList);
		
		for(int i=0; i< list.getLength(); i++)
		{
			child=list.item(i);
			nodeName=child.getNodeName();
			if(nodeName.equals("group"))
			{
				CriteriaGroup childGroup = parseGroup(child);
				childGroup.setOperator(operatorValue);
				taskGroupList.add(childGroup);
				operatorValue=null;
			}
			else if(nodeName.equals("task"))
			{
				CriteriaTask childTask = parseTask(child);
				childTask.setOperator(operatorValue);
				taskGroupList.add(childTask);
				operatorValue=null;
			}
			else if(nodeName.equals("operation"))
			{
				operatorValue=child.getTextContent();
			}
		}
		
		return objGroup; 
	}
	
	/**
	 * Parses a two-task sample joined by AND and prints any stack trace; it only builds the parser
	 * and never calls parseXML.
	 */
	public static void main(String args[])
	{
		
		String xmlString = "<LogicTable><task><slotname>pn_is_predicted</slotname><operation><![CDATA[ : equals ]]></operation><slotvalue>TRUE</slotvalue></task><operation><![CDATA[ AND ]]></operation><task><slotname>status</slotname><operation><![CDATA[ : not_equals ]]></operation><slotvalue>CLOSED</slotvalue></task></LogicTable>";
	    try
        {     
            new FilterXMLToVoParser(xmlString);
        }
        catch(Exception  e)
        {
           e.printStackTrace();
        }
	}
}

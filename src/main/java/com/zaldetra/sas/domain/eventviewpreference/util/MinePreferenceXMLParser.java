/*
 * Converts preference XML into an EventViewTableTo. It holds one EventViewColumnTo per
 * CUSTOM_SLOT_ORDER/MINE_SLOT_ORDER/COLUMN element and one SortCriteria per
 * CUSTOM_SLOT_ORDER/MINE_SORT_ORDER/ORDER element, both in document order. The two XPath
 * expressions are compiled once when the class loads and shared by all callers, so each evaluation
 * locks on its expression. convert parses the string with XMLUtil, builds the column and sort
 * arrays, and returns null when an XPath evaluation fails.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewColumnTo;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewTableTo;

import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MinePreferenceXMLParser
{

	/**
	 * Both stay null if compilation fails, since the error is only printed.
	 */
	private static XPathExpression fetchColumnListExpr = null;
	private static XPathExpression fetchColumnSortInfoExpr = null;
	
	static
	{
		initializeXPath();
	}
	
	private static void initializeXPath()
	{
		XPathFactory factory = XPathFactory.newInstance();
		XPath path = factory.newXPath();
		try
		{
			// With the XMLConstants values this compiles to
			// //CUSTOM_SLOT_ORDER/MINE_SLOT_ORDER/COLUMN, which matches that path at any depth.
			fetchColumnListExpr = path.compile("//" + XMLConstants.CUSTOM_SLOT_ORDER + "/" + XMLConstants.MINE_SLOT_ORDER + "/" + XMLConstants.COLUMN);
			fetchColumnSortInfoExpr = path.compile("//" + XMLConstants.CUSTOM_SLOT_ORDER + "/" + XMLConstants.MINE_SORT_ORDER + "/" + XMLConstants.ORDER);
		}
		catch (XPathExpressionException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * XML with none of the matched elements still yields a table, with empty column and sort
	 * arrays.
	 */
	public static EventViewTableTo convert(String xml)
	{
		EventViewTableTo resultTable = null;
		try
		{
			Document doc = XMLUtil.createDocument(xml);
			EventViewColumnTo columns[] = createEventViewColumns(doc);
			SortCriteria columnSortInfo[] = createColumnSortInfoList(doc);
			resultTable = new EventViewTableTo();
			resultTable.setColumns(columns);
			resultTable.setColumnSortInfo(columnSortInfo);
		}
		catch (XPathExpressionException e)
		{
			e.printStackTrace();
		}
		return resultTable;
	}

	private static SortCriteria[] createColumnSortInfoList(Document doc) throws XPathExpressionException
	{
		NodeList orderList;
		// The compiled expression is shared across threads, so each evaluation runs under that
		// expression's own lock.
		synchronized (MinePreferenceXMLParser.fetchColumnSortInfoExpr)
		{
			orderList = (NodeList) MinePreferenceXMLParser.fetchColumnSortInfoExpr.evaluate(doc, XPathConstants.NODESET);
		}
		SortCriteria[] result = null;
		int no_of_records = orderList.getLength();
		result = new SortCriteria[no_of_records];
		Node orderNode;
		SortCriteria sortCriteria;
		for (int i = 0; i < no_of_records; i++)
		{
			orderNode = orderList.item(i);
			sortCriteria = MinePreferenceXMLParser.createColumnSortInfo(orderNode);
			result[i] = sortCriteria;
		}
		return result;
	}

	/**
	 * Reads SLOT_NAME and TYPE from the ORDER children, a later duplicate overwriting an earlier
	 * one. NUMBER is ignored, so position in the result comes from document order alone. Without a
	 * TYPE the order stays descending, and without a SLOT_NAME the slot name is null.
	 */
	private static SortCriteria createColumnSortInfo(Node orderNode) {
		NodeList orderAtrribs = orderNode.getChildNodes();
		Node attrib;
		// 1 = ascending, 2 = descending
		int order = SortCriteria.OS_SORT_DESCENDING;
		String slot_name = null;
		String name;
		String value;
		for (int i = 0; i < orderAtrribs.getLength(); i++)
		{
			attrib = orderAtrribs.item(i);
			name = attrib.getNodeName();
			value = attrib.getTextContent();
			if (name.equals(XMLConstants.SLOT_NAME))
			{
				slot_name = value;
			}
			else if (name.equals(XMLConstants.TYPE))
			{
				// Matching is exact and case-sensitive: "ASCENDING" sorts ascending, while
				// "ascending" or any other text gives descending.
				if (value.equals(XMLConstants.ASCENDING))
				{
					order = SortCriteria.OS_SORT_ASCENDING;
				}
				else
				{
					order = SortCriteria.OS_SORT_DESCENDING;
				}
			}
		}
		SortCriteria colSortInfo = new SortCriteria(slot_name, order);
		return colSortInfo;
	}

	private static EventViewColumnTo[] createEventViewColumns(Document doc) throws XPathExpressionException
	{
		NodeList columnsList;
		synchronized (MinePreferenceXMLParser.fetchColumnListExpr)
		{
			columnsList = (NodeList) MinePreferenceXMLParser.fetchColumnListExpr.evaluate(doc, XPathConstants.NODESET);
		}
		EventViewColumnTo[] columns = null;
		int no_of_columns = columnsList.getLength();
		columns = new EventViewColumnTo[no_of_columns];
		Node columnNode;
		EventViewColumnTo column;
		for (int i = 0; i < no_of_columns; i++)
		{
			columnNode = columnsList.item(i);
			column = MinePreferenceXMLParser.createEventViewColumn(columnNode);
			columns[i] = column;
		}
		return columns;
	}

	/**
	 * Collects each child's node name and trimmed text into a map for the EventViewColumnTo
	 * constructor; a repeated name keeps its last value, and an empty element such as DISPLAY_NAME
	 * maps to an empty string.
	 */
	private static EventViewColumnTo createEventViewColumn(Node columnNode)
	{
		EventViewColumnTo column = null;
		NodeList colAttrbs = columnNode.getChildNodes();
		Map<String, String> attribMap = new HashMap<String, String>();
		Node attrb;
		for (int i = 0; i < colAttrbs.getLength(); i++)
		{
			attrb = colAttrbs.item(i);
			attribMap.put(attrb.getNodeName(), attrb.getTextContent().trim());
		}
		column = new EventViewColumnTo(attribMap);

		return column;
	}

	/**
	 * Runs convert on sample preference XML with three columns and two sort orders; the result is
	 * discarded.
	 */
	public static void main(String[] args) {
		String xml = "<CUSTOM_SLOT_ORDER>"
			+"<MINE_SLOT_ORDER>"
				+ "<COLUMN>"
					+ "<SLOT_NAME>status</SLOT_NAME>"
					+ "<WIDTH>25</WIDTH>"
					+ "<DISP_ORDER>2</DISP_ORDER>"
					+ "<STATUS>DELETED</STATUS>"
				+ "</COLUMN>"
				+ "<COLUMN>"
				+ "<STATUS>ACTIVE</STATUS>"
				+ "<SLOT_NAME>severity</SLOT_NAME>"
				+ "<WIDTH>15</WIDTH>"
				+ "</COLUMN>"
				+ "<COLUMN>"
					+ "<SLOT_NAME>mc_incident_time</SLOT_NAME>"
					+ "<STATUS>ACTIVE</STATUS>"
					+ "<DISPLAY_NAME></DISPLAY_NAME>"
					+ "<WIDTH>10</WIDTH>"
					+ "<DISP_ORDER>4</DISP_ORDER>"
				+ "</COLUMN>"
			+ "</MINE_SLOT_ORDER>"
			+ "<MINE_SORT_ORDER>"
				+ "<ORDER>"
					+ "<NUMBER>1</NUMBER>"
					+ "<TYPE>ASCENDING</TYPE>"
					+ "<SLOT_NAME>SEVERITY</SLOT_NAME>"
				+ "</ORDER>"
				+ "<ORDER>"
					+ "<NUMBER>2</NUMBER>"
					+ "<TYPE>ASCENDING</TYPE>"
					+ "<SLOT_NAME>mc_incident_time</SLOT_NAME>"
				+ "</ORDER>"
			+ "</MINE_SORT_ORDER>"
		+ "</CUSTOM_SLOT_ORDER>";
		convert(xml);
	}
}

/*
 * Builds ordered lists of SlotOrderKeyTo column entries from three sources: a set of keys sorted
 * by SlotOrderKeyToComparator, the children of a MINE_SLOT_ORDER element in preference XML, and a
 * single EventViewColumnTo. XML input is parsed by XMLUtil, and the MINE_SLOT_ORDER element is
 * found with XPath before each child is converted field by field. The private test helpers and
 * main print the ids of the entries built, taken either from a serialized SlotOrderExtDefinitionTo
 * file or from sample XML.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderExtDefinitionTo;
import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderKeyTo;
import com.zaldetra.sas.domain.eventlistcolumneditor.to.util.SlotOrderKeyToComparator;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewColumnTo;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MineOperationsUtil
{
	/**
	 * Copies the set into a new list before sorting, so the caller's set is left untouched; an
	 * empty set yields an empty list.
	 */
	public static LinkedList<SlotOrderKeyTo> createColumnOrderList(Set<SlotOrderKeyTo> keys)
	{

		LinkedList<SlotOrderKeyTo> keysList = new LinkedList<SlotOrderKeyTo>(keys);
		Collections.sort(keysList, new SlotOrderKeyToComparator());
		return keysList;

	}

	/**
	 * Each child node becomes one entry, with its position plus one passed as the display order,
	 * so the first child gets 1; any text nodes the document keeps between elements are converted
	 * too and take positions.
	 */
	public static LinkedList<SlotOrderKeyTo> createColumnOrderList(Node mineSlotOrderNode)
	{
		LinkedList<SlotOrderKeyTo> result = new LinkedList<SlotOrderKeyTo>();
		NodeList columnList = mineSlotOrderNode.getChildNodes();
		Node column;
		SlotOrderKeyTo to;
		for (int i = 0; i < columnList.getLength(); i++)
		{
			column = columnList.item(i);
			to = convertXML2To(column, i + 1);
			result.add(to);
		}
		return result;
	}

	/**
	 * Unrecognised children such as STATUS are skipped. The text of DISP_ORDER is never read: its
	 * presence sets the position-based dispOrd instead, so the sample's third column, written with
	 * 4, gets 3, and a column with no DISP_ORDER never has setDispOrder called.
	 */
	private static SlotOrderKeyTo convertXML2To(Node columnNode, int dispOrd)
	{
		SlotOrderKeyTo to = new SlotOrderKeyTo();
		NodeList colAttrbs = columnNode.getChildNodes();
		Node colAttrib;
		String attrib;
		for (int i = 0; i < colAttrbs.getLength(); i++)
		{
			colAttrib = colAttrbs.item(i);
			attrib = colAttrib.getNodeName();
			if (attrib.equals("SLOT_NAME"))
			{
				to.setSlotName(colAttrib.getTextContent());
			}
			else if (attrib.equals("DISPLAY_NAME"))
			{
				to.setDispName(colAttrib.getTextContent());
			}
			else if (attrib.equals("WIDTH"))
			{
				// Non-numeric or empty width text makes parseInt throw NumberFormatException,
				// which is not caught here.
				int width = Integer.parseInt(colAttrib.getTextContent());
				to.setColWidth(width);
			}
			else if (attrib.equals("DISP_ORDER"))
			{
				to.setDispOrder(dispOrd);
			}
		}
		return to;
	}

	/**
	 * Returns null after printing the stack trace when the file cannot be opened or read or holds
	 * another type; try-with-resources closes both streams.
	 */
	private static SlotOrderExtDefinitionTo generateData(String fileName)
	{
		SlotOrderExtDefinitionTo obj = null;
		try (FileInputStream fis = new FileInputStream(fileName);
				ObjectInputStream ois = new ObjectInputStream(fis))
		{
			obj = (SlotOrderExtDefinitionTo) ois.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	private static void testCreateColumnOrderList(String fileName)
	{
		SlotOrderExtDefinitionTo obj = generateData(fileName);
		// A failed read ends the test quietly.
		if (obj == null)
		{
			return;
		}
		Set<SlotOrderKeyTo> keys = obj.getSoKeys();
		LinkedList<SlotOrderKeyTo> list = MineOperationsUtil.createColumnOrderList(keys);
		for (SlotOrderKeyTo to : list)
		{
			System.out.println("Data " + to.getId());
		}
	}

	private static void testCreateColumnOrderListFromXML()
	{
		String xml = "<CUSTOM_SLOT_ORDER>" + "<MINE_SLOT_ORDER>" + "<COLUMN>" + "<SLOT_NAME>status</SLOT_NAME>"
				+ "<WIDTH>25</WIDTH>" + "<DISP_ORDER>2</DISP_ORDER>" + "<STATUS>DELETED</STATUS>" + "</COLUMN>"
				+ "<COLUMN>" + "<STATUS>ACTIVE</STATUS>" + "<SLOT_NAME>severity</SLOT_NAME>" + "<WIDTH>15</WIDTH>"
				+ "</COLUMN>" + "<COLUMN>" + "<SLOT_NAME>mc_incident_time</SLOT_NAME>" + "<STATUS>ACTIVE</STATUS>"
				+ "<DISPLAY_NAME></DISPLAY_NAME>" + "<WIDTH>10</WIDTH>" + "<DISP_ORDER>4</DISP_ORDER>" + "</COLUMN>"
				+ "</MINE_SLOT_ORDER>" + "<MINE_SORT_ORDER>" + "<ORDER>" + "<NUMBER>1</NUMBER>"
				+ "<TYPE>ASCENDING</TYPE>" + "<SLOT_NAME>SEVERITY</SLOT_NAME>" + "</ORDER>" + "<ORDER>"
				+ "<NUMBER>2</NUMBER>" + "<TYPE>ASCENDING</TYPE>" + "<SLOT_NAME>mc_incident_time</SLOT_NAME>"
				+ "</ORDER>" + "</MINE_SORT_ORDER>" + "</CUSTOM_SLOT_ORDER>";

		Document doc = XMLUtil.createDocument(xml);
		try
		{
			XPathFactory factory = XPathFactory.newInstance();
			XPath path = factory.newXPath();
			Node mineSlotOrderNode = (Node) path.evaluate("//CUSTOM_SLOT_ORDER/MINE_SLOT_ORDER", doc, XPathConstants.NODE);
			LinkedList<SlotOrderKeyTo> list = MineOperationsUtil.createColumnOrderList(mineSlotOrderNode);
			for (SlotOrderKeyTo to : list)
			{
				System.out.println("Data " + to.getId());
			}
		}
		catch (XPathExpressionException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * args[0], if given, names a file holding a serialized SlotOrderExtDefinitionTo.
	 */
	public static void main(String[] args)
	{
		if (args.length > 0)
		{
			testCreateColumnOrderList(args[0]);
		}
		testCreateColumnOrderListFromXML();
	}

	/*
	 * CUSTOM_SLOT_ORDER><MINE_SLOT_ORDER><COLUMN><STATUS><SLOT_NAME><DISPLAY_NAME><WIDTH><DISP_ORDER>
	 * <MINE_SORT_ORDER><ORDER><NUMBER><TYPE><SLOT_NAME>
	 */
	public static LinkedList<SlotOrderKeyTo> createColumnOrderListFromPreferenceXML(String xml)
			throws XPathExpressionException
	{
		// The document must contain CUSTOM_SLOT_ORDER/MINE_SLOT_ORDER, because the XPath NODE
		// result is passed on directly. Each entry's id is printed before the list is returned,
		// and XPath errors reach the caller unchanged.
		Document doc = XMLUtil.createDocument(xml);
		try
		{
			XPathFactory factory = XPathFactory.newInstance();
			XPath path = factory.newXPath();
			Node mineSlotOrderNode = (Node) path.evaluate("//CUSTOM_SLOT_ORDER/MINE_SLOT_ORDER", doc, XPathConstants.NODE);
			LinkedList<SlotOrderKeyTo> list = MineOperationsUtil.createColumnOrderList(mineSlotOrderNode);
			for (SlotOrderKeyTo to : list)
			{
				System.out.println("Data " + to.getId());
			}
			return list;
		}
		catch (XPathExpressionException e)
		{
			throw e;
		}
	}

	/**
	 * Copies slot name, display name, width and order one to one from the view column into a new
	 * slot order entry.
	 */
	public static SlotOrderKeyTo createSlotOrderColumn(EventViewColumnTo column)
	{
		SlotOrderKeyTo slotOrderColumn = new SlotOrderKeyTo();
		slotOrderColumn.setSlotName(column.getSlotName());
		slotOrderColumn.setDispName(column.getDisplayName());
		slotOrderColumn.setColWidth(column.getWidth());
		slotOrderColumn.setDispOrder(column.getOrder());
		return slotOrderColumn;
	}
}

/*
 * Builds and reads back the XML that stores a preference's column layout and sort order. The
 * writers turn slot keys into a MINE_SLOT_ORDER fragment of COLUMN entries, and sort criteria or a
 * fixed default into a MINE_SORT_ORDER fragment of ORDER entries. combineMineSlotAndSortOrderXML
 * then wraps both fragments, slot part first, in a CUSTOM_SLOT_ORDER root. The readers go the
 * other way: they parse a stored preference, pick one fragment under that root by XPath, turn the
 * node back into text and cut off anything before the fragment's opening tag. All methods are
 * static and share no state.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderKeyTo;
import com.zaldetra.sas.domain.eventlistcolumneditor.to.util.SlotOrderKeyToComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Builds the XML fragments stored in an event view preference. Slot and display names are
 * escaped ('&', '<', '>'), so the fragments parse and read back as given.
 */
public class XMLGenerator {

	/**
	 * Joins the two fragments as given, with no escaping or checking, so each must already be
	 * well-formed for the result to parse.
	 */
	public static String combineMineSlotAndSortOrderXML(String slotOrderXML, String sortOrderXML) {
		StringBuilder combinedXML = new StringBuilder();
		combinedXML.append("<").append("CUSTOM_SLOT_ORDER").append(">");
		combinedXML.append(slotOrderXML);
		combinedXML.append(sortOrderXML);
		combinedXML.append("</").append("CUSTOM_SLOT_ORDER").append(">");
		return combinedXML.toString();
	}

	public static String createMineSortOrderXML(Node mineSortOrderXML) {
		// cut all lines above "<MINE_SORT_ORDER>"
		String result = XMLUtil.convertNodeToString(mineSortOrderXML);
		// The search omits the closing bracket, so an opening tag with attributes still matches. A
		// result of 0 means the text already starts at the fragment. A result of -1 means the tag
		// was not found. Both cases leave the string unchanged. For example, 5 characters before
		// the tag give index 5, and those 5 are deleted.
		int startIndex = result.indexOf("<MINE_SORT_ORDER");
		if (startIndex > 0) {
			StringBuilder strBuf = new StringBuilder(result);
			strBuf.delete(0, startIndex);
			result = strBuf.toString();
		}
		return result;
	}

	public static String createMineSlotOrderXML(Node mineSortOrderXML) {
		// cut all lines above "<MINE_SLOT_ORDER>"
		String result = XMLUtil.convertNodeToString(mineSortOrderXML);
		// Trims the text the same way as createMineSortOrderXML, but at the slot fragment's
		// opening tag.
		int startIndex = result.indexOf("<MINE_SLOT_ORDER");
		if (startIndex > 0) {
			StringBuilder strBuf = new StringBuilder(result);
			strBuf.delete(0, startIndex);
			result = strBuf.toString();
		}
		return result;
	}

	public static String createMineSlotOrderXML(Set<SlotOrderKeyTo> keys) {
		// A set has no order of its own, so it is copied into a list and sorted by
		// SlotOrderKeyToComparator. DISP_ORDER then follows the sorted position, starting at 1. An
		// empty set gives an empty MINE_SLOT_ORDER element.
		List<SlotOrderKeyTo> keysList = new ArrayList<SlotOrderKeyTo>(keys);
		Collections.sort(keysList, new SlotOrderKeyToComparator());
		StringBuilder mineSlotOrderXMLRep = new StringBuilder();
		mineSlotOrderXMLRep.append("<MINE_SLOT_ORDER>");
		int counter = 0;
		for (SlotOrderKeyTo to : keysList) {
			counter++;
			String columnXMLData = convertSlotOrdKeyTo2XMLString(to, counter);
			mineSlotOrderXMLRep.append(columnXMLData);
		}
		mineSlotOrderXMLRep.append("</MINE_SLOT_ORDER>");
		return mineSlotOrderXMLRep.toString();

	}

	private static String convertSlotOrdKeyTo2XMLString(SlotOrderKeyTo to, int displayOrder) {
		StringBuilder str = new StringBuilder();
		str.append("<COLUMN>");
		str.append("<SLOT_NAME>");
		str.append(escape(to.getSlotName()));
		str.append("</SLOT_NAME>");
		str.append("<DISPLAY_NAME>");
		str.append(escape(to.getDispName()));
		str.append("</DISPLAY_NAME>");
		str.append("<WIDTH>");
		str.append(to.getColWidth());
		str.append("</WIDTH>");
		str.append("<DISP_ORDER>");
		str.append(displayOrder);
		str.append("</DISP_ORDER>");
		str.append("</COLUMN>");
		return str.toString();
	}

	/** Escapes the characters that would end or break the text of an element. */
	private static String escape(String s) {
		// The ampersand must be replaced first. Done later, it would turn the '&lt;' and '&gt;'
		// made by the other replacements into '&amp;lt;' and '&amp;gt;'. For example, 'a<b&c'
		// becomes 'a&lt;b&amp;c'. Null is returned as null.
		return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Has the same shape that createMineColumnSortOrderXML gives for one criterion, so a default
	 * reads back like a chosen sort.
	 */
	public static String createDefaultMineSortOrderXML() {
		StringBuilder mineSortOrderXML = new StringBuilder();
		mineSortOrderXML.append("<MINE_SORT_ORDER>");
		mineSortOrderXML.append("<ORDER>");
		mineSortOrderXML.append("<NUMBER>");
		mineSortOrderXML.append("1");
		mineSortOrderXML.append("</NUMBER>");
		mineSortOrderXML.append("<TYPE>");
		mineSortOrderXML.append("DESCENDING"); // sort by reception date, newest first, by default
		mineSortOrderXML.append("</TYPE>");
		mineSortOrderXML.append("<SLOT_NAME>");
		mineSortOrderXML.append("date_reception");
		mineSortOrderXML.append("</SLOT_NAME>");
		mineSortOrderXML.append("</ORDER>");
		mineSortOrderXML.append("</MINE_SORT_ORDER>");
		return mineSortOrderXML.toString();
	}

	public static String createMineColumnSortOrderXML(SortCriteria[] keys) {
		StringBuilder columnSortOrderXMLRep = new StringBuilder();
		columnSortOrderXMLRep.append("<MINE_SORT_ORDER>");
		// NUMBER follows the array order, starting at 1. An empty array gives an empty
		// MINE_SORT_ORDER element, and a null array throws NullPointerException at the loop.
		int counter = 0;
		for (SortCriteria to : keys) {
			counter++;
			String columnXMLData = convertSortOrdKeyTo2XMLString(to, counter);
			columnSortOrderXMLRep.append(columnXMLData);
		}
		columnSortOrderXMLRep.append("</MINE_SORT_ORDER>");
		return columnSortOrderXMLRep.toString();

	}

	private static String convertSortOrdKeyTo2XMLString(SortCriteria to, int displayOrder) {
		StringBuilder str = new StringBuilder();
		str.append("<ORDER>");
		str.append("<NUMBER>");
		str.append(displayOrder);
		str.append("</NUMBER>");
		str.append("<TYPE>");
		// Only an exact match with OS_SORT_ASCENDING writes ASCENDING; every other value falls to
		// DESCENDING.
		if (to.getSortOrder() == SortCriteria.OS_SORT_ASCENDING)
			str.append("ASCENDING");
		else
			str.append("DESCENDING");
		str.append("</TYPE>");
		str.append("<SLOT_NAME>");
		str.append(escape(to.getAttributeName()));
		str.append("</SLOT_NAME>");
		str.append("</ORDER>");
		return str.toString();
	}

	public static String createMineSortOrderXMLFromPreferenceXML(String xml) throws XPathExpressionException {
		Document doc = XMLUtil.createDocument(xml);
		try {
			XPathFactory factory = XPathFactory.newInstance();
			XPath path = factory.newXPath();
			// XPathConstants.NODE gives the first match in document order, or null when there is
			// none. Only a MINE_SORT_ORDER that is a direct child of CUSTOM_SLOT_ORDER matches.
			Node mineSlotOrderNode = (Node) path.evaluate("//CUSTOM_SLOT_ORDER/MINE_SORT_ORDER", doc,
					XPathConstants.NODE);
			String mineSortOrderXML = createMineSortOrderXML(mineSlotOrderNode);
			return mineSortOrderXML;
		} catch (XPathExpressionException e) {
			throw e;
		}
	}

	public static String createMineSlotOrderFromPreferenceXML(String xml) throws XPathExpressionException {
		Document doc = XMLUtil.createDocument(xml);
		try {
			XPathFactory factory = XPathFactory.newInstance();
			XPath path = factory.newXPath();
			// Repeats the sort-order lookup for the MINE_SLOT_ORDER child, then trims the text the
			// same way.
			Node mineSlotOrderNode = (Node) path.evaluate("//CUSTOM_SLOT_ORDER/MINE_SLOT_ORDER", doc,
					XPathConstants.NODE);
			String strMineSlotOrderXML = createMineSlotOrderXML(mineSlotOrderNode);
			return strMineSlotOrderXML;
		} catch (XPathExpressionException e) {
			throw e;
		}
	}

	public static void main(String args[]) {
		// A sample preference in the stored shape, whose COLUMN entries vary in which child
		// elements they have and in what order. Only its sort-order part is extracted below.
		String xml = "<CUSTOM_SLOT_ORDER><MINE_SLOT_ORDER><COLUMN><SLOT_NAME>status</SLOT_NAME>"
				+ "<WIDTH>25</WIDTH><DISP_ORDER>2</DISP_ORDER><STATUS>DELETED</STATUS></COLUMN>"
				+ "<COLUMN><STATUS>ACTIVE</STATUS><SLOT_NAME>severity</SLOT_NAME><WIDTH>15</WIDTH>"
				+ "</COLUMN><COLUMN><SLOT_NAME>mc_incident_time</SLOT_NAME><STATUS>ACTIVE</STATUS><DISPLAY_NAME></DISPLAY_NAME><WIDTH>10</WIDTH>"
				+ "<DISP_ORDER>4</DISP_ORDER></COLUMN>"
				+ "</MINE_SLOT_ORDER><MINE_SORT_ORDER><ORDER><NUMBER>1</NUMBER><TYPE>"
				+ "ASCENDING</TYPE><SLOT_NAME>SEVERITY</SLOT_NAME></ORDER><ORDER>"
				+ "<NUMBER>2</NUMBER><TYPE>ASCENDING</TYPE><SLOT_NAME>mc_incident_time</SLOT_NAME></ORDER>"
				+ "</MINE_SORT_ORDER></CUSTOM_SLOT_ORDER>";
		Document doc = XMLUtil.createDocument(xml);
		try {
			XPathFactory factory = XPathFactory.newInstance();
			XPath path = factory.newXPath();
			Node mineSlotOrderNode = (Node) path.evaluate("//CUSTOM_SLOT_ORDER/MINE_SORT_ORDER", doc,
					XPathConstants.NODE);
			createMineSortOrderXML(mineSlotOrderNode);
		} catch (XPathExpressionException e) {

			e.printStackTrace();
		}
	}
}

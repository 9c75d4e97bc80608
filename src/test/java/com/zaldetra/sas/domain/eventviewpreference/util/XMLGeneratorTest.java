/*
 * Generates slot order and sort order fragments with XMLGenerator, combines them into one
 * preference document, and reads that document back both through MinePreferenceXMLParser and by
 * splitting it again. The round trip must keep the columns sorted and renumbered, give back the
 * exact fragments, write empty inputs as self-closing elements, and keep an ampersand in a display
 * name intact.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderKeyTo;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewTableTo;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class XMLGeneratorTest {

	/**
	 * Sets the display name to the upper-cased slot name so a test can tell it apart from the slot
	 * name.
	 */
	private static SlotOrderKeyTo key(String id, String slot, int order, int width) {
		SlotOrderKeyTo to = new SlotOrderKeyTo();
		to.setId(id);
		to.setSlotName(slot);
		to.setDispName(slot.toUpperCase());
		to.setDispOrder(order);
		to.setColWidth(width);
		return to;
	}

	@Test
	public void generatedPreferenceXmlReadsBackAndSplitsApart() throws Exception {
		Set<SlotOrderKeyTo> keys = new HashSet<SlotOrderKeyTo>();
		// "msg" has display order 7 and "severity" has 3, so after sorting "severity" comes first
		// and the two are renumbered 1 and 2.
		keys.add(key("1", "msg", 7, 40));
		keys.add(key("2", "severity", 3, 10));
		String slotXml = XMLGenerator.createMineSlotOrderXML(keys);
		// The criteria are built with the ints 1 and 0; after the round trip they read back with
		// sort orders 1 and 2.
		String sortXml = XMLGenerator.createMineColumnSortOrderXML(new SortCriteria[] { new SortCriteria("severity", 1),
				new SortCriteria("msg", 0) });
		String xml = XMLGenerator.combineMineSlotAndSortOrderXML(slotXml, sortXml);

		// columns come out sorted and renumbered from 1
		EventViewTableTo table = MinePreferenceXMLParser.convert(xml);
		assertEquals("severity", table.getColumns()[0].getSlotName());
		assertEquals(Integer.valueOf(1), table.getColumns()[0].getOrder());
		assertEquals("MSG", table.getColumns()[1].getDisplayName());
		assertEquals(Integer.valueOf(2), table.getColumns()[1].getOrder());
		assertEquals(Integer.valueOf(40), table.getColumns()[1].getWidth());
		assertEquals(1, table.getColumnSortInfo()[0].getSortOrder());
		assertEquals(2, table.getColumnSortInfo()[1].getSortOrder());

		// Splitting the combined document must give back each generated fragment exactly, string
		// for string.
		assertEquals(slotXml, XMLGenerator.createMineSlotOrderFromPreferenceXML(xml));
		assertEquals(sortXml, XMLGenerator.createMineSortOrderXMLFromPreferenceXML(xml));
		// The default sort order is a single fixed entry.
		assertEquals("<MINE_SORT_ORDER><ORDER><NUMBER>1</NUMBER><TYPE>DESCENDING</TYPE><SLOT_NAME>date_reception</SLOT_NAME></ORDER></MINE_SORT_ORDER>",
				XMLGenerator.createDefaultMineSortOrderXML());
	}

	@Test
	public void emptyOrdersReadBackAsBareElements() throws Exception {
		// An empty key set and an empty criteria array still combine into a document, and the
		// split-out fragments come back as self-closing elements.
		String xml = XMLGenerator.combineMineSlotAndSortOrderXML(
				XMLGenerator.createMineSlotOrderXML(new HashSet<SlotOrderKeyTo>()),
				XMLGenerator.createMineColumnSortOrderXML(new SortCriteria[0]));
		assertEquals("<MINE_SLOT_ORDER/>", XMLGenerator.createMineSlotOrderFromPreferenceXML(xml));
		assertEquals("<MINE_SORT_ORDER/>", XMLGenerator.createMineSortOrderXMLFromPreferenceXML(xml));
	}

	@Test
	public void namesWithAnAmpersandReadBack() throws Exception {
		Set<SlotOrderKeyTo> keys = new HashSet<SlotOrderKeyTo>();
		SlotOrderKeyTo to = key("1", "msg", 1, 40);
		to.setDispName("Host & Port");
		keys.add(to);
		String xml = XMLGenerator.combineMineSlotAndSortOrderXML(XMLGenerator.createMineSlotOrderXML(keys),
				XMLGenerator.createMineColumnSortOrderXML(new SortCriteria[] { new SortCriteria("msg", 1) }));
		assertEquals("Host & Port", MinePreferenceXMLParser.convert(xml).getColumns()[0].getDisplayName());
	}
}

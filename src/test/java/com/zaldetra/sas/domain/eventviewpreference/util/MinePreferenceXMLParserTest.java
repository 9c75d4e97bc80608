/*
 * Parses a preference document with MinePreferenceXMLParser.convert and checks the column list and
 * the sort criteria taken from its two sections. The two columns list their child elements in
 * different orders, and one has no DISP_ORDER, so the check also covers element order and missing
 * values.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewColumnTo;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewTableTo;

import org.junit.Test;

public class MinePreferenceXMLParserTest {

	@Test
	public void preferenceXmlBecomesColumnsAndSortOrder() {
		// In the second COLUMN, STATUS comes first, DISP_ORDER is absent and the display name is
		// padded with spaces.
		String xml = "<CUSTOM_SLOT_ORDER><MINE_SLOT_ORDER>"
				+ "<COLUMN><SLOT_NAME>status</SLOT_NAME><WIDTH>25</WIDTH><DISP_ORDER>2</DISP_ORDER><STATUS>DELETED</STATUS></COLUMN>"
				+ "<COLUMN><STATUS>ACTIVE</STATUS><SLOT_NAME>severity</SLOT_NAME><DISPLAY_NAME> Severity </DISPLAY_NAME><WIDTH>15</WIDTH></COLUMN>"
				+ "</MINE_SLOT_ORDER><MINE_SORT_ORDER>"
				+ "<ORDER><NUMBER>1</NUMBER><TYPE>ASCENDING</TYPE><SLOT_NAME>severity</SLOT_NAME></ORDER>"
				+ "<ORDER><NUMBER>2</NUMBER><TYPE>DESCENDING</TYPE><SLOT_NAME>date_reception</SLOT_NAME></ORDER>"
				+ "</MINE_SORT_ORDER></CUSTOM_SLOT_ORDER>";
		EventViewTableTo table = MinePreferenceXMLParser.convert(xml);

		EventViewColumnTo[] columns = table.getColumns();
		assertEquals(2, columns.length);
		assertEquals("status", columns[0].getSlotName());
		assertEquals(Integer.valueOf(25), columns[0].getWidth());
		assertEquals(Integer.valueOf(2), columns[0].getOrder());
		assertEquals("DELETED", columns[0].getStatus());
		// The padding around " Severity " is trimmed.
		assertEquals("Severity", columns[1].getDisplayName());
		// A column without DISP_ORDER gets a null order; unlike MineOperationsUtil's list, it does
		// not take its position.
		assertNull(columns[1].getOrder());

		// Each ORDER element's TYPE text is mapped to a SortCriteria constant, and the entries
		// come back in NUMBER order.
		SortCriteria[] sort = table.getColumnSortInfo();
		assertEquals(2, sort.length);
		assertEquals("severity", sort[0].getAttributeName());
		assertEquals(SortCriteria.OS_SORT_ASCENDING, sort[0].getSortOrder());
		assertEquals(SortCriteria.OS_SORT_DESCENDING, sort[1].getSortOrder());
	}
}

/*
 * Covers three ways MineOperationsUtil builds ordered column lists: from preference XML, from an
 * unordered set of keys, and from a single column transfer object. It also runs the class's main
 * on a serialized SlotOrderExtDefinitionTo and checks the printed lines. To read that output,
 * System.out is redirected to a buffer for the call and then put back.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderExtDefinitionTo;
import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderKeyTo;
import com.zaldetra.sas.domain.eventviewpreference.to.EventViewColumnTo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MineOperationsUtilTest {

	/**
	 * Builds a key that has only an id and a display order, which is all the ordering checks below
	 * need.
	 */
	private static SlotOrderKeyTo key(String id, int order) {
		SlotOrderKeyTo to = new SlotOrderKeyTo();
		to.setId(id);
		to.setDispOrder(order);
		return to;
	}

	@Test
	public void preferenceXmlAndKeySetsBecomeOrderedColumns() throws Exception {
		// The DISP_ORDER values 9 and 4 in this XML are not used: the list keeps document order,
		// so "severity", the second element, gets display order 2.
		LinkedList<SlotOrderKeyTo> list = MineOperationsUtil.createColumnOrderListFromPreferenceXML(
				"<CUSTOM_SLOT_ORDER><MINE_SLOT_ORDER>"
				+ "<COLUMN><SLOT_NAME>status</SLOT_NAME><WIDTH>25</WIDTH><DISP_ORDER>9</DISP_ORDER></COLUMN>"
				+ "<COLUMN><SLOT_NAME>severity</SLOT_NAME><DISPLAY_NAME>Sev</DISPLAY_NAME><WIDTH>15</WIDTH><DISP_ORDER>4</DISP_ORDER></COLUMN>"
				+ "</MINE_SLOT_ORDER></CUSTOM_SLOT_ORDER>");
		assertEquals(2, list.size());
		assertEquals("severity", list.get(1).getSlotName());
		assertEquals("Sev", list.get(1).getDispName());
		assertEquals(Integer.valueOf(15), list.get(1).getColWidth());
		// the display order is the element's position
		assertEquals(Integer.valueOf(2), list.get(1).getDispOrder());

		// A HashSet has no order, so the result depends only on sorting by display order: 1, 3, 5
		// gives "a", then "c", then "b".
		Set<SlotOrderKeyTo> keys = new HashSet<SlotOrderKeyTo>();
		keys.add(key("b", 5));
		keys.add(key("a", 1));
		keys.add(key("c", 3));
		LinkedList<SlotOrderKeyTo> sorted = MineOperationsUtil.createColumnOrderList(keys);
		assertEquals("a", sorted.get(0).getId());
		assertEquals("c", sorted.get(1).getId());

		// The attributes are keyed by the XMLConstants names and hold text; the column built from
		// them carries the width 30 and the order 3 as Integers.
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put(XMLConstants.SLOT_NAME, "msg");
		attribs.put(XMLConstants.WIDTH, "30");
		attribs.put(XMLConstants.DISP_ORDER, "3");
		SlotOrderKeyTo column = MineOperationsUtil.createSlotOrderColumn(new EventViewColumnTo(attribs));
		assertEquals("msg", column.getSlotName());
		assertEquals(Integer.valueOf(30), column.getColWidth());
		assertEquals(Integer.valueOf(3), column.getDispOrder());
	}

	/**
	 * Expects main to read the serialized definition from the path in its first argument and print
	 * one "Data <id>" line per key in display order.
	 */
	@Test
	public void mainReadsTheSlotOrderFileNamedOnTheCommandLine() throws Exception {
		SlotOrderExtDefinitionTo definition = new SlotOrderExtDefinitionTo();
		definition.setSoId("2");
		Set<SlotOrderKeyTo> keys = new HashSet<SlotOrderKeyTo>();
		keys.add(key("second", 2));
		keys.add(key("first", 1));
		definition.setSoKeys(keys);
		// The temporary file is removed when the JVM exits, so repeated runs leave nothing behind.
		File file = File.createTempFile("SlotOrderExtDefinitionTo", ".obj");
		file.deleteOnExit();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(definition);
		out.close();

		// The real stream is kept so the finally block can restore it even when main throws, and
		// later tests still print to the console.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			MineOperationsUtil.main(new String[] { file.getPath() });
		} finally {
			System.setOut(stdout);
		}
		// "first" was added after "second" but has order 1, so it must be printed first;
		// startsWith allows further output after these lines.
		assertTrue(printed.toString(), printed.toString().startsWith("Data first" + System.lineSeparator() + "Data second"));
	}
}

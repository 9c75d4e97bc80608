/*
 * Turns LogicTable filter XML into DataSearchCriteria, one per task, from either a String or an
 * InputStream. Each task's operation text is mapped to an operator constant and each slotvalue
 * element is kept as a separate value in order.
 */
package com.zaldetra.sas.domain.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldetra.sas.domain.datacache.DataSearchCriteria;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CIFilterXMLParserTest {

	/**
	 * The first task's operation sits in CDATA, and it has an empty slotvalue followed by one
	 * padded with spaces.
	 */
	private static final String XML = "<LogicTable>"
			+ "<task><slotname>Name</slotname><operation><![CDATA[equal]]></operation>"
			+ "<slotvalue></slotvalue><slotvalue> web01 </slotvalue></task>"
			+ "<task><slotname>Status</slotname><operation>not_equal</operation><slotvalue>OK</slotvalue></task>"
			+ "</LogicTable>";

	@Test
	public void filterXmlBecomesOneCriterionPerTask() throws Exception {
		List<DataSearchCriteria> criteria = CIFilterXMLParser.parseFilterXML(XML);
		assertEquals(2, criteria.size());
		assertEquals("Name", criteria.get(0).getAttributeName());
		// The text equal, read out of the CDATA section, maps to DataSearchCriteria.EQUAL.
		assertEquals(DataSearchCriteria.EQUAL, criteria.get(0).getOperator());
		// the empty slotvalue keeps its place, the other is trimmed
		assertEquals(Arrays.asList("", "web01"), criteria.get(0).getAttributeValue());
		assertEquals(Arrays.asList("OK"), criteria.get(1).getAttributeValue());
		// The same XML as UTF-8 bytes through the stream overload must give the same two criteria.
		assertEquals(2, CIFilterXMLParser.parseFilterXML(new ByteArrayInputStream(XML.getBytes("UTF-8"))).size());
	}

	@Test
	public void slotValueWithAnEntityStaysOneValue() throws Exception {
		String xml = "<LogicTable><task><slotname>Name</slotname><operation>equal</operation>"
				+ "<slotvalue>AT&amp;T</slotvalue><slotvalue>web01</slotvalue></task></LogicTable>";
		// The entity is decoded and AT&T stays one value instead of being split at the ampersand.
		assertEquals(Arrays.asList("AT&T", "web01"), CIFilterXMLParser.parseFilterXML(xml).get(0).getAttributeValue());
	}

	@Test
	public void unknownOperatorFailsQuotingTheInput() {
		// like is not a known operation, so parsing must throw.
		String bad = "<LogicTable><task><slotname>Name</slotname><operation>like</operation></task></LogicTable>";
		try {
			CIFilterXMLParser.parseFilterXML(bad);
			// fail throws AssertionError, an Error and not an Exception, so the catch below does
			// not swallow it.
			fail();
		} catch (Exception e) {
			// The message must contain the whole input XML, not only the bad operation.
			assertTrue(e.getMessage().contains(bad));
		}
	}
}

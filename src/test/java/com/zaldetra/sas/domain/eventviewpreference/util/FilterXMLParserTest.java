/*
 * Feeds filter XML to FilterXMLParser.parseFilterXML and checks the two clauses of the returned
 * map. Tasks and operations are joined into the WHERE clause and a group is wrapped in its
 * bracket, while an agelimit task goes to the OPTIONS clause instead. A second parse in the same
 * test shows that no text carries over from the first document. Indented XML must give the same
 * clause, and XML that is not well-formed must end in ParseException.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sas.domain.ParseException;

import java.util.Map;

import org.junit.Test;

public class FilterXMLParserTest {

	@Test
	public void filterXmlBecomesWhereAndOptionsClauses() throws Exception {
		String xml = "<LogicTable>"
				+ "<task><slotname>severity</slotname><operation><![CDATA[:equals]]></operation><slotvalue>CRITICAL</slotvalue></task>"
				+ "<operation><![CDATA[OR]]></operation>"
				+ "<group bracketType=\"(\">"
				+ "<task><slotname>severity</slotname><operation><![CDATA[:equals]]></operation><slotvalue>MINOR</slotvalue></task>"
				+ "<operation><![CDATA[AND]]></operation>"
				+ "<task><slotname>status</slotname><operation><![CDATA[:equals]]></operation><slotvalue>ACK</slotvalue></task>"
				+ "</group>"
				+ "<task><slotname>date_reception</slotname><operation>agelimit</operation><slotvalue>3600</slotvalue></task>"
				+ "</LogicTable>";
		Map<String, String> clause = FilterXMLParser.parseFilterXML(xml);
		// The group's bracketType opens the bracket and the closing bracket follows a space, as in
		// "ACK )"; the agelimit task does not appear here at all.
		assertEquals("severity :equals CRITICAL OR (severity :equals MINOR AND status :equals ACK )",
				clause.get(XMLConstants.WHERE));
		// The options clause keeps a leading space and writes the operation and the value as
		// "agelimit = 3600".
		assertEquals(" agelimit = 3600", clause.get(XMLConstants.OPTIONS));

		// the shared handler starts afresh for every document
		clause = FilterXMLParser.parseFilterXML("<LogicTable><task><slotname>msg</slotname>"
				+ "<operation>:contains</operation><slotvalue>disk</slotvalue></task></LogicTable>");
		assertEquals("msg :contains disk", clause.get(XMLConstants.WHERE));
		// A document with no agelimit task gives an empty OPTIONS string, not null.
		assertEquals("", clause.get(XMLConstants.OPTIONS));
	}

	@Test
	public void indentedFilterXmlGivesTheSameClause() throws Exception {
		Map<String, String> clause = FilterXMLParser.parseFilterXML("<LogicTable>\n  <task>\n"
				+ "    <slotname>severity</slotname>\n    <operation>:equals</operation>\n"
				+ "    <slotvalue>CRITICAL</slotvalue>\n  </task>\n</LogicTable>\n");
		// The newlines and indentation between the elements must not leak into the clause text.
		assertEquals("severity :equals CRITICAL", clause.get(XMLConstants.WHERE));
	}

	@Test(expected = ParseException.class)
	public void brokenXmlIsAParseException() throws Exception {
		// The elements are never closed, so the document is not well-formed XML.
		FilterXMLParser.parseFilterXML("<LogicTable><task>");
	}
}

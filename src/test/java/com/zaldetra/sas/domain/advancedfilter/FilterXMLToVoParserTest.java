/*
 * Parses a LogicTable filter XML into CriteriaTask and CriteriaGroup objects. Each operation
 * element between two items becomes the operator of the item that follows it, groups hold their
 * own nested list, and a group's bracketType attribute becomes its bracket type.
 */
package com.zaldetra.sas.domain.advancedfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class FilterXMLToVoParserTest {

	@Test
	public void nestedGroupsBecomeTasksAndGroupsWithTheirJoiningOperators() {
		String xml = "<LogicTable>"
				+ "<task><slotname>severity</slotname><operation>:equals</operation><slotvalue>CRITICAL</slotvalue></task>"
				+ "<operation>OR</operation>"
				+ "<group bracketType=\"(\">"
				+ "<task><slotname>severity</slotname><operation>:equals</operation><slotvalue>MINOR</slotvalue></task>"
				+ "<operation>AND</operation>"
				+ "<group bracketType=\"[\"><task><slotname>status</slotname><operation>:not_equals</operation><slotvalue>CLOSED</slotvalue></task></group>"
				+ "</group></LogicTable>";
		List list = new FilterXMLToVoParser(xml).parseXML();
		// Only two items at the top: the first task and the outer group; the MINOR task and the
		// inner group belong to the outer group.
		assertEquals(2, list.size());
		CriteriaTask first = (CriteriaTask) list.get(0);
		// Nothing precedes the first task, so it has no joining operator.
		assertNull(first.getOperator());
		assertEquals("severity", first.getSlotName());
		assertEquals(":equals", first.getSlotOperator());
		assertEquals("CRITICAL", first.getValue());

		CriteriaGroup group = (CriteriaGroup) list.get(1);
		assertEquals("OR", group.getOperator());
		assertEquals("(", group.getBracketType());
		assertEquals(2, group.getTaskGroupList().size());
		// The inner group is second in the outer group's list, after the MINOR task, and takes the
		// AND between them.
		CriteriaGroup inner = (CriteriaGroup) group.getTaskGroupList().get(1);
		assertEquals("AND", inner.getOperator());
		assertEquals("[", inner.getBracketType());
		assertEquals("CLOSED", ((CriteriaTask) inner.getTaskGroupList().get(0)).getValue());
	}
}

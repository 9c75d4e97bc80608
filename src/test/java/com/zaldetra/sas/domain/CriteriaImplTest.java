/*
 * Checks that quick-find text containing double quotes reaches the event query unchanged: the
 * query is built from a criteria map, and the argument after the slot is parsed back with the
 * query language's Parser.
 */
package com.zaldetra.sas.domain;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sms.imlang.Parser;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CriteriaImplTest {

	@Test
	public void quickFindTextWithQuotesIsSearchedAsTyped() throws Exception {
		Map<String, Object> quickFind = new HashMap<String, Object>();
		quickFind.put(CriteriaImpl.EVENT_QUICK_FIND_TEXT, "say \"hi\"");
		// The slot order array names the slots the text is searched in; here only msg.
		quickFind.put(CriteriaImpl.EVENT_QUICK_FIND_TEXT_SLOT_ORDER, new Object[] { "msg" });
		HashMap<String, Object> criteria = new HashMap<String, Object>();
		criteria.put(CriteriaImpl.EVENT_QUICK_FIND_TEXT_CRITERIA, quickFind);

		String query = new CriteriaImpl(criteria).getEventQueryCriteria();
		// the text argument of has_substring, read back as the query language reads a value
		String argument = query.substring(query.indexOf("($THIS.msg,") + "($THIS.msg,".length());
		// The whole query is the failure message, so a mismatch shows how the text was written.
		assertEquals(query, "say \"hi\"", new Parser(argument).readAtomicValue("text"));
	}
}

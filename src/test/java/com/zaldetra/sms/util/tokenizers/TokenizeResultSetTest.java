/*
 * Checks that an empty field keeps its place as an empty string, so MAJOR stays in web01's third
 * column.
 */
package com.zaldetra.sms.util.tokenizers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TokenizeResultSetTest {

	@Test
	public void emptyFieldKeepsItsColumn() {
		TokenizeResultSet rs = new TokenizeResultSet("web01|^|^MAJOR|^|&|db01|^OPEN|^MINOR|^");

		assertEquals(Arrays.asList("web01", "", "MAJOR"), rs.getResultSets().get(0));
		assertEquals(Arrays.asList("db01", "OPEN", "MINOR"), rs.getResultSets().get(1));
	}
}

package com.zaldetra.sms.ixscomm.util.transform;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A list written by ListTransform reads back as the same members.
 */
public class ListTransformTest {

	@Test
	public void memberEndingInABackslashStaysApartFromTheNext() throws Exception {
		List<String> members = Arrays.asList("C:\\temp\\", "a\\, b", "c");
		ListTransform transform = ListTransform.getInstance();
		assertEquals(members, transform.transformToObject(transform.transformToString(members)));
	}
}

/*
 * Checks how CIOperationRelatedInfo builds its combined response list from the successful and
 * failed CI statuses given to its constructor.
 */
package com.quamevan.api.aspen.ws.to.target;

import static org.junit.Assert.assertEquals;

import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CIOperationRelatedInfoTest {

	@Test
	public void responseListHoldsEachCIOnceAndLeavesTheFailedListAlone() {
		List<CIOperationStatus> ok = new ArrayList<CIOperationStatus>(Arrays.asList(status("web01", EResponseStatus.OK),
				status("web02", EResponseStatus.OK)));
		List<CIOperationStatus> failed = new ArrayList<CIOperationStatus>(Arrays.asList(status("db01", EResponseStatus.FAILED)));
		CIOperationRelatedInfo<CIOperationStatus, EResponseStatus> info = new CIOperationRelatedInfo<CIOperationStatus, EResponseStatus>(
				ok, failed, EResponseStatus.PARTIAL_SUCCESS, "");
		// Expected order is failed statuses first, then successful ones: db01, web01, web02.
		List<CIOperationStatus> all = new ArrayList<CIOperationStatus>(failed);
		all.addAll(ok);

		assertEquals(all, info.getResponseCIList());
		// A second call must give the same three entries, not a list grown by adding them again.
		assertEquals("asked again", all, info.getResponseCIList());
		assertEquals(1, info.findFailedCIList().size());

		// Setting a one-entry list is expected to add to the three entries already held, giving 4,
		// not to replace them.
		info.setResponseCIList(Arrays.asList(status("db02", EResponseStatus.FAILED)));
		assertEquals(4, info.getResponseCIList().size());
	}

	private static CIOperationStatus status(String ciId, EResponseStatus status) {
		// Only the CI id and status vary; the cast gives the null argument the type String for the
		// constructor.
		return new CIOperationStatus(ciId, "BMC_ComputerSystem", status, null, null, null, (String) null, null);
	}
}

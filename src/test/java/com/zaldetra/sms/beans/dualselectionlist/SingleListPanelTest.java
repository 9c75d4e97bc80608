package com.zaldetra.sms.beans.dualselectionlist;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The single list panel sorts its data once auto sort is on.
 */
public class SingleListPanelTest {

	@Test
	public void autoSortTurnedOnLaterSortsTheData() {
		SingleListPanel panel = new SingleListPanel(new Vector(), false);
		panel.setAutoSort(true);
		panel.setListData(new Vector(Arrays.asList("b", "a")));
		assertEquals(Arrays.asList("a", "b"), panel.getListData());
	}
}

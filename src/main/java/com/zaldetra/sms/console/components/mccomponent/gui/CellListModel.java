/*
 * Adds null-tolerant wrappers over the inherited addAll, removeAll and clear. populateList empties
 * the list first, so a null Vector leaves it empty.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import java.util.Vector;

public class CellListModel extends SortedListModel {

	public void populateList(Vector cells) {
		clear();
		if (cells == null) return;

		addAll(cells.toArray());
	}

	public void addElements(Object[] obj) {
		if (obj == null) return;
		addAll(obj);
	}

	public void removeElements(Object[] obj) {
		if (obj == null) return;
		removeAll(obj);
	}
}

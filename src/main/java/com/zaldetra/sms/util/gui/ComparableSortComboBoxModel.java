package com.zaldetra.sms.util.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that keeps the elements added through addElement in sorted order. Elements
 * are compared with compareTo when they are Comparable to each other, else by their text.
 * insertElementAt still puts an element at the index given.
 */
public class ComparableSortComboBoxModel extends DefaultComboBoxModel {

	public ComparableSortComboBoxModel() {
		super();
	}

	/**
	 * Inserts the element before the first element that sorts after it. As in the default model,
	 * the first element added to an empty model becomes the selected item.
	 */
	public void addElement(Object anObject) {
		int size = getSize();
		if (size == 0) {
			super.addElement(anObject);
			return;
		}
		int i = 0;
		while (i < size && compare(getElementAt(i), anObject) <= 0) {
			i++;
		}
		insertElementAt(anObject, i);
	}

	/**
	 * Adds the element in its sorted place unless an equal element is already in the model.
	 */
	public void addElementUniquely(Object anObject) {
		if (getIndexOf(anObject) < 0) {
			addElement(anObject);
		}
	}

	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable && b instanceof Comparable) {
			try {
				return ((Comparable) a).compareTo(b);
			} catch (ClassCastException e) {
				// different kinds of element: fall back to their text
			}
		}
		return a.toString().compareTo(b.toString());
	}
}

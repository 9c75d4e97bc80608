/*
 * Keeps its elements in one ArrayList that is re-sorted after every add, addAll and sort call, so
 * getElementAt, get and toArray always read the sorted order. Each of these changes ends with a
 * contents-changed event over the whole list. Only removeAll and clear change the list without
 * re-sorting.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model that keeps its elements sorted, ascending or descending by their natural order
 * (elements that are not Comparable by their text). Listeners hear of every change.
 */
public class SortedListModel extends AbstractListModel {
    private final List _items = new ArrayList();
    private boolean _ascending = true;

    public int getSize() {
        return _items.size();
    }

    public Object getElementAt(int index) {
        return _items.get(index);
    }

    public Object get(int index) {
        return _items.get(index);
    }

    public Object[] toArray() {
        return _items.toArray();
    }

    public void add(Object item) {
        _items.add(item);
        resort();
    }

    public void addAll(Object[] items) {
        _items.addAll(Arrays.asList(items));
        resort();
    }

    public void removeAll(Object[] items) {
        _items.removeAll(Arrays.asList(items));
        fireContentsChanged(this, 0, Math.max(0, _items.size() - 1));
    }

    public void clear() {
        int size = _items.size();
        _items.clear();
        // An empty list fires nothing; otherwise the removed interval covers the old indices 0 to
        // size-1.
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public void sort(boolean ascending) {
        _ascending = ascending;
        resort();
    }

    public boolean isAscending() {
        return _ascending;
    }

    private void resort() {
        Comparator order = new Comparator() {
            public int compare(Object a, Object b) {
                // compareTo is used only when b is an instance of a's class; other pairs compare
                // by text, e.g. Integer 10 against String "9" gives "10" before "9".
                if (a instanceof Comparable && a.getClass().isInstance(b)) {
                    return ((Comparable) a).compareTo(b);
                }
                return String.valueOf(a).compareTo(String.valueOf(b));
            }
        };
        // Descending is the same comparator reversed; the sort is stable, so equal elements keep
        // their insertion order.
        Collections.sort(_items, _ascending ? order : Collections.reverseOrder(order));
        // Math.max keeps the end index at 0 when the list is empty.
        fireContentsChanged(this, 0, Math.max(0, _items.size() - 1));
    }
}

package com.zaldetra.sms.beans.dualselectionlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * The default sort strategy: orders the list's elements alphabetically by their text, ignoring
 * case. The list must use a DefaultListModel; selected elements stay selected.
 */
public class DefaultSortList implements ISortList {

  public void sort(JList list) {
    DefaultListModel model = (DefaultListModel) list.getModel();
    Object[] selected = list.getSelectedValues();

    List elements = new ArrayList();
    for (int i = 0; i < model.getSize(); i++) {
      elements.add(model.getElementAt(i));
    }
    Collections.sort(elements, new Comparator() {
      public int compare(Object a, Object b) {
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
      }
    });

    model.removeAllElements();
    for (int i = 0; i < elements.size(); i++) {
      model.addElement(elements.get(i));
    }

    list.clearSelection();
    for (int i = 0; i < selected.length; i++) {
      int index = model.indexOf(selected[i]);
      if (index >= 0) {
        list.addSelectionInterval(index, index);
      }
    }
  }
}

/*
 * Sorting strategy that reorders the items of a list.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import javax.swing.JList;

public interface ISortList {
  public void sort(JList list);  
}

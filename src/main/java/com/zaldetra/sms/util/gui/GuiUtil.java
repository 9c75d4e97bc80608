/*
 * Helpers that give a group of Swing components one common preferred size. The general method
 * scans the list twice: first to find the largest preferred width and height, then to store them
 * back in each component and revalidate it. The type code says which dimensions are widened: both,
 * only width, or only height.
 */
package com.zaldetra.sms.util.gui;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class GuiUtil {
  public static final int DIM_BOTH   = 0;
  public static final int DIM_WIDTH  = 1;
  public static final int DIM_HEIGHT = 2;
  
  public static void normalizeSize(JComponent[] componentArray) {
    normalizeSize(Arrays.asList(componentArray), DIM_BOTH);
  }
  public static void normalizeSize(List componentList) {
    normalizeSize(componentList, DIM_BOTH);
  }
  /**
   * Example: components of 80x20 and 50x30 with DIM_WIDTH become 80x20 and 80x30. With DIM_BOTH,
   * both become 80x30. An empty list changes nothing. An element that is not a JComponent throws
   * ClassCastException.
   */
  public static void normalizeSize(List componentList, int type) {
    Iterator iter;
    double width = 0, height = 0;
    iter = componentList.iterator();
    while (iter.hasNext()) {
      JComponent component = (JComponent)iter.next();
      Dimension dim = component.getPreferredSize();
      if (width < dim.getWidth()) width = dim.getWidth();
      if (height < dim.getHeight()) height = dim.getHeight();
    }
    iter = componentList.iterator();
    while (iter.hasNext()) {
      JComponent component = (JComponent)iter.next();
      Dimension dim = component.getPreferredSize();
      // Any other type code falls through the switch, so the component keeps its own preferred
      // size but is still revalidated.
      switch (type) {
        case DIM_BOTH: dim.setSize(width, height); break;
        case DIM_WIDTH: dim.setSize(width, dim.getHeight()); break;
        case DIM_HEIGHT: dim.setSize(dim.getWidth(), height); break;
      }
      component.setPreferredSize(dim);
      component.revalidate();
    }
  }
}

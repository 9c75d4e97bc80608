/*
 * Keeps a slot column's name, alignment and width as given to the constructor, with no setters to
 * change them afterwards.
 */
package com.zaldetra.sms.beans.eventlist;

/**
 * Representation of a slot column in the EventList table
 */
public class SlotColumn {
  private int _alignment;
  private int _width;
  private String _name;

  public SlotColumn(String name, int alignment, int width) {
    _name = name;
    _alignment = alignment;
    _width     = width;
  }

  public int getAlignment() {
    return _alignment;
  }

  public int getWidth() {
    return _width;
  }

  public String getName() {
    return _name;
  }
}

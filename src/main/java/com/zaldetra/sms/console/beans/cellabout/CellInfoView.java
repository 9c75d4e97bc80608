/*
 * Builds a name and value table from the cell info text: the first field of each record is the
 * name, shown through its translated text when one exists, and the second field, unquoted, is the
 * value. start must run before getView or displayData, since it creates the panel that stop drops.
 */
package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The Info tab: the fields of the cell's MC_CELL_INFO record (records of name and quoted value),
 * one row each.
 */
public class CellInfoView
{
  private TablePanel _panel;

  public void start()
  {
    _panel = new TablePanel(new String[] {I18NHandler.NAME_COLUMN, I18NHandler.VALUE_COLUMN});
  }

  public void stop()
  {
    _panel = null;
  }

  public JPanel getView()
  {
    return _panel;
  }

  public void displayData(String data)
  {
    List rows = new ArrayList();
    RecordIterator ri = new RecordIterator(data);
    while (ri.hasNext())
    {
      FieldIterator fi = new FieldIterator(ri.next());
      String name = fi.next();
      // A record holding only a name shows an empty value.
      String value = fi.hasNext() ? StringUtilities.unquoteBaroc(fi.next()) : "";
      rows.add(new String[] {I18NHandler.get("info." + name, name), value});
    }
    _panel.show(rows, null);
  }

  public void displayErrorMsg()
  {
    _panel.show(null, I18NHandler.INFO_ERROR);
  }

  public void copy()
  {
    _panel.copy();
  }
}

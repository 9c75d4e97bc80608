/*
 * Creates the Metrics panel, adds it to the dialog and asks the cell for its metrics over the
 * GetInfo channel, using a one-shot consumer that unregisters itself on its first own reply. An
 * acknowledged reply fills the table, and a refused one shows the error text. Either way the
 * dialog's count of answered requests goes up.
 */
package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The Metrics tab: asks the cell for its metrics (GetInfo "metrics") and shows one row per
 * metric. A metric record holds name, description, then period, count and rate three times (a
 * short, a medium and the whole period since metrics were switched on).
 */
public class CellMetrics implements IController
{
  private CellAbout _cellAbout;
  private CellIdentifier _cellId;
  private TablePanel _panel;

  public CellMetrics(CellAbout cellAbout, CellIdentifier cellId)
  {
    _cellAbout = cellAbout;
    _cellId = cellId;
  }

  public void start()
  {
    CellAbout.DEBUG.debugIt("CellMetrics.start()", 1);
    // Ten columns: the metric, then last, count and rate twice, then total, count and rate,
    // matching the ten cells that display fills per row.
    _panel = new TablePanel(new String[] {I18NHandler.METRICS_COLUMN,
      I18NHandler.LAST_COLUMN, I18NHandler.COUNT_COLUMN, I18NHandler.RATE_COLUMN,
      I18NHandler.LAST_COLUMN, I18NHandler.COUNT_COLUMN, I18NHandler.RATE_COLUMN,
      I18NHandler.TOTAL_COLUMN, I18NHandler.COUNT_COLUMN, I18NHandler.RATE_COLUMN});
    _cellAbout.addPanel(_panel, CellAbout.METRICS_TYPE);

    ICBDataConsumer consumer = new ICBDataConsumer() {
      public void dataAvailable(IComponentBusEvent cbe)
      {
        // Only the reply to this consumer's own request is handled.
        if (cbe.getSource() != this)
        {
          return;
        }
        // Removed before handling so that this consumer answers only once.
        CellAbout.BUS.removeConsumer(this, "GetInfo");
        CellResponseData respData = (CellResponseData) cbe.getData();
        if (respData.isACK())
        {
          display(respData.getI18NResponseStr());
        }
        else
        {
          CellAbout.DEBUG.debugIt(respData.getI18NResponseStr(), 2);
          _panel.show(null, I18NHandler.METRICS_ERROR + " " + respData.getI18NResponseStr());
        }
        // Called on both paths, so each reply counts once toward the dialog's responses.
        _cellAbout.increaseResponseBack();
      }
    };
    CellAbout.BUS.addConsumer(consumer, "GetInfo");
    Vector args = new Vector();
    args.add(_cellId);
    args.add("metrics");
    CellAbout.BUS.fireDataRequest(consumer, "GetInfo", args);
  }

  private void display(String data)
  {
    List rows = new ArrayList();
    RecordIterator ri = new RecordIterator(data);
    while (ri.hasNext())
    {
      FieldIterator fi = new FieldIterator(ri.next());
      String name = fi.next();
      // The description serves as the fallback text when there is no translation for
      // metric.<name>.
      String description = fi.next();
      String[] row = new String[10];
      row[0] = I18NHandler.get("metric." + name, description);
      // Fills cells 1 to 9 from the remaining fields; a short record leaves the rest empty and
      // extra fields are ignored. For example, a record with a name, a description and three
      // values fills cells 1 to 3 and blanks 4 to 9.
      for (int i = 1; i < row.length; i++)
      {
        row[i] = fi.hasNext() ? fi.next() : "";
      }
      rows.add(row);
    }
    _panel.show(rows, null);
  }

  public void stop()
  {
    CellAbout.DEBUG.debugIt("CellMetrics.stop()", 1);
    _cellAbout.removePanel(_panel);
  }

  public void copy()
  {
    _panel.copy();
  }
}

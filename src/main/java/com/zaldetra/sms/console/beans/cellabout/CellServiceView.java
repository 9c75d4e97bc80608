/*
 * Shows the service model's class counts as a table grouped by parent class and offers a Refresh
 * button whose handler the caller supplies. start builds the panel in a waiting state and listens
 * to the model. Each model change then redraws the table or shows an error text, and stop ends the
 * listening.
 */
package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Service tab: the number of instances of each service-model class and its subclasses, with
 * a Refresh button. It listens to its CellServiceModel.
 */
public class CellServiceView implements ModelChangeListener
{
  private final CellServiceModel _model;
  private final CellIdentifier _cellId;
  private JPanel _view;
  private TablePanel _table;
  private JButton _refresh;
  private ActionListener _listener;

  public CellServiceView(CellServiceModel model, CellIdentifier cellId)
  {
    _model = model;
    _cellId = cellId;
  }

  public void start()
  {
    _table = new TablePanel(new String[] {I18NHandler.SERVICE_CLASS_COLUMN, I18NHandler.SERVICE_COUNT_COLUMN});
    _table.show(null, I18NHandler.SERVICE_WAIT);
    _refresh = new JButton(I18NHandler.SERVICE_REFRESH, CellAbout.REFRESH_ICON);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(_refresh);
    _view = new JPanel(new BorderLayout());
    _view.add(_table, BorderLayout.CENTER);
    _view.add(buttons, BorderLayout.SOUTH);
    _model.addListener(this);
  }

  public void stop()
  {
    _model.removeListener(this);
  }

  public JPanel getView()
  {
    return _view;
  }

  public void addActionListener(ActionListener listener)
  {
    // Kept so that removeActionListener can detach it from the button later.
    _listener = listener;
    _refresh.addActionListener(listener);
  }

  public void removeActionListener()
  {
    _refresh.removeActionListener(_listener);
    _listener = null;
  }

  public void copy()
  {
    _table.copy();
  }

  public void modelChanged(EventObject event)
  {
    // Events of other types carry no message and fall through to a redraw from the model's data.
    String msg = event instanceof ModelChangeEvent ? ((ModelChangeEvent) event).getMsg() : null;
    if ("error".equals(msg))
    {
      _table.show(null, I18NHandler.SERVICE_ERROR);
      return;
    }
    if ("no_component".equals(msg))
    {
      _table.show(null, I18NHandler.SERVICE_NO_COMPONENT);
      return;
    }
    List rows = new ArrayList();
    // The data maps each parent class to a map from class name to count, which includes the parent
    // itself.
    HashMap data = (HashMap) _model.getData();
    // The TreeMap copies sort the parents, and the subclasses within each parent, in natural key
    // order.
    TreeMap parents = new TreeMap(data);
    for (Object parent : parents.keySet())
    {
      TreeMap counts = new TreeMap((HashMap) parents.get(parent));
      // The parent's own count is removed from the copy so that it heads its group and is not
      // listed again; a missing entry prints "null".
      rows.add(new String[] {(String) parent, String.valueOf(counts.remove(parent))});
      for (Object sub : counts.keySet())
      {
        // For example, parent A with {A=5, B=2} gives the rows "A", "5" and "    B", "2".
        rows.add(new String[] {"    " + sub, String.valueOf(counts.get(sub))});
      }
    }
    // Here show gets rows together with the cell identifier, where the error paths pass null rows
    // and a message.
    _table.show(rows, _cellId.toString());
  }
}

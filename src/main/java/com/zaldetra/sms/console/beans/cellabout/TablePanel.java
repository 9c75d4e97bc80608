package com.zaldetra.sms.console.beans.cellabout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The panel of a tab of the About cell dialog: a read-only table with a message line above it.
 * Copy puts the message and the rows, tab separated, on the clipboard.
 */
class TablePanel extends JPanel
{
  private final DefaultTableModel _model;
  private final JLabel _message = new JLabel(" ");

  TablePanel(String[] columns)
  {
    super(new BorderLayout());
    _model = new DefaultTableModel(columns, 0) {
      public boolean isCellEditable(int row, int column)
      {
        return false;
      }
    };
    add(_message, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
  }

  /** Shows the rows (String[] each) and the message; may be called from any thread. */
  void show(final List rows, final String message)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        _model.setRowCount(0);
        for (int i = 0; rows != null && i < rows.size(); i++)
        {
          _model.addRow((Object[]) rows.get(i));
        }
        _message.setText(message == null || message.length() == 0 ? " " : message);
      }
    });
  }

  void copy()
  {
    StringBuffer sb = new StringBuffer();
    if (_message.getText().trim().length() > 0)
    {
      sb.append(_message.getText()).append('\n');
    }
    for (int c = 0; c < _model.getColumnCount(); c++)
    {
      sb.append(c > 0 ? "\t" : "").append(_model.getColumnName(c));
    }
    sb.append('\n');
    for (int r = 0; r < _model.getRowCount(); r++)
    {
      for (int c = 0; c < _model.getColumnCount(); c++)
      {
        sb.append(c > 0 ? "\t" : "").append(_model.getValueAt(r, c));
      }
      sb.append('\n');
    }
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
  }
}

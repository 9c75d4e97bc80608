package com.zaldetra.sms.util.gui;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * <code>RowNumbersTable</code> adds row numbers to the left of the row header
 * portion of a <code>JTable</code>, ie. the row selector on the left of the
 * row. The row number labels take their colors and font from the table
 * header, keeping them consistent with the table header labels.
 * The <code>RowNumbersTable</code> class is designed to work with the JTable,
 * and add row numbers to virtually any length of Table rows.
 */
public class RowNumbersTable {

  private JTable _table;
  private JScrollPane _scrollPane;
  private boolean _headersEnabled = false;
  /**
   * -1 means the headers were never built, so the first enable always builds them.
   */
  private int _rowCount = -1;
  JList rowHeader;

  public RowNumbersTable(JTable table, JScrollPane scrollPane) {
    _table      = table;
    _scrollPane = scrollPane;
  }

  /**
   * Call this again after rows are added or removed. The headers are rebuilt only when first
   * enabled or when the row count has changed. Disabling removes the row header view.
   */
  public void setRowHeadersEnabled(boolean enabled) {
    if (enabled) {
      int rowCount = _table.getRowCount();
      if (enabled != _headersEnabled || rowCount != _rowCount) {
        _headersEnabled  = enabled;
        _rowCount        = rowCount;
        setRowHeaders(_rowCount);
      }
    } else {
      if (enabled != _headersEnabled) {
        _headersEnabled = enabled;
        _scrollPane.setRowHeader(null);
        _table.getTableHeader().revalidate();
      }
    }
  }

  /**
   * Builds a fresh list numbered 1 to numRows. The width fits the highest number padded with a
   * space on each side, e.g. 250 rows measures " 250 ". The cell height follows the table's row
   * height, so the numbers stay aligned only while all rows share that height.
   */
  private void setRowHeaders(int numRows) {
    if (rowHeader != null) {
      rowHeader.removeAll();
    }
    rowHeader = new JList(new RowHeaderListModel(numRows));
    rowHeader.setBackground(UIManager.getColor("Panel.background"));
    int newRowWidth;
    // The new width of the row header should be based on the size of the 
    // number of rows being displayed. The initial value is determined by the
    // initial number of rows. The size is set on first iteration and if the 
    // number of rows change, the size may also need to change.
    StringBuffer maxStr = new StringBuffer();
    maxStr.append(" ");
    maxStr.append(Integer.toString(numRows));
    maxStr.append(" ");
    newRowWidth = SwingUtilities.computeStringWidth(
                      rowHeader.getFontMetrics(rowHeader.getFont()),
                      maxStr.toString());
    rowHeader.setFixedCellWidth(newRowWidth);
    rowHeader.setFixedCellHeight(_table.getRowHeight());
    rowHeader.setCellRenderer(new RowHeaderRenderer());
    _scrollPane.setRowHeaderView(rowHeader);
    JViewport oldRowHeader = _scrollPane.getRowHeader();
    // Revalidate the table header when the row-header column has no width
    // yet or its width differs from the newly computed one.
    if (oldRowHeader == null || oldRowHeader.getWidth() != newRowWidth) {
      //this is how to ask table to change its size and others
      _table.getTableHeader().revalidate();
    }
  }

  private class RowHeaderRenderer extends JLabel implements ListCellRenderer {

    RowHeaderRenderer() {
      JTableHeader header = _table.getTableHeader();
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(CENTER);
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      setText((value == null) ? "" : value.toString());
      return this;
    }
  }

  private class RowHeaderListModel extends AbstractListModel {

    String headers[];

    /**
     * headers[k-1] holds "k", so index 0 shows 1. Zero rows give an empty list, and a negative
     * count throws NegativeArraySizeException.
     */
    public RowHeaderListModel(int numRows) {
      headers = new String[numRows];
      for (int k = 1; k <= numRows; k++)
        headers[k-1] = Integer.toString(k);
    }
    public int getSize() {
      return headers.length;
    }
    public Object getElementAt(int index) {
      return headers[index];
    }
  }
  /**
   * After this call _table is null and the scroll pane has lost all its children, including the
   * table viewport. The instance cannot be enabled again.
   */
  public void clean() {
    if (rowHeader != null) rowHeader.removeAll();
    if (_scrollPane != null) _scrollPane.removeAll();
    _table = null;
  }
}

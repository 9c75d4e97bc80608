/*
 * Shows the cell's tenants in a read-only, single-selection table and changes them through
 * component-bus data requests on the cell. Each request goes out through fire with the cell as its
 * first argument. Replies come back asynchronously to the inner TenantConsumer, which reads the
 * selection's query id and count, fetches all rows, then closes the query. A successful add or
 * delete triggers a full reload. Table updates and error dialogs are posted to the Swing thread,
 * and the consumer is registered in the constructor and removed in dispose.
 */
package com.zaldetra.sms.console.beans.TenantManagement;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.guid.GuidFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog listing the tenants (BMC_Organization data instances: name and id) of the service
 * model cell, where tenants are added and deleted. Components name their tenant in the slots
 * UsingOrganization / UsingOrganizationId.
 */
public class TenantManagement extends JDialog
{
  private static final String BUNDLE_NAME = "tenant_management";
  private static final String TENANT_CLASS = "BMC_Organization";
  /**
   * The order matters: showRows reads index 0 as the name, 1 as the id and 2 as the data handle.
   */
  private static final String[] TENANT_SLOTS = { "Name", "mc_udid", "data_handle" };

  private CellIdentifier _cell;
  private ResourceBundle _bundle;
  private ComponentBusCoordinator _bus;
  private DefaultTableModel _model;
  private JTable _table;
  /** data handles of the rows of _model */
  private Vector _handles = new Vector();
  /**
   * One consumer instance is both the source of every request and the receiver of the replies;
   * replies are matched by comparing the event source with it.
   */
  private TenantConsumer _consumer = new TenantConsumer();

  public TenantManagement(Frame owner, CellIdentifier cell)
  {
    super(owner, true);
    _cell = cell;
    _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
    _bus = SingletonFactory.getBusInstance();
    // The title pattern gets the cell identifier as its only argument {0}.
    setTitle(MessageFormat.format(_bundle.getString("tenant_management_title"), new Object[] { cell.getIdentifier() }));

    _model = new DefaultTableModel(new Object[] { _bundle.getString("tenant_name_column"),
        _bundle.getString("tenant_id_column") }, 0)
    {
      // Rows are never edited in place; tenants change only through add and delete.
      public boolean isCellEditable(int row, int column)
      {
        return false;
      }
    };
    _table = new JTable(_model);
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JButton add = new JButton(_bundle.getString("add_button"));
    add.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addTenant();
      }
    });
    JButton delete = new JButton(_bundle.getString("delete_button"));
    delete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        deleteTenant();
      }
    });
    JButton close = new JButton(_bundle.getString("close_button"));
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(add);
    buttons.add(delete);
    buttons.add(close);

    JPanel content = new JPanel(new BorderLayout(5, 5));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(new JScrollPane(_table), BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    setSize(450, 300);
    setLocationRelativeTo(owner);

    // Must come before refresh, which fires the first request whose reply goes to this consumer.
    _bus.addConsumer(_consumer, "GetdSelections");
    _bus.addConsumer(_consumer, "GetDataSolutions");
    _bus.addConsumer(_consumer, "CloseDataQuery");
    _bus.addConsumer(_consumer, "AddDataItems");
    _bus.addConsumer(_consumer, "DeleteDataItems");
    refresh();
  }

  /**
   * Removes the consumer from the bus before the window is disposed.
   */
  public void dispose()
  {
    _bus.removeConsumer(_consumer);
    super.dispose();
  }

  /** Selects every tenant of the cell; the rows follow in TenantConsumer. */
  private void refresh()
  {
    // Selects the three slots sorted by name ascending; its reply starts the fetch-and-close
    // sequence in TenantConsumer.
    fire("GetdSelections", "[Name, mc_udid, data_handle] from " + TENANT_CLASS + " sort [Name ASC] END");
  }

  private void addTenant()
  {
    String name = JOptionPane.showInputDialog(this, _bundle.getString("new_tenant_prompt"));
    // Cancel (null) or a blank name adds nothing; a name such as "  Sales " is trimmed to "Sales"
    // before it is quoted.
    if (name == null || name.trim().length() == 0)
      return;
    // Each new tenant gets a fresh GUID as its id; the table changes only after the add is
    // acknowledged and refresh runs.
    fire("AddDataItems", "- " + TENANT_CLASS + "; Name = " + StringUtilities.quote4Baroc(name.trim(), true)
        + "; mc_udid = " + StringUtilities.quote4Baroc(GuidFactory.getGuidString(), true) + "; END");
  }

  private void deleteTenant()
  {
    int row = _table.getSelectedRow();
    // No selected row means there is nothing to delete.
    if (row < 0)
      return;
    String msg = MessageFormat.format(_bundle.getString("delete_confirmation"), new Object[] { _model.getValueAt(row, 0) });
    if (JOptionPane.showConfirmDialog(this, msg, getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      return;
    // The row index is valid in _handles because showRows fills the model and the handles in the
    // same order; the handle alone names the instance to delete.
    fire("DeleteDataItems", _handles.get(row) + "; END");
  }

  /**
   * Builds the arguments as the cell first, then either the elements of a Vector request (query
   * id, start, count) or the single request string.
   */
  private void fire(String channel, Object request)
  {
    Vector args = new Vector();
    args.add(_cell);
    if (request instanceof Vector)
      args.addAll((Vector) request);
    else
      args.add(request);
    _bus.fireDataRequest(_consumer, channel, args);
  }

  private void showError(final String text)
  {
    // Posted with invokeLater so the dialog is shown on the Swing event thread whatever thread
    // delivers the reply.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        JOptionPane.showMessageDialog(TenantManagement.this, MessageFormat.format(_bundle.getString("error_msg"),
            new Object[] { text }), getTitle(), JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  private class TenantConsumer implements ICBDataConsumer
  {
    /** query to close once its rows have come */
    private Integer _pendingClose;

    public void dataAvailable(IComponentBusEvent cbe)
    {
      // Ignores events whose source is not this consumer, that is, replies to other requesters on
      // the same channels.
      if (cbe.getSource() != this)
        return;
      String type = cbe.getDataType();
      CellResponseData resp = (CellResponseData) cbe.getData();
      if (!resp.isACK())
      {
        // A failed CloseDataQuery is dropped silently; every other failure shows the response
        // text.
        if (!type.equals("CloseDataQuery"))
          showError(resp.getI18NResponseStr());
        return;
      }
      if (type.equals("GetdSelections"))
      {
        // "<qid> <count>": the rows are fetched all at once, an empty selection is closed at once
        StringTokenizer st = new StringTokenizer(resp.getI18NResponseStr());
        // For example "17 3" gives query 17 and count 3, which leads to a GetDataSolutions request
        // with query 17, start 1 and count 3.
        Integer qid = Integer.valueOf(st.nextToken());
        int count = Integer.parseInt(st.nextToken());
        Vector v = new Vector();
        v.add(qid);
        if (count > 0)
        {
          // Kept until the GetDataSolutions reply arrives, where it is used to close this query.
          _pendingClose = qid;
          v.add(Integer.valueOf(1));
          v.add(Integer.valueOf(count));
          fire("GetDataSolutions", v);
        }
        else
        {
          // Empty result: the table is cleared and the query is closed right away.
          showRows(new Vector());
          fire("CloseDataQuery", v);
        }
      }
      else if (type.equals("GetDataSolutions"))
      {
        // Each parsed row is a String[] in TENANT_SLOTS order.
        List rows = new DataParser().parseStrSlotValues(resp.getI18NResponseStr(), TENANT_SLOTS);
        showRows(new Vector(rows));
        if (_pendingClose != null)
        {
          Vector v = new Vector();
          v.add(_pendingClose);
          // Cleared before firing so a later reply does not close the same query a second time.
          _pendingClose = null;
          fire("CloseDataQuery", v);
        }
      }
      else if (type.equals("AddDataItems") || type.equals("DeleteDataItems"))
      {
        // After a successful add or delete the whole list is reloaded instead of patching the
        // table.
        refresh();
      }
    }
  }

  private void showRows(final Vector rows)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // The model and the handles are rebuilt together on the Swing thread so that row indexes
        // keep matching.
        _model.setRowCount(0);
        _handles.clear();
        for (Iterator i = rows.iterator(); i.hasNext();)
        {
          String[] row = (String[]) i.next();
          _model.addRow(new Object[] { row[0], row[1] });
          _handles.add(row[2]);
        }
      }
    });
  }
}

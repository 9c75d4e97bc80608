/*
 * Lets the user pick a destination name for a cell from a combo box filled by asynchronous
 * component-bus replies. If the cell is not connected but is in the cell info list, the
 * constructor fires a Connect request. It then blocks on a shared monitor for up to ten seconds
 * until connectCellConsumer signals, and after that fires a GetdSelections query. SelectDConsumer
 * reads the query id and solution count from the reply, and either closes an empty query or
 * requests the solutions. SolutionsDConsumer fills the combo box, leaving out the cell itself, and
 * closes the query. OK stays disabled until the user selects an entry, which getDestination then
 * returns.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.components.mccomponent.CellMaster;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SelectDestinationDialog extends AbstractOkCancelDialog
{
	protected static final String RESOURCE_NAME = "selectdestinationdialog";
	private static ResourceBundle _bundle = SingletonFactory.getI18NInstance()
		.getResource(RESOURCE_NAME);

	public static final String PROPAGATEDLG_TITLE_KEY = "title";
	public static final String DESTINATION_TEXT_KEY = "destination.text";

	private JFrame _ownerFrame;
	private String _title;
	private CellIdentifier _cellId;
	private JComboBox _destinationCB;
	/**
	 * Query id token from the GetdSelections reply; SelectDConsumer writes it and
	 * SolutionsDConsumer reads it to fetch and then close the same query.
	 */
	private String _queryId;
	/**
	 * Monitor held only by connectCellConsumer while it handles a status event.
	 */
	private Object _lock;
	/**
	 * Monitor the constructor waits on and connectCellConsumer notifies when a status event
	 * arrives.
	 */
	private Object _syncConnectedResources;
	/**
	 * Set under _syncConnectedResources by connectCellConsumer and checked before waiting, so a
	 * notification that came before the wait began is not lost and the wait is skipped.
	 */
	private boolean _connectNotified;

	private ComponentBusCoordinator _busCoord;

	public SelectDestinationDialog(JFrame ownerFrame,
		ComponentBusCoordinator _bCoord, CellIdentifier cellId)
	{
		super(ownerFrame);

		_ownerFrame = ownerFrame;
		_busCoord = _bCoord;
		_cellId = cellId;
		this._lock = new Object();
		_syncConnectedResources = new Object();

		CellMaster _cellMaster = MCCompSingletonFactory
			.getCellMasterInstance();
		// When the cell already reports connected, the whole connect step is skipped and the
		// destination query is fired at once.
		boolean bConnect = _cellMaster.getCellStatus(_cellId);

		// wait only for the get cellStatus to complete
		if (false == bConnect)
		{
			if (isCellPresentInCellInfoList(_cellId.toString()))
			{
				connectCellConsumer objconnectCellConsumer = new connectCellConsumer();
				// The listener is added before Connect is fired, so a status change caused by the
				// request cannot arrive before anyone listens for it.
				_busCoord.addConsumer(objconnectCellConsumer, "ChangedCellStatus");
				_busCoord.fireDataRequest(objconnectCellConsumer, "Connect",
					_cellId);
				if (_syncConnectedResources != null)
				{
					synchronized (_syncConnectedResources)
					{
						try
						{
							if (!_connectNotified)
							{
								// Waits at most 10000 ms; on timeout or interrupt the constructor
								// carries on and fires the destination query whether or not the
								// cell connected.
								_syncConnectedResources.wait(10000);
							}
						}
						catch (InterruptedException e1)
						{
						}
					}
				}
			}
			else
			{
				// A cell missing from the cell info list gets no Connect request; only a
				// status-bar message is shown, and the query below is still fired.
				SingletonFactory
					.getStatusbarInstance()
					.showStatus(
						MsgUtil
							.formatMessage("BMC-BIX010211I"));
			}
		}

		ICBDataConsumer selectConsumer = new SelectDConsumer();
		_busCoord.addConsumer(selectConsumer, "GetdSelections");
		// Query text: names from MC_CELL_DIR_COMPONENT whose type is not 'admin', sorted ascending
		// by name, with option lnsz = 0.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("name");
		sb.append("]");
		sb.append(" from ");
		sb.append("MC_CELL_DIR_COMPONENT");
		sb.append(" where [");
		sb.append("type");
		sb.append(": not_equals 'admin' ]");
		// sort by name in ascending order
		sb.append(" sort [");
		sb.append("name");
		sb.append(" ASC]");
		sb.append(" options { lnsz = 0 }");
		sb.append(" END");
		String select = sb.toString();

		// Request arguments are the cell id followed by the query text, in that order.
		Vector args = new Vector();
		args.add(_cellId);
		args.add(select);

		// The combo box exists before the request is fired because the reply consumers add items
		// to it and call setEnabled, which reads it.
		_destinationCB = new JComboBox();
		_busCoord.fireDataRequest(selectConsumer, "GetdSelections", args);

		_title = _bundle.getString(PROPAGATEDLG_TITLE_KEY) + " " + cellId;
		setTitle(_title);

		// OK starts disabled; it is enabled only by the combo box listener once an entry is
		// actually selected.
		_okButton.setEnabled(false);

		// Closing the window is routed through performCancel instead of the default close
		// handling.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				performCancel();
			}
		});

		GridBagPanel pane = new GridBagPanel();
		this.getContentPane().add(pane);


		JLabel destinationLabel = new JLabel(_bundle
			.getString(DESTINATION_TEXT_KEY));

		_destinationCB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Index -1 means no selection, so OK is enabled only once a real entry is chosen.
				if (_destinationCB.getSelectedIndex() != -1)
				{
					_okButton.setEnabled(true);
				}
			}
		});

		pane.addAnchoredComponent(destinationLabel, 1, 1, GridBagConstraints.EAST);
			pane.addFilledComponent(_destinationCB, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);

		pane.addComponent(_okButton, 2, 2);
		pane.addComponent(_cancelButton, 2, 3);
	}

	//This method is to check whether the cell is present in Cell Info list.
	private boolean isCellPresentInCellInfoList(String strCellName)
	{
		boolean bCellPresent = false;
		bCellPresent = MCCompSingletonFactory
			.getMCCompDataSiteInstance().isCellPresentInCellInfoList(
				strCellName);
		return bCellPresent;
	}

	public String getDestination()
	{
		// Returns null when nothing is selected.
		return (String) _destinationCB.getSelectedItem();
	}

	/**
	 * Turns the combo box and OK on or off together, but OK stays off while nothing is selected.
	 * The cursor shows a wait cursor while disabled. The reply consumers call this with true once
	 * the list is ready or the query found no rows.
	 */
	public void setEnabled(boolean enable)
	{
		_destinationCB.setEnabled(enable);
		_okButton.setEnabled(enable);
		if (_destinationCB.getSelectedIndex() == -1)
		{
			_okButton.setEnabled(false);
		}
		if (enable)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	// Consumer that runs the destination query and requests its solutions.
	class SelectDConsumer implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{
			String data;
			// Only events whose source is this consumer are handled; it then unregisters itself,
			// so it serves a single reply.
			if (cbe.getSource() != this)
			{
				return;
			}
			_busCoord.removeConsumer(this, "GetdSelections");
			CellResponseData respData = (CellResponseData) cbe.getData();
			String info = "PropagateDestinationSelectConsumer dataAvailable ("
				+ _cellId + ") : ";
			if (respData.isACK())
			{
				data = respData.getI18NResponseStr();
				System.out.println(info + "ACK " + data);
				// The ACK text is space-separated, with the query id first and the solution count
				// second. For "17 3" the query id is 17, and solutions 1 through 3 are requested.
				StringTokenizer st = new StringTokenizer(data, " ");
				_queryId = st.nextToken();
				String solutionCnt = st.nextToken();
				
				// With zero solutions the list stays empty, the dialog is enabled and the query is
				// closed here, since SolutionsDConsumer will never run to close it.
				if (solutionCnt.equals("0"))
				{
					setEnabled(true);

					Vector args = new Vector();
					args.add(_cellId);
					Integer queryId = new Integer(Integer
						.parseInt(_queryId));
					args.add(queryId);
					_busCoord.fireDataRequest(null, "CloseDataQuery", args);
					return;
				}
				SolutionsDConsumer solutionsConsumer = new SolutionsDConsumer();
				_busCoord.addConsumer(solutionsConsumer, "GetDataSolutions");
				Vector args = new Vector();
				args.add(_cellId);
				args.add(_queryId);
				// Solutions are requested as the range from index 1 through the reported count.
				args.add("1");
				args.add(solutionCnt);
				_busCoord.fireDataRequest(solutionsConsumer, "GetDataSolutions",
					args);
			}
			else
			{
				CellResponseNotACK(respData, info);
			}
		}
	}

	// Consumer to return selections to destination entry field.
	class SolutionsDConsumer implements ICBDataConsumer
	{
		/**
		 * Each record's second field is the destination name, and the first field is skipped. The
		 * query is closed whatever the reply.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Same source check and one-shot unregistration as SelectDConsumer.
			if (cbe.getSource() != this)
			{
				return;
			}
			_busCoord.removeConsumer(this, "GetDataSolutions");

			CellResponseData respData = (CellResponseData) cbe.getData();
			String info = "PropagateDestinationSolutionsConsumer dataAvailable ("
				+ _cellId + ") : ";
			if (respData.isACK())
			{
				String value = respData.getI18NResponseStr();
				System.out.println(info + "ACK " + value);
				RecordIterator ri = new RecordIterator(value);
				while (ri.hasNext())
				{
					FieldIterator fi = new FieldIterator(ri.next());
					fi.next();
					String destination = fi.next();
					// Exclude the cell itself from the destinations.
					if (!destination.equals(_cellId.getIdentifier()))
					{
						_destinationCB.addItem(destination);
					}
				}
				// Adding the first item to an empty JComboBox selects it, which fires the listener
				// that enables OK. Resetting to -1 and then calling setEnabled(true) turns OK off
				// again until the user chooses.
				_destinationCB.setSelectedIndex(-1);
				setEnabled(true);

				Vector args = new Vector();
				args.add(_cellId);
				Integer queryId = new Integer(Integer.parseInt(_queryId));
				args.add(queryId);
				_busCoord.fireDataRequest(null, "CloseDataQuery", args);
			}
			else
			{
				CellResponseNotACK(respData, info);

				Vector args = new Vector();
				args.add(_cellId);
				args.add(new Integer(Integer.parseInt(_queryId)));
				_busCoord.fireDataRequest(null, "CloseDataQuery", args);
			}
		}
	}
	
	private class connectCellConsumer implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// The whole check runs under _lock, so status events are handled one at a time.
			synchronized (_lock)
			{
				try
				{
					// If this cell is reported as anything but connected, the method returns early
					// and the consumer stays registered. The finally block still runs, so the
					// waiting constructor is woken either way. Any other event, including one for
					// a different cell, unregisters the consumer.
					if (cbe.getDataType().equals("ChangedCellStatus")
						&& cbe.getSource().equals(_cellId) && !cbe.getData()
						.toString().equalsIgnoreCase("connected"))
					{
						System.out.println(" Cell is not running");
						return;
					}
					_busCoord.removeConsumer(this, "ChangedCellStatus");
				}
				finally
				{
					if (_syncConnectedResources != null)
					{
						synchronized (_syncConnectedResources)
						{
							_connectNotified = true;
							_syncConnectedResources.notify();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Logs a non-ACK reply as NAK with its text or as ERR; a reply that is neither prints nothing.
	 */
	private void CellResponseNotACK(CellResponseData respData, String info)
	{
		if (respData.isNAK())
		{
			String msg = respData.getI18NResponseStr();
			System.out.println(info + "NAK " + msg);
		}
		else if (respData.isERR())
		{
			System.out.println(info + "ERR ");
		}
	}
}

/*
 * Fetches one cell's metrics over the component bus, parses them into rows and hands them to the
 * parent workload model. Both request methods ask CellMaster whether the cell is connected. If it
 * is not, they register a connectCellConsumer and fire "Connect"; once a "connected" status
 * arrives, that consumer sends the metrics GetInfo request. If the cell is connected, they send
 * GetInfo at once. The MetricsConsumer handles the reply: it stores the rows through setData,
 * passes them to displayMetricsData and signals _syncConnectedResources. That signal lets
 * fireConnectedMetricsRequest stop blocking. Callbacks run under _lock.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellMaster;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Each instance serves a single cell and a single parent, both fixed at construction.
 */
public class WorkLoadCellMetrics 
{
	/**
	 * Holds -1 when no ReceivedEvents record has been parsed, or after an empty or failed reply
	 * resets it.
	 */
	private float _total = -1;
	/**
	 * Set only by a ConnectedSources record, so it keeps its last value when a later reply lacks
	 * that record or is empty.
	 */
	private int _connectResources = 0;
	/**
	 * A list of rows built by setData, each a list of nine field strings; null before the first
	 * reply and after a reset.
	 */
	private java.util.ArrayList _data =null;
	private CellIdentifier _cellId=null;
	// The parent model of this data
	private IWorkLoad _parent = null;	
	private ICBDataConsumer _connectCellConsumer = null;
	// Synchronization lock object
	private Object _lock = null;	
	/**
	 * Set by the request methods before firing "Connect", so that the status consumer sends
	 * GetInfo only once after the cell connects.
	 */
	private boolean _bGetCellData = false;
	
	// Component Bus initialization block
	private static ResourceBundle _searchBundle;
	private static ComponentBusCoordinator _busCoord;
	private static DebugCoordinator _debugCoord;
	private static final String BUNDLE_NAME = "centraladmin_WorkLoadDtls";
	private static final String WORKLOADDETAILS_MODULE 	= "Central Admin WorkLoadDetails Module";
	private static final String WORKLOADDETAILS_MODULE_DESC	= "Central Admin WorkLoadDetails Module";
	
	private static final String RECEIVEDEVENTS	= "ReceivedEvents";
	private static final String CONNECTEDSOURCES	= "ConnectedSources";
	private static final String METRICS				= "metrics";
	/**
	 * Monitor on which fireConnectedMetricsRequest waits and MetricsConsumer notifies, paired with
	 * _bMetricsReceived.
	 */
	private Object _syncConnectedResources;
	/**
	 * Volatile because the waiting caller reads it while the bus thread that handles the reply
	 * writes it.
	 */
	private volatile boolean _bMetricsReceived = false;
	
	
	/**
	 * Runs once when the class loads: it takes the shared bus and debug coordinators and registers
	 * this module's debug name.
	 */
	static
	{
		// Grab data from I18nCoordinator
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_searchBundle = i18n.getResource(BUNDLE_NAME);
		
		// Grab the busCoord and debugCoord reference from our "SingletonFactory"
		_busCoord = SingletonFactory.getBusInstance();
		_debugCoord = SingletonFactory.getDebugInstance();
		_debugCoord.addDebugModule(WORKLOADDETAILS_MODULE, WORKLOADDETAILS_MODULE_DESC);
	}


	/**
	 * A new instance is created for each GetInfo request, so the source check below matches only
	 * the reply to that request.
	 */
	private class MetricsConsumer implements ICBDataConsumer
	{
		public MetricsConsumer()
		{
		}
		
		/**
		 *  Handles the GetInfo response addressed to this consumer,
		 *     then wakes up any request waiting for the metrics
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			synchronized(_lock)
			{
				boolean bMatched = false;
				try 
				{
					Boolean bResult = false;
					if ( (cbe.getSource() == this) && 
							(cbe.getDataType().equals("GetInfo")) )
					{
						bMatched = true;
						// OK, let's read the metrics response
						CellResponseData respData = (CellResponseData)cbe.getData();
						String respStr = respData.getI18NResponseStr();
						if(respData.isACK())
						{
							bResult = true;
							setData(respStr);
						}
						else if(respData.isNAK() || respData.isERR())
						{
							bResult = false;
							_debugCoord.debugIt(respStr, 2);
							setData("");
						}
					
						// Try to reduce the risk of a null pointer here, and clean up our 
						// consumer
						if( (null != _cellId) && (null != _parent) )
						{
							_parent.displayMetricsData(_data, bResult);
						}
						// Deregistering after the first matching reply stops this consumer from
						// handling later GetInfo events.
						_busCoord.removeConsumer(this, "GetInfo");
					}
				}
				finally
				{
					// This runs in finally, so a waiting caller is woken even when parsing the
					// reply throws.
					if(bMatched && _syncConnectedResources != null)
					{
						synchronized(_syncConnectedResources)
						{
							_bMetricsReceived = true;
							_syncConnectedResources .notify();
						}
					}
				}
			}
		}
	}

	/*******************************************************************************
	 * This consumer waits for the cell to connect and then requests its metrics
	 ******************************************************************************/
	private class connectCellConsumer implements ICBDataConsumer
	{
		public connectCellConsumer()
		{
		}
		
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			synchronized(_lock)
			{
				if( (cbe.getDataType().equals("ChangedCellStatus")) &&
						(cbe.getSource().equals(_cellId)) )
				{
					// A "connecting" status keeps this consumer waiting; the next status event for
					// this cell removes it. Events for another cell leave it registered.
					if(cbe.getData().toString().equalsIgnoreCase("connecting"))
						return;
					_busCoord.removeConsumer(this, "ChangedCellStatus");

					// Any status other than "connected" reports failure.
					if(!cbe.getData().toString().equalsIgnoreCase("connected"))
					{
						if(null != _parent)
							_parent.displayMetricsData(null,false);
						
						return;
					}
					
					// Clearing the flag before sending means a repeated "connected" event cannot
					// trigger a second GetInfo.
					if(_bGetCellData == true)
					{
						_bGetCellData = false;
						Vector args = new Vector();
						args.add(_cellId);
						args.add(METRICS);
						
						MetricsConsumer metricsConsumer = new MetricsConsumer();
						_busCoord.addConsumer(metricsConsumer, "GetInfo");
						_busCoord.fireDataRequest(metricsConsumer, "GetInfo", args);
					}
				}
			}
		}
	}

	
	
	public WorkLoadCellMetrics(CellIdentifier cellId, IWorkLoad parent)
	{
		_parent = parent;
		_cellId = cellId;
		_lock = new Object();
		_syncConnectedResources  = new Object();
	};
	
	/**
	 * Takes the reply as a String, so any other type throws ClassCastException. An empty string
	 * resets _total and drops _data.
	 */
	public void setData(Object data) 
	{
		//empty data; reset the event total
		String dataStr = (String)data;
		if(dataStr.equals(""))
		{
			_total = -1;
			clearData();
			return ;
		}
		
		RecordIterator ri = new RecordIterator(dataStr);			
		java.util.ArrayList slotValues = new java.util.ArrayList();
		java.util.ArrayList row ;
		FieldIterator fi = null;
		float total = -1;
		int i=0;
		while(ri.hasNext())
		{
			row = new java.util.ArrayList();
			fi = new FieldIterator(ri.next());
			// the third and sixth fields are skipped
			row.add(fi.next());
			row.add(fi.next());
			fi.next();
			row.add(fi.next());
			row.add(fi.next());
			fi.next();
			row.add(fi.next());
			row.add(fi.next());
			row.add(fi.next());
			row.add(fi.next());
			row.add(fi.next());
			// The row keeps fields 0,1,3,4,6,7,8,9,10, so row.get(size-2) is field 9. For a
			// ReceivedEvents record whose field 9 is "42", total becomes 42.0. This match is
			// case-sensitive; the ConnectedSources match below ignores case.
			if(((String)row.get(0)).equals(RECEIVEDEVENTS))
			{
       			total = Float.parseFloat((String)row.get(row.size() - 2));
			}
			if(true == ((String)row.get(0)).equalsIgnoreCase(CONNECTEDSOURCES))
			{
			     _connectResources = (Integer.parseInt((String)row.get(row.size() - 2))); 
			     System.out.println("TotalConnected Resource\t"+_connectResources);
			}
			slotValues.add(row);
			i++;
		}
		// The rows are swapped in only when the total, the presence of data or the row contents
		// differ. When they match, the old list is kept and the new one is discarded.
		if(total != _total || _data == null || _data.equals(slotValues) == false)
		{
			_total = total;
			clearData();
			_data = slotValues;
		}
		return;
	}
	
	private void clearData()
	{
		if(_data != null )
		{
			int size = _data.size();
			// Empties each row and then the outer list, leaving _data null so the next setData
			// builds a fresh list.
			for(int i = size-1; i>-1; i--)
			{
				java.util.ArrayList temp = (java.util.ArrayList)(_data.get(i));
				temp.clear();
				temp = null;		
			}
			_data.clear();
			_data = null;	
		}
	}
	
	/**
	 * Returns as soon as the request is fired; the result reaches the parent through
	 * displayMetricsData.
	 */
	public void fireMetricsRequest()
	{
		
		CellMaster _cellMaster = MCCompSingletonFactory.getCellMasterInstance();
		boolean bConnect = _cellMaster.getCellStatus(_cellId);
		
		if(false == bConnect)
		{
			_bGetCellData = true;
			connectCellConsumer objconnectCellConsumer = new connectCellConsumer();
			_busCoord.addConsumer(objconnectCellConsumer, "ChangedCellStatus");
			_busCoord.fireDataRequest(objconnectCellConsumer, "Connect", _cellId);
		}
		else
		{
			_bGetCellData = false;
			// OK, let's request the cell metrics
			Vector args = new Vector();
			args.add(_cellId);
			args.add(METRICS);
			MetricsConsumer metricsConsumer = new MetricsConsumer();
			_busCoord.addConsumer(metricsConsumer, "GetInfo");
			_busCoord.fireDataRequest(metricsConsumer, "GetInfo", args);
		}
	}

	/**
	 * Like fireMetricsRequest, but when the cell is already connected it blocks for up to 10
	 * seconds waiting for the GetInfo reply. The connect path returns without waiting.
	 */
	public void fireConnectedMetricsRequest()
	{
		
		CellMaster _cellMaster = MCCompSingletonFactory.getCellMasterInstance();
		boolean bConnect = _cellMaster.getCellStatus(_cellId);
		
		if(false == bConnect)
		{
			_bGetCellData = true;
			connectCellConsumer objconnectCellConsumer = new connectCellConsumer();
			_busCoord.addConsumer(objconnectCellConsumer, "ChangedCellStatus");
			_busCoord.fireDataRequest(objconnectCellConsumer, "Connect", _cellId);
		}
		else
		{
			_bGetCellData = false;
			// OK, let's request the cell metrics and wait for the response
			_bMetricsReceived = false;
			Vector args = new Vector();
			args.add(_cellId);
			args.add(METRICS);
			MetricsConsumer metricsConsumer = new MetricsConsumer();
			_busCoord.addConsumer(metricsConsumer, "GetInfo");
			_busCoord.fireDataRequest(metricsConsumer, "GetInfo", args);
			if(_syncConnectedResources != null)
			{
				synchronized(_syncConnectedResources)
				{
					try
					{
						long deadline = System.currentTimeMillis() + 10000;
						long remaining = 10000;
						// The loop re-checks the flag after each wake-up and waits only for the
						// time left. Example: woken after 3000 ms with no reply, it waits again
						// for about 7000 ms. An interrupt ends the wait early.
						while(!_bMetricsReceived && remaining > 0)
						{
							_syncConnectedResources .wait(remaining);
							remaining = deadline - System.currentTimeMillis();
						}
					}
					catch (InterruptedException e){}
				}
			}
		}
	}

	public float get_total() {
		return _total;
	}


	public void set_total(float _total) {
		this._total = _total;
	}

	/**
	 * Returns the last ConnectedSources value, or 0 if none has been parsed.
	 */
	public int getConnectedResources()
	{
		return _connectResources;
	}
}

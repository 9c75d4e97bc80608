/*
 * Turns connection events from the cell master into "ChangedCellStatus" notices on the component
 * bus and drives the switch between an HA cell and its backup. Each processCellResponse overload
 * reads the requester's connection status number and uses it to pick which identifier the notice
 * names (the cell or its backup), and whether to reconnect, disconnect or start a new requester.
 * Requesters that report a backup cell are kept in _backupConnection until a disconnect or the
 * "GetCellIdentifiers" consumer removes them. dataRequest answers "CurrentCellStatus" queries from
 * the cell master's current state. Most of the event handlers are synchronized on this instance,
 * so those run one at a time.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.event.CellActivatedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectingEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectingPausedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectionDroppedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectionFailedEvent;
import com.zaldetra.sms.cellcomm.event.CellDisconnectedEvent;
import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.cellcomm.event.InvalidConnectionEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.HACellIdentifier;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/** Class to process the changed cell status of impact managers and publish it
 * on the component bus
 */
public class CellStatus extends CellResponseListener
{
	/**
	 * Static, but filled from the bundle key connection_mismatched_title each time a CellStatus is
	 * constructed.
	 */
	private static String ERR_TITLE = "";
	private static String ERR_MESSAGE = "";
	private ResourceBundle _bundle;
	
	/**
	 * Holds the requesters whose connection reports a backup cell, keyed by a string for that
	 * backup cell; entries are added by the activated and connected handlers for status 11 and 14
	 * and removed by the disconnected handler and the GetCellIdentifiers consumer.
	 */
	private Hashtable _backupConnection = new Hashtable();

	/**
	* Most common constructor for using the CellStatus Class.
	*/
	public CellStatus()
	{
		// The first argument is the data type answered by dataRequest; the second is the event
		// name, which the next line registers with the cell master so connection events reach the
		// overloads below.
		super("CurrentCellStatus","changedcellstatus");
		_cellMaster.addCellEventListener(this, "changedcellstatus");
		
		_bundle = MCCompSingletonFactory
					.getI18NInstance().getResource("resource");
		
		// The bundle must be loaded first, since both message strings are read from it.
		ERR_TITLE = _bundle.getString("connection_mismatched_title");
		ERR_MESSAGE = _bundle.getString("connection_mismatched_message");
		
		//class for the componet subject to listen on the bus for events
		BusMediator.addConsumer(new ICBDataConsumer() {
			@Override
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// Expects a Vector of CellGroup; each CellIdentifier in it that still has a
				// requester in _backupConnection gets that requester taken out, and its status
				// moved from 11 to 10 or from 14 to 13, so later events on it take the branches
				// that name the cell itself.
				Vector groupVect = (Vector)cbe.getData();
				Enumeration groupEnum;
				CellGroup group;
				// With no held requesters there is nothing to reset, and the early return also
				// keeps a null Vector from being enumerated.
				if (_backupConnection.isEmpty() || groupVect == null)
				{
					groupVect = null;
					return;
				}
	
				groupEnum=groupVect.elements();
				while(groupEnum.hasMoreElements())
				{
					group = (CellGroup)groupEnum.nextElement();
					Vector cellVect = group.getCellIdentifiers();
					Enumeration cellEnum=cellVect.elements();
					while(cellEnum.hasMoreElements())
					{
						CellIdentifier cell=(CellIdentifier)cellEnum.nextElement();
						// remove both finds and drops the entry, so each held requester is reset
						// at most once; a cell with no entry is skipped.
						CellDataRequester requester = (CellDataRequester)_backupConnection.remove(cell.getIdentifier());
						if (requester == null)	continue;
						
						int status = requester.getConnectionStatus();
						// A requester in any other status keeps its status, though it has already
						// been taken out of the map.
						if (status == 11)
						{
							requester.setConnectionStatus(10, cell);
						}
						else if (status == 14)
						{
							requester.setConnectionStatus(13, cell);
						}
					}
					cellEnum = null;
					cellVect = null;
					group = null;
				}
				groupEnum = null;
				groupVect = null;
			}
		}, "GetCellIdentifiers");
	}

	/** This method offers query abilities to other components. A query is placed
	 * on the CB to find out the status of the cellidentifier. It will return a
	 * CellReponseData with the current status and an associated identifier
	 * @param cbe the ComponentBusEvent used to grab the source and cell identifier
	 */
	@Override
	public void dataRequest(IComponentBusEvent cbe)
	{
		// The type match ignores case; any other request type gets no reply.
		if(cbe.getDataType().equalsIgnoreCase("CurrentCellStatus"))
		{
			CellIdentifier iden = (CellIdentifier)cbe.getData();
			// The answer comes from the cell master's current view; no message is sent to the
			// cell.
			boolean isConnected = _cellMaster.getCellStatus(iden);


			// The reply pairs the asked identifier with the connection flag, e.g. a connected cell
			// gives (iden, TRUE), and is addressed to the asking component's source.
			CellResponseData data = new CellResponseData(iden, new Boolean(isConnected));
				
			BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "CurrentCellStatus", data), "CurrentCellStatus");
		}
	}

	/**
	 * see CellResponseListener.processCellResponse to see full doc
	**/
	public synchronized void processCellResponse( InvalidConnectionEvent evt )
	{
		// An invalid connection is reported as disconnected, naming the backup cell for status 11
		// or 14 and the cell itself otherwise; then the same requester is passed back to connect,
		// so the cell master tries again.
		CellDataRequester req = (CellDataRequester)evt.getSource();
		int conStatus = req.getConnectionStatus();
		
		if (conStatus == 11
				|| conStatus == 14)
		{
			// For these two statuses the identifier must be an HACellIdentifier, or the cast
			// throws ClassCastException.
			HACellIdentifier haCell = (HACellIdentifier)req.getCellIdentifier();
			BusMediator.putOnBus(new CBDataAvailableEvent(
								haCell.getBackupCell(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");
			haCell = null;
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
									req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
									), "ChangedCellStatus");
		}

		_cellMaster.connect(req);
	}
	
	public synchronized void processCellResponse( CellConnectingEvent evt )
	{
		CellDataRequester req = (CellDataRequester)evt.getSource();
		CellIdentifier cellId = req.getCellIdentifier();
		// The same time is stamped on whichever identifier is reported below, the backup cell or
		// the cell itself.
		long timeStamp= System.currentTimeMillis();
		
		int conStatus = req.getConnectionStatus();
		
		// Status 15 is the requester the activated and connected handlers start for the HA cell
		// while its backup is connected; its connecting phase posts nothing, so the backup cell's
		// shown status is left alone.
		if (conStatus == 15)	{}
		else if (conStatus == 11
					|| conStatus == 14)
		{
			HACellIdentifier haCell = (HACellIdentifier)cellId;

			CellIdentifier backupCell = haCell.getBackupCell();
			backupCell.setConnectingTimeStamp(timeStamp);
			
			BusMediator.putOnBus(new CBDataAvailableEvent(backupCell,
						"ChangedCellStatus", "connecting"
						), "ChangedCellStatus");
			haCell = null;

			MCCompSingletonFactory.getDebugInstance().debugIt(
								"Connecting to backup impact manager: "+evt.getResponse(), 1);
		}
		else
		{
			cellId.setConnectingTimeStamp(timeStamp);
			BusMediator.putOnBus(new CBDataAvailableEvent(cellId,
								"ChangedCellStatus", "connecting"
								), "ChangedCellStatus");

			 MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connecting to impact manager: "+evt.getResponse(), 1);
		}
		req = null;
	}
	
	public synchronized void processCellResponse( CellConnectingPausedEvent evt )
	{
		// Routes like the connecting handler, but posts "disconnected" and sets no time stamp;
		// status 15 again posts nothing.
		CellDataRequester req = (CellDataRequester)evt.getSource();
		
		int conStatus = req.getConnectionStatus();
		
		if (conStatus == 15)
		{
		}
		else if (conStatus == 11
				|| conStatus == 14)
		{
			HACellIdentifier haCell = (HACellIdentifier)req.getCellIdentifier();
			BusMediator.putOnBus(new CBDataAvailableEvent(
								haCell.getBackupCell(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");
			haCell = null;
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");
		}
		
		req = null;
	}
	
	public void processCellResponse( CellActivatedEvent evt )
	{
		CellDataRequester req = (CellDataRequester)evt.getSource();
		CellIdentifier cellId = req.getCellIdentifier();
		// Every activation marks the cell active and not on its primary connection before the
		// status branch runs.
		cellId.setCellActive(true);
		cellId.setPrimaryConnection(false);

		int conStatus = req.getConnectionStatus();
		
		// Status 15: the bus is told to switch to the HA cell, the backup is shown disconnected
		// and closed through the cell master, and only then is the HA cell shown connected.
		if(conStatus == 15) 
		{
			HACellIdentifier haCell = (HACellIdentifier)cellId;
			CellIdentifier backupCell = haCell.getBackupCell();

			BusMediator.putOnBus(null, "SwitchToPrimarycell", haCell);

			BusMediator.putOnBus(new CBDataAvailableEvent(
								backupCell, "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");

			_cellMaster.disconnect(backupCell);
			
			BusMediator.putOnBus(new CBDataAvailableEvent(
							haCell, "ChangedCellStatus", "connected"
							), "ChangedCellStatus");

 			MCCompSingletonFactory.getDebugInstance().debugIt(
								"Automatically switched to primary impact manager: "
								+evt.getResponse(), 1);
		}
		else if (conStatus == 11)
		{
			// Status 11: the backup is shown connected and its requester is kept in
			// _backupConnection, and a new requester with the same source, id and HA cell is sent
			// to connect with status 15, whose success runs the branch above.
			HACellIdentifier haCell = (HACellIdentifier)cellId;

			CellIdentifier backupCell = haCell.getBackupCell();
			backupCell.setConnectedEventHandled(false);
			BusMediator.putOnBus(new CBDataAvailableEvent(backupCell,
								"ChangedCellStatus", "connected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connected to backup impact manager: "
										+evt.getResponse(), 1);
			
			_backupConnection.put(backupCell.toString(), req);
			
			CellDataRequester theReq = new CellDataRequester(req.getSource(), req.getId(), haCell);
			theReq.setConnectionStatus(15);
			_cellMaster.connect(theReq);
			haCell = null;
		}
		else if (conStatus == 14)
		{
			// Status 14 posts the same backup notice and keeps the requester, but starts no status
			// 15 requester; it also shows a status bar message naming the backup.
			HACellIdentifier haCell = (HACellIdentifier)cellId;

			CellIdentifier backupCell = haCell.getBackupCell();
			backupCell.setConnectedEventHandled(false);
			BusMediator.putOnBus(new CBDataAvailableEvent(backupCell,
								"ChangedCellStatus", "connected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Auto reconnected to backup impact manager: "
										+evt.getResponse(), 1);

			MCCompSingletonFactory.getStatusbarInstance().showStatus(
									MsgUtil.formatMessage("BMC-BIX010152I", new Object[] {backupCell}));

			_backupConnection.put(backupCell.toString(), req);
			haCell = null;
		}
		else if (conStatus == 12)
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
									cellId, "ChangedCellStatus", "connected"
									), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connected to impact manager: "
										+evt.getResponse(), 1);
		}
		else if (conStatus == 13)
		{
			// Status 13 posts "disconnected" then "connected" for the same cell
			// (req.getCellIdentifier() is cellId) and adds a status bar message; the final else
			// posts the same pair without it.
			BusMediator.putOnBus(new CBDataAvailableEvent(
									req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
									), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Impact manager disconnected: "+evt.getResponse(), 1);

			BusMediator.putOnBus(new CBDataAvailableEvent(
									cellId, "ChangedCellStatus", "connected"
									), "ChangedCellStatus");
			
			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Reconnected to impact manager: "+evt.getResponse(), 1);

			MCCompSingletonFactory.getStatusbarInstance().showStatus(
									MsgUtil.formatMessage("BMC-BIX010152I", new Object[] {req.getCellIdentifier()}));
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Impact manager disconnected: "+evt.getResponse(), 1);
			BusMediator.putOnBus(new CBDataAvailableEvent(
								cellId, "ChangedCellStatus", "connected"
								), "ChangedCellStatus");
			
			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connected to impact manager: "+evt.getResponse(), 1);
		}
		req = null;
	
	}

	/**
	 * Plain and negative-acknowledge responses are ignored by this listener.
	 */
	@Override
	public void processCellResponse( CellResponseEvent cellEvent )
	{
	}
	
	@Override
	public void processCellResponse( CellNakResponseEvent cellEvent )
	{
	}

	/**
	 * see CellResponseListener.processCellResponse to see full doc
	**/
	public synchronized void processCellResponse( CellConnectedEvent evt )
	{
		CellDataRequester req = (CellDataRequester)evt.getSource();
		CellIdentifier cellId = req.getCellIdentifier();
		long timeStamp = System.currentTimeMillis();
		// The connect time and the cleared handled flag are set on the requester's own cell before
		// branching, whichever identifier the notice later names.
		cellId.setConnectedTimeStamp(timeStamp);
		cellId.setConnectedEventHandled(false);
		// A connection that is neither primary nor to an active cell also records this time as the
		// primary-down time; e.g. both flags false gives the same value for both stamps.
		if(!evt.isPrimaryConnection() && !evt.isCellActive())
		{
			cellId.setPrimaryCellDownTimeStamp(timeStamp);
		}
		// The flags are copied from the event after the check above, so that check reads the event
		// and not the cell's earlier state.
		cellId.setCellActive(evt.isCellActive());
		cellId.setPrimaryConnection(evt.isPrimaryConnection());
		int conStatus = req.getConnectionStatus();
		
		// The branches match the activated handler, except that status 11 and 14 also stamp the
		// backup cell's connect time and status 13 posts only the connected notice.
		if(conStatus == 15) 
		{
			HACellIdentifier haCell = (HACellIdentifier)cellId;
			CellIdentifier backupCell = haCell.getBackupCell();
			BusMediator.putOnBus(null, "SwitchToPrimarycell", haCell);
			BusMediator.putOnBus(new CBDataAvailableEvent(
								backupCell, "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");

			_cellMaster.disconnect(backupCell);
			
			BusMediator.putOnBus(new CBDataAvailableEvent(
							haCell, "ChangedCellStatus", "connected"
							), "ChangedCellStatus");
		
  			MCCompSingletonFactory.getDebugInstance().debugIt(
								"Automatically switched to primary impact manager: "
								+evt.getResponse(), 1);
		}
		else if (conStatus == 11)
		{
			HACellIdentifier haCell = (HACellIdentifier)cellId;

			CellIdentifier backupCell = haCell.getBackupCell();
			backupCell.setConnectedTimeStamp(timeStamp);
			backupCell.setConnectedEventHandled(false);
			BusMediator.putOnBus(new CBDataAvailableEvent(backupCell,
								"ChangedCellStatus", "connected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connected to backup impact manager: "
										+evt.getResponse(), 1);
			
			_backupConnection.put(backupCell.toString(), req);
			
			CellDataRequester theReq = new CellDataRequester(req.getSource(), req.getId(), haCell);
			theReq.setConnectionStatus(15);
			_cellMaster.connect(theReq);
			haCell = null;
		}
		else if (conStatus == 14)
		{
			HACellIdentifier haCell = (HACellIdentifier)cellId;

			CellIdentifier backupCell = haCell.getBackupCell();
			backupCell.setConnectedTimeStamp(timeStamp);
			backupCell.setConnectedEventHandled(false);
			BusMediator.putOnBus(new CBDataAvailableEvent(backupCell,
								"ChangedCellStatus", "connected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Auto reconnected to backup impact manager: "
										+evt.getResponse(), 1);

			MCCompSingletonFactory.getStatusbarInstance().showStatus(
									MsgUtil.formatMessage("BMC-BIX010152I", new Object[] {backupCell}));

			_backupConnection.put(backupCell.toString(), req);
			haCell = null;
		}
		else if (conStatus == 12)
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
									cellId, "ChangedCellStatus", "connected"
									), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connected to impact manager: "
										+evt.getResponse(), 1);
		}
		else if (conStatus == 13)
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
									cellId, "ChangedCellStatus", "connected"
									), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Reconnected to impact manager: "
										+evt.getResponse(), 1);

			MCCompSingletonFactory.getStatusbarInstance().showStatus(
									MsgUtil.formatMessage("BMC-BIX010152I", new Object[] {req.getCellIdentifier()}));
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
								cellId, "ChangedCellStatus", "connected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connected to impact manager: "+evt.getResponse(), 1);
		}

		req = null;
	}

	/**
	 * see CellResponseListener.processCellResponse to see full doc
	**/
	public synchronized void processCellResponse ( CellDisconnectedEvent evt )
	{
		CellDataRequester req = (CellDataRequester)evt.getSource();
		int conStatus = req.getConnectionStatus();
		
		// Status 15 names the requester's own identifier, which is the HA cell, in the
		// disconnected notice.
		if(conStatus == 15) 
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");
		}
		else if (conStatus == 11
					|| conStatus == 14)
		{
			HACellIdentifier haCell = (HACellIdentifier)req.getCellIdentifier();
			BusMediator.putOnBus(new CBDataAvailableEvent(
								haCell.getBackupCell(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");
			
			// When the backup link ends, the HA cell is closed as well if the cell master does not
			// hold it as connected, and the backup's entry is dropped so the GetCellIdentifiers
			// consumer will not reset it.
			if(!_cellMaster.getCellStatus(haCell))
			{
				_cellMaster.disconnect(haCell);
			}

			_backupConnection.remove(haCell.getBackupCell().getIdentifier());
			haCell = null;
			
			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Backup impact manager disconnected: "+evt.getResponse(), 1);
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");

			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Impact manager disconnected: "+evt.getResponse(), 1);
		}

		req = null;
	}
	
	public synchronized void processCellResponse ( CellConnectionDroppedEvent evt )
	{
		// The response is cast to String for the status bar, so any other type throws
		// ClassCastException before anything else runs.
		MCCompSingletonFactory.getStatusbarInstance().showStatus((String)evt.getResponse());
		
		CellDataRequester req = (CellDataRequester)evt.getSource();
		CellIdentifier cellId = req.getCellIdentifier();
		
		long timeStamp = System.currentTimeMillis();
		// Every drop stamps this time as the primary-down time on the requester's own cell.
		cellId.setPrimaryCellDownTimeStamp(timeStamp);

		int conStatus = req.getConnectionStatus();
		if (conStatus == 11
				|| conStatus == 14)
		{
			// A dropped backup link is retried under status 14 with no bus notice; the retry's own
			// events report the outcome.
			req.setConnectionStatus(14);
			_cellMaster.connect(req);
			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Backup connection dropped, try to reconnect: "+evt.getResponse(), 1);
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
							req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
							), "ChangedCellStatus");
			// The bus hands the status to the cell cache on a thread of its own, maybe after the
			// connect below, which goes ahead only for a cell the cache holds as disconnected.
			McCellCache.getInstance().getCellByName(cellId.toString()).setStatus(McCellCache.MCCELLSTATUS_DISCONNECTED);
			
			MCCompSingletonFactory.getDebugInstance()
				.debugIt("Impact manager disconnected: "+evt.getResponse(), 1);
			
			// The same requester is reused for the retry under status 13, which the connected
			// handler reports as a reconnect and the failed handler turns into a switch to the
			// backup.
			req.setConnectionStatus(13);
			_cellMaster.connect(req);
			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Connection dropped, try to reconnect: "+evt.getResponse(), 1);
		}
	}

	/**
	 * see CellResponseListener.processCellResponse to see full doc
	**/
	public synchronized void processCellResponse( CellConnectionFailedEvent evt )
	{
		CellDataRequester req = (CellDataRequester)evt.getSource();
		CellIdentifier cellId = req.getCellIdentifier();
		// Marks the cell active and on its primary connection before anything is reported.
		cellId.setCellActive(true);
		cellId.setPrimaryConnection(true);

		MCCompSingletonFactory.getStatusbarInstance().showStatus((String)evt.getResponse());
	
		// A response reading Unencrypted, in any case, adds a second status bar message naming the
		// cell.
		if(evt.getResponse().toString().equalsIgnoreCase("Unencrypted")){
			MCCompSingletonFactory.getStatusbarInstance().showStatus(
									MsgUtil.formatMessage("BMC-BIX010151I", new Object[] {req.getCellIdentifier()}));
		}
		
		int conStatus = req.getConnectionStatus();
		// Status 15 failures are retried by connecting the same requester again, with no bus
		// notice.
		if (conStatus == 15) 
		{
			_cellMaster.connect(req);
		}
		else if (conStatus == 11)
		{
			HACellIdentifier haCell = (HACellIdentifier)req.getCellIdentifier();
			BusMediator.putOnBus(new CBDataAvailableEvent(
						 		haCell.getBackupCell(), "ChangedCellStatus", "disconnected"
						 		), "ChangedCellStatus");

			haCell = null;
			MCCompSingletonFactory.getDebugInstance().debugIt(
										"Backup impact manager connection failed: "
										+evt.getResponse(), 1);
		}
		else if (conStatus == 14)
		{
			HACellIdentifier haCell = (HACellIdentifier)req.getCellIdentifier();
			BusMediator.putOnBus(new CBDataAvailableEvent(
						 		haCell.getBackupCell(), "ChangedCellStatus", "disconnected"
						 		), "ChangedCellStatus");

			haCell = null;
			MCCompSingletonFactory.getDebugInstance().debugIt(
						"Backup impact manager auto reconnection failed: " + evt.getResponse(), 
						1);
		}
		else
		{
			BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "ChangedCellStatus", "disconnected"
								), "ChangedCellStatus");
			// As on a drop: the connect to the backup cell below reads the cache.
			McCellCache.getInstance().getCellByName(cellId.toString()).setStatus(McCellCache.MCCELLSTATUS_DISCONNECTED);

			// Only an HA cell has a backup to fall back to; any other cell stops here, shown as
			// disconnected.
			if (!(req.getCellIdentifier() instanceof HACellIdentifier))
				return;
	
			// Statuses 10, 13 and 12 each ask the bus to switch to the backup and reconnect the
			// same requester under status 11; any other status stops after the disconnected
			// notice.
			if (conStatus == 10)
			{
				//When failed to connect to protected cell, the backup cell did not connected.
				BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "SwitchToBackupcell", null), "SwitchToBackupcell");

				req.setConnectionStatus(11);
				_cellMaster.connect(req);

				MCCompSingletonFactory.getDebugInstance().debugIt(
									"Connection failed, switch to backup impact manager: "
									+evt.getResponse(), 1);
				
			}
			else if (conStatus == 13)
			{
				BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "SwitchToBackupcell", null), "SwitchToBackupcell");

				req.setConnectionStatus(11);
				_cellMaster.connect(req);

				MCCompSingletonFactory.getDebugInstance().debugIt(
									"Auto reconnection failed, switchec to backup impact manager: "
									+evt.getResponse(), 1);
			}
			else if (conStatus == 12)
			{
				BusMediator.putOnBus(new CBDataAvailableEvent(
								req.getCellIdentifier(), "SwitchToBackupcell", null), "SwitchToBackupcell");

				MCCompSingletonFactory.getDebugInstance().debugIt(
										"Cannot switch back to primary impact manager: "
										+evt.getResponse(), 1);

				req.setConnectionStatus(11);
				_cellMaster.connect(req);
			}
		}
	}
		
	private class PrimaryCellSwitchConsumer implements ICBDataConsumer
	{
		@Override
		public void dataAvailable(IComponentBusEvent cbe) 
		{
		}
	}
}

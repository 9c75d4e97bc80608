package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Vector;

/**
 * The CloseDataQuery class sends a request to the CellMaster to send
 * a command to an impact manager to stop sending data to the console with a given data query id.
 * In other words, if a user is no longer interested in the data, the Cell Master will send
 * a message telling the cell to stop with a given id.
 */
public class CloseDataQuery extends CellResponseListener
{
	/**
	 * This constructor initializes the base class with "CloseDataQuery" and "CloseDataQuery"
	 * The "CloseDataQuery" is what datatype is the request. The "CloseDataQuery" is how we register
	 * with the cell master to ensure the correct response is sent back. 
	 */
	public CloseDataQuery()
	{
		// The first name is the request data type, and the second is the cell event type
		// registered with the cell master.
		super("CloseDataQuery", "CloseDataQuery");
		_cellMaster.addCellEventListener(this, "CloseDataQuery");
	}
		
	/**
	 * Sends a close data query request to the cell given as the first element of the
	 * event's data vector. On failure an error response is put on the bus.
	 * @param cbe The bus event carrying the cell identifier followed by the query data
	 */
	@Override
	public void dataRequest(IComponentBusEvent cbe)
	{
		if(cbe.getDataType().equalsIgnoreCase("CloseDataQuery"))
		{
			Vector vt = (Vector)cbe.getData();
			// This removes the cell identifier from the caller's vector, so vt then holds only the
			// query data passed on. An empty vector throws ArrayIndexOutOfBoundsException, and a
			// first element of another type throws ClassCastException.
			CellIdentifier iden = (CellIdentifier) vt.remove(0);
			
			try
			{
				_cellMaster.closeDataQuery(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), vt);	
				// The request is logged only if closeDataQuery returned without throwing.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request CLOSE_DATA_QUERY"
																	+ cbe.getId() + " to Cell " + iden + " sent: " + vt, 1);
			}
			catch ( NoCellException e )
			{
				// Both failure types are answered the same way: back to the original source under
				// the request's id, so the caller can match the error to its query.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3);
				BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "CloseDataQuery", data, cbe.getId()), "CloseDataQuery");
			}
			catch ( CellConnectionException cce )
			{
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
				BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "CloseDataQuery", data, cbe.getId()), "CloseDataQuery");
			}
		}
	}
}

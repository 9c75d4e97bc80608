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

import java.util.Collection;
import java.util.Vector;

/**
 * Accepts request from business components on
 * the component bus and performs the getPriorityCounters
 * call of the Cell API with the data 
 * received from the component bus. Result
 * from the call is placed on the component bus.
 * 
 *
 */
public class GetPriorityCounters extends CellResponseListener 
	{

		/**
		 * Creates a new instance of <code>GetPriorityCounters</code>
		 */
		public GetPriorityCounters ()
		    {
		        // The listener name matches the data type, and the same name is registered on the
		        // next line.
		        super( "GetPriorityCounters", "GetPriorityCounters" );
		        _cellMaster.addCellEventListener( this,
		            "GetPriorityCounters" );
		    }

		/**
		 * Performs the getPriorityCounters call of the Cell API. When the _response from the
		 * Cell API is received, <code>processCellResponse( CellResponseEvent )</code>
		 * is called. 
		 * 
		 * @param cbe The component bus event containing the 
		 *            data to be by used to make the call.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        // The data type is compared ignoring case; any other data type falls through
		        // without a reply.
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetPriorityCounters" ) )
		            {
		                // The data is copied first, so remove(0) does not alter the event's own
		                // collection. Element 0 must be a CellIdentifier, and the rest are sent as
		                // the request arguments.
		                Vector table = new Vector( (Collection) cbe.getData( ) );
		                CellIdentifier iden = (CellIdentifier) table.remove( 0 );
		                try
		                    {
		                        _cellMaster.getPriorityCounters(
		                            new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), table );
		                        // This is reached only if getPriorityCounters did not throw. The
		                        // result itself comes back asynchronously.
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Perform GET_PRIORITY_COUNTERS" + cbe.getId( ) + " to Cell " + iden + " sent: " + table, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        // Both failure branches build the same reply, code 3 plus the
		                        // exception text, which keeps the id so the requester can match
		                        // it.
		                        CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetPriorityCounters", data, cbe.getId( ) ), "GetPriorityCounters" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetPriorityCounters", data, cbe.getId( ) ), "GetPriorityCounters" );
		                    }
		            }
		    }
	}

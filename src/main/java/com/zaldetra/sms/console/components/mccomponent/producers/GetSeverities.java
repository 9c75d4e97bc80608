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
 * Accepts request from business components on
 * the component bus and performs the getSeverities
 * call of the Cell API with the data 
 * received from the component bus. Result
 * from the call is placed on the component bus.
 * 
 *
 */
public class GetSeverities extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>GetSeverities</code>
		 */
		public GetSeverities ()
		    {
		        // Requests are matched on "GetSeverities", but cell responses arrive under
		        // "Severity", the name also registered on the next line.
		        super( "GetSeverities", "Severity" );
		        _cellMaster.addCellEventListener( this, "Severity" );
		    }

		/**
		 * Performs the getSeverities call of the Cell API. When the _response from the
		 * Cell API is received, <code>processCellResponse( CellResponseEvent )</code>
		 * is called. 
		 * 
		 * @param cbe The component bus event containing the 
		 *            data to be by used to make the call.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        // The comparison ignores case. Events of any other data type get no reply from
		        // this producer.
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetSeverities" ) )
		            {
		                // The bus Vector itself is changed. remove(0) takes the CellIdentifier off
		                // the front, and the remaining elements are passed as the request table.
		                Vector table = (Vector) cbe.getData( );
		                CellIdentifier iden = (CellIdentifier) table.remove( 0 );
		                try
		                    {
		                        _cellMaster.getSeverities(
		                            new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), table );
		                        // This is logged only when the request was handed to the cell
		                        // master without an exception.
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Request GET_SEVERITIES" + cbe.getId( ) + " to Cell " + iden + " sent: " + table, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        // If the cell is unknown or cannot be reached, the requester gets
		                        // an immediate reply with code 3 and the exception text instead of
		                        // a cell response.
		                        CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSeverities", data, cbe.getId( ) ), "GetSeverities" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSeverities", data, cbe.getId( ) ), "GetSeverities" );
		                    }
		            }
		    }
	}

/*
 * Takes GetSelections requests off the component bus and sends a getSelections call through the
 * shared cell master to the Cell named by the first element of the request vector. The constructor
 * registers this producer with the cell master under the event key GetSelection, so the Cell's
 * reply comes back through the inherited response handling and not through dataRequest. Only a
 * failed send is answered here, by putting an error result on the bus with the request's source
 * and id.
 */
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

public class GetSelections extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>GetSelections</code>
		 *
		 */
		public GetSelections ()
		    {
		        // The cell event key GetSelection differs from the bus data type GetSelections
		        // tested in dataRequest, so each name must be changed on its own.
		        super( "GetSelections", "GetSelection" );
		        _cellMaster.addCellEventListener( this, "GetSelection" );
		    }

		/**
		 * Requests the selections from the Cell; errors are placed on the component bus.
		 *
		 * @param cbe The component bus event containing the data desired.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetSelections" ) )
		            {
		                Vector table = (Vector) cbe.getData( );
		                // The Vector must be non-empty with a CellIdentifier first, or this
		                // throws; removing it leaves only the call arguments and changes the
		                // Vector the event returned.
		                CellIdentifier iden = (CellIdentifier) table.remove( 0 );
		                try
		                    {
		                        _cellMaster.getSelections(
		                            new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), table );
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Request GET_SELECTIONS" + cbe.getId( ) + " to Cell " + iden + " sent: " + table, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        // Both failure paths build the same result: the identifier, the
		                        // exception text and 3, which the sibling producers also use for
		                        // send failures.
		                        CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSelections", data, cbe.getId( ) ), "GetSelections" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSelections", data, cbe.getId( ) ), "GetSelections" );
		                    }
		            }
		    }
	}

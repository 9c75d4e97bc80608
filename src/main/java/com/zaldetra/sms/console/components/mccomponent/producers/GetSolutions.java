/*
 * Takes GetSolutions requests off the component bus and sends a getSolutions call through the
 * shared cell master to the Cell given first in the request vector. Registration under the event
 * key GetSolution in the constructor lets the Cell's later reply reach this producer through the
 * inherited response handling. dataRequest itself posts to the bus only when the send fails,
 * reusing the request's source and id so the requester can match the error to its request.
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

public class GetSolutions extends CellResponseListener 
	{

		/**
		 * Creates a new instance of <code>GetSolutions</code>
		 *
		 */
		public GetSolutions ()
		    {
		        // The cell event key GetSolution is singular while the bus data type checked in
		        // dataRequest is GetSolutions, so the two names are not interchangeable.
		        super( "GetSolutions", "GetSolution" );
		        _cellMaster.addCellEventListener( this, "GetSolution" );
		    }

		/**
		 * Requests the solutions from the Cell; errors are placed on the component bus.
		 *
		 * @param cbe The component bus event containing the data desired.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetSolutions" ) )
		            {
		                Vector table = (Vector) cbe.getData( );
		                // The first element must be the target CellIdentifier; an empty Vector or
		                // another type there throws before any call is made, and the Vector keeps
		                // only the arguments afterwards.
		                CellIdentifier iden = (CellIdentifier) table.remove( 0 );
		                try
		                    {
		                        _cellMaster.getSolutions(
		                            new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), table );
		                        // Logged at level 1 after the send returns, so it appears only for
		                        // requests the cell master accepted.
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Request GET_SOLUTIONS" + cbe.getId( ) + " to Cell " + iden + " sent: " + table, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSolutions", data, cbe.getId( ) ), "GetSolutions" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSolutions", data, cbe.getId( ) ), "GetSolutions" );
		                    }
		            }
		    }
	}

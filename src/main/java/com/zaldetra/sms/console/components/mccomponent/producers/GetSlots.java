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
 * the component bus and performs the getSlots
 * call of the Cell API with the data 
 * received from the component bus. Result
 * from the call is placed on the component bus.
 * 
 *
 */
public class GetSlots extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>GetSlots</code>
		 */
		public GetSlots ()
		    {
		        // Cell responses come under "Slot", while requests are matched on "GetSlots". The
		        // next line registers the same "Slot".
		        super( "GetSlots", "Slot" );
		        _cellMaster.addCellEventListener( this, "Slot" );
		    }

		/**
		 * Performs the getSlots call of the Cell API. When the _response from the
		 * Cell API is received, <code>processCellResponse( CellResponseEvent )</code>
		 * is called. 
		 *  
		 * @param cbe The component bus event containing the 
		 *            data to be by used to make the call.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetSlots" ) )
		            {
		                // The data must be a Vector whose element 0 is the CellIdentifier.
		                // remove(0) changes the event's Vector, so only the remaining elements are
		                // sent.
		                Vector vt = (Vector) cbe.getData( );
		                CellIdentifier iden = (CellIdentifier) vt.remove( 0 );
		                try
		                    {
		                        _cellMaster.getSlots(
		                            new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), vt );
		                        // This is reached only if getSlots did not throw. The slots arrive
		                        // later through processCellResponse.
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Request GET_SLOTS" + cbe.getId( ) + " to Cell " + iden + " sent: " + vt, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        // Each send failure still yields one reply for the same id: code 3
		                        // with the exception text.
		                        CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSlots", data, cbe.getId( ) ), "GetSlots" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "GetSlots", data, cbe.getId( ) ), "GetSlots" );
		                    }
		            }
		    }
	}

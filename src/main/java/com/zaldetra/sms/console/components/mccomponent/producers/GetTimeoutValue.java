/*
 * Answers a GetTimeout bus request at once with the timeout value the cell master holds for one
 * Cell, with no request sent to the Cell. Since no reply is awaited, the constructor registers no
 * cell event listener and both response handlers are empty.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class GetTimeoutValue extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>GetTimeoutValue</code>.
		 */
		public GetTimeoutValue ()
		    {
		        super( "GetTimeout", "GetTimeout" );
		    }

		/**
		 * Retrieves the timeout value for the given Cell and places
		 * the result on the component bus.
		 * 
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetTimeout" ) )
		            {
		                // The event data is a bare CellIdentifier, not a vector, and the int is
		                // posted as its decimal text, so 30 is sent as "30".
		                CellIdentifier iden = (CellIdentifier) cbe.getData( );
		                int value = _cellMaster.getTimeoutValue( iden );
		                CellResponseData data = new CellResponseData( iden, String.valueOf( value ) );
		                BusMediator.putOnBus(
		                    new CBDataAvailableEvent( cbe.getSource( ), "GetTimeout", data, cbe.getId( ) ), "GetTimeout" );
		            }
		    }

		@Override
		public void processCellResponse( CellResponseEvent cellEvent )
		    {
		    }

		public void processCellNakResponse( CellNakResponseEvent cellEvent )
		    {
		    }
	}

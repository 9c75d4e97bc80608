/*
 * Answers an IsCellAvailable bus request immediately from the cell master's own view of one Cell,
 * without messaging the Cell. No cell event listener is registered, so the empty response handlers
 * never receive anything for this request.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class IsCellAvailable extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>IsCellAvailable</code>.
		 */
		public IsCellAvailable ()
		    {
		        super( "IsCellAvailable", "IsCellAvailable" );
		    }

		/**
		 * Checks whether the given Cell is available and places
		 * the result on the component bus.
		 * 
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "IsCellAvailable" ) )
		            {
		                CellIdentifier iden = (CellIdentifier) cbe.getData( );
		                boolean value = _cellMaster.isCellAvailable( iden );
		                // The answer is wrapped as a Boolean object, unlike GetTimeoutValue, which
		                // posts its int as text, so receivers must cast accordingly.
		                CellResponseData data = new CellResponseData( iden, new Boolean( value ) );
		                BusMediator.putOnBus(
		                    new CBDataAvailableEvent( cbe.getSource( ), "IsCellAvailable", data, cbe.getId( ) ), "IsCellAvailable" );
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

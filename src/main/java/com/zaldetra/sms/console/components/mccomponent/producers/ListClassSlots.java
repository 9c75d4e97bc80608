/*
 * Takes ListClassSlots requests off the component bus and sends a listClassSlots call through the
 * shared cell master to the Cell named first in the request vector. The constructor registers
 * under the event key ListClassSlot so the asynchronous reply returns through the inherited
 * response handling. Here the bus hears back only when the send fails, with an error result that
 * keeps the request's source and id.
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

public class ListClassSlots extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>ListClassSlots</code>
		 *
		 */
		public ListClassSlots ()
		    {
		        // The cell event key ListClassSlot differs from the bus data type ListClassSlots
		        // checked in dataRequest.
		        super( "ListClassSlots", "ListClassSlot" );
		        _cellMaster.addCellEventListener( this, "ListClassSlot" );
		    }

		/**
		 * Requests the class slot list from the Cell; errors are placed on the component bus.
		 *
		 * @param cbe The component bus event containing the data desired.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "ListClassSlots" ) )
		            {
		                Vector src = (Vector) cbe.getData( );
		                // Needs a non-empty Vector whose first element is a CellIdentifier; after
		                // removal, src holds just the arguments passed to the Cell and logged
		                // below.
		                CellIdentifier iden = (CellIdentifier) src.remove( 0 );
		                try
		                    {
		                        _cellMaster.listClassSlots(
		                            new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), src );
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Request LIST_CLASS_SLOTS" + cbe.getId( ) + " to Cell " + iden + " sent: " + src, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        // A missing Cell and a connection failure are answered alike:
		                        // identifier, exception text and 3, posted under ListClassSlots
		                        // with the original id.
		                        CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "ListClassSlots", data, cbe.getId( ) ), "ListClassSlots" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
		                        BusMediator.putOnBus(
		                            new CBDataAvailableEvent( cbe.getSource( ), "ListClassSlots", data, cbe.getId( ) ), "ListClassSlots" );
		                    }
		            }
		    }
	}

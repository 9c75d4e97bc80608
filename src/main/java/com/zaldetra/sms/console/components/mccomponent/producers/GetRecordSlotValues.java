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
 * the component bus and performs the getRecordSlotValues
 * call of the Cell API with the data 
 * received from the component bus. Result
 * from the call is placed on the component bus.
 * 
 *
 */
public class GetRecordSlotValues extends CellResponseListener 
	{
		/**
		 * Creates a new instance of <code>GetRecordSlotValues</code>
		 */
		public GetRecordSlotValues ()
		    {
		        // Cell responses come under "RecordSlot", which differs from the bus data type
		        // "GetRecordSlotValues" checked below. The registration on the next line uses the
		        // same "RecordSlot".
		        super( "GetRecordSlotValues", "RecordSlot" );
		        _cellMaster.addCellEventListener( this, "RecordSlot" );
		    }

		/**
		 * Performs the getRecordSlotValues call of the Cell API. When the _response from the
		 * Cell API is received, <code>processCellResponse( CellResponseEvent )</code>
		 * is called. 
		 *  
		 * @param cbe The component bus event containing the 
		 *            data to be by used to make the call.
		 */
		@Override
		public void dataRequest( IComponentBusEvent cbe )
		    {
		        if( cbe.getDataType( ).equalsIgnoreCase( "GetRecordSlotValues" ) )
		            {
		                // The bus Vector is used directly, not copied. remove(0) therefore strips
		                // the identifier from the event's own data, and anything that reads this
		                // event afterwards sees only the remaining arguments.
		                Vector table = (Vector) cbe.getData( );
		                CellIdentifier iden = (CellIdentifier) table.remove( 0 );
		                try
		                    {
		                        _cellMaster.getRecordSlotValues(
		                            new CellDataRequester( cbe.getSource( ),
		                                cbe.getId( ),
		                                iden ),
		                            table );
		                        // This is logged only after a successful send. The table printed
		                        // no longer contains the identifier.
		                        MCCompSingletonFactory.getDebugInstance( ).debugIt(
		                            "Request GET_RECORD_SLOT_VALUES" + cbe.getId( ) + " to Cell " + iden + " sent: " + table, 1 );
		                    }
		                catch( NoCellException e )
		                    {
		                        // A missing cell and a connection failure both produce an
		                        // immediate reply with code 3 and the exception text. The reply
		                        // goes out under the request's data type and id.
		                        CellResponseData data = new CellResponseData( iden,
		                            e.toString( ),
		                            3 );
		                        BusMediator.putOnBus(new CBDataAvailableEvent( cbe.getSource( ), "GetRecordSlotValues", data, cbe.getId( ) ), "GetRecordSlotValues" );
		                    }
		                catch( CellConnectionException cce )
		                    {
		                        CellResponseData data = new CellResponseData( iden,
		                            cce.toString( ),
		                            3 );
		                        BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource( ),
		                            "GetRecordSlotValues",
		                            data,
		                            cbe.getId( ) ), "GetRecordSlotValues" );
		                    }
		            }
		    }
	}

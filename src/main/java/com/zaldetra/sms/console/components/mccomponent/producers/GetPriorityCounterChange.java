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
 * the component bus and performs the getPriorityCounterChange
 * call of the Cell API with the data 
 * received from the component bus. Result
 * from the call is placed on the component bus.
 * 
 *
 */
public class GetPriorityCounterChange extends CellResponseListener 
    {
        /**
         * Creates a new instance of <code>GetPriorityCounterChange</code>
         */
        public GetPriorityCounterChange()
            {
                // The same name is registered with the cell master on the next line, so cell
                // events for this request type reach this producer.
                super( "GetPriorityCounterChange", "GetPriorityCounterChange" );
                _cellMaster.addCellEventListener( this,
                    "GetPriorityCounterChange" );
            }

        /**
         * Performs the getPriorityCounterChange call of the Cell API. When the _response from the
         * Cell API is received, <code>processCellResponse( CellResponseEvent )</code>
         * is called. 
         * 
         * @param cbe The component bus event containing the 
         *            data to be by used to make the call.
         */
        @Override
        public void dataRequest( IComponentBusEvent cbe )
            {
                // Only bus events with this data type, compared ignoring case, are handled; all
                // others are ignored here.
                if( cbe.getDataType( ).equalsIgnoreCase( "GetPriorityCounterChange" ) )
                    {
                        // The bus data is copied into a new Vector, so removing the identifier
                        // below leaves the requester's collection unchanged. The first element
                        // must be the CellIdentifier, and an empty collection makes remove(0)
                        // throw outside the try, so no error reply is posted.
                        Vector table = new Vector( (Collection) cbe.getData( ) );
                        CellIdentifier iden = (CellIdentifier) table.remove( 0 );
                        try
                            {
                                _cellMaster.getPriorityCounterChange(
                                    new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ), table );
                                // This is logged only when the call returned without throwing. The
                                // actual reply arrives later through processCellResponse.
                                MCCompSingletonFactory.getDebugInstance( ).debugIt(
                                    "Perform GET_PRIORITY_COUNTER_CHANGE" + cbe.getId( ) + " to Cell " + iden + " sent: " + table, 1 );
                            }
                        catch( NoCellException e )
                            {
                                // A failed send is answered at once with the exception text and
                                // code 3, under the same data type and request id, so the
                                // requester still gets exactly one reply.
                                CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
                                BusMediator.putOnBus(
                                    new CBDataAvailableEvent( cbe.getSource( ), "GetPriorityCounterChange", data, cbe.getId( ) ), "GetPriorityCounterChange" );
                            }
                        catch( CellConnectionException cce )
                            {
                                CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
                                BusMediator.putOnBus(
                                    new CBDataAvailableEvent( cbe.getSource( ), "GetPriorityCounterChange", data, cbe.getId( ) ), "GetPriorityCounterChange" );
                            }
                    }
            }
    }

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

/**
 * Accepts request from business components on
 * the component bus and performs the getRoles
 * call of the Cell API with the data 
 * received from the component bus. Result
 * from the call is placed on the component bus.
 * 
 */
public class GetRoles extends CellResponseListener 
    {
        /**
         * Creates a new instance of <code>GetRoles</code>
         */
        public GetRoles()
            {
                // Requests are matched on "GetRoles", but cell responses are received under
                // "Role", the name registered on the next line.
                super( "GetRoles", "Role" );
                _cellMaster.addCellEventListener( this,
                    "Role" );
            }

        /**
         * Performs the getRoles call of the Cell API. When the _response from the
         * Cell API is received, <code>processCellResponse( CellResponseEvent )</code>
         * is called. 
         * 
         * @param cbe The component bus event containing the 
         *            data to be by used to make the call.
         */
        @Override
        public void dataRequest( IComponentBusEvent cbe )
            {
                if( cbe.getDataType( ).equalsIgnoreCase( "GetRoles" ) )
                    {
                        // The bus data is the CellIdentifier alone. getRoles takes no argument
                        // table. A value of another type throws before the try, and no reply is
                        // posted.
                        CellIdentifier iden = (CellIdentifier) cbe.getData( );
                        try
                            {
                                // On success nothing is put on the bus here. The roles reach the
                                // requester later through processCellResponse.
                                _cellMaster.getRoles(
                                    new CellDataRequester( cbe.getSource( ), cbe.getId( ), iden ) );
                                MCCompSingletonFactory.getDebugInstance( ).debugIt(
                                    "Request GET_ROLES" + cbe.getId( ) + " to Cell " + iden + " sent.", 1 );
                            }
                        catch( NoCellException e )
                            {
                                // The error reply carries the exception text with code 3, keyed by
                                // the original source and id, so the waiting requester is not left
                                // without an answer.
                                CellResponseData data = new CellResponseData( iden, e.toString( ), 3 );
                                BusMediator.putOnBus(
                                    new CBDataAvailableEvent( cbe.getSource( ), "GetRoles", data, cbe.getId( ) ), "GetRoles" );
                            }
                        catch( CellConnectionException cce )
                            {
                                CellResponseData data = new CellResponseData( iden, cce.toString( ), 3 );
                                BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource( ), "GetRoles", data, cbe.getId( ) ), "GetRoles" );
                            }
                    }
            }
    }

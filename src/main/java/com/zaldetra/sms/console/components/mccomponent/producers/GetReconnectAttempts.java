package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

/**
 * Accepts request from business components on
 * the component bus and obtains the reconnection
 * attempts for a given Cell address and places 
 * the result on the component bus.
 * 
 *
 */
public class GetReconnectAttempts extends CellResponseListener 
    {
        /**
         * Creates a new instance of <code>GetReconnectAttempts</code>
         */
        public GetReconnectAttempts( )
            {
                // No cell event listener is registered, because the value is read directly from
                // the cell master and never comes back as a cell response.
                super( "GetReconnectAttempts", "GetReconnectAttempts" );
            }

        /**
         * Retrieves the reconnection attempts for the given Cell address
         * and places the result on the component bus.
         * 
         * @param cbe The component bus event containing the 
         *            data to be by used to obtain reconnection
         *            attempts.
         */
        @Override
        public void dataRequest( IComponentBusEvent cbe )
            {
                if( cbe.getDataType( ).equalsIgnoreCase( "GetReconnectAttempts" ) )
                    {
                        // Here the bus data is the CellIdentifier itself, not a Vector with the
                        // identifier in front.
                        CellIdentifier iden = (CellIdentifier) cbe.getData( );
                        int value = _cellMaster.getReconnectAttempts( iden );
                        // The count is sent as its decimal string, for example 5 becomes "5". No
                        // status code is passed, unlike the error replies of the other producers.
                        CellResponseData data = new CellResponseData( iden, String.valueOf( value ) );
                        BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource( ), "GetReconnectAttempts", data, cbe.getId( ) ), "GetReconnectAttempts" );
                    }
            }

        /**
         * This method is not implemented.
         */
        @Override
        public void processCellResponse( CellResponseEvent cellEvent )
            {
            }

        /**
         * This method is not implemented.
         */
        public void processCellNakResponse( CellNakResponseEvent cellEvent )
            {
            }
    }

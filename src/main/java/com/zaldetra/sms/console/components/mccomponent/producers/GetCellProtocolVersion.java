/*
 * Answers the GetCellProtocolVersion bus request synchronously. It asks the cell master for the
 * protocol version of the CellIdentifier carried as the request data and puts the result on the
 * bus at once, under the same type with the request's source and id. Unlike the producers that
 * send to a cell and wait for cell events, this one registers no cell event listener, and its two
 * cell callbacks do nothing. Lookup failures become error data on the bus rather than exceptions.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

/**
 * This producer answers the component bus request for the communication
 * protocol version of the specified Cell directly on the component bus.
 */
public class GetCellProtocolVersion extends CellResponseListener {

    public GetCellProtocolVersion() {
        super( "GetCellProtocolVersion", "GetCellProtocolVersion" );
    }

    public void dataRequest( IComponentBusEvent cbe ) {

        if ( cbe.getDataType().equalsIgnoreCase( "GetCellProtocolVersion" ) ) {

            // The payload here is a single CellIdentifier, not a Vector; any other type fails this
            // cast.
            CellIdentifier iden = (CellIdentifier)cbe.getData();
            
            try{
                int version = _cellMaster.getCommunicationProtocol(iden);
                
                // The int is boxed and paired with the cell using the two-argument constructor,
                // without the exception text and the code 3 used in the error branches.
                CellResponseData data = new CellResponseData( iden, new Integer( version ) );

                BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetCellProtocolVersion", data, cbe.getId() ),
                                       "GetCellProtocolVersion" );
                    
                // This is logged after the reply is already on the bus.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request GET_PROTOCOL_VER"+cbe.getId()+" to Cell "+iden+" sent.",
                                                                    1);
                }
            catch( NoCellException e ) {
                // An unknown cell gets the exception text with the code 3 in place of a version.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetCellProtocolVersion", data, cbe.getId()),
                                       "GetCellProtocolVersion" );
            }
            catch( CellConnectionException cce ) {
                // A connection failure is answered the same way as an unknown cell.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetCellProtocolVersion", data, cbe.getId()),
                                       "GetCellProtocolVersion" );
            }
        }
    }


    
    /**
     * Both callbacks are empty, so any cell response or NAK delivered here is discarded; the
     * version comes only from the direct call above.
     */
    public void processCellResponse(CellResponseEvent cellEvent) {}  
    public void processCellNakResponse(CellNakResponseEvent cellEvent) {}
}

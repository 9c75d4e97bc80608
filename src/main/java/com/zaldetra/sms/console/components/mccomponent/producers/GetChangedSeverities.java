/*
 * Sends a component bus GetChangedSeverities request to one cell and reports send failures on the
 * bus. The request data is a single CellIdentifier with no extra arguments, unlike the
 * Vector-based producers. Replies from the cell arrive as ChangedSeverity cell events, subscribed
 * in the constructor. NoCellException and CellConnectionException become error data under
 * GetChangedSeverities, carrying the requester's source and id.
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

/**
 * This producer processes the component bus request.  It sends the request
 * to the specified Cell and processes any CellResponse data as they are 
 * returned to the component bus.
 */
public class GetChangedSeverities extends CellResponseListener {

    public GetChangedSeverities() {
        super( "GetChangedSeverities", "ChangedSeverity" );

        // Replies come back under the cell event type ChangedSeverity, not the bus request name,
        // and this subscription is what routes them here.
        _cellMaster.addCellEventListener( this, "ChangedSeverity" );
    }

    public void dataRequest( IComponentBusEvent cbe ) {

        if ( cbe.getDataType().equalsIgnoreCase( "GetChangedSeverities" ) ) {

            // The payload is one CellIdentifier; a Vector or any other type fails this cast before
            // anything is sent.
            CellIdentifier iden = (CellIdentifier)cbe.getData();
            
            try{
                _cellMaster.getChangedSeverities(new CellDataRequester(cbe.getSource(), cbe.getId(),
                                                        iden));
                    
                // This is logged only when the request left without an exception.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request GET_CHANGED_SEVERITIES"+cbe.getId()+" to Cell "+iden+" sent.",
                                                                    1);
                }
            catch( NoCellException e ) {
                // A missing cell becomes error data with the exception text and the code 3.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetChangedSeverities", data, cbe.getId() ),
                                       "GetChangedSeverities" );
            }
            catch( CellConnectionException cce ) {
                // A connection failure yields the same error reply as a missing cell.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetChangedSeverities", data, cbe.getId()),
                                       "GetChangedSeverities" );
            }
        }
    }
}

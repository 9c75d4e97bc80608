/*
 * Sends a component bus DeleteEventItems request to one cell and reports send failures on the bus.
 * Element 0 of the Vector payload is the target CellIdentifier, and the remaining elements are the
 * event items passed to deleteEventItems. Cell replies are subscribed under the singular type
 * DeleteEventItem, while bus traffic uses the plural DeleteEventItems. Any error reply carries the
 * requester's source and id.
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

/**
 * This producer processes the component bus request to DeleteEventItems.  It sends
 * the request to the specified Cell and processes any CellResponse data as 
 * they are returned to the component bus.
 */
public class DeleteEventItems extends CellResponseListener {

    public DeleteEventItems() {
        super( "DeleteEventItems", "DeleteEventItem" );
        // The subscription uses the singular DeleteEventItem, which differs from the plural
        // request type matched in dataRequest.
        _cellMaster.addCellEventListener( this, "DeleteEventItem" );
    }
    
    public void dataRequest( IComponentBusEvent cbe ) {

        // The comparison ignores case.
        if ( cbe.getDataType().equalsIgnoreCase( "DeleteEventItems" ) ) {

            Vector args = (Vector)cbe.getData();
            // This mutates the event's Vector, so only the items remain; for example, [cellA, e7]
            // sends [e7]. An empty Vector throws here, before the send.
            CellIdentifier iden = (CellIdentifier)args.remove(0);
            
            try{
                _cellMaster.deleteEventItems(new CellDataRequester(cbe.getSource(), cbe.getId(),
                                                        iden), args);
                
                // This is reached only when the send did not throw.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request DELETE_EVENT_ITEMS"+cbe.getId()+" to Cell "+iden+" sent: "+args,
                                                                    1);
                }
            catch( NoCellException e ) {
                // An unknown cell produces error data of the cell, the exception text and the code
                // 3.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "DeleteEventItems", data, cbe.getId()),
                                       "DeleteEventItems" );
            }
            catch( CellConnectionException cce ) {
                // Connection errors are reported through the same reply as an unknown cell.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "DeleteEventItems", data, cbe.getId()),
                                       "DeleteEventItems" );
            }
        }
    }
}

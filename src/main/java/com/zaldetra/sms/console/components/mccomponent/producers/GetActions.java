/*
 * Sends a component bus GetActions request to one cell and answers send failures on the bus. The
 * payload Vector holds the target CellIdentifier first, followed by the arguments passed to the
 * cell master's getActions. Cell replies arrive as cell events of type Action, subscribed in the
 * constructor, not under the request name. Error replies go out under GetActions with the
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
 * This producer processes the component bus request.  It sends the request
 * to the specified Cell and processes any CellResponse data as they are 
 * returned to the component bus.
 */
public class GetActions extends CellResponseListener {

    public GetActions() {
        super( "GetActions", "Action" );

        // The cell event type Action differs from the GetActions bus request name, and this
        // subscription is what routes the replies here.
        _cellMaster.addCellEventListener( this, "Action" );
    }

    public void dataRequest( IComponentBusEvent cbe ) {

        // The request type is matched without regard to case.
        if ( cbe.getDataType().equalsIgnoreCase( "GetActions" ) ) {

            Vector args = (Vector)cbe.getData();
            // remove(0) strips the cell from the caller's Vector, so [cellA, a] passes [a]. An
            // empty Vector throws before the send.
            CellIdentifier iden = (CellIdentifier)args.remove(0);
            
            try{
                  
                _cellMaster.getActions(new CellDataRequester(cbe.getSource(), cbe.getId(),
                                                        iden), args);
                
                // This is logged only after a send that did not throw.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request GET_ACTIONS"+cbe.getId()+" to Cell "+iden+" sent: "+args,
                                                                    1);
                }
            catch( NoCellException e ) {
                // An unknown cell is reported as data with the exception text and the code 3.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "GetActions", data, cbe.getId()),
                                       "GetActions" );
            }
            catch( CellConnectionException cce ) {
                // Connection failures produce the same reply as an unknown cell.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "GetActions", data, cbe.getId()),
                                       "GetActions" );
            }
        }
    }
}

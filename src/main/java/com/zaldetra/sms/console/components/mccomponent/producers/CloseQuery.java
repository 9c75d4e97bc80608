/*
 * Sends a component bus CloseQuery request to one cell and reports any send failure back on the
 * bus. The request data is a Vector: its first element is the target CellIdentifier and the rest
 * are the arguments passed to the cell master's closeQuery. The requester's source and request id
 * go into the CellDataRequester and onto any error event, so the requester can match the outcome
 * to its request.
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
 * This producer processes the component bus request to CloseQuery.  It sends
 * the request to the specified Cell and processes any CellResponse data as 
 * they are returned to the component bus.
 */
public class CloseQuery extends CellResponseListener {

    public CloseQuery() {
        super( "CloseQuery", "CloseQuery" );
        // Subscribes to CloseQuery cell events, so that cell replies of that type are delivered to
        // this listener.
        _cellMaster.addCellEventListener( this, "CloseQuery" );
    }
    
    public void dataRequest( IComponentBusEvent cbe ) {

        // The match ignores case, and any other data type is ignored.
        if ( cbe.getDataType().equalsIgnoreCase( "CloseQuery" ) ) {

            Vector vt = (Vector)cbe.getData();

            // This removes the identifier from the caller's own Vector, so closeQuery sees only
            // the arguments; for example, [cellA, q1] becomes [q1]. An empty Vector throws here,
            // before anything is sent.
            CellIdentifier iden = (CellIdentifier)vt.remove(0);
            
            try{
            	_cellMaster.closeQuery(new CellDataRequester(cbe.getSource(), cbe.getId(),
                                                        iden), vt);

                
                // This is logged only when closeQuery returns without throwing.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request CLOSE_QUERY"+cbe.getId()+" to Cell "+iden+" sent: "+vt,
                                                                    1);
                }
            catch( NoCellException e ) {
                // A missing cell is turned into response data holding the cell, the exception text
                // and the code 3, instead of being thrown to the bus caller.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "CloseQuery", data, cbe.getId()),
                                       "CloseQuery" );
            }
            catch( CellConnectionException cce ) {
                // Connection failures are reported the same way, and any other exception still
                // propagates.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "CloseQuery", data, cbe.getId()),
                                       "CloseQuery" );
            }
        }
    }
}

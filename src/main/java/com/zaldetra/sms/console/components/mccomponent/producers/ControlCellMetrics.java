/*
 * Sends a component bus ControlCellMetrics request to one cell and turns send failures into error
 * replies on the bus. The request data is a Vector whose element 0 is the target CellIdentifier;
 * the remaining elements are the metric-control arguments handed to the cell master. Replies from
 * the cell arrive through the cell event subscription made in the constructor. Failures to reach
 * the cell are answered immediately under the same data type.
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
 * This producer processes the component bus request to ControlCellMetrics.  It sends
 * the request to the specified Cell and processes any CellResponse data as 
 * they are returned to the component bus.
 */
public class ControlCellMetrics extends CellResponseListener {

    public ControlCellMetrics() {
        super( "ControlCellMetrics", "ControlCellMetrics" );
        // Subscribes to the cell event type that matches the bus request type, so this listener
        // receives the cell's replies.
        _cellMaster.addCellEventListener( this, "ControlCellMetrics" );
    }
    
    public void dataRequest( IComponentBusEvent cbe ) {

        // The comparison ignores case, and other request types pass through untouched.
        if ( cbe.getDataType().equalsIgnoreCase( "ControlCellMetrics" ) ) {

            Vector args = (Vector)cbe.getData();
            // remove(0) both reads and strips the cell from the shared Vector; with [cellA, on]
            // only [on] reaches the cell master. An empty Vector throws before any send.
            CellIdentifier iden = (CellIdentifier)args.remove(0);
            
            try {
  
                _cellMaster.controlCellMetrics(new CellDataRequester(cbe.getSource(), cbe.getId(),
                                                        iden), args);
                
                // Runs only when the request left without an exception.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request CONTROL_CELL_METRICS"+cbe.getId()+" to Cell "+iden+" sent: "+args,
                                                                    1);
                }
            catch( NoCellException e ) {
                // An unknown cell yields response data of the cell, the exception text and the
                // code 3.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                // The error event's source is the requesting source, and the request id ties it
                // to the request.
                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "ControlCellMetrics", data, cbe.getId()),
                                       "ControlCellMetrics" );
            }
            catch( CellConnectionException cce ) {
                // A connection failure produces the same kind of error reply as an unknown cell.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "ControlCellMetrics", data, cbe.getId()),
                                       "ControlCellMetrics" );
            }
        }
    }

}

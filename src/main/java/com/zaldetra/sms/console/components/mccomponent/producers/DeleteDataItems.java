/*
 * Sends a component bus DeleteDataItems request to one cell and reports send failures on the bus.
 * The Vector payload starts with the target CellIdentifier, and the items that follow are passed
 * to the cell master's deleteDataItems. The cell event subscription uses the singular type
 * DeleteDataItem, while the bus request and error replies use the plural DeleteDataItems. Error
 * replies reuse the request's source and id.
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
 * This producer processes the component bus request to DeleteDataItems.  It sends
 * the request to the specified Cell and processes any CellResponse data as 
 * they are returned to the component bus.
 */
public class DeleteDataItems extends CellResponseListener {

    public DeleteDataItems() {
        super( "DeleteDataItems", "DeleteDataItem" );
        // The cell event type is the singular DeleteDataItem, unlike the plural name matched in
        // dataRequest below.
        _cellMaster.addCellEventListener( this, "DeleteDataItem" );
    }
    
    public void dataRequest( IComponentBusEvent cbe ) {

        // Case is ignored when the request type is matched.
        if ( cbe.getDataType().equalsIgnoreCase( "DeleteDataItems" ) ) {

            Vector vt = (Vector)cbe.getData();

            // This shifts the cell off the caller's Vector, so [cellA, d1, d2] leaves [d1, d2] for
            // deletion. An empty Vector throws before any request goes out.
            CellIdentifier iden = (CellIdentifier)vt.remove(0);
            
            try{
                _cellMaster.deleteDataItems(new CellDataRequester(cbe.getSource(), cbe.getId(),
                                                        iden), vt);
                
                // This is logged only after deleteDataItems returns without throwing.
                MCCompSingletonFactory.getDebugInstance().debugIt(
                "Request DELETE_DATA_ITEMS"+cbe.getId()+" to Cell "+iden+" sent: "+vt,
                                                                    1);
                }
            catch( NoCellException e ) {
                // A missing cell becomes response data with the exception text and the code 3.
                CellResponseData data = new CellResponseData( iden, 
                                                              e.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "DeleteDataItems", data, cbe.getId()),
                                       "DeleteDataItems" );
            }
            catch( CellConnectionException cce ) {
                // A connection failure takes the same error path as a missing cell.
                CellResponseData data = new CellResponseData( iden, 
                                                              cce.toString(), 
                                                              3 );

                BusMediator.putOnBus( new CBDataAvailableEvent(cbe.getSource(), "DeleteDataItems", data, cbe.getId()),
                                       "DeleteDataItems" );
            }
        }
    }
}

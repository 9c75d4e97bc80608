/*
 * Answers the GetAvailableCells bus request with the data site's Vector of available cells. The
 * reply is fired straight on the component bus with this producer as its source and no request id.
 * No cell is contacted, and no cell event listener is registered.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.util.Vector;

/**
 * This producer responds to component bus event requests for all available 
 * Cells.  It will return a Vector of CellIdentifiers though the ComponentBus.
 */
public class GetAvailableCells extends CellResponseListener {
    
    public GetAvailableCells() {
        super( "GetAvailableCells", "GetAvailableCells" );
    }
    
    public void dataRequest( IComponentBusEvent evt ){
        
        String type = evt.getDataType();
        
        // Unlike the cell request producers, this match is case-sensitive.
        if ( type.equals("GetAvailableCells") ) {
            
            Vector data = 
                MCCompSingletonFactory.getMCCompDataSiteInstance().
                    getAvailableCells();
            
            // The reply has no request id, so the requester cannot tie it to one particular
            // request.
            MCCompSingletonFactory.getComponentBusInstance().
                fireDataAvailable( new CBDataAvailableEvent( this, 
                                                             "GetAvailableCells", 
                                                             data ), 
                                   "GetAvailableCells" );
        }   
     }
}

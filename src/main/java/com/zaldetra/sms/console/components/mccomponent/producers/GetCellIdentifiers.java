/*
 * Answers the GetCellIdentifiers bus request with the data site's selected cells, not the full
 * list of available ones. The reply is fired directly on the component bus with this producer as
 * its source and no request id. It implements the producer interface itself rather than the cell
 * listener base, so it holds no cell master state.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.util.Vector;

/**
 * This producer responds to ComponentBus event requests for a Vector of
 * CellIdentifiers.  It will respond with the selected Cells of the data site.
 */
public class GetCellIdentifiers implements ICBDataProducer {
    
    public void dataRequest( IComponentBusEvent evt ){
        
        String type = evt.getDataType();
        
        // The type match is case-sensitive, and other requests are ignored.
        if ( type.equals("GetCellIdentifiers") ) {
            
            Vector data = 
                MCCompSingletonFactory.getMCCompDataSiteInstance().
                    getSelectedCells();
            
            // The Vector from the data site is put on the bus as returned.
            MCCompSingletonFactory.getComponentBusInstance().
                fireDataAvailable( new CBDataAvailableEvent( this, 
                                                             "GetCellIdentifiers", 
                                                             data ), 
                                   "GetCellIdentifiers" );
        }   
     }
}

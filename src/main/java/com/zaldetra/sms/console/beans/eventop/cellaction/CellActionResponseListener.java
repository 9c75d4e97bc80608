package com.zaldetra.sms.console.beans.eventop.cellaction;

import java.util.EventListener;

/**
 * Receives the response of an executed cell action.
 */
public interface CellActionResponseListener extends EventListener 
{
    /**
     * Returned cell action response
     * 
     * @param event
     *            CellActionResponse
     */   
    void actionResponse (CellActionResponseEvent event);  
    
}

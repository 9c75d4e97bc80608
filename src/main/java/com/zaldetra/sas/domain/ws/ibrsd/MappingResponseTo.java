package com.zaldetra.sas.domain.ws.ibrsd;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class MappingResponseTo extends ClientResponseTO {
    private MappingResponseInfo response;

    public MappingResponseTo(MappingResponseInfo info) {
        this.response = info;
    }
    
    public MappingResponseTo(){
    	
    }

    public MappingResponseInfo getResponse() {
        return response;
    }

    public void setResponse(MappingResponseInfo cleanupInfo) {
        this.response = cleanupInfo;
    }

    /**
     * Reads the status from response; the no-argument constructor leaves response null,
     * in which case the status is shown as null.
     */
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append ( "MappingResponseTo [response=" );  
        strBuilder.append ( response == null ? null : response.getStatus () );  
        strBuilder.append ( " ] " );

        return super.toString () + strBuilder.toString ();
    }
}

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
     * Requires response to be set: the no-argument constructor leaves it null, and this
     * dereferences it to read the status.
     */
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append ( "MappingResponseTo [response=" );  
        strBuilder.append ( response.getStatus () );  
        strBuilder.append ( " ] " );

        return super.toString () + strBuilder.toString ();
    }
}

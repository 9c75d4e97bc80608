/*
 * Contract for a job request: a map of named request values plus a secured-communication flag.
 */
package com.zaldetra.sas.domain.configutil.request;

import java.util.Map;

public interface IJobRequest {
    public Map<String, Object> getRequestMap();

    public void setRequestMap(Map<String, Object> requestMap);
    
    public boolean getSecuredCommunication();
    
    public void setSecuredCommunication(boolean securedCommunication);
}

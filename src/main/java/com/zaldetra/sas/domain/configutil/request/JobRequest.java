/*
 * Serializable job request that holds a map of request values and a secured-communication flag.
 * The map is stored by reference and starts null, while the flag starts false.
 */
package com.zaldetra.sas.domain.configutil.request;

import java.io.Serializable;
import java.util.Map;

public class JobRequest implements IJobRequest, Serializable {
    private static final long serialVersionUID = 5709733364231733342L;

    private Map<String, Object>       requestMap       = null;

    /**
     * Defaults to false, so a request counts as unsecured unless setSecuredCommunication(true) is
     * called.
     */
    private boolean                   _securedCommunication = false;                          

    public JobRequest() {

    }

    @Override
    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    @Override
    public void setRequestMap(Map<String, Object> input) {
        requestMap = input;
    }

    @Override
    public boolean getSecuredCommunication() {
        return _securedCommunication;
    }


    @Override
    public void setSecuredCommunication(boolean isSecuredComm) {
        _securedCommunication = isSecuredComm;
    }
}

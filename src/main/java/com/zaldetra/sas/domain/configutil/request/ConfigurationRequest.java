/*
 * Serializable holder for configuration request parameters, kept as a map from an outer key to a
 * map of named values and stored by reference as given.
 */
package com.zaldetra.sas.domain.configutil.request;

import java.io.Serializable;
import java.util.Map;

public class ConfigurationRequest implements IConfigurationRequest,Serializable{

    private Map<String,Map<String,Object >> requestParams = null;

    @Override
    public Map<String, Map<String,Object>> getRequestParameters() {
        return requestParams;
    }
    @Override
    public void setRequestParameters(Map<String,Map<String,Object>> inputParams){
        requestParams = inputParams;
    }

}

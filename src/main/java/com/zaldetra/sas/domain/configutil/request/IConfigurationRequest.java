/*
 * Contract for getting and setting request parameters grouped as a map of named maps.
 */
package com.zaldetra.sas.domain.configutil.request;

import java.util.Map;

public interface IConfigurationRequest {
    public Map<String,Map<String, Object>> getRequestParameters();

    public void setRequestParameters(Map<String,Map<String, Object>> requestParameters);
}

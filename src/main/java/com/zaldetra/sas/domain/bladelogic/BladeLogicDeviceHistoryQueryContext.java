/*
 * Carries the host, by id and by name, plus the from and to bounds of a device history query.
 * Every field is a boxed type, so any of them may be null when unset.
 */
package com.zaldetra.sas.domain.bladelogic;

import java.io.Serializable;

public class BladeLogicDeviceHistoryQueryContext implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private Integer _hostId;
    
    private String _host;
    
    private Double _fromDate;
    
    private Double _toDate;
    
    public String getHost()
    {
        return _host;
    }
    
    public void setHost(String hostName)
    {
        this._host = hostName;
    }
    
    public Integer getHostId()
    {
        return _hostId;
    }
    
    public void setHostId(Integer hostId)
    {
        this._hostId = hostId;
    }
    
    public Double getFromDate()
    {
        return _fromDate;
    }
    
    public void setFromDate(Double fromDate)
    {
        this._fromDate = fromDate;
    }
    
    public Double getToDate()
    {
        return _toDate;
    }
    
    public void setToDate(Double toDate)
    {
        this._toDate = toDate;
    }
    
    /**
     * Prints fields in the order fromDate, hostId, host, toDate and quotes only the host name; a
     * null field prints as null.
     */
    public String toString()
    {
        return "BladeLogicDeviceHistoryQueryContext{" + "_fromDate=" + _fromDate + ", _hostId=" + _hostId + ", _host='" + _host + '\'' + ", _toDate=" + _toDate + '}';
    }
}

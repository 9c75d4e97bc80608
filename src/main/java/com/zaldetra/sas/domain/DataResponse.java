/*
 * Mutable result holder that pairs an NGPData payload with a success flag and an optional
 * exception. Status starts false and error starts null, and setError leaves the status untouched,
 * so callers set both themselves.
 */
package com.zaldetra.sas.domain;

public class DataResponse {
    
    private NGPData _data = null;
    private boolean _status = false;
    private Exception _error = null;
    
    public DataResponse() {
    }
    
    public DataResponse(NGPData data, boolean status) {
        _data = data;
        _status = status;
    }
    
    public NGPData getData() {
        return _data;
    }
    
    public boolean getStatus() {
        return _status;
    }
    
    public Exception getErrorDetails() {
        return _error;
    }
    
    public void setData(NGPData data) {
        _data = data;
    }
    
    public void setStatus(boolean status) {
        _status = status;
    }
    
    public void setError(Exception error) {
        _error =  error;
    }
    

}

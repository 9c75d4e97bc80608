/*
 * Stand-in for the maker's cell communication library (event CellResponseEvent), which cannot be
 * had. An answer of a cell to one request: the source is the CellDataRequester of the request, the
 * query type names the listeners it goes to, the response is the answer text and the value type
 * is one of the codes of util/CellResponseData.ValueType.
 */
package com.zaldetra.sms.cellcomm.event;

import java.util.EventObject;

public class CellResponseEvent extends EventObject {
    private final String _queryType;
    private final Object _response;
    private final int _valueType;

    public CellResponseEvent(Object source, String queryType, Object response, int valueType) {
        super(source);
        _queryType = queryType;
        _response = response;
        _valueType = valueType;
    }

    public String getQueryType() {
        return _queryType;
    }

    public Object getResponse() {
        return _response;
    }

    public int getValueType() {
        return _valueType;
    }
}

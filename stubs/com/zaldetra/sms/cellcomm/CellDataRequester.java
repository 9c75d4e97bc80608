/*
 * Stand-in for the maker's cell communication library (class CellDataRequester), which cannot be
 * had. Names who asked (bus source and request id), which cell, and the connection status code of
 * a connect request: 10 normal connect, 11 connect to the backup cell, 12 switch back to the
 * primary cell, 13 reconnect after a drop, 14 reconnect of the backup cell, 15 retry of the
 * primary cell while the backup cell serves.
 */
package com.zaldetra.sms.cellcomm;

import com.zaldetra.sms.util.CellIdentifier;

public class CellDataRequester {
    private final Object _source;
    private final long _id;
    private CellIdentifier _cell;
    private int _connectionStatus = 10;

    public CellDataRequester(Object busSource, long busRequestId, CellIdentifier cell) {
        _source = busSource;
        _id = busRequestId;
        _cell = cell;
    }

    public CellDataRequester(CellIdentifier cell) {
        this(null, 0, cell);
    }

    public Object getSource() {
        return _source;
    }

    public long getId() {
        return _id;
    }

    public CellIdentifier getCellIdentifier() {
        return _cell;
    }

    public int getConnectionStatus() {
        return _connectionStatus;
    }

    public void setConnectionStatus(int status) {
        _connectionStatus = status;
    }

    public void setConnectionStatus(int status, CellIdentifier cell) {
        _connectionStatus = status;
        _cell = cell;
    }
}

/*
 * Stand-in for the maker's cell communication library (class CellEventAdapter), which cannot be
 * had. Empty implementations of every CellEventListener overload.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellEventAdapter implements CellEventListener {
    public void processCellResponse(CellResponseEvent event) {
    }

    public void processCellResponse(CellNakResponseEvent event) {
    }

    public void processCellResponse(CellErrorResponseEvent event) {
    }

    public void processCellResponse(CellVersionMismatchEvent event) {
    }

    public void processCellResponse(CellConnectingEvent event) {
    }

    public void processCellResponse(CellConnectedEvent event) {
    }

    public void processCellResponse(CellActivatedEvent event) {
    }

    public void processCellResponse(CellConnectingPausedEvent event) {
    }

    public void processCellResponse(CellConnectionDroppedEvent event) {
    }

    public void processCellResponse(CellConnectionFailedEvent event) {
    }

    public void processCellResponse(CellDisconnectedEvent event) {
    }

    public void processCellResponse(InvalidConnectionEvent event) {
    }

}

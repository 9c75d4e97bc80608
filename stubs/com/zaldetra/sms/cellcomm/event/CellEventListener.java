/*
 * Stand-in for the maker's cell communication library (interface CellEventListener), which cannot
 * be had. One overload per event class; CommunicationInterface calls the one that fits the event.
 */
package com.zaldetra.sms.cellcomm.event;

import java.util.EventListener;

public interface CellEventListener extends EventListener {
    void processCellResponse(CellResponseEvent event);
    void processCellResponse(CellNakResponseEvent event);
    void processCellResponse(CellErrorResponseEvent event);
    void processCellResponse(CellVersionMismatchEvent event);
    void processCellResponse(CellConnectingEvent event);
    void processCellResponse(CellConnectedEvent event);
    void processCellResponse(CellActivatedEvent event);
    void processCellResponse(CellConnectingPausedEvent event);
    void processCellResponse(CellConnectionDroppedEvent event);
    void processCellResponse(CellConnectionFailedEvent event);
    void processCellResponse(CellDisconnectedEvent event);
    void processCellResponse(InvalidConnectionEvent event);
}

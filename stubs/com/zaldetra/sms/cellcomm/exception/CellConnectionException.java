/*
 * Stand-in for the maker's cell communication library (exception CellConnectionException), which cannot be had.
 * Thrown by the request methods of CommunicationInterface; callers show only toString().
 */
package com.zaldetra.sms.cellcomm.exception;

public class CellConnectionException extends Exception {
    public CellConnectionException(String message) {
        super(message);
    }
}

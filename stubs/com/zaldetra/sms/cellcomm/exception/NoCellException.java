/*
 * Stand-in for the maker's cell communication library (exception NoCellException), which cannot be had.
 * Thrown by the request methods of CommunicationInterface; callers show only toString().
 */
package com.zaldetra.sms.cellcomm.exception;

public class NoCellException extends Exception {
    public NoCellException(String message) {
        super(message);
    }
}

package com.zaldetra.sms.console.beans.eventvieweditor;

/**
 * This class is used to acts as an interface that all listeners (that are
 * interested to get data from an IDataSource ) must implement
 */
public interface IDataListener {
    /*
     * This method is called when data of the requested type and originator has
     * arrived @param dataArray a byte array containing event view in XML
     * format. @param originator a string indicating if this is a global event
     * view settings or if it is a user event view settings
     */
    public void dataArrived(final byte[] dataArray, final String originator);

}

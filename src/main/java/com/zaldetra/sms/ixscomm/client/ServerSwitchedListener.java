package com.zaldetra.sms.ixscomm.client;

/**
 * Callback to react when the retriever connects to another host and port.
 */
public interface ServerSwitchedListener {
    /** 
     * The retriever invokes this method to notify
     * listeners that a new server is connected.
     *
     * @param    host    The name of the host to which the
     * retriever is connected to.
     * @param    port    The port to which the
     * retriever is connected to.
     */
    void serverSwitched(String host, int port);
}

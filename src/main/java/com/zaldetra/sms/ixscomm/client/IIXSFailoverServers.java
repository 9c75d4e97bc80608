package com.zaldetra.sms.ixscomm.client;

import java.util.Collection;

/**
 * Clients may implement this interface. This allows IXSClient to set
 * the failover servers and get the failover servers if available given
 * that the connection to the server has failed. Different implementations
 * of this interface allow the failover servers to be stored to file, sent to
 * another server or stored in memory and aged. They can also be obtained
 * from files and servers. Failover servers may be presented to the client
 * as a collection of Strings.
 */
public interface IIXSFailoverServers {
    /**
     * Set the collection of failover servers. The data object is a collection
     * of Strings.
     * @param failoverServers
     */
    public void setIXSFailoverServers(Collection failoverServers);

    /**
     * Get the collection of failover servers. The data object is a collection
     * of Strings.
     * @return the failover servers
     */
    public Collection getIXSFailoverServers();
}

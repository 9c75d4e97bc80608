/*
 * Failover callback for unit tests: it only prints failover lists it receives and answers with one
 * "server:port" entry taken from the owning test.
 */
package com.zaldetra.sms.ixscomm.client;

import java.util.Collection;
import java.util.Collections;

class IXSClientUnitTestFailoverServers implements IIXSFailoverServers
{
    final IXSClientUnitTest           outer;

    /**
     * @param outer the unit test providing the server name and port
     */
    IXSClientUnitTestFailoverServers(IXSClientUnitTest outer)
    {
        this.outer = outer;
    }

    @Override
    public void setIXSFailoverServers(Collection failoverServers) {
        System.out.println("setting failover servers: " + failoverServers);
    }

    @Override
    public Collection getIXSFailoverServers() {
        // Built anew on each call, so it follows the test's current server name and port.
        return Collections.singletonList(outer.getServerName() + ":" + outer.getPort());
    }
}

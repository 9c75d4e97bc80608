package com.zaldetra.sms.ixscomm.client;

import java.util.Collection;
import java.util.Collections;

/**
 * Test implementation of IIXSFailoverServers.
 * setIXSFailoverServers() echoes its input and getIXSFailoverServers()
 * returns a single failover server taken from the owning test.
 */
class AdminClientUnitTestFailoverServers
  implements IIXSFailoverServers
{
  final AdminClientUnitTest outer;

  AdminClientUnitTestFailoverServers(AdminClientUnitTest outer)
  {
    this.outer = outer;
  }

  @Override
  public void setIXSFailoverServers(Collection failoverServers)
  {
    System.out.println("setting failover servers:"+failoverServers);
  }
  
  @Override
  public Collection getIXSFailoverServers()
  {
     return Collections.singletonList(AdminClientUnitTest.serverNameOf(outer)+":"
         +AdminClientUnitTest.portOf(outer));
  }
}

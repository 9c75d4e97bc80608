/*
 * Exposes the topology class that a tenant relates to.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

public interface ITenant {

    public ITopologyClass getRelatedClass();

}

/*
 * Ties a tenant id to the topology class it relates to; only the related class has a getter and a
 * setter.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;

public class Tenant implements ITenant, Serializable {

	private static final long serialVersionUID = 8338795317598711874L;

	String tenantId;
	ITopologyClass relatedClass;

	public Tenant(String id,ITopologyClass relatedClass)	{
		this.tenantId = id;
		this.relatedClass = relatedClass ;
	}

	public ITopologyClass getRelatedClass() {
		return relatedClass;
	}

	public void setRelatedClass(ITopologyClass relatedClass) {
		this.relatedClass = relatedClass;
	}


}

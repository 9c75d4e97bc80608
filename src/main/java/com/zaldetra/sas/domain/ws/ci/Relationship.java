package com.zaldetra.sas.domain.ws.ci;

/**
 * A relationship between two CIs in web-service form: a CI whose attributes hold the endpoints
 * (ICIAttributeConstants.SOURCE_ID and DESTINATION_ID).
 */
public class Relationship extends CI {

	private static final long serialVersionUID = 1L;

	public Relationship() {
	}

	public Relationship(String id, String className) {
		super(id, className);
	}
}

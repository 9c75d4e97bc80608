/*
 * Client response carrying a raw result list, which can be given at construction or later through
 * setResponse.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class RemoteActionResultResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 768776874334498415L;
	
	/**
	 * Stays null after the no-argument constructor until setResponse supplies a list.
	 */
	private List listEvents=null;
	
	/**
	 * Default Constructor
	 */
	public RemoteActionResultResponseTO() {
		super();
	}

	/**
	 * Response List TO Constructor 
	 * @param listEvents
	 */
	public RemoteActionResultResponseTO(List listEvents) {
		super();
		this.listEvents = listEvents;
	}
	
	/**
	 * Error TO constructor
	 * @param errors
	 * @param listEvents
	 */
	public RemoteActionResultResponseTO(List<String> errors, List listEvents) {
		// Passes the error messages to ClientResponseTO and still keeps the given list.
		super(errors);
		this.listEvents = listEvents;
	}

	public List getResponse() {
		return listEvents;
	}

	public void setResponse(List listEvents) {
		this.listEvents = listEvents;
	}
}

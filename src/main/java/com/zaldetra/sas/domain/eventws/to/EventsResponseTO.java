package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class EventsResponseTO  extends ClientResponseTO{
	
	/** serialVersionUID **/
	private static final long serialVersionUID = 768776874334498415L;
	
	/**
	 * Raw list, null until it is passed to a constructor or to setResponse.
	 */
	private List listEvents=null;
	
	/**
	 * Default Constructor
	 */
	public EventsResponseTO() {
		super();
	}

	/**
	 * Response List TO Constructor 
	 * @param listEvents
	 */
	public EventsResponseTO(List listEvents) {
		super();
		this.listEvents = listEvents;
	}
	
	/**
	 * Error TO constructor
	 * @param errors
	 * @param listEvents
	 */
	public EventsResponseTO(List<String> errors, List listEvents) {
		// Errors go to ClientResponseTO. The list is stored as given, even next to errors.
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

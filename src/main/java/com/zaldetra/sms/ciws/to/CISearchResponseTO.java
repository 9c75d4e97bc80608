/*
 * Wraps a CISearchInfo as the payload of a client response. It can be built empty, with only the
 * search info, or with an error list that goes to ClientResponseTO.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.quamevan.api.aspen.ws.to.target.CISearchInfo;

import java.util.List;

public class CISearchResponseTO extends ClientResponseTO {

	/**
	 * Java serialization id; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1231274193L;
	
	private CISearchInfo cis;
	
	/**
	 * Default constructor
	 */
	public CISearchResponseTO()
	{
		super();
	}
	
	/**
	 * Constructor with value
	 * 
	 * @param input CI search info
	 */
	public CISearchResponseTO(CISearchInfo input)
	{
		super();
		this.cis = input;
	}

	/**
	 * Errors go to the superclass while the search info is still stored, so a partial result can
	 * carry its errors.
	 */
	public CISearchResponseTO(List<String> errors, CISearchInfo cis) {
		super(errors);
		this.cis = cis;
	}

	/**
	 * @return the cis
	 */
	public CISearchInfo getCis() {
		return cis;
	}

	/**
	 * @param cis the cis to set
	 */
	public void setCis(CISearchInfo cis) {
		this.cis = cis;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("CISearchResponseTO [cis=")
				.append(cis)
				.append("]");
		// Output starts with the inherited toString, then "CISearchResponseTO [cis=...]".
		return super.toString() + builder.toString();
	}

}

/*
 * Wraps a CIOperationRelatedInfo typed by CIOperationStatus and EResponseStatus as the payload of
 * a client response. The accessors are named getCis and setCis, so the JavaBeans property is cis,
 * not the field name.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;
import com.quamevan.api.aspen.ws.to.target.CIOperationRelatedInfo;
import com.quamevan.api.aspen.ws.to.target.CIOperationStatus;

import java.util.List;

public class CIOperationResponseTO extends ClientResponseTO {

	/**
	 * Fixed id for Java serialization; the same value appears in CISearchResponseTO, and changing
	 * it stops instances already serialized under this id from being read back.
	 */
	private static final long serialVersionUID = 1231274193L;
	
	private CIOperationRelatedInfo<CIOperationStatus, EResponseStatus> _ciOperationRelatedInfo;
	
	/**
	 * Default constructor
	 */
	public CIOperationResponseTO()
	{
		super();
	}
	
	/**
	 * Constructor with value
	 * 
	 * @param ciOperationRelatedInfo CI operation related info
	 */
	public CIOperationResponseTO(CIOperationRelatedInfo<CIOperationStatus, EResponseStatus> ciOperationRelatedInfo)
	{
		super();
		this._ciOperationRelatedInfo = ciOperationRelatedInfo;
	}

	/**
	 * Hands the error strings to ClientResponseTO and also keeps the operation info, so both
	 * errors and results can travel together.
	 */
	public CIOperationResponseTO(List<String> errors, CIOperationRelatedInfo<CIOperationStatus, EResponseStatus> ciOperationRelatedInfo) {
		super(errors);
		this._ciOperationRelatedInfo = ciOperationRelatedInfo;
	}

	/**
	 * @return the CI operation related info
	 */
	public CIOperationRelatedInfo<CIOperationStatus, EResponseStatus> getCis() {
		return _ciOperationRelatedInfo;
	}

	/**
	 * @param cis the CI operation related info to set
	 */
	public void setCis(
			CIOperationRelatedInfo<CIOperationStatus, EResponseStatus> cis) {
		this._ciOperationRelatedInfo = cis;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Prints only the wrapped operation info; unlike CISearchResponseTO, it leaves out the
		// inherited toString text.
		builder.append("CIOperationResponseTO [_ciOperationRelatedInfo=")
				.append(this._ciOperationRelatedInfo)
				.append("]");
		return builder.toString();
	}

}

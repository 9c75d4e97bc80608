/*
 * Response transfer object adding an array of LookupInfo results to ClientResponseTO; the errors
 * constructor hands its list to the superclass.
 */
package com.zaldetra.sms.wscommon.client.response;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.Arrays;
import java.util.List;

public class LookupResponseTO extends ClientResponseTO {
	private LookupInfo[] lookupInfo;

	public LookupResponseTO() {
		super();
	}

	public LookupResponseTO( List<String> errors) {
		super(errors);
	}

	public LookupInfo[] getLookupInfo() {
		return lookupInfo;
	}

	public void setLookupInfo(LookupInfo[] lookupInfo) {
		this.lookupInfo = lookupInfo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LookupResponseTO [lookupInfo=");
		// A null array prints as nothing between the brackets, and the superclass text is placed
		// before this part.
		if (lookupInfo != null) {
			builder.append(Arrays.toString(lookupInfo));
		}
		builder.append("]");
		return super.toString()+builder.toString();
	}
	
}

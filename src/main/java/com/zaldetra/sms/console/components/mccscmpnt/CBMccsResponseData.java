/*
 * Wraps an MccsResponseData for the component bus, reporting the fixed data type
 * "MccsResponseData".
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.util.MccsResponseData;

public class CBMccsResponseData extends MccsResponseData implements
		ICBResponseData {

	private static final String _dataType = "MccsResponseData";

	/**
	 * The exception is passed to the base class with the data and error code.
	 */
	public CBMccsResponseData(Object data, int errorCode, Exception e) {
		super(data, errorCode, e);
	}

	public CBMccsResponseData(Object data, int errorCode) {
		super(data, errorCode);
	}

	public String getDataType() {
		return _dataType;
	}

}

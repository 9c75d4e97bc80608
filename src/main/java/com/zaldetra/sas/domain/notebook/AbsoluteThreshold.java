/*
 * Adds two boolean flags, predict and auto-close, to the inherited threshold settings; both start
 * false and are only read and set through accessors.
 */
package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;

public class AbsoluteThreshold extends BaseThreshold implements Serializable{
	boolean isPredict ; 
	boolean isAutoClose ; 
	
	public boolean isPredict() {
		return isPredict;
	}
	public void setPredict(boolean isPredict) {
		this.isPredict = isPredict;
	}
	public boolean isAutoClose() {
		return isAutoClose;
	}
	public void setAutoClose(boolean isAutoClose) {
		this.isAutoClose = isAutoClose;
	}
}

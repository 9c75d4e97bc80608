/*
 * Holds merged CIs both as an array and as a list, plus an info string. Nothing keeps the array
 * and the list in step, so each is only what its setter last stored.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sas.domain.ws.ci.CI;

import java.util.List;

public class CiMergeResult {
	private CI[] ciArray;
	private List<CI> ciList;
	private String info;

	public CI[] getCiArray() {
		return ciArray;
	}

	public void setCiArray(CI[] ciArray) {
		this.ciArray = ciArray;
	}

	public List<CI> getCiList() {
		return ciList;
	}

	public void setCiList(List<CI> ciList) {
		this.ciList = ciList;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * The argument, whatever its name, is stored in info and read back through getInfo.
	 */
	public void setInfo(String errors) {
		this.info = errors;
	}

}

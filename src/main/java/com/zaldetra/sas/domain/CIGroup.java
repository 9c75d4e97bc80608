/*
 * Pairs an input id with a list of CI objects and a list of BWGroup objects; each setter stores
 * the given list reference as it is.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.ws.bw.BWGroup;
import com.zaldetra.sas.domain.ws.ci.CI;

import java.io.Serializable;
import java.util.List;

public class CIGroup implements Serializable {
	String inPutId;
	List<CI> ci;
	List<BWGroup> lstGroups;

	public String getInPutId() {
		return inPutId;
	}

	public void setInPutId(String inPutId) {
		this.inPutId = inPutId;
	}

	public List<CI> getCis() {
		return ci;
	}

	public void setCis(List<CI> ci) {
		this.ci = ci;
	}

	public List<BWGroup> getLstGroups() {
		return lstGroups;
	}

	public void setLstGroups(List<BWGroup> lstGroups) {
		this.lstGroups = lstGroups;
	}

}

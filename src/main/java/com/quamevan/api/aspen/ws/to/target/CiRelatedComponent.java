/*
 * Serializable holder for one group of related CIs: the CI list, a status, a host CI id and a
 * size. Callers set the size themselves, because nothing here derives it from the length of the
 * list.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.zaldetra.sas.domain.ws.ci.CI;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.io.Serializable;
import java.util.List;

public class CiRelatedComponent implements Serializable  {

	private static final long serialVersionUID = 7697643408190733487L;
	
	private List<CI> relatedCIList;
	private int size;	
	private EResponseStatus status;
	private String hostCiId;
	
	public List<CI> getRelatedCIList() {
		return relatedCIList;
	}
	public void setRelatedCIList(List<CI> relatedCIList) {
		this.relatedCIList = relatedCIList;
	}
	
	public EResponseStatus getStatus() {
		return status;
	}
	public void setStatus(EResponseStatus status) {
		this.status = status;
	}
	public String getHostCiId() {
		return hostCiId;
	}
	public void setHostCiId(String hostCiId) {
		this.hostCiId = hostCiId;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	
	
}

/*
 * Gathers related CIs: a FIFO queue of CI objects, a map from a cell name to a queue of CI id
 * strings, a map of CiRelatedComponent entries, a status, a batch flag and a size. The add methods
 * create the queue or map on first use, while the setters replace the whole structure. size
 * changes only through setSize and is not kept in step with the queues.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.zaldetra.sas.domain.ws.ci.CI;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class CIRelatedInfo implements Serializable {
	private Queue<CI> bunchOfRelatedCIs = null;
	private Map<String, CiRelatedComponent> relatedComponents;
	private boolean batch = false;
	private Map<String,Queue<String>> cellNameToCIidMapping = null;
	private int size = 0;
	private EResponseStatus status;

	public Queue<CI> getBunchOfRelatedCIs() {
		return bunchOfRelatedCIs;
	}

	public void setBunchOfRelatedCIs(Queue<CI> bunchOfRelatedCIs) {
		this.bunchOfRelatedCIs = bunchOfRelatedCIs;
	}
	
	/**
	 * Appends at the tail of a LinkedList, so CIs come out in the order they were added; a null CI
	 * is accepted.
	 */
	public void addRelatedCI(CI ciToAdd){
		if(this.bunchOfRelatedCIs == null)
			this.bunchOfRelatedCIs = new LinkedList<CI>();
		this.bunchOfRelatedCIs.offer(ciToAdd);
	}
	
	/**
	 * A null cisToAdd makes addAll throw NullPointerException.
	 */
	public void addRelatedCIs(Queue<CI> cisToAdd){
		if(this.bunchOfRelatedCIs == null)
			this.bunchOfRelatedCIs = new LinkedList<CI>();
		this.bunchOfRelatedCIs.addAll(cisToAdd);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Map<String,Queue<String>> getCellNameToCIidMapping() {
		return cellNameToCIidMapping;
	}

	public void setCellNameToCIidMapping(Map<String,Queue<String>> cellNameToCIidMapping) {
		this.cellNameToCIidMapping = cellNameToCIidMapping;
	}
	
	/**
	 * Looks up the queue for cellName and creates one if it is absent. The put is what stores a
	 * new queue; for an existing queue it rewrites the same entry. Example: adding "a" twice under
	 * "X" leaves X mapped to [a, a], since duplicates are kept.
	 */
	public void addRelatedCiIdToMapping(String cellName,String ciIdToAdd){
		if(this.cellNameToCIidMapping == null){
			this.cellNameToCIidMapping = new HashMap<String,Queue<String>>();					
		}
		Queue<String> relatedCIs = this.cellNameToCIidMapping.get(cellName);
		if(null == relatedCIs){
			relatedCIs = new LinkedList<String>();
		}
		relatedCIs.offer(ciIdToAdd);		
		this.cellNameToCIidMapping.put(cellName,relatedCIs);		
	}
	
	/**
	 * Appends a whole queue in its order; a null ciIdsToAdd throws NullPointerException.
	 */
	public void addRelatedCiIdsToMapping(String cellName,Queue<String> ciIdsToAdd){
		if(this.cellNameToCIidMapping == null){
			this.cellNameToCIidMapping = new HashMap<String,Queue<String>>();					
		}
		Queue<String> relatedCIs = this.cellNameToCIidMapping.get(cellName);
		if(null == relatedCIs){
			relatedCIs = new LinkedList<String>();
		}
		relatedCIs.addAll(ciIdsToAdd);		
		this.cellNameToCIidMapping.put(cellName,relatedCIs);		
	}

	public EResponseStatus getStatus() {
		return status;
	}

	public void setStatus(EResponseStatus status) {
		this.status = status;
	}

	/**
	 * @return the relatedComponents
	 */
	public Map<String, CiRelatedComponent> getRelatedComponents() {
		return relatedComponents;
	}

	/**
	 * @param relatedComponents the relatedComponents to set
	 */
	public void setRelatedComponents(Map<String, CiRelatedComponent> relatedComponents) {
		this.relatedComponents = relatedComponents;
	}

	public boolean isBatch() {
		return batch;
	}

	public void setBatch(boolean batch) {
		this.batch = batch;
	}
}

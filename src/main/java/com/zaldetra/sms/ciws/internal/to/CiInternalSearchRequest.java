/*
 * Request for an internal CI search: an array of CiInternalSearchCriteria and an optional list of
 * SortCriteriaTO, both set by constructor or setters.
 */
package com.zaldetra.sms.ciws.internal.to;

import com.zaldetra.sas.domain.ws.ci.SortCriteriaTO;

import java.io.Serializable;
import java.util.List;

public class CiInternalSearchRequest implements Serializable{

	private CiInternalSearchCriteria[] criteria;
	/**
	 * Stays null unless set; there is no default empty list.
	 */
	private List<SortCriteriaTO> sortCriteria=null;

	public CiInternalSearchRequest(CiInternalSearchCriteria[] criteria,
			List<SortCriteriaTO> sortCriteria) {
		super();
		// Both arguments are kept by reference, so later changes by the caller to the array or
		// list show here.
		this.criteria = criteria;
		this.sortCriteria = sortCriteria;
	}	
	
	/**
	 * Leaves criteria and sortCriteria null until the setters run.
	 */
	public CiInternalSearchRequest() {
		super();
	}

	public CiInternalSearchCriteria[] getCriteria() {
		return criteria;
	}

	public void setCriteria(CiInternalSearchCriteria[] criteria) {
		this.criteria = criteria;
	}
	
	public List<SortCriteriaTO> getSortCriteria() {
		return sortCriteria;
	}

	public void setSortCriteria(List<SortCriteriaTO> sortCriteria) {
		this.sortCriteria = sortCriteria;
	}
}

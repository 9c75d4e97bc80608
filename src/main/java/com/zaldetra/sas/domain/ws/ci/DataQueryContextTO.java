package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;
import java.util.List;

/**
 * The Transfer object used for sending a data query context to the WS,
 * holding the sort criteria and the filter expression.
 */
public class DataQueryContextTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 5216670390876444725L;

	/** List of criteria used to sort the records. */ 
	private List<SortCriteriaTO> sortCriteria = null;
	
	/** expression is used for filter condition on rows.*/
	private Expression criteria = null;
	
	/**
	 * The list is stored by reference, so later changes by the caller show up here.
	 */
	public void setSortCriteria(List<SortCriteriaTO> sortCriteria) {
		this.sortCriteria = sortCriteria;
	}
	
	
	
	public List<SortCriteriaTO> getSortCriteria() {
		return sortCriteria;
	}

	public void setCriteria(Expression criteria) {
		this.criteria = criteria;
	}

	public Expression getCriteria() {
		return criteria;
	}	
}

package com.zaldetra.sas.domain.ws.ci;

/**
 * Represents a Query context, with attribute data which are same as
 * when processing a query with {@link DataQueryContextTO}, with
 * added information specific to Graph data processing.
 */
public class CIGraphDataQueryContext extends DataQueryContextTO {
	private static final long serialVersionUID = 1L;
	/**
	 * This is kept apart from the inherited row filter criteria. It stays null unless set.
	 */
	private Expression relationshipCriteria = null;
    /**
     * Defaults to false, so utilization data is only marked as needed when set explicitly.
     */
    private boolean utilizationDataNeeded;
	/**
	 * @return the utilizationDataNeeded
	 */
	public boolean isUtilizationDataNeeded() {
		return utilizationDataNeeded;
	}
	/**
	 * @param utilizationDataNeeded the utilizationDataNeeded to set
	 */
	public void setUtilizationDataNeeded(boolean utilizationDataNeeded) {
		this.utilizationDataNeeded = utilizationDataNeeded;
	}
	/**
	 * @return the relationshipCriteria
	 */
	public Expression getRelationshipCriteria() {
		return relationshipCriteria;
	}
	/**
	 * @param relationshipCriteria the relationshipCriteria to set
	 */
	public void setRelationshipCriteria(Expression relationshipCriteria) {
		this.relationshipCriteria = relationshipCriteria;
	}
	
	
}

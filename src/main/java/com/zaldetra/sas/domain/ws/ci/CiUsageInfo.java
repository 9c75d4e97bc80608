package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;
import java.util.Map;

/**
 * CI usage information for smart search CI search screen.
 * This information pertains to identifiers for Host, Collection CIs
 * and sort related information. 
 * 
 */
public class CiUsageInfo implements Serializable {
    
    private DataQueryContextTO[] sampleCiSearches;
    	
    /**
     * The map is stored by reference. setIdentifierDetails keeps the caller's own map, not a copy.
     */
    private Map<String, IdentifierInfo> identifierDetails;
    
    
    /**
     * This array and the others here may be null until set, because nothing in this class assigns
     * them.
     */
    private String[] groupingOperatorValidValues;
    
    private SortingCriteriaDetails[] sortingCriteriaDetails;

    /**
     * @return the identifierDetails
     */
    public Map<String, IdentifierInfo> getIdentifierDetails() {
        return identifierDetails;
    }

    /**
     * @param attributeDetails the identifierDetails to set
     */
    public void setIdentifierDetails(Map<String, IdentifierInfo> attributeDetails) {
        // The parameter name differs from the field, but it sets identifierDetails.
        this.identifierDetails = attributeDetails;
    }
    

    /**
     * @return the groupingOperatorValidValues
     */
    public String[] getGroupingOperatorValidValues() {
        return groupingOperatorValidValues;
    }

    /**
     * @param groupingOperatorValidValues the groupingOperatorValidValues to set
     */
    public void setGroupingOperatorValidValues(
            String[] groupingOperatorValidValues) {
        this.groupingOperatorValidValues = groupingOperatorValidValues;
    }

    /**
     * @return the sortingCriteriaDetails
     */
    public SortingCriteriaDetails[] getSortingCriteriaDetails() {
        return sortingCriteriaDetails;
    }

    /**
     * @param sortingCriteriaDetails the sortingCriteriaDetails to set
     */
    public void setSortingCriteriaDetails(
            SortingCriteriaDetails[] sortingCriteriaDetails) {
        this.sortingCriteriaDetails = sortingCriteriaDetails;
    }

	/**
	 * @return the sampleCiSearches
	 */
	public DataQueryContextTO[] getSampleCiSearches() {
		// Returns the stored array itself, so changes made by the caller affect this object.
		return sampleCiSearches;
	}

	/**
	 * @param sampleCiSearches the sampleCiSearches to set
	 */
	public void setSampleCiSearches(DataQueryContextTO[] sampleCiSearches) {
		this.sampleCiSearches = sampleCiSearches;
	}
}

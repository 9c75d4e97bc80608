package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;

/**
 * The SortingCriteriaDetails should have the valid values  
 * and their corresponding descriptions.
 * The details will be used to provide sorting criteria for smart search.
 */
public class SortingCriteriaDetails implements Serializable{

    /**
     * These fields are package-private and can be reached directly from this package.
     */
    String sortOrderValidValue;
    String description;
    
    /**
     * Unlike SortCriteriaTO, this class declares no no-argument constructor, so both values must
     * be supplied here.
     */
    public SortingCriteriaDetails(String orderValidValue, String description) {
        super();
        this.sortOrderValidValue = orderValidValue;
        this.description = description;
    }
    
    
    
    /**
     * @return the sortOrderValidValue
     */
    public String getSortOrderValidValue() {
        return sortOrderValidValue;
    }
    /**
     * @param orderValidValue the sortOrderValidValue to set
     */
    public void setSortOrderValidValue(String orderValidValue) {
        this.sortOrderValidValue = orderValidValue;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    
}

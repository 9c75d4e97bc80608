package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * This interface represents data set information in Topology
 *
 */
public interface Dataset extends DataObject , Serializable {
	/**
	 * 
	 * return a name of the datatset.
	 */
    public String getName();
    
    
    /**
	 * 
	 * return a access ability of the dataset.
	 */
    public String getAccessibility();
    
    /**
	 * 
	 * return a id of the dataset.
	 */
    public String getCoreDataSetId();
    
    /**
	 * 
	 * return the type of the dataset.
	 */
    public String getDataSetType();
    
    /**
	 * 
	 * return the id of the source dataset.
	 */
    public String getSourceDatasetId();


}

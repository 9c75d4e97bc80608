package com.zaldetra.sas.domain.csa.model;

/**
 * The Persist flag of the Model Service.
 * <p>
 * Persist flag is a multiple option value.
 */
public enum PersistencyValue {
	
	TRUE,
	FALSE,
	/**
	 * DEFAULT is the initial persistency of ModelData and is distinct from both TRUE and FALSE.
	 */
	DEFAULT

}

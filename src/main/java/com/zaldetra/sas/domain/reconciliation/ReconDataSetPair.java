/*
 * Serializable contract that holds the names of a source data set and a target data set, each
 * readable and writable.
 */
package com.zaldetra.sas.domain.reconciliation;

import java.io.Serializable;

public interface ReconDataSetPair extends Serializable {

	String getSourceDataSet();

	void setSourceDataSet(String sourceDataSet);

	String getTargetDataSet();

	void setTargetDataSet(String targetDataSet);

}

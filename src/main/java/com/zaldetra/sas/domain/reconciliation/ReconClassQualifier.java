/*
 * Serializable contract that holds a class id and a query string through getter and setter pairs.
 */
package com.zaldetra.sas.domain.reconciliation;

import java.io.Serializable;

public interface ReconClassQualifier extends Serializable {

	String getClassId();

	void setClassId(String classId);

	String getQuery();

	void setQuery(String query);

}

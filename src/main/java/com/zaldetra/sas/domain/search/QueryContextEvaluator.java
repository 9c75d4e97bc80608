/*
 * Abstract hook that turns a list of elements plus a QueryContext into a result list.
 */
package com.zaldetra.sas.domain.search;

import java.util.List;

public abstract class QueryContextEvaluator<E> {

	public static final boolean DEFAULT_ASCENDING_SORT = true;

	public abstract List<E> evaluate(List<E> objects, QueryContext queryContext);

}

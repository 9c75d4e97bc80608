/*
 * Adds a relationship criteria list of expression elements to the general notification filter
 * context, exposed as a matching setter and getter pair.
 */
package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.topology.expression.ExpressionElt;

import java.util.List;

public interface IRelationshipNotificationFilterContext extends
        INotificationFilterContext {
    /**
     * Sets the relationship criteria list.
     * 
     * @param relationshipCriteriaList
     */
    public abstract void setRelationshipCriteriaList(
            List<ExpressionElt> relationshipCriteriaList);

    public abstract List<ExpressionElt> getRelationshipCriteriaList();

}

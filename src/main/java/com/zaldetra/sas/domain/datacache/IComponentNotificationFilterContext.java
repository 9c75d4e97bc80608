package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.topology.expression.ExpressionElt;

import java.util.List;

/**
 * Adds component-level expression criteria to the base filter context, for use under EXPRESSION.
 */
public interface IComponentNotificationFilterContext extends
        INotificationFilterContext {

    /**
     * sets the component criteria list. , this is valid when
     * FilterValidationProcess.EXPRESSION is set.
     * 
     * @param componentCriteriaList
     */
    public abstract void setComponentCriteriaList(
            List<ExpressionElt> componentCriteriaList);

    /**
     * gets the component criteria list. , this is valid when
     * FilterValidationProcess.EXPRESSION is set.
     * 
     * @return the component criteria list
     */
    public abstract List<ExpressionElt> getComponentCriteriaList();

}

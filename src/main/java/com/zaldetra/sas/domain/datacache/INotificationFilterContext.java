package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.topology.expression.ExpressionElt;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Filter for change notifications. LEGACY uses the notify-for operations, update attributes and
 * map conditions. EXPRESSION uses the criteria lists.
 */
public interface INotificationFilterContext {

    /**
     * This is valid only for FilterValidationProcess.LEGACY validation process.
     * Sets the attribute Names for ICIOperation.UPDATE notification.
     * 
     * @param attributesToCheckForUpdate
     */
    public abstract void setAttributesTocheckForUpdate(
            Set<String> attributesToCheckForUpdate);

    /**
     * This is valid only for FilterValidationProcess.LEGACY validation process.
     * Sets the operation for which the user should be notified.
     * 
     * @param operation
     */
    public abstract void addNotifyFor(INotificationOject.ICIOperation operation);

    /**
     * Gets the attribute Names for which the update notification needs to be
     * given. This is valid only for FilterValidationProcess.LEGACY validation process.
     * 
     * @return attribute names
     */
    public abstract Set<String> getAttributesToCheckForUpdate();

    /**
     * Gets the list of operations for which the user should be notified. This is valid only for FilterValidationProcess.LEGACY validation process.
     * 
     * @return set of operations
     */
    public abstract Set<INotificationOject.ICIOperation> getNotifyFor();

    /**
     * returns the list of data criteria . This is valid when FilterValidationProcess.EXPRESSION is set.
     * @return list of data criteria
     */
    public abstract List<ExpressionElt> getDataCriteriaList();

    /**
     * Method returns the conditions for which filters are added. the returned
     * map contains the attributes of the criteria as the key and the condition
     * objects for the key as value. This is valid only for FilterValidationProcess.LEGACY validation process.
     * 
     * @return map of attribute names to conditions
     */
    public abstract Map<String, List<String>> getMapConditions();

    /**
     * setFilterValidationProcess is used for setting the filter config as LEGACY or EXPRESSION
     * 
     */
    public abstract void setFilterValidationProcess(
            FilterValidationProcess filterValidationProcess);
    
    /**
     * This is used to get the filter config
     * @return the filter validation process
     */
    public abstract FilterValidationProcess getFilterValidationProcess();

    /**
     * Chooses which group of settings in this context applies.
     */
    public enum FilterValidationProcess {
        LEGACY,
        EXPRESSION
    }
}

package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.beans.mcobject.IMcClass;

/**
 * Interface through which the criteria from the EC Editor is saved
 */
public interface IECFCriteriaResult {
    /**
     * Save the criteria into one of the caller's tmp event categories
     * @param isUserDefined     whether to change user defined or auto defined criteria
     * @param operation         operation to perform
     * @param description       - passed in description to use
     * @param criteria          - the criteria for the event category
     * @param eventClass        event class for the category
     */
    void setCriteriaResult(boolean isUserDefined, String operation,
                                  String description, String criteria,
                                  IMcClass eventClass);
}

package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

/**
 * Interface for items which support reading/writing from/to a TimeframeObject
 */
public interface EditableItem {

    /**
     * Reset the editable item to reasonable default values
     */
    public void resetValues();

    /**
     * Write iCAL data to a TimeframeObject
     *
     * @param tfo the TimeframeObject
     * @return true on success; false on error
     */
    public boolean writeIcal(TimeframeObject tfo);

    /**
     * Initialize this object using a TimeframeObject's iCal data
     *
     * @param tfo the TimeframeObject
     * @return true on success; false on error
     */
    public boolean readIcal(TimeframeObject tfo);
}

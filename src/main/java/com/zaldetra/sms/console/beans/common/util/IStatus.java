package com.zaldetra.sms.console.beans.common.util;

/**
 *  Interface to be used to express a status resolution.
 */
public interface IStatus {
    
    /**
     * Returns true if there is a 'secondary' status.
     * @return  Boolean of status test. 
     */
    public boolean hasSecondary();

    /**
     * Returns the primary status of the object.
     * @return  Primary status represented as an appropriate constant value.
     */
    public String getPrimary();

    /**
     * Returns the secondary status of the object.
     * @return  Secondary status represented as an appropriate constant value.
     */
    public String getSecondary();
    
}

/*
 * Holds a primary and an optional secondary status string for IStatus implementations; when no
 * secondary is given it keeps Constants.STATUS_NONE, which hasSecondary treats as absent.
 */
package com.zaldetra.sms.console.beans.common.util;

import com.zaldetra.sms.console.beans.common.Constants;

public abstract class AbstractStatus implements IStatus {
    
    private String _primary = Constants.STATUS_NONE;
    private String _secondary = Constants.STATUS_NONE;
    
    public AbstractStatus(String primary) {
        this._primary = primary;
    }
    
    public AbstractStatus(String primary, String secondary) {
        this._primary = primary;
        this._secondary = secondary;
    }
    
    public boolean hasSecondary() {
        // The secondary must be non-null here, because equals is called on it.
        return (_secondary.equals(Constants.STATUS_NONE)) ? false : true;
    }

    public String getPrimary() {
        return _primary;
    }

    public String getSecondary() {
        return _secondary;
    }

}

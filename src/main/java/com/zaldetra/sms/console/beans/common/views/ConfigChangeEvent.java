/*
 * Carries one configuration change: the service view it concerns, a key naming the setting, and
 * the old and new values. Every field can be changed after construction through its setter, and
 * any field the chosen constructor does not set is null.
 */
package com.zaldetra.sms.console.beans.common.views;

import java.util.EventObject;

/**
 *  Event used to handle passing information when a configuration change occurs
 */
public class ConfigChangeEvent extends EventObject{

    private String  _serviceViewId;
    private String  _configKey;
    private Object  _configOldValue;
    private Object  _configNewValue;

    /**
     * All four fields start null and must be filled through the setters.
     */
    public ConfigChangeEvent(Object source) {
        super(source);
        _serviceViewId = null;
        _configKey = null;
        _configOldValue = null;
        _configNewValue = null;
    }

    /**
     * The old value stays null; CommonPanelConfigModel uses this form for orientation changes,
     * passing the new orientation as an Integer.
     */
    public ConfigChangeEvent(Object source, String serviceViewId, String key, Object newValue) {
        super(source);
        _serviceViewId = serviceViewId;
        _configKey = key;
        _configNewValue = newValue;
        _configOldValue = null;
    }

    /**
     * Full form that also records the value being replaced.
     */
    public ConfigChangeEvent(Object source, String serviceViewId, String key, 
                Object oldValue, Object newValue) {
        super(source);
        _serviceViewId = serviceViewId;
        _configKey = key;
        _configOldValue = oldValue;
        _configNewValue = newValue;
    }

    public void setServiceViewId(String serviceViewId) {
        _serviceViewId = serviceViewId;
    }
    
    public String getServiceViewId() {
        return _serviceViewId;
    }
    
    public void setConfigKey(String key) {
        _configKey = key;
    }
    
    public String getConfigKey() {
        return _configKey;
    }
    
    public void setConfigOldValue(Object oldValue) {
        _configOldValue = oldValue;
    }
    
    public Object getConfigOldValue() {
        return _configOldValue;
    }

    public void setConfigNewValue(Object newValue) {
        _configNewValue = newValue;
    }
    
    public Object getConfigNewValue() {
        return _configNewValue;
    }


}

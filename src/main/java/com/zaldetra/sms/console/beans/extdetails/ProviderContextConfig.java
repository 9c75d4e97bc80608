package com.zaldetra.sms.console.beans.extdetails;

/**
 * One context-config param of a detail provider (extdetails.xml: &lt;param name="..."&gt;value&lt;/param&gt;):
 * its name (mostly a slot name) and its text, null when the param has none.
 */
public class ProviderContextConfig {
    private String _name;
    private String _value;

    public ProviderContextConfig(String name) {
        this(name, null);
    }

    public ProviderContextConfig(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}

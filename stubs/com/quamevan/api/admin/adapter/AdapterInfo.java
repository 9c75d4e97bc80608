/*
 * Stand-in (stubs/) for the host platform's adapter descriptions
 * com.quamevan.api.admin.adapter.AdapterInfo. Plain stand-in: the four adapters the console names,
 * each with the display name the platform lists it under.
 */
package com.quamevan.api.admin.adapter;

public class AdapterInfo {

    public static final AdapterInfo PATROL_ADAPTER_INFO = new AdapterInfo("Agent adapter");
    public static final AdapterInfo BPM_ADAPTER_INFO = new AdapterInfo("Portal adapter");
    public static final AdapterInfo MOM_ADAPTER_INFO = new AdapterInfo("Operations manager 2005 adapter");
    public static final AdapterInfo SCOM_ADAPTER_INFO = new AdapterInfo("Operations manager adapter");

    private final String displayName;

    private AdapterInfo(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}

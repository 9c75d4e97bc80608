package com.zaldetra.sms.console.components.administration;

import java.util.HashMap;

/**
 * ConfigKeys is a class that contains constants that are used by
 * the components that are a part of the Administration component.
 *
 */
public class ConfigKeys
{
    /**
     * Shared mutable map filled by the static block; all values are strings.
     */
    public static final HashMap _defaults = new HashMap();

    /**
     * key for look-up saving of the split pane divider setting between
     * the tree and the table.
     */
    public static final String DIVIDER_LOCATION = "dividerLocation";

    // set some defaults
    static
    {
        // Stored as text; callers parse it, e.g. to the integer 150.
        _defaults.put( DIVIDER_LOCATION, "150" );
    }
    /**
     * get the default value for a configuration key
     *
     *@param key   the key to get the value of
     *@return      the value associated with the key
     */
    public static String getConfigDefault(String key)
    {
        // Returns null for a key with no default.
        return ((String) _defaults.get( key ));
    }
}

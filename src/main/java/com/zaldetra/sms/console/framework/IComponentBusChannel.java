/*
 * Names of bus channels shared across the console, grouped by purpose: login state, logout, roles,
 * console configuration, server switching and framework closing. Each constant is just the
 * channel's string key, so the text, not the constant name, is what must match between senders and
 * receivers.
 */
package com.zaldetra.sms.console.framework;

/**
 * A series of channels defined for a "standard" set of operations in MSEC.
 */
public interface IComponentBusChannel
{
    public final static String MCCS_PRODUCE_DATA_LOGIN_STATE       = "produce_login_state";
    public final static String MCCS_PRODUCE_DATA_LOGOUT_CANCELLED  = "produce_logout_cancelled";
    public final static String MCCS_PRE_LOGOUT                     = "PreLogout";
    public final static String MCCS_PRODUCE_DATA_ROLES             = "produce_roles";

    public final static String MCCS_GET_ECONSOLE_CONFIG_CHANNEL    = "GetEconsoleConfig";
    public final static String MCCS_SET_ECONSOLE_CONFIG_CHANNEL    = "SetEconsoleConfig";

    public final static String MCCS_SERVER_SWITCHED_CHANNEL        = "ServerSwitched";
    
    public final static String FRAMEWORK_CLOSING                   = "framework_closing";
    
    public final static String FRAMEWORK_CLOSING_HTTP_LOGIN         = "framework_closing_http_login";
}

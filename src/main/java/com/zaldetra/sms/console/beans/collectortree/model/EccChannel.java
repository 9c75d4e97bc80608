/*
 * Holds five string constants named for collector creation, destruction, dynamic destruction and
 * existence events, one of them a dashboard variant; the interface declares no methods.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

public interface EccChannel
{

    public final static String COLLECTOR_CREATION = "ecc_collector_creation";
    public final static String COLLECTOR_DESTRUCTION = "ecc_collector_destruction";
    public final static String DYNAMIC_COLLECTOR_DESTRUCTION = "ecc_dynamic_collector_destruction";
    public final static String COLLECTOR_EXISTS = "ecc_collector_exists";
    public final static String DASHBOARD_COLLECTOR_EXISTS = "ecc_dashboard_collector_exists";

}

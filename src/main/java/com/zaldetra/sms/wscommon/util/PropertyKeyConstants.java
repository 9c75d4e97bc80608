package com.zaldetra.sms.wscommon.util;

/**
 * Holds only property key names, property file names and a few default values, all as public
 * static final String literals. Compile-time constants like these are inlined into the classes
 * that use them, so changing a value takes effect only after those classes are recompiled.
 */
public final class PropertyKeyConstants {

    /**
     * Private constructor; this class is never instantiated and only its constants are used.
     */
    private PropertyKeyConstants() {}

    /**
     * Has the same value as BPPMWS_PROPERTY_FILE_NAME below, so both name the same file. Change
     * the two together or they will point at different files.
     */
    @Deprecated
    public static final String PROPERTY_FILE_NAME = "bppmws.properties";
    public static final String BPPMWS_PROPERTY_FILE_NAME = "bppmws.properties";
    public static final String STREAMING_PROPERTY_FILE_NAME = "streaming.properties";
    public static final String CLI_LOG4J_PROPERTY_FILE_NAME= "cli.log4j.properties";
    /**
     * SSO_PROPERTIES_FILE_NAME and BPPM_PRONET_FILE_NAME are defined from this constant, so
     * renaming this file moves all three.
     */
    public static final String PRONET_PROPERTY_FILE_NAME = "pronet.conf";

    /* properties specific to this property file */
    public static final String INTERNAL_PROPERTY_FILE_NAME = "bppmws_internal.properties";

    /**
     * Indicates whether a server is Router or not. Applicable only for Regional Servers
     */
    public static final String IS_ROUTER = "isRouter";
    /**
     * Authentication scheme used by Router Gateway. If not specified it will be same as self authentication
     * scheme
     */
    public static final String ROUTER_AUTH_SCHEME = "routerAuthenticationScheme";
    /**
     * Gateway host information configured on a Regional Server. Applicable only for Regional Servers.
     * <br><u>Example</u> <br>fully qualified host name of a regional server host.
     */
    public static final String ROUTER_GATEWAY_NAME = "routerGatewayHostName";
    /**
     * BPPM API port at which router gateway is available.
     */
    public static final String ROUTER_GATEWAY_BPPMAPI_PORT = "routerGatewayHostBPPMAPIPort";
    /**
     * Name of the self host on which this BPPM WS/gateway server installed.
     * <br><u>Example</u> <br>fully qualified host name of any BPPM server host.
     */
    public static final String SELF_HOST_NAME = "selfHostName";
    /**
     * Name of the cell provided at the time of BPPM Web Service upgrade.
     */
    public static final String SELF_CELL_NAME = "selfCellName";
    /**
     * port on which pronet service is running on this host
     */
    public static final String SELF_HOST_BPPMAPI_PORT = "selfHostBPPMAPIPort";
    /**
     * Retry interval used in self and gateway registration.
     */
    public static final String REGISTRATION_RETRY_INTERVAL = "registrationRetryInterval";
    /**
     * BPPM WS Gateway service name that represents gateway endpoint of any hierarchy
     */
    public static final String BPPMWSGATEWAY_SERVICE_NAME = "bppmwsGatewayServiceName";
    /**
     * File name that contains list of leave servers registered with top-most ngp.
     */
    public static final String REGISTERED_LEAVES_LIST_FILE = "serverListFile";
    /**
     * List of registered NGP servers.
     */
    public static final String REGISTERED_NGP_LIST = "registeredNGPs";
    /**
     * Retry interval used while requesting resources (RoutingRegistry or TagRegistry) from immediate parent.
     */
    public static final String RESOURCE_REQUEST_RETRY_INTERVAL = "resourceRequestRetryInterval";
    /**
     * Retry count used while requesting resources (RoutingRegistry or TagRegistry) from parent.
     */
    public static final String RESOURCE_REQUEST_RETRY_COUNT = "resourceRequestRetryCount";
    /**
     * routingTarget resourceRegistry target separator used to identify routingTarget containing multiple
     * routingTarget fileds
     */
    public static final String ROUTING_TARGET_SEPARATOR = "routingTargetSeparator";
    /**
     * routingTarget resourceRegistry target separator within routingTarget fields
     */
    public static final String ROUTING_TARGET_FIELD_SEPARATOR = "routingTargetFieldSeparator";
    /**
     * Retry interval used for routing target registry event.
     */
    public static final String ROUTER_TARGET_REGISTRY_EVENT_RETRY_INTERVAL = "routingTargetRegistryEventRetryInterval";
    /**
     * Maximum retry count for routing target registry event which is used to cancel event request for that registrable.
     */
    public static final String ROUTER_TARGET_REGISTRY_EVENT_MAX_RETRY_COUNT = "routingTargetRegistryEventMaxRetryCount";
    /**
     * To hold BPPM WebService Gateway protocol
     */
    public static final String BPPMWS_GATEWAY_PROTOCOL = "bppmwsGatewayProtocol";
    /**
     * To hold upstream router protocol
     */
    public static final String ROUTER_GATEWAY_PROTOCOL = "routerGatewayProtocol";
    /**
     * number of failures allowed - for MO notifications
     */
    public static final String NOTIFICATION_MAX_ALLOWED_FAILUERS = "mo.notification.maxAllowedFailuers";

    /**
     * Max Notificaiton in queue-for MO notification
     */

    public static final String NOTIFICATION_MAX_NOTIFICATION_IN_QUEUE = "mo.notification.maxAllowedNotificationsinQueue";

    /**
     * Delay between consecutive failurs
     */

    public static final String NOTIFICATION_DELAY_BETWEEN_CONSECUTIVE_FILURES = "mo.notification.delayBetweenConsecutiveFailures";

    /**
     * Max failures allowed before un-subcription system/ all type
     */
    public static final String FAILURES_ALLOWED_BEFORE_DEREGISTRATION = "failuresAllowedBeforeDeregistration";

    /**
     * Buffer time for deregistration failures
     */
    public static final String BUFFER_TIME_FOR_DEREGISTRATION_FAILURES = "bufferTimeForDeregistrionFailures";

    /**
     * Platform locator name
     */
    public static final String PLATFORM_LOCATOR ="platformLocatorName";

    /**
     * The builder pool's core size, maximum size and keep-alive time are three separate keys. Each
     * must be present or defaulted on its own.
     */
    public static final String BUILDER_MGR_CORE_POOL_SIZE = "builderCorePoolSize";
    public static final String BUILDER_MGR_MAX_POOL_SIZE = "builderMaxPoolSize";
    public static final String BUILDER_MGR_POOL_KEEP_ALIVE_TIME = "builderPoolKeepAliveTime";

    /**
     * Interval in Hrs to reschedule subscriptions for fetching resources.
     */
    public static final String FETCH_RESOURCE_RESCHEDULE_INTERVAL = "fetchResourceRescheduleInterval_hrs";
    /**
     * schedule fetch resources
     */
    public static final String SCHEDULE_FETCH_RESOURCE="scheduleFetchResource";

    /**
     * Multicast request if the requested resource is not found in cache of parent
     */
    public static final String MULTICAST_REQUEST_IF_RESOURCE_NOT_FOUND_IN_CACHE = "multicastRequestIfResourceNotFoundInCache";
    
    /**
     * Size of the set of KPI attributes having TagKPI=true
     */
    public static final String KPI_ATTRIBUTES_SIZE = "kpiAttributesSize";
    
    /**
     * Size of the page for pagination
     */
    public static final String PAGE_SIZE = "pageSize";
    
    /**
     * Pagination flag
     */
    public static final String PAGINATE = "paginate";
    
    /**
     * Size of the set of attributes for which global stats are required for predictive assessment and for which
     * summary data is to be calculated
     */
    public static final String ATTRIBUTE_SIZE = "attributeSize";
    
    /**
     * Number of Data Points which are fetched from MC for calculating Rate
     */
    public static final String DATA_POINTS_FOR_RATE = "dataPointsForRate";
    
    /**
     * Number of Data Points which are fetched from MC for calculating statistics
     */
    public static final String DATA_POINTS_FOR_STAT = "dataPointsForStat";

    /**
     * Server busy message time.
     */
    public static final String SERVER_BUSY_CLIENT_RETRY_AFTER = "serverBusyClientRetryAfterSeconds";
    
    /**
     * Gateway wait time for ResultBuilder to complete building the result.
     */
    public static final String GATEWAY_WAIT_TIME_FOR_RESULT = "gatewayResultQueueWaitTimeSeconds";
    
    /**
     * ResultBuilder queue allowed count.
     */
    public static final String RESULTBUILDER_QUEUE_ALLOWED_COUNT = "resultBuilderQueueAllowedCount";
    
    /**
     * Total Ui, Ci aggregation queue count.
     */
    public static final String TOTAL_ALLOWED_QUEUE_COUNT = "totalAllowedQueuecount";
    
    /**
     * Http Connection Manager Max number of Connections.
     */
    public static final String HTTP_CONNECTION_MANAGER_MAX_CONNECTIONS = "httpConnectionManagerMaxConnections";
    
    /**
     * Http Connection Manager Max number of Connections per Host
     */
    public static final String HTTP_CONNECTION_MANAGER_MAX_PER_HOST_CONNECTIONS = "httpConnectionManagerMaxPerHostConnections";
    
	/**
	 * SSO system-to-system communication user name. This user name will be used by federated Authentication module
	 * only for propagating authentication request for processing different subsystem request e.g., ProActive.
     */
    public static final String BPPMWS_INTERNAL_USER = "bppmws_internal_credentials";
    /**
     * SSO system-to-system communication user password.
     */
    public static final String BPPMWS_INTERNAL_USER_PASSWORD = "bppmws_internal_key";

    public static final String RESOLVE_CHILD_HOST_REGISTRY = "resolveChildHostRegistry";

    /**
     * CA pool size over Http protocol
     */
    public static final String CA_POOL_SIZE = "caPoolSize";

    /**
     * Property lookups by key are case-sensitive, so each key string must match the configuration
     * file character for character.
     */
    public static final String SLO_PROVIDER_KEY = "sloProviderKey";

    /**
     * Ends in a lowercase "key", unlike most keys in this class. The configuration file must use
     * exactly this spelling.
     */
    public static final String EVENT_PROVIDER_KEY = "eventProviderkey";

    /**
     * Stats Provider Key
     */
    public static final String STATS_PROVIDER_KEY = "statsProviderPoolSize";

    /**
     * CI Provider Key
     */
    public static final String CI_PROVIDER_KEY = "ciProviderPoolSize";

    /**
     * UI Provider Key
     */
    public static final String UI_PROVIDER_KEY = "uiProviderPoolSize";

     /**
     * BPPM HA Provider Key
     */

    public static final String  BPPMHA_PROVIDER_KEY = "BppmHaProviderPoolSize";
    /**
    * BPPM CB Provider Key
    */
    public static final String CB_PROVIDER_KEY = "cbProviderPoolSize";

    /**
     * The key string names a pool size, like the other *_PROVIDER_KEY entries that end in
     * "PoolSize".
     */
    public static final String SAP_PROVIDER_KEY  = "sapProviderPoolSize";
    
    public static final String STREAMING_PROVIDER_KEY = "streamingProviderPoolSize";


    /**
     * Policy Provider Key
     */
    public static final String POLICY_PROVIDER_KEY = "policyProviderPoolSize";
    
    /**
     * The key string names a pool size, not a provider key.
     */
    public static final String CMA_PROVIDER_KEY = "cmaProviderPoolSize";

    /**
     * The executor pool's core size, maximum size and keep-alive time are three separate keys, in
     * the same form as the builder pool keys above.
     */
    public static final String EXECUTOR_CORE_POOL_SIZE = "executorCorePoolSize";
    public static final String EXECUTOR_MAX_POOL_SIZE = "executorMaxPoolSize";
    public static final String EXECUTOR_POOL_KEEP_ALIVE_TIME = "executorPoolKeepAliveTime";
  
    
    /**
     * Heartbeat properties
     */
    //Indicates whether heartbeat is enabled
    public static final String BPPM_HEARTBEAT_ENABLED = "bppmHeartbeatEnabled";

    //Interval in time at which heartbeat is sent
    public static final String BPPM_HEARTBEAT_INTERVAL = "bppmHeartbeatInterval";

    //Missed heartbeat count for Old CA in pronet
    public static final String BPPM_HEARTBEAT_MISSED_CRTICIAL = "bppmHeartbeatMissedCritical";

    //Interval in time at which heartbeat is sent by Child to parent
    public static final String BPPM_HEARTBEAT_LEAF_INTERVAL = "bppmHeartbeatLeafInterval";

    //Wait period for a request to get cached response of heart beat from parent
    public static final String BPPM_HEARTBEAT_LEAF_REQUEST_WAITING_TIME_PERIOD = "bppmHeartbeatLeafWaitPeriod";

    public static final String IS_SAP_CACHE_SEARCH_SERIAL = "isSAPCacheSearchSerial";

    /**
     * defines pronet port for communication with browsers
     */

    public static final String SELF_OPERATIONS_CONSOLE_PORT="selfOperationsConsolePort";

    /**
     * defines pronet protocol for communication with browsers
     */

    public static final String SELF_OPERATIONS_CONSOLE_PROTOCOL="selfOperationsConsoleProtocol";
    /**
     * Property file name which store SSO related properties
     */
    public static final String SSO_PROPERTIES_FILE_NAME = PRONET_PROPERTY_FILE_NAME;

    /**
     * Property which tells whether SSO has been enabled on the environment or not.
     */
    public static final String IS_SSO_LOGIN_MODULE_ENABLED_KEY = "pronet.sso.enable";

    /**
     * Unlike the SSO keys below, this key has no "pronet." prefix.
     */
    public static final String IS_BPPM_LOGIN_MODULE_ENABLED_KEY = "isBppmLoginModuleEnabled";

    /**
     * SSO Server host name.
     */
    public static final String SSO_SERVER_HOST_NAME_KEY = "pronet.sso.host";

    /**
     * Key for the SSO server's HTTPS port; the key text uses "sslport".
     */
    public static final String SSO_SERVER_HTTPS_PORT_KEY = "pronet.sso.sslport";

    public static final String REST_LOCATOR_OPTIMIZATION = "restProviderLocatorOptimization";

    /**
     * Ends in a lowercase "key"; the configuration file must match this exact spelling.
     */
    public static final String IM_DATA_PROVIDER_KEY = "iMDataProviderkey";

    public static final String CSA_PROVIDER_POOLSIZE_KEY = "csaProviderPoolSize";

    /**
     * This and the two port constants below are default values, not property keys.
     */
    public static final String DEFAULT_PROTOCOL="http";
    /**
     * Constants used in constructing self and gateway host registry
     */
    public static final String DEFAULT_HTTP_PORT = "80";
    /**
     * The default ports are strings ("80", "443"), not ints. Compare them as text or parse them
     * before doing any numeric use.
     */
    public static final String DEFAULT_HTTPS_PORT = "443";

    /**
     * These three are property key names whose values are ports. They are not port numbers, unlike
     * DEFAULT_HTTP_PORT and DEFAULT_HTTPS_PORT.
     */
    public static final String APACHE_NSL_PORT = "pronet.apache.port";
    public static final String APACHE_SSL_PORT = "pronet.apache.ssl.port";
    public static final String JBOSS_JMS_PORT  = "pronet.jboss.jms.port";
   
    /**
     * Property to indicate whether the current host is Root Server or Leaf/Proxy
     */
    public static final String IS_CENTRAL_OPS = "isCentralOps";

    /**
     * A separate key from IS_CENTRAL_OPS, so each is read independently.
     */
    public static final String IS_CENTRAL_SERVER = "isCentralServer";

    public static final String IS_ALL_IN_ONE = "isAllInOne";
    
    /**
     * Property to indicate whether the current opserver is running as central aggregator with BOE
     */
    public static final String IS_CENTRAL_AGGREGATOR = "isCentralAggregator";

    /**
     * Property to indicate whether the current opserver is deployed in cloud
     */
    public static final String IS_CLOUD_DEPLOYMENT = "isCloudDeployment";
    
    /**
     * Property to enable/disable central administration in BPPM
     */
    public static final String IS_CENTRAL_ADMIN = "isCentralAdmin";
    /**
     * Same key string as BPPM_CA_ENABLED below. Both constants read one property, so a change to
     * either string must be made to both.
     */
    public static final String IS_CENTRAL_ADMIN_ENABLED = "bppm.centraladmin.enabled";

    /**
     * property of the number of cis
     */

    public static final  String MAX_CI_COUNT = "pronet.max.ci.count";

    /*
    *
    *  Property for checking the total CI count
    * */

    public static final String MAX_TOTAL_CI_COUNT ="max.total.ci.count";


    /*
    * Property to enable/disable central admin in BPPM
    *
    * */

    public static final String BPPM_CA_ENABLED = "bppm.centraladmin.enabled";
    /**
     * Bppm properties file
     */
    @Deprecated
    public static final String BPPM_PRONET_FILE_NAME = PRONET_PROPERTY_FILE_NAME;

    /**
     * CA host name
     */
    public static final String CA_HOST = "pronet.cadmin.host";

    /**
     * Response and connection timeouts are separate keys; the unit is whatever the reader of these
     * keys applies.
     */
    public static final String CMA_RESPONSE_TIMEOUT = "pronet.cma.auto.reg.response.timeout";
	public static final String CMA_CONNECTION_TIMEOUT = "pronet.cma.auto.reg.connection.timeout";

	/**
     * property file for haserver
     */
    public static final String HA_SERVER_PROPERTY_FILE_NAME = "haserver.conf";
    
    /**
     * Property for High Availability Option
     */    
    public static final String IS_HA_DEPLOYED_PROPERTY = "isServerHA";
    /**
     * A value, not a key: the text that IS_HA_DEPLOYED_PROPERTY is compared against. It is the
     * single uppercase letter "Y".
     */
    public static final String IS_HA_DEPLOYED_YES = "Y";
    public static final String HA_PRIMARY_HOST_PROPERTY = "hamanager.primary.hostname";    
    public static final String HA_SECONDARY_HOST_PROPERTY = "hamanager.secondary.hostname";
    
    /**
     * Ends in a lowercase "key"; the configuration file must match this exact spelling.
     */
    public static final String CONSUMPTION_PROVIDER_KEY = "consumptionProviderkey";
    
}

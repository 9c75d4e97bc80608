package com.zaldetra.sms.console.framework;

/**
 * Using this class as a intermediary between the Service name keys used in Framework and the actual defaults, so IBeans can
 * reference the Service IDs without directly referencing the default implementation Implementation implementing a
 * ComponentContainer does so by using ServiceParams for the keys that map to the default Service implementations.
 */
public class ServiceParams {
    //Service "friendly names" used (usually) by IBeans to get the proper instance of a Service associated with that key
    public static final String MENU_SERVICE = "menu_service";
    public static final String MESSAGE_SERVICE = "message_service";
    public static final String TOOLBAR_SERVICE = "toolbar_service";
    public static final String STATUSBAR_SERVICE = "statusbar_service";
    public static final String VISUAL_SERVICE = "visual_service";
    public static final String COMPONENTBUS_SERVICE = "componentbus_service";
    public static final String CONFIGURATION_SERVICE = "configuration_service";
    public static final String DEBUG_SERVICE = "debug_service";
    public static final String I18N_SERVICE = "i18n_service";
    public static final String RESOURCE_SERVICE = "resource_service";
    public static final String MACRO_SERVICE = "macro_service";
    public static final String ACL_SERVICE = "acl_service";
    public static final String POLICY_SERVICE = "policy_service";

    //Service implementations names used in framework as default implementations
    public static final String ACL_SERVICE_DEFAULT = "AclSite";
    /**
     * These values are implementation names, not keys; each key above pairs with the constant of
     * the same prefix ending in _DEFAULT, e.g. ACL_SERVICE with ACL_SERVICE_DEFAULT.
     */
    public static final String POLICY_SERVICE_DEFAULT = "PolicySite";
    public static final String MACRO_SERVICE_DEFAULT = "ComponentMacroSite";
    public static final String MENU_SERVICE_DEFAULT = "XMLMenuSite";
    public static final String MESSAGE_SERVICE_DEFAULT = "MessageSite";
    public static final String TOOLBAR_SERVICE_DEFAULT = "XMLToolbarSite";
    public static final String STATUSBAR_SERVICE_DEFAULT = "StatusbarSite";
    public static final String VISUAL_SERVICE_DEFAULT = "VisualSite";
    public static final String COMPONENTBUS_SERVICE_DEFAULT = "ComponentBus";
    public static final String CONFIGURATION_SERVICE_DEFAULT = "ConfigurationSite";
    /**
     * Besides the _DEFAULT names, a few services have further JAR or URL implementation names;
     * nothing in this class pairs them with a key.
     */
    public static final String CONFIGURATION_SERVICE_JAR = "JARConfigurationSite";
    public static final String DEBUG_SERVICE_DEFAULT = "DebugSite";
    public static final String I18N_SERVICE_DEFAULT = "FileI18NSite";
    public static final String I18N_SERVICE_URL = "URLI18NSite";
    public static final String I18N_SERVICE_JAR = "JARI18NSite";
    public static final String RESOURCE_SERVICE_DEFAULT = "FileSystemResourceSite";
    public static final String RESOURCE_SERVICE_URL = "URLResourceSite";
    public static final String RESOURCE_SERVICE_JAR = "JARResourceSite";

    /**
     * The state service keeps its key and its default implementation name together here, outside
     * the two groups above.
     */
    public static final String STATE_SERVICE = "state_service";
    public static final String STATE_SERVICE_DEFAULT = "StateMachineSite";

}

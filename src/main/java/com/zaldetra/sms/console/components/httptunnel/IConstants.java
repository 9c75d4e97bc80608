/*
 * Shared string constants for the HTTP tunnel component: its identity, resource-bundle message
 * keys, component-bus topic names, request names passed to the channel, file paths and data type
 * tags. In dataRequest, HttpCommunication maps each HTTP_CB_CHANNEL_* bus topic to a DATA_TYPE_*
 * channel request name. The channel data holders report ARG_DATA_TYPE_* from getDataType.
 */
package com.zaldetra.sms.console.components.httptunnel;

public interface IConstants
{

    //Component values that are used for self identification
    public static final String COMPONENT_NAME = "HTTP Tunnel Communication";
    /**
     * Registered with the debug site together with COMPONENT_NAME when the debug coordinator is
     * first created.
     */
    public static final String COMPONENT_DESCRIPTION = "HTTP Tunnel Communication Component.";
    /**
     * Returned by getID and used as the menu coordinator's id.
     */
    public static final String COMPONENT_ID = "httptunnel";
    /**
     * Resource bundle name that HttpCommunication.init loads through the I18N coordinator.
     */
    public static final String INFO_MSG_RESOURCE_NAME = "infomsg";
    
    //String Constants
    public static final String MSG_KEY_NO_ROLE = "no.roles.found";
    
    public static final String MSG_KEY_NULL_PARAMETERS = "incomplete_arguments1";
    public static final String MSG_KEY_CONNECTING = "connecting";
    public static final String MSG_KEY_SETTING_LOGIN_STATE = "setting.login.state";
    public static final String MSG_KEY_SETTING_DEFAULT_POLICIES = "setting.default.policies";
    public static final String MSG_KEY_SETTING_USER_ROLES = "setting.user.roles";
    public static final String MSG_KEY_SETTING_USER_ACL = "setting.user.acl";
    public static final String MSG_KEY_SETTING_STATUS_COMPLETE = "setting.status.complete";
    public static final String MSG_KEY_UNABLE_TO_SETLOGIN = "unable.to.setlogin";
    public static final String MSG_KEY_NO_PORT_NUMBER = "no.port.number";
    public static final String MSG_KEY_INVALID_HOST_NAME = "invalid.hostname";
    public static final String MSG_KEY_INVALID_PORT = "invalid.port";
    public static final String MSG_KEY_NOT_YET_CONNECTED = "not.yet.connected";
    public static final String MSG_KEY_INVALID_REQUEST = "invalid.request";
    public static final String MSG_KEY_STARTING_LOG_OUT =  "start.log.out.process";
    public static final String MSG_KEY_LOG_OUT_BY_HTTP =  "log.out.by.http";
    public static final String MSG_KEY_DISCONNECT_FROM_HOST = "disconnect.from.host";
    
    public static final String FAKED_ACCOUNT_NAME = "BMCIXS";
    public static final String ROLE_SEPARATOR = "::";
    public static final String HOST_PORT_SEPARATOR = ":";
    public static final String AT_THE_RATE_SEPARATOR = "@";

    /**
     * Matches what CBHttpResponseData.getDataType returns.
     */
    public static final String HTTP_CB_RESPONSE_DATA_TYPE = "CBHttpResponseData";
    /**
     * Topic on which HttpCommunication publishes a Vector whose first element is the logged-in
     * Boolean, followed by the user name when logged in.
     */
    public static final String HTTP_CB_CHANNEL_PRODUCE_DATA_LOGIN_STATE = "http_produce_data_login_state";
    /**
     * Topics HttpCommunication registers as producer for. Requests on the first three are answered
     * on the same topic, while a pre-logout request matches no dataRequest branch and gets a code
     * 2 reply.
     */
    public static final String HTTP_CB_CHANNEL_GET_USER_FILE = "http_get_user_file";
    public static final String HTTP_CB_CHANNEL_GET_USER_ROLES = "http_get_user_role";
    public static final String HTTP_CB_CHANNEL_GET_DATA_ROLES = "http_get_data_role";
    public static final String HTTP_CB_CHANNEL_PRE_LOGOUT = "http_pre_logout";
    /**
     * Request names handed to IHttpChannel.getData. Only the user-file request carries arguments.
     */
    public static final String DATA_TYPE_GET_USER_ROLES = "getUserRole";
    public static final String DATA_TYPE_GET_GLOBAL_FILE = "getGlobalFile";
    public static final String DATA_TYPE_GET_USER_FILE = "getUserFile";
    public static final String DATA_TYPE_GET_DATA_ROLES = "getDataRole";
    
    //file names and paths
    public static final String POLICY_FILE_PATH = "policy";
    public static final String POLICY_FILE_NAME = "console_policy.prop";
    public static final String ACL_FILE_PATH = "acl";
    public static final String ACL_FILE_NAME = "console_acl.prop";
    public static final String GLOBAL_PREFIX = "global.";
    /**
     * Type tags returned by HttpChannelString and HttpChannelList.
     */
    public static final String ARG_DATA_TYPE_STRING = "String";
    public static final String ARG_DATA_TYPE_LIST = "List";
    
    
    public static final String SETPWD_DIALOG_NAME = "setpwd.dialog.name";
    public static final String CHANGEPWD_DIALOG_NAME = "changepwd.dialog.name";
    public static final String STATUS_MSG_PWD_CHANGE_SUCCESS = "pwd.change.success";

}

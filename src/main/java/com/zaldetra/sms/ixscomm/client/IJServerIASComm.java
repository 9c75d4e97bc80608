package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sms.ixscomm.util.exception.JServerIASCommException;

import java.util.Collection;
import java.util.List;

public interface IJServerIASComm {
    public static final String COMMAND_GET_ACCOUNT_BASED_EXTERNAL_USER = "GetAccountBasedUser";

    public static final String COMMAND_GET_SSO_GROUPS_OR_USERS = "GetSSOGroupsOrUsers";

    /**
     * Executes the given command and passes description to server
     * and returns the response sent by the server.
     * @param method the method to be executed for example <GetTableInfo> or <SetVersionVector>
     * @param description of the method to be executed. For example for <GetTableInfo> it could be table=exitpoint or for  <SetVersionVector> 
     * it could be count=1 table=exitpoint id=1:40
     * @return response sent by the server
     * @throws JServerIASCommException
     */
    public String getCommandOutput(String method, Collection<String> description) throws JServerIASCommException;

    public Collection<User> getAccountBasedUserDetails(String method, String description);

    List<IUserInfo> getUnauthUserInfo(String description, boolean isGroup);
}

package com.zaldetra.sms.ixscomm.authentication.ldap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps track of the LDAP configurations of the server whose last authentication attempt failed,
 * so a failed login can hint at an LDAP configuration problem.
 */
public class LdapMgr {

    private static final LdapMgr INSTANCE = new LdapMgr();

    private final List<String> _failedLdapConf = Collections.synchronizedList(new ArrayList<String>());

    private LdapMgr() {
    }

    public static LdapMgr getInstance() {
        return INSTANCE;
    }

    /**
     * @return the names of the LDAP configurations that failed, empty when all worked
     */
    public List<String> getFailedLadpConf() {
        return _failedLdapConf;
    }
}

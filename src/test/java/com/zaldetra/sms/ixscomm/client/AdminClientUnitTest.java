/*
 * Each test gets its own AdminServer, on a free port, over a fresh copy of the server home, and
 * stops it afterwards. Clients reach the server through AdminClientUnitTestFailoverServers, which
 * reads the host and port through serverNameOf and portOf. _port must therefore be set in
 * startServer before any client is built. admin() returns a client already logged on as
 * ixs_internal_admin. The first test creates a role, group, user and cell and logs on as the new
 * user through a plain IXSClient. The second checks that refusals carry the expected message
 * identifiers, then changes a password and logs on with it.
 */
package com.zaldetra.sms.ixscomm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.adminserver.AdminServer;

/**
 * The command line client's administration requests (IXSAdminClient) against the administration
 * server stand-in on a free loopback port.
 */
public class AdminClientUnitTest {
    private AdminServer _server;
    private String _serverName = "127.0.0.1";
    private int _port;

    /**
     * These are package-level accessors for the failover-servers class, which holds this test and
     * asks for the host and port each time it is called.
     */
    static String serverNameOf(AdminClientUnitTest t) {
        return t._serverName;
    }

    static int portOf(AdminClientUnitTest t) {
        return t._port;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port. The empty list gives it no backup servers.
        _server = new AdminServer(IXSClientUnitTest.copyServerHome(), 0, new ArrayList<String>());
        _server.start();
        _port = _server.getPort();
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    /**
     * Every administration request in these tests runs after this internal-admin logon.
     */
    private IXSAdminClient admin(IIXSFailoverServers servers) throws MccsException {
        IXSAdminClient c = new IXSAdminClient(servers);
        c.loginRemoteUser("ixs_internal_admin", "ixs_internal_admin");
        return c;
    }

    @Test
    public void addedUserLogsOnAndSeesTheCellsOfItsGroup() throws Exception {
        IXSAdminClient c = admin(new AdminClientUnitTestFailoverServers(this));
        // The records chain together: group Viewers names role viewer, and both jdoe and cell3
        // name group Viewers. That chain is why jdoe sees cell3 after logging on.
        c.addRole("viewer:events_tab_view_and_access");
        c.addGroup("Viewers:viewer");
        c.addRemoteUser("jdoe:secret1:Viewers:John Doe");
        c.addCell("cell3:mc:127.0.0.1:1830:Test:Viewers");
        assertTrue(c.listRemoteUser().contains("jdoe : Viewers : John Doe"));

        IXSClient u = new IXSClient(new AdminClientUnitTestFailoverServers(this));
        u.loginRemoteUser("jdoe", "secret1");
        // getUserRole returns the group followed by the same group qualified with the account.
        // getUserRoles returns the role names behind it.
        assertEquals("Viewers,BMCIXS::Viewers", u.getUserRole());
        // The cell was added without a second address, so its listing shows <null>/0 in that
        // place.
        assertTrue(u.getCellList().contains("cell.EM cell3 mc 127.0.0.1/1830 <null>/0 Test\n"));
        assertEquals("viewer", u.getUserRoles());
        u.logout();
        u.disconnect();
        c.logout();
        c.disconnect();
    }

    @Test
    public void passwordChangesAreCheckedAndRefusalsNamed() throws Exception {
        IXSAdminClient c = admin(new AdminClientUnitTestFailoverServers(this));
        // Each row holds the expected message identifier, the operation, and its argument. Every
        // row must be refused with an MccsException.
        String[][] refused = {
            {"BMC-BSW000201E", "add_remote_user", "admin:x:Full Access:"},
            {"BMC-BSW000607E", "del_role", "nosuchrole"},
            {"BMC-BSW000202E", "pwd_chg_req", "wrong"},
            {"BMC-BSW000203E", "pwd_reset_req", "other"},
        };
        for (String[] r : refused) {
            try {
                // The operation name picks the client call to make. Anything not matched earlier
                // falls to resetUserPassword, which covers pwd_reset_req.
                if (r[1].equals("add_remote_user")) {
                    c.addRemoteUser(r[2]);
                } else if (r[1].equals("del_role")) {
                    c.delRole(r[2]);
                } else if (r[1].equals("pwd_chg_req")) {
                    c.changeUserPassword("operator", r[2], "newpass1", "newpass1");
                } else {
                    c.resetUserPassword("operator", "newpass1", r[2]);
                }
                // fail throws an AssertionError, not an MccsException, so an accepted request
                // escapes the catch and fails the test.
                fail(r[1] + " accepted");
            } catch (MccsException e) {
                assertEquals(r[1], r[0], e.getMessageInfo().getMsgIdentifier());
            }
        }
        // After the refusals, giving the correct old password succeeds. Logging on with newpass1
        // below proves the new password was stored.
        c.changeUserPassword("operator", "operator", "newpass1", "newpass1");
        c.logout();
        assertTrue(c.loginRemoteUser("operator", "newpass1"));
        c.disconnect();
    }
}

/*
 * Each test copies server and pronet from admin_home into a new temporary directory and starts an
 * AdminServer on a free port over that copy. It then connects IXSClient through an
 * IXSClientUnitTestFailoverServers built from this test, which can read getServerName and getPort.
 * Servers a test starts in addition are put in _others, so the @After method stops them too. The
 * tests cover refused and accepted logons, user and global files, failover to a backup, the kept
 * backup list, remote actions, and default user files. IXSClient's frequency, switch listeners and
 * _IXSServers are static and outlive the test that sets them.
 */
package com.zaldetra.sms.ixscomm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.exception.MccsLoginException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.adminserver.AdminServer;

/**
 * The console's protocol client against the administration server stand-in, started on a free
 * loopback port over a copy of the shipped server data (home/server).
 */
public class IXSClientUnitTest {
    private File _home;
    private AdminServer _server;
    private final List<AdminServer> _others = new ArrayList<AdminServer>();

    /** A copy of home/server, with the host platform's home/pronet (its users) beside it. */
    public static File copyServerHome() throws Exception {
        // Files.walk visits a directory before its contents, so each directory is created by
        // Files.copy before the files inside it. The first path walked is the source root itself;
        // its relative path is empty, so the root is copied to to/dir.
        final Path to = Files.createTempDirectory("adminserver");
        for (String dir : new String[] {"server", "pronet"}) {
            final Path from = new File(System.getProperty("admin_home", "home"), dir).toPath();
            try (Stream<Path> s = Files.walk(from)) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    Files.copy(p, to.resolve(dir).resolve(from.relativize(p).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The server's home is the copied server directory, with the copied pronet beside it.
        return to.resolve("server").toFile();
    }

    @Before
    public void startServer() throws Exception {
        _home = copyServerHome();
        // The home is kept in _home, so tests can check the files the server writes and start
        // extra servers over the same data.
        _server = new AdminServer(_home, 0, new ArrayList<String>());
        _server.start();
    }

    @After
    public void stopServers() {
        _server.stop();
        // Servers started by the failover tests are stopped here even when the test fails.
        for (AdminServer s : _others) {
            s.stop();
        }
    }

    String getServerName() {
        return "127.0.0.1";
    }

    /**
     * This is the live port of the current _server, so it changes when a test replaces _server.
     */
    int getPort() {
        return _server.getPort();
    }

    private IXSClient connect() throws MccsException {
        return new IXSClient(new IXSClientUnitTestFailoverServers(this));
    }

    @Test
    public void logonIsCheckedAndGivesRolesCellsAndFiles() throws Exception {
        IXSClient c = connect();
        // A wrong password and an unknown user are both refused with the same message identifier.
        for (String[] bad : new String[][] {{"admin", "wrong"}, {"nobody", "admin"}}) {
            try {
                c.loginRemoteUser(bad[0], bad[1]);
                fail("logon of " + bad[0] + " accepted");
            } catch (MccsLoginException e) {
                assertEquals("BMC-BSW000001E", e.getMessageInfo().getMsgIdentifier());
            }
        }
        assertTrue(c.loginRemoteUser("admin", "admin"));
        assertEquals("Full Access,BMCIXS::Full Access", c.getUserRole());
        assertEquals("cell.SIM cell1 mc 127.0.0.1/1828 <null>/0 Production\n"
            + "cell.EM cell2 mc 127.0.0.1/1829 <null>/0 Production\n", c.getCellList());

        // The content includes accented characters, so this checks the text round-trips unchanged.
        // The server stores the file under the user's name prefix, as admin.eventview.xml.
        c.setUserFile("views/eventview", "eventview.xml", "<views>\n  <view name=\"Vue été\"/>\n</views>");
        assertEquals("<views>\n  <view name=\"Vue été\"/>\n</views>", c.getUserFile("views/eventview", "eventview.xml"));
        assertTrue(new File(_home, "views/eventview/admin.eventview.xml").isFile());
        c.setGlobalViews("<global/>");
        // The stamp has the form prefix:millis. Only the part after the first colon is compared
        // with the global file's lastModified.
        String stamp = c.getFileTimeStamp("global.eventview.xml");
        assertEquals(new File(_home, "views/global/global.eventview.xml").lastModified(),
                     Long.parseLong(stamp.substring(stamp.indexOf(':') + 1)));
        try {
            c.getFile("views", "missing.xml");
            fail("missing file served");
        } catch (MccsException e) {
            // A missing file arrives as an MccsException whose cause is FileNotFoundException.
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }

        // logon again on the same connection: the reply of the logout comes under the default key
        c.logout();
        assertTrue(c.loginRemoteUser("operator", "operator"));
        assertEquals("Read Only,BMCIXS::Read Only", c.getUserRole());
        c.disconnect();
    }

    @Test
    public void failsOverToTheBackupServerWhenTheFirstIsDown() throws Exception {
        // The backup serves the same home. The primary is restarted so that its backup list names
        // the backup's port.
        AdminServer backup = new AdminServer(_home, 0, new ArrayList<String>());
        backup.start();
        _others.add(backup);
        _server.stop();
        _server = new AdminServer(_home, 0, Arrays.asList("127.0.0.1:" + backup.getPort()));
        _server.start();
        final List<String> switched = new ArrayList<String>();
        IXSClient.setFrequency(0);
        // SwitchRecorder collects host:port each time the client reports switching servers.
        IXSClient.addServerSwitchListener(new SwitchRecorder(switched));

        IXSClient c = connect();
        c.loginRemoteUser("admin", "admin");
        assertTrue(IXSClient.backupExist());
        // With the primary stopped after logon, the next request must be answered by the backup.
        // The listener records that switch exactly once.
        _server.stop();
        assertEquals("Full Access,BMCIXS::Full Access", c.getUserRole());
        assertEquals(Arrays.asList("127.0.0.1:" + backup.getPort()), switched);
        // Element 1 of getCurrentServer is the port, boxed as an Integer.
        assertEquals(Integer.valueOf(backup.getPort()), c.getCurrentServer()[1]);
    }

    @Test
    public void backupGivenByAnAddressOfItsOwnHostIsKept() throws Exception {
        // The backup entry is given as an address, then #, then a host name. The client is
        // expected to keep host:3999 after the primary in _IXSServers.
        String host = InetAddress.getByName("127.0.0.1").getCanonicalHostName();
        _server.stop();
        _server = new AdminServer(_home, 0, Arrays.asList("127.0.0.1#" + host + ":3999"));
        _server.start();
        IXSClient c = connect();
        c.loginRemoteUser("admin", "admin");
        assertEquals(Arrays.asList("127.0.0.1:" + getPort(), host + ":3999"), IXSClient._IXSServers);
        c.disconnect();
    }

    @Test
    public void remoteActionRunsOnlyOnThisMachine() throws Exception {
        IXSClient c = connect();
        c.loginRemoteUser("admin", "admin");
        // The stored action runs echo with ${comp:Name}. The comp:Name parameter fills it with
        // web01, and the reply starts with the requestid 42.
        c.setFile("admin/actions", "greet.xml", "<root name=\"greet\"><phases><phase><operations><operation><tasks>"
            + "<task name=\"task.CommandExecution\" id=\"greet\" timeout=\"20\"><input><param name=\"os\">linux</param>"
            + "<param name=\"cmd\"><![CDATA[echo hello ${comp:Name}]]></param></input></task></tasks></operation>"
            + "</operations></phase></phases></root>");
        HashMap<String, String> params = new HashMap<String, String>();
        // Parameter values are sent with surrounding bars, as the client expects them.
        params.put("clientversion", "|11.0.00.001|");
        params.put("requestid", "|42|");
        params.put("comp:Name", "web01");
        assertEquals("42##0##hello web01\n",
                     c.ExecuteRemoteAction("admin/actions/greet.xml", "greet", "u", "p", "", "", "localhost", "linux", params));
        try {
            // The same action aimed at another address is refused with its own message identifier
            // instead of being run.
            c.ExecuteRemoteAction("admin/actions/greet.xml", "greet", "u", "p", "", "", "192.0.2.7", "linux", params);
            fail("action run on a foreign host");
        } catch (MccsException e) {
            assertEquals("BMC-BSW000912E", e.getMessageInfo().getMsgIdentifier());
        }
    }

    @Test
    public void userFilesNotWrittenYetAreTheDefaults() throws Exception {
        IXSClient c = connect();
        c.loginRemoteUser("operator", "operator");
        Properties p = new Properties();
        // The econsole config and console_policy.prop are loaded together. Zero properties means
        // neither holds any entry for a user who has not written them yet.
        p.load(new StringReader(c.getEconsoleConfig() + c.getUserFile("policy", "console_policy.prop")));
        assertEquals(0, p.size());
        assertTrue(c.getMetacollectors().contains("<MetaCollectorDefinition version=\"1.0\"/>"));
        c.disconnect();
    }

    /**
     * The listener appends to a list the test owns. Because listeners are static in IXSClient, it
     * stays registered after the test ends.
     */
    private static class SwitchRecorder implements ServerSwitchedListener {
        private final List<String> _list;

        SwitchRecorder(List<String> list) {
            _list = list;
        }

        public void serverSwitched(String host, int port) {
            _list.add(host + ":" + port);
        }
    }
}

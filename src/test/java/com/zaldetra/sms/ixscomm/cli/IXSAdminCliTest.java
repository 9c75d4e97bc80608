/*
 * Starts one AdminServer on a free port for the whole class and builds a temporary ias.home. That
 * home holds a copy of the shipped ixs_cli.properties and an ias.properties whose port.number is
 * rewritten to the server's port. Each run call starts IXSAdminCli in a child JVM and returns its
 * exit code and standard output. All tests share one server, so changes made in one test, such as
 * the viewer role or cell2's groups, stay for the tests that run after it. The last two tests call
 * IXSAdminCli and DataParser inside the test JVM instead of starting a process.
 */
package com.zaldetra.sms.ixscomm.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.ixscomm.client.IXSClientUnitTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.adminserver.AdminServer;

/**
 * The command line client as its own process (it ends with System.exit) against the
 * administration server stand-in on a free loopback port, reading a copy of the shipped
 * ias.properties pointed at that port.
 */
public class IXSAdminCliTest {
    private static AdminServer _server;
    private static File _iasHome;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port, which getPort reports afterwards. The empty
        // list gives the server no backup servers.
        _server = new AdminServer(IXSClientUnitTest.copyServerHome(), 0, new ArrayList<String>());
        _server.start();
        File shipped = new File(System.getProperty("admin_home", "home"), "pronet/custom/conf");
        _iasHome = Files.createTempDirectory("iashome").toFile();
        File conf = new File(_iasHome, "conf/resources/en_US");
        conf.mkdirs();
        Files.copy(new File(shipped, "resources/en_US/ixs_cli.properties").toPath(), new File(conf, "ixs_cli.properties").toPath());
        // Every line matching port.number= followed by digits gets the server's actual port. For
        // example, port.number=1234 becomes port.number=50123 if the server took 50123.
        String ias = new String(Files.readAllBytes(new File(shipped, "ias.properties").toPath()), StandardCharsets.UTF_8)
            .replaceAll("port.number=\\d+", "port.number=" + _server.getPort());
        Files.write(new File(_iasHome, "conf/ias.properties").toPath(), ias.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        _server.stop();
    }

    private static String[] run(String... args) throws Exception {
        // The child uses the same java binary and class path as the test, an en_US locale so its
        // messages match the English strings asserted below, and the temporary ias.home.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.language=en", "-Duser.country=US",
            "-Dias.home=" + _iasHome, "-cp", System.getProperty("java.class.path"), IXSAdminCli.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Standard error is discarded, so only standard output is checked. The working directory
        // is the temporary home.
        Process p = new ProcessBuilder(cmd).directory(_iasHome).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing the child's standard input means any read from it sees end of input at once
        // instead of waiting.
        p.getOutputStream().close();
        // All output is read before waitFor, so the child cannot block on a full output pipe while
        // the test waits for it to end.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Element 0 is the exit code as text and element 1 is the captured output.
        return new String[] {String.valueOf(p.waitFor()), out};
    }

    @Test
    public void listsAddsAndExplainsItsUsage() throws Exception {
        String[] r = run("-lc");
        // The output is passed as the failure message, so a failed run shows what the client
        // printed.
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], r[1].contains("Cells:\ncell1 127.0.0.1/1828 Production SIM groups=*\ncell2 127.0.0.1/1829"));

        // This quiet run creates role viewer, so the next -ar for the same role is refused.
        r = run("-q", "-ar", "role=viewer:permissions=events_tab_view_and_access");
        assertEquals(r[1], "0", r[0]);
        r = run("-ar", "role=viewer:permissions=x");
        // An exit status of -1 is often reported as 255. Casting to byte maps 255 back to -1, so
        // the check holds either way.
        assertEquals("-1", String.valueOf((byte) Integer.parseInt(r[0])));
        assertTrue(r[1], r[1].contains("Role viewer exists already."));

        // An unknown option prints the usage text and still exits with 0.
        r = run("-bogus");
        assertEquals("0", r[0]);
        assertTrue(r[1], r[1].contains("Usage:\niadmin   [-h|-z|-q]"));
        assertTrue(r[1], r[1].contains("-ac\tname=<text>:key=<letters and digits>:primaryHost=<text>"));
        assertTrue(r[1], r[1].contains("[-lg]\t\t\t\"List user groups\"\n"));
        assertTrue(r[1], r[1].contains("\tPorts range from 1000 to 65535.\n"));
    }

    @Test
    public void modifiedCellGetsTheGroupsAddedOrInPlaceAsAsked() throws Exception {
        // The first call replaces cell2's groups with Full Access. The second appends Read Only,
        // giving "Full Access,Read Only". The third replaces them again, leaving only Read Only.
        assertEquals("0", run("-q", "-mc", "name=cell2:usergroups=Full Access:appendUserGroup=false")[0]);
        assertEquals("0", run("-q", "-mc", "name=cell2:usergroups=Read Only:appendUserGroup=true")[0]);
        String[] r = run("-lc");
        assertTrue(r[1], r[1].contains("cell2 127.0.0.1/1829 Production EM groups=Full Access,Read Only\n"));
        assertEquals("0", run("-q", "-mc", "name=cell2:usergroups=Read Only:appendUserGroup=false")[0]);
        r = run("-lc");
        assertTrue(r[1], r[1].contains("cell2 127.0.0.1/1829 Production EM groups=Read Only\n"));
    }

    @Test
    public void refusedPortIsNamedWithoutAPlaceholder() throws Exception {
        // Port 80 is outside the 1000 to 65535 range that the usage text states, so the cell is
        // refused. The message must come out fully filled in.
        String[] r = run("-ac", "name=c9:key=k:primaryHost=127.0.0.1:primaryPort=80:environment=Test:usergroups=*");
        assertTrue(r[1], r[1].contains("The primary port is not valid.\n"));
    }

    @Test
    public void listsTheGroupsOfTheAccountGiven() throws Exception {
        String[] r = run("-q", "-lg", "account=BMCIXS");
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], r[1].contains("User groups:\nFull Access : full_access\nRead Only : read_only"));
        // Unknown accounts end with the same byte-cast exit code of -1 as the refused role above.
        r = run("-lg", "account=ACME");
        assertEquals("-1", String.valueOf((byte) Integer.parseInt(r[0])));
        assertTrue(r[1], r[1].contains("Account ACME not found."));
    }

    @Test
    public void timeAdminQueryLogsTheUserButNotThePassword() throws Exception {
        final List<String> logged = new ArrayList<String>();
        // The handler records the raw message of every log record from the client's logger.
        Handler h = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(IXSAdminCli.class.getName()).addHandler(h);
        IXSAdminCli cli = new IXSAdminCli(new String[] {"-tlq", "username=u1:password=p1"});
        // The handler is removed right after the constructor, so only logging done while the
        // arguments are parsed is captured.
        Logger.getLogger(IXSAdminCli.class.getName()).removeHandler(h);
        // The parsed command keeps both user and password ("u1:p1"), while the log may show only
        // the user part.
        assertEquals("u1:p1", cli._retrieveCommands.get(IXSAdminCli.LIST_LDAP_USER));
        assertTrue(logged.toString(), logged.toString().contains("u1:"));
        assertFalse(logged.toString(), logged.toString().contains("p1"));
    }

    @Test
    public void credentialWithoutLoginPasswordLeavesItsFieldBlank() throws Exception {
        Map<Integer, String> parsed = new HashMap<Integer, String>();
        DataParser.parseForCR("credentialId=c1:applicationname=app:applicationinstance=i1:hostname_or_domain=localhost:loginuser=bob",
            parsed, IXSAdminCli.ADD_CREDENTIAL_REC);
        // Leaving out the login password and the fields after it yields empty slots, so the record
        // ends with four colons after bob.
        assertEquals("user:c1:app:i1:localhost:bob::::", parsed.get(IXSAdminCli.ADD_CREDENTIAL_REC));
    }
}

/*
 * Drives the console's logon component end to end against a real administration server and host
 * platform. One-time setup copies a server home, points the platform's configuration at a freshly
 * started cell, starts the server on a free port, registers the console components and queues
 * every "produce_login_state" bus event. Tests log on either by filling in the logon dialog
 * through Swing lookups and clicking OK, or by calling the channel directly. They read the outcome
 * from the next message box, the state queue, channel data or the platform's user service. Server,
 * cell, framework and channel are shared by all tests, and helpers poll with 30-second deadlines
 * because the console answers on its own threads.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.server.ClientPlatform;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.ixscomm.client.IIXSFailoverServers;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.client.IXSClientUnitTest;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.adminserver.AdminServer;
import standin.cell.CellServer;

/**
 * The logon component (MccsCommunication, MccsChannel, LogonDialog) in the console framework
 * against the administration server stand-in on a free loopback port. Needs a display.
 */
public class MccsChannelTest {
    /**
     * Root for the framework and the cells directory; admin_home overrides the relative default
     * "home", which is resolved once against the working directory.
     */
    private static final File HOME = new File(System.getProperty("admin_home", "home")).getAbsoluteFile();
    /**
     * Both are started in startConsole and stopped in stopServer.
     */
    private static AdminServer _server;
    private static CellServer _platformCell;
    /** What the host platform's licence service says when it refuses a logon. */
    private static String LICENCE;
    private static IComponentBus _bus;
    /**
     * Each login-state payload lands here from the bus thread. In the tests' assertions, element 0
     * is the logged-in flag (TRUE after a logon, FALSE after logout and exit) and element 1 is the
     * user name.
     */
    private static final BlockingQueue<Vector> _states = new LinkedBlockingQueue<Vector>();

    @BeforeClass
    public static void startConsole() throws Exception {
        // the host platform's home beside the server's: both read and write its user directory
        File serverHome = IXSClientUnitTest.copyServerHome();
        // The platform home is the "pronet" directory next to the copied server home, so both
        // share one copy per run.
        Path pronet = serverHome.toPath().resolveSibling("pronet");
        // the host platform's own cell, which the platform must find up before it answers the logon
        LICENCE = new com.quamevan.licensing.LicensePlatform().getLoginReason();
        // Port 0 lets the cell take a free port, which getPort reports for the configuration
        // rewrite below.
        _platformCell = new CellServer("cell1", 0, new File(HOME, "cells"));
        _platformCell.start();
        Path pronetConf = pronet.resolve("pronto/conf/pronet.conf");
        Files.write(pronetConf, new String(Files.readAllBytes(pronetConf), StandardCharsets.UTF_8)
            .replaceAll("pronet.jserver.cell.address=.*", "pronet.jserver.cell.address=127.0.0.1:" + _platformCell.getPort())
            .getBytes(StandardCharsets.UTF_8));
        // requests still running when a test logs off retry at once, not every 30 s
        Path adminUser = pronet.resolve("custom/conf/AdminUser.properties");
        // Any digit count is replaced, so the retry frequency becomes 0 whatever the copied file
        // held.
        Files.write(adminUser, new String(Files.readAllBytes(adminUser), StandardCharsets.UTF_8)
            .replaceAll("mccs_retry_frequency=\\d+", "mccs_retry_frequency=0").getBytes(StandardCharsets.UTF_8));
        // the logon dialog offers the HTTP tunnel too
        Files.write(pronet.resolve("custom/conf/pronet.conf"), "pronet.admin.httptunnel.enable=true\n".getBytes());
        // A fresh temporary home with the mccscommunication directory already created keeps the
        // console's per-user files out of the real home.
        File userHome = Files.createTempDirectory("user").toFile();
        new File(userHome, ".econsole/etc/mccscommunication").mkdirs();
        System.setProperty("user.home", userHome.getPath());
        System.setProperty("pronet_home", pronet.toString());
        System.setProperty("framework_home", HOME.getPath());
        System.setProperty("mccs_mode", "3.0");
        // Port 0 again, so several runs don't collide on a fixed port.
        _server = new AdminServer(serverHome, 0, new ArrayList<String>());
        _server.start();
        // The port is only known after start; it is set before Framework.init so the components
        // read it.
        System.setProperty("jserver_comm_port", String.valueOf(_server.getPort()));

        Framework fw = Framework.getInstance();
        fw.init(new ConsoleJFrame("logon"));
        // the logon component first, then the components the logon checks need, in the console's order
        fw.addPluggableComponent(new MccsCommunication(), false);
        fw.addPluggableComponent(new com.zaldetra.sms.console.components.mcobject.Component(), false);
        fw.addPluggableComponent(new com.zaldetra.sms.console.components.mccomponent.CellCommunication(), false);
        fw.addPluggableComponent(new com.zaldetra.sms.console.components.httptunnel.HttpCommunication(), false);
        fw.addPluggableComponent(new com.zaldetra.sms.console.components.services.Services(), false);
        fw.addPluggableComponent(new com.zaldetra.sms.console.components.treeview.TreeView(), false);
        fw.addPluggableComponent(new com.zaldetra.sms.console.components.administration.Administration(), false);
        _bus = fw.getComponentBus();
        // The consumer assumes each event carries an MccsResponseData wrapping a Vector; any other
        // payload would fail the cast on the publishing thread.
        _bus.addConsumer(new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent e) {
                _states.add((Vector) ((MccsResponseData) e.getData()).getData());
            }
        }, "produce_login_state");
    }

    @AfterClass
    public static void stopServer() {
        // The server stops before the cell it was configured against.
        _server.stop();
        _platformCell.stop();
    }

    /** The text of the message box the console shows next; the box is closed. */
    private static String nextMessage() throws Exception {
        // Polls every 100 ms for up to 30 s. The first showing window holding a JOptionPane
        // anywhere in it supplies the text. The window is disposed on the event thread and awaited
        // so the next call can't find the same box. With no box, an AssertionError ends the test.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
                if (pane != null) {
                    // String.valueOf turns a non-string or null message into text.
                    String text = String.valueOf(pane.getMessage());
                    SwingUtilities.invokeAndWait(() -> w.dispose());
                    return text;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message shown");
    }

    /**
     * Depth-first search that returns the first match, or null. Children of a JComboBox, such as
     * its editor field, are skipped so they are never taken for the name or status field.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && !(child.getParent() instanceof JComboBox)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the logon dialog's host list stands: after a dialog logon the configuration
     * listeners rebuild it on their own threads, and a scripted logon reads the host from it.
     */
    private static void awaitHostList() throws Exception {
        // Each check first flushes the event queue. A null host resets the count, so it returns
        // after 20 steady checks, about one second at 50 ms each, or silently after 30 s.
        long end = System.currentTimeMillis() + 30000;
        for (int steady = 0; steady < 20 && System.currentTimeMillis() < end; ) {
            SwingUtilities.invokeAndWait(() -> { });
            steady = LogonDialog.getInstance().getLastSelectedHost() == null ? 0 : steady + 1;
            Thread.sleep(50);
        }
    }

    private static void logOnThroughTheDialog(String user, String password) throws Exception {
        // Connection 0 is the direct connection.
        logOnThroughTheDialog(user, password, 0);
    }

    /** connection 0: direct, 1: HTTP tunnel */
    private static void logOnThroughTheDialog(String user, String password, int connection) throws Exception {
        final LogonDialog d = LogonDialog.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            // The connection-type box is recognised as the one with exactly two items whose second
            // is the localised HTTP tunnel entry; other combo boxes are left alone.
            String tunnel = MccsSingletonFactory.getI18NInstance().getResource("logondialog").getString("contype.lst.http");
            for (JComboBox box : combos(d.getContentPane(), new ArrayList<JComboBox>())) {
                if (box.getItemCount() == 2 && tunnel.equals(box.getItemAt(1))) {
                    box.setSelectedIndex(connection);
                }
            }
            JPasswordField pwd = find(d.getContentPane(), JPasswordField.class);
            pwd.setText(password);
            // JPasswordField extends JTextField, so find can return the password field itself; the
            // loop climbs a level at a time until the first text field found is a different one,
            // the user name field.
            for (Container c = pwd.getParent(); ; ) {
                JTextField name = find(c, JTextField.class);
                if (name != pwd) {
                    name.setText(user);
                    break;
                }
                c = c.getParent();
            }
        });
        // The button is matched by its localised label.
        AbstractButton ok = findButton(d.getContentPane(), MccsSingletonFactory.getI18NInstance()
            .getResource("logondialog").getString("ok.button"));
        // invokeLater lets this method return while the logon runs, so a modal message box can't
        // block the test thread; nextMessage then reads it.
        SwingUtilities.invokeLater(() -> ok.doClick());
    }

    /**
     * Collects every combo box in depth-first order without descending into combo boxes
     * themselves.
     */
    private static List<JComboBox> combos(Container c, List<JComboBox> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox) {
                found.add((JComboBox) child);
            } else if (child instanceof Container) {
                combos((Container) child, found);
            }
        }
        return found;
    }

    /**
     * Depth-first search for a button with exactly this text; null if none.
     */
    private static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void logonDialogRefusesWrongPasswordsAndUnknownUsers() throws Exception {
        // A known user with a wrong password is refused at authentication.
        logOnThroughTheDialog("admin", "wrong");
        assertEquals("BMC-BSW000001E Unable to authenticate user admin.", nextMessage());
        // the status bar names the refusal too
        JTextField status = find(Framework.getInstance().getApplicationFrame().getContentPane(), JTextField.class);
        assertTrue(status.getText(), status.getText().endsWith(": BMC-BSW000001E Unable to authenticate user admin."));
        logOnThroughTheDialog("nobody", "secret");
        assertEquals("BMC-BSW000001E Unable to authenticate user nobody.", nextMessage());
        // The right password passes authentication, and the refusal then ends with the platform's
        // licence reason read in setup.
        logOnThroughTheDialog("admin", "admin");
        assertEquals("BMC-BSW000002E User admin cannot log on: " + LICENCE, nextMessage());
        // After all three refusals the channel is still logged off.
        assertTrue(!MccsSingletonFactory.getChannelInstance().isLoggedIn());
    }

    @Test
    public void httpTunnelLogonMeetsTheSameChecks() throws Exception {
        // Connection 1 selects the HTTP tunnel entry, and the tunnel's own channel instance is
        // checked at the end.
        logOnThroughTheDialog("admin", "wrong", 1);
        assertEquals("BMC-BSW000001E Unable to authenticate user admin", nextMessage());
        logOnThroughTheDialog("admin", "admin", 1);
        assertEquals("BMC-BSW000002E  User admin can not be logged in: " + LICENCE, nextMessage());
        assertTrue(!com.zaldetra.sms.console.components.httptunnel.SingletonFactory.getChannelInstance().isLoggedIn());
    }

    @Test
    public void scriptedLogonGetsRolesAndCellsAndLogsOff() throws Exception {
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        // Existing queue entries may come from earlier tests, so the clear below comes after the
        // host list settles and before login.
        awaitHostList();
        _states.clear();
        assertTrue(channel.login("admin", "admin", "127.0.0.1"));
        // The first state after login must report TRUE and the user who logged on.
        Vector state = _states.poll(30, TimeUnit.SECONDS);
        assertEquals(Boolean.TRUE, state.get(0));
        assertEquals("admin", state.get(1));
        // Channel data is asked for by topic name with a null argument; roles come back
        // comma-separated.
        assertEquals("Full Access,BMCIXS::Full Access", channel.getData("produce_roles", null));
        assertTrue(Framework.getInstance().getAclSite().isAccessEnabled("services_tab_view_and_access"));
        // One line per cell: type, name, address/port and environment, cell1 being the one started
        // in setup.
        assertEquals("cell.SIM cell1 mc 127.0.0.1/1828 <null>/0 Production\n"
            + "cell.EM cell2 mc 127.0.0.1/1829 <null>/0 Production\n", channel.getData("produce_mcell_dir", null));

        // Logout and exit together produce the FALSE state polled next.
        channel.logout();
        channel.exit();
        state = _states.poll(30, TimeUnit.SECONDS);
        assertNotNull(state);
        assertEquals(Boolean.FALSE, state.get(0));
        assertTrue(!channel.isLoggedIn());
    }

    @Test
    public void setPasswordDialogSetsTheFirstPasswordAndLogsOn() throws Exception {
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        awaitHostList();
        assertTrue(channel.login("admin", "admin", "127.0.0.1"));
        // the dialog as the channel opens it for a user who has no password yet
        final SetPasswordDialog d = new SetPasswordDialog(Framework.getInstance().getApplicationFrame(), "Set Password");
        // Reflection puts the dialog into the channel's private _setPwdDialog field, as the
        // channel does for a user without a password. The field returning to null later shows that
        // the channel finished with it.
        Field f = MccsChannel.class.getDeclaredField("_setPwdDialog");
        f.setAccessible(true);
        f.set(channel, d);
        // Shown on the event thread without the test waiting, so typePasswords can fill it in.
        SwingUtilities.invokeLater(() -> d.showMe("newuser", ""));
        // A mismatched confirmation is refused with a message, and the dialog stays open for the
        // second attempt.
        typePasswords(d, "first1pw", "other1pw");
        assertEquals("The new password and its confirmation differ.", nextMessage());
        typePasswords(d, "first1pw", "first1pw");

        long end = System.currentTimeMillis() + 30000;
        while (f.get(channel) != null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(null, f.get(channel));
        // A separate client whose failover list is just this server checks the new password at the
        // server; setting failover servers is ignored.
        IXSClient c = new IXSClient(new IIXSFailoverServers() {
            public void setIXSFailoverServers(Collection servers) {
            }

            public Collection getIXSFailoverServers() {
                return Collections.singletonList("127.0.0.1:" + _server.getPort());
            }
        });
        assertTrue(c.loginRemoteUser("newuser", "first1pw"));
        c.disconnect();
        channel.logout();
        channel.exit();
    }

    @Test
    public void changePasswordDialogChangesThePasswordOfTheNextLogon() throws Exception {
        // an administrator on the platform, whose platform console keeps the console open
        UserPlatform up = (UserPlatform) ClientPlatform.service(UserPlatform.class.getName());
        User operator = up.getUser("operator");
        operator.setUserClass(UserClass.ADMINISTRATOR);
        up.saveUser(operator);
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        awaitHostList();
        assertTrue(channel.login("operator", "operator", "127.0.0.1"));
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 s for the platform console to exist before opening the dialog.
        while (com.quamevan.apps.console.Console.getConsole() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeLater(() -> channel.showChangePwdDialog());
        changePasswords("wrong", "newpass1");
        // The expected text comes from the same error bundle the dialog uses.
        assertEquals(IMccsParams.ERRBUNDLE.getString("pwd.old.wrng"), nextMessage());
        changePasswords("operator", "newpass1");
        end = System.currentTimeMillis() + 30000;
        // The dialog closes once the change succeeds.
        while (changePasswordDialog() != null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(null, changePasswordDialog());
        // The platform accepts the new password directly.
        assertTrue(new com.quamevan.security.jaas.verifier.AuthenticationPlatform()
            .authenticate("host", "127.0.0.1", "Java Admin", "operator", "newpass1", false));
        channel.logout();
        channel.exit();
        // the next logon, at the administration server, takes the new password only
        logOnThroughTheDialog("operator", "operator");
        assertEquals("BMC-BSW000001E Unable to authenticate user operator.", nextMessage());
        logOnThroughTheDialog("operator", "newpass1");
        assertEquals("BMC-BSW000002E User operator cannot log on: " + LICENCE, nextMessage());
    }

    @Test
    public void accountDisabledOnThePlatformStaysDisabledForTheNextLogon() throws Exception {
        // another user logs on and off first in the same console
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        awaitHostList();
        // The current console is remembered so the wait below sees the one this logon creates.
        com.quamevan.apps.console.Console before = com.quamevan.apps.console.Console.getConsole();
        assertTrue(channel.login("admin", "admin", "127.0.0.1"));
        long end = System.currentTimeMillis() + 30000;
        while (com.quamevan.apps.console.Console.getConsole() == before && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        channel.logout();
        channel.exit();
        // ticked Disabled on the platform's user and saved, as Edit Selected does
        UserPlatform up = (UserPlatform) ClientPlatform.service(UserPlatform.class.getName());
        User operator = up.getUser("operator");
        // The account is disabled only on the platform side here.
        operator.setDisableUserAccount(true);
        up.saveUser(operator);
        // a user change at the administration server rewrites users.conf; the platform reads it again
        IXSClient c = new IXSClient(new IIXSFailoverServers() {
            public void setIXSFailoverServers(Collection servers) {
            }

            public Collection getIXSFailoverServers() {
                return Collections.singletonList("127.0.0.1:" + _server.getPort());
            }
        });
        assertTrue(c.loginRemoteUser("admin", "admin"));
        // The password is reset to its current value, so only the rewrite of users.conf changes,
        // not the credentials.
        assertTrue(c.resetUserPassword("operator", "operator", "operator"));
        c.disconnect();
        awaitHostList();
        try {
            // The channel's login still returns true; the refusal arrives as a message box.
            assertTrue(channel.login("operator", "operator", "127.0.0.1"));
            assertEquals("The account of user operator is disabled.", nextMessage());
        } finally {
            // The finally block logs off and re-enables operator, even when an assertion fails, so
            // other tests can still log on as operator.
            channel.logout();
            channel.exit();
            operator = up.getUser("operator");
            operator.setDisableUserAccount(false);
            up.saveUser(operator);
        }
    }

    /**
     * Returns the first showing change-password dialog, or null.
     */
    private static ChangePasswordDialog changePasswordDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof ChangePasswordDialog && w.isShowing()) {
                return (ChangePasswordDialog) w;
            }
        }
        return null;
    }

    /** Types old, new and confirmed new password into the change password dialog and presses OK. */
    private static void changePasswords(final String old, final String pwd) throws Exception {
        // Waits up to 30 s for the dialog to appear.
        long end = System.currentTimeMillis() + 30000;
        while (changePasswordDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        final ChangePasswordDialog d = changePasswordDialog();
        final List<JPasswordField> fields = new ArrayList<JPasswordField>();
        SwingUtilities.invokeAndWait(() -> {
            // Password fields are taken in depth-first order: old, new, then confirmation.
            collect(d.getContentPane(), fields);
            fields.get(0).setText(old);
            fields.get(1).setText(pwd);
            fields.get(2).setText(pwd);
        });
        AbstractButton ok = findButton(d.getContentPane(), MccsSingletonFactory.getI18NInstance()
            .getResource("changepassword").getString("ok.button"));
        SwingUtilities.invokeLater(() -> ok.doClick());
    }

    /**
     * Waits up to 30 s for the set-password dialog to show; the first two password fields are the
     * password and its confirmation.
     */
    private static void typePasswords(final SetPasswordDialog d, final String pwd, final String confirm) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!d.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        final List<JPasswordField> fields = new ArrayList<JPasswordField>();
        SwingUtilities.invokeAndWait(() -> {
            collect(d.getContentPane(), fields);
            fields.get(0).setText(pwd);
            fields.get(1).setText(confirm);
        });
        AbstractButton ok = findButton(d.getContentPane(), MccsSingletonFactory.getI18NInstance()
            .getResource("setpassword").getString("ok.button"));
        SwingUtilities.invokeLater(() -> ok.doClick());
    }

    /**
     * Depth-first order is what gives the callers' field indexes their meaning; password fields
     * are not searched inside.
     */
    private static void collect(Container c, List<JPasswordField> fields) {
        for (Component child : c.getComponents()) {
            if (child instanceof JPasswordField) {
                fields.add((JPasswordField) child);
            } else if (child instanceof Container) {
                collect((Container) child, fields);
            }
        }
    }
}

import static org.junit.Assert.assertEquals;

import com.zaldetra.sms.console.framework.RemoteConsole;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

/**
 * A console is running with its remote server on (here a registry on a free port holding an object
 * that records the scripts it is asked to run). The first launcher binds the loopback cross-launch
 * socket and relays its request to the console as a script before it ends; a second launcher only
 * hands its arguments to the first through that socket, and the first relays them too. A launcher
 * of a user without the cross-launch properties keeps the home it was given.
 */
public class ServiceCrossLauncherTest {

    /** The running console's remote object: keeps the scripts it is sent. */
    public static class RecordingConsole extends UnicastRemoteObject implements RemoteConsole {
        final List scripts = Collections.synchronizedList(new ArrayList());

        public RecordingConsole() throws RemoteException {
            super();
        }

        public boolean isAccessAllowed(String host) {
            return true;
        }

        public void executeMacro(String txt) {
            scripts.add(txt);
        }
    }

    @Test
    public void firstLauncherRelaysAndSecondPassesThroughTheSocket() throws Exception {
        // the launchers' socket is the code's fixed loopback port; a launcher already running here owns it
        try {
            new ServerSocket(9876, 1, InetAddress.getLoopbackAddress()).close();
        } catch (IOException e) {
            Assume.assumeNoException("another cross-launcher holds port 9876", e);
        }
        File userHome = Files.createTempDirectory("launcher").toFile();
        new File(userHome, ".econsole/etc").mkdirs();
        Files.write(new File(userHome, ".econsole/etc/crosslaunch.properties").toPath(),
            ("econsole.home=" + System.getProperty("admin_home", "home") + "\n").getBytes(StandardCharsets.UTF_8));
        String oldUserHome = System.getProperty("user.home");
        System.setProperty("user.home", userHome.getPath());

        int port;
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        port = probe.getLocalPort();
        probe.close();
        System.setProperty("remote_server_port", String.valueOf(port));
        Registry registry = LocateRegistry.createRegistry(port);
        RecordingConsole console = new RecordingConsole();
        registry.rebind("console_remote_object", console);
        try {
            // a launcher of its own: it must not end before its request has been relayed
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + userHome.getPath(), "-Dremote_server_port=" + port,
                "-cp", System.getProperty("java.class.path"), "ServiceCrossLauncher", "impact", "cell1", "svc0")
                .inheritIO().start();
            assertEquals(0, p.waitFor());
            assertEquals(1, console.scripts.size());
            console.scripts.clear();

            new ServiceCrossLauncher().execute(new String[] { "impact", "cell1", "svc \"1\"" });
            // the second launcher finds the first one's socket and only passes its arguments
            new ServiceCrossLauncher().execute(new String[] { "cause", "cell2", "svc2" });
            for (int i = 0; i < 100 && console.scripts.size() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals(2, console.scripts.size());
            assertEquals("logon();\nopenServiceView(\"cell1\", \"svc \\\"1\\\"\", \"impact\");\nselectComponent(\"Services\");",
                console.scripts.get(0));
            assertEquals("logon();\nopenServiceView(\"cell2\", \"svc2\", \"cause\");\nselectComponent(\"Services\");",
                console.scripts.get(1));
        } finally {
            UnicastRemoteObject.unexportObject(console, true);
            UnicastRemoteObject.unexportObject(registry, true);
            System.setProperty("user.home", oldUserHome);
            System.clearProperty("remote_server_port");
        }
    }

    @Test
    public void aLauncherWithoutCrossLaunchPropertiesKeepsTheHomeItWasGiven() throws Exception {
        File userHome = Files.createTempDirectory("launcher").toFile();
        String oldUserHome = System.getProperty("user.home");
        String oldHome = System.getProperty("framework_home");
        System.setProperty("user.home", userHome.getPath());
        System.setProperty("framework_home", "home");
        try {
            new ServiceCrossLauncher();
            assertEquals("home", System.getProperty("framework_home"));
        } finally {
            System.setProperty("user.home", oldUserHome);
            if (oldHome == null) {
                System.clearProperty("framework_home");
            } else {
                System.setProperty("framework_home", oldHome);
            }
        }
    }
}

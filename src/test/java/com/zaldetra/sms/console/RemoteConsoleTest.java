/*
 * Writes two scripts and an ix.properties file into a temporary user home, then starts the console
 * as a child process with that home. The settings enable the remote server on a free port and name
 * the start-up macro. RemoteConsoleClient is then run twice as a further child process, once with
 * the host and script as arguments and once reading them from standard input. Each script creates
 * a marker file, and the test polls for it.
 */
package com.zaldetra.sms.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The console starts (its own process) with its remote server on and a start-up macro, both set in
 * the user's ~/.econsole/etc/ix.properties: the macro runs through the macro site. RemoteConsoleClient
 * (its own process) then runs a script file in the running console over RMI. Each script leaves a
 * file behind, so the test sees that it ran in the console. Needs a display.
 */
public class RemoteConsoleTest {

    @Test
    public void startupMacroAndRemoteScriptRunInTheConsole() throws Exception {
        // An absolute path stays valid in the child processes, which may resolve relative paths
        // differently.
        String adminHome = new File(System.getProperty("admin_home", "home")).getAbsolutePath();
        // The child processes get this folder as user.home, so the console reads its ~/.econsole
        // settings from here and not from the real home.
        File userHome = Files.createTempDirectory("console").toFile();
        File etc = new File(userHome, ".econsole/etc");
        etc.mkdirs();
        File started = new File(userHome, "started");
        File remoteRan = new File(userHome, "remote-ran");
        File startup = new File(userHome, "startup.js");
        // path() writes forward slashes, so a Windows path does not put backslash escapes into the
        // JavaScript string literal.
        write(startup, "displayMessage(\"start-up macro\");\nnew java.io.File(\"" + path(started) + "\").createNewFile();\n");
        File remote = new File(userHome, "remote.js");
        write(remote, "displayMessage(\"remote script\");\nnew java.io.File(\"" + path(remoteRan) + "\").createNewFile();\n");

        // Binding to port 0 on loopback lets the system pick a free port; the socket is closed at
        // once so the console can bind that port itself.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = probe.getLocalPort();
        probe.close();
        // The shipped settings are read as ISO-8859-1, the encoding of properties files, and the
        // leading newline keeps the first added setting off the file's last line.
        String settings = new String(Files.readAllBytes(new File(adminHome, "etc/ix.properties").toPath()),
            StandardCharsets.ISO_8859_1)
            + "\nremote_server_enabled=true\nremote_server_port=" + port + "\nmacros=" + path(startup) + "\n";
        Files.write(new File(etc, "ix.properties").toPath(), settings.getBytes(StandardCharsets.ISO_8859_1));

        Process console = java(userHome, "-Dadmin_home=" + adminHome, IX.class.getName());
        try {
            assertTrue("start-up macro ran", waitFor(started));
            // The client learns the port from a system property and gets the host name and the
            // script path as arguments.
            Process client = java(userHome, "-Dremote_server_port=" + port, RemoteConsoleClient.class.getName(),
                InetAddress.getLocalHost().getHostName(), remote.getPath());
            // Exit status 0 means the client itself ran to the end without error.
            assertEquals(0, client.waitFor());
            assertTrue("remote script ran", waitFor(remoteRan));

            // Without arguments the client reads the host and the script file from standard input.
            File stdinRan = new File(userHome, "stdin-ran");
            // The script is overwritten with one that creates a new marker, so the second run is
            // told apart from the first.
            write(remote, "new java.io.File(\"" + path(stdinRan) + "\").createNewFile();\n");
            File answers = new File(userHome, "answers");
            // The client reads the host on the first line and the script path on the second.
            write(answers, InetAddress.getLocalHost().getHostName() + "\n" + remote.getPath() + "\n");
            client = builder(userHome, "-Dremote_server_port=" + port, RemoteConsoleClient.class.getName())
                .redirectInput(answers).start();
            assertEquals(0, client.waitFor());
            assertTrue("script named on standard input ran", waitFor(stdinRan));
        } finally {
            // The console is stopped and waited for even when an assertion fails, so it does not
            // outlive the test.
            console.destroy();
            console.waitFor();
        }
    }

    private static Process java(File userHome, String setting, String main, String... args) throws Exception {
        return builder(userHome, setting, main, args).start();
    }

    /**
     * Runs a new JVM from the same Java home with the test's class path and the motif package
     * export, passing one system property, the main class and any further arguments; the child's
     * output goes to this process's output.
     */
    private static ProcessBuilder builder(File userHome, String setting, String main, String... args) {
        List cmd = new ArrayList(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
            "-Duser.home=" + userHome.getPath(), setting, "-cp", System.getProperty("java.class.path"), main));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).inheritIO();
    }

    private static String path(File f) {
        return f.getPath().replace('\\', '/');
    }

    private static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 600 times at 100 ms (about 60 seconds) and returns whether the file exists at
     * the end.
     */
    private static boolean waitFor(File f) throws InterruptedException {
        for (int i = 0; i < 600 && !f.exists(); i++) {
            Thread.sleep(100);
        }
        return f.exists();
    }
}

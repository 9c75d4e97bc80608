package com.zaldetra.sms.console;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * JWSIX starts the console in Web Start mode (its own process): the settings, bundles and files come
 * from the class path, as from the Web Start JARs (here the home folder is put on the class path), and
 * the console copies its settings and local-action files into ~/.econsole/webconsole. Needs a display.
 */
public class JWSIXTest {

    @Test
    public void webStartModeCopiesItsFilesFromTheClassPath() throws Exception {
        String adminHome = new File(System.getProperty("admin_home", "home")).getAbsolutePath();
        File userHome = Files.createTempDirectory("webstart").toFile();
        Process console = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
            "-Duser.home=" + userHome.getPath(), "-Dpronet_home=" + new File(adminHome, "pronet").getPath(),
            "-cp", adminHome + File.pathSeparator + System.getProperty("java.class.path"), JWSIX.class.getName())
            .inheritIO().start();
        try {
            File webconsole = new File(userHome, ".econsole/webconsole");
            File[] copied = { new File(webconsole, "etc/ix.properties"), new File(webconsole, "etc/event_op/LocalActions.xml"),
                new File(webconsole, "etc/event_op/diagnostics.xml"), new File(webconsole, "etc/event_op/env.sh") };
            for (int i = 0; i < copied.length; i++) {
                for (int wait = 0; wait < 600 && !copied[i].exists(); wait++) {
                    Thread.sleep(100);
                }
                assertTrue(copied[i].getPath(), copied[i].exists());
            }
        } finally {
            console.destroy();
            console.waitFor();
        }
    }
}

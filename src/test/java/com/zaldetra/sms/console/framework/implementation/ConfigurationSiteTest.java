/*
 * Builds a temporary user home whose .econsole/etc/itmcfg holds numbering=true, points user.home
 * at it, and clears mccs_mode. It then initialises the framework singleton and sends its
 * configuration site a produce_login_state event carrying a vector that holds TRUE. After that
 * event the site must answer getConfParam("numbering") with the value from the file. Every system
 * property is set before Framework.getInstance and init, so the framework sees them when it is
 * created.
 */
package com.zaldetra.sms.console.framework.implementation;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.util.MccsResponseData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.Test;

/**
 * The console's configuration site reading the user's settings file at logon. A class of its own:
 * the framework is created once per console.
 */
public class ConfigurationSiteTest {

    @Test
    public void aLogonWithoutMccsModeReadsTheUsersFile() throws Exception {
        if (System.getProperty("framework_home") == null) {
            System.setProperty("framework_home", System.getProperty("admin_home", "home"));
        }
        Path home = Files.createTempDirectory("user");
        Files.createDirectories(home.resolve(".econsole/etc"));
        Files.write(home.resolve(".econsole/etc/itmcfg"), "numbering=true\n".getBytes("ISO-8859-1"));
        // user.home is changed for the whole JVM and is not restored afterwards, so later tests in
        // the same JVM see the temporary home.
        System.setProperty("user.home", home.toString());
        System.clearProperty("mccs_mode");
        Framework fw = Framework.getInstance();
        fw.init(new ConsoleJFrame("test"));
        IConfigurationSite site = fw.getConfigurationSite();
        Vector<Object> loggedIn = new Vector<>();
        loggedIn.add(Boolean.TRUE);
        // The event is built by hand with the data a successful logon would deliver, so the
        // settings file is read without a real server.
        site.dataAvailable(new CBDataAvailableEvent(fw, "produce_login_state", new MccsResponseData(loggedIn, 0)));
        assertEquals("true", site.getConfParam("numbering"));
    }
}

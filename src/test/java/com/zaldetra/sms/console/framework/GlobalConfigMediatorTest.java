package com.zaldetra.sms.console.framework;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * The console's global configuration, with dates shown by a pattern given as a system property
 * (date_format=pattern, date_pattern). A class of its own: the mode and pattern are read once per
 * console.
 */
public class GlobalConfigMediatorTest {

    @Test
    public void aPatternThatCannotBeParsedGivesWayToTheDefaultPattern() throws Exception {
        // the framework's sites find their files under framework_home, which the console start
        // sets to admin_home before it creates the framework; the user's files go to a new home
        if (System.getProperty("framework_home") == null) {
            System.setProperty("framework_home", System.getProperty("admin_home", "home"));
        }
        System.setProperty("user.home", Files.createTempDirectory("user").toString());
        System.setProperty(GlobalConfigMediator.DATE_FORMAT, "pattern");
        // "tt" (an AM/PM marker elsewhere) is no letter of Java's date patterns
        System.setProperty("date_pattern", "dd/MM/yyyy hh:mm tt");
        Framework.getInstance().init(new ConsoleJFrame("test"));
        GlobalConfigMediator config = GlobalConfigMediator.getInstance();
        config.resetGUI();
        assertEquals("MM/dd/yyyy hh:mm:ss", ((SimpleDateFormat) config.getDateFormat()).toPattern());
    }
}

package com.zaldetra.sms.console.framework;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.junit.Test;

/**
 * The console's global configuration, with dates shown by a pattern given as a system property
 * (date_format=pattern, date_pattern). A class of its own: the mode and pattern are read once per
 * console.
 */
public class GlobalConfigMediatorTest {

    private static GlobalConfigMediator mediator;

    private static GlobalConfigMediator config() throws Exception {
        if (mediator == null) {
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
            mediator = GlobalConfigMediator.getInstance();
            // the site keeps settings only after a logon, which reads the user's file (mccs_mode 2.0)
            System.setProperty("mccs_mode", "2.0");
            Vector<Object> loggedIn = new Vector<>();
            loggedIn.add(Boolean.TRUE);
            Framework.getInstance().getConfigurationSite().dataAvailable(
                    new CBDataAvailableEvent(mediator, "produce_login_state", new MccsResponseData(loggedIn, 0)));
        }
        return mediator;
    }

    @Test
    public void aPatternThatCannotBeParsedGivesWayToTheDefaultPattern() throws Exception {
        config().resetGUI();
        assertEquals("MM/dd/yyyy hh:mm:ss", ((SimpleDateFormat) config().getDateFormat()).toPattern());
    }

    @Test
    public void aZoneThatIsNotListedKeepsTheZoneChosenBefore() throws Exception {
        GlobalConfigMediator config = config();
        IConfigurationSite site = Framework.getInstance().getConfigurationSite();
        site.setConfParam(GlobalConfigMediator.DATE_TIMEZONE_PARAM, "Europe/Paris");
        config.resetGUI();
        site.setConfParam(GlobalConfigMediator.DATE_TIMEZONE_PARAM, "Etc/GMT+5");
        config.resetGUI();
        // the settings' OK
        config.checkPropertyChange();
        assertEquals("Europe/Paris", site.getConfParam(GlobalConfigMediator.DATE_TIMEZONE_PARAM));
    }

    @Test
    public void theDefaultsReachTheQuerySizeAndKeyboardTooltipsTheNextSaveWrites() throws Exception {
        GlobalConfigMediator config = config();
        IConfigurationSite site = Framework.getInstance().getConfigurationSite();
        site.setConfParam(GlobalConfigMediator.QUERY_SIZE_PARAM, "500");
        site.setConfParam(GlobalConfigMediator.KB_TOOLTIPS_PARAM, "true");
        config.resetGUI();
        config.loadDefaults();
        // the settings' OK
        config.checkPropertyChange();
        assertEquals(GlobalConfigMediator.MINIMUM_QUERY_SIZE, site.getConfParam(GlobalConfigMediator.QUERY_SIZE_PARAM));
        assertEquals(GlobalConfigMediator.KB_TOOLTIPS_PARAM_DEFAULT, site.getConfParam(GlobalConfigMediator.KB_TOOLTIPS_PARAM));
    }
}

/*
 * Manages the console's help settings and opens help pages in an external browser or a JavaHelp
 * window. The single instance comes from getInstance, after init has supplied the component
 * container. reloadConfig reads six settings from the configuration coordinator, loadDefaults
 * resets them, and checkPropertyChange copies them back from the inner preferences panel and saves
 * them; reload and save both send a HelpConfigEvent to registered listeners. launchDynamicHelp and
 * launchStaticHelp build a page URL from the help URL, probe it over HTTP, fall back to the backup
 * URL when the probe fails, and pass the chosen address to launchBrowser. When the browser cannot
 * start, chooseBrowser lets the user pick another executable and saves that choice at once.
 */
package com.zaldetra.sms.console.beans.econsolehelp;

import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This bean supports General Help preferences.
 * This bean supplies a Help Preferences Panel
 * that allows the user to specify such information as:
 * <ul>
 * <li> Help URL </li>
 * <li> HTML file extension </li>
 * <li> Preferred web browser </li>
 * </ul> <p>
 */
public class EconsoleHelp
implements IConsoleBean,
           IConfigurationChangeListener,
           IConfigurationLoadListener
{


    /**
     * Created lazily by getInstance; because the constructor is private, this holds the only
     * instance the class makes.
     */
    private static EconsoleHelp _singleton = null;
    /**
     * Static so that init can store it before any instance exists; the constructor reads it once
     * and hands it to SingletonFactory.
     */
    private static IPluggableComponentContainer _componentContainer;

    /**
     * Holds HelpConfigListener objects in registration order; the same listener can be added
     * twice, and removeHelpConfigListener drops only the first match, as LinkedList.remove does.
     */
    private LinkedList _config_listeners;
    private ConfigurationCoordinator _config_coord;
    private DebugCoordinator _debug_coord;
    private MenuCoordinator _menu_coord;
    private I18NCoordinator _i18n_coord;
    private StatusbarCoordinator _statusbar_coord;


    private ResourceBundle _statusmsg_bundle;
    private ResourceBundle _chooser_bundle;


    /**
     * Built once in the constructor and reused; user edits in it reach the bean's fields only when
     * checkPropertyChange runs.
     */
    private HelpPreferencesPanel _panel;
    private boolean _dynamic_lookup_enabled;
    private String _helpurl;
    private String _backup_helpurl;
    private String _homeurl;
    private String _htmlsuffix;
    private String _prefbrowser;
    /**
     * Stays null unless the slots_for_dynamic_help system property was set and non-empty when the
     * instance was built.
     */
    private List _slotsForDynamicHelp = null;

    private static final String DEFAULAT_BROWSER = "c:/Program Files/Internet Explorer/IEXPLORE.EXE";

    /**
     * The six setting keys from here on are read by reloadConfig and written back by
     * checkPropertyChange under the same names.
     */
    private static final String DYNAMIC_LOOKUP_ENABLED_KEY = "dynamic.lookup.enabled";
    private static final String HELPURL_KEY = "helpurl";
    private static final String BACKUP_HELPURL_KEY = "backup.helpurl";
    private static final String HOMEURL_KEY = "homeurl";
    /**
     * Name of a system property, not a configuration key; reloadConfig and checkPropertyChange
     * publish the home URL under it.
     */
    private static final String ECONSOLE_HOME_URL = "econsole.homeurl";
    private static final String HTMLSUFFIX_KEY = "htmlsuffix";
    private static final String PREFBROWSER_KEY = "prefbrowser";
    private static final String MENUITEM_NAME_KEY = "help.contents.item";
    /**
     * Keys into the statusmsg bundle for the status text shown after a browser or web help launch.
     */
    private static final String BROWSER_LAUNCHED = "browser.launched";
    private static final String WEBHELP_LAUNCHED = "webhelp.launched";

    /**
     * Keys into the browserchooser bundle, used by chooseBrowser and by the panel's own file
     * chooser.
     */
    private static final String BROWSER_CHOOSER_TITLE = "browser_chooser_title";
    private static final String APPROVE_BUTTON_TEXT = "approve_button_text";


    /**
     * Creates the instance on the first call and returns the same one afterwards; init has to run
     * before that first call, because the constructor passes the stored container to
     * SingletonFactory.
     */
    public static EconsoleHelp getInstance()
    {
        if (_singleton == null)
            _singleton = new EconsoleHelp();

        return _singleton;
    }




    /**
     * Only the constructor reads this container, so calling init after the instance exists does
     * not change the coordinators it already holds.
     */
    public static void init(IPluggableComponentContainer componentContainer)
    {
        _componentContainer = componentContainer;
    }




    private EconsoleHelp()
    {
        // The container stored by init and this bean go to SingletonFactory first; every
        // coordinator below is then fetched from it.
        SingletonFactory.init(_componentContainer, this);
        _config_coord = SingletonFactory.getConfigInstance();
        _debug_coord = SingletonFactory.getDebugInstance();
        _menu_coord = SingletonFactory.getMenuInstance();
        _i18n_coord = SingletonFactory.getI18NInstance();
        _statusbar_coord = SingletonFactory.getStatusbarInstance();

        _debug_coord.addDebugModule("HelpBean", "Manages help configuration and main application help contents.");

        _config_listeners = new LinkedList();

        // This bundle is loaded before the panel is built because the HelpPreferencesPanel
        // constructor reads it for the chooser title and approve button text.
        _chooser_bundle = _i18n_coord.getResource("browserchooser");

        _panel = new HelpPreferencesPanel();

        _statusmsg_bundle = _i18n_coord.getResource("statusmsg");
        _i18n_coord.getResource("menuitem");
        // Registration comes after the panel and bundles exist, so a load callback finds them
        // ready.
        _config_coord.addConfigurationLoadListener(this);

        // populate the list of slots that are used for dynamic help.
        String defaultSlots = System.getProperty("slots_for_dynamic_help");
        // The property is split on spaces, tabs and commas, and repeated delimiters produce no
        // empty tokens, so "A, B\tC" becomes [A, B, C]. A missing or empty property leaves the
        // list null.
        if(defaultSlots != null && defaultSlots.length() > 0){
            // convert default slots to a list
            StringTokenizer st = new StringTokenizer(defaultSlots, " \t,");
            // create a new list, and set it to the list of slots for dyanmic help.
            _slotsForDynamicHelp = new LinkedList();
            while(st.hasMoreTokens()) {
                _slotsForDynamicHelp.add(st.nextToken());
            }
        }
    }




    /**
     * This method reloads the configuration that has been loaded by the
     * Configuration Coordinator.
     * It then fires a HelpConfigEvent to notify components
     * of new configuration.  <p>
     */
    public void reloadConfig()
    {
        // Boolean.valueOf returns true only for "true" in any letter case; anything else,
        // including the "false" default, disables dynamic lookup.
        _dynamic_lookup_enabled = (Boolean.valueOf(
                                       _config_coord.getConfParam(DYNAMIC_LOOKUP_ENABLED_KEY, "false"))).booleanValue();
        // Empty defaults are passed for the help and backup URLs, which the launch methods later
        // test with startsWith and join into page addresses.
        _helpurl = _config_coord.getConfParam(HELPURL_KEY, new String());
        _backup_helpurl = _config_coord.getConfParam(BACKUP_HELPURL_KEY, new String());
        // homeurl is read without a default; System.setProperty rejects a null value, so it is
        // published only when present and otherwise replaced by an empty string that
        // checkPropertyChange can later publish.
        _homeurl = _config_coord.getConfParam(HOMEURL_KEY);

        if (_homeurl != null)
            System.setProperty(ECONSOLE_HOME_URL, _homeurl);
        else
            _homeurl = new String();
        _htmlsuffix = _config_coord.getConfParam(HTMLSUFFIX_KEY, ".html");
        // A missing prefbrowser key falls back to the fixed DEFAULAT_BROWSER path here, whereas
        // loadDefaults sets the browser to an empty string.
        _prefbrowser = _config_coord.getConfParam(PREFBROWSER_KEY, DEFAULAT_BROWSER);

        // The event carries all six current values, so listeners can read them from the event
        // itself.
        HelpConfigEvent hce = new HelpConfigEvent(this,
                              _dynamic_lookup_enabled,
                              _helpurl,
                              _backup_helpurl,
                              _homeurl,
                              _htmlsuffix,
                              _prefbrowser);
        fireHelpConfigEvent(hce);
    }




    /**
     * This method sets the default configuration values.
     * These defaults are not written to config until a change
     * event occurs.
     */
    public void loadDefaults()
    {
        // defaults
        _dynamic_lookup_enabled = false;
        // Only the fields change: no HelpConfigEvent is fired, so listeners keep the values from
        // the last reload or save.
        _helpurl = new String();
        _backup_helpurl = new String();
        _homeurl = new String();
        _htmlsuffix = ".html";
        _prefbrowser = new String();
    }


    /**
     * This method returns the list of slots that are used for dynamic help.
     * @return List
     */
    public List getSlotsForDynamicHelp(){
        // Returns the shared list itself, not a copy, or null when the system property was absent
        // or empty at construction.
        return _slotsForDynamicHelp;
    }

    /**
     * This method launches a web browser to open a dynamic help page.
     */
    public void launchDynamicHelp(String cgi_arg)
    {
        // An https help URL is opened directly with the argument appended and skips the HTTP probe
        // below, so an unreachable https server shows up only in the browser.
        if(_helpurl.startsWith("https:")){
            String url = _helpurl + cgi_arg;
            launchBrowser(url);
            return;
        }
        // Declared outside the try so that the finally block can close whichever connection was
        // opened last, and the code after it can launch whichever address passed its check,
        // primary or backup.
        URL url = null;
        HttpURLConnection connection = null;
        try
        {
            url = new URL(_helpurl+cgi_arg);
            connection = (HttpURLConnection)url.openConnection();
            // A page counts as reachable when the server answers 200 or 401; accepting 401 lets
            // pages behind authentication still be handed to the browser.
            if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
            {
                // On any other status, the primary connection is closed and the backup URL is
                // tried; if the backup also fails, the method returns without launching anything.
                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010043I"));
                connection.disconnect();
                // An https backup is launched without a probe, like the https shortcut for the
                // primary URL.
                if (_backup_helpurl.startsWith("https:")){
                    String urls = _backup_helpurl + cgi_arg;
                    launchBrowser(urls);
                    return;
                }
                try
                {
                    // try backup help url
                    url = new URL(_backup_helpurl+cgi_arg);
                    connection = (HttpURLConnection)url.openConnection();
                    // When the backup answers 200 or 401, control leaves the outer try, the
                    // finally block disconnects, and url, which now holds the backup address, is
                    // opened.
                    if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                    {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                        return;
                    }
                }
                catch (MalformedURLException mue) {
                    // A malformed backup address ends the attempt with its own status message.
                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010047I"));
                    return;
                }
                catch (IOException ioe) {
                    // An IOException while probing the backup still counts as success if the
                    // connection reports 401; a second IOException from getResponseCode is
                    // swallowed and counts as failure.
                    boolean valid = false;
                    if (connection != null)
                    {
                        try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid = true; }
                        catch (IOException unusedException) {}
                    }
                    if (!valid)
                    {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                        return;
                    }
                }
            }
        }
        catch (MalformedURLException mue)
        {
            // A malformed primary URL, for example an empty help URL with an argument that has no
            // protocol, leads straight to the backup with no probe of the primary.
            _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010045I"));
            if (_backup_helpurl.startsWith("https:")){
                String urls = _backup_helpurl + cgi_arg;
                launchBrowser(urls);
                return;
            }
            try
            {
                // try backup help url
                url = new URL(_backup_helpurl+cgi_arg);
                connection = (HttpURLConnection)url.openConnection();
                if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                {
                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                    return;
                }
            }
            catch (MalformedURLException e) {
                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010047I"));
                return;
            }
            catch (IOException ioe) {
                boolean valid = false;
                if (connection != null)
                {
                    try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid = true; }
                    catch (IOException unusedException) {}
                }
                if (!valid)
                {
                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                    return;
                }
            }
        }
        catch (IOException ioe) {
            // An IOException on the primary probe is ignored if the connection can still report
            // 401; url then keeps the primary address and is launched after the finally block.
            boolean valid = false;
            if (connection != null)
            {
                try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid = true; }
                catch (IOException unusedException) {}
            }
            if (!valid)
            {
                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010044I"));
                // The failed primary connection is closed here because connection is reassigned to
                // the backup next, and the finally block only sees the last one.
                if (connection != null)
                    connection.disconnect();
                if (_backup_helpurl.startsWith("https:")){
                    String urls = _backup_helpurl + cgi_arg;
                    launchBrowser(urls);
                    return;
                }
                try
                {
                    // try backup help url
                    url = new URL(_backup_helpurl+cgi_arg);
                    connection = (HttpURLConnection)url.openConnection();
                    if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                    {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                        return;
                    }
                }
                catch (MalformedURLException mue) {
                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010047I"));
                    return;
                }
                catch (IOException iiioe) {
                    boolean valid2 = false;
                    if (connection != null)
                    {
                        try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid2 = true; }
                        catch (IOException unusedException) {}
                    }
                    if (!valid2)
                    {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                        return;
                    }
                }
            }
        }
        finally
        {
            // Runs on every exit from the try and its catch blocks, including the early returns,
            // so the last opened connection is closed before the browser starts or the method
            // gives up.
            if (connection != null)
                connection.disconnect();
        }
        // At this point url holds the primary address, or the backup address after a fallback that
        // passed its check.
        if (url != null){
            launchBrowser(url.toString());
        }
    }




    /**
     * Launches a web browser and it's off -- no checking afterwards.  You win
     * some, you lose some.
     */
    private void launchBrowser(String url)
    {
        try
        {
            // The command is the browser path and the URL, as two arguments. If exec throws, the
            // user is asked to pick a different browser. The help page is not opened again after
            // that choice.
            Runtime.getRuntime().exec(new String[] { _prefbrowser, url });
        }
        catch (IOException ioe)
        {
            // The status text is the formatted message, a space, and the browser path that exec
            // could not start.
            StringBuffer buf = new StringBuffer(MsgUtil.formatMessage("BMC-BIX010049I"));
            buf.append(" ");
            buf.append(_prefbrowser);
            chooseBrowser(buf.toString());
            return;
        }

        // Reached only when exec returned without throwing; nothing checks whether the browser
        // actually showed the page.
        _statusbar_coord.showStatus(_statusmsg_bundle.getString(BROWSER_LAUNCHED) + " " + url);
    }




    /**
     * Shows msg in the status bar, then opens a modal file chooser over the application frame.
     * Approving puts the chosen path into the panel and calls checkPropertyChange, which reads
     * every panel field, so unsaved edits in the other fields are saved too. Cancelling changes
     * nothing, and the help page is not opened again.
     */
    private void chooseBrowser(String msg){
        _statusbar_coord.showStatus(msg);
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(_chooser_bundle.getString(BROWSER_CHOOSER_TITLE));
        // A new chooser is created for each call, so it starts without any earlier selection.
        int returnVal = chooser.showDialog(Framework.getInstance().getApplicationFrame(), _chooser_bundle.getString(APPROVE_BUTTON_TEXT));
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            _panel.setPrefBrowser(chooser.getSelectedFile().getPath());
            checkPropertyChange();
        }

    }




    public void launchStaticHelp(String classname) {
        // Besides https, a file: help URL is opened without a probe, because a file URL does not
        // yield an HttpURLConnection to cast.
        if(_helpurl.startsWith("https:") || _helpurl.startsWith("file:")){
            String urls = _helpurl + "/" + classname + _htmlsuffix;
            launchBrowser(urls);
            return;
        }
        URL url = null;
        HttpURLConnection connection = null;
        try {
            url = new URL(_helpurl+"/"+classname+_htmlsuffix);
            connection = (HttpURLConnection)url.openConnection();
            // Same rule as launchDynamicHelp: only a 200 or 401 answer keeps the primary page.
            if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                {
                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010043I"));
                    connection.disconnect();
                    if (_backup_helpurl.startsWith("https:")){
                        String urls = _backup_helpurl + "/" + classname + _htmlsuffix;
                        launchBrowser(urls);
                        return;
                    }
                    // The backup page is built with the same slash, class name and suffix as the
                    // primary one.
                    try
                        {
                            // try backup help url
                            url = new URL(_backup_helpurl+"/"+classname+_htmlsuffix);
                            connection = (HttpURLConnection)url.openConnection();
                            if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                                {
                                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                                    return;
                                }
                        }
                    catch (MalformedURLException mue) {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010047I"));
                        return;
                    }
                    catch (IOException ioe) {
                        boolean valid = false;
                        if (connection != null)
                            {
                                try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid = true; }
                                catch (IOException unusedException) {}
                            }
                        if (!valid)
                            {
                                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                                return;
                            }
                    }
                }
        }
        catch (MalformedURLException mue) {
            _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010045I"));
            if (_backup_helpurl.startsWith("https:")){
                String urls = _backup_helpurl + "/" + classname + _htmlsuffix;
                launchBrowser(urls);
                return;
            }
            try
                {
                    // try backup help url
                    url = new URL(_backup_helpurl+"/"+classname+_htmlsuffix);
                    connection = (HttpURLConnection)url.openConnection();
                    if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                        {
                            _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                            return;
                        }
                }
            catch (MalformedURLException e) {
                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010047I"));
                return;
            }
            catch (IOException ioe) {
                boolean valid = false;
                if (connection != null)
                    {
                        try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid = true; }
                        catch (IOException unusedException) {}
                    }
                if (!valid)
                    {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                        return;
                    }
            }
        }
        catch (IOException ioe) {
            boolean valid = false;
            if (connection != null)
                {
                    try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid = true; }
                    catch (IOException unusedException) {}
                }
            if (!valid)
                {
                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010044I"));
                    if (connection != null)
                        connection.disconnect();
                    if (_backup_helpurl.startsWith("https:")){
                        String urls = _backup_helpurl + "/" + classname + _htmlsuffix;
                        launchBrowser(urls);
                        return;
                    }
                    try
                        {
                            // try backup help url
                            url = new URL(_backup_helpurl+"/"+classname+_htmlsuffix);
                            connection = (HttpURLConnection)url.openConnection();
                            if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) && (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED))
                                {
                                    _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                                    return;
                                }
                        }
                    catch (MalformedURLException mue) {
                        _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010047I"));
                        return;
                    }
                    catch (IOException iiioe) {
                        boolean valid2 = false;
                        if (connection != null)
                            {
                                try { if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) valid2 = true; }
                                catch (IOException unusedException) {}
                            }
                        if (!valid2)
                            {
                                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010046I"));
                                return;
                            }
                    }
                }
        }
        finally {
            // Closes the last connection on every exit from the try and its catch blocks, before
            // the browser is started.
            if (connection != null)
                connection.disconnect();
        }
        // Opens the address that passed its check: the primary page, or the backup page after a
        // fallback.
        if (url != null)
            launchBrowser(url.toString());
    }




    /**
     * This method gets the state of the use dynamic help page lookup preference
     * option. <p>
     * @return the state of the use dynamic help page lookup preference option
     */
    public boolean getDynamicLookupState()
    {
        return _dynamic_lookup_enabled;
    }




    /**
     * This method gets the help URL configuration parameter. <p>
     *
     * @return this help's URL string
     */
    public String getHelpURL()
    {
        return _helpurl;
    }




    /**
     * This method gets the backup help URL configuration parameter. <p>
     *
     * @return this help's backup URL string
     */
    public String getBackupHelpURL()
    {
        return _backup_helpurl;
    }




    /**
     * This method gets the HTML filename suffix configuration parameter. <p>
     *
     * @return this help's default HTML filename suffix
     */
    public String getHTMLSuffix()
    {
        return _htmlsuffix;
    }




    /**
     * This method gets the preferred browser configuration parameter. <p>
     *
     * @return this help's preferred browser
     */
    public String getPreferredBrowser()
    {
        return _prefbrowser;
    }




    /**
     * Adds a help configuration event listener.  No listener is notified until
     * a help configuration event occurs. <p>
     *
     * @param listener a class that implements HelpConfigListener
     */
    public void addHelpConfigListener(HelpConfigListener listener)
    {
        _config_listeners.add(listener);
    }




    /**
     * Removes a help configuration event listener. <p>
     *
     * @param listener a class that implements HelpConfigListener
     */
    public void removeHelpConfigListener(HelpConfigListener listener)
    {
        _config_listeners.remove(listener);
    }




    /**
     * Fires a help configuration event. <p>
     *
     * @param e a HelpConfigEvent
     */
    protected void fireHelpConfigEvent(HelpConfigEvent e)
    {
        // Listeners are notified from a copy, so a listener that adds or removes listeners inside
        // helpConfigChanged does not disturb this loop; such changes take effect from the next
        // event.
        LinkedList config_listeners_copy = new LinkedList(_config_listeners);
        Iterator iter = config_listeners_copy.iterator();
        while (iter.hasNext())
            ((HelpConfigListener)iter.next()).helpConfigChanged(e);
    }




    /**
     * From IConsoleBean interface. <p>
     *
     * @return the ID of this bean. */
    public String getID()
    {
        return "econsole_help";
    }




    /**
     * Returns the visible name of this bean.
     */
    public String getName()
    {
        return "eConsole Help";
    }




    /**
     * From IConsoleBean interface. <p>
     *
     * Brings the preferences panel in line with the current settings. */
    public void resetGUI()
    {
        // Each control is written only when it differs from the saved value. Changing the checkbox
        // also runs its ChangeListener, which enables or disables the suffix field to match.
        if (_dynamic_lookup_enabled != _panel.getDynamicCBState())
            _panel.setDynamicCBState(_dynamic_lookup_enabled);

        if (!_helpurl.equals(_panel.getHelpURL()))
            _panel.setHelpURL(_helpurl);

        if (!_backup_helpurl.equals(_panel.getBackupHelpURL()))
            _panel.setBackupHelpURL(_backup_helpurl);

        if (!_htmlsuffix.equals(_panel.getHTMLSuffix()))
            _panel.setHTMLSuffix(_htmlsuffix);

        if (!_prefbrowser.equals(_panel.getPrefBrowser()))
            _panel.setPrefBrowser(_prefbrowser);
    }

    /**
     * Implement this method so that the bean will have an opportunity to
     * check for property changes.
     */
    public void checkPropertyChange()
    {
        // The panel wins here: its five values overwrite the bean's fields, while homeurl is kept,
        // because the panel has no field for it. All six keys are then written back.
        _dynamic_lookup_enabled = _panel.getDynamicCBState();
        _helpurl = _panel.getHelpURL();
        _backup_helpurl = _panel.getBackupHelpURL();
        _htmlsuffix = _panel.getHTMLSuffix();
        _prefbrowser = _panel.getPrefBrowser();

        _config_coord.setConfParam(DYNAMIC_LOOKUP_ENABLED_KEY, (new Boolean(_dynamic_lookup_enabled)).toString());
        _config_coord.setConfParam(HELPURL_KEY, _helpurl);
        _config_coord.setConfParam(BACKUP_HELPURL_KEY, _backup_helpurl);
        _config_coord.setConfParam(HOMEURL_KEY, _homeurl);
        _config_coord.setConfParam(HTMLSUFFIX_KEY, _htmlsuffix);
        _config_coord.setConfParam(PREFBROWSER_KEY, _prefbrowser);

        // The home URL is published again even though the panel cannot change it, which keeps the
        // system property equal to the saved value.
        System.setProperty(ECONSOLE_HOME_URL, _homeurl);

        HelpConfigEvent hce = new HelpConfigEvent(this,
                              _dynamic_lookup_enabled,
                              _helpurl,
                              _backup_helpurl,
                              _homeurl,
                              _htmlsuffix,
                              _prefbrowser);
        fireHelpConfigEvent(hce);
    }




    /**
     * Action for the help contents. Its constructor decides once, from the help_url system
     * property, whether the target is a JavaHelp set, a web page or nothing, and enables the
     * action only in the first two cases; fireAction then shows the help window or starts a
     * browser with that URL.
     */
    private class HelpContentsAction
    extends AbstractConsoleAction
    {
        /**
         * Values of _help_mode, compared with equals in the constructor and in fireAction.
         */
        private static final String NO_HELP = "NONE";
        private static final String JAVAHELP = "JH";
        private static final String WEBHELP = "WH";

        private String _help_mode;
        private HelpBroker _help_broker;
        private URL _url;
        /**
         * Taken from the default_help_content_browser system property; when set and non-empty, it
         * takes precedence over the bean's preferred browser.
         */
        private String _defaultBrowser;


        public HelpContentsAction(String name)
        {
            super(name, null);
            // The internal name is fixed as "contents", whatever display name is passed in.
            _internalName = "contents";
            _url = null;
            boolean badURL = false;
            try
            {
                // A missing or unparsable help_url makes the URL constructor throw
                // MalformedURLException, which the IOException catch handles; the browser property
                // is then not read and the action stays disabled.
                _url = new URL(System.getProperty("help_url"));
                _defaultBrowser = System.getProperty("default_help_content_browser");
            }
            catch (IOException ioe)
            {
                _help_mode = NO_HELP;
                _statusbar_coord.showStatus(MsgUtil.formatMessage("BMC-BIX010071I") + " " + _url);
                badURL = true;
            }

            if (!badURL)
            {
                String file = _url.getFile();
                // The file part of the URL chooses the mode: a path such as /doc/console.hs loads
                // a JavaHelp set, and anything else, such as /doc/index.html, is treated as a web
                // page.
                if (file.endsWith(".hs"))
                {
                    HelpSet hs = null;
                    try
                    {
                        // If the help set cannot be built, the failure is only logged at debug
                        // level 3 and the mode becomes NO_HELP.
                        hs = new HelpSet(null, _url);
                    }
                    catch (HelpSetException hse)
                    {
                        _debug_coord.debugItException("Problem creating JavaHelp HelpSet:",
                                                      hse,
                                                      "HelpBean",
                                                      3);
                    }

                    if (hs != null)
                    {
                        _help_mode = JAVAHELP;
                        _help_broker = hs.createHelpBroker();
                    }
                    else
                    {
                        _help_mode = NO_HELP;
                    }
                }
                else
                {
                    _help_mode = WEBHELP;
                }
            }

            // Every path above assigns _help_mode, so this comparison never sees null.
            if (_help_mode.equals(NO_HELP))
                setEnabled(false);
            else
                setEnabled(true);
        }




        public void fireAction(ActionEvent e)
        {
            // In JavaHelp mode the same broker window is reused, and setDisplayed is skipped when
            // it is already showing.
            if (_help_mode.equals(JAVAHELP))
            {
                if (!_help_broker.isDisplayed())
                    _help_broker.setDisplayed(true);
            }
            else if (_help_mode.equals(WEBHELP))
            {
                String browser = null;
                if(_defaultBrowser != null && _defaultBrowser.length() >0){
                    browser = _defaultBrowser;
                }
                else{
                    // getPreferredBrowser returns the bean's current setting, so a browser saved
                    // from the panel or from chooseBrowser applies to the next click.
                    browser = getPreferredBrowser();
                }
                // An empty browser string and a path that is not a readable file both go to
                // chooseBrowser, each with its own message key; in neither case is the launch
                // retried after the choice.
                if (!browser.equals(""))
                {
                    File browser_file = new File(browser);
                    // canRead needs a path to a readable file, so a bare program name that does
                    // not exist relative to the working directory fails this test.
                    if (browser_file.canRead())
                    {
                        try
                        {
                            // Browser path and URL are passed as separate array elements, so
                            // spaces inside either value do not split them.
                            Runtime.getRuntime().exec(new String[] { browser, _url.toString() });
                        }
                        catch (IOException ioe)
                        {
                            _debug_coord.debugItException("Problem launching WebHelp:",
                                                          ioe,
                                                          "HelpBean",
                                                          3);
                            // An exec failure is logged and then handled like the bean's own
                            // launchBrowser failure: the user is asked for another browser.
                            chooseBrowser(MsgUtil.formatMessage("BMC-BIX010049I") + " " + browser);
                            return;
                        }
                        _debug_coord.debugIt("Launching eConsole WebHelp with command:\n" +
                                             browser + " " + _url,
                                             "HelpBean",
                                             1);
                        _statusbar_coord.showStatus(_statusmsg_bundle.getString(WEBHELP_LAUNCHED) + " " + _url);
                        _debug_coord.debugIt("eConsole WebHelp launched.", "HelpBean", 1);
                    }
                    else
                    {
                        _debug_coord.debugIt("Unable to launch web browser " + browser + ". Verify that the full pathname is given.",
                                             "HelpBean",
                                             3);
                        StringBuffer buf = new StringBuffer(MsgUtil.formatMessage("BMC-BIX010073I"));
                        buf.append(" ");
                        buf.append(browser);
                        chooseBrowser(buf.toString());
                    }
                }
                else
                {
                    _debug_coord.debugIt("No web browser specified in Help Configuration.  Unable to launch WebHelp.",
                                         "HelpBean",
                                         3);
                    chooseBrowser(MsgUtil.formatMessage("BMC-BIX010074I"));
                }
            }
        }




        /**
         * Empty override; within this class, enablement comes only from the constructor's
         * setEnabled call.
         */
        protected void checkEnableStandard() {}
    }



    /**
     * Preferences form with a dynamic-lookup checkbox and fields for the help URL, backup URL,
     * HTML suffix and browser path. It holds edits only: the bean's checkPropertyChange reads them
     * through the getters, and resetGUI pushes saved values back through the setters.
     */
    private class HelpPreferencesPanel
    extends JPanel
    {
        private JCheckBox dynamic_cb;
        private JTextField helpurl_tf;
        private JTextField backup_helpurl_tf;
        private JTextField htmlsuffix_tf;
        private JTextField prefbrowser_tf;
        private FileBrowserListener fileBrowserListener;
        private JFileChooser fileChooser;

        private static final String PANEL_NAME_KEY = "panel_name";
        private static final String DYNAMIC_CB_TEXT_KEY = "dynamic_cb_text";
        private static final String HELPURL_LABEL_KEY = "helpurl_label";
        private static final String BACKUP_HELPURL_LABEL_KEY = "backup_helpurl_label";
        private static final String HTMLSUFFIX_LABEL_KEY = "htmlsuffix_label";
        private static final String PREFERRED_BROWSER_LABEL_KEY = "prefbrowser_label";
        private static final String BROWSER_TOOLTIP_KEY = "browser_tooltip";


        /**
         * Label texts come from the helppreferencespanel bundle; the chooser title and approve
         * text come from the outer bean's _chooser_bundle, which must already be loaded.
         */
        public HelpPreferencesPanel()
        {
            ResourceBundle bundle = _i18n_coord.getResource("helppreferencespanel");

            setName(bundle.getString(PANEL_NAME_KEY));

            // create components
            dynamic_cb = new JCheckBox();
            dynamic_cb.setText(bundle.getString(DYNAMIC_CB_TEXT_KEY));

            helpurl_tf = new JTextField(15);
            JLabel helpurl_label = new JLabel(bundle.getString(HELPURL_LABEL_KEY));

            backup_helpurl_tf = new JTextField(15);
            JLabel backup_helpurl_label = new JLabel(bundle.getString(BACKUP_HELPURL_LABEL_KEY));

            htmlsuffix_tf = new JTextField(15);
            JLabel htmlsuffix_label = new JLabel(bundle.getString(HTMLSUFFIX_LABEL_KEY));

            prefbrowser_tf = new JTextField(15);
            JLabel prefbrowser_label = new JLabel(bundle.getString(PREFERRED_BROWSER_LABEL_KEY));

            JButton fileBrowserButton = new JButton("...");

            // prepare file chooser for browsing
            fileChooser = new JFileChooser();
            fileChooser.setDialogTitle(_chooser_bundle.getString(BROWSER_CHOOSER_TITLE));
            fileChooser.setApproveButtonText(_chooser_bundle.getString(APPROVE_BUTTON_TEXT));

            // set up listeners and extra formatting
            fileBrowserListener = new FileBrowserListener();
            fileBrowserButton.addActionListener(fileBrowserListener);
            fileBrowserButton.setMargin(new Insets(0, 0, 0, 0));
            // The button keeps its own width but takes the text field's height, so the two line up
            // in the subpanel.
            Dimension d = new Dimension((int)fileBrowserButton.getPreferredSize().getWidth(),
                                        (int)prefbrowser_tf.getPreferredSize().getHeight());
            fileBrowserButton.setPreferredSize(d);
            fileBrowserButton.setToolTipText(bundle.getString(BROWSER_TOOLTIP_KEY));

            // Checking dynamic lookup disables the suffix field, since launchDynamicHelp appends
            // only its argument and never the suffix. The listener also runs when
            // setDynamicCBState changes the box from code.
            dynamic_cb.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    JCheckBox cb = (JCheckBox)e.getSource();

                    if (cb.isSelected())
                        htmlsuffix_tf.setEnabled(false);
                    else
                        htmlsuffix_tf.setEnabled(true);
                }
            }
                                        );

            // build panel
            GridBagLayout gridbag = new GridBagLayout();
            // One constraints object is reused: setConstraints stores a copy, so changing c
            // afterwards does not affect components already configured. RELATIVE makes a label the
            // next-to-last cell and REMAINDER ends the row, giving one label and one field per
            // row, while the checkbox fills a row alone.
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.gridheight = 1;
            c.ipadx = 0;
            c.ipady = 0;
            // Field cells get a right inset of 10 and label cells 0, so space appears only at the
            // outer right edge; the last row adds a bottom inset of 10.
            c.insets = new Insets(0, 10, 0, 0);

            c.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(dynamic_cb, c);
            c.insets = new Insets(10, 10, 0, 0);
            c.gridwidth = GridBagConstraints.RELATIVE;
            gridbag.setConstraints(helpurl_label, c);
            c.insets = new Insets(10, 10, 0, 10);
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(helpurl_tf, c);
            c.insets = new Insets(10, 10, 0, 0);
            c.gridwidth = GridBagConstraints.RELATIVE;
            gridbag.setConstraints(backup_helpurl_label, c);
            c.insets = new Insets(10, 10, 0, 10);
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(backup_helpurl_tf, c);
            c.insets = new Insets(10, 10, 0, 0);
            c.gridwidth = GridBagConstraints.RELATIVE;
            gridbag.setConstraints(htmlsuffix_label, c);
            c.insets = new Insets(10, 10, 0, 10);
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(htmlsuffix_tf, c);
            c.insets = new Insets(10, 10, 10, 0);
            c.gridwidth = GridBagConstraints.RELATIVE;
            gridbag.setConstraints(prefbrowser_label, c);

            // create a subpanel that contains two swing components.  One component is
            // the prefbrowser_tf and the other is the button to do a file browse.  The
            // sub-panel is actually added to the main panel.
            JPanel fileControl = new JPanel();
            fileControl.setLayout(new BorderLayout());
            fileControl.add(prefbrowser_tf, BorderLayout.CENTER);
            fileControl.add(fileBrowserButton, BorderLayout.EAST);
            c.insets = new Insets(10, 10, 10, 10);
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(fileControl, c);

            // Components are added in the same order their constraints were set, because
            // GridBagLayout places RELATIVE and REMAINDER cells in the order they are added.
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(gridbag);
            mainPanel.add(dynamic_cb);
            mainPanel.add(helpurl_label);
            mainPanel.add(helpurl_tf);
            mainPanel.add(backup_helpurl_label);
            mainPanel.add(backup_helpurl_tf);
            mainPanel.add(htmlsuffix_label);
            mainPanel.add(htmlsuffix_tf);
            mainPanel.add(prefbrowser_label);
            mainPanel.add(fileControl);

            // An etched border with 5-pixel padding inside, wrapped in a further 5-pixel empty
            // margin outside.
            Border border = BorderFactory.createCompoundBorder(
                                BorderFactory.createEtchedBorder(),
                                BorderFactory.createEmptyBorder(5, 5, 5, 5));
            mainPanel.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(5, 5, 5, 5),
                    border));

            // Placing the form at NORTH makes extra vertical space go below it instead of
            // stretching the rows.
            setLayout(new BorderLayout());
            add(mainPanel, BorderLayout.NORTH);
        }




        public boolean getDynamicCBState()
        {
            return dynamic_cb.isSelected();
        }




        public String getHelpURL()
        {
            return helpurl_tf.getText();
        }




        public String getBackupHelpURL()
        {
            return backup_helpurl_tf.getText();
        }




        public String getHTMLSuffix()
        {
            return htmlsuffix_tf.getText();
        }




        public String getPrefBrowser()
        {
            return prefbrowser_tf.getText();
        }




        public void setDynamicCBState(boolean state)
        {
            dynamic_cb.setSelected(state);
        }




        public void setHelpURL(String helpURL)
        {
            helpurl_tf.setText(helpURL);
        }




        public void setBackupHelpURL(String helpURL)
        {
            backup_helpurl_tf.setText(helpURL);
        }




        public void setHTMLSuffix(String suffix)
        {
            htmlsuffix_tf.setText(suffix);
        }




        public void setPrefBrowser(String browser)
        {
            prefbrowser_tf.setText(browser);
        }

        /**
         * Opens the panel's own chooser at the path already typed; on approval it only rewrites
         * the browser text field, and nothing is saved until checkPropertyChange runs.
         */
        private class FileBrowserListener
        implements ActionListener
        {
            public void actionPerformed(ActionEvent e)
            {
                // Set current directory or file based system provided
                // path.
                String path =  prefbrowser_tf.getText();
                // The text is trimmed first, so "  /opt/browser/run " is looked up as
                // "/opt/browser/run".
                if(path != null){
                    path = path.trim();
                }
                java.io.File file =  new java.io.File(path);
                // A directory path opens the chooser inside that directory; anything else,
                // including a file that does not exist, is preselected as the file.
                if (file.isDirectory()){
                    fileChooser.setCurrentDirectory(file);
                } else {
                    fileChooser.setSelectedFile(file);
                }
                // Ask for a file to open
                int returnVal = fileChooser.showOpenDialog(HelpPreferencesPanel.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    // getAbsolutePath stores the full path, so the later canRead check and exec do
                    // not depend on the working directory.
                    String fileName = fileChooser.getSelectedFile().getAbsolutePath();
                    prefbrowser_tf.setText(fileName);
                }
            }
        }

    }
}

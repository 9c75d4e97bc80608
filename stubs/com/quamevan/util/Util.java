/*
 * Stand-in (stubs/) for the host platform's settings helper com.quamevan.util.Util. The host
 * platform cannot be had; this plain stand-in keeps only the members the console calls. Its
 * home is the System property pronet_home, else <admin_home>/pronet; its settings are read from
 * <home>/pronto/conf/pronet.conf, overridden by <home>/custom/conf/pronet.conf.
 */
package com.quamevan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

    private static final String VERSION = "11.0.00";
    private static final String BUILD = "001";

    private static Properties props;

    public static String getPronetHome() {
        String home = System.getProperty("pronet_home");
        if (home != null) {
            return home;
        }
        return new File(System.getProperty("admin_home", "."), "pronet").getPath();
    }

    public static String getProntoConf() {
        return getPronetHome() + File.separator + "pronto" + File.separator + "conf";
    }

    public static String getSharedPath() {
        return getPronetHome() + File.separator + "shared" + File.separator;
    }

    public static String getMonitorPath() {
        return getPronetHome() + File.separator + "monitors" + File.separator;
    }

    public static synchronized void initProntoProperties() {
        Properties p = new Properties();
        load(p, new File(getProntoConf(), "pronet.conf"));
        load(p, new File(getPronetHome() + File.separator + "custom" + File.separator + "conf", "pronet.conf"));
        props = p;
    }

    private static void load(Properties p, File f) {
        if (!f.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            System.err.println("Cannot read " + f + ": " + e.getMessage());
        }
    }

    public static synchronized Properties getProperties() {
        if (props == null) {
            initProntoProperties();
        }
        return props;
    }

    public static String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    public static String getProperty(String key, String def) {
        return getProperties().getProperty(key, def);
    }

    public static void set(String key, String value) {
        getProperties().setProperty(key, value);
    }

    /** Reads one key from a properties file; null if the file or the key is missing. */
    public static String getPasswdFromFile(String file, String key) {
        Properties p = new Properties();
        load(p, new File(file));
        return p.getProperty(key);
    }

    /** True when the console runs on the platform server itself (pronet.admin.onServer=true). */
    public static boolean isOnProactiveServer() {
        return "true".equalsIgnoreCase(getProperty("pronet.admin.onServer"));
    }

    public static String getOSName() {
        return System.getProperty("os.name");
    }

    public static String getUseJavaRecorder() {
        return getProperty("pronet.admin.useJavaRecorder", "none");
    }

    public static String getPronetVersion() {
        return VERSION + "." + BUILD;
    }

    /** "11.0.00.001" gives {"11.0.00", "001"}: the last dotted part is the build. */
    public static String[] parseVersion(String version) {
        String v = version.trim();
        int i = v.lastIndexOf('.');
        if (i < 0) {
            return new String[] { v, "" };
        }
        return new String[] { v.substring(0, i), v.substring(i + 1) };
    }

    public static String getProductBuildNumber() {
        return BUILD;
    }

    public static String getDetailedProductVersionInfo() {
        return "Version " + VERSION + " build " + BUILD;
    }

    public static String getDetailedProductVersionInfoForTrueSight() {
        return getDetailedProductVersionInfo();
    }
}

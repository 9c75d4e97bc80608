/*
 * Stand-in (stubs/) for the host platform's logger com.quamevan.util.Log. The host platform
 * cannot be had; this plain stand-in keeps the members the console calls and writes to
 * System.err: errors and infos always, debug lines once setLogLevel has raised the module's level.
 */
package com.quamevan.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Log {

    private static final Map<String, Log> LOGS = new HashMap<String, Log>();

    private final String module;
    private int level;

    private Log(String module) {
        this.module = module;
    }

    public static void initializeLogging(String module, boolean onServer) throws IOException {
        getLogInstance(module, onServer);
    }

    public static synchronized Log getLogInstance(String module, boolean onServer) {
        Log log = LOGS.get(module);
        if (log == null) {
            log = new Log(module);
            LOGS.put(module, log);
        }
        return log;
    }

    public static void setLogLevel(int level, String module) {
        getLogInstance(module, false).level = level;
    }

    public static void logErr(String module, String code, Object[] args) {
        getLogInstance(module, false).print("ERROR " + code + " " + java.util.Arrays.toString(args));
    }

    public static void logDbg(String module, String prefix, String msg) {
        getLogInstance(module, false).logDbg(prefix, msg);
    }

    public boolean isDebugEnabled() {
        return level > 0;
    }

    public void debug(String msg) {
        if (isDebugEnabled()) {
            print("DEBUG " + msg);
        }
    }

    public void logDbg(String prefix, String msg) {
        debug(prefix + ": " + msg);
    }

    public void logDbg(String prefix, Exception e) {
        debug(prefix + ": " + e);
    }

    public void logInfo(String msg) {
        print("INFO " + msg);
    }

    public void logErr(int code, Exception e) {
        print("ERROR " + code + " " + e);
        e.printStackTrace();
    }

    public void logErr(String msg, Exception e) {
        print("ERROR " + msg + " " + e);
    }

    private void print(String line) {
        System.err.println("[" + module + "] " + line);
    }
}

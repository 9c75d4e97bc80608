/*
 * Stand-in (stubs/) for the host platform's web-side service
 * com.quamevan.admin.html.server.HtmlClientPlatform. Plain stand-in: keeps the device downtimes
 * scheduled from the console, in memory.
 */
package com.quamevan.admin.html.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HtmlClientPlatform {

    private final List<Object[]> downTimes = new ArrayList<Object[]>();

    public synchronized void scheduleDownTime(String login, Object device, Date from, Date to) {
        downTimes.add(new Object[] { login, device, from, to });
    }

    /** The scheduled downtimes: {login, device, from, to} each. */
    public synchronized List<Object[]> getDownTimes() {
        return new ArrayList<Object[]>(downTimes);
    }
}

/*
 * Stand-in (stubs/) for the host platform's com.quamevan.licensing.ServerLicense. The host platform
 * cannot be had. This stand-in holds no licence: it is always expired, whatever the platform,
 * date or setting.
 */
package com.quamevan.licensing;

import java.util.Date;

public class ServerLicense {

    public boolean isExpired(Object platform) {
        return true;
    }

    /** No licence was ever installed, so it counts as expired since the start of time. */
    public Date getExpirationDate() {
        return new Date(0L);
    }
}

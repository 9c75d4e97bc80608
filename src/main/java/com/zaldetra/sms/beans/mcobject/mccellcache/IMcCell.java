/*
 * Interface for one message-center connection (cell), exposing its name, identifier, connection
 * status, refresh and metrics settings, event-handling flags, its containing group and ancestor
 * groups, and its high-availability pairing with a backup cell.
 */
package com.zaldetra.sms.beans.mcobject.mccellcache;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.List;

/**
 * A <code>IMcCell</code> is a representation of a connection (cell) to a given
 * message center.
 */
public interface IMcCell {

    public String getName();

    public String toString();

    public CellIdentifier getCellId();

    public Object getStatus();

    public void setStatus(Object status);

    public int getRefreshInterval();

    public void setRefreshInterval(int interval);

    public boolean getEventReceptionEnabled();

    public void setEventReceptionEnabled(boolean enabled);

    public int getMetricsOnTime();

    public void setMetricsOnTime(int metricsTimeOn);

    public IMcCellGroup getCellGroup();

    public List getAllAncestorGroups();

    public boolean isHACell();

    /**
     * Returns the concrete McCell rather than the interface; it is non-null only on a primary cell
     * that has a backup.
     */
    public McCell getBackupCell();

    public boolean isBackupCell();

    /**
     * Counterpart of getBackupCell: non-null only on a backup cell, and points back to its
     * primary.
     */
    public McCell getHACell();

    public void setProtocolVersion(int protocolVersion);

    public int getProtocolVersion();

    public boolean isEventManager();

    public void setEventManager(boolean on);

    public boolean isServiceImpactManager();

    public boolean isPublishEnabled();

    public boolean isDirectFeedEnabled();

    /**
     * Sets all three service-impact flags in a single call.
     */
    public void setServiceImpactManager(boolean on, boolean publish, boolean directFeed);
}

/*
 * Holds the state of one connection (cell) as plain fields, pairs a primary cell with its backup
 * cell, and records the group that contains it. Building one from an HA identifier also creates
 * the backup McCell and links the two, so isHACell holds on the primary and isBackupCell holds on
 * the backup. McCellGroup.addCell sets the containing group, and getAllAncestorGroups walks upward
 * from that group through each parent.
 */
package com.zaldetra.sms.beans.mcobject.mccellcache;

import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A <code>McCell</code> is a representation of a connection (cell) to a given
 * message center.
 *
 */
public class McCell implements IMcCell {

    String _name;

    CellIdentifier _cellId;

    Object _status;

    boolean _eventReceptionEnabled;

    int _metricsTimeOn;

    /**
     * Set only on a primary cell, through setBackupCell.
     */
    McCell _backupCell;

    /**
     * Set only on a backup cell, to the primary that created it, so isBackupCell and isHACell are
     * decided by which link is non-null.
     */
    McCell _haCell;

    McCellGroup _group;

    int _protocolVersion;

    int _refreshInterval;

    boolean _eventManager;

    boolean _serviceImpactManager;

    boolean _publishEnabled;

    boolean _directFeedEnabled;

    /**
     * Every new cell starts disconnected, with a 60 refresh interval, event reception and
     * publishing on, service-impact off, and protocol version -1 until setProtocolVersion is
     * called.
     */
    protected McCell(String name) {
        _name = name;
        _status = McCellCache.MCCELLSTATUS_DISCONNECTED;
        _refreshInterval = 60;
        _eventReceptionEnabled = true;
        _metricsTimeOn = 0;
        _protocolVersion = -1;
        _eventManager = true;
        _serviceImpactManager = false;
        _publishEnabled = true;
        _directFeedEnabled = true;
        // The name passed in becomes the identifier's value, so getName and getCellId describe the
        // same cell.
        setId(new CellIdentifier(name));
    }

    /**
     * For an HA identifier this also builds the backup cell; any other identifier produces a plain
     * cell with no backup.
     */
    protected McCell(CellIdentifier cellId) {
        this(cellId.getIdentifier());

        if (cellId instanceof HACellIdentifier) {
            HACellIdentifier haCellId = (HACellIdentifier) cellId;
            // The cast requires the HA identifier's backup to be a BackupCellIdentifier, or a
            // ClassCastException is thrown.
            BackupCellIdentifier backupCellId =
                    (BackupCellIdentifier) haCellId.getBackupCell();
            setBackupCell(backupCellId);
        }
    }

    private void setId(CellIdentifier cellId) {
        _cellId = cellId;
    }

    public CellIdentifier getCellId() {
        return _cellId;
    }

    protected void setGroup(McCellGroup group) {
        _group = group;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }

    public Object getStatus() {
        return _status;
    }

    public void setStatus(Object status) {
        _status = status;
    }

    public int getRefreshInterval() {
        return _refreshInterval;
    }

    public void setRefreshInterval(int interval) {
        _refreshInterval = interval;
    }

    public boolean getEventReceptionEnabled() {
        return _eventReceptionEnabled;
    }

    public void setEventReceptionEnabled(boolean enabled) {
        _eventReceptionEnabled = enabled;
    }

    public int getMetricsOnTime() {
        return _metricsTimeOn;
    }

    public void setMetricsOnTime(int metricsTimeOn) {
        _metricsTimeOn = metricsTimeOn;
    }

    public IMcCellGroup getCellGroup() {
        return _group;
    }

    /**
     * Nearest group comes first. For a cell in group G, where G sits under the root group, the
     * result is [G, root]. A cell that was never added to a group gives an empty list.
     */
    public List getAllAncestorGroups() {
        ArrayList ancestors = new ArrayList();
        McCellGroup parent = _group;
        while (parent != null) {
            ancestors.add(parent);
            parent = (McCellGroup) parent.getParentGroup();
        }
        return ancestors;
    }

    public boolean isHACell() {
        return (_backupCell != null);
    }

    public McCell getBackupCell() {
        return _backupCell;
    }

    /**
     * Each call replaces the backup with a fresh McCell. The new backup has no group until
     * something passes it to McCellGroup.addCell.
     */
    protected void setBackupCell(BackupCellIdentifier backupCellId) {
        _backupCell = new McCell(backupCellId);
        _backupCell._haCell = this;
    }

    public boolean isBackupCell() {
        return (_haCell != null);
    }

    public McCell getHACell() {
        return _haCell;
    }

    public void setProtocolVersion(int protocolVersion) {
        _protocolVersion = protocolVersion;
    }

    public int getProtocolVersion() {
        return _protocolVersion;
    }

    public boolean isEventManager() {
        return _eventManager;
    }

    public void setEventManager(boolean on) {
        _eventManager = on;
    }

    public boolean isServiceImpactManager() {
        return _serviceImpactManager;
    }

    public boolean isPublishEnabled() {
        return _publishEnabled;
    }

    public void setServiceImpactManager(boolean on, boolean publish, boolean directFeed) {
        _serviceImpactManager = on;
        _directFeedEnabled = directFeed;
        // Publishing is only changed when service impact is turned on. For example, (false, false,
        // true) leaves the previous publish flag unchanged but still sets direct feed to true.
        if (on)
            _publishEnabled = publish;
    }

    public boolean isDirectFeedEnabled() {
        return _directFeedEnabled;
    }
}

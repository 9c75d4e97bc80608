/*
 * Holds the shared coordinators and the tree node icons that concrete collector tree models use.
 * The coordinators are fetched once per class load in a static block. Each constructed model then
 * loads its own icon references by resource name from the resource coordinator.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import com.zaldetra.sms.console.beans.collectortree.SingletonFactory;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import javax.swing.ImageIcon;

/**
 * A Collector Tree Model displays a collector in tree node form.
 */
public abstract class AbstractCollectorTreeModel implements ICollectorTreeModel {

    /**
     * Application-wide debug tool.
     */
    protected static DebugCoordinator _debug;

    /**
     * Application-wide component bus.
     */
    protected static ComponentBusCoordinator _busCoord;

    /**
     * Application-wide image store.
     */
    protected static ResourceCoordinator _resCoord;

    /**
     * Application-wide ACL store.
     */
    protected static AclCoordinator _aclCoord;

    /**
     * Loaded from "ball.gif" in the constructor.
     */
    protected ImageIcon _severityImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _connectedCellImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _disconnectedCellImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _cellGroupImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _collectorImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _hourglassImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _disconnectedBackupCellIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _connectedBackupCellIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _connectedPassiveCellImageIcon;

    /**
     * Tree node icon.
     */
    protected ImageIcon _passiveCollectorImageIcon;

    static {
        // The static block runs before any constructor, so _resCoord is already set when the
        // constructor loads the icons.
        _debug = SingletonFactory.getDebugInstance();
        _busCoord = SingletonFactory.getBusInstance();
        _resCoord = SingletonFactory.getResourceInstance();
        _aclCoord = SingletonFactory.getAclInstance();
    }

    /**
     * Each instance asks the resource coordinator for all ten images by file name. Subclass
     * constructors can therefore expect these fields to be filled before their own code runs.
     */
    public AbstractCollectorTreeModel() {
        _severityImageIcon = _resCoord.getImageResource("ball.gif");
        _connectedCellImageIcon = _resCoord.getImageResource("cell.gif");
        _disconnectedCellImageIcon = _resCoord.getImageResource("disconnected_cell.gif");
        _connectedBackupCellIcon = _resCoord.getImageResource("backupcell.gif");
        _disconnectedBackupCellIcon = _resCoord.getImageResource("disconnected_backupcell.gif");
        _cellGroupImageIcon = _resCoord.getImageResource("cell_group.gif");
        _collectorImageIcon = _resCoord.getImageResource("collector.gif");
        _hourglassImageIcon = _resCoord.getImageResource("hourglass.gif");
        _connectedPassiveCellImageIcon = _resCoord.getImageResource("cell_passive.gif");
        _passiveCollectorImageIcon = _resCoord.getImageResource("collector_passive.gif");

    }

}

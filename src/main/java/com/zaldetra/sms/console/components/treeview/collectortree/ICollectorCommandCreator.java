/*
 * Declares the integer codes that select a collector command, and the factory method that turns a
 * code plus an event list mediator into a command.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;

/**
 * Abstraction for  the CollectorCommandCreator.
 */
public interface ICollectorCommandCreator {
    /**
     * Codes run from 0 to 5 with no gaps.
     */
    public static final int VIEW_EVENTS_COMMAND       = 0;
    public static final int VIEW_PERMISSIONS_COMMAND  = 1;
    public static final int CONNECT_COMMAND           = 2;
    public static final int DISCONNECT_COMMAND        = 3;
    public static final int CUT_CELL_COMMAND          = 4;
    public static final int SWITCH_2_PRIMARY_COMMAND  = 5;

    ICollectorCommand createCommand(int type, IEventListMediator eventListMediator);

}

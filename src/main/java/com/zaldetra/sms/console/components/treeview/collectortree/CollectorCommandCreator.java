/*
 * Maps the integer command codes from ICollectorCommandCreator to new command objects, each bound
 * to the given event list mediator.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;

/**
 * Concrete implementation of the ICollectorCommandCreator interface.
 * 
 */
public class CollectorCommandCreator implements ICollectorCommandCreator {

    /**
     * An unrecognised type matches no case, so cmd stays null and null is returned; for example,
     * type 6 or -1 yields null. Each call builds a new object, so commands that register bus
     * consumers in their constructors register again on every call.
     */
    public ICollectorCommand createCommand(int type, IEventListMediator eventlistMediator) {
        ICollectorCommand cmd = null;

        switch (type) {
        case VIEW_EVENTS_COMMAND:
            cmd = new ViewEventsCommand(eventlistMediator);
            break;

        case VIEW_PERMISSIONS_COMMAND:
            cmd = new ViewPermissionsCommand(eventlistMediator);
            break;

        case CONNECT_COMMAND:
            cmd = new ConnectCommand(eventlistMediator);
            break;

        case DISCONNECT_COMMAND:
            cmd = new DisconnectCommand(eventlistMediator);
            break;

        case CUT_CELL_COMMAND:
            cmd = new CutCellCommand(eventlistMediator);
            break;
        case SWITCH_2_PRIMARY_COMMAND:
            cmd = new SwitchToPrimaryCommand(eventlistMediator);
            break;

        }

        return cmd;
    }
}

package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.LinkedList;

import javax.swing.Icon;

/**
 * Class definition for Event Base Action class. Most of the event actions will extend this class. This class
 * basically takes care of the verification of the cell protocol version before enabling an event operation.
 * 
 */
public abstract class EventsAction extends AbstractConsoleAction implements ICBDataConsumer
{
    /**
     * Passed to isRoleSupported for cells at protocol 6 or above; it stays null unless a subclass
     * sets it.
     */
    protected String          _eventOp          = null;
    protected static final String    SLOT_STATUS    = "status";
    protected static final String    SLOT_MC_UEID   = "mc_ueid";
    protected static final String    SLOT_MC_OWNER  = "mc_owner";
    protected CellIdentifier curSelCell = null;

    /**
     *
     * Constructor
     *
     * @param p_text
     * @param p_icon
     */
    public EventsAction(String p_text, Icon p_icon)
    {
        super(p_text, p_icon);
    }

    /**
     * Component bus data is ignored by default.
     */
    @Override
    public void dataAvailable(IComponentBusEvent p_cbe)
    {
    }

    /**
     * Override the putValue behavior. If we already had this object and we place the action as an argument we will
     * reset the value to itself. Normally if state changes detected in the object value setting, the property change
     * event would be fired. Here we override for the fact that if the previous state was the current state we will
     * still fire the standard enable check to see if we want to enable or disable the action based on current state of
     * the system.
     */
    @Override
    public void putValue(String key, Object newValue)
    {
        Object oldValue = null;
        if (key.equals("action_argument"))
        {
            // The old value is read before super.putValue overwrites it.
            oldValue = getValue(key);
        }

        // The superclass fires no property change when the new value equals the old one. That is
        // why an equal value put again is handled below.
        super.putValue(key, newValue);
        if (key.equals("action_argument"))
        {
            // If either value is null, or the value changed, no recheck is made here.
            if ((oldValue != null) && (newValue != null))
            {
                if (oldValue.equals(newValue))
                {
                    actionArg = newValue;
                    checkEnableStandard();
                }
            }
        }
    }

    /**
     * This is the standard enable check method. If enabled is called externally, the action will compute the values to
     * see if it is needed to set the action to enable or disable mode. There is a chance that components outside may
     * want to know the enabled / disabled state of the action, so the classes use this method to disable or enable any
     * menu item associated to this action.
     * <p>
     * The protocol version of the first selected event's cell decides which check is used: from protocol version 6 on,
     * the role, the cell state and each event are checked; below that, the whole list is validated.
     */
    protected void checkEnableStandard()
    {
        boolean val = false;
        EventOperationDelegate eod = EventOperationDelegate.getInstance();
        CellEvent cellEvt = null;
        String status = null;
        McKbCache kbCache = null;
        // If the protocol lookup throws, this stays -1, and the event falls into the below-6 path
        // that validates the whole list.
        int protocolVersion = -1;
        int size;

        if (actionArg != null && (actionArg instanceof LinkedList))
        {
            LinkedList curList = (LinkedList) actionArg;
            size = curList.size();

            if (size > 0)
            {
                // Only the first event's cell decides the protocol, role support and cell-active
                // check for the whole selection.
                CellIdentifier cell = ((CellEvent) curList.getFirst()).getCell();
                try
                {
                    kbCache = McKbCache.getInstance();

                    protocolVersion = kbCache.getProtocolVersion(cell);
                }
                catch (Exception ex)
                {
                }

                if (eod.hasWritePermission(curList))
                {
                    if (protocolVersion >= 6)
                    {
                        if (eod.isRoleSupported(cell, _eventOp))
                        {
                            // A single event must pass isValid here. Several events are validated
                            // one by one in multipleSelectionCheck, after the cell is found
                            // active.
                            if ( (size == 1 && isValid((CellEvent) curList.get(0))) || size > 1)
                            {
                                if (cell.isCellActive())
                                {
                                    if (size > 1)
                                    {
                                        val = multipleSelectionCheck(size, curList);
                                    }
                                    else
                                        val = true;
                                }
                            }
                        }
                    }
                    else
                    {
                        // cell protocol below 6.0: the whole list is validated at once.
                        val = isValid(curList);
                    }
                }
            }
        }
        // val starts false, so any failed check disables the action.
        setEnabled(val);
    }

    /**
     * size is expected to equal curList.size(). A null element makes the check fail.
     */
    protected boolean multipleSelectionCheck(int size, LinkedList<CellEvent> curList)
    {
        // every event in the list has to be valid; if any one of them is not valid, the action stays disabled.
        for (int j = 0; j < size; j++)
        {
            CellEvent cellEvt = curList.get(j);
            if (cellEvt == null)
            {
                return false;
            }

            boolean currentState = isValid(curList.get(j));
            if (!currentState)
                return false;
        }
        return true;
    }

    /*
     * Subclasses override this; by default no event is valid.
     */
    protected boolean isValid(CellEvent cellEvt)
    {
        return false;
    }

    /*
     * Subclasses override this; by default no list is valid.
     */
    protected boolean isValid(LinkedList curList)
    {
        return false;
    }

    /**
     * This method checks if the status of the event passed in the argument is one of the in-build statuses.
     * 
     * @param status - status value of an event.
     * @return boolean - true if this event is in one of the in-build statuses. false if not or if status == null
     */
    protected Boolean isInBuildStatus(String status)
    {
        // A null status is never an in-build status.
        if (null == status)
            return false;

        // Matching against ActionParams._inbuildStatusesArray ignores case.
        for (int cnt = 0; cnt < ActionParams._inbuildStatusesArray.length; cnt++)
        {
            if (status.equalsIgnoreCase(ActionParams._inbuildStatusesArray[cnt]))
                return true;
        }

        return false;
    }

    public CellIdentifier getCurSelCell()
    {
        return curSelCell;
    }

    public void setCurSelCell(CellIdentifier curSelCell)
    {
        this.curSelCell = curSelCell;
        // Changing the selected cell recomputes the enabled state at once.
        checkEnableStandard();
    }
}

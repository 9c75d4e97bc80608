package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.util.ComponentEditListenerHandler;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Creates and modifies components on a cell and gives access to the cell's data model
 * (class slots and enumerations).
 */
public class ComponentEditorModel {
    /**
     * Sends a request to create the component of the given token and waits for the reply.
     *
     * @param token token holding the component to create
     * @return handle of the created component, -1 if the creation failed
     */
    public int createComponent(final ComponentToken token) {
        int handle;
        SMOComponent smc = token.getCreateSMO();
        StringBuffer sb = new StringBuffer();
        // The request has the form " - <class>;slot=value;...END". For example, class C with slot
        // a=1 gives " - C;a=1;END".
        sb.append(" - ");
        sb.append(smc.getSlot(Constants.CLASS_SLOT_NAME));
        sb.append(";");
        String slot = null;
        String val = null;
        for (Iterator i = smc.getSlots().iterator(); i.hasNext();) {
            slot = (String)i.next();
            // The class slot is already in the header, so it is skipped here.
            if (slot.equals(Constants.CLASS_SLOT_NAME)) {
                continue;
            }
            sb.append(slot);
            sb.append("=");
            val = smc.getSlot(slot);
            sb.append(val);
            sb.append(";");
        }
        sb.append("END");
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(smc.getCellName()));
        v.add(sb.toString());

        NewComponentDataConsumer newConsumer = new NewComponentDataConsumer();
        // The consumer is registered before the request is fired so that it is in place for the
        // reply. It removes itself after handling one reply.
        SingletonFactory.getBusInstance().addConsumer(newConsumer, "AddDataItems");
        SingletonFactory.getBusInstance().fireSyncDataRequest(newConsumer, "AddDataItems", v);

        // dataCreated notifies on this same instance. The wait lasts at most
        // MAX_CELL_QUERY_TIMEOUT seconds; after a timeout or an interrupt the method simply
        // continues.
        synchronized (this) { // wait until the reply has been handled or the timeout expires
            try {
                if (!newConsumer._done) {
                    wait(Constants.MAX_CELL_QUERY_TIMEOUT * 1000);
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        } // synchronized
        SingletonFactory.getBusInstance().removeConsumer(newConsumer, "AddDataItems");

        // If no reply was handled, _handle still holds its default -1, as NAK and ERR replies
        // leave it.
        handle = newConsumer.getHandle();
        ServiceViews.getInstance().refreshAllViews();

        // The service-tab flag is set only while the added event is fired and is then reset.
        ComponentEditListenerHandler.getInstance().setEventSourceServiceTab(true);
        ComponentEditListenerHandler.getInstance().fireComponentAddedEvent(smc);
        ComponentEditListenerHandler.getInstance().resetEventSource();
        return handle;
    }

    /**
     * Sends the changed slots of the given token to the cell, if there are any.
     *
     * @param token token holding the original and edited component
     */
    public void editComponent(final ComponentToken token) {
        SMOComponent smc = token.getDiffSMO(false);
        StringBuffer sb = new StringBuffer();
        // get id
        sb.append(smc.getSlot(Constants.DATA_ID_SLOT));
        sb.append(";");
        String slot = null;
        String val = null;
        boolean realMod = false;

        for (Iterator i = smc.getSlots().iterator(); i.hasNext();) {
            slot = (String)i.next();
            if (slot.equals(Constants.CLASS_SLOT_NAME)) {
                continue;
            } else
                if (slot.equals(Constants.DATA_ID_SLOT)) {
                    continue;
                }

            sb.append(slot);
            sb.append("=");
            val = smc.getSlot(slot);
            sb.append(val);
            sb.append(";");
            realMod = true;
        }
        sb.append("END");
        // Nothing is sent unless at least one slot other than the class and id slots is present.
        if (realMod) {
            Vector v = new Vector();
            v.add(CellCache.getInstance().getCellIdentifier(smc.getCellName()));
            v.add(sb.toString());
            ModifyComponentDataConsumer modifyConsumer = new ModifyComponentDataConsumer();
            SingletonFactory.getBusInstance().addConsumer(modifyConsumer, "ModifyDataItems");
            // Unlike createComponent, this does not wait for the reply.
            SingletonFactory.getBusInstance().fireSyncDataRequest(modifyConsumer, "ModifyDataItems", v);

            SMOComponent origSmc = token.getOrigSMO();
            // The original is marked dirty as soon as the request is fired, before any reply
            // arrives.
            origSmc.setDirty(true);

            ServiceViews.getInstance().refreshAllViews();
        }
    }

    /**
     * Returns the slot names of a class in the data model of a cell.
     *
     * @param cell      name of the cell
     * @param className name of the class
     * @return slot names of the class, or null if the data model or class is not found
     */

    public List getClassSlots(String cell, String className) {

        CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
        McModel dataModel = null;
        try {
            dataModel = McKbCache.getInstance().getDataModel(ci);
        } catch (CellNotRegisteredException cnre) {
            // An unregistered cell is treated like a missing data model, so null is returned.
            cnre.printStackTrace();
        }
        if (dataModel == null) {
            return null;
        }
        McClass cmClz = dataModel.getClassByName(className);
        if (cmClz == null) {
            return null;
        }
        return cmClz.getSlotNames();
    }

    /**
     * Returns the values of an enumeration type of a cell.
     *
     * @param cell the name of the cell
     * @param cellEnum name of the enumeration type
     * @return string array of enumerated values, or null if the cell is not registered
     */
    public String[] getEnumeration(String cell, String cellEnum) {
        String[] enumVals = null;
        CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
        EnumerationType enumType = null;
        try {
            enumType = McKbCache.getInstance().getEnumType(ci, cellEnum);
            enumVals = enumType.getEnumValues();
        } catch (CellNotRegisteredException cnre) {
            // enumVals stays null when the cell is not registered.
            cnre.printStackTrace();
        }
        return enumVals;
    }

    /**
     * Wakes up createComponent, which waits for the reply to the create request.
     */
    private void dataCreated() {
        synchronized (this) {
            // notify requires the monitor of the outer instance that createComponent waits on. It
            // wakes a single waiter.
            notify();
        }
    }

    /**
     * Handles the reply to a create request and keeps the handle of the created component.
     */
    private class NewComponentDataConsumer implements ICBDataConsumer {
        int _handle = -1;
        volatile boolean _done;

        /**
         * Handles the reply if this consumer sent the request.
         *
         * @param cbe bus event with the cell response
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            // Only the reply to this consumer's own request is handled.
            if (cbe.getSource() != this) {
                return;
            }
            // Reset to -1 so that every reply other than ACK reports a failed creation.
            _handle = -1;
            CellResponseData respData = (CellResponseData)cbe.getData();
            if (respData.isACK()) {
                _handle = respData.getI18NResponseint();
                // Each of the three outcomes wakes the waiter. A reply that is none of ACK, NAK or
                // ERR does not.
                _done = true;
                dataCreated();
            } else
                if (respData.isNAK()) {
                    _done = true;
                    dataCreated();
                    String msg = respData.getI18NResponseStr();
                    // For messages containing " loop ", only the part from the first newline
                    // onward (newline included) is shown.
                    if (msg.indexOf(" loop ") > -1) {
                        int newline = msg.indexOf("\n");
                        String msg2 = newline > -1 ? msg.substring(newline) : msg;
                        SingletonFactory.getStatusbarInstance().showStatus(msg2);
                    } else {
                        SingletonFactory.getStatusbarInstance().showStatus(msg);
                    }
                } else
                    if (respData.isERR()) {
                        _done = true;
                        dataCreated();
                        System.out.println("ERROR (NewComponentDataConsumer)");
                    }
            SingletonFactory.getBusInstance().removeConsumer(this, "AddDataItems");
        }

        public int getHandle() {
            return _handle;
        }

    }

    /**
     * Handles the reply to a modify request. The only visible effect is showing a NAK message in
     * the status bar.
     */
    private class ModifyComponentDataConsumer implements ICBDataConsumer {
        public ModifyComponentDataConsumer() {
        }

        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() != this) {
                return;
            }
            CellResponseData respData = (CellResponseData)cbe.getData();
            if (respData.isACK()) {
                // do nothing
            } else
                if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                } else
                    if (respData.isERR()) {
                        System.out.println("ERROR (ModifyComponentDataConsumer)");
                    }
            SingletonFactory.getBusInstance().removeConsumer(this, "ModifyDataItems");
        }
    }
}

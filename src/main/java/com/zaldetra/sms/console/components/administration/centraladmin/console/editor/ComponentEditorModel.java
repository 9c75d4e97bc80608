/*
 * Sends create and modify requests for components to a cell over the component bus, and reads a
 * cell's class slots and enumeration values from the model cache. Each request pairs a cell
 * identifier from CellCache with a semicolon-separated text command in a Vector. A private
 * ICBDataConsumer, registered on the request topic before the request is fired, receives the
 * answer. createComponent blocks on this model's monitor until NewComponentDataConsumer records
 * the answer and calls dataCreated, or until the query timeout. editComponent fires the request
 * and returns, and ModifyComponentDataConsumer reports any NAK.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.util.ComponentEditListenerHandler;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class ComponentEditorModel {

    /**
     * 
     * creates a new component on the cell
     * 
     * @param token
     *            contains creation data for the new component
     * @return the handle returned by the cell, or -1 on failure
     */
    public int createComponent(ComponentToken token) {
        
        /**get smc**/
        SMO smc = token.getCreateSMO();
        
    	// The command starts with " + " and the class slot value, then adds every other slot as
    	// name=value; and ends with END. For example, class Host plus slot name=web1 gives " +
    	// Host;name=web1;END", with slots in the order getSlots returns them.
    	StringBuffer sb = new StringBuffer();
        sb.append(" + ");
        sb.append(smc.getSlot(Constants.CLASS_SLOT_NAME));
        sb.append(";");
        
        Iterator i = smc.getSlots().iterator();
        while (i.hasNext()) {
            String slot = (String) i.next();
            if (!slot.equals(Constants.CLASS_SLOT_NAME)) {
                
                /*	append slot and value */
                String val = smc.getSlot(slot);
                sb.append(slot);
                sb.append("=");
                sb.append(val);
                sb.append(";");
            }
        }
        
        sb.append("END");
         
        Vector v = new Vector();        
        // The Vector holds the cell identifier first and the command second.
        v.add(CellCache.getInstance().getCellIdentifier(smc.getCellName()));
        v.add(sb.toString());
                
        NewComponentDataConsumer newConsumer = new NewComponentDataConsumer();
        // The consumer is registered before the request is fired so that the response can reach
        // it.
        SingletonFactory.getBusInstance().addConsumer(newConsumer, "AddDataItems");            
        SingletonFactory.getBusInstance().fireSyncDataRequest(newConsumer, "AddDataItems", v);
                
        // wait for the cell response or the query timeout
        synchronized (this) {
            try {
                // Checking _done inside the lock skips the wait when the answer came before this
                // block. dataCreated takes the same lock, and _done is set before it notifies, so
                // the notify cannot be missed. The timeout constant is multiplied by 1000 because
                // wait takes milliseconds.
                if (!newConsumer._done) {
                    this.wait(Constants.MAX_CELL_QUERY_TIMEOUT * 1000);
                }
            } catch (java.lang.InterruptedException ix) {
            }
        }

        // Removing the consumer here covers the timeout path, where no response arrived and the
        // consumer did not remove itself.
        SingletonFactory.getBusInstance().removeConsumer(newConsumer, "AddDataItems");

        // _handle is only set when a response arrives. With no response by the timeout, it keeps
        // its default of -1.
        int handle = newConsumer.getHandle();
        
        /*             이제까지 만들어 놓은 topology vie refresh         */
        InfrastructureTopologyViews.getInstance().refreshAllViews();
        // The added event is fired with the service-tab event source flag off, and the source is
        // reset afterwards.
        ComponentEditListenerHandler.getInstance().setEventSourceServiceTab(false);
        ComponentEditListenerHandler.getInstance().fireComponentAddedEvent(smc);
        ComponentEditListenerHandler.getInstance().resetEventSource();
        
        // After a NAK or ERR the handle is still -1, since only an ACK assigns it.
        return handle;
    }

    /**
     * 
     * @param token
     */
    public void editComponent(ComponentToken token) {
        
        /**get smc**/
        IMOComponent smc = token.getDiffSMO();

    	// A modify command starts with the component's data id instead of a class. For example,
    	// data id 42 and slot state=up give "42;state=up;END".
    	StringBuffer sb = new StringBuffer();
        
    	/*	Data Id 넣기 */
    	String smoId = smc.getSlot(Constants.DATA_ID_SLOT);
        sb.append(smoId);
        sb.append(";");
        
        Iterator i = smc.getSlots().iterator();
        // realMod becomes true only when the diff holds a slot other than the class and data id.
        // With no such slot, no request is sent and no view is refreshed.
        boolean realMod = false;
        while (i.hasNext()) {
            String slot = (String) i.next();
            if (slot.equals(Constants.CLASS_SLOT_NAME) || slot.equals(Constants.DATA_ID_SLOT)) { // data id 넣었으므로
                continue;
            }

            /*	append slot and value */
            String val = smc.getSlot(slot);
            sb.append(slot);
            sb.append("=");
            sb.append(val);
            sb.append(";");
            realMod = true;
            
        }
        
        sb.append("END");
        
        if(realMod) {
            
            Vector v = new Vector();        
            v.add(CellCache.getInstance().getCellIdentifier(smc.getCellName()));
            v.add(sb.toString());                    
            
            ModifyComponentDataConsumer modifyConsumer = new ModifyComponentDataConsumer();
            SingletonFactory.getBusInstance().addConsumer(modifyConsumer, "ModifyDataItems");            
            SingletonFactory.getBusInstance().fireSyncDataRequest(modifyConsumer, "ModifyDataItems", v);        
            
            // The original object is marked dirty as soon as the request is fired, without waiting
            // for the cell's answer.
            SMO origSmc = token.getOrigSMO();
            origSmc.setDirty(true);
            
            InfrastructureTopologyViews.getInstance().refreshAllViews();
		}
    }

    
    /**
     * Looks the class up in the cell's cached data model and returns its slot names in the model's
     * order. The list is empty when the cell is not registered or has no data model.
     */
    public List getClassSlots(String cell, String className) {
            
        List slots = null;
        List slotStr = new LinkedList();
                    
        CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
        try {
            McModel dataModel = McKbCache.getInstance().getDataModel(ci);
            if (null != dataModel) {
                McClass cmClz = dataModel.getClassByName(className);
                slots = cmClz.getSlots();
            }
        } catch (CellNotRegisteredException cnre) {
            cnre.printStackTrace();
        }
        
        if (null != slots) {
            Iterator i = slots.iterator();
            while (i.hasNext()) {
                McSlot mcSlot = (McSlot) i.next();
                slotStr.add(mcSlot.getName());
            }
        }
        return slotStr;
    }
    
    /**
     * Returns null when the cell is not registered, because the exception is caught before
     * enumVals is assigned.
     */
    public String[] getEnumeration(String cell, String cellEnum) {
        
        String enumVals[] = null;
        CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
        
        EnumerationType enumType = null;
        try {
            enumType = McKbCache.getInstance().getEnumType(ci, cellEnum);
            enumVals = enumType.getEnumValues();
        } catch (CellNotRegisteredException cnre) {
            cnre.printStackTrace();
        }
        
        return enumVals;
    }

    /**
     * Nothing waits on this consumer. It reports NAK text to the console and status bar, and
     * unregisters itself after the first response addressed to it.
     */
    private class ModifyComponentDataConsumer implements ICBDataConsumer {
        
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {
            // Only events whose source is this consumer instance are handled, and other events on
            // the topic are ignored.
            if (cbe.getSource() == this) {
                
                CellResponseData respData = (CellResponseData) cbe.getData();
                if (respData.isACK()) {
                    // nothing to do on success
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (ModifyComponentDataConsumer): " + msg);
                    
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                } else if (respData.isERR()) {
                    System.out.println("ERROR (ModifyComponentDataConsumer)");
                }
                
                SingletonFactory.getBusInstance().removeConsumer(this, "ModifyDataItems");
            }
        }
    }
    
    private class NewComponentDataConsumer implements ICBDataConsumer {
        
        /**
         * _handle stays -1 unless an ACK arrives. _done is volatile because createComponent reads
         * it while dataAvailable may set it on another thread.
         */
        int _handle = -1;
        volatile boolean _done;
        
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                _handle = -1;
                
                CellResponseData respData = (CellResponseData) cbe.getData();
                // Every outcome sets _done and calls dataCreated so that createComponent stops
                // waiting. On ACK, the handle is read from the response before the waiter is
                // woken.
                if (respData.isACK()) {
                    
                    _handle = respData.getI18NResponseint();
                    
                    _done = true;
                    ComponentEditorModel.this.dataCreated();
                } else if (respData.isNAK()) {
                    _done = true;
                    ComponentEditorModel.this.dataCreated();
                    
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (NewComponentDataConsumer): " + msg);

                    // For messages containing " loop " and a line break, only the text from the
                    // first line break onward is shown.
                    if (msg.indexOf(" loop ") > -1 && msg.indexOf("\n") > -1) {
                        String msg2 = msg.substring(msg.indexOf("\n"));
                        SingletonFactory.getStatusbarInstance().showStatus(msg2);
                    } else {
                        SingletonFactory.getStatusbarInstance().showStatus(msg);
                    }
					
                } else if (respData.isERR()) {
                    _done = true;
                    ComponentEditorModel.this.dataCreated();
					
                    System.out.println("ERROR (NewComponentDataConsumer)");
					
                }
                
                SingletonFactory.getBusInstance().removeConsumer(this, "AddDataItems");
            }
        }
        
        public int getHandle() {
            return _handle;
        }
    }
    
    // wakes up createComponent waiting for the cell response
    private void dataCreated() {
        // Synchronizing on the model instance matches the lock that createComponent waits on, and
        // notify wakes one waiting thread.
        synchronized (this) {
            this.notify();
        }
    }
    
}

/*
 * Shows every slot of the ISmc passed to setSmc as a name-to-formatted-value table, and clears
 * itself for a null smc. Each instance registers a listener with the shared CellCache when it is
 * created; destruct removes it. Without destruct, the cache keeps the instance referenced. When a
 * cell disconnects and its identifier equals the current smc's cell name, the listener resets the
 * panel.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.AbstractKeyValueProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.components.services.cache.CellCache;

import java.util.HashMap;
import java.util.Iterator;

public class SmcDetailProvider extends AbstractKeyValueProvider implements SmcProvider {

    private ISmc _smc = null;

    /**
     * One listener per instance, so destruct can remove exactly the listener this instance added.
     */
    private final SmcDetailCellStatusListener _cellStatusListener = new SmcDetailCellStatusListener();

    /**
     * Each instance registers its own listener with the shared cell cache; destruct removes it.
     */
    public SmcDetailProvider()
    {
        // Add cell disconnected listener
        CellCache.getInstance().addCellStatusListener(_cellStatusListener);
    }

    public void setSmc(ISmc smc)
    {
        this.setMcObject(smc);

        if(smc != null)
        {
            HashMap map = new HashMap();
            // getSlots yields slot names, which are cast to String and used as map keys.
            Iterator iter = smc.getSlots().iterator();
            while(iter.hasNext())
            {
                String slot = (String) iter.next();
                // Formatted values are stored, not raw slot values.
                String val = smc.getFormattedSlotValueByName(slot);
                map.put(slot, val);
            }

            this.setKeyValueData(map);
        }
        else
        {
            // A null smc clears the shown data instead of keeping the previous map.
            this.reset();
        }
    }

    public void destruct()
    {
        // Unregisters before the superclass teardown so no disconnect event reaches a provider
        // that is being destroyed.
        CellCache.getInstance().removeCellStatusListener(_cellStatusListener);
        super.destruct();
    }

    public ISmc getSmc()
    {
        return (ISmc) this.getMcObject();
    }

    /**
     * Inner class to implement Cell Status Listener
     */
    private class SmcDetailCellStatusListener implements CellStatusListener
    {

        /**
         * Reconnection reloads nothing; data comes back only through a later setSmc.
         */
        public void cellConnected(CellStatusEvent event)
        {
        }

        /**
         * The smc's cell name is compared with the event cell's identifier.
         */
        public void cellDisconnected(CellStatusEvent event)
        {
            // If SMC is not null and the cell matches our cell, then reset
            if(SmcDetailProvider.this.getSmc() != null
               && SmcDetailProvider.this.getSmc().getCellName().equals(event.getCell().getIdentifier()))
            {
                SmcDetailProvider.this.reset();
            }

        }
    }

}

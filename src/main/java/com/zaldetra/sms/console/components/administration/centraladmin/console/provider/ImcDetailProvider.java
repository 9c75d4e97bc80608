/*
 * Shows the slots of an ISmc as key/value pairs and clears them when that object's cell
 * disconnects. setSmc copies each slot's formatted value into a map for the superclass, while a
 * listener added to CellCache at construction watches cell status; destruct must be called to
 * remove it.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.AbstractKeyValueProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;

import java.util.HashMap;
import java.util.Iterator;

public class ImcDetailProvider extends AbstractKeyValueProvider implements
		SmcProvider {
	private ISmc _smc = null;

	private final SmcDetailCellStatusListener _cellStatusListener = new SmcDetailCellStatusListener();

	/**
	 * Registering here keeps this provider attached to the shared CellCache until destruct removes
	 * the listener.
	 */
	public ImcDetailProvider() {
		CellCache.getInstance().addCellStatusListener(_cellStatusListener);

	}

	/**
	 * Sets the Smc data.
	 * 
	 * @param smc
	 *            the Smc
	 */
	public void setSmc(ISmc smc) {
		setMcObject(smc);

		// A null Smc resets the display instead of building a map.
		if (smc != null) {
			HashMap map = new HashMap();

			Iterator i = smc.getSlots().iterator();

			while (i.hasNext()) {
				String slot = (String) i.next();

				String val = smc.getFormattedSlotValueByName(slot);

				map.put(slot, val);
			}

			setKeyValueData(map);
		} else
			reset();
	}

	public void destruct() {
		CellCache.getInstance().removeCellStatusListener(_cellStatusListener);
		super.destruct();
	}

	/**
	 * Gets the Smc data.
	 * 
	 * @return the Smc
	 */
	public ISmc getSmc() {
		return (ISmc) getMcObject();
	}

	private class SmcDetailCellStatusListener implements CellStatusListener {
		public void cellConnected(CellStatusEvent event) {
		}

		public void cellDisconnected(CellStatusEvent event) {
			// A disconnect for any cell other than the current Smc's cell leaves the shown data
			// untouched.
			if (getSmc() != null
					&& getSmc().getCellName().equals(
							event.getCell().getIdentifier()))
				reset();
		}
	}
}

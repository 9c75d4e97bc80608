package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

/**
 * Bus producer for PauseCell. The payload is a bare CellIdentifier.
 */
public class PauseCell extends CellResponseListener {

	/**
	 * Hooks up to the cell master to listen for PauseCell events.
	 */
	public PauseCell() {
		super("PauseCell", "PauseCell");
		_cellMaster.addCellEventListener(this, "PauseCell");

	}

	/**
	 * This will actually perform the PauseCell request
	 */
	public void dataRequest(IComponentBusEvent cbe) {

		if (cbe.getDataType().equalsIgnoreCase("PauseCell")) {
			// A payload of another type throws ClassCastException outside the try, and no reply is
			// posted.
			CellIdentifier iden = (CellIdentifier) cbe.getData();
			try {
				_cellMaster.pauseCell(new CellDataRequester(cbe.getSource(),
						cbe.getId(), iden));
				MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
														 "PAUSE_CELL" + cbe.getId() +
														 " to Cell " + iden + " sent.", 1);
			} catch (NoCellException e) {
				CellResponseData data = 
                    new CellResponseData(iden,e.toString(), 3);

				// In these failure events the source is the requesting component, as in the cell's
				// replies, and the id ties the reply to the request.
				BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), 
						                        "PauseCell", data, cbe.getId()), "PauseCell");
			} catch (CellConnectionException cce) {
				CellResponseData data = 
                    new CellResponseData(iden,cce.toString(), 3);

				BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
							             "PauseCell", data, cbe.getId()), "PauseCell");
			}
		}
	}
}

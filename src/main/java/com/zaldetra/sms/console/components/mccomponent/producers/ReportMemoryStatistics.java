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
 * Accept request from the component bus to send the REPORT_MEMORY_STATISTICS command to a Cell.
 */
public class ReportMemoryStatistics extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up ReportMemoryStatistics producer
     */
    public ReportMemoryStatistics() {
        // The registration below must use the same name passed to super.
        super("ReportMemoryStatistics", "ReportMemoryStatistics");
        _cellMaster.addCellEventListener(this, "ReportMemoryStatistics");
    }

    /**
     * Sends the request to the cell given as the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Other data types are ignored, compared case-insensitively.
        if (cbe.getDataType().equalsIgnoreCase("ReportMemoryStatistics")) {
            // Unlike the Vector-based producers, the data here is the CellIdentifier itself and no
            // arguments are sent. Any other type throws ClassCastException.
            CellIdentifier iden = (CellIdentifier) cbe.getData();
            try {
                // Send it
                _cellMaster.reportMemoryStatistics(new CellDataRequester(cbe.getSource(), cbe.getId(), iden));
                // This is logged only after a send that threw nothing.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request REPORT_MEMORY_STATISTICS" + cbe.getId() + " to Cell " + iden + " sent.", 1);
            } catch (NoCellException e) {
               // The exception text is returned with code 3 to the original source under the
               // request id. Both failure kinds produce the same reply.
               CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "ReportMemoryStatistics", data, cbe.getId()), "ReportMemoryStatistics");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "ReportMemoryStatistics", data, cbe.getId()), "ReportMemoryStatistics");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

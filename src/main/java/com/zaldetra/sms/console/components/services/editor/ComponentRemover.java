/*
 * Deletes a component on its cell and, once the cell confirms, removes it from the console.
 * deleteComponent sends a delete request over the component bus, naming the component by its data
 * id. A private consumer registered for that request handles the reply. On ACK it closes the
 * component's service views, notifies the dashboard, updates navigation, statuses and views, and
 * fires a deleted event. On NAK it shows the cell's message in the status bar.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.util.ComponentEditListenerHandler;
import com.zaldetra.sms.console.components.dashboard.consumers.ComponentDeleteDbRefreshConsumer;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.nav.NavModel;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Vector;

public class ComponentRemover {

    public ComponentRemover() {
    }

    /**
     * The request string is just the component's data id followed by "; END", sent together with
     * the identifier of its cell. The method reads no result itself; the outcome is handled only
     * in DeleteComponentDataConsumer.dataAvailable.
     */
    public void deleteComponent(SMOComponent smo) {
        StringBuffer sb = new StringBuffer();
        String smoId = smo.getSlot(Constants.DATA_ID_SLOT);
        sb.append(smoId);
        sb.append("; END");

        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(smo.getCellName()));
        v.add(sb.toString());

        // The consumer keeps the component so the reply handler knows which views, navigation
        // entries and dashboard data to remove.
        DeleteComponentDataConsumer deleteConsumer = new DeleteComponentDataConsumer(smo);

        // The consumer is registered under the same "DeleteDataItems" topic that the request uses,
        // so the reply can reach it.
        SingletonFactory.getBusInstance().addConsumer(deleteConsumer, "DeleteDataItems");
        SingletonFactory.getBusInstance().fireSyncDataRequest(deleteConsumer, "DeleteDataItems", v);
    }

    private class DeleteComponentDataConsumer implements ICBDataConsumer {
        private SMOComponent _smo = null;

        public DeleteComponentDataConsumer(SMOComponent smo) {
            _smo = smo;
        }

        public void dataAvailable(IComponentBusEvent cbe) {
            // Other requests may share the topic, so only replies whose source is this consumer
            // are handled.
            if (cbe.getSource() != this) {
                return;
            }
            CellResponseData respData = (CellResponseData)cbe.getData();
            if (respData.isACK()) {
                ServiceViews.getInstance().forcecloseAllServiceViews4SMO(_smo, true);

                IComponentBus bus = Framework.getInstance().getComponentBus();

                // A fresh dashboard consumer serves as the event source. The payload is the vector
                // [true, component] wrapped in a response object.
                ComponentDeleteDbRefreshConsumer dashboardServiceConsumer = new ComponentDeleteDbRefreshConsumer();
                bus.addConsumer(dashboardServiceConsumer, "close_database_service");

                Vector vecData = new Vector();
                vecData.add(new Boolean(true));
                vecData.add(_smo);
                CBDataAvailableEvent cae = new CBDataAvailableEvent(dashboardServiceConsumer, "close_database_service",
                                                                    new MccsResponseData(vecData, 1));
                bus.fireDataAvailable(cae, "close_database_service");
                // Remove and refresh
                ServiceViews.getInstance().smoRemoved(_smo);
                NavModel.getinstanceNavModel().fireNavModelremoved(_smo);
                StatusCache.getInstance().refreshAllCellStatuses();
                ServiceViews.getInstance().refreshAllViews(_smo);

                // Listeners hear of the deletion only after views, navigation and statuses have
                // been updated.
                ComponentEditListenerHandler.getInstance().fireComponentDeletedEvent(_smo);
   
            } else if (respData.isNAK()) {
                String msg = respData.getI18NResponseStr();
                System.out.println("NAK (DeleteComponentDataConsumer): " + msg);
                SingletonFactory.getStatusbarInstance().showStatus(msg);
            } else if (respData.isERR()) {
                System.out.println("ERROR (DeleteComponentDataConsumer)");
            }
            // Any reply from this consumer's own request unregisters it, including one that is
            // neither ACK, NAK nor ERR, so each consumer handles a single reply.
            SingletonFactory.getBusInstance().removeConsumer(this, "DeleteDataItems");
        }
    }
}

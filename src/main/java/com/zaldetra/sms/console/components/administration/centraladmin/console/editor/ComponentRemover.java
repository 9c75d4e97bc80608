/*
 * Deletes a component on its cell by firing a delete command on the DeleteDataItems bus topic
 * without waiting for the answer. DeleteComponentDataConsumer holds the component and handles the
 * response. Only on ACK does it remove the component from the console: it closes the component's
 * service views, drops it from the topology views and nav model, refreshes views and cell
 * statuses, and fires the deleted event. On NAK it shows the message in the status bar.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.console.beans.util.ComponentEditListenerHandler;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.NavModel;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Vector;

public class ComponentRemover {

    public void deleteComponent(IMOComponent smo) {
        
        StringBuffer sb = new StringBuffer();
        
        String smoId = smo.getSlot(Constants.DATA_ID_SLOT);
        sb.append(smoId);
        // The delete command is the data id followed by "; END", so data id 42 gives "42; END".
        sb.append("; END");
        
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(smo.getCellName()));
        v.add(sb.toString());                
        
        // The consumer keeps the SMO so that the ACK handling can remove it from views, navigation
        // and listeners.
        DeleteComponentDataConsumer deleteConsumer = new DeleteComponentDataConsumer(smo);
        SingletonFactory.getBusInstance().addConsumer(deleteConsumer, "DeleteDataItems");            
        // deleteComponent returns at once, and all cleanup happens when the response reaches the
        // consumer.
        SingletonFactory.getBusInstance().fireSyncDataRequest(deleteConsumer, "DeleteDataItems", v);        
    }

    private class DeleteComponentDataConsumer implements ICBDataConsumer {
        
        private IMOComponent _smo = null;
        
        public DeleteComponentDataConsumer(IMOComponent smo) {
            _smo = smo;
        }
        
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                
                CellResponseData respData = (CellResponseData) cbe.getData();
                // Only an ACK changes console state, and the deleted event is fired last, after
                // views, navigation and status caches are updated.
                if (respData.isACK()) {                                  
                    InfrastructureTopologyViews.getInstance().closeAllServiceViews4SMO(_smo);
                    //smo를 이전 data tree node에서 지워야 한다.
                    InfrastructureTopologyViews.getInstance().smoRemoved(_smo);
                    NavModel.getinstanceNavModel().fireNavModelremoved(_smo);
                    InfrastructureTopologyViews.getInstance().refreshAllViews(_smo);
                    StatusCache.getInstance().refreshAllCellStatuses(); // cache refresh                                                                                         
                    ComponentEditListenerHandler.getInstance().fireComponentDeletedEvent(_smo);
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (DeleteComponentDataConsumer): " + msg);
                    
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                } else if (respData.isERR()) {
                    System.out.println("ERROR (DeleteComponentDataConsumer)");
                }
                
                // The consumer unregisters itself after the first response addressed to it,
                // whatever the outcome.
                SingletonFactory.getBusInstance().removeConsumer(this, "DeleteDataItems");
            }
        }
    }

}

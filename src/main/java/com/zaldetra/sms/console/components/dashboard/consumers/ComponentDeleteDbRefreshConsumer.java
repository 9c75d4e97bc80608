/*
 * Handles the bus reply to a close-database-service request and removes the closed service from
 * the dashboard. For an event addressed to itself it unregisters from that data type, then checks
 * the reply type, an error code of 1 and a true Boolean at index 0. If those hold, it takes the
 * closed service from index 1 and asks the dashboard panel to refresh its profile for a delete.
 */
package com.zaldetra.sms.console.components.dashboard.consumers;

import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Vector;

public class ComponentDeleteDbRefreshConsumer implements ICBDataConsumer
{

    @Override
    public void dataAvailable(IComponentBusEvent cbe)
    {

        if (this == cbe.getSource())
        {
            Framework framewrk = Framework.getInstance();
            // Removal happens before any checks, so this consumer handles at most one reply even
            // when the reply reports failure.
            framewrk.getComponentBus().removeConsumer(this, "close_database_service");//$NON-NLS-1$

            String dataType = cbe.getDataType();
            MccsResponseData mccsrespdata = (MccsResponseData) cbe.getData();
            if (dataType != null && dataType.equals("close_database_service")) //$NON-NLS-1$
            {
                Vector vec_data = (Vector) mccsrespdata.getData();
                Boolean bResult = false;
                // Any error code other than 1, or a null vector, leaves the dashboard as it is.
                if (vec_data != null && mccsrespdata.getErrorCode() == 1)
                {
                    bResult = (Boolean) vec_data.get(0);
                    if (true == bResult.booleanValue())
                    {
                        DashboardComponentPanel dashboardComponent = DashboardComponentPanel.getInstance();
                        if (dashboardComponent != null)
                        {
                            // Index 1 must hold the SMOComponent being closed; a vector with only
                            // one element throws ArrayIndexOutOfBoundsException here, and a null
                            // entry skips the refresh.
                            SMOComponent smo = (SMOComponent) vec_data.get(1);
                            if (smo != null)
                            {
                                System.out.println(" remove service graph from dashboard " + smo.getId());
                                dashboardComponent.refreshProfile(smo, "update_services_for_delete");
                            }
                        }
                    }
                }
            }
        }

    }

}

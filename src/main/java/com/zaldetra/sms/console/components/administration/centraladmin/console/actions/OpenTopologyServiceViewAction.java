package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

/**
 * The OpenTopologyServiceViewAction is the action to support the opening of the context
 * topology relationshipsof a cause SMO.
 */
public class OpenTopologyServiceViewAction  extends AbstractIMOComponentAction
{
  private static final String SERVICE_PANEL_BUNDLE_NAME =
    "centraladmin_componentpanel";
  private static final String OPEN_SERVICE_VIEW_KEY =
    "open_topology_service_view_action";

  private static volatile OpenTopologyServiceViewAction _singleton = null;

  private InfrastructureTopologyViews _serviceViews = null;

  private static String LABEL_TXT = null;

  static
  {
    ResourceBundle bundle =
      _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);

    LABEL_TXT = bundle.getString(OPEN_SERVICE_VIEW_KEY);
  }

  /**
   * getInstance is used to provide access to the singleton instance of this class
   * @return the singleton instance
   */
  public static OpenTopologyServiceViewAction getInstance()
  {
    if (_singleton == null)
    {
      synchronized (OpenTopologyServiceViewAction.class)
      {
        if (_singleton == null)
        {
          _singleton = new OpenTopologyServiceViewAction();
        }
      }
    }
    return _singleton;
  }

  /**
   * private constructor registers the topology view producer on the Component Bus.
   */
  private OpenTopologyServiceViewAction()
  {
    super(LABEL_TXT,
          null);
    _serviceViews = InfrastructureTopologyViews.getInstance();
    // This registers under its own event type name, apart from the producer in
    // OpenImpactTopologyViewAction, "serviceViews_open_impact_view".
    _bus.addProducer(new OpenTopologyProducer(),
                     "serviceViews_open_topology_view");
  }

  /**
   * fireAction is used to open the Service Mode(cause topology) view of the
   * selected SMO
   *
   * @param event the action event
   */

  public void fireAction(ActionEvent event)
  {
    // retrieve the selected SMO

    IMOComponent smo = getSmoComponent();

    // open a View for the selected SMO

    if (smo != null)
    {
      // Mode 2 is also used by the bus producer below, and it differs from the 1 passed by the
      // impact action.
      _serviceViews.openServiceView(smo, SvcConstants.MODE_TOPOLOGY);
    }
    else
    {
      System.out.println("ERROR (OpenCauseServiceViewAction): "+
                         "Could not retrieve SMO "+getSmoId()+" from cell "+
                         getCellName());
    }
  } // end of fireAction()

  protected void verifyAccess(IMOComponent smo)
  {
    // The action is enabled only when the given SMO is readable.
    this.setEnabled(smo.isReadable());
  }
  
  
 /**
  * This answers bus requests whose data is a Vector holding the mc_udid at index 0 and the cell
  * name at index 1.
  */
 private class OpenTopologyProducer implements ICBDataProducer
  {
    public void dataRequest (IComponentBusEvent cbe)
    {
      //get data from event
      Vector v = (Vector)cbe.getData();
      String mcUdid;
      String cellName;
      IMOComponent smo;
      if(v.size()!=2)
      {
        System.out.println("ERROR (OpenTopologyServiceViewAction.OpenTopologyProducer): "+
                           "Could not open impact view:"+v);
        return;
      }
      mcUdid = (String)v.get(0);
      cellName = (String)v.get(1);
      if(cellName==null || mcUdid==null)
      {
        System.out.println("ERROR (OpenTopologyServiceViewAction.OpenTopologyProducer): "+
                           "Could not open impact view.");   
      }      

      //get the smc
      smo =IMOCache.getInstance().getSMOComponentByMcUdid(cellName,
                                                            mcUdid);
      // An SMO that exists but is not readable is skipped silently, with no log line.
      if(smo != null && !smo.isReadable())
      {
        return;
      }
      
      // open a View for the selected SMO

      if (smo != null)
      {
        _serviceViews.openServiceView(smo, SvcConstants.MODE_TOPOLOGY);
      }
      else
      {
        // Report the mc_udid and cell from the request.
        System.out.println("ERROR (OpenTopologyServiceViewAction): "+
                           "Could not retrieve SMO "+mcUdid+" from cell "+
                           cellName);
      }
    }
  }
} // end of OpenTopologyServiceViewAction

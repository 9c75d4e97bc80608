package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

/**
 * The OpenImpactTopologyViewAction is used to open a view of a SMO's
 * all context relationships, including it's cause topology, as well 
 * as the relationships associated to the SMO(s) affected by this 
 * SMO.
 *
 * @see com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory
 * @see com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews
 * @see com.zaldetra.sms.console.components.administration.centraladmin.console.actions.AbstractIMOComponentAction
 */
public class OpenImpactTopologyViewAction extends AbstractIMOComponentAction
{
  private static final String SERVICE_PANEL_BUNDLE_NAME =
    "centraladmin_componentpanel";

  // key required to access the display name for the Open Impact
  // Topology View Action
  private static final String OPEN_SERVICE_VIEW_KEY =
    "open_impact_service_view_action";

  private static volatile OpenImpactTopologyViewAction _singleton = null;

  private InfrastructureTopologyViews _serviceViews = null;
  /**
   * The bus is looked up during class initialization, before any instance exists.
   */
  private static ComponentBusCoordinator _bus = SingletonFactory.getBusInstance();
	
  // Display name fetched from the property file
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
  public static OpenImpactTopologyViewAction getInstance()
  {
    if (_singleton == null)
    {
      synchronized (OpenImpactTopologyViewAction.class)
      {
        if (_singleton == null)
        {
          _singleton = new OpenImpactTopologyViewAction();
        }
      }
    }
    return _singleton;
  }

  /**
   * private constructor registers the impact view producer on the Component Bus.
   */
  private OpenImpactTopologyViewAction()
  {
    super(LABEL_TXT,
          null);
    
    // The producer is registered here, so bus requests for this event type are answered only after
    // getInstance has been called once. Because there is a single instance, it is registered only
    // once.
    _serviceViews = InfrastructureTopologyViews.getInstance();
   
    //add producer and bus event type
    _bus.addProducer(new OpenImpactProducer(),
                     "serviceViews_open_impact_view");
  }

  /**
   * fireAction is used to open the Impact Mode(impact & topology) view of the
   * selected SMO
   *
   * @param event the action event
   */

  public void fireAction(ActionEvent event)
  {
    // retrieve the selected SMO

    IMOComponent smo = getSmoComponent();

    // open a View for the selected SMO if the SMO is found

    if (smo != null)
    {
      // Mode 1 is also used by the bus producer below, so the menu path and the bus path open the
      // same kind of view.
      _serviceViews.openServiceView(smo,
                                    1);
    }
    else
    {
      System.out.println("ERROR (OpenImpactServiceViewAction): "+
                         "Could not retrieve SMO "+getSmoId()+" from cell "+
                         getCellName());
    }
  } // end of fireAction()

  protected void verifyAccess(IMOComponent smo)
  {
    this.setEnabled(smo.isReadable());
  }
  
  /**
   * This answers "serviceViews_open_impact_view" requests. The event data is a Vector holding the
   * mc_udid at index 0 and the cell name at index 1.
   */
  private class OpenImpactProducer implements ICBDataProducer
  {
	public void dataRequest (IComponentBusEvent cbe)
    {
      //get data from event
      Vector v = (Vector)cbe.getData();
      
      if(v.size()!=2)
      {
        System.out.println("ERROR (OpenImpactServiceViewAction.OpenImpactProducer): "+
                           "Could not open impact view:"+v);
        return;
      }
      String mcUdid = (String)v.get(0);
      String cellName = (String)v.get(1);   
      
      if(cellName==null || mcUdid==null)
      {         
        System.out.println("ERROR (OpenImpactServiceViewAction.OpenImpactProducer): "+
                           "Could not open impact view.");        
      }      

      //get the smc
      IMOComponent smo =
        IMOCache.getInstance().getSMOComponentByMcUdid(cellName,
                                                       mcUdid);
      // An SMO that exists but is not readable is skipped silently, with no log line.
      if(smo != null && !smo.isReadable())
      {
        return;
      }
      
      // open a View for the selected SMO
      // if the SMO is found
      if (smo != null)
      {
        _serviceViews.openServiceView(smo,SvcConstants.MODE_IMPACT);
      }
      else
      {
        // Report the mc_udid and cell from the request.
        System.out.println("ERROR (OpenImpactServiceViewAction): "+
                           "Could not retrieve SMO "+mcUdid+" from cell "+
                           cellName);
      }     
    }
  }
} // end of OpenImpactTopologyViewAction

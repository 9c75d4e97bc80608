package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * OpenImpactsEventListAction is responsible for opening an Impacts Event List view.
 */
public class OpenImpactsEventListAction extends AbstractIMOComponentAction
{
  private static final String SERVICE_PANEL_BUNDLE_NAME =
    "centraladmin_componentpanel";

  // key required to access the display name for the Open Impacts
  // Event List Action
  private static final String ACTION_LABEL_KEY =
    "open_impacts_eventlist_action";

  private static volatile OpenImpactsEventListAction _singleton = null;

  // Display name fetched from the property file
  private static String LABEL_TXT = null;

  static
  {
    ResourceBundle bundle = _i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
    LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
  }

  /**
   * getInstance is used to provide access to the singleton instance of this class
   *
   * @return OpenImpactsEventListAction
   */
  public static OpenImpactsEventListAction getInstance()
  {
    if (_singleton == null)
    {
      synchronized (OpenImpactsEventListAction.class)
      {
        if (_singleton == null)
        {
          _singleton = new OpenImpactsEventListAction();
        }
      }
    }
    return _singleton;
  }

  /**
   * private constructor
   */
  private OpenImpactsEventListAction()
  {
    super(LABEL_TXT,
          null);
  }

  /**
   * Construct vector representing data element on Component Bus to open Impacts event list.
   *
   * @param event action event
   */
  public void fireAction(ActionEvent event)
  {
    // retrieve the selected SMO

    IMOComponent smo = getSmoComponent();

    // open a View for the selected SMO if the SMO is found

    if (smo != null)
    {
      // The bus payload is positional: cell name, collector path, new-window flag, then event
      // filter.
      Vector vec = new Vector();
      vec.addElement(getCellName());

      // The path ends in "Impacts", e.g. "cellA.<SMO_COLLECTOR>.Router.Impacts". This suffix is
      // what distinguishes it from the History list request.
      StringBuffer csb = new StringBuffer();
      csb.append(getCellName());
      csb.append(".");
      csb.append(Constants.SMO_COLLECTOR);
      csb.append(".");
      csb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
      csb.append(".");
      csb.append("Impacts");

      vec.addElement(csb.toString());
      vec.addElement(new Boolean(true)); // create new window

      // The filter matches events whose SMC id slot equals this SMO's mc_udid, quoted as is.
      StringBuffer sb = new StringBuffer();
      sb.append(Constants.EVENT_SMC_ID_SLOT);
      sb.append(" : equals '");
      sb.append(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));
      sb.append("'");

      vec.addElement(sb.toString());

      CBDataAvailableEvent cbdEvent =
        new CBDataAvailableEvent(this,
                                 "open_event_list",
                                 vec);

      // The event is fired under the same type name it carries, "open_event_list".
      SingletonFactory.getBusInstance().fireDataAvailable(cbdEvent,
                                                          "open_event_list");
    }
    else
    {
      System.out.println("ERROR (OpenEventListAction): "+
                         "Could not retrieve SMO "+getSmoId()+" from cell "+
                         getCellName());
    }
  } // end of fireAction()

  protected void verifyAccess(IMOComponent smo)
  {
    // The action is enabled only when the given SMO is readable.
    this.setEnabled(smo.isReadable());
  }
} // end of OpenImpactsEventListAction

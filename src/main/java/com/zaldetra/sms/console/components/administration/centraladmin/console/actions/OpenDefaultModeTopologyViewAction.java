package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.util.StateListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * The OpenDefaultModeTopologyViewAction is used to open a view of a SMO's
 * immediate, context relationships.
 */
public class OpenDefaultModeTopologyViewAction extends AbstractIMOComponentAction
{
  private static final String SERVICE_PANEL_BUNDLE_NAME =
    "centraladmin_componentpanel";
  private static final String OPEN_SERVICE_VIEW_KEY =
    "open_default_mode_service_view_action";

  private static volatile OpenDefaultModeTopologyViewAction _singleton = null;

  private InfrastructureTopologyViews _serviceViews = null;
  private static StateMachineCoordinator _stateCoord = null;

  private static String LABEL_TXT = null;

  /**
   * The label is read once, when the class loads, so it exists before the constructor passes it to
   * the superclass. A missing bundle key makes class initialization fail.
   */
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

  public static OpenDefaultModeTopologyViewAction getInstance()
  {
    // This creates the instance lazily under a class-level lock. The second null check inside the
    // lock stops two racing callers from each building an instance.
    if (_singleton == null)
    {
      synchronized (OpenDefaultModeTopologyViewAction.class)
      {
        if (_singleton == null)
        {
          _singleton = new OpenDefaultModeTopologyViewAction();
        }
      }
    }
    return _singleton;
  }

  /**
   * private constructor obtains reference to the singleton state machine coordinator.
   */

  private OpenDefaultModeTopologyViewAction()
  {
    super(LABEL_TXT,
          null);
    _serviceViews = InfrastructureTopologyViews.getInstance();
    // _stateCoord is static but is only assigned here, so it is set once the singleton has been
    // created.
    _stateCoord = SingletonFactory.getStateMachineInstace();
  } // end of OpenDefaultModeTopologyViewAction() constructor()

  /**
   * fireAction is used to open the default, Service Mode view of the
   * selected SMO
   *
   * @param event the action event
   */

  public void fireAction(ActionEvent event)
  {
    // retrieve the selected SMO

    IMOComponent smo = getSmoComponent();

    // open a View for the selected SMO
    // if the SMO is found

    if (smo != null)
    {
      Component comp =
        (Component)getValue("action_state_component_key");

      // The component is cleared from the action's values before the state is entered, so it
      // drives only one state change. A later firing with no new component opens the view without
      // entering the state.
      if (comp != null)
      {
        putValue("action_state_component_key",
                  null);

        _stateCoord.enterState("service_view_open_new",
                               new StateListener(comp));
      }

      _serviceViews.openServiceView(smo);
    }
    else
    {
      System.out.println("ERROR (OpenDefaultModeServiceViewAction): "+
                         "Could not retrieve SMO "+getSmoId()+" from cell "+getCellName());
    }
  } // end of fireAction()

  protected void verifyAccess(IMOComponent smo)
  {
    // The action is disabled when no SMO is given; otherwise it follows the SMO's read access.
    this.setEnabled((smo!=null)&&smo.isReadable());
  }
} // end of OpenDefaultModeTopologyViewAction

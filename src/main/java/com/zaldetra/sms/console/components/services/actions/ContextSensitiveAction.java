/*
 * Wraps one cell-defined action as a Swing action for the selected component. It either runs the
 * action directly or first collects its arguments in a dialog. Outside the central-admin module,
 * components from central-admin or passive cells are blocked. Otherwise the action needs an edit
 * right, write access and a component that is not under maintenance.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionArgsDialog;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.Action;

public class ContextSensitiveAction extends AbstractSMOComponentAction
{
  private String _strActionName = "";

  CellAction _cellAction;

  public ContextSensitiveAction(CellAction cellAction)
  {
    super(cellAction.getDisplayName(), null);
    _cellAction = cellAction;
    _strActionName = cellAction.getName();
    // The action's name, not the display name passed to the superclass, is stored as NAME and as
    // both descriptions.
    putValue(Action.NAME, _strActionName);
    putValue(Action.SHORT_DESCRIPTION, _strActionName);
    putValue(Action.LONG_DESCRIPTION, _strActionName);
    _internalName = cellAction.getID();
  }

  public void verifyAccess(SMOComponent smo)
  {
    if (smo == null)
    {
      setEnabled(false);
      return;
    }
    String mOwner = getModuleOwner();
    // With a null owner this branch is skipped, so the ACL, write and maintenance checks decide.
    if (mOwner != null && !mOwner.equals("centraladmin") && smo != null
        && (smo.isSMOFromCAcell() || smo.isSMOcellPassive()))
    {
      setEnabled(false);
    }
    else
    {
      boolean canEdit = SingletonFactory.getAclInstance().isAccessEnabled("services_tab_edit_component_basics");
      setEnabled(canEdit && smo.isWritable() && !smo.isUnderMaintenance());
    }
  }

  @Override
  public void destruct()
  {
    super.destruct();
  }

  /**
   * This class manages the operation to be done on the performAction method of this action.
   */
  public void fireAction(ActionEvent event)
  {
    SMOComponent smo = getSmoComponent();
  	if(smo == null) {
  		return;
  	}
    // check if args are passed in
    if (_cellAction.hasArgs())
    {
      // The dialog receives both the action and the component and gathers the arguments itself.
      CellActionArgsDialog dialog = new CellActionArgsDialog(_cellAction, smo);
      dialog.setVisible(true);
    }
    else
    {
      // Without arguments the action runs at once, by name, with an empty argument list.
      DataOperationDelegate.getInstance().executeCellAction(smo, _strActionName, new LinkedList<>());
    }

  }

}

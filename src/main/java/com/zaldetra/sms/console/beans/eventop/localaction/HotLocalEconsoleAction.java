/*
 * Wraps a configured hot local action as a console action. The constructor copies the hot action's
 * name and tip, resolves the matching LocalAction through LocalActionMgr by name, shows a status
 * message when none is found, and starts disabled. checkEnableStandard turns the action on only
 * when a local action was found and the argument is a non-empty LinkedList. fireAction then either
 * runs the local action at once on that list or opens LocalActionArgsDialog to collect argument
 * values first.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

public class HotLocalEconsoleAction extends AbstractConsoleAction

{
  private HotLocalAction _hotAction;
  
  private LocalAction    _localAction;
  
  private static DebugCoordinator  _debug  =  
    SingletonFactory.getDebugInstance();
   
  private static I18NCoordinator   _i18n   =    
   SingletonFactory.getI18NInstance(); 
  
  private static final ResourceBundle _bundle = _i18n.getResource("hot_local_actions");
  
  private static StatusbarCoordinator _statusCoord =
    SingletonFactory.getStatusbarInstance(); 
  
  private static final String NO_LOCAL_ACTION_MSG = "missing_local_action_status_msg";
  
  public HotLocalEconsoleAction(String name, Icon icon, HotLocalAction hotAction) 
  {
  
  	super(name, icon);
  	
  	_hotAction = hotAction;
  	// _internalName is an inherited field; it and Action.NAME both take the hot action's name.
  	_internalName = _hotAction.getName();
  	putValue(Action.NAME, _hotAction.getName());
  	// Tips that are null or whitespace-only are skipped, so both descriptions stay unset.
  	if ((_hotAction.getTip()!=null)&&(_hotAction.getTip().trim().length()>0))
  	{
  	  putValue(Action.SHORT_DESCRIPTION, _hotAction.getTip());
  	  putValue(Action.LONG_DESCRIPTION, _hotAction.getTip());
  	}
  	
  	_localAction = LocalActionMgr.getInstance().getAction(_hotAction.getLocalActionName());
  	// A missing local action is reported on the status bar, with its name as the message argument.
  	// The object is still built and stays disabled.
  	if (_localAction == null)
  	{
  	   String[] msgArgs = new String[]{_hotAction.getLocalActionName()};
  	  String msg = MsgUtil.formatMessage("BMC-BIX010060I",msgArgs);
      _statusCoord.showStatus(msg);
  	}
  	this.setEnabled(false);
  	  	
  }
  
  protected void checkEnableStandard()
  {
    // A non-null argument that is not a LinkedList, or a missing local action, leaves the enabled
    // state as it was.
    if (actionArg == null)
    {
    	this.setEnabled(false);
    }
    else if (_localAction !=null & actionArg instanceof LinkedList)
    {
       if (((LinkedList)actionArg).size()==0)
      {
        this.setEnabled(false);
      }
      else
      {
      	this.setEnabled(true);
      }
    }    
  }
  
  protected void fireAction(ActionEvent event) 
  {
	LinkedList cellEventsList = ( LinkedList )actionArg;
    // With no declared arguments there is nothing to ask, so the action runs at once on the
    // selected events. Otherwise the modal dialog collects the values and runs the action itself.
    if (_localAction.getArguments().size()<=0)
	{
       ExecutableLocalAction exe = new ExecutableLocalAction();
       exe.setLocalAction(_localAction);
       LocalActionMgr.getInstance().executeLocalAction(cellEventsList, exe);
	}
	else
	{
      LocalActionArgsDialog dialog = new LocalActionArgsDialog(cellEventsList,_localAction);
      dialog.setVisible(true);
	}
  }
}

/*
 * Default factory that always builds a TreeViewMediator, passing its arguments straight through.
 * Because the mediator's constructor wires every view, each call creates a new event list panel,
 * details pane and set of sub-views and hands them to the given panel.
 */
package com.zaldetra.sms.console.components.treeview.tvmediator;

import com.zaldetra.sms.console.components.treeview.OpenEventScriptable;
import com.zaldetra.sms.console.components.treeview.componentpanel.ITreeViewComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

public class TreeViewMediatorCreator
   implements ITreeViewMediatorCreator
{
    public ITreeViewMediator createMediator
                                (IPluggableComponentContainer container,
                                 IPluggableComponent          component,
                                 ITreeViewComponentPanel      pnl,
                                 OpenEventScriptable          scriptable)
   {
      return new TreeViewMediator(container, component, pnl, scriptable);
   }

}

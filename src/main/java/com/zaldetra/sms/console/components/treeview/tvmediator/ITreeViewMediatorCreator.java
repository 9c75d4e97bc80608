/*
 * Factory contract for tree view mediators. It takes the hosting container, the owning component,
 * the panel that receives the sub-views and the scriptable to wire, and returns a mediator built
 * from them.
 */
package com.zaldetra.sms.console.components.treeview.tvmediator;

import com.zaldetra.sms.console.components.treeview.OpenEventScriptable;
import com.zaldetra.sms.console.components.treeview.componentpanel.ITreeViewComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

public interface ITreeViewMediatorCreator
{
   public ITreeViewMediator createMediator
                               (IPluggableComponentContainer container,
                                IPluggableComponent          component,
                                ITreeViewComponentPanel      componentPanel,
                                OpenEventScriptable          scriptable);
}

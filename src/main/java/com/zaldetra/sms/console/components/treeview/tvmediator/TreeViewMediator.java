/*
 * Concrete tree view mediator with no behaviour of its own. The constructor only passes its four
 * arguments to the abstract base, so all wiring of engines, event lists and sub-views happens
 * during that super call. The panel is populated by the time construction returns.
 */
package com.zaldetra.sms.console.components.treeview.tvmediator;

import com.zaldetra.sms.console.components.treeview.OpenEventScriptable;
import com.zaldetra.sms.console.components.treeview.componentpanel.ITreeViewComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

public class TreeViewMediator
   extends AbstractTreeViewMediator
{

   //--------------------------------------------------------------------
   //  constructor / destruction
   //--------------------------------------------------------------------

   public TreeViewMediator
                    (IPluggableComponentContainer container,
                     IPluggableComponent          component,
                     ITreeViewComponentPanel      pnl,
                     OpenEventScriptable          scriptable)
   {
      super(container, component, pnl, scriptable);
   }
}

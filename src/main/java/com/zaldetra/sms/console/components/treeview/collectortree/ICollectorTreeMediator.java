package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.IMediator;

/**
 * Ancilliary abstaction for the CollectorTreeMediator.
 *
 */
public interface ICollectorTreeMediator
   extends IMediator
{

}

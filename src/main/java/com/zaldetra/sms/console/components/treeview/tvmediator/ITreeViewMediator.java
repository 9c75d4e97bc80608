/*
 * Tree view mediator contract: teardown, a user-login notice, and coordinating the two event list
 * mediators.
 */
package com.zaldetra.sms.console.components.treeview.tvmediator;

import com.zaldetra.sms.console.components.treeview.IMediator;

public interface ITreeViewMediator
   extends IMediator
{
    public void destruct         ();
    public void handleUserLoggedIn ();    
   public void coordinateEventListMediatorAndSynchronizedEventListMediator();
}

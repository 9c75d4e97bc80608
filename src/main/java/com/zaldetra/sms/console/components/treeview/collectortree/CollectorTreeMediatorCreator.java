/*
 * Factory that returns a new CollectorTreeMediator for the given tree view mediator, collector
 * tree panel and event list mediator, so callers depend only on the ICollectorTreeMediator
 * interface.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

import javax.swing.JPanel;

/**
 * Implementation of the creator interface ICollectorTreeMediatorCreator
 * 
 * @see ICollectorTreeMediatorCreator 
 *
 */
public class CollectorTreeMediatorCreator
   implements ICollectorTreeMediatorCreator
{

   public ICollectorTreeMediator createMediator(ITreeViewMediator treeViewMediator, JPanel collectorTreePanel, IEventListMediator eventListMediator) {
       return new CollectorTreeMediator(treeViewMediator, collectorTreePanel, eventListMediator);
   }
}

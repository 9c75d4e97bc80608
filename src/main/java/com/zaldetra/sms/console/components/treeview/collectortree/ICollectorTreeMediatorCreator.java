package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

import javax.swing.JPanel;

/**
 * Abstract Factory Interface for the creation of an
 * ICollectorTreeMediator.
 * 
 *
 */
public interface ICollectorTreeMediatorCreator {

   /**
    * Makes a call to the factory which create a CollectorTreeMediator object.
    *  
    * @param treeViewMediator the ITreeViewMediator for the whole component.
    * @param collectorTreePanel the collector tree panel.
    * @param eventListMediator the mediator for the event lists.
   */
   public ICollectorTreeMediator createMediator(ITreeViewMediator treeViewMediator, JPanel collectorTreePanel, IEventListMediator eventListMediator);

}

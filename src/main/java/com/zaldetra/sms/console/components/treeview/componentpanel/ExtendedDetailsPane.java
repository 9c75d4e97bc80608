/*
 * Shows extended details for the event picked in the event list, inside a panel that can be
 * toggled on and off. The constructor gets shared coordinators, builds an ExtendedDetails in
 * cell-event mode and subscribes to "event_selections". Each valid selection stores its first
 * event and, while shown, pushes it to the details view at once. showDetails adds or removes that
 * view and feeds it the stored event, so a selection made while hidden appears once shown.
 */
package com.zaldetra.sms.console.components.treeview.componentpanel;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * <p>Title:  Extended Details Pane for Trio classes</p>
 * <p>Description: For the extended details pane</p>
 */

public class ExtendedDetailsPane extends JPanel implements IDetailPane {
		
	/** Stores a copy of the component bus */
	private ComponentBusCoordinator _bus;

	/** Resource coordinator */
	private ResourceCoordinator _resource_coord;

	/** I18n cooridnator */
	private I18NCoordinator _i18n_coord;

	/** Configuration operations coordinator */
	private ConfigurationCoordinator _configCoord;

	/** Stores the Extended Details Pane */
	private ExtendedDetails _details;
	
	/**
	 * Set only by showDetails; decides whether a new selection reaches _details immediately.
	 */
	private boolean isExtDetailsShown = false;

	/**
	 * Latest selected event, or null when the list was null or empty; kept while hidden so
	 * showDetails can replay it.
	 */
	private CellEvent _ce;
	
	private IEventListMediator _elm;
	
	/**
	 * constructor
	 */
	public ExtendedDetailsPane(IPluggableComponentContainer container, IEventListMediator elm)
	{
		setLayout(new BorderLayout());
		
		_bus = TreeViewSingletonFactory.getBusInstance();
		_resource_coord = TreeViewSingletonFactory.getResourceInstance();
		_i18n_coord = TreeViewSingletonFactory.getI18NInstance();
		_configCoord = TreeViewSingletonFactory.getConfigInstance();
									
		_elm = elm;
		
		_details = new ExtendedDetails(container, ExtendedDetails.CELLEVENTMODE);
		
		_bus.addConsumer(new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// An invalid selection leaves _ce and the hot action argument unchanged.
				if (_elm.isEventSelectionValid(cbe.getSource(), (LinkedList)cbe.getData())) {
					
					LinkedList l = (LinkedList)cbe.getData();
					CellEvent ce = null;
					
					// Set the current cell event to be the first item in the list
					if (l != null && l.size() > 0) {
						ce = (CellEvent)l.get(0);
					}

					_ce = ce;

					// Set the cell event
					if (isExtDetailsShown) {
						_details.setCellEvent(_ce);
					}
					// Passes the whole list, not just its first event, so the action sees every
					// selected event.
					EventOperationDelegate.getInstance().setHotLocalActionArgument(l);
				}
			}
		}, "event_selections");
	}
	
	public void showDetails(boolean show){
		isExtDetailsShown = show;
		if (show) {
			remove(_details);
			// With no constraint, BorderLayout places the re-added view in the center.
			add(_details);
			_details.setCellEvent(_ce);
			// Needed because the children changed after the panel may already be on screen.
			revalidate();
			repaint();
		}
		else{
			remove(_details);
			revalidate();
			repaint();
		}
				
	}
}

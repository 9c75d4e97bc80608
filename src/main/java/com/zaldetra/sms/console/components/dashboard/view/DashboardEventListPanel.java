package com.zaldetra.sms.console.components.dashboard.view;

import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.control.DashboardEventListControl;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel class that hosts the event list view of the dashboard.
 */
public class DashboardEventListPanel extends JPanel{

    /**
     * This field is static, so each new panel replaces the reference shared by all instances.
     */
    private static ComponentBusCoordinator _busCoord= null;

    private DashboardComponentPanel _parentPanel    = null;

    private Object _syncLock = new Object();
    
    private SMOComponent _selectedSmo=null;
    
    /**
     * main constructor
     * 
     * @param parentPanel
     */
    public DashboardEventListPanel(DashboardComponentPanel parentPanel) {
        super();
        // set the parent
        _parentPanel = parentPanel;
        
        // get the bus reference
        _busCoord = SingletonFactory.getBusInstance();
        
        setLayout(new BorderLayout());
    }

    private void getEventList(SMOComponent newSMOComponent){
    }

    public void stop() {
    	
    }

   
    /*
     * Replaces the panel contents with the event list view of the controller.
     */
    public void reloadEventList(DashboardEventListControl controller) {
    	// Replaces all children with the controller's view. A failure while refreshing the UI is
    	// printed, not thrown.
    	removeAll();
        add(controller.getEventListView(), BorderLayout.CENTER);
        // This function updates the component tree for this container.
        // It iterates through the contents of this container and invokes
        // the updateUI() on each component.
		try
		{
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
			System.out.println("DashboardEventListPanel.reloadEventList -> SwingUtilities.updatecompomentTreeUI "+e);
		}
    }


	public void removeEventList() 
	{
		removeAll();
		// An empty panel keeps the center region filled while no event list is shown.
		add(new JPanel(), BorderLayout.CENTER);
		try
		{
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
			System.out.println("DashboardEventListPanel.removeEventList -> SwingUtilities.updatecompomentTreeUI "+e);
		}
		// The selection is cleared only here; reloadEventList keeps it.
		_selectedSmo = null;
	}


	/**
	 * @param _selectedSmo the _selectedSmo to set
	 */
	public void setSelectedSmo(SMOComponent _selectedSmo) 
	{
		this._selectedSmo = _selectedSmo;
	}


	/**
	 * @return SMOComponent the _selectedSmo
	 */
	public SMOComponent getSelectedSmo() 
	{
		return _selectedSmo;
	}
	

}

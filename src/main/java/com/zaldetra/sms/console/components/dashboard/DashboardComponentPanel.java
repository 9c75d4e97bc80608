package com.zaldetra.sms.console.components.dashboard;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfile;
import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.beans.dashboard.utilities.DashboardUtilities;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.util.gui.PentaSplitPaneComponentPanel;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfileAction;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfilePanelAction;
import com.zaldetra.sms.console.components.dashboard.control.DashboardEventListControl;
import com.zaldetra.sms.console.components.dashboard.view.CausalComponentsPanel;
import com.zaldetra.sms.console.components.dashboard.view.ComponentHomepagePanel;
import com.zaldetra.sms.console.components.dashboard.view.DashboardEventListPanel;
import com.zaldetra.sms.console.components.dashboard.view.ImportantObjectPanel;
import com.zaldetra.sms.console.components.dashboard.view.ServiceGraphPanel;
import com.zaldetra.sms.console.components.mccomponent.CellDataTypeWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.views.SVController;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * One instance per console, reached through getInstance. It lays out five panes: important
 * objects, causal components and the event list at left positions 1 to 3, the service graph on the
 * right, and the component homepage at the bottom. While a profile is loaded, a timer re-applies
 * that profile periodically.
 */
public class DashboardComponentPanel extends JPanel
{
	/**
	 * This stays null until the four-argument getInstance has run, so getInstance() may return
	 * null before then.
	 */
	public static DashboardComponentPanel _singleton = null;
	public static DashboardRefreshTask _refreshTimerTask = null;

	private Timer _refreshTimer;
	public static final String BUNDLE_NAME = "componentpanel";
	public static final String LOADING = "dashbaord_profile_loading";

	private static String ERROR_CELL_NOT_FOUND = "error.cell.not.found";

	private static final ResourceCoordinator _resCoord;
	private static ComponentBusCoordinator _busCoord;
	private static ResourceBundle _bundle;
	private static String _userName = null;

	private ICBDataConsumer _addEventListConsumer;

	private DashboardPentaSplitPane _dashboardPentaSplitPane = null;
	private boolean profileCellConnected = false;
	private boolean _loggedIn;
	private String ID = null;
	private ICBDataConsumer _cellStatusConsumer;


	/**
	 * The static block runs before the field initializers declared further down. This means
	 * REFRESH_TIME_PERIOD is set here first and then set again at its declaration, and both give
	 * 60000 ms.
	 */
	static
	{
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);

		_resCoord = com.zaldetra.sms.console.beans.eventop.SingletonFactory.getResourceInstance();
		_busCoord =
				com.zaldetra.sms.console.beans.eventop.SingletonFactory.getBusInstance();
		_debug =
				com.zaldetra.sms.console.beans.eventop.SingletonFactory.getDebugInstance();
		_configCoord =
				com.zaldetra.sms.console.beans.eventop.SingletonFactory.getConfigInstance();
		REFRESH_TIME_PERIOD = 60*1000;
	}
	public static DashboardComponentPanel getInstance()
	{
		return _singleton;
	}

	/**
	 * Only the first call builds the panel; later calls return the same instance and ignore their
	 * arguments.
	 */
	public static DashboardComponentPanel getInstance(IPluggableComponentContainer container, String name,String ID, DashboardComponentMainPanel panel)
	{
		if(_singleton==null)
			_singleton = new DashboardComponentPanel(container, name,ID, panel);
		return _singleton;
	}


	/** Creates a new instance of dashboard component */
	private DashboardComponentPanel(IPluggableComponentContainer container, String name,String ID,DashboardComponentMainPanel panel)
	{
		_mainDashboardPanel = panel;
		_userName = _mainDashboardPanel.getUserName();
		this.ID = ID;

		areOtherPanelsClosed = true;

		// Registered on "ChangedCellStatus". destruct removes it from the same topic.
		_cellStatusConsumer = new CellStatusListener();
		_busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");

		// Create the split pane and place the sub panels into it
		_dashboardPentaSplitPane = new DashboardPentaSplitPane();

		_impObjPanel = new ImportantObjectPanel(this);
		_dashboardPentaSplitPane.setLeftPanel(_impObjPanel, true, 1);

		_causalComponentsPanel = new CausalComponentsPanel(this);
		_dashboardPentaSplitPane.setLeftPanel(_causalComponentsPanel,true, 2);


		_eventListPanel = new DashboardEventListPanel(this);
		_dashboardPentaSplitPane.setLeftPanel(_eventListPanel,true, 3);

		_serviceGraphPanel = new ServiceGraphPanel(this);
		_dashboardPentaSplitPane.setRightPanel(_serviceGraphPanel,true);

		//Add the component homepage in a scrollpane
		_componentHomePage = new ComponentHomepagePanel(this);
		JScrollPane scrollPane = new JScrollPane(_componentHomePage);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(scrollPane);
		_dashboardPentaSplitPane.setBottomPanel(bottomPanel,true);

		setLayout( new BorderLayout() );
		add( BorderLayout.CENTER, _dashboardPentaSplitPane );


		// A source that is null or not a DashboardEventListControl clears the event list instead
		// of reloading it.
		_addEventListConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				Object obj = cbe.getSource();
				if(obj == null || !(obj instanceof DashboardEventListControl))
				{
					_eventListPanel.removeEventList();
				}
				else
				{
					_debug.debugIt(" Reload event list for "+ obj.toString(), "dashboard", 3);
					_eventListPanel.reloadEventList((DashboardEventListControl) obj);
				}
			}
		};
		com.zaldetra.sms.console.beans.eventop.SingletonFactory
		.getBusInstance()
		.addConsumer(_addEventListConsumer, "add_event_list");

	}

	public void reloadCausalComponent(SMOComponent component)
	{
		_causalComponentsPanel.reload(component);
	}

	public void refreshServiceGraphView(boolean ignoreRefreshCheck)
	{
		_serviceGraphPanel.refreshServiceGraphPanel(ignoreRefreshCheck);
	}

	public void updateServiceGraphView(SVController serviceGraphPane, SMOComponent smo)
	{
		_serviceGraphPanel.reloadServiceGraphPanel(serviceGraphPane, smo);
	}


	/**
	 * Reloads the component homepage panel with the given component
	 * @param component
	 */
	public void updateComponentHomePage(SMOComponent component)
	{
		_componentHomePage.reloadComponentHomePage(component);
	}

	/**
	 * Sub panels are null-checked, but the event list panel is assumed to exist. This also stops
	 * the refresh timer, so callers that want periodic refresh must schedule a new one afterwards.
	 */
	public void clear(boolean refreshToolbar)
	{
		if (_serviceGraphPanel != null)
			_serviceGraphPanel.clear();
		if (_impObjPanel != null)
			_impObjPanel.clear();
		if (_causalComponentsPanel != null)
			_causalComponentsPanel.clear();
		if(_componentHomePage!=null)
			_componentHomePage.clear();
		_eventListPanel.removeEventList();

		if(refreshToolbar)
		{
			com.zaldetra.sms.console.beans.eventop.SingletonFactory
			.getToolbarInstance().unloadDropDown(ShowProfileAction.getInstance());
		}

		if(_refreshTimer != null)
		{
			_refreshTimer.cancel();
			_refreshTimer = null;
			_debug.debugIt("Dynamic filter option in Dashboard Refresh timer task : STOPPED on logout", "dashboard", 3);
		}
		if(_refreshTimerTask != null)
		{
			_refreshTimerTask.cancel();
			_refreshTimerTask = null;
		}

		// Taken again from the main panel, which keeps the logged-on user's name, so clearing the
		// panes for a profile load keeps it.
		_userName = _mainDashboardPanel.getUserName();
	}

	public String getUserName()
	{
		return _userName;
	}

	public void updateEventList(SMOComponent component)
	{
		// open event list
		Vector vec = new Vector();
		// Consumers read this vector by position: cell name, impacts key, a false flag, the slot
		// filter, then the component name.
		vec.addElement(component.getCellName());

		StringBuffer csb = new StringBuffer();
		// The key has the form cell.collector.class.Impacts. For example, cell "c1" and class "X"
		// give "c1.<SMO_COLLECTOR>.X.Impacts".
		csb.append(component.getCellName());
		csb.append(".");
		csb.append(Constants.SMO_COLLECTOR);
		csb.append(".");
		csb.append(component.getSlot(Constants.CLASS_SLOT_NAME));
		csb.append(".");
		csb.append("Impacts");
		vec.addElement(csb.toString());
		vec.addElement(new Boolean(false));

		StringBuffer sb = new StringBuffer();
		// restrict the events to those whose smc_id is the selected component's udid
		sb.append(Constants.EVENT_SMC_ID_SLOT);
		sb.append(" : equals '");
		sb.append(component.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));
		sb.append("'");

		vec.addElement(sb.toString());
		vec.addElement(component.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
		CBDataAvailableEvent cbdEvent = new CBDataAvailableEvent(this, "open_event_list", vec);
		_debug.debugIt(" update event list for following : "+ vec.toString(), "dashboard", 3);
		// The event is created with the name "open_event_list" but is published on the
		// "open_dashboard_event_list" topic.
		com.zaldetra.sms.console.beans.eventop.SingletonFactory.getBusInstance().fireDataAvailable(cbdEvent, "open_dashboard_event_list");
		_eventListPanel.setSelectedSmo(component);
	}

	/**
	 * Refreshes the current dashboard profile according to the given action type
	 * @param smo the SMO the action refers to, may be null
	 * @param actionType
	 */
	public void refreshProfile(SMOComponent smo, String actionType)
	{
		// actionType must not be null. smo may be null except for "update_services_for_delete"
		// under the static method, where its udid slot is read.
		if(_dashbaordProfile == null)
			return;

		//An SMO was deleted and the dashboard profile uses the static selection method
		if(actionType.equals("update_services_for_delete") &&
				_dashbaordProfile.getDashboardProfileComponentSelectionMethod().equals("StaticMethod"))
		{
			String smoInServices = smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);

			//get List of static CIs
			List componentList = _dashbaordProfile.getDashboardProfileStaticCIsInList();

			// now check if current removed smo is in the list
			if(componentList.remove(smoInServices))
			{
				// Current component is in the list

				if(_impObjPanel != null)
				{
					_impObjPanel.clear();
				}

				List userGroups = null;
				MccsChannel channel = MccsSingletonFactory.getChannelInstance();
				IXSClient _tempClient = channel.getIXSClient();
				Collection _userGroups = new ArrayList();
				
				// collect the current user's groups, one per line
				try
			    {
			      // The server returns groups as one string with one group per line.
			      String _currentUsersGroups = _tempClient.getUserGroups();
			      String strTempGroups = _currentUsersGroups;
			      StringTokenizer strTok = new StringTokenizer(strTempGroups, "\n");
			      while (strTok.hasMoreTokens()) {
			        _userGroups.add(strTok.nextElement());
			      }

			    }
			    catch (MccsException mexp)
			    {
			      System.out.println("Unable to retrieve Groups. Received an exception : " + mexp);
			      com.zaldetra.sms.console.beans.eventop.SingletonFactory.getDebugInstance().debugIt("Unable to retrieve Groups.", 3);
			    }
				//set selected component list to dashbaord profile
				_dashbaordProfile.setDashboardProfileStaticCIToShow(componentList);

				// now we need to get the entry from dashboard index profile and update them as well
				DashboardIndexProfile indexProfile = DashboardIndexProfiles.getInstance().getDashboardIndexProfileByName(_userName, _userGroups.isEmpty() ? null : (String)_userGroups.toArray()[0], _dashbaordProfile.getDashboardProfileName());
				// The index entry is found by user name, first group (none if no group came back)
				// and profile name, and is then rewritten from the profile whose static list just
				// lost the deleted udid.
				DashboardIndexProfiles.getInstance().updateDashboardProfileIndex(_dashbaordProfile, indexProfile);

				if(componentList.size() >= 0)
				{
					// Passing false reloads the important objects table without clearing the other
					// panes or resetting the layout.
					loadProfile(_dashbaordProfile, false);

				}
				closeServiceGraphIfOpen(smo);

			}
			else
			{
				// Current component is not on our dashboard
				if(areOtherPanelsClosed == false)
				{
					refreshServiceGraphView(true);
				}
			}
		}
		else // dynamic refresh
		{
			//1) Dashboard Profile is selected or refreshed
			//2) A Service graph or CellID is modified
			if(actionType.equals("dynamic_filter_profile_selected") ||
					actionType.equals("update_services_for_mod"))
			{
				// Reloads in place, without clearing panes. The timer task uses this path with a
				// null smo.
				loadProfile(_dashbaordProfile, false);					}

			//3) Refresh the open service graph
			if(areOtherPanelsClosed == false && _serviceGraphPanel.getSMOComponent() != null)
			{
				boolean ignoreRefreshCheck = false;
				if(actionType.equals("update_services_for_add"))
				{
					// An added service forces a graph refresh, bypassing the panel's own refresh
					// check.
					ignoreRefreshCheck = true;
				}

				refreshServiceGraphView(ignoreRefreshCheck);
			}
		}

		// always refresh these panels if any is open
		if(areOtherPanelsClosed == false)
		{
			// always auto refresh causal component panel with last selected SMO
			reloadCausalComponent(_serviceGraphPanel.getSMOComponent());

			// always auto refresh component homepage with last selected SMO
			updateComponentHomePage(_serviceGraphPanel.getSMOComponent());

			// if last selected SMO is same as the given SMO
			if(_lastSelectedComponent != null && smo != null)
			{
				if(smo.getId().equals(_lastSelectedComponent.getId()))
				{
					// remove event list as SMO is required for it
					_eventListPanel.removeEventList();
				}
			}
			// whenever an smo is added or deleted from any panel we must check
			// for event list availability and remove the event list if required
			removeEventListIfNeeded();
		}
	}

	/**
	 * checks for event list availability and make eventlist null if required
	 * 
	 */
	private void removeEventListIfNeeded()
	{
		// The event list is kept only while its SMO's id is still listed in the important objects
		// pane or the causal components pane.
		SMOComponent eventListSmo = _eventListPanel.getSelectedSmo();
		if(eventListSmo != null)
		{
			if(!_impObjPanel.getUdidList().contains(eventListSmo.getId()) &&
					!_causalComponentsPanel.getUdidList().contains(eventListSmo.getId()))
			{
				_eventListPanel.removeEventList();
			}
		}
	}
	public void removeEventList()
	{
		_eventListPanel.removeEventList();
	}

	/**
	 * This method clears all sub panels and loads the selected profile data in all sub panels
	 * @param profile the selected dashboard profile
	 */
	public boolean loadProfile(DashboardProfile profile)
	{
		// The previous timer is stopped first so that two refresh tasks never run against the same
		// panel.
		if(_refreshTimer != null)
		{
			_refreshTimer.cancel();
			_refreshTimer = null;
			_debug.debugIt("Dynamic filter option in Dashboard Refresh timer task : STOPPED previous", "dashboard", 3);
		}
		if(_refreshTimerTask != null)
		{
			_refreshTimerTask.cancel();
			_refreshTimerTask = null;
		}


		// reset panel setting and close service graph and all stuff
		areOtherPanelsClosed = true;
		clearPaneLists();
		setLastSelectedPane(null);

		boolean success = loadProfile(profile, true);

		// The new timer is created only after loadProfile(profile, true), because that call's
		// clear(false) cancels and nulls any running timer.
		_refreshTimerTask = new DashboardRefreshTask();
		// A daemon timer does not keep the JVM alive. Its task runs on the timer's background
		// thread and hands each refresh to the Swing event thread.
		_refreshTimer = new Timer(true);

		String cellName = profile.getDashboardProfileCellName();
		CellDataTypeWrapper type = MCCompSingletonFactory
		.getMCCompDataSiteInstance().getCell(cellName);
		// For example, a poll frequency of 30 gives a period of 30000 ms.
		REFRESH_TIME_PERIOD = type.getPollFrequency() * 1000L; // convert to milliseconds

		if(REFRESH_TIME_PERIOD <= 0)
			REFRESH_TIME_PERIOD = 1000*60*1; // if poll frequency is 0

		// The first refresh runs immediately, then repeats every REFRESH_TIME_PERIOD ms.
		if(_refreshTimer != null)
			_refreshTimer.schedule(_refreshTimerTask, new java.util.Date(), REFRESH_TIME_PERIOD);

		// Publish a watchdog
		_serviceGraphPanel.publishWatchDog(McCellCache.getInstance().getCellByName(cellName).getCellId());

		return success;
	}

	/**
	 * A null profile, or one without a cell name, falls back to the current profile; if there is
	 * none, this returns false. A disconnected cell leaves the current profile unchanged and
	 * returns false.
	 */
	public boolean loadProfile(DashboardProfile profile, boolean clearPanels)
	{
		// See which cell the profile is targeting
		if(profile == null || (profile.getDashboardProfileCellName() == null))
		{
			if(_dashbaordProfile == null)
				return false;
			profile = _dashbaordProfile;
		}

		// Check if the cell is connected or not
		IMcCell profileCell = McCellCache.getInstance().getCellByName(profile.getDashboardProfileCellName());
		if(profileCell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED)
		{
			_debug.debugIt("Profile cell "+ profileCell.getName() +" is DISCONNECTED yet.", "dashboard",
					3);
			com.zaldetra.sms.console.beans.eventop.SingletonFactory
			.getStatusbarInstance().showStatus(
					com.zaldetra.sms.console.util.MsgUtil.formatMessage(
							"BMC-BIX010158E", new Object[]
							{profile.getDashboardProfileCellName(), profile.getDashboardProfileName()}));

			return false;
		}
		else
		{
			_debug.debugIt("Profile cell "+ profileCell.getName() +" CONNECTED...", "dashboard",
					3);
		}

		// The profile is adopted only after its cell is known to be connected.
		_dashbaordProfile = profile;

		if(clearPanels)
		{
			// clear(false) also cancels the refresh timer and leaves the toolbar drop-down loaded.
			clear(false);
		}

		_impObjPanel.loadTable(profile);

		if(clearPanels)
		{
			left3Visible = Boolean.valueOf(_configCoord
					.getConfParam(PentaSplitPaneComponentPanel.SHOW_LEFT3_PANE_CONF,
							PentaSplitPaneComponentPanel.SHOW_LEFT3_PANE_DEFAULT))
							.booleanValue();
			rightVisible = Boolean.valueOf(_configCoord
					.getConfParam(PentaSplitPaneComponentPanel.SHOW_RIGHT_PANE_CONF,
							PentaSplitPaneComponentPanel.SHOW_RIGHT_PANE_DEFAULT))
							.booleanValue();
			bottomVisible = Boolean.valueOf(_configCoord
					.getConfParam(PentaSplitPaneComponentPanel.SHOW_BOTTOM_PANE_CONF,
							PentaSplitPaneComponentPanel.SHOW_BOTTOM_PANE_DEFAULT))
							.booleanValue();

			left3Visible = profile.isEventPaneToShow();
			rightVisible = profile.isGraphPaneToShow();
			bottomVisible = profile.isCausalCIHomepagePaneToShow();

			// Reset the pane layout and toggle buttons for the loaded profile
			_dashboardPentaSplitPane.resetPanel(left3Visible, rightVisible, bottomVisible, true, !DashboardUtilities.isCIEMCell(profileCell.getCellId()));
			_dashboardPentaSplitPane.resetToggleButtons(left3Visible, rightVisible, bottomVisible);
		}

		// mark that a profile has been loaded for the first time
		if (!_mainDashboardPanel.isDefaultProfileLoadedFirstTime())
			_mainDashboardPanel.setDefaultProfileLoadedFirstTime(true);

		return true;
	}


	private class DashboardRefreshTask extends TimerTask
	{
		public void run()
		{
			_debug.debugIt("Dynamic filter option in Dashboard Refresh timer task : Refreshing profile .. ", "dashboard", 3);
			// The panes and the profile are the event thread's, so the refresh runs there.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					refreshProfile(null, "dynamic_filter_profile_selected");
				}
			});
		}
	}


	/**
	 * The event source is the CellIdentifier and the data is the string "connected" or
	 * "disconnected"; any other value is ignored. The data must not be null.
	 */
	private class CellStatusListener implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{
			CellIdentifier cellId = (CellIdentifier)cbe.getSource();
			String connect = (String)cbe.getData();
			if( connect.equals("connected") )
			{
				// Any cell connecting enables the show-profile action.
				ShowProfilePanelAction.getInstance().putValue("action_argument", new Boolean(true));
				if(_dashbaordProfile != null)
				{
					if(_dashbaordProfile.getDashboardProfileCellName() != null &&
							_dashbaordProfile.getDashboardProfileCellName().equals(cellId.getIdentifier()))
					{
						// The one-argument loadProfile also restarts the refresh timer for the
						// reconnected cell.
						loadProfile(_dashbaordProfile);
					}
				}
			}
			else if( connect.equals("disconnected") )
			{
				// The action is disabled only when no cached cell remains connected.
				if(noCellConnected())
				{
					ShowProfilePanelAction.getInstance().putValue("action_argument", new Boolean(false));
				}
				boolean isloggedin = Dashboard.getLoginStatus();
				if(_dashbaordProfile != null)
				{
					if(_dashbaordProfile.getDashboardProfileCellName() != null
							&& isloggedin)
					{
						if(_dashbaordProfile.getDashboardProfileCellName().
								equals(cellId.getIdentifier()))
						{
							//then if the current dashboard profile
							// has same cell name as MC cell which is going down right now, hence
							// clear the dashboard
							clear(false);
							String msg = "This dashboard ("+_dashbaordProfile.getDashboardProfileName()+") cannot be displayed."+
							" Cell "+_dashbaordProfile.getDashboardProfileCellName()+" is down and cannot supply the data for this dashboard.";
							com.zaldetra.sms.console.beans.eventop.SingletonFactory.getStatusbarInstance()
							.showStatus(msg);
						}
					}
				}
			}
		}
	}


	/**
	 * Unregisters the component bus consumers of this component
	 */
	public void destruct()
	{
		// Each consumer is removed from the topic it was registered on and then set to null, so a
		// second call does nothing.
		if(_cellStatusConsumer != null)
		{
			_busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
			_cellStatusConsumer = null;
		}

		if(_addEventListConsumer != null)
		{
			com.zaldetra.sms.console.beans.eventop.SingletonFactory
			.getBusInstance()
			.removeConsumer(_addEventListConsumer, "add_event_list");
			_addEventListConsumer = null;
		}
	}

	/**
	 * Also returns true when the cell cache returns null or an empty list.
	 */
	public boolean noCellConnected()
	{
		List cells = McCellCache.getInstance().getCells();
		if(cells != null && cells.size()>0)
		{
			for(int i=0; i<cells.size(); i++)
			{
				IMcCell cell = (IMcCell)cells.get(i);
				if(cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED)
				{
					return false;
				}

			}
		}
		return true;
	}

	public DashboardComponentPanel getMe()
	{
		return this;
	}

	public DashboardProfile getDashbaordProfile()
	{
		return _dashbaordProfile;
	}

	public void closeServiceGraphIfOpen(SMOComponent smo)
	{
		_serviceGraphPanel.closeServiceGraph(smo);
	}

	public void setAreOtherPanelsClosed(boolean areOtherPanelsClosed)
	{
		this.areOtherPanelsClosed = areOtherPanelsClosed;

	}

	public DashboardComponentMainPanel getMainDashboardPanel()
	{
		return _mainDashboardPanel;
	}

	public void setLastSelectedComponent(SMOComponent smo)
	{
		_lastSelectedComponent = smo;
	}

	public void clearPaneLists()
	{
		_impObjPanel.clearComponentLists();
	}

	public void setLastSelectedPane(String selectedPane)
	{
		_lastSelectedPane = selectedPane;
	}

	public String getLastSelectedPane()
	{
		return _lastSelectedPane;
	}



	private DashboardProfile _dashbaordProfile;

	/**
	 * While this is true, refreshProfile skips refreshing the service graph, causal components and
	 * homepage. The constructor and loadProfile set it to true.
	 */
	private boolean areOtherPanelsClosed;

	private ServiceGraphPanel _serviceGraphPanel = null;
	private ImportantObjectPanel _impObjPanel = null;
	private CausalComponentsPanel _causalComponentsPanel = null;
	private ComponentHomepagePanel _componentHomePage = null;
	private DashboardEventListPanel _eventListPanel = null;

	private DashboardComponentMainPanel _mainDashboardPanel;

	/**
	 * These are written by loadProfile(profile, true) from the loaded profile's pane flags.
	 */
	boolean left3Visible = true;
	boolean rightVisible = true;
	boolean bottomVisible = true;

	private SMOComponent _lastSelectedComponent = null;
	private String _lastSelectedPane = null;
	private static long REFRESH_TIME_PERIOD = 1000*60*1;
	private static DebugCoordinator _debug;
	private static ConfigurationCoordinator _configCoord;

}

/*
 * Manages the tabbed panel of service views as one shared instance. Each view is a controller
 * named smoId#cell#timestamp, and later lookups, closes and status-group cleanup parse that name
 * back. Views are opened by direct calls, by drag and drop, or by repeat opens that cycle through
 * the existing tabs for the same SMO, up to a static limit. A view can be floated into a frame,
 * docked again, locked against bulk closes, or closed when its cell goes away or its root leaves
 * the cache. The selection in the selected tab drives the extended-details panel and the targets
 * of the shared component actions. Every open, float, dock and close path must keep the tab pane,
 * the floating and locked lists, the selection-listener map and the open counter in step.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.beans.floatablejpnl.FloatActionMenuItem;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.FederationLaunchMediator;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.TransferableSMOComponent;
import com.zaldetra.sms.console.components.services.actions.AssociateMonitorsAction;
import com.zaldetra.sms.console.components.services.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.actions.OpenDefaultModeServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOStatusEvent;
import com.zaldetra.sms.console.components.services.cache.SMOStatusListener;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.cache.StatusImageCache;
import com.zaldetra.sms.console.components.services.nav.SMONavNode;
import com.zaldetra.sms.console.components.services.nav.TransferableSMONavNode;
import com.zaldetra.sms.console.components.services.util.SmoStatus;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.dnd.AbstractDTListener;
import com.quamevan.apps.console.Console;
import com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ServiceViews extends JPanel implements FloatableTabListener {
	/**
	 * Drop-action mask given to both the DropTarget and DTListener, so the target and the listener
	 * accept the same actions.
	 */
	private int VIEW_ACCEPTABLE_ACTIONS = 3;

	private static final String STATUS_GROUP = "ServiceViews Status Group";
	private static final String CLASS_NAME = ServiceViews.class.getName();
	private final static Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * The drop listener is offered only these two flavors, and drop handles each one separately.
	 */
	private static DataFlavor[] supportedFlavors = {
			TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR,
			TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR };

	private static final String BUNDLE_NAME = "view";
	private static final String FLOAT_MENUITEM_LABEL_KEY = "float_menuitem_label";
	private static final String CLOSE_MENUITEM_LABEL_KEY = "close_menuitem_label";
	private static final String LOCK_MENUITEM_LABEL_KEY = "lock_menuitem_label";
	private static final String UNLOCK_MENUITEM_LABEL_KEY = "unlock_menuitem_label";

	/**
	 * Keys that setDetailProviderMode looks up in ExtendedDetails; each one names a detail
	 * provider whose visibility depends on the view mode.
	 */
	public static final String PROVIDER_RELATION = "ProviderRelationshipEditor";
	public static final String CONSUMER_RELATION = "ConsumerRelationshipEditor";
	public static final String CAUSE_ROOTSEARCH = "CauseRootSearch";
	public static final String IMPACT_ROOTSEARCH = "ImpactRootSearch";
	public static final String TOPOLOGY_DETAIL = "TopologyDetailProvider";
	public static final String SLA_DETAIL = "SLMDetailProvider";
	/**
	 * Backgrounds used to build status icons, so that a view's icon matches whether its tab is the
	 * selected one.
	 */
	private static final Color SELECTED_TAB_COLOR = UIManager
			.getColor("TabbedPane.selected");
	private static final Color DESELECTED_TAB_COLOR = UIManager
			.getColor("TabbedPane.background");

	/**
	 * Default cap on open views. The static block replaces it with the "max_serviceviews" system
	 * property when that value parses as an int; for example -Dmax_serviceviews=20 allows 20
	 * views.
	 */
	private static int MAX_OPEN_VIEWS = 10;
	private static String MAX_OPEN_VIEWS_PROPERTY = "max_serviceviews";
	/**
	 * Static count shared by all open and close paths: each opened view adds one and each closed
	 * view removes one. It also switches the edit action's argument.
	 */
	private static int _numOpenViews = 0;

	/**
	 * These coordinators are set in the static block, which runs when the class is initialized and
	 * so before getInstance can build the instance whose constructor uses them.
	 */
	private static ResourceBundle _bundle;
	private static ServiceViews _singleton = null;
	private static StatusbarCoordinator _status;
	private static StateMachineCoordinator _stateCoord;
	private static ComponentBusCoordinator _busCoord;
	private static final MenuCoordinator _menuCoord;
	private static ResourceCoordinator _resCoord;
	private static IXSUtil _ixsUtil;

	private FloatableTabbedPane _tabPane;
	private boolean _useFloat;
	private boolean _autoDock;
	private boolean _autoFloat = true;
	private ExtendedDetails _extDetails;
	/**
	 * Maps each docked controller to its selection listener, so the same listener instance can be
	 * removed later. A floated controller has no entry until it is docked again.
	 */
	private Map _registeredSmoSelListeners;
	/**
	 * The previously selected controller, kept so that a tab change repaints the tab being left as
	 * well as the new one.
	 */
	private SVController _lastSelectedController = null;
	private List _floatingControllers = null;
	/**
	 * Bulk closes skip the views in this list. isServiceViewLocked tests membership here; the '*'
	 * on the title only displays the lock.
	 */
	private List _lockedControllers = null;
	private ChangeListener _tabChangelistner = null;
	private ChangeListener _tabModelchangelistner = null;
	private DropTarget _dropTarget;
	/**
	 * Mode used by the one-argument openServiceView. In setDetailProviderMode, mode 2 shows the
	 * topology provider and, when SLM is present, the SLA provider.
	 */
	private int _defaultMode = 2;

	private boolean _isSLMPresent = false;
	/**
	 * Set only after a check finishes without an exception, so a failed check runs again on the
	 * next isSLMPresent call.
	 */
	private boolean _slmChecked = false;
	/**
	 * Filled from the cross-launch properties by isSLMPresent. crossLaunchSLM reads _slaInterface,
	 * so it depends on isSLMPresent having run first.
	 */
	private String _slaProductCode = null;
	private String _slaInterface = null;

	/**
	 * Fetched lazily from _extDetails by setDetailProviderMode. The login-state consumer clears
	 * most of them so that they are looked up again.
	 */
	private IDetailProvider _edpProvider;
	private IDetailProvider _edpConsumer;
	private IDetailProvider _edpCause;
	private IDetailProvider _edpImpact;
	private IDetailProvider _edpTopology;
	private IDetailProvider _edpSLADetails;

	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	public static ServiceViews getInstance() {
		if (_singleton == null) {
			_singleton = new ServiceViews();
		}
		return _singleton;
	}

	private ServiceViews() {
		// Login-state events carry a Vector whose first element is a Boolean. When it is false,
		// the cached providers and the SLM check are reset so both are redone on next use.
		_busCoord.addConsumer(new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				Vector data = (Vector) ((MccsResponseData) cbe
						.getData()).getData();
				boolean state = ((Boolean) data
						.get(0)).booleanValue();
				if (state == false) {
					_edpProvider = null;
					_edpConsumer = null;
					_edpCause = null;
					_edpImpact = null;
					_edpTopology = null;

					_isSLMPresent = false;
					_slmChecked = false;
				}
			}

		}, "produce_login_state");
		// Rename events carry [cell, id, name] and retitle the tabs whose root id matches.
		_busCoord.addConsumer(new NameChangeConsumer(),
				"service.component.name.change");

		PanelConfigController.start();
		// Float label for the tab pane's own menu; the popup below gets a separate float item only
		// when floating is allowed.
		_tabPane = new FloatableTabbedPane(_bundle
				.getString("float_menuitem_label"));

		setLayout(new BorderLayout());
		add("Center", _tabPane);

		// The popup built here reads _useFloat as it stands now. GlobalConfigListener builds a new
		// popup on each configuration event.
		JPopupMenu popup = createTabPopupMenu();
		_tabPane.setPopupMenu(popup);
		_tabPane.addFloatableTabListener(this);

		_tabChangelistner = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				SVController controller = (SVController) _tabPane
						.getSelectedComponent();

				// Repaints both the tab being left and the new tab, so each one picks up its
				// selected or deselected icon color.
				setTabStatusIcon(_lastSelectedController);
				setTabStatusIcon(controller);

				_lastSelectedController = controller;
				// Switches the detail providers to the new tab's mode. controller is null when no
				// tab remains selected.
				if (controller != null)
					setDetailProviderMode(controller.getCurrentMode());
			}

		};
		_tabPane.addChangeListener(_tabChangelistner);

		SingleSelectionModel model = _tabPane.getModel();
		// Selection-model changes reload the details panel and the action targets for the SMO
		// selected in the selected tab.
		_tabModelchangelistner = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				showDetails4SelectedComponent();
			}

		};
		model.addChangeListener(_tabModelchangelistner);

		// Synchronized wrappers, because listeners and cache callbacks read and change these
		// collections from outside the constructor.
		_registeredSmoSelListeners = Collections
				.synchronizedMap(new HashMap());

		_floatingControllers = Collections.synchronizedList(new LinkedList());
		_lockedControllers = Collections.synchronizedList(new LinkedList());

		GlobalConfigMediator.getInstance().addConfigurationListener(
				new GlobalConfigListener());
		CellCache.getInstance()
				.addCellStatusListener(new SVCellStatusListener());

		// The drop target covers the whole tab pane and is active from the start.
		_dropTarget = new DropTarget(_tabPane, VIEW_ACCEPTABLE_ACTIONS,
				new DTListener(), true);

		// The group holds the root SMO of every open view. openServiceView adds to it, and
		// removeSmoFromStatGrp removes an SMO once its last view closes.
		StatusCache.getInstance().createSmoGroup("ServiceViews Status Group");
		StatusCache.getInstance().addSMOStatusListener(
				new StatusGroupListener());
	}

	/**
	 * Called once per opened view; sets "action_argument" to true whenever at least one view is
	 * open.
	 */
	public static void incrementOpenCounter() {
		_numOpenViews++;

		if (_numOpenViews > 0) {
			EditComponentAction.getInstance().putValue("action_argument",
					new Boolean(true));
		}
	}

	/**
	 * Sets the argument back to false when the count falls to zero or below.
	 */
	public static void decrementOpenCounter() {
		_numOpenViews--;

		if (_numOpenViews <= 0) {  
			EditComponentAction.getInstance().putValue("action_argument",
					new Boolean(false));
		}
	}

	public void refreshAllViews() {
		refreshAllViews(null);
	}

	/**
	 * Refreshes every docked view. When changedSMO equals a view's selected SMO, the details panel
	 * is reloaded for it so the details follow the change. Floating views are then refreshed
	 * without touching the details; with a null argument the views are only refreshed.
	 */
	public void refreshAllViews(SMO changedSMO) {
		for (int i = 0; i < _tabPane.getTabCount(); i++) {
			SVController controller = (SVController) _tabPane.getComponent(i);
			controller.refresh();

			if (changedSMO != null) {
				SMO tmp = controller.getSelectedSmo();
				if ((tmp != null) && (tmp.equals(changedSMO))) {
					showSmoDetails(tmp);
				}
			}
		}
		if(_floatingControllers.size() > 0) {
			Iterator floatIter = _floatingControllers.iterator();
			while (floatIter.hasNext()) {
				SVController controller = (SVController) floatIter.next();
				controller.refresh();
			}
		}
	}

	private class NameChangeConsumer implements ICBDataConsumer {
		/**
		 * Matches on id only, not on cell, and builds the title from the new name and the root's
		 * cell; for example "Payroll" on cellA gives "Payroll@cellA".
		 */
		public void dataAvailable(IComponentBusEvent cbe) {
			Vector v = (Vector) cbe.getData();
			String cell = (String) v.get(0);
			String id = (String) v.get(1);
			String name = (String) v.get(2);

			for (int i = 0; i < _tabPane.getTabCount(); i++) {
				SVController controller = (SVController) _tabPane.getComponent(i);
				String smoId = controller.getRootSMO().getId();
				if (id.equals(smoId)) {
					StringBuffer tl = new StringBuffer();
					tl.append(name);
					tl.append("@");
					tl.append(controller.getRootSMO().getCellName());
					String tabLabel = tl.toString();
					_tabPane.setTitleAt(i, tabLabel);
				}
			}
		}
	}

	public void setExtendedDetails(ExtendedDetails extDetails) {
		_extDetails = extDetails;
	}

	public void openServiceView(SMOComponent smo, int mode) {
		// At the limit, the status bar shows the limit and no view is created. With a limit of 10
		// and 10 views open, the 11th request stops here.
		if (_numOpenViews >= MAX_OPEN_VIEWS) {
			String[] args = { String.valueOf(MAX_OPEN_VIEWS) };
			String msg = MsgUtil.formatMessage("BMC-BIX010136I", args);
			_status.showStatus(msg);
			return;
		}
		SVController controller = new SVController(smo, mode, "services");

		// The name is the unique id that getAllControllers4SMO, getAllControllers4Cell and
		// closeServiceView use to find and parse views.
		String uid = createUniqueID(smo);
		controller.setName(uid);

		// Switches the detail providers to the new view's mode before the view is shown.
		setDetailProviderMode(controller.getCurrentMode());

		SmoSelectionListener smoLstnr = new SmoSelectionListener();
		// The listener is stored so that float and close can remove this same instance.
		_registeredSmoSelListeners.put(controller, smoLstnr);
		controller.addSmoListener(smoLstnr);

		FloatableServiceFrame frame = new FloatableServiceFrame(smo);

		int ndx = _tabPane.getTabCount();

		// The label is "name@cell" and the tooltip is "class:name@cell"; for example Payroll on
		// cellA of class Svc gives "Payroll@cellA" and "Svc:Payroll@cellA".
		StringBuffer tl = new StringBuffer();
		tl.append(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
		tl.append("@");
		tl.append(smo.getCellName());
		String tabLabel = tl.toString();

		StringBuffer tabTip = new StringBuffer();
		tabTip.append(smo
				.getSlot(Constants.CLASS_SLOT_NAME));
		tabTip.append(":");
		tabTip.append(tabLabel);

		StatusCache.getInstance().getSmoStatus(
				smo.getCellName(), smo.getId());

		ImageIcon icn = null;

		// Adds the root to the status group so its status changes reach the group listeners.
		StatusCache.getInstance().addSmo2Group("ServiceViews Status Group", smo);

		CellIdentifier cell = smo.getCellId();
		Color tabColor = null;
		// By precedence this reads (not primary and not active) or HA. The passive color is used
		// for a non-primary inactive cell, or whenever the model holds an HA component.
		if (!(cell.isPrimaryConnection()) && !(cell.isCellActive()) || controller.isHAComponentInModel())
			tabColor = ServiceViewUtils.getPassiveColor();

		// `&` on booleans evaluates both sides. The view floats only when both allow_float and
		// auto_float are true; otherwise it is appended as the last tab and selected, which fires
		// the tab listeners.
		if (_useFloat & _autoFloat)
			_tabPane.createAndFloat(tabLabel, icn, controller,
					tabTip.toString(), ndx, frame, tabColor);
		else {
			_tabPane.insertTab(tabLabel, icn, controller, tabTip.toString(),
					ndx, frame, tabColor);
			_tabPane.setSelectedComponent(controller);
		}

		_tabPane.validate();
		_tabPane.repaint();

		// The count rises only after the view is placed, whether floated or docked.
		incrementOpenCounter();
		_stateCoord.exitState("service_view_open_new");
	}

	public void openServiceView(SMOComponent smo) {
		openServiceView(smo, _defaultMode);
	}

	public void ctrlOpenServiceView(SMOComponent smo) {
		// Each repeat call moves to the next tab of the same SMO. With tabs [A,B,C] and B
		// selected, the loop stops with controllerNum 2 and C is shown. With C selected,
		// controllerNum 3 equals the size, so it wraps to A. With none of them selected, A is
		// shown.
		List controllers = getAllControllers4SMO(smo);
		if ((controllers == null) || (controllers.size() == 0)) {
			openServiceView(smo);
		} else {
			Iterator i = controllers.iterator();
			int currentSelectedIndex = _tabPane.getSelectedIndex();
			boolean smoAlreadySelected = false;
			int controllerNum = 0;
			while (i.hasNext()) {
				controllerNum++;
				SVController controller = (SVController) i.next();
				int index = _tabPane.indexOfComponent(controller);
				if (currentSelectedIndex == index) {
					smoAlreadySelected = true;
					break;
				}
			}
			SVController controllerToShow = null;
			if (!smoAlreadySelected)
				controllerToShow = (SVController) controllers.get(0);
			else if (controllerNum < controllers.size())
				controllerToShow = (SVController) controllers.get(controllerNum);
			else {
				controllerToShow = (SVController) controllers.get(0);
			}
			_tabPane.setSelectedComponent(controllerToShow);

			_stateCoord.exitState("service_view_open_new");
		}
	}

	public void forcecloseAllServiceViews4SMO(SMO smo, boolean b) {
		// When b is true, locked views of the SMO are unlocked first so that
		// closeAllServiceViews4SMO closes them as well.
		if (b) {
			List controllers = getAllControllers4SMO(smo);

			if (controllers != null) {
				Iterator i = controllers.iterator();
				while (i.hasNext()) {
					SVController controller = (SVController) i.next();
					if (isServiceViewLocked(controller)) {
						lockServiceView(controller, false);
					}
				}
			}
		}
		closeAllServiceViews4SMO(smo);
	}

	public void closeAllServiceViews4SMO(SMO smo) {
		// The index advances only when nothing is removed, because a removal shifts the later
		// elements down. Floating views match on id alone and are closed even when locked.
		int i = 0;
		while (i < _floatingControllers.size()) {
			SVController controller = (SVController) _floatingControllers.get(i);
			SMO root = controller.getRootSMO();
			if (root.getId().equals(smo.getId())) {
				FloatableServiceFrame frame = (FloatableServiceFrame) _tabPane
						.getFloatableFrame(controller);
				_floatingControllers.remove(controller);

				SmoSelectionListener smoLstnr = (SmoSelectionListener) _registeredSmoSelListeners
						.get(controller);
				controller.removeSmoListener(smoLstnr);
				_registeredSmoSelListeners.remove(controller);

				_tabPane.remove(controller);

				// A floating view has a frame, which is destroyed after its tab is removed.
				frame.destruct();
				decrementOpenCounter();
			} else {
				i++;
			}
		}

		// Docked views of this SMO are closed unless locked. Each view's tab-status entry is
		// removed by index before the tab goes, because the index is lost once the tab is removed.
		List controllers = getAllControllers4SMO(smo);
		if (controllers != null) {
			Iterator iter = controllers.iterator();
			while (iter.hasNext()) {
				SVController controller = (SVController) iter.next();
				if (!isServiceViewLocked(controller)) {
					_tabPane.removeTabIndexInTabStatusMap(_tabPane.getTabStatusMap(),
							_tabPane.indexOfComponent(controller));
					SmoSelectionListener smoLstnr = (SmoSelectionListener) _registeredSmoSelListeners
							.get(controller);
					controller.removeSmoListener(smoLstnr);
					_registeredSmoSelListeners.remove(controller);
					_tabPane.remove(controller);
					decrementOpenCounter();
				}
			}
		}
		// Runs after the closes, so the status group drops the SMO only when no view of it
		// remains.
		removeSmoFromStatGrp(smo.getCellName(), smo.getId());
	}

	public void closeAllServiceViews() {
		// Walks backwards because each close removes a tab and shifts the later indices. Locked
		// docked tabs are skipped.
		for (int i = _tabPane.getTabCount(); i > 0; i--) {
			SVController controller = (SVController) _tabPane
					.getComponent(i - 1);
			if (!isServiceViewLocked(controller)) {
				closeServiceView(controller);
			}
		}

		// closeServiceView removes the controller from the list, so walk it backwards
		for (int i = _floatingControllers.size(); i > 0; i--) {
			SVController controller = (SVController) _floatingControllers
					.get(i - 1);
			closeServiceView(controller);
		}
	}

	public void clearExtendedDetails() {
		_extDetails.setSmcObject(null);
	}

	public void showSmoDetails(SMO smo) {
		if (smo != null) {
			// Details use the deep copy from the cache. When the cache has none, the panel is
			// given null and the warning label is left as it was.
			SMO deepSmo = SMOCache.getInstance().getDeepSMOComponent(
					smo.getCellName(), smo.getId());
			_extDetails.setSmcObject(deepSmo);

			CellIdentifier cell = null;
			if (deepSmo != null)
				cell = deepSmo.getCellId();

			if (cell == null) {
				return;
			}
			// A non-primary cell that is inactive gets a warning icon and the passive-cell
			// message; otherwise the label is cleared.
			if (!(cell.isPrimaryConnection()) && !(cell.isCellActive()))
				_extDetails.setLabelText(_resCoord
						.getImageResource("WARNING.gif"),
						ServiceViewUtils.getHACellPassiveMessage(cell));
			else
				_extDetails.setLabelText(null, "");
		} else {
			clearExtendedDetails();
		}
	}

	public void tabFloated(FloatableTabEvent event) {
		// A floated view stops driving the details panel: its selection listener is removed and
		// the view is tracked in the floating list.
		SVController controller = (SVController) event.getComponent();

		SmoSelectionListener smoLstnr = (SmoSelectionListener) _registeredSmoSelListeners
				.get(controller);
		controller.removeSmoListener(smoLstnr);
		_registeredSmoSelListeners.remove(controller);

		_floatingControllers.add(controller);
	}

	/**
	 * Reattaches a selection listener, keeps the view counted as open and restores the '*' lock
	 * marker on the title.
	 */
	public void tabDocked(FloatableTabEvent event) {
		SVController controller = (SVController) event.getComponent();

		SmoSelectionListener smoLstnr = new SmoSelectionListener();
		_registeredSmoSelListeners.put(controller, smoLstnr);
		controller.addSmoListener(smoLstnr);

		// Once docked, the floating-only loops no longer visit this controller.
		_floatingControllers.remove(controller);

		if (isServiceViewLocked(controller))
			setlocktitle(controller);
	}

	public void tabAdded(FloatableTabEvent event) {
	}

	public void tabRemoved(FloatableTabEvent event) {
		// Stops the removed view, and hides and disposes its floating frame if it has one.
		SVController control = (SVController) event.getComponent();
		
		if (control != null) {
			control.stop();
			control = null;
			Frame f = event.getFloatableFrame();
			if (f != null) {
				f.setVisible(false);
				f.dispose();
			}
		}
	}

	public boolean isSLMPresent() {
		ClientPlatform mCP = null;
		CMDBFederationPlatform cmdbfed = null;

		// Runs the full check until one succeeds; after that the cached answer is returned.
		if (_slmChecked == false) {

			try {
				try {
					Console newconsole = Console.getConsole();

					long start = System.currentTimeMillis();
					// Off the event thread, waits with no upper limit until Console.getConsole()
					// returns non-null; on it, returns without marking the check done.
					while (newconsole == null && !SwingUtilities.isEventDispatchThread()) {
						Thread.sleep(1000);
						newconsole = Console.getConsole();
					}
					if (newconsole == null)
						return _isSLMPresent;
					long end = System.currentTimeMillis();
					LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()",
							"Time taken to get console" + (end - start));

					mCP = newconsole.getClientPlatform();

				} catch (Exception e) {
					throw e;
				}

				// Product code and cross-launch interface come from CrossLaunch.properties under
				// "integrations".
				Properties props = _ixsUtil.getPropertyList("integrations",
						"CrossLaunch.properties");
				_slaProductCode = props
						.getProperty(Constants.CMDB_SLM_PRODUCT_KEY);
				_slaInterface = props.getProperty(Constants.CMDB_SLM_INTERFACE_KEY);

				if (mCP != null) {

					// The platform is fetched by class name and asked whether the SLM product code
					// is registered. Only a registered product sets the flag to true.
					cmdbfed = (CMDBFederationPlatform) mCP
							.getPlatform("com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform");
					LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()",
							"CMDB federation platform " + cmdbfed);

					boolean isProductRegistered = cmdbfed.isProductRegistered(_slaProductCode);

					LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()",
							"is SLM Present boolean " + isProductRegistered);

					if (isProductRegistered)
						_isSLMPresent = true;
				} else {
					LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent()",
							"ERROR:Not able to get Client Platform");
				}

				_slmChecked = true;
			}

			catch (Exception e) {
				e.printStackTrace();
				LOGGER.logp(Level.FINEST, CLASS_NAME, "isSLMPresent() ",
						"Error getting data from cmdb,hence returning "
								+ _isSLMPresent);
			}
		}
		return _isSLMPresent;
	}

	public void crossLaunchSLM(ISmc smc) {
		// Uses _slaInterface, which is set only by isSLMPresent.
		FederationLaunchMediator.getInstance().launchEntryPoint(smc,
				_slaInterface, SingletonFactory.getComponent(),
				SingletonFactory.getContainer());
	}

	private void setDetailProviderMode(int mode) {
		// When any provider is missing, the thread sleeps 500 ms once, then fetches all six up to
		// 3 times before going on with whatever is still null.
		int count = 0;
		// the detail providers may not be registered yet; retry a few times
		while ((_edpProvider == null) || (_edpConsumer == null) || (_edpCause == null)
				|| (_edpImpact == null) || (_edpTopology == null)
				|| (_edpSLADetails == null)) {
			if (count == 0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
				}
			}

			if (count < 3) {
				count++;
				_edpProvider = _extDetails.getProviderListInMode(PROVIDER_RELATION);
				_edpConsumer = _extDetails.getProviderListInMode(CONSUMER_RELATION);
				_edpCause = _extDetails.getProviderListInMode(CAUSE_ROOTSEARCH);
				_edpImpact = _extDetails.getProviderListInMode(IMPACT_ROOTSEARCH);
				_edpTopology = _extDetails.getProviderListInMode(TOPOLOGY_DETAIL); 
				_edpSLADetails = _extDetails.getProviderListInMode(SLA_DETAIL);
			} else
				break;
		}

		// Posted to the event thread. Mode 0 shows provider and cause, mode 1 shows consumer and
		// impact, and mode 2 shows topology plus SLA when SLM is present. Any other mode changes
		// nothing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (mode == 0) {
					_extDetails.hideProvider(_edpConsumer);
					_extDetails.hideProvider(_edpImpact);
					_extDetails.hideProvider(_edpTopology);
					_extDetails.hideProvider(_edpSLADetails);

					_extDetails.showProvider(_edpProvider);
					_extDetails.showProvider(_edpCause);
				}
				else if (mode == 1) {
					_extDetails.hideProvider(_edpProvider);
					_extDetails.hideProvider(_edpCause);
					_extDetails.hideProvider(_edpTopology);
					_extDetails.hideProvider(_edpSLADetails);

					_extDetails.showProvider(_edpConsumer);
					_extDetails.showProvider(_edpImpact);
				}
				else if (mode == 2) {
					_extDetails.hideProvider(_edpProvider);
					_extDetails.hideProvider(_edpCause);
					_extDetails.hideProvider(_edpConsumer);
					_extDetails.hideProvider(_edpImpact);

					_extDetails.showProvider(_edpTopology);
					// On the event thread isSLMPresent does not wait for a Console; without one
					// the SLA details stay hidden until a later check.
					if (isSLMPresent() == false) {
						_extDetails.hideProvider(_edpSLADetails);
					} else {
						_extDetails.showProvider(_edpSLADetails);
					}
				}
			}
		});
	}

	// Unique id format: smoId#cellName#timestamp
	private String createUniqueID(SMO smo) {
		StringBuffer sb = new StringBuffer();
		sb.append(smo.getId());
		sb.append("#");
		sb.append(smo.getCellName());
		sb.append("#");
		// For example id 42, cell cellA and time 123456 give "42#cellA#123456".
		sb.append(System.currentTimeMillis());
		return sb.toString();
	}

	private String getSmoID4Unique(String uniqueID) {
		// Takes everything before the first '#', so "42#cellA#123456" gives "42"; ids are expected
		// to contain no '#'.
		return uniqueID.substring(0, uniqueID.indexOf("#"));
	}

	private String getSmoCell4Unique(String uniqueID) {
		// Takes the text between the first and the last '#', so "42#cellA#123456" gives "cellA". A
		// cell name containing '#' still comes through whole.
		int ndx = uniqueID.indexOf("#");
		return uniqueID.substring(ndx + 1, uniqueID.lastIndexOf("#"));
	}

	private List getAllControllers4SMO(SMO smo) {
		// Returns null for a null smo; callers check for that.
		List controllers = null;
		if (smo != null)
			controllers = getAllControllers4SMO(smo.getCellName(), smo.getId());
		return controllers;
	}

	private List getAllControllers4SMO(String cell, String smoid) {
		// Matches the prefix "id#cell#". The trailing '#' keeps id 4 from matching a view of id
		// 42. The result may be empty but is never null.
		LinkedList c4s = new LinkedList();

		StringBuffer sb = new StringBuffer();
		sb.append(smoid);
		sb.append("#");
		sb.append(cell);
		sb.append("#");

		for (int i = 0; i < _tabPane.getTabCount(); i++) {
			Component c = _tabPane.getComponent(i);
			if (c.getName().startsWith(sb.toString()))
				c4s.add(c);
		}

		return c4s;
	}

	private List getAllControllers4Cell(String cell) {
		// Matches "#cell#" at index 1 or later, which means after a non-empty id. Docked tabs are
		// scanned first, then floating controllers.
		LinkedList c4s = new LinkedList();

		StringBuffer sb = new StringBuffer();
		sb.append("#");
		sb.append(cell);
		sb.append("#");

		for (int i = 0; i < _tabPane.getTabCount(); i++) {
			Component c = _tabPane.getComponentAt(i);
			if (c.getName().indexOf(sb.toString()) >= 1) {
				c4s.add(c);
			}
		}
		if (_floatingControllers.size() > 0) {
			for (int i = 0; i < _floatingControllers.size(); i++) {
				SVController controller = (SVController) _floatingControllers
						.get(i);
				if (controller.getName().indexOf(sb.toString()) >= 1) {
					c4s.add(controller);
				}
			}
		}

		return c4s;
	}

	private List getAllControllers() {
		// Every tab component followed by every floating controller.
		LinkedList c4s = new LinkedList();

		for (int i = 0; i < _tabPane.getTabCount(); i++) {
			c4s.add(_tabPane.getComponent(i));
		}

		if (_floatingControllers.size() > 0) {
			for (int i = 0; i < _floatingControllers.size(); i++) {
				SVController controller = (SVController) _floatingControllers
						.get(i);
				c4s.add(controller);
			}
		}

		return c4s;
	}

	private void closeServiceView(SVController control) {
		// Order of steps: unlock, drop the tab-status entry while the index is still valid, look
		// up the frame before the tab is removed, detach the listener, remove the tab, then
		// destroy the frame.
		if (isServiceViewLocked(control))
			_lockedControllers.remove(control);

		_tabPane.removeTabIndexInTabStatusMap(_tabPane.getTabStatusMap(),
				_tabPane.indexOfComponent(control));

		FloatableServiceFrame frame = (FloatableServiceFrame) _tabPane
				.getFloatableFrame(control);

		_floatingControllers.remove(control);

		SmoSelectionListener smoLstnr = (SmoSelectionListener) _registeredSmoSelListeners
				.get(control);
		control.removeSmoListener(smoLstnr);
		_registeredSmoSelListeners.remove(control);

		_tabPane.remove(control);
		if (frame != null)
			frame.destruct();

		// The name is parsed only after the tab is gone, so the remaining-view check in
		// removeSmoFromStatGrp does not count this view.
		String uid = control.getName();
		String smoid = getSmoID4Unique(uid);
		String smoCell = getSmoCell4Unique(uid);
		removeSmoFromStatGrp(smoCell, smoid);

		// Every close path lowers the count exactly once.
		decrementOpenCounter();
	}

	private void setlocktitle(SVController control) {
		// Appends '*' unless a '*' already appears after the first character; for example
		// "db@cellA" becomes "db@cellA*".
		int ndx = _tabPane.indexOfComponent(control);
		String title = _tabPane.getTitleAt(ndx).trim();

		if ((title.indexOf("*")) <= 0) {
			_tabPane.setTitleAt(ndx, title + "*");
		}
	}

	private void lockServiceView(SVController control, boolean lock) {
		int ndx = _tabPane.indexOfComponent(control);
		String title = _tabPane.getTitleAt(ndx);

		// Locking appends '*'. Unlocking drops the last character of the title, which is the '*'
		// added by locking.
		if (lock) {
			title = title + "*";
			_lockedControllers.add(control);
		} else {
			title = title.substring(0, title.length() - 1);
			_lockedControllers.remove(control);
		}
		_tabPane.setTitleAt(ndx, title);
	}

	private boolean isServiceViewLocked(SVController control) {
		return (_lockedControllers.contains(control));
	}

	private void removeSmoFromStatGrp(String smoCell, String smoid) {
		// Removes the SMO from the status group only when no tab for it remains.
		if (getAllControllers4SMO(smoCell, smoid).size() == 0)
			StatusCache.getInstance().removeSmoFromGroup("ServiceViews Status Group", smoCell, smoid);
	}

	/**
	 * Runs on the event thread and repaints only when the cache holds a status for the root.
	 */
	private void setTabStatusIcon(final SVController controller) {
		if (controller == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SMO smo = controller.getRootSMO();
				SmoStatus smostat = StatusCache.getInstance().getSmoStatus(
						smo.getCellName(), smo.getId());
				if (null != smostat)
					_tabPane.repaint();
			}
		});
	}

	/**
	 * Sets the color and repaints on the event thread; a null controller is ignored.
	 */
	private void setTabColor(final SVController controller, final Color color) {
		if (controller == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_tabPane.setColor4Component(controller, color);
				_tabPane.repaint();
			}
		});
	}

	private void setTabStatusIcon(SmoStatus smostat) {

		if (smostat == null) {
			return;
		}

		// Docked views are repainted. Floating views whose root matches both cell and id get a new
		// icon built for their selected or deselected state.
		SMO smo = SMOCache.getInstance().getSMOComponent(smostat.getCellName(),
				smostat.getSmoId());
		List controllers = getAllControllers4SMO(smo);
		if (controllers != null) {
			Iterator i = controllers.iterator();

			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				setTabStatusIcon(controller);
			}
		}

		Iterator floatIter = _floatingControllers.iterator();
		while (floatIter.hasNext()) {
			SVController controller = (SVController) floatIter.next();
			SMO root = controller.getRootSMO();
			if (root.getCellName().equals(smostat.getCellName())
					&& root.getId().equals(smostat.getSmoId())) {
				_tabPane.setIcon4Component(controller, getIcon4Controller(
						smostat, controller));
			}
		}
	}

	private ImageIcon getIcon4Controller(SmoStatus smostat,
			SVController controller) {
		ImageIcon icn = null;
		// Returns null when no tab is selected; otherwise the icon uses the selected or the
		// background color.
		Component c = _tabPane.getSelectedComponent();

		if (c != null) {
			if (c.equals(controller)) {
				icn = StatusImageCache.getInstance()
						.create16x16ImageForStatus(smostat, SELECTED_TAB_COLOR);
			} else {
				icn = StatusImageCache.getInstance()
						.create16x16ImageForStatus(smostat,
								DESELECTED_TAB_COLOR);
			}
		}
		return icn;
	}

	public void smoRemoved(SMO removedSMO) {
		// Details are cleared when nothing is selected or when the selected SMO has the removed
		// id. The action targets are refreshed in either case.
		SMO smo = getSelectedComponent();
		if ((smo != null) && (!smo.getId().equals(removedSMO.getId()))) {
			showSmoDetails(smo);
		} else {
			clearExtendedDetails();
		}
		setActionsComponent();
	}

	private void showDetails4SelectedComponent() {
		SMO smo = getSelectedComponent();
		if (smo != null)
			showSmoDetails(smo);
		else
			clearExtendedDetails();
		setActionsComponent();
	}

	private void setActionsComponent() {
		// With no selection, cell and id stay null, so the four actions have no target.
		SMO smo = getSelectedComponent();
		String cell = null;
		String id = null;

		if (smo != null) {
			cell = smo.getCellName();
			id = smo.getId();
		}

		EditComponentAction.getInstance().putValue("module_owner", "services");
		EditComponentAction.getInstance().putValue("cellname", cell);
		EditComponentAction.getInstance().putValue("smoid", id);

		AssociateMonitorsAction.getInstance().putValue("module_owner",
				"services");
		AssociateMonitorsAction.getInstance().putValue("cellname", cell);
		AssociateMonitorsAction.getInstance().putValue("smoid", id);

		DeleteComponentAction.getInstance()
				.putValue("module_owner", "services");
		DeleteComponentAction.getInstance().putValue("cellname", cell);
		DeleteComponentAction.getInstance().putValue("smoid", id);

		OpenRelationshipEditAction.getInstance().putValue("module_owner",
				"services");
		OpenRelationshipEditAction.getInstance().putValue("cellname", cell);
		OpenRelationshipEditAction.getInstance().putValue("smoid", id);
	}

	private SMO getSelectedComponent() {
		// Returns the SMO selected inside the selected tab's view, not that view's root.
		SVController controller = (SVController) _tabPane
				.getSelectedComponent();
		SMO smo = null;
		if (controller != null)
			smo = controller.getSelectedSmo();
		return smo;
	}

	public void refreshSelectedComponentDetails() {
		SMO smo = getSelectedComponent();
		// Passes the cached component, which may be null, to the selected view.
		if (smo != null) {
			SMOComponent smoC = SMOCache.getInstance().getSMOComponent(
					smo.getCellName(), smo.getId());

			SVController controller = (SVController) _tabPane
					.getSelectedComponent();

			if (controller != null) {
				controller.refreshSMODetails(smoC);
			}
		}
	}

	private JPopupMenu createTabPopupMenu() {
		// The lock item's label is filled in each time the popup is shown.
		JMenuItem lock = new JMenuItem();

		LockJPopupMenu popup = new LockJPopupMenu(lock);

		// The float item is added only while floating is allowed.
		if (_useFloat) {
			popup.add(new FloatActionMenuItem(_bundle
					.getString("float_menuitem_label"), _tabPane));
		}

		JMenuItem close = new JMenuItem(_bundle
				.getString("close_menuitem_label"));
		close.addActionListener(new CloseActionListener());
		popup.add(close);

		lock.addActionListener(new LockActionListener());
		popup.add(lock);

		return popup;
	}

	private class MyConfigurationListener implements ConfigurationListener {
		/**
		 * "causes" maps to mode 0 and "impacts" to mode 1; any other value keeps the current
		 * default.
		 */
		public void newConfiguration(ConfigurationEvent e) {
			Map p = e.getNewConfig();
			String mode = (String) p.get("default_smc_view_mode");
			if (mode.equals("causes")) {
				_defaultMode = 0;
			} else if (mode.equals("impacts")) {
				_defaultMode = 1;
			}
		}
	}

	private class CloseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Closes the selected tab whether or not it is locked.
			Component comp = _tabPane.getSelectedComponent();

			if (comp instanceof SVController) {
				SVController control = (SVController) comp;
				closeServiceView(control);
			}
			if (_tabPane != null) {
				_tabPane.remove(comp);
			}
		}
	}

	private class LockActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Switches the lock state of the selected tab.
			Component comp = _tabPane.getSelectedComponent();

			if (comp instanceof SVController) {
				SVController control = (SVController) comp;
				lockServiceView(control, !isServiceViewLocked(control));
			}
		}
	}

	private class LockJPopupMenu extends JPopupMenu {
		private JMenuItem _lockItem;

		public LockJPopupMenu(JMenuItem lockItem) {
			_lockItem = lockItem;
		}

		public void setVisible(boolean visible) {
			// Each time the menu opens, the item shows "lock" or "unlock" according to the
			// selected tab's current state.
			if (visible) {
				String lockLabel = _bundle.getString("lock_menuitem_label");

				Component comp = _tabPane.getSelectedComponent();

				if (comp instanceof SVController) {
					SVController control = (SVController) comp;

					if (isServiceViewLocked(control))
						lockLabel = _bundle
								.getString("unlock_menuitem_label");
				}
				_lockItem.setText(lockLabel);
			}
			super.setVisible(visible);
		}
	}

	private class GlobalConfigListener implements ConfigurationListener {
		public void newConfiguration(ConfigurationEvent e) {
			Map p = e.getNewConfig();
			// Boolean.valueOf gives false for a missing value or any text other than "true"
			// ignoring case.
			_autoDock = Boolean.valueOf((String) p.get("auto_dock"))
					.booleanValue();
			_tabPane.setAutoRedock(_autoDock);
			boolean newUseFloat = Boolean.valueOf((String) p.get("allow_float"))
					.booleanValue();
			if (newUseFloat != _useFloat) {
				if (newUseFloat == false);
			}
			_useFloat = newUseFloat;

			// A new popup is built so that the float item follows the new allow_float value.
			JPopupMenu popup = createTabPopupMenu();
			_tabPane.setPopupMenu(popup);

			_autoFloat = Boolean.valueOf((String) p.get("auto_float"))
					.booleanValue();
		}
	}

	private class SmoSelectionListener implements SmoListener {
		/**
		 * A selection reloads the details panel and reapplies the source view's mode. A mode
		 * change only reapplies the mode.
		 */
		public void smoSelected(SmoEvent e) {
			SMO smo = e.getSmo();

			showSmoDetails(smo);
			int mode = ((SVController) e.getSource()).getCurrentMode();
			setDetailProviderMode(mode);
		}

		public void modeChange(SmoModeChangeEvent e) {
			setDetailProviderMode(e.getMode());
		}
	}

	private class SVCellStatusListener implements CellStatusListener {
		public void cellConnected(CellStatusEvent event) {
			// A connection to a non-primary cell is handled like a disconnect, so its views are
			// closed.
			CellIdentifier aCell = event.getCell();
			if(!aCell.isPrimaryConnection())
				cellDisconnected(event);
		}

		public void cellDisconnected(CellStatusEvent event) {
			// First closes views whose id part names the cell, then any view whose component cell
			// list contains it.
			String cell = event.getCell().getIdentifier();

			Iterator i = getAllControllers4Cell(cell).iterator();
			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				closeServiceView(controller);
			}

			i = getAllControllers().iterator();
			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				if ((controller.getComponentsCellList()).contains(cell)) {
					closeServiceView(controller);
				}
			}
		}
	}

	private class DTListener extends AbstractDTListener {
		/**
		 * Takes the same action mask as the DropTarget.
		 */
		public DTListener() {
			super(ServiceViews.supportedFlavors);
			ACCEPTABLE_ACTIONS = VIEW_ACCEPTABLE_ACTIONS;
		}

		public void dragEnter(DropTargetDragEvent e) {
			super.dragEnter(e);
		}

		public void dragExit(DropTargetEvent e) {
		}

		public void dragOver(DropTargetDragEvent e)
	    {
	      	try
	      	{
	        	List dfs = e.getCurrentDataFlavorsAsList();
	        	if (dfs.contains(TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR) ||
	          		dfs.contains(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR))
	    			super.dragOver(e);
	      	}
	      	catch (InvalidDnDOperationException localInvalidDnDOperationException)
	      	{
       	}
	    }

		public void drop(DropTargetDropEvent e) {
			// A component flavor is used as it is; a nav-node flavor is resolved through the cache
			// by cell and id. Anything else is rejected.
			SMOComponent smo = null;
			try {
				Transferable tr = e.getTransferable();

				if (tr
						.isDataFlavorSupported(TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR)) {
					e.acceptDrop(ACCEPTABLE_ACTIONS);
					Object tempF = tr
							.getTransferData(TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR);

					smo = (SMOComponent) tempF;

					e.dropComplete(true);
				} else if (tr
						.isDataFlavorSupported(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR)) {
					e.acceptDrop(ACCEPTABLE_ACTIONS);
					SMONavNode sourceNode = (SMONavNode) tr
							.getTransferData(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);

					smo = SMOCache.getInstance().getSMOComponent(
							sourceNode.getCell(), sourceNode.getId());
					e.dropComplete(true);
				} else {
					e.rejectDrop();
					return;
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (InvalidDnDOperationException localInvalidDnDOperationException) {
			} catch (UnsupportedFlavorException ufe) {
				ufe.printStackTrace();
			}
			// Opens the view through the default-mode open action, with cell, id and owner set
			// first. A failed transfer leaves smo null and nothing opens.
			if (smo != null) {
				OpenDefaultModeServiceViewAction.getInstance().putValue(
						"cellname", smo.getCellName());
				OpenDefaultModeServiceViewAction.getInstance().putValue("smoid",
						smo.getId());
				OpenDefaultModeServiceViewAction.getInstance().putValue(
						"module_owner", "services");
				OpenDefaultModeServiceViewAction.getInstance().actionPerformed(
						new ActionEvent(this, -1, ""));
			}
		}
	}

	private class StatusGroupListener implements SMOStatusListener {
		public void statusChanged(SMOStatusEvent e) {
			if (e.isGroupChanged("ServiceViews Status Group")) {
				List l = StatusCache.getInstance().getGroupSmoStatuses(
						"ServiceViews Status Group");
				synchronized (l) {
					Iterator i = l.iterator();
					while (i.hasNext()) {
						SmoStatus status = (SmoStatus) i.next();
					}
				}
			}
		}
	}

	public void refreshServiceModelForAllViews() {
		// Every docked and floating view reloads with its history kept.
		List controllers = getAllControllers();
		if (controllers != null) {
			Iterator i = controllers.iterator();
			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				controller.refreshWithHistory();
			}
		}
		Iterator floatIter = _floatingControllers.iterator();
		while (floatIter.hasNext()) {
			SVController controller = (SVController) floatIter.next();
			controller.refreshWithHistory();
		}
	}

	private void setTabColor(CellIdentifier cellIdent) {
		// Gives a fixed color to the views of the cell: docked views by name, floating views by
		// the root's cell.
		if (cellIdent == null) {
			return;
		}

		List controllers = getAllControllers4Cell(cellIdent.getIdentifier());
		if (controllers != null) {
			Iterator i = controllers.iterator();

			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				_tabPane
						.setColor4Component(controller, new Color(27, 127, 227));
			}
		}
		Iterator floatIter = _floatingControllers.iterator();
		while (floatIter.hasNext()) {
			SVController controller = (SVController) floatIter.next();
			SMO root = controller.getRootSMO();
			if (root.getCellName().equals(cellIdent.getIdentifier())) {
				_tabPane.setColor4Component(controller,
						new Color(27, 127, 227));
			}
		}
	}

	public void modelChangeDetected(CellIdentifier cellIdent) {
		// Each view whose root belongs to the cell is closed, after unlocking, when its root has
		// left the cache, and refreshed otherwise. A failed refresh of a docked view ends the call
		// early and skips the floating views.
		if (cellIdent == null) {
			return;
		}
		List controllers = getAllControllers4Cell(cellIdent.getIdentifier());
		if (controllers != null) {
			Iterator i = controllers.iterator();

			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				SMO root = controller.getRootSMO();
				if (root.getCellName().equals(cellIdent.getIdentifier())) {
					SMOComponent smo = SMOCache.getInstance().getSMOComponent(
							root.getCellName(), root.getId());
					if (smo == null) {
						if (isServiceViewLocked(controller)
								&& _tabPane.indexOfComponent(controller) >= 0)
							lockServiceView(controller, false);
						closeServiceView(controller);
					} else {
						try {
							controller.refreshWithHistory();
						} catch (Exception e) {
							return;
						}
					}
				}
			}
		}
		Iterator floatIter = _floatingControllers.iterator();
		while (floatIter.hasNext()) {
			SVController controller = (SVController) floatIter.next();
			SMO root = controller.getRootSMO();
			if (root.getCellName().equals(cellIdent.getIdentifier())) {
				SMOComponent smo = SMOCache.getInstance().getSMOComponent(
						root.getCellName(), root.getId());
				if (smo == null) {
					if (isServiceViewLocked(controller))
						lockServiceView(controller, false);
					closeServiceView(controller);
				} else {
					controller.refreshWithHistory();
				}
			}
		}
	}

	public boolean isMoreThanOneViewOpen(CellIdentifier cellIdent) {
		// Counts docked views of the cell, excluding floating ones, then floating views, stopping
		// at 2. For example, one docked and one floating view give true.
		int count = 0;
		if (cellIdent == null) {
			return false;
		}
		List controllers = getAllControllers4Cell(cellIdent.getIdentifier());
		if (controllers != null) {
			Iterator i = controllers.iterator();

			while (i.hasNext()) {
				SVController controller = (SVController) i.next();
				SMO root = controller.getRootSMO();
				if (root.getCellName().equals(cellIdent.getIdentifier())
						&& !_floatingControllers.contains(controller)) {
					count++;
				}
				if (count >= 2)
					return true;
			}
		}
		Iterator floatIter = _floatingControllers.iterator();
		while (floatIter.hasNext()) {
			SVController controller = (SVController) floatIter.next();
			SMO root = controller.getRootSMO();
			if (root.getCellName().equals(cellIdent.getIdentifier()))
				count++;
			if (count >= 2)
				return true;
		}
		if (count >= 2)
			return true;
		else
		return false;
	}

	static {
		// Runs at class initialization. A non-numeric "max_serviceviews" value is ignored and the
		// limit stays 10.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource("view");
		_status = SingletonFactory.getStatusbarInstance();
		_stateCoord = SingletonFactory.getStateMachineInstace();
		_busCoord = SingletonFactory.getBusInstance();
		_menuCoord = SingletonFactory.getMenuInstance();
		_ixsUtil = IXSUtil.getInstance();
		_resCoord = SingletonFactory.getResourceInstance();

		String s = System.getProperty(MAX_OPEN_VIEWS_PROPERTY);
		if (s != null)
			try {
				MAX_OPEN_VIEWS = Integer.parseInt(s);
			} catch (Exception localException1) {
			}
	}
}

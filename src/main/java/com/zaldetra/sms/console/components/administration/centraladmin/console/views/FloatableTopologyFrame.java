/*
 * Floating window that puts the topology view controller (_component, cast to
 * TopologyViewController everywhere) in the top of a vertical split pane, with two tabbed
 * ExtendedDetails panels below it. Selection events from the controller pass a deep cached copy of
 * the chosen IMO to the tab recorded in currSelection. The same events switch which relationship
 * and search providers the admin panel shows, based on the current mode. The inner window listener
 * builds configuration keys for this root, restores bounds and divider position, and saves bounds
 * on closing. undock must run before dock, because dock removes the listener, filler and button
 * that undock adds.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.console.beans.common.action.FullScreenAction;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FloatableTopologyFrame extends FloatableFrame {

	private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";

	/**
	 * Joined with a field tag and the root SMO id to make one key per setting, so frames for
	 * different roots keep separate bounds.
	 */
	private static final String CONF_KEY_PREFIX = "float_serviceframe_";

	/**
	 * Defaults are strings because the configuration stores strings, and loadConfig turns them
	 * into numbers with Integer.parseInt.
	 */
	private static final String DEFAULT_X_POS = "0";

	private static final String DEFAULT_Y_POS = "0";

	private static final String DEFAULT_WIDTH = "400";

	private static final String DEFAULT_HEIGHT = "450";

	private static final String DEFAULT_DIVIDER_POSITION = "225";

	/**
	 * One coordinator shared by every frame; a key holds the root id, so two frames on the same
	 * root read and write the same settings.
	 */
	private static final ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();

	private final FELFWindowListener _felfwl;

	private final WindowFocusListener _wfl;

	private IMO _rootSMO;

	private ExtendedDetails _extDetails;
	
	private ExtendedDetails _servExtDetails;

	private IMOListener _smoListnr;

	private JSplitPane _splitter;
	
	private JTabbedPane tabPane;
	
	/**
	 * 0 means the properties tab and 1 the admin tab; showSmoDetails does nothing for any other
	 * value. Starts at 0.
	 */
	private int currSelection;

	private PropertyChangeListener _splitterListener;

	private ConfigurationLoadAdapter _configAdapter;

	// Provider for the provider relationship editor
	private IDetailProvider _edpProvider;

	// Provider for the consumer relationship editor
	private IDetailProvider _edpConsumer;

	// Provider for the cause root search
	private IDetailProvider _edpCause;

	// Provider for the impact root search
	private IDetailProvider _edpImpact;

	private Component _filler;

	private JButton _fullscreenButton;
	
	/**
	 * Constructor.
	 * 
	 * @param rootSMO
	 *            the SMO the frame is rooted at
	 */
	public FloatableTopologyFrame(IMO rootSMO, String propTabName, String propTabTooltip, String adminTabName, String adminTabTooltip) {
		// The title is the component-name slot, "@", the cell name, " - ", then the framework
		// title, e.g. "web01@cellA - Console".
		super(rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT) + "@" + rootSMO.getCellName() + " - "
				+ Framework.getInstance().getTitle(), null);

		// Must be set before FELFWindowListener is built on the next line, because its constructor
		// reads _rootSMO.getId() to build its keys.
		_rootSMO = rootSMO;

		_felfwl = new FELFWindowListener();
		this.addWindowListener(_felfwl);

		// On focus, this writes the root's cell name and id into the shared singleton edit
		// actions, so they act on the frame most recently focused. This happens only when editing
		// is allowed and the root is an IMOComponent.
		_wfl = new WindowFocusListener() {

			public void windowGainedFocus(WindowEvent event) {
				
				if (CentralAdminUtils.isEditAllowed()) {
				
					if (_rootSMO instanceof IMOComponent) {
						
						OpenRelationshipEditAction.getInstance().putValue(
								"module_owner", OpenRelationshipEditAction
										.getInstance().getValue("module_owner"));
						OpenRelationshipEditAction.getInstance().putValue(
								"cellname", _rootSMO.getCellName());
						OpenRelationshipEditAction.getInstance().putValue(
								"smoid", _rootSMO.getId());

						EditComponentAction.getInstance().putValue(
								"module_owner", EditComponentAction
										.getInstance().getValue("module_owner"));
						EditComponentAction
								.getInstance().putValue("cellname",
										_rootSMO.getCellName());
						EditComponentAction.getInstance().putValue("smoid",
								_rootSMO.getId());}
				}
			}

			public void windowLostFocus(WindowEvent arg0) {
				// Do nothing
			}
		};
		this.addWindowFocusListener(_wfl);

		// Two detail panels in different modes: CAPROPMODE backs the properties tab and CAMODE
		// backs the admin tab.
		_extDetails = new ExtendedDetails(SingletonFactory.getContainer(), ExtendedDetails.CAMODE);
		_servExtDetails = new ExtendedDetails(SingletonFactory.getContainer(), ExtendedDetails.CAPROPMODE);

		// Populate the providers designated for the editors and views
		_edpProvider = _extDetails.getProviderListInMode("CAProviderRelationshipEditor");

		// Only the admin panel's providers are fetched; setDetailProviderMode shows and hides
		// these four in pairs.
		_edpConsumer = _extDetails.getProviderListInMode("CAConsumerRelationshipEditor");

		_edpCause = _extDetails.getProviderListInMode("CACauseRootSearch");

		_edpImpact = _extDetails.getProviderListInMode("CAImpactRootSearch");

		// Create listener for IMO selection
		_smoListnr = new IMOListener() {

			// The event source is cast to TopologyViewController to read the mode, so events from
			// any other source would throw ClassCastException.
			public void smoSelected(IMOEvent e) {
				// Get the smo in the event
				IMO smo = e.getSmo();

				// Show its details
				showSmoDetails(smo);

				// Get the current mode
				int mode = ((TopologyViewController) e.getSource()).getCurrentMode();

				// Set the appropriate provider mode
				setDetailProviderMode(mode);
			}

			public void modeChange(IMOModeChangeEvent e) {
				// Set the detail provider mode
				setDetailProviderMode(e.getMode());
			}
		};

		// Tab order sets the indexes that showSmoDetails checks: 0 is the properties panel, 1 the
		// admin panel.
		tabPane = new JTabbedPane();
		tabPane.addTab(propTabName, null, _servExtDetails, propTabTooltip);
		tabPane.addTab(adminTabName, null, _extDetails, adminTabTooltip);
		tabPane.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				// Any tab change, by mouse or keyboard, records the chosen tab index.
				setCurrSelection(tabPane.getSelectedIndex());
			}
		});
		// On a click, records the index of the selected tab and shows the controller's current
		// selection again, so the chosen tab gets the current object.
		tabPane.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				
				Component selComp = tabPane.getSelectedComponent();
				if( selComp != null ){
					
					int index =  tabPane.indexOfComponent(selComp);
					setCurrSelection(index);
					System.out.println("Current Selection" + index);
					if( index > -1){
						tabPane.setSelectedComponent(selComp);
					}
					IMO imo = ((TopologyViewController)_component).getSelectedSmo();
					if( imo != null ){
						showSmoDetails(imo);
					}
					
				}
			}
			
		});

		// Create Split pane
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		_splitter = new JSplitPane();
		// Resize weight 1 gives all extra height to the top (topology) pane when the frame grows.
		_splitter.setResizeWeight(1);
		_splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		_splitter.setOneTouchExpandable(true);

		JPanel extPanel = new JPanel();
		extPanel.setLayout(new BorderLayout());
		extPanel.add("Center", tabPane);

		// Only the bottom is set here; undock places the topology component on top.
		_splitter.setBottomComponent(extPanel);

		panel.add(_splitter, "Center");
		this.getContentPane().add(panel, "Center");

		// Create configuration load listener
		_configAdapter = new ConfigurationLoadAdapter() {

			public void reloadConfig() {
				_felfwl.loadConfig();
			}

			public void loadDefaults() {
				_felfwl.reset2Defaults();
				_felfwl.loadConfig();
			}
		};

		// Add configuration change listener
		_config.addConfigurationLoadListener(_configAdapter);

		// Add splitter change location listener
		_splitterListener = new PropertyChangeListener() {

			// Saves each new divider location under this root's key as it changes, so the divider
			// needs no saving on close; a value whose text is "1" is not stored.
			public void propertyChange(PropertyChangeEvent event) {
				String posStr = event.getNewValue().toString();

				// Ignore 1
				if (!posStr.equals("1"))
					_config.setConfParam(_felfwl.DIVIDER_POSITION_KEY, posStr);
			}
		};

		// Registered only for the dividerLocation property, so other splitter property changes
		// never reach the listener.
		_splitter.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _splitterListener);
	}
	

	public int getCurrSelection() {
		return currSelection;
	}

	public void setCurrSelection(int currSelection) {
		this.currSelection = currSelection;
	}


	/**
	 * Show the details for an SMO
	 * 
	 * @param smo
	 *            to show details for
	 */
	public void showSmoDetails(IMO smo) {
		
		// A null SMO leaves both panels unchanged.
		if (smo != null) {

			// Get cached edition of the smo
			IMO deepSmo = IMOCache.getInstance().getDeepSMOComponent(smo.getCellName(), smo.getId());
			// Show it in the currently selected tab
			if (getCurrSelection() == 0) {
				// With currSelection 0, the properties panel gets the object, is selected and
				// shown, and the admin panel is hidden; 1 does the mirror image. Other values
				// still do the cache lookup but change nothing.
				_servExtDetails.setSmcObject(deepSmo);
				tabPane.setSelectedComponent(_servExtDetails);
				_servExtDetails.setVisible(true);
				_extDetails.setVisible(false);
				
			} else if (getCurrSelection() == 1) {
				_extDetails.setSmcObject(deepSmo);
				tabPane.setSelectedComponent(_extDetails);
				_extDetails.setVisible(true);
				_servExtDetails.setVisible(false);
			}
		}
	}

	/**
	 * Superclass docking runs first; then the selection listener is dropped and the filler and
	 * button from the latest undock are removed.
	 */
	public void dock() {
		super.dock();

		// Remove the smo listener
		((TopologyViewController) _component).removeSmoListener(_smoListnr);

		// Remove fullscreen button in component control panel
		TopologyViewController tvCont = (TopologyViewController) _component;
		JPanel buttonsPanel = tvCont.getControlPanel().getButtonsPanel();

		buttonsPanel.remove(_filler);
		buttonsPanel.remove(_fullscreenButton);
	}

	/**
	 * Puts the controller into the top of the split pane and starts listening for selections, then
	 * shows details for whatever is already selected.
	 */
	public void undock() {
		_splitter.setTopComponent(_component);

		// Add the smo listener
		((TopologyViewController) _component).addSmoListener(_smoListnr);

		// If there is currently a component
		if (_component != null) {
			TopologyViewController cont = (TopologyViewController) _component;

			IMO smo = cont.getSelectedSmo();

			// Show the details for the current selection
			this.showSmoDetails(smo);
		}

		// Add fullscreen button in component control panel

		TopologyViewController tvCont = (TopologyViewController) _component;
		JPanel buttonsPanel = tvCont.getControlPanel().getButtonsPanel();

		// A new 5-pixel spacer and full-screen button are made on each undock and replace the
		// references, so dock removes only the latest pair.
		_filler = Box.createRigidArea(new Dimension(5, 0));

		_fullscreenButton = new JButton(new FullScreenAction(this));
		_fullscreenButton.setMargin(new Insets(0, 0, 0, 0));
		// Sets the button's text to empty after the action is attached.
		_fullscreenButton.setText(""); // $NON-NLS-1$

		buttonsPanel.add(_filler);
		buttonsPanel.add(_fullscreenButton);

	}

	/**
	 * Unregisters every listener this frame added and destroys both detail panels before the
	 * superclass teardown; the panels are nulled so later calls on them fail.
	 */
	public void destruct() {

		// Remove the smo listener
		((TopologyViewController) _component).removeSmoListener(_smoListnr);

		// Remove configuration change handler
		_config.removeConfigurationLoadListener(_configAdapter);
		
		this.removeWindowListener(_felfwl);

		this.removeWindowFocusListener(_wfl);

		_splitter.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _splitterListener);
		_splitterListener = null;

		_extDetails.destruct();
		_servExtDetails.destruct();
		_extDetails = null;
		_servExtDetails = null;

		super.destruct();
	}

	/**
	 * Override setVisible for loading configuration.
	 */
	public void setVisible(boolean vis) {
		// If true
		if (vis) {
			// Load configuration
			_felfwl.loadConfig();

			// Get current mode
			TopologyViewController cont = (TopologyViewController) _component;
			// The mode is read when the frame is shown, so the provider set matches the controller
			// even before any selection event arrives.
			int mode = cont.getCurrentMode();

			// Set the appropriate provider mode
			setDetailProviderMode(mode);
		}

		// Configuration is applied before the superclass shows the frame, so the frame appears at
		// its restored bounds and divider position.
		super.setVisible(vis);

		validate();
		repaint();

	}

	/**
	 * Sets detail provider mode
	 * 
	 * @param mode
	 *            desired mode
	 */
	private void setDetailProviderMode(final int mode) {
		// Decide how to handle the mode
		SwingUtilities.invokeLater(new Runnable() {
			// Runs later on the event thread, after the current event finishes. Each branch hides
			// the opposite pair before showing its own; modes other than MODE_CAUSE and
			// MODE_IMPACT leave the providers as they are.
			public void run() {
				// Mode 0: provider and cause
				if (mode == SvcConstants.MODE_CAUSE) {
					_extDetails.hideProvider(_edpConsumer);
					_extDetails.hideProvider(_edpImpact);
					_extDetails.showProvider(_edpProvider);
					_extDetails.showProvider(_edpCause);
				}
				// Mode 1: consumer and impact
				else if (mode == SvcConstants.MODE_IMPACT) {
					_extDetails.hideProvider(_edpProvider);
					_extDetails.hideProvider(_edpCause);
					_extDetails.showProvider(_edpConsumer);
					_extDetails.showProvider(_edpImpact);
				}
			}
		});
	}

	/**
	 * Floatable entity frame's window listener.
	 * 
	 */
	private class FELFWindowListener extends WindowAdapter {

		private String X_KEY;

		private String Y_KEY;

		private String WIDTH_KEY;

		private String HEIGHT_KEY;

		/**
		 * Also read by the outer splitter listener, which writes the divider location under this
		 * key.
		 */
		private String DIVIDER_POSITION_KEY;

		/**
		 * Constructor.
		 * 
		 */
		public FELFWindowListener() {
			// Composite the keys
			StringBuffer sb = new StringBuffer();

			// For an id of "42" this gives "float_serviceframe_X_42"; each other key swaps in its
			// own tag.
			sb.append(CONF_KEY_PREFIX);
			sb.append("X_");
			sb.append(_rootSMO.getId());
			X_KEY = sb.toString();

			sb = new StringBuffer();
			sb.append(CONF_KEY_PREFIX);
			sb.append("Y_");
			sb.append(_rootSMO.getId());
			Y_KEY = sb.toString();

			sb = new StringBuffer();
			sb.append(CONF_KEY_PREFIX);
			sb.append("WIDTH_");
			sb.append(_rootSMO.getId());
			WIDTH_KEY = sb.toString();

			sb = new StringBuffer();
			sb.append(CONF_KEY_PREFIX);
			sb.append("HEIGHT_");
			sb.append(_rootSMO.getId());
			HEIGHT_KEY = sb.toString();

			sb = new StringBuffer();
			sb.append(CONF_KEY_PREFIX);
			sb.append("DIVIDER_POSITION_");
			sb.append(_rootSMO.getId());
			DIVIDER_POSITION_KEY = sb.toString();

		}

		/**
		 * Hook window closing: Save the current frame positioning and size.
		 * 
		 * @param e
		 */
		public void windowClosing(WindowEvent e) {
			// Save current settings on window close
			saveCurrentSettings();

			// Decrease the open counter
			InfrastructureTopologyViews.decrementOpenCounter();
		}

		/**
		 * Load configuration.
		 */
		public void loadConfig() {

			// A stored value that is not an integer makes parseInt throw NumberFormatException, so
			// no bounds are applied.
			int x = Integer.parseInt(_config.getConfParam(X_KEY, DEFAULT_X_POS));
			int y = Integer.parseInt(_config.getConfParam(Y_KEY, DEFAULT_Y_POS));
			int width = Integer.parseInt(_config.getConfParam(WIDTH_KEY, DEFAULT_WIDTH));
			int height = Integer.parseInt(_config.getConfParam(HEIGHT_KEY, DEFAULT_HEIGHT));

			setBounds(x, y, width, height);

			// Set divider location
			int pos = Integer.parseInt(_config.getConfParam(DIVIDER_POSITION_KEY, DEFAULT_DIVIDER_POSITION));
			_splitter.setDividerLocation(pos);
		}

		/**
		 * Reset to defaults.
		 */
		public void reset2Defaults() {
			// Only writes the defaults; loadDefaults calls loadConfig afterwards to apply them to
			// the frame.
			_config.setConfParam(X_KEY, DEFAULT_X_POS);
			_config.setConfParam(Y_KEY, DEFAULT_Y_POS);

			_config.setConfParam(WIDTH_KEY, DEFAULT_WIDTH);
			_config.setConfParam(HEIGHT_KEY, DEFAULT_HEIGHT);
			_config.setConfParam(DIVIDER_POSITION_KEY, DEFAULT_DIVIDER_POSITION);
		}

		/**
		 * Save current frame location and size settings.
		 */
		private void saveCurrentSettings() {
			// Grab bounds value
			Rectangle r = getBounds();

			// Write out its parts
			_config.setConfParam(X_KEY, Integer.toString(r.x));
			// Saves only the bounds; the divider position was already saved by the splitter
			// listener whenever it moved.
			_config.setConfParam(Y_KEY, Integer.toString(r.y));
			_config.setConfParam(WIDTH_KEY, Integer.toString(r.width));
			_config.setConfParam(HEIGHT_KEY, Integer.toString(r.height));
		}
	}
}

/*
 * Builds the toolbar shown above a service view and turns its button clicks into calls on an
 * SVController. The controls are a status quick filter, a zoom selector, link colouring, a
 * cause/impact mode toggle (or, in topology mode, a duplicate toggle) and an orientation toggle. A
 * static initializer loads the icons, the message bundle and the severity colours once for the
 * whole class. The constructor lays out a left and a right panel and then calls addAllListeners.
 * That method wires the handlers and registers two inner listeners with the PanelConfigModel and
 * ConfigurationPanel singletons, so orientation and display settings changed elsewhere flow back
 * into the buttons and the controller. Callers must call stop() to unregister from those
 * singletons and strip the listeners.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.quickfilter.SeverityQuickFilter;
import com.zaldetra.sms.console.beans.common.views.ConfigChangeEvent;
import com.zaldetra.sms.console.beans.common.views.ConfigChangeListener;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.ConfigurationPanel;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.SeverityColors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A horizontal strip laid out with GridBagLayout. It holds a left BoxLayout panel (mode or
 * duplicate toggle plus orientation) and a right FlowLayout panel (optional launch controls plus
 * zoom). Every button change is pushed straight to the controller passed to the constructor.
 */
public class ControlPanel extends JPanel {

	/**
	 * Resource bundle name used by the static initializer to look up every tooltip and button
	 * label in this class.
	 */
	public final static String BUNDLE_NAME = "control_panel";

	private final static String QUICK_FILTER_ICON = "quick_filter.gif";

	private final static String DOWN_ARROW_ICON = "down_arrow.gif";

	private final static String VIEW_IMPACTS_ICON = "view_impacts.gif";
	
	private final static String VIEW_CAUSES_ICON = "view_causes.gif";
	
	private final static String LINK_NO_COLOR_ICON = "rel_nocolor.gif";
	
	private final static String LINK_COLOR_ICON = "rel_color.gif";
	
	private final static String DUPLICATE_ICON = "view_impacts.gif";
	
	private final static String NON_DUPLICATE_ICON = "view_causes.gif";

	// Keys into the UI messages properties file.
	private final static String CAUSE_ACTION_KEY = "cause_action";
	/**
	 * Labels shown on the mode and duplicate toggles. setModeToggle and setDuplicateToggle pick
	 * one of each pair according to the current mode or flag.
	 */
	private final static String IMPACT_ACTION_KEY = "impact_action";
	private final static String DUPLICATE_ACTION_KEY = "duplicate_action";
	private final static String NON_DUPLICATE_ACTION_KEY = "non_duplicate_action";
	
	private final static String STATUS_QUICK_FILTER_TOOLTIP = "status_quick_filter_tooltip";

	private final static String ZOOM_TOOLTIP = "zoom_tooltip";

	private final static String MODE_TOGGLE_TOOLTIP = "mode_toggle_tooltip";

	private final static String LINE_STYLE_TOOLTIP = "line_style_tooltip";

	private final static String ORIENTATION_TOOLTIP = "orientation_tooltip";
	private final static String DUPLICATE_TOGGLE_TOOLTIP = "duplicate_toggle_tooltip";

	private final static String LAUNCH_KEY = "launch";

	private final static String SELECT_KEY = "select";


	private final static String SELECT_TOOLTIP = "select_tooltip";

	/**
	 * Icons are static and loaded once, so every ControlPanel instance shares the same ImageIcon
	 * objects.
	 */
	private final static ImageIcon _severityIcon;

	private final static ImageIcon _downArrowIcon;

	private final static ImageIcon _viewImpactsIcon;
	
	private final static ImageIcon _viewCausesIcon;
	
	private final static ImageIcon _linkNoColorIcon;
	
	private final static ImageIcon _linkColorIcon;
	
	private final static ImageIcon _horizontalViewIcon;
	
	private final static ImageIcon _verticalViewIcon;
	
	private final static ImageIcon _duplicateIcon;
	
	private final static ImageIcon _nonDuplicateIcon;


	private final static ResourceCoordinator _resCoord;

	private static ResourceBundle _bundle;

	/**
	 * Built once in the static block from the status enumeration of the first connected cell. It
	 * stays null when that enumeration cannot be read or is empty, and the quick filter of every
	 * instance then receives null colours.
	 */
	private static SeverityColors _sevColors;

	/**
	 * Receives every filter, zoom, link style, mode, duplicate and indicator change made through
	 * this panel.
	 */
	private SVController _controller;

	/**
	 * Set in addAllListeners as cellName + "." + id of the root SMO; for example, cell "c1" and id
	 * "42" give "c1.42". It is the key for orientation settings in PanelConfigModel and filters
	 * config events down to this view.
	 */
	private String _viewId;

	private MyConfigChangeListener _configChangeListener;

	private ConfigurationPanelListener _configurationPanelListener;

	/**
	 * Refers to the left panel built in the constructor, exposed through getButtonsPanel.
	 */
	private JPanel _buttonsPanel;

	static {
		// Runs once at class load, before any instance exists, so a connected cell and the i18n
		// and resource singletons must already be available then.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();

		_bundle = i18n.getResource(BUNDLE_NAME);

		_resCoord = SingletonFactory.getResourceInstance();

		_severityIcon = _resCoord.getImageResource(QUICK_FILTER_ICON);

		_downArrowIcon = _resCoord.getImageResource(DOWN_ARROW_ICON);
		
		_viewImpactsIcon = _resCoord.getImageResource(VIEW_IMPACTS_ICON);
		
		_viewCausesIcon = _resCoord.getImageResource(VIEW_CAUSES_ICON);
		
		_linkNoColorIcon = _resCoord.getImageResource(LINK_NO_COLOR_ICON);
		
		_linkColorIcon = _resCoord.getImageResource(LINK_COLOR_ICON);
		
		_horizontalViewIcon = _resCoord.getImageResource("horiz_view.gif");
		
		_verticalViewIcon = _resCoord.getImageResource("vertical_view.gif");
		
		_duplicateIcon = _resCoord.getImageResource(DUPLICATE_ICON);
		
		_nonDuplicateIcon = _resCoord.getImageResource(NON_DUPLICATE_ICON);

		// Only the first connected cell is consulted, so the severity colours reflect that cell's
		// status enumeration for the lifetime of the class.
		CellIdentifier ci = (CellIdentifier) CellCache.getInstance().getConnectedCells().next();

		EnumerationType enumType = null;

		// A CellNotRegisteredException is swallowed, which leaves enumType null and sends control
		// to the else branch below.
		try {
			enumType = McKbCache.getInstance().getEnumType(ci, Constants.SMC_STAT_ENUM);

		}
		catch (CellNotRegisteredException e) {

		}

		// All three checks must pass: a non-null type, not the placeholder returned by
		// getNonExistantEnumType, and at least one value. Otherwise no colours are built.
		if (enumType != null && enumType != EnumerationType.getNonExistantEnumType() && enumType.getEnumValuesCount() > 0) {
			// Severities are added in enumeration index order, one per enum value. An enum of four
			// statuses therefore gives a list of four severities in the same order.
			LinkedList sevs = new LinkedList();
			int size = enumType.getEnumValuesCount();

			for (int j = 0; j < size; j++) {
				String stat = enumType.getEnumValue(j);

				sevs.add(SeverityEngine.getInstance().getSeverityForEnum(stat));

			}

			_sevColors = new SeverityColors(sevs);
		}
		else {
			System.out.println("Could not create status quick filter.");
		}
	}

	/**
	 * Controls whether the launch label and select buttons are created. The constructor forces it
	 * to false, so those components stay null and _selectPanel stays an empty panel.
	 */
	private boolean _bShowingCrossLaunching;
	/**
	 * Last label mode sent to the controller: true means labels by name. It starts true, so a
	 * configuration that also says "name" triggers no call.
	 */
	private boolean _bUseNameAsLabel;
	private JLabel _launchLable;

	/**
	 * Builds the components in a fixed order. The edit buttons need the size d, the quick filter
	 * popup must exist before its change listener is attached, and addAllListeners runs last
	 * because it uses every button created here.
	 */
	public ControlPanel(SVController controller) {
		_bShowingCrossLaunching = false;
		_bUseNameAsLabel = true;
			
		_controller = controller;

		GridBagLayout grid = new GridBagLayout();

		GridBagConstraints c = new GridBagConstraints();

		// Shared constraints object: each panel is sized to its preferred size, and spare
		// horizontal width is split by weightx.
		c.fill = GridBagConstraints.NONE;
		c.weightx = .5;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;

		setLayout(grid);
		
		// Each down-arrow edit button takes the arrow icon's width and the severity icon's height,
		// so it sits level with the toggle beside it.
		Dimension d = new Dimension(_downArrowIcon.getIconWidth(), _severityIcon.getIconHeight());

		_statusToggleButton = new JToggleButton(_severityIcon);

		Font oldFont = _statusToggleButton.getFont();

		// Derived from this panel's font but one point smaller than the toggle's default; for
		// example, a 12pt default becomes 11pt bold. The font is reused for every text-bearing
		// toggle.
		Font buttonFont = getFont().deriveFont(oldFont.getSize2D() - 1.0f);

		buttonFont = buttonFont.deriveFont(Font.BOLD);

		// Minimize button margins so it just looks like a button.

		_statusToggleButton.setMargin(new Insets(0, 0, 0, 0));

		// Make the label a little smaller.

		_statusToggleButton.setFont(buttonFont);

		// Set the tool tip.

		_statusToggleButton.setToolTipText(_bundle.getString(STATUS_QUICK_FILTER_TOOLTIP));

		// The toggle's default colours are captured before any status is applied, so resetStatus
		// can restore the icon look exactly.
		_foregroundIconColor = _statusToggleButton.getForeground();

		_backgroundIconColor = _statusToggleButton.getBackground();

		// Make a button component out of the down arrow icon

		_statusEditButton = new JButton(_downArrowIcon);

		// Make the down arrow button a little for usability.

		_statusEditButton.setPreferredSize(d);

		// Instantiate the severity panel to hold the button and it's
		// corresponding down arrow.

		JPanel severityPanel = new JPanel();

		severityPanel.setLayout(new BorderLayout());

		severityPanel.add(_statusToggleButton, BorderLayout.WEST);

		severityPanel.add(_statusEditButton, BorderLayout.EAST);

		// Instantiate the quick filter panel and add the severity panel.

		JPanel quickFilterPanel = new JPanel();

		quickFilterPanel.add(severityPanel);

		// Instantiate the quick filter popup,

		_quickFilter = makeStatusQuickFilter();

		// The filter sits inside a popup menu opened by _statusEditButton. pack() sizes the popup
		// so its preferred size is known when it is positioned on click.
		_quickFilter.setOpaque(true);

		_qfPopup = new JPopupMenu();

		_qfPopup.add(_quickFilter);

		_qfPopup.pack();


		// Add our change listener to the quick filter

		_chngListener = new ChangeListener() {
			// Hides the popup before applying the choice, so one selection in the filter both
			// closes the menu and updates the status button and controller filter.
			public void stateChanged(ChangeEvent ce) {
				_qfPopup.setVisible(false);
				setStatus2QuickFilter();
			}
		};

		// The listener is kept in _chngListener so removeAllListeners can detach exactly this
		// instance later.
		_quickFilter.addChangeListener(_chngListener);


		// Create the button for the zoom menu.

		_zoomToggleButton = new JToggleButton();

		// Minimize button margins so it just looks like a button.

		_zoomToggleButton.setMargin(new Insets(0, 0, 0, 0));

		// Make the label a little smaller.

		_zoomToggleButton.setFont(buttonFont);

		// Set the tool tip.

		_zoomToggleButton.setToolTipText(_bundle.getString(ZOOM_TOOLTIP));

		// Make a button component out of the down arrow icon

		_zoomEditButton = new JButton(_downArrowIcon);

		// Make the down arrow button a little for usability.

		_zoomEditButton.setPreferredSize(d);

		// Instantiate the zoom panel.

		JPanel zoomPanel = new JPanel();

		// Setup for the zoom panel. The zoom button will appear on the
		// left-hand
		// side. The zoom edit button will appear on the right-hand side,
		// with the
		// zoom button.

		zoomPanel.setLayout(new BorderLayout());
		// A 5-pixel left gap separates the zoom controls from whatever precedes them in the right
		// panel.
		zoomPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

		zoomPanel.add(_zoomToggleButton, BorderLayout.WEST);

		zoomPanel.add(_zoomEditButton, BorderLayout.EAST);

		// The popup is kept in a field so stop() can walk its menu items and strip their
		// listeners.
		_zoomPopup = makeZoomPopup();

		// Starts at zoom index 1, which also gives the toggle its initial percentage text. The
		// toggle itself stays unselected until a popup item is chosen.
		setZoomLevel(1);


		// Forced false again just before the check below, so the launch branch is skipped whatever
		// value was set earlier.
		_bShowingCrossLaunching = false;

		_selectPanel = new JPanel();

		if (_bShowingCrossLaunching) {


			_launchLable = new JLabel(_bundle.getString(LAUNCH_KEY));

			_selectToggleButton = new JToggleButton();

			_selectToggleButton.setMargin(new Insets(0, 0, 0, 0));

			_selectToggleButton.setFont(buttonFont);

			_selectToggleButton.setText(_bundle.getString(SELECT_KEY));

			_selectToggleButton.setToolTipText(_bundle.getString(SELECT_TOOLTIP));

			_selectEditButton = new JButton(_downArrowIcon);

			_selectEditButton.setPreferredSize(d);


			_selectPanel.setLayout(new BorderLayout());

			_selectPanel.add(_selectToggleButton, BorderLayout.WEST);

			_selectPanel.add(_selectEditButton, BorderLayout.EAST);

		}


		// Create a toggle button for the line drawing style

		_lineStyleToggleButton = new JToggleButton();

		_lineStyleToggleButton.setMargin(new Insets(0, 0, 0, 0));

		_lineStyleToggleButton.setFont(buttonFont);

		_lineStyleToggleButton.setToolTipText(_bundle.getString(LINE_STYLE_TOOLTIP));

		// Sends the default style to the controller. The toggle stays unselected here, because
		// setLineStyle only changes the icon and only for "colored" and "not_colored".
		setLineStyle(Constants.LINK_STYLE_DEFAULT);

		// Create a button to be used to flip the orientation of the service view

		_orientationToggleButton = new JToggleButton();

		_orientationToggleButton.setMargin(new Insets(0, 0, 0, 0));

		_orientationToggleButton.setToolTipText(_bundle.getString(ORIENTATION_TOOLTIP));

		// create the button for view causes or impacts
		_modeToggleButton = new JToggleButton();
		_modeToggleButton.setMargin(new Insets(0, 0, 0, 0));
		_modeToggleButton.setFont(buttonFont);
		_modeToggleButton.setToolTipText(_bundle.getString(MODE_TOGGLE_TOOLTIP));
		// Selected means impact and unselected means cause. A mode that is neither, such as
		// topology, leaves the button without icon or text, but in that case the button is not
		// added to the layout.
		if (_controller.getCurrentMode() == SvcConstants.MODE_CAUSE) {
			_modeToggleButton.setSelected(false);
			setModeToggle(SvcConstants.MODE_CAUSE);
		} else if (_controller.getCurrentMode() == SvcConstants.MODE_IMPACT) {
			_modeToggleButton.setSelected(true);
			setModeToggle(SvcConstants.MODE_IMPACT);
		}
		
		_duplicateToggleButton = new JToggleButton();
		_duplicateToggleButton.setMargin(new Insets(0,0,0,0));
		_duplicateToggleButton.setFont(buttonFont);
		_duplicateToggleButton.setToolTipText(_bundle.getString(DUPLICATE_TOGGLE_TOOLTIP));
		
		// Selected means duplicates are shown, matching the duplicate toggle's listener in
		// addAllListeners.
		if (_controller.getDuplicateFlag() == SvcConstants.DUPLICATE_FLAG) {
			_duplicateToggleButton.setSelected(true);
			setDuplicateToggle(SvcConstants.DUPLICATE_FLAG);
		} else if (_controller.getDuplicateFlag() == SvcConstants.NON_DUPLICATE_FLAG) {
			_duplicateToggleButton.setSelected(false);
			setDuplicateToggle(SvcConstants.NON_DUPLICATE_FLAG);
		}


		// put all the control panel components at the top of the panel
		
		// add the orientation button and current mode button - this is left justified
		JPanel leftPanel = new JPanel();
		// Only the left panel is exposed through getButtonsPanel; the zoom controls on the right
		// are not part of it.
		_buttonsPanel = leftPanel;

		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
		// In topology mode the duplicate toggle takes the mode toggle's place. Both layouts keep
		// the orientation toggle after a 5-pixel gap.
		if (_controller.getCurrentMode() == SvcConstants.MODE_TOPOLOGY) {
			leftPanel.add(_duplicateToggleButton);
			leftPanel.add(Box.createRigidArea(new Dimension(5,0)));
			leftPanel.add(_orientationToggleButton);
		}
		else {
			leftPanel.add(_modeToggleButton);
			leftPanel.add(Box.createRigidArea(new Dimension(5,0)));
			leftPanel.add(_orientationToggleButton);
		}
		
		// add the zoom and the cross launching buttons, when needed, to the right
		JPanel rightPanel = new JPanel();
		// Zero gaps keep the launch controls and zoom panel flush, with spacing coming only from
		// the rigid area and zoomPanel's border.
		rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		if (_bShowingCrossLaunching) {
			// add the cross launching button
			rightPanel.add(_launchLable);
			rightPanel.add(Box.createRigidArea(new Dimension(5,0)));
			rightPanel.add(_selectPanel);
		}
		rightPanel.add(zoomPanel);
		
		//add the panels to the big panel
		c.anchor = GridBagConstraints.WEST;
		// -1 is GridBagConstraints.RELATIVE, making the left panel next-to-last in its row.
		// REMAINDER below then ends the row with the right panel.
		c.gridwidth = -1;
		c.insets = new Insets(0,5,0,0);
		grid.setConstraints(leftPanel, c);
		add(leftPanel);
		
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0,0,0,0);
		grid.setConstraints(rightPanel, c);
		add(rightPanel);
				
		
		// Add all necessary listeners.

		addAllListeners();

	}

	/**
	 * Both components are null-checked because the launch label is only created when cross
	 * launching is shown, and callers may toggle it either way.
	 */
	public void setLaunchOptionDisplayProperty(boolean visible) {

		if (null != _launchLable)
			_launchLable.setVisible(visible);

		if (null != _selectPanel)
			_selectPanel.setVisible(visible);

	}


	/**
	 * Also computes _viewId and registers with two singletons. Those registrations are undone only
	 * by stop(), and nothing in this class adds the listeners again afterwards.
	 */
	private void addAllListeners() {

		// Add listener to the severity button.

		_statusToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// A click toggles the selection first. Deselecting clears the filter, while
				// reselecting re-applies whatever severity the quick filter currently holds.
				if (!_statusToggleButton.isSelected()) {
					resetStatus();
				}
				else {
					setStatus2QuickFilter();
				}

			}

		});

		// Add listener to severity edit button.

		_statusEditButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// Grab the button which was clicked.

				JComponent source = (JComponent) e.getSource();

				// Position the popup menu so that it's right side is aligned
				// with
				// the right side of the toggle button.

				Dimension filterSize = _qfPopup.getPreferredSize();

				JButton button = (JButton) source;

				Dimension buttonSize = button.getSize();

				// The x offset is the button width minus the popup width, so their right edges
				// line up. For example, a 12-pixel button and an 80-pixel popup give x = -68, with
				// the popup opening just below the button.
				_qfPopup.show(button, buttonSize.width - filterSize.width, buttonSize.height);

			}

		});

		// Add a listener to the zoom button.

		_zoomToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Deselecting drops to index 1, while reselecting restores the last index picked
				// from the popup. That index is 1 until a menu item is chosen.
				if (!_zoomToggleButton.isSelected()) {
					setZoomLevel(1);
				}
				else {
					setZoomLevel(_currentZoomNdx);
				}

			}

		});

		// Add a listener to the edit panel of the zoom button.

		_zoomEditButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// Grab the button which was clicked.

				JComponent source = (JComponent) e.getSource();

				// Position the popup menu so that it's right side is aligned
				// with
				// the right side of the toggle button.

				Dimension filterSize = _zoomPopup.getPreferredSize();

				JButton button = (JButton) source;

				Dimension buttonSize = button.getSize();

				_zoomPopup.show(button, buttonSize.width - filterSize.width, buttonSize.height);

			}

		});


		// Add a listener to the edit button for the Application Launch.
		if (_bShowingCrossLaunching) {
			// Add a listener to the edit panel of the select button.
			_selectEditButton.addMouseListener(new MouseAdapter() {
				// Only wired when cross launching is shown. The menu is fetched from the selected
				// SMO on each click, so it follows the current selection.
				public void mouseClicked(MouseEvent e) {

					// Grab the button which was clicked.

					JComponent source = (JComponent) e.getSource();

					// Assumes the controller has a selected SMO that is an SMOComponent when the
					// arrow is clicked.
					SMOComponent smoc = (SMOComponent) _controller.getSelectedSmo();

					// Position the popup menu so that it's right side is aligned
					// with
					// the right side of the toggle button.

					_selectPopup = smoc.getLaunchMenu().getPopupMenu();
					Dimension selectSize = _selectPopup.getPreferredSize();

					JButton button = (JButton) source;

					Dimension buttonSize = button.getSize();

					_selectPopup.show(button, buttonSize.width - selectSize.width, buttonSize.height);

				}

			});

		}

		// add listener for the line style
		_lineStyleToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unselected maps to uncoloured links and selected to coloured ones, with the
				// controller updated before the icon.
				if (!_lineStyleToggleButton.isSelected()) {
					setLineStyle("not_colored");
				}
				else {
					setLineStyle("colored");
				}
			}
		});
		
		// add listener for the orientation
		StringBuffer buf = new StringBuffer();
		// The view id must be built before the orientation and config listeners below, since both
		// compare against or write to it.
		buf.append(_controller.getRootSMO().getCellName());
		buf.append(".");
		buf.append(_controller.getRootSMO().getId());
		_viewId = buf.toString();
		
		// Only the icon and selection state are set here; PanelConfigModel is written only when
		// the user or the configuration panel changes orientation.
		setOrientationToggle(SvcConstants.DEFAULT_ORIENTATION);
		
		_orientationToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes "h" or "v" for this view to PanelConfigModel. The resulting config event
				// returns to MyConfigChangeListener, which finds the button already matching and
				// changes nothing.
				if (!_orientationToggleButton.isSelected()) {
					setOrientationToggle(SvcConstants.ORIENTATION_HORIZONTAL);
					PanelConfigModel.getInstance().setOrientation(_viewId, "h");
				}
				else {
					setOrientationToggle(SvcConstants.ORIENTATION_VERTICAL);
					PanelConfigModel.getInstance().setOrientation(_viewId, "v");
				}
			}
		});
		
		// Kept in fields because stop() must pass the same instances back to the singletons to
		// unregister them.
		_configChangeListener = new MyConfigChangeListener();
		PanelConfigModel.getInstance().addConfigChangeListener(_configChangeListener);
		
		_configurationPanelListener = new ConfigurationPanelListener();
		ConfigurationPanel.getInstance().addConfigurationListener(_configurationPanelListener);
		
		
		//add listener for the mode toggle button
		_modeToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unselected means cause and selected means impact; the icon and text change
				// before the controller switches mode.
				if (!_modeToggleButton.isSelected()) {
					setModeToggle(SvcConstants.MODE_CAUSE);
					_controller.setCurrentMode(SvcConstants.MODE_CAUSE);
				}
				else {
					setModeToggle(SvcConstants.MODE_IMPACT);
					_controller.setCurrentMode(SvcConstants.MODE_IMPACT);
				}
			}
		});
		
		//add listener for duplicate toggle button
		_duplicateToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The controller's duplicate flag follows the button's selection, updating the
				// label first.
				if (_duplicateToggleButton.isSelected()) {
					setDuplicateToggle(SvcConstants.DUPLICATE_FLAG);
					_controller.setDuplicateFlag(SvcConstants.DUPLICATE_FLAG);
				}
				else {
					setDuplicateToggle(SvcConstants.NON_DUPLICATE_FLAG);
					_controller.setDuplicateFlag(SvcConstants.NON_DUPLICATE_FLAG);
				}
			}
		});
	}

	/**
	 * Removes every listener each button reports, not only those added in addAllListeners. Null
	 * checks allow for buttons that were never created, such as the select edit button.
	 */
	private void removeAllListeners() {
		// _quickFilter
		if (_quickFilter != null && _chngListener != null)
			_quickFilter.removeChangeListener(_chngListener);

		// _statusToggleButton
		if (_statusToggleButton != null) {
			ActionListener[] statToggActionLstners = _statusToggleButton.getActionListeners();
			for (int cnt = 0; cnt < statToggActionLstners.length; cnt++) {
				_statusToggleButton.removeActionListener(statToggActionLstners[cnt]);
			}
		}

		// _statusEditButton
		if (_statusEditButton != null) {
			MouseListener[] statusEditButtonLstners = _statusEditButton.getMouseListeners();
			for (int cnt = 0; cnt < statusEditButtonLstners.length; cnt++) {
				_statusEditButton.removeMouseListener(statusEditButtonLstners[cnt]);
			}
		}

		// _zoomToggleButton
		if (_zoomToggleButton != null) {
			ActionListener[] _zoomToggleButtonLstners = _zoomToggleButton.getActionListeners();
			for (int cnt = 0; cnt < _zoomToggleButtonLstners.length; cnt++) {
				_zoomToggleButton.removeActionListener(_zoomToggleButtonLstners[cnt]);
			}
		}

		// _zoomEditButton
		if (_zoomEditButton != null) {
			MouseListener[] _zoomEditButtonLstners = _zoomEditButton.getMouseListeners();
			for (int cnt = 0; cnt < _zoomEditButtonLstners.length; cnt++) {
				_zoomEditButton.removeMouseListener(_zoomEditButtonLstners[cnt]);
			}
		}
		// _selectEditButton
		if (_selectEditButton != null) {
			MouseListener[] _selectEditButtonLstners = _selectEditButton.getMouseListeners();
			for (int cnt = 0; cnt < _selectEditButtonLstners.length; cnt++) {
				_selectEditButton.removeMouseListener(_selectEditButtonLstners[cnt]);
			}
		}
		// _lineStyleToggleButton
		if (_lineStyleToggleButton != null) {
			ActionListener[] _lineStyleToggleButtonLstners = _lineStyleToggleButton.getActionListeners();
			for (int cnt = 0; cnt < _lineStyleToggleButtonLstners.length; cnt++) {
				_lineStyleToggleButton.removeActionListener(_lineStyleToggleButtonLstners[cnt]);
			}
		}

		// _orientationToggleButton
		if (_orientationToggleButton != null) {
			ActionListener[] _orientationToggleButtonLstners = _orientationToggleButton.getActionListeners();
			for (int cnt = 0; cnt < _orientationToggleButtonLstners.length; cnt++) {
				_orientationToggleButton.removeActionListener(_orientationToggleButtonLstners[cnt]);
			}
		}

		// _modeToggleButton
		if (_modeToggleButton != null) {
			ActionListener[] _modeToggleButtonLstners = _modeToggleButton.getActionListeners();
			for (int cnt = 0; cnt < _modeToggleButtonLstners.length; cnt++) {
				_modeToggleButton.removeActionListener(_modeToggleButtonLstners[cnt]);
			}
		}
		
		// _duplicateToggleButton
		if (_duplicateToggleButton != null) {
			ActionListener[] _duplicateToggleButtonLstners = _duplicateToggleButton.getActionListeners();
			for (int cnt = 0; cnt < _duplicateToggleButtonLstners.length; cnt++) {
				_duplicateToggleButton.removeActionListener(_duplicateToggleButtonLstners[cnt]);
			}
		}
		
	}

	/**
	 * A STATUS_NONE name defers entirely to resetStatus. Any other name replaces the icon with the
	 * padded display name and sends the name to the controller as the status filter.
	 */
	private void setStatus(String statName, String displayName, Color foreground, Color background) {

		if (statName.equals(Constants.STATUS_NONE)) {
			resetStatus();
			return;
		}

		_statusToggleButton.setSelected(true);

		_statusToggleButton.setIcon(null);

		_statusToggleButton.setText(" " + displayName + " ");

		// "BLACKOUT" text is drawn in the severity's foreground colour, while every other status
		// draws its text in the severity's background colour.
		if (statName.equals("BLACKOUT")) {
			_statusToggleButton.setForeground(foreground);

		}
		else {
			_statusToggleButton.setForeground(background);

		}

		_currentStatus = statName;

		_currentStatusForegroundColor = foreground;

		_currentStatusBackgroundColor = background;

		_controller.setStatusFilter(statName);

	}

	/**
	 * Restores the icon, the captured default colours and the unselected state, then clears the
	 * controller's status filter with STATUS_NONE.
	 */
	private void resetStatus() {
		_statusToggleButton.setSelected(false);

		_statusToggleButton.setText(null);

		_statusToggleButton.setOpaque(false);

		_statusToggleButton.setIcon(_severityIcon);


		_statusToggleButton.setForeground(_foregroundIconColor);

		_statusToggleButton.setBackground(_backgroundIconColor);


		_controller.setStatusFilter(Constants.STATUS_NONE);
	}

	/**
	 * The controller gets the index, and the toggle shows getPercentage of ZOOM_STEP[ndx] + 1.0,
	 * so a step value of 0 is passed as 1.0. The index must lie within ZOOM_STEP.
	 */
	private void setZoomLevel(int ndx) {
		_controller.setZoomFactor(ndx);

		_zoomToggleButton.setText(ServiceViewUtils.getPercentage(SvcConstants.ZOOM_STEP[ndx] + 1.0));
	}

	/**
	 * The controller always receives the style. The icon changes only for "colored" or
	 * "not_colored", so any other value leaves the previous icon in place.
	 */
	private void setLineStyle(String style) {
		_controller.setCurrentLinkStyle(style);
		if (style.equals("not_colored"))
			_lineStyleToggleButton.setIcon(_linkNoColorIcon);
		else if (style.equals("colored"))
			_lineStyleToggleButton.setIcon(_linkColorIcon);
	}

	/**
	 * Keeps icon and selection in step: horizontal is unselected and vertical is selected. Any
	 * other value leaves the button unchanged.
	 */
	private void setOrientationToggle(int orien) {
		switch (orien) {
		case SvcConstants.ORIENTATION_HORIZONTAL:
			_orientationToggleButton.setIcon(_horizontalViewIcon);
			_orientationToggleButton.setSelected(false);
			break;
		case SvcConstants.ORIENTATION_VERTICAL:
			_orientationToggleButton.setIcon(_verticalViewIcon);
			_orientationToggleButton.setSelected(true);
			break;
		}
	}
	
	/**
	 * Only changes the button's look; callers set the selection state and the controller's mode
	 * themselves.
	 */
	private void setModeToggle(int mode) {
		if (mode == SvcConstants.MODE_CAUSE) {
			_modeToggleButton.setIcon(_viewCausesIcon);
			_modeToggleButton.setText(_bundle.getString(CAUSE_ACTION_KEY));
		} else if (mode == SvcConstants.MODE_IMPACT){
			_modeToggleButton.setIcon(_viewImpactsIcon);
			_modeToggleButton.setText(_bundle.getString(IMPACT_ACTION_KEY));
		}
	}
	
	/**
	 * Like setModeToggle, this only updates icon and text; other flag values leave the button
	 * unchanged.
	 */
	private void setDuplicateToggle(int flag) {
		if (flag == SvcConstants.DUPLICATE_FLAG) {
			_duplicateToggleButton.setIcon(_duplicateIcon);
			_duplicateToggleButton.setText(_bundle.getString(DUPLICATE_ACTION_KEY));
		} else if (flag == SvcConstants.NON_DUPLICATE_FLAG) {
			_duplicateToggleButton.setIcon(_nonDuplicateIcon);
			_duplicateToggleButton.setText(_bundle.getString(NON_DUPLICATE_ACTION_KEY));
		}
	}

	/**
	 * Reads the current severity and its colours from the filter and hands them to setStatus,
	 * which may instead reset the button when the severity is STATUS_NONE.
	 */
	private void setStatus2QuickFilter() {
		String sevName = _quickFilter.getSeverity();

		String displayName = _quickFilter.getDisplayName();

		setStatus(sevName, displayName, _quickFilter.getSeverityForegroundColor(sevName), _quickFilter.getSeverityBackgroundColor(sevName));
	}

	private SeverityQuickFilter makeStatusQuickFilter() {

		// Like the static block, this uses the first connected cell, here at construction time, so
		// it needs at least one connected cell.
		CellIdentifier ci = (CellIdentifier) CellCache.getInstance().getConnectedCells().next();

		SeverityQuickFilter qf = new SeverityQuickFilter(ci);

		qf.setEnumeration(Constants.SMC_STAT_ENUM);

		// Shares the static colours, which may be null if the initializer could not read the
		// enumeration.
		qf.setSeverityColors(_sevColors);
		return qf;
	}

	/**
	 * Builds one item per ZOOM_STEP entry, listed from the last index down to 0. Each item
	 * captures its own index in a final local for its callback.
	 */
	public JPopupMenu makeZoomPopup() {
		JMenuItem item;

		JPopupMenu popup;

		popup = new JPopupMenu();

		// Note: zoom levels are displayed from largest to smallest.

		for (int i = SvcConstants.ZOOM_STEP.length - 1; i >= 0; i--) {


			// Save value for construction action callback.

			final int ndx = i;

			item = new JMenuItem(ServiceViewUtils.getPercentage(SvcConstants.ZOOM_STEP[ndx] + 1.0));

			popup.add(item);

			// The item listeners are removed again in stop(), avoiding a memory leak.
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Update the zoom level.

					_currentZoomNdx = ndx;

					// Choosing an item also selects the toggle, so a later deselect-reselect
					// returns to this index through _currentZoomNdx.
					setZoomLevel(ndx);

					_zoomToggleButton.setSelected(true);

				}

			});

		}

		return popup;

	}


	/**
	 * Detaches this panel from the PanelConfigModel and ConfigurationPanel singletons, the zoom
	 * menu items and every button. Afterwards the panel no longer reacts to clicks or
	 * configuration changes.
	 */
	public void stop() {

		// remove the listener for the panel configurations model
		PanelConfigModel.getInstance().removeConfigChangeListener(_configChangeListener);
		_configChangeListener = null;
		
		ConfigurationPanel.getInstance().removeConfigurationListener(_configurationPanelListener);
		_configurationPanelListener = null;
		
		
		// Remove the zoom menu item listeners, avoiding a memory leak.
		if (_zoomPopup != null){
			// Only JMenuItem children are touched; any other popup components are skipped.
			for (int i = 0; i<_zoomPopup.getComponentCount(); i++) {
				if (_zoomPopup.getComponent(i) instanceof JMenuItem){
					JMenuItem item = (JMenuItem)_zoomPopup.getComponent(i);
					ActionListener itemListeners[] = item.getActionListeners();
					for (int cnt = 0; cnt < itemListeners.length; cnt++){
						item.removeActionListener(itemListeners[cnt]);
					}
				}
			}
		}
		
		// Runs last, after the singleton listeners are gone, so no configuration event can reach a
		// half-stripped panel.
		removeAllListeners();
	}

	private JToggleButton _statusToggleButton;

	private JToggleButton _zoomToggleButton;

	private JToggleButton _lineStyleToggleButton;

	private JToggleButton _modeToggleButton;

	// For switching between the top to bottom and left to right layout.

	private JToggleButton _orientationToggleButton;
	
	private JToggleButton _duplicateToggleButton;

	/** Button for application launch */
	private JToggleButton _selectToggleButton;


	private JButton _statusEditButton;

	private JButton _zoomEditButton;

	/** Edit button for application launch */
	private JButton _selectEditButton;

	private JPanel _selectPanel;

	/**
	 * Created in the constructor and shown inside _qfPopup. Its change events drive
	 * setStatus2QuickFilter.
	 */
	private SeverityQuickFilter _quickFilter = null;

	/**
	 * Default toggle colours captured in the constructor and restored by resetStatus.
	 */
	private Color _foregroundIconColor;

	private Color _backgroundIconColor;

	private Color _currentStatusForegroundColor;

	private Color _currentStatusBackgroundColor;

	/**
	 * Name of the status last applied by setStatus; resetStatus does not clear it.
	 */
	private String _currentStatus;

	private ChangeListener _chngListener = null;


	private JPopupMenu _qfPopup = null;

	/**
	 * Index of the last zoom level picked from the popup, restored when the zoom toggle is
	 * reselected.
	 */
	private int _currentZoomNdx = 1;

	private JPopupMenu _zoomPopup = null;

	/** Popup for launch */
	private JPopupMenu _selectPopup = null;

	/* The MyConfigChangeListener class listens for new configurations (orientation) */
	private class MyConfigChangeListener implements ConfigChangeListener {

		/**
		 * Events for other views are ignored by comparing the service view id with _viewId. Only
		 * the "orientation" key is handled, and its new value must be an Integer.
		 */
		public void configChanged(ConfigChangeEvent e) {
			if (e.getServiceViewId().equals(_viewId)) {		
				String configKey = e.getConfigKey();
				if (configKey.equals("orientation")) {
					// Value 0 is applied only while the button is selected and 1 only while it is
					// unselected, so setOrientationToggle runs only when the event disagrees with
					// the button. It then receives the raw value.
					Integer orien = (Integer)e.getConfigNewValue();
					int orienInt = orien.intValue();
					// check that we didn't switch it already
					if ((orienInt == 0 && _orientationToggleButton.isSelected())|| 
						(orienInt == 1 && !_orientationToggleButton.isSelected()))
						setOrientationToggle(orienInt);
				}
			}
			
		} // end configChanged(ConfigChangeEvent e)

	} // end class MyConfigChangeListener
	
	
	/**
	 * Applies a full configuration map from ConfigurationPanel: default orientation, status,
	 * priority and SLA indicators, and label mode. Each value is read as a String.
	 */
	private class ConfigurationPanelListener implements ConfigurationListener {

		/**
		 * Orientation is changed and stored in PanelConfigModel only when "horiz" or "vert"
		 * disagrees with the button, so re-sending the same configuration is a no-op for
		 * orientation.
		 */
		public void newConfiguration(ConfigurationEvent e) {
			String value;

			Map config = e.getNewConfig();
			
			//default view orientation
			value = (String)config.get("default_smc_view_orientation");
			if (value.equals("horiz") && _orientationToggleButton.isSelected()) {
				setOrientationToggle(SvcConstants.ORIENTATION_HORIZONTAL);
				PanelConfigModel.getInstance().setOrientation(_viewId, "h");
			} else if (value.equals("vert") && !_orientationToggleButton.isSelected()){
				setOrientationToggle(SvcConstants.ORIENTATION_VERTICAL);
				PanelConfigModel.getInstance().setOrientation(_viewId, "v");
			}
			
			// status icon
			value = (String)config.get("services_display_status_icon");
			// Boolean.valueOf is true only for "true", ignoring case, so a missing or other value
			// turns the indicator off.
			boolean showStatusIndicator = Boolean.valueOf(value).booleanValue();
			
			// priority icon
			value = (String)config.get("services_display_priority_icon");
			boolean showPriorityIndicator = Boolean.valueOf(value).booleanValue();
			
			//	sla icon
			value = (String)config.get("services_display_sla_icon");
			boolean showSLAIndicator = Boolean.valueOf(value).booleanValue();
			
			// All three indicator flags are always sent together, but the graph is redrawn only
			// while the channel reports being logged in.
			_controller.setComponentsIndicators(showStatusIndicator, showPriorityIndicator, showSLAIndicator);
			
			if (MccsSingletonFactory.getChannelInstance().isLoggedIn())
				_controller.updateGraphComponents();
			
			// components labels
			value = (String)config.get("default_smc_view_label");
			// Labels are by name only for the exact value "name". The controller is told only when
			// the mode differs from the last one sent.
			boolean bUseNameAsLabel = value.equals("name");
			if (_bUseNameAsLabel != bUseNameAsLabel){
				_bUseNameAsLabel = bUseNameAsLabel;
				_controller.setComponentsLabels(bUseNameAsLabel);
			}
		}

	} // end class ConfigurationPanelListener

	/**
	 * Returns the left panel holding the mode or duplicate toggle and the orientation toggle, as
	 * built in the constructor.
	 */
	public JPanel getButtonsPanel() {
		return _buttonsPanel;
	}
}

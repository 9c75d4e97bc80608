/*
 * Wraps a TrioSplitPane with left, top and bottom components in a panel and adds toolbar toggle
 * buttons that show or hide each pane. The visibility of each pane is saved through a
 * configuration coordinator. Subclasses supply the four coordinators through abstract getters,
 * which the constructor calls. The toolbar buttons and their tooltips are set up once, in ready(),
 * and only after all three panels have been set. A configuration-load listener then switches
 * between user settings and the default settings.
 */
package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.beans.triosplitpane.TrioSplitPane;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.action.AbstractConsoleToggleAction;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.config.BeanConfigurer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public abstract class TrioSplitPaneComponentPanel extends AbstractComponentPanel {
	/**
	 * Suffix of every action's internal name; for componentId "mail" the left action's name is
	 * "mail_left_trio_pane".
	 */
	private static final String ACTION_INTERNAL_NAME_KEY = "trio_pane";

	/**
	 * Read by the constructor of this class, so a subclass that assigns new file names in its own
	 * field initializers does so after the icons have been loaded.
	 */
	public String LEFT_PANE_ICON_FILE = "window_left.gif";
	public String TOP_PANE_ICON_FILE = "window_top.gif";
	public String BOTTOM_PANE_ICON_FILE = "window_bottom.gif";

	/**
	 * Bundle from the I18N coordinator; it must hold every *_KEY string below, or getString throws
	 * MissingResourceException.
	 */
	public String RESOURCE_BUNDLE_NAME = "triopane"; //$NON-NLS-1$

	/**
	 * A "show" tip is used while its pane is hidden, and a "hide" tip while it is shown.
	 */
	public final static String LEFT_SHOW_TOOLTIP_KEY = "left_show_tip";
	public final static String LEFT_HIDE_TOOLTIP_KEY = "left_hide_tip";
	public final static String TOP_SHOW_TOOLTIP_KEY = "top_show_tip";
	public final static String TOP_HIDE_TOOLTIP_KEY = "top_hide_tip";
	public final static String BOTTOM_SHOW_TOOLTIP_KEY = "bottom_show_tip";
	public final static String BOTTOM_HIDE_TOOLTIP_KEY = "bottom_hide_tip";

	public final static String LEFT_COMPONENT_NAME_KEY = "left_component_name";
	public final static String TOP_COMPONENT_NAME_KEY = "top_component_name";
	public final static String BOTTOM_COMPONENT_NAME_KEY = "bottom_component_name";
	/**
	 * Prefixed with the component id in the constructor, so "mail" gives "mail_show_top_pane".
	 */
	protected String SHOW_TOP_PANE_CONF = "show_top_pane";
	protected String SHOW_BOTTOM_PANE_CONF = "show_bottom_pane";
	protected String SHOW_LEFT_PANE_CONF = "show_left_pane";	
	/**
	 * Parsed with Boolean.valueOf, so any value other than a case-insensitive "true" means hidden.
	 */
	protected static String SHOW_TOP_PANE_DEFAULT = "true";
	protected static String SHOW_BOTTOM_PANE_DEFAULT = "true";
	protected static String SHOW_LEFT_PANE_DEFAULT = "true";
	
	/**
	 * These stay null until ready() caches them, so a tooltip set before then is null.
	 */
	protected String leftShowTip = null;
	protected String leftHideTip = null;
	protected String topShowTip = null;
	protected String topHideTip = null;
	protected String bottomShowTip = null;
	protected String bottomHideTip = null;

	protected boolean showLeft;
	protected boolean showTop;
	protected boolean showBottom;
	
	/**
	 * Used only by ready() to check that all three panels have been set.
	 */
	protected JPanel _topPanel = null;
	protected JPanel _leftPanel = null;
	protected JPanel _bottomPane = null;
	protected TrioSplitPane _trioPane;
	/**
	 * Prefixes pane-internal config keys with the component id; attached only while user config is
	 * loaded.
	 */
	private TrioBeanConfigurer _trioPaneConfigurer;
	protected ConfigurationCoordinator _configCoord;
	protected I18NCoordinator _i18nCoord;
	protected ResourceCoordinator _resourceCoord;
	protected ToolbarCoordinator _toolbarCoord;

	protected ImageIcon _leftPaneIcon;
	protected ImageIcon _topPaneIcon;
	protected ImageIcon _bottomPaneIcon;

	protected LeftAction _leftAction;
	protected TopAction _topAction;
	protected BottomAction _bottomAction;

	protected String _componentId;
	private ResourceBundle _bundle;

	/**
	 * Guards ready() so the separator and buttons are added to the toolbar only once.
	 */
	private boolean _ready = false;

	public TrioSplitPaneComponentPanel(String componentId) {
		super(componentId);
		_componentId = componentId;
		SHOW_TOP_PANE_CONF = _componentId+"_"+SHOW_TOP_PANE_CONF;		
		SHOW_BOTTOM_PANE_CONF = _componentId+"_"+SHOW_BOTTOM_PANE_CONF;
		SHOW_LEFT_PANE_CONF = _componentId+"_"+SHOW_LEFT_PANE_CONF;
		
		// These are virtual calls made during super-construction, so subclass implementations run
		// before the subclass's own fields are initialised.
		_configCoord = getConfigInstance();
		_i18nCoord = getI18NInstance();
		_resourceCoord = getResourceInstance();
		_toolbarCoord = getToolbarInstance();

		_leftPaneIcon = _resourceCoord.getImageResource(LEFT_PANE_ICON_FILE);
		_topPaneIcon = _resourceCoord.getImageResource(TOP_PANE_ICON_FILE);
		_bottomPaneIcon = _resourceCoord.getImageResource(BOTTOM_PANE_ICON_FILE);

		_trioPane = new TrioSplitPane();
		_trioPaneConfigurer = new TrioBeanConfigurer();

		_trioPane.setLeftIcon(_leftPaneIcon);
		_trioPane.setTopIcon(_topPaneIcon);
		_trioPane.setBottomIcon(_bottomPaneIcon);

		_bundle = _i18nCoord.getResource(RESOURCE_BUNDLE_NAME);

		// Each console action wraps the pane's own toggle action and uses the bundle text as its
		// name.
		_leftAction = new LeftAction(_bundle.getString(LEFT_COMPONENT_NAME_KEY), _leftPaneIcon, _trioPane.getLeftAction());
		_topAction = new TopAction(_bundle.getString(TOP_COMPONENT_NAME_KEY), _topPaneIcon, _trioPane.getTopAction());
		_bottomAction = new BottomAction(_bundle.getString(BOTTOM_COMPONENT_NAME_KEY), _bottomPaneIcon, _trioPane.getBottomAction());

		// Later reloads and default loads of the configuration reach the pane through
		// ConfigLoadListener.
		_configCoord.addConfigurationLoadListener(new ConfigLoadListener());

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, _trioPane);
	}

	protected abstract ConfigurationCoordinator getConfigInstance();

	protected abstract I18NCoordinator getI18NInstance();

	protected abstract ResourceCoordinator getResourceInstance();

	protected abstract ToolbarCoordinator getToolbarInstance();

	/**
	 * Both branches store the argument; a name is set only on a non-null panel. The ready() call
	 * completes setup once the last of the three panels arrives.
	 */
	public void setTopPanel(JPanel topPanel) {
		if (topPanel == null)
			_topPanel = topPanel;
		else {
			_topPanel = topPanel;
			_topPanel.setName("trioSplitPane_topPanel");
		}
		_trioPane.setTopComponent(topPanel);
		ready();
	}

	/**
	 * Same as the single-argument form, but passes setDivider on to the pane.
	 */
	public void setTopPanel(JPanel topPanel, boolean setDivider) {
		if (topPanel == null)
			_topPanel = topPanel;
		else {
			_topPanel = topPanel;
			_topPanel.setName("trioSplitPane_topPanel");
		}
		_trioPane.setTopComponent(topPanel, setDivider);
		ready();
	}

	/**
	 * Unlike the top and bottom panels, no component name is set here.
	 */
	public void setLeftPanel(JPanel leftPanel) {
		_leftPanel = leftPanel;
		_trioPane.setLeftComponent(leftPanel);
		ready();
	}

	public void setLeftPanel(JPanel leftPanel, boolean setDivider) {
		_leftPanel = leftPanel;
		_trioPane.setLeftComponent(leftPanel, setDivider);
		ready();
	}

	/**
	 * Null is accepted and stored; the name is applied only to a non-null pane.
	 */
	public void setBottomPanel(JPanel bottomPane) {
		if (bottomPane == null)
			_bottomPane = bottomPane;
		else {
			_bottomPane = bottomPane;
			_bottomPane.setName("trioSplitPane_bottomPane");
		}
		_trioPane.setBottomComponent(bottomPane);
		ready();
	}

	public void setBottomPanel(JPanel bottomPane, boolean setDivider) {
		if (bottomPane == null)
			_bottomPane = bottomPane;
		else {
			_bottomPane = bottomPane;
			_bottomPane.setName("trioSplitPane_bottomPane");
		}
		_trioPane.setBottomComponent(bottomPane, setDivider);
		ready();
	}

	/**
	 * The stored _topPanel is kept, so a later ready() still counts it as set.
	 */
	public void removeTopPanel() {
		_trioPane.removeTopComponent();
	}

	public void removeBottomPanel() {
		_trioPane.removeBottomComponent();
	}

	/**
	 * Does nothing until top, left and bottom are all non-null, and does nothing after the first
	 * success.
	 */
	public void ready() {
		if (_ready == false) {
			if ((_topPanel != null) && (_leftPanel != null) && (_bottomPane != null)) {
				_toolbarCoord.addSeparator();
				_toolbarCoord.addToggleButton(_leftAction);
				_toolbarCoord.addToggleButton(_topAction);
				_toolbarCoord.addToggleButton(_bottomAction);

				// cache these tooltips for show/hide
				leftShowTip = _bundle.getString(LEFT_SHOW_TOOLTIP_KEY);
				leftHideTip = _bundle.getString(LEFT_HIDE_TOOLTIP_KEY);
				topShowTip = _bundle.getString(TOP_SHOW_TOOLTIP_KEY);
				topHideTip = _bundle.getString(TOP_HIDE_TOOLTIP_KEY);
				bottomShowTip = _bundle.getString(BOTTOM_SHOW_TOOLTIP_KEY);
				bottomHideTip = _bundle.getString(BOTTOM_HIDE_TOOLTIP_KEY);

				// Runs after the tooltips are cached, so the default tooltips are real strings
				// rather than null.
				loadDefaultConfig();

				_ready = true;
			}
		}
	}

	/**
	 * Acts only on a change. The selection is set before firing, so fireAction persists the new
	 * state; e.g. a selected action with select=false is deselected, then saves "false" and shows
	 * the "show" tip.
	 */
	public void selectTopPanel(Object source, boolean select) {
		if (_topAction.isSelected() != select) {
			_topAction.setSelected(select);
			_topAction.fireAction(new ActionEvent(source, 0, "selectTopPanel"));
		}
	}

	public void selectLeftPanel(Object source, boolean select) {
		if (_leftAction.isSelected() != select) {
			_leftAction.setSelected(select);
			_leftAction.fireAction(new ActionEvent(source, 0, "selectLeftPanel"));
		}
	}

	public void selectBottomPanel(Object source, boolean select) {
		if (_bottomAction.isSelected() != select) {
			_bottomAction.setSelected(select);
			_bottomAction.fireAction(new ActionEvent(source, 0, "selectBottomPanel"));
		}
	}
	
	/**
	 * Reads the three prefixed keys and falls back to the defaults. It syncs the pane, the toggle
	 * selection and the tooltips. It passes false as the last resetPanel argument, where
	 * loadDefaultConfig passes true.
	 */
	protected void loadUserConfig() {
			showLeft = Boolean.valueOf(_configCoord.getConfParam(SHOW_LEFT_PANE_CONF, SHOW_LEFT_PANE_DEFAULT)).booleanValue();
			showTop = Boolean.valueOf(_configCoord.getConfParam(SHOW_TOP_PANE_CONF, SHOW_TOP_PANE_DEFAULT)).booleanValue();
			showBottom = Boolean.valueOf(_configCoord.getConfParam(SHOW_BOTTOM_PANE_CONF, SHOW_BOTTOM_PANE_DEFAULT)).booleanValue();

			_trioPane.resetPanel(showLeft, showTop, showBottom, false);

			_leftAction.setSelected(showLeft);
			_topAction.setSelected(showTop);
			_bottomAction.setSelected(showBottom);

			if (showLeft)
				_leftAction.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
			else
				_leftAction.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
			if (showTop)
				_topAction.putValue(Action.SHORT_DESCRIPTION, topHideTip);
			else
				_topAction.putValue(Action.SHORT_DESCRIPTION, topShowTip);
			if (showBottom)
				_bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
			else
				_bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
	}

	/**
	 * Ignores stored values and applies the static defaults. The action selection is set last,
	 * after the tooltips.
	 */
	protected void loadDefaultConfig() {
		showLeft = Boolean.valueOf(SHOW_LEFT_PANE_DEFAULT).booleanValue();
		showTop = Boolean.valueOf(SHOW_TOP_PANE_DEFAULT).booleanValue();
		showBottom = Boolean.valueOf(SHOW_BOTTOM_PANE_DEFAULT).booleanValue();

		// The tooltips and the three actions follow the default show flags.
		_trioPane.resetPanel(showLeft, showTop, showBottom, true);

		if (showLeft)
			_leftAction.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
		else
			_leftAction.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
		if (showTop)
			_topAction.putValue(Action.SHORT_DESCRIPTION, topHideTip);
		else
			_topAction.putValue(Action.SHORT_DESCRIPTION, topShowTip);
		if (showBottom)
			_bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
		else
			_bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
		
		_leftAction.setSelected(showLeft);
		_topAction.setSelected(showTop);
		_bottomAction.setSelected(showBottom);		
	}
	
	/**
	 * Delegates to the pane; it has no effect on the config or the actions.
	 */
	public void repaintTrioPane(){
		_trioPane.repaintComponent();
	}

	/**
	 * Toolbar toggle for the left pane.
	 */
	protected class LeftAction extends AbstractConsoleToggleAction {
		private static final String ACTION_ID = "left";

		private Action _trioPaneAction;

		public LeftAction(String name, ImageIcon icon, Action trioPaneAction) {
			super(name, icon);
			_trioPaneAction = trioPaneAction;
		}

		/**
		 * Runs the pane's action first, then saves isSelected() as "true" or "false" under the
		 * prefixed key. It then swaps the tooltip to match.
		 */
		public void fireAction(ActionEvent e) {
			_trioPaneAction.actionPerformed(e);
			_configCoord.setConfParam(SHOW_LEFT_PANE_CONF, new Boolean(isSelected()).toString());
			if (isSelected())
				putValue(Action.SHORT_DESCRIPTION, leftHideTip);
			else
				putValue(Action.SHORT_DESCRIPTION, leftShowTip);

		}

		/**
		 * Left empty, so this action never changes its own enabled state.
		 */
		public void checkEnableStandard() {
		}

		/**
		 * For example, "mail" becomes "mail_left_trio_pane".
		 */
		public String getInternalName() {
			return _componentId + "_" + ACTION_ID + "_" + ACTION_INTERNAL_NAME_KEY;
		}
	}

	/**
	 * Same pattern as LeftAction for the top pane, with its own key and tooltips.
	 */
	protected class TopAction extends AbstractConsoleToggleAction {
		private static final String ACTION_ID = "top";

		private Action _trioPaneAction;

		public TopAction(String name, ImageIcon icon, Action trioPaneAction) {
			super(name, icon);
			_trioPaneAction = trioPaneAction;
		}

		public void fireAction(ActionEvent e) {
			_trioPaneAction.actionPerformed(e);
			_configCoord.setConfParam(SHOW_TOP_PANE_CONF, new Boolean(isSelected()).toString());
			if (isSelected())
				putValue(Action.SHORT_DESCRIPTION, topHideTip);
			else
				putValue(Action.SHORT_DESCRIPTION, topShowTip);
		}

		public void checkEnableStandard() {
		}

		public String getInternalName() {
			return _componentId + "_" + ACTION_ID + "_" + ACTION_INTERNAL_NAME_KEY;
		}
	}

	/**
	 * Same pattern as LeftAction for the bottom pane, with its own key and tooltips.
	 */
	protected class BottomAction extends AbstractConsoleToggleAction {
		private static final String ACTION_ID = "bottom";

		private Action _trioPaneAction;

		public BottomAction(String name, ImageIcon icon, Action trioPaneAction) {
			super(name, icon);
			_trioPaneAction = trioPaneAction;
		}

		public void fireAction(ActionEvent e) {
			_trioPaneAction.actionPerformed(e);
			_configCoord.setConfParam(SHOW_BOTTOM_PANE_CONF, new Boolean(isSelected()).toString());
			if (isSelected())
				putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
			else
				putValue(Action.SHORT_DESCRIPTION, bottomShowTip);

		}

		public void checkEnableStandard() {
		}

		public String getInternalName() {
			return _componentId + "_" + ACTION_ID + "_" + ACTION_INTERNAL_NAME_KEY;
		}
	}

	private class ConfigLoadListener extends ConfigurationLoadAdapter {
		/**
		 * Attaches the configurer before reading user values, so the pane can load its own
		 * prefixed settings.
		 */
		public void reloadConfig() {
			_trioPane.setConfigurer(_trioPaneConfigurer);
			loadUserConfig();
		}

		/**
		 * Detaches the configurer first, so the pane stops using stored settings before the
		 * defaults are applied.
		 */
		public void loadDefaults() {
			_trioPane.removeConfigurer();
			loadDefaultConfig();
		}

	}

	/**
	 * Adds the component id in front of each key in both directions; key "k" under id "mail" is
	 * stored as "mail_k".
	 */
	private class TrioBeanConfigurer implements BeanConfigurer {
		public void setConfParam(String confKey, String confValue) {
			_configCoord.setConfParam(_componentId+"_"+confKey, confValue);
		}

		public String getConfParam(String confKey, String defaultValue) {
			return _configCoord.getConfParam(_componentId+"_"+confKey, defaultValue);
		}
	}
}

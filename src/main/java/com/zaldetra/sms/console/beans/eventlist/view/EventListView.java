/*
 * Builds the panel that wraps an EventList, with a header and a footer. The header holds the
 * auto-refresh toggle, the view button with its popup arrow, the ownership toggle, the slot quick
 * filter and the severity quick filter. The footer holds the cell name and a "total/pending"
 * counter. Clicks on the view, severity and ownership buttons are passed on to listeners
 * registered through addActionListener, and severity-arrow clicks go to addMouseListener
 * listeners. The setters keep the counter text and the view button caption in step with the
 * current filter, slot order and severity. close() strips the button listeners and destroys the
 * quick filter.
 */
package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.beans.eventlist.EventList;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventvieweditor.PopupMenuCache;
import com.zaldetra.sms.console.beans.slotcondition.ISlotQuickFilter;
import com.zaldetra.sms.console.beans.slotcondition.SlotQuickFilter;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.eventlist.DashboardEventList;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.Filter;
import com.zaldetra.sms.util.SlotOrder;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Panel wrapping an event list with a header (auto refresh, view selection,
 * ownership and quick filter controls) and a footer (cell name and
 * total/pending counters).
 */

public class EventListView extends JPanel {

	// Constants
	private static final String FILTER_KEY = "filter";

	private static final String SLOTS_KEY = "slot_order";

	private static final String EVENT_VIEW_ICON = "event_view.gif";

	private static final String QUICK_FILTER_ICON = "quick_filter.gif";

	private static final String AUTO_REFRESH_ICON = "auto_refresh.gif";

	private static final String DOWN_ARROW_ICON = "down_arrow.gif";

	/**
	 * Resources come from the "view" bundle, which the static initializer loads once for all
	 * instances.
	 */
	private static ResourceBundle _bundle;

	private static final ImageIcon _eventViewIcon;

	private static final ImageIcon _severityIcon;

	private static final ImageIcon _autoRefreshIcon;

	private static final ImageIcon _downArrowIcon;

	private static final ImageIcon _myEventIcon;
	
	private static final ImageIcon _warningIcon;

	private static String _autoRefreshTooltip = null;

	private static String _myAlertTooltip = null;

	private static String _severityQuickFilterTooltip = null;

	private static String _dashboardEventListLabel = null;

	// GUI components
	private JLabel _cellnameLabel;

	private JLabel _totalLabel;
	
	private JLabel _HACellLabel;

	private JToggleButton _autoRefresh;

	private JToggleButton _viewButton;

	private JButton _viewEditButton;

	private EventList _eventList;

	private SlotQuickFilter _slotQuickFilterControl;

	private JToggleButton _ownershipToggleButton;

	private JToggleButton _severityToggleButton;

	private JButton _severityEditButton;

	private JPanel _severityPanel;

	/**
	 * Holds _severityPanel while the quick filter is enabled; setQuickFilterEnabled empties and
	 * refills it.
	 */
	private JPanel _quickFilterPanel;

	/**
	 * The three fields from here on are written only by setSeverity in this class.
	 */
	private String _severityName;

	private Color _foregroundColor;

	private Color _backgroundColor;

	/**
	 * Default toggle colours captured in the constructor, so resetSeverity can restore them after
	 * setSeverity recolours the button.
	 */
	private Color _foregroundIconColor;

	private Color _backgroundIconColor;

	private JPopupMenu _eventViewPopup;

	/**
	 * Looked up per cell in the constructor; it supplies the root class and the classes named by
	 * filters for the slot quick filter.
	 */
	private McModel _eventModel;

	/**
	 * Bundle keys for the view button caption; both are empty until setFilter or setSlotOrder
	 * stores a name.
	 */
	private String _filterName = "";

	private String _slotOrderName = "";

	private boolean _selected = false;

	/**
	 * Chain of listeners built with AWTEventMulticaster; a null field means nobody is registered.
	 */
	private MouseListener msListener = null;

	private ActionListener actionListener = null;

	private String _moduleOwner = null;

	private String _componentName = null;

	/**
	 * True only for cells whose protocol version is 6 or higher; setBusyState reads it when it
	 * enables controls again.
	 */
	private boolean _ownershipSupported = false;

	static {

		// ResourceBundle.getString throws MissingResourceException for an absent key, and that
		// would make class initialization fail.
		I18NCoordinator i18nCoord = SingletonFactory.getI18NInstance();
		_bundle = i18nCoord.getResource("view");

		_autoRefreshTooltip = _bundle.getString("auto_refresh_tooltip");
		_myAlertTooltip = _bundle.getString("my_alert_tooltip");
		_severityQuickFilterTooltip = _bundle
				.getString("severity_quick_filter_tooltip");
		_dashboardEventListLabel = _bundle.getString("dashboard_eventlist_label");

		ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();
		_eventViewIcon = resCoord.getImageResource(EVENT_VIEW_ICON);
		_severityIcon = resCoord.getImageResource(QUICK_FILTER_ICON);

		_autoRefreshIcon = resCoord.getImageResource(AUTO_REFRESH_ICON);

		_downArrowIcon = resCoord.getImageResource(DOWN_ARROW_ICON);
		_myEventIcon = resCoord.getImageResource("my_events.gif"); //$NON-NLS-1$
		_warningIcon = resCoord.getImageResource("WARNING.gif");
	}

	/**
	 * When moduleOwner is non-null, the dashboard component name is remembered; the value
	 * "dashboard" also replaces the auto-refresh and view controls with a title label.
	 */
	public EventListView(final EventList eventList, JPopupMenu eventViewPopup, CellIdentifier cellId, String moduleOwner) {

		if (moduleOwner != null ) {
			_moduleOwner = moduleOwner;
			_componentName = DashboardEventList.getComponentName();
		}
		
		_eventList = eventList;
		_eventViewPopup = eventViewPopup;
		try {
			// A CellNotRegisteredException is ignored, which leaves _eventModel null.
			_eventModel = McKbCache.getInstance().getEventModel(cellId);
		} catch (CellNotRegisteredException neverHappen) {
		}

		setLayout(new BorderLayout());
		JPanel headerPanel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// The single constraints object is changed and reused for every component, because
		// setConstraints stores a copy of it.
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.5;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;

		headerPanel.setLayout(grid);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(grid);



		// create the label
		// get the default font
		_totalLabel = new JLabel("0/0");
		Font oldFont = _totalLabel.getFont();
		// Button text is one point smaller than the default label font; for example, a 12pt
		// default gives 11pt, and labelFont is the plain-style version of that size.
		Font buttonFont = oldFont.deriveFont(oldFont.getSize2D() - 1);
		Font labelFont = buttonFont.deriveFont(Font.PLAIN);
		_totalLabel.setFont(buttonFont);

		// Cell name Label
		_cellnameLabel = new JLabel();
		_cellnameLabel.setFont(labelFont);
		
		
		c.anchor = GridBagConstraints.WEST;
		// RELATIVE makes the cell name the next-to-last cell of its row, and the total label added
		// next with REMAINDER closes the row at the east edge.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(0, 5, 0, 0);
		grid.setConstraints(_cellnameLabel, c);
		bottomPanel.add(_cellnameLabel);
		
		// This label is added to bottomPanel here and later to msgPanel in the header; a Swing
		// component has one parent, so it ends up in the header.
		_HACellLabel = new JLabel("");
		Font _boldHeaderFont = UIManager.getFont("TableHeader.font").deriveFont(Font.BOLD);
		_HACellLabel.setFont(_boldHeaderFont);
		
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0, 0, 0, 5);
		grid.setConstraints(_totalLabel, c);
		bottomPanel.add(_totalLabel);
		
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(0, 1, 0, 0);
		grid.setConstraints(_HACellLabel, c);
		bottomPanel.add(_HACellLabel);

		_autoRefresh = new JToggleButton(_autoRefreshIcon);
		
		_autoRefresh.setToolTipText(_autoRefreshTooltip);

		// The cell's protocol version drives both the quick filter construction and whether
		// ownership filtering is offered.
		int protocolVersion = McCellCache.getInstance().getCellByName(cellId.getIdentifier()).getProtocolVersion();
		_slotQuickFilterControl = new SlotQuickFilter(null, protocolVersion,
				_eventModel.getRootClass());
		// Arrow buttons take the down-arrow icon's width and the quick filter toggle's preferred
		// height, so they line up with it in the header.
		Dimension d = new Dimension(_downArrowIcon.getIconWidth(),
				(int) _slotQuickFilterControl.getPreferredSizeToggleButton()
						.getHeight());
		_viewButton = new JToggleButton("view");
		_viewButton.setMargin(new Insets(0, 0, 0, 0));
		_viewButton.setFont(buttonFont);

		_viewEditButton = new JButton(_downArrowIcon);
		_viewEditButton.setPreferredSize(d);
		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new BorderLayout());
		viewPanel.add(_viewButton, BorderLayout.WEST);
		viewPanel.add(_viewEditButton, BorderLayout.EAST);

		// The footer labels take the view button's foreground colour so their text matches the
		// header buttons.
		_totalLabel.setForeground(_viewButton.getForeground());
		_cellnameLabel.setForeground(_viewButton.getForeground());

		_severityToggleButton = new JToggleButton(_severityIcon);
		_severityToggleButton.setMargin(new Insets(0, 0, 0, 0));
		_severityToggleButton.setFont(buttonFont);
		_severityToggleButton
				.setToolTipText(_severityQuickFilterTooltip);

		_foregroundIconColor = _severityToggleButton.getForeground();
		_backgroundIconColor = _severityToggleButton.getBackground();

		_severityEditButton = new JButton(_downArrowIcon);
		_severityEditButton.setPreferredSize(d);
		_severityPanel = new JPanel();
		_severityPanel.setLayout(new BorderLayout());
		_severityPanel.add(_severityToggleButton, BorderLayout.WEST);
		_severityPanel.add(_severityEditButton, BorderLayout.EAST);
		_quickFilterPanel = new JPanel();
		_quickFilterPanel.add(_severityPanel);

		JPanel leftPanel = new JPanel();
		// Dashboard views show only a title built from the bundle label plus the component name;
		// _autoRefresh and viewPanel are still created but not shown.
		if (_moduleOwner != null && _moduleOwner.equals("dashboard")) {
			
			JLabel eventTitle = new JLabel(_dashboardEventListLabel + _componentName);
			eventTitle.setFont(DashboardComponentMainPanel.boldFont);
			leftPanel.add(eventTitle);

		} else {

			leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
			leftPanel.add(_autoRefresh);
			leftPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			leftPanel.add(viewPanel);

		}

		_ownershipToggleButton = new JToggleButton(_myEventIcon);
		_ownershipToggleButton.setMargin(new Insets(0, 0, 0, 0));
		// Ownership needs protocol version 6 or higher; on older cells the toggle stays disabled.
		_ownershipSupported = protocolVersion >= 6;
		_ownershipToggleButton.setEnabled(_ownershipSupported);
		_ownershipToggleButton
				.setToolTipText(_myAlertTooltip);
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
		rightPanel.add(_ownershipToggleButton);
		rightPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		rightPanel.add(_slotQuickFilterControl);
		rightPanel.add(_quickFilterPanel);

		// Left and right panels share one header row, the left anchored west as next-to-last and
		// the right anchored east as the last cell.
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(0, 5, 0, 0);
		grid.setConstraints(leftPanel, c);
		headerPanel.add(leftPanel);
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0, 0, 0, 0);
		grid.setConstraints(rightPanel, c);
		headerPanel.add(rightPanel);
		
		JPanel msgPanel = new JPanel();
		msgPanel.add(_HACellLabel);
		
		c.anchor = GridBagConstraints.WEST;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0, 0, 0, 0);
		grid.setConstraints(msgPanel, c);
		headerPanel.add(msgPanel);
		
		

		add(headerPanel, BorderLayout.NORTH);
		add(eventList, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		// Auto-refresh is sized to the quick filter toggle so that the header buttons have equal
		// height.
		_autoRefresh.setPreferredSize(_slotQuickFilterControl
				.getPreferredSizeToggleButton());

		// add listeners
		_viewButton.setName("view");
		// The event is passed on unchanged, so its source is the button named "view"; nothing
		// happens until a listener is added.
		_viewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (actionListener != null)
					actionListener.actionPerformed(e);
			}
		});
		// The popup opens directly under the arrow button, at x 0 and y equal to the button
		// height. It reads the field on each click, so a popup set through setNewEventViewPopUp is
		// used from the next click on.
		_viewEditButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Dimension size = _viewEditButton.getSize();
				_eventViewPopup.show(_viewEditButton, 0, size.height);
			}
		});

		_severityToggleButton.setName("severity");
		_severityToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					
				// Turning the toggle off first restores the icon look, so listeners see the reset
				// state.
				if (!_severityToggleButton.isSelected()) {
					resetSeverity();
				}
				
				if ( actionListener != null )
					actionListener.actionPerformed(e);

			}
		});

		// Arrow clicks go to the listeners gathered by this panel's overridden addMouseListener,
		// not to the panel itself.
		_severityEditButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (msListener != null)
					msListener.mouseClicked(e);
			}
		});
		_ownershipToggleButton.setName("ownership");
		_ownershipToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (actionListener != null)
					actionListener.actionPerformed(e);
			}
		});
	}

	public void transferFocusToList() {
		_eventList.transferFocusToList();
	}

	public void setSelected(boolean selected) {
		_selected = selected;
	}

	public boolean isSelected() {
		return _selected;
	}

	/**
	 * Each button loses every action listener (and, for the arrow buttons, every mouse listener)
	 * and its child components.
	 */
	public void close() {
		if (_viewButton != null) {
			ActionListener[] alst = _viewButton.getActionListeners();
			for (int cnt = 0; cnt < (alst == null ? 0 : alst.length); cnt++) {
				_viewButton.removeActionListener(alst[cnt]);
			}
			_viewButton.removeAll();
		}

		if (_viewEditButton != null) {
			ActionListener[] alst = _viewEditButton.getActionListeners();
			for (int cnt = 0; cnt < (alst == null ? 0 : alst.length); cnt++) {
				_viewEditButton.removeActionListener(alst[cnt]);
			}
			MouseListener[] mlst = _viewEditButton.getMouseListeners();
			for (int cnt = 0; cnt < (mlst == null ? 0 : mlst.length); cnt++) {
				_viewEditButton.removeMouseListener(mlst[cnt]);
			}
			_viewEditButton.removeAll();
		}

		if (_severityToggleButton != null) {
			ActionListener[] alst = _severityToggleButton.getActionListeners();
			for (int cnt = 0; cnt < (alst == null ? 0 : alst.length); cnt++) {
				_severityToggleButton.removeActionListener(alst[cnt]);
			}
			_severityToggleButton.removeAll();
		}

		if (_severityEditButton != null) {
			ActionListener[] alst = _severityEditButton.getActionListeners();
			for (int cnt = 0; cnt < (alst == null ? 0 : alst.length); cnt++) {
				_severityEditButton.removeActionListener(alst[cnt]);
			}
			MouseListener[] mlst = _severityEditButton.getMouseListeners();
			for (int cnt = 0; cnt < (mlst == null ? 0 : mlst.length); cnt++) {
				_severityEditButton.removeMouseListener(mlst[cnt]);
			}
			_severityEditButton.removeAll();
		}

		if (_ownershipToggleButton != null) {
			ActionListener[] alst = _ownershipToggleButton.getActionListeners();
			for (int cnt = 0; cnt < (alst == null ? 0 : alst.length); cnt++) {
				_ownershipToggleButton.removeActionListener(alst[cnt]);
			}
			_ownershipToggleButton.removeAll();
		}
		// The quick filter is destroyed and nulled; setFilter, resetSlotQuickFilter and
		// setSlotQuickFilterAction skip it once it is null.
		if (_slotQuickFilterControl != null) {
			_slotQuickFilterControl.destruct();
			_slotQuickFilterControl = null;
		}
		this.removeAll();
	}

	/**
	 * @param name
	 */
	public void setCellAndCollectorName(final String name) {
		_cellnameLabel.setText(name);
	}

	/**
	 * The total part before "/" is kept. For example, "12/3" with pending "5" becomes "12/5", and
	 * empty text becomes "0/5".
	 */
	public void setPending(final String pending) {
		String text = _totalLabel.getText();
		if (text != null && text.length() > 0) {
			int index = text.indexOf("/");
			String total = text.substring(0, index);
			_totalLabel.setText(total + "/" + pending);
		} else {
			_totalLabel.setText("0/" + pending);
		}
	}

	/**
	 * @param total
	 */
	public void setTotal(final String total) {
		// The pending part after "/" is kept. For example, "12/3" with total "20" becomes "20/3",
		// and empty text becomes "20/0".
		String text = _totalLabel.getText();
		if (text != null && text.length() > 0) {
			int index = text.indexOf("/");
			String pending = text.substring(index + 1);
			_totalLabel.setText(total + "/" + pending);
		} else {
			_totalLabel.setText(total + "/0");
		}
	}

	/**
	 * @param filter
	 */
	public boolean setFilter(final Filter filter) {
		// The caption reads " filter / slot order ", with both names translated through
		// PopupMenuCache; the slot order part uses whatever setSlotOrder stored last.
		_filterName = filter.getName();
		_viewButton.setText(" "
				+ PopupMenuCache.getBundleString(_filterName) 
				+ " / "
				+ PopupMenuCache.getBundleString(_slotOrderName) + " ");

		// The tooltip is HTML: the event class, then "where [condition]", then the options on a
		// third line when they are non-null.
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");

		sb.append(filter.getEventClass());
		sb.append("<br>");
		sb.append("where [");
		if (filter.getI18NPresentation() != null
				&& filter.getI18NPresentation().length() > 0) {
			String temp = filter.getI18NPresentation();
			// Only "<" is escaped, so a comparison in the condition shows as text instead of being
			// read as an HTML tag.
			temp = temp.replace("<", "&lt;");
			sb.append(temp);
		}
		sb.append("]");
		if (filter.getOptions() != null) {
			sb.append("<br>");
			sb.append(filter.getOptions());
		}

		sb.append("</html>");
		_viewButton.setToolTipText(sb.toString());
		// The result comes from pointing the quick filter at the filter's event class; without a
		// quick filter the method returns true.
		if (_slotQuickFilterControl != null) {
			return _slotQuickFilterControl.setMcClass(_eventModel
					.getClassByName(filter.getEventClass()));
		}
		return true;
	}

	public String getFilterName() {
		return _filterName;
	}

	/**
	 * @param slotOrder
	 */
	public void setSlotOrder(final SlotOrder slotOrder) {
		// The caption is rebuilt the same way as in setFilter, keeping the current filter name.
		_slotOrderName = slotOrder.getName();
		_viewButton.setText(" "
				+ PopupMenuCache.getBundleString(_filterName)
				+ " / "
				+ PopupMenuCache.getBundleString(_slotOrderName) + " ");
	}

	public String getSlotOrderName() {
		return _slotOrderName;
	}

	/**
	 * The toggle is selected and shows the severity name instead of the icon. Its text colour
	 * comes from the background argument.
	 */
	public void setSeverity(String sevName, Color foreground, Color background) {
		_severityToggleButton.setSelected(true);
		_severityToggleButton.setIcon(null);
		_severityToggleButton.setText(" " + sevName + " ");
		_severityToggleButton.setForeground(background);
		_severityName = sevName;
		_foregroundColor = foreground;
		_backgroundColor = background;
	}

	/**
	 * Restores the icon look using the colours captured in the constructor; the toggle is
	 * deselected and non-opaque.
	 */
	public void resetSeverity() {
		_severityToggleButton.setSelected(false);
		_severityToggleButton.setText(null);
		_severityToggleButton.setOpaque(false);
		_severityToggleButton.setIcon(_severityIcon);
		_severityToggleButton.setForeground(_foregroundIconColor);
		_severityToggleButton.setBackground(_backgroundIconColor);
	}

	/**
	 * @param popup
	 */
	public void setNewEventViewPopUp(JPopupMenu popup) {
		_eventViewPopup = popup;
	}

	public void setViewEnabled(boolean enable) {
		// Only the button's selected state changes; its enabled state is left as it is.
		_viewButton.setSelected(enable);
	}

	/**
	 * Deselects the slot quick filter, if there is one.
	 */
	public boolean resetSlotQuickFilter() {
		if (_slotQuickFilterControl != null) {
			return _slotQuickFilterControl.deselect();
		}
		return true;
	}

	/**
	 * Auto-refresh changes reach listeners as item events, which also fire when setAutoRefresh
	 * changes the state.
	 */
	public void addAutoRefreshListener(ItemListener listener) {
		if (_autoRefresh != null) {
			_autoRefresh.addItemListener(listener);
		}
	}

	public void removeAutoRefreshListener(ItemListener listener) {
		if (_autoRefresh != null) {
			_autoRefresh.removeItemListener(listener);
		}
	}

	public void setAutoRefresh(boolean state) {
		if (_autoRefresh != null) {
			_autoRefresh.setSelected(state);
		}
	}

	public boolean getAutoRefresh() {
		if (_autoRefresh != null) {
			return _autoRefresh.isSelected();
		}
		return false;
	}

	public void setQuickFilterEnabled(boolean enable) {
		if (enable) {
			// The severity panel is re-added only when the holder is empty, so enabling twice does
			// not add it twice.
			if (_quickFilterPanel.getComponentCount() <= 0) {
				_quickFilterPanel.add(_severityPanel);
			}
		} else {
			_quickFilterPanel.removeAll();
		}
		// revalidate makes the header lay out again after components were added or removed.
		revalidate();
	}

	/**
	 * Method addMouseListener. The listener receives clicks on the severity
	 * edit button rather than on this panel.
	 * 
	 * @param l
	 */
	public void addMouseListener(MouseListener l) {
		// Overrides the panel method, so the listener hears clicks on the severity arrow button
		// instead of on this panel.
		msListener = AWTEventMulticaster.add(msListener, l);
	}

	/**
	 * Method removeMouseListener.
	 * 
	 * @param l
	 */
	public void removeMouseListener(MouseListener l) {
		msListener = AWTEventMulticaster.remove(msListener, l);
	}

	/**
	 * Listeners are chained, so each one receives every relayed click from the view, severity and
	 * ownership buttons.
	 */
	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void setSlotQuickFilterAction(ISlotQuickFilter iSlotQuickFilter) {
		if (_slotQuickFilterControl != null) {
			_slotQuickFilterControl.setAction(iSlotQuickFilter);
		}
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * While busy, every header control is disabled and the wait cursor shows. busy false enables
	 * them again, the ownership toggle only when the protocol version supports it.
	 */
	public void setBusyState(boolean busy) {
		// Each control is set to !busy, except ownership, which is turned back on only when
		// _ownershipSupported holds.
		_autoRefresh.setEnabled(busy == true ? false : true);
		_viewButton.setEnabled(busy == true ? false : true);
		_viewEditButton.setEnabled(busy == true ? false : true);
		_slotQuickFilterControl.setEnabled(busy == true ? false : true);
		_severityToggleButton.setEnabled(busy == true ? false : true);
		_severityEditButton.setEnabled(busy == true ? false : true);
		_ownershipToggleButton.setEnabled(busy == true ? false : _ownershipSupported);
		// The wait cursor is set on this panel, so child components that have no cursor of their
		// own show it as well.
		if (busy) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * The warning icon is set along with the text and is never cleared by this class.
	 */
	public void setHAPassiveCellMessage(String cellPassiveMessage) {
		_HACellLabel.setText(cellPassiveMessage);
		_HACellLabel.setIcon(_warningIcon);
	}
	
}

/*
 * Builds the control strip shown above a topology view: a left group of toggle buttons for mode,
 * link colouring and orientation, and a right group with a zoom toggle and a severity quick
 * filter, each paired with a small arrow button that opens a popup. Each button handler redraws
 * its own button through a private setter and passes the choice to the TopologyViewController
 * given at construction; orientation is also stored in PanelConfigModel under a per-view id. Two
 * inner listeners apply orientation and label settings that arrive from PanelConfigModel and from
 * the shared ConfigurationPanel. Because construction registers with those shared objects, stop()
 * must be called before the panel is discarded.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.quickfilter.SeverityQuickFilter;
import com.zaldetra.sms.console.beans.common.views.ConfigChangeEvent;
import com.zaldetra.sms.console.beans.common.views.ConfigChangeListener;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.administration.centraladmin.console.ConfigurationPanel;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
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
 * The panel that show all the static control buttons for manipulating the view
 */

public class ControlPanel extends JPanel
{
  public static final String BUNDLE_NAME = "centraladmin_control_panel";

  private static final String QUICK_FILTER_ICON = "quick_filter.gif";
  private static final String DOWN_ARROW_ICON = "down_arrow.gif";
  private static final String VIEW_IMPACTS_ICON = "view_impacts.gif";
  private static final String VIEW_CAUSES_ICON = "view_causes.gif";
  private static final String LINK_NO_COLOR_ICON = "rel_nocolor.gif";
  private static final String LINK_COLOR_ICON = "rel_color.gif";
  /**
   * The duplicate icons load the same image files as the impact and cause icons, so the duplicate
   * toggle and the mode toggle show the same two pictures.
   */
  private static final String DUPLICATE_ICON = "view_impacts.gif";
  private static final String NON_DUPLICATE_ICON = "view_causes.gif";

  private static final String CAUSE_ACTION_KEY = "cause_action";
  private static final String IMPACT_ACTION_KEY = "impact_action";
  private static final String DUPLICATE_ACTION_KEY = "duplicate_action";
  private static final String NON_DUPLICATE_ACTION_KEY = "non_duplicate_action";
  private static final String STATUS_QUICK_FILTER_TOOLTIP = "status_quick_filter_tooltip";
  private static final String ZOOM_TOOLTIP = "zoom_tooltip";
  private static final String MODE_TOGGLE_TOOLTIP = "mode_toggle_tooltip";
  private static final String LINE_STYLE_TOOLTIP = "line_style_tooltip";
  private static final String ORIENTATION_TOOLTIP = "orientation_tooltip";
  private static final String DUPLICATE_TOGGLE_TOOLTIP = "duplicate_toggle_tooltip";
  private static final String LAUNCH_KEY = "launch";
  private static final String SELECT_KEY = "select";
  private static final String SELECT_TOOLTIP = "select_tooltip";

  private static final ImageIcon _severityIcon;
  private static final ImageIcon _downArrowIcon;
  private static final ImageIcon _viewImpactsIcon;
  private static final ImageIcon _viewCausesIcon;
  private static final ImageIcon _linkNoColorIcon;
  private static final ImageIcon _linkColorIcon;
  private static final ImageIcon _horizontalViewIcon;
  private static final ImageIcon _verticalViewIcon;
  private static final ImageIcon _duplicateIcon;
  private static final ImageIcon _nonDuplicateIcon;


  private static final ResourceCoordinator _resCoord;
  /**
   * Filled once by the static initializer and shared by every instance; tooltips and mode and
   * duplicate labels are looked up in it by the keys above.
   */
  private static ResourceBundle _bundle;
  /**
   * Stays null when the static initializer cannot read the status enumeration, and in that case
   * makeStatusQuickFilter hands null to every quick filter it builds.
   */
  private static SeverityColors _sevColors;

  private JToggleButton _statusToggleButton;
  private JToggleButton _zoomToggleButton;
  private JToggleButton _lineStyleToggleButton;
  private JToggleButton _modeToggleButton;
  private JToggleButton _orientationToggleButton;
  private JToggleButton _duplicateToggleButton;
  private JToggleButton _selectToggleButton;

  private JButton _statusEditButton;
  private JButton _zoomEditButton;
  private JButton _selectEditButton;

  /**
   * Declared but never assigned in this class.
   */
  private JLabel _launchLable;

  /**
   * Colours the status toggle had before any severity was applied; resetStatus restores them when
   * the filter is cleared.
   */
  private Color _foregroundIconColor;
  private Color _backgroundIconColor;
  private Color _currentStatusForegroundColor;
  private Color _currentStatusBackgroundColor;
  private String _currentStatus;
  private SeverityQuickFilter _quickFilter = null;
  private JPopupMenu _qfPopup = null;

  /**
   * Index into SvcConstants.ZOOM_STEP of the last level picked from the zoom popup. Unselecting
   * the zoom toggle does not change it, so selecting the toggle again brings back that level
   * rather than the default.
   */
  private int _currentZoomNdx = 1;
  private JPopupMenu _zoomPopup = null;
  private JPopupMenu _selectPopup = null;

  private TopologyViewController _controller;
  /**
   * Built in addAllListeners as the cell name, a dot and the root object id. It keys orientation
   * writes to PanelConfigModel and filters incoming config events so that other views' changes are
   * ignored.
   */
  private String _viewId;
  private MyConfigChangeListener _configChangeListener;
  private ConfigurationPanelListener _configurationPanelListener;
  /**
   * Initialised to false and not reassigned in this class, so the select-button listener in
   * addAllListeners is only added when this flag is true.
   */
  private boolean _bShowingCrossLaunching = false;
  /**
   * Starts true and caches the last label choice, so ConfigurationPanelListener calls the
   * controller only when the choice actually changes.
   */
  private boolean _bUseNameAsLabel = true;
  private ChangeListener _chngListener = null;
  private JPanel _buttonsPanel;

  /**
   * Runs once when the class loads, before any panel exists, and fills the shared bundle, icons
   * and severity colours. It needs the cell cache to report at least one connected cell at that
   * moment, because it reads the first one without checking.
   */
  static
  {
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


    CellIdentifier ci = (CellIdentifier)(CellCache.getInstance()).getConnectedCells().next();
    EnumerationType enumType = null;
    try
    {
      // If the cell is not registered, the exception is swallowed and enumType stays null, which
      // sends control to the else branch below.
      enumType = McKbCache.getInstance().getEnumType(ci, Constants.SMC_STAT_ENUM);
    }
    catch (CellNotRegisteredException ce)
    {
    }
    // Colours are built only for a real enumeration that has at least one value; a missing or
    // empty enumeration leaves _sevColors null.
    if (enumType != null && enumType != EnumerationType.getNonExistantEnumType() && enumType.getEnumValuesCount() > 0)
    {
      // Keeps the enumeration order: value j is turned into a severity through SeverityEngine and
      // stored at position j, so colours line up with the enum indexes.
      LinkedList sevs = new LinkedList();
      int size = enumType.getEnumValuesCount();
      for (int j = 0; j < size; j++)
      {
        String stat = enumType.getEnumValue(j);
        sevs.add(SeverityEngine.getInstance().getSeverityForEnum(stat));
      }
      _sevColors = new SeverityColors(sevs);
    }
    else
    {
      System.out.println("Could not create status quick filter.");
    }
  }

  /**
   * Builds every control in a fixed order and calls addAllListeners last. The listeners read
   * _viewId and other fields set during construction, and the setters called here must not fire
   * any handlers. The controller must already report its mode, duplicate flag and root object.
   */
  public ControlPanel(TopologyViewController controller)
  {
    _controller = controller;

    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.weightx = .5;
    c.gridheight = 1;
    c.ipadx = 0;
    c.ipady = 0;
    setLayout(grid);

    // Arrow buttons take the down-arrow icon's width and the severity icon's height, so they sit
    // flush with the toggle buttons they extend.
    Dimension editButtonSize = new Dimension(_downArrowIcon.getIconWidth(),
                               _severityIcon.getIconHeight());

    // Severity filter 
    _statusToggleButton = new JToggleButton(_severityIcon);
    Font oldFont = _statusToggleButton.getFont();
    // The button font is the panel font made one point smaller than the toggle's default font and
    // then bold. It is reused for the zoom, line style, mode and duplicate buttons.
    Font buttonFont = getFont().deriveFont(oldFont.getSize2D() - 1f);
    buttonFont = buttonFont.deriveFont(Font.BOLD);
    _statusToggleButton.setMargin(new Insets(0, 0, 0, 0));
    _statusToggleButton.setFont(buttonFont);
    _statusToggleButton.setToolTipText(_bundle.getString(STATUS_QUICK_FILTER_TOOLTIP));
    // Captured before any severity recolours the button; resetStatus depends on these being the
    // untouched defaults.
    _foregroundIconColor = _statusToggleButton.getForeground();
    _backgroundIconColor = _statusToggleButton.getBackground();
    _statusEditButton = new JButton(_downArrowIcon);
    _statusEditButton.setPreferredSize(editButtonSize);

    JPanel severityPanel = new JPanel();
    severityPanel.setLayout(new BorderLayout());
    severityPanel.add(_statusToggleButton, BorderLayout.WEST);
    severityPanel.add(_statusEditButton, BorderLayout.EAST);

    JPanel quickFilterPanel = new JPanel();
    quickFilterPanel.add(severityPanel);
    // Pop up for severities
    _quickFilter = makeStatusQuickFilter();
    _quickFilter.setOpaque(true);
    // Container for on the fly severity panel
    _qfPopup = new JPopupMenu();
    _qfPopup.add(_quickFilter);
    _qfPopup.pack();
    // Choosing a severity in the popup closes the popup and applies the choice at once, without
    // the user having to click the status toggle.
    _chngListener = new ChangeListener()
    {
      public void stateChanged(ChangeEvent ce)
      {
        // Gets updated from seveity selector
        _qfPopup.setVisible(false);
        setStatus2QuickFilter();
      }
    };
    _quickFilter.addChangeListener(_chngListener);

    // Zoom panel
    _zoomToggleButton = new JToggleButton();
    _zoomToggleButton.setMargin(new Insets(0, 0, 0, 0));
    _zoomToggleButton.setFont(buttonFont);
    _zoomToggleButton.setToolTipText(_bundle.getString(ZOOM_TOOLTIP));
    _zoomEditButton = new JButton(_downArrowIcon);
    _zoomEditButton.setPreferredSize(editButtonSize);

    JPanel zoomPanel = new JPanel();
    zoomPanel.setLayout(new BorderLayout());
    zoomPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

    zoomPanel.add(_zoomToggleButton, BorderLayout.WEST);
    zoomPanel.add(_zoomEditButton, BorderLayout.EAST);

    // A single popup is built and reused for every click on the zoom arrow.
    _zoomPopup = makeZoomPopup();

    // Default zoom level -- ndx 1.
    setZoomLevel(1);

    // Link styles
    _lineStyleToggleButton = new JToggleButton();
    _lineStyleToggleButton.setMargin(new Insets(0, 0, 0, 0));
    _lineStyleToggleButton.setFont(buttonFont);
    _lineStyleToggleButton.setToolTipText(_bundle.getString(LINE_STYLE_TOOLTIP));
    setLineStyle(Constants.LINK_STYLE_DEFAULT);

    // Orientation
    _orientationToggleButton = new JToggleButton();
    _orientationToggleButton.setMargin(new Insets(0, 0, 0, 0));
    _orientationToggleButton.setToolTipText(_bundle.getString(ORIENTATION_TOOLTIP));
    // Mode - actions tree view toggle button
    _modeToggleButton = new JToggleButton();
    _modeToggleButton.setMargin(new Insets(0, 0, 0, 0));
    _modeToggleButton.setFont(buttonFont);
    _modeToggleButton.setToolTipText(_bundle.getString(MODE_TOGGLE_TOOLTIP));
    // Toggle state encodes the mode: unselected means cause, selected means impact. For any other
    // mode, such as topology, the button keeps no icon or text.
    if (_controller.getCurrentMode() == SvcConstants.MODE_CAUSE)
    {
      _modeToggleButton.setSelected(false);
      setModeToggle(SvcConstants.MODE_CAUSE);
    }
    else if (_controller.getCurrentMode() == SvcConstants.MODE_IMPACT)
    {
      _modeToggleButton.setSelected(true);
      setModeToggle(SvcConstants.MODE_IMPACT);
    }
    // Duplicate toggle
    _duplicateToggleButton = new JToggleButton();
    _duplicateToggleButton.setMargin(new Insets(0, 0, 0, 0));
    _duplicateToggleButton.setFont(buttonFont);
    _duplicateToggleButton.setToolTipText(_bundle.getString(DUPLICATE_TOGGLE_TOOLTIP));
    // Selected means duplicates are on. Neither branch runs for other flag values, leaving the
    // button blank.
    if (_controller.getDuplicateFlag() == SvcConstants.DUPLICATE_FLAG)
    {
      _duplicateToggleButton.setSelected(true);
      setDuplicateToggle(SvcConstants.DUPLICATE_FLAG);
    }
    else if (_controller.getDuplicateFlag() == SvcConstants.NON_DUPLICATE_FLAG)
    {
      _duplicateToggleButton.setSelected(false);
      setDuplicateToggle(SvcConstants.NON_DUPLICATE_FLAG);
    }

    JPanel leftPanel = new JPanel();
    _buttonsPanel = leftPanel;
    leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
    // In topology mode the mode toggle is left out of the layout, and only the line style and
    // orientation buttons are shown.
    if (_controller.getCurrentMode() == SvcConstants.MODE_TOPOLOGY)
    {
      leftPanel.add(_lineStyleToggleButton);
      leftPanel.add(Box.createRigidArea(new Dimension(5, 0)));
      leftPanel.add(_orientationToggleButton);
    }
    else
    {
      leftPanel.add(_modeToggleButton);
      leftPanel.add(Box.createRigidArea(new Dimension(5, 0)));
      leftPanel.add(_lineStyleToggleButton);
      leftPanel.add(Box.createRigidArea(new Dimension(5, 0)));
      leftPanel.add(_orientationToggleButton);
    }

    // Zoom comes before the quick filter because FlowLayout places components left to right in the
    // order they were added.
    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    rightPanel.add(zoomPanel);
    rightPanel.add(quickFilterPanel);

    c.anchor = GridBagConstraints.WEST;
    // RELATIVE makes the left group the next-to-last cell in the row, and REMAINDER below ends the
    // row with the right group. Together with the equal weightx, this pushes the two groups to
    // opposite ends.
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.insets = new Insets(0, 5, 0, 0);
    grid.setConstraints(leftPanel, c);
    add(leftPanel);

    c.anchor = GridBagConstraints.EAST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(0, 0, 0, 0);
    grid.setConstraints(rightPanel, c);
    add(rightPanel);

    addAllListeners();
  }

  private void addAllListeners()
  {
    // Unselecting clears the filter. Selecting re-applies whatever severity the quick filter
    // currently holds.
    _statusToggleButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if (_statusToggleButton.isSelected() == false)
          {
            resetStatus();
          }
          else
          {
            setStatus2QuickFilter();
          }
        }
      }
    );

    _statusEditButton.addMouseListener(
      new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          JComponent source = (JComponent)(e.getSource());
          Dimension filterSize = _qfPopup.getPreferredSize();
          JButton button = (JButton) source;
          Dimension buttonSize = button.getSize();
          // The x offset lines up the popup's right edge with the button's right edge, and y opens
          // it just below the button. For example, a 12-pixel-wide button and a 150-pixel-wide
          // popup give x = 12 - 150 = -138.
          _qfPopup.show(button, buttonSize.width - filterSize.width, buttonSize.height);
        }
      }
    );

    _zoomToggleButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Unselecting returns to the default index 1 but leaves _currentZoomNdx alone, so a
          // later select restores the user's last choice.
          if (_zoomToggleButton.isSelected() == false)
          {
            setZoomLevel(1);
          }
          else
          {
            setZoomLevel(_currentZoomNdx);
          }
        }
      }
    );

    _zoomEditButton.addMouseListener(
      new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          JComponent source = (JComponent)(e.getSource());
          Dimension filterSize = _zoomPopup.getPreferredSize();
          JButton button = (JButton) source;
          Dimension buttonSize = button.getSize();

          _zoomPopup.show(button, buttonSize.width - filterSize.width, buttonSize.height);
        }
      }
    );

    if (_bShowingCrossLaunching ==  true)
    {
      _selectEditButton.addMouseListener(
        new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            JComponent source = (JComponent)(e.getSource());
            // The popup is fetched again on every click from the currently selected object, so it
            // always matches the current selection.
            IMOComponent smoc = (IMOComponent)(_controller.getSelectedSmo());
            _selectPopup = smoc.getLaunchMenu().getPopupMenu();
            Dimension selectSize = _selectPopup.getPreferredSize();
            JButton button = (JButton) source;
            Dimension buttonSize = button.getSize();
            _selectPopup.show(button, buttonSize.width - selectSize.width, buttonSize.height);
          }
        }
      );
    }

    _lineStyleToggleButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Toggle state maps straight to the two literal styles setLineStyle knows: unselected
          // means not coloured and selected means coloured.
          if (_lineStyleToggleButton.isSelected() == false)
          {
            setLineStyle("not_colored");
          }
          else
          {
            setLineStyle("colored");
          }
        }
      }
    );

    // View id is "<cell name>.<root id>"
    StringBuffer buf = new StringBuffer();
    buf.append(_controller.getRootSMO().getCellName());
    buf.append(".");
    buf.append(_controller.getRootSMO().getId());
    // For example, a root in cell "east" with id "7" gives the view id "east.7".
    _viewId = buf.toString();

    PanelConfigModel conf = PanelConfigModel.getInstance();

    // Applied before the action listener is attached. setSelected on a JToggleButton fires no
    // ActionEvent, so the setters called here never set off the handlers below.
    setOrientationToggle(SvcConstants.DEFAULT_ORIENTATION);

    _orientationToggleButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // A click has already flipped the selection, so the new state picks the orientation. It
          // is written to the model as "h" or "v" for this view only.
          if (_orientationToggleButton.isSelected() == false)
          {
            setOrientationToggle(SvcConstants.ORIENTATION_HORIZONTAL);
            PanelConfigModel conf = PanelConfigModel.getInstance();
            conf.setOrientation(_viewId, "h");
          }
          else
          {
            setOrientationToggle(SvcConstants.ORIENTATION_VERTICAL);
            PanelConfigModel conf = PanelConfigModel.getInstance();
            conf.setOrientation(_viewId, "v");
          }
        }
      }
    );

    // Both listeners registered here are held by shared singletons. stop() removes them again, and
    // until then they keep this panel reachable.
    _configChangeListener = new MyConfigChangeListener();
    conf.addConfigChangeListener(_configChangeListener);

    _configurationPanelListener = new ConfigurationPanelListener();
    ConfigurationPanel.getInstance().addConfigurationListener(_configurationPanelListener);

    // Actions/tree view toggle button
    _modeToggleButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The button and the controller are updated together so the icon and text never disagree
          // with the controller's mode.
          if (_modeToggleButton.isSelected() == false)
          {
            setModeToggle(SvcConstants.MODE_CAUSE);
            _controller.setCurrentMode(SvcConstants.MODE_CAUSE);
          }
          else
          {
            setModeToggle(SvcConstants.MODE_IMPACT);
            _controller.setCurrentMode(SvcConstants.MODE_IMPACT);
          }
        }
      }
    ); 

    _duplicateToggleButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Same pattern as the mode toggle: redraw first, then tell the controller the new flag.
          if (_duplicateToggleButton.isSelected() == false)
          {
            setDuplicateToggle(SvcConstants.NON_DUPLICATE_FLAG);
            _controller.setDuplicateFlag(SvcConstants.NON_DUPLICATE_FLAG);
          }
          else
          {
            setDuplicateToggle(SvcConstants.DUPLICATE_FLAG);
            _controller.setDuplicateFlag(SvcConstants.DUPLICATE_FLAG);
          }
        }
      }
    );
  }

  /**
   * Strips every action and mouse listener currently registered on each button, not only the ones
   * added in addAllListeners. Null checks let it run even on buttons that were never created.
   */
  private void removeAllListeners()
  {
    if(_quickFilter != null && _chngListener != null)
      _quickFilter.removeChangeListener(_chngListener);

    if(_statusToggleButton != null)
    {
      ActionListener[] statToggActionLstners =_statusToggleButton.getActionListeners();
      for( int cnt = 0; cnt < statToggActionLstners.length; cnt++)
        _statusToggleButton.removeActionListener(statToggActionLstners[cnt]);
    }

    if(_statusEditButton != null)
    {
      MouseListener[] statusEditButtonLstners =_statusEditButton.getMouseListeners();
      for( int cnt = 0; cnt < statusEditButtonLstners.length; cnt++)
        _statusEditButton.removeMouseListener(statusEditButtonLstners[cnt]);
    }

    if(_zoomToggleButton != null)
    {
      ActionListener[] _zoomToggleButtonLstners =_zoomToggleButton.getActionListeners();
      for( int cnt = 0; cnt < _zoomToggleButtonLstners.length; cnt++)
        _zoomToggleButton.removeActionListener(_zoomToggleButtonLstners[cnt]);
    }

    if(_zoomEditButton != null)
    {
      MouseListener[] _zoomEditButtonLstners = _zoomEditButton.getMouseListeners();
      for( int cnt = 0; cnt < _zoomEditButtonLstners.length; cnt++)
        _zoomEditButton.removeMouseListener(_zoomEditButtonLstners[cnt]);
    }

    if(_selectEditButton != null)
    {
      MouseListener[] _selectEditButtonLstners = _selectEditButton.getMouseListeners();
      for( int cnt = 0; cnt < _selectEditButtonLstners.length; cnt++)
        _selectEditButton.removeMouseListener(_selectEditButtonLstners[cnt]);
    }

    if(_lineStyleToggleButton != null)
    {
      ActionListener[] _lineStyleToggleButtonLstners =_lineStyleToggleButton.getActionListeners();
      for( int cnt = 0; cnt < _lineStyleToggleButtonLstners.length; cnt++)
        _lineStyleToggleButton.removeActionListener(_lineStyleToggleButtonLstners[cnt]);
    }

    if(_orientationToggleButton != null)
    {
      ActionListener[] _orientationToggleButtonLstners =_orientationToggleButton.getActionListeners();
      for( int cnt = 0; cnt < _orientationToggleButtonLstners.length; cnt++)
        _orientationToggleButton.removeActionListener(_orientationToggleButtonLstners[cnt]);
    }

    if(_modeToggleButton != null)
    {
      ActionListener[] _modeToggleButtonLstners =_modeToggleButton.getActionListeners();
      for( int cnt = 0; cnt < _modeToggleButtonLstners.length; cnt++)
        _modeToggleButton.removeActionListener(_modeToggleButtonLstners[cnt]);
    }

    if(_duplicateToggleButton != null)
    {
      ActionListener[] _duplicateToggleButtonLstners =_duplicateToggleButton.getActionListeners();
      for( int cnt = 0; cnt < _duplicateToggleButtonLstners.length; cnt++)
        _duplicateToggleButton.removeActionListener(_duplicateToggleButtonLstners[cnt]);
    }
  }

  /**
   * STATUS_NONE is treated as clearing the filter. Any other name replaces the icon with the name
   * padded by one space on each side, records the name and colours, and sends it to the
   * controller.
   */
  private void setStatus(String statName, Color foreground, Color background)
  {
    if (statName.equals(Constants.STATUS_NONE))
    {
      resetStatus();
      return;
    }

    _statusToggleButton.setSelected(true);
    _statusToggleButton.setIcon(null);
    _statusToggleButton.setText(" " + statName + " ");

    // Special case for BLACKOUT
    if(statName.equals("BLACKOUT"))
      _statusToggleButton.setForeground(foreground);
    else
      _statusToggleButton.setForeground(background);
    _currentStatus = statName;
    _currentStatusForegroundColor = foreground;
    _currentStatusBackgroundColor = background;
    _controller.setStatusFilter(statName);
  }

  /**
   * Undoes setStatus by restoring the icon and the colours captured in the constructor, then sends
   * STATUS_NONE so the controller stops filtering.
   */
  private void resetStatus()
  {
    _statusToggleButton.setSelected(false);
    _statusToggleButton.setText(null);
    _statusToggleButton.setOpaque(false);
    _statusToggleButton.setIcon(_severityIcon);
    _statusToggleButton.setForeground(_foregroundIconColor);
    _statusToggleButton.setBackground(_backgroundIconColor);
    _controller.setStatusFilter(Constants.STATUS_NONE);
  }

  /**
   * The controller receives the index, not the factor. The label shows 1 plus the step, so a step
   * of 0.5 is shown as the percentage of 1.5. An index outside ZOOM_STEP throws
   * ArrayIndexOutOfBoundsException.
   */
  private void setZoomLevel(int ndx)
  {
    _controller.setZoomFactor(ndx);
    _zoomToggleButton.setText(CentralAdminUtils.getPercentage(1 + SvcConstants.ZOOM_STEP[ndx]));
  }

  private void setLineStyle(String style)
  {
    // The controller receives any style string, but only the two literals below change the icon.
    // Any other value leaves the previous icon in place.
    _controller.setCurrentLinkStyle(style);
    if (style.equals("not_colored"))
    {
      _lineStyleToggleButton.setIcon(_linkNoColorIcon);
    }
    else if (style.equals("colored"))
    {
      _lineStyleToggleButton.setIcon(_linkColorIcon);
    }
  }

  /**
   * Vertical is stored as the selected state and horizontal as unselected. The orientation
   * listeners compare against this when deciding whether a change is needed. Other values change
   * nothing.
   */
  private void setOrientationToggle(int orien)
  {
    switch (orien)
    {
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
   * Changes only how the button looks; the callers set both the selection and the controller mode
   * themselves.
   */
  private void setModeToggle(int mode)
  {
    if (mode == SvcConstants.MODE_CAUSE)
    {
      _modeToggleButton.setIcon(_viewCausesIcon);
      _modeToggleButton.setText(_bundle.getString(CAUSE_ACTION_KEY));
    }
    else if (mode == SvcConstants.MODE_IMPACT)
    {
      _modeToggleButton.setIcon(_viewImpactsIcon);
      _modeToggleButton.setText(_bundle.getString(IMPACT_ACTION_KEY));
    }
  }

  private void setDuplicateToggle(int flag)
  {
    if (flag == SvcConstants.DUPLICATE_FLAG)
    {
      _duplicateToggleButton.setIcon(_duplicateIcon);
      _duplicateToggleButton.setText(_bundle.getString(DUPLICATE_ACTION_KEY));
    }
    else if (flag == SvcConstants.NON_DUPLICATE_FLAG)
    {
      _duplicateToggleButton.setIcon(_nonDuplicateIcon);
      _duplicateToggleButton.setText(_bundle.getString(NON_DUPLICATE_ACTION_KEY));
    }
  }

  /**
   * Reads the severity name and both its colours from the quick filter, so the status button
   * matches the colours shown in the popup.
   */
  private void setStatus2QuickFilter()
  {
    String sevName = _quickFilter.getSeverity();
    setStatus(sevName, _quickFilter.getSeverityForegroundColor(sevName),
              _quickFilter.getSeverityBackgroundColor(sevName));
  }

  private SeverityQuickFilter makeStatusQuickFilter()
  {
    // Binds the filter to the first connected cell, the same cell the static initializer used to
    // build the severity colours.
    CellIdentifier ci =
      (CellIdentifier)(CellCache.getInstance()).getConnectedCells().next();
    SeverityQuickFilter qf = new SeverityQuickFilter(ci);
    qf.setEnumeration(Constants.SMC_STAT_ENUM);
    qf.setSeverityColors(_sevColors);
    return qf;
  }

  public JPopupMenu makeZoomPopup()
  {
    JPopupMenu popup = new JPopupMenu();
    // The loop runs from the last index down to 0, so the entry for the highest index is at the
    // top of the menu.
    for (int i = SvcConstants.ZOOM_STEP.length - 1; i >= 0; i--)
    {
      // Copied into a final local so each anonymous listener keeps its own index rather than the
      // changing loop variable.
      final int ndx = i;
      JMenuItem item = new JMenuItem(CentralAdminUtils.getPercentage(1 + SvcConstants.ZOOM_STEP[ndx]));
      popup.add(item);
      item.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Saves the pick as the level to restore, applies it, and selects the toggle.
            // setSelected fires no ActionEvent, so the zoom is not applied a second time.
            _currentZoomNdx = ndx;
            setZoomLevel(_currentZoomNdx);
            _zoomToggleButton.setSelected(true);
          }
        }
      );
    }
    return popup;
  }

  /**
   * Must be called when the view closes. It unregisters from PanelConfigModel and
   * ConfigurationPanel, clears the zoom menu items' listeners, and then removes every button
   * listener.
   */
  public void stop()
  {
    PanelConfigModel conf = PanelConfigModel.getInstance();
    conf.removeConfigChangeListener(_configChangeListener);
    _configChangeListener = null;
    ConfigurationPanel.getInstance().removeConfigurationListener(_configurationPanelListener);
    _configurationPanelListener = null;

    if (_zoomPopup != null)
    {
      for (int i = 0; i < _zoomPopup.getComponentCount(); i++)
      {
        if (_zoomPopup.getComponent(i) instanceof JMenuItem)
        {
          JMenuItem item = (JMenuItem)_zoomPopup.getComponent(i);
          ActionListener[] itemListeners = item.getActionListeners();
          for( int cnt = 0; cnt < itemListeners.length; cnt++)
            item.removeActionListener(itemListeners[cnt]);
        }
      }
    }

    removeAllListeners();
  }

  private class MyConfigChangeListener implements ConfigChangeListener
  {
    public MyConfigChangeListener()
    {
    }

    /**
     * Ignores events for other views and every key except "orientation". That key's new value must
     * be an Integer, because the cast fails otherwise.
     */
    public void configChanged(ConfigChangeEvent e)
    {
      if (!e.getServiceViewId().equals(_viewId))
      {
        return;
      }

      String configKey = e.getConfigKey();
      if (configKey.equals("orientation"))
      {
        Integer orien = (Integer)e.getConfigNewValue();
        int orienInt = orien.intValue();
        // Redraws only when the button disagrees: horizontal while selected, or vertical while not
        // selected. An event that repeats the current state does nothing, and unlike the click
        // handler nothing is written back to the model.
        if (orienInt == SvcConstants.ORIENTATION_HORIZONTAL
            && _orientationToggleButton.isSelected()
            || orienInt == SvcConstants.ORIENTATION_VERTICAL
            && !_orientationToggleButton.isSelected())
        {
          setOrientationToggle(orienInt);
        }
      }
    }
  }

  private class ConfigurationPanelListener implements ConfigurationListener
  {
    public ConfigurationPanelListener()
    {
    }

    /**
     * Applies a new global configuration to this view. It sets the default orientation, refreshes
     * indicators, and updates labels when the label choice changes.
     */
    public void newConfiguration(ConfigurationEvent e)
    {
      Map config = e.getNewConfig();
      // A configuration without this key gives null, and the equals call below then throws a
      // NullPointerException.
      String mode = (String)config.get("default_smc_view_orientation");

      // Acts only when the button disagrees with the configured default: "horiz" while selected or
      // "vert" while not. The change is also stored for this view as "h" or "v".
      if (mode.equals("horiz") && _orientationToggleButton.isSelected()
          || mode.equals("vert") && !_orientationToggleButton.isSelected())
      {
        if (mode.equals("horiz"))
        {
          setOrientationToggle(SvcConstants.ORIENTATION_HORIZONTAL);
          PanelConfigModel conf = PanelConfigModel.getInstance();
          conf.setOrientation(_viewId, "h");
        }
        else if (mode.equals("vert"))
        {
          setOrientationToggle(SvcConstants.ORIENTATION_VERTICAL);
          PanelConfigModel conf = PanelConfigModel.getInstance();
          conf.setOrientation(_viewId, "v");
        }
      }

      mode = (String)config.get("display_status_icon");
      // Boolean.valueOf yields true only for the text "true" in any letter case; a null or any
      // other value gives false.
      boolean bShowStatusIcon = Boolean.valueOf(mode).booleanValue();
      mode = (String)config.get("display_priority_icon");
      boolean bShowPriorityIcon = Boolean.valueOf(mode).booleanValue();
      mode = (String)config.get("display_sla_icon");
      boolean bShowSlaIcon = Boolean.valueOf(mode).booleanValue();

      _controller.setComponentsIndicators(true, false, false);

      // The graph is redrawn only while the channel reports a login, so a configuration change
      // while logged out only changes the controller settings.
      if (MccsSingletonFactory.getChannelInstance().isLoggedIn())
      {
        _controller.updateGraphComponents();
      }

      mode = (String)config.get("default_smc_view_label");
      // Only the exact value "name" selects names as labels; any other value selects the
      // alternative. A missing key throws a NullPointerException here.
      boolean bUseNameAsLabel = mode.equals("name");
      if (_bUseNameAsLabel != bUseNameAsLabel)
      {
        _bUseNameAsLabel = bUseNameAsLabel;
        _controller.setComponentsLabels(bUseNameAsLabel);
      }
    }
  }

  /**
   * Returns the left button group. Its contents depend on the controller mode when the panel was
   * built, since topology mode omits the mode toggle.
   */
  public JPanel getButtonsPanel()
  {
    return _buttonsPanel;
  }
}

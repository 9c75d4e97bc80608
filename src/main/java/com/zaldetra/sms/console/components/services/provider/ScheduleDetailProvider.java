/*
 * Shows the schedule attached to a service object in a Swing panel: schedule name and description,
 * the timeframes it includes and excludes, and the priorities, costs and priority watchdog that
 * apply inside and outside those periods. setSmc is the entry point. It clears the view and reads
 * the time-variant values straight from the object's slots. When a ScheduleId slot is present it
 * also starts asynchronous cell queries through MyQueryMgr over the component bus; the timeframe
 * query then chains a second query that fills in timeframe names before both lists are refreshed.
 * A generation counter captured by every query consumer makes callbacks left over from an earlier
 * setSmc call do nothing.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.dualselectionlist.SingleListPanel;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;
import com.zaldetra.sms.util.gui.GuiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Panel displaying schedule details
 * 
 */
public class ScheduleDetailProvider extends AbstractDetailProvider implements
        SmcProvider {

    /**
     * Slots read from the schedule class; their order fixes the index of each value in the row
     * arrays, so row[0] is the name and row[1] the description.
     */
    private static final String[] SCHEDULE_LIST_SLOTS = new String[] { "Name",
            "Description" };

    /**
     * Row[0] is the included flag, compared case-insensitively with YES, and row[1] is the
     * timeframe id.
     */
    private static final String[] TIME_FRAME_TO_SCHEDULE_LIST_SLOTS = new String[] {
            "Included", "Timeframe" };

    /**
     * Row[0] is the timeframe name and row[1] its id, which insertTimeFrameName matches against
     * the ids collected by the previous query.
     */
    private static final String[] SIM_TIME_FRAME_LIST_SLOTS = new String[] {
            "name", "mc_udid" };

    /**
     * Appended as the lnsz option value in the schedule detail query.
     */
    private static final int DEFAULT_DESC_SIZE = 0;

    private JLabel _descLbl = null;

    private JLabel _scheduleNameTxt = null;

    private JTextArea _scheduleDescTxt = null;

    private JLabel _serviceNameLbl;

    private JLabel _serviceDescLbl;

    private JLabel _serviceTFtxt;

    private JLabel _serviceTFDesc;

    private Box _boxServiceTFDetails;

    private JLabel _includedPeriodLbl;

    private JLabel _excludedPeriodLbl;

    private JLabel _basePriorityLbl;

    private JLabel _costsLbl;

    private JLabel _includedPeriodPriorotyTxt;

    private JLabel _excludedPeriodPriorotyTxt;

    private JLabel _excludedPeriodCostsTxt;

    private JLabel _includedPeriodCostsTxt;

    private JPanel _jplTimeVarProperties;

    /**
     * Set to true or false by updateTimeVarProperties only when the PriorityWatchdog slot exists;
     * otherwise it keeps the value from the previous object.
     */
    private boolean _priorityWatchDogBool = false;

    private JLabel _priorityWatchDogTxt;

    /**
     * Base watchdog text; resetView shows it alone, and updateTimeVarProperties appends the yes or
     * no text after a space.
     */
    private String _priorityWatchDogResString;

    private JLabel _priorityWatchDogIfYesTxt;

    /**
     * Backing data for the included list, holding TimeFrameInfo entries; it is cleared in
     * resetView and filled by query callbacks, so it must stay the same Vector instance the list
     * panel was built on.
     */
    private Vector _includedVec;

    private Vector _excludedVec;

    private SingleListPanel _includedTFPanel;

    private SingleListPanel _excludedTFPanel;

    /**
     * Object currently shown; updateTimeVarProperties reads its slots, so setSmc must assign it
     * before calling that method.
     */
    private ISmc _smc = null;

    /**
     * Value of the ScheduleId slot; it is spliced into the where clauses of the detail and
     * timeframe queries.
     */
    private String _scheduleId;

    /**
     * Cell of the current object; every query is sent to it, and the priority enumeration is
     * looked up for it.
     */
    private CellIdentifier _cellId = null;
    /**
     * Bumped on each setSmc. Each consumer copies the value at creation and acts only while the
     * copy still matches, so late responses for an earlier object cannot write into the current
     * view.
     */
    private int _generation = 0;

    private static ResourceBundle _bundle;

    private static ComponentBusCoordinator _busCoord;

    private static ResourceCoordinator _resCoord;

    private static ConfigurationCoordinator _configCoord;

    private static DebugCoordinator _debugCoord;

    // External bundle name
    private static final String BUNDLE_NAME = "service_schedule";

    private static final String YES = "YES";

    private static final String SPACE = " ";

    private static final String EMPTY_STRING = "";

    private static final String SCHED_NAME_LBL = "sched_name_label";

    private static final String SCHED_DESC_LBL = "sched_desc_label";

    private static final String SCHED_TF_TXT = "sched_timeframe_txt";

    private static final String SCHED_TF_DESC = "sched_timeframe_desc";

    private static final String SCHED_TF_INCLUDED_HDR = "sched_timeframe_included.header";

    private static final String SCHED_TF_EXCLUDED_HDR = "sched_timeframe_excluded.header";

    private static final String SCHED_TIME_VAR_PROPERTIES_LBL = "sched_time_var_properties_lbl";

    private static final String SCHED_TIME_VAR_PROPERTIES_DESC = "sched_time_var_properties_desc";

    private static final String SCHED_INCLUDED_PERIOD_LBL = "sched_included_period_lbl";

    private static final String SCHED_EXCLUDED_PERIOD_LBL = "sched_excluded_period_lbl";

    private static final String SCHED_BASE_PRIORITY_LBL = "sched_base_priority_lbl";

    private static final String SCHED_COSTS_LBL = "sched_costs_lbl";

    private static final String SCHED_PRIORITY_WATCHDOG_TXT = "sched_priority_watchdog_txt";

    private static final String SCHED_PRIORITY_WATCHDOG_IFYES_TXT = "sched_priority_watchdog_ifyes_txt";

    private static final String SCHED_PRIORITY_WATCHDOG_YES_TXT = "sched_priority_watchdog_yes_txt";

    private static final String SCHED_PRIORITY_WATCHDOG_NO_TXT = "sched_priority_watchdog_no_txt";

    private static final String SCHED_COSTS_PER_SEC_TXT = "sched_costs_per_sec_txt";

    private static final String PRIORITY_ENUM = "MC_PRIORITY";

    /**
     * Bus channel for the first step of a query, which returns a query id and a row count.
     */
    private static final String _mcSelectChannel = "GetdSelections";

    /**
     * Bus channel for the second step, which fetches the rows of a query id.
     */
    private static final String _mcGetChannel = "GetDataSolutions";

    /**
     * Each manager has a fixed select prefix built from its slot list and class; only the where
     * clause changes per call.
     */
    private MyQueryMgr _scheduleDetailMgr;

    private MyQueryMgr _timeFrameMgr;

    private MyQueryMgr _timeFramesInScheduleMgr;

    /**
     * Reused for whichever group of labels is handed to GuiUtil.normalizeSize; a new list is built
     * each time.
     */
    private ArrayList _alLabels;

    /**
     * A single renderer instance is shared by both timeframe lists.
     */
    private TimeframeNameRenderer _timeframeNameRenderer;

    // Initialization of static variables
    static {
        // Static state is loaded once per class; the constructor reads labels from _bundle, so
        // this must run first.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
        _resCoord = SingletonFactory.getResourceInstance();
        _configCoord = SingletonFactory.getConfigInstance();
        _debugCoord = SingletonFactory.getDebugInstance();
    }

    /**
     * Labels, vectors and query managers are created before buildGui because the layout code adds
     * these same fields to the panel and builds the list panels on the two vectors.
     */
    public ScheduleDetailProvider() {
        _serviceNameLbl = new JLabel(_bundle.getString(SCHED_NAME_LBL));
        _serviceDescLbl = new JLabel(_bundle.getString(SCHED_DESC_LBL));

        _serviceTFtxt = new JLabel(_bundle.getString(SCHED_TF_TXT));
        _serviceTFDesc = new JLabel(_bundle.getString(SCHED_TF_DESC));

        _includedPeriodLbl = new JLabel(_bundle
                .getString(SCHED_INCLUDED_PERIOD_LBL));
        _excludedPeriodLbl = new JLabel(_bundle
                .getString(SCHED_EXCLUDED_PERIOD_LBL));

        _basePriorityLbl = new JLabel(_bundle.getString(SCHED_BASE_PRIORITY_LBL));
        _costsLbl = new JLabel(_bundle.getString(SCHED_COSTS_LBL));

        _priorityWatchDogTxt = new JLabel();
        _priorityWatchDogResString = _bundle.getString(SCHED_PRIORITY_WATCHDOG_TXT);

        _priorityWatchDogIfYesTxt = new JLabel(_bundle
                .getString(SCHED_PRIORITY_WATCHDOG_IFYES_TXT));

        _includedPeriodPriorotyTxt = new JLabel();
        _excludedPeriodPriorotyTxt = new JLabel();
        _excludedPeriodCostsTxt = new JLabel();
        _includedPeriodCostsTxt = new JLabel();

        _includedVec = new Vector();
        _excludedVec = new Vector();
        _scheduleDetailMgr = new MyQueryMgr(SCHEDULE_LIST_SLOTS,
                "BMC_TIME_SCHEDULE");
        _timeFramesInScheduleMgr = new MyQueryMgr(
                TIME_FRAME_TO_SCHEDULE_LIST_SLOTS,
                "BMC_TIME_FRAME_TO_SCHEDULE");

        _timeFrameMgr = new MyQueryMgr(SIM_TIME_FRAME_LIST_SLOTS,
                "SIM_TIME_FRAME");
                
        // Created before buildGui, which installs it on both list panels.
        _timeframeNameRenderer = new TimeframeNameRenderer();

        // build the main gui
        buildGui();
    }

    /**
     * Method to initialize the content panel.
     * 
     */
    private void buildGui() {
        buildGuiContent(this);
    }

    /**
     * Method to build panel content
     * 
     * @param jPanel
     */
    private void buildGuiContent(JPanel jPanel) {
        // The outer panel stacks two parts vertically: a scroll pane holding the grid of details,
        // and the info label at the bottom.
        jPanel.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        GridBagLayout grid = new GridBagLayout();
        // These constraints are shared by every row below; only gridy and, at the end, weighty are
        // changed, so each component takes a full-width row in the order it is added.
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.ipadx = 0;
        c.ipady = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weighty = 0;
        c.weightx = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;

        JPanel boxContent = new JPanel();
        boxContent.setLayout(grid);
        boxContent.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
        boxContent.setBorder(BorderFactory.createEtchedBorder());

        // Only the detail grid scrolls; the info label added at the end stays outside the scroll
        // pane.
        JScrollPane jscrollPane = new JScrollPane(boxContent);
        jscrollPane.setAlignmentX(LEFT_ALIGNMENT);
        jPanel.add(jscrollPane);

        // Left column holds the name and description captions, right column the values, both
        // aligned to the top.
        Box boxServiceDescContent = new Box(BoxLayout.X_AXIS);

        Box boxServiceDescLbl = new Box(BoxLayout.Y_AXIS);
        boxServiceDescLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxServiceDescLbl.setAlignmentY(Component.TOP_ALIGNMENT);
        boxServiceDescLbl.setBorder(BorderFactory.createEmptyBorder(20, 20, 10,
                20));
        _serviceNameLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        _serviceNameLbl.setAlignmentY(Component.TOP_ALIGNMENT);
        _serviceNameLbl.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        boxServiceDescLbl.add(_serviceNameLbl);
        _serviceDescLbl.setAlignmentY(Component.TOP_ALIGNMENT);
        _serviceDescLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        _serviceDescLbl.setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
        boxServiceDescLbl.add(_serviceDescLbl);

        // schedule name and description
        Box boxServiceDescTxt = new Box(BoxLayout.Y_AXIS);
        boxServiceDescTxt.setAlignmentY(Component.TOP_ALIGNMENT);
        boxServiceDescTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxServiceDescTxt.setBorder(BorderFactory.createEmptyBorder(20, 20, 10,
                20));
        _scheduleNameTxt = new JLabel();
        _scheduleNameTxt.setFont(new Font("Dialog", 0, 12));
        _scheduleNameTxt.setAlignmentY(Component.TOP_ALIGNMENT);
        _scheduleNameTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxServiceDescTxt.add(_scheduleNameTxt);

        // A text area made non-editable, unhighlighted and painted with the label background, so
        // it reads as a label that wraps long descriptions at word boundaries.
        _scheduleDescTxt = new JTextArea();
        _scheduleDescTxt.setAlignmentY(Component.TOP_ALIGNMENT);
        _scheduleDescTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
        _scheduleDescTxt.setLineWrap(true);
        _scheduleDescTxt.setEditable(false);
        _scheduleDescTxt.setHighlighter(null);
        _scheduleDescTxt.setWrapStyleWord(true);
        _scheduleDescTxt.setFont(new Font("Dialog", 0, 12));
        _scheduleDescTxt.setBackground(UIManager.getColor("Label.background"));
        _scheduleDescTxt.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 40));
        boxServiceDescTxt.add(_scheduleDescTxt);
        boxServiceDescTxt.add(Box.createHorizontalGlue());

        boxServiceDescContent.add(boxServiceDescLbl);
        boxServiceDescContent.add(boxServiceDescTxt);

        // gridy starts at 0 and is incremented before each add, so the first row sits at 1.
        c.gridy++;
        boxContent.add(boxServiceDescContent, c);

        // service timeframe text
        Box boxServiceTFLabel = new Box(BoxLayout.X_AXIS);
        boxServiceTFLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxServiceTFLabel
                .setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        _serviceTFtxt.setAlignmentX(Component.LEFT_ALIGNMENT);
        _serviceTFtxt.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        boxServiceTFLabel.add(_serviceTFtxt);

        c.gridy++;
        boxContent.add(boxServiceTFLabel, c);

        // timeframe description
        _serviceTFDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
        _serviceTFDesc.setBorder(BorderFactory.createEmptyBorder(0, 60, 0, 20));
        _serviceTFDesc.setFont(new Font("Dialog", 0, 12));

        c.gridy++;
        boxContent.add(_serviceTFDesc, c);

        // Kept in a field because setSmc hides this row when the object has no schedule.
        _boxServiceTFDetails = new Box(BoxLayout.X_AXIS);
        _boxServiceTFDetails.setAlignmentX(Component.LEFT_ALIGNMENT);
        _boxServiceTFDetails
                .setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        _boxServiceTFDetails.add(Box.createHorizontalGlue());

        // Both list panels are built on the vectors that later receive query results, and each
        // gets the name renderer.
        _includedTFPanel = new SingleListPanel(_includedVec, true);
        _includedTFPanel.getSelectionList().setCellRenderer(_timeframeNameRenderer);
        _includedTFPanel.setPreferredSize(new Dimension(100, 140));
        _includedTFPanel.setListLabel(_bundle
                .getString(SCHED_TF_INCLUDED_HDR));

        _boxServiceTFDetails.add(_includedTFPanel);
        _boxServiceTFDetails.add(Box.createRigidArea(new Dimension(25, 0)));

        _excludedTFPanel = new SingleListPanel(_excludedVec, true);
        _excludedTFPanel.getSelectionList().setCellRenderer(_timeframeNameRenderer);
        _excludedTFPanel.setPreferredSize(new Dimension(100, 140));
        _excludedTFPanel.setListLabel(_bundle
                .getString(SCHED_TF_EXCLUDED_HDR));
        _boxServiceTFDetails.add(_excludedTFPanel);
        _boxServiceTFDetails.add(Box.createHorizontalGlue());

        c.gridy++;
        boxContent.add(_boxServiceTFDetails, c);

        // time variant properties section
        JPanel jplTimeVarContent = new JPanel();
        jplTimeVarContent.setAlignmentX(Component.LEFT_ALIGNMENT);
        jplTimeVarContent.setAlignmentY(Component.TOP_ALIGNMENT);
        buildTimeVarPanel(jplTimeVarContent);
        c.gridy++;
        boxContent.add(jplTimeVarContent, c);

        // Create a blank panel to capture vertical expansion
        JPanel jplEmptyContent = new JPanel();
        // This blank row is the only one with weighty 1, so it takes all extra height and keeps
        // the rows above at the top.
        c.gridy++;
        c.weighty = 1;
        boxContent.add(jplEmptyContent, c);

        // Bottom info row; its label text is set through setLongDescription.
        Box boxSlaDesc = new Box(BoxLayout.X_AXIS);
        boxSlaDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxSlaDesc.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        _descLbl = new JLabel(_resCoord.getImageResource("info.gif"),
                JLabel.LEFT);
        _descLbl.setFont(new Font("Dialog", 0, 12));
        boxSlaDesc.add(_descLbl);
        jPanel.add(boxSlaDesc);
    }

    /**
     * Method to build panel for time variant properties
     * 
     * @param jplTimeVarContent
     */
    private void buildTimeVarPanel(JPanel jplTimeVarContent) {
        // Rows top to bottom: section title, description, the property grid, the watchdog line and
        // the text that explains a yes answer.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        jplTimeVarContent.setLayout(grid);
        c.gridheight = 1;
        c.ipadx = 0;
        c.ipady = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;

        JLabel timeVarPropLbl = new JLabel();
        timeVarPropLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        timeVarPropLbl
                .setBorder(BorderFactory.createEmptyBorder(10, 40, 5, 20));
        timeVarPropLbl.setText(_bundle.getString(SCHED_TIME_VAR_PROPERTIES_LBL));
        jplTimeVarContent.add(timeVarPropLbl,c);
                
        c.gridy++;
        JLabel timeVarPropDesc = new JLabel();
        timeVarPropDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
        timeVarPropDesc
                .setBorder(BorderFactory.createEmptyBorder(5, 60, 5, 20));
        timeVarPropDesc
                .setText(_bundle.getString(SCHED_TIME_VAR_PROPERTIES_DESC));
        timeVarPropDesc.setFont(new Font("Dialog", 0, 12));     
        jplTimeVarContent.add(timeVarPropDesc,c);

        JPanel jplTimeVarPropContent = new JPanel();
        c.gridy++;
        buildTimeVarPropContent(jplTimeVarPropContent);
        jplTimeVarContent.add(jplTimeVarPropContent,c);

        // The watchdog label is shared with updateTimeVarProperties and resetView, which only
        // change its text, so it is placed once here.
        c.gridy++;
        _priorityWatchDogTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
        _priorityWatchDogTxt
                .setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 20));
        jplTimeVarContent.add(_priorityWatchDogTxt,c);
        
        c.gridy ++;
        _priorityWatchDogIfYesTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
        _priorityWatchDogIfYesTxt
                .setBorder(BorderFactory.createEmptyBorder(0, 60, 10, 20));
        jplTimeVarContent.add(_priorityWatchDogIfYesTxt,c);
    }

    /**
     * Method to build time variant properties content
     * 
     * @param jpanel
     */
    private void buildTimeVarPropContent(JPanel jpanel) {
        // Three columns: blank spacers with weights 0.2 and 0.8 on either side and the property
        // grid between them with weight 0, so the grid keeps its natural width and spare width is
        // split one part left to four parts right.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        jpanel.setLayout(grid);
        jpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        c.weightx = 0;
        c.gridheight = 1;
        c.ipadx = 0;
        c.ipady = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 10, 3, 10);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;        
        c.weightx = .2;
        JPanel jplPreTimeVarProperties = new JPanel();
        jpanel.add(jplPreTimeVarProperties, c);

        // time variant properties panel
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        // Kept in a field because updateTimeVarProperties empties and rebuilds it for each object.
        _jplTimeVarProperties = new JPanel();
        buildTimeVarPropertyPanel(_jplTimeVarProperties);
        jpanel.add(_jplTimeVarProperties, c);
        
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = .8;
        JPanel jplPostTimeVarProperties = new JPanel();
        jpanel.add(jplPostTimeVarProperties, c);
    }

    /**
     * Method to build time variant properties panel
     * 
     * @param jpanel
     */
    private void buildTimeVarPropertyPanel(JPanel jpanel) {
        // Builds a 3 by 3 grid: period headings in row 0 at columns 1 and 2, the priority and
        // costs captions in column 0 at rows 1 and 2, and the four value labels in the cells they
        // cross. It is also called after removeAll, so it must only add components and must read
        // the label fields as they are at call time.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        jpanel.setLayout(grid);
        jpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        c.weightx = 0;
        c.gridheight = 1;
        c.ipadx = 0;
        c.ipady = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 10, 3, 10);

        // include period label
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        jpanel.add(_includedPeriodLbl, c);

        // exclude period label
        c.gridx = 2;
        c.gridy = 0;
        jpanel.add(_excludedPeriodLbl, c);

        // priority label
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        jpanel.add(_basePriorityLbl, c);

        // costs label
        c.gridx = 0;
        c.gridy = 2;
        jpanel.add(_costsLbl, c);

        // Value cells drop the insets and fill their cells so the etched borders line up edge to
        // edge.
        c.insets = new Insets(0, 0, 0, 0);
        // _includedPeriodPriorotyTxt
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        // Each value label is wrapped in its own etched panel to draw a box around it.
        JPanel includedpnl = new JPanel();
        includedpnl.setBorder(BorderFactory.createEtchedBorder());
        includedpnl.add(_includedPeriodPriorotyTxt);
        jpanel.add(includedpnl, c);

        // _excludedPeriodPriorotyTxt
        c.gridx = 2;
        c.gridy = 1;
        JPanel excludedpnl = new JPanel();
        excludedpnl.setBorder(BorderFactory.createEtchedBorder());
        excludedpnl.add(_excludedPeriodPriorotyTxt);
        jpanel.add(excludedpnl, c);

        // includedPeriodCosts
        c.gridx = 1;
        c.gridy = 2;
        JPanel includedPeriodCosts = new JPanel();
        includedPeriodCosts.setBorder(BorderFactory.createEtchedBorder());
        includedPeriodCosts.add(_includedPeriodCostsTxt);
        jpanel.add(includedPeriodCosts, c);

        // excludedPeriodCosts
        c.gridx = 2;
        c.gridy = 2;
        JPanel excludedPeriodCosts = new JPanel();
        excludedPeriodCosts.setBorder(BorderFactory.createEtchedBorder());
        excludedPeriodCosts.add(_excludedPeriodCostsTxt);
        jpanel.add(excludedPeriodCosts, c);

    }

    /**
     * Set contextHelp - set the hidden description for the panel
     * 
     * @param desc
     *            A <code>String</code> containing the labels resource string
     *            of the hidden description.
     */
    public void setLongDescription(String desc) {
        // The superclass stores the text; the value it returns is then shown in the bottom info
        // label.
        super.setLongDescription(desc);
        _descLbl.setText(getLongDescription());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldetra.sms.console.beans.extdetails.SmcProvider#setSmc(com.zaldetra.sms.beans.mcobject.ISmc)
     */
    public void setSmc(ISmc smc) {

        // Order matters: the view is cleared first, the generation is bumped before any query
        // starts, and the cell id and object are stored before the slot values and priority
        // lookups that need them.
        resetView();
        _generation++;
        _cellId = smc.getCellId();
        _smc = smc;
        setMcObject(smc);
        updateTimeVarProperties();

        // A null or blank ScheduleId selects the default schedule view; anything else triggers the
        // cell queries.
        _scheduleId = _smc.getSlotValueByName("ScheduleId");

        // Restores the normal timeframe description and shows the lists, since an earlier call may
        // have replaced the text and hidden the row.
        if (_scheduleId != null && !_scheduleId.trim().equals("")) {
            _serviceTFDesc.setText(_bundle.getString(SCHED_TF_DESC));
            _boxServiceTFDetails.setVisible(true);
            updateScheduleData();
        } else {

            // The default case needs no query; its name, description and message come from
            // resource strings, and the timeframe lists are hidden.
            _scheduleNameTxt.setText(TimeframeEditor
                    .getBipResourceString("sms.defaultschedule.name"));
            _scheduleDescTxt.setText(TimeframeEditor
                    .getBipResourceString("sms.defaultschedule.description"));

            _serviceTFDesc.setText(TimeframeEditor
                    .getBipResourceString("sms.defaulttimeframe.message"));
            _boxServiceTFDetails.setVisible(false);

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldetra.sms.console.beans.extdetails.SmcProvider#getSmc()
     */
    public com.zaldetra.sms.beans.mcobject.ISmc getSmc() {
        // Returns the object stored by setMcObject in setSmc, cast back to ISmc.
        return (ISmc) getMcObject();
    }

    /**
     * Reset panel to default view of service
     */
    private void resetView() {
        // Clears every value label and the schedule text so nothing from the previous object stays
        // visible while new data loads.
        _includedPeriodPriorotyTxt.setText(EMPTY_STRING);
        _excludedPeriodPriorotyTxt.setText(EMPTY_STRING);
        _includedPeriodCostsTxt.setText(EMPTY_STRING);
        _excludedPeriodCostsTxt.setText(EMPTY_STRING);
        // The four caption labels are handed as one group to GuiUtil.normalizeSize.
        _alLabels = new ArrayList();
        _alLabels.add(_includedPeriodLbl);
        _alLabels.add(_excludedPeriodLbl);
        _alLabels.add(_basePriorityLbl);
        _alLabels.add(_costsLbl);
        _priorityWatchDogTxt.setText(_priorityWatchDogResString);
        _scheduleNameTxt.setText(EMPTY_STRING);
        _scheduleDescTxt.setText(EMPTY_STRING);

        // The vectors are cleared in place and pushed back into the list panels so both lists show
        // empty until new rows arrive.
        _includedVec.clear();
        _excludedVec.clear();

        _includedTFPanel.setListData(_includedVec);
        _excludedTFPanel.setListData(_excludedVec);
        GuiUtil.normalizeSize(_alLabels);
    }

    /**
     * Formats priority into its associated display format.
     * 
     * @param sPriority
     *            user entered priority e.g. 3
     * 
     * @return formated priority string e.g. 3-Medium
     * 
     */
    private String getFormatedPriorityString(String sPriority) {
        // Looks up the MC_PRIORITY enumeration for the current cell and maps the raw value to its
        // display string, e.g. 3 to the text the javadoc shows.
        EnumerationType enumType = null;

        // An unregistered cell is treated like a missing enumeration and yields an empty string.
        try {
            enumType = McKbCache.getInstance().getEnumType(_cellId,
                    PRIORITY_ENUM);
        } catch (CellNotRegisteredException e) {
        }

        if (enumType == null) {
            return EMPTY_STRING;
        }
        return enumType.getValueResourceString(sPriority);
    }

    /**
     * Formats cost into the display format specified by the user
     * 
     * @param value
     *            formats user entered value to a user defined format.
     * 
     * @return string formated string
     */
    private String getFormatedCostString(String value) {

        // Null or the empty constant is returned unchanged. Raw and Scientific formats also return
        // the input as is. Floating parses to a Double and prints it, so 12.5 with separator ','
        // gives 12,5 and 1e3 gives 1000.0. Pattern uses the cache's formatter. Any other format,
        // or a value that does not parse, comes back unchanged.
        if ((value == null) || (value == EMPTY_STRING)) {
            return value;
        }

        // Get instance of cache
        McKbCache mcKbCache = McKbCache.getInstance();

        // Check if the format is RealFormat_Raw
        if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Raw) {
            return value;
        }

        // Check if the format is RealFormat_Scientific
        if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Scientific) {
            return value;
        }

        // Check if the format is RealFormat_Floating
        if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Floating) {
            // Double.toString always writes '.', so it is replaced only when the configured
            // separator differs.
            try {
                String s = new Double(value).toString();
                if (mcKbCache.getDecimalSeparator() == '.') {
                    return s;
                } else {
                    return s.replace('.', mcKbCache.getDecimalSeparator());
                }
            } catch (NumberFormatException e) {
                return value;
            }
        }

        // Check if the format is RealFormat_Pattern
        if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Pattern) {
            // Text that does not parse as a number is shown raw instead of failing.
            try {
                return mcKbCache.getRealFormatter().format(new Double(value));
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return value;
    }

    /**
     * Method to update time variant properties of the schedule
     * 
     */
    private void updateTimeVarProperties() {
        // Fresh labels replace the ones placed earlier; the grid is rebuilt at the end of this
        // method so the new labels are the ones shown.
        _includedPeriodPriorotyTxt = new JLabel();
        _excludedPeriodPriorotyTxt = new JLabel();
        _includedPeriodCostsTxt = new JLabel();
        _excludedPeriodCostsTxt = new JLabel();

        if (null != _smc.getSlotValueByName("Priority")) {
            _includedPeriodPriorotyTxt.setText(getFormatedPriorityString(_smc
                    .getSlotValueByName("Priority")));
        }

        if (null != _smc.getSlotValueByName("PriorityOut")) {
            _excludedPeriodPriorotyTxt.setText(getFormatedPriorityString(_smc
                    .getSlotValueByName("PriorityOut")));
        }

        // YES in any case gives the yes text; any other value gives the no text. A missing slot
        // leaves the base text set by resetView.
        if (null != _smc.getSlotValueByName("PriorityWatchdog")) {
            if (_smc.getSlotValueByName("PriorityWatchdog")
                    .equalsIgnoreCase(YES)) {
                _priorityWatchDogBool = true;
                _priorityWatchDogTxt.setText(_priorityWatchDogResString + SPACE
                        + _bundle.getString(SCHED_PRIORITY_WATCHDOG_YES_TXT));
            } else {
                _priorityWatchDogBool = false;
                _priorityWatchDogTxt.setText(_priorityWatchDogResString + SPACE
                        + _bundle.getString(SCHED_PRIORITY_WATCHDOG_NO_TXT));
            }
        }

        // The unit becomes the unit slot, a space and the per-second text, or only the per-second
        // text when that slot is missing; a cost of 2.5 with unit EUR shows as 2.5 EUR followed by
        // that text.
        String unit = EMPTY_STRING;

        if (null != _smc.getSlotValueByName("ImpactCostUnit")) {
            unit = _smc.getSlotValueByName("ImpactCostUnit") + SPACE
                    + _bundle.getString(SCHED_COSTS_PER_SEC_TXT);
        } else {
            unit = _bundle.getString(SCHED_COSTS_PER_SEC_TXT);
        }

        // A missing cost slot leaves its label empty, without even the unit.
        if (null != _smc.getSlotValueByName("ImpactCostPerSec")) {
            _includedPeriodCostsTxt.setText(getFormatedCostString(_smc
                    .getSlotValueByName("ImpactCostPerSec"))
                    + SPACE + unit);
        }

        if (null != _smc.getSlotValueByName("ImpactCostPerSecOut")) {
            _excludedPeriodCostsTxt
                    .setText(getFormatedCostString(_smc
                            .getSlotValueByName("ImpactCostPerSecOut"))
                            + SPACE + unit);
        }

        // The four value labels are normalized as a group, separate from the caption group in
        // resetView.
        _alLabels = new ArrayList();
        _alLabels.add(_includedPeriodPriorotyTxt);
        _alLabels.add(_excludedPeriodPriorotyTxt);
        _alLabels.add(_includedPeriodCostsTxt);
        _alLabels.add(_excludedPeriodCostsTxt);
        GuiUtil.normalizeSize(_alLabels);

        // The grid still holds the old labels, so it is emptied and rebuilt around the new ones.
        _jplTimeVarProperties.removeAll();
        buildTimeVarPropertyPanel(_jplTimeVarProperties);

    }

    /**
     * Method to update Schedule details
     * 
     */
    private void updateScheduleData() {
        // Both queries are only started here; their results arrive later through the bus
        // callbacks.
        updateScheduleDetails();
        updateTimeFramesInSchedule();
        this.updateUI();
    }

    /**
     * Method to update time frame information
     */
    private void updateTimeFramesInSchedule() {
        // Builds the clause where [Schedule: == 'id'] END to select the timeframe links of this
        // schedule.
        StringBuffer sb = new StringBuffer();
        sb.append("where [");
        sb.append("Schedule"); //$NON-NLS-1$
        sb.append(": == '"); //$NON-NLS-1$
        sb.append(_scheduleId);
        sb.append("'] END"); //$NON-NLS-1$

        // Copied into a final local so the anonymous consumer can compare it with the live
        // counter.
        final int generation = _generation;
        MyQueryConsumer timeFramesInScheduleConsumer = new MyQueryConsumer() {

            public void setQueryInfo(final Integer iQueryId, final int iResultSetCount) {

                // A null query id means the select response could not be parsed, so no rows are
                // requested.
                if (iQueryId != null && generation == _generation) {
                    _timeFramesInScheduleMgr.getResultSet(_cellId, this, iQueryId,
                            iResultSetCount);
                }
            }

            public void setResultSetRow(final int iRowNumber, String[] slotValues) {
                if (generation != _generation) {
                    return;
                }

                // The arguments are passed as id then included flag; a flag of YES in any case
                // puts the entry in the included list, and any other value puts it in the excluded
                // list.
                TimeFrameInfo tfi = new TimeFrameInfo(slotValues[1],
                        slotValues[0]);

                if (slotValues[0].equalsIgnoreCase(YES)) {
                    _includedVec.add(tfi);
                } else {
                    _excludedVec.add(tfi);
                }
            }

            // Name lookup is chained only after all links have arrived, since its where clause
            // lists every collected id.
            public void setQueryResult(final boolean bResult, CellResponseData respData) {
                if (bResult && generation == _generation) {
                    updateTimeFrameInfo();
                }
            }

        };

        // The schedule id is placed in the clause as is, between single quotes.
        _timeFramesInScheduleMgr.executeQuery(_cellId, timeFramesInScheduleConsumer, sb
                .toString());
    }

    /**
     * updates time frame information
     * 
     */
    private void updateTimeFrameInfo() {
        // Builds an id list across both vectors. With included A, B and excluded C, D it yields
        // where [ mc_udid: within ['A','B' ,'C' , 'D'] ] END; with both vectors empty it yields an
        // empty within list.
        StringBuffer sb = new StringBuffer();
        sb.append("where [ ");
        sb.append("mc_udid"); //$NON-NLS-1$
        sb.append(": within ["); //$NON-NLS-1$

        // Records that at least one included id was written, so the first excluded id knows
        // whether a separator is needed.
        boolean bTFInclFound = false;

        for (Iterator iter1 = _includedVec.iterator(); iter1.hasNext();) {
            bTFInclFound = true;
            TimeFrameInfo tfi = (TimeFrameInfo) iter1.next();
            sb.append("'");
            sb.append(tfi.getId());
            sb.append("'");
            if (iter1.hasNext()) {
                sb.append(","); //$NON-NLS-1$
            }
        }

        // Excluded ids follow the included ones; only the first excluded id
        // needs a leading ',' and only when included ids were written.
        for (Iterator iter1 = _excludedVec.iterator(); iter1.hasNext();) {
            TimeFrameInfo tfi = (TimeFrameInfo) iter1.next();
            if (!bTFInclFound) {
                sb.append("'");
            } else {
                sb.append(" ,'");
                bTFInclFound = false;
            }
            sb.append(tfi.getId());
            sb.append("'");
            if (iter1.hasNext()) {
                sb.append(" , ");
            }
        }

        // Closes the id list and then the where clause.
        sb.append("] ] END");

        String whereClause = sb.toString();

        // The name query runs under the same generation as the link query that started it.
        final int generation = _generation;
        MyQueryConsumer timeFrameInfoConsumer = new MyQueryConsumer() {

            public void setQueryInfo(final Integer iQueryId, final int iResultSetCount) {
                if (iQueryId != null && generation == _generation) {
                    _timeFrameMgr.getResultSet(_cellId, this, iQueryId,
                            iResultSetCount);
                }
            }

            public void setResultSetRow(final int iRowNumber, String[] slotValues) {
                // Names are set on the TimeFrameInfo objects already in the vectors rather than
                // adding new entries.
                if (generation == _generation) {
                    insertTimeFrameName(slotValues);
                }
            }

            public void setQueryResult(final boolean bResult, CellResponseData respData) {
                if (generation != _generation) {
                    return;
                }

                // The vectors are pushed again after names are filled because the list text comes
                // from each entry's name. This runs on failure too, so the lists still show their
                // entries.
                _excludedTFPanel.setListData(_excludedVec);
                _includedTFPanel.setListData(_includedVec);
                updateUI();
            }
        };

        _timeFrameMgr.executeQuery(_cellId, timeFrameInfoConsumer, whereClause);

    }

    /**
     * Inserts time frame name from slot value to vector
     * 
     * @param slotValues
     */
    private void insertTimeFrameName(String[] slotValues) {
        // Ids are compared case-insensitively; the first match gets the name and the search stops.
        // If an id is in both vectors only the included entry is named, and a row matching no id
        // is ignored.
        for (Iterator iter1 = _includedVec.iterator(); iter1.hasNext();) {
            TimeFrameInfo tfi = (TimeFrameInfo) iter1.next();
            if (tfi.getId().equalsIgnoreCase(slotValues[1])) {
                tfi.setName(slotValues[0]);
                return;
            }
        }

        for (Iterator iter1 = _excludedVec.iterator(); iter1.hasNext();) {
            TimeFrameInfo tfi = (TimeFrameInfo) iter1.next();
            if (tfi.getId().equalsIgnoreCase(slotValues[1])) {
                tfi.setName(slotValues[0]);
                return;
            }
        }
    }

    /**
     * updates Schedule details
     * 
     */
    private void updateScheduleDetails() {
        // Builds where [ mc_udid: == 'id'] options {lnsz = 0} END to fetch the one schedule
        // record.
        StringBuffer sb = new StringBuffer();
        sb.append("where [ ");
        sb.append("mc_udid"); //$NON-NLS-1$
        sb.append(": == '"); //$NON-NLS-1$
        sb.append(_scheduleId);
        sb.append("'] options {lnsz = "); //$NON-NLS-1$
        sb.append(DEFAULT_DESC_SIZE);
        sb.append("} END"); //$NON-NLS-1$

        final int generation = _generation;
        MyQueryConsumer scheduleDetailConsumer = new MyQueryConsumer() {

            public void setQueryInfo(final Integer iQueryId, final int iResultSetCount) {

                if (iQueryId != null && generation == _generation) {
                    _scheduleDetailMgr.getResultSet(_cellId, this, iQueryId,
                            iResultSetCount);
                }
            }

            public void setResultSetRow(final int iRowNumber, String[] slotValues) {
                if (generation != _generation) {
                    return;
                }
                // Each row overwrites the name and description, so with several rows the last one
                // is shown.
                _scheduleNameTxt.setText(slotValues[0]);
                _scheduleDescTxt.setText(slotValues[1]);
            }

            // Nothing is needed at the end, since each row already updates the labels.
            public void setQueryResult(final boolean bResult, CellResponseData respData) {
            }

        };

        _scheduleDetailMgr.executeQuery(_cellId, scheduleDetailConsumer, sb
                .toString());
    }

    /**
     * Sends a debug message with the default severity.
     * 
     * @param msg
     *            the message.
     */
    private void debugMessage(String msg) {
        // Uses severity 1.
        debugMessage(msg, 1);
    }

    /**
     * Sends a debug message with the given severity.
     * 
     * @param msg
     *            the message.
     * @param severity
     *            the severity.
     */
    private void debugMessage(String msg, int severity) {
        // Forwards to the shared debug coordinator.
        _debugCoord.debugIt(msg, severity);
    }

    /**
     * When the response is NAK or ERR the error message is sent to the message
     * panel.
     * 
     * @param respData
     * @param info
     */
    private void CellResponseNotACK(CellResponseData respData, String info) {
        // A NAK is logged at severity 2 with the cell's message and an ERR at severity 3 with only
        // the context; any other non-ACK response logs nothing.
        if (respData.isNAK()) {
            String nakMsg = respData.getI18NResponseStr();
            debugMessage(info + "): NAK " + nakMsg, 2);
        } else if (respData.isERR()) {
            debugMessage(info + "): ERR", 3);
        }
    }

    // MyQueryConsumer Interface
    private interface MyQueryConsumer {

        /**
         * Calls arrive in order: setQueryInfo once after the select step, setResultSetRow for each
         * non-deleted row, then setQueryResult once. If the select step is not acknowledged, none
         * of these are called.
         */
        public void setQueryInfo(final Integer iQueryId, final int iResultSetCount);

        public void setResultSetRow(final int iRowNumber, String[] slotValues);

        public void setQueryResult(final boolean bResult, CellResponseData respData);
    }

    /**
     * One timeframe entry in either list: the id and included flag come from the link query, and
     * the name is filled in later by the name query.
     */
    private class TimeFrameInfo {
        private String id;

        private String name;

        private String included;

        /**
         * Defaults the included flag to the empty constant.
         */
        TimeFrameInfo(String id) {
            this(id, EMPTY_STRING);
        }

        /**
         * 
         * @param id
         * @param included
         */
        TimeFrameInfo(String id, String included) {
            this.id = id;
            this.included = included;
        }

        public String getId() {
            return id;
        }

        public String getIncluded() {
            return included;
        }

        public void setIncluded(String included) {
            this.included = included;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * DefaultListCellRenderer shows this text, so an entry is displayed as the resource string
         * for its name; the name stays null until the name query sets it.
         */
        public String toString() {

            return TimeframeEditor.getBipResourceString(this.name);
        }

    }
    /**
     * Inner class for retrieving data from cell
     * 
     */
    private class MyQueryMgr {
        /**
         * Runs cell queries in two bus round trips for a fixed slot list and class. Of these
         * status codes, only Retrieving and Deleted are used by the code here.
         */
        public static final int ObjectStatus_Retrieving = -1;

        public static final int ObjectStatus_Ok = 0;

        public static final int ObjectStatus_Modified = 1;

        public static final int ObjectStatus_OutOfOrder = 2;

        public static final int ObjectStatus_NotMatching = 3;

        public static final int ObjectStatus_Deleted = 4;

        public static final int ObjectStatus_Unknown = 5;

        /**
         * Working buffer: buildSelect fills it once, and each executeQuery replaces it with a new
         * one.
         */
        private StringBuffer sb = new StringBuffer();

        private final String _sQueryStatement;

        private String[] _fieldSet;

        private String _className;

        private MyQueryConsumer _consumer = null;

        private CellIdentifier _cellId = null;

        /**
         * Constructor for MyQueryMgr that receives field set and class name.
         * The field set is a set of fields that are to be used to retrieve the
         * data values.
         * 
         * @param fieldSet
         *            the data set
         * @param className
         *            the class name
         */
        public MyQueryMgr(String[] fieldSet, String className) {
            _fieldSet = fieldSet;
            _className = className;
            // The select prefix is built once here and reused by every executeQuery call.
            _sQueryStatement = buildSelect();
        }

        /**
         * For Name and Description on class BMC_TIME_SCHEDULE this gives [Name, Description]  from
         * BMC_TIME_SCHEDULE, with two spaces because "] " is followed by " from ".
         */
        private String buildSelect() {

            sb.append("[");
            for (int i = 0; i < _fieldSet.length; i++) {
                sb.append(_fieldSet[i]);
                if (i != (_fieldSet.length - 1)) {
                    sb.append(", ");
                } else {
                    sb.append("] ");
                }
            }

            sb.append(" from ");
            sb.append(_className);

            return sb.toString();
        }

        /**
         * This method execute the query to get the queryID from the cell.
         * 
         * @param cellId
         * @param consumer
         * @param whereClause
         */
        public void executeQuery(CellIdentifier cellId,
                MyQueryConsumer consumer, String whereClause) {

            // These fields hold the latest call's values; the listener below uses the consumer
            // parameter, while its log text reads the _cellId field.
            _cellId = cellId;
            _consumer = consumer;
            // A new buffer is used so the select prefix is not appended to the text left by
            // buildSelect.
            sb = new StringBuffer();
            sb.append(_sQueryStatement);
            sb.append(" ");
            sb.append(whereClause);
            Vector args = new Vector();
            args.add(_cellId);
            args.add(sb.toString());

            // A one-shot listener: it handles only events whose source is itself and removes
            // itself on the first one, so each request gets exactly one response handler.
            ICBDataConsumer _selectConsumer = new ICBDataConsumer() {

                public void dataAvailable(IComponentBusEvent cbe) {
                    if (cbe.getSource() == this) {
                        // Removed before the response is processed so a later event on the channel
                        // cannot reach this listener again.
                        _busCoord.removeConsumer(this, _mcSelectChannel);

                        CellResponseData respData = (CellResponseData) cbe
                                .getData();

                        String info = "Get Data Selection Consumer - dataAvailable "
                                + " for cell "
                                + _cellId
                                + " For Query :"
                                + _sQueryStatement + " " + whereClause;
                        if (respData.isACK()) {
                            String data = respData
                                    .getI18NResponseStr();

                            Integer _QueryId = null;
                            int iCount = 0;
                            // The reply text is split on spaces: the first token is the query id
                            // and the second is the row count, e.g. "17 4" gives id 17 and 4 rows.
                            StringTokenizer st = new StringTokenizer(data, " ");
                            try {

                                // A non-numeric id leaves _QueryId null, which every consumer
                                // takes as no query.
                                _QueryId = new Integer(Integer.parseInt(st.nextToken()));
                            } catch (NumberFormatException e) {
                                System.out.println("NumberFormatException");
                                e.printStackTrace();
                            }

                            try {
                                iCount = Integer.parseInt(st.nextToken());
                            } catch (NumberFormatException e) {
                                System.out.println("NumberFormatException");
                                e.printStackTrace();
                            }

                            // The consumer decides whether to fetch rows; each one in this class
                            // calls getResultSet from here.
                            consumer.setQueryInfo(_QueryId, iCount);
                        } else {
                            if (respData.isNAK()) {
                                System.out.println(respData
                                        .getI18NResponseStr());
                            }

                            CellResponseNotACK(respData, info);
                        }
                    }
                }
            };
            // The listener is registered before the request is fired and is passed as its source,
            // which is what the source check above relies on.
            _busCoord.addConsumer(_selectConsumer, _mcSelectChannel);
            _busCoord.fireDataRequest(_selectConsumer, _mcSelectChannel, args);

        }

        /**
         * Retrieves the result set of a query.
         * 
         * 
         */
        public void getResultSet(CellIdentifier cellId,
                final MyQueryConsumer consumer, final Integer iQueryId,
                int iCount) {

            // Arguments are the cell, the query id, the literal "1" and the row count from the
            // select step.
            Vector args = new Vector();

            args.add(cellId);
            args.add(String.valueOf(iQueryId));
            args.add(String.valueOf("1"));
            args.add(String.valueOf(iCount));

            ICBDataConsumer _selectedScheduleTFConsumer = new ICBDataConsumer() {

                public void dataAvailable(IComponentBusEvent cbe) {
                    // Same one-shot pattern as the select listener, on the result-set channel.
                    if (cbe.getSource() == this) {
                        _busCoord.removeConsumer(this, _mcGetChannel);
                        CellResponseData respData = (CellResponseData) cbe
                                .getData();

                        String info = "Get Data Solution Consumer - dataAvailable "
                                + " for cell "
                                + _cellId
                                + " and Query Id: "
                                + iQueryId;
                        if (respData.isACK()) {
                            String value = respData
                                    .getI18NResponseStr();

                            // Each record starts with a status field, then one field per slot in
                            // the field set, then a handle.
                            RecordIterator ri = new RecordIterator(value);
                            int i = 0;

                            while (ri.hasNext()) {
                                FieldIterator fi = new FieldIterator(ri.next());
                                // If the status cannot be parsed it stays Retrieving, and the
                                // record is read as a normal row.
                                int status = ObjectStatus_Retrieving;
                                String handle = null;

                                // A new array for each row, since consumers may keep what they
                                // receive.
                                String[] slotValues = new String[_fieldSet.length];
                                try {
                                    status = Integer.parseInt(fi.next());
                                } catch (NumberFormatException e) {
                                    System.out.println("NumberFormatException");
                                    e.printStackTrace();
                                }

                                // A deleted record is skipped and not passed to the consumer.
                                if (status == ObjectStatus_Deleted) {
                                    fi.next();
                                } else {
                                    getSlotValues(fi, slotValues);
                                    consumer.setResultSetRow(i, slotValues);
                                    handle = fi.next();
                                }
                                // The counter advances for deleted records too, so row numbers
                                // follow the positions in the reply.
                                i++;
                            }

                            // Sent after every row so consumers can act on the complete set.
                            consumer.setQueryResult(true, respData);
                        } else {
                            CellResponseNotACK(respData, info);
                            consumer.setQueryResult(false, respData);
                        }
                    }
                }
            };
            _busCoord.addConsumer(_selectedScheduleTFConsumer, _mcGetChannel);
            _busCoord.fireDataRequest(_selectedScheduleTFConsumer, _mcGetChannel,
                args);

        }

        /**
         * Set slot values for object handle / type specified for fields
         * specified in fieldset
         * 
         * @param fi
         * @param slotValues
         *            slot values in preferred format
         */
        private void getSlotValues(FieldIterator fi, String[] slotValues) {

            // Reads exactly one field per slot, in field set order, which fixes the indexes
            // consumers use.
            for (int j = 0; j < _fieldSet.length; j++) {

                String slotValue = getSlotValue(fi);
                slotValues[j] = slotValue;
            }

        }

        /**
         * Get slot value for the object handle / type for the slot
         * 
         * @param fi
         * @return the unquoted slot value, or an empty string if none
         */
        private String getSlotValue(FieldIterator fi) {

            // A missing field becomes the empty constant; a present one is unquoted with
            // StringUtilities.unquoteBaroc.
            String slotValueString = fi.next();
            if (slotValueString != null) {
                slotValueString = StringUtilities.unquoteBaroc(slotValueString);
            } else {
                slotValueString = EMPTY_STRING;
            }
            return slotValueString;
        }
    }
    
    
    /**
     * Adds the global timeframe icon to every cell of both timeframe lists, keeping the default
     * text and colors.
     */
    private class TimeframeNameRenderer extends DefaultListCellRenderer {

        public TimeframeNameRenderer() {
        }

        
       public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            // The superclass call sets text, colors and selection state first; the icon is then
            // added to the same reused component.
            setIcon(TimeframeEditor.getInstance().getGlobalTimeframeIcon());
            return this;
        }
    }    
}

/*
 * Shows the details of one service's schedule in a Swing panel: the schedule name and description,
 * the time frames it includes and excludes, and the time-varying priority, cost and
 * priority-watchdog values. setSmc drives all of it. It clears the view and fills the priority and
 * cost cells straight from the object's slots. When a ScheduleId slot is set, it also starts
 * asynchronous queries over the component bus, each run by a MyQueryMgr that creates a query on
 * one channel, fetches its rows on another and hands them to a MyQueryConsumer callback. The
 * time-frame lookup is chained: rows from the schedule-to-timeframe query fill the included and
 * excluded vectors, and only then is a second query built from their ids to fetch display names. A
 * generation counter, bumped on every setSmc, lets callbacks drop results that belong to an
 * earlier selection.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.dualselectionlist.SingleListPanel;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ScheduleDetailProvider extends AbstractDetailProvider implements SmcProvider {

    /**
     * Slot order fixes result indexes: in each query's rows, slotValues[i] holds the value of the
     * i-th slot named here, so rows of the schedule query carry the name at 0 and the description
     * at 1.
     */
    private static final String[] SCHEDULE_LIST_SLOTS = new String[] {"Name", "Description" };
    /**
     * Rows of the schedule-to-timeframe query arrive as [Included flag, timeframe id];
     * setResultSetRow in updateTimeFramesInSchedule relies on that order.
     */
    private static final String[] TIME_FRAME_TO_SCHEDULE_LIST_SLOTS = new String[] {"Included", "Timeframe" };
	/**
	 * Rows of the timeframe query arrive as [name, id]; insertTimeFrameName matches on index 1 and
	 * copies index 0.
	 */
	private static final String[] SIM_TIME_FRAME_LIST_SLOTS = new String[] {"name", "mc_udid" };

    /**
     * Inserted as the lnsz option value in the where clause built by updateScheduleDetails.
     */
    private static final int DEFAULT_DESC_SIZE = 0;

    private JLabel _descLbl = null;
  	private JLabel _scheduleNameTxt = null;
  	private JTextArea _scheduleDescTxt = null;
    private JLabel _serviceNameLbl;
    private JLabel _serviceDescLbl;
    private JLabel _serviceTFtxt;
    private JLabel _serviceTFDesc;
    private Box	_boxServiceTFDetails;
    private JLabel _includedPeriodLbl;
    private JLabel _excludedPeriodLbl;
    private JLabel _basePriorityLbl;
    private JLabel _costsLbl;
    private JLabel _includedPeriodPriorotyTxt;
    private JLabel _excludedPeriodPriorotyTxt;
    private JLabel _excludedPeriodCostsTxt;
    private JLabel _includedPeriodCostsTxt;
    private JPanel _jplTimeVarProperties;
    private boolean _priorityWatchDogBool = false;
    private JLabel _priorityWatchDogTxt;
    private String _priorityWatchDogResString;
    private JLabel _priorityWatchDogIfYesTxt;
    /**
     * Scratch list rebuilt by resetView and updateTimeVarProperties to hand one group of labels to
     * GuiUtil.normalizeSize; it only ever holds the last group.
     */
    private ArrayList _alLabels;
    /**
     * Shared with _includedTFPanel, as _excludedVec is with _excludedTFPanel: query callbacks
     * append to this same Vector, and setListData hands it to the panel again to refresh the list.
     */
    private Vector _includedVec;
    private Vector _excludedVec;
    private SingleListPanel _includedTFPanel;
    private SingleListPanel _excludedTFPanel;
    private ISmc _smc = null;
    /**
     * Read from the ScheduleId slot in setSmc; when it is blank no schedule queries are run.
     */
    private String _scheduleId;
    /**
     * Cell of the current object; every query and the priority enumeration lookup use it, so
     * setSmc sets it before anything else reads it.
     */
    private CellIdentifier _cellId = null;
    private TimeframeNameRenderer _timeframeNameRenderer;
    /**
     * Bumped by each setSmc. Each query callback captures the value when it is created and ignores
     * its results once it no longer matches, so late replies for an earlier object do not reach
     * the view.
     */
    private int _generation = 0;
    
    /**
     * These coordinators are shared by all instances and filled once by the static initializer
     * below.
     */
    private static ResourceBundle _bundle;
    private static ComponentBusCoordinator _busCoord;
    private static ResourceCoordinator _resCoord;
    private static ConfigurationCoordinator _configCoord;
    private static DebugCoordinator _debugCoord;
    
    private static final String BUNDLE_NAME = "centraladmin_serviceschdle";
    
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
     * Bus channel that creates a query and answers with its id and result count; _mcGetChannel
     * then fetches the rows of such a query.
     */
    private static final String _mcSelectChannel = "GetdSelections";
    private static final String _mcGetChannel = "GetDataSolutions";

    static {
        // Looked up once when the class loads; every instance uses the same bundle and
        // coordinators.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
        _resCoord = SingletonFactory.getResourceInstance();
        _configCoord = SingletonFactory.getConfigInstance();
        _debugCoord = SingletonFactory.getDebugInstance();
    }

    private MyQueryMgr _scheduleDetailMgr;
    private MyQueryMgr _timeFramesInScheduleMgr;
    private MyQueryMgr _timeFrameMgr;

    public ScheduleDetailProvider() {
    	// These labels are created here, before buildGui, because the layout code only positions
    	// them; the name, description and info labels are created inside buildGuiContent instead.
    	_serviceNameLbl = new JLabel(_bundle.getString(SCHED_NAME_LBL));
    	_serviceDescLbl = new JLabel(_bundle.getString(SCHED_DESC_LBL));
    	_serviceTFtxt = new JLabel(_bundle.getString(SCHED_TF_TXT));
    	_serviceTFDesc = new JLabel(_bundle.getString(SCHED_TF_DESC));
    	_includedPeriodLbl = new JLabel(_bundle.getString(SCHED_INCLUDED_PERIOD_LBL));
    	_excludedPeriodLbl = new JLabel(_bundle.getString(SCHED_EXCLUDED_PERIOD_LBL));
    	_basePriorityLbl = new JLabel(_bundle.getString(SCHED_BASE_PRIORITY_LBL));
    	_costsLbl = new JLabel(_bundle.getString(SCHED_COSTS_LBL));
   		_priorityWatchDogTxt = new JLabel();
   		_priorityWatchDogResString = _bundle.getString(SCHED_PRIORITY_WATCHDOG_TXT);
   		_priorityWatchDogIfYesTxt = new JLabel(_bundle.getString(SCHED_PRIORITY_WATCHDOG_IFYES_TXT));
   		_includedPeriodPriorotyTxt = new JLabel();
   		_excludedPeriodPriorotyTxt = new JLabel();
   		_excludedPeriodCostsTxt = new JLabel();
   		_includedPeriodCostsTxt = new JLabel();
    	_includedVec = new Vector();
    	_excludedVec = new Vector();
        // Each manager prebuilds its select prefix from the slot list and class, e.g. "[Name,
        // Description]  from BMC_TIME_SCHEDULE", so callers only supply the where clause.
        _scheduleDetailMgr = new MyQueryMgr(SCHEDULE_LIST_SLOTS, "BMC_TIME_SCHEDULE");
        _timeFramesInScheduleMgr = new MyQueryMgr(TIME_FRAME_TO_SCHEDULE_LIST_SLOTS, "BMC_TIME_FRAME_TO_SCHEDULE");
        _timeFrameMgr = new MyQueryMgr(SIM_TIME_FRAME_LIST_SLOTS, "SIM_TIME_FRAME");
        _timeframeNameRenderer = new TimeframeNameRenderer();
        buildGui();
    }

    private void buildGui() {
    	buildGuiContent(this);
    }
    
    /**
     * Creates content panel with all GUI elements.
     * @param jPanel The main panel (this)
     */
    private void buildGuiContent(JPanel jPanel) {
		// add BoxLayout to detail panel 
    	jPanel.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	
    	// GridBagLayout for the inner content panel
    	GridBagLayout grid = new GridBagLayout();
    	// The same constraints object is reused for every row of boxContent. gridy is bumped
    	// before each add, so rows 1 to 6 are used, and any field set for one row carries over to
    	// the rows after it.
    	GridBagConstraints c = new GridBagConstraints();

    	// add common constraints
    	c.gridheight = 1;
    	c.ipadx = 0;
    	c.ipady = 0;
    	c.anchor = GridBagConstraints.NORTHWEST;
    	c.weighty = 0; // no vertical space needed, some is added by additional details
    	c.weightx = 1; // some horizontal is needed to extend to full size

    	c.gridx = 0;
    	c.gridy = 0;
    	
		// add inner panel for major elements
    	c.gridwidth = GridBagConstraints.REMAINDER; // end row
    	c.fill = GridBagConstraints.BOTH;
    	JPanel boxContent = new JPanel();
    	boxContent.setLayout(grid);
    	boxContent.setAlignmentX(Component.LEFT_ALIGNMENT);
    	boxContent.setBorder(BorderFactory.createEtchedBorder());
    	// The whole grid panel scrolls; only the info label box added at the end stays outside the
    	// scroll pane, below it.
    	JScrollPane jscrollPane = new JScrollPane(boxContent);
    	jscrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    	jPanel.add(jscrollPane);

    	// build 1st part, X info part
    	Box boxServiceDescContent = new Box(BoxLayout.X_AXIS);

    	/* left/upper part,ServiceDesc */
    	
    	Box boxServiceDescLbl = new Box(BoxLayout.Y_AXIS);
    	boxServiceDescLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
    	boxServiceDescLbl.setAlignmentY(Component.TOP_ALIGNMENT);
    	boxServiceDescLbl .setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
    	
    	// serviceNameLbl
    	_serviceNameLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
    	_serviceNameLbl.setAlignmentY(Component.TOP_ALIGNMENT);
    	_serviceNameLbl .setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    	boxServiceDescLbl.add(_serviceNameLbl);

     	// serviceDescLbl
    	_serviceDescLbl.setAlignmentY(Component.TOP_ALIGNMENT);
    	_serviceDescLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
    	_serviceDescLbl .setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
    	boxServiceDescLbl.add(_serviceDescLbl);
    	
    	/* right/upper part,ServiceDesc */
     	Box boxServiceDescTxt = new Box(BoxLayout.Y_AXIS);
     	boxServiceDescTxt.setAlignmentY(Component.TOP_ALIGNMENT);
     	boxServiceDescTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
     	boxServiceDescTxt .setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
     	
     	// schedule Text
		_scheduleNameTxt = new JLabel();
		_scheduleNameTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
		_scheduleNameTxt.setAlignmentY(Component.TOP_ALIGNMENT);
		_scheduleNameTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
		boxServiceDescTxt.add(_scheduleNameTxt);

		// create text area, set properties and add border
		_scheduleDescTxt = new JTextArea();
		_scheduleDescTxt.setAlignmentY(Component.TOP_ALIGNMENT);
		_scheduleDescTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
		_scheduleDescTxt.setLineWrap(true);
		_scheduleDescTxt.setEditable(false);
		_scheduleDescTxt.setHighlighter(null);
		_scheduleDescTxt.setWrapStyleWord(true);
		_scheduleDescTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Label background, no highlighter and no editing make the text area look like a label
		// that wraps long descriptions at word boundaries.
		_scheduleDescTxt.setBackground(UIManager.getColor("Label.background"));
		_scheduleDescTxt .setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 40));
		boxServiceDescTxt.add(_scheduleDescTxt);
		
     	boxServiceDescTxt.add(Box.createHorizontalGlue());
    	
    	// add parts to top area (X info part)
    	boxServiceDescContent.add(boxServiceDescLbl);
    	boxServiceDescContent.add(boxServiceDescTxt);

    	c.gridy++;
    	boxContent.add(boxServiceDescContent, c);
    	
    	/* second part, hdr of TF */
    	
    	Box boxServiceTFLabel = new Box(BoxLayout.X_AXIS);
    	boxServiceTFLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    	boxServiceTFLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

    	// serviceTFtxt
    	_serviceTFtxt.setAlignmentX(Component.LEFT_ALIGNMENT);
    	_serviceTFtxt .setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    	boxServiceTFLabel.add(_serviceTFtxt);
    	
    	c.gridy++;
    	boxContent.add(boxServiceTFLabel, c);
    	
    	/* third part, TF description */

     	// serviceTFDesc
    	_serviceTFDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
    	_serviceTFDesc .setBorder(BorderFactory.createEmptyBorder(0, 60, 0, 20));
    	_serviceTFDesc.setFont(new Font("Dialog", Font.PLAIN, 12));
    	c.gridy++;
    	boxContent.add(_serviceTFDesc, c);
    	
    	/* fourth part, TF info (simple lists) */

    	// *** _includedVec, _excludedVec still empty
 	
 		_boxServiceTFDetails = new Box(BoxLayout.X_AXIS);
 		_boxServiceTFDetails.setAlignmentX(Component.LEFT_ALIGNMENT);
 		_boxServiceTFDetails .setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
 		
 		// include/exclude panel
 	    _boxServiceTFDetails.add(Box.createHorizontalGlue());
 		// Both list panels are built around the shared vectors, which are still empty here;
 		// entries appear once updateTimeFrameInfo finishes and calls setListData. The renderer
 		// adds the timeframe icon to each entry.
 		_includedTFPanel = new SingleListPanel(_includedVec, true);
 		_includedTFPanel.getSelectionList().setCellRenderer(_timeframeNameRenderer);
 		_includedTFPanel.setPreferredSize(new Dimension(100, 140));
 		_includedTFPanel.setListLabel(_bundle.getString(SCHED_TF_INCLUDED_HDR));
        _boxServiceTFDetails.add(_includedTFPanel);
 	    _boxServiceTFDetails.add(Box.createRigidArea(new Dimension(25, 0)));
 		_excludedTFPanel = new SingleListPanel(_excludedVec, true);
 		_excludedTFPanel.getSelectionList().setCellRenderer(_timeframeNameRenderer);
 		_excludedTFPanel.setPreferredSize(new Dimension(100, 140));
 		_excludedTFPanel.setListLabel(_bundle.getString(SCHED_TF_EXCLUDED_HDR));
        _boxServiceTFDetails.add(_excludedTFPanel);
 	    // Glue on both sides keeps the two lists, with their 25 pixel gap, centered in the row.
 	    _boxServiceTFDetails.add(Box.createHorizontalGlue());
    	c.gridy++;
    	boxContent.add(_boxServiceTFDetails, c);

    	/* fifth part, TimeVarProperties */
      	JPanel jplTimeVarContent = new JPanel();
       	jplTimeVarContent.setAlignmentX(Component.LEFT_ALIGNMENT);
       	jplTimeVarContent.setAlignmentY(Component.TOP_ALIGNMENT);
       	buildTimeVarPanel(jplTimeVarContent);
    	c.gridy++;
    	boxContent.add(jplTimeVarContent, c);
    	
		/* content panel 2 - empty panel for inserting flexible space */
    	JPanel jplEmptyContent = new JPanel();
    	c.gridy++;
    	// Only this last, empty row gets vertical weight, so it absorbs all spare height and keeps
    	// the rows above pinned to the top.
    	c.weighty = 1;
    	boxContent.add(jplEmptyContent, c);

    	// add description label from AbstractDetailProvider
       	Box  boxSlaDesc = new Box(BoxLayout.X_AXIS);
       	boxSlaDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
       	boxSlaDesc.setBorder(BorderFactory.createEmptyBorder(0, 5, 0 , 5));
    	// Bottom info line with an icon; setLongDescription writes its text.
    	_descLbl = new JLabel(_resCoord.getImageResource("info.gif"), SwingConstants.LEFT);
		_descLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
		boxSlaDesc.add(_descLbl);
       	
		jPanel.add(boxSlaDesc);
    }
    
    /**
     * Stacks the header, the description, the value table and the two watchdog lines one per row,
     * each spanning the full width.
     */
    private void buildTimeVarPanel(JPanel jplTimeVarContent) {

    	GridBagLayout grid = new GridBagLayout();
    	GridBagConstraints c = new GridBagConstraints();

		jplTimeVarContent.setLayout(grid);
	
    	// add common constraints
		c.gridheight = 1;
    	c.ipadx = 0;
    	c.ipady = 0;
    	c.anchor = GridBagConstraints.WEST;
    	c.weighty = 0;
    	c.gridwidth = GridBagConstraints.REMAINDER; // end row
    	c.fill = GridBagConstraints.BOTH;
    	c.gridx = 0;
    	c.gridy = 0;
    	c.weightx = 1;
    	
    	/* header of TimeVar Properties */
    	JLabel timeVarPropLbl = new JLabel();
    	timeVarPropLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
    	timeVarPropLbl .setBorder(BorderFactory.createEmptyBorder(10, 40, 5, 20));
    	timeVarPropLbl.setText(_bundle.getString(SCHED_TIME_VAR_PROPERTIES_LBL));
    	jplTimeVarContent.add(timeVarPropLbl, c);

    	/* description */
    	c.gridy++;
    	JLabel timeVarPropDesc= new JLabel();
    	timeVarPropDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
    	timeVarPropDesc.setBorder(BorderFactory.createEmptyBorder(5, 60, 5, 20));
    	timeVarPropDesc.setText(_bundle.getString(SCHED_TIME_VAR_PROPERTIES_DESC));
    	timeVarPropDesc.setFont(new Font("Dialog", Font.PLAIN, 12));
    	jplTimeVarContent.add(timeVarPropDesc, c);
    	
    	/* List of TimeVar Properties */
    	JPanel jplTimeVarPropContent = new JPanel();
    	c.gridy++;
    	buildTimeVarPropContent(jplTimeVarPropContent);
    	jplTimeVarContent.add(jplTimeVarPropContent, c);
    	
    	/* Priority watchdog */
    	c.gridy++;
   		// Starts with no text; resetView and updateTimeVarProperties fill it.
   		_priorityWatchDogTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
   		_priorityWatchDogTxt .setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 20));
    	jplTimeVarContent.add(_priorityWatchDogTxt, c);
    	
  	 	/* priority watchdog if yes */
    	c.gridy++;
   		_priorityWatchDogIfYesTxt.setAlignmentX(Component.LEFT_ALIGNMENT);
   		_priorityWatchDogIfYesTxt .setBorder(BorderFactory.createEmptyBorder(0, 60, 10, 20));
    	jplTimeVarContent.add(_priorityWatchDogIfYesTxt, c);
    	
    }
    
    /**
     * Places the value table in the middle of three columns, with an empty panel on each side that
     * takes up the spare width.
     */
    private void buildTimeVarPropContent(JPanel jpanel) {

    	GridBagLayout grid = new GridBagLayout();
    	GridBagConstraints c = new GridBagConstraints();
    	jpanel.setLayout(grid);
		jpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
    	// add common constraints
		c.weightx = 0.0;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;
		c.anchor = GridBagConstraints.WEST;
    	c.insets = new Insets(0, 10, 3, 10);
    	
       	/* precontent panel */
    	c.gridx = 0;
    	c.gridy = 0;
    	c.gridwidth = 1;
		// Spare width is shared 0.2 to 0.8 between the two empty side panels while the middle
		// table has weight 0, so the table keeps its preferred width and sits a fifth of the spare
		// space in from the left.
		c.weightx = 0.2;

		JPanel jplPreTimeVarProperties = new JPanel();
		jpanel.add(jplPreTimeVarProperties, c); 
		
		/* content panel */
    	c.gridx = 1;
    	c.gridy = 0;
    	c.gridwidth = 1;
		c.weightx = 0.0;

		_jplTimeVarProperties = new JPanel();
		buildTimeVarPropertyPanel(_jplTimeVarProperties);
		jpanel.add(_jplTimeVarProperties, c); 
		
      	/* postcontent panel */
    	c.gridx = 2;
    	c.gridy = 0;
    	c.gridwidth = 1;
		c.weightx = 0.8;

		JPanel jplPostTimeVarProperties = new JPanel();
		jpanel.add(jplPostTimeVarProperties, c); 

    }
    
    /**
     * Lays out a 3 by 3 table: column headers in row 0 at columns 1 and 2, row headers in column 0
     * at rows 1 and 2, and the four value labels in the cells between them, each inside an etched
     * panel; cell (0,0) stays empty. It runs again from updateTimeVarProperties after removeAll,
     * so it re-adds the same header labels and uses whatever label objects the value fields hold
     * at call time.
     */
    private void buildTimeVarPropertyPanel(JPanel jpanel) {

       	GridBagLayout grid = new GridBagLayout();
    	GridBagConstraints c = new GridBagConstraints();
    	jpanel.setLayout(grid);
		jpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
    	// add common constraints
		c.weightx = 0.0;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;
		c.anchor = GridBagConstraints.WEST;
    	c.insets = new Insets(0, 10, 3, 10);
    	
		/* included period */
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		jpanel.add(_includedPeriodLbl, c);

		/* excluded period */
		c.gridx = 2;
		c.gridy = 0;
		jpanel.add(_excludedPeriodLbl, c);
		
		/* base priority */
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0.0;
		jpanel.add(_basePriorityLbl, c);
		
		/* costs */
		c.gridx = 0;
		c.gridy = 2;
		jpanel.add(_costsLbl, c);

		// From here on value cells get no insets and fill their cell, so the etched borders of
		// neighbouring cells meet.
		c.insets = new Insets(0, 0, 0, 0);
		
		/* included period priority value*/

		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;

		JPanel includedpnl = new JPanel();
		includedpnl.setBorder(BorderFactory.createEtchedBorder());
		includedpnl.add(_includedPeriodPriorotyTxt);
		jpanel.add(includedpnl, c); 

		/* excluded period priority value */
		c.gridx = 2;
		c.gridy = 1;

		JPanel excludedpnl = new JPanel();
		excludedpnl.setBorder(BorderFactory.createEtchedBorder());
		excludedpnl.add(_excludedPeriodPriorotyTxt);
		jpanel.add(excludedpnl, c); 

		/* included period costs value*/
		c.gridx = 1;
		c.gridy = 2;

		JPanel includedPeriodCosts = new JPanel();
		includedPeriodCosts.setBorder(BorderFactory.createEtchedBorder());
		includedPeriodCosts.add(_includedPeriodCostsTxt);
		jpanel.add(includedPeriodCosts, c); 
		
		/* excluded period costs value*/
		c.gridx = 2;
		c.gridy = 2;

		JPanel excludedPeriodCosts = new JPanel();
		excludedPeriodCosts.setBorder(BorderFactory.createEtchedBorder());
		excludedPeriodCosts.add(_excludedPeriodCostsTxt);
		jpanel.add(excludedPeriodCosts, c); 
		
    }
    
    /**
     * Mirrors the stored description into the bottom info label; that label exists only once the
     * constructor has run buildGui.
     */
    public void setLongDescription(String desc) {
	    super.setLongDescription(desc);
    	_descLbl.setText(getLongDescription());
    }

    /**
     * Order matters here. resetView clears the old object's values before the generation changes,
     * and _cellId must be set before updateTimeVarProperties looks up the priority enumeration.
     * The schedule queries run last, stamped with the new generation.
     */
    public void setSmc(ISmc smc) {
		resetView();
		
		_generation++;
		_cellId = smc.getCellId();
    	_smc = smc;
    	setMcObject(smc);
    	updateTimeVarProperties();
    	_scheduleId = _smc.getSlotValueByName("ScheduleId");
    	// A ScheduleId that is null, empty or only blanks means the default schedule: its texts
    	// come from the TimeframeEditor resources, the list box is hidden and no query is sent.
    	if (_scheduleId != null && !_scheduleId.trim().equals(EMPTY_STRING)) {
	    	_serviceTFDesc.setText(_bundle.getString(SCHED_TF_DESC));
	    	_boxServiceTFDetails.setVisible(true);
	    	updateScheduleData();
    	}
    	else {
    		_scheduleNameTxt.setText(TimeframeEditor.getBipResourceString("sms.defaultschedule.name"));
    		_scheduleDescTxt.setText(TimeframeEditor.getBipResourceString("sms.defaultschedule.description"));
    		_serviceTFDesc.setText(TimeframeEditor.getBipResourceString("sms.defaulttimeframe.message"));
        	_boxServiceTFDetails.setVisible(false);
    	}
    }
    
    /**
     * Returns the object stored through setMcObject in setSmc, cast back to ISmc.
     */
    public ISmc getSmc() {
    	return (ISmc)getMcObject();
    }
    
    private void resetView() {
		_includedPeriodPriorotyTxt.setText(EMPTY_STRING);
		_excludedPeriodPriorotyTxt.setText(EMPTY_STRING);
		_includedPeriodCostsTxt.setText(EMPTY_STRING);
		_excludedPeriodCostsTxt.setText(EMPTY_STRING);

		_alLabels = new ArrayList();
		_alLabels.add(_includedPeriodLbl);
		_alLabels.add(_excludedPeriodLbl);
		_alLabels.add(_basePriorityLbl);
		_alLabels.add(_costsLbl);

		// The watchdog line falls back to its bare caption, without the yes or no suffix.
		_priorityWatchDogTxt.setText(_priorityWatchDogResString);

		_scheduleNameTxt.setText(EMPTY_STRING);
		_scheduleDescTxt.setText(EMPTY_STRING);

		_includedVec.clear();
		_excludedVec.clear();
		// Pushing the cleared vectors empties both lists on screen before any new rows arrive.
		_includedTFPanel.setListData(_includedVec);
		_excludedTFPanel.setListData(_excludedVec);

		GuiUtil.normalizeSize(_alLabels);
    }

	/**
	 * Turns a raw priority slot value into its display text through the MC_PRIORITY enumeration of
	 * the current cell in McKbCache. An unregistered cell and a missing enumeration both give an
	 * empty string, so the cell simply shows nothing.
	 */
	private String getFormatedPriorityString(String sPriority) {
		EnumerationType enumType = null;
		try {
			enumType = McKbCache.getInstance().getEnumType(_cellId, PRIORITY_ENUM);
		} catch (CellNotRegisteredException e) {
			// ignore
		}
		if (enumType == null) {
			return EMPTY_STRING;
		}
		return enumType.getValueResourceString(sPriority);
	}

	/**
	 * Formats a real value by the cache's real format. Raw, scientific and any other format return
	 * the text unchanged, and pattern uses the cache's formatter. Floating reparses the text and
	 * swaps the decimal point: "2.50" becomes "2.5", then "2,5" when the separator is a comma.
	 * Text that is not a number is returned as it is.
	 */
	private String getFormatedCostString(String value) {
		// Null, or the EMPTY_STRING constant itself, is returned before the cache is consulted.
		if(value == null || value == EMPTY_STRING)
			return value;
		
		McKbCache mcKbCache = McKbCache.getInstance();
		
		if(mcKbCache.getRealFormat() == McKbCache.RealFormat_Raw)
		{
		 	return value;    		
		}
		else if(mcKbCache.getRealFormat() == McKbCache.RealFormat_Scientific)
		{
			return value;    		
		}
		else if(mcKbCache.getRealFormat() == McKbCache.RealFormat_Floating)
		{
			try 
			{
				String s = (new Double(value)).toString();
				
				if(mcKbCache.getDecimalSeparator() == '.')
					return s;
				
				return s.replace('.', mcKbCache.getDecimalSeparator());
			} 
			catch (NumberFormatException e) 
			{
			 	return value;
			}  
		}
		else if(mcKbCache.getRealFormat() == McKbCache.RealFormat_Pattern)
		{
			try 
			{
				return mcKbCache.getRealFormatter().format(new Double(value));
			} 
			catch (NumberFormatException e) 
			{
			 	return value;
			}  	    			
		}
		else
		 	return value;
	}

    
    /**
     * Fresh value labels replace the ones resetView cleared, and the table panel is rebuilt at the
     * end so these new labels are the ones on screen.
     */
    private void updateTimeVarProperties() {
		_includedPeriodPriorotyTxt = new JLabel();
		_excludedPeriodPriorotyTxt = new JLabel();
		_includedPeriodCostsTxt = new JLabel();
		_excludedPeriodCostsTxt = new JLabel();

		/* included period priority */
		_includedPeriodPriorotyTxt.setText(getFormatedPriorityString(_smc.getSlotValueByName("Priority")));
		/* excluded period priority */
		_excludedPeriodPriorotyTxt.setText(getFormatedPriorityString(_smc.getSlotValueByName("PriorityOut")));

		/* priority watchdog */	
		if (_smc.getSlotValueByName("PriorityWatchdog").equalsIgnoreCase(YES))
		{
			// A PriorityWatchdog value of YES in any letter case appends the yes text to the
			// caption; any other value appends the no text.
			_priorityWatchDogBool = true;
			_priorityWatchDogTxt.setText(_priorityWatchDogResString + SPACE + _bundle.getString(SCHED_PRIORITY_WATCHDOG_YES_TXT));
		}
		else 
		{
			_priorityWatchDogBool = false;
			_priorityWatchDogTxt.setText(_priorityWatchDogResString + SPACE + _bundle.getString(SCHED_PRIORITY_WATCHDOG_NO_TXT));
		}
			
		/* included period costs */
		String unit = _smc.getSlotValueByName("ImpactCostUnit") + SPACE + _bundle.getString(SCHED_COSTS_PER_SEC_TXT);
		_includedPeriodCostsTxt.setText(
				getFormatedCostString(_smc.getSlotValueByName("ImpactCostPerSec")) + SPACE + unit);
		/* excluded period costs */
		_excludedPeriodCostsTxt.setText(
				getFormatedCostString(_smc.getSlotValueByName("ImpactCostPerSecOut")) + SPACE + unit);
		
		_alLabels = new ArrayList();
		_alLabels.add(_includedPeriodPriorotyTxt);
		_alLabels.add(_excludedPeriodPriorotyTxt);
		_alLabels.add(_includedPeriodCostsTxt);
		_alLabels.add(_excludedPeriodCostsTxt);

		GuiUtil.normalizeSize(_alLabels);
		
		// Needed because the value labels were just replaced: without removeAll and the rebuild,
		// the panel would keep showing the old, cleared labels.
		_jplTimeVarProperties.removeAll();
		buildTimeVarPropertyPanel(_jplTimeVarProperties);
	}
    
    /**
     * Both queries are only sent here and their callbacks arrive later. This updateUI therefore
     * repaints the cleared state, and the timeframe chain repaints again when its last query ends.
     */
    private void updateScheduleData() {
		updateScheduleDetails();
		updateTimeFramesInSchedule();
		updateUI();
    }
    
    private void updateTimeFramesInSchedule() {
    	// For schedule id S1 the resulting clause is "where [Schedule: == 'S1'] END".
    	StringBuffer sb = new StringBuffer();
       	sb.append("where [");
		sb.append("Schedule"); 
       	sb.append(": == '");    	
    	sb.append(_scheduleId);    	
       	sb.append("'] END");
       	
    	final int generation = _generation;
    	MyQueryConsumer timeFramesInScheduleConsumer = new MyQueryConsumer() {
            // First step of the query protocol: with a valid id, ask for the rows. It does not
            // check the generation, so a stale query still fetches its rows, which setResultSetRow
            // then drops.
            public void setQueryInfo(Integer iQueryId, int iResultSetCount) {
            	if (iQueryId != null) {
		        	_timeFramesInScheduleMgr.getResultSet(_cellId, this, iQueryId, iResultSetCount);            		
            	}
            }

            public void setResultSetRow(int iRowNumber, String[] slotValues) {
                if (generation != _generation) {
                	return;
                }
                // slotValues[0] is the Included flag and slotValues[1] the timeframe id. YES in
                // any letter case goes to the included list; anything else, including an empty
                // flag, goes to the excluded list.
                TimeFrameInfo tfi = new TimeFrameInfo(slotValues[1], slotValues[0]);
            	if (slotValues[0].equalsIgnoreCase(YES)) 
            	{
           			_includedVec.add(tfi);
            	}
            	else {
            		_excludedVec.add(tfi);
            	}
            }

            public void setQueryResult(boolean bResult, CellResponseData respData) {
            	// The name lookup needs the ids collected above, so it starts only after a
            	// successful result for the current generation.
            	if (bResult && generation == _generation) {
            		updateTimeFrameInfo();
            	}
            }
        };

        _timeFramesInScheduleMgr.executeQuery(_cellId, timeFramesInScheduleConsumer, sb.toString());
    }
    
    /**
     * Builds one "within" query over every included and excluded id. With included A, B and
     * excluded C, D the clause is "where [ mc_udid: within ['A','B' ,'C' , 'D'] ] END".
     * bTFInclFound makes the first excluded id follow the last included one with a comma and is
     * then cleared, so later excluded ids use only their own separator.
     */
    private void updateTimeFrameInfo() { 
    	StringBuffer sb = new StringBuffer();
	/*
		e.g. where [ mc_udid : within [ 'TFMETRONOME' , 
					'TF_YEARLY' , 'TFMETRONOME' ] ] END
	*/
    	sb.append("where [ ");    	
		sb.append("mc_udid"); 
    	sb.append(": within [");    	

    	boolean bTFInclFound = false;
    	for (Iterator iter = _includedVec.iterator(); iter.hasNext();) {
    		bTFInclFound = true;
    		TimeFrameInfo tfi = (TimeFrameInfo)iter.next();
	    	sb.append("'");    	
			sb.append(tfi.getId()); 
	    	sb.append("'");    	
	    	if (iter.hasNext()) {
	    		sb.append(",");
	    	}
   		}
    	for (Iterator iter = _excludedVec.iterator(); iter.hasNext();) {
    		TimeFrameInfo tfi = (TimeFrameInfo)iter.next();
    		if (! bTFInclFound) {
		    	sb.append("'");    	
    		}
    		else {
		    	sb.append(" ,'");    	
    			bTFInclFound = false;
    		}
			sb.append(tfi.getId()); 
	    	sb.append("'");    	
	    	if (iter.hasNext()) {
	    		sb.append(" , ");
	    	}
   		}
    	sb.append("] ] END");    	
       	String whereClause = sb.toString();

       	final int generation = _generation;
       	MyQueryConsumer timeFrameInfoConsumer = new MyQueryConsumer() {
            public void setQueryInfo(Integer iQueryId, int iResultSetCount) {
            	if (iQueryId != null) {
		        	_timeFrameMgr.getResultSet(_cellId, this, iQueryId, iResultSetCount);            		
            	}
            }

            public void setResultSetRow(int iRowNumber,  String[] slotValues) {
            	if (generation == _generation) {
            		insertTimeFrameName(slotValues);
            	}
            }

            // Runs even when bResult is false. It hands both vectors, with whatever names have
            // arrived, back to the panels and repaints.
            public void setQueryResult(boolean bResult, CellResponseData respData) {
            	if (generation != _generation) {
            		return;
            	}
            	// set TF info
    	        _excludedTFPanel.setListData(_excludedVec);
    	        _includedTFPanel.setListData(_includedVec);
                updateUI();
            }
        };

        _timeFrameMgr.executeQuery(_cellId, timeFrameInfoConsumer, whereClause);
    }
    
    /**
     * Copies a timeframe name onto the first entry whose id matches slotValues[1], ignoring case,
     * searching the included list before the excluded one. An id present in both lists gets its
     * name only in the included one, and a row that matches nothing is dropped.
     */
    private void insertTimeFrameName(String[] slotValues)
    {
    	for (Iterator iter = _includedVec.iterator(); iter.hasNext();) {
    		TimeFrameInfo tfi = (TimeFrameInfo)iter.next();
    		if (tfi.getId().equalsIgnoreCase(slotValues[1])) {
    			tfi.setName(slotValues[0]);
    			return;
    		}
    	}
    	for (Iterator iter = _excludedVec.iterator(); iter.hasNext();) {
    		TimeFrameInfo tfi = (TimeFrameInfo)iter.next();
    		if (tfi.getId().equalsIgnoreCase(slotValues[1])) {
    			tfi.setName(slotValues[0]);
    			return;
    		}
    	}
    }
    
    /**
     * For schedule id S1 the clause is "where [ mc_udid: == 'S1'] options {lnsz = 0} END". If more
     * than one row arrives, the last one sets the name and description.
     */
    private void updateScheduleDetails() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("where [ ");    	
		sb.append("mc_udid"); 
    	sb.append(": == '");    	
    	sb.append(_scheduleId);    	
    	sb.append("'] options {lnsz = ");    	
    	sb.append(DEFAULT_DESC_SIZE);    	
    	sb.append("} END");    	
       	String whereClause = sb.toString();

    	final int generation = _generation;
    	MyQueryConsumer scheduleDetailConsumer = new MyQueryConsumer() {
            public void setQueryInfo(Integer iQueryId, int iResultSetCount) {
            	if (iQueryId != null) {
		        	_scheduleDetailMgr.getResultSet(_cellId, this, iQueryId, iResultSetCount);            		
            	}
            }

            public void setResultSetRow(int iRowNumber,  String[] slotValues) {
            	if (generation != _generation) {
            		return;
            	}
            	_scheduleNameTxt.setText(slotValues[0]);
            	_scheduleDescTxt.setText(slotValues[1]);
            }

            // Nothing to do at the end: the labels are set row by row, and a failed query leaves
            // them empty as resetView left them.
            public void setQueryResult(boolean bResult, CellResponseData respData) {
            }
        };

        _scheduleDetailMgr.executeQuery(_cellId, scheduleDetailConsumer, whereClause);
    }

    private void debugMessage(String msg) {
        // Messages without an explicit severity are logged at severity 1.
        debugMessage(msg, 1);
    }

    private void debugMessage(String msg, int severity) {
        _debugCoord.debugIt(msg, severity);
    }
	
	/**
	 * Logs a failed bus reply after the info prefix: a NAK at severity 2 with its response text,
	 * an ERR at severity 3. Any other non-ACK reply is not logged.
	 */
	private void CellResponseNotACK(CellResponseData respData, String info)
	{  
		if (respData.isNAK())
        {  
        	String nakMsg = respData.getI18NResponseStr();
			debugMessage(info + "): NAK " + nakMsg, 2); 
        }
        else if (respData.isERR())
        {  
			debugMessage(info + "): ERR", 3); 
        } 
	}
	
	/**
	 * One entry of the included or excluded list. The id comes from the schedule link, and the
	 * name is filled later by insertTimeFrameName.
	 */
	private class TimeFrameInfo {
   
	    private String id;
	    private String name;
	    private String included;
	    
	    TimeFrameInfo(String id) {
	    	// Included defaults to the empty string when only an id is given.
	    	this(id, EMPTY_STRING);
	    }
	    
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
	    	return name;
	    }
	    
	    public void setName(String name) {
	    	this.name = name;
	    }
	    
	    /**
	     * This is the text the lists show, since DefaultListCellRenderer renders non-icon values
	     * through toString; the stored name is mapped through the TimeframeEditor resources.
	     */
	    public String toString() {
	    	return TimeframeEditor.getBipResourceString(name);
	    }
	}

	/**
	 * Runs one query against a cell in two bus round trips. executeQuery sends the full statement
	 * on _mcSelectChannel, and the reply's query id and count go to the consumer's setQueryInfo,
	 * which is expected to call getResultSet. getResultSet fetches the rows on _mcGetChannel and
	 * passes them on through setResultSetRow and setQueryResult.
	 */
	private class MyQueryMgr {
		public static final int ObjectStatus_Retrieving = -1;
		public static final int ObjectStatus_Ok = 0;
		public static final int ObjectStatus_Modified = 1;
		public static final int ObjectStatus_OutOfOrder = 2;
		public static final int ObjectStatus_NotMatching = 3;
		public static final int ObjectStatus_Deleted = 4;
		public static final int ObjectStatus_Unknown = 5;

	    private StringBuffer sb = new StringBuffer();
	    /**
	     * Built once in the constructor as "[slot, slot]  from class" and reused for every query
	     * of this manager.
	     */
	    private final String _sQueryStatement;
	    private String[] _fieldSet;
	    private String _className;
	    /**
	     * _consumer and _cellId keep only the values of the last executeQuery call; each bus
	     * listener below works with the consumer passed to its own call.
	     */
	    private MyQueryConsumer _consumer = null;
	    private CellIdentifier _cellId = null;
	    
	    public MyQueryMgr(String[] fieldSet, String className) {
	        _fieldSet = fieldSet;
	        _className = className;
	        _sQueryStatement = buildSelect();
	    }

		/**
		 * For {"name", "mc_udid"} and SIM_TIME_FRAME this appends "[name, mc_udid] " and then "
		 * from SIM_TIME_FRAME", giving "[name, mc_udid]  from SIM_TIME_FRAME".
		 */
		private String buildSelect() {
			sb.append("[");
	        for (int i = 0; i < _fieldSet.length; i++) {
	            sb.append(_fieldSet[i]);
	            if (i != _fieldSet.length -1 ) {
	                sb.append(", ");
	            }
	            else sb.append("] ");
	        }
	        sb.append(" from ");
	        sb.append(_className);
			return sb.toString();
		}
	    
		public void executeQuery(CellIdentifier cellId, MyQueryConsumer consumer, String whereClause) {
			_cellId = cellId;
			_consumer = consumer;
			// A fresh buffer, so the prefix from buildSelect is reused as it is and grows no
			// further.
			sb = new StringBuffer();
			sb.append(_sQueryStatement);
			sb.append(" ");
			sb.append(whereClause);
	        Vector args = new Vector();
	        args.add(_cellId);
	        args.add(sb.toString());
	        // A new one-shot listener for each call. It reacts only to events whose source is
	        // itself, which skips replies meant for other requests on the shared channel, and it
	        // unregisters on its first reply.
	        ICBDataConsumer _selectConsumer = new ICBDataConsumer() {
	            public void dataAvailable(IComponentBusEvent cbe) {
	                if (cbe.getSource() == this) {
	                    _busCoord.removeConsumer(this, _mcSelectChannel);
	                    CellResponseData respData = (CellResponseData) cbe.getData();
	                    String info = "Get Data Selection Consumer - dataAvailable " 
	                           +" for cell  " + _cellId  
	                           +" For Query :" + _sQueryStatement + " " + whereClause ;
	                    if (respData.isACK() ) {
	                    	// response holds "<query id> <result count>"
	                    	String data = respData.getI18NResponseStr();
	                    	Integer _QueryId = null;
	                    	int iCount = 0;
	    					StringTokenizer st = new StringTokenizer(data, " ");
	   	                	try {
	   	                		// If a token does not parse, the id stays null or the count stays
	   	                		// 0, and setQueryInfo is still called; the consumers in this class
	   	                		// skip the fetch when the id is null.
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
	                        consumer.setQueryInfo(_QueryId, iCount);
	                        
	                    } else {
	                        // On a reply that is not an ACK the consumer gets no callback at all,
	                        // so its setQueryResult is never reached for this query.
	                        if (respData.isNAK()) {
	        					System.out.println(respData.getI18NResponseStr());	                        	
	    					}
	                        CellResponseNotACK(respData, info);
	                    }
	                }
	            }
	        };
	        _busCoord.addConsumer(_selectConsumer, _mcSelectChannel);
	        _busCoord.fireDataRequest(_selectConsumer, _mcSelectChannel, args);

		}
		
		/**
		 * Requests the rows of a query created by executeQuery; the arguments are the cell, the
		 * query id, "1" and the count, the last three as strings.
		 */
		public void getResultSet(CellIdentifier cellId, MyQueryConsumer consumer, Integer iQueryId, int iCount) {
	        Vector args = new Vector();
	        args.add(cellId);
	        args.add(String.valueOf(iQueryId)); // query Id
	        args.add(String.valueOf("1"));
	        args.add(String.valueOf(iCount));
	        ICBDataConsumer _selectedScheduleTFConsumer = new ICBDataConsumer() {
	            public void dataAvailable(IComponentBusEvent cbe) {
	                if (cbe.getSource() == this) {
	                    _busCoord.removeConsumer(this, _mcGetChannel);
	                    CellResponseData respData = (CellResponseData) cbe.getData();
	                    String info = "Get Data Solution Consumer - dataAvailable " 
	                           +" for cell " + _cellId  
	                           +" and Query Id: "
	                           +iQueryId;
	                    if (respData.isACK() ) {
	    					String value = respData.getI18NResponseStr();
	    					RecordIterator ri = new RecordIterator(value);
	    					// i counts every record, deleted ones included, so the row numbers
	    					// passed on can have gaps.
	    					int i = 0;

	    					// each record: status, slot values, object handle
	    					while (ri.hasNext()) {
	    						FieldIterator fi = new FieldIterator(ri.next());

	    						String handle = null;
	    						String[] slotValues = new String[_fieldSet.length];
	    				    	// If the status does not parse it stays ObjectStatus_Retrieving,
	    				    	// which is not Deleted, so the record is read as a normal row.
	    				    	int status = ObjectStatus_Retrieving;
	    						
	    						try {
	    							status = Integer.parseInt(fi.next());
	    						} catch (NumberFormatException e) {
	    							System.out.println("NumberFormatException");
	    							e.printStackTrace();
	    						}
	    						
	    						// A deleted record carries one field after its status, which is
	    						// skipped. Any other record carries one value per slot and then a
	    						// handle.
	    						if (status == ObjectStatus_Deleted) {
	    							fi.next();
	    						} else {
	    							getSlotValues(fi, slotValues);
	    							consumer.setResultSetRow(i, slotValues);
	    							handle = fi.next();
	    						}
	    						i++;
	    					}
	    	            	// Called once after all rows, so consumers can act on the complete
	    	            	// set.
	    	            	consumer.setQueryResult(true, respData);
	    				} else {
	                        CellResponseNotACK(respData, info);
	                    	// On failure the consumer still gets its final callback, with false,
	                    	// after the reply is logged.
	                    	consumer.setQueryResult(false, respData);
	    				}
	                }
	            }
	        };
	        _busCoord.addConsumer(_selectedScheduleTFConsumer, _mcGetChannel);
	        _busCoord.fireDataRequest(_selectedScheduleTFConsumer, _mcGetChannel, args);
		}

		/**
		 * Reads exactly one field per slot, in _fieldSet order, so the array indexes match the
		 * slot list.
		 */
		private void getSlotValues(FieldIterator fi, String[] slotValues) {
			for (int j = 0; j < _fieldSet.length; j++) {
				String slotValue = getSlotValue(fi);
				slotValues[j] = slotValue;
			}
		}

		/**
		 * A missing field becomes the empty string; any other field has its quoting removed by
		 * StringUtilities.unquoteBaroc.
		 */
		private String getSlotValue(FieldIterator fi) {
			String slotValueString = fi.next();
	    	if (slotValueString != null)  {
				slotValueString = StringUtilities.unquoteBaroc(slotValueString);
	    	}
	    	else {
	    		slotValueString = EMPTY_STRING;
	    	}
			return slotValueString;
		}
	}
	
	/**
	 * Keeps the default text and colors and adds the global timeframe icon to every entry.
	 */
	private class TimeframeNameRenderer 
	extends DefaultListCellRenderer {
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
		    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		    setIcon(TimeframeEditor.getInstance().getGlobalTimeframeIcon());

			return this;
		}
	}

    /**
     * Callbacks for one MyQueryMgr query, in order: setQueryInfo once, setResultSetRow for each
     * non-deleted record, then setQueryResult once. The last two come only if setQueryInfo calls
     * getResultSet.
     */
    private interface MyQueryConsumer {
        	/**
        	 * Receives the id and result size of a newly created query.
        	 * @param iQueryId Query id for the newly created query, or null if it could not be read.
        	 */
        	void setQueryInfo(Integer iQueryId, int iResultSetCount);
        	
        	/**
        	 * Provides one result row. If more than one row is provided then its called once for each row.
        	 */
        	void setResultSetRow(int iRowNumber, String[] slotValues); 

        	/* Provides the query result*/
        	void setQueryResult(boolean bResult, CellResponseData respData);
    }
}

/*
 * Builds a Swing detail panel that shows event-activity workload metrics for the cell named by the
 * selected managed object. setMcObject reads the cell name and checks it against the cell-info
 * list. If the cell is present, it creates a WorkLoadCellMetrics with this panel as its listener
 * and fires the request. displayMetricsData, the IWorkLoad entry point, takes the row data,
 * rebuilds the metrics table and rebuilds a tab-separated copy of it that copy puts on the system
 * clipboard. The refresh button repeats the request, and a progress label stays visible until the
 * first displayMetricsData call replaces it with either the table or an error label.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * The Class WorkLoadDetails is to display Workload Details on details view of
 * Adminstration perspective -> Event activity.
 */
public class WorkLoadDetails extends AbstractDetailProvider implements
        IDetailProvider, IWorkLoad
{
    private JLabel _eventActivityDescLabel = null; // event activity description
    /**
     * Legend built from two bundle strings joined by " = "; it is visible only while a table is
     * displayed.
     */
    private JLabel _averagesDescLabel = null;
    private JLabel _descLbl = null; // long description label
    /**
     * Shown in place of the table when no data is available; its text depends on whether the cell
     * is in the cell-info list.
     */
    private JLabel _errLabel = null;
    private JLabel _progressLabel = null;
    /**
     * Disabled while a refresh request is outstanding and re-enabled by every displayMetricsData
     * call.
     */
    private JButton _refreshButton = null;

    private JPanel _metricsPanel = null; // table - display Metrics data

    private GridBagPanel _contentPanel = null; // panel to display data

    /**
     * Null until setMcObject first finds a cell present; the refresh listener does nothing while
     * it is null, and displayMetricsData reads its total for the percent column.
     */
    private WorkLoadCellMetrics _metrics = null; // For getting metrics data

    /**
     * Rebuilt from the cell name on each setMcObject call and passed to every new metrics request.
     */
    private CellIdentifier _cellId = null; // getting cell identifier

    private StringBuffer _metricsBuffer = null; // metrics data for Clip Board.

    /**
     * Shared by all instances and loaded once in the static initializer; it supplies every label
     * text and also resolves the row-name keys that arrive in the data.
     */
    private static ResourceBundle _searchBundle = null;

    private static DebugCoordinator _debugCoord = null; // debug message
                                                       // coordinator.

    private static ResourceCoordinator _resourceCord = null; // image resource
                                                             // cordinator.

    /** The Constant REFRESH_ICON. */
    protected static ImageIcon REFRESH_ICON = null;

    private static final String BUNDLE_NAME = "centraladmin_WorkLoadDtls"; // search
                                                                           // bundle
                                                                           // name

    /** public debug modules. */
    private static final String WORKLOADDETAILS_MODULE = "central_admin_workloaddetails_module";

    /** debug module description. */
    private static final String WORKLOADDETAILS_MODULE_DESC = "central_admin_workloaddetails_module";

    /** refresh image. */
    private static final String REFRESH_GIF = "refresh.gif";

    /** search bundle lookup key. */
    private static final String EVENTACTIVITYTITLE = "eventactivity.title";

    private static final String AVERAGEDESC1 = "average.desc1";

    private static final String AVERAGEDESC2 = "average.desc2";

    private static final String SHORTCOLUMNTITLE = "short.column.title";

    private static final String MEDIUMCOLUMNTITLE = "medium.column.title";

    private static final String LONGCOLUMNTITLE = "long.column.title";

    private static final String COUNTLABEL = "Count.label";

    private static final String AVERAGELABEL = "Average.label";

    private static final String PERCENTLABEL = "Percent.label";

    private static final String LAST = "last";

    private static final String DAYS = "days";

    private static final String GROUP_TITLE = "group.title";

    private static final String PROGRESS_STATUS_MSG = "progress_status_msg";

    private static final String REFRESH_BUTTON_TOOL_TIP = "refresh.button.tooltip";

    /**
     * Placeholder written into the first clipboard line; it is swapped for the total-days caption
     * once a row supplies index 6.
     */
    private static final String REPLACEMENT_TEXT = "REPLACEMENT_TEXT";

    /** Cell name of selected component */
    private String _strCompName = "";

    // init application class specific debug modules and the search bundle
    static
    {
        // The constructor reads _searchBundle and _resourceCord, so both must be set here before
        // any instance is built.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();

        _searchBundle = i18n.getResource(BUNDLE_NAME);

        _debugCoord = SingletonFactory.getDebugInstance();
        _resourceCord = SingletonFactory.getResourceInstance();

        // add application specific debug modules
        _debugCoord.addDebugModule(WORKLOADDETAILS_MODULE,
                WORKLOADDETAILS_MODULE_DESC);
    }

    /**
     * Instantiates a new work load details.
     */
    public WorkLoadDetails()
    {

        // Starts empty, so calling copy before any data arrives puts an empty string on the
        // clipboard.
        _metricsBuffer = new StringBuffer();

        // REFRESH_ICON is static, so each new instance reloads it and reassigns it; the button is
        // then sized exactly to the icon's width and height.
        REFRESH_ICON = _resourceCord.getImageResource(REFRESH_GIF);
        _refreshButton = new JButton(REFRESH_ICON);
        Dimension d = new Dimension(REFRESH_ICON.getIconWidth(),
                REFRESH_ICON.getIconHeight());
        _refreshButton.setPreferredSize(d);
        _refreshButton.setMaximumSize(d);
        _refreshButton.setToolTipText(_searchBundle
                .getString(REFRESH_BUTTON_TOOL_TIP));
        _refreshButton.addActionListener(new RefreshButtonListener());

        // init UI components
        _metricsPanel = new JPanel();

        _eventActivityDescLabel = new JLabel(
                _searchBundle.getString(EVENTACTIVITYTITLE));

        _averagesDescLabel = new JLabel(_searchBundle.getString(AVERAGEDESC1)
                + " = " + _searchBundle.getString(AVERAGEDESC2));

        // Default text only; displayMetricsData and the absent-cell paths reset it according to
        // cell presence.
        _errLabel = new JLabel(MsgUtil.formatMessage("BMC-BIX010210I"));
        _errLabel.setForeground(Color.black);
        _errLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // progress label is shown until the metrics data arrives
        _progressLabel = new JLabel(_searchBundle.getString(PROGRESS_STATUS_MSG));
        _progressLabel.setForeground(Color.black);
        _progressLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // Only the progress label starts visible; displayMetricsData later swaps it for either the
        // table or the error label.
        _errLabel.setVisible(false);
        _eventActivityDescLabel.setVisible(false);
        _refreshButton.setVisible(false);
        _averagesDescLabel.setVisible(false);
        _metricsPanel.setVisible(false);

        // setup content panel
        _contentPanel = new GridBagPanel();
        _contentPanel.setInsets(4, 1, 2, 5);
        _contentPanel.addFilledComponent(_eventActivityDescLabel, 1, 0, 1, 1,
                GridBagConstraints.HORIZONTAL);
        _contentPanel.addAnchoredComponent(_refreshButton, 1, 1,
                GridBagConstraints.EAST);
        // The averages legend, the progress label and the error label share grid cell (2, 0); the
        // code keeps only one of them visible at a time, so they never show on top of each other.
        _contentPanel.addAnchoredComponent(_averagesDescLabel, 2, 0,
                GridBagConstraints.NORTHWEST);
        _contentPanel
                .addAnchoredComponent(_progressLabel, 2, 0, GridBagConstraints.NORTHWEST);
        _contentPanel.addAnchoredComponent(_errLabel, 2, 0,
                GridBagConstraints.NORTHWEST);
        _contentPanel.setInsets(4, 1, 10, 5);
        _contentPanel.addAnchoredComponent(_metricsPanel, 3, 0,
                GridBagConstraints.NORTHWEST);

        // init main panel
        JPanel localPanel = new JPanel();

        // The titled etched border frames the content panel, which sits at the top of localPanel.
        localPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                _searchBundle.getString(GROUP_TITLE)));
        localPanel.setLayout(new BorderLayout());
        localPanel.add(_contentPanel, BorderLayout.NORTH);

        GridBagPanel centerPnl = new GridBagPanel(5, 0, 0, 0);
        centerPnl.addMouseListener(getMouseListener());

        // Workload metrics table enables scrolling
        JScrollPane scrollPane = new JScrollPane(localPanel);
        scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));

        centerPnl.addFilledComponent(scrollPane, 1, 1, 2, 2,
                GridBagConstraints.BOTH);

        // add the description label
        _descLbl = new JLabel(INFO_ICON, SwingConstants.LEFT);

        _descLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
        centerPnl.setInsets(0, 5, 0, 5);
        centerPnl.addFilledComponent(_descLbl, 3, 1, 2, 1,
                GridBagConstraints.HORIZONTAL);

        setLayout(new BorderLayout());

        add(centerPnl);
    }


    /*
     * Override IDetailProvider method
     */
    public boolean isCopyEnabled()
    {

        // Copy is offered only when an object with a class is selected and its run_state slot is
        // not STATE_STOPPED; a missing run_state counts as not stopped.
        if (_mcObject != null && _mcObject.getMcClass() != null)
        {
            String runstate = _mcObject.getSlotValueByName("run_state");

            if (runstate != null && runstate.equals("STATE_STOPPED"))
            {
                return false;
            }

            return true;
        }
        return false;
    }

    /*
     * Override IDetailProvider method
     */
    public void copy()
    {
        // Copies whatever text the last displayMetricsData call built; after a no-data call that
        // text is an empty string. The selection also acts as its own clipboard owner.
        StringSelection sel = new StringSelection(_metricsBuffer.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(sel, sel);
    }

    /*
     * Refresh button listener*/

    private class RefreshButtonListener
            implements
                ActionListener
    {

        /*
         * Override functionality for actionPerforms
         */
        public void actionPerformed(ActionEvent e)
        {
            // Until setMcObject has once found a cell present, _metrics is null and refresh does
            // nothing.
            if (_metrics == null)
                return;
            // Check cell is avaiable in cellinfo list!
            if (true == isCellPresentInCellInfoList(_strCompName))
            {
                // disable refresh icon
                _refreshButton.setEnabled(false);

                // Built fresh for the current _cellId so the request targets the latest selection;
                // the button stays disabled until displayMetricsData re-enables it.
                _metrics = new WorkLoadCellMetrics(_cellId, WorkLoadDetails.this);

                // fire request for detail view
                _metrics.fireMetricsRequest();
            }
            else
            {
                // The cell is no longer listed, so no request is made; displayMetricsData shows
                // the error label with the refresh button enabled and sets this same text again
                // from its own presence check.
                _errLabel.setText(MsgUtil.formatMessage("BMC-BIX010211I"));
                displayMetricsData(null, false);

            }
        }
    }

    /**
     * isCellPresentInCellInfolist Check the cell is avaialble in the cell
     * info list or not.
     * 
     * @param strCellName
     *            the str cell name
     * 
     * @return true, if the cell is present in the cell info list
     */
    private boolean isCellPresentInCellInfoList(String strCellName)
    {
        // Delegates to the shared data-site instance. Callers query it again before every request
        // and every display rather than caching the answer.
        boolean bCellPresent = false;
        bCellPresent = MCCompSingletonFactory.getMCCompDataSiteInstance()
                .isCellPresentInCellInfoList(strCellName);
        return bCellPresent;

    }

    /*
     * Override method to set mcObject
     */
    public synchronized boolean setMcObject(IMcObject mcObject)
    {

        // The superclass result is returned unchanged; the rest of the method only starts or skips
        // the metrics request.
        boolean show = super.setMcObject(mcObject);

        // mcObject is dereferenced directly, so a null argument throws here after the superclass
        // call.
        _strCompName = mcObject
                .getFormattedSlotValueByName("object");

        if (null != _cellId)
        {
            _cellId = null;
        }
        // The identifier is rebuilt even for an absent cell, so a later refresh always uses the
        // current name.
        _cellId = new CellIdentifier(_strCompName);

        // Check cell is avaiable in cellinfo list!
        if (true == isCellPresentInCellInfoList(_strCompName))
        {
            // When the cell is absent, _metrics keeps the previous instance. The refresh listener
            // checks presence again with the current name and rebuilds it before using it.
            if (null != _metrics)
            {
                _metrics = null;
            }

            // Fire a request to the event activity connector
            _metrics = new WorkLoadCellMetrics(_cellId, this);
            // The progress label is never made visible again after the first displayMetricsData
            // call, so a later selection keeps the previous table on screen until new data
            // replaces it.
            _metrics.fireMetricsRequest();
        }
        else
        {
            // Shows the error state at once without making any request.
            _errLabel.setText(MsgUtil.formatMessage("BMC-BIX010211I"));
            displayMetricsData(null, false);
        }

        return show;
    }

    // implement the entry point for the IWorkLoad API
    public void displayMetricsData(Object data, boolean bDataAvailable)
    {
        // make progress label visible false
        _progressLabel.setVisible(false);

        // init buffer
        if (null != _metricsBuffer)
        {
            _metricsBuffer = null;
        }
        // The buffer is replaced on every call, the no-data path included, so copy after a failure
        // yields an empty string.
        _metricsBuffer = new StringBuffer();

        // set the error message according to the cell availability
        if (false == isCellPresentInCellInfoList(_strCompName))
        {
            _errLabel.setText(MsgUtil.formatMessage("BMC-BIX010211I"));
        }
        else
        {
            _errLabel.setText(MsgUtil.formatMessage("BMC-BIX010210I"));
        }

        if (!bDataAvailable)
        {
            // No-data path: hide the table and its headings, show the error label and let the user
            // retry with refresh.
            _eventActivityDescLabel.setVisible(false);
            _averagesDescLabel.setVisible(false);
            _metricsPanel.setVisible(false);
            _errLabel.setVisible(true);
            _refreshButton.setVisible(true);
            _refreshButton.setEnabled(true);
            _contentPanel.revalidate();
            revalidate();
            return;
        }
        if (_metricsPanel == null || _metricsBuffer == null || data == null)
            return;
        // Drops the previous scroller so that _metricsPanel holds only the table built by this
        // call.
        _metricsPanel.removeAll();

        _metricsBuffer.setLength(0);
        Locale locale = Locale.getDefault();
        // Percent text follows the default locale; for example, 0.25 formats as 25% in an English
        // locale.
        NumberFormat numFormatPercent = NumberFormat.getPercentInstance(locale);

        // Each element is itself an ArrayList of strings. Index 0 is a bundle key for the row
        // name, index 1 its tooltip, indexes 2 to 5 and 7 onward the table values, and index 6 the
        // total.
        ArrayList dataList = (ArrayList) data;

        JPanel mainPanel = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        // One constraints object is reused for every cell; GridBagLayout.setConstraints copies its
        // current values, so gridx, gridy and gridwidth only need to be set before each call.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        c.gridheight = 1;
        c.ipadx = 0; // internal horizontal padding
        c.ipady = 3; // internal vertical padding
        mainPanel.setLayout(grid);

        // Create an empty name lable at the begininning
        JLabel label = new JLabel();
        c.gridx = 0;
        c.gridy = 0;
        grid.setConstraints(label, c);
        mainPanel.add(label);
        // The clipboard text follows the grid as tab-separated lines; "last" and each column title
        // are appended with no tab between them.
        _metricsBuffer.append("\t\t");

        JLabel lastLabel1 = new JLabel(_searchBundle.getString(LAST),
                SwingConstants.RIGHT);
        c.gridx = 1;
        grid.setConstraints(lastLabel1, c);
        lastLabel1.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 0,
                Color.lightGray), new EmptyBorder(1, 0, 1, 2)));
        mainPanel.add(lastLabel1);
        _metricsBuffer.append(_searchBundle.getString(LAST));

        JLabel shortLabel = new JLabel(
                _searchBundle.getString(SHORTCOLUMNTITLE));
        _metricsBuffer.append(_searchBundle.getString(SHORTCOLUMNTITLE));
        _metricsBuffer.append("\t");

        c.gridx = 2;
        grid.setConstraints(shortLabel, c);
        shortLabel.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                Color.lightGray), new EmptyBorder(1, 0, 1, 0)));
        mainPanel.add(shortLabel);

        JLabel lastLabel2 = new JLabel(_searchBundle.getString(LAST),
                SwingConstants.RIGHT);
        c.gridx = 3;
        grid.setConstraints(lastLabel2, c);
        lastLabel2.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 0,
                Color.lightGray), new EmptyBorder(1, 0, 1, 2)));
        mainPanel.add(lastLabel2);
        _metricsBuffer.append(_searchBundle.getString(LAST));

        JLabel medLabel = new JLabel(_searchBundle.getString(MEDIUMCOLUMNTITLE));
        _metricsBuffer.append(_searchBundle.getString(MEDIUMCOLUMNTITLE));
        _metricsBuffer.append("\t");
        c.gridx = 4;
        grid.setConstraints(medLabel, c);
        medLabel.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                Color.lightGray), new EmptyBorder(1, 0, 1, 0)));
        mainPanel.add(medLabel);

        // complete the blank area below the name lable
        JLabel Empty1 = new JLabel("");
        c.gridx = 5;
        grid.setConstraints(Empty1, c);
        Empty1.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 0,
                Color.lightGray), new EmptyBorder(1, 5, 1, 0)));
        mainPanel.add(Empty1);

        // total value shown in the header row, text is set from the data
        final JLabel totalValue = new JLabel();
        c.gridx = 6;
        // Spans columns 6 and 7; gridwidth is reset to 1 before the second row, otherwise every
        // later cell would also span two columns.
        c.gridwidth = 2;
        grid.setConstraints(totalValue, c);
        totalValue.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                Color.lightGray), new EmptyBorder(1, 1, 1, 5)));
        mainPanel.add(totalValue);

        _metricsBuffer.append(REPLACEMENT_TEXT);
        _metricsBuffer.append("\t\t\n");
        // setup the second row
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = 1;
        JLabel CountLabel1 = new JLabel(_searchBundle.getString(COUNTLABEL));
        CountLabel1.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 0,
                Color.lightGray), new EmptyBorder(1, 5, 1, 5)));
        grid.setConstraints(CountLabel1, c);
        _metricsBuffer.append("\t\t");
        _metricsBuffer.append(_searchBundle.getString(COUNTLABEL));
        mainPanel.add(CountLabel1);

        c.gridx = 2;
        c.gridy = 1;
        JLabel AverageLabel1 = new JLabel(_searchBundle.getString(AVERAGELABEL));
        AverageLabel1.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                Color.lightGray), new EmptyBorder(1, 1, 1, 1)));
        grid.setConstraints(AverageLabel1, c);
        _metricsBuffer.append(_searchBundle.getString(AVERAGELABEL));
        mainPanel.add(AverageLabel1);

        c.gridx = 3;
        c.gridy = 1;
        JLabel CountLabel2 = new JLabel(_searchBundle.getString(COUNTLABEL));
        CountLabel2.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 0,
                Color.lightGray), new EmptyBorder(1, 5, 1, 5)));
        grid.setConstraints(CountLabel2, c);
        _metricsBuffer.append("\t");
        _metricsBuffer.append(_searchBundle.getString(COUNTLABEL));
        mainPanel.add(CountLabel2);

        c.gridx = 4;
        c.gridy = 1;
        JLabel AverageLabel2 = new JLabel(_searchBundle.getString(AVERAGELABEL));
        AverageLabel2.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                Color.lightGray), new EmptyBorder(1, 1, 1, 1)));
        grid.setConstraints(AverageLabel2, c);
        _metricsBuffer.append(_searchBundle.getString(AVERAGELABEL));
        _metricsBuffer.append("\t");
        mainPanel.add(AverageLabel2);

        c.gridx = 5;
        c.gridy = 1;
        JLabel CountLabel3 = new JLabel(_searchBundle.getString(COUNTLABEL));
        CountLabel3.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 0,
                Color.lightGray), new EmptyBorder(1, 5, 1, 0)));
        grid.setConstraints(CountLabel3, c);
        _metricsBuffer.append(_searchBundle.getString(COUNTLABEL));
        mainPanel.add(CountLabel3);

        c.gridx = 6;
        c.gridy = 1;
        JLabel AverageLabel3 = new JLabel(_searchBundle.getString(AVERAGELABEL));
        AverageLabel3.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 0,
                Color.lightGray), new EmptyBorder(1, 2, 1, 5)));
        grid.setConstraints(AverageLabel3, c);
        _metricsBuffer.append(_searchBundle.getString(AVERAGELABEL));
        _metricsBuffer.append("\t");
        mainPanel.add(AverageLabel3);

        c.gridx = 7;
        c.gridy = 1;
        JLabel PercentLabel = new JLabel(_searchBundle.getString(PERCENTLABEL));
        PercentLabel.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                Color.lightGray), new EmptyBorder(1, 2, 1, 1)));
        grid.setConstraints(PercentLabel, c);
        _metricsBuffer.append(_searchBundle.getString(PERCENTLABEL));
        _metricsBuffer.append("\t");
        mainPanel.add(PercentLabel);

        // fill the table
        _metricsBuffer.append("\t\t\n");
        // Data rows start at grid row 2, below the two header rows; for example, the third data
        // row (i = 2) lands in row 4.
        int count = dataList.size();
        for (int i = 0; i < count; i++)
        {

            ArrayList row = (ArrayList) dataList.get(i);
            String name = (String) row.get(0);

            // row.get(0) is looked up as a bundle key, so a name that is not in the bundle makes
            // getString throw MissingResourceException.
            JLabel nameLabel = new JLabel(_searchBundle.getString(name),
                    SwingConstants.RIGHT);

            nameLabel.setToolTipText((String) row.get(1));
            _metricsBuffer.append(nameLabel.getText() + "   ");
            _metricsBuffer.append("\t");

            c.gridx = 0;
            c.gridy = i + 2;
            grid.setConstraints(nameLabel, c);
            nameLabel.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1,
                    Color.lightGray), new EmptyBorder(1, 0, 1, 0)));
            mainPanel.add(nameLabel);

            int columnNum = row.size();
            // Index 6 has no grid cell, so index k goes to column k - 1 below 6 and to column k -
            // 2 above it. Indexes 2, 3, 4 and 5 fill columns 1 to 4, and indexes 7 and 8 fill
            // columns 5 and 6.
            for (int k = 2; k < columnNum; k++)
            {
                if (k != 6)
                {
                    JLabel valueLabel = new JLabel((String) row.get(k),
                            SwingConstants.RIGHT);
                    valueLabel.setForeground(Color.black);
                    _metricsBuffer.append(valueLabel.getText());
                    _metricsBuffer.append("\t");
                    // column 6 is not a table cell, so later columns shift left
                    if (k < 6)
                    {
                        c.gridx = k - 1;
                    }
                    else
                    {
                        c.gridx = k - 2;
                    }

                    grid.setConstraints(valueLabel, c);

                    // Column 6 gets only top and bottom lines, even columns get a right line and
                    // odd columns a left line, so each count/average pair reads as one framed
                    // group.
                    if (c.gridx == 6)
                    {
                        valueLabel.setBorder(new CompoundBorder(
                                new MatteBorder(1, 0, 1, 0, Color.lightGray),
                                new EmptyBorder(1, 5, 1, 5)));
                    }
                    else if (c.gridx % 2 == 0)
                    {
                        valueLabel.setBorder(new CompoundBorder(
                                new MatteBorder(1, 0, 1, 1, Color.lightGray),
                                new EmptyBorder(1, 5, 1, 5)));
                    }
                    else
                    {
                        valueLabel.setBorder(new CompoundBorder(
                                new MatteBorder(1, 1, 1, 0, Color.lightGray),
                                new EmptyBorder(1, 5, 1, 5)));
                    }

                    mainPanel.add(valueLabel);
                }
                else
                {
                    // k == 6 holds the total time in seconds, shown in the header row
                    Long totalInDays = Long.parseLong((String) row.get(k))
                            / 86400L;
                    String strTotalLabel = _searchBundle
                            .getString(LONGCOLUMNTITLE)
                            + ": "
                            + totalInDays
                            + " "
                            + _searchBundle.getString(DAYS);
                    // Each row that has index 6 overwrites this header caption, so the caption
                    // shows the value from the last such row.
                    totalValue.setText(strTotalLabel);
                    // The placeholder is gone after its first replacement, so only the first row
                    // with index 6 changes the clipboard header.
                    int nIndex = _metricsBuffer.indexOf(REPLACEMENT_TEXT);
                    if (-1 != nIndex)
                        _metricsBuffer.replace(nIndex, nIndex
                                + REPLACEMENT_TEXT.length(), strTotalLabel);
                }
            }

            // Last column percentage
            String percent = null;

            // The divisor comes from the current _metrics object, not from the data list; a zero
            // total makes the percent "---" for every row.
            if (_metrics.get_total() == 0)
                percent = "---";

            else
            {

                // The first row we end up with 0 value.
                if (i == 0)
                {
                    percent = "---";
                }
                else
                {
                    // Uses index 7, the value shown in column 5; for example, 50 with a total of
                    // 200 gives 25, and 0.25 is then formatted as 25%. Every row after the first
                    // must therefore have at least eight entries.
                    float per = Float.parseFloat((String) row.get(7))
                            / _metrics.get_total() * 100f;
                    // A zero share is formatted from the long 0 instead of going through the
                    // division by 100.
                    if (per == 0)
                        percent = numFormatPercent.format(0L);
                    else
                        percent = numFormatPercent.format(per
                                / 100.0);
                }

            }

            // The percent lands in column 7 under the percent heading, and its newline ends the
            // row's clipboard line.
            JLabel pcntLabel = new JLabel(percent, SwingConstants.RIGHT);
            pcntLabel.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1,
                    Color.lightGray), new EmptyBorder(1, 5, 1, 5)));
            pcntLabel.setForeground(Color.black);
            _metricsBuffer.append(percent);
            _metricsBuffer.append("\t\n");
            c.gridx = 7;
            grid.setConstraints(pcntLabel, c);
            mainPanel.add(pcntLabel);

        }

        // The table gets its own scroller with a 500 by 220 viewport and no border, placed on the
        // west side of _metricsPanel.
        JScrollPane scroller = new JScrollPane();
        scroller.setViewportView(mainPanel);
        scroller.getViewport().setPreferredSize(new Dimension(
                500,
                220));
        scroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        scroller
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        _metricsPanel.setLayout(new BorderLayout());
        _metricsPanel.add(scroller, BorderLayout.WEST);
        _metricsPanel.revalidate();
        // Data path: hide the error label and show the table, its headings and an enabled refresh
        // button.
        _errLabel.setVisible(false);
        _eventActivityDescLabel.setVisible(true);
        _averagesDescLabel.setVisible(true);
        _metricsPanel.setVisible(true);
        _refreshButton.setVisible(true);
        _refreshButton.setEnabled(true);
        _contentPanel.revalidate();
        revalidate();

    }

    // service data is not shown by this provider
    public void displayServiceData(Object data, boolean bDataAvailable,
            int nComponentCount)
    {

    }

    public void setLongDescription(String desc)
    {
        // Stores the text through the superclass and then shows the value read back from it in the
        // description label below the metrics box.
        super.setLongDescription(desc);
        _descLbl.setText(getLongDescription());

    }
}
